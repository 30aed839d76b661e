package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import nss.gaiko.R;
import nss.gaiko.com.JstrmLib;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.ui.dialog.AlertDialogClientPost;

/**
 * 顧客登録
 */
public class ClientRegistActivity extends Activity {

	private Client client = null;
	private boolean upd_fg = false;

	private EditText simeiText = null;
	private EditText kanaText = null;
	private EditText addr1Text = null;
	private EditText addr2Text = null;
	private EditText telText = null;
	private EditText emailText = null;
	private EditText simebiText = null;
	private Spinner zei_keisan_Spin = null;

	private Button ButtonSave = null;
	private Button ButtonCancel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientregist);

		simeiText = (EditText) findViewById(R.id.simeiText);
		kanaText = (EditText) findViewById(R.id.kanaText);
		addr1Text = (EditText) findViewById(R.id.addr1Text);
		addr2Text = (EditText) findViewById(R.id.addr2Text);
		telText = (EditText) findViewById(R.id.telText);
		emailText = (EditText) findViewById(R.id.emailText);
		simebiText = (EditText) findViewById(R.id.simebiText);

		// 税計算　のアダプタを生成します
		ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(
				this, R.array.zei_keisan_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zei_keisan_Spin = (Spinner) findViewById(R.id.zei_keisan_Spin);
		zei_keisan_Spin.setAdapter(adapter);

		client = (Client) getIntent().getSerializableExtra("tb_client");
		if (client != null) {
			simeiText.setText(client.getSimei());
			kanaText.setText(client.getKana());
			addr1Text.setText(client.getAddr1());
			addr2Text.setText(client.getAddr2());
			telText.setText(client.getTel());
			emailText.setText(client.getEmail());
			simebiText.setText(client.getSimebi().toString());
			zei_keisan_Spin.setSelection(client.getZei_keisan());
			upd_fg = true;
		} else {
			client = new ClientDao(this).clearClient();
			zei_keisan_Spin.setSelection(client.getZei_keisan());
		}

		// 登録ボタンイベント
		ButtonSave = (Button) findViewById(R.id.save);
		ButtonSave.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// 氏名は必須
				if (simeiText.getText().length() == 0) {
					Toast.makeText(ClientRegistActivity.this, R.string.error_required, Toast.LENGTH_SHORT).show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(ClientRegistActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_save);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 画面を変数に転記
						client.setSimei(simeiText.getText().toString());
						client.setKana(JstrmLib.ZenToHan(kanaText.getText().toString()));
						client.setAddr1(addr1Text.getText().toString());
						client.setAddr2(addr2Text.getText().toString());
						client.setTel(telText.getText().toString());
						client.setEmail(emailText.getText().toString());
						if (simebiText.getText().length() == 0) {
							client.setSimebi(0L);
						} else {
							client.setSimebi(Long.valueOf(simebiText.getText().toString()));
						}
						client.setZei_keisan(zei_keisan_Spin.getSelectedItemPosition());
						ClientDao dao = new ClientDao(ClientRegistActivity.this);
						client = dao.save(client);
						Toast.makeText(ClientRegistActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();

						// クラウド使用時はサーバーへ送信
						if (new KankyoDao(ClientRegistActivity.this).getCloud_siyo() == 1) {
							Intent intent = new Intent(ClientRegistActivity.this, AlertDialogClientPost.class);
							intent.putExtra("tb_client", client);
							startActivity(intent);
						}
						setResult(RESULT_OK);
						finish();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	// メニュー
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (upd_fg) {
			getMenuInflater().inflate(R.menu.regist, menu);
		}
		return true;
	}

	// メニューイベント
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.confirm_delete);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 顧客の削除
					ClientDao dao = new ClientDao(ClientRegistActivity.this);
					dao.delete(client);
					Toast.makeText(ClientRegistActivity.this, R.string.deleted, Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			break;
		}
		return true;
	}
}
