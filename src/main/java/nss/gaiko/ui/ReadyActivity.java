/*
 * Shows the preparation settings screen as a list of label/value rows, and lets the user edit each
 * setting in place. DataGet reads every displayed value from the DAOs and tb_nokanri into fields.
 * ListViewSet then rebuilds the adapter from those fields, so DataGet must run first. Each edit
 * that writes to the database is followed by one or both of them. The row position ties the
 * handlers together: short clicks handle the route choice and the input date, and long clicks
 * handle the other editable rows. Numeric and date results come back through request codes equal
 * to the row position.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.ItemBean2;
import nss.gaiko.com.MyFilter;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Routemei;
import nss.gaiko.db.RoutemeiDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.ui.adapter.ArrayAdapterItemBean2;
import nss.gaiko.ui.dialog.DialogCalendar;
import nss.gaiko.ui.dialog.DialogTenkey;

/**
 * Handles both short and long presses in one activity. Each handler switches on the row position
 * that ListViewSet assigns, so any reordering there must be mirrored in these switches and in the
 * request codes.
 */
public class ReadyActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{


	private Nokanri nokanri=null;
	private Routemei routemei=null;
	private Shop shop=null;
	private Kankyo kankyo=null;

	private ListView listView = null;
	private TextView titleView=null;
    private Button ButtonRevert = null;
    private Button ButtonPrint = null;

	/**
	 * Holds 0 or 1, matching the second column of route_use_datas. The route-use dialog uses it as
	 * an index into that table, so any other value falls outside it.
	 */
	private int route_use = 1;
	/**
	 * Key of the selected route, read from the start_no of the 'route_id' row in tb_nokanri.
	 * Routes are numbered from 1, so the dialog position is route_id minus 1.
	 */
	private Long route_id = 0L;
    /**
     * Boxed counters loaded by DataGet. ListViewSet calls toString on this and Next_den_no, so
     * DataGet must have run before the list is built.
     */
    private Long Next_tag_no = null;
    private Long Next_den_no = null;
	private String den_msg = null;
	/**
	 * When 1, the 入力日 row is added at position 6 and a short click on it opens the calendar.
	 */
	private int input_date_fg = 0;
	/**
	 * Date as a yyyyMMdd string. DataGet falls back to today in that form when the stored value is
	 * null or empty.
	 */
	private String input_date = null;
	
	private InputFilter[] filters = { new MyFilter()};

	private ArrayAdapter<ItemBean2> arrayAdapter = null;
	
