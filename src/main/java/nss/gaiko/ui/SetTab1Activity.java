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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;
import nss.gaiko.ui.dialog.DialogTenkey;

/**
 * 設定画面のタブクラス（端末）
 *
 */
public class SetTab1Activity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;	// 戻る
	private Button ButtonPrint = null;	// 印刷
	private List<String> ItemList = null;
	private List<Kankyo> KankyoList = null;
	private Kankyo kankyo = null;
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	private String[] item_ids = { "shop_id", "domain", "user", "password", "ftp_mode", "cloud_siyo", "printer" };

	private String[][] ftp_mode_datas = new String[][]{
			{"ftp_mode","0","パッシブ"},
			{"ftp_mode","1","アクティブ"}
	};

	private String[][] cloud_siyo_datas = new String[][]{
			{"cloud_siyo","0","しない"},
			{"cloud_siyo","1","する"}
	};

	/**
	 * 生成時
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("端末設定");

		listView = (ListView)findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		ButtonRevert = (Button)findViewById(R.id.revert);
		ButtonRevert.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});

		ButtonPrint = (Button)findViewById(R.id.print);
		ButtonPrint.setVisibility(View.INVISIBLE);

		// 初期処理
		ItemList = new ArrayList<String>();
		KankyoList = new ArrayList<Kankyo>();
		String[] item_names = { "店舗コード", "ドメイン", "ユーザー", "パスワード", "FTPモード", "クラウド", "プリンタ" };
		KankyoDao dao = new KankyoDao(SetTab1Activity.this);
		for (int i = 0; i < item_ids.length; i++) {
			ItemList.add(item_names[i]);
			KankyoList.add(dao.load(item_ids[i]));
		}
		ListViewSet(ItemList, KankyoList);
	}

	/**
	 * クリック
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * ロングクリック
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		Intent intent;
		switch(position){
		case 0:		// 店舗コード
			intent = new Intent(this, DialogTenkey.class);
			intent.putExtra("TITLE", ItemList.get(position));
			intent.putExtra("VAL", KankyoList.get(position).getItem_val());
			startActivityForResult(intent, position);
			break;

		case 1:		// ドメイン
		case 2:		// ユーザー
		case 3:		// パスワード
			final EditText editText = new EditText(this);
			editText.setText(KankyoList.get(position).getNaiyo1());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(ItemList.get(position));
			builder.setView(editText);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					KankyoSave(position, 0L, editText.getText().toString(), "");
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			break;

		case 4:		// FTPモード
		case 5:		// クラウド
			final String[][] datas = (position == 4) ? ftp_mode_datas : cloud_siyo_datas;
			ArrayAdapter<String> arrayAdapterKankyo = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
			for(String[] i : datas){
				arrayAdapterKankyo.add(i[2]);
			}
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle(ItemList.get(position));
			builder2.setSingleChoiceItems(arrayAdapterKankyo, (int)KankyoList.get(position).getItem_val().longValue(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					KankyoSave(position, Long.parseLong(datas[item][1]), datas[item][2], "");
					dialog.cancel();
				}
			});
			builder2.setPositiveButton( "閉じる", null);
			builder2.show();
			break;

		case 6:		// プリンタ
			intent = new Intent(this, BluetoothListActivity.class);
			intent.putExtra(BluetoothListActivity.EXTRA_DEVICE_NAME, KankyoList.get(position).getNaiyo1());
			intent.putExtra(BluetoothListActivity.EXTRA_DEVICE_ADDRESS, KankyoList.get(position).getNaiyo2());
			startActivityForResult(intent, position);
			break;
		}
		return false;
	}

	/**
	 * リターン
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch(requestCode){
		case 0:		// 店舗コード
			KankyoSave(requestCode, intentResult.getLongExtra("VAL", 0L), "", "");
			break;

		case 6:		// プリンタ（デバイス名とアドレス）
			KankyoSave(requestCode, 0L, intentResult.getStringExtra(BluetoothListActivity.EXTRA_DEVICE_NAME),
					intentResult.getStringExtra(BluetoothListActivity.EXTRA_DEVICE_ADDRESS));
			break;
		}
	}

	/**
	 * 保存して再表示
	 */
	private void KankyoSave(int pos, Long item_val, String naiyo1, String naiyo2){
		kankyo = new Kankyo();
		kankyo.setItem_id(item_ids[pos]);
		kankyo.setItem_val(item_val);
		kankyo.setNaiyo1(naiyo1);
		kankyo.setNaiyo2(naiyo2);
		KankyoList.set(pos, kankyo);
		new KankyoDao(SetTab1Activity.this).Save(kankyo);
		ListViewSet(ItemList, KankyoList);
		kankyo = null;
	}

	/**
	 * ListViewセット
	 * @param ItemList
	 * @param KankyoList
	 */
	private void ListViewSet(List<String> ItemList, List<Kankyo> KankyoList){
		arrayAdapter.clear();
		ItemBean2 item = null;
		int i = 0;
		for(Kankyo kankyo : KankyoList){
			item = new ItemBean2();
			item.setTextView01(ItemList.get(i));
			if (i == 0) {
				item.setTextView02(kankyo.getItem_val().toString());
			} else {
				item.setTextView02(kankyo.getNaiyo1());
			}
			arrayAdapter.add(item);
			i++;
		}
	}

}
