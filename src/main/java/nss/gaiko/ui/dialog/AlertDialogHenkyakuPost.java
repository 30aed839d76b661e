/*
 * Posts return records to the server, one HTTP request per entry, and shows a single result
 * dialog. onCreate reads the parallel tag_no, den_no and den_gyo arrays from the intent and the
 * domain and shop id from KankyoDao, shows a spinner, and starts run on a worker thread. run loads
 * each entry's Tagrireki and posts its fields as a UTF-8 form, keeping one status and one message
 * across the loop. When the loop ends it posts to handler, which shows that message as the dialog
 * title on the main thread.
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

import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.db.TagrirekiDao;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AlertDialogHenkyakuPost extends Activity implements Runnable {

	private ProgressDialog progressDialog;
	/**
	 * Stays 0 until a request fails, then stays 1 for the rest of the run; it decides whether
	 * later successes may overwrite retmsg.
	 */
	private int status = 0;
	/**
	 * Becomes the dialog title: the body of the last successful response while status is 0,
	 * otherwise the most recent error. It stays null if no entry is sent.
	 */
	private String retmsg = null;
	private Tagrireki tagrireki = null;
	
	private String domain = null;
	private Long Shop_id = 0L;
	
	private long[] arr_tag_no = null;
	private long[] arr_den_no = null;
	private long[] arr_den_gyo = null;

	// スレッドからのメッセージを受け取るハンドラ
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogHenkyakuPost.this);
			// Both branches set the same title, so status does not change what is shown.
			switch (status) {
			case 1:
				builder.setTitle(retmsg);
				break;
			default:
				builder.setTitle(retmsg);
				break;
			}
			builder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				finish();
    			}
    		});
    		builder.show();

			progressDialog.dismiss();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The three arrays are read with the same index, so den_no and den_gyo must be at least as
		// long as tag_no.
		this.arr_tag_no = intent.getLongArrayExtra("tag_no");
		this.arr_den_no = intent.getLongArrayExtra("den_no");
		this.arr_den_gyo = intent.getLongArrayExtra("den_gyo");
		
		// 環境設定読込
		KankyoDao kankyodao = new KankyoDao(this);
		this.domain = kankyodao.load("domain").getNaiyo1();
		this.Shop_id = kankyodao.load("shop_id").getItem_val();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("サーバー送信中");
		progressDialog.setMessage("サーバー送信中・・・");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		progressDialog.setCancelable(true);
		progressDialog.show();

		Thread thread = new Thread(this);
		thread.start();
	}

	public void run() {

		// データベースアクセスDatasetの初期化
		TagrirekiDao tagrirekidao = new TagrirekiDao(this);

		// A failure does not stop the loop; every remaining entry is still posted.
		for (int i = 0; i < this.arr_tag_no.length; i++) {
			// 送信先URL
			final String url = "http://" + this.domain + "/nss_gaiko/http/return_post.php";

			// Entries with a negative tag_no are skipped; 0 and above are loaded and sent.
			if (this.arr_tag_no[i] > -1) {
				this.tagrireki = tagrirekidao.load(this.arr_tag_no[i], this.arr_den_no[i], this.arr_den_gyo[i]);
				
				// apacheのライブラリ
				// HttpClientのインスタンス生成
		        HttpClient httpclient = new DefaultHttpClient();
		        // HttpPostのインスタンス生成
		        HttpPost httppost = new HttpPost(url);

		        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
		        // パラメータ
		        nameValuePair.add(new BasicNameValuePair("shop_id", this.Shop_id.toString()));
		        nameValuePair.add(new BasicNameValuePair("tag_no", this.tagrireki.getTag_no().toString()));
		        nameValuePair.add(new BasicNameValuePair("den_no", this.tagrireki.getDen_no().toString()));
		        nameValuePair.add(new BasicNameValuePair("den_gyo", this.tagrireki.getDen_gyo().toString()));
		        nameValuePair.add(new BasicNameValuePair("henkyaku_date", this.tagrireki.getHenkyaku_date().toString()));
		        nameValuePair.add(new BasicNameValuePair("henkyaku_time", this.tagrireki.getHenkyaku_time().toString()));
		        try {
		            // リクエストパラメータ設定
		            httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));
		            // POST送信
		            HttpResponse response = httpclient.execute(httppost);
		            // レスポンス読込
		            ByteArrayOutputStream baos = new ByteArrayOutputStream();
		            // The body is read before the status check so its text is ready to use on
		            // success.
		            response.getEntity().writeTo(baos);
		            
		            int code = response.getStatusLine().getStatusCode();
		            if(code==200) {
		            	// A success replaces the message only while nothing has failed. Example:
		            	// success, failure, success leaves the failure's message.
		            	if(this.status == 0) {
		            		this.retmsg = baos.toString();
		            	}
		            } else {
		            	this.retmsg = "[error]: " + response.getStatusLine();
		            	this.status = 1;
		            }
		        } catch(UnsupportedEncodingException e) {
		        	e.printStackTrace();
		        	this.retmsg = e.getMessage().toString();
		        	this.status = 1;
		        	
		        } catch(IOException e) {
		            e.printStackTrace();
		        	this.retmsg = String.valueOf(e.getMessage());
		        	this.status = 1;
		        }
			}
		}

        // Posted once after the loop, whatever the outcome.
        handler.sendEmptyMessage(0);
	}

}
