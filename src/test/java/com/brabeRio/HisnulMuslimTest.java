/*
 * Covers the Hisnul Muslim chapter list and its pager, the tajweed help screen and the font test
 * screen. A tapped chapter starts the viewer with the chapter's ID, and the test builds the viewer
 * from that started intent. Text is read from the pager page that is currently in view.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Hisnul Muslim, the tajweed help and the font test screen. */
@RunWith(RobolectricTestRunner.class)
public class HisnulMuslimTest {
	/**
	 * ViewPager keeps the pages next to the current one as children as well. So the current page
	 * is found by position: after layout, it is the child whose left edge equals the pager's
	 * scroll offset. If no child lines up, the result is null.
	 */
	static String pageText(HisnulMuslimViewActivity a, int id) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		AppTest.layout(a);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) return ((TextView) page.findViewById(id)).getText().toString();
		}
		return null;
	}

	@Test
	public void chapterIsListedOpenedAndPagedInTheChosenTranslation() {
		// Started with an empty ID, the list shows two chapters. Tapping the first starts the
		// viewer with ID "1".
		HisnulMuslimActivity list = AppTest.start(HisnulMuslimActivity.class, "ID", "");
		ListView chapters = (ListView) list.findViewById(R.id.AyahWordsListView);
		assertEquals(2, chapters.getAdapter().getCount());
		chapters.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("ID"));

		HisnulMuslimViewActivity view = Robolectric.buildActivity(HisnulMuslimViewActivity.class, open).setup().get();
		AppTest.settle(1000);
		// The position text counts pages from 1 while the pager counts from 0, so item 1 reads "2
		// of 2".
		assertEquals("1 of 2", ((TextView) view.findViewById(R.id.TxtPosition)).getText().toString());
		assertTrue(pageText(view, R.id.txtTranslitration).startsWith("Alhamdu lillahil-lathee ahyana"));

		((ViewPager) view.findViewById(R.id.viewpager)).setCurrentItem(1);
		AppTest.settle(500);
		assertEquals("2 of 2", ((TextView) view.findViewById(R.id.TxtPosition)).getText().toString());

		// English chosen in the settings panel shows on the page once the panel closes
		view.SlidingToolbar.showMenu();
		view.getWindow().getDecorView().findViewWithTag("Select Translation").performClick();
		AppTest.settle(300);
		// The translation chooser is found as the showing alert whose list has 7 entries. If none
		// matches, choice stays null and the click below fails.
		AlertDialog choice = null;
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null
					&& ((AlertDialog) d).getListView().getAdapter().getCount() == 7)
				choice = (AlertDialog) d;
		// Item 1 is the English translation. The new text shows on the page only after the panel
		// closes and the viewer redraws.
		shadowOf(choice).clickOnItem(1);
		AppTest.settle(300);
		view.SlidingToolbar.showContent();
		AppTest.settle(1000);
		assertTrue(pageText(view, R.id.txtTranslation), pageText(view, R.id.txtTranslation).startsWith("All praise is for Allah who gave us life"));
	}

	@Test
	public void tajweedHelpExplainsEachRule() {
		// Opened with TajweedButton "Qalqala". Both the Ikhfa and Qalqala views are expected to
		// carry their explanations.
		TajweedHelpActivity a = AppTest.start(TajweedHelpActivity.class, "TajweedButton", "Qalqala");
		assertTrue(((TextView) a.findViewById(R.id.TajweedBtnIkhfa)).getText().toString().contains("light nasal sound"));
		assertTrue(((TextView) a.findViewById(R.id.TajweedBtnQalqala)).getText().length() > 0);
	}

	@Test
	public void fontTestListsTheLettersAndOpensOne() {
		// The list shows more than 20 letters, and tapping the first keeps it non-empty.
		FontTestActivity a = AppTest.start(FontTestActivity.class);
		ListView letters = (ListView) a.findViewById(R.id.AyahWordsListView);
		assertTrue(letters.getAdapter().getCount() > 20);
		letters.performItemClick(null, 0, 0);
		AppTest.settle(500);
		assertTrue(letters.getAdapter().getCount() > 0);
	}
}
