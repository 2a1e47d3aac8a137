/*
 * Holds a fixed static catalogue of 46 translation entries and tracks which ones are selected.
 * Each entry's choice is stored as a boolean under its key in one private SharedPreferences file.
 * An entry's in-memory IsSelected flag is loaded by RecalculateIsSelected, written by
 * SetIsSelected and cleared by DeleteCache. The counting methods read only those in-memory flags,
 * so the stored choices must be loaded first for the counts to reflect them. IsAvailableLite
 * decides which keys a lite install may use.
 */
package com.brabeRio.Quran;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabeRio.Common;

/**
 * mTranslations is a shared static array, so selection changes made through any reference are seen
 * everywhere. LanguageID picks the rendering group independently of the Language string: the
 * Hindi, Marathi, French, German, Turkish and other left-to-right entries use 1, while the Persian
 * and Uyghur entries use 2. The catalogue holds 4 entries with 0, 31 with 1 and 11 with 2.
 */
public class QuranTranslationHandler {
	
	/**
	 * One catalogue entry; IsSelected is an in-memory copy of the flag stored under Key.
	 */
	public static class TranslationInfo
	{
		/**
		 * Serves both as the preference key and as the identifier that IsAvailableLite and
		 * NoOfArabicTranslationsSelected compare, case-insensitively.
		 */
		public String Key;
		String Language;
		public int LanguageID;
		public String Name;
		/**
		 * Stays false after construction until RecalculateIsSelected or SetIsSelected runs.
		 */
		public boolean IsSelected;
		/**
		 * Often differs from Name by holding text written as Unicode escapes; for the Latin-script
		 * entries the two match.
		 */
		String NameU;
		
		TranslationInfo(String pKey,String pLanguage, int pLanguageID, String pNameU, String pName){
			init(pKey,pLanguage, pLanguageID, pNameU, pName);
		}
		
		/**
		 * Assigns the descriptive fields only and leaves IsSelected as it was.
		 */
		void init(String pKey,String pLanguage, int pLanguageID, String pNameU, String pName)
		{
			Key=pKey;
			Name=pName;
			NameU=pNameU;
			LanguageID=pLanguageID;
			Language=pLanguage;
		}
		
		public void RecalculateIsSelected(Context con)
		{
			// All three methods open the same preferences file by name, so renaming it in one
			// place would split the stored selections.
			SharedPreferences pref = con.getSharedPreferences("dordeTor_QuranTranslations_Prefs", Context.MODE_PRIVATE);
			// A key that was never saved reads as false, so the entry counts as unselected.
			IsSelected = pref.getBoolean(Key, false);
		}
		
