/*
 * Holds one verse (surah, ayah, ruku and sajda flags) and its translations, and turns them into
 * the views of one list row. The caller fills Translations, then calls Process, which builds one
 * QuranTextView and one 1-pixel divider per translation. Process also detaches these views from
 * any earlier parent so they can be added to a new row.
 */
package com.brabeRio.Quran;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QuranAyahListItemInfo
{

	int Surah;
	int Ayah;
	public QuranTextView[] qTV = null;
	public View[] LineTV = null;
	boolean IsStartOfRuku,IsSajda;
	int Rukuh;
	QuranGlobalInfo QuranGlobal;
	
	/**
	 * One text for the verse: the text itself, the translation name and a language code passed on
	 * to QuranTextView.
	 */
	static class TAyahData
	{
		String Text;
		String Name;
		int Language;
	}
	
	TAyahData Translations[];
	
	
	QuranAyahListItemInfo(int pSurah, int pAyah, QuranGlobalInfo pQuranGlobal)
	{
		QuranGlobal = pQuranGlobal;
		Surah = pSurah;
		Ayah = pAyah;
		Rukuh = 0;
		IsStartOfRuku = false;
	}
	
	/**
	 * Needs Translations to be set and not empty, because the last divider is read at index
	 * length-1.
	 */
	void Process()
	{
		qTV = new QuranTextView[Translations.length];
		LineTV = new TextView[Translations.length];
		
		for(int TranslationNo=0;TranslationNo<Translations.length;TranslationNo++)
		{
			int BackgroundColor = 0xfffffefa;/// Normal
			
			// Alternates row shading: odd verse numbers (1, 3, ...) get pure white and even ones
			// keep the default off-white.
			if ((Ayah-1)%2 == 0)
				BackgroundColor = 0xffffffff; /// Even
			
			// In VERSE_LONG_CLICK mode the row whose Ayah equals SelectedAyah-1 gets the highlight
			// colour, which overrides the alternating shade.
			if (QuranGlobal.SelectedAyah-1 == Ayah &&  QuranGlobal.CurrentMode == QuranExplorerActivity.Modes.VERSE_LONG_CLICK) ///Is current selected ayah
				BackgroundColor = 0xfffffee0;
			
			
			qTV[TranslationNo] = new QuranTextView(Ayah, 
					BackgroundColor,  
					Translations[TranslationNo].Language, 
					Translations[TranslationNo].Name.equalsIgnoreCase("Uthmani")==true ? false : true, QuranGlobal);

			///Show line
			LineTV[TranslationNo] = new TextView(QuranGlobal.activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
			LineTV[TranslationNo].setLayoutParams(lp);
			LineTV[TranslationNo].setBackgroundColor(0xffcccccc);
			
			qTV[TranslationNo].SetText(Translations[TranslationNo].Text, Translations[TranslationNo].Language);
			// Only the first translation passes true here.
			qTV[TranslationNo].SetTranslationText(Translations[TranslationNo].Name,TranslationNo==0 ? true:false);
			
			///Detach views from any previous parent
			if (qTV[TranslationNo].v.getParent()!=null)
				((LinearLayout)qTV[TranslationNo].v.getParent()).removeView(qTV[TranslationNo].v);
			
			if (qTV[TranslationNo].TranslationNameView != null)
				if (qTV[TranslationNo].TranslationNameView.getParent()!=null)
					((LinearLayout)qTV[TranslationNo].TranslationNameView.getParent()).removeView(qTV[TranslationNo].TranslationNameView);
			
			if (LineTV[TranslationNo].getParent()!=null)
				((LinearLayout)LineTV[TranslationNo].getParent()).removeView(LineTV[TranslationNo]);
			
		}
		
		// The last divider takes the normal background colour, so no grey line shows below the
		// final translation.
		LineTV[Translations.length-1].setBackgroundColor(0xfffffefa);///Normal
	}
	
	public String toString()
	{
		// Joins the numbers with no separator, so surah 1 verse 12 and surah 11 verse 2 both give
		// "112".
		return "" + Surah + Ayah;
		
	}

}
