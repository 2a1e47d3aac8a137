/*
 * Shows a list of Sahihain rows, each with its narrator names and its Count, Bukhari and Muslim
 * counts, and opens the related hadith list when a row is tapped. onCreate builds the views and
 * has a background task post a message to the main-thread handler, which runs
 * CheckAndCreateSahihainRawy; that starts the DataCreateThread worker, first asking the user if
 * the CidSidRawy cache looks incomplete. The worker reads the Sahihain table, looks up or builds
 * and stores the narrator names for each CID/SID pair, appends to RowDataArray and reports
 * progress through the handler. On InitComplete the handler wraps RowDataArray in CustomAdapter,
 * and the worker then waits for a layout pass, signalled through ModulesListViewInitComplete,
 * before releasing its wake lock.
 */
package com.brabeRio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.Arabizer;
import com.EvveVik.Common.AppRate;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class SahihainExplorerActivity extends Activity {
	/**
	 * Message codes handled by the switch in handler; the worker, the onCreate background task and
	 * CheckAndCreateSahihainRawy's dialogs drive the screen only through these.
	 */
	protected static final int HandlerMessage_Init = 10001;
	protected static final int HandlerMessage_InitComplete = 10003;
	protected static final int HandlerMessage_Progress = 10004;
	protected static final int HandlerMessage_DismissProgressbar = 10005;
	protected static final int HandlerMessage_CreatingData = 10006;
	protected static final int HandlerMessage_CheckAndCreateSahihainRawy = 10007;
	
	Arabizer ArabizerLib = null;
	ListView MainListView = null;
	TextView HeadingTextView = null;
	CustomAdapter ListAdapter = null;
	/**
	 * Filled only by the worker thread; the adapter is created over this same list after the
	 * worker's loop has finished.
	 */
	ArrayList<RowData> RowDataArray;
	/**
	 * Volatile because the layout listener sets it on the main thread while the worker thread
	 * polls it.
	 */
	volatile boolean ModulesListViewInitComplete = false;
	DBAdapter MainDBAdapter;
	Common mCommon ;

	// ** Sliding tool bar
	SlidingMenu SlidingToolbar;
	/**
	 * Created once in onCreate; the handler shows, updates and dismisses this one instance.
	 */
	ProgressDialog mProgressDialog = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoveTitleBar();
        setContentView(R.layout.main_activity);
        this.setTitle("eHadithExplorer - Sahihain");
        // Must exist before the worker starts, since the worker appends to it without creating it.
        RowDataArray = new ArrayList<RowData>();
        
		MainDBAdapter = DBAdapter.getDBAdapterInstance(SahihainExplorerActivity.this, 0);
		mCommon = Common.getCommonInstance(SahihainExplorerActivity.this);
        ArabizerLib = Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
        mProgressDialog = new ProgressDialog(SahihainExplorerActivity.this);
    	mProgressDialog.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
    	mProgressDialog.setMessage("Retriving data...");
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	// Only the starting maximum; the first Progress message replaces it with the real row
    	// count.
    	mProgressDialog.setMax(2562);
        
		MainListView =(ListView)findViewById(R.id.AyahWordsListView);
		HeadingTextView =(TextView)findViewById(R.id.HeadingTextView);
		MainListView.setFastScrollEnabled(true);
		
		// The listener is never removed, so it sets the flag on every later layout pass too, not
		// just the first.
		MainListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ModulesListViewInitComplete = true;
			}
		});
		
		HeadingTextView.setText("Sahihain");
		
		// Hide grid
		((View) findViewById(R.id.AyahWordsGridView)).setVisibility(View.GONE);
		
		// The task only posts a message, so CheckAndCreateSahihainRawy still runs on the main
		// thread, and only after onCreate has returned, since both share the main looper.
		new AsyncTask<Object, Object, Object>() {
			protected Object doInBackground(Object... arg0) {
				handler.sendEmptyMessage(HandlerMessage_CheckAndCreateSahihainRawy);
				return null;
			}
		}.execute();
		
		MainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> Parent, View v, int position, long ItemIndex) {
				// ArrayAdapter reports each position as its item id, so this indexes RowDataArray
				// in the order shown.
				RowData r = RowDataArray.get((int)ItemIndex);
				
				Intent I = new Intent(SahihainExplorerActivity.this, RelatedHadithActivity.class);
				I.putExtra("Command", "OpenRelatedHadithList" );
				I.putExtra("BookName", "Sahihain");
				I.putExtra("CID", ""+r.CID);
				I.putExtra("SID", ""+r.SID);
				// Request code 10; whatever comes back is passed on in onActivityResult.
				startActivityForResult(I, 10);
			}
		});
		
		SetupSlidingToolbar();
	}
    
    /**
     * Called first in onCreate because requestWindowFeature has to come before setContentView.
     */
    @TargetApi(14) void RemoveTitleBar(){
    	//** Remove the application title bar from the top.
        if (Build.VERSION.SDK_INT < 11){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        else if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE); //** remove the title from android screen (it was left gap for hardware menu key).
        }
    }
    
    void SetupSlidingToolbar(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    SlidingToolbar = new SlidingMenu(this);
	    SlidingToolbar.setMode(SlidingMenu.LEFT);
	    SlidingToolbar.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	    // The offset is 60 multiplied by the display's scaledDensity, e.g. a scaledDensity of 2.0
	    // gives 120 pixels.
	    SlidingToolbar.setBehindOffset((int)(60 * metrics.scaledDensity));
	    SlidingToolbar.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, true);
		SlidingToolbar.setHeading("Options");
		SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);

		ImageView BtnShowMenu = (ImageView)findViewById(R.id.BtnShowMenu);

	    BtnShowMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SlidingToolbar.showMenu();
            }
	    });
	    
	    // The buy action exists only in lite builds, so the order of the other actions shifts by
	    // one between builds.
	    if(Common.IsLite(SahihainExplorerActivity.this)){
		    SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App", new SlidingMenu.OnItemOpenListener() {
				@Override
				public void onOpen(Object tag) {
					Common.StartBuyApp(SahihainExplorerActivity.this);
					SlidingToolbar.showContent();
				}	    	
		    });	    
	    }
	    
	    SlidingToolbar.AddAction(R.drawable.toolbar_fontsize, "Arabic font size", new SlidingMenu.OnItemOpenListener() {
			@Override
			public void onOpen(Object tag) {
				// The label doubles as the settings key, so it must match the key getView reads,
				// "Arabic font size" or "English font size".
				ShowFontSizeSelector("Arabic font size");
				SlidingToolbar.showContent();
			}	    	
	    });
	    
	    SlidingToolbar.AddAction(R.drawable.toolbar_fontsize, "English font size", new SlidingMenu.OnItemOpenListener() {
			@Override
			public void onOpen(Object tag) {
				ShowFontSizeSelector("English font size");
				SlidingToolbar.showContent();
			}	    	
	    });
	    
	    SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new SlidingMenu.OnItemOpenListener() {
			@Override
			public void onOpen(Object tag) {
				AppRate AppRateObj = new AppRate(SahihainExplorerActivity.this);
	            AppRateObj.showDefaultDialog();		
				SlidingToolbar.showContent();
			}	    	
	    });
    }
    
    /**
     * Runs on the main thread via the handler. The cache counts as ready only when CidSidRawy
     * exists and holds more than 2500 rows; if not, the user is asked first, otherwise the worker
     * starts at once and fills the list from the stored names.
     */
    private void CheckAndCreateSahihainRawy(){
		boolean SahihainRawyTableAvailable = false;
		if(MainDBAdapter.IsTableExists("CidSidRawy")){
	   		// Check whether the data is already available.
	   		final ArrayList<ArrayList<String>> CidSidRawyCountData = MainDBAdapter.selectRecordsFromDBList( "Select count (*) from CidSidRawy", null );
	   		// A null result leaves the flag false, so the cache is treated as missing; count(*)
	   		// yields a single row with a single column.
	   		if (CidSidRawyCountData != null ){
	   			if(Integer.parseInt(CidSidRawyCountData.get(0).get(0)) > 2500){
	   				SahihainRawyTableAvailable = true;
	   			}
	   		}
		}
		
		if(SahihainRawyTableAvailable == false) {
			new AlertDialog.Builder(this)    
				.setTitle("Sahihain Data Creation")
				.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
				.setMessage("Need to Create data (first time only) ...\n It may take several minutes depending on processor speen."  )
				.setPositiveButton("Proceed", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						Runnable r = new DataCreateThread();
						new Thread(r).start();
					}
				})
				.setNegativeButton("Not now", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						// Declining closes the screen, so no list is built and no table is
						// touched.
						finish();
						return;
					}
				}).show();
		}
		else {
			Runnable r = new DataCreateThread();
			new Thread(r).start();
		}
    }// end of function    
        
	/**
	 * Back only closes an open menu on its first press; menu toggles the menu; every other key,
	 * and back with the menu closed, goes to the parent.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ProcessedByParent = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && SlidingToolbar.isMenuShowing()) {
			SlidingToolbar.showContent();
		}
		else if  (keyCode == KeyEvent.KEYCODE_MENU){
			if(SlidingToolbar.isMenuShowing()) SlidingToolbar.showContent();
			else SlidingToolbar.showMenu();
		}
		else ProcessedByParent = super.onKeyDown(keyCode, event);
		return ProcessedByParent;
	}
	
	/**
	 * Kept as a field and read by the OK handler when clicked, so it holds whichever setting the
	 * most recently opened dialog edits.
	 */
	private String fontLanguageBeingchanged = "";
    private void ShowFontSizeSelector(String fontLanguage)
    {
       	fontLanguageBeingchanged = fontLanguage;
		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		final LinearLayout NoEditorview = (LinearLayout)inflater.inflate(R.layout.number_editor, null, false);

		EditText Editor = (EditText)NoEditorview.findViewById(R.id.editText);
		Editor.setText(""+MainSettingsActivity.get(fontLanguageBeingchanged).getIntValue());

		ImageButton BtnPlus = (ImageButton)NoEditorview.findViewById(R.id.btnPlus);
		BtnPlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText Editor = (EditText)NoEditorview.findViewById(R.id.editText);
				int CurNo = 1;
				try { CurNo = Integer.parseInt(Editor.getText().toString());} catch (Exception e) {}
				// The value wraps within 1..150: 150 + 1 gives 151, so 1; text that doesn't parse
				// counts as 1 and becomes 2.
				CurNo++; if(CurNo<=0) CurNo = 150; if(CurNo>150) CurNo = 1;
				Editor.setText(""+CurNo);
			}
		});
		
		ImageButton BtnMinus = (ImageButton)NoEditorview.findViewById(R.id.btnMinus);
		BtnMinus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText Editor = (EditText)NoEditorview.findViewById(R.id.editText);
				int CurNo = 1;
				try { CurNo = Integer.parseInt(Editor.getText().toString());} catch (Exception e) {}
				// Decrement wraps the other way: 1 - 1 gives 0, so 150.
				CurNo--; if(CurNo<=0) CurNo = 150; if(CurNo>150) CurNo = 1;
				Editor.setText(""+CurNo);
			}
		});

		AlertDialog.Builder EdithFontSizeDialog = new AlertDialog.Builder(this)
				.setTitle("Set "+ fontLanguage + " (1..150)")
				.setIcon(getResources().getDrawable(R.drawable.ic_launcher ));

		EdithFontSizeDialog.setView(NoEditorview);
		
		EdithFontSizeDialog.setPositiveButton("OK",	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){
					EditText text = (EditText)NoEditorview.findViewById(R.id.editText);
					// Text that doesn't parse leaves 15, which is in range and gets saved.
					int SelectedSize = 15;

					try{
						SelectedSize = Integer.parseInt(text.getText().toString());
					} catch (Exception e) {}

					// notifyDataSetChanged makes getView run again, and it reads the font sizes
					// from the settings on each call, so the new size shows at once.
					if(SelectedSize >= 1 && SelectedSize <= 150) MainSettingsActivity.get(fontLanguageBeingchanged).SetValue(SelectedSize);
					else Toast.makeText(SahihainExplorerActivity.this, "Invalid font size !", Toast.LENGTH_SHORT).show();

					// The list may not be loaded yet.
					if(ListAdapter != null) ListAdapter.notifyDataSetChanged();
				}
			});	
		
		EdithFontSizeDialog.show();
    }    
    
    /**
     * Runs off the main thread, so every change to the dialog or list goes through handler
     * messages; it holds a full wake lock for the whole load.
     */
    private class DataCreateThread implements Runnable
	{
		public void run(){
		try	{
			WakeLock.acquire_full(SahihainExplorerActivity.this);
			
			// Check data available in this old Table
			boolean SahihainRawyTableAvailable = false;  
			
	    	// Show loading dialog.
			handler.sendEmptyMessage(HandlerMessage_Init);	
			Thread.sleep(50);
			
	    	// Cleared before loading, so the wait at the end of run watches for a layout that
	    	// comes after this point.
	    	ModulesListViewInitComplete = false;
	    	{
				
				// The composite key (CID, SID) allows one cached name string per pair; a row is
				// inserted only after the lookup below finds none for that pair.
				if(MainDBAdapter.IsTableExists("CidSidRawy") == false){
					final String Sql = "CREATE TABLE CidSidRawy (CID int NOT NULL default '1',SID int NOT NULL default '1',SahabiName text NOT NULL default ' ', PRIMARY KEY  (CID, SID));";
					MainDBAdapter.execSQL(Sql);	
					handler.sendEmptyMessage(HandlerMessage_CreatingData);   			
				}
		   		else {
			   		// Check whether the data is already available.
			   		final ArrayList<ArrayList<String>> CidSidRawyCountData = MainDBAdapter.selectRecordsFromDBList( "Select count (*) from CidSidRawy", null );
			   		if (CidSidRawyCountData != null ){
			   			if(Integer.parseInt(CidSidRawyCountData.get(0).get(0)) > 2500){
			   				SahihainRawyTableAvailable = true;
			   			}
			   		}
		   		}
				
		   	   	// CidSidRawy data has to be created
				if(SahihainRawyTableAvailable == false){
					handler.sendEmptyMessage(HandlerMessage_CreatingData); 
				}
				
				// Columns are read below by position, 0 SID, 1 CID, 2 Count, 3 BukhariCount, 4
				// MuslimCount, so this order must match the parsing.
				String SqlStr = " select SID, CID, Count, BukhariCount, MuslimCount from Sahihain;"; 
			   	final ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList( SqlStr, null );

			   	for(int Index = 0; Index < Data.size(); Index++){
			   		int SID = Integer.parseInt(Data.get(Index).get(0)); 
			   		int CID = Integer.parseInt(Data.get(Index).get(1));
			   		int Count = Integer.parseInt(Data.get(Index).get(2)); 
			   		int BukhariCount = Integer.parseInt(Data.get(Index).get(3)); 
			   		int MuslimCount = Integer.parseInt(Data.get(Index).get(4)); 
			   		String SahabiName = "";
			   		
			   		// The cache is tried first; on a miss the names come from the narrator join,
			   		// are stored, and reused by later runs.
			   		SqlStr = " select SahabiName from CidSidRawy Where CID = " + CID + " And SID = " + SID + ";"; 
				   	final ArrayList<ArrayList<String>> SahabiData = MainDBAdapter.selectRecordsFromDBList( SqlStr, null ); 
				   	if( SahabiData != null && SahabiData.size() >0) SahabiName = SahabiData.get(0).get(0);
				   	else{
				   		SqlStr = "select distinct SahabiName from HBK_NarratorsSahabi_Info  Join HBK_Related  ON HBK_Related.NarraterSahabi = HBK_NarratorsSahabi_Info.ID "
					   			+ "Where SID = " + SID + " And CID = " + CID; 
				   		
					   	final ArrayList<ArrayList<String>> SahabiData1 = MainDBAdapter.selectRecordsFromDBList( SqlStr, null ); 
					   	if(SahabiData1 != null){
					   		for(int SahabiIndex = 0; SahabiIndex < SahabiData1.size() ; SahabiIndex++){
					   			// Names are joined with ", ", e.g. two results A and B give "A,
					   			// B"; no results give an empty string, which is still stored.
					   			if(SahabiIndex>0) SahabiName += ", ";
					   			SahabiName += SahabiData1.get(SahabiIndex).get(0);
					   		}
					   	}
					   	// Quotes in names are doubled so the SQL string literal stays intact
					   	SqlStr = "insert into CidSidRawy Values ( " + CID + ", " + SID + ", '" + SahabiName.replace("'", "''") + "' ) ";
					   	MainDBAdapter.execSQL(SqlStr)	;
				   	}
			   		
			   		// The constructor takes CID before SID, the reverse of the query's column
			   		// order.
			   		RowDataArray.add(new RowData(CID, SID, Count, BukhariCount, MuslimCount, SahabiName)); 
			   		Message msg = new Message();
			   		msg.what = HandlerMessage_Progress;
			   		// arg1 is the total and arg2 the zero-based index, so the last update shows
			   		// size - 1; the dialog is dismissed on InitComplete.
			   		msg.arg1 = Data.size();
			   		msg.arg2 = Index;
			   		handler.sendMessage(msg);
			   	}
			   	
				// The adapter is built on the main thread only after every row has been added.
				handler.sendEmptyMessage(HandlerMessage_InitComplete);
				
				// The worker keeps the wake lock until the list has been laid out at least once;
				// the flag is reset above and set by the layout listener registered in onCreate.
				// A screen that is closed first is never laid out, so that ends the wait too.
				while(ModulesListViewInitComplete == false && !isFinishing()) { Thread.sleep(50); }
	    	}
    	} 
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// In finally, so the lock taken at the start of run is released on every path.
			WakeLock.release();
	    }
   } // End of run
  }
		
	/**
	 * One list row; SahabiNames holds the comma-joined names from the cache or the narrator join.
	 */
	private class RowData {
    	int SID;
    	int CID;
    	int Count;
    	int BukhariCount; 
    	int MuslimCount;
    	String SahabiNames;
    	
       RowData(int CID, int SID, int Count, int BukhariCount, int MuslimCount, String SahabiNames) {
    	  this.CID = CID;
          this.SID = SID;
          this.Count = Count;
          this.BukhariCount = BukhariCount;
          this.MuslimCount = MuslimCount;
          this.SahabiNames = SahabiNames;
       }

       /**
        * Concatenates the numbers with no separators, e.g. Count 5, CID 12, SID 3, Bukhari 2,
        * Muslim 3 give "512323"; getView doesn't use it.
        */
       @Override public String toString() { return "" + Count + CID + SID + BukhariCount + MuslimCount; }
     }
	
    private class CustomAdapter extends ArrayAdapter<RowData>{
    	 
       public CustomAdapter(Context context, int textViewResourceId, List<RowData> objects){
          super(context, textViewResourceId, objects);
       }

       /**
        * Inflates a new row on every call and ignores convertView; numbering starts at position +
        * 1 and the names are passed through ArabizerLib before display.
        */
       public View getView(int position, View convertView, ViewGroup parent) {

          RowData rowData = getItem(position);

          LayoutInflater inflater = (LayoutInflater) SahihainExplorerActivity.this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
          LinearLayout view = (LinearLayout) inflater.inflate(R.layout.list_item_1, null, false);

          TextView txtHeading = (TextView)view.findViewById(R.id.Text1);
          txtHeading.setTypeface(Common.Arabicfont);
          txtHeading.setText((position+1) + " - " + ArabizerLib.Arabize(rowData.SahabiNames , mCommon.EnableEhrabcorrection, false ));
          txtHeading.setTextSize(MainSettingsActivity.get("Arabic font size").getIntValue() );

          TextView txtSubHeading = (TextView)view.findViewById(R.id.Text2);
          txtSubHeading.setText("Count="+ rowData.Count + ", Sahih Bukhari=" + rowData.BukhariCount + ", Sahih Muslim=" + rowData.MuslimCount);
          txtSubHeading.setTextSize(MainSettingsActivity.get("English font size").getIntValue() );

          return view;
       }
    }
    
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there even when
	 * the worker or background task sends the message.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HandlerMessage_Init:
					mProgressDialog.show();
					// Cancelable only until CreatingData arrives; cancelling closes the dialog but
					// the worker keeps loading.
					mProgressDialog.setCancelable(true);
					// Hide Help Us Button, it is not necessary while data creating
					findViewById(R.id.HelpUsButton).setVisibility(View.GONE);
					break;
				case HandlerMessage_InitComplete:
					// Receives the live RowDataArray, which the worker has finished filling before
					// sending this message.
					ListAdapter = new CustomAdapter(SahihainExplorerActivity.this, R.layout.list_item_1, RowDataArray);

		            MainListView.setAdapter(ListAdapter);   
		            mProgressDialog.dismiss();						
					break;
				case HandlerMessage_Progress:
					 // The maximum is set again with each message, so it follows the actual number
					 // of Sahihain rows.
					 mProgressDialog.setMax(msg.arg1);
					 mProgressDialog.setProgress(msg.arg2);
					break;
				case HandlerMessage_CreatingData:
					mProgressDialog.setMessage("Creating data (first time only) ...\n It may take several minutes.");
					mProgressDialog.setCancelable(false);
					break;
				case HandlerMessage_CheckAndCreateSahihainRawy:
					CheckAndCreateSahihainRawy();
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result from RelatedHadithActivity to Common, with the result code and data.
		Common.PassUpOpenRequest(this, resultCode, data);
	}
}
