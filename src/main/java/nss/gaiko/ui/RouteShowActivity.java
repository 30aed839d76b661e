package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.db.Client;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.RouteDao;
import nss.gaiko.db.Routemei;
import nss.gaiko.db.RoutemeiDao;
import nss.gaiko.ui.dialog.AlertDialogClient;

/**
 * ルート登録（ルート順の参照・挿入・削除）
 *
 */
public class RouteShowActivity extends Activity {
	private Long route_id = 0L;			// ルートＩＤ
	private Long route_jun = 0L;		// 表示中の順番
	private Long route_max = 0L;		// 最大順番
	private Client client = null;
	private TextView titleView = null;
	private TextView client_idLabel = null;
	private TextView simeiLabel = null;
	private TextView kanaLabel = null;
	private TextView addrLabel = null;
	private TextView telLabel = null;
	private TextView emailLabel = null;
	private Button ButtonRevert = null;
	private Button ButtonSearch = null;
	private Button ButtonPrev = null;
	private Button ButtonNext = null;
	private Button ButtonIns = null;
	private Button ButtonDel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeshow);

		titleView = (TextView) findViewById(R.id.title);
		client_idLabel = (TextView) findViewById(R.id.client_idLabel);
		simeiLabel = (TextView) findViewById(R.id.simeiLabel);
		kanaLabel = (TextView) findViewById(R.id.kanaLabel);
		addrLabel = (TextView) findViewById(R.id.addrLabel);
		telLabel = (TextView) findViewById(R.id.telLabel);
		emailLabel = (TextView) findViewById(R.id.emailLabel);

		// 準備で選んだルートの現在位置から
		route_id = new NokanriDao(this).load("route_id").getStart_no();
		route_jun = new RoutemeiDao(this).GetRouteNow(route_id);
		RouteLoad();

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// ルート選択
		ButtonSearch = (Button) findViewById(R.id.ButtonSearch);
		ButtonSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final ArrayAdapter<Routemei> arrayAdapterRoutemei = new ArrayAdapter<Routemei>(RouteShowActivity.this, android.R.layout.simple_list_item_single_choice);
				for (Routemei routemei : new RoutemeiDao(RouteShowActivity.this).list()) {
					arrayAdapterRoutemei.add(routemei);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(RouteShowActivity.this);
				builder.setTitle("ルート");
				builder.setSingleChoiceItems(arrayAdapterRoutemei, (int)(route_id - 1), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						route_id = arrayAdapterRoutemei.getItem(item).getRoute_id();
						route_jun = 1L;
						RouteLoad();
						dialog.cancel();
					}
				});
				builder.setPositiveButton("閉じる", null);
				builder.show();
			}
		});

		ButtonPrev = (Button) findViewById(R.id.ButtonPrev);
		ButtonPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (route_jun > 1) {
					route_jun -= 1;
				} else {
					route_jun = route_max;
				}
				RouteLoad();
			}
		});

		ButtonNext = (Button) findViewById(R.id.ButtonNext);
		ButtonNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (route_jun < route_max) {
					route_jun += 1;
				} else {
					route_jun = 1L;
				}
				RouteLoad();
			}
		});

		// 挿入（顧客を選択）
		ButtonIns = (Button) findViewById(R.id.ButtonIns);
		ButtonIns.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RouteShowActivity.this, AlertDialogClient.class);
				startActivityForResult(intent, R.id.ButtonIns);
			}
		});

		// 削除（表示中の顧客をルートから外す）
		ButtonDel = (Button) findViewById(R.id.ButtonDel);
		ButtonDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (client.getClient_id() == null) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(RouteShowActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_delete);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new RouteDao(RouteShowActivity.this).RouteDelete(route_id, route_jun);
						RouteLoad();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != R.id.ButtonIns || resultCode != RESULT_OK) {
			return;
		}
		final Client selclient = (Client) data.getSerializableExtra("tb_client");
		Long wk_route_jun = new RouteDao(this).ChkRouteClient(route_id, selclient.getClient_id());
		if (wk_route_jun != 0) {
			// ルートにある顧客はその位置へ
			route_jun = wk_route_jun;
			RouteLoad();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("どこに挿入しますか？");
		builder.setPositiveButton("前に挿入", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (route_jun == 0) {
					route_jun = 1L;
				}
				new RouteDao(RouteShowActivity.this).RouteInsert(route_id, route_jun, selclient.getClient_id());
				RouteLoad();
			}
		});
		builder.setNegativeButton("後に挿入", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				route_jun = route_jun + 1;
				new RouteDao(RouteShowActivity.this).RouteInsert(route_id, route_jun, selclient.getClient_id());
				RouteLoad();
			}
		});
		builder.show();
	}

	// 表示中の順番の顧客を読込
	private void RouteLoad() {
		RouteDao routedao = new RouteDao(this);
		route_max = routedao.GetRouteCnt(route_id);
		if (route_jun > route_max) {
			route_jun = route_max;
		}
		if (route_jun == 0 && route_max > 0) {
			route_jun = 1L;
		}
		client = routedao.GetClientNow(route_id, route_jun);
		updateView();
	}

	private void updateView() {
		Routemei routemei = new RoutemeiDao(this).load(route_id);
		titleView.setText(routemei.getRoute_name() + "  " + route_jun + "／" + route_max);
		if (client.getClient_id() == null) {
			client_idLabel.setText("");
		} else {
			client_idLabel.setText(client.getClient_id().toString());
		}
		simeiLabel.setText(client.getSimei());
		kanaLabel.setText(client.getKana());
		addrLabel.setText(client.getAddr1().trim() + client.getAddr2().trim());
		telLabel.setText(client.getTel());
		emailLabel.setText(client.getEmail());
	}
}
