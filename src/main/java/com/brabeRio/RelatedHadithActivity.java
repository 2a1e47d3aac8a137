/*
 * Builds and shows a list of hadith linked to one source, in one of three modes picked by the
 * "BookName" intent extra. "Sahihain" lists related rows for a given CID and SID pair.
 * "Hadith-e-Qudsi" lists every row of the same Type as a fixed reference hadith. Any other value
 * lists rows related to a single HadithNo. Each mode fills RowDataArray once in onCreate, and
 * CustomAdapter renders it. A tap either starts HadithExplorerActivity for a result or returns an
 * "OpenHadithBook" result to the caller. A sliding side menu changes font-size settings, which the
 * list reads again on every redraw.
 */
package com.brabeRio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.EvveVik.SlidingMenu.Lib.SlidingMenu.OnItemOpenListener;

import java.util.ArrayList;
import java.util.List;

public class RelatedHadithActivity extends Activity {
	/**
	 * Rows shown in the list. It is filled only in onCreate, passed straight to the adapter, and
	 * read by position in the item click handler.
	 */
	ArrayList<RowData> RowDataArray;
	
	DBAdapter MainDBAdapter;
	Common mCommon;
	
	Arabizer ArabizerLib = null;
	ListView RelatedHadithsListView = null;
	TextView HeadingTextView = null; 
	CustomAdapter ListAdapter= null;
	/**
	 * Mode selector taken from the "BookName" extra. The click handler reads it again to choose
	 * between opening a viewer and returning a result.
	 */
	String SelectedBookName="";
	/**
	 * Used only by the related-hadith branch. The Qudsi branch declares a local of the same name,
	 * so this field is untouched there.
	 */
	String TableName="HBK_Bukhari";
	SlidingMenu SlidingToolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects requestWindowFeature once
		// content has been set.
		RemoveTitleBar();
		
		setContentView(R.layout.related_hadith_activity);
		
		RowDataArray = new ArrayList<RowData>();
		
        MainDBAdapter = DBAdapter.getDBAdapterInstance(this, 0);
        mCommon = Common.getCommonInstance(this);
		
        ArabizerLib = Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
        RelatedHadithsListView = (ListView) findViewById(R.id.RelatedHadithList);
        HeadingTextView = (TextView) findViewById(R.id.HeadingTextView);
        
