/*
 * An integer calculator screen that returns its value to the caller. onCreate seeds the left
 * operand and the display from the VAL extra and wires ten digit buttons and ten operator buttons.
 * Digits, including hardware digit keys, go to pushValue, which builds the right operand.
 * Operators go to pushOperator, which folds the pending operator into the left operand through
 * calculate. The M button sends back the shown operand as the VAL extra and finishes.
 */
package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nss.gaiko.R;

/** 電卓入力 */
public class DialogCalculator extends Activity implements View.OnKeyListener{
	// ---------------------------------
	// 定数
	// ---------------------------------
	// 演算子(数字はボタンのIndexと対応)
	private final int OPE_PLUS = 0; // 加算
	/**
	 * Each value is also the index of its button in button_ope_, because
	 * createClickListener_Operator receives that index as the operator. Reordering either side
	 * changes what the buttons do.
	 */
	private final int OPE_MINUS = 1; // 減算
	private final int OPE_MUL = 2; // 乗算
	private final int OPE_DIV = 3; // 除算
	private final int OPE_EQU = 4; // イコール
	private final int OPE_CLR = 5; // クリア
	private final int OPE_BS = 6; // バックスペース
	private final int OPE_SIGN = 7; // ＋ー
	private final int OPE_M = 8; // 値を前画面に戻す
	private final int OPE_00 = 9; // 00

	// ---------------------------------
	// 変数
	// ---------------------------------
	// 画面
	private Button[] button_num_ = null; // 数字入力ボタン
	private Button[] button_ope_ = null; // 演算子ボタン
	private TextView calc_result_ = null; // 計算結果

	// 計算結果用変数
	private int value1_ = 0; // 左辺値
	private int value2_ = 0; // 右辺値
	/**
	 * Starting with OPE_EQU makes the first calculation return the typed right operand. For
	 * example, with VAL 50, typing 8 then + leaves 8, not 58. Pressing + before typing keeps 50 as
	 * the left operand.
	 */
	private int operate_ = OPE_EQU; // 演算子
	
	/**
	 * True means the last action was an operator (or nothing has been typed yet); the next
	 * operator then just replaces operate_ instead of calculating.
	 */
	private boolean bope_ = true; // 演算子をセットしたか？初回はチェックをスルーするためtrue
	/**
	 * Set only by division by zero and cleared only by CLR; while it is set, every display update
	 * shows "error".
	 */
	private boolean berror_ = false; // エラー発生

	private Long val = 0L;
	private String title_ = null;

	// ---------------------------------
	// メソッド
	// ---------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.calculator);

		// インテントからタイトルと値を受け取り
		Intent intent = getIntent();
		if (intent != null){
			title_ = intent.getStringExtra("TITLE");
			// The long from VAL is cut down to an int for the calculation, while the display shows
			// the full long.
			val = intent.getLongExtra("VAL",0);
			value1_ = val.intValue();
		}
		if (title_ == null) {
			this.setTitle("電卓");
		} else {
			this.setTitle(title_);
		}

        // Same view as calc_result_, so typing digits on a hardware keyboard while it has focus
        // also goes to pushValue.
        TextView tv = (TextView)findViewById(R.id.CalcResult);
		tv.setOnKeyListener(this);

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
		// Filled in OPE_ constant order, so each button's index is its operator code.
		button_ope_ = new Button[10];
		button_ope_[0] = (Button) findViewById(R.id.Button_Plus);
		button_ope_[1] = (Button) findViewById(R.id.Button_Minus);
		button_ope_[2] = (Button) findViewById(R.id.Button_Mul);
		button_ope_[3] = (Button) findViewById(R.id.Button_Div);
		button_ope_[4] = (Button) findViewById(R.id.Button_Enter);
		button_ope_[5] = (Button) findViewById(R.id.Button_Clr);
		button_ope_[6] = (Button) findViewById(R.id.Button_Bs);
		button_ope_[7] = (Button) findViewById(R.id.Button_Sign);
		button_ope_[8] = (Button) findViewById(R.id.Button_M);
		button_ope_[9] = (Button) findViewById(R.id.Button00);
		for (int i = 0; i < button_ope_.length; i++) {
			button_ope_[i].setOnClickListener(createClickListener_Operator(i));
		}

