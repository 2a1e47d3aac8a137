/*
 * Drives the Quran reader's recitation feature under Robolectric. The @Before step writes a
 * reciter folder with two loose clips and a zipped surah 112 on disk. It also registers a
 * one-second length with ShadowMediaPlayer for every local path the app will unpack to, so
 * playback moves forward on the looper clock. Each test opens the reader on a surah, goes through
 * the reciter dialog, then polls with short AppTest.settle rounds for files, player state or
 * dialogs. The tests cover download and ayah-by-ayah playback, keeping the saved reciter, stopping
 * when the reader is left, the download error and the downloader service.
 */
package com.brabeRio.Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.brabeRio.AppTest;
import com.brabeRio.QuranRecitationDownloaderSelectorActivity;
import com.brabeRio.R;
import com.brabeRio.Service_AudioDownload;

/** Recitation: surahs downloaded from the recitation host (the stand-in), unpacked and played. */
@RunWith(RobolectricTestRunner.class)
public class RecitationTest {
	/**
	 * JUnit applies a rule only to a public field, so this one must stay public to be in force
	 * around each test.
	 */
	@Rule
	public AppTest.StandIn standIn = new AppTest.StandIn();

	/**
	 * Folder name used both for the host's files under target/recitations and for the app's local
	 * folder, so what is downloaded lands on the paths whose media info is registered.
	 */
	static final String RECITER = "Alafasy_128kbps";
	String local;

