/*
 * Lets the user browse, import and delete files kept in three folders under the configured storage
 * root: Azan audio, Urdu fonts and English fonts. fillData scans the folders into
 * MasterImportInfoList. FillContentTypes then builds one tab per type in llTypes, and a tab click
 * copies the matching entries into CurrentImportInfoList, which the list adapter reads directly.
 * The options menu opens a content picker, and onActivityResult checks that the chosen file loads
 * as audio or as a typeface, copies it into the matching folder and rescans. DefaultTab carries
 * the tab to reselect across each rescan, and every rescan after an import or delete first calls
 * Common.ReconstructFontList.
 */
package com.brabeRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.Common.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImportsManager extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_imports_activity);
		setTitle("Manage Imports");
		
		// The caller may name a tab to open first; a missing extra becomes "" so the
		// equalsIgnoreCase checks in FillContentTypes never see null.
		DefaultTab = getIntent().getStringExtra("DefaultTab");
		DefaultTab = (DefaultTab == null) ? "" : DefaultTab;
		llTypes = (LinearLayout) findViewById(R.id.llTypes);
		findViewById(R.id.tvMessage).setVisibility(View.GONE);
		fillData();
		
		// No other setResult call appears here, so result code 20 is what the caller receives when
		// this activity closes.
		setResult(20);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.import_manager, menu);
		
		return true;
	}

	List<String> LanguageList;
	/**
	 * MasterImportInfoList holds every scanned file, and CurrentImportInfoList is the filtered
	 * list the adapter counts and draws; right after a scan both refer to the same list.
	 */
	ArrayList<ImportInfo> MasterImportInfoList = null;
	ArrayList<ImportInfo> CurrentImportInfoList = null;
	LinearLayout llTypes;
	
	/**
	 * Trimmed tab label to select on the next FillContentTypes; it is cleared once matched, so a
	 * later rebuild with no new value shows every entry.
	 */
	String DefaultTab = "";
	/**
	 * One scanned file: its name, the tab label it is grouped under, and in Extra its absolute
	 * path, which the delete handler opens.
	 */
	static class ImportInfo{
		String FileName = "";
		String Type = "";
		String Extra = "";
		ImportInfo(String FileName,String Type,String Extra){
			this.FileName = FileName;
			this.Type = Type;
			this.Extra = Extra;
		}
	}
	
	/**
	 * Rebuilds the master list from disk on every call; mkdirs makes sure each folder exists, and
	 * only regular files are kept, so subfolders are skipped.
	 */
	void fillData(){
		MasterImportInfoList = new ArrayList<ImportInfo>();
		
		File f = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/Imports/Audio/Azan/");
		f.mkdirs();
		for(File f2 : listOrEmpty(f)){
			if(f2.isFile())
				MasterImportInfoList.add(new ImportInfo(f2.getName(),"Azan",f2.getAbsolutePath()));
		}
		
		f = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/Imports/Fonts/Urdu/");
		f.mkdirs();
		for(File f2 : listOrEmpty(f)){
			if(f2.isFile())
				MasterImportInfoList.add(new ImportInfo(f2.getName(),"Urdu Fonts",f2.getAbsolutePath()));
		}
		
		f = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/Imports/Fonts/English/");
		f.mkdirs();
		for(File f2 : listOrEmpty(f)){
			if(f2.isFile())
				MasterImportInfoList.add(new ImportInfo(f2.getName(),"English fonts",f2.getAbsolutePath()));
		}
		
		// Resetting the current list to the full list means the tabs are computed from every type,
		// and the list shows everything unless DefaultTab selects a tab.
		CurrentImportInfoList = MasterImportInfoList;
		FillContentTypes();
	}

	/**
	 * listFiles returns null when the path is not a readable directory; returning an empty array
	 * lets the scan loops simply do nothing.
	 */
	private static File[] listOrEmpty(File dir){
		File[] files = dir.listFiles();
		return (files == null) ? new File[0] : files;
	}

	void FillContentTypes(){
		llTypes.removeAllViews();
		// The set drops duplicate types. The two font tabs are always added, so they appear even
		// with no files, while Azan appears only once such a file exists.
		Set<String> UnsortedTypeList = new HashSet<String>();
		// The spaces make All sort first, because a space orders before any letter: " All ",
		// "Azan", "English fonts", "Urdu Fonts". The label shown is trimmed, but the tag keeps the
		// spaces.
		UnsortedTypeList.add(" All ");
		UnsortedTypeList.add("English fonts");
		UnsortedTypeList.add("Urdu Fonts");

		for(ImportInfo ImportInfo_element : CurrentImportInfoList){
			UnsortedTypeList.add(ImportInfo_element.Type);
		}
		llTypes.setVisibility(View.VISIBLE);
		List<String> TypeList = new ArrayList<String>(UnsortedTypeList);
		Collections.sort(TypeList, new Comparator<String>() {
		    @Override
		    public int compare(String o1, String o2) {
		        return o1.compareTo(o2);
		    }
		});
		
		for(String Language_element : TypeList){
			if(Language_element.trim().length() >0){
				TextView tv = new TextView(this);
				tv.setText(Language_element.trim());
				llTypes.addView(tv);
				tv.setBackgroundResource(R.drawable.background_roundeded_bot);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				if(Language_element.trim().equalsIgnoreCase("All"))
					tv.setTextColor(Color.BLUE);
				tv.setTag(Language_element);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String Type = (String) v.getTag();
						// Every tab is reset to black before the clicked one turns blue, so only
						// one tab looks selected.
						for(int i=0;i<llTypes.getChildCount();i++){
							((TextView)llTypes.getChildAt(i)).setTextColor(Color.BLACK);
						}
						((TextView)v).setTextColor(Color.BLUE);
						// Keep only items of the selected type, or all of them for the "All" tab
						ArrayList<ImportInfo> NewContentList = new ArrayList<ImportInfo>();
						for(ImportInfo ImportInfo_element : MasterImportInfoList){
							// Types match ignoring case; for the All tab, the trimmed tag check
							// lets every entry through.
							if(!ImportInfo_element.Type.equalsIgnoreCase(Type) 
									&& !Type.trim().equalsIgnoreCase("All")) 
								continue;
							NewContentList.add(ImportInfo_element);
						}
						CurrentImportInfoList = NewContentList;
						ConfigureContentListView();
					}
				});
				// performClick runs the handler at once, filtering the list to the requested tab;
				// the final ConfigureContentListView below then rebinds the same filtered list.
				if(DefaultTab.equalsIgnoreCase(Language_element.trim())){
					tv.performClick();
					DefaultTab = "";
				}
					
			}
		}
		ConfigureContentListView();
	}

	/**
	 * The count and the rows come from CurrentImportInfoList rather than from the adapter's own
	 * storage, so the list changes by replacing that field and binding a new adapter.
	 */
	public class ImportInfoListAdapter extends ArrayAdapter<Object> { 
		private final int RESOURCE = R.layout.list_item_4;
		public ImportInfoListAdapter(Context context) {
			super(context, R.layout.list_item_4);
		} 

		public int getCount() {
			return CurrentImportInfoList.size();       
		} 

		public View getView(int position, View convertView, ViewGroup parent) { 
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// A fresh row is inflated for each position; text1 shows the file name and text2 its
			// type.
			View view = inflater.inflate(RESOURCE, null, false);

			TextView tvTitle = (TextView) view.findViewById(android.R.id.text1); 
			tvTitle.setText(CurrentImportInfoList.get(position).FileName);
			tvTitle.setBackgroundResource(R.drawable.background_roundeded_top);

			TextView tvType = (TextView) view.findViewById(android.R.id.text2);
			tvType.setText(CurrentImportInfoList.get(position).Type);
			tvType.setBackgroundResource(R.drawable.background_roundeded_bot);

			return view; 
		}
	}
	
	void ConfigureContentListView(){
		ListView lvContentItems = (ListView) findViewById(R.id.lvContentItems);
		// A new adapter is bound on each call, so it picks up whatever CurrentImportInfoList holds
		// now.
		final ImportInfoListAdapter importInfoListAdapter = new ImportInfoListAdapter(this);
		lvContentItems.setAdapter(importInfoListAdapter);
		lvContentItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				final int Position = pos;
				final File file = new File(CurrentImportInfoList.get(pos).Extra);
				
				// An entry whose file has vanished since the scan does nothing when clicked.
				if(file.exists()){
					// Remembering the type makes the rescan after a delete reopen the same tab.
					DefaultTab = CurrentImportInfoList.get(pos).Type;
					new AlertDialog.Builder(ImportsManager.this)
			        .setTitle("Delete")
			        .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
			        .setMessage("Are you sure you want to delete?" + "\nName : " 
			        		+ CurrentImportInfoList.get(pos).FileName)
			        .setNegativeButton("NO", null)
			        .setPositiveButton("YES", new DialogInterface.OnClickListener(){
			        @Override
			        public void onClick(DialogInterface dialog, int which) 
			        {
			        	file.delete();
			        	importInfoListAdapter.notifyDataSetChanged();
			        	Toast.makeText(getApplicationContext(), CurrentImportInfoList.get(Position).FileName+" deleted", Toast.LENGTH_SHORT).show();
			        	Common.ReconstructFontList(ImportsManager.this);
			        	// The rescan drops the deleted file from both lists and rebuilds the tabs.
			        	fillData();
			        }
					}).show();
				}
				
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int ID = item.getItemId();
		
		// Each import sets DefaultTab first, so the rescan after the picker returns opens the new
		// file's tab; request codes 21, 22 and 23 select Azan, Urdu and English handling in
		// onActivityResult.
		if (ID == R.id.mnuImportAzan) {
			Intent intent = new Intent();
			DefaultTab = "Azan";
			intent.setType("audio/mp3");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Import Audio (mp3) file"),21);
		}else if (ID == R.id.mnuImportUrduFont){
			DefaultTab = "Urdu Fonts";
			Intent intent = new Intent();
			intent.setType("font/opentype");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Import font file"),22);
		}else if (ID == R.id.mnuImportEnglishFont){
			DefaultTab = "English fonts";
			Intent intent = new Intent();
			intent.setType("font/opentype");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Import font file"),23);
		} else{
			Toast.makeText(this, "["+item.getTitle()+"] yet not implemented", Toast.LENGTH_SHORT).show();
			return true;
		}
		
		return true;
	}
	
	/**
	 * Turns a picked content URI into a file path: with no cursor it uses the URI's own path,
	 * otherwise it reads the DATA column of the first row. Any exception here is caught by the
	 * caller's validation step and reported as an invalid file.
	 */
	private String getRealPathFromURI(Uri contentURI) {
	    Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
	    if (cursor == null) { 
	        return contentURI.getPath();
	    } else { 
	        try {
	            cursor.moveToFirst(); 
	            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
	            return cursor.getString(idx);
	        } finally {
	            cursor.close();
	        }
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data returns before the rescan at the end.
		if(requestCode == 21){
			if(resultCode != RESULT_OK || data == null)
				return;
			
			String SourceFile;
			// Check that the chosen file can be loaded as audio before importing it
			MediaPlayer mp = new MediaPlayer();
			try {
				Uri audioFileUri  = data.getData(); 
				SourceFile = getRealPathFromURI(audioFileUri);
				File file = new File(SourceFile);
				FileInputStream fis = new FileInputStream (file);
				try {
					mp.setDataSource(fis.getFD());
					mp.prepare();
					mp.stop();
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Invalid audio file", Toast.LENGTH_LONG).show();
				return;
			} finally {
				mp.release();
			}

			try {
				String Dest = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/Imports/Audio/Azan/";
				File f = new File(Dest);
				f.mkdirs();
				File file = new File (SourceFile);
				// The copy keeps the source file name inside the Azan folder.
				Dest = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/Imports/Audio/Azan/"+file.getName();

				StorageManager.copyFile(SourceFile, Dest);
			} catch (IOException e) {
				e.printStackTrace();
				// A failed copy is reported but still falls through to the rescan below.
				Toast.makeText(getApplicationContext(), "Error importing file.", Toast.LENGTH_LONG).show();
			}
		}
		
		if(requestCode == 23 || requestCode == 22){
			if(resultCode != RESULT_OK || data == null)
				return;
			
			String SourceFile;
			// Check that the chosen file can be loaded as a typeface before importing it
			try {
				Uri audioFileUri  = data.getData(); 
				SourceFile = getRealPathFromURI(audioFileUri);
				// Any exception from createFromFile marks the file invalid; the typeface itself is
				// not kept.
				Typeface.createFromFile(SourceFile);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Invalid font file", Toast.LENGTH_LONG).show();
				return;
			}

			try {
				// Urdu is the default destination, and request code 23 switches both the folder
				// and the final path to English; for example, code 22 with a file x.ttf lands in
				// Fonts/Urdu/x.ttf.
				String Dest = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/Imports/Fonts/Urdu/";
				if(requestCode == 23)
					Dest = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/Imports/Fonts/English/";
				File f = new File(Dest);
				f.mkdirs();
				File file = new File (SourceFile);
				Dest = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/Imports/Fonts/Urdu/"+file.getName();
				if(requestCode == 23)
					Dest = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()+"/dordeTor/Imports/Fonts/English/"+file.getName();

				StorageManager.copyFile(SourceFile, Dest);

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Error importing file.", Toast.LENGTH_LONG).show();
			}
		}
		
		// Reached by every request code that did not return early, so the font list and the
		// scanned lists are rebuilt after each import attempt.
		Common.ReconstructFontList(ImportsManager.this);
		fillData();
	}

}
