/*
 * Declares the Hadith section's settings and exposes them through static helpers over one shared
 * map. Init registers each setting once per process into SettingMap through the inherited
 * AddSetting, passing preferences, an order number, a type, a flag, a category, a key, a default,
 * a summary and two extra values. get, Clear, GetLayout and PopulateSettingItemList all delegate
 * to the base class with that map. NotifyFontListChange refreshes the font choices after Common's
 * font lists change, and Back closes the screen with result code 9.
 */
package com.brabeRio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.EvveVik.Common.BasicSettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class HadithSettingsActivity extends 	BasicSettingsActivity
{
	/**
	 * Static, so it is shared by all instances and by callers that never open this screen; it
	 * holds no entries until Init runs.
	 */
	public static Map<String, SettingItem> SettingMap = new HashMap<String, SettingItem>();

	static final String Tag = "Hadith";
	
	public static CharSequence[] Fontsize_UrduValuesList    = {"10","11","12","13","14"	};
	/**
	 * Values stored for the Arabic font setting are positions "0".."9", matched with the ten names
	 * in Global.ArabicFontNames.
	 */
	public static CharSequence[] Fontsize_ArabicValuesList 	= {"0","1", "2","3","4","5","6","7","8","9"};
	public static CharSequence[] FontZoomList    			=   {"100 X", "115 X","125 X","150 X","175 X","200 X","250 X","300 X"};
	/**
	 * Matched by index with FontZoomList: picking "150 X" stores "150".
	 */
	public static CharSequence[] FontZoomValuesList   		= {"100", "115" , "125" ,"150", "175","200" ,"250" ,"300" };
	public static CharSequence[] LanguageList				=   {"Arabic","English","Urdu"};
	public static CharSequence[] LanguageValuesList    		= {"0","1", "2"};


	/**
	 * Keeps Init from adding the settings twice; being static, it stays set for the life of the
	 * process.
	 */
	static boolean IsInitialized = false;
	// Setting types: 1001 = check box, 1002 = text, 1003 = selection list
	public static void Init( Context con)
	{
		// Incremented after each AddSetting, so entries get orders 0, 1, 2… in call order; moving
		// a call changes its order number.
		int OrderIndex	=	0;
		if (IsInitialized == false)
		{
			SharedPreferences prefs =	PreferenceManager.getDefaultSharedPreferences(con);
		
			// The default comes from Common.GetDefaultArabicFontID, turned into a string to match
			// the values list.
			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_List, true, Tag, "Appearance:Arabic text", "Arabic font",	""+Common.GetDefaultArabicFontID(con), " selected.\n"+"Select font for arabic text",	Global.ArabicFontNames,	Fontsize_ArabicValuesList);
			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_List, true, Tag, "Appearance:Arabic text", "Zoom level",	"100", " selected.\n"+"Select Zoomin level for large screens",	FontZoomList,	FontZoomValuesList);
			// The default is the seventh entry of Common.Color_ValuesList.
			AddSetting(prefs, SettingMap ,OrderIndex++,   SettingItem_Type_List, true, Tag, "Appearance:Arabic text", "Ehrab color",
					""+Common.Color_ValuesList[6],			 " selected.\n"+"Select Ehrab color", Common.Color_List, Common.Color_ValuesList);
			
			
			AddSetting(prefs, SettingMap ,OrderIndex++,   SettingItem_Type_List, true, Tag, "Appearance:Urdu text", "Urdu font", "Urdu Naksh Asiatype.ttf",	" selected\n"+"Set font for urdu translation",  Common.UrduFontsList ,Common.UrduFontsValuesList);
			// Int settings pass "3" and "500" in the two slots where list settings pass their name
			// and value arrays.
			AddSetting(prefs, SettingMap ,OrderIndex++,   SettingItem_Type_Int, true, Tag, "Appearance:Urdu text", "Urdu font size", "10",	" selected\n"+"Set font size for urdu translation", "3","500");

			AddSetting(prefs, SettingMap ,OrderIndex++,   SettingItem_Type_List, true, Tag, "Appearance:English text", "English font", "",	" selected\n"+"Set font for english translation",  Common.EnglishFontsList ,Common.EnglishFontsValuesList);
			AddSetting(prefs, SettingMap ,OrderIndex++,   SettingItem_Type_Int, true, Tag, "Appearance:English text", "English font size", "15",	" selected\n"+"Set font size for english translation", "3","500");

			AddSetting(prefs, SettingMap ,OrderIndex++,   SettingItem_Type_List, true, Tag, "Appearance:All text", "Text color",
					""+Common.Color_ValuesList[0],			 " selected.\n"+"Select Text color", Common.Color_List, Common.Color_ValuesList);

			AddSetting(prefs, SettingMap ,OrderIndex++,   SettingItem_Type_List, true, Tag, "Contents", "Language",	"0", " selected.\n"+"Select Language",	LanguageList,	LanguageValuesList);
			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_Bool, true, Tag, "Contents", "Show Sanad",		"true",	"Show/Hide translation names", "","");

			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_Bool, true, Tag, "Other", "Stay awake",		"true",	"Stay awake while displaying Hadith", "","");
			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_Bool, true, Tag, "Other", "Full screen",		"true",	"Show/Hide full screen", "","");
			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_Bool, true, Tag, "Other", "Toolbar",			"true",	"Show/Hide toolbar", "","");
			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_Bool, true, Tag, "Other", "Response single click",	"true",	"Change fullscreen and Toolbar on single touch(click) on screen", "","");
			
			
			// These three use category "Invisible", summary "na" and false for the flag, unlike
			// every entry above, and hold the current Bukhari and Muslim hadith numbers (default
			// "1") and a TTS flag.
			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_Int, false, Tag, "Invisible", "CurrentBukhariHadith"	,		"1",	"na", "","");
			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_Int, false, Tag, "Invisible", "CurrentMuslimHadith"	,		"1",	"na", "","");
			AddSetting(prefs, SettingMap ,OrderIndex++,  SettingItem_Type_Bool, false, Tag, "Invisible", "TTSMessage"	,		"true",	"na", "","");
			
			// Set only after every setting has been added.
			IsInitialized	=	true;
		}
	}

	
	public static View GetLayout(Context con)
	{
		return GetLayout(con, SettingMap);
	}
		
	@Override
	public void PopulateSettingItemList()
	{
		super.PopulateSettingItemList(SettingMap);
	}

	
	public static void Clear(Context con)
	{
		 Clear(con, SettingMap);  
	}  
	
	public static SettingItem get(String Key) 
	{
		return get(Key, SettingMap);
	} 

	
	  public static void NotifyFontListChange() 
	  { 
		  // Does nothing before Init, because the map holds no font entries yet.
		  if (IsInitialized == true)
		  {
			  
			  // Var1 and Var2 are replaced with Common's current name and value arrays; if the
			  // stored value is no longer among the values, it is reset to "".
			  HadithSettingsActivity.get("Urdu font").Var1	=	Common.UrduFontsList;
			  HadithSettingsActivity.get("Urdu font").Var2	=	Common.UrduFontsValuesList;
			  if (! java.util.Arrays.asList(Common.UrduFontsValuesList).contains(HadithSettingsActivity.get("Urdu font").getStringValue()))
				  HadithSettingsActivity.get("Urdu font").SetValue("");					  
			  
			  
			  HadithSettingsActivity.get("English font").Var1	=	Common.EnglishFontsList;
			  HadithSettingsActivity.get("English font").Var2	=	Common.EnglishFontsValuesList;
			  if (! java.util.Arrays.asList(Common.EnglishFontsValuesList).contains(HadithSettingsActivity.get("English font").getStringValue()))
				  HadithSettingsActivity.get("English font").SetValue("");					  
			  
			  
			  
		  }
	 }  
	  

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		 {
			boolean RetVal	=	false;
			 if ((keyCode == KeyEvent.KEYCODE_BACK))
	    	 {
				 if (event.getRepeatCount() == 0)
				 {
		    	    // Only a first, non-repeated Back press returns result code 9 to the caller
		    	    // and closes the screen; other keys use the default handling.
		    	    setResult(9);
		    	    finish();
		    	    RetVal	=	true;
				 }
	    	 }
			 
			if (RetVal == false)
				RetVal = super.onKeyDown(keyCode,event);
			return RetVal;
		}

}
