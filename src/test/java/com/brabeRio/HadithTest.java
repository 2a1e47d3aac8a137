/*
 * Exercises the hadith screens on the books shipped with the app. HadithExplorerActivity is
 * started with BookName and HadithNo extras. What it shows is read by walking every TextView and
 * ArabicTextView under a view. When one screen hands a result to another, the test builds the next
 * screen from the started intent and feeds its result back with receiveResult. Lists fill in after
 * background work, so the tests poll with AppTest.settle in bounded loops. The 1..100 limit
 * appears in the reader's wrap-around, in Go To, and in the Qudsi purchase dialog.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** The hadith reader, related hadith, Sahihain and Hadith-e-Qudsi, on the shipped books. */
@RunWith(RobolectricTestRunner.class)
public class HadithTest {
	/**
	 * Lays the screen out first so that the list container has made its rows, then joins their
	 * text one line per view.
	 */
	static String shown(Activity a) {
		AppTest.layout(a);
		return texts(a.findViewById(R.id.MainListViewContainer), new StringBuilder()).toString();
	}

	/**
	 * Walks depth-first. ArabicTextView is tested apart from TextView and read through its mText
	 * field, so a view that is both would give its text twice.
	 */
	static StringBuilder texts(View v, StringBuilder out) {
		if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof com.EvveVik.ArabicTextView) out.append(((com.EvveVik.ArabicTextView) v).mText).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/**
	 * With HadithNo "-1", the reader test ends up showing hadith 1.
	 */
	static HadithExplorerActivity openBook(String book, String hadithNo) {
		return AppTest.start(HadithExplorerActivity.class, "BookName", book, "HadithNo", hadithNo);
	}

	/**
	 * Translations opens a list dialog titled "Select Surah/Verse". The tests take item 1 as
	 * English and then wait 1.5 s for the reader to redraw.
	 */
	static void chooseEnglish(HadithExplorerActivity a) {
		a.findViewById(R.id.BtnTranslations).performClick();
		shadowOf(AppTest.dialog("Select Surah/Verse")).clickOnItem(1);
		AppTest.settle(1500);
	}

	@Test
	public void readerShowsTheDecryptedHadithAndStepsThroughTheBook() {
		HadithExplorerActivity a = openBook("Sahih Bukhari", "-1");
		chooseEnglish(a);
		assertEquals("1", ((TextView) a.findViewById(R.id.TextHadithNo)).getText().toString());
		assertTrue(shown(a), shown(a).contains("Deeds are only by intentions"));
		assertTrue(shown(a).contains("Narrated 'Umar bin Al-Khattab"));

		a.findViewById(R.id.BtnNxtHadith).performClick();
		AppTest.settle(1500);
		assertEquals("2", ((TextView) a.findViewById(R.id.TextHadithNo)).getText().toString());
		assertTrue(shown(a).contains("the ringing of a bell"));

		// The Lite build reads the first 100 hadith: back from 1 wraps to 100
		a.findViewById(R.id.BtnPreHadith).performClick();
		AppTest.settle(1500);
		// The first Previous went from 2 back to 1, and this second one wraps to 100. For hadith
		// 100 the reader shows "Translation not available".
		a.findViewById(R.id.BtnPreHadith).performClick();
		AppTest.settle(1500);
		assertEquals("100", ((TextView) a.findViewById(R.id.TextHadithNo)).getText().toString());
		assertTrue(shown(a).contains("Translation not available"));
	}

	@Test
	public void shareAsImageShowsThePicture() {
		HadithExplorerActivity a = openBook("Sahih Bukhari", "1");
		AppTest.tapAction(a, "As image");
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertTrue(new java.io.File(view.getData().getPath()).length() > 0);
	}

