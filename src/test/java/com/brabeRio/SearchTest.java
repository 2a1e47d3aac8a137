/*
 * Exercises the search screen end to end under Robolectric. The search helper opens the screen,
 * chooses English, enters the text and starts the search. It accepts the language warning if one
 * is shown, then polls until the start button is enabled again before the result rows are read
 * through AppTest.column. The tests check Quran and hadith hits, saving results to bookmarks, and
 * opening a hadith result back to the caller. They also check that an ignored-sanad search finds
 * nothing and that Arabic text entered on the keyboard screen becomes the search text.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

/** Search of the Quran text, its translations and both hadith books. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Returns the screen once the search has finished, so callers can read its results list
	 * directly.
	 */
	static SearchActivity search(String english) {
		SearchActivity a = AppTest.start(SearchActivity.class, "Command", "Display");
		AppTest.settle(1000);
		((RadioButton) a.findViewById(R.id.rdoEnglish)).setChecked(true);
		((EditText) a.findViewById(R.id.etSearchStringUsed)).setText(english);
		a.findViewById(R.id.BtnStartSearchActivity2).performClick();
		AppTest.settle(300);
		// The warning when no selected translation has the search language: go on
		android.app.AlertDialog warning = AppTest.dialog("Warning...");
		if (warning != null) warning.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits up to 100 rounds of 100 ms. The i > 10 guard forces at least eleven rounds, so a
		// button that is not yet disabled when the search begins cannot end the wait early.
		for (int i = 0; i < 100; i++) {
			AppTest.settle(100);
			if (a.findViewById(R.id.BtnStartSearchActivity2).isEnabled() && i > 10) break;
		}
		// Further wait so the results list can fill after the button comes back.
		AppTest.settle(1500);
		return a;
	}

	/**
	 * Returns the res_Book text of each row, for example "Quran S:112, A:2".
	 */
	static List<String> results(SearchActivity a) {
		return AppTest.column((ListView) a.findViewById(R.id.ResultsListView), R.id.res_Book);
	}

	@Test
	public void englishSearchFindsTheQuranTranslationAndTheHadithAndOpensEach() {
		AppTest.host();
		// Turns on the Sahih_International translation, so an English search has Quran text to
		// match.
		RuntimeEnvironment.getApplication().getSharedPreferences("dordeTor_QuranTranslations_Prefs", 0).edit()
				.putBoolean("Sahih_International", true).commit();
		// This build (the hadith explorer) hides the Quran search and leaves it off; a build that
		// offers it stores the setting as true
		SearchSettingsActivity.Init(RuntimeEnvironment.getApplication());
		// The setting is stored as the string "true", not as a boolean.
		SearchSettingsActivity.get("Search in Quran").SetValue("true");
		SearchActivity a = search("Refuge");
		List<String> rows = results(a);
		assertTrue(rows.toString(), rows.contains("Quran S:112, A:2"));
		assertTrue(rows.toString(), rows.contains("Quran S:113, A:1"));

		// The result set saved in bookmarks, under "Search results"
		AppTest.tapAction(a, "Save results in bookmarks ");
		BookmarksActivity bookmarks = BookmarksTest.open("Command", "Display");
		BookmarksTest.openRow(bookmarks, "Search results");
		// Opens the first entry inside the "Search results" folder.
		BookmarksTest.row(bookmarks, 0).performClick();
		AppTest.settle(500);
		// Saved entries are listed as surah and ayah, for example "S113:A1".
		List<String> saved = AppTest.column((ListView) bookmarks.findViewById(R.id.BookmarksList), R.id.BookChapter);
		assertTrue(saved.toString(), saved.contains("S113:A1") && saved.contains("S112:A2"));

		a = search("intentions");
		rows = results(a);
		assertTrue(rows.toString(), rows.contains("Sahih Bukhari #:1"));
		ListView list = (ListView) a.findViewById(R.id.ResultsListView);
		int bukhari = rows.indexOf("Sahih Bukhari #:1");
		// Clicks by position with no view, using the index of the Bukhari row.
		list.performItemClick(null, bukhari, bukhari);
		// The screen closes with result code 2 and extras naming the book and hadith number for
		// the caller to open.
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals("OpenHadithBook", shadowOf(a).getResultIntent().getStringExtra("Command"));
		assertEquals("146", shadowOf(a).getResultIntent().getStringExtra("BookID"));
		assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("HadithNo"));
	}

	@Test
	public void textFoundOnlyInASanadIsNotFoundWhileSanadsAreIgnored() {
		SearchSettingsActivity.Init(RuntimeEnvironment.getApplication());
		// Clears earlier results, so the count reflects only this search.
		SearchSettingsActivity.get("Delete Result On New Search").SetValue("true");
		SearchActivity a = search("Khattab");
		assertEquals(0, results(a).size());
		assertEquals("0", ((TextView) a.findViewById(R.id.SearchResultTotal)).getText().toString());
	}

	@Test
	public void arabicTextTypedOnTheKeyboardScreenBecomesTheSearchText() {
		SearchActivity a = AppTest.start(SearchActivity.class, "Command", "Display");
		AppTest.settle(1000);
		((RadioButton) a.findViewById(R.id.rdoArabic)).setChecked(true);
		// With Arabic chosen, the start button opens the keyboard screen instead of searching.
		a.findViewById(R.id.BtnStartSearchActivity2).performClick();
		AppTest.settle(300);
		Intent keyboardIntent = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchTextEntryActivity.class.getName(), keyboardIntent.getComponent().getClassName());

		SearchTextEntryActivity keyboard = Robolectric.buildActivity(SearchTextEntryActivity.class, keyboardIntent).setup().get();
		AppTest.settle(300);
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) keyboard.findViewById(R.id.SearchButtonsLayout)).getChildAt(0);
		// Each key adds one character, so two taps give text of length 2.
		firstRow.getChildAt(0).performClick();
		firstRow.getChildAt(1).performClick();
		keyboard.findViewById(R.id.BtnDone).performClick();
		String typed = shadowOf(keyboard).getResultIntent().getStringExtra("String2Search");
		assertEquals(2, typed.length());
		// Hands the keyboard's result back to the search screen, as the platform would in
		// onActivityResult.
		shadowOf(a).receiveResult(keyboardIntent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
		AppTest.settle(300);
		assertEquals(typed, ((TextView) a.findViewById(R.id.SearchStringUsed)).getText().toString());
	}
}
