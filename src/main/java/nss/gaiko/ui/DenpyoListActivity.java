/*
 * Lists the non-deleted slip headers (tb_azuhead joined to tb_client for the customer name) whose
 * slip numbers fall in a chosen range, and writes an ESC/P print file summarising them. onCreate
 * reads the paper size, then finds the smallest and largest slip number and slip date, and starts
 * the range at the full span. onResume runs DataLoadTask, which calls list() off the UI thread and
 * refills the adapter. The menu opens DialogTenkey to change either end of the range. The print
 * button writes print.txt through PrintJob and passes the folder to PrintLib.BlueToothOut. den_no1
 * and den_no2 are shared, so the list and the printout always use the same range.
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
import android.widget.ArrayAdapter;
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
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.ui.adapter.ArrayAdapterDenpyoList;
import nss.gaiko.ui.dialog.DialogTenkey;

/**
 * 伝票一覧画面
 */
public class DenpyoListActivity extends Activity implements AdapterView.OnItemClickListener {

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ListView listView = null;

	/**
	 * Smallest and largest non-deleted slip numbers, filled by MinMaxDen_no. They bound what
	 * onActivityResult accepts and are shown in the range dialog titles.
	 */
	private Long min_den_no = (long) 0;
	private Long max_den_no = (long) 0;
	
	/**
	 * Current inclusive range, concatenated into the SQL of both list() and PrintJob. It starts as
	 * min..max and can only be changed through the menu dialogs.
	 */
	private Long den_no1 = (long) 0;
	private Long den_no2 = (long) 0;

    /**
     * Loaded from KankyoDao in onCreate. The value 1 makes PrintJob use 45-character rules and a
     * 14-space indent before amounts; any other value gives 32-character rules and no indent.
     */
    private int paper_size = 0;
    
	private ArrayAdapter<AzuHead> arrayAdapter = null;
	/**
	 * Earliest and latest den_date of non-deleted rows, set by MinMaxDate. The code reads them as
	 * strings of at least eight characters: year in 0-3, month in 4-5, day in 6-7. Null means no
	 * rows were found.
	 */
	private String date1;
	private String date2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		// タイトルにテキストをセット
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("伝票一覧");

