/*
 * Covers the settings and storage screens under Robolectric, and an @After hook restarts the app
 * after every test. Preferences are found by title with a recursive walk, and their change
 * listeners are called directly, so validation is checked without editing through the UI. The
 * storage tests create the database through DBAdapter, step through StorageManagerActivity's chain
 * of dialogs and then check the files on disk. Other tests check the change log and rating prompt
 * in the hadith reader and the other-apps dialog on the main screen.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.EvveVik.UnCaughtException;

/** Settings screens, the storage manager, the rating prompt, the change log and other apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@After
	public void restart() {
		// Restarting after each test keeps one test's static settings and files from reaching the
		// next.
		AppTest.restartApp();
	}

	/**
	 * Depth first: each preference is checked, then its subgroup is searched before its next
	 * sibling. A null title is compared as an empty string, and null is returned when nothing
	 * matches.
	 */
	static Preference titled(PreferenceGroup group, String title) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			if (title.contentEquals(p.getTitle() == null ? "" : p.getTitle())) return p;
			if (p instanceof PreferenceGroup && titled((PreferenceGroup) p, title) != null) return titled((PreferenceGroup) p, title);
		}
		return null;
	}

	@Test
	public void prayerSettingsTakeValuesInTheirBoundsOnly() {
		MiqatusSalatActivity salat = AppTest.start(MiqatusSalatActivity.class);
		shadowOf(salat).clickMenuItem(R.id.mnuSettings);
		SalatTimeSettingsActivity settings = Robolectric.buildActivity(SalatTimeSettingsActivity.class,
				shadowOf(salat).getNextStartedActivity()).setup().get();
		Preference latitude = titled(settings.getPreferenceScreen(), "Latitude");
		Preference longitude = titled(settings.getPreferenceScreen(), "Longitude");
		// The listener returns false for a value outside the range, so the value is rejected and a
		// toast gives the bounds.
		assertFalse(latitude.getOnPreferenceChangeListener().onPreferenceChange(latitude, "200"));
		assertEquals("200 : Out of range (-180.0...180.0)", ShadowToast.getTextOfLatestToast());
		assertTrue(latitude.getOnPreferenceChangeListener().onPreferenceChange(latitude, "21.4225"));
		assertTrue(longitude.getOnPreferenceChangeListener().onPreferenceChange(longitude, "39.8262"));
		// The accepted value is stored and read back as a double, compared within 1e-9.
		assertEquals(39.8262, SalatTimeSettingsActivity.get("Longitude").getDoubleValue(), 1e-9);
	}

	@Test
	public void storageManagerListsTheAppsFilesOnFreshStorage() {
		StorageManagerActivity a = AppTest.start(StorageManagerActivity.class);
		AppTest.settle(2000);
		ListView files = (ListView) a.findViewById(R.id.FilesListView);
		assertTrue(files.getAdapter().getCount() > 0);
		// The list opens with a "Database files" heading row.
		assertEquals("Database files", ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.tvHeading)).getText().toString());
	}

	@Test
	public void readerShowsTheChangeLogFirstAndAsksForARatingOnTheLaunchItIsSetFor() {
		// On the first open the change log is shown and the rating prompt is not.
		HadithExplorerActivity first = HadithTest.openBook("Sahih Bukhari", "1");
		assertNotNull(AppTest.dialog("Change log 1.0"));
		assertTrue(AppTest.dialog("Rate this app") == null);

		// Four days and nine launches later, the tenth launch asks
		Context con = RuntimeEnvironment.getApplication();
		// Five days in milliseconds is 5 × 24 × 60 × 60 × 1000 = 432,000,000; the L suffix keeps
		// the product a long.
		con.getSharedPreferences(UnCaughtException.SHARED_PREFS_NAME, 0).edit()
				.putLong("BAI_AppRate_Pref_First_Launch", System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000)
				.putLong("BAI_AppRate_Pref_Launch_Count", 9).commit();
		HadithTest.openBook("Sahih Bukhari", "1");
		assertNotNull(AppTest.dialog("Rate this app"));
	}

	@Test
	public void mainScreenShowsTheOtherApps() {
		MainActivity main = AppTest.start(MainActivity.class);
		AppTest.tapAction(main, "Other apps");
		assertNotNull(AppTest.dialog("Applications by dordeTor"));
	}

	@Test
	public void filesOnAStorageThatIsGoneMoveToTheDeviceStorageAndAreReadThere() {
		AppTest.host();
		Context con = RuntimeEnvironment.getApplication();
		MainSettingsActivity.Init(con);
		// The app's files sit on a storage the device no longer lists (an SD card taken out)
		String card = con.getFilesDir().getPath() + "/sdcard2";
		// The database is created on this path first, so there is a file on the missing storage to
		// move.
		MainSettingsActivity.get("CurrentStorageSdCard").SetValue(card);
		DBAdapter.getDBAdapterInstance(con, 0, true);
		java.io.File onCard = new java.io.File(MainSettingsActivity.StorageDirectory(con) + "dordeTor_v_2_0.sqlite");
		assertTrue(onCard.exists());

		MainActivity main = AppTest.start(MainActivity.class);
		// Finding its storage gone, the main screen starts the storage manager by itself.
		Intent manage = shadowOf(main).getNextStartedActivity();
		assertEquals(StorageManagerActivity.class.getName(), manage.getComponent().getClassName());
		StorageManagerActivity storage = Robolectric.buildActivity(StorageManagerActivity.class, manage).setup().get();
		AppTest.settle(2000);
		storage.findViewById(R.id.btnMemory).performClick();
		AppTest.settle(300);
		// The storage dialog is confirmed with its preselected choice, which then asks for
		// confirmation of the move.
		AppTest.dialog("Select storage media").getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(300);
		AppTest.dialog("Confirmation").getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		// The Information dialog appears once the move has finished.
		for (int i = 0; i < 100 && AppTest.dialog("Information") == null; i++)
			AppTest.settle(50);
		AppTest.dialog("Information").getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(300);
		// The storage manager closes with result code 19 after the move.
		assertEquals(19, shadowOf(storage).getResultCode());

		// The first storage directory the device lists becomes the current storage.
		String device = Common.getStorageDirectories()[0];
		assertEquals(device, MainSettingsActivity.get("CurrentStorageSdCard").getStringValue());
		assertTrue(!onCard.exists());
		DBAdapter moved = DBAdapter.getDBAdapterInstance(con, 0, true);
		assertTrue(moved.getPath().startsWith(device));
		// A query on the moved database must still return the table's data.
		assertEquals("101", moved.selectRecordsFromDBList("Select MAX(InternationalNo) from HBK_Bukhari", null).get(0).get(0));
	}

	@Test
	public void selectedFilesAreDeleted() {
		AppTest.host();
		DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication(), 0);
		StorageManagerActivity storage = AppTest.start(StorageManagerActivity.class);
		AppTest.settle(2000);
		ListView files = (ListView) storage.findViewById(R.id.FilesListView);
		// Layout is run first, because the list's row views exist only after it.
		AppTest.layout(storage);
		((android.widget.CheckBox) files.getChildAt(0).findViewById(R.id.cbIsSelected)).setChecked(true);
		java.io.File main = new java.io.File(MainSettingsActivity.StorageDirectory(storage) + "dordeTor_v_2_0.sqlite");
		assertTrue(main.exists());
		storage.findViewById(R.id.btnDelete).performClick();
		AppTest.settle(300);
		// The delete runs only after the confirmation dialog is accepted.
		AppTest.dialog("Confirmation").getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && AppTest.dialog("Information") == null; i++)
			AppTest.settle(50);
		assertEquals("Files deleted.\nPlease restart application", shadowOf(AppTest.dialog("Information")).getMessage().toString());
		assertTrue(!main.exists());
	}
}