		calc_result_ = (TextView) findViewById(R.id.CalcResult);
		calc_result_.setText(val.toString());

	}
	/**
	 * 数字入力を処理します。
	 */
	private void pushValue(int num) {
		// Appends a digit in decimal: 12 followed by 3 gives 123. Values past the int range wrap
		// around.
		value2_ = value2_ * 10 + num; // 右辺値の更新
		calc_result_.setText(value2_ + "");
		showResult(value2_, berror_);

		bope_ = false;  // 数字（値）が選択されたことを記憶
	}
	/**
	 * 演算子を処理します。
	 */
	private void pushOperator(int ope) {
		// CLR also sets the operator back to OPE_EQU, so the next operator takes the typed number
		// as the new left operand.
		if (ope == OPE_CLR) {// CLRボタンが押された場合は初期化
			value2_ = 0;
			value1_ = 0;
			bope_ = false;
			operate_ = OPE_EQU;
			berror_ = false;
			showResult(0, berror_);
			
		} else if (ope == OPE_BS) {// バックスペース
			// Integer division drops the last digit and truncates toward zero: -123 becomes -12.
			value2_ = value2_ / 10;
			showResult(value2_, berror_);
		} else if (ope == OPE_SIGN) {// シグン（プラスマイナス）
			// Negates only the right operand; a result already shown as the left operand is not
			// changed.
			value2_ = value2_ * -1;
			showResult(value2_, berror_);
		} else {
			if (ope == OPE_M) {// メモリボタン
				// Returns the left operand when an operator was pressed last (the result on
				// screen), and otherwise the number being typed.
				if(bope_) {
					val = Long.valueOf(value1_);
				} else {
					val = Long.valueOf(value2_);
				}
				// 前画面にデータを戻す
				Intent intent = new Intent();
				intent.putExtra("VAL",val);
				this.setResult(RESULT_OK, intent);
				// 処理を終了
				this.finish();
			} else if (ope == OPE_00) {// OO
				// Appends two zeros: 12 becomes 1200.
				value2_ = value2_ * 100;
				calc_result_.setText(value2_ + "");
				showResult(value2_, berror_);
				bope_ = false;  // 数字（値）が選択されたことを記憶
				return;
			}
			// With an operator already pending and no new digits, a second operator only swaps
			// operate_. For example, pressing 5, then + and then − computes 5 − the next number.
			if (!bope_) { // 未入力の場合は演算子を変更しただけの場合もあるので省略。（連続演算子対応）
				value1_ = calculate(value1_, operate_, value2_); // 計算
				value2_ = 0;
				bope_ = true; // 値が入力されていない状態
				showResult(value1_, berror_);
			}
			// After "=", operate_ is OPE_EQU. Typing 2 then + therefore starts over from 2:
			// calculate returns the right operand for OPE_EQU.
			operate_ = ope; // 演算子セット
		}
	}
	/**
	 * 計算を実行します。
	 * 
	 * @param val1_
	 *            左辺値
	 * @param ope
	 *            演算子
	 * @param val2_
	 *            右辺値
	 * @return 計算結果
	 */
	private int calculate(int val1_, int ope, int val2_) {
		// Results use int arithmetic, so sums and products past the int range wrap.
		int ans = 0;
		switch (ope) {
		case OPE_PLUS:
			ans = val1_ + val2_;
			break;
		case OPE_MINUS:
			ans = val1_ - val2_;
			break;
		case OPE_MUL:
			ans = val1_ * val2_;
			break;
		case OPE_DIV:
			// Dividing by zero keeps the left value and raises the error flag instead of throwing.
			if (val2_ == 0) {
				berror_ = true;
				ans = val1_;
			} else {
				// Truncates toward zero: 7 / 2 gives 3.
				ans = val1_ / val2_;
			}
			break;
		default:
			// OPE_EQU and any other code return the right operand unchanged.
			ans = val2_;
			break;
		}
		return ans;
	}
	/**
	 * 計算結果をセットします。
	 * 
	 * @param val
	 *            表示する値
	 * @param ifError
	 *            error表示をするか。
	 */
	private void showResult(int val, boolean ifError) {
		if (!ifError) {
			calc_result_.setText(val + "");
		} else {
			calc_result_.setText("error");
		}
	}
	public boolean onKey(View v, int keyCode, KeyEvent event) {		
		// Only ACTION_DOWN is handled, so each key press adds one digit.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
	  	    // KEYCODE_0 to KEYCODE_9 are consecutive, so this maps them to 0–9. Any other key
	  	    // returns false and keeps its normal handling.
	  	    int num =keyCode -KeyEvent.KEYCODE_0;
		    if(num>=0 && num <=9) {
		    	pushValue(num);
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
		// Each listener keeps its own digit from the loop index.
		return new View.OnClickListener() {
			public void onClick(View v) {
				pushValue(num);
			}
		};
	}

	/**
	 * 演算子を処理するクリックリスナー生成メソッド
	 * 
	 * @return ボタンのclickListener
	 */
	private View.OnClickListener createClickListener_Operator(final int ope) {
		// The button index is passed straight through as the operator code.
		return new View.OnClickListener() {
			public void onClick(View v) {
				pushOperator(ope);
			}
		};
	}
}
