/*
 * Keeps a single process-wide PowerManager wake lock in a static field. acquire with a type reuses
 * the held lock when the type matches; otherwise it releases the old lock, then creates and
 * acquires a new one. release frees the lock and clears the field, so the next acquire always
 * builds a fresh lock.
 */
package com.brabeRio;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class WakeLock 
{
	static final String Tag = "WakeLock";
	
	public static void acquire(Context context)
	{
		acquire(context, PowerManager.PARTIAL_WAKE_LOCK);
	}

	public static void acquire_full(Context context)
	{
		acquire(context, PowerManager.FULL_WAKE_LOCK);
	}

	public static void acquire(Context context, int Type)
	{
		// Calling acquire twice with the same type takes no second hold, so one release call
		// always frees it.
		if(wakeLock != null && wakeLock.isHeld() && lastWakeLockType == Type)
		{
			Log.i(Tag, "WakeLock already acquired");
		    return;
		}
		//if already acquired but of different type then free and acquire it again of new type
		if(wakeLock != null && wakeLock.isHeld())
		  wakeLock.release();
		
		PowerManager pMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pMgr.newWakeLock(Type, "dordeTor Wake Lock");
		wakeLock.acquire();
		
		lastWakeLockType = Type;
		Log.i(Tag, "WakeLock acquired type : " + Type);
	}
	
	public static void release()
	{
		if(wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
			Log.i(Tag, "WakeLock released");
		}
		wakeLock = null;
	}
	
	private static android.os.PowerManager.WakeLock wakeLock;
	/**
	 * -1 means no type has been acquired yet; it is not reset by release, but the null lock forces
	 * a fresh acquire anyway.
	 */
	static int lastWakeLockType = -1;
}
