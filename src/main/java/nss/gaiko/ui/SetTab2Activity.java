/*
 * Builds an input-settings screen that lists twelve setting rows, each paired with a Kankyo record
 * read through KankyoDao, and lets the user change a setting by long-pressing its row. ItemList
 * holds the row labels and KankyoList holds the record at the same index, and ListViewSet rebuilds
 * the adapter from both lists after each change. Choice settings open a single-choice dialog built
 * from one of the String[][] tables. Numeric settings open DialogTenkey, and its result comes back
 * through onActivityResult with the row position as the request code. Each accepted change is
 * saved through KankyoDao at once.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;
import nss.gaiko.ui.dialog.DialogTenkey;

/**
 * 設定画面のタブクラス
 *
 */
public class SetTab2Activity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;	// 戻る
	private Button ButtonPrint = null;	// 印刷
	/**
	 * Row labels; index i must line up with KankyoList index i, because ListViewSet reads both by
	 * the same counter.
	 */
	private List<String> ItemList = null;
	/**
	 * Record shown in each row; its index is also the long-click position and the tenkey request
	 * code, so the add order in onCreate fixes the case numbers used elsewhere.
	 */
	private List<Kankyo> KankyoList = null;
	/**
	 * Scratch record shared by onCreate, the dialog callbacks and onActivityResult; most paths
	 * reset it to null after saving.
	 */
	private Kankyo kankyo = null;
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	/**
	 * Each row is {item id, stored value, label}, and the row index equals the stored value. The
	 * dialog uses the stored item_val as the checked index, so choosing 四捨五入 (index 1) saves
	 * item_val 1 and shows that row as checked next time.
	 */
	private String[][] zei_hasuu_datas = new String[][]{
			{"zei_hasuu","0","切り捨て"},
			{"zei_hasuu","1","四捨五入"},
			{"zei_hasuu","2","切り上げ"}
	};

	private String[][] nebiki_houhou_datas = new String[][]{
			{"nebiki_houhou","0","非課税"},
			{"nebiki_houhou","1","税込み"},
			{"nebiki_houhou","2","税抜き"}
	};

	private String[][] waribiki_houhou_datas = new String[][]{
			{"waribiki_houhou","0","非課税"},
			{"waribiki_houhou","1","税込み"},
			{"waribiki_houhou","2","税抜き"}
	};

	private String[][] waribiki_hasuu_datas = new String[][]{
			{"waribiki_hasuu","0","切り捨て"},
			{"waribiki_hasuu","1","四捨五入"},
			{"waribiki_hasuu","2","切り上げ"}
	};

	private String[][] ryouritu_datas = new String[][]{
			{"ryouritu","0","丸めない"},
			{"ryouritu","1","5円丸め"},
			{"ryouritu","2","10円丸め"}
	};

	private String[][] nyuko_job_datas = new String[][]{
			{"nyuko_job","0","しない"},
			{"nyuko_job","1","する"}
	};

	private String[][] input_date_fg_datas = new String[][]{
			{"input_date_fg","0","しない"},
			{"input_date_fg","1","する"}
	};

	/**
	 * Payment choices; entry i is stored under "siharai_houhou" plus (i+1), so クレジット uses
	 * siharai_houhou1.
	 */
	private String[] siharai_houhou_items = new String[] {
			"クレジット"
			};
	/**
	 * Checked flags parallel to siharai_houhou_items; true is kept only until a stored non-null
	 * value overwrites it.
	 */
	private boolean[] siharai_houhou_checked = new boolean[] {
			true};

	private String[][] tanka_update_datas = new String[][]{
		{"tanka_update","0","登録時更新"},
		{"tanka_update","1","入力時更新"}
	};

	/**
	 * 生成時
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
   		setContentView(R.layout.activity_listprint);
   		titleView = (TextView)findViewById(R.id.title);
   		titleView.setText("入力設定");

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
   		// The print button from the shared layout is hidden, so only the back button is usable
   		// here.
   		ButtonPrint.setVisibility(View.INVISIBLE);

   		// 初期処理
   		ItemList = new ArrayList<String>();
		KankyoList = new ArrayList<Kankyo>();
   		KankyoDao dao = new KankyoDao(SetTab2Activity.this);

		// The order of these blocks defines row positions 0 to 11, which onItemLongClick,
		// onActivityResult and ListViewSet all switch on.
		ItemList.add("消費税率");
		kankyo = dao.load("zei_ritu");
		KankyoList.add(kankyo);

		ItemList.add("消費税端数");
		// The lookup key comes from the first column of the matching table, here "zei_hasuu".
		kankyo = dao.load(zei_hasuu_datas[0][0]);
		KankyoList.add(kankyo);

		ItemList.add("値引方法");
		kankyo = dao.load(nebiki_houhou_datas[0][0]);
		KankyoList.add(kankyo);

		ItemList.add("割引方法");
		kankyo = dao.load(waribiki_houhou_datas[0][0]);
		KankyoList.add(kankyo);

		ItemList.add("割引端数");
		kankyo = dao.load(waribiki_hasuu_datas[0][0]);
		KankyoList.add(kankyo);

		ItemList.add("料率計算");
		kankyo = dao.load(ryouritu_datas[0][0]);
		KankyoList.add(kankyo);

		ItemList.add("入庫処理");
		kankyo = dao.load(nyuko_job_datas[0][0]);
		KankyoList.add(kankyo);

		ItemList.add("最大タグ番号");
		kankyo = dao.load("max_tag_no");
		// A stored 0 counts as unset and is shown as 9999. It is not written back until the user
		// enters a value.
		if(kankyo.getItem_val() == 0){
			kankyo.setItem_val(9999L);
		}
		KankyoList.add(kankyo);

		ItemList.add("入力日設定");
		kankyo = dao.load(input_date_fg_datas[0][0]);
		KankyoList.add(kankyo);

		ItemList.add("単価名設定");
		// Rows 9 and 10 open other screens instead of showing one stored value, so they hold a
		// cleared record, and its Naiyo1 becomes their display text.
		kankyo = dao.clearKankyo();
		KankyoList.add(kankyo);

		ItemList.add("支払方法");
		kankyo = dao.clearKankyo();
		KankyoList.add(kankyo);

		ItemList.add("契約単価");
		kankyo = dao.load(tanka_update_datas[0][0]);
		KankyoList.add(kankyo);

		ListViewSet(ItemList, KankyoList);
		kankyo = null;

		// SDCARD CleanData dir create
		String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
		File dirs = new File(Path);
		if(dirs.exists() == false){
 			dirs.mkdirs();
		}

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
		Long val = 0L;
		int pos = 0 + (int)position;
		// Each case is a row position from the order built in onCreate.
		switch(pos){
		case 0:
			kankyo = KankyoList.get(pos);
			val = kankyo.getItem_val();
			// 電卓表示
			Intent intent = new Intent(this, DialogTenkey.class);
			intent.putExtra("TITLE", "消費税率");	// タイトル
			intent.putExtra("VAL", val);	// 値
			// The row position is passed as the request code, so onActivityResult can tell the tax
			// rate (0) from the max tag number (7).
			startActivityForResult(intent, pos);
			break;

		// These rows each have one three-column table, and they share one single-choice dialog
		// whose table and title are picked by the inner switch.
		case 1:
		case 5:
		case 6:
		case 8:
		case 11:
			String Title = "";
			// 選択画面表示
			ArrayAdapter<String> arrayAdapterKankyo = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
			arrayAdapterKankyo.clear();
			String[][] tmpdata = null;
			switch(pos){
			case 1:
				tmpdata = zei_hasuu_datas;
				Title = "消費税端数";
				break;
			case 5:
				tmpdata = ryouritu_datas;
				Title = "料率計算";
				break;
			case 6:
				tmpdata = nyuko_job_datas;
				Title = "入庫処理";
				break;
			case 8:
				tmpdata = input_date_fg_datas;
				Title = "入力日設定";
				break;
			case 11:
				tmpdata = tanka_update_datas;
				Title = "契約単価";
				break;
			}
			final String[][] datas = tmpdata;
			for(String[] i : datas){
				arrayAdapterKankyo.add(i[2]);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(SetTab2Activity.this);
			builder.setTitle(Title);
			// The stored value is the initially checked index, so it must lie between 0 and the
			// table length minus 1 to match a row.
			builder.setSingleChoiceItems(arrayAdapterKankyo, (int)KankyoList.get(pos).getItem_val().longValue(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// A new record is built from the chosen table row rather than editing the
					// loaded one. It replaces the list entry, is saved, and the list is redrawn
					// with the new label.
					if( ((0 <= item) && (item < datas.length))){
						kankyo = new Kankyo();
						kankyo.setItem_id(datas[item][0]);
						kankyo.setItem_val(Long.parseLong(datas[item][1]));
						kankyo.setNaiyo1(datas[item][2]);
						kankyo.setNaiyo2("");
						KankyoList.set(pos, kankyo);
						KankyoDao kankyodao = new KankyoDao(SetTab2Activity.this);
						kankyodao.Save(kankyo);
						ListViewSet(ItemList, KankyoList);
						kankyo = null;
					}
					// The dialog closes on any pick, and choosing the already checked row still
					// saves.
					dialog.cancel();
				}
			});
			builder.setPositiveButton( "閉じる", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;


		// Same flow as the block above, for discount method, reduction method and reduction
		// rounding.
		case 2:
		case 3:
		case 4:
			// 選択画面表示
			ArrayAdapter<String> arrayAdapterKankyo2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
			arrayAdapterKankyo2.clear();
			String[][] tmpdata2 = null;
			switch(pos){
			case 2:
				tmpdata2 = nebiki_houhou_datas;
				break;
			case 3:
				tmpdata2 = waribiki_houhou_datas;
				break;
			case 4:
				tmpdata2 = waribiki_hasuu_datas;
				break;
			}
			final String[][] datas2 = tmpdata2;
			for(String[] i : datas2){
				arrayAdapterKankyo2.add(i[2]);
			}
			AlertDialog.Builder builder2 = new AlertDialog.Builder(SetTab2Activity.this);
			switch(pos){
			case 2:
				builder2.setTitle("値引方法");
				break;
			case 3:
				builder2.setTitle("割引方法");
				break;
			case 4:
				builder2.setTitle("割引端数");
				break;
			}
			builder2.setSingleChoiceItems(arrayAdapterKankyo2, (int)KankyoList.get(pos).getItem_val().longValue(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if( ((0 <= item) && (item < datas2.length))){
						kankyo = new Kankyo();
						kankyo.setItem_id(datas2[item][0]);
						kankyo.setItem_val(Long.parseLong(datas2[item][1]));
						kankyo.setNaiyo1(datas2[item][2]);
						kankyo.setNaiyo2("");
						KankyoList.set(pos, kankyo);
						KankyoDao kankyodao = new KankyoDao(SetTab2Activity.this);
						kankyodao.Save(kankyo);
						ListViewSet(ItemList, KankyoList);
						kankyo = null;
					}
					dialog.cancel();
				}
			});
			builder2.setPositiveButton( "閉じる", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog dialog2 = builder2.create();
			dialog2.show();
			break;


		// The max tag number uses the same tenkey path as the tax rate, with request code 7.
		case 7:		// 最大タグ番号
			kankyo = KankyoList.get(pos);
			val = kankyo.getItem_val();
			// 電卓表示
			intent = new Intent(this, DialogTenkey.class);
			intent.putExtra("TITLE", "最大タグ番号");	// タイトル
			intent.putExtra("VAL", val);	// 値
			startActivityForResult(intent, pos);
			break;

		// Opens the price-name screen without waiting for a result, so nothing is saved or redrawn
		// here.
		case 9:		// 単価名設定
 			kankyo = KankyoList.get(pos);
			Intent intent2 = new Intent(this, TankaNameRegistActivity.class);
			startActivity(intent2);
			break;

		case 10:		// 支払方法
			{
			// Refreshes the checked flags from the database before showing the dialog; a key with
			// a null value keeps its previous flag.
			KankyoDao kankyodao = new KankyoDao(SetTab2Activity.this);
			for(int i=0; i<siharai_houhou_items.length; i++) {
				kankyo =kankyodao.load("siharai_houhou" + String.valueOf(i+1));
				if(kankyo.getItem_val() != null) siharai_houhou_checked[i] = kankyo.getItem_val() == 1L;
			}
 			// 一覧表示
 			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
 			builder3.setTitle("支払方法");
 			builder3.setMultiChoiceItems(siharai_houhou_items, siharai_houhou_checked, new DialogInterface.OnMultiChoiceClickListener() {
 				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
 					// Toggles change only the in-memory array; nothing is stored until OK.
 					siharai_houhou_checked[which] = isChecked;
 				}
 			});
 			// OK
 			builder3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
 				@Override
 				public void onClick(DialogInterface dialog, int id) {
	 				// Writes every flag back, reusing the record last loaded in the refresh loop.
	 				// Each pass resets its id and value before Save, so one object carries all
	 				// keys. Cancel skips this, and the next open reloads the flags.
	 				for(int i=0; i<siharai_houhou_items.length; i++) {
		 				kankyo.setItem_id("siharai_houhou" + String.valueOf(i+1));
						if(siharai_houhou_checked[i] == true){
	 						kankyo.setItem_val(1L);
						}else{
	 						kankyo.setItem_val(0L);
						}
		 				kankyo.setNaiyo1("");
		 				kankyo.setNaiyo2("");
		 				KankyoDao kankyodao = new KankyoDao(SetTab2Activity.this);
		 				kankyodao.Save(kankyo);
	 				}
 					dialog.cancel();
 				}
 			});
 			// CANCEL
 			builder3.setNegativeButton(android.R.string.cancel, null);
 			// show
 			builder3.show();
			}
			break;

		}
		// Returning false reports the long press as not consumed.
		return false;
	}

	/**
	 * リターン
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
		Long val = 0L;
		KankyoDao kankyodao = null;
		// The request code is the row position given to startActivityForResult; other codes and
		// non-OK results are ignored.
		switch(requestCode){
		case 0:		// 消費税率
			if(resultCode == Activity.RESULT_OK) {
				// 値取得
				val = intentResult.getLongExtra("VAL", 0L);
				// Accepts 1 to 99. For example, 0 or 100 shows a toast and returns without saving.
				if ((val < 1) || (val > 99)) {
					// Toast
					Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				kankyo = new Kankyo();
				// The fresh Kankyo is discarded and the existing list entry is edited in place, so
				// the list already holds the new value before set.
				kankyo = KankyoList.get(requestCode);
				kankyo.setItem_id("zei_ritu");
				kankyo.setItem_val(val);
				kankyo.setNaiyo1("");
				kankyo.setNaiyo2("");
				KankyoList.set(requestCode, kankyo);
				kankyodao = new KankyoDao(SetTab2Activity.this);
				kankyodao.Save(kankyo);
				ListViewSet(ItemList, KankyoList);
				kankyo = null;
			}
			break;

		case 7:		// 最大タグ番号
			if(resultCode == Activity.RESULT_OK) {
				// 値取得
				val = intentResult.getLongExtra("VAL", 0);
				// Accepts 1 to 99999; values outside that range are rejected the same way as the
				// tax rate.
				if ((val < 1) || (val > 99999)) {
					// Toast
					Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				kankyo = new Kankyo();
				kankyo = KankyoList.get(requestCode);
				kankyo.setItem_id("max_tag_no");
				kankyo.setItem_val(val);
				kankyo.setNaiyo1("");
				kankyo.setNaiyo2("");
				KankyoList.set(requestCode, kankyo);
				kankyodao = new KankyoDao(SetTab2Activity.this);
				kankyodao.Save(kankyo);
				ListViewSet(ItemList, KankyoList);
				kankyo = null;
			}
			break;

		}
	}

	/**
	 * リジューム
	 */
	@Override
	protected void onResume() {
    	// Starts a new DataLoadTask each time the screen comes to the foreground.
    	super.onResume();
    	SetTab2Activity.DataLoadTask task = new SetTab2Activity.DataLoadTask();
    	task.execute();
    }

	/**
	 * ListViewセット
	 * @param ItemList
	 * @param KankyoList
	 */
	private void ListViewSet(List<String> ItemList, List<Kankyo> KankyoList){
		// Rebuilds every row from scratch and relies on both lists having the same order. Row 0
		// appends a percent sign (8 shows as "8%"), row 7 shows the raw number, and every other
		// row shows the Naiyo1 label.
		arrayAdapter.clear();
		ItemBean2 item = null;
		int i = 0;
		for(Kankyo kankyo : KankyoList){
			item = new ItemBean2();
	        item.setTextView01(ItemList.get(i));
	        switch(i){
	        case 0:
	        	item.setTextView02(kankyo.getItem_val().toString() + "%");
	        	break;
	        case 7:
		        item.setTextView02(kankyo.getItem_val().toString());
		        break;
	        default:
		        item.setTextView02(kankyo.getNaiyo1());
		        break;
	        }
	        arrayAdapter.add(item);
	        i++;
		}
	}

	/**
	 * 非同期タスク
	 *
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {
		@Override
		protected List<ItemBean2> doInBackground(Object... params) {
			return null;
		}
	}

}
