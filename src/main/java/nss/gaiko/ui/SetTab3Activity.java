/*
 * Shows a print-settings list of six rows. Each row is paired with a Kankyo record from KankyoDao,
 * and a long press opens a dialog that edits the row's flags or choice and writes them back with
 * KankyoDao.Save. Rows 0–3 are multi-choice dialogs that read their current flags from storage on
 * every long press. Rows 4 and 5 are single-choice dialogs driven by the stored value held in
 * KankyoList. ItemList and KankyoList are parallel lists indexed by row position, and ListViewSet
 * rebuilds the visible list from them. The kankyo field is shared scratch space reused by every
 * dialog.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;

public class SetTab3Activity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	// リスト表示用
	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private List<String> ItemList = null;
	private List<Kankyo> KankyoList = null;
	private Kankyo kankyo = null;
	private ArrayAdapter<ItemBean2> arrayAdapter = null;
	/**
	 * Index i here maps to the stored item id "denpyo" + (i+1), so the three labels correspond to
	 * denpyo1, denpyo2 and denpyo3; denpyo_checked must keep the same length.
	 */
	private String[] denpyo_items = { "お預り証", "（控え）", "納品伝票" };
	private boolean[] denpyo_checked = new boolean[3];
	private String[] out_items = { "単価", "内税", "残高", "タグを個々に", "顧客名を大きく", "金額を＊印"};
	/**
	 * These defaults only show until a long press on row 1 overwrites every entry from the
	 * KankyoDao getters.
	 */
	private boolean[] out_checked = { true,true,false,false,false,false};
	private String[] nyukin_out_items = { "内訳" };
	private boolean[] nyukin_out_checked = { false };
	private String[] azukari_out_items = { "時間" };
	private boolean[] azukari_out_checked = { true };
	/**
	 * Each entry is {item id, stored value, label}; the stored value is parsed to a long on save
	 * and is also used as the preselected index in the dialog, so entry k must hold value k.
	 */
	private String[][] tagprinter_umu_datas = { { "tagprinter_umu", "0", "なし" }, { "tagprinter_umu",
			"1", "あり" }  };
	/**
	 * Same {item id, stored value, label} layout as tagprinter_umu_datas; 0 selects 58mm and 1
	 * selects 80mm.
	 */
	private String[][] paper_size = { { "paper_size", "0", "58mm" }, { "paper_size", "1",
			"80mm" }  };
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("印刷設定");
		
		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		
		// リスト項目をクリックしたときの処理
		listView.setOnItemClickListener(this);
		// リスト項目を長押ししたときの処理
		listView.setOnItemLongClickListener(this);

		ButtonRevert = (Button)findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {

				finish();
    		}
    	});
		
		ButtonPrint = (Button)findViewById(R.id.print);
		// This screen shares the activity_listprint layout but offers no printing, so the print
		// button is hidden.
		ButtonPrint.setVisibility(View.INVISIBLE);
		
		//Item内容設定
		ItemList = new ArrayList<String>();
		KankyoList = new ArrayList<Kankyo>();
		KankyoDao kankyodao = new KankyoDao(this);
		//伝票印字
		ItemList.add("伝票印字");
		// Rows 0–3 get placeholder records from clearKankyo, and their naiyo1 fills the row's
		// second text; their real flags are read inside each dialog.
		kankyo=kankyodao.clearKankyo();
		KankyoList.add(kankyo);
		//伝票出力
		ItemList.add("伝票出力");
		kankyo=kankyodao.clearKankyo();
		KankyoList.add(kankyo);
		//領収書出力
		ItemList.add("領収書出力");
		kankyo=kankyodao.clearKankyo();
		KankyoList.add(kankyo);
		//預り明細出力
		ItemList.add("預り明細出力");
		kankyo=kankyodao.clearKankyo();
		KankyoList.add(kankyo);
		//タグプリンタ
		ItemList.add("タグプリンタ");
		// Row 4 loads the record whose item id is "tagprinter_umu"; its item_val later becomes the
		// dialog's preselected index.
		kankyo=kankyodao.load(tagprinter_umu_datas[0][0]);
		KankyoList.add(kankyo);
		//用紙サイズ
		ItemList.add("用紙サイズ");
		kankyo=kankyodao.load(paper_size[0][0]);
		KankyoList.add(kankyo);
		
		ListViewSet(ItemList,KankyoList);

		// Cleared so the shared field holds no row record until a dialog sets it.
		kankyo=null;

		//フォルダが無ければ作成
		String Path = Environment.getExternalStorageDirectory().getPath()+"/CleanData/";
		File dirs = new File(Path);
		if(!dirs.exists()){
			dirs.mkdirs();
		}
	}
	
	//リスト項目をクリックしたときの処理
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
	}
    
	// リスト項目を長押ししたときの処理
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// flg holds the most recent getter result, and each loop below assigns it before reading
		// it.
		int flg = 0;
		int pos = position;
		// The position selects the dialog and matches the ItemList order built in onCreate.
		switch (pos) {
		case 0:
			//設定
			KankyoDao kankyodao = new KankyoDao(this);
			// If a stored value is null, the previous checked state is kept, which is false on the
			// first open.
			for (int i = 0; i < denpyo_items.length; ++i) {
				kankyo = kankyodao.load("denpyo" + String.valueOf(i+1));
				if(null!=kankyo.getItem_val()) {
					denpyo_checked[i] = (kankyo.getItem_val()) == 1;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("伝票印字");
			// The listener edits denpyo_checked in place, so the Ok handler reads whatever the
			// user toggled.
			builder.setMultiChoiceItems(denpyo_items, denpyo_checked,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							denpyo_checked[which] = isChecked;
						}
					});
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// The record last loaded above is reused, with its item id rewritten on each
					// pass; e.g. checks [true, false, true] save denpyo1=1, denpyo2=0, denpyo3=1.
					for (int i = 0; i < denpyo_items.length; ++i) {
						kankyo.setItem_id("denpyo" + String.valueOf(i+1));
						if (denpyo_checked[i]) {
							kankyo.setItem_val(1L);
						} else {
							kankyo.setItem_val(0L);
						}
						kankyo.setNaiyo1("");
						kankyo.setNaiyo2("");
						KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
						kankyodao.Save(kankyo);
					}
					dialog.cancel();
				}
			});
			// Cancel saves nothing, and the next long press reloads the flags from storage.
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			break;
		case 1:
			//設定
			kankyodao = new KankyoDao(this);
			// Index i selects one KankyoDao getter, and this order must match both out_items and
			// the item ids written on Ok.
			for (int i = 0; i < out_items.length; ++i) {
				switch (i) {
				case 0:
					flg = kankyodao.getTanka_disp();
					break;
				case 1:
					flg = kankyodao.getUtizei_disp();
					break;
				case 2:
					flg = kankyodao.getZan_disp();
					break;
				case 3:
					flg = kankyodao.getTag_print();
					break;
				case 4:
					flg = kankyodao.getClient_name_size();
					break;
				case 5:
					flg = kankyodao.getKingaku_mark();
					break;
				default:
					break;
				}

				// Only a stored 1 shows as checked; any other value, such as 0 or 2, shows
				// unchecked.
				out_checked[i] = (flg == 1);
			}
			builder = new AlertDialog.Builder(this);
			builder.setTitle("伝票出力");
			builder.setMultiChoiceItems(out_items, out_checked,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							out_checked[which] = isChecked;
						}
					});
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					for (int i = 0; i < out_items.length; ++i) {
						// A fresh record is built for each flag, and its item id follows the same
						// index order as the getters above.
						kankyo = new Kankyo();
						switch (i) {
						case 0:
							kankyo.setItem_id("tanka_disp");
							break;
						case 1:
							kankyo.setItem_id("utizei_disp");
							break;
						case 2:
							kankyo.setItem_id("zan_disp");
							break;
						case 3:
							kankyo.setItem_id("tag_print");
							break;
						case 4:
							kankyo.setItem_id("client_name_size");
							break;
						case 5:
							kankyo.setItem_id("kingaku_mark");
							break;
						default:
							break;
						}

						if (out_checked[i]) {
							kankyo.setItem_val(1L);
						} else {
							kankyo.setItem_val(0L);
						}
						kankyo.setNaiyo1("");
						kankyo.setNaiyo2("");
						KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
						kankyodao.Save(kankyo);
						// Reset after each save so the next pass starts from a new record.
						kankyo = null;
					}
					dialog.cancel();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			break;
		case 2:
			//設定
			kankyodao = new KankyoDao(this);
			// Only one flag exists here, so the loop runs once with i = 0.
			for (int i = 0; i < nyukin_out_items.length; ++i) {
				switch (i) {
				case 0:
					flg = kankyodao.getNyukin_utiwake_print();
					break;
				default:
					break;
				}

				nyukin_out_checked[i] = (flg == 1);
			}
			builder = new AlertDialog.Builder(this);
			builder.setTitle("領収書出力");
			builder.setMultiChoiceItems(nyukin_out_items, nyukin_out_checked,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							nyukin_out_checked[which] = isChecked;
						}
					});
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					for (int i = 0; i < nyukin_out_items.length; ++i) {
						kankyo = new Kankyo();
						switch (i) {
						case 0:
							kankyo.setItem_id("nyukin_utiwake_print");
							break;
						default:
							break;
						}

						if (nyukin_out_checked[i]) {
							kankyo.setItem_val(1L);
						} else {
							kankyo.setItem_val(0L);
						}
						kankyo.setNaiyo1("");
						kankyo.setNaiyo2("");
						KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
						kankyodao.Save(kankyo);
						kankyo = null;
					}
					dialog.cancel();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			break;
		case 3:
			//設定
			kankyodao = new KankyoDao(this);
			// Only one flag exists here, so the loop runs once with i = 0.
			for (int i = 0; i < azukari_out_items.length; ++i) {
				switch (i) {
				case 0:
					flg = kankyodao.getTime_print();
					break;
				default:
					break;
				}

				azukari_out_checked[i] = (flg == 1);
			}
			builder = new AlertDialog.Builder(this);
			builder.setTitle("預り明細出力");
			builder.setMultiChoiceItems(azukari_out_items, azukari_out_checked,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							azukari_out_checked[which] = isChecked;
						}
					});
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					for (int i = 0; i < azukari_out_items.length; ++i) {
						kankyo = new Kankyo();
						switch (i) {
						case 0:
							kankyo.setItem_id("time_print");
							break;
						default:
							break;
						}

						if (azukari_out_checked[i]) {
							kankyo.setItem_val(1L);
						} else {
							kankyo.setItem_val(0L);
						}
						kankyo.setNaiyo1("");
						kankyo.setNaiyo2("");
						KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
						kankyodao.Save(kankyo);
						kankyo = null;
					}
					dialog.cancel();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			break;
		case 4:
			//タグプリンタ
			ArrayAdapter<String> arrayAdapterKankyo;
			// The single-choice adapter lists the labels from column 2 in table order, so list
			// index equals table index.
			arrayAdapterKankyo = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_single_choice);
			arrayAdapterKankyo.clear();
			for (String[] data : tagprinter_umu_datas) {
				arrayAdapterKankyo.add(data[2]);
			}
			AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
			builder0.setTitle("タグプリンタ");
			builder0.setSingleChoiceItems(
					arrayAdapterKankyo,
					(int) KankyoList.get(pos).getItem_val().longValue(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// The bounds check keeps the table lookups inside
							// tagprinter_umu_datas.
							if (item >= 0 && item < tagprinter_umu_datas.length) {
								kankyo = new Kankyo();
								kankyo.setItem_id(tagprinter_umu_datas[item][0]);
								kankyo.setItem_val(Long.parseLong(tagprinter_umu_datas[item][1]));
								kankyo.setNaiyo1(tagprinter_umu_datas[item][2]);
								kankyo.setNaiyo2("");
								// Replacing the row's record makes ListViewSet show the new label
								// and makes the next open preselect it.
								KankyoList.set(pos, kankyo);
								KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
								kankyodao.Save(kankyo);
								// リスト表示
								ListViewSet(ItemList,KankyoList);
								kankyo = null;
							}
							// Any tap closes the dialog, so one pick saves immediately without an
							// Ok step.
							dialog.cancel();
						}
					});
			// This button only closes the dialog; nothing is saved unless an item was tapped.
			builder0.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder0.create().show();
			break;
		case 5:
			//用紙サイズ
			arrayAdapterKankyo = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_single_choice);
			arrayAdapterKankyo.clear();
			for (String[] data : paper_size) {
				arrayAdapterKankyo.add(data[2]);
			}
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("用紙サイズ");
			builder1.setSingleChoiceItems(
					arrayAdapterKankyo,
					(int) KankyoList.get(pos).getItem_val().longValue(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							if (item >= 0 && item < paper_size.length) {
								kankyo = new Kankyo();
								kankyo.setItem_id(paper_size[item][0]);
								kankyo.setItem_val(Long.parseLong(paper_size[item][1]));
								kankyo.setNaiyo1(paper_size[item][2]);
								kankyo.setNaiyo2("");
								// Updated as with row 4 so that the list label and the next
								// preselection follow the saved choice.
								KankyoList.set(pos, kankyo);
								KankyoDao kankyodao = new KankyoDao(SetTab3Activity.this);
								kankyodao.Save(kankyo);
								// リスト表示
								ListViewSet(ItemList,KankyoList);
								kankyo = null;
							}
							dialog.cancel();
						}
					});
			builder1.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder1.create().show();
			break;
		default:
			break;
		}
		// Returning false reports the long press as not consumed.
		return false;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		//非同期タスクを実行
		DataLoadTask task = new DataLoadTask();
		// A new task is created on each resume, because an AsyncTask instance can run only once.
		task.execute();
	}

	// 非同期クラス
	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {

		// 非同期処理
		@Override
		protected List<ItemBean2> doInBackground(Object... params) {
			return null;
		}
	}
	
	// リスト表示
	private void ListViewSet(List<String> ItemList,List<Kankyo> KankyoList) {
		//リスト表示
		arrayAdapter.clear();
		// i walks ItemList in step with KankyoList, pairing each label with that record's naiyo1
		// text; e.g. row 5 shows "用紙サイズ" beside the saved label "80mm".
		int i = 0;
		for(Kankyo kankyo:KankyoList){
			ItemBean2 item = new ItemBean2();
			item.setTextView01(ItemList.get(i));
			item.setTextView02(kankyo.getNaiyo1());
			arrayAdapter.add(item);
			++i;
		}
	}
	
}
