/*
 * Records app usage sessions and crash details for an Android app and reports them to a remote
 * server as HTTP form posts. InitAndStartSession gathers device, app and network facts into static
 * fields on a worker thread, posts them to get a session id, writes a session file and then
 * resends older saved sessions. EndSession later posts the end of the session or saves it to a
 * file. Sessions that could not be sent wait in slot files Session_0 to Session_49 under the app's
 * files directory until ProcessSavedSessions resends and deletes them. All state is static and
 * shared between the caller and the worker threads, so InitAndStartSession must run first to set
 * context and SessionFile.
 */
package com.EvveVik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.MelroNo.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class MelroNo {
	/**
	 * Sent as the APIVersion form field with both live and saved sessions.
	 */
	final static int MelroNo_Version_Code = 20002;

	/**
	 * Holds the first non-null context passed to InitAndStartSession and is never replaced by a
	 * later, different one.
	 */
	static Context context = null;
	static String Tag = "MelroNo";
	/**
	 * Progress of the start sequence, moved by the worker thread; the stage codes below run from
	 * 65537 to 65542, each being 65536 plus a step number.
	 */
	static int InitStage = MelroNo.MelroNo_init_not_started;
	static public final int MelroNo_init_not_started = (1 << 16) + 1;
	static public final int MelroNo_init_variables_initialized = (1 << 16) + 2;
	static public final int MelroNo_init_error = (1 << 16) + 3;
	static public final int MelroNo_init_error_no_network = (1 << 16) + 4;
	static public final int MelroNo_init_complete = (1 << 16) + 5;
	static public final int MelroNo_init_receive_sessionid = (1 << 16) + 6;
	/**
	 * Caps the number of slot files, so at most 50 unsent sessions are kept on disk at once.
	 */
	static public final int MelroNo_max_stored_session = 50;

	static public interface OnErrorListener {
		void onError(Context ctx);
	}

	static public OnErrorListener onErrorListener = null;

	/**
	 * Holds the server's reply to the start post; ResetValues clears it back to the empty string.
	 */
	static String SessionID = "";
	static String UserID = "";

	static String StartTime;
	static long SessionStartTime;
	static int IsGPSOn;
	static boolean IsWifiOn;
	static int IsMobileNetworkOn;
	static String[] ScreenProperties = new String[] {};
	static boolean IsRooted;
	static String BuildID;

	static String OsVersion;
	static String PhoneModel;
	static String PhoneBrand;
	static String Manufacturer;
	static String Host;
	static String Product;
	static String BuildType;

	static String PackageName;
	static String AppName;
	static String AppVersionName;
	static int AppVersionNumber;
	static String DeviceId;
	static String Country;
	static String DefaultLocale;

	/**
	 * Full path of the slot file for the current session; it is empty when every slot was taken or
	 * after ResetValues.
	 */
	static String SessionFile = null;
	/**
	 * True only when the start post returned a session id; EndSession uses it to pick between
	 * posting the end and saving it to a file.
	 */
	static boolean SessionSendSuccessfull = false;
	static boolean ExceptionOccured = false;

	/**
	 * Returns at once when called again with the same context. A later call with a different
	 * context updates UserID but keeps the first context. Device facts are gathered on a new
	 * thread, so the static fields stay unset until that thread has filled them in.
	 */
	public static void InitAndStartSession(Context con, String userID) {
		if (con == null) {
			InitStage = MelroNo_init_error;
			return;
		}
		// Already started with this context
		if (context == con) {
			context = con;
			return;
		}
		UserID = userID;
		if (context == null)
			context = con;

		SessionSendSuccessfull = false;

		// The handler is wrapped only once: if the default handler is already an
		// UnCaughtException, a repeated start does not chain a second one.
		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (!(currentHandler instanceof UnCaughtException)) {
			Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(con, currentHandler));
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits briefly before any work.
					Thread.sleep(50);
					PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

					PackageName = context.getPackageName();

					AppName = context.getResources().getString(R.string.app_name);
					// Falls back to the package name when the app_name resource is empty or still
					// reads MelroNo.
					if (AppName == null || AppName.length() == 0 || AppName.equals("MelroNo"))
						AppName = PackageName;

					DeviceId = GetDeviceID();
					
					AppVersionName = pinfo.versionName;
					AppVersionNumber = pinfo.versionCode;
					// The SIM country is used first; if the telephony lookup throws, the country
					// of the configured locale is used instead.
					try {
						TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						Country = manager.getSimCountryIso();
					} catch (Exception e) {
						Country = context.getResources().getConfiguration().locale.getCountry();
					}
					DefaultLocale = Locale.getDefault().toString();

					IsGPSOn = isGPSOn();

					SessionStartTime = System.currentTimeMillis();
					StartTime = GetTime();

					// GetNetworkConnection returns 0, 1 or 2, and only 1 counts as Wi-Fi on, so a
					// missing network-state permission (2) is recorded as false.
					IsWifiOn = GetNetworkConnection(context, "WIFI") == 1 ? true : false;
					IsMobileNetworkOn = GetNetworkConnection(context, "MOBILE");

					IsRooted = isRooted();

					BuildID = Build.ID;
					OsVersion = Build.VERSION.RELEASE;
					PhoneModel = Build.MODEL;
					ScreenProperties = ScreenProperties(context);

					PhoneBrand = Build.BOARD;
					Manufacturer = Build.MANUFACTURER;
					Host = Build.HOST;
					Product = Build.PRODUCT;
					BuildType = Build.TYPE;

					InitStage = MelroNo_init_receive_sessionid;

					// Offline, the session is written to a slot file marked as not started, so
					// ProcessSavedSessions can send it on a later run.
					if (!IsInternetConnectionActive(context)) {
						SaveStartSessionsToFile("");
						InitStage = MelroNo_init_error_no_network;
						SessionSendSuccessfull = false;
						return;
					}

					// The 27 fields below must use the same names as the saved-session upload in
					// ProcessSavedSessions, which posts to the same address.
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(25);
					nameValuePairs.add(new BasicNameValuePair("ID", UserID));
					nameValuePairs.add(new BasicNameValuePair("APIVersion", "" + MelroNo_Version_Code));
					nameValuePairs.add(new BasicNameValuePair("DevId", DeviceId));
					nameValuePairs.add(new BasicNameValuePair("Pkg", PackageName));
					nameValuePairs.add(new BasicNameValuePair("AppName", AppName));
					nameValuePairs.add(new BasicNameValuePair("AppVer", AppVersionName));
					nameValuePairs.add(new BasicNameValuePair("AppVerNr", AppVersionNumber + ""));
					nameValuePairs.add(new BasicNameValuePair("Country", Country));
					nameValuePairs.add(new BasicNameValuePair("DLocale", DefaultLocale));
					nameValuePairs.add(new BasicNameValuePair("GPS", IsGPSOn + ""));
					nameValuePairs.add(new BasicNameValuePair("Time", SessionStartTime + ""));
					nameValuePairs.add(new BasicNameValuePair("Wifi", IsWifiOn + ""));
					nameValuePairs.add(new BasicNameValuePair("Network", IsMobileNetworkOn + ""));
					nameValuePairs.add(new BasicNameValuePair("Root", IsRooted + ""));
					nameValuePairs.add(new BasicNameValuePair("BuildID", BuildID));
					nameValuePairs.add(new BasicNameValuePair("OsVer", OsVersion));
					nameValuePairs.add(new BasicNameValuePair("Model", PhoneModel));
					nameValuePairs.add(new BasicNameValuePair("Brand", PhoneBrand));
					nameValuePairs.add(new BasicNameValuePair("Manufacturer", Manufacturer));
					nameValuePairs.add(new BasicNameValuePair("Host", Host));
					nameValuePairs.add(new BasicNameValuePair("Product", Product));
					nameValuePairs.add(new BasicNameValuePair("BuildType", BuildType));

					nameValuePairs.add(new BasicNameValuePair("SWd", ScreenProperties[0]));
					nameValuePairs.add(new BasicNameValuePair("SHt", ScreenProperties[1]));
					nameValuePairs.add(new BasicNameValuePair("SOr", ScreenProperties[2]));
					nameValuePairs.add(new BasicNameValuePair("xdpi", ScreenProperties[3]));
					nameValuePairs.add(new BasicNameValuePair("ydpi", ScreenProperties[4]));

					// postData returns the literal Exception on any failure; every other reply not
					// matching the server's error markers is taken as the new session id.
					String Response = MelroNo.postData(
							"https://www.reports.example/Android/MelroNo/StartSession.php", nameValuePairs);
					if (Response.equalsIgnoreCase("Exception") || Response.contains("Error inserting record:")
							|| Response.contains("Invalid Data")) {
						InitStage = MelroNo_init_error;
						SaveStartSessionsToFile("");
						SessionSendSuccessfull = false;
					} else {
						SessionID = Response;
						SaveStartSessionsToFile(SessionID);
						SessionSendSuccessfull = true;
						// Only after a successful start are the older slot files resent; the
						// current session's own file is skipped there.
						ProcessSavedSessions();
					}
				} catch (Exception e) {
					e.printStackTrace();
					InitStage = MelroNo_init_error;
				}
				InitStage = MelroNo_init_complete;
			}
		}).start();
	}

	static private volatile boolean IsLogCatThreadActive = false;

	/**
	 * Starts a worker that copies this process's log lines to fileName; further calls return at
	 * once while one copy is running.
	 */
	public static void LogCat(String fileName) {
		final Runnable r = new LogcatThread(fileName);
		new Thread(r).start();
	}

	private static class LogcatThread implements Runnable {
		String FileName = "";

		public LogcatThread(String _FileName) {
			FileName = _FileName;
		}

		public void run() {
			try {
				// The flag is tested and set under the class lock, so two threads started together
				// cannot both begin copying.
				synchronized (MelroNo.class) {
					if (IsLogCatThreadActive)
						return;
					IsLogCatThreadActive = true;
				}
				int pid = android.os.Process.myPid();
				FileOutputStream LoggerStreamWriter = new FileOutputStream(new File(FileName));
				// Runs logcat in threadtime format, where each line begins with date, time, PID
				// and TID.
				Process process = Runtime.getRuntime().exec("logcat -v threadtime");
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = "";
				while ((line = bufferedReader.readLine()) != null) {
					// Split on runs of spaces, field 2 is the PID column, so only lines logged by
					// this process are kept; shorter lines are dropped.
					String[] temp = line.split(" +");
					if (temp.length > 2 && temp[2].equals("" + pid)) {
						LoggerStreamWriter.write(line.getBytes());
						LoggerStreamWriter.write("\r\n".getBytes());
						LoggerStreamWriter.flush();
					}
				}
				LoggerStreamWriter.flush();
				LoggerStreamWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The flag is cleared once logcat's output ends or an IOException stops the copy,
			// which lets a later LogCat call start again.
			IsLogCatThreadActive = false;
		}
	}

	/**
	 * Writes the eight-line session record into the lowest free slot and leaves SessionFile
	 * pointing at it.
	 */
	private static void SaveStartSessionsToFile(String sessionId) {
		String Path = context.getFilesDir().getAbsolutePath();
		// Takes the first slot whose file does not exist; for example, if Session_0 and Session_1
		// exist, Session_2 is used. If all 50 exist, SessionFile ends up empty and nothing is
		// written.
		for (int i = 0; i < MelroNo_max_stored_session; i++) {
			SessionFile = Path + "/Session_" + i;
			File CurSessionFile = new File(SessionFile);
			if (CurSessionFile.exists()) {
				SessionFile = "";
				continue;
			} else {
				break;
			}
		}
		if (SessionFile.length() > 0) {
			try {
				BufferedWriter writer = new BufferedWriter(new FileWriter(SessionFile));
				// An empty id, as passed when offline or after a server error, is stored as the
				// text Session not started.
				if (sessionId != null && sessionId.length() > 0)
					writer.write(sessionId + "\n");
				else
					writer.write("Session not started\n");
				writer.write(StartTime + "\n");
				writer.write(StartTime + "\n"); // End time = start time until the
												// session is ended
				writer.write(SessionStartTime + "\n");
				writer.write(IsGPSOn + "\n");
				writer.write(IsWifiOn + "\n");
				writer.write(IsMobileNetworkOn + "\n");
				// The last line has no newline; ProcessSavedSessions reads it as the exception
				// marker and reads on only when it equals Exception=true.
				writer.write("Exception=false");

				writer.flush();
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rewrites the current slot file with the end time taken now, then clears SessionID and
	 * SessionFile so the file counts as an ordinary saved session.
	 */
	private static void SaveEndSessionsToFile() {
		try {
			File CurSessionFile = new File(SessionFile);
			if (CurSessionFile.exists())
				CurSessionFile.delete();

			BufferedWriter writer = new BufferedWriter(new FileWriter(SessionFile));
			if (SessionID != null && SessionID.length() > 0)
				writer.write(SessionID + "\n");
			else
				writer.write("Session not started\n");
			writer.write(StartTime + "\n");
			writer.write(GetTime() + "\n");
			writer.write(SessionStartTime + "\n");
			writer.write(IsGPSOn + "\n");
			writer.write(IsWifiOn + "\n");
			writer.write(IsMobileNetworkOn + "\n");
			writer.write("Exception=false");

			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResetValues();
	}

	/**
	 * Rewrites the current slot file with Exception=true and five more lines: milliseconds since
	 * the session began, message, location, class and backtrace. SessionID and SessionFile are
	 * cleared afterwards.
	 */
	public static void AddExceptionToFile(String Msg, String Where, String Class, String Backtrace) {
		try {
			File CurSessionFile = new File(SessionFile);
			if (CurSessionFile.exists())
				CurSessionFile.delete();

			BufferedWriter writer = new BufferedWriter(new FileWriter(SessionFile));
			if (SessionID != null && SessionID.length() > 0)
				writer.write(SessionID + "\n");
			else
				writer.write("Session not started\n");
			writer.write(StartTime + "\n");
			writer.write(GetTime() + "\n");
			writer.write(SessionStartTime + "\n");
			writer.write(IsGPSOn + "\n");
			writer.write(IsWifiOn + "\n");
			writer.write(IsMobileNetworkOn + "\n");
			writer.write("Exception=true\n");
			// Worked number: a session that began at 1000000 ms and hits this call at 1004500 ms
			// stores 4500.
			writer.write((System.currentTimeMillis() - SessionStartTime) + "\n");
			writer.write(Msg + "\n");
			writer.write(Where + "\n");
			writer.write(Class + "\n");
			// Each newline in the backtrace becomes the marker <brrrrr>, so the whole trace fits
			// on one line; ProcessSavedSessions turns the markers back into newlines.
			Backtrace = Backtrace.replace("\n", "<brrrrr>");
			writer.write(Backtrace + "\n");

			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResetValues();
	}

	/**
	 * Sends each saved slot file as a SavedSession post and deletes it only when the server
	 * accepts it, so rejected files stay for a later try.
	 */
	private static void ProcessSavedSessions() {
		String Path = context.getFilesDir().getAbsolutePath();
		for (int i = 0; i < MelroNo_max_stored_session; i++) {
			String CurSessionFileName = Path + "/Session_" + i;
			// The live session's own file is skipped; after SaveEndSessionsToFile has cleared
			// SessionFile, that file is no longer skipped and goes out in the same pass.
			if (CurSessionFileName.equals(SessionFile))
				continue;
			File CurSessionFile = new File(CurSessionFileName);
			if (!CurSessionFile.exists())
				continue;
			try {
				// Going offline part way through stops the whole scan rather than skipping a
				// single file.
				if (!IsInternetConnectionActive(context))
					return;

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(25);

				// Lines are read in the same order the three writers above put them, so any change
				// to the record layout must be made in all four places.
				BufferedReader reader = new BufferedReader(new FileReader(CurSessionFileName));
				String SavedSessionID = reader.readLine();
				String SavedStartTime = reader.readLine();
				String SavedEndTime = reader.readLine();
				String SavedSessionStartTime = reader.readLine();
				String SavedIsGPSOn = reader.readLine();
				String SavedIsWifiOn = reader.readLine();
				String IsMobileNetworkOn = reader.readLine();

				// We may save an exception into this file too, so lets check
				// for it
				String ExceptionStatus = reader.readLine();
				if (ExceptionStatus.equals("Exception=true")) {
					String ExceptionMiliSecFromStart = reader.readLine();
					String ExceptionMsg = reader.readLine();
					String ExceptionWhere = reader.readLine();
					String ExceptionClass = reader.readLine();
					String ExceptionBacktrace = reader.readLine();
					ExceptionBacktrace = ExceptionBacktrace.replace("<brrrrr>", "\n");

					nameValuePairs.add(new BasicNameValuePair("ErrorStatus", "true"));
					nameValuePairs.add(new BasicNameValuePair("MiliSecFromStart", ExceptionMiliSecFromStart));
					nameValuePairs.add(new BasicNameValuePair("Msg", ExceptionMsg));
					nameValuePairs.add(new BasicNameValuePair("Where", ExceptionWhere));
					nameValuePairs.add(new BasicNameValuePair("Class", ExceptionClass));
					nameValuePairs.add(new BasicNameValuePair("Backtrace", ExceptionBacktrace));
				} else {
					nameValuePairs.add(new BasicNameValuePair("ErrorStatus", "false"));
				}

				reader.close();

				nameValuePairs.add(new BasicNameValuePair("Function", "SavedSession"));
				nameValuePairs.add(new BasicNameValuePair("ID", UserID));
				nameValuePairs.add(new BasicNameValuePair("APIVersion", "" + MelroNo_Version_Code));
				nameValuePairs.add(new BasicNameValuePair("SessionID", SavedSessionID));
				nameValuePairs.add(new BasicNameValuePair("StartTime", SavedStartTime));
				nameValuePairs.add(new BasicNameValuePair("EndTime", SavedEndTime));

				// Device and app facts come from the current run's static fields; only the time,
				// GPS, Wi-Fi and mobile-network values come from the saved file.
				nameValuePairs.add(new BasicNameValuePair("DevId", DeviceId));
				nameValuePairs.add(new BasicNameValuePair("Pkg", PackageName));
				nameValuePairs.add(new BasicNameValuePair("AppName", AppName));
				nameValuePairs.add(new BasicNameValuePair("AppVer", AppVersionName));
				nameValuePairs.add(new BasicNameValuePair("AppVerNr", AppVersionNumber + ""));
				nameValuePairs.add(new BasicNameValuePair("Country", Country));
				nameValuePairs.add(new BasicNameValuePair("DLocale", DefaultLocale));
				nameValuePairs.add(new BasicNameValuePair("GPS", SavedIsGPSOn + ""));
				nameValuePairs.add(new BasicNameValuePair("Time", SavedSessionStartTime + ""));
				nameValuePairs.add(new BasicNameValuePair("Wifi", SavedIsWifiOn + ""));
				nameValuePairs.add(new BasicNameValuePair("Network", IsMobileNetworkOn + ""));
				nameValuePairs.add(new BasicNameValuePair("Root", IsRooted + ""));
				nameValuePairs.add(new BasicNameValuePair("BuildID", BuildID));
				nameValuePairs.add(new BasicNameValuePair("OsVer", OsVersion));
				nameValuePairs.add(new BasicNameValuePair("Model", PhoneModel));
				nameValuePairs.add(new BasicNameValuePair("Brand", PhoneBrand));
				nameValuePairs.add(new BasicNameValuePair("Manufacturer", Manufacturer));
				nameValuePairs.add(new BasicNameValuePair("Host", Host));
				nameValuePairs.add(new BasicNameValuePair("Product", Product));
				nameValuePairs.add(new BasicNameValuePair("BuildType", BuildType));

				nameValuePairs.add(new BasicNameValuePair("SWd", ScreenProperties[0]));
				nameValuePairs.add(new BasicNameValuePair("SHt", ScreenProperties[1]));
				nameValuePairs.add(new BasicNameValuePair("SOr", ScreenProperties[2]));
				nameValuePairs.add(new BasicNameValuePair("xdpi", ScreenProperties[3]));
				nameValuePairs.add(new BasicNameValuePair("ydpi", ScreenProperties[4]));

				String Response = MelroNo.postData(
						"https://www.reports.example/Android/MelroNo/StartSession.php", nameValuePairs);
				// A failed post leaves the file in place for the next scan.
				if (Response.equalsIgnoreCase("Exception") || Response.contains("Error inserting record:")
						|| Response.contains("Invalid Data")) {

				} else {
					CurSessionFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				InitStage = MelroNo_init_error;
			}
		}
	}

	/**
	 * Ends the session on a worker thread. Offline, the end is saved to the slot file. Online, a
	 * started session posts only its id, and a session that never got an id is saved and then
	 * resent together with the older slot files.
	 */
	public static void EndSession() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(50);
					if (!IsInternetConnectionActive(context)) {
						SaveEndSessionsToFile();
					} else {
						// Send message to server
						if (SessionSendSuccessfull) {
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

							nameValuePairs.add(new BasicNameValuePair("Session", SessionID));

							String Response = MelroNo.postData(
									"https://www.reports.example/Android/MelroNo/EndSession.php", nameValuePairs);
							if (Response.equalsIgnoreCase("Exception") || Response.contains("Error inserting record:")
									|| Response.contains("Invalid Data")) {
								SaveEndSessionsToFile();
							} else {
								// After the server accepts the end, the slot file is deleted so
								// the session is not sent again as a saved one.
								File CurSessionFile = new File(SessionFile);
								if (CurSessionFile.exists())
									CurSessionFile.delete();
								ResetValues();
							}
						} else {
							// Save to file to send later
							SaveEndSessionsToFile();
							ProcessSavedSessions();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Clears only the id and slot path; the device and app fields stay set for later uploads.
	 */
	private static void ResetValues() {
		SessionID = "";
		SessionFile = "";
	}

	/**
	 * Posts the pairs form-encoded and returns the reply with its lines joined without separators
	 * and trimmed; any exception gives the literal Exception, which all callers test for.
	 */
	public static String postData(String Link, List<NameValuePair> nameValuePairs) {

		// Create a new HttpClient and Post Header
		AndroidHttpClient httpclient = AndroidHttpClient.newInstance("ReportsClient");
		HttpPost httppost = new HttpPost(Link);
		String exceptionResult = "Exception";

		try {
			// Add your data
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse httpResponse = httpclient.execute(httppost);
			InputStream inputStream = httpResponse.getEntity().getContent();
			final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder stringBuilder = new StringBuilder();
			String bufferedStrChunk = null;

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				stringBuilder.append(bufferedStrChunk);
			}
			return stringBuilder.toString().trim();
		} catch (Exception e) {
		} finally {
			// The client is closed on every path, whether the post succeeded or failed.
			httpclient.close();
		}
		return exceptionResult;
	}

	/**
	 * A new Random is made on each call, and the result lies from 0 to Integer.MAX_VALUE minus
	 * one.
	 */
	static int GetRandomNo() {
		Random rand = new Random();
		int randomNo = rand.nextInt(Integer.MAX_VALUE);
		return randomNo;
	}

	/**
	 * Tries three sources in turn: the telephony device id, then ANDROID_ID when that id is null,
	 * empty or equal to the listed string of zeros, then a random number as text when ANDROID_ID
	 * is empty too.
	 */
	static String GetDeviceID() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = telephonyManager.getDeviceId();
		if (device_id == null || device_id.length() <= 0 || device_id.equalsIgnoreCase("000000000000000")) {
			device_id = Secure.getString(context.getApplicationContext().getContentResolver(),
					Secure.ANDROID_ID);
		}
		if (device_id == null || device_id.length() <= 0)
			device_id = "" + GetRandomNo();
		return device_id;
	}

	/**
	 * Returns 0 when the GPS provider is off, 1 when it is on, and 2 when fine-location permission
	 * is not granted.
	 */
	protected static int isGPSOn() {
		int isGPSOn = 0;
		PackageManager pm = context.getPackageManager();
		int hasPerm = pm.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
		if (hasPerm == PackageManager.PERMISSION_GRANTED) {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				isGPSOn = 0;
			} else {
				isGPSOn = 1;
			}
		} else {
			isGPSOn = 2;
		}
		return isGPSOn;
	}

	/**
	 * Counts as online only when the active network exists, is connected and is available; if the
	 * check throws, it reports online.
	 */
	static boolean IsInternetConnectionActive(Context ctx) {
		try {
			boolean rslt = false;
			ConnectivityManager conMgr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable())
				rslt = true;
			return rslt;
		} catch (Exception e) {
			return true;
		}

	}

	/**
	 * Returns 1 when any network whose type name matches Network, ignoring case, is connected, 0
	 * otherwise, and 2 without network-state permission.
	 */
	static int GetNetworkConnection(Context ctx, String Network) {
		int rslt = 0;
		PackageManager pm = ctx.getPackageManager();
		int hasPerm = pm.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName());
		if (hasPerm == PackageManager.PERMISSION_GRANTED) {
			ConnectivityManager conMgr = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] allNetworks = conMgr.getAllNetworkInfo();
			for (NetworkInfo networkInfo : allNetworks) {
				if (networkInfo.getTypeName().equalsIgnoreCase(Network)) {
					if (networkInfo.isConnected())
						rslt = 1;
				}
			}
		} else {
			rslt = 2;
		}
		return rslt;
	}

	@SuppressWarnings("deprecation")
	protected static String[] ScreenProperties(Context ctx) {
		String[] Properties = new String[] { "Not available", "Not available", "Not available", "Not available", "Not available" };
		DisplayMetrics metrics = new DisplayMetrics();

		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		int ScreenWidth = display.getWidth();
		int ScreenHeight = display.getHeight();
		int Orientation = display.getOrientation();

		Properties[0] = Integer.toString(ScreenWidth);
		Properties[1] = Integer.toString(ScreenHeight);

		String orientation = "";
		// At 90 or 270 degrees the width and height are swapped, so a display reporting 1280 by
		// 720 at ROTATION_90 gives width 720 and height 1280. An unknown rotation leaves the
		// orientation empty.
		switch (Orientation) {
		case Surface.ROTATION_0:
			orientation = "normal";
			break;
		case Surface.ROTATION_90:
			orientation = "90";
			Properties[0] = Integer.toString(ScreenHeight);
			Properties[1] = Integer.toString(ScreenWidth);
			break;
		case Surface.ROTATION_180:
			orientation = "180";
			break;
		case Surface.ROTATION_270:
			orientation = "270";
			Properties[0] = Integer.toString(ScreenHeight);
			Properties[1] = Integer.toString(ScreenWidth);
			break;
		default:
			break;
		}
		Properties[2] = orientation;
		display.getMetrics(metrics);
		Properties[3] = Float.toString(metrics.xdpi);
		Properties[4] = Float.toString(metrics.ydpi);

		return Properties;
	}

	/**
	 * Reports true as soon as a file named su exists in any of the listed directories.
	 */
	protected static boolean isRooted() {
		// look for an su binary in the usual locations
		boolean rooted = false;
		String[] places = new String[] { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
				"/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
		for (String where : places) {
			File file = new File(where + "su");
			if (file.exists()) {
				rooted = true;
				break;
			}
		}
		return rooted;
	}

	@SuppressLint("SimpleDateFormat")
	public static final String GetTime() {
		Timestamp stamp = new Timestamp(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(stamp);
	}
}
