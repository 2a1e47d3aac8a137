/*
 * Searches Quran text, Quran translations and two hadith tables for one query, keeps every hit in
 * a user-database table and lists the hits so one can be opened by the calling activity. onCreate
 * builds the dialogs and sliding toolbar, then posts MESSAGE_INIT; the handler bounces through a
 * background task to MESSAGE_INIT2, which runs Init and Init2 on the UI thread. A search runs in
 * ArabicSearchTask, whose hits travel through publishProgress and onProgressUpdate to the handler
 * as Messages whose what is the book ID. AddNewSearchResult then stores each hit through
 * cDBManager and appends it to RowDataArray, the list behind CustomAdapter. The last English and
 * Arabic/Urdu queries persist in the AppStatus table, and the Arabic/Urdu query arrives from
 * SearchTextEntryActivity through onActivityResult.
 */
package com.brabeRio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.Arabizer;
import com.EvveVik.Common.AppRate;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;
import com.brabeRio.Quran.QuranGlobalInfo;
import com.brabeRio.Quran.QuranTranslationHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchActivity extends Activity {
	/**
	 * Intent from the last onActivityResult call; ProcessOnActivityResults reads it only while
	 * resultCode is 1.
	 */
	Intent ActivityResultData;
	/**
	 * Stays null until Init runs from MESSAGE_INIT2, which is why ProcessOnActivityResults checks
	 * it before touching results that arrive early.
	 */
	cDBManager DBManager;
	
	SlidingMenu SlidingToolbar;
	/**
	 * Sized to SettingsNames in onCreate; the search options used below are read through
	 * SearchSettingsActivity.get by key instead.
	 */
	boolean[] EnabledSettings;		
	CharSequence[] SettingsNames = {"Delete search result On exit", 
										"Delete search result On new search", 
										"Search in Quran", 
										"Search in Bukhari", 	 
										"Search in Muslim",
										"Search without Ehrab", 
										"Search in Hadith Sanad"};
	
	/**
	 * The edit box holds an English query; the text view shows the Arabic/Urdu query and opens the
	 * entry screen when tapped. RadioButtonOnCheck shows exactly one of the two.
	 */
	EditText etSearchStringUsed;	
	TextView tvSearchStringUsed;
	ImageButton BtnShowToolbar;
	ImageButton BtnStartSearch = null;
	
	/**
	 * Arabic/Urdu query used by initiateSearch; it is set from the entry screen's result and
	 * reloaded from AppStatus on every UpdateResults call.
	 */
	String ArabicUserString = "";	
	String EnglishUserString = "";
	
	ListView ResultsListView;
		
	/**
	 * Spinner created in Init2 and shown for the length of an ArabicSearchTask; mProgressDialog
	 * covers startup instead.
	 */
	public ProgressDialog mSearchProgressDialog = null;	
	public ProgressDialog mProgressDialog = null;
	
    /**
     * Most recent search task; null until the first search, and cancelled by the Stop Search
     * button and by the back key.
     */
    ArabicSearchTask tArabicSearchTask = null;
    Arabizer ArabizerLib = null;

	CustomAdapter ListAdapter = null; 
	/**
	 * Rows behind ListAdapter: filled from the table by PopulateStoredResults, appended on the UI
	 * thread by AddNewSearchResult, emptied by DeleteAll.
	 */
	ArrayList<RowData> RowDataArray = null;
   
	RadioButton rdoEnglish;
	RadioButton rdoArabic;
	RadioButton rdoUrdu;
	
	/**
	 * Counts for the latest search only, written by the background task and shown by
	 * UpdateResults; SearchResultTempCount counts the hadith book currently being searched and is
	 * copied into the Bukhari or Muslim count.
	 */
	int LastSearchResultsCount = 0;
	int SearchResultQuranCount = 0;
	int SearchResultTempCount = 0;
	int SearchResultBukhariCount = 0;
	int SearchResultMuslimCount = 0;
	
	Common mCommon;
	DBAdapter MainDBAdapter;
	DBAdapter UserDBAdapter;
		
	/**
	 * These message codes must stay distinct from 1, 146 and 158, which the handler treats as book
	 * IDs of result messages.
	 */
	static final int HandlerMessage_DismissProgressbar = 10006;
	
    static final int MESSAGE_REFERESH_LIST = 10002;
    static final int MESSAGE_INIT = 10003;	
	static final int MESSAGE_INIT2 = 10005;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		RemoveTitleBar();
		
		setContentView(R.layout.searchactivity);	
		setTitle(getString(R.string.app_name) + " - Search");
		
		MainSettingsActivity.Init(SearchActivity.this);
		
        mCommon = Common.getCommonInstance(this);
        
        ArabizerLib = Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
		
        RowDataArray = new ArrayList<RowData>();
        
        EnabledSettings = new boolean[SettingsNames.length];	
		
		// Non-cancelable spinner shown from MESSAGE_INIT until MESSAGE_INIT2 has finished Init and
		// Init2.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Updating content ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		
		SearchSettingsActivity.Init(this);
		
		SetupSlidingToolbar();
		
		// Database and view setup is deferred to the handler, so it runs after onCreate returns
		// rather than inside it.
		handler.sendEmptyMessage(MESSAGE_INIT);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void RemoveTitleBar() {
		// Below Honeycomb the title bar is always removed; from Honeycomb on it is removed only on
		// devices with a hardware menu key.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);             
		} else {
			if(ViewConfiguration.get(this).hasPermanentMenuKey()) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
		}
    }	
	
	/**
	 * Order matters: both DB adapters must exist before cDBManager, whose constructor creates the
	 * user tables, and PopulateStoredResults fills RowDataArray before ListAdapter wraps it.
	 */
	void Init() {		
		MainDBAdapter = DBAdapter.getDBAdapterInstance(this, 0);
		UserDBAdapter = DBAdapter.getDBAdapterInstance(this, 1);		
		DBManager  = new cDBManager();
		DBManager.PopulateStoredResults();

		tvSearchStringUsed = (TextView) findViewById(R.id.SearchStringUsed);
		etSearchStringUsed = (EditText) findViewById(R.id.etSearchStringUsed);		
		BtnStartSearch = (ImageButton) findViewById(R.id.BtnStartSearchActivity2);
		BtnShowToolbar = (ImageButton) findViewById(R.id.BtnShowToolbar);				
		
		BtnStartSearch.setOnClickListener(OnBtnSearchClick);	      
				
		ResultsListView = (ListView) findViewById(R.id.ResultsListView);  
		
		rdoEnglish = (RadioButton)findViewById(R.id.rdoEnglish);
		rdoEnglish.setOnCheckedChangeListener(RadioButtonOnCheck);

		rdoArabic = (RadioButton)findViewById(R.id.rdoArabic);
		rdoArabic.setOnCheckedChangeListener(RadioButtonOnCheck);

		rdoUrdu = (RadioButton)findViewById(R.id.rdoUrdu);
		rdoUrdu.setOnCheckedChangeListener(RadioButtonOnCheck);
				
		// Calling this also creates the AppStatus row for the English query if absent, so later
		// saves, which use UPDATE, have a row to change.
		etSearchStringUsed.setText(DBManager.GetLastSearchedEnglishString());		
		
		tvSearchStringUsed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 routes the entered text back through onActivityResult to
				// ProcessOnActivityResults.
				Intent SearchIntent = new Intent(SearchActivity.this, SearchTextEntryActivity.class);
				SearchIntent.putExtra("Command", "Display");					
				SearchIntent.putExtra("SearchString", DBManager.GetLastSearchedArabicUrduString());							 
				startActivityForResult(SearchIntent, 1);
			}
		});	
		
		BtnShowToolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingToolbar.showMenu();
			}
		});
		
		ListAdapter = new CustomAdapter(this, R.layout.search_result_listitem, RowDataArray);
	
		// ListViewDrawComplete turns true after the first layout pass and is not reset in this
		// file.
		final ViewTreeObserver vto = ResultsListView.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){   
			@Override
			public void onGlobalLayout() {
				ListViewDrawComplete = true;
			}           
		});
		
		ResultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		    	// ArrayAdapter reports the position as the item id, so arg3 indexes RowDataArray
		    	// directly.
		    	RowData r = RowDataArray.get((int)arg3);
				
				try {
					if(SearchSettingsActivity.get("Delete Result On Exit").getBoolValue())
						DBManager.DeleteAll();

					Intent intent = new Intent();
					// Book 1 sends Surah=Chap and Ayah=Sent, e.g. a row with Chap 2 and Sent 255
					// returns Surah "2", Ayah "255"; hadith books send HadithNo=Chap. Both reply
					// with result code 2 and finish; any other book leaves the activity open.
					switch(r.Book) {
					case 1:
						intent.putExtra("Command", "OpenQuranSurahAyah");
						intent.putExtra("Surah", "" + r.Chap);
						intent.putExtra("Ayah", "" + r.Sent);
						setResult(2, intent);
						finish();
						break;
					case 146: //bukhari = 146
					case 158: //muslim = 158
						intent.putExtra("Command", "OpenHadithBook");
						intent.putExtra("BookID", "" + r.Book);
						intent.putExtra("HadithNo", "" + r.Chap);
						setResult(2, intent);
						finish();
						break;
					}				
				}catch(Exception e){
					Log.w("Search", e);
				}
		    }
		});		
	}

	boolean ListViewDrawComplete = false;
	/**
	 * Second stage of startup: binds the adapter, builds the search dialog, and shows the stored
	 * totals through UpdateResults.
	 */
	void Init2() {
		ResultsListView.setAdapter(ListAdapter);	
						
		mSearchProgressDialog = new ProgressDialog(this);				
		mSearchProgressDialog.setTitle("Search in progress..");
		mSearchProgressDialog.setMessage("Search in progress..");			
		mSearchProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mSearchProgressDialog.setCancelable(true);			
		// After cancel(true) AsyncTask skips onPostExecute, so the refresh that onPostExecute
		// would post is posted here instead; the loops stop at their next isCancelled check.
		mSearchProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Stop Search", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {			
				handler.sendEmptyMessage(MESSAGE_REFERESH_LIST);	
				tArabicSearchTask.cancel(true);
            }
		});
		mSearchProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false lets the dialog go on handling the back key after the search is
				// cancelled.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(tArabicSearchTask != null)
					{
						handler.sendEmptyMessage(MESSAGE_REFERESH_LIST);
						tArabicSearchTask.cancel(true);
					}
				}
				return false;
			}
		});
		
		tvSearchStringUsed.setTypeface(Common.UrduFont);				

		UpdateResults();
	}
		
	/**
	 * Language IDs used throughout: 0 Arabic by default, 1 English, 2 Urdu. English reads the edit
	 * box; Arabic and Urdu use ArabicUserString and open the entry screen when it is blank. A
	 * search optionally clears old results, saves the query, refreshes the counts, then starts the
	 * task.
	 */
	private void initiateSearch() {
		int LanguageID = 0;		
		if(rdoUrdu.isChecked())  LanguageID = 2;		
		if(rdoEnglish.isChecked())  LanguageID = 1;		
		
		if(LanguageID == 1) {
			if(etSearchStringUsed.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "Please enter some text to search", Toast.LENGTH_LONG).show();
			} else {				
				if(SearchSettingsActivity.get("Delete Result On New Search").getBoolValue())
					DBManager.DeleteAll();
				
				DBManager.SaveLastSearchedEnglishString(etSearchStringUsed.getText().toString().trim());
				// Refreshes the totals before the task starts, so they read zero when the old
				// results were just deleted.
				UpdateResults();				
						
				tArabicSearchTask = new ArabicSearchTask();
				// The task receives the trimmed query as Args[0] and this activity as the Context
				// in Args[1].
				tArabicSearchTask.execute(etSearchStringUsed.getText().toString().trim(), SearchActivity.this);
			}
		} else {
			if(ArabicUserString.trim().length() == 0) {
				Toast.makeText(this, "Please enter some text to search", Toast.LENGTH_LONG).show();
				
				Intent SearchIntent = new Intent(SearchActivity.this, SearchTextEntryActivity.class);
				SearchIntent.putExtra("Command", "Display");					
				SearchIntent.putExtra("SearchString", DBManager.GetLastSearchedArabicUrduString());							 
				startActivityForResult(SearchIntent, 1);
			} else {				
				if(SearchSettingsActivity.get("Delete Result On New Search").getBoolValue())
					DBManager.DeleteAll();
				
				DBManager.SaveLastSearchedArabicUrduString(ArabicUserString);
				// UpdateResults reloads ArabicUserString from AppStatus, which now holds the value
				// just saved.
				UpdateResults();				
						
				tArabicSearchTask = new ArabicSearchTask();
				tArabicSearchTask.execute(ArabicUserString, SearchActivity.this);
			}
		}		
	}
	
	/**
	 * Warns when Quran search is on but no selected translation matches the chosen language; OK
	 * still calls initiateSearch, so the warning does not stop the search. For Arabic the
	 * translation check runs only while "Search in Quran" is on.
	 */
	private View.OnClickListener  OnBtnSearchClick = new View.OnClickListener() {
	    public void onClick(View v) {
	    	int LanguageID = 0;		
	    	if(rdoUrdu.isChecked())  LanguageID = 2;	  
			if(rdoEnglish.isChecked())  LanguageID = 1;	
					
			boolean QuranTranslationSelected = false;		
			if(SearchSettingsActivity.get("Search in Quran").getBoolValue() || LanguageID != 0) 
				for(int TranslationNo = 0; TranslationNo < QuranTranslationHandler.mTranslations.length; TranslationNo++)
					if(QuranTranslationHandler.mTranslations[TranslationNo].LanguageID == LanguageID && 
							 QuranTranslationHandler.mTranslations[TranslationNo].IsSelected)
					{
						QuranTranslationSelected = true;
						break;
					}
	    	
			if(SearchSettingsActivity.get("Search in Quran").getBoolValue() && !QuranTranslationSelected) {				
				new AlertDialog.Builder(SearchActivity.this)
				.setTitle("Warning...")
				.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
				.setMessage("Quran translation not selected to search in...\nSelect translations in Quran explorer.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	initiateSearch();
		            }
			    })
				.show();
			} else {
				initiateSearch();
			}
	    }
	};
	
	/**
	 * Clearing all three and re-setting the changed one makes the buttons act as a single group;
	 * English shows the edit box, Arabic or Urdu show the tappable label.
	 */
	private CompoundButton.OnCheckedChangeListener RadioButtonOnCheck = new CompoundButton.OnCheckedChangeListener() {		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			rdoArabic.setChecked(false);
			rdoEnglish.setChecked(false);
			rdoUrdu.setChecked(false);	
			
			buttonView.setChecked(isChecked);		
			
			if(rdoArabic.isChecked() || rdoUrdu.isChecked()) {
				etSearchStringUsed.setVisibility(View.GONE);
				tvSearchStringUsed.setVisibility(View.VISIBLE);
			} else {
				etSearchStringUsed.setVisibility(View.VISIBLE);
				tvSearchStringUsed.setVisibility(View.GONE);
			}
		}
	};
		    
	/**
	 * -1 means no result is waiting; onActivityResult stores the code and ProcessOnActivityResults
	 * resets it once handled.
	 */
	int resultCode = -1;

	@Override
	protected void onActivityResult(int requestCode, int iresultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);	    
	    
	    // If DBManager is not yet built, the result stays pending here until MESSAGE_INIT2 calls
	    // ProcessOnActivityResults; onResume repeats the call, which finds -1 once the result is
	    // handled.
	    resultCode = iresultCode;
	    ActivityResultData = data;
	    ProcessOnActivityResults();
	}

	@Override
	protected void onResume() {
	    super.onResume();	    
	    ProcessOnActivityResults();
	}
	
	/**
	 * Any result code 1 is taken, from the text entry screen or from bookmarks; only a "Search"
	 * command carries a query, which goes to the field, the label and AppStatus.
	 */
	void ProcessOnActivityResults() {
		if( DBManager != null && resultCode == 1 ) {
	    	String Command = (String) ActivityResultData.getExtras().get("Command");
			if (Command.equals("Search")) {
		    	ArabicUserString = (String) ActivityResultData.getExtras().get("String2Search");		    	
		    	tvSearchStringUsed.setText(ArabicUserString);
		    			    	
		    	DBManager.SaveLastSearchedArabicUrduString(ArabicUserString);
			}
			resultCode = -1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press with the toolbar open only closes it; otherwise back cancels the
		// search, optionally clears results, and falls through to super, which finishes the
		// activity. The menu key toggles the toolbar.
		boolean handled = true;
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
	    {	
			if (SlidingToolbar.isMenuShowing()) {
				SlidingToolbar.showContent();
				return handled;
	        } else {
	        	if(tArabicSearchTask != null)
	        		tArabicSearchTask.cancel(true);
	        	
	        	if(SearchSettingsActivity.get("Delete Result On Exit").getBoolValue())
	        		DBManager.DeleteAll();
	        }	
	    }
	    	    
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (SlidingToolbar.isMenuShowing()) {
				SlidingToolbar.showContent();
			} else {
				SlidingToolbar.showMenu();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
		
	void SetupSlidingToolbar() {		
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics); 
        
        SlidingToolbar = new SlidingMenu(this);
        SlidingToolbar.setMode(0);
        SlidingToolbar.setTouchModeAbove(1);
        // The offset is 60 scaled pixels, e.g. 120 px at a scaled density of 2.
        SlidingToolbar.setBehindOffset((int)(60 * metrics.scaledDensity));
        SlidingToolbar.attachToActivity(this, 1, true);
        
        SlidingToolbar.setHeading("Options"); 
        SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);

        // Actions are added in this order, with the purchase entry first only in the lite build;
        // their handlers run on tap, after Init has created DBManager.
        if(Common.IsLite(SearchActivity.this)) {
        	SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App", new SlidingMenu.OnItemOpenListener() {
        		@Override public void onOpen(Object tag) {
        			Common.StartBuyApp(SearchActivity.this);
        			SlidingToolbar.showContent();
        	    }
        	});
        }
        
        SlidingToolbar.AddAction(R.drawable.toolbar_bookmarks, "Bookmarks", new SlidingMenu.OnItemOpenListener() {
        	@Override public void onOpen(Object tag) {	

    			Intent BookmarkIntent = new Intent(SearchActivity.this, BookmarksActivity.class);
            	BookmarkIntent.putExtra("Command", "Display");
            	startActivityForResult(BookmarkIntent, 1);        	
        		
        		SlidingToolbar.showContent();
        	}
        });
        
        // Clears the table and the list, then refreshes the counts.
        SlidingToolbar.AddAction(R.drawable.toolbar_delete, "Delete all results", new SlidingMenu.OnItemOpenListener() {
        	@Override public void onOpen(Object tag) {
        		DBManager.DeleteAll();
        		UpdateResults();
        		SlidingToolbar.showContent();

        	}
        });
        
        // Copies every stored result into the Bookmarks table under one new dated parent entry.
        SlidingToolbar.AddAction(R.drawable.toolbar_bookmarks, "Save results in bookmarks ", new SlidingMenu.OnItemOpenListener() {
        	@Override public void onOpen(Object tag) {	        	    
        		DBManager.SaveToNotes();
        		
        		SlidingToolbar.showContent();
        	}
        });
        
			   
		  SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new SlidingMenu.OnItemOpenListener() { 
		        @Override public void onOpen(Object tag) {

			  AppRate rate = new AppRate(SearchActivity.this); 
			      rate.showDefaultDialog(); 
			      SlidingToolbar.showContent(); 

		  } 
		      }); 		
        
        // The settings panel comes from SearchSettingsActivity and is hosted as a sub-toolbar.
        View SettingView = SearchSettingsActivity.GetLayout(this);
        SlidingToolbar.AddSubToolbar(R.drawable.toolbar_setting, "Settings", SettingView, null, null);
        
        SlidingToolbar.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            public void onOpen() { }
        });
        SlidingToolbar.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            public void onClose() { }
        });
	}
	
    /**
     * Runs on the UI thread through the handler; the insert returns the row ID that the new
     * RowData keeps. The adapter is not notified here; UpdateResults does that when the refresh
     * message arrives.
     */
    public void AddNewSearchResult(int Book, int Chap, int Sent, String String2Search, int Language, String Translation) {
		int ID = DBManager.Add(Book, Chap, Sent, Language, Translation, String2Search);	
		
		RowDataArray.add(new RowData(ID, Book, Chap, Sent, Language, Translation, String2Search));
    }
			
	/**
	 * Totals come from the table for all stored results; the "Last" figures come from the counters
	 * of the latest search. The label shows the stored Arabic/Urdu query after Arabize.
	 */
	private void  UpdateResults() {
		TextView tv = (TextView)findViewById(R.id.SearchResultTotal);
		tv.setText("" + DBManager.TotalResults());
		
		TextView tv1 = (TextView)findViewById(R.id.SearchResultQuran);
		tv1.setText("" + DBManager.TotalResultsByBook(1));
		
		TextView tv2 = (TextView)findViewById(R.id.SearchResultBukhari);
		tv2.setText("" + DBManager.TotalResultsByBook(146));
		
		TextView tv3 = (TextView)findViewById(R.id.SearchResultMuslim);
		tv3.setText("" + DBManager.TotalResultsByBook(158));
		
		TextView tv4 = (TextView)findViewById(R.id.SearchResultTotalLast);
		tv4.setText("" + LastSearchResultsCount);
		
		TextView tv5 = (TextView)findViewById(R.id.SearchResultQuranLast);
		tv5.setText("" + SearchResultQuranCount);
		
		TextView tv6 = (TextView)findViewById(R.id.SearchResultBukhariLast);
		tv6.setText("" + SearchResultBukhariCount);
		
		TextView tv7 = (TextView)findViewById(R.id.SearchResultMuslimLast);
		tv7.setText("" + SearchResultMuslimCount);
				
		TextView tv8 = (TextView)findViewById(R.id.SearchStringUsed);
		tv8.setText((String)ArabizerLib.Arabize(DBManager.GetLastSearchedArabicUrduString(), false, false));
		
		ArabicUserString = DBManager.GetLastSearchedArabicUrduString();
		ListAdapter.notifyDataSetChanged();	
	}
	
	/**
	 * Created on the UI thread, so every message below is handled there, including result messages
	 * posted from the search task.
	 */
	public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case MESSAGE_INIT:
        		mProgressDialog.show();  

        		// The background task only posts MESSAGE_INIT2, so Init and Init2 run in a later
        		// message, after this one has shown the spinner.
        		new AsyncTask<String, String, String>() {
        			@Override
        			protected String doInBackground(String... location) {
        				try {
        					handler.sendEmptyMessage(MESSAGE_INIT2);
        				} catch (Exception e) {
        					e.printStackTrace();
        				}				
        				return null;
        			}	
				
        		}.execute(null,null,null);

        		break;			
        	case MESSAGE_REFERESH_LIST:
        		UpdateResults();
        		break;
        	case HandlerMessage_DismissProgressbar:
        		mProgressDialog.dismiss();
        		break;
        	// Result message: what is the book ID, arg1 the surah or hadith number, arg2 the ayah
        	// or 0; the language is read from the radio buttons when the message is handled.
        	case 146: //bukhari
			case 158: //muslim
			case 1: //quran
				int Language = 0;
		  	  	if(rdoUrdu.isChecked()) Language = 2;
		  	  	if(rdoEnglish.isChecked()) Language = 1;      				
				
				String Translation = msg.getData().getString("translation");
				String String2Search = msg.getData().getString("String2Search");
				
				AddNewSearchResult(msg.what, msg.arg1, msg.arg2, String2Search, Language, Translation);	
				break;
			// A result that arrived before DBManager existed is handled only after Init has built
			// it.
			case MESSAGE_INIT2:
				Init();
				Init2();
				mProgressDialog.dismiss();		
				ProcessOnActivityResults();
				break;
        	}
        }
    };
    
    
    /**
     * Runs the search off the UI thread with Args[0] the query and Args[1] a Context. It reads the
     * radio buttons, settings and shared counters from the background thread and reports through
     * publishProgress in two forms: ("Progress", text) or (book, chapter, verse, translation,
     * query).
     */
    class ArabicSearchTask extends AsyncTask<Object, String, String> {
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();    
       		mSearchProgressDialog.show();
        }

        @Override
        protected String doInBackground(Object... Args) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        	// Keeps the screen dimly on while searching; the catch below lets ordinary exceptions
        	// still reach release.
        	PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "dordeTor Search In Progress");
            wl.acquire();
         
        	
        	Context con = (Context)Args[1];	        	
        	int LanguageID = 0;		
		    if(rdoUrdu.isChecked()) LanguageID = 2;	  
            if(rdoEnglish.isChecked()) LanguageID = 1;		     

            // The query is normalised once with the same function later applied to every text, so
            // both sides of contains are in one form.
            String String2Search = ArabizerLib.GetSearchableString(Args[0].toString(), SearchSettingsActivity.get("Ignore ehrabs").getBoolValue());
        	// Counters are reset here rather than in initiateSearch, so they start fresh for every
        	// run of the task.
        	LastSearchResultsCount = 0;
        	SearchResultQuranCount = 0;
        	SearchResultBukhariCount = 0;
        	SearchResultMuslimCount = 0;
        	SearchResultTempCount = 0;
        	
        	
        	try {
    			// Arabic Quran search reads one surah at a time from QuranSearchable, choosing the
    			// column with or without ehrab. Ayah numbers are row index plus one, so rows must
    			// come back in ayah order; the third row of surah 2 becomes ayah 3.
    			if(SearchSettingsActivity.get("Search in Quran").getBoolValue() && LanguageID == 0) {
    				String QuranColumn = "TextWithoutEhrab";
    				if(!SearchSettingsActivity.get("Ignore ehrabs").getBoolValue()) 
    					QuranColumn = "Text";
    				for(int S = 1; S <= 114; S++) {
    					UpdateProgress(1, S);
	    				String query = "SELECT " + QuranColumn + " FROM QuranSearchable where S = " + S;
						ArrayList<ArrayList<String>> SurahData = MainDBAdapter.selectRecordsFromDBList(query ,null);
						for(int AyahNo = 0; AyahNo < SurahData.size(); AyahNo++) {
		                    String Data = SurahData.get(AyahNo).get(0);
		                    
		                    if(ArabizerLib.GetSearchableString(Data, SearchSettingsActivity.get("Ignore ehrabs").getBoolValue()).contains(String2Search)) {
								publishProgress("1", ""+S, ""+(AyahNo+1), "Arabic", String2Search);
								LastSearchResultsCount++;  
								SearchResultQuranCount++;
								
								UpdateProgress(1, S);
		                    }		                    
		                    if (isCancelled()) break;	
						}
	    				if (isCancelled()) break;
    				}
    			}
    			
    			// Translation files are searched for any language, Arabic included, for
    			// translations whose LanguageID matches.
    			if(!isCancelled() && SearchSettingsActivity.get("Search in Quran").getBoolValue()) {
    				SerachInQuran(String2Search, LanguageID, con);
    			}
                		
		    	// SerachInHadithBook resets SearchResultTempCount itself, so after each call it
		    	// holds that book's hits alone.
		    	if(!isCancelled() && SearchSettingsActivity.get("Search in Bukhari").getBoolValue()) {
		    		SerachInHadithBook(String2Search, 146, con);
		    		SearchResultBukhariCount = SearchResultTempCount;
		    	}

		    	if(!isCancelled() && SearchSettingsActivity.get("Search in Muslim").getBoolValue()) {
		    		SerachInHadithBook(String2Search, 158, con);
		    		SearchResultMuslimCount = SearchResultTempCount;
		    	}
        	
	        }catch (Exception e){
	        	Log.e("SearchActivity", String.valueOf(e.getMessage()), e);	        	
	        }
            
            wl.release();
			return null;
        }
              
        /**
         * Builds the dialog text and, for a hadith book, copies the running count into that book's
         * counter. With only Bukhari enabled and 3 hits, UpdateProgress(146, 10) shows the hadith
         * 10/7563 line, a "3 found" line and a "3 total" line. An unknown book ID publishes
         * nothing.
         */
        private void UpdateProgress(int CurrentBookID_InSearch, int Chap) {
        	String ProgressText = "Searching in ";
            switch(CurrentBookID_InSearch) {
        	case 1:
        		ProgressText += String.format("Quran Surah # : %d/114", Chap);
        		break;
        	case 146:
        		ProgressText += String.format("Sahih Bukhari Hadith # : %d/7563", Chap);
        		SearchResultBukhariCount = SearchResultTempCount;
        		break;
        	case 158:
        		ProgressText += String.format("Sahih Muslim Hadith # : %d/5368", Chap);
        		SearchResultMuslimCount = SearchResultTempCount;
        		break;
        	default: return;
            }
            if(SearchSettingsActivity.get("Search in Quran").getBoolValue())
            	ProgressText += String.format("\n%d found in Quran", SearchResultQuranCount);
            if(SearchSettingsActivity.get("Search in Bukhari").getBoolValue())
            	ProgressText += String.format("\n%d found in Sahih Bukhari", SearchResultBukhariCount);
            if(SearchSettingsActivity.get("Search in Muslim").getBoolValue())
            	ProgressText += String.format("\n%d found in Sahih Muslim", SearchResultMuslimCount);
            ProgressText += String.format("\n%d total results found", LastSearchResultsCount);
            publishProgress("Progress", ProgressText);
        }
        
        /**
         * For each translation in the chosen language whose selection is rechecked as true, reads
         * one file per surah, line k giving ayah k+1. The asset copy is tried first, then the copy
         * under the storage-card path.
         */
        private void SerachInQuran(String String2Search, int LanguageID, Context con) {
			// English queries and lines are both lowercased, making the match case-insensitive;
			// other languages compare normalised forms.
			if(rdoEnglish.isChecked()) String2Search = String2Search.toLowerCase();
			for(int TranslationNo = 0; TranslationNo < QuranTranslationHandler.mTranslations.length; TranslationNo++) {
				if(isCancelled()) break;	
				if(QuranTranslationHandler.mTranslations[TranslationNo].LanguageID != LanguageID) continue;
				
				QuranTranslationHandler.mTranslations[TranslationNo].RecalculateIsSelected(con);
               
				if(QuranTranslationHandler.mTranslations[TranslationNo].IsSelected) {
					for(int S = 1; S <= 114; S++) {
						if(isCancelled()) break;
						
						int AyahNo=0;  
						
						String Translation = QuranTranslationHandler.mTranslations[TranslationNo].Key;
						BufferedReader localBufferedReader = null;				
						try {
							localBufferedReader = new BufferedReader(new InputStreamReader(con.getAssets().open("Data/Quran/" + Translation + "/" + S +".txt")));
						}catch(Exception e){}    		
						
						// Fall back to the copy on the storage card when the asset is missing
						if(localBufferedReader == null ) {
							String Path = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor";
							String FileName = Path + "/Data/Quran/" + Translation + "/" + S +".txt";						
							localBufferedReader = null;
							try {
								localBufferedReader = new BufferedReader(new FileReader(FileName)); 
							}catch(Exception e){}
						}    						
						// If neither file opened, or a file ends early, readLine or its null
						// result throws here and the catch moves on to the next surah.
						try {			
							while( ! isCancelled()) {
								String AyahText = localBufferedReader.readLine();
								if(rdoEnglish.isChecked()) {
									AyahText = AyahText.toLowerCase();
								} else {
									AyahText = ArabizerLib.GetSearchableString(AyahText, SearchSettingsActivity.get("Ignore ehrabs").getBoolValue());
								}
								
								if(AyahText.contains(String2Search)) {
									publishProgress("1", ""+S, ""+(AyahNo+1), QuranTranslationHandler.mTranslations[TranslationNo].Name, String2Search);
									LastSearchResultsCount++;
									SearchResultQuranCount++;
		  
									UpdateProgress(1, S);
								}
	  
								AyahNo++;  
								// Reading stops after AyahInSurah(S) lines, so any extra lines in
								// a file are ignored.
								if(AyahNo >= QuranGlobalInfo.AyahInSurah(S)) break;
							}  

							// Leaving the surah loop from inside try still runs finally, so the
							// reader is closed on cancel.
							if (isCancelled()) break;
						}catch(Exception e){
						} finally {
							if(localBufferedReader != null) {
								try { localBufferedReader.close(); } catch(IOException e) {}
							}
						}
					}	    	
				}	    	
			}
        }
        
    	/**
    	 * Picks the table and the highest hadith number for the book, capped at 100 in the lite
    	 * build, and reads one row per number by InternationalNo. The language selects the matn
    	 * and two sanad columns, with Arabic as the default.
    	 */
    	private void SerachInHadithBook(String String2Search, int BookID, Context con) {
    		String TableName;
    		int MaxHadith;
    		
    		switch(BookID) {	    	
	    	case 146: //bukhari
		    	TableName = "HBK_Bukhari";
		    	MaxHadith = 7563;
		    	break;
		    	
	    	case 158: //muslim
		    	TableName = "HBK_Muslim";
		    	MaxHadith = 5368;
		    	break;
		    	
	    	default:
	    		return;
    		}
    		
    		if(Common.IsLite(con)) MaxHadith = 100; 
	  	  	
	  	  	String Columns = " MAtanAr, SanadAr, Sanad2Ar "; 
	  	  	if(rdoUrdu.isChecked())  Columns = " MAtanUr, SanadUr, Sanad2Ur "; 	  	  	
	  	  	if(rdoEnglish.isChecked()) {
	  	  		Columns = " MAtanEn, SanadEn, Sanad2En ";
	  	  		String2Search = String2Search.toLowerCase();
	  	  	}		

	    	SearchResultTempCount = 0;
	    	// Expects a row for every number from 1 to MaxHadith; an empty result throws out to
	    	// doInBackground's catch, ending the remaining search.
	    	for(int HadithNo = 1; HadithNo <= MaxHadith; HadithNo++) {
	    		UpdateProgress(BookID, HadithNo);

	    		String query = "SELECT " + Columns + " FROM " + TableName + " where InternationalNo = " + HadithNo;
	    		ArrayList<ArrayList<String>> HadithData = MainDBAdapter.selectRecordsFromDBList(query, null);
        		    		
	            // The matn column passes through eie_Cryptographer.decryptPlain; the sanad columns
	            // are appended as stored.
	            String HadithText = eie_Cryptographer.decryptPlain(HadithData.get(0).get(0));
	              
	            // The sanad text is appended, and so searched, unless the "Ignore sanad" setting
	            // is true.
	            if(!SearchSettingsActivity.get("Ignore sanad").getBoolValue()) {
	            	  HadithText += " ";
		              HadithText += HadithData.get(0).get(1);
		              HadithText += " ";
		              HadithText += HadithData.get(0).get(2);	                
	            }
	            
				if(rdoEnglish.isChecked()) {
					HadithText = HadithText.toLowerCase();
				} else {
					HadithText = ArabizerLib.GetSearchableString(HadithText, SearchSettingsActivity.get("Ignore ehrabs").getBoolValue());
				}
                              
				if(HadithText.contains(String2Search)) {
					// Hadith hits carry 0 as the ayah and an empty translation, which hides the
					// language and translation fields in the list row.
					publishProgress("" + BookID, ""+HadithNo, "0", "", String2Search);
					LastSearchResultsCount++;  
					SearchResultTempCount++;
				}
	            
				if (isCancelled()) break;
	    	}
        } 
        
        /**
         * Runs on the UI thread: a "Progress" update sets the dialog text, and any other update
         * becomes a handler Message, e.g. ("146","25","0","",q) gives what 146, arg1 25, arg2 0.
         */
        @Override
        protected void onProgressUpdate(String ... progress) {        	  
        	if( progress[0].equals("Progress")) {
        		mSearchProgressDialog.setMessage(progress[1]);	            
        	} else {
            	Bundle b = new Bundle();	
            	b.putString("translation", progress[3]);
            	b.putString("String2Search", progress[4]);
            	
            	int BookID = Integer.parseInt(progress[0]);
            	
				Message msg = new Message();          			          			
				msg.arg1 = Integer.parseInt(progress[1]);			
				msg.arg2 = Integer.parseInt(progress[2]);
				msg.what = BookID;
				msg.setData(b);
				handler.sendMessage(msg);
			}
        }

        /**
         * Not called after cancel(true); the cancel paths post MESSAGE_REFERESH_LIST themselves.
         */
        @Override
        protected void onPostExecute(String unused) { 
			mSearchProgressDialog.dismiss();	
    		handler.sendEmptyMessage(MESSAGE_REFERESH_LIST);			
        }
    }
    
	/**
	 * One hit: Book is 1, 146 or 158, Chap the surah or hadith number, Sent the ayah or 0, and ID
	 * the row ID in SearchResults_v2.
	 */
	private class RowData {
	    int ID=0;
	    int Book=0;
	    int Chap=0;
	    int Sent=0;
	    int LanguageID=0;
	    String SerachedText = "";
	    String Translation = "";

	    RowData(int iID, int iBook, int iChap, int iSent, int iLanguageID, String iTranslation, String iSerachedText){
	            ID = iID;
	            Book = iBook;
	            Chap = iChap;
	            Sent = iSent;
	            SerachedText = iSerachedText;
	            Translation = iTranslation;
	            LanguageID = iLanguageID;
	    }

	    /**
	     * Example: Book 1, Chap 2, Sent 255 gives "Quran S:2, A:255"; Book 146, Chap 25 gives
	     * "Sahih Bukhari #:25".
	     */
	    String GetTitle() {
			String s;
	    	switch(Book) {
	    	case 1: //quran=1
	    		s = String.format("Quran S:%d, A:%d", Chap, Sent);
	    		break;
	    	case 146: //bukhari = 146
				s = String.format("Sahih Bukhari #:%d", Chap);
				break;
			case 158: //muslim = 158
				s = String.format("Sahih Muslim #:%d", Chap);
	    		break;
	    	default:
	    		s = "Unknown";   		
	    		break;
	    	}
	    	
	    	return s;
	    }

	    @Override
	    public String toString() {
	            // No separator precedes ID, e.g. Book 1, Chap 2, Sent 5, ID 9 gives "1 2 59".
	            return "" + Book + " " + Chap + " " + Sent + ID;
	    }
	}

	
	/**
	 * Inflates a fresh row view on each getView call and fills it from the RowData at that
	 * position.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> { 

	    public CustomAdapter(Context context, int textViewResourceId, List<RowData> objects) {                                   
	            super(context, textViewResourceId, objects); 
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	            RowData rowData = getItem(position);

	            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.search_result_listitem, null, false);
	            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
	            	view.setBackgroundColor(Color.WHITE);
	            
	            ImageView image = (ImageView) view.findViewById(R.id.res_Icon);
				try {
					// Book 146 and 158 get their own icons; every other book, Quran included, gets
					// the Quran icon.
					switch(rowData.Book) {
					case 146: //bukhari = 146
						image.setImageDrawable(Common.GetButtonDrawable(R.drawable.book_bukhari, getResources()));
						break;
					case 158: //muslim = 158
			    		image.setImageDrawable(Common.GetButtonDrawable(R.drawable.book_muslim, getResources()));  
			    		break;
					default:
			    		image.setImageDrawable(Common.GetButtonDrawable(R.drawable.book_quran, getResources()));  
			    		break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
	            
	            TextView res_Book = (TextView) view.findViewById(R.id.res_Book);
	            res_Book.setText(rowData.GetTitle()); 

	            // Language letter: A for 0, E for 1, U for 2; both fields are hidden when the
	            // translation is empty, as for hadith hits.
	            String Language = "A";
	            if(rowData.LanguageID == 2) Language = "U";
	            if(rowData.LanguageID == 1) Language = "E";
	            
	            ((TextView) view.findViewById(R.id.res_Language)).setText(Language);
	            ((TextView) view.findViewById(R.id.res_Translation)).setText(rowData.Translation);
	            
	            if(rowData.Translation.length() <= 0) {
	            	((TextView) view.findViewById(R.id.res_Language)).setVisibility(View.GONE);
	            	((TextView) view.findViewById(R.id.res_Translation)).setVisibility(View.GONE);
	            }
	            
	            TextView SearchedString = ((TextView) view.findViewById(R.id.res_SearchedString));	            
	            // Non-English queries use the Arabic font; the stored query text is passed through
	            // Arabize for display.
	            if(rowData.LanguageID != 1) SearchedString.setTypeface(Common.Arabicfont);
	            SearchedString.setText((String)ArabizerLib.Arabize(rowData.SerachedText, false, false));
	            
	            return view;
	    }
	}
	
	
	/**
	 * Wraps the user database: SearchResults_v2 holds the hits, AppStatus holds the last queries
	 * as Variable/Value rows, and SaveToNotes writes into Bookmarks. It also keeps RowDataArray
	 * and the adapter in step on delete.
	 */
	class cDBManager {
		String TableName = "SearchResults_v2";

		cDBManager() {
			UserDBAdapter.CreateTablesIfNotExists();     
		}
		
		// Doubles single quotes so the text can be placed inside an SQL string literal
		private String EscapeSql(String Text) {
			if(Text == null) return null;
			return Text.replace("'", "''");
		}
		
		/**
		 * Returns the stored Value (column 1) for Variable, or inserts Value as the default and
		 * returns it. The Save methods only UPDATE, so this must have run once for a variable
		 * before its save can take effect.
		 */
		private String ReadCreateVariableEntryinStatusTable(String Variable, String Value) {
			String Sql = "SELECT * FROM AppStatus where Variable = '" + Variable+ "';";
			Cursor Data = UserDBAdapter.Execute(Sql);
			String RetVal = Value;
			if(Data != null && Data.getCount() > 0) {
				if(Data.moveToFirst())
					RetVal = Data.getString(1);				
			} else {
				Sql = "INSERT INTO AppStatus (Variable, Value) VALUES ('"+ Variable +"', '" + Value + "');";
				UserDBAdapter.execSQL(Sql);				
			}
			Data.close();
			return RetVal;
		}
	          
	    public String GetLastSearchedArabicUrduString() {
	 		String LastSearchedStr = ReadCreateVariableEntryinStatusTable("LastSearchedStr", "");  
	 		return LastSearchedStr;
	 	}
	 	   
	 	public void SaveLastSearchedArabicUrduString(String LastSearchedStr) {        
	 		UserDBAdapter.execSQL("Update AppStatus Set Value = '"+ EscapeSql(LastSearchedStr) + "' where Variable = 'LastSearchedStr';");
	 	}
	 	
	    public String GetLastSearchedEnglishString() {
	 		String LastSearchedStr = ReadCreateVariableEntryinStatusTable("LastSearchedEnglishStr", "");  
	 		return LastSearchedStr;
	 	}
	 	   
	 	public void SaveLastSearchedEnglishString(String LastSearchedStr) {        
	 		UserDBAdapter.execSQL("Update AppStatus Set Value = '"+ EscapeSql(LastSearchedStr) + "' where Variable = 'LastSearchedEnglishStr';");
	 	}
	 	
	 	
		/**
		 * ID NULL lets SQLite assign the row ID, and last_insert_rowid on the same database
		 * returns it. Columns follow the order PopulateStoredResults reads back.
		 */
		public int Add(int Book, int Chap, int Sent, int Language, String Translation, String SearchedText) {
			UserDBAdapter.execSQL("INSERT INTO " + TableName + " (ID, Book, Chapter, Sentence, Language, Translation, SearchedText) VALUES(NULL, " 
									+ Book + ", " + Chap + ", " + Sent + ", " + Language + ", '" + EscapeSql(Translation) + "', '" + EscapeSql(SearchedText) + "');");

			ArrayList<ArrayList<String>> Data= UserDBAdapter.selectRecordsFromDBList("SELECT last_insert_rowid();", null);
			int ID = Integer.parseInt(Data.get(0).get(0));
			return ID;
		}
		
	    /**
	     * Clears the table, the in-memory list and the view together so all three stay in step.
	     */
	    public void DeleteAll() {
	    	UserDBAdapter.execSQL("Delete from " + TableName + ";");
	    	RowDataArray.removeAll(RowDataArray);
	    	ListAdapter.notifyDataSetChanged();		
	    }
	        
		/**
		 * Reads SELECT * by position: ID, Book, Chapter, Sentence, Language, Translation,
		 * SearchedText, so the table's column order must match the Add insert.
		 */
		public void PopulateStoredResults() {      		
	        String query = "SELECT * from " + TableName + ";";
			ArrayList<ArrayList<String>> Data = UserDBAdapter.selectRecordsFromDBList(query, null);
			for(int i=0;i<Data.size();i++)	{
				RowDataArray.add(new RowData(Integer.parseInt(Data.get(i).get(0)), 
							Integer.parseInt(Data.get(i).get(1)), Integer.parseInt(Data.get(i).get(2)), 
							Integer.parseInt(Data.get(i).get(3)), Integer.parseInt(Data.get(i).get(4)),
							Data.get(i).get(5), Data.get(i).get(6)));
			}      	
		}
		       
	    /**
	     * Inserts one parent bookmark titled with the current date and time, takes its row ID,
	     * then adds one child row per stored result pointing to that ID. The translation line is
	     * added only for Quran rows (Book "1"), and every child records the save time, not the
	     * time of the hit.
	     */
	    private void SaveToNotes() {
		    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");
			String Title = sdf.format(new Date());
			
			UserDBAdapter.execSQL("INSERT INTO Bookmarks  VALUES( -1, NULL" + ", 3, '" + Title
					  + "', 'Search results stored on " + Title + "', 0, 0, 1 );");
			
			String LastInsertedID = UserDBAdapter.selectRecordsFromDBList("SELECT last_insert_rowid();",null).get(0).get(0);		 
	       	
	        String query = "SELECT * from " + TableName + ";";
			ArrayList<ArrayList<String>> Data = UserDBAdapter.selectRecordsFromDBList(query, null);
			for(int i=0;i<Data.size();i++) {
				int LanguageID = Integer.parseInt(Data.get(i).get(4));
				String Language = "Unknown";
				switch(LanguageID) {
				case 0: 
					Language = "Arabic"; 
					break;
				case 2: 
					Language = "Urdu";   
					break;
				case 1: 
					Language = "English";  
					break;
				}			
				
				String Title1 = Data.get(i).get(6);
				String Description = "Text Searched: " + Data.get(i).get(6);
				Description += "\nLanguage: " + Language;	
				if(Data.get(i).get(1).equalsIgnoreCase("1"))	
					Description += "\nTranslation: " + Data.get(i).get(5);	
				Description += "\nDate: " + sdf.format(new Date());
				
				UserDBAdapter.execSQL("INSERT INTO Bookmarks  VALUES( "+ Data.get(i).get(1)+", NULL" + ", " + LastInsertedID
						+ ", '" + EscapeSql(Title1) + "', '" + EscapeSql(Description) +"', " + Data.get(i).get(2) + ", " + Data.get(i).get(3) + ", 0 );");	
			}    	
	    }
	    		
		/**
		 * count(ID) over the whole table; an empty table gives 0.
		 */
		public int TotalResults() {
	        String query = "SELECT count(ID) FROM " + TableName;
			ArrayList<ArrayList<String>> Data = UserDBAdapter.selectRecordsFromDBList(query, null);			
			return Integer.parseInt(Data.get(0).get(0));
		}
		
		/**
		 * Counts only rows for the given book, e.g. 146 for the Bukhari total in UpdateResults.
		 */
		public int TotalResultsByBook(int BookNo) {
	        String query = "SELECT count(ID) FROM " + TableName + " where Book = " + BookNo;
			ArrayList<ArrayList<String>> Data = UserDBAdapter.selectRecordsFromDBList(query, null);			
			return Integer.parseInt(Data.get(0).get(0));
		}
	}	
}
