package nss.gaiko.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import nss.gaiko.R;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;

/**
 * 単価名設定（単価１～３の名称）
 *
 */
public class TankaNameRegistActivity extends Activity {
	private TextView titleView = null;
	private EditText[] tanka_nameText = new EditText[3];
	private Button ButtonSave = null;
	private Button ButtonCancel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tankanameregist);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("単価名設定");
		tanka_nameText[0] = (EditText) findViewById(R.id.tanka1_nameText);
		tanka_nameText[1] = (EditText) findViewById(R.id.tanka2_nameText);
		tanka_nameText[2] = (EditText) findViewById(R.id.tanka3_nameText);

		KankyoDao kankyodao = new KankyoDao(this);
		tanka_nameText[0].setText(kankyodao.getTanka1_name());
		tanka_nameText[1].setText(kankyodao.getTanka2_name());
		tanka_nameText[2].setText(kankyodao.getTanka3_name());

		// 登録ボタン
		ButtonSave = (Button) findViewById(R.id.save);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KankyoDao kankyodao = new KankyoDao(TankaNameRegistActivity.this);
				for (int i = 0; i < tanka_nameText.length; i++) {
					Kankyo kankyo = new Kankyo();
					kankyo.setItem_id("tanka" + String.valueOf(i + 1) + "_name");
					kankyo.setItem_val(0L);
					kankyo.setNaiyo1(tanka_nameText[i].getText().toString());
					kankyo.setNaiyo2("");
					kankyodao.Save(kankyo);
				}
				Toast.makeText(TankaNameRegistActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
				finish();
			}
		});

		// 戻るボタン
		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
