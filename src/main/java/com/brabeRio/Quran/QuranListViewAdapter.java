/*
 * Builds one list row per ayah of the surah held in the LastReadSurah setting and serves those
 * rows to an Android list view. The constructor does all loading up front. It sizes each row's
 * translation slots by the number of selected translations and fills each slot line by line from
 * per-surah text files. It then marks ruku starts, ruku numbers and sajda rows from
 * SurahRukuhsInfo. getView later turns a row into views, reusing the translation views cached on
 * the row object.
 */
package com.brabeRio.Quran;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.brabeRio.MainSettingsActivity;
import com.brabeRio.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class QuranListViewAdapter extends BaseAdapter {
	/**
	 * One entry per ayah, where the list index equals the zero-based ayah number; filled only by
	 * CreateQuranAyahListItemInfo.
	 */
	ArrayList<QuranAyahListItemInfo> RowDataArray;
	QuranGlobalInfo QuranGlobal;
	
	QuranListViewAdapter(QuranGlobalInfo QuranGlobal) {
		this.QuranGlobal = QuranGlobal;
		CreateQuranAyahListItemInfo();
	}

	/**
	 * Rebuilds RowDataArray from scratch in three passes: allocate rows, fill translation text,
	 * then apply ruku and sajda markers. The later passes index rows directly, so they depend on
	 * the first pass having created AyahInSurah rows.
	 */
	void CreateQuranAyahListItemInfo() {
		QuranAyahListItemInfo rd;
		int j;
		int RowCount;

		RowDataArray = new ArrayList<QuranAyahListItemInfo>();

		j = 0;
		for (int i = 0; i < QuranTranslationHandler.mTranslations.length; i++) {
			if (QuranTranslationHandler.mTranslations[i].IsSelected)
				j++;
		}
		// Slot count per row. Slot k later holds the k-th selected translation in mTranslations
		// order, because the fill loop below walks the array in the same order.
		int TranslationCount = j;

		RowCount = 0;
		// The do-while creates at least one row even if AyahInSurah returns zero; RowCount is
		// passed as the zero-based ayah index.
		do {
			rd = new QuranAyahListItemInfo( QuranSettingsActivity.get("LastReadSurah").getIntValue(), RowCount, QuranGlobal);

			rd.Translations = new QuranAyahListItemInfo.TAyahData[TranslationCount];
			for (int i = 0; i < rd.Translations.length; i++) {
				rd.Translations[i] = new QuranAyahListItemInfo.TAyahData();
			}
			RowDataArray.add(rd);
			RowCount++;
		} while (RowCount < QuranGlobalInfo.AyahInSurah(QuranSettingsActivity.get("LastReadSurah").getIntValue()));

		try {
			BufferedReader localBufferedReader = null;

			// Reused from here on as the slot index of the translation being read, counting only
			// selected entries.
			TranslationCount = 0;

			for (int i = 0; i < QuranTranslationHandler.mTranslations.length; i++) {
				if (QuranTranslationHandler.mTranslations[i].IsSelected) {
					j = 0;

					String Translation = QuranTranslationHandler.mTranslations[i].Key;
					//Read it from assets
					localBufferedReader = null;
					// A FileNotFoundException from the asset open leaves the reader null, which
					// selects the storage-card path. Any other IOException, or a missing
					// storage-card file, jumps to the outer catch and stops loading every later
					// translation.
					try {
						InputStream localInputStream = QuranGlobal.activity.getAssets().open("Data/Quran/"+Translation +"/"+ 
								QuranSettingsActivity.get("LastReadSurah").getIntValue()+ ".txt");
						localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));
					} catch (FileNotFoundException e) {}
					// Fall back to the copy on the storage card
					if (localBufferedReader == null) {
						String Path = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor";
						String FileName = Path + "/Data/Quran/" + Translation +"/"+ QuranSettingsActivity.get("LastReadSurah").getIntValue() +  ".txt";
						localBufferedReader = new BufferedReader(new FileReader(FileName));
					}
					// For Marathi, one line is discarded before reading when the surah is not 1,
					// so the line read next is stored as ayah 1.
					if (QuranTranslationHandler.mTranslations[i].Key.equalsIgnoreCase("Marathi") && QuranSettingsActivity.get("LastReadSurah").getIntValue() != 1)
						localBufferedReader.readLine();	//Skip first line
					
					String str;
					// Each line of the file becomes the text of one ayah, in order, so the file
					// needs at least AyahInSurah lines after any skipped line.
					do {
						rd =  (QuranAyahListItemInfo)RowDataArray.get(j);
						rd.Translations[TranslationCount].Language = QuranTranslationHandler.mTranslations[i].LanguageID;
						// A fixed character sequence is replaced in every line before it is
						// stored, alike for all translations.
						str = localBufferedReader.readLine().replace("\u0644\u0644\u0647","\u0644\u0644\u0651\u0670\u0647");
						rd.Translations[TranslationCount].Text = str;
						rd.Translations[TranslationCount].Name = QuranTranslationHandler.mTranslations[i].Name;
	 					if (rd.Translations[TranslationCount].Text.contains("\u0644\u0650\u0651\u0644\u0651\u064e\u0647\u0650"))
	 						;
						else if (rd.Translations[TranslationCount].Text.contains("\u0644\u0650\u0651\u0640\u0644\u0651\u064e\u0640\u0647\u0650"))
	 						;
						j++;
					} while (j < QuranGlobalInfo.AyahInSurah(QuranSettingsActivity.get("LastReadSurah").getIntValue()));
					localBufferedReader.close();
					TranslationCount++;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		{
			// The array is indexed by surah number minus one, and Rukuhs holds 1-based starting
			// ayah numbers.
			SurahRukuhsInfo RukuhsInfo = SurahRukuhsInfo.SurahsRukuhs()[QuranSettingsActivity.get("LastReadSurah") .getIntValue() - 1];
			int RukuNo = 0;
			while (RukuNo < RukuhsInfo.NoOfRukus) {
				// The range is half-open, StartAyah up to but not including EndAyah, in zero-based
				// indices. With Rukuhs {1, 8} in a 20-ayah surah, ruku 1 covers indices 0 to 6 and
				// ruku 2, the last, covers 7 to 19.
				int StartAyah = RukuhsInfo.Rukuhs[RukuNo] - 1;
				int EndAyah = QuranGlobalInfo.AyahInSurah(QuranSettingsActivity.get("LastReadSurah").getIntValue());
				if (RukuNo < RukuhsInfo.NoOfRukus - 1)
					EndAyah = RukuhsInfo.Rukuhs[RukuNo+1] - 1;
				
				RowDataArray.get(StartAyah).IsStartOfRuku = true;
				for (int i = StartAyah ; i < EndAyah; i++) {
					RowDataArray.get(i).Rukuh = RukuNo + 1;
					// Sajda rows are matched by surah number and the 1-based ayah number i+1, so
					// only ayahs inside some ruku range can be flagged.
					if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 7 && i+1 == 206)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 13 && i+1 == 15)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 16 && i+1 == 50)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 17 && i+1 == 109)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 19 && i+1 == 58)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 22 && i+1 == 18)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 22 && i+1 == 77)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 25 && i+1 == 60)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 27 && i+1 == 26)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 32 && i+1 == 15)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 38 && i+1 == 24)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 41 && i+1 == 38)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 53 && i+1 == 62)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 84 && i+1 == 21)
						RowDataArray.get(i).IsSajda = true;
					else if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 96 && i+1 == 19)
						RowDataArray.get(i).IsSajda = true;
				}
				RukuNo++;
			}
		}
	}

	public int getCount() {
		return RowDataArray.size();
	}

	public QuranAyahListItemInfo getItem(int position) {
		return RowDataArray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		QuranAyahListItemInfo rowData = getItem(position);
		// Process runs on every call, including for rows that were already shown.
		rowData.Process();

		LayoutInflater inflater = (LayoutInflater)QuranGlobal.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A new row layout is inflated on each call; convertView is not used.
	    LinearLayout view = (LinearLayout)inflater.inflate(R.layout.ayah_list_item, parent, false);

	    LinearLayout TranslationMain = (LinearLayout)view.findViewById(R.id.TranslationMain);
	    // Java's remainder keeps the sign, so position 0 gives -1 and an off-white background,
	    // while position 1 gives 0 and white. Rows therefore alternate, starting with off-white.
	    if ((position-1) % 2 == 0)
	    	TranslationMain.setBackgroundColor(Color.WHITE);	// set background color of item
	    else
	    	TranslationMain.setBackgroundColor(0xFFFFFEFA );	// set background color of item
	    
	    LinearLayout AzahNoLayout = (LinearLayout)view.findViewById(R.id.AyahNoLayout);
	    
	    // Ayah is stored zero-based, so one is added for the number shown.
	    AyahNoView anw = new AyahNoView(QuranGlobal.activity, rowData.Surah, rowData.Ayah + 1, rowData.Rukuh, rowData.IsStartOfRuku, rowData.IsSajda);
	    AzahNoLayout.addView(anw);
	    anw.setOnClickListener(QuranGlobal.activity.OnAyahNoClicked);
	    
	    // The translation views live on the row object and outlive the layout, so each may still
	    // be a child of a layout inflated earlier. Android allows a view only one parent, so each
	    // one is detached before it is added here.
	    for (int i = 0; i < rowData.Translations.length; i++) {
	    	//Remove from previous parent if any
	    	if (rowData.qTV[i].v.getParent() != null) {
	    		LinearLayout v = (LinearLayout)rowData.qTV[i].v.getParent();
	    		v.removeView(rowData.qTV[i].v);
	    	}
	    	if (rowData.LineTV[i].getParent() != null) {
	    		LinearLayout v = (LinearLayout)rowData.LineTV[i].getParent();
	    		v.removeView(rowData.LineTV[i]);
	    	}
	    	
	    	if (rowData.qTV[i].TranslationNameView != null && rowData.qTV[i].TranslationNameView.getParent() != null) {
	    		ViewGroup v = (ViewGroup)rowData.qTV[i].TranslationNameView.getParent();
	    		v.removeView(rowData.qTV[i].TranslationNameView);
	    	}
	    	// For each translation in slot order, the name view comes first when it exists and is
	    	// enabled, then the text view, then the line view.
	    	if (rowData.qTV[i].TranslationNameView != null && QuranSettingsActivity.get("Show translation names").getBoolValue())
	    		TranslationMain.addView(rowData.qTV[i].TranslationNameView);
	    	TranslationMain.addView(rowData.qTV[i].v);
	    	TranslationMain.addView(rowData.LineTV[i]);
	    }
		return view;
	}
}
