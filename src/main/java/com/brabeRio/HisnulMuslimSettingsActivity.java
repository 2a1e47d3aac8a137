/*
 * Keeps one static map of settings, keyed by display name and shared by every screen that calls
 * these static helpers. Init fills it once from the default SharedPreferences, in the order given
 * by Index and grouped under Appearance and Contents; later calls do nothing. The static get,
 * GetLayout and Clear helpers and the PopulateSettingItemList override pass SettingMap to the
 * BasicSettingsActivity versions. NotifyFontListChange swaps in new font option lists after Init,
 * and BACK closes the activity with result code 18.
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

public class HisnulMuslimSettingsActivity extends BasicSettingsActivity
{
    static final String Tag = "HisnulMuslimSettings";

	/**
	 * Static, so it outlives each activity instance and stays filled while Init is skipped on
	 * later creates.
	 */
	public static Map<String, SettingItem> SettingMap = new HashMap<String, SettingItem>(); 

	public static CharSequence[] Fontsize_ArabicValuesList = {"0","1","2","3","4","5","6","7","8","9"};
	public static CharSequence[] FontZoomList = {"100 X","115 X","125 X","150 X","175 X","200 X","250 X","300 X"};
	public static CharSequence[] FontZoomValuesList = {"100","115","125","150","175","200","250","300"};

	/**
	 * Names and values line up by index, and the values 1 to 7 are the cases FillListData maps to
	 * translation column names.
	 */
	public static CharSequence[] Translations_NamesList = {"Urdu","English","Malay","Azerbaijani","Deutsch","French","\u0420\u0443\u0441\u0441\u043a\u0438\u0439"};
	public static CharSequence[] Translations_ValuesList = {"1","2","3","4","5","6","7"};
	
	/**
	 * Guards Init so settings are added once per process; NotifyFontListChange does nothing until
	 * it is set.
	 */
	static boolean IsInitialized = false;

	// Setting types: 1001 = boolean, 1002 = integer input, 1003 = string selection
	public static void Init(Context con) 
	{	
		if(IsInitialized == false)
		{
			SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(con);

			// Incremented once per setting, so positions run from 0 in the order of the calls
			// below.
			int Index=0; 
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_List,true, Tag,"Appearance","Text color",""+Common.Color_ValuesList[0],  " selected.\nSelect Text color",Common.Color_List,Common.Color_ValuesList);
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_List,true, Tag,"Appearance","Arabic font",""+Common.GetDefaultArabicFontID(con),  " selected.\nSelect font for arabic text",Global.ArabicFontNames,Fontsize_ArabicValuesList);
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_List,true, Tag,"Appearance","Ehrab color",""+Common.Color_ValuesList[2],  " selected.\nSelect Ehrab color",Common.Color_List,Common.Color_ValuesList);
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_List,true, Tag,"Appearance","Zoom level","100",  " selected.\nSelect Zoomin level for large screens",FontZoomList,FontZoomValuesList);
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_List,true, Tag,"Appearance","English font","",  " selected\nSet font for english text",Common.EnglishFontsList,Common.EnglishFontsValuesList);
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_List,true, Tag,"Appearance","Urdu font","Urdu Naksh Asiatype.ttf",  " selected\nSet font for urdu translation",Common.UrduFontsList,Common.UrduFontsValuesList);
			// Integer settings pass two numeric strings in the positions where list settings pass
			// their name and value arrays.
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_Int,true, Tag,"Appearance","Translation font size","25",  " selected\nSet font for Translation","3","500");
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_Int,true, Tag,"Appearance","Transliteration font size","20",  " selected\nSet font for Transliteration","3","500");
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_Int,true, Tag,"Appearance","References font size","10",  " selected\nSet font for References","3","500");

			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_List,true, Tag,"Contents","Select Translation","1",  " selected.\nSelect translation language",Translations_NamesList,Translations_ValuesList);

			// Boolean settings have no options, so empty strings fill the two array positions.
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_Bool,true, Tag,"Contents","Arabic","true",  "Show/Hide Arabic text","","");
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_Bool,true, Tag,"Contents","Transliteration","true",  "Show/Hide Transliteration text","","");
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_Bool,true, Tag,"Contents","Translation","true",  "Show/Hide Translation text","","");
			AddSetting(prefs,SettingMap,Index++,SettingItem_Type_Bool,true, Tag,"Contents","References","true",  "Show/Hide References","","");

			IsInitialized = true;
		}
	}

	public static View GetLayout(Context con)
	{	 
		return GetLayout(con,SettingMap);	
	}


	 @Override
	 public void PopulateSettingItemList() 
	 {
		 PopulateSettingItemList(SettingMap); 
	 }

	public static void  Clear(Context con) 
	{
		Clear(con,SettingMap);	
	}

	
	public static SettingItem get(String Key)
	{
		return get(Key,SettingMap);
	}
	

	  public static void NotifyFontListChange() 
	  {
		  if(IsInitialized == false)
			  return; 
		  
		  get("Urdu font").Var1 = Common.UrduFontsList;
		  get("Urdu font").Var2 = Common.UrduFontsValuesList;
		  // A saved font that is no longer among the new values is reset to an empty string, the
		  // same value the English font setting starts with.
		  if(!java.util.Arrays.asList(Common.UrduFontsValuesList).contains(get("Urdu font").getStringValue()))
			  get("Urdu font").SetValue("");
		  
		  get("English font").Var1 = Common.EnglishFontsList;
		  get("English font").Var2 = Common.EnglishFontsValuesList;
		  if(!java.util.Arrays.asList(Common.EnglishFontsValuesList).contains(get("English font").getStringValue()))
			  get("English font").SetValue("");
	  }
	  
		@Override 
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{ 
			boolean bHandled = false; 
	        //Handle BACK key 
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && 
	            (event.getRepeatCount() == 0)) 
	        {
	            // Finishing with result code 18 lets a caller that used startActivityForResult see
	            // that BACK closed this screen.
	            setResult(18);
	        	finish(); 
	            bHandled = true;
	        }
	        else
	            bHandled = super.onKeyDown(keyCode, event); 

	        return bHandled; 
	    }

}
