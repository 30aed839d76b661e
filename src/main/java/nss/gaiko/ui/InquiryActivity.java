package nss.gaiko.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.Cate;
import nss.gaiko.db.Client;
import nss.gaiko.db.Product;
import nss.gaiko.ui.adapter.ArrayAdapterDenpyoList;
import nss.gaiko.ui.dialog.AlertDialogCate;
import nss.gaiko.ui.dialog.AlertDialogClient;
import nss.gaiko.ui.dialog.AlertDialogProduct;
import nss.gaiko.ui.dialog.DialogTenkey;

/**
 * 問い合せ（1:顧客、2:品目、3:伝票番号、4:タグ番号）
 */
public class InquiryActivity extends Activity implements AdapterView.OnItemClickListener {

	private int search_no = 1;				// 検索区分
	private Long search_id = null;			// 検索値

	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ArrayAdapter<AzuHead> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("問い合せ");

		// 一覧表示
		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterDenpyoList(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		// 戻るボタン
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 印刷ボタン
		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		search_no = intent.getIntExtra("search_no", 1);
		Client client = (Client) intent.getSerializableExtra("tb_client");
		if (client != null) {
			search_id = client.getClient_id();
			titleView.setText("問い合せ　" + client.getSimei());
		}
	}

	/**
	 * 伝票の表示（預り・入金）
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AzuHead azuhead = arrayAdapter.getItem(position);
		Intent intent;
		if (azuhead.getDenpyo_kbn() == 1) {
			intent = new Intent(this, NyukinInquiryActivity.class);
		} else {
			intent = new Intent(this, AzukariInquiryActivity.class);
		}
		intent.putExtra("tb_azuhead", azuhead);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.menu_search1:
			startActivityForResult(new Intent(this, AlertDialogClient.class), R.id.menu_search1);
			break;
		case R.id.menu_search2:
			startActivityForResult(new Intent(this, AlertDialogCate.class), R.id.menu_search2);
			break;
		case R.id.menu_search3:
			intent = new Intent(this, DialogTenkey.class);
			intent.putExtra("TITLE", "伝票番号");
			intent.putExtra("VAL", 0L);
			startActivityForResult(intent, R.id.menu_search3);
			break;
		case R.id.menu_search4:
			intent = new Intent(this, DialogTenkey.class);
			intent.putExtra("TITLE", "タグ番号");
			intent.putExtra("VAL", 0L);
			startActivityForResult(intent, R.id.menu_search4);
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case R.id.menu_search1:
			Client client = (Client) data.getSerializableExtra("tb_client");
			search_no = 1;
			search_id = client.getClient_id();
			titleView.setText("問い合せ　" + client.getSimei());
			break;
		case R.id.menu_search2:
			// 分類から品目を選択
			Intent intent = new Intent(this, AlertDialogProduct.class);
			intent.putExtra("tb_cate", (Cate) data.getSerializableExtra("tb_cate"));
			startActivityForResult(intent, R.id.menu_search);
			break;
		case R.id.menu_search:
			Product product = (Product) data.getSerializableExtra("tb_product");
			search_no = 2;
			search_id = product.getProduct_id();
			titleView.setText("問い合せ　" + product.getProduct_name());
			break;
		case R.id.menu_search3:
			search_no = 3;
			search_id = data.getLongExtra("VAL", 0);
			titleView.setText("問い合せ　伝票番号" + search_id);
			break;
		case R.id.menu_search4:
			search_no = 4;
			search_id = data.getLongExtra("VAL", 0);
			titleView.setText("問い合せ　タグ番号" + search_id);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/**
	 * データの取得を実行するAsyncTaskクラス
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuHead>> {

		@Override
		protected List<AzuHead> doInBackground(Object... params) {
			AzuHeadDao dao = new AzuHeadDao(InquiryActivity.this);
			if (search_id == null) {
				return new ArrayList<AzuHead>();
			}
			switch (search_no) {
			case 2:
				return dao.list2(search_id);
			case 3:
				return dao.list3(search_id);
			case 4:
				return dao.list4(search_id);
			default:
				return dao.list1(search_id);
			}
		}

		@Override
		protected void onPostExecute(List<AzuHead> result) {
			arrayAdapter.clear();
			for (AzuHead azuhead : result) {
				arrayAdapter.add(azuhead);
			}
		}
	}
}
