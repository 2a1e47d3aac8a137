/*
 * Follows a word of an ayah through the dictionary (Lugat), its root forms and the concordance to
 * the Quran reader. Each next screen is built by hand from the intent the previous screen started.
 * Two tests also run DataEncryptor on the shipped database. The first turns a decrypted copy of
 * the Lugat table back into its stored form and reads it back through the word-info screen. The
 * second walks a hadith book in which one row is missing.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brabeRio.Lugat.ConcordanceWordsListActivity;
import com.brabeRio.Lugat.LugatActivity;
import com.brabeRio.Lugat.LugatWordInfoActivity;
import com.brabeRio.Lugat.WordByWordAyahActivity;
import com.brabeRio.Quran.QuranExplorerActivity;

/** The word-by-word Quran, the dictionary (Lugat), the concordance and DataEncryptor. */
@RunWith(RobolectricTestRunner.class)
public class LugatTest {
	/**
	 * getNextStartedActivity removes the intent it returns, so each call moves on to the next
	 * screen started. The intent must name the expected class.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(type, intent).setup().get();
		AppTest.settle(1000);
		return a;
	}

	/**
	 * Clicks by position only, with a null view and the position also given as the row id.
	 */
	static void tap(Activity a, int listId, int position) {
		AbsListView list = (AbsListView) a.findViewById(listId);
		list.performItemClick(null, position, position);
		AppTest.settle(300);
	}

	@Test
	public void wordOfAnAyahLeadsToItsRootFormsAndTheAyahsItOccursIn() {
		// Surah 1 ayah 1 lists 4 words. Word 1 leads to root info "Allah" with 3 occurrences and
		// one form. That form's concordance has 3 ayahs, and its row 1 opens the Quran at 112:1.
		WordByWordAyahActivity words = AppTest.start(WordByWordAyahActivity.class, "Surah", "1", "Ayah", "1");
		assertEquals(4, ((AbsListView) words.findViewById(R.id.AyahWordsListView)).getAdapter().getCount());
		tap(words, R.id.AyahWordsListView, 1);
		LugatWordInfoActivity info = next(words, LugatWordInfoActivity.class);
		assertEquals("Total Occurrences : 3", ((TextView) info.findViewById(R.id.RootWordDetails)).getText().toString());
		assertEquals("Allah", ((TextView) info.findViewById(R.id.RootWordFreq)).getText().toString());
		assertEquals(1, ((AbsListView) info.findViewById(R.id.WordsFormInfoListView)).getAdapter().getCount());

		tap(info, R.id.WordsFormInfoListView, 0);
		ConcordanceWordsListActivity concordance = next(info, ConcordanceWordsListActivity.class);
		assertEquals(3, ((AbsListView) concordance.findViewById(R.id.AyahWordsListView)).getAdapter().getCount());
		tap(concordance, R.id.AyahWordsListView, 1);
		Intent quran = shadowOf(concordance).getNextStartedActivity();
		assertEquals(QuranExplorerActivity.class.getName(), quran.getComponent().getClassName());
		assertEquals("112", quran.getStringExtra("Surah"));
		assertEquals("1", quran.getStringExtra("Ayah"));
	}

	@Test
	public void wordWithoutAnEntrySaysSo() {
		WordByWordAyahActivity words = AppTest.start(WordByWordAyahActivity.class, "Surah", "1", "Ayah", "1");
		// Word 3 has no dictionary entry, so a "Lugat" dialog says so instead of opening word
		// info.
		tap(words, R.id.AyahWordsListView, 3);
		assertEquals("No more information available for this word", shadowOf(AppTest.dialog("Lugat")).getMessage().toString());
	}

	@Test
	public void surahChooserMarksTheSurahShown() {
		MainSettingsActivity.Init(org.robolectric.RuntimeEnvironment.getApplication());
		WordByWordAyahActivity words = AppTest.start(WordByWordAyahActivity.class, "Surah", "112", "Ayah", "1");
		AppTest.tapAction(words, "Select Surah");
		// The chooser's list counts from 0, so surah 112 is checked at position 111.
		assertEquals(111, AppTest.dialog("Select Surah/Verse").getListView().getCheckedItemPosition());
	}

	@Test
	public void dictionaryOpensALetterThenItsWord() {
		LugatActivity lugat = AppTest.start(LugatActivity.class);
		AbsListView grid = (AbsListView) lugat.findViewById(R.id.AyahWordsGridView);
		// The grid first holds 3 letters. Tapping one replaces them, in the same grid, with that
		// letter's single word. Tapping the word opens word info with 1 occurrence.
		assertEquals(3, grid.getAdapter().getCount());
		tap(lugat, R.id.AyahWordsGridView, 0);
		assertEquals(1, grid.getAdapter().getCount());
		tap(lugat, R.id.AyahWordsGridView, 0);
		LugatWordInfoActivity info = next(lugat, LugatWordInfoActivity.class);
		assertEquals("Total Occurrences : 1", ((TextView) info.findViewById(R.id.RootWordDetails)).getText().toString());
	}

