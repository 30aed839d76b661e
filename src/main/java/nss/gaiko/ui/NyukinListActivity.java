/*
 * Lists the non-deleted deposit headers from tb_azuhead whose nyukin plus crejit is nonzero, each
 * joined to its client's simei, and prints them as an ESC/P report. onCreate wires the buttons,
 * reads the paper size and calls MinMaxDate, whose shared date1/date2 fields give the title's date
 * range. onResume starts DataLoadTask, which runs list() off the UI thread and refills the
 * adapter. The print button recomputes the range, has PrintJob write print.txt and hands the
 * folder to PrintLib.BlueToothOut. list() and PrintJob run the same query and map rows through
 * getAzuHead1.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.EscP;
import nss.gaiko.com.MyLib;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.ui.adapter.ArrayAdapterNyukinList;

public class NyukinListActivity extends Activity implements AdapterView.OnItemClickListener {
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ListView listView = null;
	/**
	 * A value of 1 selects the wide layout (45-dash rules and a 14-space indent before amounts);
	 * any other value gives 32 dashes and no indent.
	 */
	private int paper_size = 0;
	private ArrayAdapter<AzuHead> arrayAdapter = null;
	/**
	 * Earliest and latest den_date of non-deleted headers, or null when there are none; read as
	 * yyyyMMdd, so substring calls need at least 8 characters.
	 */
	private String date1;
	private String date2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("入金一覧");
		this.listView = (ListView)findViewById(R.id.list);
		this.arrayAdapter = new ArrayAdapterNyukinList(this);
		this.listView.setAdapter(arrayAdapter);
		this.listView.setOnItemClickListener(this);

    this.ButtonRevert = (Button)findViewById(R.id.revert);
    this.ButtonRevert.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
            finish();
      }
    });

    this.ButtonPrint = (Button)findViewById(R.id.print);
    this.ButtonPrint.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NyukinListActivity.this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.confirm_print);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // Recomputes the range at print time, so rows added or deleted since onCreate are
            // taken into account.
            MinMaxDate();
            if(date1 != null && date2 != null) {
            	// PrintJob writes print.txt into this folder, and the same folder is then passed
            	// to BlueToothOut.
            	String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
            	PrintJob(Path);
            	PrintLib PrintLib1 = new PrintLib();
            	PrintLib1.BlueToothOut(NyukinListActivity.this, Path);
            	Toast toast = Toast.makeText(NyukinListActivity.this, R.string.printed, Toast.LENGTH_SHORT);
            	toast.show();
            	setResult(RESULT_OK);
            	finish();
            }else{
            	Toast toast = Toast.makeText(NyukinListActivity.this, "対象データはありません", Toast.LENGTH_SHORT);
            	toast.show();
            }
          }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
      }
    });
    KankyoDao kankyodao = new KankyoDao(this);
    paper_size = kankyodao.getPaper_size();
    this.MinMaxDate();
    // Both dates come from one aggregate row, so they are null together when no non-deleted header
    // exists, and the title is left unchanged.
    if(date1 != null && date2 != null){
    	setTitle(date1.substring(0, 4)+"年"+date1.substring(4, 6)+"月"+date1.substring(6, 8)+"日～"+date2.substring(0, 4)+"年"+date2.substring(4, 6)+"月"+date2.substring(6, 8)+"日");
    }
	}

	/**
	 * Tapping a row does nothing; the listener is registered only to satisfy the interface.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
	@Override
	protected void onResume() {
		super.onResume();
		// A new task is started on every resume, so returning to this screen reloads the list from
		// the database.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}
	/**
	 * The progress dialog is shown in onPreExecute and dismissed in onPostExecute, both on the UI
	 * thread, so it brackets the background query.
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuHead>> {
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(NyukinListActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<AzuHead> doInBackground(Object... params) {
			// Only the database read runs on the worker thread; the adapter is changed only in
			// onPostExecute.
			return list();
		}

		@Override
		protected void onPostExecute(List<AzuHead> result) {
			progressDialog.dismiss();
			// Clearing first keeps repeated resumes from stacking duplicate rows.
			arrayAdapter.clear();
			Iterator<AzuHead> iterator = result.iterator();
			while (iterator.hasNext()) {
				arrayAdapter.add(iterator.next());
			}
		}
	}
	public List<AzuHead> list(){
    DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
    SQLiteDatabase db = helper.getReadableDatabase();
    // The nyukin + crejit filter keeps only headers carrying a payment or credit. MinMaxDate lacks
    // this filter, so its range can include headers not listed here.
    String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
    sql = sql + " where azu.client_id = cli.client_id";
    sql = sql + "   and nyukin + crejit != 0";
    sql = sql + "   and del_flg = 0";
    try { 
        Cursor cursor = db.rawQuery(sql, null);
        List<AzuHead> AzukariHeadList = new ArrayList<AzuHead>();
        // With no matching rows, moveToFirst fails and an empty list is returned.
        if(cursor.moveToFirst()){
        	while(!cursor.isAfterLast()){
        		AzukariHeadList.add(getAzuHead1(cursor));
        		cursor.moveToNext();
        	}
        }
      return AzukariHeadList;
    } finally {
      db.close();
    }
  }
  /**
   * Maps columns by position, relying on tb_azuhead's column order from azu.* with simei appended
   * as index 21. Reordering or adding table columns shifts every later field.
   */
  private AzuHead getAzuHead1(Cursor cursor) {
	  AzuHead azuhead = new AzuHead();
	  azuhead.setDen_no(cursor.getLong(0));
	  azuhead.setDen_date(cursor.getString(1));
	  azuhead.setDen_time(cursor.getString(2));
	  azuhead.setDenpyo_kbn(cursor.getInt(3));
	  azuhead.setClient_id(cursor.getLong(4));
	  azuhead.setSimebi(cursor.getLong(5));
	  azuhead.setSuryo(cursor.getLong(6));
	  azuhead.setTensu(cursor.getLong(7));
	  azuhead.setSyokei(cursor.getLong(8));
	  azuhead.setUtizei(cursor.getLong(9));
	  azuhead.setSotozei(cursor.getLong(10));
	  azuhead.setWaribiki_ritu(cursor.getLong(11));
	  azuhead.setWaribiki(cursor.getLong(12));
	  azuhead.setNebiki(cursor.getLong(13));
	  azuhead.setGokei(cursor.getLong(14));
	  azuhead.setNyukin_nebiki(cursor.getLong(15));
	  azuhead.setPoint_nebiki(cursor.getLong(16));
	  azuhead.setNyukin(cursor.getLong(17));
	  azuhead.setAzukari(cursor.getLong(18));
	  azuhead.setDel_flg(cursor.getInt(19));
	  azuhead.setCrejit(cursor.getLong(20));
	  azuhead.setSimei(cursor.getString(21));
	  return azuhead;
  }
  private void MinMaxDate(){
	    DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
	    SQLiteDatabase db = helper.getReadableDatabase();
	    // Reset first so values from an earlier call never survive a failed or empty lookup.
	    date1 = null;
	    date2 = null;
	    try {
	        String sql = "select min(den_date), max(den_date) from tb_azuhead";
	        sql = sql + " where del_flg = 0";
	        Cursor cursor = db.rawQuery(sql, null);
	    	// min/max without GROUP BY always yields one row. With no matching headers both values
	    	// are null, and getString then returns null.
	    	cursor.moveToFirst();
	    	if(cursor.isAfterLast() == false){
	    		date1 = cursor.getString(0);
	    		date2 = cursor.getString(1);
	    	}
	    } finally {
	    	db.close();
	    }
  }
	/**
	 * Writes the whole report to Path + "print.txt" and needs date1 and date2 to be non-null,
	 * which the print handler checks first. It prints a heading, the shop's tanto name and dates,
	 * two lines per header and totals, then ends with a form feed.
	 */
	public void PrintJob(String Path) {
		Long Nyukin = (long) 0;
		Long Nyukin_nebiki = (long) 0;
		Long NyukinSum = (long) 0;
		Long Sum_Nyukin = (long) 0;
		Long Sum_Nyukin_nebiki = (long) 0;
		Long NyukinSum2 = (long) 0;

		FileOutputStream out = null;
		EscP P = new EscP();
		int wCnt;
		int j;
		if( paper_size == 1 ){
			wCnt =45;
		}else{
			wCnt =32;
		}

	    DecimalFormat formatter = new DecimalFormat("#,###");
		ShopDao shopDao = new ShopDao(this);
		Shop shop = shopDao.load();

		boolean writable = false;
		String Str;

		P.Path = Path;

	    DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
	    SQLiteDatabase db = helper.getReadableDatabase();
	    String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
	    sql = sql + " where azu.client_id = cli.client_id";
	    sql = sql + "   and nyukin + crejit != 0";
	    sql = sql + "   and del_flg = 0";

		try {
			StringBuilder sb = new StringBuilder(72);
			// writable is false, so the file is truncated and each print replaces the previous
			// report.
			out = new FileOutputStream(Path+"print.txt", writable);
			P.EscpInitial(out);
			P.EscpInitial2(out);
			P.EscpMojiTbl(out);

			P.EscpAnkPitch(out, 0);
			P.EscpKanjiPitch(out, 0, 0);
			P.EscpKanjiMode(out);
			P.Escp4TimesSet(out, 1);
			P.EscpWide(out, 1);
			sb.setLength(0);
			sb.append("　入金一覧表");
			P.UTF8ToSJIS(out, sb.toString());
			P.Escp4TimesSet(out, 0);
			P.EscpWide(out, 0);
			P.EscpKanjiOff(out);
			out.write(0x0a);
			out.write(0x0a);

			
			// For a multi-day range, the tanto name goes on its own line and the range prints the
			// year only on the start date. A single day prints the date and the tanto name on one
			// line.
			if(!date1.equals(date2)){
				sb.setLength(0);
				sb.append("              ");
				sb.append("  担当：" + shop.getTanto_name().trim());
				P.EscpKanjiMode(out);
				P.UTF8ToSJIS(out, sb.toString());
				P.EscpKanjiOff(out);
				out.write(0x0a);
				
				sb.setLength(0);
				sb.append(date1.substring(0, 4)+"年"+date1.substring(4, 6)+"月"+date1.substring(6, 8)+"日");
				sb.append("～");
				sb.append(date2.substring(4, 6)+"月"+date2.substring(6, 8)+"日");
				P.EscpKanjiMode(out);
				P.UTF8ToSJIS(out, sb.toString());
				P.EscpKanjiOff(out);
				out.write(0x0a);
			}else{
				sb.setLength(0);
				sb.append(date1.substring(0, 4)+"年"+date1.substring(4, 6)+"月"+date1.substring(6, 8)+"日");
				sb.append("  担当：" + shop.getTanto_name().trim());
				P.EscpKanjiMode(out);
				P.UTF8ToSJIS(out, sb.toString());
				P.EscpKanjiOff(out);
				out.write(0x0a);
			}
			sb.setLength(0);

			sb.setLength(0);
			for( j=0; j < wCnt; j++ ) {
				sb.append("-");
			}
			P.UTF8ToSJIS(out, sb.toString());
			out.write(0x0a);

	    	Cursor cursor = db.rawQuery(sql, null);
	    	AzuHead azuhead = new AzuHead();
	    	
	    	if(cursor.moveToFirst()){
	        	while(cursor.isAfterLast() == false){
	        		azuhead = getAzuHead1(cursor);
	        		// Row lines send 0x15 after EscpHoriPos, while the totals block sends 0x0f.
	        		P.EscpHoriPos(out);
	        		out.write(0x15);
	        		out.write(0);
	        		sb.setLength(0);
					sb.append(azuhead.getSimei().trim());
					P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out);

					Nyukin_nebiki = azuhead.getNyukin_nebiki();

	        		sb.setLength(0);
					// The discount appears only for denpyo_kbn 1 with a nonzero value. For
					// example, 1500 is formatted as \1,500 by the #,### pattern before MyLib.lpad
					// to width 8 and the 引 prefix.
					if(azuhead.getDenpyo_kbn() == 1){
						if(Nyukin_nebiki != 0){
							Str = MyLib.lpad("\\" + formatter.format(Nyukin_nebiki), 8, " ");
							sb.append("引" + Str);
						}else{
							sb.append("");
						}
					}else{
						sb.append("");
					}
					// A tab separates the client name from the discount column on the first line
					// of each row.
					out.write(0x09);
					
					P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out);
					out.write(0x0a);
		
	        		P.EscpHoriPos(out);
	        		out.write(0x15);
	        		out.write(0);
	        		sb.setLength(0);
					if(azuhead.getDel_flg() == 1){
						sb.append("No." + azuhead.getDen_no().toString() + "削");
					}else{
						sb.append("No." + azuhead.getDen_no().toString() + "  ");
					}
					P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out);

					sb.setLength(0);
					// On wide paper the amount is pushed right by the same 14-space indent used
					// for the totals.
					if(paper_size == 1){
						sb.append("              ");
					}

					Long Kingaku = azuhead.getGokei();
					Nyukin = azuhead.getNyukin();
					Str = MyLib.lpad("\\" + formatter.format(Nyukin), 8, " ");

					// A header with gokei 0 and a nonzero nyukin is labelled 入; every other case,
					// including gokei 0 with nyukin 0 from a credit-only row, is labelled 前.
					if(Kingaku == 0 && Nyukin != 0){
						sb.append("入" + Str);
					}else{
						sb.append("前" + Str);
					}
					out.write(0x09);
					
					P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out);
					out.write(0x0a);

					// Both totals add every listed row, including the nyukin_nebiki of rows whose
					// discount was not printed because denpyo_kbn is not 1.
					Sum_Nyukin_nebiki = Sum_Nyukin_nebiki + Nyukin_nebiki;
					Sum_Nyukin = Sum_Nyukin + Nyukin;

					cursor.moveToNext();
	        	}
	        }
			sb.setLength(0);

			sb.setLength(0);
			for( j=0; j < wCnt; j++ ) {
				sb.append("-");
			}
			P.UTF8ToSJIS(out, sb.toString());
			out.write(0x0a);


    		P.EscpHoriPos(out);
    		out.write(0x0f);
    		out.write(0);

			// The discount total line is omitted when the sum is zero, while the payment total
			// always prints.
			if(Sum_Nyukin_nebiki != 0){
				sb.setLength(0);
				if(paper_size == 1){
					sb.append("              ");
				}
				Str = MyLib.lpad("\\" + formatter.format(Sum_Nyukin_nebiki), 8, " ");
				sb.append("値引計  " + Str);
				out.write(0x09);
				P.EscpKanjiMode(out);
				P.UTF8ToSJIS(out, sb.toString());
				P.EscpKanjiOff(out);
				out.write(0x0a);
			}

			sb.setLength(0);
			if(paper_size == 1){
				sb.append("              ");
			}
			Str = MyLib.lpad("\\" + formatter.format(Sum_Nyukin), 8, " ");
			sb.append("入金計  " + Str);
			out.write(0x09);
			P.EscpKanjiMode(out);
			P.UTF8ToSJIS(out, sb.toString());
			P.EscpKanjiOff(out);
			out.write(0x0a);
	
			NyukinSum2 = Sum_Nyukin + Sum_Nyukin_nebiki;

			// Four line feeds advance the paper before the form feed ends the page.
			P.EscpFont(out, 0); //フォント
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			// form feed
			out.write(0x0c);
	
			// EscpMode is written last, and flush pushes all buffered bytes to the file before it
			// is closed in finally.
			P.EscpMode(out);
			out.flush();
	
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		db.close();
	}
}
