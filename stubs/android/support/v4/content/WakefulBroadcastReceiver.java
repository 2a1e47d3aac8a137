/*
 * Stand-in for android.support.v4.content.WakefulBroadcastReceiver, which the served support-v4 r7
 * jar lacks. Only the member the app calls: the service is started under a partial wake lock,
 * which times out after a minute (the app keeps its own WakeLock while the service works).
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	public static ComponentName startWakefulService(Context context, Intent intent) {
		ComponentName comp = context.startService(intent);
		if (comp != null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + comp.flattenToShortString()).acquire(60 * 1000);
		}
		return comp;
	}
}
