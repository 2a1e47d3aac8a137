/*
 * Shows every word of one ayah as a list row with its Arabic, English and Urdu text, taken from
 * the ConcordanceMap table for the current Surah and Ayah fields. Navigation buttons, the surah
 * and ayah pickers and the sliding toolbar only change those two fields and post
 * HandlerMessage_UpdateListText. The handler then reloads the rows, swaps the heading image and
 * shows a progress dialog until the list has been laid out again. A background task holds the
 * dialog open by polling ListViewDrawComplete, which the list's global-layout listener sets.
 * Tapping a word opens its details, and a result from there can close this screen with a request
 * to open a given surah and ayah.
 */
package com.brabeRio.Lugat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.ArabicTextView;
import com.EvveVik.Arabizer;
import com.EvveVik.Common.AppRate;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;
import com.brabeRio.Common;
import com.brabeRio.DBAdapter;
import com.brabeRio.MainSettingsActivity;
import com.brabeRio.Quran.QuranGlobalInfo;
import com.brabeRio.R;
import com.brabeRio.eie_Cryptographer;

import java.util.ArrayList;
import java.util.List;

public class WordByWordAyahActivity extends Activity {

	Arabizer ArabizerLib;
	
	/**
	 * One ConcordanceMap row. The three text fields are run through
	 * eie_Cryptographer.decryptPlain. If any of those calls throws, all three keep the values
	 * exactly as read from the database.
	 */
	private class RowData
	{
		int ID;
		int WordID;
		int Surah;
		int Ayah;
		int Word;
		String Arabic;
		String Urdu;
		String English;
		
		RowData(int id, int wordID, int surah, int ayah, int word, String arabic, String urdu, String english)
		{
			ID = id;
			WordID = wordID;
			Surah = surah;
			Ayah = ayah;
			Word = word;
			
			try
			{
				Arabic = eie_Cryptographer.decryptPlain(arabic);
				Urdu = eie_Cryptographer.decryptPlain(urdu);
				English = eie_Cryptographer.decryptPlain(english);
			}
			catch (Exception ex)
			{
				Arabic = arabic;
				Urdu = urdu;
				English = english;
				ex.printStackTrace();
			}
		}
		
		/**
		 * Builds the reference line shown at the top of each list row, from the surah name, surah
		 * number, ayah number and word number.
		 */
		public String toString()
		{
			return String.format("%s (Surah:%dAyah:%d Word:%d)", QuranGlobalInfo.SurahNames(Surah), Surah, Ayah, Word, ID);
		}
		
	}
	
	/**
	 * Builds each row from RowDataArray, inflating a fresh word_by_word_ayah_word_view layout on
	 * every call. Fonts and sizes are read from LugatSettingActivity each time, so
	 * notifyDataSetChanged is enough to apply changed settings.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData>
	{
		public CustomAdapter(Context context, int textViewResourceId, List<RowData> objects) 
		{
	        super(context, textViewResourceId, objects);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        RowData rowData = getItem(position);
	        LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.word_by_word_ayah_word_view, null, false);
	        
	        TextView RefText = (TextView)view.findViewById(R.id.AyahWordRef);
	        RefText.setText((position+1) + ": " + rowData.toString());
	        
	        LinearLayout ArabicWordLayout = (LinearLayout) view.findViewById(R.id.ArabicWordLayout);
	        
	        // The Arabic view is created in code and added to ArabicWordLayout. The Arabic,
	        // English and Urdu columns are each set to a third of the display width, so a
	        // 1080-pixel-wide display gives 360 pixels per column.
	        ArabicTextView aTV =new ArabicTextView(WordByWordAyahActivity.this, 
	        									   LugatSettingActivity.get("Arabic font").getIntValue(), 
	        									   100, 0, 0, false);
	        aTV.setWidth(getWindowManager().getDefaultDisplay().getWidth()/3);
	        aTV.setText(rowData.Arabic, false);
					
	        ArabicWordLayout.addView(aTV);
	        
	        TextView EnglishText = (TextView)view.findViewById(R.id.AyahWordEnglish);
	        EnglishText.setText(rowData.English);
	        EnglishText.setTextSize(LugatSettingActivity.get("English font size").getIntValue());
	        // A custom typeface is applied only when a font name has been set. An empty setting
	        // leaves the default typeface from the layout in place.
	        if (LugatSettingActivity.get("English font").getStringValue().length() > 0)
	        	EnglishText.setTypeface(Common.CreateFont(WordByWordAyahActivity.this, LugatSettingActivity.get("English font").getStringValue(), 1));
	        EnglishText.setWidth(getWindowManager().getDefaultDisplay().getWidth()/3);

	        TextView UrduText = (TextView)view.findViewById(R.id.AyahWordUrdu);
	        UrduText.setText(ArabizerLib.Arabize(rowData.Urdu, false, false));
	        UrduText.setTextSize(Common.GetScaledPixelSize(WordByWordAyahActivity.this, LugatSettingActivity.get("Urdu font size").getIntValue()));
	        if (LugatSettingActivity.get("Urdu font").getStringValue().length() > 0)
	        	UrduText.setTypeface(Common.CreateFont(WordByWordAyahActivity.this, LugatSettingActivity.get("Urdu font").getStringValue(), 2));
	        UrduText.setWidth(getWindowManager().getDefaultDisplay().getWidth()/3);
	        
	        return view;
	    }
	}
	
	Common mCommon = null;
	
	DBAdapter MainDBAdapter;
	ListView WordsListView = null;
	ImageView TitleImageView = null;
	ArrayList<RowData> RowDataArray;
	CustomAdapter ListAdapter = null;

	ImageButton BtnNxtAyah;
	ImageButton BtnPreAyah;
	ImageView BtnNxtAyah2;
	ImageView BtnPreAyah2;
	ImageView BtnPreAyah3;
	
	public ProgressDialog mTextUpdateProgressDialog = null;
	
	/**
	 * Message codes for the handler below. UpdateListText starts a full reload. NotifyListChanges
	 * and DismissProgressbar are posted from the background task that reload starts.
	 */
	protected static final int HandlerMessage_UpdateListText = 10001;
	protected static final int HandlerMessage_DismissProgressbar = 10002;
	protected static final int HandlerMessage_NotifyListChanges = 10003;
	
