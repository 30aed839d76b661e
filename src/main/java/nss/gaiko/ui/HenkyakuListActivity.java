/*
 * Shows and prints tag-history rows that have a return date after '00000000', grouped under each
 * client, optionally limited to one route. onCreate reads the route id and route-use flag and
 * calls MinMaxDate, which sets the shared date1/date2 range used for the title. Each onResume
 * starts DataLoadTask, which runs list() off the UI thread and turns the rows into per-client
 * sections for SectionListAdapter. The print button confirms, calls MinMaxDate again, has PrintJob
 * write print.txt into the CleanData directory, then passes that directory to
 * PrintLib.BlueToothOut and finishes.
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
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.ui.adapter.SectionHeaderData;
import nss.gaiko.ui.adapter.SectionListAdapter;
import nss.gaiko.ui.adapter.SectionRowData;

public class HenkyakuListActivity extends Activity implements AdapterView.OnItemClickListener {

	private TextView titleView = null;

	private Button ButtonRevert = null;
	private Button ButtonPrint = null;

	/**
	 * Settings row loaded under the key "route_id"; its start number is used as the route id, so
	 * load must return a non-null row or onCreate fails.
	 */
	private Nokanri nokanri = null;
	private Long route_id = 0L;
	/**
	 * 0 means no route filter, so queries join only tb_tagrireki and tb_client; any other value
	 * adds a tb_route join limited to route_id and sorts by route_jun first.
	 */
	private int route_use = 1;

	//ListView
	private ListView listView = null;
	//セクションリストのアダプタ
	private SectionListAdapter arrayAdapter = null; 

	//セクションデータを格納するリスト
	//複数のセクションを持つ場合、末尾に追加していく
	private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
	//行データを格納するリスト
	//セクション分リストが必要なので、要素をリストとする2次元仕様のリストにしています
	//1次元目：セクション
	//2次元目：セクション内の各々の行
	private List<List<SectionRowData>> rowList = new ArrayList<List<SectionRowData>>();

	/**
	 * Lowest and highest den_date of the matching rows, sliced at 0-4, 4-6 and 6-8 as year, month
	 * and day; MinMaxDate leaves both null when no row matches, because SQL MIN/MAX over no rows
	 * gives NULL.
	 */
	private String date1,date2;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);
		//ルートIDを求める
		NokanriDao nokanridao = new NokanriDao(this);
		nokanri = nokanridao.load("route_id");
		route_id = nokanri.getStart_no();
		//ルート使用を求める
		KankyoDao kankyodao = new KankyoDao(this);
		route_use = kankyodao.getRoue_use();

		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("返却済一覧");

		listView = (ListView)findViewById(R.id.list);
		//表示行のクリックイベントをセット
		listView.setOnItemClickListener(this);

		ButtonRevert = (Button)findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ButtonPrint = (Button)findViewById(R.id.print);
		ButtonPrint.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(HenkyakuListActivity.this); 
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_print);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Recomputed here so the empty check uses the data as it is at print time;
						// PrintJob slices date1 for its header and would fail on null.
						MinMaxDate();
						
						if (date1==null || date2==null) {
							Toast toast = Toast.makeText(HenkyakuListActivity.this, "対象データはありません", Toast.LENGTH_SHORT);
							toast.show();							
						}else{
							//印刷データを作成してプリンタに出力
							String Path = Environment.getExternalStorageDirectory().getPath()+"/CleanData/";
							PrintJob(Path);
							PrintLib pl = new PrintLib();
							pl.BlueToothOut(HenkyakuListActivity.this, Path);
							Toast toast = Toast.makeText(HenkyakuListActivity.this, R.string.printed, Toast.LENGTH_SHORT);
							toast.show();
							setResult(RESULT_OK);
							finish();
						}
					}
				});
				
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		MinMaxDate();
		// Title is set only when rows exist; otherwise the layout title alone remains.
		if (date1!=null && date2!=null)
			setTitle(date1.substring(0,4)+"年"+date1.substring(4,6)+"月"+date1.substring(6,8)+"日～"+date2.substring(0,4)+"年"+date2.substring(4,6)+"月"+date2.substring(6,8)+"日");

	}

	/**
	 * Row taps are registered but the handler does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first display after onCreate, so the list is rebuilt
		// each time the screen returns.
		super.onResume();

		//一覧データーロード(別スレッドで)
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/**
	 * Opens its own readable database, collects every matching row through getTagrireki1, and
	 * closes the database in finally even if the query throws; DataLoadTask calls it on a
	 * background thread.
	 */
	public List<Tagrireki> list() {     
		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql;
		if (route_use == 0) {
			sql = "select tag.*, cli.simei from tb_tagrireki tag, tb_client cli";
			sql+= " where tag.client_id = cli.client_id";
			sql+= "   and tag.henkyaku_date > '00000000'";
			sql+= " order by den_no, den_gyo, tag_no";
		} else {
			sql = "select tag.*, cli.simei from tb_tagrireki tag, tb_client cli, tb_route rou";
			sql+= " where tag.client_id = cli.client_id";
			sql+= "   and rou.client_id = cli.client_id";
			// route_id is appended as a number straight into the SQL text.
			sql+= "   and rou.route_id = "+route_id;	
			sql+= "   and tag.henkyaku_date > '00000000'";
			sql+= " order by rou.route_jun, den_no, den_gyo, tag_no";
		}
		try {
			Cursor c = db.rawQuery(sql, null);
			List<Tagrireki> TagrirekiList = new ArrayList<Tagrireki>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				TagrirekiList.add(getTagrireki1(c));       
				c.moveToNext();
			}
			return TagrirekiList;
		} finally {
			db.close();
		}
	}

	/**
	 * Maps columns by position: tag.* must supply exactly 24 columns in this order so cli.simei
	 * lands at index 24; adding or reordering tb_tagrireki columns shifts every later field.
	 */
	private Tagrireki getTagrireki1(Cursor c) {  
		Tagrireki tagrireki = new Tagrireki();
		tagrireki.setTag_no(c.getLong(0));
		tagrireki.setDen_no(c.getLong(1));
		tagrireki.setDen_gyo(c.getLong(2));
		tagrireki.setDen_date(c.getString(3));
		tagrireki.setDen_time(c.getString(4));
		tagrireki.setClient_id(c.getLong(5));
		tagrireki.setProduct_id(c.getLong(6));
		tagrireki.setIro_id(c.getLong(7));
		tagrireki.setGara_id(c.getLong(8));
		tagrireki.setProduct_name(c.getString(9));
		tagrireki.setHokan_id(c.getLong(10));
		tagrireki.setArai_id(c.getLong(11));
		tagrireki.setSikyu(c.getInt(12));
		tagrireki.setKizu(c.getInt(13));
		tagrireki.setSimi(c.getInt(14));
		tagrireki.setBotan(c.getInt(15));
		tagrireki.setYotei_date(c.getString(16));
		tagrireki.setYotei_time(c.getString(17));
		tagrireki.setSiagari_date(c.getString(18));
		tagrireki.setSiagari_time(c.getString(19));
		tagrireki.setHenkyaku_date(c.getString(20));
		tagrireki.setHenkyaku_time(c.getString(21));
		tagrireki.setKingaku(c.getLong(22));
		tagrireki.setSyukin_flg(c.getInt(23));
		tagrireki.setClient_name(c.getString(24));
		return tagrireki;
	}

	/**
	 * Runs the same filter as list() but only reads MIN and MAX of den_date, resetting date1/date2
	 * to null first so a failed or empty query never leaves an old range.
	 */
	private void MinMaxDate() {
		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		date1 = null;
		date2 = null;
		try {
			String sql;
			if (route_use == 0) {
				sql = "select min(den_date), max(den_date) from tb_tagrireki tag, tb_client cli";
				sql+= " where tag.client_id = cli.client_id";
				sql+= "   and tag.henkyaku_date > '00000000'";
			} else {
				sql = "select min(den_date), max(den_date) from tb_tagrireki tag, tb_client cli, tb_route rou";
				sql+= " where tag.client_id = cli.client_id";
				sql+= "   and rou.client_id = cli.client_id";
				sql+= "   and rou.route_id = "+route_id;
				sql+= "   and tag.henkyaku_date > '00000000'";
			}
			Cursor c = db.rawQuery(sql, null);
			// An aggregate query yields a single row, so the loop reads it once and breaks.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				date1 = c.getString(0);
				date2 = c.getString(1);
				break;
			}
		} finally {
			db.close();
		}       
	}

	/**
	 * Writes the printout to Path + "print.txt": printer setup and a double-size title, a date and
	 * staff line, one block per row grouped by client, then a total count and a form feed. It
	 * needs date1 to be non-null and the shop row to exist.
	 */
	public void PrintJob(String Path) {
		// -1 acts as a sentinel so the first row always prints a client header; Tensu counts the
		// item lines printed for the footer.
		Long   O_Client_id = -1L;
		Long   Tensu = 0L;
		DecimalFormat formatter = new DecimalFormat("#,###");
		//shop
		ShopDao dao = new ShopDao(this);
		Shop shop = dao.load();
		EscP P = new EscP();
		P.Path = Path;
		FileOutputStream out = null;
		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql;
		if (route_use == 0) {
			sql = "select tag.*, cli.simei from tb_tagrireki tag, tb_client cli";
			sql+= " where tag.client_id = cli.client_id";
			sql+= "   and tag.henkyaku_date > '00000000'";
			sql+= " order by den_no, den_gyo, tag_no";
		} else {
			sql = "select tag.*, cli.simei from tb_tagrireki tag, tb_client cli, tb_route rou";
			sql+= " where tag.client_id = cli.client_id";
			sql+= "   and rou.client_id = cli.client_id";
			sql+= "   and rou.route_id = "+route_id;
			sql+= "   and tag.henkyaku_date > '00000000'";
			sql+= " order by rou.route_jun, den_no, den_gyo, tag_no";
		}    	
        try {
			StringBuilder sb = new StringBuilder(72);
			// false truncates any earlier print.txt instead of appending.
			out = new FileOutputStream(Path+"print.txt",false);
			P.EscpInitial(out);
			P.EscpInitial2(out);
			P.EscpMojiTbl(out);
			P.EscpAnkPitch(out, 0);	
			P.EscpKanjiPitch(out, 0, 0);
			P.EscpKanjiMode(out);
			P.Escp4TimesSet(out, 1);
			P.EscpWide(out, 1);
			sb.setLength(0);
			sb.append("　返却済一覧表");
            P.UTF8ToSJIS(out, sb.toString());
			P.Escp4TimesSet(out, 0);
			P.EscpWide(out, 0);
			P.EscpKanjiOff(out);
			out.write(0x0A);
			out.write(0x0A);
			P.EscpFont(out, 0);
			sb.setLength(0);
			// Header shows only the start date of the range (date1), not the end date.
			sb.append(date1.substring(0,4)+"年"+date1.substring(4,6)+"月"+date1.substring(6,8)+"日");
            sb.append("  担当：" + shop.getTanto_name().trim());
			P.EscpKanjiMode(out);  
            P.UTF8ToSJIS(out, sb.toString());
			P.EscpKanjiOff(out); 
            out.write(0x0A);
			sb.setLength(0);
			sb.append("--------------------------------");
            P.UTF8ToSJIS(out, sb.toString());
            out.write(0x0A);
            //--- ﾃﾞｰﾀ印刷
			Cursor c = db.rawQuery(sql, null);
			Tagrireki tagrireki = new Tagrireki();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				tagrireki = getTagrireki1(c);
				String Str = tagrireki.getProduct_name().trim();
				IroDao irodao = new IroDao(this);
				Iro iro= irodao.load(tagrireki.getIro_id());
				GaraDao garadao = new GaraDao(this);
				Gara gara = garadao.load(tagrireki.getGara_id());
				// Colour and pattern names are appended after "・" only when they are not blank;
				// both DAO loads must return objects for every id, including 0.
				if (!iro.getIro_name().trim().equals("")) {
					Str += "・"+iro.getIro_name();
				}
				if (!gara.getGara_name().trim().equals("")) {
					Str += "・"+gara.getGara_name();
				}
				tagrireki.setProduct_name(Str);
				Long Client_id = tagrireki.getClient_id();
				// A header is written whenever the client differs from the previous row. Without a
				// route, rows sort by den_no rather than client, so one client's rows that are not
				// adjacent get repeated headers.
				if (O_Client_id.longValue() != Client_id.longValue()) {
					P.EscpHoriPos(out);
					out.write(0x1A); 
					out.write(0x00); 
					sb.setLength(0);
					sb.append("("+tagrireki.getClient_id().toString()+")");
					ClientDao clientdao = new ClientDao(this);
					sb.append(clientdao.load(tagrireki.getClient_id()).getSimei().trim());
					P.EscpKanjiMode(out);   
		            P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out); 
		            out.write(0x0A);
					O_Client_id = Client_id;
				}
				P.EscpHoriPos(out);
				out.write(0x1A); 
				out.write(0x00); 
				sb.setLength(0);
				//タグライン
				String tag_no = String.format("%05d", tagrireki.getTag_no());
				if (tagrireki.getTag_no() !=0) {
					sb.append(tag_no.substring(1,2)+"-"+tag_no.substring(2));
				} else {
					sb.append("     ");
				}
	            P.UTF8ToSJIS(out, sb.toString());
	            //商品ライン
				sb.setLength(0);
				Str = tagrireki.getProduct_name().trim();
	            sb.append(" "+Str);
				P.EscpKanjiMode(out); 
	            P.UTF8ToSJIS(out, sb.toString());
				P.EscpKanjiOff(out); 
				//日付ライン
				sb.setLength(0);
				// Only month/day of the receive date is printed, after a tab (0x09).
				sb.append(tagrireki.getDen_date().substring(4,6)+"/"+tagrireki.getDen_date().substring(6,8));
				out.write(0x09); 
	            P.UTF8ToSJIS(out, sb.toString());
		        out.write(0x0A);
				Tensu = Tensu + 1;
				c.moveToNext();
			}
			sb.setLength(0);
			sb.append("--------------------------------");
            P.UTF8ToSJIS(out, sb.toString());
            out.write(0x0A);
            //--- フッター印刷
			P.EscpHoriPos(out);
			out.write(0x10); 
			out.write(0x00); 
			sb.setLength(0);
			// Groups digits with commas, e.g. 1234 becomes "1,234", before MyLib.lpad brings it to
			// width 8.
			String Str = MyLib.lpad(formatter.format(Tensu).toString(), 8, " ");
			sb.append("合計  "+Str+"点") ;
			out.write(0x09); 
			P.EscpKanjiMode(out);   
            P.UTF8ToSJIS(out, sb.toString());
			P.EscpKanjiOff(out); 
			out.write(0x0A);
			out.write(0x0A);
			out.write(0x0A);
			out.write(0x0A);
	        out.write(0x0A);
			// Blank lines, then a form feed (0x0C), then EscpMode to finish the job.
			out.write(0x0C);
			P.EscpMode(out);	 
			out.flush(); 
        } catch(IOException e) {
            //エラー時の処理
            e.printStackTrace();
        } finally {
            //例外発生時もクローズされるようにする
            try {
                if (out != null)
                    out.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        // Closed after the file stream, outside the try, so an IOException above still reaches
        // this line.
        db.close();
	}

	//一覧データーロード(別スレッドで)
	public class DataLoadTask extends AsyncTask<Object, Integer, List<Tagrireki>> {
		//処理ダイアログ
		private ProgressDialog progressDialog = null;
		@Override
		protected void onPreExecute() {
			// Created and shown on the UI thread before doInBackground starts; onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(HenkyakuListActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading)); //メッセージを設定
			progressDialog.setIndeterminate(true); 
			progressDialog.show(); 
		}
		@Override
		protected List<Tagrireki> doInBackground(Object... params) {
			return list();
		}
		@Override
		protected void onPostExecute(List<Tagrireki> result) {
			SectionRowData row = null;
			SectionHeaderData secData= null;
			List<SectionRowData> sectionDatalist01=null;
			Long O_Client_id = -1L;
			// Clearing both lists first keeps repeated onResume loads from stacking duplicate
			// sections.
			progressDialog.dismiss(); 
			//セクション、表示行データを全削除
			sectionList.clear();
			rowList.clear();
			for(Tagrireki tag : result){
				Long Client_id = tag.getClient_id();
				// Opens a new section each time the client changes, adding a header to sectionList
				// and an empty row list to rowList at the same index, so the two lists stay
				// parallel for SectionListAdapter. Rows of one client that are not adjacent form
				// separate sections.
				if (O_Client_id.longValue() != Client_id.longValue()) {
					String left_up = tag.getClient_name();
					String right_up = "("+tag.getClient_id().toString()+")";
					String left_down = "";
					String right_down = "";
					//セクションを追加
					secData = new SectionHeaderData(left_up,right_up,left_down,right_down);
					sectionList.add(secData);          
					sectionDatalist01 = new ArrayList<SectionRowData>();
					//表示する行を追加
					rowList.add(sectionDatalist01);
					O_Client_id = Client_id;
				}
				IroDao irodao = new IroDao(HenkyakuListActivity.this);
				Iro iro= irodao.load(tag.getIro_id());
				String tag_no = "";
				String tekiyo = "";
				// For tag 0 the row keeps an empty tag and description. Otherwise the tag is
				// formatted as in PrintJob, and the description joins product and colour names
				// with no separator.
				if (tag.getTag_no() !=0) {
					tag_no = String.format("%05d", tag.getTag_no());
					tag_no = tag_no.substring(1,2)+"-"+tag_no.substring(2);		
					if (tag.getProduct_name() != null)
						tekiyo = tag.getProduct_name()+iro.getIro_name();
				}
				//行を追加
				String left_up = tekiyo;
				String right_up = "";
				// Receive date shown as year/month/day followed by 預; the return date below shows
				// only month/day followed by 返, or nothing when the field is empty.
				String left_down = tag.getDen_date().substring(0,4)+"/"+tag.getDen_date().substring(4,6)+"/"+tag.getDen_date().substring(6,8)+"預";
				String right_down;
				if (tag.getHenkyaku_date().equals("")) {
					right_down = "";
				}else{
					right_down = tag.getHenkyaku_date().substring(4,6)+"/"+tag.getHenkyaku_date().substring(6,8)+"返";
				}
				row = new SectionRowData(tag_no,left_up,right_up,left_down,right_down);
				sectionDatalist01.add(row);
			}
			arrayAdapter = new SectionListAdapter(HenkyakuListActivity.this, sectionList, rowList);
			listView.setAdapter(arrayAdapter);
		}
	}
}
