/*
 * Shows the text rows of one zikr record, chosen by the "ID" intent extra, as swipeable pages in a
 * ViewPager, with a heading read from the record's name in the chosen translation. onCreate shows
 * a spinner and starts a background task that sleeps briefly and posts a message to the handler.
 * The handler, on the main thread, fills the heading, wires the previous/next buttons and builds
 * the pager. The pager adapter queries the database for each page and lays it out from settings
 * read through HisnulMuslimSettingsActivity. Closing the sliding options menu, or receiving result
 * code 18, rebuilds fonts and pages so changed settings take effect.
 */
package com.brabeRio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.ArabicTextView;
import com.EvveVik.Common.AppRate;
import com.EvveVik.Common.CommonFunctions;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;

import java.util.ArrayList;

public class HisnulMuslimViewActivity extends Activity{
	DBAdapter HinsulMuslimDBAdapter;
	ViewPager mPager;
	/**
	 * Every query trims this id and parses it with Long.parseLong, so a non-numeric extra throws
	 * NumberFormatException at the first query.
	 */
	String CurrentDisplayedID;
	/**
	 * Replaced on each InitialisePaging call; the next button and the position text both read its
	 * count, which runs a database query each time.
	 */
	HisnulMuslimPagerAdapter adapter;
	/**
	 * Both fonts are filled by CreateFontFiles, which onCreate calls before returning, so they are
	 * set before the queued show-data message is handled.
	 */
	Typeface EnglishFont = null;
	Typeface UrduFont = null;
	SlidingMenu SlidingToolbar;
	Common mCommon;
	/**
	 * Message code posted by the background task in onCreate; any other message code is ignored.
	 */
	static final int HandlerMessage_ShowData=4097;
	public ProgressDialog mProgressDialog=null;
	/**
	 * Created without a Looper argument while the activity is being constructed, so it is bound to
	 * the main thread and handleMessage may touch views.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{			
				case HandlerMessage_ShowData:
				{
					UpdateHeading();
					final ImageView BtnPrev=(ImageView)findViewById(R.id.BtnPre);					
					BtnPrev.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View view) {
							// Pager positions start at zero, so on the first page the new position
							// is -1 and only the toast is shown.
							int newPosition=mPager.getCurrentItem()-1;
							if(newPosition>=0){
								mPager.setCurrentItem(newPosition, true);
							}
							else
							{
								Toast.makeText(HisnulMuslimViewActivity.this, "Your are veiwing first item", Toast.LENGTH_SHORT).show();
							}
						}
					});
					ImageView BtnPrev2=(ImageView)findViewById(R.id.BtnPre2);					
					BtnPrev2.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View view) {
							// Delegating to the first button keeps the bounds check in one
							// listener for both previous buttons.
							BtnPrev.performClick();
						}
					});
					final ImageView BtnNext=(ImageView)findViewById(R.id.BtnNxt);
					BtnNext.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View view) {
							int newPosition=mPager.getCurrentItem()+1;
							// Example: with 7 pages, a click on page index 6 gives 7, which fails
							// the check and shows the last-item toast.
							if(newPosition<adapter.getCount()){
								mPager.setCurrentItem(newPosition, true);
							}
							else
							{
								Toast.makeText(HisnulMuslimViewActivity.this, "Your are veiwing last item", Toast.LENGTH_SHORT).show();
							}
						}
					});
					ImageView BtnNext2=(ImageView)findViewById(R.id.BtnNxt2);					
					BtnNext2.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View view) {
							BtnNext.performClick();
						}
					});
					// Pages are built only here, after the buttons are wired; the dialog can be
					// dismissed because onCreate showed it before starting the task.
					InitialisePaging();
					mProgressDialog.dismiss();
				}
				break;
			}
		}
	};	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonFunctions.RemoveTitleBar(this);
		setContentView(R.layout.hisnul_muslim_view_activity);
		HisnulMuslimSettingsActivity.Init(this);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mCommon=Common.getCommonInstance(this);
		HinsulMuslimDBAdapter=DBAdapter.getDBAdapterInstance(this, 5);
		// getExtras() is dereferenced directly, so the activity must be started with an extras
		// bundle holding "ID".
		CurrentDisplayedID=getIntent().getExtras().getString("ID");
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.app_name));
        mProgressDialog.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
        mProgressDialog.setMessage("Updating content ...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
        // Short delay so the progress dialog is shown before the content is built
        new AsyncTask<Object,Object,Object>()
        {
        	@Override
        	protected Object doInBackground(Object... params) {
        		try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		// Only the message is sent from the worker thread; all view work happens in the
        		// handler on the main thread.
        		HisnulMuslimViewActivity.this.handler.sendEmptyMessage(HandlerMessage_ShowData);
        		return null;
        	}
        }.execute();
		// The posted message cannot be handled until onCreate returns on the main thread, so fonts
		// and the sliding menu exist before the handler runs.
		CreateFontFiles();
		SetupSlidingToolbar();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back (first press only, not key repeats) closes an open menu or else finishes; Menu
			// toggles the menu; any other key, including repeated Back, goes to the default
			// handling.
			boolean Processed=true;
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	                if(SlidingToolbar.isMenuShowing())
	                	SlidingToolbar.showContent();
	                else
	                	finish();
	        }
	        else if(keyCode == KeyEvent.KEYCODE_MENU)
	        {
	        	if(SlidingToolbar.isMenuShowing())
                	SlidingToolbar.showContent();
	        	else
	        		SlidingToolbar.showMenu();
	        }
	        else
	        {
	        	Processed=super.onKeyDown(keyCode, event);
	        }
	        return Processed;
	}
	/**
	 * Maps the "Select Translation" value to a column of hm_zikr_name; any value outside 2 to 7,
	 * including 1, reads the urdu column. UrduFont is applied only when the value is exactly 1.
	 */
	void UpdateHeading()
	{
		String query="";
		String translationCol = "";
		switch(HisnulMuslimSettingsActivity.get("Select Translation").getIntValue())
		{
			//Translation: English
			case 2: translationCol = "english"; break;
			//Translation: Malay
			case 3: translationCol = "malay"; break;
			//Translation: Azerbaijani
			case 4: translationCol = "azerbaijani"; break;
			//Translation: Deutsch
			case 5: translationCol = "deutsch"; break;
			//Translation: French
			case 6: translationCol = "french"; break;
			//Translation: Russian
			case 7: translationCol = "p\u0443\u0441\u0441\u043a\u0438\u0439"; break;
			//Translation: Urdu
			default:
			translationCol = "urdu"; break;
		}
		// Example: setting 3 and ID " 42 " give "select malay from hm_zikr_name where _ID = 42".
		query="select "+translationCol+" from hm_zikr_name where _ID = "+Long.parseLong(CurrentDisplayedID.trim());
		ArrayList<ArrayList<String>> Data= HinsulMuslimDBAdapter.selectRecordsFromDBList(query, null);
		TextView TxtHeading=(TextView)findViewById(R.id.TxtHeading);
		// Takes the first cell of the first row, so an id with no matching row throws
		// IndexOutOfBoundsException.
		TxtHeading.setText(Data.get(0).get(0));
		if(HisnulMuslimSettingsActivity.get("Select Translation").getIntValue()==1)
		{
			TxtHeading.setTypeface(UrduFont);
		}
		else
		{
			TxtHeading.setTypeface(EnglishFont);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is stored in fields rather than handled only here, so onResume can process it
		// through the same method.
		this.resultCode=resultCode;
		this.ActivityResultData=data;
		ProcessOnActivityResults();
	}	
	@Override
	protected void onResume() {
		super.onResume();
		ProcessOnActivityResults();
	}	
	Intent ActivityResultData;
	/**
	 * -1 means no pending result; ProcessOnActivityResults acts only on 18.
	 */
	int resultCode=-1;
	/**
	 * Only result code 18 reloads fonts and pages; resetting resultCode to -1 afterwards stops the
	 * onResume that follows from rebuilding a second time.
	 */
	void ProcessOnActivityResults()
	{
		boolean ReInit=false;
		if(resultCode==18)
		{
			ReInit=true;
		}
		if(ReInit)
		{
			CreateFontFiles();
			InitialisePaging();
			ActivityResultData=null;
			resultCode=-1;
		}
	}
	void CreateFontFiles()
	{
		EnglishFont=Common.CreateFont(this, HisnulMuslimSettingsActivity.get("English font").getStringValue(),1);		
		UrduFont=Common.CreateFont(this, HisnulMuslimSettingsActivity.get("Urdu font").getStringValue(),2);
	}
	void SetupSlidingToolbar(){
		 // Display metrics are needed only to convert the 60-unit menu offset into pixels.
		 DisplayMetrics m = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(m);
		 SlidingToolbar = new SlidingMenu(this);
		 SlidingToolbar.setMode(0);
		 SlidingToolbar.setTouchModeAbove(2);
		 // Example: at a scaledDensity of 2.0 the offset is 120 pixels of the content left visible
		 // beside the open menu.
		 SlidingToolbar.setBehindOffset((int)(60*m.scaledDensity));		 
		 SlidingToolbar.attachToActivity(HisnulMuslimViewActivity.this, 1,true);
		 SlidingToolbar.setHeading("Options");
		 SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);
		ImageView BtnShowToolbar=(ImageView)findViewById(R.id.BtnShowToolbar);
		BtnShowToolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingToolbar.showMenu();
			}
		});
		SlidingToolbar.AddAction(R.drawable.toolbar_bookmarks, "Bookmarks", new SlidingMenu.OnItemOpenListener() {
				@Override
				public void onOpen(Object tag) {					
					Intent BookmarkIntent=new Intent(HisnulMuslimViewActivity.this,BookmarksActivity.class);
					BookmarkIntent.putExtra("Command","Display");
					// Started with request code 1; whatever the bookmarks screen returns is
					// handled by onActivityResult, which reloads only on result code 18.
					startActivityForResult(BookmarkIntent, 1);
					SlidingToolbar.showContent();
				}
			});
		SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new SlidingMenu.OnItemOpenListener() {			
				@Override
				public void onOpen(Object tag) {
					new AppRate(HisnulMuslimViewActivity.this).showDefaultDialog();	
					SlidingToolbar.showContent();
				}
			});
		// All eleven settings are marked visible before GetLayout builds the view that becomes the
		// Settings sub-toolbar.
		HisnulMuslimSettingsActivity.get("Text color").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("Arabic font").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("Ehrab color").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("Zoom level").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("Translation font size").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("Transliteration font size").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("References font size").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("Arabic").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("Transliteration").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("Translation").SetVisibility(true);
		HisnulMuslimSettingsActivity.get("References").SetVisibility(true);
		View SettingView=HisnulMuslimSettingsActivity.GetLayout(this);
		SlidingToolbar.AddSubToolbar(R.drawable.toolbar_setting,"Settings",SettingView,null,null);
		SlidingToolbar.setOnOpenListener(new SlidingMenu.OnOpenListener() {			
			@Override
			public void onOpen() {
			}
		});
		// Every close rebuilds fonts, heading and pages, whether or not a setting changed, so
		// edits made in the settings panel appear on close.
		SlidingToolbar.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				CreateFontFiles();
				UpdateHeading();
				InitialisePaging();
			}
		});
	}
	 /**
	  * Shows a one-based position; example: item 0 of 7 pages reads "1 of 7".
	  */
	 private void UpdatePositionText()
	 {
		TextView TxtPosition=(TextView)findViewById(R.id.TxtPosition);
		TxtPosition.setText((mPager.getCurrentItem()+1)+" of "+adapter.getCount());
	 }
	 /**
	  * A new adapter discards all existing pages and re-reads the database; the pager returns to
	  * the first page and the position text is set directly as well as by the page listener.
	  */
	 private void InitialisePaging() {
		 adapter = new HisnulMuslimPagerAdapter();
		 mPager.setAdapter(adapter);
		 mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageSelected(int arg0) {
				UpdatePositionText();
			}
		 });
		mPager.setCurrentItem(0);
		UpdatePositionText();	
	 }
	/**
	 * Holds no cached data: every call re-queries the database for the record in
	 * CurrentDisplayedID and reads the current settings.
	 */
	public class HisnulMuslimPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Example: ID 42 gives "select count (*) from hm_zikr_text Where zikr_id = 42", and
			// the single cell is parsed as the page count.
			String query="select count (*) from hm_zikr_text Where zikr_id = "+ Long.parseLong(CurrentDisplayedID.trim());
			ArrayList<ArrayList<String>> Data= HinsulMuslimDBAdapter.selectRecordsFromDBList(query, null);
			return Integer.parseInt(Data.get(0).get(0));
		}
		@Override
		public Object instantiateItem(View collection, int position) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ScrollView view = (ScrollView) inflater.inflate(
					R.layout.hisnul_muslim_view_item, null, false);			
			// All rows of the record are fetched and the row at the page position is used; by
			// column index, 2 is the Arabic text, 3 the transliteration, 7 the references, and 4,
			// 5, 6 and 9 to 12 are translations.
			String query="select * from hm_zikr_text Where zikr_id = "+ Long.parseLong(CurrentDisplayedID.trim());
			ArrayList<ArrayList<String>> CompleteData= HinsulMuslimDBAdapter.selectRecordsFromDBList(query, null);
			ArrayList<String> Data=CompleteData.get(position);		
			if(HisnulMuslimSettingsActivity.get("Arabic").getBoolValue())
			{
				ArabicTextView arabicView=new ArabicTextView(HisnulMuslimViewActivity.this, HisnulMuslimSettingsActivity.get("Arabic font").getIntValue(), HisnulMuslimSettingsActivity.get("Zoom level").getIntValue(), 0, 0,false);
				arabicView.setText(Data.get(2), false);
				arabicView.ShowLines=true;
				arabicView.DoNotShowLastLines=true;
				// Colors are stored as hex strings and parsed as long before the cast, so values
				// with a high alpha byte keep it; example: "FF000000" gives 4278190080, which
				// casts to -16777216, opaque black.
				arabicView.EhrabColor=(int)Long.parseLong(HisnulMuslimSettingsActivity.get("Ehrab color").getStringValue(), 16);
				arabicView.TextColor=(int)Long.parseLong(HisnulMuslimSettingsActivity.get("Text color").getStringValue(), 16);
				// The measuring width is the pager width less the padding of both the Arabic view
				// and the page; Prepare then fills hmLineInfo with the measured lines.
				arabicView.Width=mPager.getWidth()-arabicView.mPaddingLeft-arabicView.mPaddingRight-view.getPaddingLeft()-view.getPaddingRight();
				arabicView.Prepare();
				// Long texts are split into one view per measured line
				if(arabicView.hmLineInfo.size()>5)
				{
					// Entries are read by key LineIndex+1, so the loop visits keys 1 through
					// size(), and each key's Start and End cut that line out of the Arabic text.
					for(int LineIndex=0;LineIndex<arabicView.hmLineInfo.size();LineIndex++)
					{
						ArabicTextView.LineInfo li=arabicView.hmLineInfo.get(LineIndex+1);
						String Text=Data.get(2).substring(li.Start, li.End);
						ArabicTextView lineView=new ArabicTextView(HisnulMuslimViewActivity.this, HisnulMuslimSettingsActivity.get("Arabic font").getIntValue(), HisnulMuslimSettingsActivity.get("Zoom level").getIntValue(), 0, 0,false);
						lineView.setText(Text, false);
						lineView.ShowLines=true;
						lineView.LastLineColor=lineView.LineColor;
						lineView.EhrabColor=(int)Long.parseLong(HisnulMuslimSettingsActivity.get("Ehrab color").getStringValue(), 16);
						lineView.TextColor=(int)Long.parseLong(HisnulMuslimSettingsActivity.get("Text color").getStringValue(), 16);
						// Only the view for the final loop index gets true; example: with 7 lines
						// only LineIndex 6 does.
						lineView.DoNotShowLastLines=(LineIndex>=arabicView.hmLineInfo.size()-1)?true:false;
						LinearLayout ll=((LinearLayout)view.findViewById(R.id.LayoutArabic));
						ll.addView(lineView);
					}
				}
				else
				{
					// The short-text path builds a fresh view and adds the whole text as one view
					// instead of adding the measured one.
					arabicView=new ArabicTextView(HisnulMuslimViewActivity.this, HisnulMuslimSettingsActivity.get("Arabic font").getIntValue(), HisnulMuslimSettingsActivity.get("Zoom level").getIntValue(), 0, 0,false);
					arabicView.setText(Data.get(2), false);
					arabicView.ShowLines=true;
					arabicView.DoNotShowLastLines=true;
					arabicView.EhrabColor=(int)Long.parseLong(HisnulMuslimSettingsActivity.get("Ehrab color").getStringValue(), 16);
					arabicView.TextColor=(int)Long.parseLong(HisnulMuslimSettingsActivity.get("Text color").getStringValue(), 16);
					LinearLayout ll=((LinearLayout)view.findViewById(R.id.LayoutArabic));
					ll.addView(arabicView);
				}
			}
			TextView txtTranslitration=((TextView)view.findViewById(R.id.txtTranslitration));
			txtTranslitration.setTextSize(HisnulMuslimSettingsActivity.get("Transliteration font size").getIntValue());
			txtTranslitration.setText(Data.get(3));
			txtTranslitration.setTextColor((int)Long.parseLong(HisnulMuslimSettingsActivity.get("Text color").getStringValue(), 16));
			txtTranslitration.setTypeface(EnglishFont);
			// The text is filled before the check, so a hidden section only changes visibility;
			// GONE also frees its space in the layout.
			if(!(HisnulMuslimSettingsActivity.get("Transliteration").getBoolValue()))
			{
				txtTranslitration.setVisibility(View.GONE);
			}
			String TranslationText="";
			switch(HisnulMuslimSettingsActivity.get("Select Translation").getIntValue())
			{
				//Translation: English
				case 2: TranslationText = Data.get(4); break;
				//Translation: Malay
				case 3: TranslationText = Data.get(5); break;
				//Translation: Azerbaijani
				case 4: TranslationText = Data.get(6); break;
				//Translation: Deutsch
				case 5: TranslationText = Data.get(9); break;
				//Translation: French
				case 6: TranslationText = Data.get(10); break;
				//Translation: Russian
				case 7: TranslationText = Data.get(11); break;
				//Translation: Urdu
				default:
				TranslationText = Data.get(12); break;
			}
			TextView txtTranslation=((TextView)view.findViewById(R.id.txtTranslation));
			txtTranslation.setTextSize(HisnulMuslimSettingsActivity.get("Translation font size").getIntValue());
			txtTranslation.setText(TranslationText);
			// UrduFont only for setting 1, matching the rule in UpdateHeading.
			if(HisnulMuslimSettingsActivity.get("Select Translation").getIntValue()==1)
			{
				txtTranslation.setTypeface(UrduFont);
			}
			else
			{
				txtTranslation.setTypeface(EnglishFont);
			}
			txtTranslation.setTextColor((int)Long.parseLong(HisnulMuslimSettingsActivity.get("Text color").getStringValue(), 16));
			if(!(HisnulMuslimSettingsActivity.get("Translation").getBoolValue()))
			{
				txtTranslation.setVisibility(View.GONE);
			}
			TextView txtReferences=((TextView)view.findViewById(R.id.txtReferences));
			txtReferences.setTextSize(HisnulMuslimSettingsActivity.get("References font size").getIntValue());
			txtReferences.setText(Data.get(7));
			txtReferences.setTypeface(EnglishFont);
			txtReferences.setTextColor((int)Long.parseLong(HisnulMuslimSettingsActivity.get("Text color").getStringValue(), 16));
			if(!(HisnulMuslimSettingsActivity.get("References").getBoolValue()))
			{
				txtReferences.setVisibility(View.GONE);
			}
			((ViewPager) collection).addView(view,0);
			// The inflated page itself is the key object, which is why isViewFromObject compares
			// by identity.
			return view;
		}
		@Override
		public void destroyItem(View collection, int position, Object o) {
			// Removes the page that instantiateItem added; the ViewPager calls this for pages that
			// leave its kept range.
			ViewPager vp = (ViewPager) collection;
			View view = (View) o;
			vp.removeView(view);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == (View) arg1);
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