        // The intent must carry extras with a "BookName" string, otherwise getExtras() or equals
        // throws NullPointerException.
        SelectedBookName=this.getIntent().getExtras().getString("BookName");
        if (SelectedBookName.equals("Sahihain"))
        {
			setTitle("eHadithExplorer - Agreed Upon Hadith");
			
			// CID and SID arrive as strings. parseInt throws NumberFormatException on missing or
			// non-numeric text.
			int CID=Integer.parseInt(this.getIntent().getExtras().getString("CID"));
			int SID=Integer.parseInt(this.getIntent().getExtras().getString("SID"));
			// The six selected columns are read by index below: 0 CID, 1 SID, 2 BookID, 3
			// BookName, 4 narrator id, 5 the book's own hadith number. Each is computed from
			// stored values by the fixed arithmetic shown, so later code relies on this column
			// order.
			String SqlStr=" select distinct (CID/51-31), (SID/11-CID), (BookID/11-3-CID), BookName, NarraterSahabi, (Ufaq/11-21-CID) from HBK_Related "
					+" where  ( BookID = (146+3+CID)*11 OR BookID = (158+3+CID)*11 )  And SID = " + SID + " And CID = " + CID; 
			
			ArrayList<ArrayList<String> > Data= MainDBAdapter.selectRecordsFromDBList(SqlStr, null);
			for (int Index=0;Index<Data.size();Index++)
        	{
        		// Column 2 decides the table lookups below and which viewer a tap opens.
        		int BookID=Integer.parseInt(Data.get(Index).get(2)); 
        		String BookName="Unknown";
        		String Rawy;
        		// The narrator lookup runs first. If its get(0) throws on an empty result, the
        		// book-name lookup is skipped too, so both stay "Unknown".
        		try
        		{
        			String Rawy1=Data.get(Index).get(4);
        			Rawy=MainDBAdapter.selectRecordsFromDBList("select SahabiName from HBK_NarratorsSahabi_Info where ID = " + Rawy1, null).get(0).get(0) ;
        			BookName=MainDBAdapter.selectRecordsFromDBList("select BookName from HBK_Books_Info where BookID = " + BookID, null).get(0).get(0) ;
        		}
        		catch (Exception ex)
        		{
        			Rawy="Unknown";
        		}
				
				int CurHadithNo=Integer.parseInt(Data.get(Index).get(5));
				// For the Bukhari book id, the number is translated to InternationalNo. If no row
				// matches, it becomes -1, and the check at 111 drops that row.
				if (BookID==146)
				{
					ArrayList<ArrayList<String>> HadithNoData=MainDBAdapter.selectRecordsFromDBList("Select InternationalNo from HBK_Bukhari where HadithNo = " + CurHadithNo, null);
					if (HadithNoData.size()>0)
					{
						CurHadithNo=Integer.parseInt(HadithNoData.get(0).get(0));
					}
					else
					{
						CurHadithNo=-1;
					}
				}
				
				// Lite builds keep only numbers up to 100. For example, 150 is dropped in Lite but
				// listed in the full build.
				if (CurHadithNo<=100 || !Common.IsLite(this))
				{
					if (CurHadithNo>=0)
					{		
			       		RowDataArray.add(new RowData(BookID, BookName,CurHadithNo,CID,SID,Rawy));
					}
				}
        	}
        	
        	// The count is the number of query rows, taken before the Lite and missing-number
        	// filters above.
        	HeadingTextView.setText(Data.size() + " hadith found");
        	mCommon.CheckLiteAndPrompt(this, "Hadith no less then 100 only shown.");
        }
        else if (SelectedBookName.equals("Hadith-e-Qudsi"))
        {
        	// List every hadith of the chosen book whose type matches that of a known Qudsi hadith
			setTitle("eHadithExplorer - Hadith-e-Qudsi");
			// Picks the table and reference query. If the value matches neither book, SqlStr stays
			// empty and BookID stays 0.
			String HadithBook=this.getIntent().getExtras().getString("HadithBook");
			int BookID=0;
			String TableName="";
			String SqlStr="";
			if (HadithBook.equals("Sahih Bukhari"))
			{
				TableName="HBK_Bukhari";
				// The subquery reads the Type of one reference row, and the outer query lists
				// every row sharing that Type. Bukhari's reference is found by InternationalNo,
				// Muslim's by HadithNo.
				SqlStr="select InternationalNo from " + TableName + " where Type = (select Type from HBK_Bukhari where InternationalNo = 557) Order by InternationalNo";
				BookID=146;
			} 
			if (HadithBook.equals("Sahih Muslim"))
			{
				TableName="HBK_Muslim";
				SqlStr="select InternationalNo from " + TableName + " where Type = (select Type from HBK_Muslim where HadithNo = 199) Order by InternationalNo";
				BookID=158;
			}
			ArrayList<ArrayList<String> > Data= MainDBAdapter.selectRecordsFromDBList(SqlStr, null);
			for (int Index=0;Index<Data.size();Index++)
        	{
				String Rawy="";
				String BookName="Unknown";
        		try
        		{
        			// A missing book row leaves "Unknown". Rawy stays empty because this query has
        			// no narrator column.
        			BookName=MainDBAdapter.selectRecordsFromDBList("select BookName from HBK_Books_Info where BookID = " + BookID, null).get(0).get(0) ;
        		}
        		catch (Exception ex)
        		{
        		}
				
				int CurHadithNo=Integer.parseInt(Data.get(Index).get(0));
	       		// CID and SID are 0 here, since this mode never reads them.
	       		RowDataArray.add(new RowData(BookID, BookName,CurHadithNo,0,0,Rawy));
        	}
        	
        	HeadingTextView.setText(Data.size() + " hadith found");
        }
        else
        {
			setTitle(getString(R.string.app_name)+" - Related hadith");
			// For Bukhari the incoming number is an InternationalNo, converted to the table's
			// HadithNo at 168. If no row matches, Data.get(0) throws. Other books use the number
			// as given.
			int HadithNo=Integer.parseInt(this.getIntent().getExtras().getString("HadithNo"));
			if (SelectedBookName.equals("Sahih Bukhari"))
			{
				TableName="HBK_Bukhari";
				ArrayList<ArrayList<String> > Data= MainDBAdapter.selectRecordsFromDBList("Select HadithNo from HBK_Bukhari where InternationalNo = " + HadithNo, null);
				HadithNo=Integer.parseInt(Data.get(0).get(0));
			} 
			else if (SelectedBookName.equals("Sahih Muslim")) 
				TableName="HBK_Muslim";
			
	        // Rows match when their computed "CID,SID" text equals the source hadith's "cid,sid"
	        // text, e.g. "12,3" = "12,3". Results are ordered by BookName.
	        String RelatedSql="select distinct (CID/51-31), (SID/11-CID), (BookID/11-3-CID), BookName, NarraterSahabi, (Ufaq/11-21-CID) from HBK_Related where (cid/51-31)||','||(sid/11-cid) = (select cid||','||sid from " + TableName + " where HadithNo = " + HadithNo + ") order by BookName ASC";
			ArrayList<ArrayList<String> > Data= MainDBAdapter.selectRecordsFromDBList(RelatedSql, null);
			
	        for (int Index=0;Index<Data.size();Index++)
	        {
	        	int CID=Integer.parseInt(Data.get(Index).get(0)); 
	        	int SID=Integer.parseInt(Data.get(Index).get(1)); 
	        	int BookID=Integer.parseInt(Data.get(Index).get(2)); 
	        	String BookName="Unknown";
	        	String Rawy;
	        	try
	        	{
	        		String Rawy1=Data.get(Index).get(4);
	        		Rawy=MainDBAdapter.selectRecordsFromDBList("select SahabiName from HBK_NarratorsSahabi_Info where ID = " + Rawy1, null).get(0).get(0) ;
	        		BookName=MainDBAdapter.selectRecordsFromDBList("select BookName from HBK_Books_Info where BookID = " + BookID, null).get(0).get(0) ;
	        	}
        		catch (Exception ex)
        		{
        			Rawy="Unknown";
        		}
	        	
				// Translates each row's number using the table of that row's own book. Book ids
				// other than the two known ones fall back to the source table.
				String RowTable = BookID == 146 ? "HBK_Bukhari" : BookID == 158 ? "HBK_Muslim" : TableName;
				ArrayList<ArrayList<String> > Data2= MainDBAdapter.selectRecordsFromDBList("Select InternationalNo from " + RowTable + " where HadithNo = " + Data.get(Index).get(5) , null);
	        	// Rows with no matching InternationalNo are left out of the list but still counted
	        	// in the heading.
	        	if (Data2.size()>0)
	        	{
	        		int CurHadithNo=Integer.parseInt(Data2.get(0).get(0) );
	        		RowDataArray.add(new RowData(BookID, BookName,CurHadithNo,CID,SID,Rawy));
	        	}
	        }
			
	        if (Data.size()>0)
	        	HeadingTextView.setText(Data.size() + " related hadith found");
	        else
	        	HeadingTextView.setText("Related hadith information is not available for hadith # " + HadithNo + " of " + SelectedBookName );
        }
        
