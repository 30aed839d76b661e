package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.db.Sendrireki;
import nss.gaiko.db.SendrirekiDao;
import nss.gaiko.ui.adapter.ArrayAdapterSendrireki;
import nss.gaiko.ui.dialog.AlertDialogBackup;
import nss.gaiko.ui.dialog.AlertDialogBakExport;
import nss.gaiko.ui.dialog.AlertDialogBakInport;
import nss.gaiko.ui.dialog.AlertDialogClear;
import nss.gaiko.ui.dialog.AlertDialogExport;
import nss.gaiko.ui.dialog.AlertDialogInport;
import nss.gaiko.ui.dialog.AlertDialogMasterSorting;
import nss.gaiko.ui.dialog.AlertDialogReSend;
import nss.gaiko.ui.dialog.AlertDialogRestore;

public class ExchangeMenuActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private String[] items = { "データ送信", "データ受信", "再送信", "バックアップ", "データ復旧", "バックアップ送信", "バックアップ受信", "データクリア", "マスタ整理" };
	private String[] clear_items = { "伝票", "タグ履歴" };
	private boolean[] clear_checked = { false, false };
	private ArrayAdapter<String> arrayAdapter = null;

	/** Called with the activity is first crated.. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		// タイトルの設定
		this.titleView = (TextView) this.findViewById(R.id.title);
		this.titleView.setText("データ交換");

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
				ExchangeMenuActivity.this.finish();
			}
		});

		// 印刷ボタン（未使用）
		this.ButtonPrint = (Button) this.findViewById(R.id.print);
		this.ButtonPrint.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0: // データ送信
			Confirm(position, new Intent(this, AlertDialogExport.class));
			break;

		case 1: // データ受信
			Confirm(position, new Intent(this, AlertDialogInport.class));
			break;

		case 2: // 再送信（送信履歴から選択）
			final ArrayAdapterSendrireki adapter = new ArrayAdapterSendrireki(this);
			SendrirekiDao dao = new SendrirekiDao(this);
			for (Sendrireki sendrireki : dao.list("send_date desc, send_time desc")) {
				adapter.add(sendrireki);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.items[position]);
			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(ExchangeMenuActivity.this, AlertDialogReSend.class);
					intent.putExtra("tb_sendrireki", adapter.getItem(which));
					ExchangeMenuActivity.this.startActivity(intent);
				}
			});
			builder.setNegativeButton("閉じる", null);
			builder.show();
			break;

		case 3: // バックアップ
			Confirm(position, new Intent(this, AlertDialogBackup.class));
			break;

		case 4: // データ復旧
			Confirm(position, new Intent(this, AlertDialogRestore.class));
			break;

		case 5: // バックアップ送信
			Confirm(position, new Intent(this, AlertDialogBakExport.class));
			break;

		case 6: // バックアップ受信
			Confirm(position, new Intent(this, AlertDialogBakInport.class));
			break;

		case 7: // データクリア（伝票、タグ履歴を選択）
			this.clear_checked = new boolean[] { false, false };
			builder = new AlertDialog.Builder(this);
			builder.setTitle(this.items[position]);
			builder.setMultiChoiceItems(this.clear_items, this.clear_checked,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							clear_checked[which] = isChecked;
						}
					});
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(ExchangeMenuActivity.this, AlertDialogClear.class);
					intent.putExtra("keys", clear_checked);
					ExchangeMenuActivity.this.startActivity(intent);
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			break;

		case 8: // マスタ整理
			Confirm(position, new Intent(this, AlertDialogMasterSorting.class));
			break;
		}
	}

	// 実行確認
	private void Confirm(int position, final Intent intent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(this.items[position]);
		builder.setMessage(R.string.confirm_excute);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				ExchangeMenuActivity.this.startActivity(intent);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}
}
