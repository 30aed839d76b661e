package nss.gaiko.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherShowsTheSixEntries() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("nss.gaiko");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView list = home.findViewById(nss.gaiko.R.id.list);
		String[] want = { "受付", "問い合せ", "日次処理", "準備", "マスタ保守", "その他" };
		assertEquals(want.length, list.getCount());
		for (int i = 0; i < want.length; i++) {
			assertEquals(want[i], list.getItemAtPosition(i));
		}
	}
}
