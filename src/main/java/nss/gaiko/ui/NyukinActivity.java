/*
 * Records a customer payment slip. On creation it reads app settings and the client passed in the
 * intent, reloads the client's balances, and proposes a payment amount. The user edits list rows
 * through a calculator activity, and each result is written into the shared azuhead object before
 * the list is rebuilt. On save, one transaction inserts a header row and one or two detail rows,
 * advances the slip-number counter and adds the payment to the client's paid total. The slip is
 * then optionally posted to the server and printed. The list layout depends on siharai_houhou1: in
 * credit mode a credit row is inserted, which shifts the row positions that onItemClick and
 * onActivityResult switch on.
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
import nss.gaiko.com.ItemBean2;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;
import nss.gaiko.ui.dialog.AlertDialogAzukariPost;
import nss.gaiko.ui.dialog.DialogCalculator;

/**
 * Shows the payment rows and receives row taps, which it turns into calculator requests whose
 * request code is the tapped row position.
 */
public class NyukinActivity extends Activity implements AdapterView.OnItemClickListener {
	private Nokanri nokanri = null;
	private Client client = null;
	private AzuHead azuhead = null;
	private AzuDtal azudtal = null;

	private ListView listView = null;
	private Button ButtonSave = null;
	private Button ButtonCancel = null;

	/**
	 * Settings copied from KankyoDao in onCreate; the flag fields are compared against 1
	 * throughout the class.
	 */
	private int cloud_siyo = 0;
	private int input_date_fg = 0;
	private String input_date = null;
	private int siharai_houhou1 = 0;
	private int paper_size = 0;

	/**
	 * Client balances reloaded from the database in onCreate; they are only displayed and used to
	 * compute Syukin, never written back directly.
	 */
	private Long S_zenkai = 0L;
	private Long S_uriage = 0L;
	private Long S_nyukin = 0L;
	/**
	 * Proposed payment computed once in onCreate; discount edits recompute the payment from it
	 * rather than from the current payment.
	 */
	private Long Syukin = 0L;
	/**
	 * Change due, recalculated on every DataSet call.
	 */
	private Long Oturi = 0L;

	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 画面初期表示
		setContentView(R.layout.activity_inquiry);

