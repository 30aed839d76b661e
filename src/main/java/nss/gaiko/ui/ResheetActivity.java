/*
 * Totals the pending detail rows into one slip header, lets the user adjust discounts, payments
 * and the visit date and time, then writes the slip in a single transaction and offers up to three
 * prints. onCreate loads the settings, builds the header from AzuTempList and calls DataSet. After
 * any header change, DataSet recomputes the total and the received amount, then rebuilds the
 * summary list. Row taps open dialog activities with the row position as request code, and
 * onActivityResult writes the returned value back. Saving runs InputCheck, AzukariSave, an
 * optional cloud post, and then a chain of print confirmations driven by denpyo1 to denpyo3.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.CalcLib;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuTemp;
import nss.gaiko.db.AzuTempDao;
import nss.gaiko.db.Client;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.ProductDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;
import nss.gaiko.ui.dialog.AlertDialogAzukariPost;
import nss.gaiko.ui.dialog.AlterDialogTimePicker;
import nss.gaiko.ui.dialog.DialogCalculator;
import nss.gaiko.ui.dialog.DialogCalendar;

public class ResheetActivity extends Activity implements AdapterView.OnItemClickListener{
	/**
	 * Customer passed in as the "tb_client" extra. It supplies the client id and simebi for a new
	 * header, and its zei_keisan value decides whether exclusive tax is charged.
	 */
	private Client client=null;
	/**
	 * Slip header under edit. The totals, taxes, discounts and payments shown in the list are all
	 * held here and written as-is by AzukariSave.
	 */
	private nss.gaiko.db.AzuHead azuhead=null;
	/**
	 * Stays null until a print is confirmed. It is then reloaded from the database by slip number,
	 * so printing sees the discount rows that AzukariSave inserted.
	 */
	private List<AzuDtal> AzuDtalList=null;
	/**
	 * Pending rows read in onCreate. They are the source for the header sums, for all three
	 * calculation methods and for the detail rows written on save.
	 */
	private List<AzuTemp> AzuTempList=null;
	/**
	 * Filled only when a new slip number is needed; its start_no becomes the header's den_no.
	 */
	private Nokanri nokanri=null;
	private ListView listView=null;
	private Button ButtonSave=null;
	private Button ButtonCancel=null;
	/**
	 * When 1, the saved header is also sent through AlertDialogAzukariPost.
	 */
	private int cloud_siyo=0;
	/**
	 * Change due, recomputed by DataSet as deposit plus credit minus the received amount.
	 */
	private long Oturi=0;
	/**
	 * Rounding mode for both tax methods: 1 adds a half offset, 2 adds a larger offset, and any
	 * other value truncates.
	 */
	private int zei_hasuu=0;
	/**
	 * Tax rate as a whole percent; the default of 8 is replaced by the stored setting in onCreate.
	 */
	private int zei_ritu=8;
	/**
	 * Decides which tax base the fixed discount is taken from: 1 for the inclusive base, 2 for the
	 * exclusive base. It is also stored in column 21 of the discount detail row.
	 */
	private int nebiki_houhou=0;
	/**
	 * Same choice as nebiki_houhou, but for the percentage discount.
	 */
	private int waribiki_houhou=0;
	/**
	 * denpyo1 to denpyo3 each enable one print prompt after saving. Only the values 0 and 1 match
	 * one of the eight branches in the save handler.
	 */
	private int denpyo1=0;
	private int denpyo2=0;
	private int denpyo3=0;
	/**
	 * When 1, a new slip takes input_date as its date instead of today.
	 */
	private int input_date_fg=0;
	private String input_date=null;
	/**
	 * When 1, a credit row is inserted at list position 6, which shifts later rows down by one.
	 * onItemClick and onActivityResult read it to map positions to fields.
	 */
	private int siharai_houhou1=0;
	/**
	 * When 0, saving records the unit price of rows with tanka_kbn 4 as the customer's price.
	 */
	private int tanka_update=0;
	/**
	 * 1 selects the 80-width printer class; any other value selects RePrint.
	 */
	private int paper_size=0;
	/**
	 * Summary list rebuilt from scratch on every DataSet call.
	 */
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	/**
	 * Settings are read before the header is built, because the tax methods called here depend on
	 * the rate, the rounding mode and the discount methods.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry);

		client = (Client) getIntent().getSerializableExtra("tb_client");

		// ListView
		listView = (ListView) findViewById(R.id.list);
		// Row positions in this adapter are fixed by the order in which DataSet adds items.
		// onItemClick depends on that order.
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(ResheetActivity.this);

		// 保存ボタン
		ButtonSave = (Button) findViewById(R.id.save);
		// A save is confirmed only when InputCheck returns null; otherwise a toast shows the
		// message and nothing is written.
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String errorMseg = InputCheck();
				if (errorMseg != null) {
					Toast toast = Toast.makeText(ResheetActivity.this, errorMseg, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(ResheetActivity.this);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(R.string.confirm_save);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// These two header fields are always saved as zero from this screen,
							// so columns 16 and 17 of the header row bind zeros.
							azuhead.setNyukin_nebiki(0L);
							azuhead.setPoint_nebiki(0L);
							// The local transaction completes before the post activity starts. The
							// post receives the same header object and its slip number.
							AzukariSave();
							// クラウド使用時はサーバーへ送信
							if (cloud_siyo == 1) {
								// The post is started as a separate activity, and this handler
								// does not wait for it to finish.
								Intent post = new Intent(ResheetActivity.this, AlertDialogAzukariPost.class);
								post.putExtra("tb_azuhead", azuhead);
								post.putExtra("den_no", azuhead.getDen_no());
								startActivity(post);
							}
							Toast toast = Toast.makeText(ResheetActivity.this, R.string.saved, Toast.LENGTH_SHORT);
							toast.show();
							// Exactly one of the following flag combinations runs. Each chain
							// prompts once per enabled print, in slip order 1, 2, 3. Choosing
							// cancel at any prompt skips the remaining prints and finishes with
							// RESULT_OK.
							if(denpyo1 ==1 && denpyo2 ==1 && denpyo3 ==1){
								AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
								pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
								pbuilder.setTitle(R.string.confirm_print);
								pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										/** DBからデータを取得の部分 **/
										AzuDtalDao dao = new AzuDtalDao(ResheetActivity.this);
										// The detail rows are reloaded only before the first
										// print. Later prints in the same chain reuse this list.
										AzuDtalList = dao.list(azuhead.getDen_no());
										PrintJob(1);
										Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
										toast.show();
										AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
										pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
										pbuilder.setTitle(R.string.confirm_print);
										pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// Runs only after slip 1 was printed and confirmed,
												// so AzuDtalList is already loaded.
												PrintJob(2);
												Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
												toast.show();
												AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
												pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
												pbuilder.setTitle(R.string.confirm_print);
												pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
														PrintJob(3);
														Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
														toast.show();
														setResult(RESULT_OK);
														finish();
													}
												});
												pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
														setResult(RESULT_OK);
														finish();
													}
												});
												pbuilder.show();
											}
										});
										pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												setResult(RESULT_OK);
												finish();
											}
										});
										pbuilder.show();
									}
								});
								pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.show();
							}
							// Slips 1 and 2 are enabled; the chain ends after the second prompt.
							if(denpyo1 ==1 && denpyo2 ==1 && denpyo3 ==0){
								AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
								pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
								pbuilder.setTitle(R.string.confirm_print);
								pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										/** DBからデータを取得の部分 **/
										AzuDtalDao dao = new AzuDtalDao(ResheetActivity.this);
										AzuDtalList = dao.list(azuhead.getDen_no());
										PrintJob(1);
										Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
										toast.show();
										AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
										pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
										pbuilder.setTitle(R.string.confirm_print);
										pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												PrintJob(2);
												Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
												toast.show();
												setResult(RESULT_OK);
												finish();
											}
										});
										pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												setResult(RESULT_OK);
												finish();
											}
										});
										pbuilder.show();
									}
								});
								pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.show();
							}
							// Slips 1 and 3 are enabled; the second prompt prints slip 3.
							if(denpyo1 ==1 && denpyo2 ==0 && denpyo3 ==1){
								AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
								pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
								pbuilder.setTitle(R.string.confirm_print);
								pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										/** DBからデータを取得の部分 **/
										AzuDtalDao dao = new AzuDtalDao(ResheetActivity.this);
										AzuDtalList = dao.list(azuhead.getDen_no());
										PrintJob(1);
										Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
										toast.show();
										AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
										pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
										pbuilder.setTitle(R.string.confirm_print);
										pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												PrintJob(3);
												Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
												toast.show();
												setResult(RESULT_OK);
												finish();
											}
										});
										pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												setResult(RESULT_OK);
												finish();
											}
										});
										pbuilder.show();
									}
								});
								pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.show();
							}
							// Only slip 1 is enabled.
							if(denpyo1 ==1 && denpyo2 ==0 && denpyo3 ==0){
								AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
								pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
								pbuilder.setTitle(R.string.confirm_print);
								pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										/** DBからデータを取得の部分 **/
										AzuDtalDao dao = new AzuDtalDao(ResheetActivity.this);
										AzuDtalList = dao.list(azuhead.getDen_no());
										PrintJob(1);
										Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
										toast.show();
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.show();
							}
							// Slips 2 and 3 are enabled. Because slip 1 is skipped, the detail
							// rows are loaded here instead.
							if(denpyo1 ==0 && denpyo2 ==1 && denpyo3 ==1){
								AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
								pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
								pbuilder.setTitle(R.string.confirm_print);
								pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										/** DBからデータを取得の部分 **/
										AzuDtalDao dao = new AzuDtalDao(ResheetActivity.this);
										AzuDtalList = dao.list(azuhead.getDen_no());
										PrintJob(2);
										Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
										toast.show();
										AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
										pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
										pbuilder.setTitle(R.string.confirm_print);
										pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												PrintJob(3);
												Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
												toast.show();
												setResult(RESULT_OK);
												finish();
											}
										});
										pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												setResult(RESULT_OK);
												finish();
											}
										});
										pbuilder.show();
									}
								});
								pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.show();
							}
							// Only slip 2 is enabled.
							if(denpyo1 ==0 && denpyo2 ==1 && denpyo3 ==0){
								AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
								pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
								pbuilder.setTitle(R.string.confirm_print);
								pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										/** DBからデータを取得の部分 **/
										AzuDtalDao dao = new AzuDtalDao(ResheetActivity.this);
										AzuDtalList = dao.list(azuhead.getDen_no());
										PrintJob(2);
										Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
										toast.show();
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.show();
							}
							// Only slip 3 is enabled.
							if(denpyo1 ==0 && denpyo2 ==0 && denpyo3 ==1){
								AlertDialog.Builder pbuilder = new AlertDialog.Builder(ResheetActivity.this);
								pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
								pbuilder.setTitle(R.string.confirm_print);
								pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										/** DBからデータを取得の部分 **/
										AzuDtalDao dao = new AzuDtalDao(ResheetActivity.this);
										AzuDtalList = dao.list(azuhead.getDen_no());
										PrintJob(3);
										Toast toast = Toast.makeText(ResheetActivity.this, R.string.printed, Toast.LENGTH_SHORT);
										toast.show();
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										setResult(RESULT_OK);
										finish();
									}
								});
								pbuilder.show();
							}
							// With no print enabled, the activity closes right after the save
							// toast.
							if(denpyo1 ==0 && denpyo2 ==0 && denpyo3 ==0){
								setResult(RESULT_OK);
								finish();
							}
						}
					});
					// Cancelling the confirmation only dismisses it; no save happens and the
					// screen stays open.
					builder.setNegativeButton(android.R.string.cancel, null);
					builder.show();
				}
			}
		});
		// キャンセルボタン
		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes without setting a result and without writing; tb_azutemp keeps its rows.
				finish();
			}
		});
		//環境設定読み込み
		KankyoDao kankyodao= new KankyoDao(this);
		zei_ritu=kankyodao.getZei_ritu();
		zei_hasuu=kankyodao.getZei_hasuu();
		nebiki_houhou=kankyodao.getNebiki_houhou();
		waribiki_houhou=kankyodao.getWaribiki_houhou();
		denpyo1=kankyodao.getDenpyo1();
		denpyo2=kankyodao.getDenpyo2();
		denpyo3=kankyodao.getDenpyo3();
		cloud_siyo=kankyodao.getCloud_siyo();
		input_date_fg=kankyodao.getInput_date_fg();	
		input_date=kankyodao.getInput_date();
		// An empty stored input date falls back to today in yyyyMMdd form. This keeps the date
		// string valid when input_date_fg is 1.
		if(input_date==null || input_date.equals("")){
			input_date=new SimpleDateFormat("yyyyMMdd").format(new Date());
		}
		siharai_houhou1=kankyodao.getSiharai_houhou1();
		tanka_update=kankyodao.getTanka_update();
		paper_size=kankyodao.getPaper_size();
		//
		if(azuhead==null){
			azuhead=new nss.gaiko.db.AzuHead();
		}
	   	// Every pending row overwrites the header's slip number, customer, date, time, kind and
	   	// delete flag, so the last row's values win. Quantity, piece count and amount are summed;
	   	// for example, rows of 500 and 300 give a Syokei of 800.
	   	AzuTempDao dao=new AzuTempDao(this);
		AzuTempList=dao.list();
		if(AzuTempList != null){
			long Suryo=0;
			long Tensu=0;
			long Syokei=0;
			for(AzuTemp azutemp:AzuTempList){
				azuhead.setDen_no(azutemp.getDen_no());
				azuhead.setClient_id(azutemp.getClient_id());
				azuhead.setDen_date(azutemp.getDen_date());
				azuhead.setDen_time(azutemp.getDen_time());
				azuhead.setDenpyo_kbn(azutemp.getDenpyo_kbn());
				azuhead.setDel_flg(azutemp.getDel_flg());
				// Both counts are converted through their string form before being added to the
				// long totals.
				Suryo=Suryo + Long.valueOf(azutemp.getSuryo().toString());
				Tensu=Tensu + Long.valueOf(azutemp.getTensu().toString());
				Syokei=Syokei + azutemp.getKingaku();
			}
			// The taxes are computed from AzuTempList directly, not from the sums above, using
			// whatever discount values the header holds at this point.
			long Utizei=Utizei_Keisan();
			long Sotozei=Sotozei_Keisan();
			azuhead.setSuryo(Suryo);
			azuhead.setTensu(Tensu);
			azuhead.setSyokei(Syokei);
			azuhead.setUtizei(Utizei);
			azuhead.setSotozei(Sotozei);
		}		
		//
		if(azuhead.getDen_no()==0){
			nokanri=new Nokanri();
			nokanri=new NokanriDao(this).load("den_no");
			azuhead.setDen_no(nokanri.getStart_no());
			//
			if (input_date_fg==1){
				azuhead.setDen_date(input_date);
			}else{
				azuhead.setDen_date(new SimpleDateFormat("yyyyMMdd").format(new Date()));
				}
			// Time is stored as HHmmss, matching the format AzukariSave writes to the client row.
			azuhead.setDen_time(new SimpleDateFormat("HHmmss").format(new Date()));
			//
			azuhead.setDenpyo_kbn(0);
			// Only a new header takes the customer from the intent; otherwise the client id comes
			// from the pending rows.
			azuhead.setClient_id(client.getClient_id());
			azuhead.setSimebi(client.getSimebi());
			azuhead.setSuryo(0L);
			azuhead.setTensu(0L);
			azuhead.setSyokei(0L);
			azuhead.setUtizei(0L);
			azuhead.setSotozei(0L);
			azuhead.setWaribiki_ritu(0L);
			azuhead.setWaribiki(0L);
			azuhead.setNebiki(0L);
			azuhead.setGokei(0L);
			azuhead.setNyukin_nebiki(0L);
			azuhead.setPoint_nebiki(0L);
			azuhead.setNyukin(0L);
			azuhead.setAzukari(0L);
			azuhead.setDel_flg(0);
		}
		//
		DataSet();
	}
	/**
	 * With siharai_houhou1 at 1, positions 6 to 10 are credit, deposit, change, visit date and
	 * visit time. At 0 they are deposit, change, visit date and visit time, at positions 6 to 9.
	 * Taps on rows with no matching case, such as change, do nothing. The position is sent as the
	 * request code so the result can be matched.
	 */
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		switch(position){
		case 3://値引
			Intent intent_nebiki = new Intent(this, DialogCalculator.class);
			intent_nebiki.putExtra("TITLE", "値引");
			intent_nebiki.putExtra("VAL",azuhead.getNebiki());
			startActivityForResult(intent_nebiki, position);
			break;
		case 4://割引％
			Intent intent_waribiki = new Intent(this, DialogCalculator.class);
			intent_waribiki.putExtra("TITLE", "割引％");
			intent_waribiki.putExtra("VAL",azuhead.getWaribiki_ritu());
			startActivityForResult(intent_waribiki, position);
		  break;
		case 6://クレジット(その他)
			Intent intent_crejit = new Intent(this, DialogCalculator.class);
			// Position 6 is credit when the credit row is shown, and deposit otherwise.
			// onActivityResult case 6 applies the same test.
			if(siharai_houhou1==1){
				intent_crejit.putExtra("TITLE", "クレジット");
				intent_crejit.putExtra("VAL",azuhead.getCrejit());
			}else{
				intent_crejit.putExtra("TITLE", "預り金");
				intent_crejit.putExtra("VAL",azuhead.getAzukari());
			}
			startActivityForResult(intent_crejit, position);
		  break;
		case 7://預り金
			// Position 7 is deposit only in credit mode; otherwise it is the change row, which is
			// read-only.
			if(siharai_houhou1==1){
				Intent intent_azukari = new Intent(this, DialogCalculator.class);
				intent_azukari.putExtra("TITLE", "預り金");
				intent_azukari.putExtra("VAL",azuhead.getAzukari());
				startActivityForResult(intent_azukari, position);
			}
		  break;
		case 8://訪問予定日
			// Position 8 is the visit date only without credit; in credit mode it is the change
			// row.
			if(siharai_houhou1==0){
				Intent intent_yotei_date = new Intent(this, DialogCalendar.class);
				intent_yotei_date.putExtra("TITLE", "訪問予定日");
				intent_yotei_date.putExtra("DATE",azuhead.getYotei_date());
				startActivityForResult(intent_yotei_date, position);
			}
		  break;
		case 9://訪問予定日・訪問予定時
			Intent intent_yotei_time;
			// Position 9 is the visit date in credit mode, and the visit time otherwise.
			if(siharai_houhou1==1){
				intent_yotei_time= new Intent(this, DialogCalendar.class);
				intent_yotei_time.putExtra("TITLE", "訪問予定日");
				intent_yotei_time.putExtra("DATE",azuhead.getYotei_date());
			}else{
				intent_yotei_time= new Intent(this, AlterDialogTimePicker.class);		
				intent_yotei_time.putExtra("TITLE", "訪問予定時");
				intent_yotei_time.putExtra("TIME",azuhead.getYotei_time());
			}
			startActivityForResult(intent_yotei_time, position);
		  break;
		case 10://訪問予定時
			// Position 10 exists only in credit mode, so no mode check is needed here.
			Intent  intent_time= new Intent(this, AlterDialogTimePicker.class);		
			intent_time.putExtra("TITLE", "訪問予定時");
			intent_time.putExtra("TIME",azuhead.getYotei_time());
			startActivityForResult(intent_time, position);
		  break;
		default:break;
		}
	}
	/**
	 * The result extras are read only under RESULT_OK. Amounts outside ±9,999,999 and percentages
	 * outside 0 to 100 are rejected with a toast, and the header is left unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {			 
		  case 3:
			if (resultCode == Activity.RESULT_OK) {
				long val=data.getLongExtra("VAL", 0);
				if (val < -9999999l || val > 9999999l) {
					Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// The percentage discount is recomputed before the taxes, because both tax
					// methods subtract azuhead's current Waribiki from their base.
					azuhead.setNebiki(val);
					long Waribiki=Waribiki_Keisan(azuhead.getWaribiki_ritu());
					azuhead.setWaribiki(Waribiki);
					long Utizei=Utizei_Keisan();
					long Sotozei=Sotozei_Keisan();
					azuhead.setUtizei(Utizei);
					azuhead.setSotozei(Sotozei);
					DataSet();
				}
			}
			break;
		  case 4:
			if (resultCode == Activity.RESULT_OK) {
				long val=data.getLongExtra("VAL", 0);
				if (val < 0 || val > 100) {
					Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Changing the rate changes Waribiki, and the taxes through it. For example, a
					// rate of 10 on a base of 1,234 gives a discount of about 123 before
					// RyorituCalc.
					azuhead.setWaribiki_ritu(val);
					long Waribiki=Waribiki_Keisan(azuhead.getWaribiki_ritu());
					azuhead.setWaribiki(Waribiki);
					long Utizei=Utizei_Keisan();
					long Sotozei=Sotozei_Keisan();
					azuhead.setUtizei(Utizei);
					azuhead.setSotozei(Sotozei);
					DataSet();
				}
			}
			break;
		  case 6:
			if (resultCode == Activity.RESULT_OK) {
				long val=data.getLongExtra("VAL", 0);
				if (val < -9999999l || val > 9999999l) {
					Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Payments do not change any tax, so only DataSet runs. It recomputes the
					// received amount and the change.
					if(siharai_houhou1==1){
						azuhead.setCrejit(val);
					}else{
						azuhead.setAzukari(val);
					}
					DataSet();
				}
			}
			break;
		  case 7:
			// The mode check mirrors onItemClick, which starts request 7 only in credit mode.
			if(siharai_houhou1==1){
				if (resultCode == Activity.RESULT_OK) {
					long val=data.getLongExtra("VAL", 0);
					if (val < -9999999l || val > 9999999l) {
						Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						azuhead.setAzukari(val);
						DataSet();
					}
				}
			}
			break;
		  case 8:
			if(siharai_houhou1==0){
				if (resultCode == Activity.RESULT_OK) {
					// The date string is stored as returned. DataSet expects at least 8
					// characters, in the form year (4), month (2), day (2).
					String date_=data.getStringExtra("DATE");
					azuhead.setYotei_date(date_);
					DataSet();
				}
			}
			break;
		  case 9:
				if (resultCode == Activity.RESULT_OK) {
					// The same position means a date in credit mode and a time otherwise, matching
					// how the dialog was chosen in onItemClick.
					if(siharai_houhou1==1){
						String date_=data.getStringExtra("DATE");
						azuhead.setYotei_date(date_);
					}else{
						String time_=data.getStringExtra("TIME");
						azuhead.setYotei_time(time_);
					}
					DataSet();
				}
			break;
		  case 10:
			if (resultCode == Activity.RESULT_OK) {
				String time_=data.getStringExtra("TIME");
				azuhead.setYotei_time(time_);
				DataSet();
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}
	public class DataLoadTask extends AsyncTask<Object, Integer, List<nss.gaiko.com.ItemBean2>> {
		@Override
		protected List<nss.gaiko.com.ItemBean2> doInBackground(Object... params) {
			return null;
		}
	}	
	/**
	 * Gokei is the subtotal plus exclusive tax minus both discounts; inclusive tax is not added
	 * because it is already inside the subtotal. For example, Syokei 1,000, Sotozei 80, Nebiki 100
	 * and Waribiki 50 give 930. Nyukin and Oturi are derived here as well, so this must run after
	 * every header change and before saving.
	 */
	private void DataSet() {
		azuhead.setGokei(azuhead.getSyokei()+azuhead.getSotozei()-azuhead.getNebiki()-azuhead.getWaribiki());
		DecimalFormat formatter = new DecimalFormat("#,##0");
		arrayAdapter.clear();
		nss.gaiko.com.ItemBean2 item=null;
		//点数
		item = new nss.gaiko.com.ItemBean2();
		item.setTextView01("点数");
		item.setTextView02(azuhead.getTensu().toString()+"点");
		arrayAdapter.add(item);
		//小計
		item = new nss.gaiko.com.ItemBean2();
		item.setTextView01("小計");
		item.setTextView02(formatter.format(azuhead.getSyokei())+"円");
		arrayAdapter.add(item);
		//外税
		item = new nss.gaiko.com.ItemBean2();
		item.setTextView01("外税");
		item.setTextView02(formatter.format(azuhead.getSotozei())+"円");
		arrayAdapter.add(item);
		//値引
		item = new nss.gaiko.com.ItemBean2();
		item.setTextView01("値引");
		item.setTextView02(formatter.format(azuhead.getNebiki())+"円");
		arrayAdapter.add(item);
		//割引％
		item = new nss.gaiko.com.ItemBean2();
		if(azuhead.getWaribiki_ritu()!=0){
			item.setTextView01("割引    "+formatter.format(azuhead.getWaribiki_ritu())+"%");
		}else{
			item.setTextView01("割引");
		}
		item.setTextView02(formatter.format(azuhead.getWaribiki())+"円");
		arrayAdapter.add(item);
		//合計
		item = new nss.gaiko.com.ItemBean2();
		item.setTextView01("合計");
		item.setTextView02(formatter.format(azuhead.getGokei())+"円");
		arrayAdapter.add(item);
		//クレジット(その他)
		if(siharai_houhou1==1){
			item = new nss.gaiko.com.ItemBean2();
			item.setTextView01("クレジット");
			item.setTextView02(formatter.format(azuhead.getCrejit())+"円");
			arrayAdapter.add(item);
		}
		//預り金
		item = new nss.gaiko.com.ItemBean2();
		item.setTextView01("預り金");
		item.setTextView02(formatter.format(azuhead.getAzukari())+"円");
		arrayAdapter.add(item);
		//領収額
		if(azuhead.getGokei()<0){
			azuhead.setNyukin(azuhead.getAzukari()+azuhead.getCrejit());
		}else{
			if(azuhead.getAzukari()+azuhead.getCrejit()<azuhead.getGokei()){
				azuhead.setNyukin(azuhead.getAzukari()+azuhead.getCrejit());
			}else{
				azuhead.setNyukin(azuhead.getGokei());
			}
		}
		//お釣り
		Oturi=azuhead.getAzukari()+azuhead.getCrejit()-azuhead.getNyukin();
		item = new nss.gaiko.com.ItemBean2();
		item.setTextView01("お釣り");
		item.setTextView02(formatter.format(Oturi)+"円");
		arrayAdapter.add(item);
		//訪問予定日
		item = new nss.gaiko.com.ItemBean2();
		item.setTextView01("訪問予定日");
		if(azuhead.getYotei_date()==null || azuhead.getYotei_date().equals("")){
			item.setTextView02("");
		}else{
			// The date is assumed to be in yyyyMMdd form and is shown as year, month and day with
			// their suffixes. A non-empty string shorter than 8 characters would throw here.
			item.setTextView02(azuhead.getYotei_date().substring(0, 4)+"年"+azuhead.getYotei_date().substring(4, 6)+"月"+azuhead.getYotei_date().substring(6, 8)+"日");
		}
		arrayAdapter.add(item);
		//訪問予定時
		item = new nss.gaiko.com.ItemBean2();
		item.setTextView01("訪問予定時");
		if(azuhead.getYotei_time()==null || azuhead.getYotei_time().equals("")){
			item.setTextView02("");
		}else{
			// Only the first four characters, HHmm, are shown, joined by a full-width colon.
			item.setTextView02(azuhead.getYotei_time().substring(0, 2)+"："+azuhead.getYotei_time().substring(2, 4));
		}
		arrayAdapter.add(item);
	}
	
	/**
	 * An error is returned only when quantity, subtotal, total, received amount and deposit are
	 * all zero. Gokei and Nyukin are current only after DataSet has run.
	 */
	private String InputCheck() {
		String errorMseg = null;
		if (this.azuhead.getSuryo()==0 && this.azuhead.getSyokei()==0 && this.azuhead.getGokei()==0 && this.azuhead.getNyukin()==0 && this.azuhead.getAzukari()==0) {
			errorMseg = "入力されていません";
		}
		return errorMseg;
	}
		
	/**
	 * All writes share one transaction. endTransaction in the finally block commits only if
	 * setTransactionSuccessful was reached; any exception rolls back every insert and update.
	 */
	private void AzukariSave() {		
		long gyo=0;
		boolean add_tag=false;
		SQLiteDatabase db =new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();
		db.beginTransaction();
		try{
			//ヘッダ書き込み
			SQLiteStatement stmt = db.compileStatement("insert into tb_azuhead values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
			stmt.bindLong(1, azuhead.getDen_no());
			stmt.bindString(2, azuhead.getDen_date());
			stmt.bindString(3, azuhead.getDen_time());
			stmt.bindLong(4, azuhead.getDenpyo_kbn());
			stmt.bindLong(5, azuhead.getClient_id());
			stmt.bindLong(6, azuhead.getSimebi());
			stmt.bindLong(7, azuhead.getSuryo());
			stmt.bindLong(8, azuhead.getTensu());
			stmt.bindLong(9, azuhead.getSyokei());
			stmt.bindLong(10, azuhead.getUtizei());
			stmt.bindLong(11, azuhead.getSotozei());
			stmt.bindLong(12, azuhead.getWaribiki_ritu());
			stmt.bindLong(13, azuhead.getWaribiki());
			stmt.bindLong(14, azuhead.getNebiki());
			stmt.bindLong(15, azuhead.getGokei());
			stmt.bindLong(16, azuhead.getNyukin_nebiki());
			stmt.bindLong(17, azuhead.getPoint_nebiki());
			stmt.bindLong(18, azuhead.getNyukin());
			stmt.bindLong(19, azuhead.getAzukari());
			stmt.bindLong(20, azuhead.getDel_flg());
			stmt.bindLong(21, azuhead.getCrejit());
			stmt.executeInsert();
			// With no pending list, only the header row is committed. The slip counter, tag
			// counter and customer totals are then left untouched.
			if(AzuTempList !=null){
				//整理券管理取得
				String sql = "select start_no from tb_nokanri";
				sql = sql + " where item_id = 'tag_no'";
				Cursor cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				long tag_no=1;
				if (!cursor.isAfterLast()) {
					tag_no =cursor.getLong(0);
				}
				//整理券最大番号取得
				sql = "select item_val from tb_kankyo";
				sql = sql + " where item_id = 'max_tag_no'";
				cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				 long max_tag_no=9999;
				if (!cursor.isAfterLast()) {
					 max_tag_no =cursor.getLong(0);
				}
				stmt = db.compileStatement("insert into tb_azudtal values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
				// Each row with a nonzero piece count receives the current tag number, and the
				// counter then advances by that count, wrapping past the maximum. For example, tag
				// 9998 with 3 pieces and a maximum of 9999 gives the row 9998, and the next tag
				// becomes 10001 - 9999 = 2. Rows with 0 pieces keep their own tag_no.
				for (AzuTemp azutemp : AzuTempList) {
					if (azutemp.getTensu() != 0) {
						azutemp.setTag_no(tag_no);
						tag_no = tag_no + azutemp.getTensu();
						if (tag_no > max_tag_no) {
							tag_no = tag_no - max_tag_no;
						}
						add_tag = true;
					}
					//明細書き込み
					gyo=gyo+1;
					stmt.bindLong(1,azutemp.getDen_no());
					stmt.bindLong(2, gyo);
					stmt.bindString(3, azutemp.getDen_date());
					stmt.bindString(4, azutemp.getDen_time());
					stmt.bindLong(5, azutemp.getDenpyo_kbn());
					stmt.bindLong(6, azutemp.getClient_id());
					stmt.bindLong(7, azutemp.getProduct_id());
					stmt.bindLong(8, azutemp.getCate_id());
					stmt.bindLong(9, azutemp.getIro_id());
					stmt.bindLong(10, azutemp.getGara_id());
					stmt.bindLong(11, azutemp.getTag_no());
					stmt.bindLong(12, azutemp.getBunrui_id());
					stmt.bindLong(13, azutemp.getHokan_id());
					stmt.bindLong(14, azutemp.getArai_id());
					stmt.bindLong(15, azutemp.getTanka_kbn());
					stmt.bindLong(16, azutemp.getTanka());
					stmt.bindLong(17, azutemp.getTag_siyo());
					stmt.bindLong(18, azutemp.getSuryo());
					stmt.bindLong(19, azutemp.getTensu());
					stmt.bindLong(20, azutemp.getKingaku());
					stmt.bindLong(21, azutemp.getZei_kbn());
					stmt.bindLong(22, azutemp.getUtizei());
					stmt.bindLong(23, azutemp.getSotozei());
					stmt.bindLong(24, azutemp.getSikyu());
					stmt.bindLong(25, azutemp.getKizu());
					stmt.bindLong(26, azutemp.getSimi());
					stmt.bindLong(27, azutemp.getBotan());
					// Every item row gets the header's visit date and time, with null bound as an
					// empty string.
					if(azuhead.getYotei_date()!=null){
						stmt.bindString(28, azuhead.getYotei_date());
					}else{
						stmt.bindString(28, "");
					}
					if(azuhead.getYotei_time()!=null){
						stmt.bindString(29, azuhead.getYotei_time());
					}else{
						stmt.bindString(29, "");
					}
					stmt.bindLong(30, azutemp.getDel_flg());
					stmt.executeInsert();
				}
				
				//割引明細
				if(azuhead.getWaribiki() !=0){
					gyo=gyo+1;
					stmt.bindLong(1, azuhead.getDen_no());
					stmt.bindLong(2, gyo);
					stmt.bindString(3, azuhead.getDen_date());
					stmt.bindString(4, azuhead.getDen_time());
					stmt.bindLong(5, 0);
					stmt.bindLong(6, azuhead.getClient_id());
					stmt.bindLong(7, 0);
					stmt.bindLong(8, 0);
					stmt.bindLong(9, 0);
					stmt.bindLong(10, azuhead.getWaribiki_ritu());
					stmt.bindLong(11, 0);
					stmt.bindLong(12, 81);
					stmt.bindLong(13, 0);
					stmt.bindLong(14, 0);
					stmt.bindLong(15, 0);
					stmt.bindLong(16, 0);
					stmt.bindLong(17, 0);
					stmt.bindLong(18, 0);
					stmt.bindLong(19, 0);
					stmt.bindLong(20, azuhead.getWaribiki()*-1);
					stmt.bindLong(21, waribiki_houhou);
					stmt.bindLong(22, 0);
					stmt.bindLong(23, 0);
					stmt.bindLong(24, 0);
					stmt.bindLong(25, 0);
					stmt.bindLong(26, 0);
					stmt.bindLong(27, 0);
					stmt.bindString(28, "");
					stmt.bindString(29, "");
					stmt.bindLong(30, 0);
					stmt.executeInsert();
				}
				
				//値引明細
				if(azuhead.getNebiki() !=0){
					gyo=gyo+1;
					stmt.bindLong(1, azuhead.getDen_no());
					stmt.bindLong(2, gyo);
					stmt.bindString(3, azuhead.getDen_date());
					stmt.bindString(4, azuhead.getDen_time());
					stmt.bindLong(5, 0);
					stmt.bindLong(6, azuhead.getClient_id());
					stmt.bindLong(7, 0);
					stmt.bindLong(8, 0);
					stmt.bindLong(9, 0);
					stmt.bindLong(10, 0);
					stmt.bindLong(11, 0);
					stmt.bindLong(12, 82);
					stmt.bindLong(13, 0);
					stmt.bindLong(14, 0);
					stmt.bindLong(15, 0);
					stmt.bindLong(16, 0);
					stmt.bindLong(17, 0);
					stmt.bindLong(18, 0);
					stmt.bindLong(19, 0);
					stmt.bindLong(20, azuhead.getNebiki()*-1);
					stmt.bindLong(21, nebiki_houhou);
					stmt.bindLong(22, 0);
					stmt.bindLong(23, 0);
					stmt.bindLong(24, 0);
					stmt.bindLong(25, 0);
					stmt.bindLong(26, 0);
					stmt.bindLong(27, 0);
					stmt.bindString(28, "");
					stmt.bindString(29, "");
					stmt.bindLong(30, 0);
					stmt.executeInsert();
				}
				
				//いつもの商品更新
				String sql1;
				Cursor cursor1;
				// One count query per pending row decides between an insert and a date/time update
				// of the customer-product row. A product that appears twice is inserted once and
				// then updated.
				for (AzuTemp azutemp : AzuTempList) {
					sql1 = "select count(*) from tb_itumono";
					sql1 = sql1 + " where client_id = " + azutemp.getClient_id();
					sql1 = sql1 + "   and product_id = " + azutemp.getProduct_id();
					cursor1 = db.rawQuery(sql1, null);
					cursor1.moveToFirst();
					long count = 0;
					if (!cursor1.isAfterLast()) {
						count = cursor1.getLong(0);
					}
					if (count == 0) {
						stmt = db.compileStatement("insert into tb_itumono values (?,?,?,?);");
						stmt.bindLong(1, azutemp.getClient_id());
						stmt.bindLong(2, azutemp.getProduct_id());
						stmt.bindString(3, azutemp.getDen_date());
						stmt.bindString(4, azutemp.getDen_time());
						stmt.executeInsert();
					} else {
						stmt = db.compileStatement("update tb_itumono set update_date = ?, update_time = ? where client_id = ? and product_id = ?;");
						stmt.bindString(1, azutemp.getDen_date());
						stmt.bindString(2, azutemp.getDen_time());
						stmt.bindLong(3, azutemp.getClient_id());
						stmt.bindLong(4, azutemp.getProduct_id());
						stmt.executeInsert();
					}
				}
				
				//得意先単価更新
				if(tanka_update==0){
					for (AzuTemp azutemp : AzuTempList) {
						if (azutemp.getTanka_kbn()==4){
							sql1 = "select count(*) from tb_tanka";
							sql1 = sql1 + " where client_id = " + azutemp.getClient_id();
							sql1 = sql1 + "   and product_id = " + azutemp.getProduct_id();
							cursor1 = db.rawQuery(sql1, null);
							cursor1.moveToFirst();
							long count = 0;
							if (!cursor1.isAfterLast()) {
								count = cursor1.getLong(0);
							}
							if (count == 0) {
								stmt = db.compileStatement("insert into tb_tanka values (?,?,?);");
								stmt.bindLong(1, azutemp.getClient_id());
								stmt.bindLong(2, azutemp.getProduct_id());
								stmt.bindLong(3, azutemp.getTanka());
								stmt.executeInsert();
							} else {
								stmt = db.compileStatement("update tb_tanka set tanka = ? where client_id = ? and product_id = ?;");
								stmt.bindLong(1, azutemp.getTanka());
								stmt.bindLong(2, azutemp.getClient_id());
								stmt.bindLong(3, azutemp.getProduct_id());
								stmt.execute();
							}
						}
					}
				}
				
			//テンポ消去
			stmt = db.compileStatement("delete from tb_azutemp;");
			stmt.execute();
			
			//伝票番号更新
			stmt = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'den_no';");
			stmt.bindLong(1, azuhead.getDen_no() + 1);
			stmt.execute();
			//整理券管理更新
			if (add_tag == true) {
				 stmt = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'tag_no';");
				 stmt.bindLong(1, tag_no);
				 stmt.execute();
			}
			// 取引先更新
			stmt = db.compileStatement("update tb_client set s_uriage = s_uriage + ?, s_nyukin = s_nyukin + ?, update_date = ?, update_time = ? where client_id = ?;");
			stmt.bindLong(1, azuhead.getGokei());
			stmt.bindLong(2, azuhead.getNyukin());
			stmt.bindString(3, new SimpleDateFormat("yyyyMMdd").format(new Date()));
			stmt.bindString(4, new SimpleDateFormat("HHmmss").format(new Date()));
			stmt.bindLong(5, azuhead.getClient_id());
			stmt.execute();
		  }
		  // トランザクション成功
		  db.setTransactionSuccessful();
		} finally {
		  // トランザクション処理終了
		  db.endTransaction();
		}
	}

	/**
	 * The base is the sum of amounts for rows with zei_kbn 2, less each discount whose method is
	 * 2. Rate times base gives the tax in hundredths, and an offset is added before dividing by
	 * 100. Because integer division truncates toward zero, negative bases get a negative offset.
	 * For example, rate 8 and base 1,234 give 9,872, which yields 99 with offset 50 or 90, and 98
	 * with offset 0.
	 */
	public Long Sotozei_Keisan(){
		long Sotozei=0;
		long Taisyo=0;
		long Nebiki=0;
		long Waribiki=0;
		for(AzuTemp azutemp:AzuTempList){
			if(azutemp.getZei_kbn()==2){
				Taisyo=Taisyo+azutemp.getKingaku();
			}
		}
		if(nebiki_houhou==2){
			Nebiki=azuhead.getNebiki();
		}
		if(waribiki_houhou==2){
			Waribiki=azuhead.getWaribiki();
		}
		Taisyo=Taisyo-Nebiki-Waribiki;
		switch(zei_hasuu){
			case 1://四捨五入
				if(Taisyo < 0){
					Sotozei=zei_ritu*Taisyo - 50;
				}else if(Taisyo > 0){
					Sotozei=zei_ritu*Taisyo + 50;
				}else{
					Sotozei=0;
				}
				break;
			case 2://切り上げ
				if(Taisyo < 0){
					Sotozei=zei_ritu*Taisyo - 90;
				}else if(Taisyo > 0){
					Sotozei=zei_ritu*Taisyo + 90;
				}else{
					Sotozei=0;
				}
				break;
			default://切り捨て
				Sotozei=zei_ritu*Taisyo + 0;
				break;
			}
			long Zeigaku=Sotozei/100;
			// Exclusive tax is charged only when the customer's zei_keisan is 1; otherwise the
			// result is 0 whatever the base.
			if(client.getZei_keisan() !=1){
				Zeigaku=0;
			}
			return Zeigaku;
	}	
	/**
	 * The base is the sum of amounts for rows with zei_kbn 1, less each discount whose method is
	 * 1. The tax already inside an inclusive amount is base × rate × 100 / (100 + rate), in
	 * hundredths. For example, base 1,080 at rate 8 gives 8,000, so 80 for every rounding mode.
	 * Unlike the exclusive tax, this ignores the customer's zei_keisan.
	 */
	public Long Utizei_Keisan(){
		long Utizei=0;
		long Taisyo=0;
		long Nebiki=0;
		long Waribiki=0;
		for(AzuTemp azutemp:AzuTempList){
			if(azutemp.getZei_kbn()==1){
				Taisyo=Taisyo+azutemp.getKingaku();
			}
		}
		if(nebiki_houhou==1){
			Nebiki=azuhead.getNebiki();
		}
		if(waribiki_houhou==1){
			Waribiki=azuhead.getWaribiki();
		}
		Taisyo=Taisyo-Nebiki-Waribiki;
		switch(zei_hasuu){
			case 1://四捨五入
				if(Taisyo < 0){
					Utizei=zei_ritu*Taisyo*100/(100+zei_ritu) - 50;
				}else if(Taisyo > 0){
					Utizei=zei_ritu*Taisyo*100/(100+zei_ritu) + 50;
				}else{
					Utizei=0;
				}
				break;
			case 2://切り上げ
				if(Taisyo < 0){
					Utizei=zei_ritu*Taisyo*100/(100+zei_ritu) - 90;
				}else if(Taisyo > 0){
					Utizei=zei_ritu*Taisyo*100/(100+zei_ritu)  + 90;
				}else{
					Utizei=0;
				}
				break;
			default://切り捨て
				Utizei=zei_ritu*Taisyo*100/(100+zei_ritu) + 0;
				break;
			}
			return Utizei/100;
	}	
	
	/**
	 * The base is the sum of amounts for rows whose product has waribiki_kbn 1, loading each
	 * product by id. Rate times base, plus the rounding offset, divided by 100, gives the raw
	 * discount: rate 10 on 1,234 gives 123 when rounding or truncating, and 124 with offset 90.
	 * The raw value is then passed through RyorituCalc with the stored ryouritu setting.
	 */
	public Long Waribiki_Keisan(Long waribiki_ritu){
		long Waribiki=0;
		long Taisyo=0;
		KankyoDao kankyodao= new KankyoDao(this);
		int waribiki_hasuu=kankyodao.getWaribiki_hasuu();
		int ryouritu=kankyodao.getRyouritu();
		for(AzuTemp azutemp:AzuTempList){
			ProductDao productdao= new ProductDao(this);
			if(productdao.load(azutemp.getProduct_id()).getWaribiki_kbn()==1){
				Taisyo=Taisyo+azutemp.getKingaku();
			}
		}
		switch(waribiki_hasuu){
			case 1://四捨五入
				if(Taisyo < 0){
					Waribiki=(waribiki_ritu*Taisyo - 50) / 100;
				}else if(Taisyo > 0){
					Waribiki=(waribiki_ritu*Taisyo + 50) / 100;
				}else{
					Waribiki=0;
				}
				break;
			case 2://切り上げ
				if(Taisyo < 0){
					Waribiki=(waribiki_ritu*Taisyo - 90) / 100;
				}else if(Taisyo > 0){
					Waribiki=(waribiki_ritu*Taisyo + 90) / 100;
				}else{
					Waribiki=0;
				}
				break;
			default://切り捨て
				Waribiki=(waribiki_ritu*Taisyo + 0) / 100;
				break;
			}
		CalcLib CalcLib1=new CalcLib();
		CalcLib1.ryouritu=ryouritu;
		return CalcLib1.RyorituCalc(Waribiki);
	}
	
	/**
	 * Denpyo picks which slip, 1 to 3, is rendered from azuhead and AzuDtalList. The same
	 * external-storage folder path is given to the printer class and then to BlueToothOut.
	 */
	public void PrintJob(int Denpyo) {
		String Path=Environment.getExternalStorageDirectory().getPath() + "/" + "CleanData/";
		//
		if(paper_size==1){
			RePrint80 reprint = new RePrint80();
			reprint.AzuPrintJob(ResheetActivity.this,Denpyo,Path,80,azuhead,AzuDtalList);
		}else{
			RePrint reprint = new RePrint();
			reprint.AzuPrintJob(ResheetActivity.this,Denpyo,Path,azuhead,AzuDtalList);
		}
		PrintLib PrintLib1 = new PrintLib();
		PrintLib1.BlueToothOut(this,Path);
	}
}
