/*
 * Shows a fixed six-row master-maintenance menu and starts the matching activity when a row is
 * tapped. onCreate sets the title, attaches an ArrayAdapter over items, makes the back button
 * finish the activity and hides the print button of the list layout. onItemClick chooses the
 * target class from the row position.
 */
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

public class Menu5Activity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	/**
	 * The row index drives the switch in onItemClick, so reordering or inserting labels changes
	 * which screen each row opens.
	 */
	private String[] items = { "顧客登録", "ルート登録", "定番登録", "商品参照", "店名情報", "文章登録" };
	private ArrayAdapter<String> arrayAdapter = null;

	/** Called with the activity is first crated.. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		// タイトルの設定
		this.titleView = (TextView) this.findViewById(R.id.title);
		this.titleView.setText("マスタ保守");

		// リストビューの設定
		this.listView = (ListView) this.findViewById(R.id.list);
		this.arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, this.items);
		this.listView.setAdapter(this.arrayAdapter);
		this.listView.setOnItemClickListener(this);

		// 戻るボタンの設定
		this.ButtonRevert = (Button) findViewById(R.id.revert);
		// The back button only closes this menu and returns to whichever screen started it.
		this.ButtonRevert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Menu5Activity.this.finish();
			}
		});

		// 印刷ボタン
		this.ButtonPrint = (Button) this.findViewById(R.id.print);
		 // This menu never wires up the layout's print button. INVISIBLE hides it but keeps its
		 // space.
		 this.ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;

		// Each position from 0 to 5 starts one activity. This menu stays on the back stack, so
		// leaving the target screen returns here.
		switch (position) {
		case 0: // 顧客更新
			intent = new Intent(this, ClientSelectActivity.class);
			// Rows 0 and 3 pass the int extra "mode" set to 2 to their selection screens. The
			// other four targets get no extras.
			intent.putExtra("mode", 2);
			this.startActivity(intent);
			break;

		case 1: // ルート登録
			intent = new Intent(this, RouteShowActivity.class);
			this.startActivity(intent);
			break;

		case 2: // 定番登録
			intent = new Intent(this, TeibanListActivity.class);
			this.startActivity(intent);
			break;

		case 3: // 商品参照
			intent = new Intent(this, ProductSelectActivity.class);
			intent.putExtra("mode", 2);
			this.startActivity(intent);
			break;

			case 4: // 店名登録
				intent = new Intent(this, ShopRegistActivity.class);
			this.startActivity(intent);
			break;

		case 5: // 文章登録
			intent = new Intent(this, WordListActivity.class);
			this.startActivity(intent);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	public class DataLoadTask extends
			AsyncTask<Object, Integer, List<String>> {
		@Override
		protected List<String> doInBackground(Object... params) {
			return null;
		}
	}
}