	/**
	 * Runs on the UI thread. All changes to RowDataArray, the adapter and the progress dialog
	 * happen here, so they never happen on the background thread.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
	            case HandlerMessage_DismissProgressbar:
	            	mTextUpdateProgressDialog.dismiss();
	            	break;
	            	
	            case HandlerMessage_NotifyListChanges:
	            	// The flag is cleared again right before the redraw is requested. The global
	            	// layout that follows notifyDataSetChanged then sets it, and a layout that ran
	            	// earlier cannot satisfy the wait.
	            	ListViewDrawComplete = false;
	            	ListAdapter.notifyDataSetChanged();
	            	break;
	            	
	            case HandlerMessage_UpdateListText:
	            	mTextUpdateProgressDialog.show();
	            	ListViewDrawComplete = false;
	            	FillData();
	            	SetSurahImage();
	            	
	            	// Refresh the list, then wait for its layout before hiding the progress dialog
	            	new AsyncTask<String, String, String>() {
	            		@Override
	            	    protected String doInBackground(String... params) {
	            			
	            			try
	            			{
	            				Thread.sleep(50);
	            				handler.sendEmptyMessage(HandlerMessage_NotifyListChanges);
	            				do
	            				{
	            					Thread.sleep(50);
	            				} while (handler.hasMessages(HandlerMessage_NotifyListChanges));
	            				while (ListViewDrawComplete == false)
	            				{
	            					Thread.sleep(50);
	            				}
	            				handler.sendEmptyMessage(HandlerMessage_DismissProgressbar);
	            			}
	            			catch(Exception ex)
	            			{
	            				ex.printStackTrace();
	            			}
	            			
	            			return null;
	            	    }
	            	}.execute(null, null, null);
	            	
	            	break;
            }
        }
    };
	
	/**
	 * Current position, one-based. The intent extras replace these values in onCreate.
	 */
	int Surah = 1;
	int Ayah = 1;
	SlidingMenu SlidingToolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature only takes effect before content is set, so this call must stay
		// ahead of setContentView.
		RemoveTitleBar();
		setContentView(R.layout.word_by_word_ayah);
		ArabizerLib = Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
		LugatSettingActivity.Init(WordByWordAyahActivity.this);
		RowDataArray = new ArrayList<RowData>();

		mCommon = Common.getCommonInstance(WordByWordAyahActivity.this);
		
		setTitle("eQuranExplorer - Word by word");
		
		MainDBAdapter = DBAdapter.getDBAdapterInstance(WordByWordAyahActivity.this,0);
		
