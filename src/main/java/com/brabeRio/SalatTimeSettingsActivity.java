/*
 * Defines the prayer-time settings screen and its static registry of settings. Init reads the
 * default SharedPreferences and registers the visible calculation, location and startup options
 * into the shared SettingMap. It also registers hidden stored values such as the last location and
 * the alarm choice for each prayer, then calls VerifyAndCorrect to repair those alarm choices. The
 * static get and Clear helpers work on the same map, so Init has to have run before they are used.
 */
package com.brabeRio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

import com.EvveVik.Common.BasicSettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SalatTimeSettingsActivity extends BasicSettingsActivity {
	public static Map<String,SettingItem> SettingMap
             = new HashMap<String,SettingItem>();
	/**
	 * Display labels for the calculation method list; label i is stored as MethodValuesList[i], so
	 * both arrays must keep the same length and order, as the two Hijri correction arrays do.
	 */
	public static CharSequence[] MethodList =     {"University of Islamic Sciences, Karachi(Afghanistan, Bangladesh, India, Iran, Kuwait, parts of Europe)",
		                                           "Islamic Society of North America - ISNA (Canada, Parts of UK, parts of United States)" ,
		                                           "Muslim World League-MWL(parts of Europe, Far East, parts of United States)",
			                                       "Umm al-Qurra, Makkah (Saudi Arabia)",
                                                   "Egyptian General Authority of Survey (Indonesia, Iraq, Jordan, Lebanon, Malaysia, Singapore, Syria, parts of Africa, parts of United States)",
                                                   "Fixed Ishaa Angle Interval, always 90 (Bahrain, Oman, Qatar, United Arab Emirates)"};
	public static CharSequence[] MethodValuesList = {"0", "1", "2", "3", "4", "5"};
	public static CharSequence[] HijriCorrectionList      ={"-3 Days", "-2 Days", "-1 Days", "None", "+1 Days", "+2 Days", "+3 Days"};
	public static CharSequence[] HijriCorrectionValuesList={"-3", "-2", "-1", "0", "1", "2", "3"};
	static final String Tag = "SalatTimeSettings";
	/**
	 * Static flag shared by every caller of Init; once it is set, later Init calls return at once,
	 * so the settings are registered only a single time.
	 */
	static boolean IsInitialized = false;
	static public void Init(Context con)
    {   
		if(IsInitialized)
			{
			 Log.i("SalatTimeSettingsActivity", "Already initialized");
			 return;
			}
		else
		    Log.i("SalatTimeSettingsActivity", "Initialization stated");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);

        // Running position counter passed to each AddSetting call, giving the entries positions 0,
        // 1, 2 and so on in the order written here; inserting a call shifts every later position.
        int order=0;
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_List,true, Tag, "Calculation", "Calculation Method", "0", " selected.\nSelect Calculation Method",MethodList,MethodValuesList);
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "Calculation", "Use Hanafi Madhab", "false", "","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_List,true, Tag, "Calculation", "Hijri Correction", "0", " selected.\nSelect no of days to be corrected",HijriCorrectionList,HijriCorrectionValuesList);
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "Location", "Detect Location automatically", "true", "","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Double,true, Tag, "Location", "Latitude", "19.0", " selected.","-180","180");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Double,true, Tag, "Location", "Longitude", "73.0", " selected.","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Double,true, Tag, "Location", "GMT", "5.5", " selected.","-24","24");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "Other", "Bismilla at BootUp", "false", "","","");

        // The entries from here on pass false where those above pass true, and sit in the
        // Invisible group; they hold values the code keeps, such as the last latitude, longitude
        // and GMT offset.
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Double, false, Tag, "Invisible", "LastLatitude", "19.0", " selected.","-180","180");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Double, false, Tag, "Invisible", "LastLongitude", "73.0", " selected.","-180","180");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Double, false, Tag, "Invisible", "LastGMT", "5.5", " selected.","-24","24");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool, false, Tag, "Invisible", "ValuesLoadedFirstTime", "false", "na","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool, false, Tag, "Invisible", "LastRetrievedAddress", "", "","","");
        
        // One alarm choice per prayer index from 0 to 6; Prayer4 defaults to No Action while the
        // others default to Notification Only.
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_String, false, Tag, "Invisible", "Prayer0", "Notification Only", "na","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_String, false, Tag, "Invisible", "Prayer1", "Notification Only", "na","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_String, false, Tag, "Invisible", "Prayer2", "Notification Only", "na","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_String, false, Tag, "Invisible", "Prayer3", "Notification Only", "na","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_String, false, Tag, "Invisible", "Prayer4", "No Action", "na","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_String, false, Tag, "Invisible", "Prayer5", "Notification Only", "na","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_String, false, Tag, "Invisible", "Prayer6", "Notification Only", "na","","");
        
        // Must run after the Prayer entries are added, because VerifyAndCorrect looks each one up
        // through get.
        VerifyAndCorrect();
       
        IsInitialized = true;
       Log.i("SalatTimeSettingsActivity", "Initialized");
 }
	// Resets every prayer alarm (except Prayer4) whose type is no longer available to "Notification Only"
	static void VerifyAndCorrect()
	{
		// The valid alarm choices are the five fixed labels, followed by the name of each regular
		// file in the Azan import folder, so an imported audio file becomes selectable by its file
		// name.
		ArrayList<String> OptionArray = new ArrayList<String>();
		OptionArray.add("No Action");
		OptionArray.add("Notification Only");
		OptionArray.add("Notification with sound");
		
		OptionArray.add("Notification with Adhan Makkah");
		OptionArray.add("Notification with Adhan Madina");
		// The folder path starts from the CurrentStorageSdCard value held by MainSettingsActivity,
		// and mkdirs creates the folder if it is absent; listFiles can still return null, and then
		// only the fixed labels count.
		File directory = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/"
	                +"Imports/Audio/Azan/");
		directory.mkdirs();
		File[] files = directory.listFiles();
		if (files != null)
		for(File file: files)
		if (file.isFile()) OptionArray.add(file.getName());
		
		CharSequence [] AlarmTypes = (CharSequence [])OptionArray.toArray(new CharSequence [OptionArray.size()]);
		boolean Found = false;
		for(int p=0;p<=6;p++) {
			if (p==4) continue;
			Found = false;
			for(int i=0; i<AlarmTypes.length; i++)
			{
				// The comparison ignores case, so a stored value of notification only still
				// matches; if a chosen file is no longer in the folder, the loop ends with Found
				// false and the value is reset.
				if(AlarmTypes[i].toString().equalsIgnoreCase(get("Prayer"+p).getStringValue()))
				{
					Found = true;
					break;
				}	
			}
			if(!Found) get("Prayer"+p).SetValue("Notification Only");
		}	
	}
	 
	@Override
	public void PopulateSettingItemList()
 {
  PopulateSettingItemList(SettingMap);
 }
	/**
	 * Keeps the Hijri correction across a reset: its int value is read before the map is cleared
	 * and written back as text afterwards, so a correction of -1 is restored as "-1".
	 */
	public static void Clear(Context con)
	{   int  HijriCorrection = get("Hijri Correction").getIntValue(); 
	    Clear(con,SettingMap);
	    get("Hijri Correction").SetValue(""+HijriCorrection);
	}
	public static SettingItem get(String Key) {
      return get(Key, SettingMap);
	}
	public static void NotifyFontListChange() {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue=false;
	       // Only the first back press, not an auto-repeat, ends the screen: it sets result code
	       // 14, finishes and reports the key as handled; every other key goes to the superclass.
	       if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
	       {
	    	   setResult(14);
	    	   finish();
	    	   returnValue = true;
	       }
	       else
		      returnValue = super.onKeyDown(keyCode, event);
	       
		 return returnValue;
	}
}
