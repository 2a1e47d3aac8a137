/*
 * Declares the word browser's settings and keeps them in one static map that lives for the whole
 * process, so the settings screen and the panel in LugatActivity's side menu edit the same
 * entries. Init must run first: it adds six entries backed by the default SharedPreferences, once
 * per process. The static helpers pass that map to the matching BasicSettingsActivity methods.
 * NotifyFontListChange swaps in refreshed font lists and resets any stored font that is no longer
 * offered, and the back key closes the screen with result code 16.
 */
package com.brabeRio.Lugat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.EvveVik.Common.BasicSettingsActivity;
import com.brabeRio.Common;
import com.brabeRio.Global;
import com.brabeRio.Quran.QuranSettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class LugatSettingActivity extends BasicSettingsActivity {
	/**
	 * Group tag passed to each setting added in Init.
	 */
	final static String Tag="LugatMain";

	/**
	 * Keyed by each setting's key string, such as "Arabic font", which is what get looks up.
	 */
	public static Map<String,SettingItem> SettingMap=new HashMap<String, SettingItem>();
	
	/**
	 * Static, so once set it stays true until the process ends and later Init calls add nothing.
	 */
	static boolean IsInitialized=false;
	
	public static void Init(Context con)
	{
		if(!IsInitialized){
			SharedPreferences MainSharedPreferences=PreferenceManager.getDefaultSharedPreferences(con);
			// Incremented after each AddSetting, giving the six entries the order indexes 0 to 5.
			int OrderIndex=0;
			// The default is the app's default Arabic font ID converted to text.
			AddSetting(
					MainSharedPreferences,
					SettingMap,
					OrderIndex++,
	    			SettingItem_Type_List,
	    			true,
	    			Tag,
	    			"Appearance",
	    			"Arabic font",  //key
	    			""+Common.GetDefaultArabicFontID(con),   //default value
	    			" selected.\nSelect font for arabic text",   //Title
	    			Global.ArabicFontNames,
	    			QuranSettingsActivity.Fontsize_ArabicValuesList);
			
			
			
			AddSetting(
					MainSharedPreferences,
					SettingMap,
					OrderIndex++,
	    			SettingItem_Type_List,
	    			true,
	    			Tag,
	    			"Appearance:Urdu text",
	    			"Urdu font",  //key
	    			"Urdu Naksh Asiatype.ttf",   //default value
	    			" selected\nSet font for urdu text",   //Title
	    			Common.UrduFontsList,
	    			Common.UrduFontsValuesList);
			
			
			AddSetting(
					MainSharedPreferences,
					SettingMap,
					OrderIndex++,
	    			SettingItem_Type_Int,
	    			true,
	    			Tag,
	    			"Appearance:Urdu text",
	    			"Urdu font size",  //key
	    			"10",   //default value
	    			" selected\nSet font size for urdu translation",   //Title
	    			"3",
	    			"500");
			
			
			
			AddSetting(
					MainSharedPreferences,
					SettingMap,
					OrderIndex++,
	    			SettingItem_Type_List,
	    			true,
	    			Tag,
	    			"Appearance:English text",
	    			"English font",  //key
	    			"",   //default value
	    			" selected\nSet font for english translation",   //Title
	    			Common.EnglishFontsList,
	    			Common.EnglishFontsValuesList);
			
			
			AddSetting(
					MainSharedPreferences,
					SettingMap,
					OrderIndex++,
	    			SettingItem_Type_Int,
	    			true,
	    			Tag,
	    			"Appearance:English text",
	    			"English font size",  //key
	    			"15",   //default value
	    			" selected\nSet font for english text",   //Title
	    			"3",
	    			"500");
			
			
			
			AddSetting(
					MainSharedPreferences,
					SettingMap,
					OrderIndex++,
	    			SettingItem_Type_Bool,
	    			true,
	    			Tag,
	    			"Appearance",
	    			"Full screen",  //key
	    			"true",   //default value
	    			"Show/Hide full screen",   //Title
	    			"",
	    			"");
			
			

			// Set only after all six entries are added.
			IsInitialized=true;
		}
	}

	@Override
	public void PopulateSettingItemList() {
		// Builds the list shown on this screen from the shared map.
		PopulateSettingItemList(SettingMap);
	}
	public static void Clear(Context con){
		Clear(con, SettingMap);
	}
	public static SettingItem get(String Key){
		return get(Key, SettingMap);
	}
	
	public static View GetLayout(Context con){
		return GetLayout(con, SettingMap);
	}
	/**
	 * Does nothing before Init, since the font entries do not exist yet.
	 */
	public static void NotifyFontListChange(){
		if(IsInitialized){
			get("Urdu font").Var1=Common.UrduFontsList;
			get("Urdu font").Var2=Common.UrduFontsValuesList;
			// A stored font missing from the refreshed values list is reset to empty.
			if(!java.util.Arrays.asList(Common.UrduFontsValuesList).contains(get("Urdu font").getStringValue()))
				get("Urdu font").SetValue("");
			
			
			get("English font").Var1=Common.EnglishFontsList;
			get("English font").Var2=Common.EnglishFontsValuesList;
			
			// Same rule as for Urdu: a stored English font that the new values list does not
			// contain is reset to empty.
			if(!java.util.Arrays.asList(Common.EnglishFontsValuesList).contains(get("English font").getStringValue()))
				get("English font").SetValue("");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {       
	    	// Result code 16 is returned only for the first press of the back key; repeats and
	    	// other keys go to the default handler.
	    	setResult(16);
            finish();
	        return true;
                      
	    }else{		
			return super.onKeyDown(keyCode, event);
		}
	}

}