		WordsListView = (ListView)findViewById(R.id.AyahWordsListView);
		TitleImageView = (ImageView)findViewById(R.id.HeadingImageView);
    	BtnNxtAyah = (ImageButton)findViewById(R.id.BtnNxtAyah);
    	BtnPreAyah = (ImageButton)findViewById(R.id.BtnPreAyah);
    	BtnNxtAyah2 = (ImageView)findViewById(R.id.BtnNxtAyah2);
    	BtnPreAyah2 = (ImageView)findViewById(R.id.BtnPreAyah2);
    	BtnPreAyah3 = (ImageView)findViewById(R.id.BtnPreAyah3);
    	
		findViewById(R.id.tlToolBar1).setVisibility(View.GONE);

		mTextUpdateProgressDialog = new ProgressDialog(WordByWordAyahActivity.this);
	    mTextUpdateProgressDialog.setMessage("Updating content..");
	    mTextUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mTextUpdateProgressDialog.setCancelable(false);
    	
		Bundle Data = getIntent().getExtras();
		
		// The caller passes Surah and Ayah as strings, not ints. A missing extra or a non-numeric
		// string makes onCreate throw.
		Surah = Integer.parseInt(Data.getString("Surah"));
		Ayah = Integer.parseInt(Data.getString("Ayah"));
		
