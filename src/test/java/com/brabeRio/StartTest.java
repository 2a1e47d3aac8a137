/*
 * Walks the app's launch chain under Robolectric, with native graphics so views can be drawn into
 * a bitmap. nextScreen polls the activity for the intent it started, loads the class by name and
 * builds that activity, so each test follows the screens in the order the app opens them. The
 * first test checks the registration form's e-mail check, skips registration, then prints and
 * draws the main screen. It then closes that screen and waits for the EndSession request. The
 * second test taps each main-screen entry in turn and checks which activity it opens.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.brabeRio.Lugat.LugatActivity;
import com.brabeRio.Quran.QuranExplorerActivity;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The app's start, as a device runs it: the splash screen, registration on the first run, then the
 * main screen, with the stand-in for the maker's web services on loopback. Prints what the main
 * screen shows and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	/** The maker's web services, answered on this machine. */
	@Rule
	public AppTest.StandIn standIn = new AppTest.StandIn();

	/** Waits for the activity to start the next screen, and starts that one. */
	static Activity next(Activity from) {
		// Only the activity is returned; callers that must drive the lifecycle use nextScreen
		// instead.
		return nextScreen(from).get();
	}

	/**
	 * Waits up to 100 rounds of 50 ms, and fails with the starting class's name if no intent
	 * appears.
	 */
	static ActivityController<? extends Activity> nextScreen(Activity from) {
		Intent intent = null;
		for (int i = 0; i < 100 && intent == null; i++) {
			AppTest.settle(50);
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		return Robolectric.buildActivity(intentClass(intent), intent).setup();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> intentClass(Intent intent) {
		try {
			// Unchecked cast: the named class is assumed to be an Activity.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A missing class becomes a test failure rather than a checked exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth first and in view order; a view that is not VISIBLE is skipped together with its
	 * children, and empty texts are left out.
	 */
	static List<String> visibleTexts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visibleTexts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static void screenshot(Activity a, String name) throws Exception {
		AppTest.layout(a);
		View root = a.getWindow().getDecorView();
		// Fixed 480 × 800 canvas; the decor view draws at its laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	@Test
	public void splashThenRegistrationThenMainScreen() throws Exception {
		Activity splash = AppTest.start(SplashScreenActivity.class);
		// On a first run, the splash screen leads to registration.
		Activity registration = next(splash);
		assertEquals(RegisterSoftware.class, registration.getClass());

		// A mistake the form checks for
		((EditText) registration.findViewById(R.id.editName)).setText("Abdullah");
		((EditText) registration.findViewById(R.id.editeMail)).setText("not an e-mail");
		registration.findViewById(R.id.BtnSubmit).performClick();
		AppTest.settle(1000);
		assertEquals("Invalid eMail\nPlease enter valid eMail", ShadowToast.getTextOfLatestToast());

		registration.findViewById(R.id.BtnIgnore).performClick();
		// The controller is kept so the main screen can be taken through to destroy later.
		ActivityController<? extends Activity> mainScreen = nextScreen(registration);
		Activity main = mainScreen.get();
		assertEquals(MainActivity.class, main.getClass());
		AppTest.settle(500);
		System.out.println("Screen: " + main.getClass().getSimpleName() + " - " + main.getTitle());
		List<String> texts = visibleTexts(main.getWindow().getDecorView(), new ArrayList<String>());
		for (String t : texts) System.out.println("  " + t);
		screenshot(main, "main-screen.png");
		assertTrue(texts.contains("Quran"));
		assertTrue(texts.contains("Sahih Bukhari"));

		// Closing the main screen ends the analytics session that the splash screen started
		mainScreen.pause().stop().destroy();
		for (int i = 0; i < 100 && standIn.server.received("EndSession.php").isEmpty(); i++)
			AppTest.settle(50);
		// The session field must carry the id that the session started by the splash screen
		// received.
		assertEquals("SID1", standIn.server.received("EndSession.php").get(0).Fields.get("Session"));
	}

	@Test
	public void eachMainScreenEntryOpensItsScreen() {
		// Expected activity for each list position; two entries open HadithExplorerActivity.
		Class<?>[] screens = { QuranExplorerActivity.class, HadithExplorerActivity.class, HadithExplorerActivity.class,
				SahihainExplorerActivity.class, HadithQudsiExplorerActivity.class, LugatActivity.class, HisnulMuslimActivity.class,
				MiqatusSalatActivity.class, SearchActivity.class, BookmarksActivity.class, StorageManagerActivity.class, AboutActivity.class };
		MainActivity main = AppTest.start(MainActivity.class);
		ListView entries = (ListView) main.findViewById(R.id.AyahWordsListView);
		// Equal counts ensure every entry on the list is tried.
		assertEquals(screens.length, entries.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// Clicks by position with no view; next(main) then takes the intent this click
			// started.
			entries.performItemClick(null, i, i);
			Activity screen = next(main);
			assertEquals(screens[i], screen.getClass());
			AppTest.settle(1000);
		}
	}
}
