/*
 * Drives the prayer screen and the notification service under Robolectric and checks their output
 * against values computed in the test itself. Each screen test writes location and method settings
 * through openAt, then starts MiqatusSalatActivity and waits with AppTest.settle before reading
 * views. Times are compared in minutes after midnight: reference computes them from the sun's
 * position, and minutes parses the screen's 12-hour text. The alarm tests follow one path: the
 * service schedules an alarm, the receiver turns the alarm into a service start, and that start
 * plays the adhan and posts a notification.
 */
package com.brabeRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brabeRio.BroadcastReceivers.PrayerAlarmNotificationReceiver;

/** Prayer times, the month table, the Qibla and the prayer alarms. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {
	/**
	 * An independent computation of a prayer time (Muslim World League: Fajr 18 and Isha 17
	 * degrees, Shafi'i Asr), in minutes after local midnight, from the standard solar formulas.
	 */
	static double reference(String prayer, Calendar day, double lat, double lon, double tz) {
		// Days from J2000 to local noon of the date. Calendar.MONTH is 0-based, hence MONTH + 10
		// and MONTH + 1. The terms before 1721013.5 are int arithmetic, so each division
		// truncates. The +0.5 moves to midday, and -lon/360 shifts to the place's own noon.
		double jd = 367 * day.get(Calendar.YEAR) - (7 * (day.get(Calendar.YEAR) + (day.get(Calendar.MONTH) + 10) / 12)) / 4
				+ 275 * (day.get(Calendar.MONTH) + 1) / 9 + day.get(Calendar.DAY_OF_MONTH) + 1721013.5 + 0.5 - lon / 360 - 2451545.0;
		// Mean anomaly g, in radians, and mean longitude q, in degrees, both reduced modulo 360.
		double g = Math.toRadians((357.529 + 0.98560028 * jd) % 360);
		double q = (280.459 + 0.98564736 * jd) % 360;
		// Ecliptic longitude adds two sine corrections of g to q; e, the obliquity, drifts slowly
		// with jd.
		double l = Math.toRadians((q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g)) % 360);
		double e = Math.toRadians(23.439 - 0.00000036 * jd);
		double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
		double decl = Math.asin(Math.sin(e) * Math.sin(l));
		// Equation of time in hours: mean longitude in hours minus right ascension normalised to
		// [0, 24). It is then wrapped into [-12, 12], so values near 23.9 and 0.1 give a small
		// difference rather than about 24.
		double eqt = q / 15 - ((ra % 24) + 24) % 24;
		eqt = eqt > 12 ? eqt - 24 : eqt < -12 ? eqt + 24 : eqt;
		// Solar noon in clock hours. Example: Makkah at lon 39.8262 and tz 3 gives 12 + 3 - 2.655
		// = 12.345 before eqt, about 12:21.
		double noon = 12 + tz - lon / 15 - eqt;
		double phi = Math.toRadians(lat);
		double angle;
		// Sun altitude in degrees: -18 for Fajr and -17 for Isha. Asr uses the altitude where a
		// shadow equals the object plus its noon shadow. Every other name, Dhuhr included, gets
		// -0.833, the sunrise and sunset altitude.
		if (prayer.equals("Fajr") || prayer.equals("Isha")) angle = -(prayer.equals("Fajr") ? 18 : 17);
		else if (prayer.equals("Asr")) angle = Math.toDegrees(Math.atan(1 / (1 + Math.tan(Math.abs(phi - decl)))));
		else angle = -0.833;
		// Hour angle, in hours, between noon and the moment the sun reaches that altitude. If the
		// acos argument leaves [-1, 1], as in polar night, the result is NaN.
		double h = Math.toDegrees(Math.acos((Math.sin(Math.toRadians(angle)) - Math.sin(phi) * Math.sin(decl))
				/ (Math.cos(phi) * Math.cos(decl)))) / 15;
		// Fajr and Sunrise fall that many hours before noon and all other names after it; the
		// value is in minutes after local midnight.
		boolean morning = prayer.equals("Fajr") || prayer.equals("Sunrise");
		return 60 * (morning ? noon - h : noon + h);
	}

	/**
	 * Reads text such as "05:17 am": the first five characters give the hour and minute, % 12
	 * turns 12 into 0, and pm adds 12. So "12:30 pm" gives 750 and "12:05 am" gives 5.
	 */
	static double minutes(String shown) {
		String[] hm = shown.substring(0, 5).split(":");
		int hour = Integer.parseInt(hm[0]) % 12 + (shown.endsWith("pm") ? 12 : 0);
		return hour * 60 + Integer.parseInt(hm[1]);
	}

	/**
	 * Automatic detection is turned off before the coordinates are written, so the screen works
	 * from these values, as the LastLatitude check below confirms.
	 */
	static MiqatusSalatActivity openAt(double lat, double lon, double gmt) {
		AppTest.host();
		Context con = RuntimeEnvironment.getApplication();
		MainSettingsActivity.Init(con);
		SalatTimeSettingsActivity.Init(con);
		SalatTimeSettingsActivity.get("Detect Location automatically").SetValue("false");
		SalatTimeSettingsActivity.get("Calculation Method").SetValue(2);
		SalatTimeSettingsActivity.get("Latitude").SetValue("" + lat);
		SalatTimeSettingsActivity.get("Longitude").SetValue("" + lon);
		SalatTimeSettingsActivity.get("GMT").SetValue("" + gmt);
		MiqatusSalatActivity a = AppTest.start(MiqatusSalatActivity.class);
		AppTest.settle(1500);
		return a;
	}

	/** Switches the prayer screen to the tab at the given position and waits for its content. */
	static void showTab(MiqatusSalatActivity a, int tab) {
		((android.widget.TabHost) a.findViewById(R.id.main_tab_host)).setCurrentTab(tab);
		AppTest.settle(1500);
	}

	@Test
	public void todaysTimesMatchAnIndependentComputationInTwoPlaces() {
		// Each row holds latitude, longitude and GMT offset in hours: one place north of the
		// equator and one south.
		double[][] places = { { 21.4225, 39.8262, 3 }, { -6.2088, 106.8456, 7 } }; // Makkah, Jakarta
		for (double[] p : places) {
			MiqatusSalatActivity a = openAt(p[0], p[1], p[2]);
			LinearLayout list = (LinearLayout) a.findViewById(R.id.textViewList);
			Calendar today = Calendar.getInstance();
			int checked = 0;
			for (int i = 0; i < list.getChildCount(); i++) {
				String name = ((TextView) list.getChildAt(i).findViewById(R.id.textViewName)).getText().toString();
				String time = ((TextView) list.getChildAt(i).findViewById(R.id.textViewTime)).getText().toString();
				// Rows are skipped for Dhuhr, which reference has no branch for; for Sunset, which
				// duplicates Maghrib; and for rows starting with Next. Maghrib is checked against
				// the sunset time, within one minute.
				if (name.equals("Dhuhr") || name.equals("Sunset") || name.startsWith("Next")) continue;
				double expected = reference(name.equals("Maghrib") ? "Sunset" : name, today, p[0], p[1], p[2]);
				assertEquals(name + " at " + p[0], expected, minutes(time), 1.0);
				checked++;
			}
			// Requiring five compared rows makes a dropped row fail the test instead of passing
			// unnoticed.
			assertEquals(5, checked);
			assertEquals(p[0], SalatTimeSettingsActivity.get("LastLatitude").getDoubleValue(), 1e-9);
		}
	}

	@Test
	public void monthTableShowsEveryDayOfItsMonth() {
		MiqatusSalatActivity a = openAt(21.4225, 39.8262, 3);
		showTab(a, 1);
		TableLayout month = (TableLayout) a.findViewById(R.id.tvMonths);
		Calendar now = Calendar.getInstance();
		// There is one row per day plus row 0, which holds the column headings.
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) + 1, month.getChildCount());
		TextView next = (TextView) a.findViewById(R.id.textViewNextMonth);
		next.performClick();
		AppTest.settle(500);
		// December rolls to January of the same year. This is harmless, because January has 31
		// days in every year.
		Calendar following = new GregorianCalendar(now.get(Calendar.YEAR), (now.get(Calendar.MONTH) + 1) % 12, 1);
		assertEquals(following.getActualMaximum(Calendar.DAY_OF_MONTH) + 1, month.getChildCount());
	}

	@Test
	public void monthTableKeepsTheHourThatDaylightSavingAdds() {
		TimeZone zone = TimeZone.getDefault();
		// Uses the London zone so the month table meets daylight saving; finally restores the
		// previous zone for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
		try {
			// GMT is set to 0, so July times must come out one hour later; that is why reference
			// below uses tz 1.
			MiqatusSalatActivity a = openAt(51.5074, -0.1278, 0); // London, at its standard offset
			showTab(a, 1);
			// The starting month depends on today's date, so this clicks forward until the label
			// reads Jul, at most 12 times.
			for (int i = 0; i < 12 && !((TextView) a.findViewById(R.id.textViewCurMonth)).getText().toString().trim().equals("Jul"); i++) {
				a.findViewById(R.id.textViewNextMonth).performClick();
				AppTest.settle(300);
			}
			TableLayout month = (TableLayout) a.findViewById(R.id.tvMonths);
			// Row 15 is 15 July, since row 0 holds the headings.
			String sunrise = ((TextView) month.getChildAt(15).findViewById(R.id.textViewFajarEnd)).getText().toString();
			Calendar day = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.JULY, 15);
			assertEquals(reference("Sunrise", day, 51.5074, -0.1278, 1), minutes(sunrise), 1.0);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void polarNightShowsTheInvalidTimeMarkInPlaceOfTimes() {
		MiqatusSalatActivity a = openAt(69.65, 18.96, 1); // Tromso
		assertEquals(8, ((LinearLayout) a.findViewById(R.id.textViewList)).getChildCount());
		showTab(a, 1);
		for (int i = 0; i < 12 && !((TextView) a.findViewById(R.id.textViewCurMonth)).getText().toString().trim().equals("Dec"); i++) {
			a.findViewById(R.id.textViewNextMonth).performClick();
			AppTest.settle(300);
		}
		TableLayout month = (TableLayout) a.findViewById(R.id.tvMonths);
		// 31 December days plus the heading row.
		assertEquals(32, month.getChildCount());
		assertEquals("Sunrise", ((TextView) month.getChildAt(0).findViewById(R.id.textViewFajarEnd)).getText().toString());
		// On 21 December the sun stays below the horizon at 69.65 degrees north, so the sunrise
		// cell shows the mark.
		assertEquals("-----", ((TextView) month.getChildAt(21).findViewById(R.id.textViewFajarEnd)).getText().toString());
	}

	@Test
	public void qiblaIsTheGreatCircleBearingToMecca() {
		double[][] places = { { 51.5074, -0.1278 }, { -6.2088, 106.8456 }, { 40.7128, -74.0060 } };
		for (double[] p : places) {
			// Initial great-circle bearing to Mecca at (21.4225, 39.8262), in degrees east of
			// north, from atan2 of its east and north parts.
			double phi1 = Math.toRadians(p[0]), phi2 = Math.toRadians(21.4225), dl = Math.toRadians(39.8262 - p[1]);
			double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(phi2),
					Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dl)));
			double qibla = MiqatusSalatActivity.getQiblaDirectionFromNorth(p[0], p[1]);
			// Both angles are normalised to [0, 360), so -60 and 300 count as equal; the tolerance
			// is half a degree.
			assertEquals(((bearing % 360) + 360) % 360, ((qibla % 360) + 360) % 360, 0.5);
		}
	}

	@Test
	public void alarmScheduledByTheServiceFiresAndPlaysTheSelectedAdhan() {
		AppTest.host();
		Context con = RuntimeEnvironment.getApplication();
		MainSettingsActivity.Init(con);
		SalatTimeSettingsActivity.Init(con);
		// Prayer0 to Prayer6 all choose the adhan, so whichever prayer is scheduled next plays
		// sound.
		for (int i = 0; i < 7; i++)
			SalatTimeSettingsActivity.get("Prayer" + i).SetValue("Notification with Adhan Makkah");

		Robolectric.buildService(StartNotificationService.class, new Intent(con, StartNotificationService.class).putExtra("Source", "Main Activity"))
				.create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) con.getSystemService(Context.ALARM_SERVICE));
		// Polls up to 40 times, 50 ms apart, for the alarm the service schedules.
		for (int i = 0; i < 40 && alarms.peekNextScheduledAlarm() == null; i++)
			AppTest.settle(50);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PrayerAlarmNotificationReceiver.class.getName(), fired.getComponent().getClassName());

		// Robolectric does not fire alarms, so the saved intent is delivered to the receiver by
		// hand. The receiver then starts the service with Source PrayerAlarm.
		new PrayerAlarmNotificationReceiver().onReceive(con, fired);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("PrayerAlarm", service.getStringExtra("Source"));
		// ShadowMediaPlayer needs media info for a data source before it can prepare it. This
		// gives the raw adhan a 1500 ms length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + con.getPackageName() + "/" + R.raw.adhan_makkah),
				new MediaInfo(1500, 0));
		Robolectric.buildService(StartNotificationService.class, service).create().startCommand(0, 2);
		for (int i = 0; i < 40 && shadowOf((NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 0; i++)
			AppTest.settle(50);
		assertEquals(1, shadowOf((NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertTrue(StartNotificationService.mediaPlayer.isPlaying());
	}

	/** The prayer alarm for Fajr as it reaches the notification service through its receiver. */
	static StartNotificationService fajrAlarm(Context con) {
		// timeIndex 0 is the first prayer; the callers set its choice through Prayer0.
		new PrayerAlarmNotificationReceiver().onReceive(con, new Intent().putExtra("timeIndex", (short) 0));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(StartNotificationService.class, service).create().startCommand(0, 1).get();
	}

	static void awaitStop(StartNotificationService service) {
		// Waits up to 60 times, 100 ms apart, for stopSelf, then checks that WakeLock's static
		// wakeLock field has been cleared.
		for (int i = 0; i < 60 && !shadowOf(service).isStoppedBySelf(); i++)
			AppTest.settle(100);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNull(ReflectionHelpers.getStaticField(WakeLock.class, "wakeLock"));
	}

	@Test
	public void adhanServiceEndsAndLetsTheDeviceSleepAfterARestartAMissingFileOrAStop() {
		AppTest.host();
		Context con = RuntimeEnvironment.getApplication();
		MainSettingsActivity.Init(con);
		SalatTimeSettingsActivity.Init(con);

		// The system restarts the service without an intent after it killed the process
		StartNotificationService restarted = Robolectric.buildService(StartNotificationService.class).create().get();
		// On such a restart onStartCommand receives a null intent, and the service must still
		// stop.
		restarted.onStartCommand(null, 0, 1);
		awaitStop(restarted);

		// This choice names a file the device does not have, so there is nothing to play.
		SalatTimeSettingsActivity.get("Prayer0").SetValue("Removed adhan.mp3");
		awaitStop(fajrAlarm(con));

		SalatTimeSettingsActivity.get("Prayer0").SetValue("Notification with Adhan Makkah");
		// A 60-second adhan is still playing when the stop dialog below interrupts it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + con.getPackageName() + "/" + R.raw.adhan_makkah),
				new MediaInfo(60000, 0));
		StartNotificationService playing = fajrAlarm(con);
		for (int i = 0; i < 40 && (StartNotificationService.mediaPlayer == null || !StartNotificationService.mediaPlayer.isPlaying()); i++)
			AppTest.settle(50);
		openAt(21.4225, 39.8262, 3);
		// Opening the prayer screen during playback shows the dialog titled "Stop Adhan " (the
		// trailing space is part of the title). Its positive button ends playback.
		AppTest.dialog("Stop Adhan ").getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		awaitStop(playing);
	}

	@Test
	public void importedAdhanBecomesAPrayerNotificationChoice() throws Exception {
		MiqatusSalatActivity salat = openAt(21.4225, 39.8262, 3);
		// The same menu id opens ImportsManager from the prayer screen, and inside ImportsManager
		// it opens the file chooser.
		shadowOf(salat).clickMenuItem(R.id.mnuImportAzan);
		Intent importsIntent = shadowOf(salat).getNextStartedActivity();
		ImportsManager imports = Robolectric.buildActivity(ImportsManager.class, importsIntent).setup().get();
		AppTest.settle(500);
		shadowOf(imports).clickMenuItem(R.id.mnuImportAzan);
		Intent chooser = shadowOf(imports).getNextStartedActivity();

		java.io.File mp3 = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "Adhan Qatar.mp3");
		java.io.FileOutputStream out = new java.io.FileOutputStream(mp3);
		out.write("adhan".getBytes());
		out.close();
		// The host's part: the media player takes the file as audio
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public MediaInfo get(DataSource source) {
				return new MediaInfo(1500, 0);
			}
		});
		shadowOf(imports).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(mp3)));
		AppTest.settle(500);

		// A fresh screen picks up the import. Tapping row 0 opens the Fajr choices, whose last
		// entry is checked.
		salat = AppTest.start(MiqatusSalatActivity.class);
		AppTest.settle(1500);
		((LinearLayout) salat.findViewById(R.id.textViewList)).getChildAt(0).performClick();
		AppTest.settle(300);
		android.widget.ListView choices = AppTest.dialog("Select Notification Fajr").getListView();
		assertEquals("Adhan Qatar.mp3", choices.getAdapter().getItem(choices.getAdapter().getCount() - 1).toString());
	}

	@Test
	public void importedFontBecomesAnUrduFontChoice() throws Exception {
		MiqatusSalatActivity salat = openAt(21.4225, 39.8262, 3);
		shadowOf(salat).clickMenuItem(R.id.mnuImportAzan);
		ImportsManager imports = Robolectric.buildActivity(ImportsManager.class, shadowOf(salat).getNextStartedActivity()).setup().get();
		AppTest.settle(500);
		shadowOf(imports).clickMenuItem(R.id.mnuImportUrduFont);
		Intent chooser = shadowOf(imports).getNextStartedActivity();
		java.io.File font = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "Nastaleeq.ttf");
		// Any TrueType file serves as the font; this one is copied from the host's font folder, so
		// that file must exist.
		java.nio.file.Files.copy(new java.io.File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), font.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(imports).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(font)));
		AppTest.settle(500);
		assertTrue(java.util.Arrays.asList(Common.UrduFontsValuesList).contains("Nastaleeq.ttf"));
	}

	@Test
	public void holidaysOfTheHijriYearAreListedWithTheirDates() {
		MiqatusSalatActivity a = openAt(21.4225, 39.8262, 3);
		showTab(a, 3);
		LinearLayout list = (LinearLayout) a.findViewById(R.id.textViewList);
		assertEquals(9, list.getChildCount());
		assertEquals("Muharram", ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
		assertEquals("1 Muharram", ((TextView) list.getChildAt(0).findViewById(R.id.textViewHijriDate)).getText().toString());
		// Converts 1 Muharram of the Hijri year shown in textViewDate into an ISO date with
		// Joda-Time. The date is then formatted as dd MMM yyyy in the default locale to match the
		// row.
		org.joda.time.LocalDate newYear = new org.joda.time.DateTime(
				Integer.parseInt(((TextView) a.findViewById(R.id.textViewDate)).getText().toString().trim()), 1, 1, 0, 0,
				org.joda.time.chrono.IslamicChronology.getInstance()).withChronology(org.joda.time.chrono.ISOChronology.getInstance()).toLocalDate();
		assertEquals(new java.text.SimpleDateFormat("dd MMM yyyy").format(newYear.toDate()),
				((TextView) list.getChildAt(0).findViewById(R.id.textViewGDate)).getText().toString());
	}
}
