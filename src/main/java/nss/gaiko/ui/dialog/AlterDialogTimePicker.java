/*
 * Shows a 24-hour time picker in an alert dialog and returns the chosen time to the calling
 * screen. The TITLE extra sets the dialog title and the TIME extra sets the starting hour; the
 * current time is used when TIME is missing. OK returns TIME as a six-digit HHmm00 string. Cancel
 * returns an empty TIME, also with RESULT_OK.
 */
package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.MessageFormat;
import java.util.Calendar;

import nss.gaiko.R;

public class AlterDialogTimePicker extends Activity implements DatePicker.OnDateChangedListener{
	/**
	 * Dialog title taken from the TITLE extra; when absent, the fixed title "時間選択" is used.
	 */
	private String title_ = null;
	/**
	 * Holds the incoming HHmm string and is later overwritten with the formatted result.
	 */
	private String time_ = null;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        TimePicker timePicker;

    	Calendar calendar = Calendar.getInstance();
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);

        Intent intent = getIntent();
		if (intent != null){
			title_ = intent.getStringExtra("TITLE");
			time_ = intent.getStringExtra("TIME");
			// TIME must start with four digits: "0930" gives hour 9 and minute 30. A shorter
			// string throws StringIndexOutOfBoundsException, and non-digits throw
			// NumberFormatException.
			if(time_ != null && !time_.equals("")){
				mHour = Integer.parseInt(time_.substring(0, 2));
				mMinute = Integer.parseInt(time_.substring(2, 4));
			}
		}
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 時間選択ピッカーの設定（分は0で初期化）
        timePicker = new TimePicker(this);
        // Only the hour comes from TIME or the clock; the parsed minute is not applied to the
        // picker.
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(0);
        timePicker.setIs24HourView(true);
        builder.setView(timePicker);
        // タイトルの設定
        if (title_ == null) {
        	builder.setTitle("時間選択");
        } else {
        	builder.setTitle(title_);
        }
        // OK
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	Intent intent = new Intent();
                        	// The pattern pads each field to two digits and always appends "00"
                        	// for seconds. For example, 9:05 becomes "090500".
                        	MessageFormat mf = new MessageFormat("{0,number,00}{1,number,00}{2,number,00}");
                        	Object[] objs = { timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0 }; 
                        	time_ = mf.format(objs);
                            intent.putExtra("TIME", time_);
                            //前画面の値を変更
                            setResult(RESULT_OK, intent);
                            //閉じる
                    		finish();
                        }
        });
        // Cancel
        builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	Intent intent = new Intent();
            	intent.putExtra("TIME", "");
                //前画面の値を変更
                setResult(RESULT_OK, intent);
                //閉じる
        	    finish();
            }
        });
        // The activity stays open behind the dialog until one of the buttons calls finish.
        AlertDialog alertDialog = builder.create();

        // ダイアログを表示する
        alertDialog.show();
    }

	/**
	 * Required by the DatePicker listener interface; it does nothing because this screen has no
	 * date picker.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
	}
}
