/*
 * Shows a customer's tag-history items grouped by slip number, lets the user tick the items being
 * returned, writes their return date and time to tb_tagrireki, and can then print a delivery slip
 * as an ESC/P file sent over Bluetooth. onResume starts DataLoadTask, which loads TagrirekiList in
 * the background and then, on the UI thread, builds the section headers, row data and adapter,
 * stamping pre-checked items with the current date. Item clicks toggle a row and set or clear the
 * return stamp on the matching Tagrireki in that shared list. The save button confirms, runs
 * TagrirekiSave, then asks whether to run PrintJob and the Bluetooth output before finishing; save
 * and print both use only entries whose return date is neither empty nor "00000000".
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import nss.gaiko.db.Gara;
import nss.gaiko.db.GaraDao;
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.db.TagrirekiDao;
import nss.gaiko.ui.adapter.HenkyakuListAdapter;
import nss.gaiko.ui.adapter.HenkyakuRowData;
import nss.gaiko.ui.adapter.SectionHeaderData;

public class xxHenkyakuActivity extends Activity implements AdapterView.OnItemClickListener {

    private Client client = null;
    /**
     * Shared state: filled by DataLoadTask, changed by item clicks, then read by TagrirekiSave and
     * PrintJob.
     */
    private List<Tagrireki> TagrirekiList = null;
    private ListView listView = null;
    private Button ButtonSave = null;
    private Button ButtonCancel = null;
    /**
     * When 1, only finished items start checked and the planned date is replaced by the finishing
     * date; any other value pre-checks every item.
     */
    private int nyuko_job = 0;		// ぬ場設定
    /**
     * When 1, input_date replaces today's date both in the saved return date and in the printed
     * date.
     */
    private int input_date_fg = 0;	// 日時設定
    private String input_date = null;
    /**
     * Set at the end of PrintJob from the pre-tax totals of returned and already-paid items.
     */
    private Long Nohin = 0L;		// 合計
    private Long NyukinZumi=0L;		// 入金済び

    // セクションリスト
    private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
    // 明細データ　明細（行）ごとのリスト
    private List<List<HenkyakuRowData>> rowList = new ArrayList<List<HenkyakuRowData>>();
    // アダプター
    private HenkyakuListAdapter arrayAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);

        // The Client passed by the caller as a serializable extra; its id drives the list query
        // and the menu, and its name and tax setting appear on the print.
        client = (Client)getIntent().getSerializableExtra("tb_client") ;

        // List設定
        listView = (ListView) findViewById(R.id.list);
        // arrayAdapter is still null here, so the list starts empty; DataLoadTask.onPostExecute
        // builds the real adapter and sets it.
        listView.setAdapter(arrayAdapter);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);

        // 保存ボタン
        ButtonSave = (Button) findViewById(R.id.save);
        // Saving is two-step: a confirmation dialog, then after the update a second dialog asking
        // whether to print; the activity finishes with RESULT_OK whichever print answer is chosen.
        ButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 保存確認
                AlertDialog.Builder builder = new AlertDialog.Builder(xxHenkyakuActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.confirm_save);
                builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){
                        // 保存
                        TagrirekiSave();

                        // 印刷問合せ
                        AlertDialog.Builder pbuilder = new AlertDialog.Builder(xxHenkyakuActivity.this);
                        pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        pbuilder.setTitle(R.string.confirm_print);
                        pbuilder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton){
                                // 印刷データ作成
                                String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
                                PrintJob(Path);

                                // プリント印刷
                                PrintLib PrintLib = new PrintLib();
                                PrintLib.BlueToothOut(xxHenkyakuActivity.this,Path);
                                // Toast表示
                                Toast toast = Toast.makeText(xxHenkyakuActivity.this, R.string.printed, Toast.LENGTH_SHORT);
                                toast.show();
                                // RESULT_OKをセットしてActivityを終了
                                setResult(Activity.RESULT_OK);
                                finish();

                            }
                        });
                        pbuilder.setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int whichButton){
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });
                        pbuilder.show();
                    }
                });
                // A null listener just dismisses the dialog, leaving nothing saved and the
                // activity open.
                builder.setNegativeButton(android.R.string.cancel,null);
                builder.show();
                // - - - - - - - - - - - - - - - - - - - - -
            }
        });

        // キャンセルボタン
        ButtonCancel = (Button) findViewById(R.id.cancel);
        ButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel also reports RESULT_OK, so the caller cannot tell a cancel from a save by
                // the result code alone.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // 環境設定
        KankyoDao kankyodao = new KankyoDao(xxHenkyakuActivity.this);
        // Settings are read once at creation and not refreshed on resume.
        nyuko_job = kankyodao.getNyuko_job();
        input_date_fg = kankyodao.getInput_date_fg();
        input_date = kankyodao.getInput_date();
        // A missing or empty stored date falls back to today as yyyyMMdd, so the later substring
        // calls on the date have eight characters to work with.
        if(input_date == null || input_date.equals("")){
            input_date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.henkyaku, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_hentorikesi:
                // 返品取消
                Intent Intent1 = new Intent(xxHenkyakuActivity.this, HenTorikesiActivity.class);
                Intent1.putExtra("client_id", client.getClient_id());
                // The menu item id doubles as the request code; when that screen returns, onResume
                // reloads the list so its changes show up.
                startActivityForResult(Intent1, R.id.menu_hentorikesi);
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // タグリストを取得して画面に表示する
        DataLoadTask task = new DataLoadTask();
        // Runs on every resume, not only the first, so the list, checks and return stamps are
        // rebuilt from the database each time and unsaved ticks are discarded.
        task.execute();
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    // リストをクリック
    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

        // クリックした行を取得
        HenkyakuRowData rowdata = (HenkyakuRowData)arrayAdapter.getItem(position);

        // Only the row data behind the view is flipped here; the stamp on the matching Tagrireki
        // is what save and print actually read.
        rowdata.todo_check = !rowdata.todo_check ;

        int i=0;
        // 該当行のTBtagrirekiを更新
        for (Tagrireki tagrireki : TagrirekiList) {
            // A Tagrireki is matched by the triple of tag number, slip number and slip line; the
            // first match is updated and the loop stops.
            if (tagrireki.getTag_no() == rowdata.tag_no &&
                    tagrireki.getDen_no() == rowdata.den_no &&
                    tagrireki.getDen_gyo() == rowdata.den_gyo) {

                // Checking stamps the current date and time; unchecking clears both to empty
                // strings, which TagrirekiSave and PrintJob treat as not returned.
                if(rowdata.todo_check){
                    tagrireki.setHenkyaku_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                    tagrireki.setHenkyaku_time(new SimpleDateFormat("HHmmss").format(new Date()));
                }else{
                    tagrireki.setHenkyaku_date("");
                    tagrireki.setHenkyaku_time("");
                }
                TagrirekiList.set(i,tagrireki);
                break;
            }
            i++;
        }

        // リストの更新
        arrayAdapter.notifyDataSetChanged();
    }
    // - - - - - - - - - - - - - - - - - - - - - - - - - -

    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    // 返し日時を更新
    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    private void TagrirekiSave() {
        SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();
        // All updates run in one transaction: if any execute throws, setTransactionSuccessful is
        // skipped and endTransaction rolls every row back.
        db.beginTransaction();
        try {
            // 返し日を更新
            if(TagrirekiList != null)
            {
                // Compiled once and re-bound for each item; each round of binds overwrites the
                // previous values for positions 1 to 5.
                final SQLiteStatement stmt = db.compileStatement("update tb_tagrireki set henkyaku_date = ?, henkyaku_time = ? where tag_no = ? and den_no = ? and den_gyo = ?;");

                // 更新
                for (Tagrireki tagrireki : TagrirekiList) {
                    // Only stamped entries are written; unchecked ones are skipped rather than
                    // cleared, so an item already returned in the database keeps its stored date.
                    if (tagrireki.getHenkyaku_date().equals("") == false &&
                            tagrireki.getHenkyaku_date().equals("00000000") == false) {
                        // The saved date comes from settings when input_date_fg is 1, otherwise
                        // today; the time is always now, so the in-memory stamp from the click is
                        // not what gets stored.
                        if(input_date_fg == 1){
                            stmt.bindString(1, input_date);
                        }else {
                            stmt.bindString(1, new SimpleDateFormat("yyyyMMdd").format(new Date()));
                        }
                        stmt.bindString(2, new SimpleDateFormat("HHmmss").format(new Date()));
                        stmt.bindLong(3,  tagrireki.getTag_no());
                        stmt.bindLong(4,  tagrireki.getDen_no());
                        stmt.bindLong(5,  tagrireki.getDen_gyo());
                        stmt.execute();
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds print.txt under the given directory as an ESC/P byte stream: a header with shop and
     * customer, one block per returned item, then totals, outer tax, paid and balance lines, and a
     * form feed. IOExceptions are only logged, so the caller goes on to send whatever file exists.
     */
    private void PrintJob(String Path) {

        // Running totals over printed items: Tensu counts items, Gokei sums amounts, Taisyo sums
        // amounts of products with zei_kbn 2 as the taxable base, and the Zumi_ variants do the
        // same for items with syukin_flg 1.
        Long 	Tensu		= 0L;	//　行数
        Long 	Gokei		= 0L;	//　合計
        Long 	Taisyo		= 0L;	//　本税
        Long 	Zumi_Taisyo	= 0L;	//　本税
        Long 	Zumi_Gokei	= 0L;	//　合計
        Long	Sotozei		= 0L;
        Long	Zumi_Sotozei= 0L;

        String today =null;
        // The printed date follows the same rule as the save: input_date when input_date_fg is 1,
        // else today.
        if(input_date_fg == 1){
            today = input_date;
        }else {
            today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        }
        String	jikan = new SimpleDateFormat("HHmmss").format(new Date());

        DecimalFormat formatter = new DecimalFormat("#,###");
        String	 Str = null;

        // 環境マスター読み込み
        KankyoDao kankyodao = new KankyoDao(xxHenkyakuActivity.this);
        // zei_hasuu selects the rounding mode in the tax switch below; zei_ritu is a whole
        // percent, divided by 100 there.
        int zei_hasuu = kankyodao.getZei_hasuu();
        int zei_ritu = kankyodao.getZei_ritu();

        // 店舗マスター
        ShopDao ShopDao = new ShopDao(xxHenkyakuActivity.this);
        Shop shop = ShopDao.load();

        EscP escP = new EscP();
        escP.Path = Path;

        FileOutputStream out = null;
        try {
            StringBuilder sb = new StringBuilder(72);
            // false truncates the file, so each print replaces the previous content instead of
            // appending.
            out = new FileOutputStream(Path + "print.txt", false);

            // プリンターイニシャライズ
            escP.EscpInitial(out);
            escP.EscpInitial2(out);
            escP.EscpMojiTbl(out);				// ESC/P モード
            // ＡＮＫセット
            escP.EscpAnkPitch(out,0);
            // 漢字セット
            escP.EscpKanjiPitch(out,0,0);
            // 漢字モード
            escP.EscpKanjiMode(out);
            escP.Escp4TimesSet(out,1);				// ２倍角
            escP.EscpWide(out,1);					// 横拡大ＯＮ

            // タイトル
            sb.setLength(0);
            sb.append("　　納品書");
            // Text goes through UTF8ToSJIS; most lines switch kanji mode on before and off after,
            // then add a raw 0x0A line feed.
            escP.UTF8ToSJIS(out,sb.toString());

            escP.Escp4TimesSet(out,0);				// ２倍角ＯＦＦ
            escP.EscpWide(out,0);					// 横拡大ＯＦＦ

            escP.EscpKanjiOff(out);
            out.write(0x0A);
            out.write(0x0A);


            sb.setLength(0);
            sb.append(shop.getShop_name().trim());	// 店舗名
            escP.EscpKanjiMode(out);
            escP.UTF8ToSJIS(out,sb.toString());
            escP.EscpKanjiOff(out);
            out.write(0x0A);

            sb.setLength(0);
            sb.append(shop.getAddr1().trim());	// 郵便番号
            escP.EscpKanjiMode(out);
            escP.UTF8ToSJIS(out,sb.toString());
            escP.EscpKanjiOff(out);
            out.write(0x0A);

            sb.setLength(0);
            sb.append(shop.getAddr2().trim());	// 住所
            escP.EscpKanjiMode(out);
            escP.UTF8ToSJIS(out,sb.toString());
            escP.EscpKanjiOff(out);
            out.write(0x0A);

            sb.setLength(0);
            sb.append(shop.getTel().trim());	// TEL
            escP.EscpKanjiMode(out);
            escP.UTF8ToSJIS(out,sb.toString());
            escP.EscpKanjiOff(out);
            out.write(0x0A);
            out.write(0x0A);

            sb.setLength(0);
            sb.append(client.getSimei().trim() + "　様");	// 得意先名
            escP.EscpKanjiMode(out);
            escP.UTF8ToSJIS(out,sb.toString());
            escP.EscpKanjiOff(out);
            out.write(0x0A);

            sb.setLength(0);
            // Slices today at 0-4, 4-6 and 6-8 for year, month and day, then HH:mm from jikan;
            // both strings must be full yyyyMMdd and HHmmss.
            sb.append(today.substring(0,4) + "年" + today.substring(4, 6) + "月" + today.substring(6, 8) + "日 ");
            sb.append(jikan.substring(0,2) + ":" + jikan.substring(2, 4));	// 日付
            escP.EscpKanjiMode(out);
            escP.UTF8ToSJIS(out,sb.toString());
            escP.EscpKanjiOff(out);
            out.write(0x0A);

            sb.setLength(0);
            // Rule lines are 32 characters wide; the amount columns below are padded to end at the
            // same edge.
            sb.append("--------------------------------");
            escP.UTF8ToSJIS(out,sb.toString());
            out.write(0x0A);
            sb.setLength(0);
            sb.append("タグ    品  名              金額");
            escP.EscpKanjiMode(out);
            escP.UTF8ToSJIS(out,sb.toString());
            escP.EscpKanjiOff(out);
            out.write(0x0A);
            sb.setLength(0);
            sb.append("--------------------------------");
            escP.UTF8ToSJIS(out,sb.toString());
            out.write(0x0A);

            // 返し済みだけ印刷する
            for (Tagrireki tagrireki : TagrirekiList) {
                // Same returned test as TagrirekiSave, so the slip lists exactly the items that
                // were just saved.
                if (tagrireki.getHenkyaku_date().equals("") == false &&
                        tagrireki.getHenkyaku_date().equals("00000000") == false) {

                    sb.setLength(0);

                    // タグNo
                    Str = String.format("%05d", tagrireki.getTag_no());
                    sb.append(Str.substring(1, 2) + "-" + Str.substring(2));	// タグNo
                    // Eleven full-width spaces of padding ensure substring(0,11) never runs past
                    // the end, so short names are filled out and long ones cut to eleven
                    // characters.
                    Str = tagrireki.getProduct_name().trim() + "　　　　　　　　　　　";
                    sb.append(" " + Str.substring(0,11));	// 品名

                    escP.EscpKanjiMode(out);
                    escP.UTF8ToSJIS(out,sb.toString());
                    escP.EscpKanjiOff(out);
                    out.write(0x0A);

                    // Zero-amount items get only the tag and name line.
                    if(tagrireki.getKingaku() != 0){
                        sb.setLength(0);
                        // 18 + 4 spaces, one more space and a nine-character left-padded amount
                        // make 32 columns, right-aligning the figure with the rule lines.
                        sb.append("                  ");
                        sb.append("    ");
                        Str = MyLib.lpad(formatter.format(tagrireki.getKingaku()),9," ");
                        sb.append(" " + Str);
                        escP.EscpKanjiMode(out);		// 漢字モードＯＮ
                        escP.UTF8ToSJIS(out, sb.toString());			// ＵＴＦ→ＳＨＩＦＴ－ＪＩＳ変換
                        escP.EscpKanjiOff(out);			// 漢字モードＯＦＦ
                        out.write(0x0A);
                    }

                    // 小計
                    Tensu++;
                    Gokei += tagrireki.getKingaku();

                    // A product row is loaded for every printed item just to read its tax class.
                    ProductDao productdao = new ProductDao(xxHenkyakuActivity.this);
                    Product product = productdao.load(tagrireki.getProduct_id());

                    if(product.getZei_kbn() == 2){
                        Taisyo += (tagrireki.getKingaku());
                    }

                    if(tagrireki.getSyukin_flg() == 1){
                        Zumi_Gokei += tagrireki.getKingaku();
                        if(product.getZei_kbn() == 2){
                            Zumi_Taisyo += (tagrireki.getKingaku());
                        }
                    }

                }
            }

            // 税計算
            Sotozei = 0L;
            // Tax is amount × rate / 100 with long division truncating toward zero: mode 1 adds
            // 50, mode 2 adds 90, other modes add nothing. With Taisyo 1231 and rate 10: mode 1
            // gives (12310+50)/100 = 123, mode 2 gives (12310+90)/100 = 124, default gives 123.
            // Negative bases subtract instead, so the magnitude rounds the same way.
            switch (zei_hasuu) {
                case 1:
                    if (Taisyo < 0) Sotozei = (Taisyo * zei_ritu - 50) / 100;
                    else if (Taisyo > 0) Sotozei = (Taisyo * zei_ritu + 50) / 100;
                    break;
                case 2:
                    if (Taisyo < 0) Sotozei = (Taisyo * zei_ritu - 90) / 100;
                    else if (Taisyo > 0) Sotozei = (Taisyo * zei_ritu + 90) / 100;
                    break;
                default:
                    Sotozei = (Taisyo * zei_ritu + 0) / 100;
                    break;
            }

            // The same rounding applied to the taxable base of already-paid items.
            Zumi_Sotozei = 0L;
            switch (zei_hasuu) {
                case 1:
                    if (Zumi_Taisyo < 0) Zumi_Sotozei = (Zumi_Taisyo * zei_ritu - 50) / 100;
                    else if (Zumi_Taisyo > 0) Zumi_Sotozei = (Zumi_Taisyo * zei_ritu + 50) / 100;
                    break;
                case 2:
                    if (Zumi_Taisyo < 0) Zumi_Sotozei = (Zumi_Taisyo * zei_ritu - 90) / 100;
                    else if (Zumi_Taisyo > 0) Zumi_Sotozei = (Zumi_Taisyo * zei_ritu + 90) / 100;
                    break;
                default:
                    Zumi_Sotozei = (Zumi_Taisyo * zei_ritu + 0) / 100;
                    break;
            }

            sb.setLength(0);
            sb.append("--------------------------------");
            escP.UTF8ToSJIS(out,sb.toString());
            out.write(0x0A);

            // 行数、合計
            sb.setLength(0);
            sb.append("               ");	// スペース
            // Count and total are appended only when non-zero, so with nothing returned this line
            // is just spaces.
            if(Tensu != 0){
                Str = MyLib.lpad(Tensu.toString(),5," ");				sb.append(Str + "点");
            }
            if(Gokei != 0){
                Str = MyLib.lpad(formatter.format(Gokei),9," ");		sb.append(" " + Str);
            }
            // 印刷
            escP.EscpKanjiMode(out);		// 漢字モードＯＮ
            escP.UTF8ToSJIS(out, sb.toString());			// ＵＴＦ→ＳＨＩＦＴ－ＪＩＳ変換
            escP.EscpKanjiOff(out);			// 漢字モードＯＦＦ
            out.write(0x0A);

            // 税計算
            if(client.getZei_keisan() == 1 && Sotozei != 0){
                // 消費税
                sb.setLength(0);
                sb.append("                  ");
                Str = MyLib.lpad(formatter.format(Sotozei),9," ");
                sb.append(" 外税" + Str);
                escP.EscpKanjiMode(out);		// 漢字モードＯＮ
                escP.UTF8ToSJIS(out, sb.toString());			// ＵＴＦ→ＳＨＩＦＴ－ＪＩＳ変換
                escP.EscpKanjiOff(out);			// 漢字モードＯＦＦ
                out.write(0x0A);

            }

            // 合計
            if(Gokei != 0){
                // 合計
                sb.setLength(0);
                sb.append("                  ");
                // The grand total includes Sotozei only for zei_keisan 1; otherwise it equals
                // Gokei.
                Str = MyLib.lpad(formatter.format(Gokei  + (client.getZei_keisan() == 1 ? Sotozei : 0L)),9," ");
                sb.append(" 合計" + Str);
                escP.EscpKanjiMode(out);		// 漢字モードＯＮ
                escP.UTF8ToSJIS(out, sb.toString());			// ＵＴＦ→ＳＨＩＦＴ－ＪＩＳ変換
                escP.EscpKanjiOff(out);			// 漢字モードＯＦＦ
                out.write(0x0A);
            }

            // 入金済び
            Nohin = Gokei;
            NyukinZumi = Zumi_Gokei;
            if(NyukinZumi != 0){
                sb.setLength(0);
                sb.append("                ");
                if(Nohin.longValue() != NyukinZumi.longValue()){
                    Str = MyLib.lpad(formatter.format(NyukinZumi),9," ");
                }else{
                    Str = "         ";
                }
                sb.append(" 入金済" + Str);
                escP.EscpKanjiMode(out);		// 漢字モードＯＮ
                escP.UTF8ToSJIS(out, sb.toString());			// ＵＴＦ→ＳＨＩＦＴ－ＪＩＳ変換
                escP.EscpKanjiOff(out);			// 漢字モードＯＦＦ
                out.write(0x0A);

                // 売掛金額
                if(Nohin.longValue() != NyukinZumi.longValue()){
                    sb.setLength(0);
                    sb.append("                  ");
                    Str = MyLib.lpad(formatter.format(Nohin - NyukinZumi),9," ");
                    sb.append(" 差引" + Str);
                    escP.EscpKanjiMode(out);		// 漢字モードＯＮ
                    escP.UTF8ToSJIS(out, sb.toString());			// ＵＴＦ→ＳＨＩＦＴ－ＪＩＳ変換
                    escP.EscpKanjiOff(out);			// 漢字モードＯＦＦ
                    out.write(0x0A);
                }

            }

            // 担当
            sb.setLength(0);
            // Unlike the other shop fields, the staff name is not trimmed.
            sb.append("担当：" + shop.getTanto_name());
            escP.EscpKanjiMode(out);
            escP.UTF8ToSJIS(out, sb.toString());
            escP.EscpKanjiOff(out);
            out.write(0x0A);

            // 最後に
            out.write(0x0A);
            out.write(0x0A);
            out.write(0x0A);
            out.write(0x0A);
            out.write(0x0C);
            escP.EscpMode(out);

            // 終了
            out.flush();


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally runs even after an IOException, so the stream is closed on both
            // paths.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // -------------------------------------------------------------
    // 非同期でリストを取得
    // -------------------------------------------------------------
    public class DataLoadTask extends AsyncTask<Object, Integer, List<Tagrireki>> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(xxHenkyakuActivity.this);
            progressDialog.setMessage(getResources().getText(R.string.data_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected List<Tagrireki> doInBackground(Object... params) {

            // タグ履歴を取得
            TagrirekiDao tagrirekiDao = new TagrirekiDao(xxHenkyakuActivity.this);
            // Assigns the shared field directly from the background thread as well as returning
            // it; the 0 argument is passed through to TagrirekiDao.list as is.
            TagrirekiList = tagrirekiDao.list(client.getClient_id(), 0);

            return TagrirekiList;
        }

        @Override
        protected void onPostExecute(List<Tagrireki> result) {

            String left_up="";
            String right_up="";
            String left_down="";
            String right_down="";
            boolean mChecked=false;
            List<HenkyakuRowData> sectionDatalist01 = null;
            DecimalFormat formatter = new DecimalFormat("#,##0");

            // Starting at -1 forces a section for the first item; after that a new section starts
            // whenever den_no differs from the previous item, so one slip's items group together
            // only if the query returns them adjacently.
            Long O_den_no = -1L;

            progressDialog.dismiss();

            // データを画面に表示
            sectionList.clear();
            rowList.clear();
            for (Tagrireki tagrireki : result) {

                Long den_no = tagrireki.getDen_no();
                if(O_den_no.longValue() != den_no.longValue()){
                    O_den_no = den_no;
                    // セクションヘッダにセット
                    left_up =   tagrireki.getDen_date().substring(0,4) + "/" +
                            tagrireki.getDen_date().substring(4,6) + "/" +
                            tagrireki.getDen_date().substring(6,8);
                    right_up = "No." + tagrireki.getDen_no().toString();
                    left_down = "";
                    right_down = "";
                    sectionList.add(new SectionHeaderData(left_up, right_up, left_down ,right_down));
                    sectionDatalist01 = new ArrayList<HenkyakuRowData>();
                    // The row list is added empty and filled by reference as later items of the
                    // same slip are appended through sectionDatalist01.
                    rowList.add(sectionDatalist01);//rowDataも空
                }

                // nyuko_job が 1 の場合、予定日に仕上がり日をセットする
                if(nyuko_job == 1){
                    tagrireki.setYotei_date(tagrireki.getSiagari_date());
                    tagrireki.setYotei_time(tagrireki.getSiagari_time());
                }

                // 色、柄の取得
                IroDao irodao = new IroDao(xxHenkyakuActivity.this);
                Iro iro = irodao.load(tagrireki.getIro_id());
                GaraDao garadao = new GaraDao(xxHenkyakuActivity.this);
                Gara gara = garadao.load(tagrireki.getGara_id());

                // 行データを設定
                // タグNo
                String tag_noText = "";
                // Tag 0 shows a blank label; other tags use the same five-digit "d-ddd" format as
                // the print.
                if(tagrireki.getTag_no() != 0){
                    String tag_no = String.format("%05d", tagrireki.getTag_no());
                    tag_noText = tag_no.substring(1, 2) + "-" + tag_no.substring(2);
                }
                // 摘要
                String tekiyo = "";
                if(tagrireki.getProduct_name() != null){
                    tekiyo = tagrireki.getProduct_name().trim() + " " +
                            iro.getIro_name().trim() + " " +
                            gara.getGara_name().trim();
                }
                left_up = tekiyo;
                right_up = "";

                // 摘要左下
                left_down = "";
                // Computed before the pre-check stamping below, so the MM/DD返 label shows the
                // return date read from the database, not the new stamp.
                if(tagrireki.getHenkyaku_date().equals("") == false &&
                        tagrireki.getHenkyaku_date().equals("00000000") == false){
                    left_down = tagrireki.getHenkyaku_date().substring(4, 6) + "/" +
                            tagrireki.getHenkyaku_date().substring(6, 8) + "返";
                }
                // 金額右下
                right_down = "";
                if(tagrireki.getKingaku() != 0){
                    right_down = "￥" + formatter.format(tagrireki.getKingaku());
                }

                // With nyuko_job 1 only items with a non-empty finishing date start checked and
                // stamped with now; otherwise every item does. These stamps are what TagrirekiSave
                // writes if the user saves without touching the list.
                mChecked = false;
                if(nyuko_job == 1) {
                    if (tagrireki.getSiagari_date().length() != 0) {
                        tagrireki.setHenkyaku_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                        tagrireki.setHenkyaku_time(new SimpleDateFormat("HHmmss").format(new Date()));
                        mChecked = true;
                    }
                }else{
                    tagrireki.setHenkyaku_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                    tagrireki.setHenkyaku_time(new SimpleDateFormat("HHmmss").format(new Date()));
                    mChecked = true;
                }

                // Tag, slip and line numbers are carried along so onItemClick can find the
                // matching Tagrireki.
                HenkyakuRowData rowdata = new HenkyakuRowData(tag_noText, left_up, right_up, left_down, right_down, mChecked, tagrireki.getTag_no(), tagrireki.getDen_no(), tagrireki.getDen_gyo());

                // 明細に行データを登録
                sectionDatalist01.add(rowdata);
            }
            // アダプタにセット
            arrayAdapter = new HenkyakuListAdapter(xxHenkyakuActivity.this, sectionList, rowList);
            listView.setAdapter(arrayAdapter);

        }

    }

}