		ListAdapter = new CustomAdapter(this, R.layout.word_by_word_ayah_word_view, RowDataArray);
		WordsListView.setAdapter(ListAdapter);
		WordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
	        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long ItemIndex) 
	        {
	        	// ItemIndex is the adapter's item id. For ArrayAdapter that id equals the row
	        	// position, so it indexes RowDataArray directly.
	        	RowData r = RowDataArray.get((int)ItemIndex);
	    		// A WordID of 0 means the word has no entry to open, so only a message is shown.
	    		// Any other id is passed as a string to LugatWordInfoActivity, and its result
	    		// arrives in onActivityResult.
	    		if (r.WordID == 0)
	    		{
					new AlertDialog.Builder(WordByWordAyahActivity.this)
					        .setTitle("Lugat")
					        .setIcon(WordByWordAyahActivity.this.getResources().getDrawable(R.drawable.ic_launcher))
					        .setMessage("No more information available for this word")
					        .show();
	    		}
	    		else
	    		{
	    			try
					{
		    			Intent LugatWordInfoIntent = new Intent(WordByWordAyahActivity.this, LugatWordInfoActivity.class);
		    			LugatWordInfoIntent.putExtra("Source", "WordByWordActivity");
		    			LugatWordInfoIntent.putExtra("ID", "" + r.WordID);
		                startActivityForResult(LugatWordInfoIntent, 4);
					}
					catch (Exception e) 
					{
						Log.w("Search", e);
					}	    			
	    		}
	        }
		});
		// Fires after every layout pass of the list. Setting the flag here is what lets the reload
		// task know the new rows have been drawn and dismiss the progress dialog.
		WordsListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{

		    @Override
		    public void onGlobalLayout() {
		    	ListViewDrawComplete = true;
		    }
		});
		
		TitleImageView.setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					SelectSurah();
				}
			}
		);
    	// The extra arrow images forward to the two ImageButtons, so the paging rules live in one
    	// place only.
    	BtnNxtAyah2.setOnClickListener
    	(
    		new View.OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					BtnNxtAyah.performClick();
				}
    		}
    	);
    	BtnNxtAyah.setOnClickListener
    	(
    		new View.OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					// The check uses the ayah before the increment. Moving from ayah 9 to 10 needs
					// no check. From 10 upward, the move happens only when
					// mCommon.CheckLiteAndPrompt returns false.
					if (Ayah < 10 || mCommon.CheckLiteAndPrompt(WordByWordAyahActivity.this, "Word By Word for Ayah greator than 10 is not available in\n" +
							"dordeTor Lite") == false)
					{
						Ayah++;
						// Wraps past the last ayah to the first ayah of the same surah. In a
						// 7-ayah surah, 7 becomes 8, which is over the limit, so it resets to 1.
						if (Ayah > QuranGlobalInfo.AyahInSurah(Surah)) 
		    				Ayah = 1;
						handler.sendEmptyMessage(HandlerMessage_UpdateListText);
					}
				}
    		}
    	);
    	BtnPreAyah2.setOnClickListener
    	(
    		new View.OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					BtnPreAyah.performClick();
				}
    		}
    	);
    	BtnPreAyah3.setOnClickListener
    	(
    		new View.OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					BtnPreAyah.performClick();
				}
    		}
    	);
    	BtnPreAyah.setOnClickListener
    	(
    		new View.OnClickListener()
    		{
				@Override
				public void onClick(View arg0)
				{
					// The old number is kept so it can be restored if the move is refused. Going
					// back from ayah 1 wraps to the surah's last ayah. In a 286-ayah surah that
					// lands on 286, which goes through the check, and if refused, Ayah returns to
					// 1.
					int OldAyahNo = Ayah;
					Ayah--;
					if (Ayah < 1) 
		    			Ayah = QuranGlobalInfo.AyahInSurah(Surah);
		    		
					if (Ayah < 10)
					{
						handler.sendEmptyMessage(HandlerMessage_UpdateListText);
					}
					else
					{
						if (mCommon.CheckLiteAndPrompt(WordByWordAyahActivity.this, "Word By Word for Ayah greator than 10 is not available in\n" +
								"dordeTor Lite") == false)
						{
							handler.sendEmptyMessage(HandlerMessage_UpdateListText);
						}
						else
						{
							Ayah = OldAyahNo;
						}
						
					}
				}
    		}
    	);
    	
		SetupSlidingToolbar();
		
    	// Initial load. It goes through the same handler path as later navigation, so the first
    	// display also shows the progress dialog.
    	handler.sendEmptyMessage(HandlerMessage_UpdateListText);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void RemoveTitleBar()
	{
		// Below API 11 the title bar is always removed. From API 11 on, it is removed only on
		// devices with a permanent menu key.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else
		{
			/*For devices with API 11 and above*/
			if(ViewConfiguration.get(this).hasPermanentMenuKey())
				requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	
	void SetupSlidingToolbar()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SlidingToolbar = new SlidingMenu(this);
		SlidingToolbar.setMode(0);
		SlidingToolbar.setTouchModeAbove(1);
		// The menu leaves a 60 sp strip of content visible. At a scaledDensity of 2.0, for
		// example, that is 120 pixels.
		SlidingToolbar.setBehindOffset((int)(60 * metrics.scaledDensity));
		
		SlidingToolbar.attachToActivity(this, 1, true);
		
		SlidingToolbar.setHeading("Options");
		SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);
		
		ImageButton BtnShowMenu = (ImageButton)findViewById(R.id.BtnShowMenu);
		BtnShowMenu.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				SlidingToolbar.showMenu();
			}
		});
		ImageView BtnShowSideMenu = (ImageView)findViewById(R.id.BtnShowSideMenu);
		BtnShowSideMenu.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				SlidingToolbar.showMenu();
			}
		});
		
		// dordeTor Lite
		
		if (Common.IsLite(WordByWordAyahActivity.this))
		{
			SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App", new SlidingMenu.OnItemOpenListener()
			{
				@Override
				public void onOpen(Object tag)
				{
					Common.StartBuyApp(WordByWordAyahActivity.this);
					SlidingToolbar.showContent();
				}
			});
		}
		SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new SlidingMenu.OnItemOpenListener() 
		{
			
			@Override
			public void onOpen(Object tag) 
			{
				new AppRate(WordByWordAyahActivity.this).showDefaultDialog();
				SlidingToolbar.showContent();
			}
		});
		SlidingToolbar.AddAction(R.drawable.toolbar_select, "Select Surah", new SlidingMenu.OnItemOpenListener() 
		{
			
			@Override
			public void onOpen(Object tag) 
			{
				SelectSurah();
				SlidingToolbar.showContent();
			}
		});
		
		SlidingToolbar.AddAction(R.drawable.toolbar_select, "Select Ayah", new SlidingMenu.OnItemOpenListener() 
		{
			
			@Override
			public void onOpen(Object tag) 
			{
				SelectAyah();
				SlidingToolbar.showContent();
			}
		});
		
		// Selects which LugatSettingActivity options appear in this screen's settings panel,
		// before GetLayout builds that panel.
		LugatSettingActivity.get("Urdu font").SetVisibility(true);
		LugatSettingActivity.get("Urdu font size").SetVisibility(true);
		LugatSettingActivity.get("English font").SetVisibility(true);
		LugatSettingActivity.get("English font size").SetVisibility(true);
		LugatSettingActivity.get("Full screen").SetVisibility(false);
		
		SlidingToolbar.AddSubToolbar(R.drawable.toolbar_setting, "Settings", LugatSettingActivity.GetLayout(WordByWordAyahActivity.this), null, null);
		
		// Settings changes are tracked per opening of the menu. The flag is cleared on open, and
		// on close the list is redrawn only if a value changed in between.
		SlidingToolbar.setOnOpenListener(new SlidingMenu.OnOpenListener() 
		{
			@Override
			public void onOpen() 
			{
				LugatSettingActivity.IsValueChanged = false;
			}
		});
		SlidingToolbar.setOnCloseListener(new SlidingMenu.OnCloseListener() 
		{
			@Override
			public void onClose() 
			{
				if (LugatSettingActivity.IsValueChanged == true)
				{
					ListAdapter.notifyDataSetChanged();
					LugatSettingActivity.IsValueChanged = false;
				}
			}
		});
	}
	
	void SelectSurah()
	{
		// The current surah is pre-checked at index Surah - 1. Picking item n moves to surah n + 1
		// and resets to its first ayah.
		SurahNameAdapter mSurahNameAdapter = new SurahNameAdapter(WordByWordAyahActivity.this, QuranGlobalInfo.SurahNamesEn());
		
		new AlertDialog.Builder(WordByWordAyahActivity.this)
        .setTitle("Select Surah/Verse")
        .setIcon(WordByWordAyahActivity.this.getResources().getDrawable(R.drawable.ic_launcher))
        .setSingleChoiceItems(mSurahNameAdapter, Surah - 1, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            	Ayah = 1;
            	Surah = whichButton + 1;
				handler.sendEmptyMessage(HandlerMessage_UpdateListText);
				dialog.dismiss();
            }
        }).show();
	}
	
	void SelectAyah()
	{

		// Lite builds are capped at 10 ayahs only in surahs that have more than 10. Shorter surahs
		// use their real count either way.
		int maxAyah = -1;
		if (Common.IsLite(WordByWordAyahActivity.this) && QuranGlobalInfo.AyahInSurah(Surah) > 10)
			maxAyah = 10;
		else
			maxAyah = QuranGlobalInfo.AyahInSurah(Surah);
		final int MaxAyah = maxAyah; 
	        
		final EditText input = new EditText(WordByWordAyahActivity.this);
		input.setText("" + Ayah);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		final AlertDialog d = new AlertDialog.Builder(WordByWordAyahActivity.this)
													.setTitle("Select Ayah")
													.setMessage("Select Ayah no\nMin(1), Max(" + MaxAyah + ")" +
							(Common.IsLite(WordByWordAyahActivity.this) ? "\nLite version restriction : Max 10 ayahs" : ""))
													.setView(input)
													.setPositiveButton("Done", null)
													.setNegativeButton("Cancel", null)
													.create();
		d.show();
		// The Done listener is attached to the button after show(), replacing the dialog's default
		// behavior. The dialog then closes only on a valid number: an out-of-range value shows a
		// toast, and non-numeric input is ignored while the dialog stays open.
		d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener
		(
		    new View.OnClickListener() 
		    {
		        @Override
		        public void onClick(View v) 
		        {
		        	int intVal;
		        	try
		        	{
		        		intVal = Integer.parseInt(input.getText().toString());
		        		if (MaxAyah != -1)
		        		{
			        		if (intVal >= 1 && intVal <= MaxAyah)
			        		{
			        			Ayah = intVal;
			    				handler.sendEmptyMessage(HandlerMessage_UpdateListText);
			    				d.dismiss();
			        		}
			        		else
			        		{
			        			Toast.makeText(WordByWordAyahActivity.this, 
			        					       intVal + " : invalid number\nMin(" + 1 + "), Max(" + MaxAyah + ")", 
			        					       Toast.LENGTH_SHORT).show();
			        		}
		        		}
		        	}
		        	catch(Exception ex)
		        	{}
		        }
	    	}
		);
		
	}
	
	/**
	 * Written on the UI thread and polled by the reload task's background thread. That is why it
	 * is volatile.
	 */
	volatile boolean ListViewDrawComplete = false;

	
	void SetSurahImage()
	{
		// The heading drawable is looked up by name, so surah 2 needs a drawable named sname_2.
		int resID = getResources().getIdentifier("sname_" + Surah, "drawable", getPackageName());
		TitleImageView.setImageDrawable(getResources().getDrawable(resID));
	}
	
	void FillData()
	{
		// Clears the list in place rather than replacing it, because CustomAdapter was built over
		// this same ArrayList object.
		while (RowDataArray.size() > 0)
			RowDataArray.remove(0);
		// Surah and Ayah are ints from this activity's fields, joined straight into the SQL text.
		// The sort by Word keeps the rows in reading order.
		final String query = "" +
	    		"SELECT ID, WordID, Surah, Ayah, Word, Arabic, English, Urdu " +
	    		"FROM ConcordanceMap " +
	    		"where Surah = " + Surah + " and Ayah = " + Ayah + " " +
	    		"Order by Surah, Ayah, Word Asc;";
	    
		ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList(query, null);
		
		for (int WordNo = 0; WordNo < Data.size(); WordNo++)
		{
			// Values are read by column index from the SELECT list: 0 ID, 1 WordID, 4 Word, 5
			// Arabic, 6 English, 7 Urdu. Columns 2 and 3 are skipped because the current fields
			// already hold those values.
			int ID = Integer.parseInt(Data.get(WordNo).get(0));
			int WordID = Integer.parseInt(Data.get(WordNo).get(1));
			int Word = Integer.parseInt(Data.get(WordNo).get(4));
			
			String ArabicText = Data.get(WordNo).get(5);
			String EnglishText = Data.get(WordNo).get(6);
			String UrduText = Data.get(WordNo).get(7);

			if (	   UrduText.trim().length()   == 0
				    && EnglishText.trim().length() == 0	)
			{
			}
			
			// The constructor takes Arabic, Urdu, English in that order, which is not the column
			// order, so the English and Urdu arguments are swapped here on purpose.
			RowData r = new RowData(ID, WordID, Surah, Ayah, Word, ArabicText, UrduText, EnglishText);
			RowDataArray.add(r);
		}


	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 4)
		{
			// Result code 4 with the OpenQuranSurahAyah command is passed on to this activity's
			// caller as result 3, with the same Surah and Ayah, and then this screen closes. The
			// local Surah and Ayah strings hide the int fields.
			String Command = (String)data.getExtras().get("Command");
			if (Command.equals("OpenQuranSurahAyah"))
			{
				String Surah = (String)data.getExtras().get("Surah");
				String Ayah = (String)data.getExtras().get("Ayah");
		    	Intent intent = new Intent();
				intent.putExtra("Command", "OpenQuranSurahAyah");
				intent.putExtra("Surah", "" + Surah);
				intent.putExtra("Ayah", "" + Ayah);
				setResult(3, intent);
				finish();
			}
			
		}
		// Result code 16 only redraws the existing rows. No new query is run.
		if (resultCode == 16)
		{
			ListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        boolean retVal = true;
        // Back first closes the sliding menu if it is open. Otherwise it finishes this activity
        // with result 3. Only the first key event counts, because repeats are excluded.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        {
        	if (SlidingToolbar.isMenuShowing())
        		SlidingToolbar.showContent();
        	else
        	{
	        	setResult(3);
        		finish();
        	}
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU)
        {
        		// The menu key toggles the sliding menu and consumes the event. All other keys go
        		// to the default handling.
        		if (SlidingToolbar.isMenuShowing())
            		SlidingToolbar.showContent();
            	else
            		SlidingToolbar.showMenu();
        }
        else 
        {
            retVal = super.onKeyDown(keyCode, event);
        }

        return retVal;
    }	
	
	
	/**
	 * Row adapter for the surah picker. Row n shows surah name n together with the sname_(n+1)
	 * drawable, and its selection marker is always hidden.
	 */
	public class SurahNameAdapter extends ArrayAdapter<Object>
	{
		private int RESOURCE = R.layout.surahname_list_item;
		
		public SurahNameAdapter(Context context, CharSequence[] objects)
	    {
	        super(context, R.layout.surahname_list_item, objects);
	    }
		 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	CharSequence SurahName = (CharSequence) getItem(position);
	        LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        LinearLayout view = (LinearLayout) inflater.inflate(RESOURCE, null, false);
	        
        	TextView Name = (TextView)view.findViewById(R.id.SurahName);
        	Name.setText(SurahName);
        	ImageView iv = (ImageView)view.findViewById(R.id.SurahNameImage);
        	int resID = getResources().getIdentifier("sname_" + (position + 1), "drawable", getPackageName());
			iv.setImageDrawable(getResources().getDrawable(resID));
			
        	Name.setTextColor(Color.BLACK);
			iv = (ImageView)view.findViewById(R.id.SurahSelected);
			iv.setVisibility(View.GONE);
	        return view;        
	    }
	}

}
