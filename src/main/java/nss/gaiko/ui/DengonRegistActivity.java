package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import nss.gaiko.R;
import nss.gaiko.db.Dengon;
import nss.gaiko.db.DengonDao;
import nss.gaiko.db.Word;
import nss.gaiko.db.WordDao;

/**
 * 伝言登録
 */
public class DengonRegistActivity extends Activity implements AdapterView.OnItemClickListener {

	private Dengon dengon = null;

	private EditText dengon_nameText = null;
	private ListView listView = null;
	private Button ButtonSave = null;
	private Button ButtonCancel = null;
	private ArrayAdapter<Word> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dengonregist);

		dengon = (Dengon) getIntent().getSerializableExtra("tb_dengon");

		dengon_nameText = (EditText) findViewById(R.id.dengon_nameText);
		dengon_nameText.setText(dengon.getDengon_name());

		// 定型文（文章）一覧
		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapter<Word>(this, android.R.layout.simple_list_item_1, new WordDao(this).list());
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		// 保存ボタン
		ButtonSave = (Button) findViewById(R.id.save);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DengonRegistActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_save);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dengon.setDengon_name(dengon_nameText.getText().toString());
						new DengonDao(DengonRegistActivity.this).save(dengon);
						Toast.makeText(DengonRegistActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		// キャンセルボタン
		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 定型文を伝言に追加
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dengon_nameText.append(arrayAdapter.getItem(position).getWord_name());
	}
}
