/*
 * Shows one absence note picked from a small numbered set and lets the user edit its memo text. It
 * also writes the note as a printer command file for the customer taken from the "tb_client"
 * extra. The current note number lives in the tb_nokanri row keyed 'fuzai_id', so onCreate reopens
 * the last chosen note and each selection button rewrites that row. Printing first builds
 * print.txt in a CleanData folder on external storage through EscP. That folder goes on to
 * PrintLib only if the build reported success through the shared printOk flag.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nss.gaiko.R;
import nss.gaiko.com.DateLib;
import nss.gaiko.com.EscP;
import nss.gaiko.com.MyFilter;
import nss.gaiko.com.PrintLib;
import nss.gaiko.db.Client;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.Fuzai;
import nss.gaiko.db.FuzaiDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;

public class FuzaiActivity extends Activity implements OnLongClickListener {
	private Client client = null;
	private Fuzai fuzai = null;
	private Nokanri nokanri = null;
	/**
	 * Number of the note on screen; it starts at 0 until onCreate reads the stored start number,
	 * then the selection buttons set it to 1–4.
	 */
	private Long fuzai_id = 0L;
	private InputFilter[] filters = { new MyFilter() };
	/**
	 * Read from KankyoDao at the end of onCreate; a value of 1 prints the customer name enlarged.
	 */
	private int client_name_size = 0;
	/**
	 * A value of 1 selects the wider 45-column layout and the shifted title; any other value uses
	 * 32 columns.
	 */
	private int paper_size = 0;
	/**
	 * Set false at the start of each PrintJob and true only after the file is fully written and
	 * flushed; the OK handler reads it right after PrintJob returns to decide whether to send.
	 */
	private boolean printOk = false;

	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private TextView fuzai_nameText = null;
	private Button Button01 = null;
	private Button Button02 = null;
	private Button Button03 = null;
	private Button Button04 = null;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuzaishow);

		Intent intent = getIntent();
		client = (Client) intent.getSerializableExtra("tb_client");

		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("不在票");

		fuzai_nameText = (TextView) findViewById(R.id.fuzai_nameText);

		// 管理テーブルから不在票番号を取得
		NokanriDao nokanridao = new NokanriDao(this);
		// The stored start_no of this row decides which note opens; the buttons below overwrite
		// it, so the last chosen note comes back on the next visit.
		nokanri = nokanridao.load("fuzai_id");
		fuzai_id = nokanri.getStart_no();
		titleView.setText("不在票"+fuzai_id.toString());

		// 不在票読込
		FuzaiDao fuzaidao = new FuzaiDao(this);
		// Must be loaded before updateView, which reads the note's name.
		fuzai = fuzaidao.load(fuzai_id);

		// 基本情報表示
		updateView();

		fuzai_nameText.setOnLongClickListener(this);

        ButtonRevert = (Button)findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	            finish();

			}
        });

        ButtonPrint = (Button)findViewById(R.id.print);
        ButtonPrint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		        // ダイアログ
				AlertDialog.Builder builder = new AlertDialog.Builder(FuzaiActivity.this);
			    builder.setIcon(android.R.drawable.ic_dialog_alert);
			    builder.setTitle(R.string.confirm_print);
			    builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener(){
			    	public void onClick(DialogInterface dialog ,int whichButton){

			    	    // PrintJob writes print.txt under this directory and PrintLib is given the
			    	    // same directory, so both steps must use one path string.
			    	    String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
			    	    PrintJob(Path);
			    	    // If PrintJob hit an IOException, stop here with a message; the activity
			    	    // stays open and no result is set.
			    	    if (!printOk) {
			    	    	Toast.makeText(FuzaiActivity.this, "印刷ファイルを作成できません", Toast.LENGTH_SHORT).show();
			    	    	return;
			    	    }
			    	    PrintLib printLib = new PrintLib();
			    	    printLib.BlueToothOut(FuzaiActivity.this, Path);
						Toast toast = Toast.makeText(FuzaiActivity.this, R.string.printed, Toast.LENGTH_SHORT);
						toast.show();

						// RESULT_OK tells the calling activity the note was sent before this
						// screen closes.
						setResult(RESULT_OK);

						finish();
				    }
				});

				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
        });

		// 不在品目読込
		FuzaiDao dao = new FuzaiDao(this);
		// Read once here; the buttons only use its size, so note n can be chosen only when at
		// least n notes exist, e.g. with three stored notes Button04 does nothing.
		final List<Fuzai> FuzaiList = dao.list();

        Button01 = (Button)findViewById(R.id.Button01);
        Button02 = (Button)findViewById(R.id.Button02);
        Button03 = (Button)findViewById(R.id.Button03);
        Button04 = (Button)findViewById(R.id.Button04);

        Button01.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (FuzaiList.size() >= 1) {
					fuzai_id = 1L;
					titleView.setText("不在票"+fuzai_id.toString());

			        // Persist the choice so the next onCreate opens note 1 again.
			        SQLiteStatement stmt = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase()
			        	    .compileStatement("update tb_nokanri set start_no = ? where item_id = 'fuzai_id';");
			        stmt.bindLong(1, fuzai_id);
			        stmt.execute();

					// 不在票読込
					FuzaiDao fuzaidao = new FuzaiDao(FuzaiActivity.this);
					fuzai = fuzaidao.load(fuzai_id);

					// 基本情報表示
					updateView();
				}
			}
        });

        // Buttons 02 to 04 repeat Button01's steps for notes 2, 3 and 4, each guarded by the list
        // size.
        Button02.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (FuzaiList.size() >= 2) {
					fuzai_id = 2L;
					titleView.setText("不在票"+fuzai_id.toString());

			        SQLiteStatement stmt = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase()
			        	    .compileStatement("update tb_nokanri set start_no = ? where item_id = 'fuzai_id';");
			        stmt.bindLong(1, fuzai_id);
			        stmt.execute();

					// 不在票読込
					FuzaiDao fuzaidao = new FuzaiDao(FuzaiActivity.this);
					fuzai = fuzaidao.load(fuzai_id);

					// 基本情報表示
					updateView();
				}
			}
        });

        Button03.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (FuzaiList.size() >= 3) {
					fuzai_id = 3L;
					titleView.setText("不在票"+fuzai_id.toString());

			        SQLiteStatement stmt = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase()
			        	    .compileStatement("update tb_nokanri set start_no = ? where item_id = 'fuzai_id';");
			        stmt.bindLong(1, fuzai_id);
			        stmt.execute();

					// 不在票読込
					FuzaiDao fuzaidao = new FuzaiDao(FuzaiActivity.this);
					fuzai = fuzaidao.load(fuzai_id);

					// 基本情報表示
					updateView();
				}
			}
        });

        Button04.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (FuzaiList.size() >= 4) {
					fuzai_id = 4L;
					titleView.setText("不在票"+fuzai_id.toString());

			        SQLiteStatement stmt = new DatabaseOpenHelper(getBaseContext()).getReadableDatabase()
			        	    .compileStatement("update tb_nokanri set start_no = ? where item_id = 'fuzai_id';");
			        stmt.bindLong(1, fuzai_id);
			        stmt.execute();

					// 不在票読込
					FuzaiDao fuzaidao = new FuzaiDao(FuzaiActivity.this);
					fuzai = fuzaidao.load(fuzai_id);

					// 基本情報表示
					updateView();
				}
			}
        });

		// These settings are read only here, so they stay fixed while the screen is open.
		KankyoDao kankyodao = new KankyoDao(FuzaiActivity.this);
		client_name_size = kankyodao.getClient_name_size();
		paper_size = kankyodao.getPaper_size();

    }

	/**
	 * 基本情報更新
	 */
	private void updateView() {

		// Called after every load or save so the label matches the current fuzai.
		fuzai_nameText.setText(fuzai.getFuzai_name());
	}

	/**
	 *  不在票明細長押し（不在メモ）
	 */
	public boolean onLongClick(View v) {

		// The dialog is prefilled with the current name, so OK with no edits saves the same text
		// back.
		final EditText memoText = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("不在メモ");
        builder.setView(memoText);

        memoText.setText(fuzai.getFuzai_name());
        memoText.setHint("メモを入力してください");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	// 不在票更新
    			fuzai.setFuzai_name(memoText.getText().toString());
    			FuzaiDao fuzaidao = new FuzaiDao(FuzaiActivity.this);
    			// Saved through FuzaiDao before the label is refreshed, so a later print or reopen
    			// sees the new text.
    			fuzaidao.save(fuzai);

    			updateView();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();

		// Returning false reports the long click as not consumed by this listener.
		return false;
	}

	/**
	 * 印刷バッチ作成
	 * @param Path
	 */
	@SuppressWarnings("finally")
	public void PrintJob(String Path) {

		// Characters per rule line: 45 for paper_size 1, else 32, so each dashed separator below
		// is exactly that many hyphens.
		int wCnt;
		// Date and time come from two Date instances; today gives yyyyMMdd and jikan HHmmss,
		// sliced later into the printed timestamp.
		String today =  (new SimpleDateFormat("yyyyMMdd")).format(new Date());
		String jikan =  (new SimpleDateFormat("HHmmss")).format(new Date());
		Calendar calendar = Calendar.getInstance();

		// 用紙サイズにより文字数を変える +13
		if(paper_size == 1) {
			wCnt = 45; // 45
		}else {
			wCnt = 32; // 32
		}

		// 会社情報
		ShopDao shopdao = new ShopDao(this);
		Shop shop = shopdao.load();

    	EscP escp = new EscP();
       	escp.Path = Path;

    	// Cleared before any writing so a failure anywhere leaves it false for the caller.
    	printOk = false;
    	FileOutputStream out = null;
		try {
			int i;
			StringBuilder sb = new StringBuilder(72);

      		// print.txt
			out = new FileOutputStream(Path + "print.txt",false);

			// EscP を初期化する
			escp.EscpInitial(out);
			escp.EscpInitial2(out);
			escp.EscpMojiTbl(out);
			escp.EscpAnkPitch(out, 0);
			escp.EscpKanjiPitch(out, 0,0);
			escp.EscpKanjiMode(out);

			// The title is printed enlarged.
			escp.Escp4TimesSet(out,1);
			escp.EscpWide(out, 1);
			sb.setLength(0);

			// On the wider paper a leading full-width space shifts the title further right.
			if(paper_size == 1) {
				sb.append("　");
			}
			sb.append("　　不在票");

			escp.UTF8ToSJIS(out, sb.toString());

			// Enlargement is switched back off before the shop lines so only the title is large.
			escp.Escp4TimesSet(out,0);
			escp.EscpWide(out, 0);
			escp.EscpKanjiOff(out);
			out.write(0x0a);
			out.write(0x0a);

			sb.setLength(0);
			// Shop name, two address lines and phone each go out in kanji mode, one per line,
			// followed by a blank line.
			sb.append(shop.getShop_name().trim());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write(0x0a);

			sb.setLength(0);
			sb.append(shop.getAddr1().trim());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write(0x0a);

			sb.setLength(0);
			sb.append(shop.getAddr2().trim());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write(0x0a);

			sb.setLength(0);
			sb.append(shop.getTel().trim());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write(0x0a);
			out.write(0x0a);

			// お客様
			sb.setLength(0);
			sb.append(client.getSimei().trim()+"　様");
			escp.EscpKanjiMode(out);
			// With client_name_size 1 the name is enlarged the same way as the title and reset
			// right after.
			if(client_name_size == 1) {
				escp.Escp4TimesSet(out,1);
				escp.EscpWide(out, 1);
			}
			escp.UTF8ToSJIS(out, sb.toString());
			if(client_name_size == 1) {
				escp.Escp4TimesSet(out,0);
				escp.EscpWide(out, 0);
			}
			escp.EscpKanjiOff(out);
			out.write(0x0a);

			sb.setLength(0);
			sb.append(today.substring(0,4) + "年" + today.substring(4,6) + "月" + today.substring(6,8) + "日");
			if(today != null && ! today.equals("")) {
				int year =  Integer.parseInt(today.substring(0,4));
				// Calendar months are zero-based, so a month field of 03 becomes 2.
				int month =  Integer.parseInt(today.substring(4,6)) -1;
				int day =  Integer.parseInt(today.substring(6,8));
				calendar.set(year, month, day);
				// The weekday abbreviation comes from DateLib and is wrapped in parentheses, then
				// HH:mm from jikan follows, e.g. jikan 143005 prints 14:30.
				String  digit = DateLib.getDayOfTheWeekShort(calendar);
				sb.append("(" + digit + ") ");
			}else {
				sb.append("     ");
			}
			sb.append(jikan.substring(0,2) + ":" + jikan.substring(2,4));

			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);

			out.write(0x0a);


			sb.setLength(0);
			sb.setLength(0);
			// ---行
			for(i = 0; i < wCnt; i++) {
				sb.append("-");
			}
			escp.UTF8ToSJIS(out, sb.toString());
			out.write(0x0a);

			sb.setLength(0);
			// The note text is sent in kanji mode between two separator lines.
			String name = fuzai.getFuzai_name();
			sb.append(name);
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write(0x0a);


			sb.setLength(0);
			sb.setLength(0);
			// ---行
			for(i = 0; i < wCnt; i++) {
				sb.append("-");
			}
			escp.UTF8ToSJIS(out, sb.toString());
			out.write(0x0a);

			// 担当
			sb.setLength(0);
			sb.append("担当：" + shop.getTanto_name());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write(0x0a);
			out.write(0x0a);


			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			// Three line feeds and a form feed (0x0c) advance the paper before EscpMode ends the
			// job.
			out.write(0x0c);
			escp.EscpMode(out);

			out.flush();
			// Reached only if every write above succeeded.
			printOk = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on both success and failure; a close error is only logged and does
			// not change printOk.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
		            e.printStackTrace();
		        }
			}
		}
	}

}
