/*
 * Keeps the Quran reader's settings in one static map shared across the process. The map is filled
 * once from the default SharedPreferences and read elsewhere by key through get; the ayah list
 * adapter, for example, reads LastReadSurah this way. Init has to run first, since only it fills
 * the map. The static helpers and PopulateSettingItemList pass this map to the same-named
 * BasicSettingsActivity methods. The activity itself adds only handling of the Back key.
 */
package com.brabeRio.Quran;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.EvveVik.Common.BasicSettingsActivity;
import com.brabeRio.Common;
import com.brabeRio.Global;

import java.util.HashMap;
import java.util.Map;

public class QuranSettingsActivity extends BasicSettingsActivity {
	final static String Tag = "QuranSettings";
	public static Map<String,SettingItem> SettingMap = new HashMap<String,SettingItem>();
	/**
	 * Labels and values are paired by index. "150 X" in FontZoomList sits at the same position as
	 * "150" in FontZoomValuesList, and both arrays are passed together to the Zoom level setting.
	 */
	public static CharSequence Fontsize_UrduValuesList[] = { "10", "11", "12", "13", "14" };
	public static CharSequence Fontsize_ArabicValuesList[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	public static CharSequence FontZoomList[] = { "100 X", "115 X", "125 X", "150 X", "175 X", "200 X", "250 X", "300 X" };
	public static CharSequence FontZoomValuesList[] = { "100", "115", "125", "150", "175", "200", "250", "300" };
	/**
	 * Set at the end of Init. It keeps Init from adding entries twice and makes
	 * NotifyFontListChange return at once until then.
	 */
	static boolean IsInitialized = false;
	
	public static void Init(Context con) {
		if (IsInitialized)
			return;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(con);
	    {
	    	// i increases with each AddSetting call, so the order of these calls gives each
	    	// setting its index; inserting a line shifts every later index.
	    	int i = 0;
	    	// The default is the id from Common.GetDefaultArabicFontID turned into a string, and
	    	// the strings "0" to "9" are passed as the value list alongside
	    	// Global.ArabicFontNames.
	    	AddSetting(prefs, SettingMap, i++, SettingItem_Type_List, true, Tag, "Appearance:Arabic text", "Arabic font","" + Common.GetDefaultArabicFontID(con), " selected.\nSelect font for arabic text", Global.ArabicFontNames, Fontsize_ArabicValuesList);
	    	AddSetting(prefs, SettingMap, i++, SettingItem_Type_List, true, Tag, "Appearance:Arabic text", "Zoom level","100", " selected.\nSelect Zoomin level of arabic text for large screens", FontZoomList, FontZoomValuesList);
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_List, true, Tag, "Appearance:Arabic text", "Ehrab color","" + Common.Color_ValuesList[6], " selected.\nSelect Ehrab color", Common.Color_List, Common.Color_ValuesList);
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Bool, true, Tag, "Appearance:Arabic text","Color Coded Tajweed", "false", "Color coded tajweed\nText color will be disabled", "", "");
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Bool, true, Tag, "Appearance:Arabic text","Tajweed legend", "true", "Tajweed color legend\nMeaning of each color", "", "");

			AddSetting(prefs, SettingMap, i++, SettingItem_Type_List, false, Tag, "Appearance:Urdu text", "Urdu font old", ""+ Common.GetDefaultUrduFontID(con), " selected\nSet font for urdu translation", Global.UrduFontNames, Fontsize_UrduValuesList);
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_List, true, Tag, "Appearance:Urdu text", "Urdu font","Urdu Naksh Asiatype.ttf", " selected\nSet font for urdu translation", Common.UrduFontsList, Common.UrduFontsValuesList);
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Int, true, Tag, "Appearance:Urdu text","Urdu font size", "14", " selected\nSet font size for urdu translation", "3", "500");

			AddSetting(prefs, SettingMap, i++, SettingItem_Type_List, true, Tag, "Appearance:English text", "English font","", " selected\nSet font for english translation", Common.EnglishFontsList, Common.EnglishFontsValuesList);
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Int, true, Tag, "Appearance:English text","English font size", "15", " selected\nSet font size for english translation", "3", "500");

			AddSetting(prefs, SettingMap, i++, SettingItem_Type_List, true, Tag, "Appearance:All text", "Text color","" + Common.Color_ValuesList[0], " selected.\nSelect Text color", Common.Color_List, Common.Color_ValuesList);

			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Bool, true, Tag, "Contents", "Show translation names", "false", "Show/Hide translation names", "", "");
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Bool, true, Tag, "Contents", "Top Toolbar", "true", "Show/Hide toolbar at top", "", "");
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Bool, true, Tag, "Contents", "Bottom Toolbar", "true", "Show/Hide toolbar at bottom", "", "");

			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Bool, true, Tag, "Other", "Stay awake", "true", "Stay awake while using Quran", "", "");
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Bool, true, Tag, "Other", "Full screen", "true", "Show/Hide full screen", "", "");
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Bool, true, Tag, "Other", "Response single click", "true", "Change fullscreen and Toolbar on single touch(click) on ayah", "", "");

			// LastReadSurah, default "1", is the surah QuranListViewAdapter loads. The adapter
			// treats it as 1-based when it subtracts one to index the surah rukuh data.
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Int, false, Tag, "Invisible", "LastReadSurah", "1", "na", "1", "114");
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Int, false, Tag, "Invisible", "LastReadAyah", "1", "na", "1", "286");
			AddSetting(prefs, SettingMap, i++, SettingItem_Type_Int, false, Tag, "Invisible", "SelectedReciter", "1", "na", "0", "100");
			
			IsInitialized = true;
		}
	}
	public void PopulateSettingItemList() {
		PopulateSettingItemList(SettingMap);
	}
	public static void Clear(Context con) {
		Clear(con, SettingMap);
	}
    public static SettingItem get(String Key) {return get(Key, SettingMap);}
    public static View GetLayout(Context con) { return GetLayout(con, SettingMap); }

    /**
     * Called after Common's font lists change. The Urdu font and English font items take the new
     * label and value arrays. A stored value that is no longer in the new value list is reset to
     * the empty string.
     */
    public static void NotifyFontListChange() {
    	if (!IsInitialized)
    		return;
    	get("Urdu font").Var1 = Common.UrduFontsList;
    	get("Urdu font").Var2 = Common.UrduFontsValuesList;
    	if (!java.util.Arrays.asList(Common.UrduFontsValuesList).contains(get("Urdu font").getStringValue()))
    		get("Urdu font").SetValue("");
    	get("English font").Var1 = Common.EnglishFontsList;
    	get("English font").Var2 = Common.EnglishFontsValuesList;
    	if (!java.util.Arrays.asList(Common.EnglishFontsValuesList).contains(get("English font").getStringValue()))
    		get("English font").SetValue("");
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first Back event is handled here; key repeats from a held Back key fall through
    	// to the superclass. Result code 8 is set for the caller before the activity closes, and
    	// returning true consumes the event.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			setResult(8);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