	/**
	 * Builds every row fresh from mListView's adapter, so it reads what the adapter would draw now
	 * rather than the views on screen.
	 */
	static String rows(HadithExplorerActivity a) {
		AppTest.layout(a);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < a.mListView.getAdapter().getCount(); i++)
			texts(a.mListView.getAdapter().getView(i, null, a.mListView), out);
		return out.toString();
	}

	@Test
	public void sharingLeavesTheArabicShownWhenATapTogglesTheToolbars() {
		HadithExplorerActivity a = openBook("Sahih Bukhari", "1");
		// Records the rows' text, Arabic included, before sharing. After "As text" and a tap on
		// the first child of the first on-screen row, the adapter must still give the same text.
		String arabic = rows(a);
		AppTest.tapAction(a, "As text");
		((ViewGroup) a.mListView.getChildAt(0)).getChildAt(0).performClick();
		AppTest.settle(300);
		assertEquals(arabic, rows(a));
	}

	@Test
	public void goToAcceptsOnlyTheLiteRange() {
		HadithExplorerActivity a = openBook("Sahih Muslim", "-1");
		a.findViewById(R.id.BtnGoTo).performClick();
		AppTest.settle(300);
		// The dialog title states the allowed range. 5 falls inside it and moves the reader.
		AlertDialog goTo = AppTest.dialog("Select Hadith no (1..100)");
		((EditText) goTo.findViewById(R.id.editText)).setText("5");
		goTo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(1500);
		assertEquals("5", ((TextView) a.findViewById(R.id.TextHadithNo)).getText().toString());

		a.findViewById(R.id.BtnGoTo).performClick();
		AppTest.settle(300);
		goTo = AppTest.dialog("Select Hadith no (1..100)");
		((EditText) goTo.findViewById(R.id.editText)).setText("101");
		goTo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(300);
		assertEquals("Invalid hadith no !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void relatedHadithOfAnotherBookGoesUpToTheMainScreen() {
		HadithExplorerActivity a = openBook("Sahih Bukhari", "3");
		// Related starts RelatedHadithActivity, which the test builds by hand from that intent. It
		// must find 2 related hadith for Bukhari 3.
		a.findViewById(R.id.BtnRelated).performClick();
		Intent relatedIntent = shadowOf(a).getNextStartedActivity();
		RelatedHadithActivity related = Robolectric.buildActivity(RelatedHadithActivity.class, relatedIntent).setup().get();
		AppTest.settle(1500);
		assertEquals("2 related hadith found", ((TextView) related.findViewById(R.id.HeadingTextView)).getText().toString());
		ListView rows = (ListView) related.findViewById(R.id.RelatedHadithList);
		assertEquals(2, rows.getAdapter().getCount());
		// The order of the two rows is not fixed, so the test picks the row whose text mentions
		// Muslim.
		int muslim = texts(rows.getAdapter().getView(0, null, rows), new StringBuilder()).toString().contains("Muslim") ? 0 : 1;
		rows.performItemClick(null, muslim, muslim);
		AppTest.settle(300);

		// The related screen's result is fed back to the reader, which ends with code 7. Its
		// result carries BookID 158 (the id the tests pair with Sahih Muslim) and HadithNo 5, for
		// the main screen to open.
		shadowOf(a).receiveResult(relatedIntent, shadowOf(related).getResultCode(), shadowOf(related).getResultIntent());
		AppTest.settle(500);
		assertEquals(7, shadowOf(a).getResultCode());
		Intent up = shadowOf(a).getResultIntent();
		assertEquals("158", up.getStringExtra("BookID"));
		assertEquals("5", up.getStringExtra("HadithNo"));
	}

	/** Answers Proceed to the first-run question, which comes while the screen is being made. */
	static void proceed() {
		// Polls up to 40 times, 100 ms apart, for any showing alert with a positive button and
		// keeps the last one found. If none shows within about 4 s, the method returns without
		// clicking.
		AlertDialog consent = null;
		for (int i = 0; i < 40 && consent == null; i++) {
			AppTest.settle(100);
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
				if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) != null)
					consent = (AlertDialog) d;
		}
		if (consent != null) consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void sahihainListsTheGroupFoundInBothBooks() {
		SahihainExplorerActivity a = AppTest.start(SahihainExplorerActivity.class);
		proceed();
		ListView groups = (ListView) a.findViewById(R.id.AyahWordsListView);
		// Waits up to 100 rounds of 100 ms for the group list to have rows. Exactly one group,
		// mentioning Aisha, is expected.
		for (int i = 0; i < 100 && (groups.getAdapter() == null || groups.getAdapter().getCount() == 0); i++) {
			AppTest.layout(a);
			AppTest.settle(100);
		}
		assertEquals(1, groups.getAdapter().getCount());
		String row = texts(groups.getAdapter().getView(0, null, groups), new StringBuilder()).toString();
		assertTrue(row, row.contains("Aisha"));
	}

	@Test
	public void leavingSahihainWhileItLoadsLetsTheDeviceSleep() {
		AppTest.host();
		// No lock left by a screen of an earlier test
		WakeLock.release();
		org.robolectric.android.controller.ActivityController<SahihainExplorerActivity> screen = Robolectric.buildActivity(SahihainExplorerActivity.class).setup();
		// Proceed, then Back at once, before the list is first laid out
		proceed();
		// The screen is finished and destroyed right after Proceed. The adapter wait below shows
		// that the load goes on after the screen is gone.
		screen.get().finish();
		screen.pause().stop().destroy();
		ListView groups = (ListView) screen.get().findViewById(R.id.AyahWordsListView);
		for (int i = 0; i < 100 && groups.getAdapter() == null; i++)
			AppTest.settle(50);
		assertNotNull(groups.getAdapter());
		// The lock is a private static read by reflection. The load must clear it when it ends,
		// even with no screen left; the test waits up to 6 s for that.
		for (int i = 0; i < 60 && ReflectionHelpers.getStaticField(WakeLock.class, "wakeLock") != null; i++)
			AppTest.settle(100);
		assertNull(ReflectionHelpers.getStaticField(WakeLock.class, "wakeLock"));
	}

	@Test
	public void hadithQudsiIsAPurchaseInTheLiteBuild() {
		// Starting the Qudsi screen only shows a dialog titled "dordeTor Lite" whose positive
		// button offers to buy the app.
		AppTest.start(HadithQudsiExplorerActivity.class);
		AlertDialog lite = AppTest.dialog("dordeTor Lite");
		assertEquals("Hadith-e-Qudsi is not available in Lite version", shadowOf(lite).getMessage().toString());
		assertEquals("Buy app", lite.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void reciteSpeaksTheEnglishMatanWhenAnEngineAnswersTheCheck() {
		AppTest.host();
		// Registers an activity in package tts.engine for ACTION_CHECK_TTS_DATA, so the reader's
		// voice-data check resolves to it.
		Intent check = new Intent(android.speech.tts.TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		android.content.pm.ResolveInfo engine = new android.content.pm.ResolveInfo();
		engine.activityInfo = new android.content.pm.ActivityInfo();
		engine.activityInfo.packageName = "tts.engine";
		engine.activityInfo.name = "tts.engine.Check";
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(check, engine);

		HadithExplorerActivity a = openBook("Sahih Bukhari", "1");
		// Opening the reader starts the check first. Answering CHECK_VOICE_DATA_PASS lets it set
		// up talker, after which Recite speaks the English matan.
		Intent asked = shadowOf(a).getNextStartedActivity();
		assertEquals(android.speech.tts.TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, asked.getAction());
		shadowOf(a).receiveResult(asked, android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		AppTest.settle(300);
		AppTest.tapAction(a, "Recite");
		AppTest.settle(500);
		String spoken = shadowOf(a.talker).getLastSpokenText();
		assertTrue(spoken, spoken.contains("Deeds are only by intentions"));
	}

	@Test
	public void longPressBookmarksTheHadithThroughTheBookmarksScreen() {
		HadithExplorerActivity a = openBook("Sahih Muslim", "2");
		AppTest.layout(a);
		ViewGroup container = (ViewGroup) a.findViewById(R.id.MainListViewContainer);
		// Polls up to 60 times, 50 ms apart, until the container's first child has its own
		// children to long-press.
		for (int i = 0; i < 60 && (container.getChildCount() == 0 || ((ViewGroup) container.getChildAt(0)).getChildCount() == 0); i++) {
			AppTest.settle(50);
			AppTest.layout(a);
		}
		ViewGroup list = (ViewGroup) container.getChildAt(0);
		((ViewGroup) list.getChildAt(0)).getChildAt(0).performLongClick();
		AppTest.settle(300);
		// The long-press menu is titled with the book name and hadith number. Item 0 starts
		// BookmarksActivity with AddNew and the same BookID and CurrentHadith extras that
		// BookmarksTest passes when it adds.
		AlertDialog menu = AppTest.dialog("Sahih Muslim Hadith # : 2");
		shadowOf(menu).clickOnItem(0);
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(BookmarksActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("AddNew", add.getStringExtra("Command"));
		assertEquals("158", add.getStringExtra("BookID"));
		assertEquals("2", add.getStringExtra("CurrentHadith"));
	}

	@Test
	public void sanadIsHiddenWhenTheSettingIsTurnedOff() {
		HadithExplorerActivity a = openBook("Sahih Bukhari", "1");
		chooseEnglish(a);
		assertTrue(shown(a).contains("Narrated 'Umar bin Al-Khattab"));
		// "Show Sanad" is a tagged row in the sliding menu. After the menu closes and the reader
		// redraws, the matan is still shown but the narrator line is gone.
		a.SlidingToolbar.showMenu();
		a.getWindow().getDecorView().findViewWithTag("Show Sanad").performClick();
		a.SlidingToolbar.showContent();
		AppTest.settle(1500);
		assertTrue(shown(a).contains("Deeds are only by intentions"));
		assertTrue(!shown(a).contains("Narrated 'Umar bin Al-Khattab"));
	}
}
