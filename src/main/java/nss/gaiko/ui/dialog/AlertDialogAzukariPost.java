/*
 * Uploads one slip to the server over HTTP. onCreate reads the header object and slip number from
 * the launching Intent, reads the server domain and shop id from the settings table, shows a
 * spinner, and starts run on a worker thread. run posts each detail row for the slip as its own
 * request, then posts the header. Along the way it records in the shared status and retmsg fields
 * whether anything failed and what to show. At the end it messages the handler, which on the UI
 * thread shows an alert titled with retmsg and dismisses the spinner.
 */
package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.KankyoDao;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AlertDialogAzukariPost extends Activity implements Runnable {

	private ProgressDialog progressDialog;
	/**
	 * 0 while every request so far has succeeded. A non-200 reply or an exception sets it to 1,
	 * and nothing resets it, so a later success cannot hide an earlier failure.
	 */
	private int status = 0;
	/**
	 * Title text for the result dialog. While status is 0 it holds the body of the latest
	 * successful reply; after that it holds the most recent failure. For example, if every detail
	 * row succeeds and the header returns 500, retmsg ends as "[error]: " plus that status line.
	 */
	private String retmsg = null;
	private AzuHead azuhead = null;
	private String domain = null;
	private Long Shop_id = (long) 0;
	/**
	 * Slip number whose detail rows are sent; 0 when the Intent carries no den_no extra.
	 */
	private Long den_no = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		// Header that run sends after the detail rows; it is read here on the UI thread before the
		// worker starts.
		this.azuhead = (AzuHead) intent.getSerializableExtra("tb_azuhead");
		this.den_no = intent.getLongExtra("den_no", 0);

		// 環境設定テーブルからデータを取得
		final KankyoDao kankyodao = new KankyoDao(this);
		this.domain = kankyodao.load("domain").getNaiyo1();
		// Sent as shop_id with every request, detail and header alike.
		this.Shop_id = kankyodao.load("shop_id").getItem_val();

		// ////////////////////////////////////////////////////////////////////////////////
		// プログレスダイアログ表示
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("サーバー送信中");
		progressDialog.setMessage("サーバー送信中・・・");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		// Cancelable, so the user can dismiss the spinner while the upload thread keeps running;
		// the result alert still appears when run finishes.
		progressDialog.setCancelable(true);
		progressDialog.show();

		// ////////////////////////////////////////////////////////////////////////////////
		// サブスレッド実行
		// ////////////////////////////////////////////////////////////////////////////////
		Thread thread = new Thread(this);
		// Network I/O must stay off the UI thread; run does all the posting and reports back only
		// through handler.
		thread.start();
	}

	@Override
	public void run() {

		// /////////////////////////////////////////////////////////////
		// 伝票明細
		// /////////////////////////////////////////////////////////////
		AzuDtalDao azudtaldao = new AzuDtalDao(this);
		// One POST per row returned by list3; with no rows the loop is skipped and only the header
		// is sent.
		List<AzuDtal> list3 = azudtaldao.list3(den_no);
		for (AzuDtal azudtal : list3) {
			// URL生成
			String url = "http://" + domain + "/nss_gaiko/http/azutemp_post.php";
			// A new client is built for each row, so each detail post has its own client.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			// Capacity 1 is only the starting size; the list grows to hold every field.
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
			nameValuePair.add(new BasicNameValuePair("shop_id", Shop_id
					.toString())); //端末用コード
			nameValuePair.add(new BasicNameValuePair("den_no", azudtal.getDen_no().toString())); //伝票No
			nameValuePair.add(new BasicNameValuePair("den_gyo", azudtal.getDen_gyo().toString())); //伝票行数
			nameValuePair.add(new BasicNameValuePair("den_date", azudtal.getDen_date().toString())); //日付
			nameValuePair.add(new BasicNameValuePair("den_time", azudtal.getDen_time().toString())); //時間
			nameValuePair.add(new BasicNameValuePair("denpyo_kbn", azudtal.getDenpyo_kbn().toString())); //伝票区分
			nameValuePair.add(new BasicNameValuePair("client_id", azudtal.getClient_id().toString())); //顧客マスタID
			nameValuePair.add(new BasicNameValuePair("product_id", azudtal.getProduct_id().toString())); //品番ID
			nameValuePair.add(new BasicNameValuePair("cate_id", azudtal.getCate_id().toString())); //カテゴリーマスタID
			nameValuePair.add(new BasicNameValuePair("iro_id", azudtal.getIro_id().toString())); //色マスタID
			nameValuePair.add(new BasicNameValuePair("gara_id", azudtal.getGara_id().toString())); //柄マスタID
			nameValuePair.add(new BasicNameValuePair("tag_no", azudtal.getTag_no().toString())); //タグNO
			nameValuePair.add(new BasicNameValuePair("bunrui_id", azudtal.getBunrui_id().toString())); //品種マスタID
			nameValuePair.add(new BasicNameValuePair("hokan_id", azudtal.getHokan_id().toString())); // 保管場所マスタID
			nameValuePair.add(new BasicNameValuePair("arai_id", azudtal.getArai_id().toString())); // 洗いマスタID
			nameValuePair.add(new BasicNameValuePair("tanka_kbn", azudtal.getTanka_kbn().toString())); //単価区分
			nameValuePair.add(new BasicNameValuePair("tanka", azudtal.getTanka().toString())); // 単価
			nameValuePair.add(new BasicNameValuePair("tag_siyo", azudtal.getTag_siyo().toString())); //タグ使用数
			nameValuePair.add(new BasicNameValuePair("suryo", azudtal.getSuryo().toString())); // 数量
			nameValuePair.add(new BasicNameValuePair("tensu", azudtal.getTensu().toString())); // 点数
			nameValuePair.add(new BasicNameValuePair("kingaku", azudtal.getKingaku().toString())); //金額
			nameValuePair.add(new BasicNameValuePair("zei_kbn", azudtal.getZei_kbn().toString())); // 税区分
			nameValuePair.add(new BasicNameValuePair("utizei", azudtal.getUtizei().toString())); //内税
			nameValuePair.add(new BasicNameValuePair("sotozei", azudtal.getSotozei().toString())); //外税
			nameValuePair.add(new BasicNameValuePair("sikyu", azudtal.getSikyu().toString())); //至急
			nameValuePair.add(new BasicNameValuePair("kizu", azudtal.getKizu().toString())); // 傷
			nameValuePair.add(new BasicNameValuePair("simi", azudtal.getSimi().toString())); //汚れ
			nameValuePair.add(new BasicNameValuePair("botan", azudtal.getBotan().toString())); //ボタン折れ
			nameValuePair.add(new BasicNameValuePair("yotei_date", azudtal.getYotei_date().toString())); //出荷予定日
			nameValuePair.add(new BasicNameValuePair("yotei_time", azudtal.getYotei_time().toString())); //出荷予定時間
			nameValuePair.add(new BasicNameValuePair("del_flg", azudtal.getDel_flg().toString()));
			// product_name is the only field checked for null; a missing name is sent as an empty
			// string, while every other getter result goes through toString.
			if (azudtal.getProduct_name() == null) {
				nameValuePair.add(new BasicNameValuePair("product_name", ""));
			} else {
				nameValuePair.add(new BasicNameValuePair("product_name", azudtal.getProduct_name().toString()));
			}

			try {
				// Form-encodes the fields as UTF-8, so Japanese text such as product names is sent
				// intact.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));
				HttpResponse ret_response = httpclient.execute(httppost);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The body is buffered before the status is checked so that it can become the
				// success message.
				ret_response.getEntity().writeTo(baos);
				final int status_code = ret_response.getStatusLine().getStatusCode();
				if (status_code == 200) {
					// Once status is 1, successful replies no longer replace retmsg, so the
					// failure text stays visible.
					if (this.status == 0) {
						this.retmsg = baos.toString();
					}
				} else {
					// A non-200 reply does not stop the loop; the remaining rows and the header
					// are still posted.
					this.retmsg = "[error]: " + ret_response.getStatusLine();
					this.status = 1;
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				this.retmsg = e.getMessage().toString();
				this.status = 1;
			} catch (IOException e) {
				e.printStackTrace();
				// String.valueOf turns a null exception message into the text "null" instead of
				// throwing.
				this.retmsg = String.valueOf(e.getMessage());
				this.status = 1;
			}
		}

		// /////////////////////////////////////////////////////////////
		// 伝票ヘッダー
		// /////////////////////////////////////////////////////////////
		{
			// URL生成
			String url = "http://" + domain + "/nss_gaiko/http/azuhead_post.php";

			// The header is posted after all detail rows, whether or not any of them failed, and
			// uses the same status and retmsg rules.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
			nameValuePair.add(new BasicNameValuePair("shop_id", Shop_id.toString())); //端末用コード
			nameValuePair.add(new BasicNameValuePair("den_no", azuhead.getDen_no().toString())); //伝票No
			nameValuePair.add(new BasicNameValuePair("den_date", azuhead.getDen_date().toString())); //日付
			nameValuePair.add(new BasicNameValuePair("den_time", azuhead.getDen_time().toString())); //時間
			nameValuePair.add(new BasicNameValuePair("denpyo_kbn", azuhead.getDenpyo_kbn().toString())); //伝票区分
			nameValuePair.add(new BasicNameValuePair("client_id", azuhead.getClient_id().toString())); //顧客マスタID
			nameValuePair.add(new BasicNameValuePair("simebi", azuhead.getSimebi().toString())); //締日
			nameValuePair.add(new BasicNameValuePair("suryo", azuhead.getSuryo().toString())); //数量
			nameValuePair.add(new BasicNameValuePair("tensu", azuhead.getTensu().toString())); //点数
			nameValuePair.add(new BasicNameValuePair("syokei", azuhead.getSyokei().toString())); //小計
			nameValuePair.add(new BasicNameValuePair("utizei", azuhead.getUtizei().toString())); //内税
			nameValuePair.add(new BasicNameValuePair("sotozei", azuhead.getSotozei().toString())); //外税
			nameValuePair.add(new BasicNameValuePair("waribiki_ritu", azuhead.getWaribiki_ritu().toString())); //割引率
			nameValuePair.add(new BasicNameValuePair("waribiki", azuhead.getWaribiki().toString())); //割引
			nameValuePair.add(new BasicNameValuePair("nebiki", azuhead.getNebiki().toString())); //値引
			nameValuePair.add(new BasicNameValuePair("gokei", azuhead.getGokei().toString())); //合計
			nameValuePair.add(new BasicNameValuePair("nyukin_nebiki", azuhead.getNyukin_nebiki().toString())); //入金値引
			nameValuePair.add(new BasicNameValuePair("point_nebiki", azuhead.getPoint_nebiki().toString())); //ポイント値引
			nameValuePair.add(new BasicNameValuePair("nyukin", azuhead.getNyukin().toString())); //入金
			nameValuePair.add(new BasicNameValuePair("azukari", azuhead.getAzukari().toString())); //預り
			nameValuePair.add(new BasicNameValuePair("del_flg", azuhead.getDel_flg().toString()));
			nameValuePair.add(new BasicNameValuePair("crejit", azuhead.getCrejit().toString())); //クレジット

			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));
				HttpResponse ret_response = httpclient.execute(httppost);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ret_response.getEntity().writeTo(baos);
				final int status_code = ret_response.getStatusLine().getStatusCode();
				if (status_code == 200) {
					if (this.status == 0) {
						this.retmsg = baos.toString();
					}
				} else {
					this.retmsg = "[error]: " + ret_response.getStatusLine();
					this.status = 1;
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				this.retmsg = e.getMessage().toString();
				this.status = 1;
			} catch (IOException e) {
				e.printStackTrace();
				this.retmsg = String.valueOf(e.getMessage());
				this.status = 1;
			}
		}

		// ステータス表示
		handler.sendEmptyMessage(0);
	}

	// ステータスメッセージ表示
	private Handler handler = new Handler() {
		// Runs on the UI thread because the Handler is created with the activity on the main
		// thread; it reads status and retmsg as run left them.
		public void handleMessage(Message msg) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogAzukariPost.this);

			// Both branches set the same title, so the dialog shows retmsg whether status is 0 or
			// 1.
			switch (status) {
				case 1:
					builder.setTitle(retmsg);
					break;
				default:
					builder.setTitle(retmsg);
					break;
			}

			// //////////////////////////////////////////////////////////////////////////////////////////////////
			// //ボタンの作成
			// //////////////////////////////////////////////////////////////////////////////////////////////////
			// ネガティブボタンの設定
			builder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Closing the result alert ends this activity.
					finish();
				}
			});
			builder.show();
			// The spinner is dismissed only after the result alert has been built and shown.
			progressDialog.dismiss();
		}
	};

}
