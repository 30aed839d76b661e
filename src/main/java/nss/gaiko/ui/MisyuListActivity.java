/*
 * Lists the customers whose balance, s_zenkai minus s_nyukin, is not zero, and prints that list as
 * a report. onCreate reads the current route id and the route_use setting. If route_use is 0,
 * every such customer is listed, ordered by client_id; otherwise only customers on that route are
 * listed, ordered by route_jun. list, GetCount and PrintJob each rebuild this same filter. Each
 * onResume runs DataLoadTask, which calls list off the UI thread and refills the adapter. After
 * the user confirms, the print button writes an ESC/P file with PrintJob, sends that folder to
 * PrintLib for Bluetooth output, and finishes with RESULT_OK.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.EscP;
import nss.gaiko.com.MyLib;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.Client;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.ui.adapter.ArrayAdapterMisyuList;

public class MisyuListActivity extends Activity implements AdapterView.OnItemClickListener {

    private TextView titleView = null;
    private Button ButtonRevert = null;
    private Button ButtonPrint = null;

    private Nokanri nokanri = null;
    /**
     * Stays 0 until onCreate copies start_no from the nokanri row keyed "route_id"; it is used
     * only when route_use is not 0.
     */
    private Long route_id = 0L;
    /**
     * 0 means no route filter; any other value joins tb_route and limits the rows to route_id.
     */
    private int route_use = 1;

    private ListView listView = null;
    /**
     * Fixed when the activity object is built, as eight digits: year, month, day. PrintJob slices
     * it at positions 0-4, 4-6 and 6-8 for the date line.
     */
    private String date1 = new SimpleDateFormat("yyyyMMdd").format(new Date());

    private ArrayAdapter<Client> arrayAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listprint);

        //納管テーブル読み込み
        NokanriDao nokanriDao = new NokanriDao(this);
        nokanri = nokanriDao.load("route_id");
        route_id = nokanri.getStart_no();

        //環境設定テーブル読み込み
        KankyoDao kankyodao = new KankyoDao(this);
        route_use = kankyodao.getRoue_use();

        //タイトル
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("未収金一覧");

        //リスト
        listView = (ListView) findViewById(R.id.list);
        arrayAdapter = new ArrayAdapterMisyuList(this);

        //リストとアダプタの紐付け
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);

        //リバートボタン
        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //発行ボタン
        ButtonPrint = (Button) findViewById(R.id.print);
        ButtonPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //確認処理
                AlertDialog.Builder builder = new AlertDialog.Builder(MisyuListActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.confirm_print);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                //対象件数取得
                                if (GetCount() != 0) {

                                    //印刷処理
                                    String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
                                    // Runs on the UI thread inside the dialog callback, so the
                                    // file is complete before BlueToothOut is called.
                                    PrintJob(Path);


                                    //プリント
                                    PrintLib PrintLib1 = new PrintLib();
                                    PrintLib1.BlueToothOut(MisyuListActivity.this, Path);

                                    Toast toast = Toast.makeText(MisyuListActivity.this, R.string.printed, Toast.LENGTH_SHORT);
                                    toast.show();

                                    // Tells the calling activity that a print was issued, as
                                    // opposed to the revert button, which finishes with no result
                                    // set.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast toast = Toast.makeText(MisyuListActivity.this,
                                            "対象データはありません", Toast.LENGTH_SHORT);
                                    toast.show();
                                }

                            }
                        });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onResume() {
        // Reloading on every resume makes the list show balances changed on other screens while
        // this one was hidden.
        super.onResume();

        DataLoadTask task = new DataLoadTask();
        task.execute();
    }

    /**
     * Runs on DataLoadTask's worker thread. In the route case, selecting cli.* keeps tb_client's
     * column order, so the positional reads in getClient still line up.
     */
    public List<Client> list() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();

        String sql = "";

        // This branch and its conditions must match GetCount and PrintJob, or the count, the
        // screen and the printout would disagree.
        if (route_use == 0) {
            sql = "select * from tb_client";
            sql += " where (s_zenkai - s_nyukin) != 0";
            sql += " order by client_id";
        } else {
            sql = "select cli.* from tb_client cli, tb_route rou";
            sql += " where rou.route_id = " + route_id;
            sql += "   and rou.client_id = cli.client_id";
            sql += "   and (s_zenkai - s_nyukin) != 0";
            sql += " order by rou.route_jun";
        }

        try {
            Cursor cursor = db.rawQuery(sql, null);

            List<Client> ClientList = new ArrayList<Client>();

            // On an empty result the cursor is already after the last row, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ClientList.add(getClient(cursor));

                cursor.moveToNext();
            }

            return ClientList;
        } finally {
            // Closes the database whether the query returns or throws.
            db.close();
        }
    }

    /**
     * Reads columns by position 0 to 24 in tb_client order, so a change to that table's column
     * order would put values in the wrong fields. The cursor is not moved here; callers advance
     * it.
     */
    private Client getClient(Cursor cursor) {
        Client client = new Client();
        client.setClient_id(cursor.getLong(0));
        client.setSimei(cursor.getString(1));
        client.setKana(cursor.getString(2));
        client.setZip1(cursor.getString(3));
        client.setZip2(cursor.getString(4));
        client.setAddr1(cursor.getString(5));
        client.setAddr2(cursor.getString(6));
        client.setTel(cursor.getString(7));
        client.setKeitai(cursor.getString(8));
        client.setEmail(cursor.getString(9));
        client.setRoute_id(cursor.getInt(10));
        client.setRoute_jun(cursor.getInt(11));
        client.setZei_keisan(cursor.getInt(12));
        client.setZei_hasuu(cursor.getInt(13));
        client.setSimebi(cursor.getLong(14));
        client.setS_zenkai(cursor.getLong(15));
        client.setS_uriage(cursor.getLong(16));
        client.setS_nyukin(cursor.getLong(17));
        client.setPoint(cursor.getLong(18));
        client.setDengon(cursor.getString(19));
        client.setCreate_date(cursor.getString(20));
        client.setCreate_time(cursor.getString(21));
        client.setUpdate_date(cursor.getString(22));
        client.setUpdate_time(cursor.getString(23));
        client.setKbn(cursor.getInt(24));
        return client;
    }

    /**
     * Uses the same filter as list without ORDER BY, since the order does not affect a count. It
     * returns 0 if the query gives no row.
     */
    private int GetCount() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();

        String sql = "";
        int cnt = 0;

        try {
            if (route_use == 0) {
                sql = "select count(*) from tb_client";
                sql += " where (s_zenkai - s_nyukin) != 0";
            } else {
                sql = "select count(*) from tb_client cli, tb_route rou";
                sql += " where rou.route_id = " + route_id;
                sql += "   and rou.client_id = cli.client_id";
                sql += "   and (s_zenkai - s_nyukin) != 0";
            }

            Cursor cursor = db.rawQuery(sql, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                cnt = cursor.getInt(0);
            }
            return cnt;
        } finally {
            db.close();
        }
    }

    /**
     * Writes the whole report to Path + "print.txt" in this order: printer setup, title, date and
     * person in charge, separator, one line per customer, separator, total, then a page feed.
     */
    public void PrintJob(String Path) {

        Long Kingaku = 0L;
        Long Gokei = 0L;
        // Groups thousands, e.g. 12000 becomes "12,000", and 0 becomes "0"; a yen sign written as
        // a backslash is added in front before padding.
        DecimalFormat formatter = new DecimalFormat("#,###");

        //商店読み込み
        ShopDao dao = new ShopDao(this);
        // Supplies only the person-in-charge name printed on the date line.
        Shop shop = dao.load();

        //ライブラリの設定
        EscP P = new EscP();
        P.Path = Path;

        FileOutputStream out = null;
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();

        String sql = "";

        if (route_use == 0) {
            sql = "select * from tb_client cli";
            sql += " where (s_zenkai - s_nyukin) != 0";
            sql += " order by client_id";
        } else {
            sql = "select cli.* from tb_client cli, tb_route rou";
            sql += " where rou.route_id = " + route_id;
            sql += "   and rou.client_id = cli.client_id";
            sql += "   and (s_zenkai - s_nyukin) != 0";
            sql += " order by rou.route_jun";
        }

        try {
            StringBuilder sb = new StringBuilder(72);
            // false opens the file without append, so each print replaces the previous file.
            out = new FileOutputStream(Path + "print.txt", false);
            P.EscpInitial(out);
            P.EscpInitial2(out);
            P.EscpMojiTbl(out);

            //半角英数を指定ピッチにする
            P.EscpAnkPitch(out, 0);

            //漢字を指定ピッチにする
            P.EscpKanjiPitch(out, 0, 0);

            //日本語２バイトモード
            P.EscpKanjiMode(out);

            //タイトル (4倍文字幅, 2倍文字幅)
            P.Escp4TimesSet(out, 1);
            P.EscpWide(out, 1);

            sb.setLength(0);
            sb.append("　未収金一覧表");
            P.UTF8ToSJIS(out, sb.toString());

            //4倍文字, 2倍文字幅 解除
            P.Escp4TimesSet(out, 0);
            P.EscpWide(out, 0);

            //漢字OFF
            P.EscpKanjiOff(out);

            // Two line feeds leave a blank line under the title.
            out.write(0x0a);
            out.write(0x0a);

            //日付
            sb.setLength(0);
            sb.append(date1.substring(0, 4) + "年");
            sb.append(date1.substring(4, 6) + "月");
            sb.append(date1.substring(6, 8) + "日");
            // trim removes padding around the stored name.
            sb.append("  担当：" + shop.getTanto_name().trim());

            // Kanji mode is on only while double-byte text is sent and is switched off afterwards,
            // so the line feeds and separators are written as single-byte.
            P.EscpKanjiMode(out);
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);

            //区切り線
            sb.setLength(0);
            sb.append("--------------------------------");
            P.UTF8ToSJIS(out, sb.toString());
            out.write(0x0a);

            // Runs the SQL built above, so rows come in the same order as on screen.
            Cursor cursor = db.rawQuery(sql, null);

            Client client = new Client();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                client = getClient(cursor);

                //顧客名
                sb.setLength(0);
                sb.append(client.getSimei().trim());
                P.EscpKanjiMode(out);
                P.UTF8ToSJIS(out, sb.toString());
                P.EscpKanjiOff(out);

                //横位置指定
                P.EscpHoriPos(out);
                out.write(0x15);
                out.write(0x00);

                //金額
                sb.setLength(0);
                // A customer's amount is the previous balance minus payments, e.g. 15000 - 3000 =
                // 12000. Negative results are printed too, because the filter only drops zero
                // balances.
                Kingaku = client.getS_zenkai() - client.getS_nyukin();
                String Str = MyLib.lpad("\\" + formatter.format(Kingaku), 8, " ");
                sb.append("　" + Str);
                // A tab byte goes before the amount text so it prints at the horizontal position
                // set just above.
                out.write(0x09);

                P.EscpKanjiMode(out);
                P.UTF8ToSJIS(out, sb.toString());
                P.EscpKanjiOff(out);
                out.write(0x0a);

                // Running total over all printed rows, e.g. 12000 + (-500) = 11500. It is printed
                // after the loop.
                Gokei = Gokei + Kingaku;

                cursor.moveToNext();
            }

            //区切り線
            sb.setLength(0);
            sb.append("--------------------------------");
            P.UTF8ToSJIS(out, sb.toString());
            out.write(0x0a);

            //横位置指定
            P.EscpHoriPos(out);
            out.write(0x0f);
            out.write(0x00);

            //合計
            sb.setLength(0);
            String Str = MyLib.lpad("\\" + formatter.format(Gokei), 8, " ");
            // Spaces after the label keep the total text in place with the amount column, at its
            // own horizontal position set above.
            sb.append("合計    " + Str);
            out.write(0x09);

            P.EscpKanjiMode(out);
            P.UTF8ToSJIS(out, sb.toString());
            P.EscpKanjiOff(out);
            out.write(0x0a);

            // Font reset, four line feeds and a form feed move the paper past the printed lines
            // before EscpMode ends the job.
            P.EscpFont(out, 0);
            out.write(0x0a);
            out.write(0x0a);
            out.write(0x0a);
            out.write(0x0a);

            //改頁
            out.write(0x0c);

            P.EscpMode(out);
            // Flushes the stream before the finally block closes it.
            out.flush();

        } catch (IOException e) {
            // Write errors are only logged. The caller still goes on to BlueToothOut and shows the
            // printed toast.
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

    /**
     * Holds no data of its own. It reads through list() and writes into the activity's
     * arrayAdapter.
     */
    public class DataLoadTask extends AsyncTask<Object, Integer, List<Client>> {
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            // An indeterminate progress dialog blocks input while the query runs; onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(MisyuListActivity.this);
            progressDialog.setMessage(getResources().getText(R.string.data_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<Client> doInBackground(Object... params) {
            // Only the database read runs in the background. Adapter changes wait for
            // onPostExecute on the UI thread.
            return list();
        }

        @Override
        protected void onPostExecute(List<Client> result) {
            progressDialog.dismiss();
            // Clearing first keeps rows from being duplicated, since this task runs again on each
            // onResume.
            arrayAdapter.clear();
            for (Client entry : result) {
                arrayAdapter.add(entry);
            }
        }
    }
}
