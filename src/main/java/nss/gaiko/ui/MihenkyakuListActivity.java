/*
 * Shows the clothing tags of one delivery route that are still out, meaning rows whose
 * henkyaku_date sorts below '00000000', grouped under a header per client, and can print the same
 * list as an ESC/P file sent over Bluetooth. onCreate reads the route id from the Nokanri record,
 * and MinMaxDate then fills the date1/date2 range used for the window title and the printout.
 * Every onResume starts DataLoadTask, which runs list() off the UI thread and rebuilds the
 * sectioned adapter. The print button confirms first, refreshes the date range, writes print.txt
 * with PrintJob and hands that folder to PrintLib for sending.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.EscP;
import nss.gaiko.com.MyLib;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.Gara;
import nss.gaiko.db.GaraDao;
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.ui.adapter.SectionHeaderData;
import nss.gaiko.ui.adapter.SectionListAdapter;
import nss.gaiko.ui.adapter.SectionRowData;

/**
 * 未返却一覧Activity。
 */

public class MihenkyakuListActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);
		// The route comes from the Nokanri row keyed "route_id", and its start_no is used as the
		// route id, so this must run before any query that embeds route_id.
		nokanri = new NokanriDao(MihenkyakuListActivity.this).load("route_id");
		route_id = nokanri.getStart_no();
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("未返却一覧");
		listView = (ListView)findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//戻るをクリック
				finish();
			}
		});

		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 印刷
				AlertDialog.Builder ad = new AlertDialog.Builder(MihenkyakuListActivity.this);
				ad.setIcon(android.R.drawable.ic_dialog_alert);
				ad.setTitle(R.string.confirm_print);
				ad.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The range is re-queried at print time because items may have changed
						// since onCreate; both values null means no matching rows, and nothing is
						// written.
						MinMaxDate();
						if (date1 == null ||date2 == null) {
							Toast toast = Toast.makeText(MihenkyakuListActivity.this, "対象データはありません", Toast.LENGTH_SHORT);
							toast.show();
							return; 
						} 

						// PrintJob writes print.txt into this folder, and BlueToothOut is given
						// the same folder, so both paths must stay in step.
						String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
						// Runs on the UI thread inside the dialog callback, and the send below is
						// attempted even if PrintJob caught an IOException, because that method
						// does not rethrow.
						PrintJob(Path);
						//ファイル内容をBluetoothで送信
						PrintLib PrintLib1 = new PrintLib();
						PrintLib1.BlueToothOut(MihenkyakuListActivity.this, Path);
						Toast toast = Toast.makeText(MihenkyakuListActivity.this, R.string.printed, Toast.LENGTH_SHORT);
						toast.show();
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
				ad.setNegativeButton(android.R.string.cancel, null);
				ad.show();
			}
		});

		// An aggregate query always returns one row, so a route with no matching tags leaves date1
		// and date2 null and the title is left unchanged.
		MinMaxDate();
		if (date1 != null && date2 != null) {
			setTitle(date1.substring(0,4) + "年" + date1.substring(4,6)+ "月" + date1.substring(6,8)+ "日～" +
					 date2.substring(0,4) + "年" + date2.substring(4,6)+ "月" + date2.substring(6,8) + "日");
		}
	}

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private Nokanri nokanri = null;
	/**
	 * Concatenated straight into the SQL of list(), MinMaxDate() and PrintJob(); the 0 default is
	 * replaced in onCreate.
	 */
	private Long route_id = (long) 0;
	private ListView listView = null;
	/**
	 * sectionList and rowList are parallel: header i owns row list i, and both are cleared and
	 * refilled on every load.
	 */
	private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
	private List<List<SectionRowData>> rowList = new ArrayList<List<SectionRowData>>();
	private SectionListAdapter arrayAdapter = null;
	/**
	 * date1 and date2 hold the smallest and largest den_date of the matching rows as yyyyMMdd
	 * strings, or null when none match.
	 */
	private String date1;
	private String date2;

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh task each resume, since an AsyncTask instance can run only once.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<Tagrireki>> {

		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(MihenkyakuListActivity.this);
			progressDialog.setMessage(getResources().getText(
					R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<Tagrireki> doInBackground(Object... params) {
			// Runs on a worker thread; list() opens and closes its own database handle.
			return list();
		}

		@Override
		protected void onPostExecute(List<Tagrireki> result) {
			List<SectionRowData> sectionDatalist01 = null;
			// Starting at -1 makes the first row always differ and open a section, so
			// sectionDatalist01 is non-null before the first add.
			Long O_Client_id = (long)-1;

			progressDialog.dismiss();

			sectionList.clear();
			rowList.clear();

			for (Tagrireki tagrireki : result) {
				Long Client_id = tagrireki.getClient_id();
				String left_up = "";
				String right_up = "";
				String left_down = "";
				String right_down = "";
				
				// A new header starts whenever client_id differs from the previous row; rows of
				// one client are grouped only as far as the ORDER BY in list() keeps them
				// adjacent.
				if (O_Client_id.longValue() != Client_id.longValue()) {
					//＜＜取引先が変わるとき＞＞
					left_up = tagrireki.getClient_name();
					right_up = "(" + tagrireki.getClient_id().toString() + ")";
					sectionList.add(new SectionHeaderData(left_up, right_up, left_down, right_down));
					sectionDatalist01 = new ArrayList<SectionRowData>();
					rowList.add(sectionDatalist01);
					O_Client_id = Client_id;
				}
				
				String tag_no = "";
				String product = "";
				String iro = "";
				IroDao irodao = new IroDao(MihenkyakuListActivity.this);
				Iro iroObj = irodao.load(tagrireki.getIro_id());
				// Tag number 0 leaves the number, product and color blank; the color name is added
				// only when a product name exists.
				if (tagrireki.getTag_no() != 0) {
					tag_no = String.format("%05d", tagrireki.getTag_no());
						// The tag is zero-padded to five digits and the first digit dropped, e.g.
						// 12345 gives "12345" and then "2-345", and 1234 gives "01234" and then
						// "1-234".
						tag_no = tag_no.substring(1,2) + "-" + tag_no.substring(2);
					if (tagrireki.getProduct_name() != null) {
						product = tagrireki.getProduct_name();
						iro = iroObj.getIro_name();
					}
				}

				left_up = product + iro;

				right_up = "";
				// den_date is read as yyyyMMdd and shown as yyyy/MM/dd followed by 預.
				left_down = tagrireki.getDen_date().substring(0,4) + "/" + tagrireki.getDen_date().substring(4,6) + "/" + tagrireki.getDen_date().substring(6,8) + "預";
				// The return date is shown as MM/dd with 返 only when henkyaku_date is non-empty.
				if (!tagrireki.getHenkyaku_date().equals("")){
					right_down = tagrireki.getHenkyaku_date().substring(4,6) + "/" + tagrireki.getHenkyaku_date().substring(6,8) + "返";
				} else {
					right_down = "";
				}

				sectionDatalist01.add(new SectionRowData(tag_no, left_up, right_up, left_down, right_down));

			}
			//以上、ヘッダを含むListを作成。
			arrayAdapter = new SectionListAdapter(MihenkyakuListActivity.this, sectionList ,rowList);
			// A new adapter is built each time instead of notifying the old one, so it always
			// wraps the refilled lists.
			listView.setAdapter(arrayAdapter);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Reads every matching row into memory in route order (route_jun), then by den_no, den_gyo and
	 * tag_no.
	 */
	public List<Tagrireki> list()  {
	    DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
	    SQLiteDatabase db = helper.getReadableDatabase();
	    // tag.* is followed by cli.simei, so the client name lands right after the last
	    // tb_tagrireki column, which getTagrireki1 reads as column 24.
	    String sql = "select tag.*, cli.simei from tb_tagrireki tag, tb_client cli, tb_route rou" +
				" where tag.client_id = cli.client_id" +
				"   and rou.client_id = cli.client_id" + 
				"   and rou.route_id = " + route_id +
				"   and tag.henkyaku_date < '00000000'" + 
				" order by rou.route_jun, den_no, den_gyo, tag_no"; 
	    try {
			Cursor cursor = db.rawQuery(sql, null);
			List<Tagrireki> TagrirekiList = new ArrayList<Tagrireki>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TagrirekiList.add(getTagrireki1(cursor));
				cursor.moveToNext();
			}
			return TagrirekiList;
		} finally {
			// Only the database is closed here; the cursor is left to be released along with it.
			db.close();
		}
	}
	
	//タグ履歴の取り出し
	private Tagrireki getTagrireki1(Cursor cursor) {
		// Columns are read by position, not name, so this mapping holds only while tb_tagrireki
		// keeps this column order with exactly 24 columns before simei.
		Tagrireki tagrireki = new Tagrireki();
		tagrireki.setTag_no(cursor.getLong(0));
		tagrireki.setDen_no(cursor.getLong(1));
		tagrireki.setDen_gyo(cursor.getLong(2));
		tagrireki.setDen_date(cursor.getString(3));
		tagrireki.setDen_time(cursor.getString(4));
		tagrireki.setClient_id(cursor.getLong(5));
		tagrireki.setProduct_id(cursor.getLong(6));
		tagrireki.setIro_id(cursor.getLong(7));
		tagrireki.setGara_id(cursor.getLong(8));
		tagrireki.setProduct_name(cursor.getString(9));
		tagrireki.setHokan_id(cursor.getLong(10));
		tagrireki.setArai_id(cursor.getLong(11));
		tagrireki.setSikyu(cursor.getInt(12));
		tagrireki.setKizu(cursor.getInt(13));
		tagrireki.setSimi(cursor.getInt(14));
		tagrireki.setBotan(cursor.getInt(15));
		tagrireki.setYotei_date(cursor.getString(16));
		tagrireki.setYotei_time(cursor.getString(17));
		tagrireki.setSiagari_date(cursor.getString(18));
		tagrireki.setSiagari_time(cursor.getString(19));
		tagrireki.setHenkyaku_date(cursor.getString(20));
		tagrireki.setHenkyaku_time(cursor.getString(21));
		tagrireki.setKingaku(cursor.getLong(22));
		tagrireki.setSyukin_flg(cursor.getInt(23));
		tagrireki.setClient_name(cursor.getString(24));
		return tagrireki;
	}
	
	
	/**
	 * Resets both dates to null first so an earlier result never survives a query that finds
	 * nothing.
	 */
	private void MinMaxDate() {
	    DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
	    SQLiteDatabase db = helper.getReadableDatabase();
	    date1 = null;
	    date2 = null;
	    try {
			// Uses the same joins and filter as list() without ORDER BY, so the range covers
			// exactly the rows that list() and PrintJob show.
			String sql = "select min(den_date), max(den_date) from tb_tagrireki tag, tb_client cli, tb_route rou" +
					" where tag.client_id = cli.client_id" +
					"   and rou.client_id = cli.client_id" + 
					"   and rou.route_id = " + route_id +
					"   and tag.henkyaku_date < '00000000'"; 
			Cursor cursor = db.rawQuery(sql, null);
			// min and max form a single row; the loop body returns after reading it, and the
			// finally block still closes the database.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				date1 = cursor.getString(0);
				date2 = cursor.getString(1);
				return;
			}
		} finally {
			db.close();
		}
	}


	/**
	 * Writes the list as a raw ESC/P byte stream to Path + "print.txt", overwriting any earlier
	 * file, and needs date1 to be non-null, which the print button checks first.
	 */
	public void PrintJob(String Path ) {

		Long Tensu = (long)0;
		Long O_Client_id = (long)-1;
		// Groups thousands for the item count, e.g. 1234 gives "1,234".
		DecimalFormat formatter = new DecimalFormat("#,###");
		ShopDao dao = new ShopDao(MihenkyakuListActivity.this);
		Shop shop = dao.load();
		EscP P= new EscP();
		P.Path = Path;
		FileOutputStream outPrint = null;
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select tag.*, cli.simei from tb_tagrireki tag, tb_client cli, tb_route rou" +
				" where tag.client_id = cli.client_id" +
				"   and rou.client_id = cli.client_id" + 
				"   and rou.route_id = " + route_id +
				"   and tag.henkyaku_date < '00000000'" +
				" order by rou.route_jun, den_no, den_gyo, tag_no"; 
		try {
			// One builder is reused for every text chunk and cleared with setLength(0) before each
			// use.
			StringBuilder sb = new StringBuilder(72);
			try {
				// The inner try closes the stream and the outer one closes the database, so both
				// are released even when a write fails.
				outPrint = new FileOutputStream(Path + "print.txt", false);

				//********************************
				//基本的なEscP設定
				//********************************
				P.EscpInitial(outPrint);//テーブル用パイッチ対応
				P.EscpInitial2(outPrint);
				P.EscpMojiTbl(outPrint);//入力パラメータのntbl番号の文字テーブルを選択
				P.EscpAnkPitch(outPrint, 0);//標準ピッチ
				P.EscpKanjiPitch(outPrint, 0, 0);//標準ピッチ（全角の文字幅を半角の2倍にする）
				P.EscpKanjiMode(outPrint);//漢字出力モード(標準16*16)
				// The title is printed in four-times and wide mode, and both are switched off
				// before the date line.
				P.Escp4TimesSet(outPrint,1);//4倍モード
				P.EscpWide(outPrint,1);
				
				//********************************
				//タイトル出力
				//********************************
				sb.setLength(0);
				sb.append("　未返却一覧表");
				P.UTF8ToSJIS(outPrint, sb.toString());

				//X2解除
				P.Escp4TimesSet(outPrint,0);//4倍モード解除
				P.EscpWide(outPrint,0);//横2倍文字モード解除
				P.EscpKanjiOff(outPrint);//漢字出力モード解除
				
				//改行
				outPrint.write(10);
				outPrint.write(10);

				//********************************
				//頭の各種日付出力
				//********************************
				P.EscpFont(outPrint, 0);
				sb.setLength(0);
				// Only the earliest den_date is printed as the list date; date2 is not used here.
				sb.append(date1.substring(0,4) + "年" + date1.substring(4,6)+ "月" + date1.substring(6,8)+ "日");
				sb.append("  担当：" + shop.getTanto_name().trim());
				P.EscpKanjiMode(outPrint);//漢字出力モード(標準16*16)

				P.UTF8ToSJIS(outPrint, sb.toString());
				P.EscpKanjiOff(outPrint);//漢字出力モード解除
				outPrint.write(10);

				//********************************
				//ループ処理
				//********************************
				sb.setLength(0);
				sb.append("--------------------------------");
				P.UTF8ToSJIS(outPrint, sb.toString());
				outPrint.write(10);

				Cursor cursor = db.rawQuery(sql, null);
				Tagrireki tagrireki = new Tagrireki();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					tagrireki = getTagrireki1(cursor);

					//商品名・色・ガラ
					//商品名表示内容設定処理
					String Str = tagrireki.getProduct_name() == null ? "" : tagrireki.getProduct_name().trim();
					IroDao irodao = new IroDao(MihenkyakuListActivity.this);
					Iro iro = irodao.load(tagrireki.getIro_id());
					GaraDao garadao = new GaraDao(MihenkyakuListActivity.this);
					Gara gara = garadao.load(tagrireki.getGara_id());

					// Assumes IroDao and GaraDao return an object with a non-null name for every
					// id found in the rows.
					if (!iro.getIro_name().trim().equals("")) { Str += "・" + iro.getIro_name(); }
					if (!gara.getGara_name().trim().equals("")) { Str += "・" + gara.getGara_name(); }
					// Stored back into the record so the detail line below reads the combined
					// name.
					tagrireki.setProduct_name(Str);
					//商品名表示内容設定処理・このへんまで
					
					Long Client_id = tagrireki.getClient_id();

					// Prints a client header line "(id)name" when the client changes, using the
					// same positioning bytes as the detail rows; the name comes from ClientDao
					// instead of the joined simei column.
					if (O_Client_id.longValue() != Client_id.longValue()) {
						//＜＜取引先が変わるとき＞＞
					    P.EscpHoriPos(outPrint);//X位置設定
						outPrint.write(26);
					    outPrint.write(0);//X軸の絶対位置アドレス　＜＜それぞれを足し合わせたものが絶対位置 0～255の間
					    sb.setLength(0);
						sb.append("("  + tagrireki.getClient_id().toString() +")");
						ClientDao clientdao = new ClientDao(MihenkyakuListActivity.this);
						sb.append(clientdao.load(tagrireki.getClient_id()).getSimei().trim());
						P.EscpKanjiMode(outPrint);//漢字出力モード(標準16*16)
						P.UTF8ToSJIS(outPrint, sb.toString());
						P.EscpKanjiOff(outPrint);//漢字出力モード解除
						outPrint.write(10);
						O_Client_id = Client_id;
					}

					//各データ表示
				    P.EscpHoriPos(outPrint);//X位置設定
					outPrint.write(26);
				    outPrint.write(0);//X軸の絶対位置アドレス　＜＜それぞれを足し合わせたものが絶対位置 0～255の間
				    sb.setLength(0);

					// Same five-digit padding and first-digit drop as the screen list; tag 0
					// prints five spaces so the columns stay aligned.
					String no = String.format("%05d", tagrireki.getTag_no());
					if (tagrireki.getTag_no() != 0) {
						//タグ番号が0以外の時、枝番付きの番号を表示
						sb.append(no.substring(1,2) + "-" + no.substring(2));
					} else {
						//登録番号がない場合
						sb.append("     ");
					}
					P.UTF8ToSJIS(outPrint, sb.toString());


					sb.setLength(0);
					// Only the product text is sent in kanji mode; the number and date around it
					// go out in the normal mode.
					Str = tagrireki.getProduct_name().trim();
					sb.append(" " + Str);
					P.EscpKanjiMode(outPrint);//漢字出力モード(標準16*16)
					P.UTF8ToSJIS(outPrint, sb.toString());
					P.EscpKanjiOff(outPrint);//漢字出力モード解除

					//預日
					sb.setLength(0);
					// The receipt date prints as MM/dd after a tab byte (9).
					sb.append(tagrireki.getDen_date().substring(4,6)+ "/" + tagrireki.getDen_date().substring(6,8));

					outPrint.write(9);//タブ
					P.UTF8ToSJIS(outPrint, sb.toString());

					//改行
					outPrint.write(10);

					// Counts every printed row, tagged or not, for the total line.
					Tensu = Tensu + 1;

					cursor.moveToNext();
				}
				
				sb.setLength(0);
				sb.append("--------------------------------");
				P.UTF8ToSJIS(outPrint, sb.toString());
				outPrint.write(10);

				//合計
			    P.EscpHoriPos(outPrint);//X位置設定
				outPrint.write(16);
			    outPrint.write(0);//X軸の絶対位置アドレス　＜＜それぞれを足し合わせたものが絶対位置 0～255の間
				sb.setLength(0);
				// The count, formatted with thousands separators, is padded by MyLib.lpad to width
				// 8 before 点 is appended.
				String Str = MyLib.lpad(formatter.format(Tensu).toString(), 8, " ");
				sb.append("合計  " + Str + "点");
				outPrint.write(9);//タブ
				P.EscpKanjiMode(outPrint);//漢字出力モード(標準16*16)
				P.UTF8ToSJIS(outPrint, sb.toString());
				P.EscpKanjiOff(outPrint);//漢字出力モード解除
				outPrint.write(10);
				outPrint.write(10);
				outPrint.write(10);
				outPrint.write(10);
				// Five line feeds (10) advance the paper before the form feed (0x0C) ejects the
				// page.
				outPrint.write(10);

				//用紙排出
				outPrint.write(0x0C);

				//ESCPモードに戻す
				P.EscpMode(outPrint);

				// Flushed before the finally block closes the file, so the whole stream is on disk
				// before BlueToothOut reads it.
				outPrint.flush();


			} catch (IOException e) {
				// The error is only printed, and a partly written print.txt may be left in place.
				e.printStackTrace();
			} finally {
				try {
					if (outPrint != null) outPrint.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    } finally {
			// Closes the database opened for the detail query; the cursor from rawQuery is not
			// closed separately.
			db.close();
		}
	}

}
