/*
 * Shows the deposit slips that are not deleted and have denpyo_kbn 0 as a list with sections, one
 * header per slip and its detail rows beneath it, and prints the same slips as an ESC/P report.
 * onCreate reads settings, the slip-number bounds and the date bounds into fields. The options
 * menu lets the user narrow den_no1..den_no2 through DialogTenkey, and onActivityResult checks
 * each value against the bounds. Each onResume runs DataLoadTask, which queries headers in that
 * range off the UI thread and rebuilds the adapter. The print button has PrintJob write print.txt
 * for the same range, hands the directory to PrintLib.BlueToothOut, then closes the screen.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.Gara;
import nss.gaiko.db.GaraDao;
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.ui.adapter.SectionHeaderData;
import nss.gaiko.ui.adapter.SectionListAdapter;
import nss.gaiko.ui.adapter.SectionRowData;
import nss.gaiko.ui.dialog.DialogTenkey;

/**
 * Registers itself as the list's item listener, but onItemClick has an empty body, so taps on rows
 * do nothing.
 */
public class AzukariListActivity extends Activity implements OnItemClickListener {

	private TextView titleView = null;
	
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;

	private ListView listView = null;
	
	/**
	 * Earliest and latest den_date over all headers that are not deleted, filled by MinMaxDate.
	 * Both stay null when there are no such headers, and that disables printing. The code reads
	 * them by position as year (0-4), month (4-6) and day (6-8), so each needs at least 8
	 * characters.
	 */
	private String date1,date2;
	
	/**
	 * Bounds of den_no over headers that are not deleted. They are used to check tenkey input and
	 * are shown in the tenkey title.
	 */
	private Long min_den_no = 0L;
	private Long max_den_no = 0L;
	/**
	 * Current slip-number range, inclusive at both ends, read by DataLoadTask, list and PrintJob.
	 * It starts as the full min..max range.
	 */
	private Long den_no1 = 0L;
	private Long den_no2 = 0L;
	
	/**
	 * A value of 1 selects the wider layout (45-character rule lines and extra padding). Any other
	 * value gives 32-character lines.
	 */
	private int paper_size = 0;

	/**
	 * Highest tag number before numbering wraps round. onCreate replaces the default with the
	 * stored setting, and getAzuDtal1 copies it into every row it builds.
	 */
	private Long max_tag_no = 9999L;
	

	/**
	 * Parallel lists: sectionList entry i is the header for the rows in rowList entry i.
	 * DataLoadTask clears and refills both together.
	 */
	private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
	private List<List<SectionRowData>> rowList = new ArrayList<List<SectionRowData>>();
	/**
	 * Stays null until the first DataLoadTask finishes and assigns a new adapter.
	 */
	private SectionListAdapter arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("預り一覧");

