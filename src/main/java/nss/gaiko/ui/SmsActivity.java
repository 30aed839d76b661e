package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import nss.gaiko.R;
import nss.gaiko.db.Client;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Sms;
import nss.gaiko.db.SmsDao;

/**
 * ＳＭＳ送信（メッセージ１～４）
 */
public class SmsActivity extends Activity implements OnLongClickListener {
	private Client client = null;
	private Sms sms = null;
	private Nokanri nokanri = null;

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonSend = null;
	private TextView sms_nameText = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);

		Intent intent = getIntent();
		client = (Client) intent.getSerializableExtra("tb_client");

		titleView = (TextView) findViewById(R.id.title);
		sms_nameText = (TextView) findViewById(R.id.sms_nameText);
		sms_nameText.setOnLongClickListener(this);

		// 管理テーブルからＳＭＳ番号を取得
		nokanri = new NokanriDao(this).load("sms_id");
		SelectSms(nokanri.getStart_no());

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ButtonSend = (Button) findViewById(R.id.print);
		ButtonSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (sms.getSms_name().length() == 0) {
					Toast.makeText(SmsActivity.this, "入力されていません", Toast.LENGTH_SHORT).show();
					return;
				}
				// ダイアログ
				AlertDialog.Builder builder = new AlertDialog.Builder(SmsActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(client.getTel() + " に送信しますか？");
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						SmsManager smsManager = SmsManager.getDefault();
						smsManager.sendMultipartTextMessage(client.getTel(), null, smsManager.divideMessage(sms.getSms_name()), null, null);
						Toast.makeText(SmsActivity.this, "送信しました", Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		int[] buttons = { R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04 };
		for (int i = 0; i < buttons.length; i++) {
			final long sms_id = i + 1;
			findViewById(buttons[i]).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SelectSms(sms_id);
				}
			});
		}
	}

	/**
	 * メッセージの切替え（管理テーブルに記憶）
	 */
	private void SelectSms(long sms_id) {
		nokanri.setStart_no(sms_id);
		new NokanriDao(this).update(nokanri);
		sms = new SmsDao(this).load(sms_id);
		titleView.setText("メッセージ" + sms_id);
		sms_nameText.setText(sms.getSms_name());
	}

	/**
	 *  メッセージ長押し（メッセージ編集）
	 */
	public boolean onLongClick(View v) {
		final EditText memoText = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("メッセージ");
		builder.setView(memoText);
		memoText.setText(sms.getSms_name());
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				sms.setSms_name(memoText.getText().toString());
				sms = new SmsDao(SmsActivity.this).save(sms);
				sms_nameText.setText(sms.getSms_name());
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
		return false;
	}
}
