package nss.gaiko.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import nss.gaiko.R;
import nss.gaiko.db.Client;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.RouteDao;
import nss.gaiko.ui.adapter.ArrayAdapterClient;

/**
 * ルート顧客選択
 */
public class RouteSelectActivity extends Activity implements AdapterView.OnItemClickListener {

	private Long route_id = 0L;			// ルートＩＤ

	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ArrayAdapter<Client> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("ルート顧客選択");

		// 現在のルート
		route_id = new NokanriDao(this).load("route_id").getStart_no();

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

		// 印刷ボタン
		ButtonPrint = (Button) findViewById(R.id.print);
		ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("tb_client", arrayAdapter.getItem(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/**
	 * データの取得を実行するAsyncTaskクラス
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<Client>> {

		@Override
		protected List<Client> doInBackground(Object... params) {
			return new RouteDao(RouteSelectActivity.this).list(route_id);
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