		// リスト初期表示
		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		// 保存ボタン
		ButtonSave = (Button) findViewById(R.id.save);
		// Save runs validation, then a save confirmation, then a print confirmation; every path
		// past the save confirmation finishes the activity with RESULT_OK.
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String errorMseg = InputCheck();
				if (errorMseg != null) {
					final Toast toast = Toast.makeText(NyukinActivity.this, errorMseg, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(NyukinActivity.this);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(R.string.confirm_save);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The database is written before the cloud post starts, so the posted
							// header and slip number match the stored slip.
							AzukariSave();
							// クラウド使用時はサーバーへ送信
							if (cloud_siyo == 1) {
								Intent post = new Intent(NyukinActivity.this, AlertDialogAzukariPost.class);
								post.putExtra("tb_azuhead", azuhead);
								post.putExtra("den_no", azuhead.getDen_no());
								startActivity(post);
							}

							final Toast toast = Toast.makeText(NyukinActivity.this, R.string.saved, Toast.LENGTH_SHORT);
							toast.show();

							AlertDialog.Builder pbuilder = new AlertDialog.Builder(NyukinActivity.this);
							pbuilder.setIcon(android.R.drawable.ic_dialog_alert);
							pbuilder.setTitle(R.string.confirm_print);
							pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Print jobs write into this directory, and the Bluetooth
									// output then reads from the same path.
									String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";

									// A paper_size of 1 selects the 80 layout; any other value
									// uses the default layout.
									if(paper_size == 1) {
										RePrint80 reprint = new RePrint80();
										reprint.NyuPrintJob(NyukinActivity.this, 1, Path, 80, azuhead);

									} else {
										RePrint reprint = new RePrint();
										reprint.NyuPrintJob(NyukinActivity.this, 1, Path, azuhead);
									}

									PrintLib PrintLib1 = new PrintLib();
									PrintLib1.BlueToothOut(NyukinActivity.this, Path);

									final Toast toast2 = Toast.makeText(NyukinActivity.this, R.string.printed, Toast.LENGTH_SHORT);
									toast2.show();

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
					// A null listener only closes the dialog, so cancelling keeps the user on the
					// screen with their input unchanged.
					builder.setNegativeButton(android.R.string.cancel, null);
					builder.show();
				}
			}
		});

		// キャンセルボタン
		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

		// 環境設定からデータ取得
		KankyoDao kankyodao = new KankyoDao(this);
		cloud_siyo = kankyodao.getCloud_siyo();
		input_date_fg = kankyodao.getInput_date_fg();
		input_date = kankyodao.getInput_date();
		// A missing or empty stored date falls back to today as yyyyMMdd.
		if (input_date == null || input_date.equals("")) {
			input_date = (new SimpleDateFormat("yyyyMMdd")).format(new Date());
		}
		siharai_houhou1 = kankyodao.getSiharai_houhou1();
		paper_size = kankyodao.getPaper_size();

		// 得意先からデータ取得および初期設定
		client = (Client) getIntent().getSerializableExtra("tb_client");

		// 預り入力画面の初期設定
		if (azuhead == null) {
			azuhead = new AzuHead();

			// When input_date_fg is 1 the configured input date is used as the slip date,
			// otherwise today; the time is always taken from the clock.
			if (input_date_fg == 1) {
				azuhead.setDen_date(input_date);
			} else {
				azuhead.setDen_date((new SimpleDateFormat("yyyyMMdd")).format(new Date()));
			}
			azuhead.setDen_time((new SimpleDateFormat("HHmmss")).format(new Date()));
			azuhead.setDenpyo_kbn(1);
			azuhead.setDel_flg(0);
		}

		// 伝票番号の取得
		if (nokanri == null) {
			nokanri = new Nokanri();
			// The slip number is the counter's current start_no; AzukariSave stores start_no plus
			// one after the insert.
			nokanri = new NokanriDao(this).load("den_no");
			azuhead.setDen_no(nokanri.getStart_no());
		}

		// 預り明細の初期設定
		if (azudtal == null) {
			// Detail defaults are copied from the header as it stands at this point, before the
			// client block below sets the client id and payment.
			azudtal = new AzuDtal();

			azudtal.setDen_no(azuhead.getDen_no());
			azudtal.setDen_gyo(1L);
			azudtal.setDen_date(azuhead.getDen_date());
			azudtal.setDen_time(azuhead.getDen_time());
			azudtal.setDenpyo_kbn(1);
			azudtal.setBunrui_id(8L);
			azudtal.setClient_id(azuhead.getClient_id());
			azudtal.setKingaku(azuhead.getNyukin());
			azudtal.setYotei_date("");
			azudtal.setYotei_time("");
			azudtal.setDel_flg(0);
		}

		if (client != null) {
			// データベースからクライアント情報を読み込み
			ClientDao clientdao = new ClientDao(this);
			// The client is reloaded by id, so the balances come from the database rather than
			// from the serialized intent copy.
			client = clientdao.load(client.getClient_id());
			S_zenkai = client.getS_zenkai();
			S_uriage = client.getS_uriage();
			S_nyukin = client.getS_nyukin();

			// 預り伝票にクライアントIDを設定
			azuhead.setClient_id(client.getClient_id());

			// ＜入金額の初期値＞得意先の締め日によって異なる
			// 締め日が0または99の場合は（前日残+売上-入金済み）
			// それ以外の場合は（前日残-入金済み）
			if (client.getSimebi() == 0L
					|| client.getSimebi() == 99L) {
				// For example, with a closing day of 0 and balances of 5,000 previous, 3,000 sales
				// and 2,000 already paid, the proposal is 6,000. With a closing day of 20 it is
				// 5,000 - 2,000 = 3,000.
				Syukin = S_zenkai + S_uriage - S_nyukin;
			} else {
				Syukin = S_zenkai - S_nyukin;
			}

			// ＜入金額の初期値＞により算出になった場合はマイナスなので0に統一
			if (Syukin < 0L) {
				// Overpaid clients get a proposal of 0 instead of a negative amount.
				Syukin = 0L;
			}

			// 得意先の入金額の初期値を設定
			azuhead.setNyukin(Syukin);
			azuhead.setAzukari(azuhead.getNyukin());  // 初期値として預かり金は入金額と同じ
		}

		// 画面に表示
		DataSet();
	}

	/**
	 * Rows 0 to 2 are read-only balances. Row 3 is the discount and row 4 the payment. Row 5 is
	 * credit in credit mode, otherwise cash received.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 3:
			Intent intent3 = new Intent(this, DialogCalculator.class);
			intent3.putExtra("TITLE", "入金値引");
			intent3.putExtra("VAL", azuhead.getNyukin_nebiki());
			startActivityForResult(intent3, position);
			break;
		case 4:
			Intent intent4 = new Intent(this, DialogCalculator.class);
			intent4.putExtra("TITLE", "入金額");
			intent4.putExtra("VAL", azuhead.getNyukin());
			startActivityForResult(intent4, position);
			break;
		case 5:
			Intent intent5 = new Intent(this, DialogCalculator.class);
			if (siharai_houhou1 == 1) {
				intent5.putExtra("TITLE", "クレジット");
				intent5.putExtra("VAL", azuhead.getCrejit());
			} else {
				intent5.putExtra("TITLE", "預り金");
				intent5.putExtra("VAL", azuhead.getAzukari());
			}
			startActivityForResult(intent5, position);
			break;
		case 6:
			// Outside credit mode row 6 is the change row, so it opens nothing; in credit mode row
			// 6 is cash received.
			if (siharai_houhou1 != 1) break;	// 6行目はお釣り
			Intent intent6 = new Intent(this, DialogCalculator.class);
			intent6.putExtra("TITLE", "預り金");
			intent6.putExtra("VAL", azuhead.getAzukari());
			startActivityForResult(intent6, position);
			break;
		default:
			break;
		}
	}

	/**
	 * Each case accepts only values within plus or minus 9,999,999. An out-of-range value shows a
	 * toast and leaves azuhead unchanged, and a cancelled calculator changes nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Long val = 0L;
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_OK) {
				val = data.getLongExtra("VAL", 0L);
				if (val >= -9999999L && val <= 9999999L) {
					azuhead.setNyukin_nebiki(val);
					// For example, with Syukin at 6,000 a discount of 500 sets the payment to
					// 5,500. When Syukin is 0 the discount is stored but the payment keeps its
					// current value.
					if (Syukin > 0L) {
						azuhead.setNyukin(Syukin - val);
					}
					DataSet();
				} else {
					final Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				val = data.getLongExtra("VAL", 0L);
				if (val >= -9999999L && val <= 9999999L) {
					azuhead.setNyukin(val);
					DataSet();
				} else {
					final Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				val = data.getLongExtra("VAL", 0L);
				if (val >= -9999999L && val <= 9999999L) {
					// The same request code writes credit or cash received depending on the mode,
					// matching the label chosen in onItemClick.
					if (siharai_houhou1 == 1) {
						azuhead.setCrejit(val);
					} else {
						azuhead.setAzukari(val);
					}
					DataSet();
				} else {
					final Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				val = data.getLongExtra("VAL", 0L);
				if (val >= -9999999L && val <= 9999999L) {
					azuhead.setAzukari(val);
					DataSet();
				} else {
					final Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			break;
		default:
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
	 * Rebuilds the whole list from the balances and azuhead. It needs client to be set, because
	 * the labels depend on its closing day. The order in which rows are added defines the
	 * positions used by onItemClick.
	 */
	private void DataSet() {
		DecimalFormat formatter = new DecimalFormat("#,##0");

		// Clearing first keeps repeated calls from appending duplicate rows.
		arrayAdapter.clear();

		ItemBean2 item = new ItemBean2();
		// 前日残または請求額
		if (client.getSimebi() == 0L
				|| client.getSimebi() == 99L) {
			item.setTextView01("前日残");
		} else {
			item.setTextView01("請求額");
		}
		item.setTextView02(formatter.format(S_zenkai) + "円");
		arrayAdapter.add(item);

		item = new ItemBean2();
		// 今回売上または締後売上
		if (client.getSimebi() == 0L
				|| client.getSimebi() == 99L) {
			item.setTextView01("今回売上");
		} else {
			item.setTextView01("締後売上");
		}
		item.setTextView02(formatter.format(S_uriage) + "円");
		arrayAdapter.add(item);

		item = new ItemBean2();
		// 入金済み
		item.setTextView01("入金済み");
		item.setTextView02(formatter.format(S_nyukin) + "円");
		arrayAdapter.add(item);

		item = new ItemBean2();
		// 入金値引
		item.setTextView01("入金値引");
		item.setTextView02(formatter.format(azuhead.getNyukin_nebiki()) + "円");
		arrayAdapter.add(item);

		item = new ItemBean2();
		// 入金額
		item.setTextView01("入金額");
		item.setTextView02(formatter.format(azuhead.getNyukin()) + "円");
		arrayAdapter.add(item);

		// This optional row shifts the cash and change rows down by one in credit mode.
		if (siharai_houhou1 == 1) {
			item = new ItemBean2();
			// クレジット
			item.setTextView01("クレジット");
			item.setTextView02(formatter.format(azuhead.getCrejit()) + "円");
			arrayAdapter.add(item);
		}

		item = new ItemBean2();
		// 預り金
		item.setTextView01("預り金");
		item.setTextView02(formatter.format(azuhead.getAzukari()) + "円");
		arrayAdapter.add(item);

		// 釣り銭(釣銭=預り+クレ-実収)
		Oturi = azuhead.getAzukari() + azuhead.getCrejit() - azuhead.getNyukin();
		// ＜お釣りの初期値＞により算出になった場合はマイナスなので0に統一
		if (Oturi < 0L) {
			// For example, cash of 10,000 with no credit against a payment of 6,000 gives change
			// of 4,000. Paying less than the amount due would go negative, so it is shown as 0.
			Oturi = 0L;
		}

		item = new ItemBean2();
		item.setTextView01("お釣り");
		item.setTextView02(formatter.format(Oturi) + "円");
		arrayAdapter.add(item);
	}

	/**
	 * Returns null when at least one of payment, cash received, credit or discount is non-zero;
	 * otherwise it returns the message shown in the toast.
	 */
	private String InputCheck() {
		String errorMseg = null;

		if (azuhead.getNyukin() == 0L
				&& azuhead.getAzukari() == 0L
				&& azuhead.getCrejit() == 0L
				&& azuhead.getNyukin_nebiki() == 0L
				) {
			errorMseg = "入力されていません";
		}
		return errorMseg;
	}

	/**
	 * All inserts and updates share one transaction, so an exception leaves the slip, the counter
	 * and the client total as they were.
	 */
	private void AzukariSave() {
		SQLiteDatabase db = null;
		SQLiteStatement stmt = null;
		db = (new DatabaseOpenHelper(getBaseContext())).getReadableDatabase();
		db.beginTransaction();
		try {
			// Values are bound by position, so this order must match the column order of
			// tb_azuhead.
			stmt = db.compileStatement("insert into tb_azuhead values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
			stmt.bindLong(1, azuhead.getDen_no());
			stmt.bindString(2, azuhead.getDen_date());
			stmt.bindString(3, azuhead.getDen_time());
			stmt.bindLong(4, azuhead.getDenpyo_kbn());
			stmt.bindLong(5, azuhead.getClient_id());
			stmt.bindLong(6, azuhead.getSimebi());
			stmt.bindLong(7, azuhead.getSuryo());
			stmt.bindLong(8, azuhead.getTensu());
			stmt.bindLong(9, azuhead.getSyokei());    //小計
			stmt.bindLong(10, azuhead.getUtizei());   //内税
			stmt.bindLong(11, azuhead.getSotozei());  //外税
			stmt.bindLong(12, azuhead.getWaribiki_ritu());  //割引率
			stmt.bindLong(13, azuhead.getWaribiki());       //割引
			stmt.bindLong(14, azuhead.getNebiki());         //値引
			stmt.bindLong(15, azuhead.getGokei());    //合計
			stmt.bindLong(16, azuhead.getNyukin_nebiki());    //入金値引
			stmt.bindLong(17, azuhead.getPoint_nebiki());     //ポイント値引
			stmt.bindLong(18, azuhead.getNyukin());    //入金金額
			stmt.bindLong(19, azuhead.getAzukari());   //預かり
			stmt.bindLong(20, azuhead.getDel_flg());       //削除フラグ
			stmt.bindLong(21, azuhead.getCrejit());        //クレジット
			stmt.executeInsert();

			// The payment itself becomes detail row 1 of the slip, with the amount in column 20
			// and fixed values elsewhere.
			stmt = db.compileStatement("insert into tb_azudtal values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
			stmt.bindLong(1, azuhead.getDen_no());
			stmt.bindLong(2, 1L);
			stmt.bindString(3, azuhead.getDen_date());
			stmt.bindString(4, azuhead.getDen_time());
			stmt.bindLong(5, 1L);
			stmt.bindLong(6, azuhead.getClient_id());
			stmt.bindLong(7, 0L);
			stmt.bindLong(8, 0L);
			stmt.bindLong(9, 0L);
			stmt.bindLong(10, 0L);
			stmt.bindLong(11, 0L);
			// Both detail rows carry the same fixed value 71 in column 12.
			stmt.bindLong(12, 71L);
			stmt.bindLong(13, 0L);
			stmt.bindLong(14, 0L);
			stmt.bindLong(15, 0L);
			stmt.bindLong(16, 0L);
			stmt.bindLong(17, 0L);
			stmt.bindLong(18, 0L);
			stmt.bindLong(19, 0L);
			stmt.bindLong(20, azuhead.getNyukin());
			stmt.bindLong(21, 0L);
			stmt.bindLong(22, 0L);
			stmt.bindLong(23, 0L);
			stmt.bindLong(24, 0L);
			stmt.bindLong(25, 0L);
			stmt.bindLong(26, 0L);
			stmt.bindLong(27, 0L);
			stmt.bindString(28, "");
			stmt.bindString(29, "");
			stmt.bindLong(30, 0L);
			stmt.executeInsert();
			// A non-zero discount adds detail row 3, reusing the compiled insert with new bindings
			// and the discount amount in column 20.
			if (azuhead.getNyukin_nebiki() != 0L) {
				stmt.bindLong(1, azuhead.getDen_no());
				stmt.bindLong(2, 3L);
				stmt.bindString(3, azuhead.getDen_date());
				stmt.bindString(4, azuhead.getDen_time());
				stmt.bindLong(5, 1L);
				stmt.bindLong(6, azuhead.getClient_id());
				stmt.bindLong(7, 0L);
				stmt.bindLong(8, 0L);
				stmt.bindLong(9, 0L);
				stmt.bindLong(10, 0L);
				stmt.bindLong(11, 0L);
				stmt.bindLong(12, 71L);
				stmt.bindLong(13, 0L);
				stmt.bindLong(14, 0L);
				stmt.bindLong(15, 0L);
				stmt.bindLong(16, 0L);
				stmt.bindLong(17, 0L);
				stmt.bindLong(18, 0L);
				stmt.bindLong(19, 0L);
				stmt.bindLong(20, azuhead.getNyukin_nebiki());
				stmt.bindLong(21, 0L);
				stmt.bindLong(22, 0L);
				stmt.bindLong(23, 0L);
				stmt.bindLong(24, 0L);
				stmt.bindLong(25, 0L);
				stmt.bindLong(26, 0L);
				stmt.bindLong(27, 0L);
				stmt.bindString(28, "");
				stmt.bindString(29, "");
				stmt.bindLong(30, 0L);
				stmt.executeInsert();
			}

			stmt = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'den_no';");
			// The counter moves past the slip just stored, so the next screen loads a fresh slip
			// number.
			stmt.bindLong(1, azuhead.getDen_no() + 1L);
			stmt.execute();

			stmt = db.compileStatement("update tb_client set s_nyukin = s_nyukin + ?, update_date = ?, update_time = ? where client_id = ?;");
			// The client's paid total grows by payment plus discount; for example 5,500 + 500 adds
			// 6,000, the full proposed amount.
			stmt.bindLong(1, (azuhead.getNyukin() + azuhead.getNyukin_nebiki()));
			stmt.bindString(2, (new SimpleDateFormat("yyyyMMdd")).format(new Date()));
			stmt.bindString(3, (new SimpleDateFormat("HHmmss")).format(new Date()));
			stmt.bindLong(4, azuhead.getClient_id());
			stmt.execute();
			// Without this call, endTransaction rolls back every write above.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
