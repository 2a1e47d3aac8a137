/*
 * Shows a checklist of Quran translations taken from QuranTranslationHandler.mTranslations, and
 * saves each one's on/off state as a boolean under its Key in a private SharedPreferences file.
 * onCreate shows a progress dialog that cannot be cancelled and starts a short background task
 * that posts HANDLER_DO_PROCESSING to handler. On the UI thread, handler then builds the language
 * list, attaches the adapter and fills RowDataArray. It then starts a second task that polls
 * ListViewDrawComplete, which a layout listener sets, and posts the message that dismisses the
 * dialog. Filtering by language rebuilds RowDataArray in place, and Done or Back sets result 15
 * and finishes.
 */
package com.brabeRio.Quran;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.EvveVik.Arabizer;
import com.brabeRio.Common;
import com.brabeRio.MainSettingsActivity;
import com.brabeRio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuranTranslationSelectorActivity extends Activity 
{
	/**
	 * Message codes for handler: the first builds the lists and the second closes the progress
	 * dialog.
	 */
	final static int HANDLER_DO_PROCESSING=4097;
	final static int HandlerMessage_DismissProgressbar=4098;
	
	/**
	 * Filter choices; stays null until handler processes HANDLER_DO_PROCESSING, and while it is
	 * null OnFilter and the Done button show an error dialog instead.
	 */
	List<CharSequence> LanguageList;
	/**
	 * Backing list shared with ListAdapter; row clicks and checkbox changes index into it by the
	 * position stored in each checkbox tag, so it must match what the adapter is showing.
	 */
	ArrayList<RowData> RowDataArray;
	SharedPreferences preferences;
	Common mCommon;
	ListView AvailableTranslationListView = null;
	TranslationListCustomAdapter ListAdapter = null;
	ProgressDialog mProgressDialog=null;
	Arabizer ArabizerLib = null;
	/**
	 * Written by the layout listener on the UI thread and read by a background polling loop, so it
	 * is volatile to make the write visible to that thread.
	 */
	volatile boolean ListViewDrawComplete=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoveTitleBar();
        setContentView(R.layout.transation_selector_activity);
        setTitle("Select Translation");
        
        // Holds one boolean per translation Key; a missing key reads as false, meaning not
        // selected.
        preferences = getSharedPreferences("dordeTor_QuranTranslations_Prefs", Context.MODE_PRIVATE);
        RowDataArray=new ArrayList<RowData>();
        mCommon = Common.getCommonInstance(this);
        ArabizerLib = Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
        
        AvailableTranslationListView = (ListView)findViewById(R.id.TranslationsList);
        
        // Runs on every layout pass, not only the first; handler clears the flag just before
        // filling the list, so the poll waits for a layout that happens after the rows are added.
        AvailableTranslationListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
        	@Override 
        	public void onGlobalLayout() 
        	{ 
        		//OnDraw completed
        		ListViewDrawComplete=true;
        		Log.i("QuranTranslationSelectorActivity.java", "ListViewDrawComplete");
        	}
        });
        
        AvailableTranslationListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int itemPosition, long id) 
			{
				Editor editor = preferences.edit();
				CheckBox cbIsSelected = (CheckBox) v.findViewById(R.id.cbIsSelected);
				// The row position comes from the checkbox tag set in getView, not from
				// itemPosition.
				int position = (Integer)cbIsSelected.getTag();
				RowData rd =  RowDataArray.get(position);
				// Flips the stored value rather than reading the checkbox, so the preference is
				// the single source of the selected state.
				editor.putBoolean(rd.Key, !preferences.getBoolean(rd.Key, false));
		        editor.commit();
				// Redraws the rows so the checkbox shows the new stored value.
				ListAdapter.notifyDataSetChanged();
			}
		});
        
        ListAdapter = new TranslationListCustomAdapter(this,
                R.layout.list_item_translation_info,
                RowDataArray);
	                
	    // Dismissed only when HandlerMessage_DismissProgressbar arrives, and setCancelable(false)
	    // keeps the user from closing it before then.
	    mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setMessage("Updating contents ...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        
        //start task from here.
        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
    		@Override
    		protected String doInBackground(String... params) {
    			try 
    			{
    				// The short delay lets onCreate return first; the list work itself runs on the
    				// UI thread through handler because it touches views.
    				Thread.sleep(50);
    			} catch (InterruptedException e) 
    			{
    				e.printStackTrace();
    			}
    			// handler is created as a field initializer, so it is bound to the thread that
    			// constructed the activity and handles this message there.
    			handler.sendEmptyMessage(HANDLER_DO_PROCESSING);
    			return null;
    		}
    	};
    	task.execute(null, null, null);
        
        ImageButton BtnSelectLanguage = (ImageButton) findViewById(R.id.BtnSelectLanguage);
        BtnSelectLanguage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				OnFilter();	
			}
		});
        
        ImageButton buttonDone = (ImageButton) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// A null LanguageList means handler has not built the lists yet, so there is
				// nothing to save.
				if (LanguageList == null)
				{
					new AlertDialog.Builder(QuranTranslationSelectorActivity.this)      
				    .setTitle("Error")
				    .setMessage("Some error occured while populating translation list.\nPlease restart application\nIf same error persists try reseting database from main screen menu.")
				    .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
				    .show();
				}
				else 
				{
					// Reuses the same dialog object created in onCreate.
					mProgressDialog.setMessage("Saving changes ...");
			        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			        mProgressDialog.show();
					//start save proecess in thread not in task.
					Thread thread = new Thread()
		            {
		                public void run() 
		                {
		                    try {
		                        sleep(50);
		                        Log.i("eIE clicks","Save Activity Started");
		                        // Same result code the Back key path returns.
		                        setResult(15);
		                        Log.i("eIE clicks","Save Activity complete");
		                        finish();
		                        mProgressDialog.dismiss();
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                }
		            };
		            thread.start();
				}
			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void RemoveTitleBar()
    {
		// Must run before setContentView, because requestWindowFeature only takes effect before
		// content is set; below API 11 the title is always removed, and from API 11 on only when
		// the device has a hardware menu key.
		if (android.os.Build.VERSION.SDK_INT < 11) {//Honeycomb 3.0
	  	       this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	       
	  	    }else 
	  	    if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
	  	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	}
    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.i("QuranTranslationSelectorActivity.java", "onResume");
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
			 // The single menu item opens the same language dialog as the language button.
			 MenuItem item = menu.add ("Filter");
			 item.setOnMenuItemClickListener(
			 		new MenuItem.OnMenuItemClickListener() {
			 		@Override
			 		public boolean onMenuItemClick(MenuItem item) 
			 		{
			 			OnFilter();
			 			return true;
			 	}
			 } );
				
			return true;
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first press, with a repeat count of 0, sets the result and finishes; the event
		// is still passed on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		{
			setResult(15);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	void OnFilter()
	{
		if (LanguageList == null)
		{
			new AlertDialog.Builder(QuranTranslationSelectorActivity.this)      
		    .setTitle("Error")
		    .setMessage("Some error occured while populating translation list.\nPlease restart application\nIf same error persists try reseting database from main screen menu.")
		    .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
		    .show();
		}
		else
		{	
			 new AlertDialog.Builder(this)
		      .setTitle("Select Language")
		      .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
		      .setItems(LanguageList.toArray(new CharSequence[LanguageList.size()]), new DialogInterface.OnClickListener()
		      {
		    	  @Override
		    	  public void onClick(DialogInterface dialog, int Index)
		    	  {
		    		  if (LanguageList != null)
		    		  {  
		    			  // Rebuilds the rows for the chosen language and shows its name in the
		    			  // header.
		    			  PopulateAvailableTranslationsFromList(LanguageList.get(Index));
		    			  TextView SelectedLanguage = (TextView)findViewById(R.id.SelectedLanguage);
		    			  SelectedLanguage.setText(LanguageList.get(Index));
		    		  }	  
		    	  }	  
		      })
		      .show();
		}
	}
	
	/**
	 * Pressed is gray, focused is white and anything else is light gray; states are matched in the
	 * order they are added, so the empty state set comes last as the fallback.
	 */
	public static StateListDrawable GetButtonDrawable()throws IOException
    {
   	  StateListDrawable states = new StateListDrawable();
		  states.addState(new int[] { android.R.attr.state_pressed },
				   								new ColorDrawable(Color.GRAY));
		  states.addState(new int[] { android.R.attr.state_focused },
				        							new ColorDrawable(Color.WHITE));
		  states.addState(new int[] { },
				  									new ColorDrawable(Color.LTGRAY));   
		  return states;
    }
	
	
    private void PopulateAvailableTranslationLanguagesFromList()
    {
		int Index=0;
		 // Five fixed entries come first, then each ti.Language not already present, in
		 // mTranslations order. Example: languages English, Persian, English add only Persian,
		 // because English is already listed and later repeats are skipped.
		 LanguageList = new ArrayList<CharSequence>();
		 LanguageList.add("All languages");
		 LanguageList.add("All seleceted");
		 LanguageList.add("Arabic");
		 LanguageList.add("English");
		 LanguageList.add("Urdu");
		 for (Index=0; Index< QuranTranslationHandler.mTranslations.length; Index++)
		{
			QuranTranslationHandler.TranslationInfo ti = QuranTranslationHandler.mTranslations[Index];
			if (LanguageList.indexOf(ti.Language)<0)
		    {
		       LanguageList.add(ti.Language);
		    }
		}	
    }
    
    /**
     * Refills RowDataArray for one entry of LanguageList and tells the adapter to redraw.
     */
    private void PopulateAvailableTranslationsFromList(CharSequence Language)
    {
    	int Index=0;
    	Boolean ShowOnlySelected=false;
    	// Matched verbatim against the second fixed entry of LanguageList.
    	if (Language.equals("All seleceted"))
    	{
    		ShowOnlySelected = true;
    	}
    	//Need to delete old ones
    	while (RowDataArray.size() > 0)
    	{
    		// Empties the list in place instead of replacing it, because ListAdapter holds this
    		// same list object.
    		RowDataArray.remove(0);
    	}
    	//empty the list and populate again.
    	for (Index=0; Index< QuranTranslationHandler.mTranslations.length; Index++)
		{
    		QuranTranslationHandler.TranslationInfo ti = QuranTranslationHandler.mTranslations[Index];
    		// Both fixed All entries keep every translation; otherwise ti.Language must equal the
    		// chosen entry exactly.
    		if ((Language.equals("All languages")) || (Language.equals("All seleceted")) || (Language.equals(ti.Language)))
    		{
    			RowData rd =  new RowData();
    			rd.Name = ti.Name;
    			rd.NameU = ti.NameU;
    			rd.Language = ti.Language;
    			rd.Translation = ti.LanguageID;
    			rd.Key = ti.Key;
    			RowDataArray.add(rd);
    		}	
		}
    	
    	// For the selected-only view, unselected rows are removed one at a time, breaking out
    	// after each removal because the iterator cannot continue after a direct remove, and
    	// rescanning until a full pass removes nothing. Example: rows A off, B on, C off: pass one
    	// removes A, pass two removes C, and pass three removes nothing and ends.
    	boolean Deleted=ShowOnlySelected;
    	while (Deleted)
    	{
    		Iterator<RowData> it = RowDataArray.iterator();
    		Deleted = false;
    		while (it.hasNext())
    		{
    			RowData rd = it.next();
				if (!preferences.getBoolean(rd.Key, false))
				{
					RowDataArray.remove(rd);
						Deleted=true;
					break;
				} 
    		}
    	}
    			
    	ListAdapter.notifyDataSetChanged();
    }
   
    /**
     * On a spinner pick, turns the first child's text black and rebuilds the rows for the
     * LanguageList entry at that position.
     */
    public class OnLanguageSpinnerItemSelectedListener implements OnItemSelectedListener 
    {
    	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
    		Spinner spinner = (Spinner) parent;
    		if (parent.getChildAt(0) instanceof TextView)
    			((TextView)parent.getChildAt(0)).setTextColor((Color.BLACK));
    		if (LanguageList != null)
    		{	
    			PopulateAvailableTranslationsFromList(LanguageList.get(pos));
    		}	
    	}

		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}
	}
    
	/**
	 * Runs the list setup and the dialog dismissal on the handler's thread, where views may be
	 * touched.
	 */
	public Handler handler = new Handler() 
	{
		@Override 
		public void handleMessage(Message message) {
			
			switch (message.what) 
			{
				case HANDLER_DO_PROCESSING: 
				{
					// Cleared before the rows are added so that an earlier layout cannot end the
					// wait early.
					ListViewDrawComplete=false;
					PopulateAvailableTranslationLanguagesFromList();
					// The adapter is attached here rather than in onCreate, just before the rows
					// are first filled with every translation.
					AvailableTranslationListView.setAdapter(ListAdapter);
					PopulateAvailableTranslationsFromList("All languages");
					
					//ViewTreeObserver sets ListViewDrawComplete when the added list is rendered.
					
					AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
		    			@Override
		    			protected String doInBackground(String... params) {
		    				try 
		    				{
		    					// Checks every 50 ms until the layout listener sets the flag, then
		    					// posts the message that dismisses the progress dialog.
		    					Thread.sleep(50);
		    					//check if ListViewDrawComplete=true; if not wait for another 50ms and recheck.
		    					while (ListViewDrawComplete==false)
		    					{	
		    						Thread.sleep(50);
		    					}
		    					handler.sendEmptyMessage(HandlerMessage_DismissProgressbar);
		    				} catch (InterruptedException e) 
		    				{
		    					e.printStackTrace();
		    				}
		    				return null;
		    			}
		    		};
		    		task.execute(null, null, null);
		    		break;
				}
				case HandlerMessage_DismissProgressbar: 
				{
					mProgressDialog.dismiss();	
					break;
				}	
			}		 
		} 	
	};
    
    /**
     * One displayed row, copied from a TranslationInfo; Translation holds its LanguageID.
     */
    private class RowData
    {
    	int SrNo;
    	int Translation; // 0 for Arabic script, 1 for English, 2 for Urdu.
    	String Name;
    	String NameU;
    	String Language;
    	String Key;
    	String Type;
    	@Override
    	public String toString() {
    		// SrNo and Translation are ints, so they are added before string concatenation: SrNo
    		// 3, Translation 1, Language English, Type null gives 4Englishnull.
    		return SrNo + Translation + Language + Type;
    	}
    }
    
    private class TranslationListCustomAdapter extends ArrayAdapter<RowData>
	{
    	public TranslationListCustomAdapter(Context context, int textViewResourceId,
    			List<RowData> objects) {
    		super(context, textViewResourceId, objects);
    	}
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
    		RowData rowData = getItem(position);
    		
    		LayoutInflater inflater = (LayoutInflater) getSystemService
        		(Context.LAYOUT_INFLATER_SERVICE);
    		RelativeLayout view = null;
    		
    		// A new row is inflated on every call; convertView is not reused.
    		view = (RelativeLayout) inflater.inflate(R.layout.list_item_translation_info, null, false);
    		CheckBox cbIsSelected = (CheckBox)view.findViewById(R.id.cbIsSelected);
    		cbIsSelected.setChecked(preferences.getBoolean(rowData.Key, false));
			// The tag lets both listeners map a row view back to its RowDataArray index.
			cbIsSelected.setTag(position);
			// Attached after setChecked, so setting the initial state does not write to
			// preferences; a change flips the stored value rather than saving isChecked.
			cbIsSelected.setOnCheckedChangeListener(
					new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
					{
						Editor editor = preferences.edit();
						int position = (Integer)buttonView.getTag();
						RowData rd =  RowDataArray.get(position);
						editor.putBoolean(rd.Key, !preferences.getBoolean(rd.Key, false));
						editor.commit();
					}
				});
			
			TextView Name = (TextView)view.findViewById(R.id.tvHeading);
			// Two NameU values get fixed English labels; any other is passed through
			// ArabizerLib.Arabize.
			if (rowData.NameU.equals("Uthmani"))
				Name.setText("Uthmani Script (Arabic)");
			else if (rowData.NameU.equals("Indopak")) 
				Name.setText("Indopak Script (Arabic)");
			else Name.setText(ArabizerLib.Arabize(rowData.NameU, false, false));
			// The font follows the Translation code, and code 0 also enlarges the text to 25.
			if (rowData.Translation == 0) {Name.setTypeface(Common.Arabicfont);Name.setTextSize(25);}
			if (rowData.Translation == 2) Name.setTypeface(Common.UrduFont);
			if (rowData.Translation == 1) Name.setTypeface(Common.EnglishFont);
                
			TextView Language = (TextView)view.findViewById(R.id.Language);
			Language.setText(rowData.Language);
			
			TextView Translator = (TextView)view.findViewById(R.id.Translator);
			Translator.setText(rowData.Name);
			
			TextView SeperatorTV = (TextView)view.findViewById(R.id.SeperatorTV);
			SeperatorTV.setTextColor(Color.BLACK);

			// The LiteIndicator is hidden when IsAvailableLite returns true for this Key.
			if (QuranTranslationHandler.IsAvailableLite(QuranTranslationSelectorActivity.this, rowData.Key))
				view.findViewById(R.id.LiteIndicator).setVisibility(View.GONE);
    		return view;
    	}
	}
}
