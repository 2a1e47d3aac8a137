/*
 * Runs prayer-time alarms and boot work for the app: each start hands the intent to a new worker
 * thread. That thread loads the settings, re-arms the repeating watchdog alarm after boot,
 * computes today's prayer times and schedules a one-shot alarm for the next one. For a prayer
 * alarm it also shows a notification and plays audio, as that prayer's setting chooses. One static
 * MediaPlayer is shared by PlayMedia and StopNotification. The thread polls it until playback ends
 * and then stops the service. The wake lock is released on whichever path ends the work: no media
 * started, playback completed, preparation failed, or the user stopped the adhan.
 */
package com.brabeRio;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.EvveVik.Common.CommonFunctions;
import com.brabeRio.BroadcastReceivers.PrayerAlarmNotificationReceiver;
import com.brabeRio.BroadcastReceivers.WatchDogAlarmNotificationReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class StartNotificationService extends Service {
	/**
	 * True only while the stop-adhan dialog is showing; both of its buttons reset it.
	 */
	static boolean IsMediaPlayerStopAlertVisible = false;
	Notification notification;
	/**
	 * Static so that StopNotification, called with any context, reaches the player the worker
	 * thread started; each PlayMedia call replaces it.
	 */
	static MediaPlayer mediaPlayer;
	static String Tag = "StartNotificationService";
	//will be overridden with value from Settings on load
	double Latitude = 18.9647;
	double Longitude = 72.8258;
	/**
	 * Hours from UTC, recomputed on each run from the device time zone; for example an offset of
	 * 19800000 ms becomes 5.5.
	 */
	double GMT = 2;
	/**
	 * Set by CalculateAndSetNextAlarm before the notification text is built, so a description's
	 * "till" time is the next scheduled prayer.
	 */
	int NextAlarmHour = 0;
	int NextAlarmMinute = 0;
	
	/**
	 * One fixed id, so each prayer notification replaces the previous one and StopNotification can
	 * cancel it.
	 */
	static final int PRAYER_NOTIFICATION_ID = 12001;
	
	/**
	 * Binding is not offered; the service is only started.
	 */
	public IBinder onBind(Intent arg0){
		return null;
	}

	/**
	 * The work runs off the main thread because it can sleep while audio plays; every start
	 * creates its own thread.
	 */
	public void onStart(Intent intent, int startId){
		final class StartNotificationTask implements Runnable {
			private Context context;
			private Intent intent;

			public StartNotificationTask(Context c, Intent i) {
				context = c;
				intent = i;
			}
		
			public void run() {
				// Both settings stores are loaded before any get() below reads them.
				MainSettingsActivity.Init(context);
				SalatTimeSettingsActivity.Init(context);
				boolean MediaStarted = false;
				// A sticky service that the system restarts after killing the process gets no intent.
				short timeIndex = (intent == null) ? -1 : intent.getShortExtra("timeIndex", (short)-1);
				String NotificationSource = (intent == null) ? null : intent.getStringExtra("Source");
				//set the watch dog alarm after reboot again
				if((NotificationSource != null) && (NotificationSource.equalsIgnoreCase("BootUp")))
				{
					StartWotchDogAlarm(context);
					boolean BismillaAtBootUp = SalatTimeSettingsActivity.get("Bismilla at BootUp").getBoolValue();
					if((BismillaAtBootUp == true))
					{
						StartNotificationService.PlayMedia("" + R.raw.bismillah, context);
						MediaStarted = true;
					}
				}

				// Runs for every start, whatever the source, so each start re-arms the next alarm.
				// It must come before the descriptions below, which read NextAlarmHour and
				// NextAlarmMinute.
				CalculateAndSetNextAlarm();

				//SALAT reminders coming here
				if((NotificationSource != null) && NotificationSource.equalsIgnoreCase("PrayerAlarm"))
				{
					String PrayerName = "Unknown";
					String PrayerDesc = " ";
					boolean ShowNotification = false;
					boolean PlayMedia = false;
					
					// The prayer's setting string, compared case-insensitively, selects the
					// action; only "No Action" suppresses the notification.
					if(SalatTimeSettingsActivity.get("Prayer" + timeIndex).getStringValue().equalsIgnoreCase("No Action"))
						ShowNotification = false;
					else
						ShowNotification = true;
					
					boolean sound = SalatTimeSettingsActivity.get("Prayer" + timeIndex).getStringValue().equalsIgnoreCase("Notification with sound");

					// Any value other than the three notification-only choices counts as a request
					// for audio.
					if(!(SalatTimeSettingsActivity.get("Prayer" + timeIndex).getStringValue().equalsIgnoreCase("No Action")) && 
						!(SalatTimeSettingsActivity.get("Prayer" + timeIndex).getStringValue().equalsIgnoreCase("Notification Only")) &&
						!(SalatTimeSettingsActivity.get("Prayer" + timeIndex).getStringValue().equalsIgnoreCase("Notification with sound")) )
						PlayMedia = true;
					else
						PlayMedia = false;
					
					if(PlayMedia)
					{
						// The two built-in adhans are passed as resource ids; any other value is a
						// file name, which PlayMedia tells apart by its dot.
						if(SalatTimeSettingsActivity.get("Prayer" + timeIndex).getStringValue().equalsIgnoreCase("Notification with Adhan Makkah"))
							StartNotificationService.PlayMedia("" + R.raw.adhan_makkah, context);							
						else if(SalatTimeSettingsActivity.get("Prayer" + timeIndex).getStringValue().equalsIgnoreCase("Notification with Adhan Madina"))
							StartNotificationService.PlayMedia("" + R.raw.adhan_madina, context);
						else
							StartNotificationService.PlayMedia(SalatTimeSettingsActivity.get("Prayer" + timeIndex).getStringValue(), context);
						
						MediaStarted = true;
					}

					// Index 4 (Sunset) is never scheduled, so it shares Magrib's text with 5, and
					// an index of -1 keeps "Unknown". Minutes are not zero-padded, so 13:05 shows
					// as "13:5".
					switch(timeIndex){
					case 0:
						PrayerName = "Fajr";
						PrayerDesc = "Time for Fajr till " + NextAlarmHour + ":" + NextAlarmMinute; 
					break;
					case 1:
						PrayerName = "Sunrise";
						PrayerDesc = "Time for Shuruk starts now";
						
					break;
					case 2:
						PrayerName = "Dhuhr";
						PrayerDesc = "Time for Zuhr till " + NextAlarmHour + ":" + NextAlarmMinute; 
					break;
					case 3:
						PrayerName = "Asr";
						PrayerDesc = "Time for Asr till " + NextAlarmHour + ":" + NextAlarmMinute; 
					break;
					case 4:
					case 5:
						PrayerName = "Magrib";
						PrayerDesc = "Time for Magrib till " + NextAlarmHour + ":" + NextAlarmMinute; ;
					break;
					case 6:
						PrayerName = "Isha";
						PrayerDesc = "Time for Isha till " + NextAlarmHour + ":" + NextAlarmMinute;
					break;
					}
					// The sound flag also turns on the lights, and vibration is always requested.
					if(ShowNotification)
						startNotification(context, PrayerName, PrayerDesc, sound, sound, true);
				}
				if((NotificationSource != null) && (NotificationSource.equalsIgnoreCase("PrayerAlarm") || NotificationSource.equalsIgnoreCase("Main Activity"))  )
				{
					String DeviceID = CommonFunctions.getDeviceID(context);
					if(DeviceID.equalsIgnoreCase("000000000000000") )
					{
					}
				}

				// Without media nothing else will release the wake lock, so it is released here;
				// otherwise completion or the stop dialog does it.
				if(MediaStarted == false)
					WakeLock.release();
				
				// Polls every two seconds so that stopSelf does not run while audio is still
				// playing; an interrupt ends the wait early.
				while(mediaPlayer != null && mediaPlayer.isPlaying())
				{
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {e.printStackTrace();break;}
				}
				
				stopSelf();						
			}
			
			private void CalculateAndSetNextAlarm(){
				PrayTime prayers = new PrayTime();
				prayers.setTimeFormat(prayers.Time12);

				int CalculationMethod = SalatTimeSettingsActivity.get("Calculation Method").getIntValue();
				// Setting values 0..5 choose the method; any other value leaves PrayTime's default
				// in place.
				switch(CalculationMethod){
				case 0:prayers.setCalcMethod(prayers.Karachi);break;
				case 1:prayers.setCalcMethod(prayers.ISNA);break;
				case 2:prayers.setCalcMethod(prayers.MWL);break;
				case 3:prayers.setCalcMethod(prayers.Makkah);break;
				case 4:prayers.setCalcMethod(prayers.Egypt);break;
				case 5:prayers.setCalcMethod(prayers.Custom);break;
				}
				prayers.setAsrJuristic((SalatTimeSettingsActivity.get("Use Hanafi Madhab").getBoolValue())? prayers.Hanafi : prayers.Shafii);
				prayers.setAdjustHighLats(prayers.AngleBased);
				
				int[] offsets = {0,0,0,0,0,0,0}; // {Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha}
				// All seven offsets are zero, so the computed times are used as they are.
				prayers.tune(offsets);
				
				Date now = new Date();
			    Calendar cal = Calendar.getInstance();
			    cal.setTime(now);

				Latitude = SalatTimeSettingsActivity.get("LastLatitude").getDoubleValue();
				Longitude = SalatTimeSettingsActivity.get("LastLongitude").getDoubleValue();

				TimeZone tz = TimeZone.getDefault();
				// The offset for the current instant includes daylight saving, and the division
				// turns milliseconds into hours.
				GMT = (double)(tz.getOffset(now.getTime()));
				GMT = (double) (GMT / (1000 * 60 * 60)); //Hours difference 
				
				prayers.getPrayerTimes(cal, Latitude, Longitude, GMT); 
				
				Log.i(Tag, "Current Time :" + cal.get(Calendar.HOUR) +":"+ cal.get(Calendar.MINUTE));
				// Fractional hours in the same unit as prayers.times; 14:30 becomes 14.5.
				double CurTime = ((double)cal.get(Calendar.HOUR_OF_DAY)) + ((double)cal.get(Calendar.MINUTE) / 60.0);
				short NextTime = 0;
				// Each time already passed, except Sunset, sets NextTime to the following index,
				// so the last passed time wins. With CurTime 14.5, Fajr 5.2, Sunrise 6.5, Dhuhr
				// 12.3 and Asr 15.7, NextTime ends as 3. A passed Asr gives 4, which is bumped to
				// 5 so that Sunset is skipped.
				for (int i = 0; i < prayers.times.length; i++) {
					if(i != 4)//Sunset is skipped
					{
						int hours = (int) prayers.times[i];
					   	int minutes = (int) Math.floor((prayers.times[i] - hours) * 60) ;	 
						Log.i(Tag, i + " : " + hours + ":" +minutes);
						
						if(CurTime > prayers.times[i])
						{
							NextTime = (short)(i+1);
							if(NextTime == 4)
								NextTime++;
						}
					}
				}
				
				// A passed Isha gives 7, which wraps to Fajr; the check below then sees Fajr as
				// past and moves the alarm to tomorrow.
				if(NextTime > 6) //After last Prayer before midnight
					NextTime = 0;
				
				NextAlarmHour = (int) prayers.times[NextTime];
				// Minutes are truncated, so 15.7 becomes 15:42.
				NextAlarmMinute = (int) Math.floor((prayers.times[NextTime] - NextAlarmHour ) * 60) ;
				Log.i(Tag, "Next time : " + (int) NextTime);
				
				cal.setTime(now);
				// Only the wrap to Fajr reaches this branch, and tomorrow's alarm reuses today's
				// computed Fajr time.
				if(CurTime > prayers.times[NextTime])
				{
					//Set next after 24 hours
					cal.add( Calendar.DATE, 1);
					Log.i(Tag, "Next alarm tommorow " + (int) NextTime);
				}
			    
				cal.set(Calendar.HOUR_OF_DAY,  NextAlarmHour);
				cal.set(Calendar.MINUTE,  NextAlarmMinute);
				
				//fire one minute after the prayer time
				cal.add(Calendar.MINUTE, 1);
				setAlarm(context, NextTime , cal);			
			}

		}

		new Thread(new StartNotificationTask(StartNotificationService.this, intent)).start();
	}
	
	/**
	 * Schedules one exact wake-up broadcast carrying the prayer index, and silently does nothing
	 * for a time already past. With request code 0 and FLAG_CANCEL_CURRENT, a new alarm replaces
	 * any pending prayer alarm, so at most one is outstanding. The receiver component is enabled
	 * so that the broadcast is delivered.
	 */
	static void setAlarm(Context context, short timeIndex, Calendar actualTime){
		
		if(Calendar.getInstance().after(actualTime))
		{
			Log.i(Tag, "No Alarm set in setAlarm()");
			return;
		}
		
		Date now = new Date();
		double temp = (actualTime.getTimeInMillis() - now.getTime());
		// The delay is cut to whole seconds for logging only; 125000 ms logs as 2 min 5 sec.
		temp = ((int) temp/1000);
		int Min = (int) (temp/60);
		int Sec = (int) (temp - (Min * 60));
		Log.i(Tag, "Alarm set after " + Min + " Min., " + Sec + " Sec.");

	    Intent intent = new Intent(context, PrayerAlarmNotificationReceiver.class);
	    intent.putExtra("timeIndex", timeIndex );
	    intent.putExtra("actualTime",actualTime.getTimeInMillis());
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    am.set(AlarmManager.RTC_WAKEUP, actualTime.getTimeInMillis(), PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
	
	    ComponentName receiver = new ComponentName(context, PrayerAlarmNotificationReceiver.class);
	    PackageManager pm = context.getPackageManager();
	    
	    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
	
	/**
	 * Starts an inexact repeating alarm every fifteen minutes, first due at 08:30 today; if that
	 * time has passed, the alarm manager fires it right away. The watchdog receiver is enabled as
	 * well.
	 */
	static void StartWotchDogAlarm(Context context){
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, WatchDogAlarmNotificationReceiver.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		calendar.set(Calendar.MINUTE, 30);
		//Repeat every 15 min. - 60 * 1000 * 15
		alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent);
		
		ComponentName receiver = new ComponentName(context, WatchDogAlarmNotificationReceiver.class);
	    PackageManager pm = context.getPackageManager();
	    
	    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
	
	/**
	 * Stops any playing audio and starts the new one. A value with a dot is a file under the
	 * storage path from the "CurrentStorageSdCard" setting plus a fixed Azan folder, prepared
	 * here. Any other value is a resource id in decimal, and MediaPlayer.create returns that
	 * player already prepared.
	 */
	static void PlayMedia(String MediaIdToPlay, Context context){
		if(mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.stop();
		
		//Pass ResourceID or FileName
		if(MediaIdToPlay.contains("."))
		{
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/" + "Imports/Audio/Azan/" + MediaIdToPlay); 
				mediaPlayer.prepare();
			} catch (Exception e) {
				// Nothing will play, so no completion comes to release the wake lock.
				e.printStackTrace();
				WakeLock.release();
				return;
			}
		}
		else
		{
			mediaPlayer = MediaPlayer.create(context, Integer.parseInt(MediaIdToPlay));
		}
		mediaPlayer.setScreenOnWhilePlaying(true);

		// Returning false from onError makes MediaPlayer call the completion listener, which
		// releases the wake lock.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.i(Tag, "mediaPlayer onError");
				return false;
			}
		});
		
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
				Log.i(Tag, "mediaPlayer onInfo");
				return false;
			}
		});
		
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				Log.i(Tag, "mediaPlayer onPrepared");
			}
		});
		
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer arg0) {
				Log.i(Tag, "mediaPlayer onSeekComplete");
			}
		});
		
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				Log.i(Tag, "mediaPlayer onCompletion");
				WakeLock.release();
			}
		});
		
		mediaPlayer.start();
		Log.i(Tag, "MediaPlayer Started");
	}

	/**
	 * A tap opens MiqatusSalatActivity; the pending intent is rebuilt on each call and can fire
	 * only once.
	 */
	private void startNotification(Context context, String Title ,String tickerText, boolean sound, boolean lights, boolean vibrate)
	{
		Intent i = new Intent(context, MiqatusSalatActivity.class);
		
		notification = new Notification(R.drawable.ic_launcher, "", System.currentTimeMillis() + 2000);
		if(sound)
			notification.defaults |= Notification.DEFAULT_SOUND;
		if(vibrate)
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		if(lights)
			notification.defaults |= Notification.DEFAULT_LIGHTS;

		notification.setLatestEventInfo(context, Title, tickerText, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT));
		// "notification" is the value of Context.NOTIFICATION_SERVICE.
		NotificationManager xManager = (NotificationManager)context.getSystemService("notification");
		xManager.notify(PRAYER_NOTIFICATION_ID, notification);
	}
	
	/**
	 * Cancels the prayer notification first; if audio is still playing, it asks before stopping
	 * it, so the context must be able to show a dialog.
	 */
	static void StopNotification(final Context context)
	{
		if(context != null)
		{
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
			mNotificationManager.cancel(PRAYER_NOTIFICATION_ID);
		}
		
		if(mediaPlayer != null && mediaPlayer.isPlaying())
		{
			IsMediaPlayerStopAlertVisible = true;
			//stop media & notification both
			new AlertDialog.Builder(context)
			.setTitle("Stop Adhan ")
			.setMessage("Want to stop Adhan ?")
			.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher))
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					mediaPlayer.stop();
					// A stopped player does not complete, so the wake lock is released here.
					WakeLock.release();
					IsMediaPlayerStopAlertVisible = false;
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					IsMediaPlayerStopAlertVisible = false;
				}
			})
			.show();
		}
	}
}
