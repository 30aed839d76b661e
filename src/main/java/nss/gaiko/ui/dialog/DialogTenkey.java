package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nss.gaiko.R;

/** テンキー入力 */
public class DialogTenkey extends Activity implements View.OnKeyListener{
	// ---------------------------------
	// 定数
	// ---------------------------------
	private final int OPE_ENTER = 0; // 確定（値を前画面に戻す）
	private final int OPE_CLR = 1; // クリア
	private final int OPE_BS = 2; // バックスペース
	private final int OPE_00 = 3; // 00

	private final long MAX_VAL = 999999999999L; // 入力できる最大値（12桁）

	// ---------------------------------
	// 変数
	// ---------------------------------
	// 画面
	private Button[] button_num_ = null; // 数字入力ボタン
	private Button[] button_ope_ = null; // 操作ボタン
	private TextView calc_result_ = null; // 入力値

	private long value_ = 0; // 入力値
	private boolean bfirst_ = true; // 未入力か？（最初の数字で受け取った値を置き換える）

	private Long val = 0L;
	private String title_ = null;

	// ---------------------------------
	// メソッド
	// ---------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.tenkey);

		// インテントからタイトルと値を受け取り
		Intent intent = getIntent();
		if (intent != null){
			title_ = intent.getStringExtra("TITLE");
			val = intent.getLongExtra("VAL",0);
			value_ = val.longValue();
		}
		if (title_ == null) {
			this.setTitle("数値入力");
		} else {
			this.setTitle(title_);
		}

		// ＊＊＊＊＊ ボタン生成とリスナーを登録
		button_num_ = new Button[10];
		button_num_[0] = (Button) findViewById(R.id.Button0);
		button_num_[1] = (Button) findViewById(R.id.Button1);
		button_num_[2] = (Button) findViewById(R.id.Button2);
		button_num_[3] = (Button) findViewById(R.id.Button3);
		button_num_[4] = (Button) findViewById(R.id.Button4);
		button_num_[5] = (Button) findViewById(R.id.Button5);
		button_num_[6] = (Button) findViewById(R.id.Button6);
		button_num_[7] = (Button) findViewById(R.id.Button7);
		button_num_[8] = (Button) findViewById(R.id.Button8);
		button_num_[9] = (Button) findViewById(R.id.Button9);
		for (int i = 0; i < button_num_.length; i++) {
			button_num_[i].setOnClickListener(createClickListener_Number(i));
		}
		button_ope_ = new Button[4];
		button_ope_[0] = (Button) findViewById(R.id.Button_Enter);
		button_ope_[1] = (Button) findViewById(R.id.Button_Clr);
		button_ope_[2] = (Button) findViewById(R.id.Button_Bs);
		button_ope_[3] = (Button) findViewById(R.id.Button00);
		for (int i = 0; i < button_ope_.length; i++) {
			button_ope_[i].setOnClickListener(createClickListener_Operator(i));
		}

		calc_result_ = (TextView) findViewById(R.id.CalcResult);
		calc_result_.setOnKeyListener(this);
		showResult();
	}
	/**
	 * 数字入力を処理します。
	 */
	private void pushValue(int num) {
		if (bfirst_) { // 最初の数字は受け取った値を置き換える
			value_ = 0;
			bfirst_ = false;
		}
		if (value_ > (MAX_VAL - num) / 10) { // 桁あふれは無視
			return;
		}
		value_ = value_ * 10 + num;
		showResult();
	}
	/**
	 * 操作ボタンを処理します。
	 */
	private void pushOperator(int ope) {
		switch (ope) {
		case OPE_ENTER: // 前画面にデータを戻す
			val = Long.valueOf(value_);
			Intent intent = new Intent();
			intent.putExtra("VAL", val);
			this.setResult(RESULT_OK, intent);
			// 処理を終了
			this.finish();
			break;
		case OPE_CLR: // クリア
			value_ = 0;
			bfirst_ = false;
			showResult();
			break;
		case OPE_BS: // バックスペース
			value_ = value_ / 10;
			bfirst_ = false;
			showResult();
			break;
		case OPE_00: // 00
			pushValue(0);
			pushValue(0);
			break;
		default:
			break;
		}
	}
	/**
	 * 入力値を表示します。
	 */
	private void showResult() {
		calc_result_.setText(value_ + "");
	}
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			int num = keyCode - KeyEvent.KEYCODE_0;
			if(num >= 0 && num <= 9) {
				pushValue(num);
				return true;
			}
			if(keyCode == KeyEvent.KEYCODE_DEL) {
				pushOperator(OPE_BS);
				return true;
			}
			if(keyCode == KeyEvent.KEYCODE_ENTER) {
				pushOperator(OPE_ENTER);
				return true;
			}
		}
		return false;
	}
	/**
	 * 数字入力を処理するクリックリスナー生成メソッド
	 *
	 * @return ボタンのclickListener
	 */
	private View.OnClickListener createClickListener_Number(final int num) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				pushValue(num);
			}
		};
	}

	/**
	 * 操作ボタンを処理するクリックリスナー生成メソッド
	 *
	 * @return ボタンのclickListener
	 */
	private View.OnClickListener createClickListener_Operator(final int ope) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				pushOperator(ope);
			}
		};
	}
}
