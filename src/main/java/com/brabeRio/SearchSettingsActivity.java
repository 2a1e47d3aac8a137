/*
 * Defines the search settings screen and its static registry of search options. Init registers the
 * general options plus one Quran switch and two Hadith source switches. Each source switch is
 * shown and on by default only when the Common app-variant checks match, and is hidden and off
 * otherwise. The get, Clear and GetLayout helpers all delegate to the base class with the same
 * SettingMap.
 */
package com.brabeRio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.EvveVik.Common.BasicSettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class SearchSettingsActivity extends BasicSettingsActivity {
	public static Map<String,SettingItem> SettingMap
             = new HashMap<String,SettingItem>();
	static final String Tag = "Search";
	/**
	 * Once set, later Init calls return without reading the preferences again.
	 */
	static boolean IsInitialized = false;
	static public void Init(Context con)
    {   
		if(IsInitialized)
			 return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);

        int order=0;
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "General", "Delete Result On Exit", "false", "Delete all result from previous searches before closing seacrch screen","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "General", "Delete Result On New Search", "false", "Delete all result from previous searches before starting new seacrch","","");
        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "General", "Ignore ehrabs", "true", "","","");

        // Both branches register the same key and advance order, so get("Search in Quran") finds
        // an entry in every app variant and the later positions stay the same; only the visible
        // flag and the default value differ.
        if(Common.IsAppEIE(con) ||  Common.IsAppEQE(con))
             AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "Quran", "Search in Quran", "true", "","","");
        else
          AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,false, Tag, "Quran", "Search in Quran", "false", "","","");
        
        if(Common.IsAppEIE(con) || Common.IsAppEHE(con) || Common.IsAppSahihBukhari(con))
            AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "Hadith", "Search in Bukhari", "true", "","","");
         else
            AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,false, Tag, "Hadith", "Search in Bukhari", "false", "","","");
       
        if(Common.IsAppEIE(con) || Common.IsAppEHE(con) || Common.IsAppSahihMuslim(con))
            AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "Hadith", "Search in Muslim", "true", "","","");
         else
            AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,false, Tag, "Hadith", "Search in Muslim", "false", "","","");

        AddSetting(prefs, SettingMap,order++, SettingItem_Type_Bool,true, Tag, "Hadith", "Ignore sanad", "true", "Do not serach in sanad","","");

        
        IsInitialized = true;
 }

	@Override
	public void PopulateSettingItemList()
 {
  PopulateSettingItemList(SettingMap);
 }
	/**
	 * Clears every entry of this map and keeps no value, unlike the prayer-time Clear, which
	 * restores the Hijri correction.
	 */
	public static void Clear(Context con)
	{
	    Clear(con,SettingMap);
	}
	public static SettingItem get(String Key) {
      return get(Key, SettingMap);
	}
	public static View GetLayout(Context con) {
		return GetLayout(con, SettingMap);
	}
}
