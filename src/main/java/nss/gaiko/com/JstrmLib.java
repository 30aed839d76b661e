package nss.gaiko.com;

public class JstrmLib {

	//全角カナ（清音・小書き・記号）と対応する半角カナ
	private static final String ZEN_KANA = "ァアィイゥウェエォオカキクケコサシスセソタチッツテトナニヌネノハヒフヘホマミムメモャヤュユョヨラリルレロヮワヰヱヲンヵヶー。「」、・゛゜";
	private static final String HAN_KANA = "ｧｱｨｲｩｳｪｴｫｵｶｷｸｹｺｻｼｽｾｿﾀﾁｯﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓｬﾔｭﾕｮﾖﾗﾘﾙﾚﾛﾜﾜｲｴｦﾝｶｹｰ｡｢｣､･ﾞﾟ";
	//濁音 → 清音の半角 + ﾞ
	private static final String ZEN_DAKU = "ガギグゲゴザジズゼゾダヂヅデドバビブベボヴ";
	private static final String HAN_DAKU = "ｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾊﾋﾌﾍﾎｳ";
	//半濁音 → 清音の半角 + ﾟ
	private static final String ZEN_HANDAKU = "パピプペポ";
	private static final String HAN_HANDAKU = "ﾊﾋﾌﾍﾎ";

	//全角 → 半角（カナ・英数字・記号・全角スペース）
	public static String ZenToHan(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int idx;
			if (c >= '！' && c <= '～') {
				sb.append((char) (c - '！' + '!'));
			} else if (c == '　') {
				sb.append(' ');
			} else if ((idx = ZEN_KANA.indexOf(c)) >= 0) {
				sb.append(HAN_KANA.charAt(idx));
			} else if ((idx = ZEN_DAKU.indexOf(c)) >= 0) {
				sb.append(HAN_DAKU.charAt(idx)).append('ﾞ');
			} else if ((idx = ZEN_HANDAKU.indexOf(c)) >= 0) {
				sb.append(HAN_HANDAKU.charAt(idx)).append('ﾟ');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
