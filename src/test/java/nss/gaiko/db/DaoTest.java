package nss.gaiko.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void kankyoSavesThenLoadsAndFallsBackToTheSeeds() {
		KankyoDao dao = new KankyoDao(context);
		// seeded and absent rows
		assertEquals(10, dao.getZei_ritu());
		assertEquals(Long.valueOf(9999), dao.getMax_tag_no());
		assertEquals("毎度ありがとうございます。", dao.getDen_msg());
		assertEquals("", dao.getDomain());
		Kankyo absent = dao.load("domain");
		assertEquals("domain", absent.getItem_id());
		assertEquals(Long.valueOf(0), absent.getItem_val());
		assertEquals("", absent.getNaiyo1());

		Kankyo kankyo = dao.load("domain");
		kankyo.setNaiyo1("localhost");
		dao.Save(kankyo);
		kankyo = dao.load("zei_ritu");
		kankyo.setItem_val(8L);
		dao.Save(kankyo);
		assertEquals("localhost", dao.getDomain());
		assertEquals(8, dao.getZei_ritu());
		assertEquals("localhost", dao.load("domain").getNaiyo1());

		dao.all_delete();
		assertEquals(10, dao.getZei_ritu());
		assertEquals(0, dao.list().size());
	}

	@Test
	public void nokanriStartsAtOneAndKeepsWhatIsUpdated() {
		NokanriDao dao = new NokanriDao(context);
		dao.all_delete();
		assertEquals(Long.valueOf(1), dao.load("tag_no").getStart_no());
		Nokanri nokanri = dao.load("tag_no");
		nokanri.setStart_no(120L);
		dao.update(nokanri);
		assertEquals(Long.valueOf(120), dao.load("tag_no").getStart_no());
		assertEquals(1, dao.list().size());
	}

	@Test
	public void dengonIsKeptPerClient() {
		DengonDao dao = new DengonDao(context);
		assertEquals("", dao.load(null).getDengon_name());
		Dengon dengon = dao.load(7L);
		dengon.setDengon_name("犬がいるので気をつけて");
		dao.save(dengon);
		dengon.setDengon_name("留守の時、隣の家へ預けてね");
		dao.save(dengon);
		assertEquals("留守の時、隣の家へ預けてね", dao.load(7L).getDengon_name());
		assertEquals(1, dao.list().size());
		dao.delete(dengon);
		assertEquals("", dao.load(7L).getDengon_name());
	}

	@Test
	public void wordsAddEditAndDelete() {
		WordDao dao = new WordDao(context);
		assertEquals(6, dao.list().size());
		Word word = new Word();
		word.setWord_name("午前中に来て");
		word = dao.save(word);
		assertEquals(Long.valueOf(7), word.getWord_id());
		word.setWord_name("午後に来て");
		dao.save(word);
		assertEquals("午後に来て", dao.list().get(6).getWord_name());
		dao.delete(word);
		assertEquals(6, dao.list().size());
		dao.all_delete();
		assertTrue(dao.list().isEmpty());
	}
}
