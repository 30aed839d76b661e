/*
 * Shows a client's Tagrireki records as a checkable list, records a return date and time for the
 * checked rows, and can print a delivery slip for them. DataLoadTask fills TagrirekiList and the
 * adapter in the same order, so a checked list position is also an index into TagrirekiList. The
 * save dialog turns the checked positions into keys, and TagrirekiSave updates tb_tagrireki for
 * those rows and fills tag_nos, den_nos and den_gyos. When cloud use is on, those arrays go to
 * AlertDialogHenkyakuPost. PrintJob then reads the same keys to write ESC/P bytes to print.txt,
 * which PrintLib sends over Bluetooth.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.DateLib;
import nss.gaiko.com.EscP;
import nss.gaiko.com.MyLib;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.Client;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.db.TagrirekiDao;
import nss.gaiko.ui.dialog.AlertDialogHenkyakuPost;

public class HenkyakuActivity extends Activity {

	/**
	 * Read from the "tb_client" intent extra; its id selects the rows to load, and its name and
	 * zei_keisan drive the printed slip.
	 */
	private Client 					client = null;	

	/**
	 * Set on the background thread by DataLoadTask; TagrirekiSave and PrintJob index it by list
	 * position, so it must be loaded before save is confirmed.
	 */
	private List<Tagrireki>			TagrirekiList		= null;

	private ListView list					= null;
	private Button save_button				= null;
	private Button cancel_button			= null;

	/**
	 * When 1, the list shows the siagari date and time in place of the yotei values, and rows
	 * without a siagari date start unchecked.
	 */
	private int nyuko_job					= 0;
	/**
	 * When 1, input_date is used as the return and slip date instead of the current day.
	 */
	private int input_date_fg				= 0;
	private String input_date				= null;
	private int paper_size					= 0;
	private boolean print_ok				= false;
	
	/**
	 * Set by PrintJob from the pre-tax slip total and the already-paid total.
	 */
	private Long Nohin					= 0l;
	private Long NyukinZumi				= 0l;
	
	/**
	 * Parallel arrays with one slot per entry in the checked-positions array; a slot stays -1 when
	 * its entry is unchecked, otherwise keys holds the list position and the other three hold that
	 * row's identifiers after TagrirekiSave.
	 */
	private int keys[] = null;
	private long tag_nos[] = null;
	private long den_nos[] = null;
	private long den_gyos[] = null;

	private ArrayAdapter<Tagrireki> adapter 				= null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry);

		Intent intent = getIntent();
		client = (Client) intent.getSerializableExtra("tb_client");

		// リスト
		list = (ListView) findViewById(R.id.list);
		// アダプタの生成
		adapter = new ArrayAdapter<Tagrireki>(this, android.R.layout.simple_list_item_multiple_choice);
		// アダプタの設定
		list.setAdapter(adapter);
		list.setItemsCanFocus(false);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// 保存ボタン
		save_button = (Button) findViewById(R.id.save);
		save_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(HenkyakuActivity.this);
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog.setTitle(R.string.confirm_save);
				alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// The array can hold entries whose value is false for rows that were
						// checked and then unchecked. So its size counts every touched row, not
						// only the checked ones. Example: rows 0, 1 and 2 are checked, then row 1
						// is unchecked; this gives size 3 and keys {0, -1, 2}.
						SparseBooleanArray positions = list.getCheckedItemPositions();
						keys = new int[positions.size()];
						tag_nos = new long[positions.size()];
						den_nos = new long[positions.size()];
						den_gyos = new long[positions.size()];
						
						// Pre-filling with -1 lets TagrirekiSave and PrintJob skip unchecked slots
						// with their j > -1 test.
						for (int i = 0; i < positions.size(); i++) {
							keys[i] = -1;
							tag_nos[i] = -1;
							den_nos[i] = -1;
							den_gyos[i] = -1;
						}
						
						for (int j = 0; j < positions.size(); j++) {
							int key = positions.keyAt(j);
							if (positions.get(key) == true) {
								keys[j] = key;
							}
						}

						// Must run before the post intent is built, because it fills tag_nos,
						// den_nos and den_gyos that the intent carries.
						TagrirekiSave();

						// クラウド使用時はサーバーへ送信
						if (new KankyoDao(HenkyakuActivity.this).getCloud_siyo() == 1 && positions.indexOfValue(true) >= 0) {
							Intent post = new Intent(HenkyakuActivity.this, AlertDialogHenkyakuPost.class);
							post.putExtra("tag_no", tag_nos);
							post.putExtra("den_no", den_nos);
							post.putExtra("den_gyo", den_gyos);
							startActivity(post);
						}

						// 納品書印刷確認
						AlertDialog.Builder pAlertDialog = new AlertDialog.Builder(HenkyakuActivity.this);
						pAlertDialog.setIcon(android.R.drawable.ic_dialog_alert);
						pAlertDialog.setTitle(R.string.confirm_print);
						pAlertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								// The path ends with a slash because PrintJob appends "print.txt"
								// to it.
								String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
								HenkyakuActivity.this.PrintJob(Path);
								
								// print_ok is true only when PrintJob reached the end of the file
								// without an exception.
								if (print_ok) {
									PrintLib PrintLib1 = new PrintLib();
									PrintLib1.BlueToothOut( HenkyakuActivity.this, Path);

									Toast toast = Toast.makeText(HenkyakuActivity.this, R.string.printed, Toast.LENGTH_SHORT);
									toast.show();
								} else {
									Toast toast = Toast.makeText(HenkyakuActivity.this, "印刷データの作成に失敗しました", Toast.LENGTH_LONG);
									toast.show();
								}
								
								// Both answers to the print question end the screen with
								// RESULT_OK, so the rows are saved whether or not a slip is
								// printed.
								setResult(RESULT_OK);
								finish();
							}
						});

						pAlertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								setResult(RESULT_OK);
								finish();
							}
						});

						pAlertDialog.show();
					}
				});
				alertDialog.setNegativeButton(android.R.string.cancel, null);
				alertDialog.show();
			}
		});

		// 取消ボタン
		cancel_button = (Button) findViewById(R.id.cancel);
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

		// 環境マスタ参照
		KankyoDao kankyoDao = new KankyoDao(this);
		this.nyuko_job = kankyoDao.getNyuko_job();
		this.input_date_fg = kankyoDao.getInput_date_fg();
		this.input_date = kankyoDao.getInput_date();
		// An empty or missing stored input date falls back to the current day as yyyyMMdd.
		if (this.input_date == null || this.input_date.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			this.input_date = sdf.format(new Date());
		}
		this.paper_size = kankyoDao.getPaper_size();	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.henkyaku, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuItem = item.getItemId();
		switch(menuItem){
		case R.id.menu_hentorikesi:
			// The request code is the menu id; when that screen returns, onResume reloads the
			// list.
			Intent intent = new Intent(this, HenTorikesiActivity.class);
			intent.putExtra("client_id", client.getClient_id());	
			startActivityForResult(intent, R.id.menu_hentorikesi);
			break;
		default:
			break;
		}
		return true;
	}


	@Override
	protected void onResume() {
		super.onResume();

		// The list is reloaded on every resume, including the first, so changes made on other
		// screens show up here.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	// データロードタスク
	public class DataLoadTask extends AsyncTask<Object, Integer, List<Tagrireki>> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		private ProgressDialog progressDialog		= null;

		@Override
		protected void onPreExecute() {

			// プログレスダイアログの生成
			progressDialog = new ProgressDialog(HenkyakuActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			// プログレスダイアログの表示
			progressDialog.show();

		}

		@Override
		protected List<Tagrireki> doInBackground(Object... params) {

			TagrirekiDao tagrirekiDao = new TagrirekiDao(HenkyakuActivity.this);
			// The returned list is also stored in the field, so later saves and prints use this
			// exact order.
			TagrirekiList = tagrirekiDao.list(client.getClient_id(), 0);
			return TagrirekiList;
		}

		@Override
		protected void onPostExecute(List<Tagrireki> TagrirekiList) {

			// プログレスダイアログの非表示
			progressDialog.dismiss();

			// Clearing first keeps rows from being duplicated when the screen is resumed and
			// reloaded.
			adapter.clear();

			// sortkey follows the adapter position of each added row, so each row starts checked
			// right after it is added.
			int sortkey = 0;
			for (Tagrireki tagrireki : TagrirekiList) {
				
				if (nyuko_job == 1) {
					tagrireki.setYotei_date(tagrireki.getSiagari_date());
					tagrireki.setYotei_time(tagrireki.getSiagari_time());
				}
				
				adapter.add(tagrireki);
				list.setItemChecked(sortkey, true);

				// 荷降処理の場合、荷上日時のないイレギュラーデータはチェックを外す。
				if (nyuko_job == 1) {
					if (tagrireki.getSiagari_date().length() == 0) {
						list.setItemChecked(sortkey, false);
					}
				}
				sortkey++;
			}
		}
	}

	/** 履歴データの登録 **/
	private void TagrirekiSave() {
		// All updates run in one transaction. If any statement throws, setTransactionSuccessful is
		// skipped, endTransaction rolls back, and the exception propagates to the dialog handler.
		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();

		// トランザクションの開始
		db.beginTransaction();
		try {
			
			if( TagrirekiList != null )
			{
				// UPDATE用コンパイルステートメントの取得
				String sql = "update tb_tagrireki set henkyaku_date = ?, henkyaku_time = ? where tag_no = ? and den_no = ? and den_gyo = ?;";
				SQLiteStatement stmt = db.compileStatement(sql);
	
				// Index i is kept for tag_nos, den_nos and den_gyos, so they line up with keys and
				// keep -1 in unchecked slots.
				for(int i=0; i < keys.length;i++)
				{
					int j = keys[i];
					if( j > -1 )
					{
						Tagrireki tagrireki = TagrirekiList.get(j);
		
						// 引数のインデックスは「1」から始まることに注意
						if( input_date_fg == 1 ){
							// The date follows the same rule as PrintJob (input_date when
							// input_date_fg is 1, otherwise today), while the time is always the
							// current HHmmss.
							stmt.bindString( 1, input_date );
						} else {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
							stmt.bindString( 1, sdf.format(new Date()) );
						}
						SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");
						stmt.bindString( 2, sdf2.format(new Date()) );
						stmt.bindLong( 3, tagrireki.getTag_no());
						stmt.bindLong( 4, tagrireki.getDen_no());
						stmt.bindLong( 5, tagrireki.getDen_gyo());
		
						// SQL文の実行
						stmt.execute();
						
						tag_nos[i] = tagrireki.getTag_no();
						den_nos[i] = tagrireki.getDen_no();
						den_gyos[i] = tagrireki.getDen_gyo();
					}
				}
			}
			// トランザクションの成功
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Writes the delivery slip as ESC/P bytes to Path + "print.txt", replacing any earlier file.
	 * Each text line is framed by kanji mode on and off, converted through UTF8ToSJIS, and ended
	 * with 0x0a. print_ok stays false unless the whole file is written and closed.
	 */
	private void PrintJob(String Path) {

		int zei_keisan;
		
		Long Tensu				= 0l;
		Long Gokei				= 0l;
		Long Taisyo 			= 0l;
		Long Zumi_Taisyo 		= 0l;
		Long Zumi_Gokei 		= 0l;
		Long w_zei_gaku			= 0l;
		Long zumi_zei_gaku		= 0l;
		
		Long sub_tensu			= 0l;
		Long sub_gokei			= 0l;
		
		String wStr;
		StringBuilder sb = new StringBuilder(72);
		
		Shop shop;
        Calendar Cal01         = Calendar.getInstance();//現在日時を容れるｵﾌﾞｼﾞｪｸﾄ
        
		int wCnt;
		// wCnt is the width of the dash rulers: 45 characters for paper_size 1, otherwise 32,
		// matching the two header layouts.
		if( this.paper_size == 1 ){
			wCnt = 45;
		} else {
			wCnt = 32;			
		}

		String today;
		if( this.input_date_fg == 1 ){
			today = this.input_date;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			today = sdf.format(new Date());
		}
		SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");
		String jikan = sdf2.format(new Date());

		DecimalFormat decFormat = new DecimalFormat("#,###");
		KankyoDao kankyoDao1 = new KankyoDao(this);
		// zei_ritu is a percentage (the tax is divided by 100), and zei_hasuu selects the rounding
		// rule used below.
		int zei_hasuu = kankyoDao1.getZei_hasuu();
		int zei_ritu = kankyoDao1.getZei_ritu();

		ShopDao shopdao = new ShopDao(this);
		shop = shopdao.load();

		EscP P = new EscP();
		P.Path = Path; 

		FileOutputStream output = null;
		print_ok = false;
		try {
			// ファイル出力ストリーム
			output = new FileOutputStream(Path + "print.txt", false);
			
			// モード設定
			P.EscpMode( output );

			// プリンター初期化
			P.EscpInitial( output );

			// プリンターソフトリセット
			P.EscpInitial2( output );

			// 文字タイプ選択
			P.EscpMojiTbl(output);
			
			// 英数字文字ピッチ指定 １／２英字
			P.EscpAnkPitch( output, 0 );

			// 外字漢字ポジション
			P.EscpKanjiPitch( output, 0, 0 );

			// 漢字モード
			P.EscpKanjiMode(output);

			// 漢字４倍角指定
			P.Escp4TimesSet( output, 1 );

			// 強調モード
			P.EscpWide( output, 1 );

			// 項目クリア
			sb.delete( 0, sb.length());
			if( this.paper_size == 1 ){
				sb.append( "　" );
			}
			sb.append( "　　納品書" );
			P.UTF8ToSJIS( output, sb.toString());

			// 漢字４倍角指定
			P.Escp4TimesSet( output, 0 );

			// 強調モード
			P.EscpWide( output, 0 );
			
			// 漢字オフ
			P.EscpKanjiOff(output);

			output.write(0x0a);

			output.write(0x0a);

			// 漢字モード
			P.EscpKanjiMode(output);

			// 店舗名
			sb.delete( 0, sb.length());
			wStr = shop.getShop_name().trim();
			sb.append(wStr);
			P.UTF8ToSJIS( output, sb.toString());

			// 漢字オフ
			P.EscpKanjiOff(output);

			output.write(0x0a);

			// 漢字モード
			P.EscpKanjiMode(output);

			// 店舗住所
			sb.delete( 0, sb.length());
			wStr = shop.getAddr1().trim();
			sb.append(wStr);
			P.UTF8ToSJIS( output, sb.toString());

			// 漢字オフ
			P.EscpKanjiOff(output);

			output.write(0x0a);

			// 漢字モード
			P.EscpKanjiMode(output);

			// 店舗住所２
			sb.delete( 0, sb.length());
			wStr = shop.getAddr2().trim();
			sb.append(wStr);
			P.UTF8ToSJIS( output, sb.toString());

			// 漢字オフ
			P.EscpKanjiOff(output);

			output.write(0x0a);

			// 漢字モード
			P.EscpKanjiMode(output);

			// 店舗電話番号
			sb.delete( 0, sb.length());
			wStr = shop.getTel().trim();
			sb.append(wStr);
			P.UTF8ToSJIS( output, sb.toString());

			// 漢字オフ
			P.EscpKanjiOff(output);

			output.write(0x0a);

			output.write(0x0a);

			// 漢字モード
			P.EscpKanjiMode(output);

			// 顧客名
			sb.delete( 0, sb.length());
			wStr = this.client.getSimei().trim();
			wStr = wStr + "　様";
			sb.append(wStr);
			P.UTF8ToSJIS( output, sb.toString());

			// 漢字オフ
			P.EscpKanjiOff(output);

			output.write(0x0a);

			// 漢字モード
			P.EscpKanjiMode(output);

			// 日付
			sb.delete( 0, sb.length());
			// today is expected as yyyyMMdd, so the substrings are the 4-digit year, the month and
			// the day.
			wStr = today.substring( 0, 4 ) + "年" + today.substring( 4, 6 ) + "月" + today.substring( 6, 8 ) + "日";
			sb.append(wStr);
			if( today != null && !today.equals("") ){
                int iyyyy = Integer.parseInt( today.substring( 0, 4 ));
                int imm   = Integer.parseInt( today.substring( 4, 6 ));
                int idd   = Integer.parseInt( today.substring( 6, 8 ));
                // Calendar months are zero-based, hence imm - 1 before the weekday lookup.
                Cal01.set(iyyyy, imm - 1, idd);//年月日の設定
	            String Str =  DateLib.getDayOfTheWeekShort(Cal01);
	            wStr = "(" + Str + ") ";
	            sb.append(wStr);				            
			} else {
				sb.append("     ");
			}

			// 時間
			wStr = jikan.substring( 0, 2 ) + ":" + jikan.substring( 2, 4 );
			sb.append(wStr);
			P.UTF8ToSJIS( output, sb.toString());

			// 漢字オフ
			P.EscpKanjiOff(output);
			output.write(0x0a);

			sb.delete( 0, sb.length());
			sb.setLength( 0 );
			for (int i = 0; i < wCnt; i++) {
				sb.append( "-" );
			}
			P.UTF8ToSJIS( output, sb.toString());
			output.write(0x0a);


			// 漢字モード
			P.EscpKanjiMode(output);

			sb.delete( 0, sb.length());
			//項目見出し
			if( this.paper_size == 1 ){
				sb.append( "タグ    品  名                           金額" );
			} else {
				sb.append( "タグ    品  名              金額" );
			}
			P.UTF8ToSJIS( output, sb.toString());


			// 漢字オフ
			P.EscpKanjiOff(output);
			output.write(0x0a);

			sb.delete( 0, sb.length());
			sb.setLength( 0 );
			for (int i = 0; i < wCnt; i++) {
				sb.append( "-" );
			}
			P.UTF8ToSJIS( output, sb.toString());
			output.write(0x0a);

			// 納品書印字
			for(int i=0; i < keys.length;i++)
			{
				int j = keys[i];
				if( j > -1 )
				{
					Tagrireki tagrireki = TagrirekiList.get(j);

					// 明細出力
					P.EscpKanjiMode(output);

					sb.delete( 0, sb.length());
					// The tag number is zero-padded to five digits and printed from the second
					// digit with a dash after it. Example: 1234 becomes "01234", which prints as
					// "1-234".
					String zaiko =  String.format("%05d", tagrireki.getTag_no());
					zaiko = zaiko.substring( 1, 2 ) + "-" + zaiko.substring( 2 );
					// Eleven full-width spaces are appended and the result is cut to 11
					// characters. A short name is padded to the full width, and a long name is
					// truncated.
					wStr = tagrireki.getProduct_name().trim() + "　　　　　　　　　　　";
					sb.append(zaiko + " " +wStr.substring( 0, 11 ));
					P.UTF8ToSJIS( output, sb.toString());

					// 漢字オフ
					P.EscpKanjiOff(output);
					output.write(0x0a);

					// Rows with a zero amount print only their tag and name line.
					if( tagrireki.getKingaku() != 0){

						P.EscpKanjiMode(output);

						sb.delete( 0, sb.length());
						sb.append( "                  " );
						wStr = MyLib.lpad(decFormat.format(tagrireki.getKingaku() ),9," ");
						sb.append(" " + "    "  + wStr);
						P.UTF8ToSJIS( output, sb.toString());

						// 漢字オフ
						P.EscpKanjiOff(output);
						output.write(0x0a);
					}


					// Every checked row counts toward the item total, including rows with a zero
					// amount.
					Tensu++;
					Gokei += tagrireki.getKingaku();

					// 商品マスタを参照
					ProductDao productdao = new ProductDao(this);
					// Only rows whose product has zei_kbn 2 add to the taxable base used for the
					// tax line.
					Product product = productdao.load(tagrireki.getProduct_id());

					// 消費税対象金額積み上げ＝税区分が2のもの
					if (product.getZei_kbn() == 2) {
						Taisyo += tagrireki.getKingaku();
					}

					// Rows with syukin_flg 1 are already paid; they are summed separately for the
					// paid and balance lines.
					if( tagrireki.getSyukin_flg() == 1 ){

						Zumi_Gokei	+= tagrireki.getKingaku();
						if (product.getZei_kbn() == 2) {
							Zumi_Taisyo += tagrireki.getKingaku();
						}
					}
				}
			}

			// 消費税計算（外税の合計）
			switch ( zei_hasuu ) {
			case 1:
				// 四捨五入
				if ( Taisyo < 0) {
					w_zei_gaku = (Taisyo * zei_ritu - 50) / 100;
				} else if (Taisyo > 0) {
					w_zei_gaku = (Taisyo * zei_ritu + 50) / 100;
				}
				break;
			case 2:
				// 切り上げ
				if ( Taisyo < 0) {
					w_zei_gaku = (Taisyo * zei_ritu - 90) / 100;
				} else if (Taisyo > 0) {
					w_zei_gaku = (Taisyo * zei_ritu + 90) / 100;
				}
				break;
			default:
				// 切り捨て
				w_zei_gaku = (Taisyo * zei_ritu + 0) / 100;
				break;
			}

			// 入金済分の消費税計算
			switch ( zei_hasuu ) {
			case 1:
				// 四捨五入
				if ( Zumi_Taisyo < 0) {
					zumi_zei_gaku = (Zumi_Taisyo * zei_ritu - 50) / 100;
				} else if (Zumi_Taisyo > 0) {
					zumi_zei_gaku = (Zumi_Taisyo * zei_ritu + 50) / 100;
				}
				break;
			case 2:
				// 切り上げ
				if ( Zumi_Taisyo < 0) {
					zumi_zei_gaku = (Zumi_Taisyo * zei_ritu - 90) / 100;
				} else if (Zumi_Taisyo > 0) {
					zumi_zei_gaku = (Zumi_Taisyo * zei_ritu + 90) / 100;
				}
				break;
			default:
				// 切り捨て
				zumi_zei_gaku = (Zumi_Taisyo * zei_ritu + 0) / 100;
				break;
			}

			sb.delete( 0, sb.length());
			sb.setLength( 0 );
			for (int i = 0; i < wCnt; i++) {
				sb.append( "-" );
			}
			P.UTF8ToSJIS( output, sb.toString());
			output.write(0x0a);

			// 漢字モード
			P.EscpKanjiMode(output);

			// 合計点数・金額
			sb.delete( 0, sb.length());
			sb.append( "               " );
			// The count and the sum are each left off the line when they are zero.
			if( Tensu != 0 ){
				wStr = MyLib.lpad(Tensu.toString(),5," ");
				sb.append(wStr + "点");
			}
			if( Gokei != 0 ){
				wStr = MyLib.lpad(decFormat.format(Gokei),9," ");
				sb.append(" " + wStr);
			}
			P.UTF8ToSJIS( output, sb.toString());

			// 漢字オフ
			P.EscpKanjiOff(output);
			output.write(0x0a);

			// 税計算区分参照
			zei_keisan = client.getZei_keisan();

			// 外税の合計金額
			if( zei_keisan == 1 ){
				if( w_zei_gaku != 0 ){

					// 漢字モード
					P.EscpKanjiMode(output);

					sb.delete( 0, sb.length());
					sb.append( "                  " );
					wStr = MyLib.lpad(decFormat.format(w_zei_gaku),9," ");
					sb.append(" " + "外税" + wStr);
					P.UTF8ToSJIS( output, sb.toString());

					// 漢字オフ
					P.EscpKanjiOff(output);
					output.write(0x0a);
				}
			}

			// 税込の合計金額
			if( Gokei != 0 ){

				// 漢字モード
				P.EscpKanjiMode(output);

				sb.delete( 0, sb.length());
				sb.append( "                  " );
				wStr = MyLib.lpad(decFormat.format(zei_keisan == 1 ? Gokei + w_zei_gaku : Gokei ),9," ");
				sb.append(" " + "合計" + wStr);
				P.UTF8ToSJIS( output, sb.toString());

				// 漢字オフ
				P.EscpKanjiOff(output);
				output.write(0x0a);
			}

			// Both values are pre-tax sums, so the balance below does not include the tax.
			Nohin		= Gokei;
			NyukinZumi  = Zumi_Gokei;

			if (NyukinZumi != 0 ){

				// 漢字モード
				P.EscpKanjiMode(output);

				sb.delete( 0, sb.length());
				sb.append( "                " );
				// When everything is paid, the paid line leaves the amount blank and no balance
				// line follows. Example: Gokei 3000 with 1000 paid prints a paid amount of 1,000
				// and a balance of 2,000.
				if( Nohin.longValue() != NyukinZumi.longValue() ){
					wStr = MyLib.lpad(decFormat.format( NyukinZumi),9," ");
				} else {
					wStr = "         ";
				}
				sb.append(" " + "入金済" + wStr);
				P.UTF8ToSJIS( output, sb.toString());

				// 漢字オフ
				P.EscpKanjiOff(output);
				output.write(0x0a);


				if (Nohin.longValue() != NyukinZumi.longValue()) {

					// 漢字モード
					P.EscpKanjiMode(output);

					sb.delete( 0, sb.length());
					sb.append( "                  " );
					wStr = MyLib.lpad(decFormat.format( Nohin - NyukinZumi ),9," ");
					sb.append(" " + "差引" + wStr);
					P.UTF8ToSJIS( output, sb.toString());

					// 漢字オフ
					P.EscpKanjiOff(output);
					output.write(0x0a);
				}
			}

			// 漢字モード
			P.EscpKanjiMode(output);

			sb.delete( 0, sb.length());
			sb.append( "担当：" + shop.getTanto_name());
			P.UTF8ToSJIS( output, sb.toString());

			// 漢字オフ
			P.EscpKanjiOff(output);
			output.write(0x0a);

			// Three extra line feeds and a 0x0c form feed end the slip.
			output.write(0x0a);
			output.write(0x0a);
			output.write(0x0a);
			output.write(0x0c);

			// ファイルをクローズ
			output.close();
			// Set only after close succeeds, so the caller's success toast means the complete file
			// exists.
			print_ok = true;

		} catch ( Exception e) {
			// Any failure, such as a missing directory or a missing shop record, is swallowed
			// here. print_ok stays false, and the caller shows the failure toast.
			if (output != null) {
				try {
					output.close();
				} catch ( Exception e2) {
				}
			}
		}

	}
}
