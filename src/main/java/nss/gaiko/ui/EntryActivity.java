/*
 * Shows one customer at a time on a visit screen and steps through customers in one of two ways:
 * in the order of a saved route, or, when routes are off, in client-id order across the whole
 * client table. onCreate reads the settings through KankyoDao, restores the saved position
 * route_jun through RoutemeiDao, loads the client and calls updateView. The prev and next buttons
 * and the results from selection screens change route_jun, save it with PutRouteNow, reload client
 * and redraw. The fields client, dengon, route_jun and route_max are shared by every click
 * handler, and client is assigned in onCreate before updateView first reads it.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.Dengon;
import nss.gaiko.db.DengonDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.RouteDao;
import nss.gaiko.db.RoutemeiDao;

/**
 * Keeps the position as a 1-based route_jun running up to route_max. Every handler reads the
 * loaded client and its message record, so a handler that changes position must reassign client
 * before calling updateView.
 */
public class EntryActivity extends Activity {

	/**
	 * Customer on screen; replaced on every move and read by every listener and by AddressSpan.
	 */
	private Client client = null;
	/**
	 * Message record for client. updateView reloads it on each redraw, and its client id is set
	 * before it is handed to DengonRegistActivity.
	 */
	private Dengon dengon = null;
	/**
	 * Row loaded under the key "route_id"; in route mode its start number becomes route_id.
	 */
	private Nokanri nokanri = null;
	/**
	 * Only the value 1 selects route mode; any other value switches to the client-id list.
	 */
	private  int route_use = 1;    	   			// ルート使用フラグ

	/**
	 * In list mode this is fixed to 16 and serves only as the key under which the current position
	 * is saved.
	 */
	private  Long route_id = 0L;			// ルートＩＤ	
	/**
	 * 1-based index into the route or list; it can be 0 only when list mode has no clients.
	 */
	private  Long route_jun = null;			// 現在順番
	/**
	 * Number of stops, or the list size in list mode; prev and next wrap around at this value.
	 */
	private  Long route_max = null;			// 最大順番

	/**
	 * Filled only in list mode; position n maps to index n-1, so position 3 reads get(2).
	 */
	private List<Long> Client_idList = null;   // 顧客ＩＤリスト
	
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonChange = null;
	private TextView client_idLabel = null;
	private TextView simeiLabel = null;
	private TextView kanaLabel = null;
	private TextView addrLabel = null;
	private TextView telLabel = null;
	private TextView emailLabel = null;
	private TextView s_zenkaiLabel = null;
	private TextView s_uriageLabel = null;
	private TextView s_nyukinLabel = null;
	private TextView update_dateLabel = null;
	private TextView dengonLabel = null;
	private Button Button01 = null;
	private Button Button02 = null;
	private Button Button03 = null;
	private Button Button04 = null;
	private Button ButtonPrev = null;
	private Button ButtonNext = null;
	private Button ButtonSearch = null;
	
