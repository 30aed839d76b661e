package nss.gaiko.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import nss.gaiko.R;

public class Menu2Activity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private String[] items = { "問い合せ", "未収金一覧", "未返却一覧", "返却済一覧", "分類別集計表" };
	private ArrayAdapter<String> arrayAdapter = null;

	/** Called with the activity is first crated.. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		// タイトルの設定
		this.titleView = (TextView) this.findViewById(R.id.title);
		this.titleView.setText("問い合せ");

		// リストビューの設定
		this.listView = (ListView) this.findViewById(R.id.list);
		this.arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, this.items);
		this.listView.setAdapter(this.arrayAdapter);
		this.listView.setOnItemClickListener(this);

		// 戻るボタンの設定
		this.ButtonRevert = (Button) findViewById(R.id.revert);
		this.ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Menu2Activity.this.finish();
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
		case 0: // 問い合せ
			intent = new Intent(this, InquiryActivity.class);
			this.startActivity(intent);
			break;

		case 1: // 未収金一覧
			intent = new Intent(this, MisyuListActivity.class);
			this.startActivity(intent);
			break;

		case 2: // 未返却一覧
			intent = new Intent(this, MihenkyakuListActivity.class);
			this.startActivity(intent);
			break;

		case 3: // 返却済一覧
			intent = new Intent(this, HenkyakuListActivity.class);
			this.startActivity(intent);
			break;

		case 4: // 分類別集計表
			intent = new Intent(this, CateListActivity.class);
			this.startActivity(intent);
			break;
		}
	}
}
