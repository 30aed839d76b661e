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
import android.widget.TextView;
import android.widget.Toast;

import nss.gaiko.R;
import nss.gaiko.db.Word;
import nss.gaiko.db.WordDao;

/**
 * 文章登録（伝言の定型文）
 *
 */
public class WordListActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView = null;
	private TextView titleView = null;
	private EditText word_nameText = null;
	private Button ButtonRevert = null;	// 戻る
	private Button ButtonAdd = null;	// 新規
	private Button ButtonSave = null;	// 登録
	private Button ButtonDelete = null;	// 削除
	private ArrayAdapter<Word> arrayAdapter = null;
	private Word word = null;	// 選択中の文章（新規はnull）

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wordregist);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("文章登録");
		word_nameText = (EditText) findViewById(R.id.word_nameText);

		listView = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapter<Word>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 新規
		ButtonAdd = (Button) findViewById(R.id.add);
		ButtonAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				word = null;
				word_nameText.setText("");
			}
		});

		// 登録
		ButtonSave = (Button) findViewById(R.id.save);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String word_name = word_nameText.getText().toString();
				if (word_name.length() == 0) {
					Toast.makeText(WordListActivity.this, R.string.error_required, Toast.LENGTH_SHORT).show();
					return;
				}
				if (word == null) {
					word = new Word();
				}
				word.setWord_name(word_name);
				new WordDao(WordListActivity.this).save(word);
				Toast.makeText(WordListActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
				word = null;
				word_nameText.setText("");
				ListViewSet();
			}
		});

		// 削除
		ButtonDelete = (Button) findViewById(R.id.ButtonDelete);
		ButtonDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (word == null) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(WordListActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(R.string.confirm_delete);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new WordDao(WordListActivity.this).delete(word);
						Toast.makeText(WordListActivity.this, R.string.deleted, Toast.LENGTH_SHORT).show();
						word = null;
						word_nameText.setText("");
						ListViewSet();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});

		ListViewSet();
	}

	// 文章を選択して編集
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		word = arrayAdapter.getItem(position);
		word_nameText.setText(word.getWord_name());
	}

	// リスト表示
	private void ListViewSet() {
		arrayAdapter.clear();
		for (Word item : new WordDao(this).list()) {
			arrayAdapter.add(item);
		}
	}
}
