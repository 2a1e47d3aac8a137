/*
 * Stand-in for the PrayTime prayer-time library that MiqatusSalatActivity and
 * StartNotificationService call unqualified. Only the members they use; the astronomy is handed
 * to com.batoulapps.adhan. Seven times, in the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
 */
package com.brabeRio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.HighLatitudeRule;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

public class PrayTime {
	// Calculation methods
	public static final int Karachi = 0, ISNA = 1, MWL = 2, Makkah = 3, Egypt = 4, Custom = 5;
	// Asr juristic methods
	public static final int Shafii = 0, Hanafi = 1;
	// Adjustment for higher latitudes
	public static final int AngleBased = 3;
	// Time formats: "05:07 pm" and "05:07"
	public static final int Time12 = 1, Time12NS = 2;
	// Shown in place of a time that can't be computed
	private static final String InvalidTime = "-----";

	private static final CalculationMethod[] METHODS = { CalculationMethod.KARACHI, CalculationMethod.NORTH_AMERICA,
			CalculationMethod.MUSLIM_WORLD_LEAGUE, CalculationMethod.UMM_AL_QURA, CalculationMethod.EGYPTIAN,
			CalculationMethod.QATAR }; // Custom: Isha a fixed 90 minutes after Maghrib

	private int calcMethod = MWL;
	private int asrJuristic = Shafii;
	private int adjustHighLats = AngleBased;
	private int timeFormat = Time12;
	private int[] offsets = new int[7];

	/** The last computed times, in local decimal hours (13.75 is 13:45), tuning applied. */
	public double[] times = new double[7];

	public void setCalcMethod(int method) {
		calcMethod = method;
	}

	public void setAsrJuristic(int method) {
		asrJuristic = method;
	}

	public void setAdjustHighLats(int method) {
		adjustHighLats = method;
	}

	public void setTimeFormat(int format) {
		timeFormat = format;
	}

	/** Minutes added to each of the seven times. */
	public void tune(int[] offsetTimes) {
		offsets = Arrays.copyOf(offsetTimes, 7);
	}

	public ArrayList<String> getTimeNames() {
		return new ArrayList<String>(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"));
	}

	/** The times of the calendar's day at latitude/longitude, in a zone timeZone hours from UTC. */
	public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
		int year = date.get(Calendar.YEAR), month = date.get(Calendar.MONTH), day = date.get(Calendar.DAY_OF_MONTH);
		CalculationParameters params = METHODS[calcMethod].getParameters();
		params.madhab = asrJuristic == Hanafi ? Madhab.HANAFI : Madhab.SHAFI;
		if (adjustHighLats == AngleBased) params.highLatitudeRule = HighLatitudeRule.TWILIGHT_ANGLE;
		PrayerTimes pt = new PrayerTimes(new Coordinates(latitude, longitude), new DateComponents(year, month + 1, day), params);
		// Where the sun does not rise or set that day (polar night or day), adhan gives no times
		Date sunset = pt.maghrib == null ? null : new Date(pt.maghrib.getTime() - params.methodAdjustments.maghrib * 60000L);
		Date[] instants = { pt.fajr, pt.sunrise, pt.dhuhr, pt.asr, sunset, pt.maghrib, pt.isha };

		GregorianCalendar utcMidnight = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utcMidnight.clear();
		utcMidnight.set(year, month, day);
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			if (instants[i] == null) {
				times[i] = Double.NaN;
				result.add(InvalidTime);
				continue;
			}
			double hours = (instants[i].getTime() - utcMidnight.getTimeInMillis()) / 3600000.0 + timeZone + offsets[i] / 60.0;
			times[i] = ((hours % 24) + 24) % 24;
			result.add(format(times[i]));
		}
		return result;
	}

	private String format(double time) {
		int minutes = (int) Math.round(time * 60) % (24 * 60);
		int hour = minutes / 60, minute = minutes % 60;
		int hour12 = (hour + 11) % 12 + 1;
		String text = String.format("%02d:%02d", hour12, minute);
		return timeFormat == Time12NS ? text : text + (hour < 12 ? " am" : " pm");
	}
}
