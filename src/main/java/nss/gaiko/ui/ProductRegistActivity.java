/*
 * Shows a form that creates a new product or edits an existing one, then saves it through
 * ProductDao. onCreate binds the views and fills the three spinners from array resources. It takes
 * the labels for the three extra prices from KankyoDao, then reads the optional Cate and Product
 * extras from the launching Intent. If a Product arrives, its category is reloaded by id, the form
 * is filled and upd_fg is set, which enables the delete menu. Save validates the fields, asks for
 * confirmation and copies the form into product, while Cancel uses ChangeCheck to decide whether
 * to ask before closing.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import nss.gaiko.R;
import nss.gaiko.db.Cate;
import nss.gaiko.db.CateDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;

public class ProductRegistActivity  extends Activity implements OnClickListener {

	/**
	 * Category the product belongs to, taken from the "tb_cate" extra or reloaded from the
	 * product's cate id when editing; its id is written into product on save.
	 */
	private Cate cate = null;

	/**
	 * Null for a new entry until Save creates one; in edit mode it holds the loaded product, which
	 * Save modifies and then replaces with the value returned by dao.save.
	 */
	private Product product = null;

	/**
	 * True only when a Product was passed in the Intent; onCreateOptionsMenu reads it to decide
	 * whether to show the menu with delete.
	 */
	private boolean upd_fg = false;

	private TextView cateText = null;
	private EditText product_nameText = null;
	private EditText tag_siyoText = null;
	private EditText tankaText = null;
	private EditText tanka1Text = null;
	private EditText tanka2Text = null;
	private EditText tanka3Text = null;

	/**
	 * Labels for tanka1 to tanka3, whose text comes from KankyoDao rather than fixed strings.
	 */
	private TextView tanka1_nameText = null;
	private TextView tanka2_nameText = null;
	private TextView tanka3_nameText = null;

	/**
	 * Spinner positions map to stored values: bunrui_id_Spin goes through a lookup table, while
	 * zei_kbn_Spin and waribiki_kbn_Spin store the position itself.
	 */
	private Spinner bunrui_id_Spin = null;
	private Spinner zei_kbn_Spin = null;
	private Spinner waribiki_kbn_Spin = null;

	private Button ButtonSave = null;
	private Button ButtonCancel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productregist);

		// resource id
		cateText = (TextView)findViewById(R.id.cateText);
		product_nameText  = (EditText)findViewById(R.id.product_nameText);
		tag_siyoText = (EditText)findViewById(R.id.tag_siyoText);
		tankaText = (EditText)findViewById(R.id.tankaText);
		tanka1Text = (EditText)findViewById(R.id.tanka1Text);
		tanka2Text = (EditText)findViewById(R.id.tanka2Text);
		tanka3Text = (EditText)findViewById(R.id.tanka3Text);

		tanka1_nameText = (TextView)findViewById(R.id.tanka1_nameText);
		tanka2_nameText = (TextView)findViewById(R.id.tanka2_nameText);
		tanka3_nameText = (TextView)findViewById(R.id.tanka3_nameText);

		// 登録ボタンイベント
		ButtonSave = (Button)findViewById(R.id.save);
		ButtonSave.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Created lazily so a new entry has an object to fill; in edit mode the loaded
				// product is updated in place.
				if (product == null) {
					product = new Product();
				}

				// Empty numeric fields are written back as "0" so the Long.valueOf calls below can
				// parse them; the visible form keeps these zeros even if validation then fails.
				if(ProductRegistActivity.this.tag_siyoText.getText().length() == 0) {
					tag_siyoText.setText("0");
				}

				// 単価のnullチェック
				if(ProductRegistActivity.this.tankaText.getText().length() == 0) {
					tankaText.setText("0");
				}
				if(ProductRegistActivity.this.tanka1Text.getText().length() == 0) {
					tanka1Text.setText("0");
				}
				if(ProductRegistActivity.this.tanka2Text.getText().length() == 0) {
					tanka2Text.setText("0");
				}
				if(ProductRegistActivity.this.tanka3Text.getText().length() == 0) {
					tanka3Text.setText("0");
				}

				// 入力値のチェック
				// product_name
				final String product_name  = product_nameText.getText().toString();
				// The product name is the only required text; an empty name stops the save before
				// any number is parsed.
				if(product_name.length()==0){
					Toast.makeText(ProductRegistActivity.this, R.string.error_required, Toast.LENGTH_SHORT).show();
					return;
				}

				// All parsing shares one try, so any text Long.valueOf rejects (such as "12a" or a
				// number beyond the long range) ends in the catch and aborts the save. Limits are
				// inclusive: tag use 0 to 999, each price -999999 to 999999, so 1000000 is
				// rejected and -999999 passes.
				try {
				// tag_siyo
				if( Long.valueOf(tag_siyoText.getText().toString()) < 0 || Long.valueOf(tag_siyoText.getText().toString()) > 999){
					Toast.makeText(ProductRegistActivity.this, "タグ使用数は(0～999)で指定してください", Toast.LENGTH_SHORT).show();
					return;
				}

				// tanka
				if( Long.valueOf(tankaText.getText().toString()) < -999999 || Long.valueOf(tankaText.getText().toString()) > 999999){
					Toast.makeText(ProductRegistActivity.this, "標準単価の入力値範囲を越えています", Toast.LENGTH_SHORT).show();
					return;
				}

				// tanka
				if( Long.valueOf(tanka1Text.getText().toString()) < -999999 || Long.valueOf(tanka1Text.getText().toString()) > 999999){
					Toast.makeText(ProductRegistActivity.this, "単価１の入力値範囲を越えています", Toast.LENGTH_SHORT).show();
					return;
				}

				// tanka
				if( Long.valueOf(tanka2Text.getText().toString()) < -999999 || Long.valueOf(tanka2Text.getText().toString()) > 999999){
					Toast.makeText(ProductRegistActivity.this, "単価２の入力値範囲を越えています", Toast.LENGTH_SHORT).show();
					return;
				}

				// tanka
				if( Long.valueOf(tanka3Text.getText().toString()) < -999999 || Long.valueOf(tanka3Text.getText().toString()) > 999999){
					Toast.makeText(ProductRegistActivity.this, "単価３の入力値範囲を越えています", Toast.LENGTH_SHORT).show();
					return;
				}
				} catch (NumberFormatException e) {
					Toast.makeText(ProductRegistActivity.this, "数値の入力値が正しくありません", Toast.LENGTH_SHORT).show();
					return;
				}

				// The fields are read again inside the OK callback, so the saved numbers are
				// whatever the form holds at confirmation; product_name was captured as final
				// before the dialog opened.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProductRegistActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_save);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 画面を変数に転記
						product.setCate_id(cate.getCate_id());
						product.setProduct_name(product_name);
						// The empty checks here only act as a fallback, because the earlier step
						// already replaced empty fields with "0".
						if (tag_siyoText.getText().length() == 0) {
							product.setTag_siyo(0L);
						} else {
							product.setTag_siyo(Long.valueOf(tag_siyoText.getText().toString()));
						}

						// 単価のnullチェック
						if (tankaText.getText().length() == 0) {
							product.setTanka(0L);
						} else {
							product.setTanka(Long.valueOf(tankaText.getText().toString()));
						}
						if (tanka1Text.getText().length() == 0) {
							product.setTanka1(0L);
						} else {
							product.setTanka1(Long.valueOf(tanka1Text.getText().toString()));
						}
						if (tanka2Text.getText().length() == 0) {
							product.setTanka2(0L);
						} else {
							product.setTanka2(Long.valueOf(tanka2Text.getText().toString()));
						}
						if (tanka3Text.getText().length() == 0) {
							product.setTanka3(0L);
						} else {
							product.setTanka3(Long.valueOf(tanka3Text.getText().toString()));
						}

						// Position to bunrui id table: positions 0 to 2 give 1 to 3, positions 3
						// to 6 give 83 to 86, and positions 7 and 8 give 81 and 82. For example,
						// position 7 stores 81. The same table appears in ChangeCheck and in
						// reverse in onCreate, so all three must match the order of
						// bunrui_id_array. A position outside 0 to 8 leaves bunrui_id as it was.
						switch((int)bunrui_id_Spin.getSelectedItemPosition()){
							case 0: product.setBunrui_id(1L); break;
							case 1: product.setBunrui_id(2L); break;
							case 2: product.setBunrui_id(3L); break;
							case 3: product.setBunrui_id(83L); break;
							case 4: product.setBunrui_id(84L); break;
							case 5: product.setBunrui_id(85L); break;
							case 6: product.setBunrui_id(86L); break;
							case 7: product.setBunrui_id(81L); break;
							case 8: product.setBunrui_id(82L); break;
						}

						// Tax and discount codes are stored as the raw spinner positions, so
						// reordering zei_kbn_array or waribiki_kbn_array changes what the stored
						// numbers mean.
						product.setZei_kbn((int)zei_kbn_Spin.getSelectedItemPosition());
						product.setWaribiki_kbn((int)waribiki_kbn_Spin.getSelectedItemPosition());
						ProductDao dao = new ProductDao(ProductRegistActivity.this);
						product = dao.save(product);
						Toast toast = Toast.makeText(ProductRegistActivity.this, R.string.saved, Toast.LENGTH_SHORT);
						toast.show();
						// RESULT_OK tells the calling activity that data changed.
						setResult(RESULT_OK);
						finish();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		ButtonCancel = (Button)findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// ChangeCheck returning true means unsaved input may be lost, so a confirmation is
				// shown; otherwise the screen closes at once.
				if (ChangeCheck()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ProductRegistActivity.this);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(R.string.confirm_cancel);
					builder.setPositiveButton(android.R.string.ok ,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					});
					builder.setNegativeButton(android.R.string.cancel, null);
					builder.show();
				} else {
					finish();
				}
			}
		});

		// 品目分類　のアダプタを生成します
		ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(
				this, R.array.bunrui_id_array, android.R.layout.simple_spinner_item);
		// ドロップダウンリストの項目を表示するレイアウトを指定します
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// スピナーにアダプタをセットします
		bunrui_id_Spin = (Spinner)findViewById(R.id.bunrui_id_Spin);
		bunrui_id_Spin.setAdapter(adapter);

		// 税区分　のアダプタを生成します
		adapter = ArrayAdapter.createFromResource(
				this, R.array.zei_kbn_array, android.R.layout.simple_spinner_item);
		// ドロップダウンリストの項目を表示するレイアウトを指定します
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// スピナーにアダプタをセットします
		zei_kbn_Spin = (Spinner)findViewById(R.id.zei_kbn_Spin);
		zei_kbn_Spin.setAdapter(adapter);

		// 割引区分　のアダプタを生成します
		adapter = ArrayAdapter.createFromResource(
				this, R.array.waribiki_kbn_array, android.R.layout.simple_spinner_item);
		// ドロップダウンリストの項目を表示するレイアウトを指定します
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// スピナーにアダプタをセットします
		waribiki_kbn_Spin = (Spinner)findViewById(R.id.waribiki_kbn_Spin);
		waribiki_kbn_Spin.setAdapter(adapter);

		// KankyoDao supplies the display names for the three extra price fields.
		KankyoDao kankyodao = new KankyoDao(this);

		// 単価ラベル
		tanka1_nameText.setText(kankyodao.getTanka1_name());
		tanka2_nameText.setText(kankyodao.getTanka2_name());
		tanka3_nameText.setText(kankyodao.getTanka3_name());


		Intent intent = getIntent();
		// Both extras are optional. A Cate alone starts a new product in that category, and a
		// Product switches the screen to edit mode.
		cate = (Cate) intent.getSerializableExtra("tb_cate");
		product = (Product) intent.getSerializableExtra("tb_product");
		if (cate != null) {
			cateText.setText(cate.getCate_name().toString());
		}

		if (product != null) {

			// productのカテゴリIDでカテゴリを再取得する
			CateDao dao = new CateDao(this);
			// The category is reloaded from the product's own cate id, which overrides any
			// "tb_cate" extra so the shown category matches the stored product.
			cate = dao.load(product.getCate_id());

			cateText.setText(cate.getCate_name().toString());
			product_nameText.setText(product.getProduct_name());
			tag_siyoText.setText(product.getTag_siyo().toString());

			// 単価
			tankaText.setText(product.getTanka().toString());
			tanka1Text.setText(product.getTanka1().toString());
			tanka2Text.setText(product.getTanka2().toString());
			tanka3Text.setText(product.getTanka3().toString());

			// Reverse of the save table, for example bunrui_id 83 selects position 3; an id not
			// listed leaves the spinner at its initial position.
			switch(product.getBunrui_id().intValue()){
				case 1:  bunrui_id_Spin.setSelection(0); break;
				case 2:  bunrui_id_Spin.setSelection(1); break;
				case 3:  bunrui_id_Spin.setSelection(2); break;
				case 81: bunrui_id_Spin.setSelection(7); break;
				case 82: bunrui_id_Spin.setSelection(8); break;
				case 83: bunrui_id_Spin.setSelection(3); break;
				case 84: bunrui_id_Spin.setSelection(4); break;
				case 85: bunrui_id_Spin.setSelection(5); break;
				case 86: bunrui_id_Spin.setSelection(6); break;
			}

			// zei_kbn is used directly as the spinner position.
			zei_kbn_Spin.setSelection(product.getZei_kbn().intValue());

			// waribiki_kbn is applied only when it is a valid position; any other value, such as
			// -1, falls back to position 1.
			if (product.getWaribiki_kbn().intValue() >= 0
					&& product.getWaribiki_kbn().intValue() < waribiki_kbn_Spin.getCount()) {
				waribiki_kbn_Spin.setSelection(product.getWaribiki_kbn().intValue());
			} else {
				waribiki_kbn_Spin.setSelection(1);
			}

			// Set last, after the form is filled, so the options menu built later includes delete.
			upd_fg = true;
		}
	}

	/**
	 * Resets the form: product becomes null, the text fields empty and the spinners return to
	 * positions 0, 1 and 1. It is run after a delete, just before finish.
	 */
	private void clear() {

		this.product = null;

		cateText.setText(null);
		product_nameText.setText(null);
		tag_siyoText.setText(null);

		// 単価
		tankaText.setText(null);
		tanka1Text.setText(null);
		tanka2Text.setText(null);
		tanka3Text.setText(null);

		bunrui_id_Spin.setSelection(0);
		zei_kbn_Spin.setSelection(1);
		waribiki_kbn_Spin.setSelection(1);
	}

	/**
	 * Rebuilds a Product from the form with the same conversions Save uses (empty becomes 0, the
	 * same bunrui table) and compares it field by field with product. It returns true if any
	 * compared field differs and false if all match. With no product loaded it always returns
	 * true, so cancelling a new entry always asks for confirmation. The category is not compared.
	 */
	private boolean ChangeCheck() {
		if (product == null) return true;	// 新規の商品はまだ保存されていない
		boolean change_fg = false;
		Product product_bak = new Product();
		product_bak.setProduct_name(product_nameText.getText().toString());

		if (tag_siyoText.getText().length() == 0) {
			product_bak.setTag_siyo((long) 0);
		} else {
			product_bak.setTag_siyo(Long.valueOf(tag_siyoText.getText().toString()));
		}

		// 単価チェック
		if (tankaText.getText().length() == 0) {
			product_bak.setTanka((long) 0);
		} else {
			product_bak.setTanka(Long.valueOf(tankaText.getText().toString()));
		}
		if (tanka1Text.getText().length() == 0) {
			product_bak.setTanka1((long) 0);
		} else {
			product_bak.setTanka1(Long.valueOf(tanka1Text.getText().toString()));
		}
		if (tanka2Text.getText().length() == 0) {
			product_bak.setTanka2((long) 0);
		} else {
			product_bak.setTanka2(Long.valueOf(tanka2Text.getText().toString()));
		}
		if (tanka3Text.getText().length() == 0) {
			product_bak.setTanka3((long) 0);
		} else {
			product_bak.setTanka3(Long.valueOf(tanka3Text.getText().toString()));
		}

		switch((int)bunrui_id_Spin.getSelectedItemPosition()){
			case 0: product_bak.setBunrui_id(1L); break;
			case 1: product_bak.setBunrui_id(2L); break;
			case 2: product_bak.setBunrui_id(3L); break;
			case 3: product_bak.setBunrui_id(83L); break;
			case 4: product_bak.setBunrui_id(84L); break;
			case 5: product_bak.setBunrui_id(85L); break;
			case 6: product_bak.setBunrui_id(86L); break;
			case 7: product_bak.setBunrui_id(81L); break;
			case 8: product_bak.setBunrui_id(82L); break;
		}

		product_bak.setZei_kbn((int)zei_kbn_Spin.getSelectedItemPosition());
		product_bak.setWaribiki_kbn((int)waribiki_kbn_Spin.getSelectedItemPosition());

		// The else-if chain stops at the first differing field; the order only decides which
		// comparisons run, not the result.
		if (!product_bak.getProduct_name().equals(product.getProduct_name())) {
			change_fg = true;
		} else if (product_bak.getTag_siyo().compareTo(product.getTag_siyo()) != 0) {
			change_fg = true;
		} else if (product_bak.getTanka().compareTo(product.getTanka()) != 0) {
			change_fg = true;
		} else if (product_bak.getTanka1().compareTo(product.getTanka1()) != 0) {
			change_fg = true;
		} else if (product_bak.getTanka2().compareTo(product.getTanka2()) != 0) {
			change_fg = true;
		} else if (product_bak.getTanka3().compareTo(product.getTanka3()) != 0) {
			change_fg = true;
		} else if (product_bak.getBunrui_id().compareTo(product.getBunrui_id()) != 0) {
			change_fg = true;
		} else if (product_bak.getZei_kbn().compareTo(product.getZei_kbn()) != 0) {
			change_fg = true;
		} else if (product_bak.getWaribiki_kbn().compareTo(product.getWaribiki_kbn()) != 0) {
			change_fg = true;
		}
		return change_fg;
	}

	// メニュー
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The regist menu, which holds menu_delete, is inflated only in edit mode; true is
		// returned either way, so a new entry gets an empty menu.
		if (upd_fg) {
			inflater.inflate(R.menu.regist, menu);
		}
		return true;
	}

	// メニューイベント
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Delete asks for confirmation, removes product through ProductDao, clears the form and
		// returns RESULT_OK; every other item is ignored but still reported as handled.
		switch (item.getItemId()) {
			case R.id.menu_delete:
				AlertDialog.Builder builder = new AlertDialog.Builder(ProductRegistActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_delete);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 対象の商品の削除
						ProductDao dao = new ProductDao(ProductRegistActivity.this);
						dao.delete(product);
						clear();
						Toast toast = Toast.makeText(ProductRegistActivity.this, R.string.deleted, Toast.LENGTH_SHORT);
						toast.show();
						setResult(RESULT_OK);
						finish();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
				break;

			default:
				break;
		}
		return true;
	}

	/**
	 * Required by the OnClickListener interface; the buttons use their own anonymous listeners, so
	 * this method is empty.
	 */
	@Override
	public void onClick(View v) {
	}
}
