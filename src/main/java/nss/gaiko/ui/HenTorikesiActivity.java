/*
 * Shows one client's return records and lets the user clear their return dates. Each onResume
 * starts DataLoadTask, which loads the client's records with TagrirekiDao.list(client_id, 1) in
 * the background. It then groups them into sections by slip number for the list view. The save
 * button asks for confirmation, then runs TagrirekiSave, which blanks the return date and time of
 * every loaded record that has one inside a single transaction, and finishes the activity.
 * TagrirekiList is shared state: the load task fills it and the save reads it.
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
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.Gara;
import nss.gaiko.db.GaraDao;
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.db.TagrirekiDao;
import nss.gaiko.ui.adapter.SectionHeaderData;
import nss.gaiko.ui.adapter.SectionListAdapter;
import nss.gaiko.ui.adapter.SectionRowData;

/**
 * 返却取消メニュー
 */
public class HenTorikesiActivity extends Activity {

	/**
	 * Taken from the "client_id" intent extra; it stays 0 when the extra is absent.
	 */
	private Long client_id = 0L;					//得意先ＩＤ
	/**
	 * Stays null until the first load finishes; a save before then updates no rows.
	 */
	private List<Tagrireki> TagrirekiList = null;	//返却実績のリスト

	/** 一覧リストビュークラスオブジェクト */
	private ListView listView = null;

	/** 登録ボタンビュークラスオブジェクト */
	private Button ButtonSave = null;

	/** 取消ボタンビュークラスオブジェクト */
	private Button ButtonCancel = null;

	// 環境設定（入力日付表示区分）
	private int input_date_fg = 0;
	/**
	 * Holds the environment's input date, or today's date in yyyyMMdd form when that is blank.
	 */
	private String input_date = null;

	/** セクション・リストアダプター */
	private List<SectionHeaderData> sectionList = new ArrayList<SectionHeaderData>();
	/**
	 * Parallel to sectionList: entry i holds the rows shown under header i.
	 */
	private List<List<SectionRowData>> rowList = new ArrayList<List<SectionRowData>>();
	private SectionListAdapter arrayAdapter = null;

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// 親クラスの処理を実行
		super.onCreate(savedInstanceState);

		// ビューをセット
		setContentView(R.layout.activity_inquiry);

		Intent intent = getIntent();
		client_id = intent.getLongExtra("client_id", 0);

		// 一覧リストビュークラスオブジェクト
		listView = (ListView)this.findViewById(R.id.list);
		// セクション・リストアダプター
		listView.setAdapter(arrayAdapter);

		// arrayAdapter is still null here; the filled adapter is attached in onPostExecute.
		listView.setAdapter(arrayAdapter);

		// 保存ボタンを取得
		ButtonSave = (Button)this.findViewById(R.id.save);
		ButtonSave.setText(R.string.menu_hentorikesi);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			// ビューをクリック時の処理
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(HenTorikesiActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_excute);

				/* OK（肯定）ボタン押下時の処理 */
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// Runs synchronously on the UI thread, so the toast and finish only happen
						// after the updates are committed.
						TagrirekiSave();

						Toast toast = Toast.makeText(HenTorikesiActivity.this, R.string.executed, Toast.LENGTH_SHORT);
						toast.show();

