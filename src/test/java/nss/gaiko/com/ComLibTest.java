package nss.gaiko.com;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComLibTest {
	@Test
	public void zenToHanConvertsKanaLettersAndDigits() {
		assertEquals("ｶﾞｯｺｳ ﾊﾟﾝ､ｳﾞｧｲｵﾘﾝ!ABC123", JstrmLib.ZenToHan("ガッコウ　パン、ヴァイオリン！ＡＢＣ１２３"));
		assertEquals("ｸﾘｰﾆﾝｸﾞ 漢字", JstrmLib.ZenToHan("クリーニング 漢字"));
	}

	@Test
	public void lpadPadsOnTheLeftOnly() {
		assertEquals("00042", MyLib.lpad("42", 5, "0"));
		assertEquals("  円", MyLib.lpad("円", 3, " "));
		assertEquals("123456", MyLib.lpad("123456", 3, "0"));
	}
}
