/*
 * Edits one temporary-deposit line record (AzuTemp) for a client and product received by intent,
 * shows it as a fixed list of label/value rows, and saves or deletes it. onCreate reads settings
 * from KankyoDao, loads the client's contract price, and either takes the record from the intent
 * or builds a new one priced by the product's category, then DataSet builds the list. Row taps
 * open calculator or choice dialogs whose request code is the tapped row position.
 * onActivityResult writes the returned value into the record, recomputes points and amount by
 * category, and calls DataSet again. Discount categories 81, 85 and 86 keep a percentage in
 * gara_id and derive their amount from earlier records through Waribiki_Keisan or
 * GokeiWaribiki_Keisan, and saving can also insert, update or delete a tb_tanka row.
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
import nss.gaiko.db.AzuTemp;
import nss.gaiko.db.AzuTempDao;
import nss.gaiko.db.Client;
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

// 一時預り登録
public class TempRegistActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static final String TAG = "TempRegistActivity";
	private Client client = null;
	private Product product = null;
	/**
	 * The record being edited; the list rows, every dialog result, save and delete all act on this
	 * one object.
	 */
	private AzuTemp azutemp = null;
	private Nokanri nokanri = null;
	private Iro iro = null;
	private Gara gara = null;
	/**
	 * Contract price for this client and product from TankaDao; the code treats a tanka value of 0
	 * as no contract price when pricing a new record.
	 */
	private Tanka tanka = null;

	private ListView listView = null;
	private Button ButtonCancel = null;
	private Button ButtonDelete = null;
	private Button ButtonSave = null;

    /**
     * Read in onActivityResult under request code 1: onItemClick sets 1 before opening the color
     * dialog and onItemLongClick sets 2 before the pattern dialog, because both dialogs share that
     * request code.
     */
    private int iro_gara = 0;           // 色柄ダイアログ表示フラグ(1:色, 2:柄)

	// 品目配列
	private ArrayAdapter<ItemBean2> arrayAdapter = null;
	/**
	 * Backs the price choice dialog only; it is refilled on each tap of the price row so that
	 * entry index 0 to 5 equals the tanka_kbn the dialog stores.
	 */
	private ArrayAdapter<ItemBean2> arrayAdapterTanka = null;

	/**
	 * Order matters here: settings and intent extras are read before a new record is built, and
	 * DataSet runs last because it reads azutemp, iro and gara.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tempregist);

		// 一覧セットアップ
		this.listView = (ListView) findViewById(R.id.list);
		this.arrayAdapter = new ArrayAdapterItemBean2(TempRegistActivity.this);
		this.arrayAdapterTanka = new ArrayAdapterItemBean2(TempRegistActivity.this);
		// Only arrayAdapter is attached to the list; the row positions DataSet builds into it are
		// the positions the click handlers and request codes switch on.
		this.listView.setAdapter(this.arrayAdapter);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);

		// キャンセルボタン処理
		this.ButtonCancel = (Button)findViewById(R.id.ButtonCancel);
		this.ButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel reports the same RESULT_OK with no data that save and delete use, but
				// writes nothing.
				setResult(Activity.RESULT_OK, null);
				finish();
			}
		});

		// 削除ボタン処理
		this.ButtonDelete = (Button)findViewById(R.id.ButtonDelete);
		this.ButtonDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TempRegistActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_delete);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// 削除
							AzuTempDao tempdao = new AzuTempDao(TempRegistActivity.this);
							// Deletes the record passed in the intent; for a new record onCreate
							// makes the delete button invisible, so it cannot be pressed.
							tempdao.delete(azutemp);

							// メッセージ表示
							Toast toast = Toast.makeText(TempRegistActivity.this, R.string.deleted, Toast.LENGTH_SHORT);
							toast.show();

							setResult(Activity.RESULT_OK, null);
							finish();
						}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		// 保存ボタン処理
		this.ButtonSave = (Button)findViewById(R.id.ButtonInput);
		this.ButtonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 保存
				AzukariSave();
				// AzukariSave runs synchronously just above, so the record and any tb_tanka change
				// are written before the result is set.
				setResult(Activity.RESULT_OK, null);
				finish();
			}
		});

		// 環境テーブルアクセス(伝票日付入力機能)
		KankyoDao kankyodao = new KankyoDao(this);
		// 伝票日付機能  1:有効 0:無効
		this.input_date_fg = kankyodao.getInput_date_fg();
		// 入力日付取得
		this.input_date = kankyodao.getInput_date();

		// A missing or empty stored input date falls back to today as yyyyMMdd, so input_date is
		// not null after this point.
		if (this.input_date == null || this.input_date.equals("")) {
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
			this.input_date = formatDate.format(new Date());
		}

		// Labels for price kinds 1 to 3, shown both in the price choice dialog and on the price
		// row of the list.
		this.tanka1_name = kankyodao.getTanka1_name();
		this.tanka2_name = kankyodao.getTanka2_name();
		this.tanka3_name = kankyodao.getTanka3_name();
		this.Max_tag_no = kankyodao.getMax_tag_no();
		// tanka_update = 1 lets AzukariSave write a price of kind 4 back to tb_tanka.
		this.tanka_update = kankyodao.getTanka_update();

		// インテントより遷移データを取得する
		Intent intent = getIntent();
		// client and product are dereferenced right below for the contract price lookup, so the
		// caller must pass both; tb_azutemp is optional and its absence means a new record.
		this.client = (Client)intent.getSerializableExtra("tb_client");
		this.product = (Product)intent.getSerializableExtra("tb_product");
		this.azutemp = (AzuTemp)intent.getSerializableExtra("tb_azutemp");
		// Tag number for a new record; 1 when the caller sends none.
		this.Next_tag_no = intent.getLongExtra("next_tag_no", 1);

		// 契約単価取得
		if (this.tanka == null) {
			// tanka and nokanri start null, so each onCreate loads the contract price and the
			// den_no counter fresh.
			TankaDao tankadao = new TankaDao(this);
			this.tanka = tankadao.load(this.client.getClient_id(), this.product.getProduct_id());
		}

		if (this.azutemp == null) {
			// Holds the computed discount for categories 81, 85 and 86 before its sign is applied.
			Long wk_waribiki = 0L;
			this.azutemp = new AzuTemp();

			// 最終伝票番号
			if (this.nokanri == null) {
				this.nokanri = new Nokanri();
				NokanriDao nokanridao = new NokanriDao(TempRegistActivity.this);
				// A new record takes its slip number from start_no of the den_no counter row; the
				// counter is not advanced here.
				this.nokanri = nokanridao.load("den_no");
				this.azutemp.setDen_no(this.nokanri.getStart_no());
			}

			// May be reset to 0 further down when the record gets no tag points.
			this.azutemp.setTag_no(this.Next_tag_no);
	    	// 入力日付機能有効の場合、入力日付
			if (this.input_date_fg == 1) {
				this.azutemp.setDen_date(this.input_date);
			// 入力日付機能無効の場合、システム日付
			} else {
				SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
				this.azutemp.setDen_date(formatDate.format(new Date()));
			}
			SimpleDateFormat formatTime = new SimpleDateFormat("HHmmss");
			this.azutemp.setDen_time(formatTime.format(new Date()));
			this.azutemp.setDenpyo_kbn(0);			// 伝票区分(0:通常)
			this.azutemp.setSuryo(1L);				// 数量
			this.azutemp.setSikyu(0);				// 急ぎフラグ
			this.azutemp.setKizu(0);				// 傷フラグ
			this.azutemp.setSimi(0);				// 汚れフラグ
			this.azutemp.setBotan(0);				// ボタンフラグ
			this.azutemp.setYotei_date("");			// 預り予定日
			this.azutemp.setYotei_time("");			// 預り予定時間
			this.azutemp.setDel_flg(0);				// 削除フラグ

			if (this.client != null) {
				this.azutemp.setClient_id(this.client.getClient_id());
			}
			if (this.product != null) {
				this.azutemp.setProduct_id(this.product.getProduct_id());
				this.azutemp.setCate_id(this.product.getCate_id());
				this.azutemp.setBunrui_id(this.product.getBunrui_id());
				this.azutemp.setHokan_id(this.product.getHokan_id());
				this.azutemp.setArai_id(this.product.getArai_id());

				// 分類に応じて以下の処理
				int bunrui = this.product.getBunrui_id().intValue();
				// The category decides what the price fields mean: 81, 85 and 86 carry a
				// percentage in gara_id and a computed amount, 82 and 83 a negative amount equal
				// to the price, 84 a positive one, and the rest a normal unit price.
				switch (bunrui) {
				// 誓約割引
				case 81:
					// Category 81 applies the rate to the summed amount of earlier eligible
					// records; quantity is 1 for a new record, so this equals the quantity ×
					// discount form used after later edits.
					wk_waribiki = GokeiWaribiki_Keisan(this.product.getTanka());
					this.azutemp.setGara_id(this.product.getTanka());			// 割引率は柄IDへと格納
					this.azutemp.setKingaku(wk_waribiki * -1);
					break;
				// 預り割引
				case 82:
				// ダミー品
				case 83:
					// Categories 82 and 83 turn the product price into a deduction, e.g. price 300
					// gives amount -300.
					this.azutemp.setTanka(this.product.getTanka());
					this.azutemp.setKingaku(this.azutemp.getTanka() * -1);
					break;
				// 預り割増
				case 84:
					this.azutemp.setTanka(this.product.getTanka());
					this.azutemp.setKingaku(this.azutemp.getTanka());
					break;
				// 通常割引
				case 85:
					// Category 85 applies the rate to the unit price of an earlier record of
					// categories 1 to 3 and negates it; category 86 below does the same without
					// negating.
					wk_waribiki = Waribiki_Keisan(this.product.getTanka());
					this.azutemp.setGara_id(this.product.getTanka());			// 割引率は柄IDへと格納
					this.azutemp.setKingaku(wk_waribiki * -1);
					break;
				// 通常割増
				case 86:
					wk_waribiki = Waribiki_Keisan(this.product.getTanka());
					this.azutemp.setGara_id(this.product.getTanka());			// 割増率は柄IDへと格納
					this.azutemp.setKingaku(wk_waribiki);
					break;
				// 上記以外
				default:
					// Standard price first, replaced by the contract price with kind 4 when one
					// exists and differs: standard 500 and contract 450 give price 450, amount
					// 450, kind 4, while a contract of 0 or 500 keeps 500.
					this.azutemp.setTanka(this.product.getTanka());
					this.azutemp.setKingaku(this.azutemp.getTanka());

					// 該当客の契約単価がある場合、契約単価をセット
					if (this.tanka.getTanka().longValue() != 0 && this.tanka.getTanka().longValue() != this.product.getTanka().longValue()) {
						this.azutemp.setTanka_kbn(4);
						this.azutemp.setTanka(this.tanka.getTanka());
						this.azutemp.setKingaku(this.azutemp.getTanka());
					}
					break;
				}
				// Points rule shared with the tag-usage and quantity results: category 1 with tag
				// usage 0 counts as 1 point, otherwise points = quantity × tag usage, e.g. 1 × 2 =
				// 2.
				this.azutemp.setTag_siyo(this.product.getTag_siyo());
       			// 分類が預り品 かつ タグ使用数0(０パティーなし)の場合にはタグ点数 = 1とする
				if (this.azutemp.getBunrui_id() == 1 && this.azutemp.getTag_siyo() == 0) {
					this.azutemp.setTensu(1L);
				} else {
					this.azutemp.setTensu(this.azutemp.getSuryo() * this.azutemp.getTag_siyo());
				}
        		this.azutemp.setZei_kbn(this.product.getZei_kbn());			// 税区分
				this.azutemp.setProduct_name(this.product.getProduct_name());

				// A record with 0 points gets tag number 0, which DataSet shows as an empty tag
				// row.
				if (this.azutemp.getTensu() == 0) {
		        	// 点数が0の場合は、タグ番号も0とする
		        	this.azutemp.setTag_no(0L);
	        	}
			}

			// 削除ボタンを押せないようにする
			this.ButtonDelete.setVisibility(View.INVISIBLE);
		}

		// 色取得
		if (this.iro == null) {
			// Blank color and pattern objects give DataSet names to print; DataSet reloads them
			// from the record's ids for categories 1 to 3.
			IroDao irodao = new IroDao(this);
			this.iro = irodao.clearIro();
		}

		// 柄取得
		if (this.gara == null) {
			GaraDao garadao = new GaraDao(this);
			this.gara = garadao.clearGara();
		}
		// Builds the visible rows from the finished record.
		DataSet();
	}

	// 一覧のクリック
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while mLongClick is set; onItemLongClick raises it and only
		// onActivityResult clears it, so a tap arriving with a long press does not open a second
		// dialog.
		if (this.mLongClick == false) {
			// Positions follow the row order built in DataSet: 1 name with color and pattern, 3
			// quantity, 4 price, 5 amount, 6 rush, 7 rewash, 8 flags; each dialog uses the
			// position as its request code so onActivityResult knows which row returned.
			switch (position) {
			// 色柄（引き取り品時のみ）
			case 1:
				// Color choice opens only for category 1; pattern choice is on the long press of
				// the same row.
				if (this.azutemp.getBunrui_id() == 1) {
                	this.iro_gara = 1;	// 色
					// 色選択ダイアログ表示
					Intent intent = new Intent(TempRegistActivity.this, AlertDialogIro.class);
					intent.putExtra("tb_iro", this.iro);
					startActivityForResult(intent, position);
				}
				break;
			// 数量
			case 3:
				Intent intent = new Intent(TempRegistActivity.this, DialogCalculator.class);
				intent.putExtra("TITLE", "数量");
				// DialogCalculator gets the current value under VAL and onActivityResult reads the
				// new one back under the same key.
				intent.putExtra("VAL", this.azutemp.getSuryo());
				startActivityForResult(intent, position);
				break;
			// 単価
			case 4:
				DecimalFormat formatter = new DecimalFormat("#,##0");

				// Entries are added in the order standard, three named prices, contract,
				// undecided, matching the which index 0 to 5 the dialog listener switches on.
				this.arrayAdapterTanka.clear();
				ItemBean2 item = new ItemBean2();
				item.setTextView01("標準単価");
				item.setTextView02(formatter.format(this.product.getTanka()));
				this.arrayAdapterTanka.add(item);

				item = new ItemBean2();
				item.setTextView01(this.tanka1_name);
				item.setTextView02(formatter.format(this.product.getTanka1()));
				this.arrayAdapterTanka.add(item);

				item = new ItemBean2();
				item.setTextView01(this.tanka2_name);
				item.setTextView02(formatter.format(this.product.getTanka2()));
				this.arrayAdapterTanka.add(item);

				item = new ItemBean2();
				item.setTextView01(this.tanka3_name);
				item.setTextView02(formatter.format(this.product.getTanka3()));
				this.arrayAdapterTanka.add(item);

				item = new ItemBean2();
				item.setTextView01("契約単価");
				item.setTextView02(formatter.format(this.tanka.getTanka()));
				this.arrayAdapterTanka.add(item);

				item = new ItemBean2();
				item.setTextView01("単価未定");
				item.setTextView02("");
				this.arrayAdapterTanka.add(item);

				// 分類に応じて以下の処理
				int bunrui = this.azutemp.getBunrui_id().intValue();
				// For categories 81, 85 and 86 the price row edits the percentage instead,
				// starting from the value in gara_id; 82 to 84 do nothing on tap.
				switch (bunrui) {
				// 誓約割引
				case 81:
					intent = new Intent(TempRegistActivity.this, DialogCalculator.class);
					intent.putExtra("TITLE", "割引率");
					intent.putExtra("VAL", this.azutemp.getGara_id());
					startActivityForResult(intent, position);
					break;
				// 預り割引
				case 82:
				// ダミー品
				case 83:
				// 預り割増
				case 84:
					break;
				// 通常割引
				case 85:
				// 通常割増
				case 86:
					intent = new Intent(TempRegistActivity.this, DialogCalculator.class);
					if (this.azutemp.getBunrui_id() == 85) {
						intent.putExtra("TITLE", "割引率");
					} else {
						intent.putExtra("TITLE", "割増率");
					}
					intent.putExtra("VAL", this.azutemp.getGara_id());
					startActivityForResult(intent, position);
					break;
				// 上記以外
				default:
			    	//アラートダイアログのビルダークラスインスタンス取得
			    	AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
			    	//アラートダイアログのタイトルを設定します
			    	alertDlg.setTitle("単価");
			    	//showSelectDialogを表示したときに表示されるコンテンツを設定します
			    	alertDlg.setAdapter(this.arrayAdapterTanka,
			    	    new DialogInterface.OnClickListener(){
			    	    	public void onClick(DialogInterface dialog,int which){
					    		// which is stored as tanka_kbn; index 5 (undecided) sets the price
					    		// to 0 and DataSet shows the price row as 未定.
					    		TempRegistActivity.this.azutemp.setTanka_kbn(which);

					    		switch (which) {
					    		case 0:
					    			TempRegistActivity.this.azutemp.setTanka_kbn(0);
					    			TempRegistActivity.this.azutemp.setTanka(TempRegistActivity.this.product.getTanka());
					    			break;
					    		case 1:
					    			TempRegistActivity.this.azutemp.setTanka_kbn(1);
					    			TempRegistActivity.this.azutemp.setTanka(TempRegistActivity.this.product.getTanka1());
					    			break;
					    		case 2:
					    			TempRegistActivity.this.azutemp.setTanka_kbn(2);
					    			TempRegistActivity.this.azutemp.setTanka(TempRegistActivity.this.product.getTanka2());
					    			break;
					    		case 3:
					    			TempRegistActivity.this.azutemp.setTanka_kbn(3);
					    			TempRegistActivity.this.azutemp.setTanka(TempRegistActivity.this.product.getTanka3());
					    			break;
					    		case 4:
					    			TempRegistActivity.this.azutemp.setTanka_kbn(4);
					    			TempRegistActivity.this.azutemp.setTanka(TempRegistActivity.this.tanka.getTanka());
					    			break;
					    		case 5:
					    			TempRegistActivity.this.azutemp.setTanka_kbn(5);
					    			TempRegistActivity.this.azutemp.setTanka(0L);
					    			break;
					    		}
					    		// Amount is recomputed from the chosen price, e.g. quantity 2 at
					    		// 450 gives 900; DataSet must rerun to show the change.
					    		TempRegistActivity.this.azutemp.setKingaku(TempRegistActivity.this.azutemp.getSuryo() * TempRegistActivity.this.azutemp.getTanka());
					    		DataSet();
					    	}
			    	    }
			    	);
			    	//アラートダイアログのPositive/Negativeボタンの設定します
			    	alertDlg.setNegativeButton("閉じる",
			    	    new DialogInterface.OnClickListener(){
			    	    	public void onClick(DialogInterface dialog,int which){
			    	    	}
			    	    }
			    	);
			    	//アラートダイアログを表示します
			    	AlertDialog alert = alertDlg.create();
			    	alert.show();
				}
				break;
			// 金額
			case 5:
				// The amount is taken as typed; onActivityResult then derives a unit price from it
				// for categories 1 to 3.
				Intent intent5 = new Intent(TempRegistActivity.this, DialogCalculator.class);
				intent5.putExtra("TITLE", "金額");
				intent5.putExtra("VAL", this.azutemp.getKingaku());
				startActivityForResult(intent5, position);
				break;
			// 急ぎ
			case 6:
				// 反転
				this.azutemp.setSikyu(1 - this.azutemp.getSikyu());
				DataSet();
				break;
				// 再加工
			case 7:
				// 反転
				if (this.azutemp.getTanka_kbn() != 6) {
					// Rewash toggle: kind 6 zeroes price and amount; toggling back restores kind 0
					// with the product's standard price rather than any earlier named or contract
					// price.
					this.azutemp.setTanka_kbn(6);
					this.azutemp.setTanka(0L);
					this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka());
				} else {
					this.azutemp.setTanka_kbn(0);
					this.azutemp.setTanka(this.product.getTanka());
					this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka());
				}
				DataSet();
				break;
			// キズ汚れボタン
			case 8:
				// Copies the three record flags into kizusimibotan_checked so the dialog opens
				// with the current state; indexes 0, 1, 2 map to kizu, simi, botan.
				int wk = 0;
				// 選択有無をチェック
				for (int i=0;i< kizusimibotan_items.length;i++) {
					switch (i) {
					case 0:
						wk = this.azutemp.getKizu();
						break;
					case 1:
						wk = this.azutemp.getSimi();
						break;
					case 2:
						wk = this.azutemp.getBotan();
						break;
					}
					this.kizusimibotan_checked[i] = (wk==1);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("ｷｽﾞｼﾐﾎﾞﾀﾝ");
				builder.setMultiChoiceItems(this.kizusimibotan_items, this.kizusimibotan_checked, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Only the array changes while the dialog is open; the record is updated
						// on OK, so cancel leaves it as it was.
						TempRegistActivity.this.kizusimibotan_checked[which] = isChecked;
					}
				});
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Writes each checked state back to the record as 1 or 0.
						for (int i=0;i< TempRegistActivity.this.kizusimibotan_items.length;i++) {
							switch (i) {
							case 0:
								if (TempRegistActivity.this.kizusimibotan_checked[i]) {
									TempRegistActivity.this.azutemp.setKizu(1);
								} else {
									TempRegistActivity.this.azutemp.setKizu(0);
								}
								break;
							case 1:
								if (TempRegistActivity.this.kizusimibotan_checked[i]) {
									TempRegistActivity.this.azutemp.setSimi(1);
								} else {
									TempRegistActivity.this.azutemp.setSimi(0);
								}
								break;
							case 2:
								if (TempRegistActivity.this.kizusimibotan_checked[i]) {
									TempRegistActivity.this.azutemp.setBotan(1);
								} else {
									TempRegistActivity.this.azutemp.setBotan(0);
								}
								break;
							}
						}
						dialog.cancel();
						DataSet();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// wk_long holds the raw calculator value, wk_waribiki a computed discount.
		Long wk_long = 0L;
		Long wk_waribiki = 0L;

		// Clears the long-press guard whatever the result, so row taps work again after any dialog
		// returns.
		this.mLongClick = false;
		switch (requestCode) {
		// 色柄
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// iro_gara tells which of the two dialogs answered on the shared request code and
				// so which extra to read.
				if (this.iro_gara == 1) {
					this.iro = (Iro)data.getSerializableExtra("tb_iro");
					this.azutemp.setIro_id(this.iro.getIro_id());
				} else
				if (this.iro_gara == 2) {
					this.gara = (Gara)data.getSerializableExtra("tb_gara");
					this.azutemp.setGara_id(this.gara.getGara_id());
				}
				DataSet();
			}
			break;

		// タグ枚数
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// 返値取得
				long TagSiyo = data.getLongExtra("VAL", 0);
				// Tag usage outside ±99999 is refused with a toast and the record stays unchanged.
				if (TagSiyo < -99999 || TagSiyo > 99999) {
					Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Points and amount are recomputed with the same rules as in onCreate, now
					// multiplied by the current quantity.
					this.azutemp.setTag_siyo(TagSiyo);
	           		// 分類が預り品の場合にはタグ点数 = 1とする
	    			if (this.azutemp.getBunrui_id() == 1 && this.azutemp.getTag_siyo() == 0) {
	    				this.azutemp.setTensu(1L);
	    			} else {
		        		this.azutemp.setTensu(this.azutemp.getSuryo() * this.azutemp.getTag_siyo());
		           	}

	        		// 金額計算
	    			int bunrui = this.azutemp.getBunrui_id().intValue();
	    			switch (bunrui) {
	    			// 誓約割引
	    			case 81:
	    				wk_waribiki = GokeiWaribiki_Keisan(this.azutemp.getGara_id());
	    				// E.g. quantity 2 with a discount of 300 gives amount -600.
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * wk_waribiki * -1);
	    				break;
	    			// 預り割引
	    			case 82:
	    			// ダミー品
	    			case 83:
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka() * -1);
	    				break;
	    			// 預り割増
	    			case 84:
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka());
	    				break;
	    			// 通常割引
	    			case 85:
	    				wk_waribiki = Waribiki_Keisan(this.azutemp.getGara_id());
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * wk_waribiki * -1);
	    				break;
	    			// 通常割増
	    			case 86:
	    				wk_waribiki = Waribiki_Keisan(this.azutemp.getGara_id());
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * wk_waribiki);
	    				break;
	    			// 上記以外
	    			default:
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka());
	    				break;
	    			}

					// When points fall to 0 the tag number is set to 0 as well.
					if (this.azutemp.getTensu() == 0) {
			        	// 点数が0の場合は、タグ番号も0とする
			        	this.azutemp.setTag_no(0L);
		        	}
					DataSet();
				}
			}
			break;

		// 数量
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				// 返値取得
				long Suryo = data.getLongExtra("VAL", 0);
				// Quantity uses the same ±99999 limit as tag usage.
				if (Suryo < -99999 || Suryo > 99999) {
					Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Changing quantity rescales both points and amount; e.g. tag usage 2 and
					// quantity 3 give 6 points.
					this.azutemp.setSuryo(Suryo);
					// 点数計算
	           		// 分類が預り品の場合でタグ点数が0の場合にはタグ点数 = 1とする
	    			if (this.azutemp.getBunrui_id() == 1 && this.azutemp.getTag_siyo() == 0) {
	    				this.azutemp.setTensu(1L);
	    			} else {
		        		this.azutemp.setTensu(this.azutemp.getSuryo() * this.azutemp.getTag_siyo());
		           	}

	        		// 金額計算
	    			int bunrui = this.azutemp.getBunrui_id().intValue();
	    			switch (bunrui) {
	    			// 誓約割引
	    			case 81:
	    				wk_waribiki = GokeiWaribiki_Keisan(this.azutemp.getGara_id());
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * wk_waribiki * -1);
	    				break;
	    			// 預り割引
	    			case 82:
	    			// ダミー品
	    			case 83:
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka() * -1);
	    				break;
	    			// 預り割増
	    			case 84:
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka());
	    				break;
	    			// 通常割引
	    			case 85:
	    				wk_waribiki = Waribiki_Keisan(this.azutemp.getGara_id());
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * wk_waribiki * -1);
	    				break;
	    			// 通常割増
	    			case 86:
	    				wk_waribiki = Waribiki_Keisan(this.azutemp.getGara_id());
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * wk_waribiki);
	    				break;
	    			// 上記以外
	    			default:
	    				this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka());
	    				break;
	    			}

					if (this.azutemp.getTensu() == 0) {
			        	// 点数が0の場合は、タグ番号も0とする
			        	this.azutemp.setTag_no(0L);
		        	}
					DataSet();
				}
			}
			break;

		// 単価
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				// 返値取得
				wk_long = data.getLongExtra("VAL", 0);
				// Price and rate entries share a ±999999 limit.
				if (wk_long < -999999 || wk_long > 999999) {
					Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// 分類に応じて以下の処理
					int bunrui = this.azutemp.getBunrui_id().intValue();
					// The entered value is a percentage for 81, 85 and 86, stored in gara_id, and
					// a unit price otherwise; each of these branches resets the kind to 0.
					switch (bunrui) {
					// 誓約割引
					case 81:
						// 割引率計算
						wk_waribiki = GokeiWaribiki_Keisan(wk_long);

						// 編集した内容をThisに引っ提げる
						this.azutemp.setGara_id(wk_long);							// 割引率は柄IDへと格納
						// E.g. rate 10 on an eligible total of 3000 gives a discount of 300, so
						// quantity 1 yields amount -300.
						this.azutemp.setKingaku(this.azutemp.getSuryo() * wk_waribiki * -1);
						this.azutemp.setTanka_kbn(0);
						break;
					// 預り割引
					case 82:
					// ダミー品
					case 83:
						// 編集した内容をThisに引っ提げる
						this.azutemp.setTanka(wk_long);								// 単価
						this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka() * -1);
						this.azutemp.setTanka_kbn(0);
						break;
					// 預り割増
					case 84:
						// 編集した内容をThisに引っ提げる
						this.azutemp.setTanka(wk_long);								// 単価
						this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka());
						this.azutemp.setTanka_kbn(0);
						break;
					// 通常割引
					case 85:
						// 割引率計算
						wk_waribiki = Waribiki_Keisan(wk_long);

						// 編集した内容をThisに引っ提げる
						this.azutemp.setGara_id(wk_long);							// 割引率は柄IDへと格納
						this.azutemp.setKingaku(this.azutemp.getSuryo() * wk_waribiki * -1);
						this.azutemp.setTanka_kbn(0);
						break;
					// 通常割増
					case 86:
						// 割増率計算
						wk_waribiki = Waribiki_Keisan(wk_long);

						// 編集した内容をThisに引っ提げる
						this.azutemp.setGara_id(wk_long);							// 割増率は柄IDへと格納
						this.azutemp.setKingaku(this.azutemp.getSuryo() * wk_waribiki);
						this.azutemp.setTanka_kbn(0);
						break;
					// 上記以外
					default:
						// 編集した内容をThisに引っ提げる
						this.azutemp.setTanka(wk_long);								// 単価
						// A typed nonzero price is marked kind 4, so with tanka_update on
						// AzukariSave will store it in tb_tanka; a price of 0 marks kind 0.
						this.azutemp.setKingaku(this.azutemp.getSuryo() * this.azutemp.getTanka());

						// 変更された時単価区分を内部固定
						if (this.azutemp.getTanka() != 0) {
							this.azutemp.setTanka_kbn(4);
						} else {
							this.azutemp.setTanka_kbn(0);
						}
						break;
					}
					DataSet();
				}
			}
			break;

		// 金額
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				// 返値取得
				wk_long = data.getLongExtra("VAL", 0);
				if (wk_long < -999999 || wk_long > 999999) {
					Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// 編集した内容をThisに引っ提げる
					this.azutemp.setKingaku(wk_long);

					// 分類が1-3（クリーニング/染/補正・お直し）の場合、単価を算出
					if (this.azutemp.getBunrui_id() >= 1 && this.azutemp.getBunrui_id() <= 3) {
						// A unit price is derived only for a nonzero quantity; quantity 0 sets
						// price 0 instead of dividing by it.
						if (this.azutemp.getSuryo() != 0) {
							// Scaled by 100 and rounded half away from zero: amount 1000 over
							// quantity 3 gives 33333, then (33333 + 50) / 100 = 333; amount -1000
							// gives (-33333 - 50) / 100 = -333.
							wk_long = this.azutemp.getKingaku() * 100 / this.azutemp.getSuryo();
							if (wk_long < 0) {
								wk_long = (wk_long - 50) / 100;
							} else
							if (wk_long > 0) {
								wk_long = (wk_long + 50) / 100;
							} else {
								wk_long = 0L;
							}
							this.azutemp.setTanka(wk_long);
							this.azutemp.setTanka_kbn(0);
						} else {
							// 数量0の場合は単価0
							this.azutemp.setTanka(0L);
							this.azutemp.setTanka_kbn(0);
						}
					}
					DataSet();
				}
			}
			break;
		}
	}

	// 一覧のクリック（ロング）
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Long presses open other editors: pattern on row 1, tag usage on row 2, direct price
		// entry on row 4.
		switch (position) {
		// 色柄（引き取り品のみ）
		case 1:
			if (this.azutemp.getBunrui_id() == 1) {
				// Set only when a dialog is actually opened, so taps are blocked just until its
				// result comes back.
				this.mLongClick = true;
               	this.iro_gara = 2;	// 柄
				// 柄選択ダイアログ表示
				Intent intent = new Intent(TempRegistActivity.this, AlertDialogGara.class);
				intent.putExtra("tb_gara", this.gara);
				startActivityForResult(intent, position);
			}
			break;
		// タグ枚数
		case 2:
			// Tag usage has no tap action; its result comes back with request code 2.
			this.mLongClick = true;
			Intent intent1 = new Intent(TempRegistActivity.this, DialogCalculator.class);
			intent1.putExtra("TITLE", "タグ使用数");
			intent1.putExtra("VAL", this.azutemp.getTag_siyo());
			startActivityForResult(intent1, position);
			break;
		// 単価（クリーニング品・染・補正・お直しのみ）
		case 4:
			// Direct price entry is limited to categories 1 to 3; other categories leave the
			// switch without a dialog.
			if (this.azutemp.getBunrui_id() >= 1 && this.azutemp.getBunrui_id() <= 3) {
				this.mLongClick = true;
				Intent intent2 = new Intent(TempRegistActivity.this, DialogCalculator.class);
				intent2.putExtra("TITLE", "単価");
				intent2.putExtra("VAL", this.azutemp.getTanka());
				startActivityForResult(intent2, position);
				break;
			}
		}
		// Returning false leaves the press unconsumed, which is why mLongClick is needed to keep
		// onItemClick from acting on the same press.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	// データロード(非同期)
	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {
		@Override
		protected List<ItemBean2> doInBackground(Object... params) {
			return null;
		}
	}

	// 一覧にデータをセット
	private void DataSet() {
		// Clears and refills the list from azutemp so rows keep fixed positions 0 to 5, plus 6 to
		// 8 for categories outside 81 to 86; the click handlers depend on that order.
		DecimalFormat formatter = new DecimalFormat("#,##0");

		this.arrayAdapter.clear();

		// データ設定
		IroDao irodao = new IroDao(TempRegistActivity.this);
		GaraDao garadao = new GaraDao(TempRegistActivity.this);

		// クリーニング品・染・補正・お直しのみ 色柄項目出力
		if (this.azutemp.getBunrui_id() >= 1 && this.azutemp.getBunrui_id() <= 3) {
			// 色柄選択
			this.iro = irodao.load(this.azutemp.getIro_id());
			this.gara = garadao.load(this.azutemp.getGara_id());
		// それ以外はクリア
		} else {
			this.iro = irodao.clearIro();
			this.gara = garadao.clearGara();
		}

		// タグ番号
		ItemBean2 item = new ItemBean2();
		// Row 0 is added even with no tag, keeping later rows at their positions.
		String sTagNo = "";
		// タグNo.登録時
		if (this.azutemp.getTag_no() != 0) {
			item.setTextView01("タグ");
			// The tag prints as the second digit, a dash and the last three digits of the
			// five-digit form: 1234 becomes 01234 and then 1-234; 12345 becomes 2-345.
			String wk_tag_no = String.format("%05d", this.azutemp.getTag_no());
			// 預り品でタグ使用数0かつ数量が複数の場合は「代表」を付ける
			if (this.azutemp.getBunrui_id() == 1 && this.azutemp.getTag_siyo() == 0 && this.azutemp.getSuryo() > 1) {
				// Prefix for one tag standing for several items: category 1, tag usage 0 and
				// quantity above 1.
				sTagNo += "代表 ";
	    	}
			sTagNo += wk_tag_no.substring(1, 2) + "-" + wk_tag_no.substring(2);
		// 未登録の場合
		} else {
			item.setTextView01("");
		}
		item.setTextView02(sTagNo);
	    this.arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("品名");
		// Row 1 joins product name, color name and pattern name with spaces.
		item.setTextView02(this.azutemp.getProduct_name() + " " + this.iro.getIro_name() + " " + this.gara.getGara_name());
	    this.arrayAdapter.add(item);

		// 点数
		item = new ItemBean2();
		int bunrui = this.azutemp.getBunrui_id().intValue();
		// Categories 81 to 86 keep a blank points row as a placeholder so positions do not shift.
		switch (bunrui) {
		// 誓約割引
		case 81:
		// 預り割引
		case 82:
		// ダミー品
		case 83:
		// 預り割増
		case 84:
		// 通常割引
		case 85:
		// 通常割増
		case 86:
			item.setTextView01("");
			item.setTextView02("");
			break;
		// 上記以外
		default:
			item.setTextView01("点数");
			// 0 points shows blank, otherwise e.g. 6点.
			if (this.azutemp.getTensu() == 0) {
				item.setTextView02("");
			} else {
				item.setTextView02(this.azutemp.getTensu().toString() + "点");
			}
			break;
		}
	    this.arrayAdapter.add(item);

		// 数量
		ItemBean2 item2 = new ItemBean2();
	    item2.setTextView01("数量");
		// Quantity is printed without the thousands formatter used for price and amount.
		item2.setTextView02(this.azutemp.getSuryo().toString());
	    this.arrayAdapter.add(item2);

		// 単価
		item = new ItemBean2();
		bunrui = this.azutemp.getBunrui_id().intValue();
		// Row 4 shows the percentage from gara_id for 81, 85 and 86, nothing for 82 to 84, and the
		// unit price with its kind label otherwise.
		switch (bunrui) {
		// 誓約割引
		case 81:
			item.setTextView01("割引率");
			item.setTextView02(formatter.format(this.azutemp.getGara_id()) + "%");
			break;
		// 預り割引
		case 82:
		// ダミー品
		case 83:
		// 預り割増
		case 84:
			item.setTextView01("");
			item.setTextView02("");
			break;
		// 通常割引
		case 85:
		// 通常割増
		case 86:
			if (this.azutemp.getBunrui_id() == 85) {
				item.setTextView01("割引率");
			} else {
				item.setTextView01("割増率");
			}
			item.setTextView02(formatter.format(this.azutemp.getGara_id()) + "%");
			break;
		// 上記以外
		default:
			item.setTextView01("単価");
			if (this.azutemp.getTanka_kbn() == 5) {
				item.setTextView02("未定");
			}
			else
			{
				// 単価区分に応じた見出し
			    switch(this.azutemp.getTanka_kbn()) {
				// Kinds 0 and 6 keep the plain 単価 label; 1 to 3 use the configured names and 4 is
				// labeled as the contract price.
				case 1:
					item.setTextView01(this.tanka1_name);
					break;
				case 2:
					item.setTextView01(this.tanka2_name);
					break;
				case 3:
					item.setTextView01(this.tanka3_name);
					break;
				case 4:
					item.setTextView01("契約単価");
					break;
			    }
				// A price of 0 shows blank; 1500 prints as 1,500円.
				if (this.azutemp.getTanka() == 0) {
					item.setTextView02("");
				} else {
					item.setTextView02(formatter.format(this.azutemp.getTanka()) + "円");
				}
			}
			break;
		}
	    this.arrayAdapter.add(item);

		// 金額
		item = new ItemBean2();
	    item.setTextView01("金額");
		// Discount amounts print with a minus sign, e.g. -300円; 0 shows blank.
		if (this.azutemp.getKingaku() == 0) {
			item.setTextView02("");
		} else {
			item.setTextView02(formatter.format(this.azutemp.getKingaku()) + "円");
		}
	    this.arrayAdapter.add(item);

	    // 分類に応じて以下の処理
		bunrui = this.azutemp.getBunrui_id().intValue();
		// Rows 6 to 8 exist only outside 81 to 86, so for those categories there is nothing to tap
		// at positions 6 and beyond.
		switch (bunrui) {
		// 誓約割引
		case 81:
		// 預り割引
		case 82:
		// ダミー品
		case 83:
		// 預り割増
		case 84:
		// 通常割引
		case 85:
		// 通常割増
		case 86:
			break;
		// 上記以外
		default:
			// 急ぎフラグ
			item = new ItemBean2();
		    item.setTextView01("急ぎ");
		    if (this.azutemp.getSikyu() == 0) {
		    	item.setTextView02("");
		    } else {
		    	item.setTextView02("★★");
		    }
		    this.arrayAdapter.add(item);

			// 再加工ボタン
			item = new ItemBean2();
		    item.setTextView01("再洗い");
			// Rewash is shown from tanka_kbn 6, not from a separate flag.
			if (this.azutemp.getTanka_kbn() != 6) {
				item.setTextView02("");
			} else {
				item.setTextView02("★★");
			}
			this.arrayAdapter.add(item);

		    // キズ汚れボタン
		    item = new ItemBean2();
		    item.setTextView01("ｷｽﾞｼﾐﾎﾞﾀﾝ");
		    // Joins the set flags with ・, e.g. kizu and botan give キズ・ボタン.
		    String wk_str = "";
			if (this.azutemp.getKizu() == 1) {
				wk_str = "キズ";
			}
			if (this.azutemp.getSimi() == 1) {
				if (!wk_str.trim().equals("")) {
					wk_str = wk_str + "・";
				}
				wk_str = wk_str + "シミ";
			}

			if (this.azutemp.getBotan() == 1) {
				if (!wk_str.trim().equals("")) {
					wk_str = wk_str + "・";
				}
				wk_str = wk_str + "ボタン";
			}
		    item.setTextView02(wk_str);
			this.arrayAdapter.add(item);
			break;
		}
	}

	// 一時預り保存
	private void AzukariSave() {
		// Dao
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		// The database handle is used for the tb_tanka upkeep below; the record itself goes
		// through AzuTempDao.
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLiteStatement stmt = null;

	    // 一時預り書込み
	    AzuTempDao dao = new AzuTempDao(this);
	    // Written before the contract price step, so the record is saved even when that step does
	    // not run.
	    dao.save(this.azutemp);

		// 契約単価更新ありかつ契約単価選択時、契約単価テーブルを更新
		if (this.tanka_update == 1 && this.azutemp.getTanka_kbn() == 4) {
			// Runs only when the setting allows contract price updates and the record's kind is 4,
			// whether chosen in the dialog, set by a typed price or set in onCreate.
			String sql = "select count(*) from tb_tanka";
			sql += " where client_id = " + this.azutemp.getClient_id();
			sql += "   and product_id = " + this.azutemp.getProduct_id();
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			Long count = 0L;
			// Reads the count from the first row only; the loop exits after one pass.
			while (!cursor.isAfterLast()) {
				count = cursor.getLong(0);
				break;
			}
			// No row yet inserts the price; otherwise a price equal to the product's standard
			// price deletes the row and any other price updates it. E.g. standard 500: chosen 450
			// inserts or updates 450, chosen 500 removes an existing row.
			if (count == 0) {
				// 契約単価ＤＢを追加
				stmt = db.compileStatement("insert into tb_tanka values (?,?,?);");
				stmt.bindLong(1, this.azutemp.getClient_id());
				stmt.bindLong(2, this.azutemp.getProduct_id());
				stmt.bindLong(3, this.azutemp.getTanka());
				stmt.executeInsert();
			} else
			// 持っている価格とマスタ価格が等しい場合、削除
			if (this.azutemp.getTanka().longValue() == this.product.getTanka().longValue()) {
				// 契約単価ＤＢを削除
				stmt = db.compileStatement("delete from tb_tanka where client_id = ? and product_id = ?;");
				stmt.bindLong(1, this.azutemp.getClient_id());
				stmt.bindLong(2, this.azutemp.getProduct_id());
				stmt.execute();
			} else {
				// 契約単価ＤＢを更新
				stmt = db.compileStatement("update tb_tanka set tanka = ? where client_id = ? and product_id = ?;");
				stmt.bindLong(1, this.azutemp.getTanka());
				stmt.bindLong(2, this.azutemp.getClient_id());
				stmt.bindLong(3, this.azutemp.getProduct_id());
				stmt.execute();
			}
		}
	}

	// 預り品の割引計算
	public Long Waribiki_Keisan(Long waribiki_ritu)
	{
		// Returns the discount for categories 85 and 86: rate percent of the unit price of an
		// earlier record of categories 1 to 3, rounded by the configured mode and passed through
		// CalcLib with the configured ryouritu.
		String sql = null;
		AzuTemp wk_azutemp = null;
		Product wk_product = null;
		long wk_Taisyo = 0L;

		// 対象となる取引を取得
		sql = "select * from tb_azutemp";
		sql += " where bunrui_id <= 3";
		// With a den_gyo only earlier lines count; a record without one looks at all stored lines.
		if (this.azutemp.getDen_gyo() != null) {
			sql += "   and den_gyo < " + this.azutemp.getDen_gyo();
		}
		sql += " order by den_gyo desc";
		AzuTempDao dao = new AzuTempDao(this);
		// dao.load gets a single record for this newest-first query; when none is found the base
		// stays 0, so the value before CalcLib is 0.
		wk_azutemp = dao.load(sql);
		if (wk_azutemp != null) {
			// 品目取得
			ProductDao productdao = new ProductDao(this);
			wk_product = productdao.load(wk_azutemp.getProduct_id());
			int waribiki_kbn = wk_product.getWaribiki_kbn();
			// 金額取得
			wk_Taisyo = wk_azutemp.getTanka();
		}

		// 端数処理を取得
		KankyoDao kankyodao = new KankyoDao(this);
		// 端数処理（0:そのまま、1:四捨五入、2:切り上げ）
		int waribiki_hasuu = kankyodao.getWaribiki_hasuu();
		//　料率の取得
		int ryouritu = kankyodao.getRyouritu();

		Long wkWaribiki = 0L;
		// waribiki_ritu is a percentage, so rate × base is divided by 100; mode 1 adds 50 away
		// from zero, mode 2 adds 90, mode 0 or any other value truncates. Rate 10 on base 1234
		// gives 12340, then 123 in mode 1, 124 in mode 2, 123 in mode 0.
		switch (waribiki_hasuu) {
		case 1:		// 四捨五入の場合
			if (wk_Taisyo < 0) {
				wkWaribiki = (((waribiki_ritu * wk_Taisyo) - 50)/ 100);
			}
			else if (wk_Taisyo > 0)
			{
				wkWaribiki = (((waribiki_ritu * wk_Taisyo) + 50)/ 100);
			}
			else
			{
				wkWaribiki = 0L;
			}
			break;
		case 2:		// 切り上げの場合
			if (wk_Taisyo < 0) {
				wkWaribiki = (((waribiki_ritu * wk_Taisyo) - 90)/ 100);
			}
			else if (wk_Taisyo > 0)
			{
				wkWaribiki = (((waribiki_ritu * wk_Taisyo) + 90)/ 100);
			}
			else
			{
				wkWaribiki = 0L;
			}
			break;
		case 0:
		default:	// そのままの場合
			wkWaribiki = (((waribiki_ritu * wk_Taisyo) + 0)/ 100);
			break;
		}
		// 料率の設定
		CalcLib calc = new CalcLib();
		// ryouritu from the settings drives CalcLib.RyorituCalc, whose result is the value
		// returned.
		calc.ryouritu = ryouritu;
		// 料率計算(確定)
		wkWaribiki = calc.RyorituCalc(wkWaribiki).longValue();
		return wkWaribiki;
	}

	// 誓約品の割引計算
	public Long GokeiWaribiki_Keisan(Long waribiki_ritu)
	{
		// Returns the discount for category 81: rate percent of the summed amounts of earlier
		// records, rounded and passed through CalcLib the same way as Waribiki_Keisan.
		String sql          = null;								// 対象となる取引を取得します
		List<AzuTemp> AzuTempList = null;
		long wk_Taisyo = 0L;

		// 対象となる取引を取得
		sql = "select * from tb_azutemp";
		if (this.azutemp.getDen_gyo() != null) {
			// Without a den_gyo every stored line is considered.
			sql += " where den_gyo < " + this.azutemp.getDen_gyo();
		}
		sql += " order by den_gyo desc";
		AzuTempDao dao = new AzuTempDao(this);
		// All listed lines are filtered in the loop below, each loading its own product.
		AzuTempList = dao.list(sql);
		// 金額取得
		for (AzuTemp wk_azutemp : AzuTempList) {
			// 引き取り品のみ
			if (wk_azutemp.getBunrui_id() <= 3) {
				// 商品区分にあった計算
				ProductDao productdao = new ProductDao(this);
				Product wk_product = productdao.load(wk_azutemp.getProduct_id());
				int waribiki_kbn = wk_product.getWaribiki_kbn();
				// 割引対象品のみ
				if (waribiki_kbn == 1) {
					// Only lines of categories up to 3 whose product has waribiki_kbn 1 add their
					// amount; e.g. amounts 1000 and 2000 give base 3000, and rate 10 in mode 1
					// gives (30000 + 50) / 100 = 300.
					wk_Taisyo = wk_Taisyo + wk_azutemp.getKingaku();
				}
			}
		}

		// 端数処理を取得
		KankyoDao kankyodao = new KankyoDao(this);
		// 端数処理（0:そのまま、1:四捨五入、2:切り上げ）
		int waribiki_hasuu = kankyodao.getWaribiki_hasuu();
		//　料率の取得
		int ryouritu = kankyodao.getRyouritu();

		Long wkWaribiki = 0L;
		// Same rounding as Waribiki_Keisan, applied to the summed base.
		switch (waribiki_hasuu) {
		case 1:  		// 四捨五入の場合
			if (wk_Taisyo < 0) {
				wkWaribiki = (((waribiki_ritu * wk_Taisyo) - 50) / 100);
			}
			else if (wk_Taisyo > 0) {
				wkWaribiki = (((waribiki_ritu * wk_Taisyo) + 50) / 100);
			}
			else {
				wkWaribiki = 0L;
			}
			break;
		case 2:			// 切り上げの場合
			if (wk_Taisyo < 0) {
				wkWaribiki = (((waribiki_ritu * wk_Taisyo) - 90) / 100);
			}
			else if (wk_Taisyo > 0) {
				wkWaribiki = (((waribiki_ritu * wk_Taisyo) + 90) / 100);
			}
			else {
				wkWaribiki = 0L;
			}
			break;
		case 0:
		default:		// そのままの場合
			wkWaribiki = (((waribiki_ritu * wk_Taisyo) + 0) / 100);
			break;
		}
		// 料率の設定
		CalcLib calc = new CalcLib();
		calc.ryouritu = ryouritu;
		// 料率計算(確定)
		wkWaribiki = calc.RyorituCalc(wkWaribiki).longValue();
		return wkWaribiki;
	}

	/*******************/
	/* フィールド変数	*/
	/*******************/
	// 次タグ番号
	private Long Next_tag_no = null;
	// 最大タグ番号
	private Long Max_tag_no = null;
	// 入力日付(有効or無効)
	private int input_date_fg = 0;
	// 入力日付
	private String input_date = null;
	// 単価1から3の名前
	private String tanka1_name = null;
	/**
	 * tanka1_name to tanka3_name come from the settings in onCreate and label price kinds 1 to 3.
	 */
	private String tanka2_name = null;
	private String tanka3_name = null;
	// 長押しフラグ
	private Boolean mLongClick = false;
	// 新誓約時品目の契約単価を更新するフラグ
	//  0:更新しない
	//  1:更新する
	private int tanka_update = 0;
	// チェックボックスの選択リスト
	private String[] kizusimibotan_items = {"キズ", "シミ", "ボタン"};
	// チェックボックスの現在値
	private boolean[] kizusimibotan_checked = new boolean[3];
}
