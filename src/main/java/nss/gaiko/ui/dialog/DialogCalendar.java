package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import nss.gaiko.R;

/** カレンダーから日付選択 */
public class DialogCalendar extends Activity {
	// ---------------------------------
	// 定数
	// ---------------------------------
	// 日付欄（6週×7日、日曜始まり）
	private static final int[] DAY_IDS = {
		R.id.Text1, R.id.Text2, R.id.Text3, R.id.Text4, R.id.Text5, R.id.Text6, R.id.Text7,
		R.id.Text8, R.id.Text9, R.id.Text10, R.id.Text11, R.id.Text12, R.id.Text13, R.id.Text14,
		R.id.Text15, R.id.Text16, R.id.Text17, R.id.Text18, R.id.Text19, R.id.Text20, R.id.Text21,
		R.id.Text22, R.id.Text23, R.id.Text24, R.id.Text25, R.id.Text26, R.id.Text27, R.id.Text28,
		R.id.Text29, R.id.Text30, R.id.Text31, R.id.Text32, R.id.Text33, R.id.Text34, R.id.Text35,
		R.id.Text36, R.id.Text37, R.id.Text38, R.id.Text39, R.id.Text40, R.id.Text41, R.id.Text42 };

	private static final int COLOR_SELECT = Color.rgb(255, 200, 120); // 選択日の背景色

	// ---------------------------------
	// 変数
	// ---------------------------------
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	private TextView title_view_ = null; // 年月表示
	private TextView[] day_view_ = new TextView[DAY_IDS.length]; // 日付欄
	private String[] day_date_ = new String[DAY_IDS.length]; // 日付欄の日付(yyyyMMdd)

	private Calendar month_ = null; // 表示中の月（1日）
	private String date_ = null; // 選択中の日付(yyyyMMdd)
	private String title_ = null;

	// ---------------------------------
	// メソッド
	// ---------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.calendar);

		sdf.setLenient(false);

		// インテントからタイトルと日付を受け取り
		Intent intent = getIntent();
		if (intent != null){
			title_ = intent.getStringExtra("TITLE");
			date_ = intent.getStringExtra("DATE");
		}
		if (title_ == null) {
			this.setTitle("日付選択");
		} else {
			this.setTitle(title_);
		}

		// 日付が無い・不正な場合は今日
		Date date = null;
		if (date_ != null && date_.length() == 8) {
			try {
				date = sdf.parse(date_);
			} catch (ParseException e) {
				date = null;
			}
		}
		if (date == null) {
			date = new Date();
		}
		date_ = sdf.format(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		month_ = firstDayOfMonth(cal);

		title_view_ = (TextView) findViewById(R.id.title);

		for (int i = 0; i < DAY_IDS.length; i++) {
			day_view_[i] = (TextView) findViewById(DAY_IDS[i]);
			day_view_[i].setOnClickListener(createClickListener_Day(i));
		}

		// 前月
		Button prev = (Button) findViewById(R.id.prev);
		prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month_.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		// 翌月
		Button next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month_.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		// 決定：前画面に選択した日付を戻す
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("DATE", date_);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		showMonth();
	}

	/**
	 * その月の1日を返します。
	 */
	private Calendar firstDayOfMonth(Calendar cal) {
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);
		return first;
	}

	/**
	 * 表示中の月のカレンダーを表示します。
	 * 先頭の欄は1日を含む週の日曜日。
	 */
	private void showMonth() {
		title_view_.setText(month_.get(Calendar.YEAR) + "年" + (month_.get(Calendar.MONTH) + 1) + "月");

		Calendar cal = (Calendar) month_.clone();
		cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));

		for (int i = 0; i < DAY_IDS.length; i++) {
			TextView tv = day_view_[i];
			day_date_[i] = sdf.format(cal.getTime());
			tv.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

			// 当月以外は灰色
			if (cal.get(Calendar.MONTH) != month_.get(Calendar.MONTH)) {
				tv.setTextColor(Color.LTGRAY);
			} else {
				tv.setTextColor(Color.BLACK);
			}
			// 選択日は背景色
			if (day_date_[i].equals(date_)) {
				tv.setBackgroundColor(COLOR_SELECT);
			} else {
				tv.setBackgroundColor(Color.TRANSPARENT);
			}

			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * 日付欄のクリックリスナー生成メソッド
	 *
	 * @return 日付欄のclickListener
	 */
	private View.OnClickListener createClickListener_Day(final int index) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				date_ = day_date_[index];
				// 前後の月の日付なら、その月を表示
				try {
					Calendar cal = Calendar.getInstance();
					cal.setTime(sdf.parse(date_));
					month_ = firstDayOfMonth(cal);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				showMonth();
			}
		};
	}
}
