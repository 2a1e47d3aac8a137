/*
 * Keeps a static map of setting items shared by the whole process, filled once by Init from the
 * default SharedPreferences through the base class's AddSetting. The instance and static accessors
 * all pass that same map to the base class, so Init should run before PopulateSettingItemList, get
 * or Clear are used.
 */
package com.EvveVik;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.EvveVik.Common.BasicSettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class Settings extends BasicSettingsActivity
{
	static final String Tag = "SplashScreenettings";
	//*************************************************************************************      
	//*************************************************************************************      
	//*************************************************************************************      
	//******************** General Notifications ********************      
	public static Map<String, SettingItem > SettingMap =  new HashMap<String, SettingItem >();
	//*************************************************************************************      
    static boolean IsInitialized = false;
    public static void Init( Context con )
    {
    	// Guarded by IsInitialized, so a second call returns at once and the map keeps the entries
    	// from the first call.
    	if (IsInitialized  == true)
    	{
    		return;
    	}
    	
    	
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences( con );
    	// Incremented after each AddSetting, so the two entries get order 0 and 1 in the order
    	// they are added.
    	int OrderIndex = 0;
    	
        AddSetting (sharedPrefs, SettingMap, OrderIndex++, 1005,    false, Tag, "", "LicenseValidDate"        , "2000-10-10", "", "", "");
        AddSetting (sharedPrefs, SettingMap, OrderIndex++, 1001,     false, Tag, "Invisible", "RegistrationDone" , "false", "", "", "");

        IsInitialized = true;
    }
    //*************************************************************************************      
	@Override
    public void PopulateSettingItemList ()
    {
    	PopulateSettingItemList ( SettingMap );
    }
	//*************************************************************************************      
	public static void Clear(Context con)
	{
		Clear( con, SettingMap );
	}
	//*************************************************************************************      
	public static SettingItem get(String Key)
	{
		return get(Key, SettingMap);
	}
	//*************************************************************************************      
}