	/**
	 * Each row holds item_id, stored value and display text. The row index equals the stored
	 * value, which lets route_use pick the checked row directly.
	 */
	private String route_use_datas[][] = {
			{"route_use","0","しない"},
			{"route_use","1","する"},
			};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_listprint);

		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("準備処理");

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);
		listView.setAdapter(arrayAdapter);
		 listView.setOnItemClickListener(this);
		 listView.setOnItemLongClickListener(this);

	     ButtonRevert = (Button) findViewById(R.id.revert);
	     ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
	     });
	     ButtonPrint = (Button)findViewById(R.id.print);
	     // The shared list layout has a print button, which this screen hides.
	     ButtonPrint.setVisibility(View.INVISIBLE);
	     
	     // DataGet must precede ListViewSet, because ListViewSet dereferences routemei, shop and
	     // both counters.
	     DataGet();
	     ListViewSet();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		final int pos = position;
		Intent intent;
		// Only positions 1 and 6 react to a short click; the other rows are edited by long press.
		switch(pos){
		case 0:
			break;
		case 1:
			RoutemeiDao rdao = new RoutemeiDao(this);
			List<Routemei> RoutemeiList = rdao.list();
			ArrayAdapter<Routemei> arrayAdapterRoutemei;
			arrayAdapterRoutemei = new ArrayAdapter<Routemei>(this , 	android.R.layout.simple_list_item_single_choice);
			arrayAdapterRoutemei.clear();
			for (Routemei routemei : RoutemeiList) {
				arrayAdapterRoutemei.add(routemei);
			}

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("ルート");
			// route_id 1 preselects position 0. The chosen position is stored back as item + 1, so
			// position 2 becomes route 3.
			builder.setSingleChoiceItems(arrayAdapterRoutemei, (int)(route_id - 1), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// Only the first 16 positions are saved; choosing any later route just closes
					// the dialog.
					switch(item){
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
						route_id = Long.valueOf(item + 1);
				           DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
				           SQLiteDatabase db = dbHelper.getReadableDatabase();

				           SQLiteStatement sql;
				           // Writes the choice to the start_no of the 'route_id' row. DataGet then
				           // reloads route_id and routemei from it, so the ルート選択 row shows the new
				           // route name.
				           sql = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'route_id';");
				           sql.bindLong(1, route_id);
				           sql.execute();

				           DataGet();
					       ListViewSet();
						break;
					}
					dialog.cancel();
				}
			});
			builder.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;

		case 2:
			break;
		case 3:
			break;
		case 6:
			// The calendar opens only when the date row exists. Request code 6 sends its result to
			// the date branch of onActivityResult.
			if(input_date_fg == 1){
				intent = new Intent(this , DialogCalendar.class);
				intent.putExtra("TITLE" , "入力日");
				intent.putExtra("DATE" , input_date);
				startActivityForResult( intent , pos );
			}
			break;
		}
	}
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {

		// EditTextの作成
		final EditText memoText = new EditText(this);
		Intent intent;
		final int pos = position;
		switch(pos){
		case 0:
			ArrayAdapter<String> KankyoAdapter;
			KankyoAdapter = new ArrayAdapter<String>(this , 	android.R.layout.simple_list_item_single_choice);
			KankyoAdapter.clear();
			for (String[] datas : route_use_datas) {
				KankyoAdapter.add(datas[2]);
			}

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("ルート使用");
			// route_use_datas[route_use][1] parses back to route_use itself, so route_use 1 checks
			// する.
			builder.setSingleChoiceItems(KankyoAdapter, (int) Long.parseLong(route_use_datas[route_use][1]), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The bounds check guards the table lookups. On a valid choice, route_use is
					// updated in memory and saved through KankyoDao. Only ListViewSet is needed
					// afterwards, since none of DataGet's other values changed.
					if(item >= 0 && item < route_use_datas.length){
						route_use = Integer.parseInt(route_use_datas[item][1]);

						kankyo = new Kankyo();
						kankyo.setItem_id(route_use_datas[item][0]);
						kankyo.setItem_val(Long.parseLong(route_use_datas[item][1]));
						kankyo.setNaiyo1(route_use_datas[item][2]);
						kankyo.setNaiyo2("");

						KankyoDao dao = new KankyoDao(nss.gaiko.ui.ReadyActivity.this);
						dao.Save(kankyo);
						kankyo = null;

						ListViewSet();
					}

					dialog.cancel();
				}
			});
			builder.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case 1:
			break;
		case 2:
			ShopDao sdao = new ShopDao(this);
			// Loads the shop record into the field shared with the OK handler, which edits it in
			// place.
			shop = sdao.load();
	         AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	         dialog.setTitle("外交員");
	         dialog.setView(memoText);
	         memoText.setText(shop.getTanto_name());
	         memoText.setHint("外交員を入力してください");
	         memoText.setInputType(InputType.TYPE_CLASS_TEXT);
	         dialog.setPositiveButton(android.R.string.ok,
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int whichButton) {
	                            	// The in-memory shop is updated before the SQL runs, so
	                            	// ListViewSet shows the new tanto_name without calling
	                            	// DataGet. The database row is matched by this shop's shop_id.
	                            	shop.setTanto_name(memoText.getText().toString());
	                	        	
	                		           DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
	                		           SQLiteDatabase db = dbHelper.getReadableDatabase();

	                		           SQLiteStatement sql;
	                		           sql = db.compileStatement("update tb_shop set tanto_name = ? where shop_id = ?;");
	                		           sql.bindString(1, shop.getTanto_name());
	                		           sql.bindLong(2, shop.getShop_id());
	                		           sql.execute();
	
	                		           ListViewSet();
	                            }
	                        });
	         dialog.setNegativeButton(android.R.string.cancel, null);
	         dialog.show();
			break;
		case 3:
			KankyoDao kdao = new KankyoDao(this);
			// The message is saved as naiyo1 of a Kankyo row with item_id 'den_msg'. ListViewSet
			// reads it back through KankyoDao rather than from this field.
			den_msg = kdao.getDen_msg();
	         AlertDialog.Builder dialog3 = new AlertDialog.Builder(this);
	         dialog3.setTitle("伝票メッセージ");
	         dialog3.setView(memoText);
	         memoText.setText(den_msg);
	         memoText.setHint("メッセージを入力してください");
	         dialog3.setPositiveButton(android.R.string.ok,
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int whichButton) {
	                            	den_msg = memoText.getText().toString();

	                            	Kankyo kankyo_dm = new Kankyo();
	                            	kankyo_dm.setItem_id("den_msg");
	                            	kankyo_dm.setItem_val(0L);
	                            	kankyo_dm.setNaiyo1(den_msg);
	                            	kankyo_dm.setNaiyo2("");
	                        
	                                KankyoDao dao = new KankyoDao(nss.gaiko.ui.ReadyActivity.this);
	                                dao.Save(kankyo_dm);
	                                ListViewSet();
	                            }
	                        });
	         dialog3.setNegativeButton(android.R.string.cancel, null);
	         dialog3.show();
			break;
		case 4:
			// Request code 4, this row's position, sends the ten-key result to the tag-number
			// branch of onActivityResult; row 5 likewise uses code 5.
			intent = new Intent(this , DialogTenkey.class);
			intent.putExtra("TITLE" , "次のタグ番号");
			intent.putExtra("VAL" , Next_tag_no);
			startActivityForResult( intent , pos );
			break;
		case 5:
			intent = new Intent(this , DialogTenkey.class);
			intent.putExtra("TITLE" , "次の伝票番号");
			intent.putExtra("VAL" , Next_den_no);
			startActivityForResult( intent , pos );
			break;
		case 6:
			break;
		}
		// Returning false leaves the long press unconsumed, so the list may still deliver an item
		// click after it.
		return false;
	}

    /**
     * requestCode is the list position that started the child activity. Any result other than
     * RESULT_OK leaves all values unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    		Long val = Long.valueOf(0);
        switch(requestCode){
        case 4:
            if(resultCode == RESULT_OK) {
                val = data.getLongExtra("VAL", 0);
                KankyoDao dao = new KankyoDao(this);
                Long max_tag_no = dao.getMax_tag_no();
                // Accepts tag numbers from 1 up to and including the maximum that KankyoDao
                // reports. With a maximum of 999, 999 is saved, while 1000 or 0 shows the
                // out-of-range toast.
                if(val >= 1 && val <= max_tag_no){
                	Next_tag_no = val;

			           DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
			           SQLiteDatabase db = dbHelper.getReadableDatabase();

			           SQLiteStatement sql;
			           sql = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'tag_no';");
			           sql.bindLong(1, Next_tag_no);
			           sql.execute();

			           DataGet();
				       ListViewSet();
                }else{
                    Toast toast = Toast.makeText(this, "入力値の範囲を越えています", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            break;
        case 5:
            if(resultCode == RESULT_OK) {
                val = data.getLongExtra("VAL", 0);
                AzuHeadDao dao = new AzuHeadDao(this);
                Long max_den_no = dao.getMax_den_no();
                // The next number must be above the highest den_no that AzuHeadDao holds. With a
                // highest value of 120, entering 120 is refused as a duplicate and 121 is saved.
                if(val > max_den_no){
                	Next_den_no = val;

			           DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getBaseContext());
			           SQLiteDatabase db = dbHelper.getReadableDatabase();

			           SQLiteStatement sql;
			           sql = db.compileStatement("update tb_nokanri set start_no = ? where item_id = 'den_no';");
			           sql.bindLong(1, Next_den_no);
			           sql.execute();

			           DataGet();
				       ListViewSet();
                }else{
                    Toast toast = Toast.makeText(this, "伝票番号が重複します", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            break;
        case 6:
            if(resultCode == RESULT_OK) {
                // The date is stored under item_id 'input_date' through KankyoDao, and DataGet
                // then reloads input_date from it.
                String date_ = data.getStringExtra("DATE");
            	
            	Kankyo kankyo_id = new Kankyo();
            	kankyo_id.setItem_id("input_date");
            	kankyo_id.setItem_val(0L);
            	kankyo_id.setNaiyo1(date_);
            	kankyo_id.setNaiyo2("");
            	
                KankyoDao dao = new KankyoDao(this);
                dao.Save(kankyo_id);
                
                DataGet();
                ListViewSet();

            }
            break;

        }
        
    }

	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>>{

		@Override
		protected List<ItemBean2> doInBackground(Object... params) {

			return null;
		}
	}

	/**
	 * Reads every value the list displays: route_id from tb_nokanri, the route record for that
	 * key, the shop, the tag and slip counters, and the KankyoDao settings.
	 */
	private void DataGet(){
		NokanriDao ndao = new NokanriDao(this);
		nokanri = ndao.load("route_id");
		route_id = nokanri.getStart_no();

		RoutemeiDao rdao = new RoutemeiDao(this);
		// Runs after route_id is set, because it loads the route matching that key.
		routemei = rdao.load(route_id);
		
		ShopDao sdao = new ShopDao(this);
		shop = sdao.load();
		
		nokanri = ndao.load("tag_no");
		Next_tag_no = nokanri.getStart_no();

		nokanri = ndao.load("den_no");
		Next_den_no = nokanri.getStart_no();
		
		KankyoDao dao = new KankyoDao(this);
		route_use = dao.getRoue_use();
		input_date_fg = dao.getInput_date_fg();
		input_date = dao.getInput_date();

		// An unset date defaults to today, so the 入力日 row always has an eight-character value to
		// split.
		if(input_date == null || input_date.equals("")){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			input_date = sdf.format(new Date());
		}

	}
	/**
	 * Rebuilds all rows from scratch so positions stay fixed: 0 route use, 1 route, 2 tanto name,
	 * 3 slip message, 4 next tag number, 5 next slip number. Position 6, the input date, is added
	 * only when input_date_fg is 1.
	 */
	private void ListViewSet(){

		arrayAdapter.clear();
		ItemBean2 item = new ItemBean2();
	    item.setTextView01("ルート使用");
	    if(route_use == 1){
	    	item.setTextView02("する");
	    }else{
		    item.setTextView02("しない");
	    }
	    arrayAdapter.add(item);

		ItemBean2 item1 = new ItemBean2();
	    item1.setTextView01("ルート選択");
	    item1.setTextView02(routemei.getRoute_name());
	    arrayAdapter.add(item1);

	    ItemBean2 item2 = new ItemBean2();
	    item2.setTextView01("外交員");
	    item2.setTextView02(shop.getTanto_name());
	    arrayAdapter.add(item2);

	    ItemBean2 item3 = new ItemBean2();
	    item3.setTextView01("伝票メッセージ");
	    item3.setTextView02(new KankyoDao(this).getDen_msg());
	    arrayAdapter.add(item3);

		ItemBean2 item4 = new ItemBean2();
	    item4.setTextView01("次のタグ番号");
	    item4.setTextView02(Next_tag_no.toString());
	    arrayAdapter.add(item4);

		ItemBean2 item5 = new ItemBean2();
	    item5.setTextView01("次の預り番号");
	    item5.setTextView02(Next_den_no.toString());
	    arrayAdapter.add(item5);

	    if(input_date_fg == 1){
	    	item = new ItemBean2();
	    	item.setTextView01("入力日");
	    	// Splits a yyyyMMdd string at characters 4 and 6 into year, month and day, adding the
	    	// 年/月/日 suffixes. A string shorter than eight characters would throw here.
	    	String date_ = input_date.substring(0, 4) + "年" + input_date.substring(4, 6) +  "月"+ input_date.substring(6, 8) + "日 ";
	    	item.setTextView02(date_ );
	    	arrayAdapter.add(item);
	    }
	 }
}
