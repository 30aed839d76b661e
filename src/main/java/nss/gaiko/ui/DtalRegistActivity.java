/*
 * Edits one deposit slip detail line held in azudtal and shows it as list rows. The rows are tag
 * and product with color and pattern names, points, quantity, unit price or percentage, and
 * amount, followed by the rush, re-wash, scratch, stain and button flags for ordinary categories.
 * Taps and long taps open the color, pattern or calculator screens or toggle flags,
 * onActivityResult recomputes the amount, and DataSet rebuilds the rows. The click handlers and
 * request codes rely on the row order DataSet builds. Saving writes the line, then recalculates
 * the slip header and the client's running sales in one transaction; deleting flags the header and
 * details.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.CalcLib;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuTemp;
import nss.gaiko.db.AzuTempDao;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.Gara;
import nss.gaiko.db.GaraDao;
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.db.Tanka;
import nss.gaiko.db.TankaDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;
import nss.gaiko.ui.dialog.AlertDialogGara;
import nss.gaiko.ui.dialog.AlertDialogIro;
import nss.gaiko.ui.dialog.DialogCalculator;

public class DtalRegistActivity extends Activity implements AdapterView.OnItemClickListener , AdapterView.OnItemLongClickListener {

	// 変数定義
	private Product	product = null;				// 商品マスター
	/**
	 * The line being edited. It arrives as the "tb_azudtal" extra or is built in onCreate, and
	 * every handler changes it in place until save or delete writes it back.
	 */
	private AzuDtal	azudtal = null;				// 詳細テーブル
	private Nokanri nokanri = null;
	private Iro		iro = null;					// 色マスター
	private Gara	gara = null;				// 柄マスター
	/**
	 * Contract price for this line's client and product, offered as the fifth choice in the price
	 * dialog and applied by choosing it.
	 */
	private Tanka	tanka = null;				// 取引単価マスター

	private ListView listView = null;
	private Button  ButtonCancel = null;		// ｷｬﾝｾﾙﾎﾞﾀﾝ
	private Button  ButtonDelete = null;		// 削除ﾎﾞﾀﾝ
	private Button  ButtonSave = null;		// 入力ﾎﾞﾀﾝ
	/**
	 * Tag number taken from the start_no of the "tag_no" numbering record when a new line is
	 * built.
	 */
	private Long	Last_tag_no = null;
	/**
	 * Tells which picker answered request code 0: 1 after a short tap on row 0 (color), 2 after a
	 * long tap on row 0 (pattern). Both pickers share that request code, so onActivityResult needs
	 * this value.
	 */
	private int		iro_gara = 0;

	/* 環境設定 */
	private int input_date_fg = 0;						// 日付入力不可：0　入力可：1
	/**
	 * Holds a yyyyMMdd string; onCreate replaces an empty or null setting with today's date.
	 */
	private String input_date = null;					// 入力日付

	/*
	 * 明細リスト
	 */
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	/*
	 * 単価選択ダイアログ
	 */
	private ArrayAdapter<ItemBean2> arrayAdapterTanka = null;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tempregist);

		// リストビュー
		listView = (ListView)findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);			// カスタムアダプター
		// Second adapter holds the six price choices for the price dialog and is refilled each
		// time that dialog opens.
		arrayAdapterTanka = new ArrayAdapterItemBean2(this);	// カスタムアダプター
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		ButtonCancel = (Button)findViewById(R.id.ButtonCancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel writes nothing and drops the edits to azudtal, yet the caller still
				// receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		});

		ButtonDelete = (Button)findViewById(R.id.ButtonDelete);
		ButtonDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(DtalRegistActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_delete); // 確認
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// 預り論理削除（head & dtal）
						AzukariDelete();

						// Toast
						Toast toast = Toast.makeText(DtalRegistActivity.this, R.string.deleted, Toast.LENGTH_SHORT);
						toast.show();

						setResult(RESULT_OK);
						finish();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		ButtonSave = (Button)findViewById(R.id.ButtonInput);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(DtalRegistActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_save); // 確認
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 明細修正の書込み（dtal & head）
						AzukariUpdate();

						setResult(RESULT_OK);
						finish();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		/**
		 * 環境設定取得
		 */
		// 環境設定Daoのインスタンス生成
		KankyoDao kankyodao = new KankyoDao(this);

		// 環境設定テーブル読み込み
		input_date_fg				= kankyodao.getInput_date_fg();
		// Settings are read before the intent so that a newly built line can take the configured
		// slip date.
		input_date					= kankyodao.getInput_date();

		/**
		 * Date
		 */
		// 伝票Date
		if(input_date == null || input_date.equals("")){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); // 日付フォーマット
			input_date = sdf.format(new Date());
		}

		/**
		 * インテント呼び出しからの取得
		 */
		azudtal		= (AzuDtal) getIntent().getSerializableExtra("tb_azudtal");
		// With no line passed in, a fresh one is built. Slip and tag numbers come from the
		// start_no of the "den_no" and "tag_no" numbering records, quantity defaults to 1, and
		// every flag starts off.
		if(azudtal == null){
			azudtal = new AzuDtal();	// 預かり明細
			if(nokanri == null){
				nokanri = new Nokanri();
				NokanriDao nokanridao = new NokanriDao(this);
				nokanri = nokanridao.load("den_no");
				azudtal.setDen_no(nokanri.getStart_no());
				nokanri = nokanridao.load("tag_no");
				Last_tag_no = nokanri.getStart_no();
				azudtal.setTag_no(Last_tag_no);
			}
			// Flag value 1 uses the configured date; any other value uses today.
			if(input_date_fg == 1){
				azudtal.setDen_date(input_date);		// 伝票日付
			}else{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); // 日付フォーマット
				azudtal.setDen_date(sdf.format(new Date()));
			}
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss"); // 時刻フォーマット
			azudtal.setDen_time(sdf.format(new Date())); // 伝票時間
			azudtal.setDenpyo_kbn(0);						// 伝票区分
			azudtal.setSuryo(1L);							// 数量（１）
			azudtal.setSikyu(0);							// 急ぎ（OFF）
			azudtal.setKizu(0);								// キズ（OFF）
			azudtal.setSimi(0);								// シミ（OFF）
			azudtal.setBotan(0);							// ボタン（OFF）
			azudtal.setYotei_date("");						// 予定日(未定)
			azudtal.setYotei_time("");						// 予定時間（未定）
			azudtal.setDel_flg(0);							// 削除フラグ
		}

		// The product supplies the standard price and prices 1-3 for the price dialog, and the
		// standard price that turning re-wash off restores.
		if(product == null){
			ProductDao productdao = new ProductDao(this);
			product = productdao.load(azudtal.getProduct_id());
		}

		// Placeholders with empty names; DataSet replaces both from the DAOs by id before anything
		// is shown.
		if(iro == null){
			iro = new Iro();
			iro.setIro_name("");
		}

		if(gara == null){
			gara = new Gara();
			gara.setGara_name("");
		}

		if(tanka == null){
			TankaDao tankadao = new TankaDao(this);
			tanka = tankadao.load(azudtal.getClient_id(), azudtal.getProduct_id());
		}

		// 表示
		DataSet();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent;

		// Positions follow DataSet's row order: 0 name, 1 points (no action), 2 quantity, 3 price,
		// 4 amount, 5-9 flags. Rows 5-9 exist only for categories outside 81-86. The position is
		// also the request code, so onActivityResult can tell which calculator answered.
		switch(position){
		case 0:
			// 色
			iro_gara = 1;
			intent = new Intent(this, AlertDialogIro.class);
			intent.putExtra("tb_iro",iro);								// 受渡項目設定
			startActivityForResult(intent, position);
			break;
		case 2:
			// 数量
			intent = new Intent(this, DialogCalculator.class);
			intent.putExtra("TITLE","数量");
			intent.putExtra("VAL",azudtal.getSuryo());
			startActivityForResult(intent, position);
			break;
		case 3:
			//------------------------------
			// 単価
			//------------------------------
			DecimalFormat formatter = new DecimalFormat("#,##0");		// 数値3桁カンマ編集

			// Cleared before refilling, otherwise reopening the dialog would append a second set
			// of six choices.
			arrayAdapterTanka.clear();

			ItemBean2 item = new ItemBean2();
			item.setTextView01("標準単価");
			item.setTextView02(formatter.format(product.getTanka()));
			arrayAdapterTanka.add(item);

			item = new ItemBean2();
			item.setTextView01("単価１");
			item.setTextView02(formatter.format(product.getTanka1()));
			arrayAdapterTanka.add(item);

			item = new ItemBean2();
			item.setTextView01("単価２");
			item.setTextView02(formatter.format(product.getTanka2()));
			arrayAdapterTanka.add(item);

			item = new ItemBean2();
			item.setTextView01("単価３");
			item.setTextView02(formatter.format(product.getTanka3()));
			arrayAdapterTanka.add(item);

			item = new ItemBean2();
			item.setTextView01("契約単価");
			item.setTextView02(formatter.format(tanka.getTanka()));
			arrayAdapterTanka.add(item);

			item = new ItemBean2();
			item.setTextView01("単価未定");
			item.setTextView02("");
			arrayAdapterTanka.add(item);

			// Categories 81-86 get no price dialog; their rate or price is entered by long tapping
			// row 3 instead.
			switch(azudtal.getBunrui_id().intValue()){
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
				break;
			default:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("単価");
				builder.setAdapter(arrayAdapterTanka, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped index 0-5, in the order the choices were added
						// above, and it is stored as the price class.
						azudtal.setTanka_kbn(which);
						switch(which){
						case 0:		//	標準単価
							azudtal.setTanka_kbn(0);
							azudtal.setTanka(product.getTanka());
							break;
						case 1:		//	単価１
							azudtal.setTanka_kbn(1);
							azudtal.setTanka(product.getTanka1());
							break;
						case 2:		//	単価２
							azudtal.setTanka_kbn(2);
							azudtal.setTanka(product.getTanka2());
							break;
						case 3:		//	単価３
							azudtal.setTanka_kbn(3);
							azudtal.setTanka(product.getTanka3());
							break;
						case 4:		//	契約単価
							azudtal.setTanka_kbn(4);
							azudtal.setTanka(tanka.getTanka());
							break;
						case 5:		//	単価未定
							azudtal.setTanka_kbn(5);
							azudtal.setTanka(0L);
							break;
						case 6:		//	単価無し
							break;
						}
						// The amount is recomputed from the chosen price, e.g. quantity 3 at 450
						// gives 1350; "price undecided" sets the price and amount to 0.
						azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());

						DataSet();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}	// switch
			break;
		case 4:
			// 金額
			intent = new Intent(this, DialogCalculator.class);
			intent.putExtra("TITLE","金額");
			intent.putExtra("VAL",azudtal.getKingaku());
			startActivityForResult(intent, position);
			break;
		case 5:
			// 1:急ぎ　　0:普通
			azudtal.setSikyu(1 - azudtal.getSikyu());
			DataSet();
			break;
		case 6:
			// 1:再洗い
			switch(azudtal.getTanka_kbn().intValue()){
			case 6:
				azudtal.setTanka_kbn(0);						// 単価区分
				azudtal.setTanka(product.getTanka());			// 単価
				azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());
				break;
			default:
				azudtal.setTanka_kbn(6);						// 単価区分
				azudtal.setTanka(0L);							// 単価
				azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());
				break;
			}
			DataSet();
			break;
		case 7:
			// 1:キズ
			azudtal.setKizu(1 - azudtal.getKizu());
			DataSet();
			break;
		case 8:
			// 1:シミ
			azudtal.setSimi(1 - azudtal.getSimi());
			DataSet();
			break;
		case 9:
			// 0:あり　1:なし
			azudtal.setBotan(1 - azudtal.getBotan());
			DataSet();
			break;

		}

	}

	/*
	 * 戻り値受け取り(マスター＆ダイアログ)
	 * マスター　：（0）
	 * 数量		：（2）
	 * 単価		：（3）
	 * 金額		：（4）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Long	waribiki = 0L;
		Long	val = 0L;
		// Request codes are the list positions passed to startActivityForResult; any result other
		// than RESULT_OK leaves the line unchanged.
		switch (requestCode) {
		case 0:	// 色・柄

			if(resultCode == RESULT_OK){

				if(iro_gara == 1){
					// 色マスター
					iro = (Iro)data.getSerializableExtra("tb_iro");
					// Only the id is stored on the line; DataSet reloads the name by that id.
					azudtal.setIro_id(iro.getIro_id());	// id
				}else{
					if(iro_gara == 2){
						// 柄マスター
						gara = (Gara)data.getSerializableExtra("tb_gara");
						azudtal.setGara_id(gara.getGara_id());	// id
					}
				}
				DataSet();

			}
			break;
		case 2:	// 数量

			if(resultCode == RESULT_OK){

				val = data.getLongExtra("VAL", 0L);
				// An out-of-range value shows a message and leaves quantity, points and amount as
				// they were.
				if(val < -99999L || val > 99999L){
					Toast toast = Toast.makeText(DtalRegistActivity.this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				azudtal.setSuryo(val);
				// Points are quantity times the line's tag count, e.g. 3 x 2 = 6.
				azudtal.setTensu(azudtal.getSuryo() * azudtal.getTag_siyo());		// 点数
				// For 81, 85 and 86, gara_id holds a percentage rather than a pattern id, and the
				// amount is quantity times the discount computed from the preceding line. 81, 82,
				// 83 and 85 store the amount negative; 84, 86 and ordinary lines store it
				// positive. Example: quantity 1, rate 10 and a preceding eligible price of 1000
				// give Waribiki_Keisan 100 and an amount of -100.
				switch(azudtal.getBunrui_id().intValue()){
				case 81:
					waribiki =  Waribiki_Keisan(azudtal.getGara_id());
					azudtal.setKingaku(azudtal.getSuryo() * waribiki * -1L);
					break;
				case 82:
				case 83:
					azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka() * -1L);
					break;
				case 84:
					azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());
					break;
				case 85:
					waribiki =  Waribiki_Keisan(azudtal.getGara_id());
					azudtal.setKingaku(azudtal.getSuryo() * waribiki * -1L);
					break;
				case 86:
					waribiki =  Waribiki_Keisan(azudtal.getGara_id());
					azudtal.setKingaku(azudtal.getSuryo() * waribiki);
					break;
				default:
					azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());
					break;
				}
				DataSet();
			}
			break;

		case 3:	// 単価
			if(resultCode == RESULT_OK){

				val = data.getLongExtra("VAL", 0L);
				// The limit here is ±999999, wider than the quantity limit.
				if(val < -999999L || val > 999999L){
					Toast toast = Toast.makeText(DtalRegistActivity.this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				//■□■ 金額計算 ■□■
				switch(azudtal.getBunrui_id().intValue()){
				case 81:
					// The entered value is a percentage: it is passed to Waribiki_Keisan and also
					// saved in gara_id, where DataSet shows it with a "%" suffix.
					waribiki =  Waribiki_Keisan(val);
					azudtal.setGara_id(val);	// ﾃﾞｰﾀ「ＩＤ」に割引率をｾｯﾄ
					azudtal.setKingaku(azudtal.getSuryo() * waribiki * -1L);
					azudtal.setTanka_kbn(0);

					break;
				case 82:
				case 83:
					azudtal.setTanka(val);
					azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka() * -1L);
					azudtal.setTanka_kbn(0);
					break;
				case 84:
					azudtal.setTanka(val);
					azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());
					azudtal.setTanka_kbn(0);
					break;

				case 85:
					waribiki =  Waribiki_Keisan(val);
					azudtal.setGara_id(val);	// ﾃﾞｰﾀ「ＩＤ」に割引率をｾｯﾄ
					azudtal.setKingaku(azudtal.getSuryo() * waribiki * -1L);
					azudtal.setTanka_kbn(0);
					break;
				case 86:
					waribiki =  Waribiki_Keisan(val);
					azudtal.setGara_id(val);	// ﾃﾞｰﾀ「ＩＤ」に割増率をｾｯﾄ
					azudtal.setKingaku(azudtal.getSuryo() * waribiki);
					azudtal.setTanka_kbn(0);

					break;
				default:
					azudtal.setTanka(val);		// 単価
					azudtal.setKingaku(azudtal.getSuryo() * azudtal.getTanka());
					// 単価区分の判定
					if(!azudtal.getTanka().equals(product.getTanka())){
						azudtal.setTanka_kbn(4);
					}
					break;
				}
				DataSet();

			}
			break;
		case 4:	// 金額

			if(resultCode == RESULT_OK){

				val = data.getLongExtra("VAL", 0L);
				if(val < -999999L || val > 999999L){
					Toast toast = Toast.makeText(DtalRegistActivity.this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				// A directly entered amount overrides the calculation and stays until quantity or
				// price is changed again.
				azudtal.setKingaku(val);

				DataSet();
			}
			break;
		}
	}

	/*
	 * 項目のダイアログ（セットできるマスター）
	 */
	 @Override
	 public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		 Intent intent;

		// position（０～）Listviewの定義順番で判断する
		switch(position){
		case 0:
			// 柄
			iro_gara = 2;
			intent = new Intent(this, AlertDialogGara.class);
			intent.putExtra("tb_gara",gara);							// 受渡項目設定
			startActivityForResult(intent, position);
			break;
		case 3:
			// 単価
			intent = new Intent(this, DialogCalculator.class);
			intent.putExtra("TITLE","単価");
			intent.putExtra("VAL",azudtal.getTanka());
			startActivityForResult(intent, position);
			break;
		default:
			break;
		}
		// Returning true consumes the long tap so onItemClick does not also run for it.
		return true;
	}

	/*
	 * 画面表示
	 */
	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/*
	 * データセット
	 */
	private void DataSet() {

		DecimalFormat formatter = new DecimalFormat("#,##0");		// 数値3桁カンマ編集

		// データクリア
		arrayAdapter.clear();

		// iro
		IroDao irodao = new IroDao(this);
		// Names are reloaded by id on every redraw, so the ids set by the pickers, or the rate
		// kept in gara_id, decide what is shown.
		iro = irodao.load(azudtal.getIro_id());
		// gara
		GaraDao garadao = new GaraDao(this);
		gara = garadao.load(azudtal.getGara_id());

		ItemBean2 item = new ItemBean2();
		// Tag 0 shows blank. Otherwise the number is padded to five digits and shown from the
		// second digit: 12345 becomes "2-345", and 987 becomes "00987" and then "0-987".
		if(azudtal.getTag_no() == 0L){
			item.setTextView01("");
		}else{
			String tag_no = String.format("%05d",azudtal.getTag_no());
			item.setTextView01(tag_no.substring(1,2) + "-" + tag_no.substring(2));
		}
		item.setTextView02(azudtal.getProduct_name() + (iro.getIro_name() + gara.getGara_name()));
		arrayAdapter.add(item);

		//------------------------------
		// 点数
		//------------------------------
		item = new ItemBean2();
		// Categories 81-86 still get an empty row here so the rows below stay at positions 2, 3
		// and 4.
		switch(azudtal.getBunrui_id().intValue()){
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
				item.setTextView01("");
				item.setTextView02("");
				break;
			default:
				item.setTextView01("点数");
				if(azudtal.getTensu() == 0L){
					item.setTextView02("");
				}else{
					item.setTextView02(azudtal.getTensu().toString() + "点");
				}
				break;
		}
		arrayAdapter.add(item);

		//------------------------------
		// 数量
		//------------------------------
		ItemBean2 item1 = new ItemBean2();
		item1.setTextView01("数量");
		item1.setTextView02(azudtal.getSuryo().toString());
		arrayAdapter.add(item1);

		//------------------------------
		// 単価
		//------------------------------
		item = new ItemBean2();
		// 81 and 85 show a discount rate and 86 a surcharge rate, each read from gara_id. 82-84
		// leave the row blank, and all other categories show the unit price.
		switch(azudtal.getBunrui_id().intValue()){
		case 81:
			item.setTextView01("割引率");
			item.setTextView02(formatter.format(azudtal.getGara_id()) + "%");
			break;
		case 82:
		case 83:
		case 84:
			item.setTextView01("");
			item.setTextView02("");
			break;
		case 85:
		case 86:
			if(azudtal.getBunrui_id() == 85){
				item.setTextView01("割引率");
			}else{
				item.setTextView01("割増率");
			}
			item.setTextView02(formatter.format(azudtal.getGara_id()) + "%");
			break;
		default:
			item.setTextView01("単価");
			// 単価区分による判別
			if(azudtal.getTanka_kbn() == 5){
				item.setTextView02("未定");
			}else{
				if(azudtal.getTanka() == 0L){
					item.setTextView02("");
				}else{
					item.setTextView02(formatter.format(azudtal.getTanka()) + "円");
				}
			}
			break;
		}
		arrayAdapter.add(item);

		//------------------------------
		// 金額
		//------------------------------
		item = new ItemBean2();
		item.setTextView01("金額");

		// A zero amount is left blank; a negative discount amount prints with a minus sign, e.g.
		// -1,200円.
		if(azudtal.getKingaku() == 0L){
			item.setTextView02("");
		}else{
			item.setTextView02(formatter.format(azudtal.getKingaku()) + "円");
		}

		arrayAdapter.add(item);

		// Flag rows are added only for ordinary categories, which matches the positions 5-9
		// handled in onItemClick.
		switch(azudtal.getBunrui_id().intValue()){
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
			break;
		default:
			//------------------------------
			// 急ぎ
			//------------------------------
			item = new ItemBean2();
			item.setTextView01("急ぎ");
			if(azudtal.getSikyu() == 0){
				item.setTextView02("");
			}else{
				item.setTextView02("★★");
			}
				arrayAdapter.add(item);

			//------------------------------
			// 再洗い
			//------------------------------
			item = new ItemBean2();
			item.setTextView01("再洗い");
			if(azudtal.getTanka_kbn() != 6){
				item.setTextView02("");
			}else{
				item.setTextView02("★★");
			}
			arrayAdapter.add(item);

			//------------------------------
			// キズ
			//------------------------------
			item = new ItemBean2();
			item.setTextView01("キズ");
			if(azudtal.getKizu() == 0){
				item.setTextView02("");
			}else{
				item.setTextView02("あり");
			}
			arrayAdapter.add(item);

			//------------------------------
			// シミ
			//------------------------------
			item = new ItemBean2();
			item.setTextView01("シミ");
			if(azudtal.getSimi() == 0){
				item.setTextView02("");
			}else{
				item.setTextView02("あり");
			}
			arrayAdapter.add(item);

			// ------------------------------
			// ボタン
			// ------------------------------
			item = new ItemBean2();
			item.setTextView01("ボタン");
			if(azudtal.getBotan() == 0){
				item.setTextView02("");
			}else{
				item.setTextView02("なし");
			}
			arrayAdapter.add(item);
			break;
		}

	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {

		// 非UI
		@Override
		protected List<ItemBean2> doInBackground(Object... params) {

			return null;
		}

	}

	/*
	 * 選択アイテム削除
	 */
	private void AzukariDelete() {

		// The header and all detail lines of the slip are only flagged with del_flg = 1, not
		// removed. Both updates run in one transaction, so either both apply or neither does.
		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();
		db.beginTransaction();
		try {

			SQLiteStatement stmt = db.compileStatement("update tb_azuhead set del_flg = 1 where den_no = ?;");
			stmt.bindLong(1, azudtal.getDen_no());
			stmt.execute();

			stmt = db.compileStatement("update tb_azudtal set del_flg = 1 where den_no = ?;");
			stmt.bindLong(1, azudtal.getDen_no());
			stmt.execute();

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	/*
	 * 明細修正の書込み（明細行・伝票ヘッダ再計算・取引先売上）
	 */
	private void AzukariUpdate() {

		KankyoDao kankyodao = new KankyoDao(this);
		// CalcLib's tax settings are static and must be set before Utizei_Keisan and
		// Sotozei_Keisan run below. Rate and rounding come from the settings; the calculation
		// method comes from this line's client.
		CalcLib.zei_ritu = kankyodao.getZei_ritu();
		CalcLib.zei_hasuu = kankyodao.getZei_hasuu();
		CalcLib.zei_keisan = new ClientDao(this).load(azudtal.getClient_id()).getZei_keisan();

		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();
		db.beginTransaction();
		try {

			// The detail row, matched by slip and line number, is written first so the totals
			// query below already sees the new values.
			SQLiteStatement stmt = db.compileStatement("update tb_azudtal set iro_id = ?, gara_id = ?, tanka_kbn = ?, tanka = ?, suryo = ?, tensu = ?, kingaku = ?, sikyu = ?, kizu = ?, simi = ?, botan = ?, yotei_date = ?, yotei_time = ? where den_no = ? and den_gyo = ?;");
			stmt.bindLong(1, azudtal.getIro_id());
			stmt.bindLong(2, azudtal.getGara_id());
			stmt.bindLong(3, azudtal.getTanka_kbn());
			stmt.bindLong(4, azudtal.getTanka());
			stmt.bindLong(5, azudtal.getSuryo());
			stmt.bindLong(6, azudtal.getTensu());
			stmt.bindLong(7, azudtal.getKingaku());
			stmt.bindLong(8, azudtal.getSikyu());
			stmt.bindLong(9, azudtal.getKizu());
			stmt.bindLong(10, azudtal.getSimi());
			stmt.bindLong(11, azudtal.getBotan());
			stmt.bindString(12, azudtal.getYotei_date());
			stmt.bindString(13, azudtal.getYotei_time());
			stmt.bindLong(14, azudtal.getDen_no());
			stmt.bindLong(15, azudtal.getDen_gyo());
			stmt.execute();

			// 明細の集計（割引・値引明細は精算時の計上方式で税区分に入っている）
			Cursor cursor = db.rawQuery("select h.nebiki, h.waribiki, sum(d.suryo), sum(d.tensu), sum(d.kingaku),"
					+ " sum(case d.zei_kbn when 1 then d.kingaku else 0 end), sum(case d.zei_kbn when 2 then d.kingaku else 0 end)"
					+ " from tb_azuhead h, tb_azudtal d where h.den_no = ? and d.den_no = h.den_no and d.del_flg = 0;",
					new String[]{ String.valueOf(azudtal.getDen_no()) });
			cursor.moveToFirst();
			long Nebiki = cursor.getLong(0);
			long Waribiki = cursor.getLong(1);
			// The subtotal adds nebiki and waribiki back and the total subtracts them again, so
			// Gokei is the line sum plus Sotozei. E.g. line sum 9500, nebiki 500, waribiki 0 and
			// Sotozei 0 give Syokei 10000 and Gokei 9500.
			long Syokei = cursor.getLong(4) + Nebiki + Waribiki;
			long Sotozei = CalcLib.Sotozei_Keisan(cursor.getLong(6), 0, 0);
			long Gokei = Syokei + Sotozei - Nebiki - Waribiki;

			// 取引先更新（合計の差額）
			stmt = db.compileStatement("update tb_client set s_uriage = s_uriage + ? - (select gokei from tb_azuhead where den_no = ?), update_date = ?, update_time = ? where client_id = ?;");
			stmt.bindLong(1, Gokei);
			stmt.bindLong(2, azudtal.getDen_no());
			stmt.bindString(3, new SimpleDateFormat("yyyyMMdd").format(new Date()));
			stmt.bindString(4, new SimpleDateFormat("HHmmss").format(new Date()));
			stmt.bindLong(5, azudtal.getClient_id());
			stmt.execute();

			// Stores the recomputed quantity and point sums and the tax split in the header,
			// replacing the gokei that the client update above has just read.
			stmt = db.compileStatement("update tb_azuhead set suryo = ?, tensu = ?, syokei = ?, utizei = ?, sotozei = ?, gokei = ? where den_no = ?;");
			stmt.bindLong(1, cursor.getLong(2));
			stmt.bindLong(2, cursor.getLong(3));
			stmt.bindLong(3, Syokei);
			stmt.bindLong(4, CalcLib.Utizei_Keisan(cursor.getLong(5), 0, 0));
			stmt.bindLong(5, Sotozei);
			stmt.bindLong(6, Gokei);
			stmt.bindLong(7, azudtal.getDen_no());
			stmt.execute();

			// Reached only if all statements succeed; otherwise endTransaction leaves every change
			// uncommitted.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * 特定割引率の計算
	 *
	 * 直前の行の商品が割引対象なら、その単価に割引率を掛けて端数処理する
	 */
	public Long Waribiki_Keisan(Long waribiki_ritu) {

		// The base price stays 0 when no eligible preceding line is found, which makes the result
		// 0.
		long	Taisyo = 0;
		// Selects lines of the same slip with bunrui_id up to 3 above the current line, in
		// descending den_gyo order so the nearest comes first. When den_gyo is null, every such
		// line of the slip qualifies.
		String	sql   = "select * from tb_azudtal";
				sql += " where bunrui_id <= 3 and den_no = " + azudtal.getDen_no();
				if(azudtal.getDen_gyo() != null){
					sql += "   and den_gyo < " + azudtal.getDen_gyo();	// 選択した場所より上の行
				}
				sql += " order by den_gyo desc";

		// 預かりデーターの取得(１行)
		AzuTempDao dao = new AzuTempDao(this);
		AzuTemp wk_azutemp = dao.load(sql);
		if(wk_azutemp != null){
			// 商品の取得
			ProductDao productdao = new ProductDao(this);
			Product wk_product = productdao.load(wk_azutemp.getProduct_id());
			// 商品マスター_割引区分の判定
			if(wk_product.getWaribiki_kbn() == 1){
				Taisyo = wk_azutemp.getTanka();
			}
		}
		KankyoDao kankyodao = new KankyoDao(this);
		// The rounding mode comes from settings, with integer division by 100. Price 1234 at 10%
		// gives 12340: mode 1 adds 50 for 123, mode 2 adds 90 for 124, and other modes add nothing
		// for 123. Negative prices subtract the same offset, since division truncates toward zero.
		switch(kankyodao.getWaribiki_hasuu()) {
		case 1:	// 四捨五入
			if(Taisyo < 0){
				Taisyo = (Taisyo * waribiki_ritu - 50) / 100;
			}else{
				Taisyo = (Taisyo * waribiki_ritu + 50) / 100;
			}
		   break;
		case 2:	// 切り上げ
			if(Taisyo < 0){
				Taisyo = (Taisyo * waribiki_ritu - 90) / 100;
			}else{
				Taisyo = (Taisyo * waribiki_ritu + 90) / 100;
			}
		   break;
		default:
			Taisyo = (Taisyo * waribiki_ritu + 0) / 100;
		   break;
		}
		return Taisyo;
	}
}
