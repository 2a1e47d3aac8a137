/*
 * Decides when to ask the user to rate the app, and shows that request. A caller sets the
 * thresholds with the two setters, which return this so they chain, and then calls init(). Each
 * init() call counts as one launch. init() and the dialog's buttons share three keys in the
 * preferences file that UnCaughtException also uses, so the launch count, the first-launch time
 * and the stop flag carry over from run to run.
 */
package com.EvveVik.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.EvveVik.UnCaughtException;

/**
 * Asks the user to rate the app. init() counts a launch and prompts once both the launch and the
 * day thresholds are reached, unless the user declined or rated already, or the app has crashed
 * (UnCaughtException sets that flag in the same preferences file).
 */
public class AppRate {
	private static final String KEY_LAUNCH_COUNT = "BAI_AppRate_Pref_Launch_Count";
	private static final String KEY_FIRST_LAUNCH = "BAI_AppRate_Pref_First_Launch";
	private static final String KEY_DONT_SHOW = "BAI_AppRate_Pref_Dont_Show";

	private final Activity activity;
	private final SharedPreferences preferences;
	/**
	 * Both thresholds default to 0. With the defaults, the first init() call prompts, because 1 >=
	 * 0 launches and 0 ms have passed.
	 */
	private long MinLaunches = 0;
	private long MinDays = 0;

	public AppRate(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences(UnCaughtException.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Reads the counter without an instance. It is 0 before the first init() and again after
	 * "Remind me later".
	 */
	public static long GetAppLaunchCount(Context con) {
		return con.getSharedPreferences(UnCaughtException.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_LAUNCH_COUNT, 0);
	}

	public AppRate setMinDaysUntilPrompt(long Days) {
		MinDays = Days;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long Launches) {
		MinLaunches = Launches;
		return this;
	}

	public void init() {
		if (preferences.getBoolean(KEY_DONT_SHOW, false)
				|| preferences.getBoolean(UnCaughtException.PREF_APP_HAS_CRASHED, false)) return;
		long Now = System.currentTimeMillis();
		long Launches = preferences.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		// When the key is absent, the default is Now. The first run stores the current time, and
		// later runs keep that stored value.
		long FirstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, Now);
		// Saved before the threshold check, so the launch is counted whether or not the dialog
		// shows.
		preferences.edit().putLong(KEY_LAUNCH_COUNT, Launches).putLong(KEY_FIRST_LAUNCH, FirstLaunch).commit();
		// The 24L makes the arithmetic long. For example, MinDays 3 gives 259,200,000 ms, so with
		// MinLaunches 5 the prompt comes on the fifth launch that is at least three days after the
		// first.
		if (Launches >= MinLaunches && Now - FirstLaunch >= MinDays * 24L * 60 * 60 * 1000)
			showDefaultDialog();
	}

	public void showDefaultDialog() {
		new AlertDialog.Builder(activity)
				.setTitle("Rate this app")
				.setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate it now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rating sets the same stop flag as "No, thanks", so init() never prompts
						// again.
						preferences.edit().putBoolean(KEY_DONT_SHOW, true).commit();
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Restarts both thresholds from now: the count goes back to 0 and the
						// first-launch time becomes the current time.
						preferences.edit().putLong(KEY_LAUNCH_COUNT, 0)
								.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(KEY_DONT_SHOW, true).commit();
					}
				})
				.show();
	}
}
