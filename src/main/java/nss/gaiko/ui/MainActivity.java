package nss.gaiko.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import nss.gaiko.R;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private ArrayAdapter<String> arrayAdapter = null;

	/** Called with the activity is first crated.. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		// 書き出し先のフォルダ
		String Path = Environment.getExternalStorageDirectory().getPath();
		new File(Path + "/CleanData").mkdirs();
		new File(Path + "/CleanBak").mkdirs();

		// タイトルの設定
		this.titleView = (TextView) this.findViewById(R.id.title);
		this.titleView.setText(R.string.app_name);

		// リストビューの設定
		String[] items = { getString(R.string.home_entry), getString(R.string.home_inquiry),
				getString(R.string.home_daily), getString(R.string.home_ready),
				getString(R.string.home_mainte), getString(R.string.home_other) };
		this.listView = (ListView) this.findViewById(R.id.list);
		this.arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, items);
		this.listView.setAdapter(this.arrayAdapter);
		this.listView.setOnItemClickListener(this);

		// 終了ボタンの設定
		this.ButtonRevert = (Button) findViewById(R.id.revert);
		this.ButtonRevert.setText("終了");
		this.ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.finish();
			}
		});

		// 印刷ボタン（未使用）
		this.ButtonPrint = (Button) this.findViewById(R.id.print);
		this.ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;

		switch (position) {
		case 0: // 受付
			intent = new Intent(this, EntryActivity.class);
			this.startActivity(intent);
			break;

		case 1: // 問い合せ
			intent = new Intent(this, Menu2Activity.class);
			this.startActivity(intent);
			break;

		case 2: // 日次処理
			intent = new Intent(this, Menu3Activity.class);
			this.startActivity(intent);
			break;

		case 3: // 準備
			intent = new Intent(this, ReadyActivity.class);
			this.startActivity(intent);
			break;

		case 4: // マスタ保守
			intent = new Intent(this, Menu5Activity.class);
			this.startActivity(intent);
			break;

		case 5: // その他
			intent = new Intent(this, SetTabHostActivity.class);
			this.startActivity(intent);
			break;
		}
	}
}