	@Test
	public void dataEncryptorTurnsAPlainCopyIntoTheStoredForm() {
		AppTest.host();
		Common.getCommonInstance(org.robolectric.RuntimeEnvironment.getApplication());
		DBAdapter main = DBAdapter.getDBAdapterInstance(org.robolectric.RuntimeEnvironment.getApplication(), 0);
		// The maintainer's plain copy of the Lugat table
		ArrayList<ArrayList<String>> rows = main.selectRecordsFromDBList("select ID, Type, EnglishDesc, Freq, Word, ArabicDesc, UrduDesc from Lugat", null);
		String[] columns = { "Type", "EnglishDesc", "Freq", "Word", "ArabicDesc", "UrduDesc" };
		for (ArrayList<String> r : rows) {
			android.content.ContentValues plain = new android.content.ContentValues();
			for (int c = 0; c < columns.length; c++)
				plain.put(columns[c], eie_Cryptographer.decryptPlain(r.get(c + 1)));
			main.updateRecordsInDB("Lugat", plain, "ID = ?", new String[] { r.get(0) });
		}
		assertEquals("3", main.selectRecordsFromDBList("select Freq from Lugat where ID = 2", null).get(0).get(0));

		DataEncryptor tool = AppTest.start(DataEncryptor.class);
		// List item 4 runs the tool on the Lugat table. Afterwards Freq equals encryptPlain("3"),
		// which can be compared as text because encryption is repeatable. The word-info screen
		// then decrypts it and shows 3 again.
		tap(tool, R.id.AyahWordsListView, 4);
		AppTest.settle(2000);
		String stored = main.selectRecordsFromDBList("select Freq from Lugat where ID = 2", null).get(0).get(0);
		assertEquals(eie_Cryptographer.encryptPlain("3"), stored);

		LugatWordInfoActivity info = AppTest.start(LugatWordInfoActivity.class, "Source", "LugatActivity", "ID", "2");
		assertEquals("Total Occurrences : 3", ((TextView) info.findViewById(R.id.RootWordDetails)).getText().toString());
	}

	@Test
	public void dataEncryptorWalksTheWholeHadithBookAndReportsARowItCannotRead() {
		AppTest.host();
		// Drops the static database connections and the shared Common, so that this test opens the
		// database afresh.
		AppTest.restartApp();
		Common.getCommonInstance(org.robolectric.RuntimeEnvironment.getApplication());
		DBAdapter main = DBAdapter.getDBAdapterInstance(org.robolectric.RuntimeEnvironment.getApplication(), 0);
		// Hadith 60 as the tool finds it before its first run, its sanad and type stored encrypted;
		// hadith 50 is missing from the numbering
		android.content.ContentValues stored = new android.content.ContentValues();
		for (String column : new String[] { "SanadAr", "Sanad2Ar", "SanadEn", "Sanad2En", "SanadUr", "Sanad2Ur", "Type" })
			stored.put(column, eie_Cryptographer.encryptPlain(column + " 60"));
		main.updateRecordsInDB("HBK_Bukhari", stored, "InternationalNo = ?", new String[] { "60" });
		main.deleteRecordInDB("HBK_Bukhari", "InternationalNo = ?", new String[] { "50" });

		DataEncryptor tool = AppTest.start(DataEncryptor.class);
		// List item 1 walks HBK_Bukhari. The gap at 50 is reported in a dialog, and the test waits
		// up to 10 s for it.
		tap(tool, R.id.AyahWordsListView, 1);
		for (int i = 0; i < 100 && AppTest.dialog("Error Encrypting at Hadith # : 50") == null; i++)
			AppTest.settle(100);
		assertNotNull(AppTest.dialog("Error Encrypting at Hadith # : 50"));
		String sql = "select SanadAr, Type from HBK_Bukhari where InternationalNo = 60";
		// The walk goes on past 50. Within up to 10 s, row 60's sanad and type must read back as
		// plain text.
		for (int i = 0; i < 100 && !"SanadAr 60".equals(main.selectRecordsFromDBList(sql, null).get(0).get(0)); i++)
			AppTest.settle(100);
		assertEquals("[SanadAr 60, Type 60]", main.selectRecordsFromDBList(sql, null).get(0).toString());
		// Clears the connections again so that a later test does not reuse the database this test
		// changed.
		AppTest.restartApp();
	}
}
