/*
 * Browses a tree of entries stored in the LugatEncyclopedia table one level at a time in a grid,
 * starting at the parent ID "LugatMain". FillListData reloads the shared RowDataArray with the
 * children of CurrentDisplayedID, and the adapter, which wraps that same list, is then told to
 * redraw. Tapping a row with children descends into it, tapping any other row opens
 * LugatWordInfoActivity with its reference, and the back key climbs through ParentID until it
 * reaches the root. A sliding side menu holds actions and the settings panel, and closing it after
 * a setting change redraws the grid with the new font.
 */
package com.brabeRio.Lugat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvveVik.ArabicTextView;
import com.EvveVik.Arabizer;
import com.EvveVik.Common.AppRate;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;
import com.brabeRio.Common;
import com.brabeRio.DBAdapter;
import com.brabeRio.MainSettingsActivity;
import com.brabeRio.Quran.QuranSettingsActivity;
import com.brabeRio.eie_Cryptographer;

import java.util.ArrayList;
import java.util.List;

public class LugatActivity extends Activity{
	Common mCommon;	
	Arabizer ArabizerLib;
	ArrayList<RowData> RowDataArray;
	GridView WordsListView = null;
	CustomAdapter ListAdapter = null;
	SlidingMenu SlidingToolbar;
	DBAdapter MainDBAdapter;
	String CurrentDisplayedID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Must run before setContentView, because Android only accepts requestWindowFeature before
		// content is added to the window.
		RemoveTitleBar();			
		this.setContentView(com.brabeRio.R.layout.main_activity);
		
		this.setTitle("eLugatExplorer - Select word");		

		mCommon=Common.getCommonInstance(this);
		ArabizerLib=Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
		
		// Registers the settings that SetupSlidingToolbar and getView later look up by key, so it
		// has to run before both; repeat calls are ignored once initialized.
		LugatSettingActivity.Init(this);

		// Created once and handed to the adapter below, so FillListData clears and refills this
		// same list instead of replacing it.
		RowDataArray= new ArrayList<LugatActivity.RowData>();
		
		MainDBAdapter=DBAdapter.getDBAdapterInstance(this,0);
		
		WordsListView=(GridView)findViewById(com.brabeRio.R.id.AyahWordsGridView);
		
		this.findViewById(com.brabeRio.R.id.HelpUsButton).setVisibility(View.GONE);
		this.findViewById(com.brabeRio.R.id.AyahWordsListView).setVisibility(View.GONE);
		
		((TextView)findViewById(com.brabeRio.R.id.HeadingTextView)).setText("Lughat - select");
		
		// Root parent ID; onKeyDown stops climbing and falls back to default back handling when
		// this value is current.
		CurrentDisplayedID="LugatMain";
		// Filled before the adapter is built so the first layout already shows the root rows.
		FillListData();		
		ListAdapter=new CustomAdapter(this, com.brabeRio.R.layout.lugat_word_list_item, RowDataArray);
		WordsListView.setAdapter(ListAdapter);

		WordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long ItemIndex) {
			// ArrayAdapter reports each item's position as its ID, so the cast index matches the
			// row's position in RowDataArray.
			RowData r=RowDataArray.get((int)ItemIndex);
			// Only the value 1 counts as having children; any other value is treated as a leaf and
			// opened as a word.
			if(r.HasChild==1){
				CurrentDisplayedID=r.ID;
				FillListData();

				ListAdapter.notifyDataSetChanged();
			}else{
				Intent LugatWordInfoIntent=new Intent(LugatActivity.this, LugatWordInfoActivity.class);
				LugatWordInfoIntent.putExtra("Source", "LugatActivity");
				// The reference is passed as text; it is 0 when FillListData could not decode it.
				LugatWordInfoIntent.putExtra("ID", ""+r.Reference);
                        
				startActivityForResult(LugatWordInfoIntent,4);	
			}

        }
		});
		SetupSlidingToolbar();	
    }
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void RemoveTitleBar(){
		// Before Honeycomb the title bar is always removed; on later versions only devices with a
		// hardware menu key lose it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
			// Devices with a hardware menu key don't need the title bar
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	@SuppressWarnings("deprecation")
	void SetupSlidingToolbar(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);


		SlidingToolbar = new SlidingMenu(this);
		SlidingToolbar.setMode(0);
        SlidingToolbar.setTouchModeAbove(1);
        // Leaves 60 scaled pixels of content visible beside the open menu, e.g. a scaledDensity of
        // 2.0 gives 120 px.
        SlidingToolbar.setBehindOffset((int)(60*dm.scaledDensity));

		
        
        SlidingToolbar.attachToActivity(this, 1, true);
        SlidingToolbar.setHeading("Options");
        SlidingToolbar.setHeadingIcon(com.brabeRio.R.drawable.ic_launcher);
        	
        ImageButton ShowMenuBtn=(ImageButton)findViewById(com.brabeRio.R.id.BtnShowMenu);
        
        ShowMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingToolbar.showMenu();
			}
		});
        
        
        
        
        // The purchase action is added only for lite builds, so the menu's action count differs
        // between builds.
        if(Common.IsLite(this))
        	SlidingToolbar.AddAction(com.brabeRio.R.drawable.toolbar_buy_app, "Buy Pro App",new SlidingMenu.OnItemOpenListener() {    					
				@Override
				public void onOpen(Object v) {
					Common.StartBuyApp(LugatActivity.this);
					// Each action closes the menu afterwards, returning the user to the grid.
					SlidingToolbar.showContent();
				}
			});

		
		SlidingToolbar.AddAction(com.brabeRio.R.drawable.toolbar_app_rate, "Rate app",new SlidingMenu.OnItemOpenListener() {    					
				@Override
				public void onOpen(Object v) {
					(new AppRate(LugatActivity.this)).showDefaultDialog();
					SlidingToolbar.showContent();


				}
			});
		
		
		
		// Hides every registered setting except the Arabic font, the only one getView reads,
		// before the settings panel layout is built below.
		LugatSettingActivity.get("Urdu font").SetVisibility(false);
		LugatSettingActivity.get("Urdu font size").SetVisibility(false);
		LugatSettingActivity.get("English font").SetVisibility(false);
		LugatSettingActivity.get("English font size").SetVisibility(false);
		
		
		
		LugatSettingActivity.get("Full screen").SetVisibility(false);
		
		SlidingToolbar.AddSubToolbar(com.brabeRio.R.drawable.toolbar_setting, "Settings", LugatSettingActivity.GetLayout(this), null, null);
        
        
        // Clearing the flag on open means the close listener reacts only to changes made during
        // this visit to the menu.
        SlidingToolbar.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				LugatSettingActivity.IsValueChanged=false;
			}
		});
        
        SlidingToolbar.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				// Each getView call reads the Arabic font setting again, so notifying the adapter
				// is enough to re-render all rows with the new font.
				if(LugatSettingActivity.IsValueChanged){
					ListAdapter.notifyDataSetChanged();
					LugatSettingActivity.IsValueChanged=false;
				}
			}
		});
	}	
	
	
	///Extract data
	private void FillListData(){
		// Selects the direct children of the current node; the column order assumed below is ID,
		// ParentID, six text columns, the reference and then the child flag. Existing rows are
		// then removed in place so the adapter keeps the same list.
		String query="select * from LugatEncyclopedia where ParentID =  '"+CurrentDisplayedID+"'";
		ArrayList<ArrayList<String>> WordsData=MainDBAdapter.selectRecordsFromDBList(query,null);
		
		while(RowDataArray.size()>0)RowDataArray.remove(0);
		
		ArrayList<String> listItems = new ArrayList<String>();			
		for(int WordNo=0;WordNo<WordsData.size();++WordNo)
		{
			String ID;
			String ParentID;
			String ArabicTitle;
	    	String ArabicDesc;
	    	String EngTitle;
	    	String UrduTitle;
	    	String EngDesc;
	    	String UrduDesc;
	    	int Reference=0;
			
			ID=WordsData.get(WordNo).get(0);
		  	ParentID=WordsData.get(WordNo).get(1);
		  	// All six texts are decrypted together, so a failure on any one of them makes all six
		  	// use their stored values, including those already decrypted.
		  	try{
	    		ArabicTitle=eie_Cryptographer.decryptPlain(WordsData.get(WordNo).get(2));
	    		ArabicDesc=eie_Cryptographer.decryptPlain(WordsData.get(WordNo).get(3));
	    		EngTitle=eie_Cryptographer.decryptPlain(WordsData.get(WordNo).get(4));
	    		EngDesc=eie_Cryptographer.decryptPlain(WordsData.get(WordNo).get(5));
	    		UrduTitle=eie_Cryptographer.decryptPlain(WordsData.get(WordNo).get(6));
	    		UrduDesc=eie_Cryptographer.decryptPlain(WordsData.get(WordNo).get(7));
	    	}catch (Exception ex){
	    		// Fall back to the stored values when they are not encrypted
	    		ArabicTitle=WordsData.get(WordNo).get(2);
	    		ArabicDesc=WordsData.get(WordNo).get(3);
	    		EngTitle=WordsData.get(WordNo).get(4);
	    		EngDesc=WordsData.get(WordNo).get(5);
	    		UrduTitle=WordsData.get(WordNo).get(6);
	    		UrduDesc=WordsData.get(WordNo).get(7);
	    		 
	    	}
		  	// Reference stays 0 when decryption or number parsing fails, e.g. for a non-numeric
		  	// value.
		  	try{
		  		Reference=Integer.parseInt(eie_Cryptographer.decryptPlain(WordsData.get(WordNo).get(8)));
		  	}catch (Exception ex){   		 
	    	}	
		  	// Unlike the columns above, this parse is not guarded, so a non-integer value throws
		  	// out of FillListData.
		  	int HasChild=Integer.parseInt(WordsData.get(WordNo).get(9));

			RowDataArray.add(new RowData(
					ID,
					ParentID,
					ArabicTitle,
					ArabicDesc,
					EngTitle,
					UrduTitle,
					EngDesc,
					UrduDesc,
					Reference,
					HasChild
					));
			listItems.add(RowDataArray.get(WordNo).toString());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // Back is handled in order: close an open menu, else move up one level, else use the
		    // default behaviour at the root; only the first press of a held key counts.
		    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		        
		        
		    	
		    	if(SlidingToolbar.isMenuShowing()){
		    		SlidingToolbar.showContent();
		    	}else{
		    		if(!CurrentDisplayedID.equals("LugatMain")){
		    			// Go one level up in the word tree
		    			String query="select ParentID from LugatEncyclopedia where ID =  '"+CurrentDisplayedID+"'";
						ArrayList<ArrayList<String>> WordsData=MainDBAdapter.selectRecordsFromDBList(query,null);
						// Takes the first result row, so the current ID must exist in the table;
						// e.g. a node whose ParentID is "LugatMain" brings the grid back to the
						// root.
						CurrentDisplayedID=WordsData.get(0).get(0);
						FillListData();
						ListAdapter.notifyDataSetChanged();
		    		}else{
		    			return super.onKeyDown(keyCode, event);
		    		}
		    	}
		 		return true;		 	   
		    }else if(keyCode == KeyEvent.KEYCODE_SEARCH){
		    	event.getRepeatCount();
		    }else if(keyCode == KeyEvent.KEYCODE_MENU){
		    	// The menu key toggles the side menu and always consumes the event.
		    	if(SlidingToolbar.isMenuShowing()){
		    		SlidingToolbar.showContent();
		    	}else{
		    		SlidingToolbar.showMenu();
		    	}
				return true;
			}else{		
				return super.onKeyDown(keyCode, event);
			}		    
	    return super.onKeyDown(keyCode, event);
	}	
	private class CustomAdapter extends ArrayAdapter<RowData>{

        public CustomAdapter(Context context, int TextViewResourceId, List<RowData> objects) {
            super(context, TextViewResourceId, objects);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call rather than reusing convertView, so each row
            // gets a new ArabicTextView.
            RowData rowData = getItem(position);
 
           View myView=null;
            try{
            	LayoutInflater inflater = (LayoutInflater)LugatActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	myView = inflater.inflate(com.brabeRio.R.layout.lugat_word_list_item, null, false);
	            
	            StateListDrawable states=new StateListDrawable();		     

		        states.addState(new int[]{android.R.attr.state_pressed},
		        		Common.LinearGradient(
		                		0xFFFBF4DC,
		                		Color.LTGRAY,
		                		Color.WHITE,
		                		0,
		                		GradientDrawable.Orientation.TOP_BOTTOM));
		        states.addState(new int[]{android.R.attr.state_focused},
		        		new GradientDrawable(
		                		GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFEF2,0xFFFFFEF2}));
		        states.addState(new int[]{},
		        		Common.LinearGradient(
		                		0xFFFFFEF2,
		                		0xFFFBF4DC,
		                		Color.WHITE,
		                		0,
		                		GradientDrawable.Orientation.TOP_BOTTOM));
	
		        
		        LinearLayout ListItemMainLayout=(LinearLayout)myView.findViewById(com.brabeRio.R.id.MainLayout);
			    // The font is read from the "Arabic font" setting on each call, which lets a
			    // settings change take effect on the next redraw.
			    ArabicTextView TV = new ArabicTextView(LugatActivity.this,
			    		LugatSettingActivity.get("Arabic font").getIntValue(),
			    		100,
			    		0,
			    		0,
			    		false);
			    TV.HeightProportional2TextLineHeight=true;
			    // The title is padded with a space on each side before display.
			    TV.setText(" "+rowData.toString()+" ",false);

			    ListItemMainLayout.addView(TV,0);
		            
	        }catch(Exception ex){
	        	// On any failure the error is logged and the recycled view passed in is returned
	        	// unchanged.
	        	Log.e("tag", String.valueOf(ex.getMessage()));
	        	myView=convertView;
	        }
            return myView;
        }
	}
	/**
	 * Holds one decoded table row; the grid shows only the Arabic title, while Reference and
	 * HasChild drive the click behaviour.
	 */
	private class RowData{
	    String ID;
	    String ParentID;
	    String ArabicTitle;
    	String ArabicDesc;
    	String EngTitle;
    	String UrduTitle;
    	String EngDesc;
    	String UrduDesc;
    	int Reference;
    	int HasChild;
    			
        RowData(String ID, 
        		String ParentID, 
        		String ArabicTitle,
        		String ArabicDesc,
        		String EngTitle,
        		String UrduTitle,
        		String EngDesc,
        		String UrduDesc,
        		int Reference,
        		int HasChild){
        	this.ID=ID;
        	this.ParentID=ParentID;
        	this.ArabicTitle=ArabicTitle;
    		this.ArabicDesc=ArabicDesc;
    		this.EngTitle=EngTitle;
    		this.UrduTitle=UrduTitle;
    		this.EngDesc=EngDesc;
    		this.UrduDesc=UrduDesc;
    		this.Reference=Reference;
    		this.HasChild=HasChild;
        }
        @Override
        public String toString(){
            // The adapter uses this as the row's display text.
            return ArabicTitle;    
        
        }
    }
}
