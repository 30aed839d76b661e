/*
 * Shows one payment record, passed in through the Intent as an AzuHead, together with its client's
 * totals as a labelled list of yen amounts, and lets the user reprint or delete it. onCreate first
 * reads the payment-method and paper-size settings, the record and the client values into fields,
 * and then calls DataSet, which reads those fields to build the rows. Printing picks an 80 mm or a
 * default RePrint job by paper size and then hands the same directory to PrintLib for Bluetooth
 * output. Deleting goes through AzukariDelete, which flags the record's rows as deleted and
 * subtracts its amount from the client's s_nyukin in one transaction.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;

public class NyukinInquiryActivity extends Activity {
	// 画面上部のタイトルTextView
	private TextView titleView = null;
	// 戻るボタンButton
	private Button ButtonRevert = null;
	// 印刷ボタンButton
	private Button ButtonPrint = null;
	// 保存ボタンButton
	private Button ButtonSave = null;
	// 削除ボタンButton
	private Button ButtonDelete = null;
	// キャンセルボタンButton
	private Button ButtonCancel = null;

    private Client client = null;
    private AzuHead azuhead = null;
    private ListView listView = null;
    /**
     * Setting from KankyoDao; when it equals 1, DataSet adds a credit row.
     */
    private int siharai_houhou1 = 0;
    /**
     * Setting from KankyoDao; 1 selects the 80 mm reprint, and any other value selects the default
     * one.
     */
    private int paper_size = 0;
    /**
     * Client value shown as the billed amount and used as the base of the second row in DataSet.
     */
    private Long S_zenkai = 0L;
    private Long S_nyukin = 0L;
    /**
     * Change owed, computed and clamped at zero in DataSet.
     */
    private Long Oturi = 0L;

    private ArrayAdapter<ItemBean2> arrayAdapter = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// レイアウト設定
		setContentView(R.layout.activity_inquirydtal);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("入金問い合わせ");

        listView = (ListView) findViewById(R.id.list);

        arrayAdapter = new ArrayAdapterItemBean2(this);

        listView.setAdapter(arrayAdapter);

        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ButtonPrint = (Button) findViewById(R.id.print);

        ButtonPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NyukinInquiryActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.confirm_print);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Both print branches and BlueToothOut receive this same directory
                                // under external storage, so the print job runs before the
                                // Bluetooth output starts.
                                String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";

                                // paper_size 1 uses RePrint80 with a width of 80; every other
                                // value falls back to RePrint, which takes no width argument.
                                if(paper_size == 1){
                                    RePrint80 reprint = new RePrint80();

                                    //第一引数：Activity 第二引数：Size 第三引数：Path 第四引数：mm
                                    reprint.NyuPrintJob(NyukinInquiryActivity.this,1,Path,80,azuhead);

                                }else{
                                    RePrint reprint = new RePrint();
                                    //第一引数：Activity 第二引数：Size 第三引数：Path
                                    reprint.NyuPrintJob(NyukinInquiryActivity.this,1,Path,azuhead);
                                }

                                PrintLib PrintLib1 = new PrintLib();
                                PrintLib1.BlueToothOut(NyukinInquiryActivity.this, Path);

                                Toast toast = Toast.makeText(NyukinInquiryActivity.this,
                                        R.string.printed, Toast.LENGTH_SHORT);
                                toast.show();
                                // The calling screen receives RESULT_OK before this screen closes.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        });

        ButtonSave = (Button) findViewById(R.id.save);
        // Save and Cancel are hidden with INVISIBLE, which keeps their layout space; this screen
        // only offers print and delete.
        ButtonSave.setVisibility(View.INVISIBLE);
		ButtonDelete = (Button) findViewById(R.id.delete);

        ButtonDelete.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {

                 AlertDialog.Builder builder = new AlertDialog.Builder(NyukinInquiryActivity.this);
                 builder.setIcon(android.R.drawable.ic_dialog_alert);
                 builder.setTitle(R.string.confirm_delete);
                 builder.setPositiveButton(android.R.string.ok,
                         new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog,
                                                 int whichButton) {
                                 // Same delete as the options menu, but without the deleted toast.
                                 AzukariDelete();

                                 setResult(RESULT_OK);
                                 finish();
                             }
                         });
                 builder.setNegativeButton(android.R.string.cancel, null);
                 builder.show();
             }
         });

        ButtonCancel = (Button) findViewById(R.id.cancel);
        ButtonCancel.setVisibility(View.INVISIBLE);

        // 支払方法・用紙サイズのシステム設定を取得
        KankyoDao kankyodao = new KankyoDao(this);
        // Both settings must be read before DataSet, which tests siharai_houhou1 when it builds
        // rows.
        siharai_houhou1 = kankyodao.getSiharai_houhou1();
        paper_size = kankyodao.getPaper_size();

        // The starting Intent must carry the record under "tb_azuhead", because the lines below
        // call methods on it directly.
        azuhead = (AzuHead)getIntent().getSerializableExtra("tb_azuhead");

        // client is still null on a fresh onCreate, so the client named by the record is loaded
        // here and its totals are copied before DataSet reads S_zenkai.
        if (client == null) {
            ClientDao clientdao = new ClientDao(this);
            client = clientdao.load(azuhead.getClient_id());
            S_zenkai = client.getS_zenkai();
            S_nyukin = client.getS_nyukin();
        }

        // The fixed heading is replaced by the record's getSimei() value when that value is
        // non-null.
        if(azuhead.getSimei()!= null){
            titleView.setText(azuhead.getSimei().toString());
        }

        // Runs last because it reads azuhead, S_zenkai and siharai_houhou1, all of which are set
        // above.
        DataSet();

	}

    @Override
    protected void onResume() {
        super.onResume();
        DataLoadTask task = new DataLoadTask();
        task.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Menu path to the same delete as the Delete button; this path also shows a deleted
            // toast.
            case R.id.menu_delete:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.confirm_delete);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                AzukariDelete();

                                Toast toast = Toast.makeText(NyukinInquiryActivity.this,
                                        R.string.deleted, Toast.LENGTH_SHORT);
                                toast.show();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
                break;
            default:
                break;
        }
        return true;
    }

    public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {

        @Override
        protected List<ItemBean2> doInBackground(Object... param) {
            return null;
        }
    }




    private void DataSet() {
        // Groups thousands without decimals, so 1234567 becomes "1,234,567"; every row appends 円.
        DecimalFormat formatter = new DecimalFormat("#,##0");

        // Clearing first keeps a repeated call from duplicating rows.
        arrayAdapter.clear();
        ItemBean2 item = new ItemBean2();
        item.setTextView01("請求額");
        item.setTextView02(formatter.format(S_zenkai) + "円");
        arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("入金済み");
        // Billed amount minus this record's payment and discount: with S_zenkai 10000, nyukin 3000
        // and nebiki 500, the row shows 6,500円.
        item.setTextView02(formatter.format(S_zenkai - (azuhead.getNyukin() + azuhead.getNyukin_nebiki())) + "円");
        arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("入金値引");
        item.setTextView02(formatter.format(azuhead.getNyukin_nebiki()) + "円");
        arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("入金額");
        item.setTextView02(formatter.format(azuhead.getNyukin()) + "円");
        arrayAdapter.add(item);

        // The credit row appears only when the setting is 1, but getCrejit still enters the change
        // calculation below in either case.
        if (siharai_houhou1 == 1) {
            item = new ItemBean2();
            item.setTextView01("クレジット");
            item.setTextView02(formatter.format(azuhead.getCrejit()) + "円");
            arrayAdapter.add(item);
        }

        item = new ItemBean2();
        item.setTextView01("預り金");
        item.setTextView02(formatter.format(azuhead.getAzukari()) + "円");
        arrayAdapter.add(item);

        // Change is the deposit plus credit minus the payment and discount: azukari 5000, crejit
        // 0, nyukin 3000 and nebiki 500 give 1500.
        Oturi = azuhead.getAzukari() + azuhead.getCrejit() - (azuhead.getNyukin() + azuhead.getNyukin_nebiki());

        // A shortfall never shows as negative change: azukari 2000 with the same payment gives
        // -1500, which is displayed as 0円.
        if(Oturi < 0){
            Oturi = 0L;
        }

        item = new ItemBean2();
        item.setTextView01("お釣り");
        item.setTextView02(formatter.format(Oturi) + "円");
        arrayAdapter.add(item);
    }
    //入金データ削除
    private void AzukariDelete() {
        // Opens the app database through DatabaseOpenHelper; the three updates below share one
        // transaction.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        SQLiteStatement stmt;
        // setTransactionSuccessful is reached only if no statement throws, so endTransaction in
        // finally commits all the updates together or rolls them all back.
        db.beginTransaction();
        try {

            //伝票ヘッダー削除
            stmt = db.compileStatement("update tb_azuhead set del_flg = 1 where den_no = ?;");
            stmt.bindLong(1, azuhead.getDen_no());
            stmt.execute();
            stmt.executeInsert();

            //伝票明細削除
            stmt = db.compileStatement("update tb_azudtal set del_flg = 1 where den_no = ?;");
            stmt.bindLong(1, azuhead.getDen_no());
            stmt.execute();

            //入金の場合は、tb_client.s_nyukinをデクリメントする。
            stmt = db.compileStatement("update tb_client set s_nyukin = s_nyukin - ?, update_date = ?, update_time = ? where client_id = ?;");
            // Subtracts the same payment-plus-discount sum that DataSet uses, so 3000 + 500 lowers
            // s_nyukin by 3500, and stamps update_date as yyyyMMdd and update_time as HHmmss.
            stmt.bindLong(1, azuhead.getNyukin() + azuhead.getNyukin_nebiki());
            stmt.bindString(2, new SimpleDateFormat("yyyyMMdd").format(new Date()));
            stmt.bindString(3, new SimpleDateFormat("HHmmss").format(new Date()));
            stmt.bindLong(4, azuhead.getClient_id());
            stmt.execute();

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
