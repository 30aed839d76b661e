package nss.gaiko.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nss.gaiko.R;

@RunWith(RobolectricTestRunner.class)
public class DialogCalendarTest {
	private static final int[] DAYS = { R.id.Text1, R.id.Text5, R.id.Text6, R.id.Text33, R.id.Text34, R.id.Text36, R.id.Text37, R.id.Text42 };

	private static DialogCalendar open(String date) {
		Intent intent = new Intent().putExtra("TITLE", "入力日").putExtra("DATE", date);
		return Robolectric.buildActivity(DialogCalendar.class, intent).setup().get();
	}

	/** Title and the cells Text1, Text5, Text6, Text33, Text34, Text36, Text37, Text42; days outside the month in gray. */
	private static String grid(Activity cal) {
		StringBuilder sb = new StringBuilder(((TextView) cal.findViewById(R.id.title)).getText());
		for (int id : DAYS) {
			TextView tv = cal.findViewById(id);
			sb.append(' ').append(tv.getText()).append(tv.getCurrentTextColor() == Color.LTGRAY ? "-" : "");
		}
		return sb.toString();
	}

	@Test
	public void monthGridStartsOnTheSundayOfTheFirstsWeek() {
		DialogCalendar cal = open("20240315");	// 2024/3/1 は金曜
		assertEquals("入力日", cal.getTitle());
		assertEquals("2024年3月 25- 29- 1 28 29 31 1- 6-", grid(cal));
		cal.findViewById(R.id.prev).performClick();	// 閏年の2月、1日は木曜
		assertEquals("2024年2月 28- 1 2 29 1- 3- 4- 9-", grid(cal));
		cal.findViewById(R.id.next).performClick();
		cal.findViewById(R.id.next).performClick();	// 2024/4/1 は月曜
		assertEquals("2024年4月 31- 4 5 2- 3- 5- 6- 11-", grid(cal));
	}

	@Test
	public void tappedDayIsReturnedAndAnOuterDayTurnsTheMonth() {
		DialogCalendar cal = open("20241215");
		cal.findViewById(R.id.Text34).performClick();	// 2025/1/3
		assertEquals("2025年1月", ((TextView) cal.findViewById(R.id.title)).getText().toString());
		cal.findViewById(R.id.ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
		assertEquals("20250103", shadowOf(cal).getResultIntent().getStringExtra("DATE"));

		DialogCalendar none = open("");	// 日付なしは今日
		none.findViewById(R.id.ok).performClick();
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), shadowOf(none).getResultIntent().getStringExtra("DATE"));
	}
}
