package nss.gaiko.com;

import android.text.InputFilter;
import android.text.Spanned;

//入力フィルタ：CSV を壊す文字（カンマ・ダブルクォート）を取り除く
public class MyFilter implements InputFilter {

	private static final String NG_CHARS = ",\"";

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		StringBuilder sb = new StringBuilder();
		boolean changed = false;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (NG_CHARS.indexOf(c) >= 0) {
				changed = true;
			} else {
				sb.append(c);
			}
		}
		//変更が無ければ null（入力をそのまま受け付ける）
		return changed ? sb.toString() : null;
	}

}
