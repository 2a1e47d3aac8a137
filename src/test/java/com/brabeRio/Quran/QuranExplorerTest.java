/*
 * Drives QuranExplorerActivity and the screens it opens, the translation selector, the go-to
 * dialogs and the share screen, then checks the text, settings and intents that result. Each child
 * screen is built from the intent the explorer started, and returnResult hands its result back
 * against that same intent. Callers therefore only peek at that intent, so it is still queued when
 * returnResult takes it. Waits use AppTest.settle, and AppTest.layout is run before list rows are
 * read, because a ListView creates its rows only during layout. share chains these helpers to turn
 * a surah and ayah range into the intent offered to the chooser.
 */
package com.brabeRio.Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.EvveVik.SlidingMenu.Lib.SlidingMenu;
import com.brabeRio.AppTest;
import com.brabeRio.R;

@RunWith(RobolectricTestRunner.class)
public class QuranExplorerTest {
	/**
	 * Walks depth first in child order and adds each TextView's text, EditText and Button
	 * included, to out.
	 */
	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** Hands the finished screen's result back to the explorer, as the system does. */
	static void returnResult(Activity from, Activity to) {
		// Waits up to 100 times, 20 ms apart, for the child to finish. Then delivers its result
		// code and data against the next intent the parent started, which must be the one that
		// opened the child.
		for (int i = 0; i < 100 && !from.isFinishing(); i++)
			AppTest.settle(20);
		ShadowActivity child = shadowOf(from);
		Intent started = shadowOf(to).getNextStartedActivity();
		shadowOf(to).receiveResult(started, child.getResultCode(), child.getResultIntent());
		AppTest.settle(1500);
	}

	@Test
	public void translationSelectedInTheSelectorIsShownUnderTheArabic() {
		QuranExplorerActivity quran = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "1", "Ayah", "1");
		quran.findViewById(R.id.BtnTranslations).performClick();
		Intent selectorIntent = shadowOf(quran).peekNextStartedActivity();
		QuranTranslationSelectorActivity selector = Robolectric.buildActivity(QuranTranslationSelectorActivity.class, selectorIntent).setup().get();
		AppTest.settle(1500);
		AppTest.layout(selector);
		ListView list = (ListView) selector.findViewById(R.id.TranslationsList);
		// Clicks the row whose texts include the translation name. The rows exist only after the
		// layout above.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i), new ArrayList<String>()).contains("Sahih International"))
				list.performItemClick(list.getChildAt(i), i, i);
		selector.findViewById(R.id.buttonDone).performClick();
		returnResult(selector, quran);

		// Layout runs on both sides of the wait, so the rows read below reflect the returned
		// selection.
		AppTest.layout(quran);
		AppTest.settle(300);
		AppTest.layout(quran);
		List<String> shown = texts(quran.findViewById(R.id.AyahsListView), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("In the name of Allah, the Entirely Merciful, the Especially Merciful"));