	/**
	 * Parent folders are created first so nested paths such as the reciter folder can be written;
	 * an existing file is overwritten.
	 */
	static void write(File file, byte[] bytes) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	/** The host's files: surah 112 of the reciter as a zip of its ayahs, and the two clips. */
	@Before
	public void recitationFiles() throws Exception {
		File host = new File("target/recitations/" + RECITER);
		// These two clips are served loose, not zipped, and later have to exist directly in the
		// local reciter folder.
		write(new File(host, "001000.mp3"), "intro".getBytes());
		write(new File(host, "001001.mp3"), "bismillah".getBytes());
		host.mkdirs();
		new File(host, "zips").mkdirs();
		// One zip per surah, named by its number, holding one mp3 entry per ayah.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(host, "zips/112.zip")));
		for (int ayah = 1; ayah <= 4; ayah++) {
			// The pattern pads the ayah to three digits, so ayah 2 gives "112002.mp3".
			zip.putNextEntry(new ZipEntry(String.format("112%03d.mp3", ayah)));
			zip.write(("ayah " + ayah).getBytes());
			zip.closeEntry();
		}
		zip.close();

		// The host's part under Robolectric: the media player learns each file's length
		com.brabeRio.MainSettingsActivity.Init(org.robolectric.RuntimeEnvironment.getApplication());
		// Must be computed after Init, because it reads the storage setting that Init loads.
		local = com.brabeRio.MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/Quran/" + RECITER;
		List<String> files = new ArrayList<String>(Arrays.asList(local + "/001000.mp3", local + "/001001.mp3"));
		for (int ayah = 1; ayah <= 4; ayah++)
			files.add(local + String.format("/112/112%03d.mp3", ayah));
		// MediaInfo(1000, 0) gives each clip a 1000 ms length and no preparation delay, so a clip
		// completes after 1000 ms of looper time.
		for (String f : files)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f), new MediaInfo(1000, 0));
	}

	/**
	 * Picks list item 1 in the reciter dialog and confirms it; the callers then look for RECITER's
	 * files.
	 */
	static void startRecitation(QuranExplorerActivity quran) {
		quran.findViewById(R.id.BtnSurahPlay).performClick();
		AppTest.settle(300);
		AlertDialog reciters = AppTest.dialog("Select Reciter...");
		shadowOf(reciters).clickOnItem(1);
		reciters.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void surahIsDownloadedThenPlayedAyahByAyah() {
		QuranExplorerActivity quran = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "112", "Ayah", "1");
		startRecitation(quran);
		// Waits up to 100 rounds of 50 ms for 112004.mp3, the last entry in the zip, as the sign
		// that unpacking has finished.
		for (int i = 0; i < 100 && !new File(local + "/112/112004.mp3").exists(); i++)
			AppTest.settle(50);
		assertTrue(new File(local + "/112/112004.mp3").exists());
		assertTrue(new File(local + "/001001.mp3").exists());

		// A value is added only when it differs from the last one recorded, so several samples of
		// the same ayah count once.
		List<Integer> followed = new ArrayList<Integer>();
		for (int i = 0; i < 8; i++) {
			AppTest.settle(200);
			if (followed.isEmpty() || followed.get(followed.size() - 1) != quran.QuranGlobal.SelectedAyah)
				followed.add(quran.QuranGlobal.SelectedAyah);
			// Each round moves the looper 1100 ms, just over the 1000 ms clip length, so the
			// current clip can finish and the next one start.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
		}
		// Only the first six changes are checked: ayah 1, then -1, then ayahs 1 to 4 in order.
		assertEquals(Arrays.asList(1, -1, 1, 2, 3, 4), followed.subList(0, 6));
	}

	@Test
	public void playFromTheChosenAyahKeepsTheSavedReciter() {
		QuranExplorerActivity quran = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "112", "Ayah", "1");
		// The reciter is saved before play starts, so the dialog opens with it already chosen.
		QuranSettingsActivity.get("SelectedReciter").SetValue(1);
		QuranExplorerTest.firstAyahText(quran).performLongClick();
		quran.findViewById(R.id.tbb_surah_play).performClick();
		AppTest.settle(300);
		// The dialog is confirmed without clicking an item, so the assertion holds only if its
		// preselection is the saved reciter.
		AppTest.dialog("Select Reciter...").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTest.settle(300);
		assertEquals(1, QuranSettingsActivity.get("SelectedReciter").getIntValue());
	}

	@Test
	public void leavingTheReaderStopsTheRecitationAndReleasesTheScreen() {
		AppTest.host();
		// Built with an explicit controller rather than AppTest.start, so the test can drive pause
		// and stop itself.
		ActivityController<QuranExplorerActivity> reader = Robolectric.buildActivity(QuranExplorerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QuranExplorerActivity.class).putExtra("Command", "OpenQuranSurahAyah")
						.putExtra("Surah", "112").putExtra("Ayah", "1")).setup();
		AppTest.settle(1500);
		QuranExplorerActivity quran = reader.get();
		startRecitation(quran);
		// The wake lock being held is taken as the sign that playback has begun.
		for (int i = 0; i < 100 && !quran.wake_lock.isHeld(); i++)
			AppTest.settle(50);
		assertTrue(quran.mediaPlayer.isPlaying());
		reader.pause().stop();
		assertFalse(quran.wake_lock.isHeld());
		assertEquals(quran.Player_Stopped, quran.PlayerMode);
	}

	@Test
	public void surahTheHostDoesNotHaveEndsInTheDownloadError() {
		// The host files include no zip for surah 113, so the download has to fail.
		QuranExplorerActivity quran = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "113", "Ayah", "1");
		startRecitation(quran);
		AlertDialog error = null;
		for (int i = 0; i < 100 && error == null; i++) {
			AppTest.settle(50);
			// String.valueOf turns a null message into "null", so dialogs without a message are
			// skipped without throwing.
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
				if (d.isShowing() && d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("Error downloading file."))
					error = (AlertDialog) d;
		}
		assertNotNull(error);
	}

	@Test
	public void downloaderServiceFetchesTheQueuedReciterAndReportsIt() {
		QuranExplorerActivity quran = AppTest.start(QuranExplorerActivity.class, "Command", "OpenQuranSurahAyah", "Surah", "112", "Ayah", "1");
		AppTest.tapAction(quran, "Download recitaions");
		// Robolectric records the start intent but launches nothing, so the selector is built from
		// the intent the reader started.
		QuranRecitationDownloaderSelectorActivity selector = Robolectric.buildActivity(QuranRecitationDownloaderSelectorActivity.class,
				shadowOf(quran).getNextStartedActivity()).setup().get();
		AppTest.settle(1000);
		AppTest.layout(selector);
		android.widget.ListView reciters = (android.widget.ListView) selector.findViewById(R.id.RecitorListView);
		// Child 1 is the view at position 1 only while the list is scrolled to the top.
		reciters.performItemClick(reciters.getChildAt(1), 1, 1);
		AppTest.layout(selector);
		assertTrue(((android.widget.TextView) reciters.getChildAt(1).findViewById(R.id.tvStatus)).getText().toString().endsWith("Queued for download"));

		selector.findViewById(R.id.BtnServiceAction).performClick();
		android.content.Intent start = shadowOf(selector).getNextStartedService();
		assertEquals(Service_AudioDownload.class.getName(), start.getComponent().getClassName());
		// The service is likewise built from the recorded intent and given one start command by
		// hand.
		Robolectric.buildService(Service_AudioDownload.class, start).create().startCommand(0, 1);
		// Because && binds tighter than ||, this waits at least five rounds even before IsRunning
		// is set, then goes on up to 200 rounds while the service runs.
		for (int i = 0; i < 200 && Service_AudioDownload.IsRunning || i < 5; i++)
			AppTest.settle(50);
		assertTrue(new File(local + "/112/112004.mp3").exists());
		AppTest.layout(selector);
		// After the download, the row's status text must show one surah done.
		assertTrue(((android.widget.TextView) reciters.getChildAt(1).findViewById(R.id.tvStatus)).getText().toString().contains("1/16 Surahs"));
	}
}