		// ListViewにアダプタをセットします。
		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterDenpyoList(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		// 戻るボタン
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    finish();
				return;
			}
		});

		// 印刷ボタン
		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 確認ダイアログ
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DenpyoListActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_print);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Dates are read again at print time, so the null check reflects
								// the table as it is now and PrintJob never gets null dates.
								MinMaxDate();
								if ( date1 != null && date2 != null )
								{
								    String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
								    // PrintJob must finish writing and closing print.txt before
								    // BlueToothOut is given the same folder, so the order of these
								    // two calls matters.
								    PrintJob( Path );
								    
                                    PrintLib PrintLib1 = new PrintLib();
                                    PrintLib1.BlueToothOut( DenpyoListActivity.this, Path );

                                    try
                                    {
                                        // Blocks the UI thread for two seconds after the hand-off,
                                        // before the toast and finish().
                                        Thread.sleep(2000);
                                    }
                                    catch (InterruptedException e1)
                                    {
                                        e1.printStackTrace();
                                    }
								    
								    Toast toast = Toast.makeText(
								            DenpyoListActivity.this, R.string.printed, Toast.LENGTH_SHORT);
                                    toast.show();
                                    
									// Returns RESULT_OK to the caller only on the path where a
									// printout was produced.
									setResult(RESULT_OK);
									finish();
								}
								else
								{
                                    Toast toast = Toast.makeText(
                                            DenpyoListActivity.this, "対象データはありません", Toast.LENGTH_SHORT);
                                    toast.show();
								}
							}
						});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();

				return;
			}
		});

		KankyoDao kankyodao = new KankyoDao(this);
		paper_size = kankyodao.getPaper_size();
		
		// The slip-number bounds must be loaded before den_no1 and den_no2 copy them; otherwise
		// the range would stay 0..0.
		MinMaxDen_no();
		den_no1 = min_den_no;
		den_no2 = max_den_no;

		MinMaxDate();
		if ( date1 != null && date2 != null )
		{
		    // Turns the two yyyyMMdd-style strings into a Japanese date range for the title. The
		    // title is skipped when no rows exist, because substring on null would throw.
		    setTitle( date1.substring(0,4) + "年" + date1.substring(4,6) + "月" + date1.substring(6,8) + "日" + "～" + date2.substring(0,4) + "年" + date2.substring(4,6) + "月" + date2.substring(6,8) + "日" );
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.print, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case R.id.menu_den_no1:
				intent = new Intent(DenpyoListActivity.this, DialogTenkey.class);
				// The title shows the allowed range, and VAL passes the current start value so the
				// keypad opens with it.
				intent.putExtra("TITLE", "開始伝票番号:" + min_den_no.toString() + "～" + max_den_no.toString());
				intent.putExtra("VAL", den_no1);
				// The menu item id doubles as the request code, so onActivityResult can switch on
				// the same ids.
				startActivityForResult(intent, R.id.menu_den_no1);
				break;
			case R.id.menu_den_no2:
				intent = new Intent(DenpyoListActivity.this, DialogTenkey.class);
				intent.putExtra("TITLE", "終了伝票番号:" + min_den_no.toString() + "～" + max_den_no.toString());
				intent.putExtra("VAL", den_no2);
				startActivityForResult(intent, R.id.menu_den_no2);
				break;
			default:
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
	    Long wVal = (long)0;

	    switch (requestCode) {
			case R.id.menu_den_no1:
				if (resultCode == RESULT_OK) {

				    //Extract the data…
				    wVal = i.getLongExtra("VAL", min_den_no );
				    // The check is inclusive. For example, with min 5 and max 20, an entry of 20
				    // is accepted but 21 only shows the toast and leaves den_no1 as it was.
				    // Because onResume runs after this callback, the list reloads with the new
				    // range.
				    if ( wVal >= min_den_no && wVal <= max_den_no )
				    {
                        den_no1 = wVal;
				    }
				    else
				    {
	                    Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
	                    toast.show();
	                }
				}
				break;
			case R.id.menu_den_no2:
				if (resultCode == RESULT_OK) {
                    //Extract the data…
                    wVal = i.getLongExtra("VAL", min_den_no );
                    // Same inclusive bounds check as for the start number. Each end is checked
                    // only against min..max, not against the other end.
                    if ( wVal >= min_den_no && wVal <= max_den_no )
                    {
                        den_no2 = wVal;
                    }
                    else
                    {
                        Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
                        toast.show();
                    }
				}
				break;
			default:
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// ListView更新
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	// DB対象データの読み込み処理
	public List<AzuHead> list() {

		// Runs on DataLoadTask's worker thread, so it opens its own helper and database and closes
		// the database in the finally block.
		DatabaseOpenHelper helper1 = new DatabaseOpenHelper( getBaseContext() );
        SQLiteDatabase db = helper1.getReadableDatabase();

		// azu.* comes first and cli.simei last, which is the column layout getAzuHead1 reads by
		// position. The del_flg filter limits the rows to non-deleted slips.
		String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
		sql += " where azu.client_id = cli.client_id";
        sql += "   and del_flg = 0";
		sql += "   and den_no >= " + den_no1.toString();
        sql += "   and den_no <= " + den_no2.toString();

		try {
			Cursor cursor = db.rawQuery(sql, null);
			List<AzuHead> AzuHeadList = new ArrayList<AzuHead>();

			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
			    AzuHead item = getAzuHead1(cursor);
				AzuHeadList.add(item);
				cursor.moveToNext();
			}
			return AzuHeadList;

		} finally {
			db.close();
		}
	}

    // tb_azuheadの1行の読み込み処理
    private AzuHead getAzuHead1(Cursor cursor) {

        // Reads columns by index, not by name. Indices 0-20 must match the tb_azuhead column order
        // and 21 is the appended simei, so adding or reordering table columns shifts every value.
        // Both list() and PrintJob depend on this mapping.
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

	// DB対象データの最大値、最小値の読み込み処理
	private void MinMaxDen_no() {

		DatabaseOpenHelper helper = new DatabaseOpenHelper( getBaseContext() );
		SQLiteDatabase db = helper.getReadableDatabase();

		// Reset to 0 first so a failed or empty read does not leave stale bounds.
		min_den_no = (long) 0;
        max_den_no = (long) 0;

		try
		{
	        // An aggregate query without GROUP BY yields exactly one row, so the loop below runs
	        // once and the break ends it.
	        String sql = "select min(den_no), max(den_no) from tb_azuhead";
	        sql += " where del_flg = 0";
	        
	        Cursor cur = db.rawQuery(sql, null);

	        cur.moveToFirst();
	        while (cur.isAfterLast() == false)
	        {
	            min_den_no  = cur.getLong(0);
	            max_den_no  = cur.getLong(1);
	            break;
	        }
		} finally {
			db.close();
		}
	}

    // DB対象データの最大値、最小値の読み込み処理
    private void MinMaxDate() {

        DatabaseOpenHelper helper = new DatabaseOpenHelper( getBaseContext() );
        SQLiteDatabase db = helper.getReadableDatabase();

        // Reset to null first; callers use null as the sign that there is nothing to print.
        date1 = null;
        date2 = null;

        try
        {
            // Finds the earliest and latest den_date among non-deleted slips. Being min/max over
            // strings, this ordering is correct only for yyyyMMdd-style values.
            String sql = "select min(den_date), max(den_date) from tb_azuhead";
            sql += " where del_flg = 0";
            
            Cursor cur = db.rawQuery(sql, null);

            cur.moveToFirst();
            while (cur.isAfterLast() == false)
            {
                date1  = cur.getString(0);
                date2  = cur.getString(1);
                break;
            }
        } finally {
            db.close();
        }
    }

    // 印刷データ作成処理
    public void PrintJob( String Path )
    {
        Long Gokei = (long)0;
        Long Nyukin = (long)0;
        Long Nyukin_nebiki = (long)0;
        Long DenNo;
        Long Sum_Gokei = (long)0;
        Long Sum_Nyukin = (long)0;
        Long Sum_Nyukin_nebiki = (long)0;
        String Str;

        int wCnt;
        // Width of the dashed rule lines: 45 characters when paper_size is 1, else 32.
        if ( paper_size == 1 ) {
            wCnt = 45;
        }
        else {
            wCnt = 32;
        }
        // Groups thousands, so 12345 becomes "12,345". With the yen sign prefixed, "\12,345" is 7
        // characters before MyLib.lpad is called with width 8 and a space.
        DecimalFormat formatter = new DecimalFormat("#,###");

        ShopDao shopdao1 = new ShopDao(this);
        Shop shop = shopdao1.load();

        EscP printer = new EscP();
        printer.Path = Path;

        FileOutputStream printout = null;

        DatabaseOpenHelper helper = new DatabaseOpenHelper( getBaseContext() );
        SQLiteDatabase db = helper.getReadableDatabase();

        // tb_azuheadの読み込み
        String sql = "select azu.*, cli.simei from tb_azuhead azu, tb_client cli";
        sql += " where azu.client_id = cli.client_id";
        sql += "   and del_flg = 0";
        sql += "   and den_no >= " + den_no1.toString();
        sql += "   and den_no <= " + den_no2.toString();

        try
        {
            StringBuilder sb = new StringBuilder(8*9);

            // Opened with append set to false, so each print overwrites the previous print.txt.
            printout = new FileOutputStream(printer.Path + "print.txt", false );

            // Printer setup sequence. The title is then printed in 4x and wide mode, both switched
            // back off before the date header.
            printer.EscpInitial( printout );
            printer.EscpInitial2( printout );
            printer.EscpMojiTbl( printout );
            printer.EscpAnkPitch( printout, 0 );
            printer.EscpKanjiPitch( printout, 0, 0 );
            printer.EscpKanjiMode( printout );
            printer.Escp4TimesSet( printout, 1 );
            printer.EscpWide( printout, 1 );

            sb.setLength(0);
            sb.append("　伝票一覧表");
            printer.UTF8ToSJIS( printout, sb.toString() );

            printer.Escp4TimesSet( printout, 0 );
            printer.EscpWide( printout, 0 );
            printer.EscpKanjiOff( printout );
            printout.write(0x0a);
            printout.write(0x0a);
            
            // A range spanning different dates prints two header lines, staff name then "start
            // date～end month/day" with the year left off the end. A single date prints one line
            // with the date and staff name. date1 must not be null here.
            if ( ! date1.equals(date2) )
            {
                // １行目
                sb.setLength(0);
                sb.append("              ");
                sb.append("  担当：" + shop.getTanto_name().trim() );

                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );
                printout.write(0x0a);

                // ２行目
                sb.setLength(0);
                sb.append(date1.substring(0,4) + "年" + date1.substring(4,6) + "月" + date1.substring(6,8) + "日");
                sb.append("～");
                sb.append(date2.substring(4,6) + "月" + date2.substring(6,8) + "日");

                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );
                printout.write(0x0a);
            }
           else
           {
                sb.setLength(0);
                sb.append(date1.substring(0,4) + "年" + date1.substring(4,6) + "月" + date1.substring(6,8) + "日");
                sb.append("  担当：" + shop.getTanto_name().trim() );

                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );
                printout.write(0x0a);
           }

            sb.setLength(0);
            
            // ３行目
            sb.setLength(0);
            // Builds a rule of wCnt dashes. The same loop closes the detail section before the
            // totals.
            for ( int i = 0; i < wCnt; i++ )
            {
                sb.append("-");
            }
            printer.UTF8ToSJIS( printout, sb.toString() );
            printout.write(0x0a);

            Cursor cursor = db.rawQuery(sql, null);

            AzuHead item = new AzuHead();

            cursor.moveToFirst();
            // Each slip adds its gokei, nyukin and nyukin_nebiki to the running totals, then
            // prints two lines. The first line has the customer name, a tab and either the 引
            // amount or the 売 amount; the second has the slip number, a tab and the 入 amount.
            while ( cursor.isAfterLast() == false )
            {
                item = getAzuHead1(cursor);
                
                Gokei = item.getGokei();
                Nyukin = item.getNyukin();
                Nyukin_nebiki = item.getNyukin_nebiki();

                Sum_Gokei += Gokei;
                Sum_Nyukin += Nyukin;
                Sum_Nyukin_nebiki += Nyukin_nebiki;

                // 1行目
                printer.EscpHoriPos( printout );
                printout.write( 0x15 );
                printout.write( 0 );

                sb.setLength(0);
                sb.append(item.getSimei().trim());

                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );

                sb.setLength(0);

                if (paper_size == 1) {
                    Str = "              ";
                    sb.append(Str);
                }
                // For denpyo_kbn 1 the line shows 引 with nyukin_nebiki only when it is nonzero,
                // otherwise nothing. Every other kind shows 売 with gokei. Gokei of 3000 on a
                // kind-0 slip prints "売" plus the padded "\3,000".
                if ( item.getDenpyo_kbn() == 1 ) {
                    if ( Nyukin_nebiki != 0 ) {
                        Str = MyLib.lpad("\\" + formatter.format(Nyukin_nebiki), 8, " ");
                        sb.append("引" + Str);
                    }
                    else {
                        sb.append("");
                    }
                }
                else {
                    Str = MyLib.lpad("\\" + formatter.format(Gokei), 8, " ");
                    sb.append("売" + Str);
                }
                printout.write( 9 );

                // 日本語印字
                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );
                
                printout.write(0x0a);

                // 2行目
                printer.EscpHoriPos( printout );
                printout.write( 0x15 );
                printout.write( 0 );

                sb.setLength(0);
                DenNo = item.getDen_no();
                // Deleted slips get a 削 suffix; others get two spaces so the amount after the tab
                // starts at the same place.
                if ( item.getDel_flg() == 1 ) {
                    sb.append("No." + DenNo.toString() + "削" );
                }
                else
                {
                    sb.append("No." + DenNo.toString() + "  " );
                }

                // 日本語印字
                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );

                sb.setLength(0);

                if (paper_size == 1) {
                    Str = "              ";
                    sb.append(Str);
                }
                Str = MyLib.lpad("\\" + formatter.format(Nyukin), 8, " ");
                sb.append("入" + Str);
                printout.write( 9 );

                // 日本語印字
                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );

                printout.write(0x0a);

                cursor.moveToNext();
            }

            // 罫線と合計の出力
            {
                sb.setLength(0);
                sb.setLength(0);
                for ( int i = 0; i < wCnt; i++ )
                {
                    sb.append("-");
                }
                printer.UTF8ToSJIS( printout, sb.toString() );
                printout.write(0x0a);

                // 次の行
                sb.setLength(0);
                sb.append("合計");

                // 日本語印字
                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );

                sb.setLength(0);
                if ( paper_size == 1 )
                {
                    Str = "              ";
                    sb.append(Str);
                }
                // The 売 total always sums gokei over every printed slip, including kind-1 slips
                // whose own lines showed 引 instead.
                Str = MyLib.lpad("\\" + formatter.format(Sum_Gokei), 8, " ");

                sb.append("売" + Str);
                printout.write( 9 );

                // 日本語印字
                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );

                printout.write(0x0a);

                // The 引 total line appears only when at least one slip had a nonzero
                // nyukin_nebiki.
                if (Sum_Nyukin_nebiki != 0)
                {
                    sb.setLength(0);
                    if ( paper_size == 1 )
                    {
                        Str = "              ";
                        sb.append(Str);
                    }
                    Str = MyLib.lpad("\\" + formatter.format(Sum_Nyukin_nebiki), 8, " ");

                    sb.append("引" + Str);
                    printout.write( 9 );

                    // 日本語印字
                    printer.EscpKanjiMode( printout );
                    printer.UTF8ToSJIS( printout, sb.toString() );
                    printer.EscpKanjiOff( printout );

                    printout.write(0x0a);
                }

                sb.setLength(0);
                if ( paper_size == 1 )
                {
                    Str = "              ";
                    sb.append(Str);
                }
                Str = MyLib.lpad("\\" + formatter.format(Sum_Nyukin), 8, " ");

                sb.append("入" + Str);
                printout.write( 9 );

                // 日本語印字
                printer.EscpKanjiMode( printout );
                printer.UTF8ToSJIS( printout, sb.toString() );
                printer.EscpKanjiOff( printout );
                
                printout.write(0x0a);
                // Five line feeds then a form feed (0x0c) push the paper past the last total
                // before EscpMode ends the job.
                printout.write(0x0a);
                printout.write(0x0a);
                printout.write(0x0a);
                printout.write(0x0a);

                printout.write(0x0c);
            }

            printer.EscpMode(printout);

            /* プリント */
            printout.flush();
        }
        catch( IOException e ){
            e.printStackTrace();
        }
        finally {
            if (printout != null) {
                try {
                    printout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Closed after the file block, so the database is also closed when an IOException was
        // caught.
        db.close();
    }

    // 空データ作成処理
    public void EmptyPrintJob( String Path )
    {
        EscP printer = new EscP();
        printer.Path = Path;
        
        FileOutputStream printout = null;

        try
        {
            /* txtファイル */
            printout = new FileOutputStream( Path + "print2.txt", false );
            printout.write(0x0c);
            printout.close();
        }
        catch ( Exception e ) 
        {
            if (printout != null) {
            	try {
            		printout.close();
            	}
            	catch ( Exception ex ){
            	}
            }
        }			
    }
    
    /**
     * ListView更新が終了するまでの進捗ダイアログを表示し、 別スレッドでデータベース操作を実行するためのコード。
     */
    public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuHead>> {

        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            // An indeterminate dialog stays up from before the query until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(DenpyoListActivity.this);
            progressDialog.setMessage(DenpyoListActivity.this.getResources().getText(R.string.data_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<AzuHead> doInBackground(Object... params) {
            // list() reads den_no1 and den_no2 as they are when the worker thread runs.
            return DenpyoListActivity.this.list();
        }

        @Override
        protected void onPostExecute(List<AzuHead> result) {
            progressDialog.dismiss();
            // The adapter is cleared and refilled on the UI thread, so each reload replaces the
            // rows instead of appending to them.
            DenpyoListActivity.this.arrayAdapter.clear();
            for (AzuHead AzuHead : result) {
                DenpyoListActivity.this.arrayAdapter.add(AzuHead);
            }
        }
    }
}
