/*
 * Sends one client record to a web server as a form POST and shows the server's reply, or an
 * error, in an alert. onCreate takes the Client from the "tb_client" extra and reads the server
 * domain and shop id from two KankyoDao setting rows. It then shows a spinner that can be
 * cancelled and starts run on a worker thread. run posts shop_id and the client's fields as UTF-8
 * form parameters, stores the reply text or error in retmsg with status 0 or 1, and posts one
 * message. The handler shows retmsg as the alert title and dismisses the spinner.
 */
package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import nss.gaiko.db.Client;
import nss.gaiko.db.KankyoDao;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AlertDialogClientPost extends Activity implements Runnable {
	private ProgressDialog progressDialog;
	/**
	 * 0 after a 200 reply, 1 after any other reply or an I/O or encoding error.
	 */
	private int status = 0;
	private String retmsg =null;
	private Client client = null;
	private String domain = null;
	private Long Shop_id = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 前画面からパラメータを受け取る
		client = (Client) getIntent().getSerializableExtra("tb_client");

		KankyoDao dao = new KankyoDao(this);
		domain = dao.load("domain").getNaiyo1();
		Shop_id = dao.load("shop_id").getItem_val();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("サーバー送信中");
		progressDialog.setMessage("サーバー送信中・・・");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		// Cancelling only hides the spinner: the worker thread keeps running, and its result alert
		// still appears later.
		progressDialog.setCancelable(true);			// キャンセル可能
		progressDialog.show();

		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		// データ送信
		String url = "http://"+domain+"/nss_gaiko/http/client_post.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		// The 1 is only an initial capacity; the list grows to twelve pairs.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
		nameValuePair.add( new BasicNameValuePair("shop_id",    		Shop_id.toString()));
		// Each client getter is turned into text with toString, so every field must be non-null; a
		// null one throws here, outside the try, and no message is posted.
		nameValuePair.add( new BasicNameValuePair("client_id",			client.getClient_id().toString()));
		nameValuePair.add( new BasicNameValuePair("simei",				client.getSimei().toString()));
		nameValuePair.add( new BasicNameValuePair("kana",    			client.getKana().toString()));
		nameValuePair.add( new BasicNameValuePair("zip1",    			client.getZip1().toString()));
		nameValuePair.add( new BasicNameValuePair("zip2",    			client.getZip2().toString()));
		nameValuePair.add( new BasicNameValuePair("addr1",    			client.getAddr1().toString()));
		nameValuePair.add( new BasicNameValuePair("addr2",  			client.getAddr2().toString()));
		nameValuePair.add( new BasicNameValuePair("tel",  				client.getTel().toString()));
		nameValuePair.add( new BasicNameValuePair("email",    			client.getEmail().toString()));
		nameValuePair.add( new BasicNameValuePair("simebi",    			client.getSimebi().toString()));
		nameValuePair.add( new BasicNameValuePair("zei_keisan",    		client.getZei_keisan().toString()));

		try {
			// Post Dataをセット
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair,"utf-8"));

			// Post送信
			HttpResponse response = httpclient.execute(httppost);

			// レスポンスを表示
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// The whole body is buffered before the status is checked; on success, toString
			// decodes it with the platform's default charset.
			response.getEntity().writeTo( byteArrayOutputStream );
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				// 返ってきた文字列を出力
				retmsg = byteArrayOutputStream.toString();
				status = 0;
			} else {
				// Non-200 replies show the status line instead of the body, for example "[error]:
				// HTTP/1.1 500 Internal Server Error".
				retmsg = "[error]: " + response.getStatusLine();
				status = 1;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// String.valueOf turns a null exception message into the text "null", so the alert
			// title is never null.
			retmsg = String.valueOf(e.getMessage());
			status = 1;
		} catch (IOException e) {
			e.printStackTrace();
			retmsg = String.valueOf(e.getMessage());
			status = 1;
		}
		handler.sendEmptyMessage(0);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogClientPost.this);
			// Both branches set the same title, so success and failure differ only in the text of
			// retmsg.
			switch(status) {
				case 1:
					builder.setTitle(retmsg);
					break;

				default:
					builder.setTitle(retmsg);
					break;
			}
			builder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					// 画面を閉じる
					finish();
				}

			});
			// The alert is shown before the spinner is dismissed, and the activity finishes only
			// when the close button is pressed.
			builder.show();
			// プログレスバーを閉じる
			progressDialog.dismiss();
		}
	};
}
