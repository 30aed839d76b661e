/*
 * Turns a Calendar's day of the week into its one-character Japanese short name.
 */
package nss.gaiko.com;

import java.util.Calendar;

public class DateLib {

	//曜日の短縮形を文字列で取得
	public static String getDayOfTheWeekShort(Calendar cal) {
		String result = "";
		// Calendar numbers the days SUNDAY=1 to SATURDAY=7, and each has its own case.
		final int DAY_OF_THE_WEEK = cal.get(Calendar.DAY_OF_WEEK);
	        switch (DAY_OF_THE_WEEK) {
	        case Calendar.SUNDAY:
	            result = "日";
	            break;
	        case Calendar.MONDAY:
	            result = "月";
	            break;
	        case Calendar.TUESDAY:
	            result = "火";
	            break;
	        case Calendar.WEDNESDAY:
	            result = "水";
	            break;
	        case Calendar.THURSDAY:
	            result = "木";
	            break;
	        case Calendar.FRIDAY:
	            result = "金";
	            break;
	        case Calendar.SATURDAY:
	            result = "土";
	            break;
	        default:
	        	// Reached only if the field holds a value outside 1–7.
	        	throw new IllegalStateException();
	        }
	    return result;
	}

}
