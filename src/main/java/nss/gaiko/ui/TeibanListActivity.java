package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.db.Cate;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.Teiban;
import nss.gaiko.db.TeibanDao;
import nss.gaiko.ui.adapter.ArrayAdapterProduct;
import nss.gaiko.ui.dialog.AlertDialogCate;
import nss.gaiko.ui.dialog.AlertDialogProduct;

/**
 * 定番登録
 *
 */
public class TeibanListActivity extends Activity implements AdapterView.OnItemClickListener {
	private static final int REQUEST_CATE = 1;		// 分類選択
	private static final int REQUEST_PRODUCT = 2;	// 商品選択
	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonAdd = null;
	private ArrayAdapter<Product> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teibanlist);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("定番登録");

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterProduct(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 追加（分類→商品の順に選択）
		ButtonAdd = (Button) findViewById(R.id.add);
		ButtonAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(TeibanListActivity.this, AlertDialogCate.class), REQUEST_CATE);
			}
		});

		ListViewSet();
	}

	// 定番から削除
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Product product = arrayAdapter.getItem(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(product.getProduct_name());
		builder.setMessage(R.string.confirm_delete);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Teiban teiban = new Teiban();
				teiban.setProduct_id(product.getProduct_id());
				new TeibanDao(TeibanListActivity.this).delete(teiban);
				ListViewSet();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CATE:
			Cate cate = (Cate) data.getSerializableExtra("tb_cate");
			Intent intent = new Intent(this, AlertDialogProduct.class);
			intent.putExtra("tb_cate", cate);
			startActivityForResult(intent, REQUEST_PRODUCT);
			break;

		case REQUEST_PRODUCT:
			// 末尾に追加
			Product product = (Product) data.getSerializableExtra("tb_product");
			Teiban teiban = new Teiban();
			teiban.setProduct_id(product.getProduct_id());
			teiban.setTeiban_id(new NokanriDao(this).load("teibanmei_id").getStart_no());
			new TeibanDao(this).save(teiban);
			ListViewSet();
			break;
		}
	}

	// リスト表示
	private void ListViewSet() {
		arrayAdapter.clear();
		for (Product product : new TeibanDao(this).list1()) {
			arrayAdapter.add(product);
		}
	}
}
