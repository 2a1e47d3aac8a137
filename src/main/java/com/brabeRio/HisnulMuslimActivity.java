/*
 * Shows a numbered list of Hisnul Muslim topic names, or the entries of one topic, read from the
 * database in the translation language chosen in settings. onCreate sets up the shared settings
 * and reads the ID extra, where an empty ID means the Main topic list. It then loads rows through
 * FillListData into RowDataArray and binds them with CustomAdapter, and tapping a row opens
 * HisnulMuslimViewActivity with that row's ID. A sliding side menu offers bookmarks, rating, an
 * optional buy action and a settings panel, and closing it reloads fonts and rows so that setting
 * changes take effect. CurrentDisplayedID decides both the query and the row layout.
 */
package com.brabeRio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EvveVik.Common.AppRate;
import com.EvveVik.Common.CommonFunctions;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class HisnulMuslimActivity extends Activity 
{
	ListView TopicsListView=null;
	TextView HeadingTextView=null;
	CustomAdapter ListAdapter = null;
	/**
	 * Backing list handed to ListAdapter; FillListData empties and refills this same object, so
	 * the adapter keeps seeing the current rows without being rebuilt.
	 */
	ArrayList<RowData> RowDataArray=null;
	SlidingMenu SlidingToolbar; 
	View SettingView;
	DBAdapter HinsulMuslimDBAdapter;
	String CurrentTable;
	/**
	 * Holds Main for the topic list, otherwise a zikr_id used to filter hm_zikr_text rows.
	 */
	String CurrentDisplayedID; 
	String LastDisplayedID; 
	Common mCommon;
	/**
	 * Built by CreateFontFiles from the English and Urdu font settings and read by
	 * CustomAdapter.getView for every row.
	 */
	Typeface EnglishFont=null; 
	Typeface UrduFont=null; 	

    @Override 
    protected void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState);
        CommonFunctions.RemoveTitleBar(this); 
 
        setContentView(R.layout.main_activity);
        // Must run before any HisnulMuslimSettingsActivity.get call below, because FillListData
        // and SetupSlidingToolbar read settings from the map it fills; repeat calls skip the
        // loading.
        HisnulMuslimSettingsActivity.Init(this);
        
        mCommon = Common.getCommonInstance(this);
        RowDataArray=new ArrayList<RowData>();
        HinsulMuslimDBAdapter = DBAdapter.getDBAdapterInstance(this, 5);

        TopicsListView = (ListView)findViewById(R.id.AyahWordsListView); 
        HeadingTextView = (TextView)findViewById(R.id.HeadingTextView);
        HeadingTextView.setText("Hisnul Muslim");
        findViewById(R.id.AyahWordsGridView).setVisibility(View.GONE);
        ((Button)findViewById(R.id.HelpUsButton)).setVisibility(View.GONE);
        findViewById(R.id.AyahWordsGridView).setVisibility(View.GONE);


        // Assumes the starting intent carries extras with an ID string; an empty ID selects the
        // Main topic list.
        String InitialID = getIntent().getExtras().getString("ID");
        CurrentDisplayedID = InitialID;
        if(CurrentDisplayedID.equals(""))
        	CurrentDisplayedID = "Main";
        CurrentTable = "";
        LastDisplayedID = "";
		setTitle("Hisnul Muslim");
		

        // Fonts and rows are prepared before the adapter is built; FillListData skips its refresh
        // on this first call because ListAdapter is still null.
        CreateFontFiles();
        FillListData();
        ListAdapter = new CustomAdapter(this,R.layout.list_item_1,RowDataArray); 
        TopicsListView.setAdapter(ListAdapter); 
        
        TopicsListView.setOnItemClickListener( 
        		new AdapterView.OnItemClickListener() { 
        			@Override
        			public void onItemClick(AdapterView<?> a,View v,int i,long l)
        			{  
        				// For an ArrayAdapter the row id equals its position, so l indexes
        				// RowDataArray directly; for example, tapping the third row gives l = 2.
        				RowData r = RowDataArray.get((int) l); 
                		Intent HisnulMuslimVieweIntent = new Intent(HisnulMuslimActivity.this,HisnulMuslimViewActivity.class);
                		HisnulMuslimVieweIntent.putExtra("ID", r.ID + "");
                		startActivityForResult(HisnulMuslimVieweIntent, 10);
        			}
        		}
        );
         // Runs after setContentView because the menu attaches to this activity and wires the
         // BtnShowMenu view; onKeyDown relies on SlidingToolbar being set here.
         SetupSlidingToolbar();
    } 
  
  
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
		boolean bHandled = true; 
        //Handle BACK key 
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
        {
	        	if(SlidingToolbar.isMenuShowing())
	        		SlidingToolbar.showContent();
	        	else
	        		finish();
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU) 
        { 
        	if(SlidingToolbar.isMenuShowing())
        		SlidingToolbar.showContent();
        	else
        		SlidingToolbar.showMenu();
        } 
        else 
            bHandled = super.onKeyDown(keyCode, event); 

        return bHandled; 
    }
 
	void SetupSlidingToolbar()
	{ 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		SlidingToolbar = new SlidingMenu(this);
		SlidingToolbar.setMode(0);
		SlidingToolbar.setTouchModeAbove(1);
		// Leaves a strip of content 60 scaled pixels wide visible beside the menu; at a
		// scaledDensity of 2.0 that is 120 pixels.
		SlidingToolbar.setBehindOffset((int)(60*dm.scaledDensity));
		SlidingToolbar.attachToActivity(this, 1, true);
        
		SlidingToolbar.setHeading("Options");
		SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);
        
        ((ImageView)findViewById(R.id.BtnShowMenu)).setOnClickListener(new View.OnClickListener()
		{
			@Override    
			public void onClick(View v) 
			{
				SlidingToolbar.showMenu();
			} 
		});

      // The buy action is added only in the lite build, so the order of menu actions depends on
      // it.
      if(Common.IsLite(this))
      {
    	  SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App", new SlidingMenu.OnItemOpenListener()
  		{
  			@Override
  			public void onOpen(Object tag)
  			{
  				Common.StartBuyApp(HisnulMuslimActivity.this);
  				SlidingToolbar.showContent();
  			}  
  		});
      }
		
		SlidingToolbar.AddAction(R.drawable.toolbar_bookmarks, "Bookmarks", new SlidingMenu.OnItemOpenListener()
		{
			@Override    
			public void onOpen(Object tag)
			{ 
				Intent BookmarkIntent = new Intent(HisnulMuslimActivity.this,BookmarksActivity.class);
				BookmarkIntent.putExtra("Command", "Display");
                startActivityForResult(BookmarkIntent, 1);
				SlidingToolbar.showContent();
			}
		});
	      
		SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new SlidingMenu.OnItemOpenListener()
		{
			@Override    
			public void onOpen(Object tag)
			{ 
				  new AppRate(HisnulMuslimActivity.this).showDefaultDialog();
				SlidingToolbar.showContent();
			}
		});
		
		//-------------------------------------------------------------Show/Hide 
		HisnulMuslimSettingsActivity.get("Text color").SetVisibility(false);
		// With the line above, hides the settings this list screen does not use, so its panel
		// keeps only the English font, Urdu font and Select Translation choices.
		HisnulMuslimSettingsActivity.get("Arabic font").SetVisibility(false);
		HisnulMuslimSettingsActivity.get("Ehrab color").SetVisibility(false);
		HisnulMuslimSettingsActivity.get("Zoom level").SetVisibility(false);
		HisnulMuslimSettingsActivity.get("Translation font size").SetVisibility(false);
		HisnulMuslimSettingsActivity.get("Transliteration font size").SetVisibility(false);
		HisnulMuslimSettingsActivity.get("References font size").SetVisibility(false);
		HisnulMuslimSettingsActivity.get("Arabic").SetVisibility(false);
		HisnulMuslimSettingsActivity.get("Transliteration").SetVisibility(false);
		HisnulMuslimSettingsActivity.get("Translation").SetVisibility(false);
		HisnulMuslimSettingsActivity.get("References").SetVisibility(false);
		
		//------------------------------------------------------------- 
		SettingView = HisnulMuslimSettingsActivity.GetLayout(this);
		SlidingToolbar.AddSubToolbar(R.drawable.toolbar_setting,"Settings",SettingView,null,null);				
		SlidingToolbar.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {

            }
        });

        // Get notified when you close the menu
        SlidingToolbar.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            // Rebuilding fonts and rows on close applies any font or translation change made in
            // the settings panel; FillListData refreshes the list through notifyDataSetChanged.
            @Override
            public void onClose() {
            	CreateFontFiles();
            	FillListData();
            }
        });		
	}


    /**
     * Looks up the chosen font names in settings and turns each into a Typeface through
     * Common.CreateFont.
     */
    void CreateFontFiles()
    {
   	 	EnglishFont = Common.CreateFont(this,HisnulMuslimSettingsActivity.get("English font").getStringValue(),1);
	 	UrduFont = Common.CreateFont(this,HisnulMuslimSettingsActivity.get("Urdu font").getStringValue(),2);
    }

    /**
     * Maps the Select Translation value to a column name, queries either the topic names or one
     * topic's entries, and rebuilds RowDataArray in place. Values 1 to 7 match
     * Translations_ValuesList in the settings class, so 2 selects english, for example; any other
     * value keeps the urdu default.
     */
    private void FillListData()
    {
    	String TranslationColumnName = "urdu";  
    	switch(HisnulMuslimSettingsActivity.get("Select Translation").getIntValue())
    	{
    		case 1:
    	    	TranslationColumnName = "urdu";  
    	    	break;
    		case 2:
    	    	TranslationColumnName = "english";  
    	    	break;
    		case 3:
    	    	TranslationColumnName = "malay";  
    	    	break;
    		case 4:
    	    	TranslationColumnName = "azerbaijani";  
    	    	break;
    		case 5:
    	    	TranslationColumnName = "deutsch";  
    	    	break;
    		case 6:
    	    	TranslationColumnName = "french";  
    	    	break;
    		case 7:
    	    	TranslationColumnName = "p\u0443\u0441\u0441\u043a\u0438\u0439";  
    	    	break;
    	}
    	
    	// The constant 0 column makes topic rows three columns wide like entry rows, so index 2 in
    	// the loop below is always present.
    	String query = "select _ID, "+TranslationColumnName+", 0 from hm_zikr_name ";
    	String[] QueryArgs = null;
        
    	if(!CurrentDisplayedID.equalsIgnoreCase("Main"))	//If Not Main then its zikr id
    	{
        	// The zikr id is bound as a query parameter, while the column name is concatenated and
        	// comes only from the fixed switch above.
        	query = "select _ID, "+TranslationColumnName+", transliteration from hm_zikr_text Where zikr_id = ?";
        	QueryArgs = new String[] { CurrentDisplayedID };
    	}

    	final ArrayList<ArrayList<String>> WordsData = HinsulMuslimDBAdapter.selectRecordsFromDBList(query, QueryArgs); 

    	//-------------Remove all data
    	while(RowDataArray.size() > 0)
    		RowDataArray.remove(0);
    	//-------------

        final ArrayList<String> listItems = new ArrayList<String>();
        // Each result row yields one RowData with its _ID and trimmed text. A translation that is
        // blank after trimming falls back to column 2, which holds the transliteration for
        // entries.
        for(int WordNo = 0 ; WordNo < WordsData.size(); WordNo++)
        {
        	final String ID = WordsData.get(WordNo).get(0);

        	// Fall back to the transliteration when the translation is empty
        	String SubTitle = WordsData.get(WordNo).get(1);
        	if(SubTitle.trim().length() <= 0)
        		SubTitle = WordsData.get(WordNo).get(2);
        	
         	RowDataArray.add(new RowData(ID,SubTitle.trim(),1));
        	listItems.add(""+RowDataArray.get(WordNo).toString());
        }

        //--If list already attached then refresh it
        if(ListAdapter != null)
        	ListAdapter.notifyDataSetChanged();
    }
 
     /**
      * One list row: the database _ID passed on to the detail screen and the text shown. toString
      * returns the text for ArrayAdapter's default display. HasChild is always 1 in this class.
      */
     private class RowData 
      { 
          int HasChild = 1; 

          String ID = ""; 
          String Title = "";  

          RowData( String ID, String title, int HasChild) 
          { 
              this.ID = ID; 
              Title = title; 
              this.HasChild = HasChild; 
          } 
          @Override 
          public String toString() 
          { 
              return Title; 
          } 
      } 
     private class CustomAdapter extends ArrayAdapter<RowData> 
     { 

        public CustomAdapter(Context context, int textViewResourceId,List<RowData> objects) 
        { 
            super(context, textViewResourceId, objects); 

        } 
          @Override 
          public View getView(final int position, View convertView, ViewGroup parent)
          { 
              RowData rowData = getItem(position); 
              View view;

              try
            {   LayoutInflater inflater =  (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
	            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.list_item_1, null, false);         	  
            	view=ll; 
      	      	TextView tvHeading = (TextView)ll.findViewById(R.id.Text1);

      	      	if(!CurrentDisplayedID.equalsIgnoreCase("Main"))	//If Not Main then its zikr id
      	      	{
      	      		tvHeading = (TextView)ll.findViewById(R.id.Text2);
      	      		((TextView)ll.findViewById(R.id.Text1)).setVisibility(View.GONE);
      	      		if(rowData.Title.length() > 60)
      	      			rowData.Title = rowData.Title.substring(0, 55);
      	      		
      	      		tvHeading.setMinHeight(1);
      	      		rowData.Title = "dhkadhaksjdh askd haksdh aksdh kasdhkas dhkashd kahdiudhiweun wecunw ucniweu cwieud ieudie wnsdjcn sdnc ksnd aksd kas";
       	      	}
       	      	else
       	      	{
         	      	((TextView)ll.findViewById(R.id.Text2)).setVisibility(View.GONE);
      	      		tvHeading.setText((position+1) + " : " + rowData.Title);
      	      		if(HisnulMuslimSettingsActivity.get("Select Translation").getIntValue() == 1)
      	      			tvHeading.setTypeface(UrduFont);
      	      		else
       	      			tvHeading.setTypeface(EnglishFont);
       	      	}
            } 
            catch (Exception e)
            {
		            Log.e("tag", String.valueOf(e.getMessage()));
		            view = convertView;
             } 
              return view; 
          } 
      } 
   
 }
