/*
 * Shows the daily-processing menu as a titled list and opens a different activity for each tapped
 * row. onCreate reads a setting through KankyoDao to decide whether a sixth row appears, builds
 * the list adapter, and makes the back button finish the activity. onItemClick maps the row
 * position to the target screen. The sixth row asks for confirmation in a dialog before starting
 * AlertDialogTxtOut.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import nss.gaiko.db.KankyoDao;
import nss.gaiko.ui.dialog.AlertDialogTxtOut;

public class Menu3Activity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	/**
	 * The order of these labels must match the case numbers in onItemClick, because the click
	 * handler dispatches on the row position alone.
	 */
	private String[] items = { "日計表", "伝票一覧", "預り一覧", "入金一覧", "データ交換" };
	private String[] items1 = { "日計表", "伝票一覧", "預り一覧", "入金一覧", "データ交換","タグプリンタ" };
	/**
	 * Stays 0 for the five-row list; only a value of 1 read in onCreate switches to items1.
	 */
	private int tagprinter_umu=0;
	private ArrayAdapter<String> arrayAdapter = null;

	/** Called with the activity is first crated.. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		KankyoDao kankyodao = new KankyoDao(this);
		this.tagprinter_umu = kankyodao.getTagPrinter_umu();

		// For example, if getTagPrinter_umu() returns 1, the list has six rows and tapping the
		// last one gives position 5. Any other value leaves five rows, so case 5 can never be
		// reached. The swap must happen before the adapter is built below, because the adapter is
		// given this array.
		if(this.tagprinter_umu == 1){
			this.items = this.items1;
		}

		// タイトルの設定
		this.titleView = (TextView) this.findViewById(R.id.title);
		this.titleView.setText("日次処理");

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
				Menu3Activity.this.finish();
			}
		});

		// 印刷ボタン（未使用）
		this.ButtonPrint = (Button) this.findViewById(R.id.print);
		 // The list layout has a print button that this menu does not use. INVISIBLE hides it but
		 // keeps its space in the layout.
		 this.ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;

		// A position outside 0 to 5 matches no case, and the tap does nothing.
		switch (position) {
		case 0: // 日計表
			intent = new Intent(this, NikkeiActivity.class);
			this.startActivity(intent);
			break;

		case 1: // 伝票検索
			intent = new Intent(this, DenpyoListActivity.class);
			this.startActivity(intent);
			break;

		case 2: // 預り検索
			intent = new Intent(this, AzukariListActivity.class);
			this.startActivity(intent);
			break;

		case 3: // 入金処理
			intent = new Intent(this, NyukinListActivity.class);
		this.startActivity(intent);
		break;

		case 4: // データ転送･交換
			intent = new Intent(this, ExchangeMenuActivity.class);
			this.startActivity(intent);
			break;

		case 5:
			// Opens a confirmation dialog instead of starting an activity at once. Only OK goes
			// on; Cancel has a null listener and just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			//アイコンの設定
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			// タイトルの設定
			builder.setTitle("タグ印刷用を実行してよろしいですか？");
			// [OK]ボタンの設定
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
							// クリック時の挙動
		                            @Override
		                            public void onClick(DialogInterface dialog, int whichButton) {
		                            		// Menu3Activity.this is needed here, because a plain
		                            		// this inside the listener refers to the listener
		                            		// itself.
		                            		Intent intent = new Intent(Menu3Activity.this, AlertDialogTxtOut.class);
		                    					Menu3Activity.this.startActivity(intent);
		                            }
		            });
		             // [CANCEL]ボタンの設定
		            builder.setNegativeButton(android.R.string.cancel, null);
		            // AlertDialog生成～表示
		            builder.show();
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