						HenTorikesiActivity.this.setResult(RESULT_OK);
						HenTorikesiActivity.this.finish();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		// 取消ボタンを取得
		ButtonCancel = (Button)this.findViewById(R.id.cancel);
		// 取消ボタンビューをクリック時の処理
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			// ビューをクリック時の処理
			@Override
			public void onClick(View v) {
				// Cancel returns the same RESULT_OK as a completed save, so the caller cannot tell
				// the two apart by result code.
				HenTorikesiActivity.this.setResult(RESULT_OK);
				HenTorikesiActivity.this.finish();
			}
		});

		// 環境設定の取得
		KankyoDao kankyodao = new KankyoDao(this);
		input_date_fg = kankyodao.getInput_date_fg();
		input_date = kankyodao.getInput_date();
		// 選択日付がブランクの場合は当日日付をセットする。
		if (input_date == null || input_date.equals("")) {
			// Produces the same eight-digit yyyyMMdd form that the stored dates use.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			input_date = sdf.format(new Date());
		}

	} // public void onCreate(Bundle savedInstanceState)

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		// 親クラスの処理を実行
		super.onResume();

		// データ読込スレッドを起動
		DataLoadTask task = new DataLoadTask();
		// A fresh task is needed on every resume because an AsyncTask instance can execute only
		// once; this reloads the list each time the activity returns to the foreground.
		task.execute();

	} // protected void onResume()

	/**
	 * 返却実績テーブルの保存.
	 */
	private void TagrirekiSave() {

		// データベース接続オブジェクト
		SQLiteDatabase db = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase();

		// Either every row update commits, or, if any statement throws, none of them do.
		db.beginTransaction();
		try {

			if (TagrirekiList != null) {

				// 返却日付クリアSQL
				String sql = "update tb_tagrireki set henkyaku_date = ?, henkyaku_time = ? where tag_no = ? and den_no = ? and den_gyo = ?;";
				// Compiled once and rebound for each record; each iteration overwrites all five
				// bindings before executing.
				SQLiteStatement stmt = db.compileStatement(sql);

				for (Tagrireki tagrireki : TagrirekiList) {

					// A return date that is empty or "00000000" counts as not returned, the same
					// rule the display uses, so those rows are left untouched.
					if (tagrireki.getHenkyaku_date().equals("") || tagrireki.getHenkyaku_date().equals("00000000")) {
						continue;
					}

					// Empty strings are written rather than NULL, which matches the "unreturned"
					// test above.
					stmt.bindString(1, ""); // 返却日付
					stmt.bindString(2, ""); // 返却時間
					stmt.bindLong(3, tagrireki.getTag_no()); // タグ番号
					stmt.bindLong(4, tagrireki.getDen_no()); // 伝票番号
					stmt.bindLong(5, tagrireki.getDen_gyo()); // 伝票行
					stmt.execute();
				}
			}

			// Only reached when no statement threw; without it, endTransaction would roll
			// everything back.
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}

	} // private void TagrirekiSave()

	/**
	 * データ読込スレッド (バックグラウンド処理)
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<Tagrireki>> {

		/** プログレス・ダイアログオブジェクト */
		private ProgressDialog progressDialog = null;

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			// プログレス・ダイアログ表示
			progressDialog = new ProgressDialog(HenTorikesiActivity.this);
			progressDialog.setMessage(HenTorikesiActivity.this.getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		} // protected void onPreExecute()

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected List<Tagrireki> doInBackground(Object... params) {

			// 返却実績ＤＡＯ
			TagrirekiDao dao = new TagrirekiDao(HenTorikesiActivity.this);
			// 返却実績一覧
			TagrirekiList = dao.list(client_id, 1);

			// 返却実績一覧
			return TagrirekiList;
		} // protected List<Tagrireki> doInBackground(Object... params)

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(Result)
		 */
		@Override
		protected void onPostExecute(List<Tagrireki> result) {

			// プログレス・ダイアログ終了
			progressDialog.dismiss();
			// Cleared so that reloading on a later resume does not append duplicate sections.
			sectionList.clear();
			rowList.clear();

			// 金額の表示形式
			DecimalFormat formatter = new DecimalFormat("#,##0");

			String tag_noText = "";
			String tekiyo = "";
			// The -1 sentinel makes the first record always open a new header, provided no den_no
			// is -1.
			Long O_den_no = (long) -1;
			List<SectionRowData> sectionDatalist01 = null;

			for (Tagrireki tagrireki : result) {

				Long den_no = tagrireki.getDen_no();
				// Grouping only compares against the previous record, so records with the same
				// den_no must be contiguous in the result; otherwise one slip yields several
				// headers. den_date must have at least eight characters and is shown as
				// yyyy/MM/dd.
				if (O_den_no.longValue() != den_no.longValue()) {
					// ヘッダーを構成する。
					String left_up = tagrireki.getDen_date().substring(0, 4) + "/" + tagrireki.getDen_date().substring(4, 6) + "/" + tagrireki.getDen_date().substring(6, 8); 
					String right_up = "No." + tagrireki.getDen_no().toString(); 
					String left_down = "";
					String right_down = "";
					SectionHeaderData section = new SectionHeaderData(left_up, right_up, left_down, right_down);
					sectionList.add(section);

					// The new row list is added at the same index as its header, keeping
					// sectionList and rowList aligned.
					sectionDatalist01 = new ArrayList<SectionRowData>();
					rowList.add(sectionDatalist01);

					O_den_no = den_no;
				}

				// 色マスターデータベースオブジェクト
				IroDao irodao = new IroDao(HenTorikesiActivity.this);
				// Color and pattern are looked up with a new DAO for every row; both are
				// dereferenced below whenever a product name exists.
				Iro iro = irodao.load(tagrireki.getIro_id());

				// 柄マスターデータベースオブジェクト
				GaraDao garadao = new GaraDao(HenTorikesiActivity.this);
				Gara gara = garadao.load(tagrireki.getGara_id());

				// タグNOの編集
				tag_noText = "";
				if (tagrireki.getTag_no() != 0) {
					// The number is zero-padded to five digits and its first digit is dropped. For
					// example, 12345 becomes "12345", then "2-345"; 123 becomes "00123", then
					// "0-123". A tag number of 0 leaves the column blank.
					tag_noText = String.format("%05d", tagrireki.getTag_no());
					tag_noText = tag_noText.substring(1, 2) + "-" + tag_noText.substring(2);
				}

				// 摘要の編集
				tekiyo = "";
				if (tagrireki.getProduct_name() != null) {
					tekiyo = tagrireki.getProduct_name().trim() + " " + iro.getIro_name().trim() + " " + gara.getGara_name().trim();
				}

				// 返却日付は設定済みか？
				String left_up = tekiyo;
				String right_up = "";
				String left_down = "";
				String right_down = "";
				if (tagrireki.getHenkyaku_date().equals("") || tagrireki.getHenkyaku_date().equals("00000000")) {
					left_down = "";
				} else {
					// A stored date of the form yyyyMMdd is shown as MM/dd followed by the 返
					// marker.
					left_down = tagrireki.getHenkyaku_date().substring(4, 6)+"/"+tagrireki.getHenkyaku_date().substring(6, 8)+"返";
				}
				// A zero amount leaves the column blank; otherwise thousands are grouped, for
				// example 1500 becomes "￥1,500".
				if (tagrireki.getKingaku() != 0) {
					right_down = "￥"+formatter.format(tagrireki.getKingaku());
				}
				SectionRowData secrowdata = new SectionRowData(tag_noText, left_up, right_up, left_down, right_down);
				// sectionDatalist01 is never null here, because the first record always passes the
				// header branch and creates it.
				sectionDatalist01.add(secrowdata);
			}

			// セクション・リストアダプター
			arrayAdapter = new SectionListAdapter(HenTorikesiActivity.this, sectionList, rowList);

			// リストビュークラスオブジェクトにセクション・リストアダプターをセット
			listView.setAdapter(arrayAdapter);

		} // protected void onPostExecute(List<Tagrireki> result)

	} // public class DataLoadTask extends AsyncTask<Object, Integer, List<Tagrireki>>

} // public class HenTorikesiActivity extends Activity
