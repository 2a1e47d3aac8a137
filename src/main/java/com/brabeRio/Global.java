/*
 * Display names offered for the Arabic and Urdu font settings; HadithSettingsActivity pairs
 * ArabicFontNames by position with its own values list.
 */
package com.brabeRio;

public class Global {

	public static CharSequence[] ArabicFontNames = {"meQuran20", "meQuran25", "meQuran30","meQuran35", "meQuran40", "meQuran45", "meQuran49","meQuran52","meQuran55", "meQuran58"  };
	public static CharSequence[] UrduFontNames	 =	{"PakTypeNaskh15","PakTypeNaskh20", "PakTypeNaskh25", "PakTypeNaskh30", "PakTypeNaskh35"};
	

}
