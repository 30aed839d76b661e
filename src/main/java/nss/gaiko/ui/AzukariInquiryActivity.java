/*
 * Shows one azukari header record, passed in as the "tb_azuhead" intent extra, as a list of amount
 * rows built by DataSet. From this screen the user can print it, delete it, or open the detail
 * screen. On every resume a background task reloads the header by den_no from the database and
 * redraws the list, so edits made on the detail screen show up here. Printing reads the detail
 * rows first and then runs one confirmation dialog per enabled slip kind (denpyo1..3). Deleting
 * sets del_flg on the header and detail rows and takes the header's amounts back off the client
 * row, all in one transaction.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;

public class AzukariInquiryActivity extends Activity implements
OnItemClickListener {

	/**
	 * The title first shows a fixed heading; onCreate replaces it with the header's simei when
	 * that is not null.
	 */
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private Button ButtonSave = null;
	private Button ButtonDelete = null;
	private Button ButtonCancel = null;

	private AzuHead azuhead = null;
	private List<AzuDtal> AzuDtalList = null;

	private ListView listView = null;
	/**
	 * The slip-kind flags, loaded from KankyoDao in onCreate. A value of 1 means that kind is
	 * printed. The print button only recognises combinations where every flag is 0 or 1.
	 */
	private int denpyo1 = 0;
	private int denpyo2 = 0;
	private int denpyo3 = 0;
	/**
	 * When this is 1, DataSet adds a credit row to the list.
	 */
	private int siharai_houhou1 = 0;
	/**
	 * When this is 1, PrintJob uses the 80-width RePrint80 layout; any other value uses RePrint.
	 */
	private int paper_size = 0;

	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquirydtal);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("預り問い合せ");

		this.listView = (ListView) this.findViewById(R.id.list);
		this.arrayAdapter = new ArrayAdapterItemBean2(this);

		this.listView.setAdapter(arrayAdapter);
		this.listView.setOnItemClickListener(this);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new OnClickListener() {
			// ButtonRevertのクリックｲﾍﾞﾝﾄ
			public void onClick(View v) {
				// アクティビティの終了
				finish();
			}
		});

		ButtonPrint = (Button) findViewById(R.id.print);
		// Exactly one of the seven if-blocks below matches a given set of 0/1 flags. Each block
		// prints the enabled kinds in ascending order, one confirmation dialog per kind, and each
		// OK opens the dialog for the next kind. For example, denpyo1=1, denpyo2=0, denpyo3=1
		// prints kind 1, asks again, then prints kind 3. If all flags are 0, or any flag holds
		// another value, nothing happens. Pressing Cancel on any dialog leaves the screen open,
		// and kinds already printed stay printed.
		ButtonPrint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (denpyo1 == 1 && denpyo2 == 1 && denpyo3 == 1) {
					AlertDialog.Builder pbuilder = new AlertDialog.Builder(
							AzukariInquiryActivity.this);
					pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
					pbuilder.setTitle(R.string.confirm_print);
					pbuilder.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// DBから伝票明細を読み込む
									AzuDtalDao dao = new AzuDtalDao(
											AzukariInquiryActivity.this);
									// PrintJob reads AzuDtalList, which stays null until one of
									// these print handlers loads it, so it must be loaded before
									// the first PrintJob call.
									AzukariInquiryActivity.this.AzuDtalList = dao
											.list(AzukariInquiryActivity.this.azuhead
													.getDen_no());

									// The loop does not stop at the first match, so the header
									// ends up with the date and time from the last detail row
									// whose yotei_date is non-empty. If every row has an empty
									// date, the header keeps its own values. A null yotei_date
									// would throw here.
									for (AzuDtal azudtal : AzuDtalList) {
										if (!azudtal.getYotei_date().equals("")) {
											azuhead.setYotei_date(azudtal.getYotei_date());
											azuhead.setYotei_time(azudtal.getYotei_time());
										}
									}

									PrintJob(1);
									Toast toast = Toast.makeText(
											AzukariInquiryActivity.this,
											R.string.printed, Toast.LENGTH_SHORT);
									toast.show();

									AlertDialog.Builder pbuilder = new AlertDialog.Builder(
											AzukariInquiryActivity.this);
									pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
									pbuilder.setTitle(R.string.confirm_print);

									pbuilder.setPositiveButton(android.R.string.ok,
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											PrintJob(2);
											Toast toast = Toast.makeText(
													AzukariInquiryActivity.this,
													R.string.printed, Toast.LENGTH_SHORT);
											toast.show();

											AlertDialog.Builder pbuilder = new AlertDialog.Builder(
													AzukariInquiryActivity.this);
											pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
											pbuilder.setTitle(R.string.confirm_print);

											pbuilder.setPositiveButton(android.R.string.ok,
													new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int whichButton) {
													PrintJob(3);
													Toast toast = Toast.makeText(
															AzukariInquiryActivity.this,
															R.string.printed, Toast.LENGTH_SHORT);
													toast.show();

													// The caller is told RESULT_OK only after the final
													// kind in the chain has printed.
													setResult(RESULT_OK);
													finish();
												}
											});

											pbuilder.setNegativeButton(android.R.string.cancel, null);
											pbuilder.show();

										}
									});

									pbuilder.setNegativeButton(android.R.string.cancel, null);
									pbuilder.show();

								}
							});
					pbuilder.setNegativeButton(android.R.string.cancel, null);
					pbuilder.show();

				}

				// Prints kinds 1 and 2.
				if (denpyo1 == 1 && denpyo2 == 1 && denpyo3 == 0) {
					AlertDialog.Builder pbuilder = new AlertDialog.Builder(
							AzukariInquiryActivity.this);
					pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
					pbuilder.setTitle(R.string.confirm_print);
					pbuilder.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// DBから伝票明細を読み込む
									AzuDtalDao dao = new AzuDtalDao(
											AzukariInquiryActivity.this);
									AzukariInquiryActivity.this.AzuDtalList = dao
											.list(AzukariInquiryActivity.this.azuhead
													.getDen_no());

									for (AzuDtal azudtal : AzuDtalList) {
										if (!azudtal.getYotei_date().equals("")) {
											azuhead.setYotei_date(azudtal.getYotei_date());
											azuhead.setYotei_time(azudtal.getYotei_time());
										}
									}

									PrintJob(1);
									Toast toast = Toast.makeText(
											AzukariInquiryActivity.this,
											R.string.printed, Toast.LENGTH_SHORT);
									toast.show();

									AlertDialog.Builder pbuilder = new AlertDialog.Builder(
											AzukariInquiryActivity.this);
									pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
									pbuilder.setTitle(R.string.confirm_print);

									pbuilder.setPositiveButton(android.R.string.ok,
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											PrintJob(2);
											Toast toast = Toast.makeText(
													AzukariInquiryActivity.this,
													R.string.printed, Toast.LENGTH_SHORT);
											toast.show();
											setResult(RESULT_OK);
											finish();

										}
									});

									pbuilder.setNegativeButton(android.R.string.cancel, null);
									pbuilder.show();

								}
							});
					pbuilder.setNegativeButton(android.R.string.cancel, null);
					pbuilder.show();

				}

				// Prints kinds 1 and 3, skipping kind 2.
				if (denpyo1 == 1 && denpyo2 == 0 && denpyo3 == 1) {
					AlertDialog.Builder pbuilder = new AlertDialog.Builder(
							AzukariInquiryActivity.this);
					pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
					pbuilder.setTitle(R.string.confirm_print);
					pbuilder.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// DBから伝票明細を読み込む
									AzuDtalDao dao = new AzuDtalDao(
											AzukariInquiryActivity.this);
									AzukariInquiryActivity.this.AzuDtalList = dao
											.list(AzukariInquiryActivity.this.azuhead
													.getDen_no());

									for (AzuDtal azudtal : AzuDtalList) {
										if (!azudtal.getYotei_date().equals("")) {
											azuhead.setYotei_date(azudtal.getYotei_date());
											azuhead.setYotei_time(azudtal.getYotei_time());
										}
									}

									PrintJob(1);
									Toast toast = Toast.makeText(
											AzukariInquiryActivity.this,
											R.string.printed, Toast.LENGTH_SHORT);
									toast.show();

									AlertDialog.Builder pbuilder = new AlertDialog.Builder(
											AzukariInquiryActivity.this);
									pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
									pbuilder.setTitle(R.string.confirm_print);

									pbuilder.setPositiveButton(android.R.string.ok,
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											PrintJob(3);
											Toast toast = Toast.makeText(
													AzukariInquiryActivity.this,
													R.string.printed, Toast.LENGTH_SHORT);
											toast.show();
											setResult(RESULT_OK);
											finish();

										}
									});

									pbuilder.setNegativeButton(android.R.string.cancel, null);
									pbuilder.show();

								}
							});
					pbuilder.setNegativeButton(android.R.string.cancel, null);
					pbuilder.show();

				}
				// Prints kind 1 only, then closes the screen right after the first dialog.
				if (denpyo1 == 1 && denpyo2 == 0 && denpyo3 == 0) {
					AlertDialog.Builder pbuilder = new AlertDialog.Builder(
							AzukariInquiryActivity.this);
					pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
					pbuilder.setTitle(R.string.confirm_print);
					pbuilder.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// DBから伝票明細を読み込む
									AzuDtalDao dao = new AzuDtalDao(
											AzukariInquiryActivity.this);
									AzukariInquiryActivity.this.AzuDtalList = dao
											.list(AzukariInquiryActivity.this.azuhead
													.getDen_no());

									for (AzuDtal azudtal : AzuDtalList) {
										if (!azudtal.getYotei_date().equals("")) {
											azuhead.setYotei_date(azudtal.getYotei_date());
											azuhead.setYotei_time(azudtal.getYotei_time());
										}
									}

									PrintJob(1);
									Toast toast = Toast.makeText(
											AzukariInquiryActivity.this,
											R.string.printed, Toast.LENGTH_SHORT);
									toast.show();
									setResult(RESULT_OK);
									finish();

								}
							});
					pbuilder.setNegativeButton(android.R.string.cancel, null);
					pbuilder.show();

				}
				// Prints kinds 2 and 3. Because kind 1 is off, the detail load and date copy
				// happen in the kind-2 dialog.
				if (denpyo1 == 0 && denpyo2 == 1 && denpyo3 == 1) {
					AlertDialog.Builder pbuilder = new AlertDialog.Builder(
							AzukariInquiryActivity.this);
					pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
					pbuilder.setTitle(R.string.confirm_print);
					pbuilder.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// DBから伝票明細を読み込む
									AzuDtalDao dao = new AzuDtalDao(
											AzukariInquiryActivity.this);
									AzukariInquiryActivity.this.AzuDtalList = dao
											.list(AzukariInquiryActivity.this.azuhead
													.getDen_no());

									for (AzuDtal azudtal : AzuDtalList) {
										if (!azudtal.getYotei_date().equals("")) {
											azuhead.setYotei_date(azudtal.getYotei_date());
											azuhead.setYotei_time(azudtal.getYotei_time());
										}
									}

									PrintJob(2);
									Toast toast = Toast.makeText(
											AzukariInquiryActivity.this,
											R.string.printed, Toast.LENGTH_SHORT);
									toast.show();

									AlertDialog.Builder pbuilder = new AlertDialog.Builder(
											AzukariInquiryActivity.this);
									pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
									pbuilder.setTitle(R.string.confirm_print);

									pbuilder.setPositiveButton(android.R.string.ok,
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											PrintJob(3);
											Toast toast = Toast.makeText(
													AzukariInquiryActivity.this,
													R.string.printed, Toast.LENGTH_SHORT);
											toast.show();

											setResult(RESULT_OK);
											finish();

										}
									});

									pbuilder.setNegativeButton(android.R.string.cancel, null);
									pbuilder.show();

								}
							});
					pbuilder.setNegativeButton(android.R.string.cancel, null);
					pbuilder.show();
				}

				// Prints kind 2 only. This path shows a toast but does not call setResult or
				// finish, so the screen stays open.
				if (denpyo1 == 0 && denpyo2 == 1 && denpyo3 == 0) {
					AlertDialog.Builder pbuilder = new AlertDialog.Builder(
							AzukariInquiryActivity.this);
					pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
					pbuilder.setTitle(R.string.confirm_print);
					pbuilder.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// DBから伝票明細を読み込む
									AzuDtalDao dao = new AzuDtalDao(
											AzukariInquiryActivity.this);
									AzukariInquiryActivity.this.AzuDtalList = dao
											.list(AzukariInquiryActivity.this.azuhead
													.getDen_no());

									for (AzuDtal azudtal : AzuDtalList) {
										if (!azudtal.getYotei_date().equals("")) {
											azuhead.setYotei_date(azudtal.getYotei_date());
											azuhead.setYotei_time(azudtal.getYotei_time());
										}
									}

									PrintJob(2);
									Toast toast = Toast.makeText(
											AzukariInquiryActivity.this,
											R.string.printed, Toast.LENGTH_SHORT);
									toast.show();

								}
							});
					pbuilder.setNegativeButton(android.R.string.cancel, null);
					pbuilder.show();
				}
				// Prints kind 3 only, then closes the screen.
				if (denpyo1 == 0 && denpyo2 == 0 && denpyo3 == 1) {
					AlertDialog.Builder pbuilder = new AlertDialog.Builder(
							AzukariInquiryActivity.this);
					pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
					pbuilder.setTitle(R.string.confirm_print);
					pbuilder.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// DBから伝票明細を読み込む
									AzuDtalDao dao = new AzuDtalDao(
											AzukariInquiryActivity.this);
									AzukariInquiryActivity.this.AzuDtalList = dao
											.list(AzukariInquiryActivity.this.azuhead
													.getDen_no());

									for (AzuDtal azudtal : AzuDtalList) {
										if (!azudtal.getYotei_date().equals("")) {
											azuhead.setYotei_date(azudtal.getYotei_date());
											azuhead.setYotei_time(azudtal.getYotei_time());
										}
									}

									PrintJob(3);
									Toast toast = Toast.makeText(
											AzukariInquiryActivity.this,
											R.string.printed, Toast.LENGTH_SHORT);
									toast.show();
									setResult(RESULT_OK);
									finish();
								}
							});
					pbuilder.setNegativeButton(android.R.string.cancel, null);
					pbuilder.show();
				}

			}
		});
		ButtonSave = (Button) findViewById(R.id.save);
		// Save and Cancel are unused on this screen. INVISIBLE hides them but keeps their space in
		// the shared layout.
		ButtonSave.setVisibility(Button.INVISIBLE);

		ButtonDelete = (Button) findViewById(R.id.delete);
		// Shows the same confirm-then-delete flow as the menu_delete option menu item.
		ButtonDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AzukariInquiryActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_delete);

				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// 預かり伝票データ削除
								AzukariDelete();
								// RESULT_OK tells the calling screen the record changed so it can
								// refresh.
								setResult(RESULT_OK);
								finish();
							}
						});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();

			}
		});

		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setVisibility(Button.INVISIBLE);

		KankyoDao kankyodao = new KankyoDao(this);

		// These settings are read once per onCreate, so a change to KankyoDao values shows up only
		// after the activity is recreated.
		denpyo1 = kankyodao.getDenpyo1();
		denpyo2 = kankyodao.getDenpyo2();
		denpyo3 = kankyodao.getDenpyo3();
		siharai_houhou1 = kankyodao.getSiharai_houhou1();
		paper_size = kankyodao.getPaper_size();

		// AzuHeadの取得
		this.azuhead = (AzuHead) getIntent().getSerializableExtra("tb_azuhead");
		// ヘッダにタイトルを代入
		if (this.azuhead.getSimei() != null) {
			titleView.setText(this.azuhead.getSimei().toString());
		}
		// 表示
		DataSet();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// Position 0 is the 点数 row, since DataSet always adds it first. Only that row opens
		// AzukariDtalActivity with the current header; taps on other rows are ignored.
		switch (position) {
		case (0): // 預かり明細
			intent = new Intent(this, AzukariDtalActivity.class);
			intent.putExtra("tb_azuhead", azuhead);
			this.startActivity(intent);
			break;

		}

	}

	/**
	 * This also runs right after onCreate, and again when returning from the detail screen, so the
	 * totals reflect any detail edits.
	 */
	protected void onResume() {
		super.onResume();
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/**
	 * The reload runs in doInBackground. The returned list is always null and is not used;
	 * onPostExecute simply redraws from the replaced azuhead field.
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {

		@Override
		protected List<ItemBean2> doInBackground(Object... params) {
			// 伝票ヘッダの再読込み（明細修正の反映）
			AzuHead head = new AzuHeadDao(AzukariInquiryActivity.this).load(azuhead.getDen_no());
			// If load finds no row (null), the previous header object is kept. Otherwise simei is
			// copied onto the reloaded object so the title value carries over.
			if (head != null) {
				head.setSimei(azuhead.getSimei());
				azuhead = head;
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ItemBean2> result) {
			DataSet();
		}

	}

	// 共通メニューの読み込み
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu comes from R.menu.delete. Returning true makes it show.
		getMenuInflater().inflate(R.menu.delete, menu);
		return true; // true:表示する、false:表示しない
	}

	// 共通メニューのイベント処理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_delete: // 預かり削除
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.confirm_delete);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// 預かり伝票データ削除
					AzukariDelete();
					setResult(RESULT_OK);
					finish();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			break;
		}
		// The method returns true for every item, including ones the switch does not handle.
		return true;
	}

	/**
	 * This runs in a single transaction. It sets del_flg=1 on the header and every detail row with
	 * this den_no. It also subtracts gokei from the client's s_uriage, subtracts nyukin from
	 * s_nyukin, and stamps update_date (yyyyMMdd) and update_time (HHmmss). Rows are flagged
	 * rather than removed.
	 */
	private void AzukariDelete() {

		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();
		db.beginTransaction();
		try {
			String sql = "update tb_azuhead set del_flg = 1 where den_no = ?;";
			SQLiteStatement stmt = db.compileStatement(sql);
			stmt.bindLong(1, azuhead.getDen_no());
			stmt.execute();
			stmt.executeInsert();

			sql = "update tb_azudtal set del_flg = 1 where den_no = ?;";
			stmt = db.compileStatement(sql);
			stmt.bindLong(1, azuhead.getDen_no());
			stmt.execute();

			sql = "update tb_client set s_uriage = s_uriage - ?, s_nyukin = s_nyukin - ?, update_date = ?, update_time = ? where client_id = ?;";
			stmt = db.compileStatement(sql);
			// The gokei used here is the value DataSet recomputed on the header, not necessarily
			// the stored one. For example, gokei 930 lowers s_uriage by 930, and nyukin 1000
			// lowers s_nyukin by 1000.
			stmt.bindLong(1, azuhead.getGokei());
			stmt.bindLong(2, azuhead.getNyukin());
			stmt.bindString(3, new SimpleDateFormat("yyyyMMdd")
			.format(new Date()));
			stmt.bindString(4, new SimpleDateFormat("HHmmss")
			.format(new Date()));
			stmt.bindLong(5, azuhead.getClient_id());
			stmt.execute();
			db.setTransactionSuccessful();

		} finally {
			// If any statement throws before setTransactionSuccessful, endTransaction rolls back
			// all three updates together.
			db.endTransaction();
		}

	}

	/**
	 * This rebuilds the list rows from azuhead, clearing the adapter first so repeated calls do
	 * not duplicate rows. The order is fixed: 点数, 小計, 外税, 値引, 割引, 合計, then the optional credit row
	 * and the payment rows. getTensu must be non-null.
	 */
	private void DataSet() {
		// The header total is overwritten in memory as syokei + sotozei - nebiki - waribiki. For
		// example, 1000 + 80 - 100 - 50 = 930. The delete code later subtracts this recomputed
		// value.
		azuhead.setGokei(azuhead.getSyokei() + azuhead.getSotozei() - azuhead.getNebiki() - azuhead.getWaribiki());
		// Groups thousands with no decimals; for example, 1234567 becomes "1,234,567".
		DecimalFormat formatter = new DecimalFormat("#,##0");
		ItemBean2 item;

		this.arrayAdapter.clear();

		item = new ItemBean2();
		item.setTextView01("点数");
		item.setTextView02(azuhead.getTensu().toString() + "点");
		this.arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("小計");
		item.setTextView02(formatter.format(azuhead.getSyokei()) + "円");
		this.arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("外税");
		item.setTextView02(formatter.format(azuhead.getSotozei()) + "円");
		this.arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("値引");
		item.setTextView02(formatter.format(azuhead.getNebiki()) + "円");
		this.arrayAdapter.add(item);

		item = new ItemBean2();
		// The rate is shown only when it is non-zero. For example, a rate of 10 gives "割引    10%";
		// a rate of 0 shows the plain label.
		if (azuhead.getWaribiki_ritu() != 0) {
			item.setTextView01("割引" + "    "
					+ formatter.format(azuhead.getWaribiki_ritu()) + "%");
		} else {
			item.setTextView01("割引");
		}
		item.setTextView02(formatter.format(azuhead.getWaribiki()) + "円");
		this.arrayAdapter.add(item);

		item = new ItemBean2();
		item.setTextView01("合計");
		item.setTextView02(formatter.format(azuhead.getGokei()) + "円");
		this.arrayAdapter.add(item);

		if (siharai_houhou1 == 1) {
			item = new ItemBean2();
			item.setTextView01("クレジット");
			item.setTextView02(formatter.format(azuhead.getCrejit()) + "円");
			this.arrayAdapter.add(item);
		}

		// Change is azukari + crejit - gokei, clamped to 0. A negative total, or payment below the
		// total, gives 0. For example, gokei 930, azukari 1000 and crejit 0 give 70.
		Long Oturi = 0L;
		if (azuhead.getGokei() < 0) {
			Oturi = 0L;
		} else {
			if ((azuhead.getAzukari() + azuhead.getCrejit()) < azuhead
					.getGokei()) {
				Oturi = 0L;
			} else {
				Oturi = azuhead.getAzukari() + azuhead.getCrejit() - azuhead.getGokei();
			}
		}

		// A negative nyukin is treated as a refund: only its absolute value is shown (for example,
		// -500 shows 500円), and the deposit and change rows are skipped.
		if (azuhead.getNyukin() < 0L) {
			item = new ItemBean2();
			item.setTextView01("返金");
			item.setTextView02(formatter.format(azuhead.getNyukin() * -1) + "円");
			this.arrayAdapter.add(item);
		} else {
			// When azukari is 0 and there is no change, neither row is added.
			if (azuhead.getAzukari() != 0 || (Oturi != 0)) {
				if (azuhead.getAzukari() != 0) {
					item = new ItemBean2();
					item.setTextView01("預り金");
					item.setTextView02(formatter.format(azuhead.getAzukari())
							+ "円");
					this.arrayAdapter.add(item);
				}
				if (Oturi > 0L) {
					item = new ItemBean2();
					item.setTextView01("お釣り");
					item.setTextView02(formatter.format(Oturi) + "円");
					this.arrayAdapter.add(item);
				}
			}
		}
	}

	/**
	 * Denpyo selects the slip kind, 1 to 3. The chosen layout class takes the header and the
	 * loaded detail rows along with the CleanData directory under external storage. The same
	 * directory is then passed to PrintLib.BlueToothOut, so the layout call must finish first.
	 */
	public void PrintJob(int Denpyo) {
		String Path = Environment.getExternalStorageDirectory().getPath()
		+ "/CleanData/";
		if (paper_size == 1) {
			RePrint80 reprint = new RePrint80();
			reprint.AzuPrintJob(this, Denpyo, Path, 80, azuhead, AzuDtalList);
		} else {
			RePrint reprint = new RePrint();
			reprint.AzuPrintJob(this, Denpyo, Path, azuhead, AzuDtalList);
		}

		PrintLib PrintLib1 = new PrintLib();
		PrintLib1.BlueToothOut(this, Path);
	}

}