		public void SetIsSelected(Context con, boolean val)
		{
			SharedPreferences pref = con.getSharedPreferences("dordeTor_QuranTranslations_Prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(Key, val);
			// commit writes synchronously; its boolean result is ignored, and the field is updated
			// even if the write failed.
			editor.commit();
			IsSelected = val;		
		}
		
		public void DeleteCache(Context con)
		{
			SharedPreferences pref = con.getSharedPreferences("dordeTor_QuranTranslations_Prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// Removing the key makes later reads fall back to the default false, so the visible
			// result equals saving false.
			editor.remove(Key);
			editor.commit();
			IsSelected = false;		
		}
	}
	
	/*
	 * LanguageIDs
	 * 0 - Arabic
	 * 1 - English
	 * 2 - Urdu
	 */
	
	public static TranslationInfo[] mTranslations =
		{	new TranslationInfo("Arabic", 			"Arabic", 0, "Uthmani", "Uthmani"),
			new TranslationInfo("ArabicIndoPak", 	"Arabic", 0, "Indopak", "Indopak"),
			new TranslationInfo("Sahih_International",	"English", 1, "Sahih International", "Sahih International"),			
			new TranslationInfo("Junagarhi", 			"Urdu", 2, "\ufee3\ufea4\ufee4\ufeaa \ufe9f\ufeee\ufee7\ufe8e\ufb94\ufb8d\ufbac\ufef0", "Junagarhi"),
			new TranslationInfo("Muhammad_Farooq", 	"Hindi", 1, "\u095e\u093e\u0930\u0942\u0958 \u0959\u093e\u0928 & \u0905\u0939\u092e\u0926", "Farooq Khan and Ahmed"),			
			new TranslationInfo("Marathi", "Marathi", 1, "Marathi", "Marathi"),			
			new TranslationInfo("Feti_Mehdiu", 	"Albanian", 1, "Feti Mehdiu", "Feti Mehdiu"),			
			new TranslationInfo("Sherif_Ahmeti", 	"Albanian", 1, "Sherif Ahmeti", "Sherif Ahmeti"),			
			new TranslationInfo("Al_Jalalayn_Commentary", "Arabic", 0, "\ufe97\ufed4\ufeb4\ufef4\ufeae \ufe8d\ufedf\ufea0\ufefc\ufedf\ufef4\ufee6", "Al-Jalalayn Commentary"),			
			new TranslationInfo("Al_Muyassar_Commentary", "Arabic", 0, "\ufe97\ufed4\ufeb4\ufef4\ufeae \ufe8d\ufedf\ufee4\ufef4\ufeb4\ufeae", "Al-Muyassar Commentary"),		
			new TranslationInfo("Transliteration",		"English", 1, "Transliteration", "Transliteration"),
			new TranslationInfo("Yusuf_Ali", 			"English", 1, "Yusuf Ali", "Yusuf Ali"),
			new TranslationInfo("Pickthall", 			"English", 1, "Pickthall", "Pickthall"),			
			new TranslationInfo("Shakir", 				"English", 1, "Shakir", "Shakir"),			
			new TranslationInfo("Maududi", 				"English", 1, "Maududi", "Maududi"),
			new TranslationInfo("Sarwar", 				"English", 1, "Sarwar", "Sarwar"),
			new TranslationInfo("Ahmed_Ali", 			"English", 1, "Ahmed Ali", "Ahmed Ali"),
			new TranslationInfo("Ahmed_Raza_Khan", 		"English", 1, "Ahmed Raza Khan", "Ahmed Raza Khan"),
			new TranslationInfo("Arberry", 				"English", 1, "Arberry", "Arberry"),
			new TranslationInfo("Daryabadi", 			"English", 1, "Daryabadi", "Daryabadi"),
			new TranslationInfo("Qaribullah_And_Darwish", 
														"English", 1, "Qaribullah And Darwish", "Qaribullah And Darwish"),
			new TranslationInfo("Wahiduddin_Khan", 		"English", 1, "Wahiduddin Khan", "Wahiduddin Khan"),
			new TranslationInfo("Asad", 				"English", 1, "Asad", "Asad"),
			new TranslationInfo("Jalandhry", 			"Urdu", 2, "\ufe9f\ufe8e\ufedf\ufee8\ufeaa\ufeeb\ufeae\ufeef", "Jalandhry"),
			new TranslationInfo("Ahmed_Ali_Ur_", 		"Urdu", 2, "\ufe8d\ufea3\ufee4\ufeaa \ufecb\ufee0\ufef0", "Ahmed Ali(Ur)"),
			new TranslationInfo("Maududi_Ur_", 			"Urdu", 2, "\ufe8d\ufe91\ufeee\ufe8d\ufefb\ufecb\ufee0\ufef0 \ufee3\ufeee\ufea9\ufeed\ufea9\ufeef", "Maududi(Ur)"),
			new TranslationInfo("Haider_Jawadi", 		"Urdu", 2, "\ufecb\ufefc\ufee3\ufeea \ufe9f\ufeee\ufe8d\ufea9\ufeef", "Haider Jawadi"),
			new TranslationInfo("Ahmed_Raza_Khan_Ur_", 	"Urdu", 2, "\ufe8d\ufea3\ufee4\ufeaa \ufead\ufebf\ufe8e \ufea7\ufe8e\ufee5", "Ahmed Raza Khan(Ur)"),
			new TranslationInfo("Tahir_ul_Qadri", 		"Urdu", 2, "\ufec3\ufe8e\ufeeb\ufeae \ufe8d\ufedf\ufed8\ufe8e\ufea9\ufead\ufeef", "Tahir ul Qadri"),
			new TranslationInfo("Najafi", 				"Urdu", 2, "\ufee3\ufea4\ufee4\ufeaa \ufea3\ufeb4\ufef4\ufee6 \ufee7\ufea0\ufed4\ufef0", "Najafi"),
			new TranslationInfo("Hamidullah", 			"French", 1, "Hamidullah", "Hamidullah"),
			new TranslationInfo("Abu_Rida", 			"German", 1, "Abu Rida", "Abu Rida"),
			new TranslationInfo("Bubenheim_And_Elyas", 	"German", 1, "Bubenheim And Elyas", "Bubenheim And Elyas"),
			new TranslationInfo("Khoury", 				"German", 1, "Khoury", "Khoury"),
			new TranslationInfo("Zaidan", 				"German", 1, "Zaidan", "Zaidan"),
			new TranslationInfo("Basmeih",				"Malay", 1, "Basmeih", "Basmeih"),
			new TranslationInfo("Mahdi_Elahi_Ghomshei",	"Persian", 2, "\ufe8d\ufedf\ufeec\ufef0 \ufed7\ufee4\ufeb8\ufeea\u200c\ufe8d\ufeef", "Mahdi Elahi Ghomshei"),
			new TranslationInfo("Bahaoddin_Khorramshahi","Persian",2, "\ufea7\ufeae\ufee3\ufeb8\ufe8e\ufeeb\ufef0", "Bahaoddin Khorramshahi"),
			new TranslationInfo("Turk_All_Bulac"		,"Turkish",1,"Alİ Bulaç","Alİ Bulaç"),
			new TranslationInfo("Turk_Diyanet_Isleri"	,"Turkish",1,"Diyanet İşleri","Diyanet İşleri"),
			new TranslationInfo("Turk_Diyanet_Vakfi"	,"Turkish",1,"Diyanet Vakfı","Diyanet Vakfı"),
			new TranslationInfo("Turk_Edip_Yuksel"		,"Turkish",1,"Edip Yüksel","Edip Yüksel"),
			new TranslationInfo("Turk_Elmalili_Hamdi_Yazir"	,"Turkish",1,"Elmalılı Hamdi Yazır","Elmalılı Hamdi Yazır"),
			new TranslationInfo("Turk_Ozturk"			,"Turkish",1,"Öztürk","Öztürk"),
			new TranslationInfo("Muhammad_Saleh",		"Uyghur",2,"\ufee3\ufea4\ufee4\ufeaa \ufebb\ufe8e\ufedf\ufea2","Muhammad Saleh"),
			new TranslationInfo("Uzbek_Muxammad_Sodik",	"Uzbek",1,"Мухаммад Содик","Мухаммад Содик"),
		};

	/**
	 * Always true when Common.IsLite reports a full install. In lite mode only the six listed keys
	 * pass, so "arabic" gives true and "Transliteration" gives false. A null Key throws
	 * NullPointerException only in lite mode, because the first operand short-circuits otherwise.
	 */
	static boolean IsAvailableLite(Context con, String Key)
	{
		return (!Common.IsLite(con) ||
				Key.equalsIgnoreCase("Arabic") || 
				Key.equalsIgnoreCase("ArabicIndoPak") || 
				Key.equalsIgnoreCase("Sahih_International") ||
				Key.equalsIgnoreCase("Junagarhi") ||
				Key.equalsIgnoreCase("Muhammad_Farooq") ||			
				Key.equalsIgnoreCase("Marathi"));
	}
	/**
	 * Counts selected catalogue entries with LanguageID 0 other than the Arabic and ArabicIndoPak keys. The
	 * result depends on the current selection.
	 */
	public static int NoOfArabicTranslationsSelected(){
		int Count=0;
		// With nothing selected the loop returns 0; only two catalogue entries can pass the test,
		// so 2 is the most it can return.
		for (int i=0;i<mTranslations.length;i++)
			if (mTranslations[i].IsSelected && !mTranslations[i].Key.equalsIgnoreCase("Arabic") && !mTranslations[i].Key.equalsIgnoreCase("ArabicIndoPak") && mTranslations[i].LanguageID == 0)
				Count++;
		return Count;
	}
	
	/**
	 * Counts every selected catalogue entry with LanguageID 2, the Persian and Uyghur ones included. The
	 * result depends on the current selection.
	 */
	public static int NoOfUrduTranslationsSelected(){
		int Count=0;
		// Only the cached flags are read; the largest possible result is 11, with every LanguageID
		// 2 entry selected.
		for (int i=0;i<mTranslations.length;i++)
			if (mTranslations[i].IsSelected && mTranslations[i].LanguageID == 2)
				Count++;
		return Count;
	}
	
	/**
	 * Counts every selected catalogue entry with LanguageID 1, so Hindi, Marathi, French, German and the
	 * other left-aligned entries are included.
	 */
	public static int NoOfEnglishTranslationsSelected(){
		int Count=0;
		// Only the cached flags are read; the largest possible result is 31, with every LanguageID
		// 1 entry selected.
		for (int i=0;i<mTranslations.length;i++)
			if (mTranslations[i].IsSelected && mTranslations[i].LanguageID == 1)
				Count++;
		return Count;
	}
}