		listView= (ListView)findViewById(R.id.list);
	    // arrayAdapter is still null here, so the list stays empty until DataLoadTask sets an
	    // adapter.
	    listView.setAdapter(arrayAdapter);
	    listView.setOnItemClickListener(this);
	    
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	finish();
	        }
	    });
		
		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	            AlertDialog.Builder builder = new AlertDialog.Builder(AzukariListActivity.this);
	            builder.setIcon(android.R.drawable.ic_dialog_alert);
	            builder.setTitle(R.string.confirm_print);
	            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int whichButton) {
	    
	                	// Reads the date bounds again so that a table emptied since onCreate is
	                	// caught here. PrintJob dereferences date1 and date2 and would fail if
	                	// they were null.
	                	MinMaxDate();
	                	if ( (date1 == null) || (date2 == null) ){
							Toast toast = Toast.makeText(AzukariListActivity.this,"対象データはありません",Toast.LENGTH_SHORT);
					 		toast.show();

					 		return;		//***処理抜け
	                	}
	                	
	                	
	        			// PrintJob writes print.txt into this directory, and BlueToothOut receives
	        			// the same directory.
	        			String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";

						PrintJob(Path);
	                	
			    		PrintLib PrintLib = new PrintLib();
			    		
			    		PrintLib.BlueToothOut(AzukariListActivity.this, Path);
			    		
			    		// Holds the UI thread for two seconds after the hand-off to BlueToothOut,
			    		// before the toast and finish.
			    		try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		        		
						Toast toast = Toast.makeText(AzukariListActivity.this,R.string.printed,Toast.LENGTH_SHORT);
				 		toast.show();
	                	
	                    
	    				// Reports success to the calling screen. Cancelling the dialog leaves the
	    				// result unset and keeps the screen open.
	    				setResult(RESULT_OK);
	    				finish();
	                }
	            });
	            builder.setNegativeButton(android.R.string.cancel, null);
	            builder.show();
	        }
	    });

		KankyoDao kankyodao = new KankyoDao(this);
		
    	// Read before any PrintJob call because it decides line width and padding throughout the
    	// report.
    	paper_size = kankyodao.getPaper_size();		//用紙サイズ
    			
    	// The range must be set before onResume runs DataLoadTask, which reads den_no1 and
    	// den_no2. Android calls onCreate before onResume, so the first load sees the full range.
    	MinMaxDen_no();
    	
    	den_no1 = min_den_no;
    	den_no2 = max_den_no;
    	
		// The title shows the date span of all headers that are not deleted, not of the chosen
		// slip range. It is skipped when there are none.
		MinMaxDate();
		if ( (date1 != null) && (date2 != null) ){
	    	setTitle(date1.substring(0,4) + "年" + date1.substring(4,6) + "月" + date1.substring(6,8) + "日～" + date2.substring(0,4) + "年" + date2.substring(4,6) + "月" + date2.substring(6,8) + "日");
		}			
		

		KankyoDao dao = new KankyoDao(this);
    	// getAzuDtal1 copies this value into each row, so the wrap-round arithmetic in PrintJob
    	// relies on it having been loaded here.
    	max_tag_no = dao.getMax_tag_no();		//番号の上限
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.print, menu);

		return true;
	}

	/* メニュー選択時 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Each item opens DialogTenkey with the current value and shows the allowed bounds in the
		// title. The menu id doubles as the request code so onActivityResult can tell which bound
		// was edited.
		switch ( item.getItemId() ) {
		case R.id.menu_den_no1:
			
		    Intent intent_den_no1 = new Intent(this, DialogTenkey.class);
		    intent_den_no1.putExtra("TITLE","開始伝票番号:" + min_den_no.toString() + "～" + max_den_no.toString());
		    intent_den_no1.putExtra("VAL", den_no1);
		    startActivityForResult(intent_den_no1, R.id.menu_den_no1);

			break;
		case R.id.menu_den_no2:
			
		    Intent intent_den_no2 = new Intent(this, DialogTenkey.class);
		    intent_den_no2.putExtra("TITLE","終了伝票番号:" + min_den_no.toString() + "～" + max_den_no.toString());
		    intent_den_no2.putExtra("VAL", den_no2);
		    startActivityForResult(intent_den_no2, R.id.menu_den_no2);

			break;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Long val = 0L;
		
	    switch( requestCode ) {
	    case R.id.menu_den_no1:			//開始伝票番号入力
	    	if( resultCode == RESULT_OK ) {
	    		// A result without VAL falls back to min_den_no, which always passes the range
	    		// check.
	    		val = data.getLongExtra("VAL",min_den_no);
	    		if ( (val < min_den_no) || (val > max_den_no)){
					Toast toast = Toast.makeText(this,"入力値の範囲を越えています",Toast.LENGTH_SHORT);
			 		toast.show();
			 		break;
	    		}	    			
	    		den_no1 = val;
	    	}
	    	break;
	    case R.id.menu_den_no2:			//終了伝票番号入力
	    	if( resultCode == RESULT_OK ) {
	    		val = data.getLongExtra("VAL",min_den_no);
	    		if ( (val < min_den_no) || (val > max_den_no) ){
					Toast toast = Toast.makeText(this,"入力値の範囲を越えています",Toast.LENGTH_SHORT);
			 		toast.show();
			 		break;
	    		}	    			
	    		den_no2 = val;
	    	}
	    	break;
	    default:
	    }
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
	
	@Override
	protected void onResume() {						//画面表示完了
		super.onResume();
		
	    DataLoadTask task = new DataLoadTask();
	    task.execute();

	}

	/**
	 * Loads headers in the current range on a background thread, then builds the section headers
	 * and rows on the UI thread. A progress dialog is shown from onPreExecute until onPostExecute.
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuHead>> {
		private ProgressDialog progressDialog = null;
		@Override
		protected void onPreExecute() {
			this.progressDialog = new ProgressDialog(AzukariListActivity.this);
			this.progressDialog.setMessage(getResources().getText(R.string.data_loading));
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.show();
		}

		@Override
		protected List<AzuHead> doInBackground(Object... params) {
			
        	// den_no1 and den_no2 are Long values, so only digits are concatenated into the SQL.
        	// Headers come back in den_no order, and that order becomes the section order.
        	String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
        	sql += " where azu.client_id = cli.client_id";
        	sql += "   and denpyo_kbn = 0";
        	sql += "   and del_flg = 0";
        	sql += "   and den_no >= " + den_no1.toString();
        	sql += "   and den_no <= " + den_no2.toString();
        	sql += " order by den_no";
        	
        	AzuHeadDao dao = new AzuHeadDao(AzukariListActivity.this);
			return dao.list(sql);
		}

		@Override
		protected void onPostExecute(List<AzuHead> result) {

	    	String left_up,right_up,left_down,right_down;
			
			DecimalFormat formatter = new DecimalFormat("#,##0");
			
			String tekiyo;
			Long to_tag_no = 0L;
			String tag_noText = null;

			
			this.progressDialog.dismiss();
			sectionList.clear();
			rowList.clear();
			
			// One section per header. Each header runs its own detail query through list3, and the
			// lookups in this loop run on the UI thread.
			for (AzuHead azuhead : result) {
		        
				AzuDtalDao dao = new AzuDtalDao(AzukariListActivity.this);
				List<AzuDtal> AzuDtalList = dao.list3(azuhead.getDen_no());
	
				if (azuhead.getSimei() != null){
					left_up = azuhead.getSimei().toString();
				}
				else{
					left_up = "";
				}
				
				if (azuhead.getDen_no() != null){
					right_up = "No." + azuhead.getDen_no().toString();
				}
				else{
					right_up = "";
				}
				
				left_down = "";
				right_down = "";
	
				// Each section header shows the client name on the left and "No." plus the slip
				// number on the right. The lower corners are blank.
				sectionList.add(new SectionHeaderData(left_up,right_up,left_down,right_down));

				List<SectionRowData> sectionDatalist01 = new ArrayList<SectionRowData>();

				for (AzuDtal azudtal : AzuDtalList) {
						        
					if (azudtal.getProduct_name() != null){
						String Str = azudtal.getProduct_name().trim();
						Long Val = 0L;
						// Bunrui 85 and 86 keep a percentage in gara_id, shown after the name; for
						// example, a gara_id of 30 gives "name 30%". Bunrui 81 to 84 get no
						// suffix. Every other row gets its colour and pattern names appended with
						// "・", each only if it is not blank.
						if (azudtal.getBunrui_id() == 85L ){	//染飾区分による分岐
							Val = azudtal.getGara_id();
							Str = Str + " " + Val + "%";
						}
						else if (azudtal.getBunrui_id() == 86L ){	//染飾区分による分岐
							Val = azudtal.getGara_id();
							Str = Str + " " + Val + "%";					
						}
						else if ( (azudtal.getBunrui_id() == 83L) || (azudtal.getBunrui_id() == 84L) || (azudtal.getBunrui_id() == 81L)  || (azudtal.getBunrui_id() == 82L)  ){	//染飾区分による分岐
						}
						else{
							// The loaded Iro and Gara objects are used without a null check, so
							// these rows depend on both ids resolving to records.
							IroDao irodao = new IroDao(AzukariListActivity.this);
							Iro iro = irodao.load(azudtal.getIro_id());
					
							GaraDao garadao = new GaraDao(AzukariListActivity.this);
							Gara gara = garadao.load(azudtal.getGara_id());
					    		
							if ( ! iro.getIro_name().trim().equals("") ){
								Str = Str + "・" +iro.getIro_name();
							}
							if ( ! gara.getGara_name().trim().equals("") ){
								Str = Str + "・" +gara.getGara_name();
							}
						}
						left_up = Str;
					}
					else{
						left_up = "";
					}
	
					if (azudtal.getTag_no() != null){
						
						if (azudtal.getTag_no() != 0){
							// A tag of 1234 pads to "01234", and characters 1 and 2..4 give
							// "1-234". The first of the five padded digits is never shown, so
							// 12345 would display as "2-345".
							String tag_no = String.format("%05d", azudtal.getTag_no()); 	
						    tag_no = tag_no.substring(1,2) + "-" + tag_no.substring(2);	//2ケタとハイフンを追加
							tekiyo = tag_no;
							// For more than one piece, the end tag is tag + tensu - 1, wrapped by
							// subtracting the row's max_tag_no. Example: tag 9998, tensu 3, max
							// 9999 gives 10000, wrapped to 1 ("0-001"), so the text reads
							// "9-998～0-001  3点".
							if (azudtal.getTensu() > 1){	//点数が2点以上の場合、最終タグ番号は自動計算
								if (azudtal.getTag_no() + azudtal.getTensu() - 1 > azudtal.getMax_tag_no() ){
									to_tag_no = azudtal.getTag_no() + azudtal.getTensu() - 1 - azudtal.getMax_tag_no();
								}
								else{
									to_tag_no = azudtal.getTag_no() + azudtal.getTensu() - 1;
								}
								tag_no = String.format("%05d", to_tag_no); 	
								tekiyo = tekiyo + "～" + tag_no.substring(1,2) + "-" + tag_no.substring(2);
							}
							if (azudtal.getTensu() != null){
								if (azudtal.getTensu() != 0){
									tekiyo = tekiyo + "  " + azudtal.getTensu() + "点";
								}
							}
						}
						else{
							// With a tag of 0, the piece count is shown only when the row's den_no
							// is 0. Otherwise the lower-left text stays empty.
							tekiyo = "";
							if ( (azudtal.getTensu() != null) && (azudtal.getDen_no() == 0) ){
								if (azudtal.getTensu() != 0){
									tekiyo = tekiyo + "  " + azudtal.getTensu() + "点";
								}
							}
						}
						left_down = tekiyo;
					}
					else{
						left_down = "";
					}
					
					if (azudtal.getSuryo() != null){
						right_up = azudtal.getSuryo().toString();
					}
					else{
						right_up = "";
					}

					if (azudtal.getKingaku() != null){
						// Tanka_kbn 5 shows 未定 in place of the amount. Otherwise, for example,
						// 12500 is shown as "12,500円".
						if ( azudtal.getTanka_kbn() == 5){
							right_down = "未定";
						}
						else{
							right_down = formatter.format(azudtal.getKingaku()) + "円";
						}
					}
					else{
						right_down = "";
					}
					
					// tag_noText is never assigned, so every row passes null as its first value.
					sectionDatalist01.add(new SectionRowData(tag_noText, left_up,right_up,left_down,right_down));
				}
				
				rowList.add(sectionDatalist01);
			}
			
			
			// A new adapter is built on each load instead of notifying the previous one.
			arrayAdapter = new SectionListAdapter(AzukariListActivity.this, sectionList, rowList);
			listView.setAdapter(arrayAdapter);
		}
	}
	
	/**
	 * Loads every detail row in the current range that is not deleted and has denpyo_kbn 0, joined
	 * to its product name, in whatever order SQLite returns. The database is closed in finally
	 * even when reading fails. Each row is built by getAzuDtal1, so it carries max_tag_no.
	 */
	public List<AzuDtal> list() {
		
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

    	String sql = "select azu.*, pro.product_name from tb_azudtal azu, tb_product pro";
    	sql += " where azu.product_id = pro.product_id";
    	sql += "   and azu.denpyo_kbn = 0";
    	sql += "   and del_flg = 0";
    	sql += "   and den_no >= " + den_no1.toString();
    	sql += "   and den_no <= " + den_no2.toString();
    	
		try {

			Cursor cursor = db.rawQuery(sql, null);
	
			List<AzuDtal> AzuDtalList = new ArrayList<AzuDtal>();
	
			cursor.moveToFirst();
	
			while (!cursor.isAfterLast()) {
				AzuDtalList.add(getAzuDtal1(cursor));
				cursor.moveToNext();
			}
	
			return AzuDtalList;
		} finally {
			db.close();
		}
	}
	
	/**
	 * Maps columns by position. Columns 0 to 29 must follow the column order of tb_azudtal as
	 * returned by azu.*, and column 30 must be the product_name added by the join. A caller's SQL
	 * therefore has to select exactly azu.* followed by pro.product_name.
	 */
	private AzuDtal getAzuDtal1(Cursor cursor) {
		
		AzuDtal azudtal = new AzuDtal();
		
		azudtal.setDen_no(cursor.getLong(0));
		azudtal.setDen_gyo(cursor.getLong(1));
		azudtal.setDen_date(cursor.getString(2));
		azudtal.setDen_time(cursor.getString(3));
		azudtal.setDenpyo_kbn(cursor.getInt(4));
		azudtal.setClient_id(cursor.getLong(5));
		azudtal.setProduct_id(cursor.getLong(6));
		azudtal.setCate_id(cursor.getLong(7));
		azudtal.setIro_id(cursor.getLong(8));
		azudtal.setGara_id(cursor.getLong(9));
		azudtal.setTag_no(cursor.getLong(10));
		azudtal.setBunrui_id(cursor.getLong(11));
		azudtal.setHokan_id(cursor.getLong(12));
		azudtal.setArai_id(cursor.getLong(13));
		azudtal.setTanka_kbn(cursor.getInt(14));
		azudtal.setTanka(cursor.getLong(15));
		azudtal.setTag_siyo(cursor.getLong(16));
		azudtal.setSuryo(cursor.getLong(17));
		azudtal.setTensu(cursor.getLong(18));
		azudtal.setKingaku(cursor.getLong(19));
		azudtal.setZei_kbn(cursor.getInt(20));
		azudtal.setUtizei(cursor.getLong(21));
		azudtal.setSotozei(cursor.getLong(22));
		azudtal.setSikyu(cursor.getInt(23));
		azudtal.setKizu(cursor.getInt(24));
		azudtal.setSimi(cursor.getInt(25));
		azudtal.setBotan(cursor.getInt(26));
		azudtal.setYotei_date(cursor.getString(27));
		azudtal.setYotei_time(cursor.getString(28));
		azudtal.setDel_flg(cursor.getInt(29));
		
		azudtal.setProduct_name(cursor.getString(30));
		
    	azudtal.setMax_tag_no(max_tag_no);

		return azudtal;
	}

	/**
	 * An aggregate without GROUP BY always returns exactly one row, so the isAfterLast check
	 * passes even when no headers remain; in that case the row holds SQL NULLs.
	 */
	private void MinMaxDen_no() {
		
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

    	// Reset first, so a query that throws leaves the bounds at 0 rather than at stale values.
    	min_den_no = 0L;
    	max_den_no = 0L;
    	
    	String sql = "select min(den_no), max(den_no) from tb_azuhead";	//預りヘッド
    	sql += " where del_flg = 0";
    	
    	try {
	        
			Cursor cursor = db.rawQuery(sql, null);
	
			cursor.moveToFirst();
	
			if (!cursor.isAfterLast()) {
				min_den_no = cursor.getLong(0);
				max_den_no = cursor.getLong(1);
			}
	
		} finally {
			db.close();
		}
	}

	/**
	 * Same shape as MinMaxDen_no, applied to den_date. min and max compare the values as text, so
	 * they only give the earliest and latest dates when every value uses the same year-first
	 * layout. With no headers that are not deleted, the strings come back null, and the callers
	 * treat that as nothing to show or print.
	 */
	private void MinMaxDate() {
		
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

    	date1 = null;
    	date2 = null;
    	
    	String sql = "select min(den_date), max(den_date) from tb_azuhead";	//預りヘッド
    	sql += " where del_flg = 0";
        
		try {

			Cursor cursor = db.rawQuery(sql, null);
	
			cursor.moveToFirst();
	
			if (!cursor.isAfterLast()) {
				date1 = cursor.getString(0);
				date2 = cursor.getString(1);
			}
	
		} finally {
			db.close();
		}
	}
	
	/**
	 * Writes the report for the den_no1..den_no2 range to Path/print.txt as ESC/P bytes. The
	 * report has a title, date and staff lines, then for each slip a client header, lines per row
	 * and a subtotal footer, and at the end a grand total and a form feed. A slip's footer is
	 * written when the next slip begins, or after the loop for the last slip. IOExceptions are
	 * only logged. The stream is closed in finally and the database after that.
	 */
	public void PrintJob(String Path) {

    	FileOutputStream out = null;
   
    	String Str,Ukebi,Ukeji;
    	Str = "";
		Ukebi = "00000000";
		Ukeji = "000000";
		Long DenNo = -1L;
		Long Val,Kei,Gokei;
		Kei = 0L;
		Gokei = 0L;
		int wCnt,time_print,tag_print;		//1行の文字数
		Long No,TagNo;
	  	// Width of the rule lines: 32 dashes normally, 45 when paper_size is 1.
	  	wCnt = 32;
		if (paper_size == 1) {
			wCnt = 45;
		}

		DecimalFormat formatter = new DecimalFormat("#,###");

		KankyoDao kankyodao = new KankyoDao(AzukariListActivity.this);
		// time_print 1 adds the receive time to each slip footer. tag_print 1 lists every tag of a
		// row with several pieces and prints a full summary line.
		time_print = kankyodao.getTime_print();
		tag_print = kankyodao.getTag_print();

		ShopDao shopDao = new ShopDao(AzukariListActivity.this);
		Shop shop = shopDao.load();

		EscP P = new EscP();

		P.Path = Path;
		out = null;
		
		SQLiteDatabase db = new DatabaseOpenHelper(this.getBaseContext()).getReadableDatabase();

	 	String sql = "select azu.*, pro.product_name from tb_azudtal azu, tb_product pro";
    	sql += " where azu.product_id = pro.product_id";
    	sql += "   and azu.denpyo_kbn = 0";
    	sql += "   and del_flg = 0";
    	sql += "   and den_no >= " + den_no1.toString();
    	sql += "   and den_no <= " + den_no2.toString();
    				       			
	    try { 

	    	// false truncates any earlier print.txt instead of appending to it.
	    	out = new FileOutputStream(Path + "print.txt", false);
	
    		   
		   	StringBuilder sb = new StringBuilder(72);

    		// Printer set-up is written before any text, and the title is printed at four-times
    		// and double width. Both settings are switched off again after the title so that the
    		// rest prints at normal size.
    		P.EscpInitial(out);					//プリンターの初期化
    		P.EscpInitial2(out);				//追加で初期化
    		   	
			P.EscpMojiTbl(out);					//文字セット
			P.EscpAnkPitch(out,0);				//横方向文字ピッチ
			P.EscpKanjiPitch(out,0,0);			//漢字モードの時の横・縦方向の文字ピッチ
			P.EscpKanjiMode(out);				//漢字モードにする
			P.Escp4TimesSet(out,1);				//漢字４倍角の設定
			P.EscpWide(out,1);					//文字の倍角設定
				
    		sb.setLength(0);
   			Str = "　預り明細表";
			sb.append(Str);
			
	    	P.UTF8ToSJIS(out, sb.toString());
			P.Escp4TimesSet(out,0);				//漢字４倍角の設定	
			P.EscpWide(out,0);					//倍角設定
			P.EscpKanjiOff(out);				//漢字モードを終わる
			out.write(10);						//LF
			out.write(10);						//LF
    				    	
    		P.EscpFont(out,0);					//フォント設定

			// date1 and date2 must be non-null here, which the print button checks. When they
			// differ, staff gets its own line and the range prints the year only on the first
			// date. When they are equal, the date and staff share one line.
			if (!date1.equals(date2)){
				sb.setLength(0);
				sb.append("              ");
				sb.append("  担当：" + shop.getTanto_name().trim());
				P.EscpKanjiMode(out);				//漢字モードにする
		    	P.UTF8ToSJIS(out, sb.toString());
				P.EscpKanjiOff(out);				//漢字モードを終わる
				out.write(10);						//LF
				
				sb.setLength(0);	    					
				sb.append(date1.substring(0,4) + "年" + date1.substring(4,6) + "月" + date1.substring(6,8) + "日");
				sb.append("～");
				sb.append(date2.substring(4,6) + "月" + date2.substring(6,8) + "日");
				P.EscpKanjiMode(out);				//漢字モードにする
		    	P.UTF8ToSJIS(out, sb.toString());
				P.EscpKanjiOff(out);				//漢字モードを終わる
				out.write(10);						//LF
			}
			else{
				sb.setLength(0);	    					
				sb.append(date1.substring(0,4) + "年" + date1.substring(4,6) + "月" + date1.substring(6,8) + "日");
				sb.append("  担当：" + shop.getTanto_name().trim());
										
				P.EscpKanjiMode(out);				//漢字モードにする
		    	P.UTF8ToSJIS(out, sb.toString());
				P.EscpKanjiOff(out);				//漢字モードを終わる
				out.write(10);						//LF
			}
				
    		sb.setLength(0);
			sb.setLength(0);
			for (int j=0; j < wCnt; j++){	//罫線
				sb.append("-");
			}
			P.UTF8ToSJIS(out, sb.toString());
			out.write(10);						//LF

			// The query has no ORDER BY, and a slip header and subtotal are written each time
			// den_no changes from the previous row. The rows of one slip are therefore grouped
			// only if they arrive next to each other.
			Cursor cursor = db.rawQuery(sql, null);

			@SuppressWarnings("unused")
			AzuDtal AzuDtal = new AzuDtal();

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				AzuDtal azudtal = getAzuDtal1(cursor);

				// Rows with a product get the same name decoration as the list screen. Rows
				// without one are labelled 割引 for bunrui 81 and 値引 for 82, and any other keeps the
				// joined product_name.
				if (azudtal.getProduct_id() > 0 ){
					Str = azudtal.getProduct_name().trim();
					if (azudtal.getBunrui_id() == 85 ){	//染飾区分による分岐
						Val = azudtal.getGara_id();
			    		Str = Str + " " + Val + "%";
			    	}
					else if (azudtal.getBunrui_id() == 86 ){	//染飾区分による分岐
						Val = azudtal.getGara_id();
			    		Str = Str + " " + Val + "%";					
					}
					else if ( (azudtal.getBunrui_id() == 83) || (azudtal.getBunrui_id() == 84) || (azudtal.getBunrui_id() == 81)  || (azudtal.getBunrui_id() == 82)  ){
					}
					else{
				    	IroDao irodao = new IroDao(AzukariListActivity.this);
						Iro iro = irodao.load(azudtal.getIro_id());
						    
						GaraDao garadao = new GaraDao(AzukariListActivity.this);
				    	Gara gara = garadao.load(azudtal.getGara_id());
			    		    
			    		if ( ! iro.getIro_name().trim().equals("") ){
				    		Str = Str + "・" +iro.getIro_name();
			    		}
				    	if ( ! gara.getGara_name().trim().equals("") ){
				    		Str = Str + "・" +gara.getGara_name();
			    		}
					}
					azudtal.setProduct_name(Str);
				}
				else{
					if (azudtal.getBunrui_id() == 81){
						azudtal.setProduct_name("割引");
					}
					else if (azudtal.getBunrui_id() == 82){
						azudtal.setProduct_name("値引");
					}
				}
				
				No = azudtal.getDen_no();
				
				// DenNo starts at -1, so the first row opens a slip, and the inner check skips the
				// footer because no slip is open yet.
				if (DenNo.longValue() != No.longValue()){
					if (DenNo != -1){
		    			// Footer of the previous slip. It uses the Ukebi and Ukeji saved when that
		    			// slip opened; for example, a den_time of "143000" prints "14:30". Ukebi
		    			// needs at least 8 characters and Ukeji at least 4.
		    			P.EscpHoriPos(out);					//キャリッジを左に戻す
		    			out.write(0);
			    		
						sb.setLength(0);
			
			    		sb.append("-- ");
			    		sb.append(Ukebi.substring(4,6) + "/" + Ukebi.substring(6,8));
			    		
						if (time_print == 1){
			    			sb.append(" ");
			    			sb.append(Ukeji.substring(0,2) + ":" + Ukeji.substring(2,4));
				    		sb.append(" --");
			    		}
			    		else{
				    		sb.append(" --");
				    		sb.append("      ");
			    		}
			    		
			    		sb.append(" ");
						if (paper_size == 1) {
							Str = "             ";
				    		sb.append(Str);
						}
			    		
			    		// Kei formats with grouping, for example 123456 becomes "123,456", and is
			    		// passed to MyLib.lpad with width 8 so that subtotals line up.
			    		Str = formatter.format(Kei).toString();
			    		Str = MyLib.lpad(Str, 8, " ");
			    		sb.append("計    " + Str);
				    	
			    		out.write(9);
			    		P.EscpKanjiMode(out);				//漢字モードにする
				    	P.UTF8ToSJIS(out, sb.toString());
			    		P.EscpKanjiOff(out);				//漢字モードを終わる
			    		out.write(10);
			    		
			    	}
					
		    		P.EscpHoriPos(out);					//横キャリッジ位置調整
		    		out.write(21);
		    		out.write(0);
					
		    		
		    		sb.setLength(0);
					sb.append("(" + azudtal.getClient_id().toString() + ")");
		    					
		    		ClientDao clientdao = new ClientDao(AzukariListActivity.this);
					// The client is loaded once per slip from the row's client_id. Its name is
					// used without a null check.
					Client client = clientdao.load(azudtal.getClient_id());
		    		
					sb.append(client.getSimei().trim());
				   	P.EscpKanjiMode(out);				//漢字モードにする
			    	P.UTF8ToSJIS(out, sb.toString());
		    		P.EscpKanjiOff(out);				//漢字モードを終わる
		    						    		
		    		// Length is measured in MS932 bytes, where a full-width character takes two
		    		// bytes. A name longer than seven full-width characters therefore moves the
		    		// slip number onto its own line.
		    		byte[] sjisData = client.getSimei().trim().getBytes("MS932");	//前後の空白を除いた氏名のMS932バイト列
	    			int num = sjisData.length;
	    			
	    			if (num > 14){	//14バイトを超える場合、次の行へ送る
		    			out.write(10);
	    			}
	    			
		    		sb.setLength(0);

					if (paper_size == 1) {
						Str = "    ";
			    		sb.append(Str);
					}
					
		    		// A den_no of 0 prints no number, only padding.
		    		if (No != 0){
		    			sb.append("  No." + No.toString());
		    		}
		    		else{
			    		sb.append("  ");
		    		}
		    		out.write(9);
		    		P.UTF8ToSJIS(out, sb.toString());
		
		    		out.write(10);
			    		
					// Opens the new slip: the subtotal restarts at 0, and this row's date and time
					// are kept for the slip's footer.
					DenNo = No;
					Kei = 0L;
					Ukebi = azudtal.getDen_date().trim();
					Ukeji = azudtal.getDen_time().trim();
		    	}

				sb.setLength(0);

				Long ToTag = 0L;
				Long Tensu = 0L;
				// The tag column is filled only for bunrui 1 or 2 with a non-zero tag and a
				// positive suryo. Otherwise five spaces, the width of a printed tag such as
				// "1-234", keep the product name aligned.
				if ( (azudtal.getBunrui_id() == 1) || ( azudtal.getBunrui_id() == 2)){
		    		if (azudtal.getTag_no() != 0){
			    		if (azudtal.getSuryo() > 0){	//数量入っているものだけ
			    			Str = String.format("%05d", azudtal.getTag_no()); 	
			    			Str = Str.substring(1,2) + "-" + Str.substring(2);	//2ケタとハイフンを追加
			    			sb.append(Str);
			    			Tensu = azudtal.getTensu();
			    			if (Tensu > 1){	//最終番号計算
			    				//桁上げを意識しての計算
			    				ToTag = azudtal.getTag_no() + Tensu - 1;
			    				if (ToTag > max_tag_no){
			    					ToTag = ToTag - max_tag_no;	
			    				}
			    			 }
			    		}
			    		else{
	    					sb.append("     ");
			    		}
		    		}
		    		else{
    					sb.append("     ");
		    		}
				}					
				else{
	    			sb.append("     ");
				}
	    		P.UTF8ToSJIS(out, sb.toString());
				
				sb.setLength(0);
		    	    					
	    		Str = azudtal.getProduct_name().trim();
	    		sb.append(" " + Str);
			    P.EscpKanjiMode(out);					//漢字モードにする
			    P.UTF8ToSJIS(out, sb.toString());
			    P.EscpKanjiOff(out);					//漢字モードを終わる
			    out.write(10);

				// Marks are joined with "・", so kizu plus botan prints "ｷｽﾞ・ﾎﾞﾀﾝ" on its own
				// indented line.
				if ( (azudtal.getKizu() == 1) || (azudtal.getSimi() == 1) || (azudtal.getBotan() == 1)){	//傷、シミ、ボタン
					Str = "";
					sb.setLength(0);
			    	
					sb.append("      ");
					if (azudtal.getKizu() == 1){
						Str = "ｷｽﾞ";
					}
					if (azudtal.getSimi() == 1){
						if ( ! Str.trim().equals("") ){
							Str = Str + "・";
						}
						Str = Str + "ｼﾐ";
					}
					if (azudtal.getBotan() == 1){
						if ( ! Str.trim().equals("") ){
							Str = Str + "・";
						}
						Str = Str + "ﾎﾞﾀﾝ";
					}
					sb.append(Str);
				    P.EscpKanjiMode(out);				//漢字モードにする
				    P.UTF8ToSJIS(out, sb.toString());
				    P.EscpKanjiOff(out);				//漢字モードを終わる
				    out.write(10);
				}

				if (azudtal.getSikyu() == 1){	//急ぎ
					sb.setLength(0);
			    	
					sb.append("      ");
					Str = "急ぎ";
					sb.append(Str);
				    P.EscpKanjiMode(out);				//漢字モードにする
				    P.UTF8ToSJIS(out, sb.toString());
				    P.EscpKanjiOff(out);				//漢字モードを終わる
				    out.write(10);
				}

				// Printed only for bunrui 1 rows without tag use that have more than one piece.
				if ( (azudtal.getBunrui_id() == 1) && (azudtal.getTag_siyo() == 0) ){	//タグ使用なし
					if (azudtal.getSuryo() > 1){	//数量複数だった場合
						sb.setLength(0);

			    		sb.append("      ");
			    		Str = "代表タグ";
			    		sb.append(Str);
					    P.EscpKanjiMode(out);				//漢字モードにする
					    P.UTF8ToSJIS(out, sb.toString());
					    P.EscpKanjiOff(out);				//漢字モードを終わる
					    out.write(10);
					}
				}

				if (tag_print == 1){	//タグ印字あり
					// Lists the tags after the first, five per line: j % 5 == 1 starts a new
					// buffer, j % 5 == 0 flushes it, and fg flushes a shorter last line. Example:
					// tag 100, Tensu 7 prints 0-101..0-105 on one line, then 0-106 on the next.
					if ( (ToTag != 0) && (Tensu > 2) ){	//3点以上は残りのタグ番号を5個ずつ出力
		    			boolean fg = false;
			    		for(int j = 1; j < Tensu; j++){
			    			if (j % 5 == 1){	//１から５までの出力
					    		sb.setLength(0);
					    		fg = true;
					    	}
						    
					    	TagNo = azudtal.getTag_no() + j;
					    	if (TagNo > max_tag_no){
			    				TagNo = TagNo - max_tag_no;	
					    	}
					    	Str = String.format("%05d", TagNo); 	
					    	Str = Str.substring(1,2) + "-" + Str.substring(2);	//2ケタとハイフンを追加
					    	sb.append(Str + " ");
					    	if (j % 5 == 0){
						    	P.EscpKanjiMode(out);				//漢字モードにする
						    	P.UTF8ToSJIS(out, sb.toString());
							    P.EscpKanjiOff(out);				//漢字モードを終わる
							    out.write(10);
							    fg = false;
					    	}
				    	}
			    		if (fg == true){
						    P.EscpKanjiMode(out);				//漢字モードにする
						    P.UTF8ToSJIS(out, sb.toString());
						    P.EscpKanjiOff(out);				//漢字モードを終わる
						    out.write(10);
			    		}
		    		}
		    		
		    		sb.setLength(0);
		    		
					// With exactly two pieces, the second tag goes in this column instead of in a
					// separate list. With more pieces the list above already shows every tag, so
					// the column is blank.
					if ( (ToTag != 0) && (Tensu == 2) ){	//２点の場合
				    	TagNo = azudtal.getTag_no() + 1;
				    	if (TagNo > max_tag_no){
		    				TagNo = TagNo - max_tag_no;	
				    	}
				    	Str = String.format("%05d", TagNo); 	
				    	Str = Str.substring(1,2) + "-" + Str.substring(2);	//2ケタとハイフンを追加
						sb.append(Str + " ");
			    		sb.append("  ");
		    		}
					else{
						sb.append("        ");
					}
		    		sb.append("        ");
		    		
					// Piece count and suryo are each passed to lpad with width 3. A zero count is
					// replaced by five spaces and a zero suryo by three spaces, so the columns
					// stay fixed.
					if (azudtal.getTensu() != 0){
						Str = MyLib.lpad(azudtal.getTensu().toString(), 3, " ");
			    		Str = Str + "点";
		    		}
		    		else{
		    			Str = "     ";
		    		}

					if (paper_size == 1) {
			    		Str = Str + "    ";
					}

					if (azudtal.getSuryo() != 0){
						Str = Str + MyLib.lpad(azudtal.getSuryo().toString(), 3, " ");
		    		}
		    		else{
			    		Str = Str + "   ";
		    		}
					sb.append(Str);
					
					if (paper_size == 1) {
						Str = "         ";
			    		sb.append(Str);
					}

		    		if (azudtal.getKingaku() != 0){
			    		Str = formatter.format(azudtal.getKingaku()).toString();
			    		Str = MyLib.lpad(Str, 8, " ");
			    		sb.append(Str);
		    		}
		    		else{
		    			// A zero amount shows 未定 for tanka_kbn 5 and 再洗 for tanka_kbn 6. Any other
		    			// tanka_kbn leaves the amount column empty.
		    			if (azudtal.getTanka_kbn() == 5 ){
		    				sb.append("  未定");
		    			}
		    			else if (azudtal.getTanka_kbn() == 6 ){
		    				sb.append("   再洗");
		    			}
		    		}
					
				    P.EscpKanjiMode(out);				//漢字モードにする
				    P.UTF8ToSJIS(out, sb.toString());
				    P.EscpKanjiOff(out);				//漢字モードを終わる
				    out.write(10);
				}
				else{	//タグ印字なし
		    		sb.setLength(0);
					// Without the tag list, only the end tag is shown, as %04d split 1+3. For
					// example, ToTag 1 gives "0001" and prints "～0-001 ". This differs from the
					// %05d form used for the start tag.
					if ( ToTag != 0L){	//最終タグ番号あり
						Str = String.format("%04d", ToTag); 	
						sb.append("～" + Str.substring(0,1) + "-" + Str.substring(1,4) + " ");
	    			}
					else{
						sb.append("        ");
					}
		    		sb.append("        ");
		    		
					if (azudtal.getTensu() != 0){
						Str = MyLib.lpad(azudtal.getTensu().toString(), 3, " ");
			    		Str = Str + "点";
		    		}
		    		else{
		    			Str = "     ";
		    		}

					if (paper_size == 1) {
			    		Str = Str + "    ";
					}

					if (azudtal.getSuryo() != 0){
						Str = Str + MyLib.lpad(azudtal.getSuryo().toString(), 3, " ");
		    		}
		    		else{
			    		Str = Str + "   ";
		    		}
					sb.append(Str);
					
					if (paper_size == 1) {
						Str = "         ";
			    		sb.append(Str);
					}

		    		if (azudtal.getKingaku() != 0){
			    		Str = formatter.format(azudtal.getKingaku()).toString();
			    		Str = MyLib.lpad(Str, 8, " ");
			    		sb.append(Str);
		    		}
		    		else{
		    			if (azudtal.getTanka_kbn() == 5 ){
		    				sb.append("  未定");
		    			}
		    			else if (azudtal.getTanka_kbn() == 6 ){
		    				sb.append("   再洗");
		    			}
		    		}
					
				    P.EscpKanjiMode(out);				//漢字モードにする
				    P.UTF8ToSJIS(out, sb.toString());
				    P.EscpKanjiOff(out);				//漢字モードを終わる
				    out.write(10);
				}
				
	    		
				// Both totals add every row, including 割引 and 値引 rows, whatever the tag_print
				// setting.
				Kei += azudtal.getKingaku();
				Gokei += azudtal.getKingaku();

				cursor.moveToNext();
			}
			// Footer for the last open slip. It is skipped when the query returned no rows.
			if (DenNo != -1){
    			P.EscpHoriPos(out);					//キャリッジを左に戻す
    			out.write(0);
	    		
				sb.setLength(0);
	
	    		sb.append("-- ");
	    		sb.append(Ukebi.substring(4,6) + "/" + Ukebi.substring(6,8));
				    	
				if (time_print == 1){
					sb.append(" ");
					sb.append(Ukeji.substring(0,2) + ":" + Ukeji.substring(2,4));
			    	sb.append(" --");
				}
				else{
			    	sb.append(" --");
			    	sb.append("      ");
				}
				    	
				sb.append(" ");
				if (paper_size == 1) {
					Str = "             ";
			    	sb.append(Str);
				}
				    	
				Str = formatter.format(Kei).toString();
				Str = MyLib.lpad(Str, 8, " ");
				sb.append("計    " + Str);
		    	out.write(9);
		    	P.EscpKanjiMode(out);				//漢字モードにする
			    P.UTF8ToSJIS(out, sb.toString());
			    P.EscpKanjiOff(out);					//漢字モードを終わる
			    out.write(10);
			}							
			sb.setLength(0);

			sb.setLength(0);
			for (int j=0; j < wCnt; j++){	//罫線
				sb.append("-");
			}
			P.UTF8ToSJIS(out, sb.toString());
			out.write(10);
			
   			// The grand total follows a second rule line, with padding added for wide paper.
   			P.EscpHoriPos(out);					//横キャリッジ位置調整
			out.write(16);
			out.write(0);
			
			sb.setLength(0);

    		if (paper_size == 1) {
				Str = "             ";
	    		sb.append(Str);
			}

    		Str = formatter.format(Gokei).toString();
			Str = MyLib.lpad(Str, 8, " ");
    		sb.append("合計    " + Str);
	    	out.write(9);
	    	P.EscpKanjiMode(out);				//漢字モードにする
		    P.UTF8ToSJIS(out, sb.toString());
    		P.EscpKanjiOff(out);				//漢字モードを終わる
			out.write(10);
	    	
    		// Line feeds, then byte 12 (form feed) ends the page. EscpMode leaves kanji mode
    		// before the stream is flushed.
    		out.write(10);
    		out.write(10);

    		out.write(10);
    		
    		out.write(10);
	    	out.write(12);
	    	
	    	P.EscpMode(out);					//ESCモードにする(漢字モードを終わる)
	    	
			out.flush();				
			
		} catch (IOException e) {
			e.printStackTrace();
		}			   	
	   	finally {
			if (out != null){
				try{
					out.close();
				} catch (IOException e){
					e.printStackTrace();
				}
			}
		}
		db.close();
	}

	/**
	 * Writes print2.txt containing only a form-feed byte, replacing any earlier file. Any failure
	 * is swallowed after a best-effort close of the stream.
	 */
	public void EmptyPrintJob(String Path) {

	    	EscP P = new EscP();
	
	    	P.Path = Path;
		    FileOutputStream out = null;
		    
		    try { 
	    		out = new FileOutputStream(Path + "print2.txt", false);
	    		out.write(12);
	    		
			    out.close();
		    } catch (Exception e) {
		    	if (out != null){
		    	    try { out.close(); } catch (Exception ee) {}
		    	}
		    }
	}

}
