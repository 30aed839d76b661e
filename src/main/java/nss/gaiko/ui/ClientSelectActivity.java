package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.ui.adapter.ArrayAdapterClient;

/**
 * 顧客選択（mode 1:選択、mode 2:顧客登録）
 */
public class ClientSelectActivity extends Activity implements AdapterView.OnItemClickListener {

	private int mode = 1;
	private String keyword = null;		// キーワード
	private String kana_key = null;		// カナキー

	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonAdd = null;
	private ArrayAdapter<Client> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientselect);

		mode = getIntent().getIntExtra("mode", 1);

		titleView = (TextView) findViewById(R.id.title);
		if (mode == 2) {
			titleView.setText("顧客登録");
		} else {
			titleView.setText("顧客選択");
		}

		// 一覧表示
		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterClient(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		// 戻るボタン
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 新規ボタン（顧客登録のみ）
		ButtonAdd = (Button) findViewById(R.id.add);
		ButtonAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ClientSelectActivity.this, ClientRegistActivity.class);
				startActivity(intent);
			}
		});
		if (mode != 2) {
			ButtonAdd.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Client client = arrayAdapter.getItem(position);
		if (mode == 2) {
			// 顧客の修正
			Intent intent = new Intent(this, ClientRegistActivity.class);
			intent.putExtra("tb_client", client);
			startActivity(intent);
		} else {
			// 選択した顧客を返す
			Intent intent = new Intent();
			intent.putExtra("tb_client", client);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	// メニュー
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.kana, menu);
		return true;
	}

	// メニューイベント
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (item.getItemId()) {
		case R.id.menu_keyword_search:
			// キーワード検索
			final EditText keywordText = new EditText(this);
			keywordText.setHint("氏名・カナ・電話番号");
			builder.setTitle("キーワード検索");
			builder.setView(keywordText);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					keyword = keywordText.getText().toString();
					kana_key = null;
					new DataLoadTask().execute();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			break;

		case R.id.menu_kana:
			// カナ検索
			final List<String[]> kanaList = kana_list();
			String[] names = new String[kanaList.size()];
			for (int i = 0; i < kanaList.size(); i++) {
				names[i] = kanaList.get(i)[0];
			}
			builder.setTitle("カナ検索");
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					keyword = null;
					kana_key = kanaList.get(which)[1];
					new DataLoadTask().execute();
				}
			});
			builder.setNegativeButton("閉じる", null);
			builder.show();
			break;
		}
		return true;
	}

	/**
	 * カナ名称（tb_kana）の読込み
	 */
	private List<String[]> kana_list() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select kana_name, kana_key from tb_kana order by kana_id", null);
			List<String[]> kanaList = new ArrayList<String[]>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				kanaList.add(new String[]{cursor.getString(0), cursor.getString(1)});
			}
			return kanaList;
		} finally {
			db.close();
		}
	}

	/**
	 * データの取得を実行するAsyncTaskクラス
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<Client>> {

		@Override
		protected List<Client> doInBackground(Object... params) {
			ClientDao dao = new ClientDao(ClientSelectActivity.this);
			if (keyword != null) {
				return dao.list1(keyword);
			}
			return dao.list2(kana_key);
		}

		@Override
		protected void onPostExecute(List<Client> result) {
			arrayAdapter.clear();
			for (Client client : result) {
				arrayAdapter.add(client);
			}
		}
	}
}
