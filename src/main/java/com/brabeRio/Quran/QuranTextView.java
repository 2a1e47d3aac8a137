/*
 * Wraps one ayah's display view. The constructor picks the widget by language code: an
 * ArabicTextView configured from settings for 0, or a plain TextView otherwise. It can also add a
 * small translation-name label, and wires every view it creates to the activity's shared click and
 * long-click handlers. SetText and SetTranslationText then fill and style those views from the
 * current settings. setBackgroundColor only stores a colour that those two calls apply later.
 */
package com.brabeRio.Quran;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.EvveVik.ArabicTextView;
import com.brabeRio.Common;
import com.brabeRio.R;

public class QuranTextView {
	int Ayah = 0;
	/**
	 * Holds the constructor's language code, except that any code outside 0–2 is rewritten to 1 by
	 * the switch below.
	 */
	int Language = 0;
	/**
	 * An ArabicTextView when built with language 0, a plain TextView otherwise; SetText casts it
	 * according to its own argument.
	 */
	View v;
	TextView	TranslationNameView = null;
	QuranGlobalInfo QuranGlobal;
	int BackgroundColor;
	public QuranTextView(int AyahInfo, int BackColor, int LanguageInfo, boolean AddTranslationName, QuranGlobalInfo quranGlobal)
	{
		QuranGlobal = quranGlobal;
		Ayah = AyahInfo;
		Language = LanguageInfo;
		BackgroundColor = BackColor;
		
		switch (Language) {
			case 0: //Arabic
				v = new ArabicTextView(QuranGlobal.activity.getApplicationContext(), 
						QuranSettingsActivity.get("Arabic font").getIntValue(),
						QuranSettingsActivity.get("Zoom level").getIntValue(), 
						Language, BackgroundColor, false);
				
				((ArabicTextView)v).ShowLines = true;
				((ArabicTextView)v).DoNotShowLastLines = true;
				((ArabicTextView)v).EhrabColor = (int) Long.parseLong(QuranSettingsActivity.get("Ehrab color").getStringValue(), 16);
				((ArabicTextView)v).UseColorCoded = QuranGlobal.IsTajweed();
				// With tajweed colouring on, TextColor is not assigned here, so it keeps whatever
				// ArabicTextView starts with.
				if (!((ArabicTextView)v).UseColorCoded)
					((ArabicTextView)v).TextColor = (int) Long.parseLong(QuranSettingsActivity.get("Text color").getStringValue(), 16);
				break;
				
			// An unknown code sets Language to 1 and falls through into case 1, so it gets the
			// same plain TextView as English.
			default:
				Language = 1;
				
			case 1: //English
				v = new TextView(QuranGlobal.activity.getApplicationContext());
				break;
				
			case 2: //Urdu
				v = new TextView(QuranGlobal.activity.getApplicationContext());
				break;
		}
		
		// The label exists only when requested here; without it SetTranslationText does nothing.
		if (AddTranslationName)
		{
			TranslationNameView = new TextView(QuranGlobal.activity.getApplicationContext());
			TranslationNameView.setTag(this);
			TranslationNameView.setOnLongClickListener(quranGlobal.activity.onAyahLongClicked);
			TranslationNameView.setOnClickListener(quranGlobal.activity.onAyahClicked);
		}			
		// The tag lets the shared handlers get back to this wrapper from the view that was
		// clicked.
		v.setTag(this);
		v.setOnLongClickListener(quranGlobal.activity.onAyahLongClicked);
		v.setOnClickListener(quranGlobal.activity.onAyahClicked);
	}
	
	/**
	 * Styles the label with a fixed base size of 8 scaled by Common.GetScaledPixelSize, left
	 * gravity and a resource colour, replacing its text on each call.
	 */
	void SetTranslationText(String Translation, boolean AddTranslationName){
		if (TranslationNameView != null)
		{
			TranslationNameView.setText(Translation);
			TranslationNameView.setGravity(Gravity.LEFT);
			TranslationNameView.setTextSize(Common.GetScaledPixelSize(QuranGlobal.activity, 8));
			TranslationNameView.setTypeface(QuranGlobal.EnglishFont);
			TranslationNameView.setPadding(10, 2, 10, 2);
			TranslationNameView.setBackgroundColor(BackgroundColor);
			TranslationNameView.setTextColor(QuranGlobal.activity.getResources().getColor(R.color.special_heading));
		}
	}
	
	/**
	 * This Language parameter shadows the field and must match the code used at construction: case
	 * 0 casts v to ArabicTextView, which throws ClassCastException on a plain TextView.
	 */
	void SetText(String Ayahtext, int Language)
	{
		/*
		 * Language:
		 * 0 - Arabic
		 * 1 - English
		 * 2 - Urdu
		 * 
		 */
		switch (Language) {
		case 0: //Arabic
			ArabicTextView atv = (ArabicTextView)v;
			atv.setText(Ayahtext, false);
			atv.setBackgroundColor(BackgroundColor);
			break;
		
		case 1: //English
			TextView etv = (TextView)v;
			etv.setGravity(Gravity.LEFT);
			
			etv.setTextSize(Common.GetScaledPixelSize(QuranGlobal.activity, QuranSettingsActivity.get("English font size").getIntValue()));
			if (QuranSettingsActivity.get("English font").getStringValue().length() > 0)
				etv.setTypeface(QuranGlobal.EnglishFont);
			etv.setPadding(10, 5, 10, 5);
			etv.setBackgroundColor(BackgroundColor);
			// The hex colour string is parsed as a long and narrowed to int, so FF000000
			// (4278190080) becomes -16777216, the int form Android colours use; text that is not
			// hex throws NumberFormatException.
			etv.setTextColor((int) Long.parseLong(QuranSettingsActivity.get("Text color").getStringValue(), 16));
			// Html.fromHtml interprets any markup in the ayah text instead of showing it
			// literally.
			etv.setText(Html.fromHtml(Ayahtext));
			break;
			
		case 2: //Urdu
			TextView utv = (TextView)v;
			// Urdu text passes through ArabizerLib.Arabize before display and is centred, unlike
			// English, which is left-aligned.
			utv.setText(QuranGlobal.ArabizerLib.Arabize(Ayahtext, false, false));
			utv.setGravity(Gravity.CENTER);
			
			utv.setTextSize(Common.GetScaledPixelSize(QuranGlobal.activity, QuranSettingsActivity.get("Urdu font size").getIntValue()));
			// An empty font setting skips setTypeface, leaving the view's default typeface in
			// place.
			if (QuranSettingsActivity.get("Urdu font").getStringValue().length() > 0)
				utv.setTypeface(QuranGlobal.Urdufont);
			utv.setPadding(10, 5, 10, 5);
			utv.setBackgroundColor(BackgroundColor);
			utv.setTextColor((int) Long.parseLong(QuranSettingsActivity.get("Text color").getStringValue(), 16));
			break;
			
		default:
			// Any other code leaves the view untouched.
			break;
		}
	}

	/**
	 * Only stores the colour; the views change on the next SetText or SetTranslationText call.
	 */
	void setBackgroundColor(int BackColor) {
		BackgroundColor = BackColor;
	}
}
