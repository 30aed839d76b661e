package nss.gaiko.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nss.gaiko.R;

@RunWith(RobolectricTestRunner.class)
public class SectionListAdapterTest {
	@Test
	public void positionsRunHeaderThenItsRowsAndEmptySectionsKeepTheirHeader() {
		SectionHeaderData a = new SectionHeaderData("山田", "2点", "", "");
		SectionHeaderData b = new SectionHeaderData("佐藤", "0点", "", "");
		SectionHeaderData c = new SectionHeaderData("鈴木", "1点", "", "");
		SectionRowData a0 = new SectionRowData("101", "ワイシャツ", "", "", "");
		SectionRowData a1 = new SectionRowData("102", "背広", "", "", "");
		SectionRowData c0 = new SectionRowData("103", "コート", "", "", "");
		List<List<SectionRowData>> rows = Arrays.asList(Arrays.asList(a0, a1),
				Collections.<SectionRowData>emptyList(), Arrays.asList(c0));
		SectionListAdapter adapter = new SectionListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(a, b, c), rows);

		assertEquals(6, adapter.getCount());
		Object[] want = { a, a0, a1, b, c, c0 };
		boolean[] rowAt = { false, true, true, false, false, true };
		for (int i = 0; i < want.length; i++) {
			assertSame("position " + i, want[i], adapter.getItem(i));
			assertEquals("position " + i, rowAt[i], adapter.isEnabled(i));
			assertEquals("position " + i, rowAt[i] ? 1 : 0, adapter.getItemViewType(i));
		}
		assertEquals(2, adapter.getViewTypeCount());
		assertFalse(adapter.areAllItemsEnabled());

		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View header = adapter.getView(4, null, parent);
		assertEquals("鈴木", ((TextView) header.findViewById(R.id.left_upText)).getText().toString());
		assertEquals(View.GONE, header.findViewById(R.id.left_downText).getVisibility());
		View row = adapter.getView(5, null, parent);
		assertEquals("103", ((TextView) row.findViewById(R.id.tag_noText)).getText().toString());
		assertEquals("コート", ((TextView) row.findViewById(R.id.left_upText)).getText().toString());
		try {
			adapter.getItem(6);
			assertTrue("past the end", false);
		} catch (IndexOutOfBoundsException expected) {
		}
	}
}