	/**
	 * Each row holds a key, a code and a label. The label at index 2 fills the dialog, and the
	 * code at index 1 picks the action: code 1 sends a message, anything else opens the dialer.
	 */
	private String[][] renraku_houhou_datas   = {{"renraku_houhou","0","電話をする"},
    										   {"renraku_houhou","1","メッセージを送る"}};

	
	/**
	 * Builds the screen, restores the saved position for the active mode, loads the client and
	 * wires every handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientshow);
		titleView = (TextView) findViewById(R.id.title);

		KankyoDao kankyodao = new KankyoDao(this);

		route_use = kankyodao.getRoue_use();     
		int input_date_fg = kankyodao.getInput_date_fg();
		String input_date = kankyodao.getInput_date();
		// With the flag set, a stored yyyyMMdd string is shown by cutting it at offsets 4 and 6;
		// when the string is empty, or the flag is off, today's date is used.
		if (input_date_fg == 1){
			if (input_date == null || input_date.equals("")) {
				titleView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
			} else {
				titleView.setText(input_date.substring(0,4) + "年" + input_date.substring(4,6) + "月" + input_date.substring(6,8) + "日");
			}
		} else {
			titleView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
		}
		client_idLabel = (TextView) findViewById(R.id.client_idLabel);
		simeiLabel = (TextView) findViewById(R.id.simeiLabel);
		kanaLabel = (TextView) findViewById(R.id.kanaLabel);
		addrLabel = (TextView) findViewById(R.id.addrLabel);
		telLabel = (TextView) findViewById(R.id.telLabel);
	    // The phone label opens a chooser only when the client has a non-empty number; item 0 is
	    // preselected.
	    telLabel.setOnClickListener(new View.OnClickListener() {
			ArrayAdapter<String> arrayAdapterKankyo = null;
		    AlertDialog.Builder builder = null;
		    AlertDialog alert = null;
			long kubun = 0;
			@Override
			public void onClick(View v) {
            	if (!client.getTel().equals("")) {
				    arrayAdapterKankyo = new ArrayAdapter<String>(EntryActivity.this,android.R.layout.simple_list_item_single_choice);
				    arrayAdapterKankyo.clear();
				    for(String[] data : renraku_houhou_datas){
			       		   arrayAdapterKankyo.add(data[2]);
				    }
					builder = new AlertDialog.Builder(EntryActivity.this);
					builder.setTitle("連絡方法");
					kubun = 0L;
					builder.setSingleChoiceItems(arrayAdapterKankyo,(int)kubun,new DialogInterface.OnClickListener(){ 
						@Override 
					    public void onClick(DialogInterface dialog, int item) {
							Long renraku_houhou_kbn = null;
					        // The range check keeps an out-of-range item from indexing past the
					        // two rows before the code is parsed.
					        if( (item>=0) && (item<renraku_houhou_datas.length) ) {
					        	renraku_houhou_kbn = Long.parseLong(renraku_houhou_datas[item][1]);
								if (renraku_houhou_kbn == 1L){
									sendSms(client.getTel(),"");
								}else{
									sendTel(client.getTel());
								}
							}
					        // The dialog closes as soon as a choice is made, so one tap triggers
					        // one action.
					        dialog.cancel();						        
						} 
					});
					builder.setPositiveButton("閉じる",new DialogInterface.OnClickListener(){ 
						@Override 
						public void onClick(DialogInterface dialog, int id) { 
						dialog.cancel(); 
						} 
					}); 
					alert = builder.create();
					alert.show();
            	}
			}
		});
		s_zenkaiLabel = (TextView) findViewById(R.id.s_zenkaiLabel);
		s_uriageLabel = (TextView) findViewById(R.id.s_uriageLabel);
		s_nyukinLabel = (TextView) findViewById(R.id.s_nyukinLabel);
		update_dateLabel = (TextView) findViewById(R.id.update_dateLabel);
	    // The underline marks the label as tappable; its handler below opens the visit history.
	    update_dateLabel.setPaintFlags(update_dateLabel.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
	    update_dateLabel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // The history screen opens only when a last-visit date exists, with search_no 1;
	            // the view id doubles as the request code.
	            if (client.getUpdate_date() != null && !client.getUpdate_date().equals("")) {
		            Intent intent = new Intent(EntryActivity.this, InquiryActivity.class);
		            intent.putExtra("tb_client", client);
		            intent.putExtra("search_no",1);
		            startActivityForResult(intent, R.id.update_dateLabel);
	            }
	        }
	    });
	    dengonLabel = (TextView) findViewById(R.id.dengon_nameText);
	    dengonLabel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // Setting the client id on the record first ties a newly entered message to this
	            // customer.
	            if (client.getClient_id() != null) {
	        		dengon.setClient_id(client.getClient_id());
		            Intent intent = new Intent(EntryActivity.this, DengonRegistActivity.class);
		            intent.putExtra("tb_dengon", dengon);
		            startActivityForResult(intent, R.id.dengon_nameText);
	            }
	        }
	    });
		Button01 = (Button) findViewById(R.id.Button01);
		Button02 = (Button) findViewById(R.id.Button02);
		Button03 = (Button) findViewById(R.id.Button03);
		Button04 = (Button) findViewById(R.id.Button04);
		ButtonPrev = (Button) findViewById(R.id.ButtonPrev);
		ButtonNext = (Button) findViewById(R.id.ButtonNext);
		ButtonSearch = (Button) findViewById(R.id.ButtonSearch);
		
		
		// With true the row count is skipped and stays 0, so every row of tb_azutemp is deleted at
		// start.
		AzuTempDel(true);
		
	    // Route mode: the route comes from the number table and the position from RoutemeiDao. The
	    // position is capped at the stop count, so a saved 7 on a 5-stop route becomes 5.
	    if (route_use == 1){
			nokanri = new NokanriDao(this).load("route_id");
			route_id = nokanri.getStart_no();
			RoutemeiDao routemeidao = new RoutemeiDao(this);
	        route_jun = routemeidao.GetRouteNow(route_id);
			RouteDao  routedao = new RouteDao(this);
			route_max = routedao.GetRouteCnt(route_id);
			if ( route_max < route_jun) {
				route_jun = route_max;
			}
			client = routedao.GetClientNow(route_id,route_jun);
	    } else {
			// List mode: a saved position of 0 is treated as 1. With no clients, route_max and
			// route_jun both become 0 and clearClient supplies an empty client, so updateView
			// never indexes an empty list.
			ClientDao clientdao = new ClientDao(this);
			Client_idList = clientdao.id_list();
			route_id = 16L;			// ルートＩＤ
			RoutemeiDao routemeidao = new RoutemeiDao(this);
	        route_jun = routemeidao.GetRouteNow(route_id);
	        if (route_jun == 0) {
	        	route_jun = 1L;
	        }
			route_max = (long)Client_idList.size();

			if ( route_max < route_jun) {
				route_jun = route_max;
			}
			if ( route_max > 0 ) {
				client = clientdao.load(Client_idList.get((int)(route_jun - 1)));
			} else {
				client = clientdao.clearClient();
			}
	    }
		
		updateView();		
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// This button's request code is menu_keyword_search, so its result goes through the branch
		// that can insert the client into the route.
		ButtonChange = (Button) findViewById(R.id.add);
		ButtonChange.setText("顧客");
		ButtonChange.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
		            Intent intent = new Intent(EntryActivity.this, ClientSelectActivity.class);
		            intent.putExtra("mode",1);
		            startActivityForResult(intent, R.id.menu_keyword_search);
			}
		});
		Button01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
	            // AzuTempDel(false) keeps tb_azutemp only when it already has rows for this
	            // client, otherwise it empties the table. A negative request code means no result
	            // comes back.
	            if (client.getClient_id() != null) {
	    			AzuTempDel(false);
		            Intent intent = new Intent(EntryActivity.this, TempListActivity.class);
		            intent.putExtra("tb_client", client	);
		            startActivityForResult(intent, -1);
	            }
			}
		});
		Button02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
	            // Like the other action buttons, this does nothing when the client is empty, that
	            // is, when it has no id.
	            if (client.getClient_id() != null) {
		            Intent registIntent = new Intent(EntryActivity.this, NyukinActivity.class);
		            registIntent.putExtra("tb_client", client);
		            startActivityForResult(registIntent, -1);
	            }
			}
		});
		Button03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
	            if (client.getClient_id() != null) {
		            Intent registIntent = new Intent(EntryActivity.this, HenTabHostActivity.class);
		            registIntent.putExtra("tb_client", client);
		            startActivityForResult(registIntent, -1);
	            }
			}
		});
		Button04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
	            if (client.getClient_id() != null) {
		            Intent registIntent = new Intent(EntryActivity.this, FuzaiActivity.class);
		            registIntent.putExtra("tb_client", client);
		            startActivityForResult(registIntent, -1);
	            }
			}
		});
		ButtonPrev.setOnClickListener(new Button.OnClickListener() {
		    @Override
		    public void onClick(View view) {
				// Wraps backward: from 1 on a 5-stop route it goes to 5.
				if (route_jun > 1) {
					route_jun -= 1;
				} else {
					route_jun = route_max;
				}
			    // The position is saved before the client loads, so reopening the screen resumes
			    // here.
			    if (route_use == 1){
			    	RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
			    	routemeidao.PutRouteNow(route_id,route_jun);
			    	RouteDao  routedao = new RouteDao(EntryActivity.this);
			    	client = routedao.GetClientNow(route_id,route_jun);
			    } else {
			    	RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
			    	routemeidao.PutRouteNow(route_id,route_jun);
			    	ClientDao clientdao = new ClientDao(EntryActivity.this);
					// The guard stops get(-1) when the list is empty and route_jun is 0.
					if ( route_max > 0 ) {
						client = clientdao.load(Client_idList.get((int)(route_jun - 1)));
					} else {
						client = clientdao.clearClient();
					}
			    	
			    }
			    updateView();
		    }
		});
		ButtonNext.setOnClickListener(new Button.OnClickListener() {
		    @Override
		    public void onClick(View view) {
				// Wraps forward: from 5 on a 5-stop route it returns to 1.
				if (route_jun < route_max) {
					route_jun += 1;
				} else {
					route_jun = 1L;
				}
				if (route_use == 1) {
					RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
			    	routemeidao.PutRouteNow(route_id,route_jun);
			    	RouteDao  routedao = new RouteDao(EntryActivity.this);
			    	client = routedao.GetClientNow(route_id,route_jun);
				} else {
			    	RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
			    	routemeidao.PutRouteNow(route_id,route_jun);
			    	ClientDao clientdao = new ClientDao(EntryActivity.this);
					if ( route_max > 0 ) {
						client = clientdao.load(Client_idList.get((int)(route_jun - 1)));
					} else {
						client = clientdao.clearClient();
					}
				}
				updateView();
		    }
		});
		
		ButtonSearch.setOnClickListener(new Button.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// Both modes use the ButtonSearch request code, whose result only jumps to a
		    	// client and never offers insertion.
		    	if (route_use == 1){
		            Intent intent = new Intent(EntryActivity.this, RouteSelectActivity.class);
		            startActivityForResult(intent, R.id.ButtonSearch);
		    	} else {
		            Intent intent = new Intent(EntryActivity.this, ClientSelectActivity.class);
		            intent.putExtra("mode",1);
		            startActivityForResult(intent, R.id.ButtonSearch);
		    	}
		    }
		});
	}

	/**
	 * Redraws every label from client and reloads its message record; it is called after each
	 * change of client and on return from message entry.
	 */
	private void updateView() {
		// Groups thousands: 1234567 prints as 1,234,567.
		DecimalFormat formatter = new DecimalFormat("#,##0");
		String str = "";
		// A null id marks the empty client from clearClient, so the id, balance and date labels
		// are blanked.
		if (client.getClient_id() == null) {
			client_idLabel.setText("");
		} else {
			client_idLabel.setText(client.getClient_id().toString());
		}
		simeiLabel.setText(client.getSimei());
		kanaLabel.setText(client.getKana());
		addrLabel.setText(client.getAddr1().trim() + client.getAddr2().trim());
		telLabel.setText(client.getTel());
	    telLabel.setPaintFlags(telLabel.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		if (client.getClient_id() == null) {
			s_zenkaiLabel.setText("");
			update_dateLabel.setText("");
		} else {

			// A closing day of 0 or 99 takes the cash layout, which shows previous balance, sales
			// and payment. Any other closing day shows a carry-over of s_zenkai minus s_nyukin, so
			// 10000 and 3000 give 7,000円, and the payment label is left blank.
			if ( client.getSimebi() == 0L || client.getSimebi() == 99L ) {
				str = "現金客　";
				str = str + "前日残    " + formatter.format(client.getS_zenkai()) + "円";
				s_zenkaiLabel.setText(str);
				str = "  売上    " + formatter.format(client.getS_uriage()) + "円";
				s_uriageLabel.setText(str);
				str = "  入金    " + formatter.format(client.getS_nyukin()) + "円";
				s_nyukinLabel.setText(str);
			} else {
				str = client.getSimebi().toString() + "締　";
				str = str + "  繰越    " + formatter.format(client.getS_zenkai() - client.getS_nyukin()) + "円";
				s_zenkaiLabel.setText(str);
				str = "  売上    " + formatter.format(client.getS_uriage()) + "円";
				s_uriageLabel.setText(str);
				s_nyukinLabel.setText("");
			}
			
			// Expects an update date of at least eight characters in yyyyMMdd form, shown as
			// yyyy/MM/dd.
			if (client.getUpdate_date() != null && !client.getUpdate_date().equals("")) {
				update_dateLabel.setText("最終訪問日  " + client.getUpdate_date().substring(0,4) + "/" + client.getUpdate_date().substring(4,6) + "/" + client.getUpdate_date().substring(6,8));
			} else {
				update_dateLabel.setText("最終訪問日  ");
			}
		}
		// Reloaded on each redraw, so text just saved in DengonRegistActivity appears on return.
		DengonDao dengondao = new DengonDao(this);
		dengon = dengondao.load(client.getClient_id());
		dengonLabel.setText(dengon.getDengon_name());
        String address = client.getAddr1().trim() + client.getAddr2().trim();  // 住所（タップで地図表示）
        // The span covers the whole address and replaces the plain text set above; without
        // LinkMovementMethod the span's onClick would never fire.
        SpannableString addressSpan = new SpannableString(address);
        addressSpan.setSpan(new AddressSpan(), 0, address.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addrLabel.setText(addressSpan);
        addrLabel.setMovementMethod(LinkMovementMethod.getInstance());	
	}
	
	/**
	 * Request codes are view and menu ids, which tells the selection-screen results apart; cases
	 * not listed are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// 0 means the chosen client was not found in the route or the list.
		Long wk_route_jun = 0L;
		switch (requestCode) {
		case R.id.dengon_nameText:
			//伝言登録から戻ってきた場合
			updateView();
			break;
		case R.id.menu_keyword_search:
		case R.id.menu_new:
			// In route mode ChkRouteClient returns the client's stop number, or 0 when it is
			// absent. If found the screen jumps there; if not, the user chooses to insert it
			// before or after the current stop, or to show it as a one-off spot.
			if (resultCode == RESULT_OK) {
				client = (Client)data.getSerializableExtra("tb_client");
			    if (route_use == 1){
			    	//ルート使用の場合
			    	RouteDao  routedao = new RouteDao(this);
			    	wk_route_jun = routedao.ChkRouteClient(route_id,client.getClient_id());
			    	if (wk_route_jun != 0) {
			    		//一致する場合
			    		route_jun = wk_route_jun;
				    	RoutemeiDao routemeidao = new RoutemeiDao(this);
				    	routemeidao.PutRouteNow(route_id,route_jun);
				    	updateView();
			    	} else {
				        AlertDialog.Builder builder = new AlertDialog.Builder(EntryActivity.this);
				        builder.setIcon(android.R.drawable.ic_dialog_alert);
				        builder.setTitle("どこに挿入しますか？");
				        builder.setPositiveButton("前に挿入",new DialogInterface.OnClickListener(){ 
							@Override 
							public void onClick(DialogInterface dialog, int whichButton) {
								// Insert before places the client at the current stop, using 1
								// when the route was empty; at stop 3 it goes in at 3 and the
								// screen stays on 3.
								if (route_jun == 0 ) {
									route_jun = 1L;
								}
								route_max = route_max + 1;
								RouteDao  routedao = new RouteDao(EntryActivity.this);
								routedao.RouteInsert(route_id, route_jun, client.getClient_id());
								RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
						    	routemeidao.PutRouteNow(route_id,route_jun);
								updateView();
							}
						});
				        // Spot shows the chosen client without touching the route or the saved
				        // position.
				        builder.setNeutralButton("スポット",new DialogInterface.OnClickListener(){ 
							@Override 
							public void onClick(DialogInterface dialog, int whichButton) {
								updateView();
							}
						});
				        builder.setNegativeButton("後に挿入",new DialogInterface.OnClickListener(){ 
							@Override 
							public void onClick(DialogInterface dialog, int whichButton) {
								// Insert after places the client one past the current stop and
								// moves there, so from 3 it goes in at 4.
								route_jun = route_jun + 1;
								route_max = route_max + 1;
								RouteDao  routedao = new RouteDao(EntryActivity.this);
								routedao.RouteInsert(route_id, route_jun, client.getClient_id());
								RoutemeiDao routemeidao = new RoutemeiDao(EntryActivity.this);
						    	routemeidao.PutRouteNow(route_id,route_jun);
								updateView();
							}
						});
				        builder.show();
			    	}
			    } else {
			    	// Linear search that compares int values. A client not in the list is appended
			    	// in memory and becomes the last position, so a 10-id list gives route_max and
			    	// route_jun of 11.
			    	wk_route_jun = 0L;
			    	for ( int i=0;i<Client_idList.size();i++) {
			    		if(Client_idList.get(i).intValue() == client.getClient_id().intValue()) {
			    			wk_route_jun = (long) (i+1);
							break;
			    		}
			    	}
			    	if (wk_route_jun != 0L){
			    		route_jun = wk_route_jun;
			    	} else {
			    		Client_idList.add(client.getClient_id());
				    	route_max = (long)Client_idList.size();
				    	route_jun = route_max;
			    	}
			    	RoutemeiDao routemeidao = new RoutemeiDao(this);
			    	routemeidao.PutRouteNow(route_id,route_jun);
			    	updateView();
			    }
			}
			break;
		case R.id.ButtonSearch:
			if (resultCode == RESULT_OK) {
				client = (Client)data.getSerializableExtra("tb_client");			
				
			    // Unlike the customer button, a route client not on the route leaves the position
			    // unchanged, and no dialog is shown.
			    if (route_use == 1){
			    	RouteDao  routedao = new RouteDao(this);
			    	wk_route_jun = routedao.ChkRouteClient(route_id,client.getClient_id());
			    	if (wk_route_jun != 0) {
			    		//一致する場合
			    		route_jun = wk_route_jun;
				    	RoutemeiDao routemeidao = new RoutemeiDao(this);
				    	routemeidao.PutRouteNow(route_id,route_jun);
				    	updateView();
			    	}
			    	
			    } else {
			    	// Same lookup and append as the customer-button path, followed by saving the
			    	// position and redrawing.
			    	wk_route_jun = 0L ;
			    	for ( int i =0; i< Client_idList.size();i++) {
			    		if(Client_idList.get(i).intValue() == client.getClient_id().intValue()) {
			    			wk_route_jun = (long) (i+1);
							break;
			    		}
			    	}
			    	if (wk_route_jun != 0){
			    		route_jun = wk_route_jun;
			    	} else {
			    		Client_idList.add(client.getClient_id());
				    	route_max = (long)Client_idList.size();
				    	route_jun = route_max;
			    	}
			    	RoutemeiDao routemeidao = new RoutemeiDao(this);
			    	routemeidao.PutRouteNow(route_id,route_jun);
			    	updateView();
			    }
			}
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.clientshow, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Asks for confirmation. On OK it passes the CleanData folder under external storage to
		// PrintLib.BlueToothOut, shows a toast and marks the result as OK.
		case R.id.menu_print:
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setIcon(android.R.drawable.ic_dialog_alert);
	        builder.setTitle(R.string.confirm_print);
	        builder.setPositiveButton(android.R.string.ok,
	                new DialogInterface.OnClickListener() {
	        	    @Override
	                public void onClick(DialogInterface dialog, int whichButton) {
	        			String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
	        			PrintLib PrintLib = new PrintLib();
	        			PrintLib.BlueToothOut(EntryActivity.this, Path);
	        			Toast toast = Toast.makeText(EntryActivity.this,
	         					 R.string.printed, Toast.LENGTH_SHORT);
	        			toast.show();
	        			setResult(RESULT_OK);
	                }
	            });
	        builder.setNegativeButton(android.R.string.cancel, null);
	        builder.show();			
		    break;
		}
		 // Reports every item as handled, including ids without a case.
		 return true;
	}

	/**
	 * With init_fg true it always empties tb_azutemp. With false it counts this client's rows and
	 * empties the whole table only when the count is 0, so 2 rows keep everything and 0 rows clear
	 * all. The transaction applies the delete only when setTransactionSuccessful is reached.
	 */
	private void AzuTempDel(boolean init_fg) {

		Long count = 0L;
	    String sql;

	    DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        db.beginTransaction();
        try {
        	if (init_fg == false) {
	    	    sql = "select count(*) from tb_azutemp";
	    	    sql = sql + " where client_id = " + client.getClient_id();
    	        Cursor cursor = db.rawQuery(sql, null);
    	        // Loops over the single count row; count stays 0 if no row comes back.
    	        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
    	        	count = cursor.getLong(0);
    	        }
        	}
	        if (count == 0L) {
	        	SQLiteStatement stmt = db.compileStatement("delete from tb_azutemp;");
	            stmt.execute();
	        }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


	/**
	 * Returns every client id in ascending order; the finally block closes the database once the
	 * list is built.
	 */
	public List<Long> list() {
		Cursor cursor;
	    String sql;
        DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        sql = "select client_id from tb_client";
        sql = sql + " order by client_id";

        try {
        	cursor = db.rawQuery(sql, null);
            List<Long> Client_idList = new ArrayList<Long>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Client_idList.add(cursor.getLong(0));
            }
            return Client_idList;
        } finally {
            db.close();
        }
    }

	/**
	 * Opens SmsActivity and passes the whole current client to it.
	 */
	public void sendSms(String number,String msgtext) {
        Intent intent = new Intent(this, SmsActivity.class); 
        intent.putExtra("tb_client", client);
        startActivity(intent); 
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	public void sendTel(String number) {
		Uri telNumber = Uri.parse("tel:" + number);
		Intent intent = new Intent(Intent.ACTION_DIAL, telNumber);
		startActivity(intent); 
	}

	/**
	 * Tapping the address opens ClientMapActivity, but only when the client has an id and the
	 * trimmed address is not empty.
	 */
	class AddressSpan extends ClickableSpan {
	    @Override
	    public void onClick(View widget) {
            if (client.getClient_id() != null && !(client.getAddr1().trim() + client.getAddr2().trim()).equals("")) {
				Intent mapIntent = new Intent(EntryActivity.this, ClientMapActivity.class);
				mapIntent.putExtra("address", client.getAddr1().trim() + client.getAddr2().trim());
				startActivity(mapIntent);
            }
	    }
	}
}
