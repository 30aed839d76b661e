package nss.gaiko.com;

public class MyLib {

	//左詰め文字埋め（s が len 以上のときはそのまま）
	public static String lpad(String s, int len, String pad) {
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		if (pad == null || pad.length() == 0) {
			return sb.toString();
		}
		while (sb.length() < len) {
			sb.insert(0, pad);
		}
		return sb.toString();
	}

}
