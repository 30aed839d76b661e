/*
 * Shows the detail lines of one deposit slip. onCreate takes the slip header passed in the
 * starting intent under "tb_azuhead". Each onResume starts DataLoadTask, which queries that slip's
 * detail rows on a background thread and then refills the list adapter on the UI thread. Tapping a
 * row opens DtalRegistActivity with the chosen detail under "tb_azudtal". The print button is
 * hidden, so the back button is the only action button.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.ui.adapter.ArrayAdapterAzuDtal;

/**
 * 預り品問い合わせプロセス
 */
public class AzukariDtalActivity extends Activity implements AdapterView.OnItemClickListener {

	/** 預り品問い合わせ（伝票ヘッダ）  */
	private AzuHead azuhead = null;

	/** 一覧表示領域  */
	private ListView listView = null;

	/** 画面タイトル  */
	private TextView titleView = null;
	/** 戻るボタン  */
	private Button ButtonRevert = null;
	/** 印刷ボタン  */
	private Button ButtonPrint = null;

	/** 一覧表示用Adapter  */
	private ArrayAdapter<AzuDtal> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView)findViewById(R.id.title);				//画面タイトル
		titleView.setText("預り品問い合せ");

		//一覧表示
		listView = (ListView)findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterAzuDtal(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		//戻るボタン
		ButtonRevert = (Button)findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		//印刷ボタン
		ButtonPrint = (Button)findViewById(R.id.print);
		// This screen offers no printing. INVISIBLE still keeps the button's space in the layout,
		// where GONE would not.
		ButtonPrint.setVisibility(View.INVISIBLE);

		// The header must be supplied by the caller. doInBackground reads its den_no, and onCreate
		// always runs before the first onResume, so the header is set before any load starts.
		azuhead = (AzuHead)getIntent().getSerializableExtra("tb_azuhead");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DtalRegistActivity.class);
		// The row object at the tapped position is passed as an extra, so putExtra needs AzuDtal
		// to be Serializable or Parcelable.
		intent.putExtra("tb_azudtal", arrayAdapter.getItem(position));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		//データの読込み
		DataLoadTask task = new DataLoadTask();
		// Loading in onResume instead of onCreate re-reads the list each time the screen returns
		// to the foreground, for example after DtalRegistActivity closes.
		task.execute();
	}

	/**
	 * データの取得を実行するAsyncTaskクラス
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<AzuDtal>> {

		/**
		 * The dialog is created in onPreExecute and dismissed in onPostExecute. Both run on the UI
		 * thread, around the background query.
		 */
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AzukariDtalActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.data_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected List<AzuDtal> doInBackground(Object... params) {
			// Runs off the UI thread and only touches the database. All adapter changes wait for
			// onPostExecute.
			return list(azuhead.getDen_no());
		}

		@Override
		protected void onPostExecute(List<AzuDtal> result) {
			progressDialog.dismiss();
			// Clearing first keeps repeated resumes from appending the same rows twice.
			arrayAdapter.clear();
			for(AzuDtal azudtal : result) {
				arrayAdapter.add(azudtal);
			}
		}
	}

	/**
	 * データ取得処理
	 */
	public List<AzuDtal> list(Long den_no) {

		// Inner-joins tb_azudtal with tb_product on product_id, so each row also carries the
		// product name. Detail rows without a matching product are not returned. Rows come back in
		// line order (den_gyo) for the given slip number.
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select azu.*, pro.product_name from tb_azudtal azu, tb_product pro";
		sql += " where azu.product_id = pro.product_id";
		sql += " and azu.den_no = " + den_no;
		sql += " order by den_gyo";
		try {
			Cursor cursor = db.rawQuery(sql, null);

			List<AzuDtal> AzuDtalList = new ArrayList<AzuDtal>();
			// For an empty result, moveToFirst fails and isAfterLast is already true, so the loop
			// adds nothing and an empty list is returned.
			for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				AzuDtalList.add(getAzuDtal(cursor));
			}
			return AzuDtalList;

		} finally {
			// The database is closed in finally, so it is released even when rawQuery or row
			// mapping throws.
			db.close();
		}
	}

	/**
	 * リストデータ取得
	 */
	private AzuDtal getAzuDtal(Cursor cursor) {
		// Maps one row by column position. azu.* expands to tb_azudtal's columns in table order,
		// giving indexes 0 to 29, and product_name from the join lands at index 30. Adding or
		// reordering table columns shifts every index here.
		AzuDtal azudtal = new AzuDtal();
		azudtal.setDen_no(cursor.getLong(0));
		azudtal.setDen_gyo(cursor.getLong(1));
		azudtal.setDen_date(cursor.getString(2));
		azudtal.setDen_time(cursor.getString(3));
		azudtal.setDenpyo_kbn(cursor.getInt(4));
		azudtal.setClient_id(cursor.getLong(5));
		azudtal.setProduct_id(cursor.getLong(6));
		azudtal.setCate_id(cursor.getLong(7));
		azudtal.setIro_id(cursor.getLong(8));
		azudtal.setGara_id(cursor.getLong(9));
		azudtal.setTag_no(cursor.getLong(10));
		azudtal.setBunrui_id(cursor.getLong(11));
		azudtal.setHokan_id(cursor.getLong(12));
		azudtal.setArai_id(cursor.getLong(13));
		azudtal.setTanka_kbn(cursor.getInt(14));
		azudtal.setTanka(cursor.getLong(15));
		azudtal.setTag_siyo(cursor.getLong(16));
		azudtal.setSuryo(cursor.getLong(17));
		azudtal.setTensu(cursor.getLong(18));
		azudtal.setKingaku(cursor.getLong(19));
		azudtal.setZei_kbn(cursor.getInt(20));
		azudtal.setUtizei(cursor.getLong(21));
		azudtal.setSotozei(cursor.getLong(22));
		azudtal.setSikyu(cursor.getInt(23));
		azudtal.setKizu(cursor.getInt(24));
		azudtal.setSimi(cursor.getInt(25));
		azudtal.setBotan(cursor.getInt(26));
		azudtal.setYotei_date(cursor.getString(27));
		azudtal.setYotei_time(cursor.getString(28));
		azudtal.setDel_flg(cursor.getInt(29));
		azudtal.setProduct_name(cursor.getString(30));	// 商品名
		return azudtal;
	}
}