		// Next: Al-Baqarah, every ayah in Arabic with its English
		quran.findViewById(R.id.BtnNxtSurah).performClick();
		AppTest.settle(1500);
		AppTest.layout(quran);
		assertTrue(quran.getTitle().toString().contains(QuranGlobalInfo.SurahNamesEn(2)));
		// Al-Baqarah has 286 ayahs. Index 285 is the last one, and slot 1 holds its English from
		// the selected translation.
		assertEquals(286, quran.ListAdapter.RowDataArray.size());
		assertTrue(quran.ListAdapter.RowDataArray.get(285).Translations[1].Text.startsWith("Allah does not charge a soul"));
		shown = texts(quran.findViewById(R.id.AyahsListView), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("This is the Book about which there is no doubt, a guidance for those conscious of Allah"));
	}

	@Test
	public void goToFromThePanelIsBoundedBySurahFacts() {
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "1", "Ayah", "1");
		SlidingMenu menu = a.SlidingToolbar;
		a.findViewById(R.id.BtnShowToolbar).performClick();
		assertTrue(menu.isMenuShowing());

		AppTest.tapAction(a, "Select Ayah/Surah");
		// Tapping a panel action closes the panel before its dialog is used.
		assertFalse(menu.isMenuShowing());
		Dialog selector = AppTest.dialog("Select Surah/Verse");
		// The heading gives the surah's ayah count, 7 for Al-Fatiha. Minus from ayah 1 wraps round
		// to 7.
		assertEquals("7 max", ((TextView) selector.findViewById(R.id.HeadingTextView)).getText().toString());
		EditText ayah = (EditText) selector.findViewById(R.id.editText);
		ayah.setText("1");
		selector.findViewById(R.id.btnMinus).performClick();
		assertEquals("7", ayah.getText().toString());

		selector.findViewById(R.id.BtnRukuS).performClick();
		ListView rukus = AppTest.dialog("Select Ruku... Surah # 1").getListView();
		assertEquals(1, rukus.getAdapter().getCount());
		// Al-Fatiha has one ruku, covering ayahs 1 to 7.
		assertEquals("Ruku 1 (A1-7)", rukus.getAdapter().getItem(0).toString());
	}

	@Test
	public void surahAndAyahChosenInGoToAreShownAndKeptAcrossARestart() {
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "1", "Ayah", "1");
		a.findViewById(R.id.BtnGoTo).performClick();
		AppTest.settle(300);
		android.app.AlertDialog selector = AppTest.dialog("Select Surah/Verse");
		// Position 35, counting from 0, is surah 36, whose heading shows 83 ayahs.
		shadowOf(selector).clickOnItem(35);
		assertEquals("83 max", ((TextView) selector.findViewById(R.id.HeadingTextView)).getText().toString());
		((EditText) selector.findViewById(R.id.editText)).setText("58");
		selector.getButton(Dialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(1500);
		assertTrue(a.getTitle().toString().contains(QuranGlobalInfo.SurahNamesEn(36)));
		assertEquals(58, QuranSettingsActivity.get("LastReadAyah").getIntValue());
		AppTest.layout(a);
		assertEquals(58, ((ListView) a.findViewById(R.id.AyahsListView)).getFirstVisiblePosition()); // row 0 heads the surah

		// OpenQuran with no surah extra reopens the surah saved by the go-to above.
		QuranExplorerActivity again = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuran");
		assertTrue(again.getTitle().toString().contains(QuranGlobalInfo.SurahNamesEn(36)));
	}

	@Test
	public void juzAndManzilDialogsPickTheirStart() {
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "1", "Ayah", "1");
		a.findViewById(R.id.BtnGoTo).performClick();
		AppTest.settle(300);
		AppTest.dialog("Select Surah/Verse").findViewById(R.id.BtnManzil).performClick();
		AppTest.settle(300);
		// Position 6 is the seventh manzil. The go-to dialog then shows its first surah, which has
		// 45 ayahs.
		shadowOf(AppTest.dialog("Select Manzil...")).clickOnItem(6);
		AppTest.settle(300);
		assertEquals("45 max", ((TextView) AppTest.dialog("Select Surah/Verse").findViewById(R.id.HeadingTextView)).getText().toString());

		AppTest.dialog("Select Surah/Verse").findViewById(R.id.BtnParahJuz).performClick();
		AppTest.settle(300);
		android.app.AlertDialog juz = null;
		// The juz dialog is found as the showing AlertDialog whose list has 30 entries.
		for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof android.app.AlertDialog && ((android.app.AlertDialog) d).getListView() != null
					&& ((android.app.AlertDialog) d).getListView().getAdapter().getCount() == 30)
				juz = (android.app.AlertDialog) d;
		assertEquals("14-Rubama", juz.getListView().getAdapter().getItem(13).toString());
		// Entry 13 is juz 14. Its start fills the go-to dialog with a 99-ayah surah and ayah 2.
		shadowOf(juz).clickOnItem(13);
		AppTest.settle(300);
		Dialog selector = AppTest.dialog("Select Surah/Verse");
		assertEquals("99 max", ((TextView) selector.findViewById(R.id.HeadingTextView)).getText().toString());
		assertEquals("2", ((EditText) selector.findViewById(R.id.editText)).getText().toString());
	}

	/** The view drawing the text of the first ayah row. */
	static View firstAyahText(QuranExplorerActivity a) {
		AppTest.layout(a);
		// Child 0 of the list is the surah heading, so child 1 is the first ayah row.
		ViewGroup row = (ViewGroup) ((ListView) a.findViewById(R.id.AyahsListView)).getChildAt(1);
		return ((ViewGroup) row.findViewById(R.id.TranslationMain)).getChildAt(0);
	}

	@Test
	public void longClickOnAnAyahOffersBookmarkNoteAndWordByWord() {
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "112", "Ayah", "1");
		firstAyahText(a).performLongClick();
		AppTest.settle(300);
		assertEquals(View.VISIBLE, a.findViewById(R.id.LongClickToorBar).getVisibility());

		assertFalse(com.brabeRio.Common.IsBookMarked(a, 1, 112, 1));
		a.findViewById(R.id.tbb_bookmark).performClick();
		AppTest.settle(300);
		assertTrue(com.brabeRio.Common.IsBookMarked(a, 1, 112, 1));

		a.findViewById(R.id.tbb_note).performClick();
		Intent note = shadowOf(a).getNextStartedActivity();
		// The note screen receives the command, surah and ayah as string extras.
		assertEquals("AddNew", note.getStringExtra("Command"));
		assertEquals("112", note.getStringExtra("Surah"));
		assertEquals("1", note.getStringExtra("Ayah"));

		a.findViewById(R.id.tbb_wordbyword).performClick();
		Intent words = shadowOf(a).getNextStartedActivity();
		assertEquals(com.brabeRio.Lugat.WordByWordAyahActivity.class.getName(), words.getComponent().getClassName());
		assertEquals("1", words.getStringExtra("Ayah"));
	}

	/**
	 * Shares ayahs 1 to end of surah 112 from the share screen, as the share type at the given
	 * position or the screen's default (-1), and returns what the explorer sends.
	 */
	static Activity shareScreen(QuranExplorerActivity a) {
		AppTest.tapAction(a, "Share");
		// The share screen is built from the peeked intent, so returnResult can still find it.
		return Robolectric.buildActivity(com.brabeRio.ShareQuranActivity.class, shadowOf(a).peekNextStartedActivity()).setup().get();
	}

	static Intent share112(String end, int type) {
		return share("112", "1", end, type);
	}

	static Intent share(String surah, String start, String end, int type) {
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", surah, "Ayah", start);
		Activity share = shareScreen(a);
		((EditText) share.findViewById(R.id.editStartAyah)).setText(start);
		((EditText) share.findViewById(R.id.editEndAyah)).setText(end);
		// type picks a radio button by position; -1 leaves the screen's default.
		if (type >= 0)
			((android.widget.RadioButton) ((ViewGroup) share.findViewById(R.id.radioGroupShareType)).getChildAt(type)).setChecked(true);
		share.findViewById(R.id.btnShare).performClick();
		returnResult(share, a);

		// Polls up to 100 times, 50 ms apart, for the chooser the explorer starts, then unwraps
		// the intent it offers.
		Intent chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			AppTest.settle(50);
			chooser = shadowOf(a).getNextStartedActivity();
		}
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void sharedTextNamesTheAyahRange() {
		// Type 1 sends text. The subject names the range, and the body holds the Arabic of ayah 3.
		Intent sent = share112("3", 1);
		assertEquals("Surah 112 : Ayah 1...3", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("لَمْ يَلِدْ وَلَمْ يُولَدْ"));
	}

	@Test
	public void urduTranslationSharedAsTextOrHtmlKeepsTheAyahNumber() throws Exception {
		android.content.Context con = RuntimeEnvironment.getApplication();
		com.brabeRio.MainSettingsActivity.Init(con);
		java.io.File urdu = new java.io.File(com.brabeRio.MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()
				+ "/dordeTor/Data/Quran/Junagarhi/101.txt");
		urdu.getParentFile().mkdirs();
		java.io.FileWriter lines = new java.io.FileWriter(urdu);
		for (int ayah = 1; ayah <= 11; ayah++)
			lines.write("\u062a\u0631\u062c\u0645\u06c1 " + ayah + "\n");
		lines.close();
		QuranTranslationHandler.mTranslations[3].SetIsSelected(con, true);

		// Type 1 shares a plain string and type 2 a CharSequence. Both must keep the ayah number
		// as (10).
		assertTrue(share("101", "10", "11", 1).getStringExtra(Intent.EXTRA_TEXT).contains("(10)"));
		assertTrue(share("101", "10", "11", 2).getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("(10)"));
	}

	@Test
	public void shareKeepsTheScreenOpenForAMissingOrZeroStartVerse() {
		Activity share = shareScreen(AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "112", "Ayah", "1"));
		((EditText) share.findViewById(R.id.editEndAyah)).setText("2");
		((EditText) share.findViewById(R.id.editStartAyah)).setText("");
		// An empty start and a zero start each raise their own toast, and neither finishes the
		// screen.
		share.findViewById(R.id.btnShare).performClick();
		assertEquals("Invalid Verse Number", ShadowToast.getTextOfLatestToast());
		((EditText) share.findViewById(R.id.editStartAyah)).setText("0");
		share.findViewById(R.id.btnShare).performClick();
		assertEquals("Invalid Start Verse Min = 1", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}

	@Test
	public void shareWithTheDefaultChoicesSendsAnImage() {
		// Type -1 keeps the default, which sends a PNG whose file is not empty.
		Intent sent = share112("2", -1);
		assertEquals("image/png", sent.getType());
		assertTrue(new java.io.File(((android.net.Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void tajweedColouringSetInThePanelShowsItsLegend() {
		QuranExplorerActivity a = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "1", "Ayah", "1");
		assertEquals(View.GONE, a.findViewById(R.id.TajweedToolBarLayout).getVisibility());
		a.SlidingToolbar.showMenu();
		// The panel control is found by a tag equal to the setting name. Turning the setting on
		// shows the legend toolbar.
		a.getWindow().getDecorView().findViewWithTag("Color Coded Tajweed").performClick();
		a.SlidingToolbar.showContent();
		AppTest.settle(1500);
		assertTrue(QuranSettingsActivity.get("Color Coded Tajweed").getBoolValue());
		assertEquals(View.VISIBLE, a.findViewById(R.id.TajweedToolBarLayout).getVisibility());
	}
}
