package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import java.util.List;

import nss.gaiko.R;
import nss.gaiko.db.AzuTemp;
import nss.gaiko.db.AzuTempDao;
import nss.gaiko.db.Cate;
import nss.gaiko.db.Client;
import nss.gaiko.db.ItumonoDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.db.TeibanDao;
import nss.gaiko.ui.adapter.ArrayAdapterAzuTemp;
import nss.gaiko.ui.dialog.AlertDialogCate;
import nss.gaiko.ui.dialog.AlertDialogProduct;

/**
 * 預り品一覧（入力中）
 */
public class TempListActivity extends Activity implements AdapterView.OnItemClickListener {

	private Client client = null;
	private Long next_tag_no = 1L;			// 次のタグ番号

	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonSeisan = null;
	private ArrayAdapter<AzuTemp> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_templist);

		client = (Client) getIntent().getSerializableExtra("tb_client");

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(client.getSimei() + "　様");

		// 一覧表示
		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterAzuTemp(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		// 戻るボタン
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 精算ボタン
		ButtonSeisan = (Button) findViewById(R.id.save);
		ButtonSeisan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TempListActivity.this, ResheetActivity.class);
				intent.putExtra("tb_client", client);
				startActivityForResult(intent, R.id.save);
			}
		});
	}

	/**
	 * 明細の修正
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AzuTemp azutemp = arrayAdapter.getItem(position);
		Intent intent = new Intent(this, TempRegistActivity.class);
		intent.putExtra("tb_client", client);
		intent.putExtra("tb_azutemp", azutemp);
		intent.putExtra("tb_product", new ProductDao(this).load(azutemp.getProduct_id()));
		startActivity(intent);
	}

	/**
	 * 品目の追加
	 */
	private void TempRegist(Product product) {
		Intent intent = new Intent(this, TempRegistActivity.class);
		intent.putExtra("tb_client", client);
		intent.putExtra("tb_product", product);
		intent.putExtra("next_tag_no", next_tag_no);
		startActivity(intent);
	}

	/**
	 * 品目の選択（いつもの・定番）
	 */
	private void ProductSelect(String title, final List<Product> productList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setAdapter(new ArrayAdapter<Product>(this, android.R.layout.simple_list_item_1, productList),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TempRegist(productList.get(which));
			}
		});
		builder.setNegativeButton("閉じる", null);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case R.id.menu_cate:
			// 分類から品目を選択
			Intent intent = new Intent(this, AlertDialogProduct.class);
			intent.putExtra("tb_cate", (Cate) data.getSerializableExtra("tb_cate"));
			startActivityForResult(intent, R.id.list);
			break;
		case R.id.list:
			TempRegist((Product) data.getSerializableExtra("tb_product"));
			break;
		case R.id.save:
			// 精算済み
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.azutemplist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_itumono:
			ProductSelect("いつもの", new ItumonoDao(this).list1(client.getClient_id()));
			break;
		case R.id.menu_teiban:
			ProductSelect("定番", new TeibanDao(this).list1());
			break;
		case R.id.menu_cate:
			startActivityForResult(new Intent(this, AlertDialogCate.class), R.id.menu_cate);
			break;
		}
		return true;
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
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuTemp>> {

		@Override
		protected List<AzuTemp> doInBackground(Object... params) {
			return new AzuTempDao(TempListActivity.this).list(client.getClient_id());
		}

		@Override
		protected void onPostExecute(List<AzuTemp> result) {
			// 次のタグ番号（最大番号を越えたら１から）
			Long max_tag_no = new KankyoDao(TempListActivity.this).getMax_tag_no();
			next_tag_no = new NokanriDao(TempListActivity.this).load("tag_no").getStart_no();
			arrayAdapter.clear();
			for (AzuTemp azutemp : result) {
				arrayAdapter.add(azutemp);
				if (azutemp.getTensu() != 0) {
					next_tag_no = next_tag_no + azutemp.getTensu();
					if (next_tag_no > max_tag_no) {
						next_tag_no = next_tag_no - max_tag_no;
					}
				}
			}
		}
	}
}
