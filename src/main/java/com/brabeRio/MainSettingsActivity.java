/*
 * Keeps a static registry of named settings, filled once from the default SharedPreferences and
 * read by key through get. Init must run before get or StorageDirectory, since it is the only code
 * here that adds entries to SettingMap; the IsInitialized flag makes repeat calls do nothing. The
 * layout, populate and clear helpers pass SettingMap to the same-named BasicSettingsActivity
 * methods.
 */
package com.brabeRio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.EvveVik.Common.BasicSettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class MainSettingsActivity extends BasicSettingsActivity {

	static final String Tag = "MainSettingsActivity";
	/**
	 * Shared across the process; keys such as CurrentStorageSdCard are read by ImportsManager and
	 * by StorageDirectory.
	 */
	public static Map<String, SettingItem> SettingMap = new HashMap<String, SettingItem>();
	static boolean IsInitialized = false;

	public static void Init(Context con){
		if(!IsInitialized){
			Log.i(Tag, "Initialization stated");
			
			// Each AddSetting call takes the next id, so the five settings get ids 0 through 4 in
			// the order written.
			int IdCounter = 0;
			SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(con);
			
			// The storage root defaults to the external storage directory path, and every imports
			// and storage path built in this code starts from it.
			AddSetting(SP, SettingMap,IdCounter++, SettingItem_Type_String, false, Tag, "", 
  					"CurrentStorageSdCard", ""+Environment.getExternalStorageDirectory().getPath(), "", "", "");

			AddSetting(SP, SettingMap,IdCounter++, 1005, false, Tag, "", 
  					"LicenseValidDate", "2000-10-10", "", "", "");
			
			AddSetting(SP, SettingMap,IdCounter++, SettingItem_Type_Int, true, Tag, "Appearance:Urdu text", 
					"Arabic font size", "14", " selected\nSet font size for Arabic text", "3", "500");

			AddSetting(SP, SettingMap,IdCounter++, SettingItem_Type_Int, true, Tag, "Appearance:Urdu text", 
					"English font size", "14", " selected\nSet font size for English text", "3", "500");

			AddSetting(SP, SettingMap,IdCounter++, SettingItem_Type_Bool, false, Tag, "Invisible", 
					"RegistrationDone", "false","","","");
			
			// The flag is set only after all settings have been added.
			IsInitialized = true;
			Log.i(Tag, "Initialized");
		}
	}

	public static View GetLayout(Context con){ return GetLayout(con, SettingMap);}
	public void PopulateSettingItemList(){ PopulateSettingItemList(SettingMap);}
	public static void Clear(Context con){ Clear(con, SettingMap); }
	
	public static void NotifyFontListChange(){
	}
	
	/**
	 * Looks up a setting by key in SettingMap through the base-class helper.
	 */
	public static SettingItem get(String Key) {
		return get(Key, SettingMap);
	}
	
	/**
	 * Picks a folder under the storage root by package name, ignoring case; any other package gets
	 * the dordeTor root. The result always ends in "/", e.g. com.SahihMuslim gives
	 * <storage>/dordeTor/SahihMuslim/.
	 */
	public static String StorageDirectory(Context con){
		
		// Every branch reads CurrentStorageSdCard, so this depends on Init having run; each branch
		// compares the package name and appends a fixed folder to the same root.
		return  con.getPackageName().equalsIgnoreCase("com.dordeTorLite") ? 
				MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/"
	    	: con.getPackageName().equalsIgnoreCase("com.dordeTor") ? 
	    			MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/"
	    	: con.getPackageName().equalsIgnoreCase("com.SahihBukhari") ? 
	    			MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/SahihBukhari/"
	    	: con.getPackageName().equalsIgnoreCase("com.SahihMuslim") ? 
	    			MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/SahihMuslim/"
	    	: con.getPackageName().equalsIgnoreCase("com.dordeTor.eQuranExplorer") ? 
	    			MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/eQuran/"
	    	: con.getPackageName().equalsIgnoreCase("com.dordeTor.eQuranExplorerLite") ? 
	    			MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/eQuranLite/"
	    	: con.getPackageName().equalsIgnoreCase("com.dordeTor.eHadithExplorer") ? 
	    			MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/eHadith/"
	    	: con.getPackageName().equalsIgnoreCase("com.dordeTor.eHadithExplorerLite") ? 
	    			MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/eHadithLite/"
	    	: MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/";
	}
}
