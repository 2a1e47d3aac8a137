/*
 * Static helpers plus a small per-instance state object for an Android app: they build gradient
 * and pressed-state drawables, check network, location, device identity and the Google account,
 * read text files, post form data over HTTP and build a list view of apps for a sliding menu.
 * isUnlocked chains file reading, getDeviceID and encryptPlain: a temp file whose text matches an
 * encrypted phrase causes the encrypted device ID to be written to the unlock file, which is then
 * compared on each call. Instances keep a list of activities that callers register and unregister,
 * so KillAllRegisteredActivities can finish them together.
 */
package com.EvveVik.Common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

public class CommonFunctions {

	protected Context myContext;	

	public static final String UrduFontName = "BaqaUr.ttf";
	public static final String EnglishFontName = "comic.ttf";

	/**
	 * Language codes are plain ints from 0 to 2, not an enum, so they are compared by value.
	 */
	public static final int LANGUAGE_ARABIC = 0;
	public static final int LANGUAGE_ENGLISH = 1;
	public static final int LANGUAGE_URDU = 2;
	
	/**
	 * Alignment codes run from 0 to 5 as plain ints.
	 */
	public static final int TEXT_ALIGN_CENTER = 0;
	public static final int TEXT_ALIGN_RIGHT = 1;
	public static final int TEXT_ALIGN_LEFT = 2;
	public static final int TEXT_ALIGN_JUSTIFY = 3;
	public static final int TEXT_ALIGN_JUSTIFY_CENTER = 4;
	public static final int TEXT_ALIGN_JUSTIFY_RIGHT = 5;

	/**
	 * Display form uses English short day and month names with 12-hour time and AM/PM, while the
	 * stored form is year-first with 24-hour time and a numeric zone offset; Locale.ENGLISH keeps
	 * names and digits the same whatever the device locale.
	 */
	public static final SimpleDateFormat DisplayDateFormat = new SimpleDateFormat("E dd MMM yy hh:mm a", Locale.ENGLISH);
	public static final SimpleDateFormat StoredDateFormat = new SimpleDateFormat("yyyy MM dd HH mm ss Z", Locale.ENGLISH);
	

	public long LastTime = 10;
	public long MaxLogoutTime = 30;
	public boolean LoginActive = false;
	
	/**
	 * Activities stay referenced until UnRegisterActivity removes them; registering one twice adds
	 * two entries, and each remove drops only the first match.
	 */
	List<Activity> ActivityList = new ArrayList<Activity>();
	
	/**
	 * The one radius fills all eight values, an x and y radius for each of the four corners; the
	 * three colours form a linear gradient from top-left to bottom-right, outlined by a stroke
	 * StrockSize pixels wide.
	 */
	public static Drawable getShape(int StrockColor, int StrockSize, int C1, int C2, int C3, int radii) {				
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {
			C1, C2, C3 });
		g.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		g.setStroke(StrockSize, StrockColor);
	
