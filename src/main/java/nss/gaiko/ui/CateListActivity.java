/*
 * Shows and prints a per-category summary of deposit detail rows. On each resume, an AsyncTask
 * runs a grouped query joining tb_azudtal and tb_cate, maps each row into an AzuDtal and refills
 * the list adapter. MinMaxDate fills the shared fields date1 and date2 from tb_azuhead, and those
 * fields decide both the window title and whether printing may proceed. After the user confirms,
 * printing re-runs the same query, writes ESC/P commands and converted text to print.txt in the
 * CleanData directory on external storage, hands that directory to PrintLib.BlueToothOut, and
 * closes the activity with RESULT_OK.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.ui.adapter.ArrayAdapterAzuDtal;

public class CateListActivity extends Activity implements
		OnItemClickListener {

	private TextView titleView = null;		//タイトル

	private Button ButtonRevert = null;		//「戻る」ボタン
	private Button ButtonPrint = null;		//「印刷」ボタン

	private ListView listView = null;

	private ArrayAdapter<AzuDtal> arrayAdapter = null;

	/**
	 * Earliest and latest den_date of non-deleted tb_azuhead rows, or null when there are none;
	 * characters 0-4, 4-6 and 6-8 are read as year, month and day, so any non-null value must be
	 * at least eight characters long.
	 */
	private String date1;
	private String date2;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("分類別集計表");

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterAzuDtal(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CateListActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_print);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// MinMaxDate is run again here so the check reflects the data as
								// it is now rather than when onCreate ran; null dates mean there
								// are no header rows, and then nothing is written or sent.
								MinMaxDate();
								if (date1 == null || date2 == null) {
									Toast toast = Toast.makeText(CateListActivity.this,
											"対象データはありません", Toast.LENGTH_SHORT);
									toast.show();
								} else {
									// The path must end with a slash because PrintJob appends
									// "print.txt" to it directly.
									String Path = Environment.getExternalStorageDirectory()
											.getPath() + "/CleanData/";

									// PrintJob writes and closes the file synchronously on this
									// thread, so the file is complete before BlueToothOut is given
									// the directory.
									PrintJob(Path);

									PrintLib printLib = new PrintLib();
									printLib.BlueToothOut(CateListActivity.this, Path);

									Toast toast = Toast.makeText(CateListActivity.this,
											R.string.printed, Toast.LENGTH_SHORT);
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

		// The title is replaced only when both dates exist; otherwise the layout's default title
		// stays.
		MinMaxDate();
		if (date1 != null && date2 != null) {
			setTitle(date1.substring(0, 4) + "年" + date1.substring(4, 6) + "月"
					+ date1.substring(6, 8) + "日～"
					+ date2.substring(0, 4) + "年"
					+ date2.substring(4, 6) + "月" + date2.substring(6, 8) + "日");
		}
	}





	public void onItemClick(AdapterView<?> parent,
							View view,
							int position,
							long id) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A fresh task is created on every resume because an AsyncTask instance can be executed
		// only once; reloading here refreshes the list each time the screen returns to the
		// foreground.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/**
	 * list() runs on a background thread, while the adapter is changed only in onPostExecute on
	 * the UI thread; the indeterminate progress dialog stays open for the whole load.
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuDtal>> {

		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CateListActivity.this);
			progressDialog.setMessage(CateListActivity.this.getResources()
					.getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		protected List<AzuDtal> doInBackground(Object... params) {
			return list();
		}

		@Override
		protected void onPostExecute(List<AzuDtal> result) {
			progressDialog.dismiss();

			// Clearing first keeps repeated resumes from appending duplicate rows.
			arrayAdapter.clear();

			for (AzuDtal data : result) {
				arrayAdapter.add(data);
			}

		}
	}

	/**
	 * Sums suryo, tensu and kingaku per category over detail rows with denpyo_kbn 0 and del_flg 0,
	 * ordered by cate_id. Because this is an inner join, a category with no matching detail rows
	 * produces no row, and an empty result gives an empty list. The database is closed in finally
	 * whether or not the query succeeds.
	 */
	public List<AzuDtal> list() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		// 「、」の後には半角スペースを入れること
		String sql = "select cat.cate_id, cat.cate_name, sum(azu.suryo), sum(azu.tensu), sum(azu.kingaku)";
		sql += " from tb_azudtal azu, tb_cate cat";
		sql += " where azu.cate_id = cat.cate_id";
		sql += "   and denpyo_kbn = 0";
		sql += "   and del_flg = 0";
		sql += " group by cat.cate_id, cat.cate_name";
		sql += " order by cat.cate_id";


		try {
			Cursor cursor = db.rawQuery(sql, null);

			List<AzuDtal> AzuDtalList = new ArrayList<AzuDtal>();

			// Starting from moveToFirst and testing isAfterLast also handles an empty cursor,
			// because isAfterLast is true at once and the loop body never runs.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				AzuDtal AzuDtal = getAzuDtal1(cursor);
				AzuDtalList.add(AzuDtal);
			}
			return AzuDtalList;
		} finally {
			db.close();
		}
	}

	// 分類別集計の1行をAzuDtalに詰める（分類名はProduct_nameに入れる）
	private AzuDtal getAzuDtal1(Cursor cursor) {

		// Column order must match both SELECT statements: 0 cate_id, 1 cate_name, 2 sum of suryo,
		// 3 sum of tensu, 4 sum of kingaku. Every other field is filled with zero or an empty
		// string, so the adapter and the print loop always read defined values.
		AzuDtal azudtal = new AzuDtal();

		azudtal.setDen_no(0L);
		azudtal.setDen_gyo(0L);
		azudtal.setDen_date("");
		azudtal.setDen_time("");
		azudtal.setDenpyo_kbn(0);
		azudtal.setClient_id(0L);
		azudtal.setProduct_id(0L);
		azudtal.setCate_id(cursor.getLong(0));
		azudtal.setIro_id(0L);
		azudtal.setGara_id(0L);
		azudtal.setTag_no(0L);
		azudtal.setBunrui_id(0L);
		azudtal.setHokan_id(0L);
		azudtal.setArai_id(0L);
		azudtal.setTanka_kbn(0);
		azudtal.setTanka(0L);
		azudtal.setTag_siyo(0L);
		azudtal.setSuryo(cursor.getLong(2));
		azudtal.setTensu(cursor.getLong(3));
		azudtal.setKingaku(cursor.getLong(4));
        azudtal.setZei_kbn(0);
		azudtal.setUtizei(0L);
		azudtal.setSotozei(0L);
		azudtal.setSikyu(0);
		azudtal.setKizu(0);
		azudtal.setSimi(0);
		azudtal.setBotan(0);
		azudtal.setYotei_date("");
		azudtal.setYotei_time("");
		azudtal.setDel_flg(0);
		azudtal.setProduct_name(cursor.getString(1));
		azudtal.setMax_tag_no(0L);

		return azudtal;
	}

	   //--------------------------------
	   //　Min MaxDate
	   //--------------------------------
	   private void  MinMaxDate() {

		 	// An aggregate query without GROUP BY returns exactly one row, so when no header row
		 	// matches, min and max come back as SQL NULL and getString yields null. Both fields
		 	// are therefore still null afterwards.
		 	DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
			SQLiteDatabase db = helper.getReadableDatabase();

			// The fields are reset first so that stale dates from an earlier call never survive a
			// call that finds no data.
			date1 = null;
			date2 = null;

			try {
				String sql = "select min(den_date), max(den_date) from tb_azuhead";
				sql += " where del_flg = 0";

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
	   * The caller must make sure date1 and date2 are non-null, because the header section calls
	   * equals and substring on them.
	   */
	  public void PrintJob(String Path)  {

		  Long g_tensu = 0L;
		  Long g_suryo = 0L;
		  Long g_kingaku = 0L;

		  FileOutputStream out = null;
		  // Groups thousands, so 1234567 is printed as "1,234,567".
		  DecimalFormat formatter = new DecimalFormat("#,###");


		  ShopDao dao = new ShopDao(this);
          // The shop record supplies the staff name printed in the header.
          Shop shop = dao.load();

			  EscP P = new EscP();

			  // 共有ディレクトリー
			  P.Path = Path;

	    // ①伝票DB Open
	 	DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();

		// 「、」の後には半角スペースを入れること
		String sql = "select cat.cate_id, cat.cate_name, sum(azu.suryo), sum(azu.tensu), sum(azu.kingaku)";
		sql += " from tb_azudtal azu, tb_cate cat";
		sql += " where azu.cate_id = cat.cate_id";
		sql += "   and denpyo_kbn = 0";
		sql += "   and del_flg = 0";
		sql += " group by cat.cate_id, cat.cate_name";
		sql += " order by cat.cate_id";

		try {

			// プリント情報だし
			StringBuilder sb = new StringBuilder(72);

			try  {

				// 初期化
				out = new FileOutputStream(Path + "print.txt", false);
				P.EscpInitial(out);
				P.EscpInitial2(out);


				// 文字テーブル
				P.EscpMojiTbl(out);
				// 文字ピッチ
				P.EscpAnkPitch(out, 0);
				// 漢字文字ピッチ・位置
				P.EscpKanjiPitch(out, 0, 0);
				//　漢字モード
				P.EscpKanjiMode(out);


		        // タイトル出力
				sb.setLength(0);


				P.Escp4TimesSet(out, 1);

				P.EscpWide(out, 1);
				sb.append("　分類別集計表");

				P.UTF8ToSJIS(out, sb.toString());

				P.Escp4TimesSet(out, 0);
				P.EscpWide(out, 0);
				P.EscpKanjiOff(out);

				// 改行
				out.write(10);
				out.write(10);

                P.EscpFont(out, 0);

				// 担当・日付出力
				if (!date1.equals(date2)) {
					sb.setLength(0);
					sb.append("              ");
					sb.append("  担当：" + shop.getTanto_name().trim());

					P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out);
					// 改行
					out.write(10);

					sb.setLength(0);
					sb.append(date1.substring(0, 4) + "年"
							+ date1.substring(4, 6) + "月"
							+ date1.substring(6, 8) + "日");
					sb.append("～");
					sb.append(date2.substring(4, 6) + "月" + date2.substring(6, 8) + "日");

					P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out);
					// 改行
					out.write(10);
				} else {
					sb.setLength(0);
					sb.append(date1.substring(0, 4) + "年" + date1.substring(4, 6) + "月" + date1.substring(6, 8) + "日");
					sb.append("  担当：" + shop.getTanto_name().trim());

					P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out);
					// 改行
					out.write(10);
				}

				sb.setLength(0);
				sb.append("--------------------------------");
				P.UTF8ToSJIS(out, sb.toString());

				// 改行
				out.write(10);

				Cursor cursor = db.rawQuery(sql, null);

				String Str;
				AzuDtal azudtal = new AzuDtal();
				// Each category prints as two lines: its name, then ten spaces followed by the
				// point count in width 6 plus "点", the quantity in width 6 and the formatted
				// amount in width 8. A zero value is replaced by spaces of the same width, so the
				// columns stay aligned; for example, an amount of 12345 becomes "12,345" padded to
				// 8.
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

					azudtal = getAzuDtal1(cursor);

					sb.setLength(0);

					Str = azudtal.getProduct_name().trim();

					sb.append(" " + Str);
				    P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out);

					// 改行
					out.write(10);

					sb.setLength(0);
					sb.append("          ");
					if (azudtal.getTensu() != 0) {
						Str = MyLib.lpad(azudtal.getTensu().toString(), 6, " ") + "点";

					} else {
						Str = "        ";
					}

					if (azudtal.getSuryo() != 0) {
						Str = Str + MyLib.lpad(azudtal.getSuryo().toString(), 6, " ");
					} else {
						Str = Str + "      ";
					}
					sb.append(Str);


					if (azudtal.getKingaku() != 0) {
						Str = MyLib.lpad(formatter.format(azudtal.getKingaku()).toString(), 8, " ");
						sb.append(Str);
					} else {
						sb.append("        ");
					}



					P.EscpKanjiMode(out);
					P.UTF8ToSJIS(out, sb.toString());
					P.EscpKanjiOff(out);

					// 改行
					out.write(10);

					// Totals add every row, including zero values, and the Long fields are unboxed
					// for each addition.
					g_tensu   += azudtal.getTensu();
					g_suryo   += azudtal.getSuryo();
					g_kingaku += azudtal.getKingaku();

				} // Loop End


				sb.setLength(0);
				sb.append("--------------------------------");
				P.UTF8ToSJIS(out, sb.toString());
				out.write(10);

				P.EscpHoriPos(out);   // 合計に移動
				out.write(0x10);
				out.write(0x0);

				sb.setLength(0);
				sb.append(" 合計     ");

				// Unlike the category rows, the totals line always prints its numbers, even when
				// they are zero.
				Str = MyLib.lpad(g_tensu.toString(), 6, " ") + "点";
				Str = Str + MyLib.lpad(g_suryo.toString(), 6, " " );
				Str = Str + MyLib.lpad(formatter.format(g_kingaku).toString(), 8, " ");
				sb.append(Str);

				P.EscpKanjiMode(out);
				P.UTF8ToSJIS(out, sb.toString());
				P.EscpKanjiOff(out);
				out.write(10);


				// 改行
				out.write(10);
				out.write(10);
				out.write(10);
				out.write(10);
				// 排紙
				out.write(12);

				// The file is flushed before the finally block closes it, so all of the commands
				// reach the disk before BlueToothOut reads the directory.
				P.EscpMode(out);
				out.flush();

			} catch (IOException e) {
				// An IOException is only logged; the stream is still closed here, and the outer
				// finally still closes the database.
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


		} finally {
			db.close();
		}



	}


}