        // The adapter wraps RowDataArray itself, so notifyDataSetChanged after a font change
        // redraws the same rows.
        ListAdapter=new CustomAdapter(this, R.layout.related_hadith_listitem,RowDataArray);
        RelatedHadithsListView.setAdapter(ListAdapter);
        RelatedHadithsListView.setOnItemClickListener(new ListView.OnItemClickListener(){
        	 // ArrayAdapter's item id equals the position, so ItemIndex indexes RowDataArray
        	 // directly.
        	 public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long ItemIndex) {
        		    RowData r=RowDataArray.get((int)ItemIndex);
        		    
        		    // In the browsing modes the viewer is started with request code 1 for Bukhari
        		    // and 2 for Muslim. A row with any other book id starts nothing.
        		    if (SelectedBookName.equals("Sahihain") || SelectedBookName.equals("Hadith-e-Qudsi"))
        		    {
        		    	Intent RelatedHadithIntent = new Intent(RelatedHadithActivity.this, HadithExplorerActivity.class);
			        	RelatedHadithIntent.putExtra("HadithNo",""+r.HadithNo);
        		    	RelatedHadithIntent.putExtra("Module", SelectedBookName);
			        	
        		    	switch (r.BookID)
			        	{
			        		case 146:
			        			RelatedHadithIntent.putExtra("BookName", "Sahih Bukhari");
			        			startActivityForResult(RelatedHadithIntent,1);
    							break;
    							
			        		case 158:
			        			RelatedHadithIntent.putExtra("BookName", "Sahih Muslim");
			        			startActivityForResult(RelatedHadithIntent,2);
    							break;
			        	}
        		    }
        		    else
        		    {
	        		    // A single-book package name blocks opening rows from the other book and
	        		    // only shows a notice.
	        		    if ((getPackageName().contains("SahihBukhari") && r.BookID!=146) || (getPackageName().contains("SahihMuslim") && r.BookID!=158))
	        		    {
	        		    	@SuppressWarnings("unused")
							AlertDialog dlg = new AlertDialog.Builder(RelatedHadithActivity.this)
		        		        .setTitle(r.BookName)
		        		        .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
		        		        .setMessage("Book \n" + ArabizerLib.Arabize(r.BookName, mCommon.EnableEhrabcorrection, false) + "\n is not available for reading.")
		        		        .show();
	        		    }
	        		    else
	        		    {
				        	switch (r.BookID)
				        	{
				        		// Both known books share this path. Result code 10 with Command
				        		// "OpenHadithBook", BookID and HadithNo tells the caller which
				        		// hadith to open, then this screen closes.
				        		case 146: // Bukhari
				        		case 158: //Muslim
				        			try
				        			{
				        				Intent intent = new Intent();
				        				intent.putExtra("Command", "OpenHadithBook");
				        				intent.putExtra("BookID",""+r.BookID);
				        				intent.putExtra("HadithNo",""+r.HadithNo);
						            	setResult(10, intent);
						            	finish();
				        			} 
				        			catch (Exception ex)
				        			{
										Log.w("Search", ex);
				        			}
				        			break;
				        		
				        		default:
				        			@SuppressWarnings("unused")
									AlertDialog dlg1 = new AlertDialog.Builder(RelatedHadithActivity.this)
				        		        .setTitle("dordeTor")
				        		        .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
				        		        .setMessage("Book \n" + ArabizerLib.Arabize(r.BookName, mCommon.EnableEhrabcorrection, false) + "\n is not available for reading.")
				        		        .show();
				        			break;
				        	}
	        		    }
        		    }
        	 }
        });
        
        SetupSlidingToolbar();
	}
	
	
	
	 @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void RemoveTitleBar()
	{
    	// Before Honeycomb the title bar is always removed. On later versions it is removed only
    	// when the device has a hardware menu key.
    	if  (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
    	{
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	}
    	else
    	{
            if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
            	requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
    	}
	}
	
	void SetupSlidingToolbar()
	 {
		  DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			SlidingToolbar = new SlidingMenu(this);
		    SlidingToolbar.setMode(SlidingMenu.LEFT);
		    SlidingToolbar.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		    // The menu leaves 60 scaled pixels of content visible, e.g. 120 px when scaledDensity
		    // is 2.
		    SlidingToolbar.setBehindOffset( (int)(60 * metrics.scaledDensity));
		    SlidingToolbar.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, true);
		    
		    SlidingToolbar.setHeading("Options");
		    SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);
		   
		    
		    ImageView BtnShowMenu=(ImageView) this.findViewById(R.id.BtnShowMenu);
		    BtnShowMenu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					SlidingToolbar.showMenu();
				}
			});
		    
		    // The buy action is added only in Lite builds, so the action order differs between
		    // builds.
		    if (Common.IsLite(this))
		    {
			    SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App", new OnItemOpenListener() {
			    	public void onOpen(Object tag) {
			    		Common.StartBuyApp(RelatedHadithActivity.this);
			    		SlidingToolbar.showContent();
			    	}
			    });
		    }
		    // Each action closes the menu with showContent after doing its work.
		    SlidingToolbar.AddAction(R.drawable.toolbar_fontsize, "Arabic font size", new OnItemOpenListener() {
		    	public void onOpen(Object tag) {
		    		ShowFontSizeSelector("Arabic font size");
		    		SlidingToolbar.showContent();
		    	}
		    });
		    
		    SlidingToolbar.AddAction(R.drawable.toolbar_fontsize, "English font size", new OnItemOpenListener() {
		    	public void onOpen(Object tag) {
		    		ShowFontSizeSelector("English font size");
		    		SlidingToolbar.showContent();
		    	}
		    });

		    
		    SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new OnItemOpenListener() {
			    	public void onOpen(Object tag) {
			    		AppRate mAppRate=new AppRate(RelatedHadithActivity.this);
			    		mAppRate.showDefaultDialog();
			    		SlidingToolbar.showContent();
			    	}
			    });
	  }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back, on its first press while the menu is open, only closes the menu and is consumed.
		// The menu key toggles the menu. All other keys use the default handling.
		boolean flag=true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && SlidingToolbar.isMenuShowing()) 
		{
			SlidingToolbar.showContent();
		} 
		else if (keyCode==KeyEvent.KEYCODE_MENU)
		{
			if (SlidingToolbar.isMenuShowing())
				SlidingToolbar.showContent();
			else
				SlidingToolbar.showMenu();
		}
		else
		{
			flag=super.onKeyDown(keyCode, event);
		}
	 
		return flag;
	}
	 
	 /**
	  * Remembers which setting the open dialog edits, because the OK handler runs later and reads
	  * this field rather than the parameter.
	  */
	 private String fontLanguageBeingchanged="";
	 
	private void ShowFontSizeSelector(String fontLanguage)
	{
		fontLanguageBeingchanged=fontLanguage;
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout NoEditorview = (LinearLayout) inflater.inflate(R.layout.number_editor, null, false);
		EditText Editor=(EditText) NoEditorview.findViewById(R.id.editText);
		// The dialog label doubles as the settings key, matching the keys getView reads.
		Editor.setText(""+MainSettingsActivity.get(fontLanguageBeingchanged).getIntValue());
		
		ImageButton BtnPlus=(ImageButton) NoEditorview.findViewById(R.id.btnPlus);
		BtnPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText Editor=(EditText) NoEditorview.findViewById(R.id.editText);
				int CurNo=1;
				try
				{
					CurNo=Integer.parseInt(Editor.getText().toString());
				}
				catch (Exception ex)
				{
				}
				
				// Wraps around the 1..150 range, so 150 becomes 1. Unparsable text counts as 1, so
				// it becomes 2.
				CurNo++;
				if (CurNo<=0)
					CurNo=150;
				
				if (CurNo>150)
					CurNo=1;
				Editor.setText(""+CurNo);
			}
		});
		
		
		ImageButton BtnMinus=(ImageButton) NoEditorview.findViewById(R.id.btnMinus);
		BtnMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText Editor=(EditText) NoEditorview.findViewById(R.id.editText);
				int CurNo=1;
				try
				{
					CurNo=Integer.parseInt(Editor.getText().toString());
				}
				catch (Exception ex)
				{
				}
				
				// Wraps the other way, so 1 becomes 150.
				CurNo--;
				if (CurNo<=0)
					CurNo=150;
				
				if (CurNo>150)
					CurNo=1;
				
				Editor.setText(""+CurNo);
			}
		});

		
		AlertDialog.Builder EdithFontSizeDialog=new AlertDialog.Builder(this).setTitle("Set "+fontLanguage +" (1..150)")
				.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
		
		EdithFontSizeDialog.setView(NoEditorview);
		
    	EdithFontSizeDialog.setPositiveButton("OK",
		new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					EditText text=(EditText) NoEditorview.findViewById(R.id.editText);

					// Unparsable text falls back to 15, which is in range and gets saved.
					// Out-of-range input such as 200 shows a toast and leaves the setting
					// unchanged.
					int SelectedSize=15;
					try
					{
						SelectedSize=Integer.parseInt(text.getText().toString());
					}
					catch (Exception ex)
					{}
					
					if (SelectedSize<1 || SelectedSize>150)
					{
						Toast.makeText(RelatedHadithActivity.this, "Invalid font size !", Toast.LENGTH_SHORT).show();
					}
					else
					{
						MainSettingsActivity.get(fontLanguageBeingchanged).SetValue(SelectedSize);
					}
					
					// Runs in both cases. It redraws rows so getView picks up the current sizes.
					ListAdapter.notifyDataSetChanged();
				}
			});
		  
		  EdithFontSizeDialog.show();
	 }
	
	/**
	 * One list row: book, displayed hadith number, CID/SID (0 in Qudsi mode) and narrator name
	 * ("Unknown" or empty when not found).
	 */
	private class RowData {
		   int BookID=0;
		   String BookName="";
		   int HadithNo=0;
		   int CID=0, SID=0;
		   String RawyName="";
		   
		   RowData(int BookID, String BookName, int HadithNo, int CID, int SID, String RawyName) {
			   this.BookID=BookID;
			   this.BookName=BookName;
			   this.HadithNo=HadithNo;
			   this.CID=CID;
			   this.SID=SID;
			   this.RawyName=RawyName;
		   }
		   
		   @Override
		   public String toString() {
		    // Joins the fields with no separator, e.g. "Name", 12, 3, 4 gives "Name1234".
		    return BookName + HadithNo + CID + SID;
		   }
		  }
	
	private class CustomAdapter extends ArrayAdapter<RowData> {
		public CustomAdapter(Context context, int textViewResourceId,
				List<RowData> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call and reads font sizes from settings every time, so a
			// size change shows on the next redraw.
			RowData rowData = getItem(position);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.related_hadith_listitem, null, false);

			TextView BookName= (TextView) view.findViewById(R.id.tvBookName);
			BookName.setText(ArabizerLib.Arabize(rowData.BookName, mCommon.EnableEhrabcorrection, false));
			BookName.setTypeface(Common.Arabicfont);
        	BookName.setTextSize(MainSettingsActivity.get("Arabic font size").getIntValue());
			
        	
        	//HadithNo
			TextView HadithNo= (TextView) view.findViewById(R.id.tvHadithNo);
        	HadithNo.setText( ""+rowData.HadithNo);
        	HadithNo.setTextSize(MainSettingsActivity.get("English font size").getIntValue());
        	
        	((TextView) view.findViewById(R.id.tvHadithNoHeading)).setTextSize(MainSettingsActivity.get("English font size").getIntValue());
        	
        	
        	//Rawy
        	TextView RawyName= (TextView) view.findViewById(R.id.tvRawyName);
        	RawyName.setText( ArabizerLib.Arabize(rowData.RawyName, mCommon.EnableEhrabcorrection, false));
        	RawyName.setTypeface(Common.Arabicfont);
        	RawyName.setTextSize(MainSettingsActivity.get("Arabic font size").getIntValue());
        	
        	TextView RawyName1= (TextView) view.findViewById(R.id.tvRawyName1);
        	// A fixed label passed with ehrab correction off, unlike the data fields above.
        	RawyName1.setText( ArabizerLib.Arabize("راوى صحابي", false, false));
        	RawyName1.setTypeface(Common.Arabicfont);
        	RawyName1.setTextSize(MainSettingsActivity.get("Arabic font size").getIntValue());
        	
        	// The narrator row is hidden, so the narrator texts set above are not displayed.
        	view.findViewById(R.id.trRawyInfo).setVisibility(LinearLayout.GONE);
			
			return view;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The result code and data from the started viewer go to Common.PassUpOpenRequest, which
		// handles them.
		Common.PassUpOpenRequest(this, resultCode, data);
	}
}