		g.setCornerRadii(new float[] { radii, radii, radii, radii, radii, radii, radii,
			radii });
		return g;
	}

	/**
	 * Radii follow GradientDrawable order: top-left, top-right, bottom-right, bottom-left, each
	 * given as an x then a y radius.
	 */
	public static Drawable getShape(int StrockColor, int StrockSize, int C1, int C2, int C3, int radiiTL1, int radiiTL2, int radiiTR1, int radiiTR2, int radiiBR1, int radiiBR2, int radiiBL1, int radiiBL2) {
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {
			C1, C2, C3 });
		g.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		g.setStroke(StrockSize, StrockColor);
		g.setCornerRadii(new float[] { radiiTL1, radiiTL2, radiiTR1, radiiTR2, radiiBR1, radiiBR2, radiiBL1, radiiBL2 });
		return g;
	}

	/**
	 * When pressed, the MainID image is drawn over the BackgroundID image; focused and default
	 * states show MainID alone. The empty state set must be added last because StateListDrawable
	 * picks the first entry that matches, and an empty set matches every state.
	 */
	public static StateListDrawable GetButtonDrawable(int MainID, int BackgroundID, Resources r) throws IOException {
		StateListDrawable states = new StateListDrawable();
		
		Drawable[] layers = new Drawable[2];
		layers[0] = r.getDrawable(BackgroundID);
		layers[1] = r.getDrawable(MainID);

		states.addState(new int[] {android.R.attr.state_pressed}, new LayerDrawable(layers));
		states.addState(new int[] {android.R.attr.state_focused}, r.getDrawable(MainID));
		states.addState(new int[] { }, r.getDrawable(MainID));

		return states;
	}

	/**
	 * Corner types round with radius 10: 1 rounds the bottom corners, 2 the right corners, 3 all
	 * corners, 4 the left corners; any other value keeps the square corners set just before the
	 * switch.
	 */
	public static GradientDrawable LinearGradient(int Color1, int Color2, int BorderColor, int CornertType){
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color1, Color2});
		gd.setStroke(1, BorderColor);
		gd.setCornerRadii(new float[] {0, 0, 0, 0, 0, 0, 0, 0});	
		switch (CornertType){
		case 1:
			gd.setCornerRadii(new float[] {0, 0, 0, 0, 10, 10, 10, 10});	
			break;
		case 2:
			gd.setCornerRadii(new float[] {0, 0, 10, 10, 10, 10, 0, 0});	
			break;
		case 3:
			gd.setCornerRadii(new float[] {10, 10, 10, 10, 10, 10, 10, 10});	
			break;
		case 4:
			gd.setCornerRadii(new float[] {10, 10, 0, 0, 0, 0, 10, 10});
			break;
		}
		return gd;
	}

	public void RegisterActivity(Activity activity){
		ActivityList.add(activity);
	}
	
	public void UnRegisterActivity(Activity activity){
		ActivityList.remove(activity);
	}
	
	/**
	 * The list is not cleared here, so finished activities stay in it until each is unregistered.
	 */
	public void KillAllRegisteredActivities(){
		for (Activity activity : ActivityList){
			activity.finish();
		}
	}

	/**
	 * Tests the release string rather than the API level: any release not starting with "1." or
	 * "2." counts, so "4.4" gives true and "2.3.7" gives false.
	 */
	public static Boolean IsVersionAbove3(){
		if (!Build.VERSION.RELEASE.startsWith("1.") && !Build.VERSION.RELEASE.startsWith("2."))
			return true;
		return false;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void RemoveTitleBar(Activity activity){
		// Below API 11 the title bar is always removed; from API 11 on, only on devices with a
		// hardware menu key. requestWindowFeature must be called before the activity sets its
		// content view.
		if (android.os.Build.VERSION.SDK_INT < 11)
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		else
		{
			if (ViewConfiguration.get(activity).hasPermanentMenuKey())
				activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	
	/**
	 * Returns true only when an active network exists and reports both connected and available; no
	 * active network gives false.
	 */
	public static boolean IsInternetConnectionActive(Context ctx)
	{
		ConnectivityManager conMgr =  (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null)
			return false;
		if (!i.isConnected())
			return false;
		if (!i.isAvailable()){
			return false;
		}	
		return true;
	}	

	/**
	 * Looks only at the Wi-Fi network, so a device online through mobile data still gets false.
	 */
	public static boolean IsWifiConnected(Context con){
		ConnectivityManager connManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi == null)
			return false;
		else if (mWifi.isConnected()){
			if (mWifi.isAvailable()){
				return true;
			}	
			else 	
				return false;
		}
		else
			return false;
	}

	/**
	 * Asks each enabled provider for its last fix and keeps the one with the smallest accuracy
	 * radius, so fixes of 50 m and 12 m yield the 12 m one and ties keep the earlier; the age of a
	 * fix is not weighed. Returns null when no provider has a fix.
	 */
	public static Location getLastKnownLocation(Context con) {		
		LocationManager mLocationManager = (LocationManager) con.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = mLocationManager.getProviders(true);
		Location bestLocation = null;
		for (String provider : providers) {
			Location l = mLocationManager.getLastKnownLocation(provider);
			if (l == null) {
				continue;
			}
			if (bestLocation == null
					|| l.getAccuracy() < bestLocation.getAccuracy()) {
				bestLocation = l;
			}
		}
		return bestLocation;
	}

	// Encoding 8 reads with the default charset, any other value reads UTF-16.
	public static String readFileAsString(String filePath, int Encoding) throws IOException {
		// Each read appends only numRead characters, so a final partial chunk adds no leftover
		// characters from the buffer.
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader;
		if(Encoding == 8){
			reader = new BufferedReader(new FileReader(filePath));
		}else{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-16"));
		}
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
			buf = new char[1024];
		}
		reader.close();
		return fileData.toString();
	}

	/**
	 * Takes the first com.google account in the order AccountManager returns them, or null when
	 * there are none.
	 */
	public static Account getAccount(AccountManager accountManager) {
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}

	/**
	 * True when the device ID equals the fixed value below or a debug.txt file exists in the
	 * dordeTor folder on external storage.
	 */
	public static boolean IsDebugDeviceID(Context con){
		String DeviceId = CommonFunctions.getDeviceID(con);
		File DebugFile = new File(Environment.getExternalStorageDirectory().getPath(), "/dordeTor/debug.txt");
		if (DeviceId.equalsIgnoreCase("350000000000001") || DebugFile.exists())
			return true;
		else
			return false;
	}


	/**
	 * Falls back to ANDROID_ID when the telephony ID is null, empty or all zeros, or when reading
	 * it throws; the catch sets an empty string so that the length check after it triggers the
	 * same fallback.
	 */
	public static String getDeviceID(Context con) {
		String device_id;
		try {
			TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
			device_id = tm.getDeviceId();
			if(device_id == null || device_id.length() == 0 || device_id.equalsIgnoreCase("000000000000000")) device_id = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			device_id = "";
		}
		if (device_id.length() == 0) device_id = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
		return device_id;
	}

	public static String getEmail(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account account = getAccount(accountManager);
		return account == null ? null : account.name;		
	}

	/**
	 * The result of delete is ignored, so a file that cannot be deleted goes unreported.
	 */
	public static void DeleteFileIfExists(String FileName){
		File file = new File(FileName);
		if (file.exists())
			file.delete();
	}

	/**
	 * Works in two phases. First, if TmpFile exists and its text equals encryptPlain of a fixed
	 * phrase, the encrypted device ID is written to FileName, replacing its content. Second, if
	 * FileName exists and holds exactly the encrypted ID of this device, TmpFile is deleted and
	 * true is returned. A blank FileName returns false without touching files, and an exception in
	 * either phase is printed and leaves the result false.
	 */
	public static boolean isUnlocked(Context con, String FileName, String TmpFile) {
		boolean unlocked = false;

		if (FileName.trim().length() > 0) {
			if(TmpFile.trim().length() > 0 && new File(TmpFile).exists()){
				try {
					String FileText = readFileAsString(TmpFile, 8);
					String CompareText = Comman_Cryptographer.encryptPlain("Allahu Akbar");
					if (CompareText.equals(FileText)) {
						String device_id = getDeviceID(con);
						device_id = Comman_Cryptographer.encryptPlain(device_id);

						File gpxfile = new File(FileName);
						FileWriter writer = new FileWriter(gpxfile);
						writer.append(device_id);
						writer.flush();
						writer.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// This check runs even when the first phase did nothing, so an unlock file written on
			// an earlier call keeps returning true.
			File file = new File(FileName);
			if (file.exists()) {
				try {
					String FileText = readFileAsString(FileName, 8);

					String device_id = getDeviceID(con);
					device_id = Comman_Cryptographer.encryptPlain(device_id);

					if (FileText.equals(device_id)) {
						File gpxfile = new File(TmpFile);
						// Deleting TmpFile means the first phase finds nothing on later calls.
						gpxfile.delete();
						unlocked = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return unlocked;

	}


	/**
	 * Sends the pairs as a UTF-8 URL-encoded form and returns the body with its lines joined by
	 * newlines and trimmed; null pairs send a POST without a body. The user agent joins package
	 * name, device ID and account email, which appears as "null" when there is no account. Any
	 * failure returns the literal string "Exception", so callers must test for that rather than
	 * null. The call blocks on the network and must not run on the main thread.
	 */
	public static String postData(Context con, String Link, List<NameValuePair> nameValuePairs) {
		// Create a new HttpClient and Post Header
		String Agent = con.getPackageName() + "(" + CommonFunctions.getDeviceID(con) + "-" + CommonFunctions.getEmail(con) + ")";
		AndroidHttpClient httpclient = AndroidHttpClient.newInstance(Agent);
		HttpPost httppost = new HttpPost(Link);
		try {
			// Add your data
			if(nameValuePairs != null) {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			}
			// Execute HTTP Post Request
			HttpResponse httpResponse = httpclient.execute(httppost);
			InputStream inputStream = httpResponse.getEntity().getContent();
			// The body is decoded with the platform default charset, whatever charset the server
			// declares.
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String bufferedStrChunk = null;
			while((bufferedStrChunk = bufferedReader.readLine()) != null){
				stringBuilder.append(bufferedStrChunk + "\n");
			}
			// The client is closed on both the success and the failure path, because each
			// AndroidHttpClient instance must be closed after use.
			httpclient.close();
			return stringBuilder.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
			httpclient.close();
			try{
				return "Exception";				
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return "Exception";
	}
	
	/**
	 * Builds one row per app name, taking the matching index from the icon array and the four
	 * resource arrays, so each resource array needs at least four items in the same order or
	 * indexing throws. Clicking a row opens a dialog whose buttons open the pro or free link, then
	 * notifies the caller's listener.
	 */
	public static View GetAppListView4SlidingMenu(final Context con, final View.OnClickListener onClickListener){
		String [] AppNames = new String[]{"e Islam Explorer", "The Companions (Sahaba)", "e Quran Explorer", "e Hadith Explorer"};
		int [] AppIcons = new int[] {R.drawable.eie_logo, R.drawable.tc_logo, R.drawable.eqe_logo, R.drawable.ehe_logo};
		String[] AppsDescriptions = con.getResources().getStringArray(R.array.AppsDescriptions);
		String[] AppsShortDescriptions = con.getResources().getStringArray(R.array.AppsShortDescriptions);
		String[] AppsLiteLinks = con.getResources().getStringArray(R.array.AppsLiteLinks);
		String[] AppsProLinks = con.getResources().getStringArray(R.array.AppsProLinks);
		
		LayoutInflater inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout AppView = new LinearLayout(con);
		AppView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		AppView.setLayoutParams(linLayoutParam);
		
		for (int i = 0; i < AppNames.length; i++){
			// No parent is passed to inflate, so the layout attributes on the row XML root are not
			// applied.
			RelativeLayout app_view = (RelativeLayout)inflater.inflate(R.layout.product_info_layout, null, false);
			((TextView)app_view.findViewById(R.id.tvAppName)).setText(AppNames[i]);
			((TextView)app_view.findViewById(R.id.tvAppName)).setTextColor(Color.WHITE);
			((TextView)app_view.findViewById(R.id.tvDescription)).setText(AppsShortDescriptions[i]);
			((ImageView)app_view.findViewById(R.id.ivAppIcon)).setImageResource(AppIcons[i]);
			AppView.addView(app_view);
			
			// Each row carries its data as tags keyed by string resource IDs, and the click
			// listener reads them back from the clicked view instead of depending on the loop
			// index.
			app_view.setTag(R.string.AppName, AppNames[i]);
			app_view.setTag(R.string.AppIcon, AppIcons[i]);
			app_view.setTag(R.string.AppDescription, AppsDescriptions[i]);
			app_view.setTag(R.string.AppLiteLink, AppsLiteLinks[i]);
			app_view.setTag(R.string.AppProLink, AppsProLinks[i]);
			
			app_view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String LiteLink = (String)v.getTag(R.string.AppLiteLink);
					final String ProLink = (String)v.getTag(R.string.AppProLink);
					// Showing an AlertDialog needs con to be an Activity context rather than the
					// application context.
					new AlertDialog.Builder(con)
			        .setTitle((String)v.getTag(R.string.AppName))
			        .setIcon((Integer)v.getTag(R.string.AppIcon))
			        .setMessage((String)v.getTag(R.string.AppDescription))
			        .setPositiveButton("Buy pro",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							con.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ProLink)));
						}
					}).setNeutralButton("Get free", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							con.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LiteLink)));
						}
					}).setNegativeButton("Cancel", null).create().show();
					// The caller's listener is called right after the dialog is shown and gets a
					// null view, so it must not use its argument.
					if (onClickListener != null)
						onClickListener.onClick(null);
				}
			});
		}
		return AppView;
	}
}
