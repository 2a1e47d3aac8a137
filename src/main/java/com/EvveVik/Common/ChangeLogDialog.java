/*
 * Shows the change-log text resource as HTML in a dialog, titled with the installed version name.
 */
package com.EvveVik.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

/** Shows what changed in this version of the app. */
public class ChangeLogDialog {
	private final Activity activity;

	public ChangeLogDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		// If the version lookup throws, this stays "". A null versionName is also turned into "",
		// which leaves a bare "Change log " title.
		String Version = "";
		try {
			Version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		new AlertDialog.Builder(activity)
				.setTitle("Change log " + (Version == null ? "" : Version))
				.setMessage(Html.fromHtml(activity.getString(R.string.change_log)))
				.setPositiveButton("OK", null)
				.show();
	}
}
