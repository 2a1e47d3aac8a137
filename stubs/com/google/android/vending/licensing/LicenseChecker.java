/*
 * Stand-in for the Play licensing library's LicenseChecker, acting as a licence server that always
 * refuses: every check answers dontAllow on the main thread, as the real checker answers.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(ServerManagedPolicy.NOT_LICENSED);
			}
		});
	}
}
