/*
 * Handles its broadcast by tagging the intent with Source "WatchDog" and passing every extra on to
 * StartNotificationService, which is started as a wakeful service.
 */
package com.brabeRio.BroadcastReceivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.brabeRio.StartNotificationService;
import com.brabeRio.WakeLock;

public class WatchDogAlarmNotificationReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WakeLock.acquire(context);

        // Add current trigger to the intent
        intent.putExtra("Source", "WatchDog");
        Log.i("BroadcastReceivers", "StartNotificationService initiated from WatchDog");

        // Create an Intent to start the notification service
        Intent SvcIntent = new Intent(context, StartNotificationService.class);
        // The Source extra must be added before putExtras copies the extras, so the service can
        // tell which receiver started it.
        startWakefulService(context, SvcIntent.putExtras(intent));
    }
}
