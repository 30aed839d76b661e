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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import nss.gaiko.R;
import nss.gaiko.db.Cate;
import nss.gaiko.db.CateDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.ui.adapter.ArrayAdapterCate;
import nss.gaiko.ui.adapter.ArrayAdapterProduct;

/**
 * 商品参照（分類と商品の保守）
 *
 */
public class ProductSelectActivity extends Activity {
	private TextView titleView = null;
	private ListView listView1 = null;	// 分類
	private ListView listView2 = null;	// 商品
	private Button ButtonRevert = null;
	private Button ButtonAdd = null;	// 分類追加
	private Button ButtonIns = null;	// 商品追加
	private ArrayAdapter<Cate> arrayAdapterCate = null;
	private ArrayAdapter<Product> arrayAdapterProduct = null;
	private Cate cate = null;	// 選択中の分類

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("商品参照");

		// 分類：クリックで商品表示、長押しで名称変更・削除
		listView1 = (ListView) findViewById(R.id.list1);
		arrayAdapterCate = new ArrayAdapterCate(this);
		listView1.setAdapter(arrayAdapterCate);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cate = arrayAdapterCate.getItem(position);
				ListViewSet();
			}
		});
		listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final Cate item = arrayAdapterCate.getItem(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(ProductSelectActivity.this);
				builder.setTitle(item.getCate_name());
				builder.setItems(new String[] { "名称変更", "削除" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							CateInput(item);
						} else {
							CateDelete(item);
						}
					}
				});
				builder.show();
				return true;
			}
		});

		// 商品：クリックで商品登録
		listView2 = (ListView) findViewById(R.id.list2);
		arrayAdapterProduct = new ArrayAdapterProduct(this);
		listView2.setAdapter(arrayAdapterProduct);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ProductSelectActivity.this, ProductRegistActivity.class);
				intent.putExtra("tb_product", arrayAdapterProduct.getItem(position));
				startActivity(intent);
			}
		});

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ButtonAdd = (Button) findViewById(R.id.add);
		ButtonAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CateInput(new Cate());
			}
		});

		// 商品追加（選択中の分類に）
		ButtonIns = (Button) findViewById(R.id.ButtonIns);
		ButtonIns.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cate == null) {
					Toast.makeText(ProductSelectActivity.this, "分類を選択してください", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(ProductSelectActivity.this, ProductRegistActivity.class);
				intent.putExtra("tb_cate", cate);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ListViewSet();
	}

	// 分類名の入力（追加・名称変更）
	private void CateInput(final Cate item) {
		final EditText cate_nameText = new EditText(this);
		cate_nameText.setText(item.getCate_name());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("分類名");
		builder.setView(cate_nameText);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (cate_nameText.getText().length() == 0) {
					Toast.makeText(ProductSelectActivity.this, R.string.error_required, Toast.LENGTH_SHORT).show();
					return;
				}
				item.setCate_name(cate_nameText.getText().toString());
				new CateDao(ProductSelectActivity.this).save(item);
				ListViewSet();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	// 分類の削除（商品のある分類は不可）
	private void CateDelete(final Cate item) {
		if (new ProductDao(this).list(item.getCate_id()).size() > 0) {
			Toast.makeText(this, "商品があるため削除できません", Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.confirm_delete);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new CateDao(ProductSelectActivity.this).delete(item);
				cate = null;
				ListViewSet();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	// リスト表示（分類と選択中の分類の商品）
	private void ListViewSet() {
		arrayAdapterCate.clear();
		for (Cate item : new CateDao(this).list()) {
			arrayAdapterCate.add(item);
		}
		arrayAdapterProduct.clear();
		if (cate != null) {
			for (Product product : new ProductDao(this).list(cate.getCate_id())) {
				arrayAdapterProduct.add(product);
			}
		}
	}
}
