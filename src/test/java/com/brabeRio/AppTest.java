package com.brabeRio;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import standin.StandInServer;

/** What every screen test does as the host: a device id, and waiting for the screen's work. */
public class AppTest {
	/** The stand-in for the maker's web services, on loopback and used as the app's proxy. */
	public static class StandIn extends ExternalResource {
		public StandInServer server;

		@Override
		protected void before() throws Throwable {
			server = new StandInServer(0, new File("target/recitations"));
			server.useAsProxy();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/**
	 * What a device has and Robolectric leaves out: a device id, a named, connected mobile network,
	 * and a default handler for uncaught exceptions (a device's logs the crash).
	 */
	public static void host() {
		if (Thread.getDefaultUncaughtExceptionHandler() == null)
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					System.err.println("Uncaught in " + t.getName() + ": " + e);
				}
			});
		Context con = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(con.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED));
		NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		cm.setActiveNetworkInfo(mobile);
	}

	static NetworkInfo network(int type, String name, NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/**
	 * What a restart of the app's process resets: its open databases and shared state. Tests that
	 * move or delete the app's files end with it, as the app asks the user to restart.
	 */
	public static void restartApp() {
		for (String connection : new String[] { "mMainDataDBConnection", "mUserDataDBConnection", "mBooksDataDBConnection",
				"mFontsDataDBConnection", "mQuranDataDBConnection", "mHinsulMuslimDataDBConnection" })
			ReflectionHelpers.setStaticField(DBAdapter.class, connection, null);
		ReflectionHelpers.setStaticField(Common.class, "mCommon", null);
	}

	/** Runs the main looper and lets background tasks finish, for up to the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> type, String... extras) {
		host();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int k = 0; k + 1 < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
		settle(1500);
		return c.get();
	}

	/** Lays the screen out at a phone's size, so that lists create their rows. */
	public static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** The text of the view textId in each row that the list's adapter makes. */
	public static List<String> column(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return texts;
	}

	/** The showing alert dialog with the given title, or null. */
	public static AlertDialog dialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && title.contentEquals(shadowOf((AlertDialog) d).getTitle()))
				return (AlertDialog) d;
		return null;
	}

	/** Taps the options-panel row with the given title. */
	public static void tapAction(Activity a, String title) {
		View row = a.getWindow().getDecorView().findViewWithTag(title);
		row.performClick();
		settle(300);
	}
}
