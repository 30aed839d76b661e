/*
 * Builds a daily summary of the undeleted rows in tb_azuhead whose slip numbers fall in a chosen
 * inclusive range, shows it as a list and can write it to a printer file. onCreate reads the paper
 * size, sets the range to the lowest and highest slip numbers, runs DataSyukei to fill the summary
 * fields, puts the date span in the title and fills the list with ListViewSet. The options menu
 * opens DialogTenkey to change either bound, and onActivityResult checks the value, then reruns
 * the aggregation and the list. The summary fields are shared state: DataSyukei must run before
 * ListViewSet or PrintJob, because both unbox them. Printing writes print.txt under CleanData with
 * EscP calls, then passes that directory to PrintLib.BlueToothOut.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.EscP;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.com.MyLib;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;
import nss.gaiko.ui.dialog.DialogTenkey;

public class NikkeiActivity extends Activity implements AdapterView.OnItemClickListener {

	private TextView		titleView		 = null;
	private Button 			ButtonRevert	 = null;
	private Button 			ButtonPrint		 = null;
	private ListView 		listView 		 = null;

	/**
	 * Holds the earliest undeleted den_date, read by DataSyukei; it stays null when the table has
	 * no undeleted rows, because min() over no rows gives NULL. The title code and PrintJob cut it
	 * as four characters of year, then two of month, then two of day, so it must be at least eight
	 * characters long.
	 */
	private String          date1            = null;             //開始日
	private String          date2            = null;             //終了日
	/**
	 * Set by MinMaxDen_no to the bounds of all undeleted slips, or to 0 for both when there are
	 * none; these bounds are the range that onActivityResult accepts.
	 */
	private Long            min_den_no       = 0L;               //一番小さい伝票番号
	private Long            max_den_no       = 0L;               //一番大きい伝票番号
	/**
	 * Inclusive bounds that every range query in DataSyukei uses, and that the printout shows as
	 * "No.x ～ y".
	 */
	private Long            den_no1          = 0L;               //開始伝票番号
	private Long            den_no2          = 0L;               //終了伝票番号
	/**
	 * This and the following totals stay null until DataSyukei assigns them; ListViewSet and
	 * PrintJob call toString or format on them, so they must not run first.
	 */
	private Long            DenpyoSu         ;                   //伝票枚数
	private Long            AzukariSu        ;                   //預り客数
	private Long            NyukinSu         ;                   //入金客数
	private Long            SinkiSu          ;                   //新規客数
	private Long            Tensu            ;                   //点数
	private Long            Uriage           ;                   //売上
	private Long            Nebiki           ;                   //値引
	private Long            Waribiki         ;                   //割引
	private Long            Sotozei          ;                   //外税
	private Long            JunUriage        ;                   //純売上
	private Long            Gokei            ;                   //合計
	private Long            MaeNyukin        ;                   //前入金
	private Long            Misyu            ;                   //未収金
	private Long            Nyukin_nebiki    ;                   //入金値引
	private Long            AtoNyukin        ;                   //後入金
	/**
	 * A value of 1 makes PrintJob use 45 columns and add padding between columns; any other value
	 * gives 32 columns.
	 */
	private int             paper_size       = 0;                //1:45桁 それ以外:32桁
	
	/**
	 * ListViewSet clears this adapter and refills it each time it runs, so reruns do not add
	 * duplicate rows.
	 */
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("日計表");
		
		// The adapter is attached before ListViewSet runs, so the rows added later show up without
		// setting the adapter again.
		listView = (ListView)findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);

		listView.setAdapter(arrayAdapter);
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
				// Printing asks for confirmation first; choosing cancel only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(NikkeiActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_print);
				builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						// The date check guards PrintJob, which calls date1.equals and substring;
						// with no undeleted slips both dates are null, so only the "no data" toast
						// appears.
						public void onClick(DialogInterface dialog, int whichButton) {
							//印刷データをファイルに出力し、それを送信する
							if(date1 != null && date2 != null ) {
								//印刷ファイル出力
								String dirPath = new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append("/CleanData/").toString();
								// The file must be fully written before the next step, because the
								// sender is given only the directory that holds print.txt.
								PrintJob(dirPath);

								//印刷ファイルを送信
								PrintLib cLib = new PrintLib();
								// PrintJob catches its own IOException, so this send, the toast
								// and finish() still run if writing the file failed.
								cLib.BlueToothOut(NikkeiActivity.this,dirPath);

								Toast toast = Toast.makeText(NikkeiActivity.this,R.string.printed, Toast.LENGTH_SHORT);
								toast.show();
								// After printing, the screen returns RESULT_OK and closes, so one
								// confirmation prints once.
								setResult(RESULT_OK);
								finish();
							} else {
								Toast toast = Toast.makeText(NikkeiActivity.this,"対象データはありません", Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		KankyoDao kankyodao = new KankyoDao(this);
		// The paper size is read once here; a change made while this screen is open affects
		// nothing until the screen is opened again.
		paper_size = kankyodao.getPaper_size();

		//最小及び最大伝票番号を取得
		MinMaxDen_no();
		//開始終了伝票番号をmin_den_no, max_den_no と等しくする
		den_no1 = min_den_no;
		// The selected range starts as the whole table; with an empty table both bounds are 0, and
		// the range queries then count only slip 0.
		den_no2 = max_den_no;

		//データ集計
		DataSyukei();

		// The dates come from all undeleted slips, not only the selected range, so this title does
		// not change when the range is narrowed.
		if(date1 != null && date2 != null ) {
			String dateStr = new StringBuilder(date1.substring(0, 4)).append("年").
					append(date1.substring(4, 6)).append("月").
					append(date1.substring(6, 8)).append("日～").
					append(date2.substring(0, 4)).append("年").
					append(date2.substring(4, 6)).append("月").
					append(date2.substring(6, 8)).append("日").
					toString();
			// setTitle changes the activity title, while titleView keeps its fixed heading text.
			setTitle(dateStr);
		}
		
		//リストビュー設定
		ListViewSet();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.print, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		// The menu item id serves as the request code, so onActivityResult can tell which bound
		// came back; TITLE shows the allowed range and VAL fills in the current value.
		case R.id.menu_den_no1:
			intent = new Intent(this, DialogTenkey.class);
			intent.putExtra("TITLE", "開始伝票番号:" + min_den_no.toString() + "～" + max_den_no.toString());
			intent.putExtra("VAL", den_no1);
			startActivityForResult(intent,  R.id.menu_den_no1);
			break;
		case R.id.menu_den_no2:
			intent = new Intent(this, DialogTenkey.class);
			intent.putExtra("TITLE", "終了伝票番号:" + min_den_no.toString() + "～" + max_den_no.toString());
			intent.putExtra("VAL", den_no2);
			startActivityForResult(intent, R.id.menu_den_no2);
			break;
		}
			// Returns true for every item, including ones that match neither case.
			return true;
	}

	/**
	 * Both cases follow one pattern: accept the value only when it lies inside
	 * min_den_no..max_den_no, then aggregate again and rebuild the list. Only each bound on its
	 * own is checked, so a start above the end is accepted; the range queries then match no rows,
	 * and the counts and sums come back as 0.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Long calVal = 0L ;
		switch (requestCode) {
		case R.id.menu_den_no1:
			if(resultCode == RESULT_OK) {
				// When VAL is missing from the returned intent, the value falls back to
				// min_den_no, which always passes the range check.
				calVal = data.getLongExtra("VAL", min_den_no);
				// The check is inclusive. For example, with min 10 and max 20, entering 20 is
				// accepted, while 21 shows the out-of-range toast and keeps the old bound.
				if(calVal >= min_den_no && calVal <= max_den_no) {
					//開始伝票番号変更
					den_no1 = calVal;
					//データ集計
					DataSyukei();
					//リスト表示
					ListViewSet();
				} else {
					Toast toast = Toast.makeText(NikkeiActivity.this,"入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			break;
		case R.id.menu_den_no2:
			if(resultCode == RESULT_OK) {
				calVal = data.getLongExtra("VAL", min_den_no);
				if(calVal >= min_den_no && calVal <= max_den_no) {
					//終了伝票番号変更
					den_no2 = calVal;
					//データ集計
					DataSyukei();
					//リスト表示
					ListViewSet();
				} else {
					Toast toast = Toast.makeText(NikkeiActivity.this,"入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			break;
		}
	}

	/**
	 * Every position falls through without doing anything, so tapping a row does nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position) {
		case 0:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {
		@Override
		protected List<ItemBean2> doInBackground(Object... params) {
			return null;
		}
	}

	/**
	 * Reads the lowest and highest slip numbers among undeleted rows only (del_flg = 0).
	 */
	private void MinMaxDen_no() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor ;

		// Resets both bounds first, so they read 0 if the query gives no usable row.
		min_den_no = 0L;
		max_den_no = 0L;

		try {
			String sql = "select min(den_no), max(den_no) from tb_azuhead" ;
			sql        = sql + " where del_flg = 0" ;

			cursor     = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop runs at most once because of the break. An aggregate query always returns
			// one row; on an empty table its values are NULL, and getLong turns them into 0.
			while (!cursor.isAfterLast()) {
				min_den_no = cursor.getLong(0);
				max_den_no = cursor.getLong(1);
				break;
			}
		} finally {
			db.close();
		}
	}

	/**
	 * Runs seven queries on one readable database and leaves every summary field set to a number;
	 * each field is zeroed before its query, so a query that matches nothing leaves 0 behind.
	 */
	private void DataSyukei() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor ;

		try {
			//開始／終了日取得
			String sql = "select min(den_date), max(den_date) from tb_azuhead" ;
			sql        = sql + " where del_flg = 0" ;

			cursor     = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				date1 = cursor.getString(0);
				date2 = cursor.getString(1);
				break;
			}

			//伝票枚数
			DenpyoSu = 0L;

			// The bounds are Long values joined straight into the SQL text, and both ends are
			// inclusive.
			sql = "select count(*) from tb_azuhead" ;
			sql = sql + " where del_flg = 0" ;
			sql = sql + "   and den_no >= " + den_no1.toString();
			sql = sql + "   and den_no <= " + den_no2.toString();

			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DenpyoSu = cursor.getLong(0);
				break;
			}

			//預り客数
			AzukariSu = 0L;

			sql = "select count(*) from tb_azuhead" ;
			sql = sql + " where del_flg = 0" ;
			// denpyo_kbn splits the slips: 0 is counted as deposit customers, 1 as payment
			// customers; other values appear in neither count.
			sql = sql + "   and denpyo_kbn = 0" ;
			sql = sql + "   and den_no >= " + den_no1.toString();
			sql = sql + "   and den_no <= " + den_no2.toString();

			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AzukariSu = cursor.getLong(0);
				break;
			}

			//入金客数
			NyukinSu = 0L;

			sql = "select count(*) from tb_azuhead" ;
			sql = sql + " where del_flg = 0" ;
			sql = sql + "   and denpyo_kbn = 1" ;
			sql = sql + "   and den_no >= " + den_no1.toString();
			sql = sql + "   and den_no <= " + den_no2.toString();

			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				NyukinSu = cursor.getLong(0);
				break;
			}

			//新規客数
			SinkiSu = 0L;

			// The new-customer count reads tb_client and ignores both the slip range and the date
			// span.
			sql = "select count(*) from tb_client" ;
			sql = sql + " where create_date > '00000000'" ;

			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SinkiSu = cursor.getLong(0);
				break;
			}

			//売上／外税／割引／合計
			Tensu      = 0L;
			Uriage     = 0L;
			Nebiki     = 0L;
			Waribiki   = 0L;
			Sotozei    = 0L;
			JunUriage  = 0L;
			Gokei      = 0L;

			// One query gives six sums. The column order is tensu, syokei, sotozei, nebiki,
			// waribiki, gokei, and the reads below follow that order, so sotozei is index 2, ahead
			// of nebiki.
			sql = "select sum(tensu), sum(syokei), sum(sotozei), sum(nebiki), sum(waribiki), sum(gokei)" +
						" from tb_azuhead" ;
			sql = sql + " where del_flg = 0" ;
			sql = sql + "   and den_no >= " + den_no1.toString();
			sql = sql + "   and den_no <= " + den_no2.toString();

			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Tensu     = cursor.getLong(0);
				Uriage    = cursor.getLong(1);
				Sotozei   = cursor.getLong(2);
				Nebiki    = cursor.getLong(3);
				Waribiki  = cursor.getLong(4);
				Gokei     = cursor.getLong(5);
				// Net sales are gross minus discount and markdown. For example, Uriage 10000,
				// Nebiki 500 and Waribiki 300 give JunUriage 9200.
				JunUriage = Uriage - Nebiki - Waribiki;
				break;
			}

			//前入金
			MaeNyukin = 0L;

			// The advance payment is the nyukin total of kind-0 slips only.
			sql = "select sum(nyukin) from tb_azuhead" ;
			sql = sql + " where del_flg = 0" ;
			sql = sql + "   and denpyo_kbn = 0" ;
			sql = sql + "   and den_no >= " + den_no1.toString();
			sql = sql + "   and den_no <= " + den_no2.toString();

			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MaeNyukin = cursor.getLong(0);
				break;
			}

			//入金値引き／後入金
			AtoNyukin     = 0L;
			Nyukin_nebiki = 0L;

			// The same nyukin column summed over kind-1 slips becomes AtoNyukin, along with their
			// nyukin_nebiki total.
			sql = "select sum(nyukin), sum(nyukin_nebiki) from tb_azuhead" ;
			sql = sql + " where del_flg = 0" ;
			sql = sql + "   and denpyo_kbn = 1" ;
			sql = sql + "   and den_no >= " + den_no1.toString();
			sql = sql + "   and den_no <= " + den_no2.toString();

			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AtoNyukin     = cursor.getLong(0);
				Nyukin_nebiki = cursor.getLong(1);
				break;
			}
		} finally {
			// The database is closed even if a query throws; the cursors are never closed on their
			// own.
			db.close();
		}
		//未収金は常に0
		Misyu = 0L;
	}

	/**
	 * Rebuilds fifteen label/value rows in a fixed order. Counts get a unit suffix; money goes
	 * through "#,##0" with 円 appended, so 1234567 shows as "1,234,567円" and 0 shows as "0円".
	 */
	private void ListViewSet()
	{
		DecimalFormat formatter  = new DecimalFormat("#,##0");
		ItemBean2 		timeItem = null;
		
		// Clearing first matters because onActivityResult calls this method again on the same
		// adapter.
		arrayAdapter.clear();
			
		timeItem = new ItemBean2();
		timeItem.setTextView01("伝票枚数");
		timeItem.setTextView02(new StringBuilder(DenpyoSu.toString()).append("枚").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("預り客数");
		timeItem.setTextView02(new StringBuilder(AzukariSu.toString()).append("件").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("入金客数");
		timeItem.setTextView02(new StringBuilder(NyukinSu.toString()).append("件").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("新規客数");
		timeItem.setTextView02(new StringBuilder(SinkiSu.toString()).append("件").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("預り点数");
		timeItem.setTextView02(new StringBuilder(Tensu.toString()).append("点").toString());
		arrayAdapter.add(timeItem);
			
		timeItem = new ItemBean2();
		timeItem.setTextView01("売上額");
		timeItem.setTextView02(new StringBuilder(formatter.format(Uriage)).append("円").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("値引額");
		timeItem.setTextView02(new StringBuilder(formatter.format(Nebiki)).append("円").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("割引額");
		timeItem.setTextView02(new StringBuilder(formatter.format(Waribiki)).append("円").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("純売上");
		timeItem.setTextView02(new StringBuilder(formatter.format(JunUriage)).append("円").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("外税額");
		timeItem.setTextView02(new StringBuilder(formatter.format(Sotozei)).append("円").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("合計額");
		timeItem.setTextView02(new StringBuilder(formatter.format(Gokei)).append("円").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("前金入金");
		timeItem.setTextView02(new StringBuilder(formatter.format(MaeNyukin)).append("円").toString());
		arrayAdapter.add(timeItem);
			
		timeItem = new ItemBean2();
		timeItem.setTextView01("未収金");
		timeItem.setTextView02(new StringBuilder(formatter.format(Misyu)).append("円").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		timeItem.setTextView01("入金値引");
		timeItem.setTextView02(new StringBuilder(formatter.format(Nyukin_nebiki)).append("円").toString());
		arrayAdapter.add(timeItem);

		timeItem = new ItemBean2();
		// AtoNyukin is labelled 未収入金 here, while PrintJob prints the same value as 入金額.
		timeItem.setTextView01("未収入金");
		timeItem.setTextView02(new StringBuilder(formatter.format(AtoNyukin)).append("円").toString());
		arrayAdapter.add(timeItem);
	}
	
    /**
     * Writes the summary as a printer byte file at dirPath + "print.txt", so dirPath must end with
     * a separator. The steps are setup commands, an enlarged title, a header, two-column rows
     * between two rules, then paper feed.
     */
    public void PrintJob(String dirPath)
    {
        //印刷ファイルの出力
        FileOutputStream outFile = null;
        
        int Max_Cnt=0;			//最大文字数
        
        try{
            
        	// Max_Cnt is the width of the two rule lines: 45 hyphens on wide paper, otherwise 32.
        	if (paper_size == 1) {
        		Max_Cnt = 45;
        	} else {
        		Max_Cnt = 32;
        	}
        	
    		int iCnt = 0 ;
    		String wk = null;

            // This pattern groups thousands with commas, so 1234567 prints as 1,234,567.
            DecimalFormat formatter  = new DecimalFormat("#,###");
            ShopDao dao = new ShopDao(this);
			// The shop record gives the staff name, which the header prints after 担当.
			Shop shop = dao.load();

    		EscP Esc = new EscP() ;
			
    		Esc.Path      = dirPath;

    		int FontMode  = 0 ;				//0:Mincho 1:Gothic
    		int Pitch     = 0 ;				//ANK文字のピッチ  0:12  1:15  2:17  3:20  4:10  5:7.5  6:13.8P
    		int Pitch2    = 0 ;		     	//漢字文字のピッチ 0:12  1:15  2:17  3:20  4:10  5:7.5  6:24
 			String FilePath;

 			StringBuffer stringBuffer = new StringBuffer(72);
        	
 			//ここから印刷物作成
 			FilePath = dirPath + "print.txt";
 			// Opening with append set to false replaces print.txt from any earlier print.
 			outFile  = new FileOutputStream(FilePath,false);
 			
 			// These EscP calls run in this order before any text is written; Pitch and Pitch2 are
 			// 0, which the existing comments give as 12 for both.
 			Esc.EscpInitial(outFile);
 			Esc.EscpInitial2(outFile);
 			Esc.EscpMojiTbl(outFile);
 			Esc.EscpAnkPitch(outFile,Pitch);
 			Esc.EscpKanjiPitch(outFile,Pitch2,FontMode);
 			Esc.EscpKanjiMode(outFile);
    		//1:4文字サイズ設定ON  0:4文字サイズ設定OFF
 			Esc.Escp4TimesSet(outFile,1);
    		//1:Wideモード オン   0:Wideモード オフ
 			Esc.EscpWide(outFile,1);
 			
            stringBuffer.setLength(0);

            if(paper_size == 1){
                // On 45-column paper, one extra full-width space moves the enlarged title one
                // place further to the right.
                stringBuffer.append("　");
            }

			stringBuffer.append("　　日計表");
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());

            //1:4文字サイズ設定ON  0:4文字サイズ設定OFF
			Esc.Escp4TimesSet(outFile,0);
            //1:Wideモード オン   0:Wideモード オフ
            Esc.EscpWide(outFile,0);
  			Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);		//LF
            outFile.write(0x0A);		//LF

			//ヘッダ情報出力
			if(!date1.equals(date2)) {
				stringBuffer.setLength(0);
				stringBuffer.append("              ");
				stringBuffer.append("  担当：" + shop.getTanto_name().trim());
                Esc.EscpKanjiMode(outFile);
                Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
	  			Esc.EscpKanjiOff(outFile);
                outFile.write(0x0A);		//LF

				stringBuffer.setLength(0);
				stringBuffer.append(new StringBuilder(date1.substring(0, 4)).append("年").
     						append(date1.substring(4, 6)).append("月").
     						append(date1.substring(6, 8)).append("日").
     						toString());
				stringBuffer.append("～");
				stringBuffer.append(new StringBuilder(date2.substring(4, 6)).append("月").
											   append(date2.substring(6, 8)).append("日").
											   toString());
                Esc.EscpKanjiMode(outFile);
                Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
  			    Esc.EscpKanjiOff(outFile);
                outFile.write(0x0A);		//LF
			} else {
                stringBuffer.setLength(0);
				stringBuffer.append(new StringBuilder(date1.substring(0, 4)).append("年").
						append(date1.substring(4, 6)).append("月").
						append(date1.substring(6, 8)).append("日").
						toString());
				stringBuffer.append("  担当：" + shop.getTanto_name().trim());
                Esc.EscpKanjiMode(outFile);
                Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
                Esc.EscpKanjiOff(outFile);
                outFile.write(0x0A);		//LF
			}

			stringBuffer.setLength(0);
			// Prints the selected slip range, not the full min..max range.
			stringBuffer.append("  No." + den_no1.toString() + " ～ " + den_no2.toString());
            Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);					//LF
			
			stringBuffer.setLength(0);
			
			//----------------------------
            stringBuffer.setLength(0);

            for(iCnt=0; iCnt<Max_Cnt; iCnt++){
            	stringBuffer.append("-") ;
            }
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());

            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);

            // Each row puts a count, passed through MyLib.lpad with width 5, after a four-kanji
            // label on the left, and a money value, passed through MyLib.lpad with width 10, on
            // the right.
            wk = formatter.format(DenpyoSu);
            wk = MyLib.lpad(wk,5," ");
            stringBuffer.append("伝票枚数" + wk);

            // On 45-column paper, 13 more spaces push the money column right to use the extra 13
            // columns (45 − 32).
            if(paper_size == 1){
                stringBuffer.append("             ");
            }

            // The Java literal "\\" is a single backslash character placed before each amount.
            wk = "\\" + formatter.format(Uriage);
    		wk = MyLib.lpad(wk,10," ");
			stringBuffer.append("   売上額" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            wk = formatter.format(AzukariSu);
            wk = MyLib.lpad(wk,5," ");
            stringBuffer.append("預り客数" + wk);

            if(paper_size == 1){
                stringBuffer.append("             ");
            }

            wk = "\\" + formatter.format(Nebiki);
    		wk = MyLib.lpad(wk,10," ");
			stringBuffer.append("   値引額" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            wk = formatter.format(NyukinSu);
            wk = MyLib.lpad(wk,5," ");
            stringBuffer.append("入金客数" + wk);

            if(paper_size == 1){
                stringBuffer.append("             ");
            }
 
            wk = "\\" + formatter.format(Waribiki);
    		wk = MyLib.lpad(wk,10," ");
			stringBuffer.append("   割引額" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            wk = formatter.format(SinkiSu);
            wk = MyLib.lpad(wk,5," ");
            stringBuffer.append("新規客数" + wk);

            if(paper_size == 1){
                stringBuffer.append("             ");
            }
 
            // Net sales are worked out again here with the same formula DataSyukei uses, so they
            // equal JunUriage.
            wk = "\\" + formatter.format(Uriage - Nebiki - Waribiki);
    		wk = MyLib.lpad(wk,10," ");
			stringBuffer.append("   純売上" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            wk = formatter.format(Tensu);
            wk = MyLib.lpad(wk,5," ");
            stringBuffer.append("預り点数" + wk);

            if(paper_size == 1){
                stringBuffer.append("             ");
            }
 
            wk = "\\" + formatter.format(Sotozei);
    		wk = MyLib.lpad(wk,10," ");
			stringBuffer.append("   外税額" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            // Rows with no left item start with 13 spaces. That is the width of a four-kanji label
            // plus a five-wide count when each kanji takes two columns (8 + 5), which keeps the
            // money labels lined up.
            stringBuffer.append("             ");

            if(paper_size == 1){
                stringBuffer.append("             ");
            }
 
            wk = "\\" + formatter.format(Gokei);
    		wk = MyLib.lpad(wk,10," ");
			stringBuffer.append("   合計額" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            stringBuffer.append("             ");

            if(paper_size == 1){
                stringBuffer.append("             ");
            }

            wk = "\\" + formatter.format(MaeNyukin);
    		wk = MyLib.lpad(wk,10," ");
			// Four-kanji labels get one leading space and three-kanji labels get three, so both
			// take 9 columns (1 + 8 = 3 + 6) before the amount.
			stringBuffer.append(" 前金入金" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            stringBuffer.append("             ");

            if(paper_size == 1){
                stringBuffer.append("             ");
            }

            wk = "\\" + formatter.format(Misyu);
    		wk = MyLib.lpad(wk,10," ");
			stringBuffer.append("   未収金" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            stringBuffer.append("             ");

            if(paper_size == 1){
                stringBuffer.append("             ");
            }

            wk = "\\" + formatter.format(Nyukin_nebiki);
    		wk = MyLib.lpad(wk,10," ");
			stringBuffer.append(" 入金値引" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            stringBuffer.append("             ");

            if(paper_size == 1){
                stringBuffer.append("             ");
            }

            wk = "\\" + formatter.format(AtoNyukin);
    		wk = MyLib.lpad(wk,10," ");
			stringBuffer.append("   入金額" + wk);

     		Esc.EscpKanjiMode(outFile);
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());
            Esc.EscpKanjiOff(outFile);
            outFile.write(0x0A);
            
            //----------------------------
            stringBuffer.setLength(0);
            
            //----------------------------
            stringBuffer.setLength(0);

            // The closing rule matches the opening one, Max_Cnt hyphens long.
            for(iCnt=0; iCnt<Max_Cnt; iCnt++){
            	stringBuffer.append("-") ;
            }
            Esc.UTF8ToSJIS(outFile, stringBuffer.toString());

            outFile.write(0x0A);
            
            //----------------------------
            outFile.write(0x0A);
            // Five line feeds then a form feed (0x0C) move the paper past the printed text.
            outFile.write(0x0A);
            outFile.write(0x0A);
            outFile.write(0x0A);
            outFile.write(0x0A);
            outFile.write(0x0C);//FF

			// EscpMode is the last command, written after the form feed and before flush.
			Esc.EscpMode(outFile);
            outFile.flush();
            
        } catch (IOException e) {
            // The error is only printed to the log; the caller still goes on to send whatever is
            // in the file.
            e.printStackTrace();
		} finally {
			// The stream is null only if opening the file failed, so the close is skipped then.
			if (outFile != null) {
				try{
					outFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
}
