/*
 * Shows one hadith at a time from the database table chosen by the launching intent's BookName,
 * and lets the user move between hadiths, jump to a number, switch language view, open bookmarks,
 * search or related hadiths, share, and hear the text through text-to-speech. onCreate builds the
 * sliding options menu and shows a progress dialog. A short background task then posts
 * HandlerMessage_Do_Initail_Task to the handler, so Init runs on the UI thread after onCreate has
 * returned. Every view change sets the shared CurrentHadith and calls DisplayContent, which routes
 * through the handler to DisplayContentInBackground and UpdateListView. The position is stored per
 * book in HadithSettingsActivity when the activity stops.
 */
package com.brabeRio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.ArabicTextView;
import com.EvveVik.Arabizer;
import com.EvveVik.Common.AppRate;
import com.EvveVik.Common.ChangeLogDialog;
import com.EvveVik.Common.TextToImage;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnInitListener so the activity itself can be passed as the listener when the
 * TextToSpeech engine is created in onActivityResult; onInit does nothing, so talker is used
 * without checking the init status.
 */
public class HadithExplorerActivity extends Activity implements OnInitListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; on Android, requesting a window
		// feature after content has been added throws.
		RemoveTitleBar();
	    setContentView(R.layout.hadith_main_page);
	    // The same list object is later wrapped by CustomAdapter, and UpdateListView refills it in
	    // place, so it must exist before any display or size change.
	    RowDataArray = new ArrayList<RowData>();
	    
	    // The main settings must be initialised before StorageDirectory is read on the Arabizer
	    // line below.
	    MainSettingsActivity.Init(this);

	    mCommon = Common.getCommonInstance(this);
	    // Adapter index 0 is the main content database; Init fetches it again together with index
	    // 1, the user database.
	    MainDBAdapter = DBAdapter.getDBAdapterInstance(this, 0);
	    ArabizerLib = Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
	    HadithSettingsActivity.Init(this);
	    // With "Stay awake" on, the wake lock is taken here; onSettingsChanged and onDestroy
	    // release it again.
	    if (HadithSettingsActivity.get("Stay awake").getBoolValue()) 
	    	WakeLock.acquire_full(this);

	    // This dialog stays up until the handler has finished Init and dismisses whatever
	    // ProgressDlg points to at that moment.
	    ProgressDlg = ProgressDialog.show(this, "dordeTor", "Updating content...");
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {  
                    // The 100 ms pause runs on the worker thread only; it lets onCreate return and
                    // the dialog appear before Init starts.
                    Thread.sleep(100);  
                	} 
                catch (InterruptedException e) {  
                        e.printStackTrace();  
                }  

                // The handler was created on the main thread when the activity was constructed, so
                // the message is handled on the UI thread; Init touches views and must not run on
                // the worker.
                handler.sendEmptyMessage(HandlerMessage_Do_Initail_Task);	
                return null;
			}
		}.execute(null, null, null);
		
		// The menu is built synchronously here, before Init has set TableName, MaxHadith or the
		// list view, so its actions rely on those fields only when tapped later.
		SetupSlidingToolbar();
	}
	
	/**
	 * The annotation covers hasPermanentMenuKey, which exists only from API 14; below Honeycomb
	 * the title bar is always removed, and later only when the device has a hardware menu key.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void RemoveTitleBar()
	{
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		else if (ViewConfiguration.get(this).hasPermanentMenuKey()) 
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	void SetupSlidingToolbar()
	{
		DisplayMetrics metrics = new DisplayMetrics();
	    // Real display metrics are needed so the menu's behind offset scales with text density.
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

		SlidingToolbar = new SlidingMenu(this);
		SlidingToolbar.setMode(0);
		SlidingToolbar.setTouchModeAbove(1);
		// The content keeps a strip 60 scaled pixels wide visible while the menu is open; for
		// example, with a scaledDensity of 2.0 the offset is 120 pixels.
		SlidingToolbar.setBehindOffset((int) (60 * metrics.scaledDensity)); 
		SlidingToolbar.attachToActivity(this, 1, true);
		SlidingToolbar.setHeading("Options");
		SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);

		// The header image opens the sliding menu; the Settings button in Init does the same.
		ImageView iVw = (ImageView)findViewById(R.id.BtnShowToolbar);
		iVw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SlidingToolbar.showMenu();
			}
		});
		
		// Lite builds get a purchase entry at the top of the menu.
		if (Common.IsLite(this))
		{
			SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App", new SlidingMenu.OnItemOpenListener() {
	
				public void onOpen(Object tag) {
					Common.StartBuyApp(HadithExplorerActivity.this);
					SlidingToolbar.showContent();
				}
			});
		}

		// Request code 1; onActivityResult acts on result codes 1 and 2, which carry an
		// OpenHadithBook or OpenQuranSurahAyah command back from the child screen.
		SlidingToolbar.AddAction(R.drawable.toolbar_bookmarks, "Bookmarks", new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				Intent BookmarkIntent = new Intent(HadithExplorerActivity.this, BookmarksActivity.class);
				BookmarkIntent.putExtra("Command", "Display");
				startActivityForResult(BookmarkIntent, 1);
				SlidingToolbar.showContent();
			}
		});
		
		SlidingToolbar.AddAction(R.drawable.toolbar_select, "Select Hadith", new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				// Menu entries reuse the toolbar listeners; they are passed a null view, which
				// those listeners never read.
				OnGotoClick.onClick(null);
				SlidingToolbar.showContent();
			}
		});
		
		SlidingToolbar.AddAction(R.drawable.toolbar_translate, "Translation", new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				OnTranslationClick.onClick(null);
				SlidingToolbar.showContent();
			}
		});
		
		SlidingToolbar.AddAction(R.drawable.toolbar_related, "Related", new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				OnRelatedClick.onClick(null);
				SlidingToolbar.showContent();
			}
		});
		
		SlidingToolbar.AddAction(R.drawable.toolbar_search, "Search", new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				// Search starts with request code 2, and its result is handled together with the
				// bookmarks result in onActivityResult.
				StartSearchActivity();
				SlidingToolbar.showContent();
			}
		});
		
		SlidingToolbar.AddAction(R.drawable.toolbar_sound, "Recite", new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				ReciteHadith();
				SlidingToolbar.showContent();
			}
		});
		
		// The five share actions below are added to this sub-toolbar instead of the main list;
		// unlike the other entries they do not close the menu after firing.
		SlidingMenu.SubToolbar ShareToolbar = SlidingToolbar.CreateSubToolbar(R.drawable.toolbar_share, "Share", null, null);
		SlidingToolbar.AddAction(R.drawable.toolbar_image, "As image", (LinearLayout)ShareToolbar.GetSubToolbar(), new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				ShareHadith(ShareTypes.Image);
			}
		});

		SlidingToolbar.AddAction(R.drawable.toolbar_text, "As text", (LinearLayout)ShareToolbar.GetSubToolbar(), new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				ShareHadith(ShareTypes.Text);
			}
		});
		
		SlidingToolbar.AddAction(R.drawable.toolbar_clipboard, "Clipboard", (LinearLayout)ShareToolbar.GetSubToolbar(), new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				ShareHadith(ShareTypes.ClipBoardNormal);
			}
		});
		
		SlidingToolbar.AddAction(R.drawable.toolbar_html, "As Html", (LinearLayout)ShareToolbar.GetSubToolbar(), new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				ShareHadith(ShareTypes.Html);
			}
		});
		
		SlidingToolbar.AddAction(R.drawable.toolbar_email, "As eMail", (LinearLayout)ShareToolbar.GetSubToolbar(), new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				ShareHadith(ShareTypes.eMail);
			}
		});
		
		// The change log and about entries appear only when the package name contains one of the
		// two book strings.
		if ((getPackageName().contains("SahihBukhari")) || (getPackageName().contains("SahihMuslim")))
		{
			SlidingToolbar.AddAction(R.drawable.toolbar_changelog, "Change log", new SlidingMenu.OnItemOpenListener() {
	
				public void onOpen(Object tag) {
					ChangeLogDialog changeLogDialog = new ChangeLogDialog(HadithExplorerActivity.this);
					changeLogDialog.show();
					SlidingToolbar.showContent();
				}
			});
			
			SlidingToolbar.AddAction(R.drawable.toolbar_aboutus, "About us", new SlidingMenu.OnItemOpenListener() {
	
				public void onOpen(Object tag) {
					Intent AboutUsIntent = new Intent(HadithExplorerActivity.this, AboutActivity.class);
					startActivityForResult(AboutUsIntent, 0);
					SlidingToolbar.showContent();
				}
			});
		}
		// The rating dialog is offered on demand here, separately from the launch-count prompt set
		// up in Init.
		SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new SlidingMenu.OnItemOpenListener() {

			public void onOpen(Object tag) {
				new AppRate(HadithExplorerActivity.this).showDefaultDialog();
				SlidingToolbar.showContent();
			}
		});

		// The settings layout lives inside the menu, so settings are edited while the menu is open
		// instead of in a separate screen.
		SlidingToolbar.AddSubToolbar(R.drawable.toolbar_setting, "Settings", HadithSettingsActivity.GetLayout(this), null, null);

		SlidingToolbar.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			
			@Override
			public void onOpen() {
				// Clearing the flag on open means only edits made during this visit to the menu
				// count.
				HadithSettingsActivity.IsValueChanged = false;
			}
		});
		
		SlidingToolbar.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				// Changes are applied once, when the menu closes, and the flag is reset so the
				// next close does nothing unless more edits are made.
				if (HadithSettingsActivity.IsValueChanged)
				{
					onSettingsChanged();
					HadithSettingsActivity.IsValueChanged = false;
				}
			}
		});


	}
	
	/**
	 * Runs on the UI thread from the handler while the startup progress dialog is showing; it
	 * resolves the book, restores the position, builds the list view and shows the first hadith.
	 */
	void Init()
	{
		
		// Applies the saved full-screen setting before the views are populated.
		DisplayFullScreen();
		
		MainDBAdapter = DBAdapter.getDBAdapterInstance(this, 0);
		UserDBAdapter = DBAdapter.getDBAdapterInstance(this, 1);
		// Must come after MainDBAdapter is set, because each Bukhari BookInfo queries it to map
		// hadith numbers to international numbers.
		InitBukhariBooksInfo();
		
		// Without either database the app cannot work: the dialog cannot be cancelled, and OK
		// finishes the activity and ends the process.
		if ((MainDBAdapter.IsDatabaseNull()) || (UserDBAdapter.IsDatabaseNull()))
		{
			AlertDialog.Builder CloseAppDialog = new AlertDialog.Builder(this)
			.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
			.setTitle("SD card not found")
			.setMessage("No internal or external SD card found.\nThis App need internal or external SD card to store data base.")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				System.exit(0);
			}
			});

			CloseAppDialog.show();
		}
		else
		{
			// The intent must carry extras with BookName; only the two names below set a table,
			// and any other name keeps the default table with BookID -1.
			SelectedBookName = getIntent().getExtras().getString("BookName");
			Module = getIntent().getStringExtra("Module");
			// Module stays empty unless the caller asks for a module; "Hadith-e-Qudsi" switches
			// next and previous to the database-driven stepping in the handler.
			if (Module == null) Module = "";
			if (SelectedBookName.equals("Sahih Bukhari"))
			{
				TableName = "HBK_Bukhari";
				BookID = 146;
			}
			else if (SelectedBookName.equals("Sahih Muslim"))
			{
				TableName = "HBK_Muslim";
				BookID = 158;
			}

			// HadithNo arrives as a string extra; a missing or non-numeric value throws here, as
			// Init does not catch around it.
			CurrentHadith = Integer.parseInt(getIntent().getExtras().getString("HadithNo"));
			try
			{
				// The highest InternationalNo in the table becomes the navigation limit; if the
				// query fails, the field default is kept and the exception is ignored.
				MaxHadith = Integer.parseInt(MainDBAdapter.selectRecordsFromDBList("Select MAX(InternationalNo) from " + TableName, null).get(0).get(0));
				if (Common.IsLite(this))
				{
					// The prompt reports the full count, because MaxHadith is capped to 100 only
					// after this text is built.
					String PromptText = "Only 100 (out of " + MaxHadith + ") Hadiths are available in <font color='#FF0000'>dordeTor Lite</font>. Click here to <font color='#00FF00'>buy application</font>.";
					TextView tv = (TextView)findViewById(R.id.tvLiteVersionWarning);
					tv.setText(Html.fromHtml(PromptText));
					tv.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							Common.StartBuyApp(HadithExplorerActivity.this);
						}
					});
					// A TextView runs its marquee only while selected and single-line; a repeat
					// limit of -1 makes it scroll forever.
					tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tv.setHorizontallyScrolling(true);
					tv.setSelected(true);
					tv.setHorizontallyScrolling(false);
					tv.setFocusableInTouchMode(true);
					tv.setSingleLine();
					tv.setMarqueeRepeatLimit(-1);
					// In the lite build every wrap-around, Go To check and clamp now uses 100 as
					// the last hadith.
					MaxHadith = 100;
				}
				else
					findViewById(R.id.LiteVersionBar).setVisibility(View.GONE);
			}
			catch (Exception e)
			{
				
			}
			// Must follow the MaxHadith lookup, since ReadStatus clamps CurrentHadith to it.
			ReadStatus();
			ListViewContainer = (LinearLayout)findViewById(R.id.MainListViewContainer);
			BottomToolBarLayOut = (LinearLayout)findViewById(R.id.BottomToolBar);
			TopToolBarLayOut = (TableLayout)findViewById(R.id.TopToolBar);
			if (SelectedBookName.equals("Sahih Muslim")) ((ImageView)findViewById(R.id.BookNameeadingImageView)).setImageDrawable(getResources().getDrawable(R.drawable.sahih_muslim_name));
			// Created in code rather than from the layout so that its onSizeChanged can rebuild
			// the wrapped rows whenever the width changes.
			mListView = new MyListView(this);
			mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			mListView.setDividerHeight(0);
			mListView.setFastScrollEnabled(true);
			mListView.setVerticalFadingEdgeEnabled(false);
			ListViewContainer.addView(mListView);
			
			TextHadithNo = (TextView)findViewById(R.id.TextHadithNo);
			tvTitle = (TextView)findViewById(R.id.tvTitle);
			BtnNext = (ImageButton)findViewById(R.id.BtnNxtHadith);
			BtnPrev = (ImageButton)findViewById(R.id.BtnPreHadith);
			BtnGoTo = (ImageButton)findViewById(R.id.BtnGoTo);
			BtnTranslation = (ImageButton)findViewById(R.id.BtnTranslations);
			BtnRelated = (ImageButton)findViewById(R.id.BtnRelated);
			BtnBookmarks = (ImageButton)findViewById(R.id.BtnBookmarks);
			BtnSettings = (ImageButton)findViewById(R.id.BtnSettings);
			try {
				// The next button gets the left-arrow image and the previous button the
				// right-arrow one; failing to load either only logs a warning.
				BtnNext.setImageDrawable(Common.GetButtonDrawable(R.drawable.btn_left, getResources()));
				BtnPrev.setImageDrawable(Common.GetButtonDrawable(R.drawable.btn_right, getResources()));
			} catch (IOException e) {
				Log.w("EL",e);
			}

			BtnTranslation.setOnClickListener(OnTranslationClick);
			BtnNext.setOnClickListener(OnNextHadithClick);
			((ImageView)findViewById(R.id.BtnNxtHadith1)).setOnClickListener(OnNextHadithClick);
			BtnPrev.setOnClickListener(OnPrevHadithClick);
			((ImageView)findViewById(R.id.BtnPreHadith1)).setOnClickListener(OnPrevHadithClick);
			BtnGoTo.setOnClickListener(OnGotoClick);
			BtnRelated.setOnClickListener(OnRelatedClick);
			BtnSettings.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SlidingToolbar.showMenu();
				}
			});
			BtnBookmarks.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					OnBookmarksClick();
				}
			});
			
			// Init already runs on the UI thread under the startup dialog, so it renders directly
			// instead of going through DisplayContent.
			DisplayContentInBackground();
			DisplayBottomToolbar();
			
			if (HadithSettingsActivity.get("Full screen").getBoolValue())
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// TTS data is checked only if an activity can answer the check intent; its answer
			// returns under TTS_CHECK_CODE, and until then talker stays null.
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			ResolveInfo resolveInfo = getPackageManager().resolveActivity(checkIntent, PackageManager.MATCH_DEFAULT_ONLY);
		    if (resolveInfo != null) {
		        startActivityForResult(checkIntent, TTS_CHECK_CODE);
			}

		    try
		    {
		        // The change log is shown on every 50th counted launch, for example launch 50 or
		        // 100.
		        if (AppRate.GetAppLaunchCount(this) % 50 == 0) 
		        {
		        	ChangeLogDialog changeLogDialog = new ChangeLogDialog(this);
		        	changeLogDialog.show();
		        }

		        // The rating prompt needs at least 4 days and 10 launches; errors from either
		        // rating step are swallowed so they cannot stop Init.
		        AppRate appRate = new AppRate(this)
		        .setMinDaysUntilPrompt(4)
		        .setMinLaunchesUntilPrompt(10);
		        appRate.init();
		    }
		    catch (Exception e)
		    {
		    }
		}
	}
	
	// Builds the hadith number editor shown inside the Go To dialog
	public void InitGotoLayout() {
		// A fresh editor is inflated on every call and stored in NoEditorview, which the Go To
		// dialog's list and OK callbacks read later.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		NoEditorview = (LinearLayout) inflater.inflate(R.layout.number_editor, null, false);		

		EditText Editor = (EditText)NoEditorview.findViewById(R.id.editText);
		// The editor starts at the hadith now shown.
		Editor.setText("" + CurrentHadith);
		Editor.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
                // Returning false leaves the keyboard action to the default handling.
                return false;
			}
		});
		
		ImageButton BtnPlus = (ImageButton)NoEditorview.findViewById(R.id.btnPlus);
		BtnPlus.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				EditText Editor = (EditText)NoEditorview.findViewById(R.id.editText);
				// Unparsable text counts as 1, so an empty field becomes 2 after the increment.
				int CurNo = 1;
				try {
					CurNo = Integer.parseInt(Editor.getText().toString());
				} catch (Exception e) {}
				CurNo++;
				if (CurNo <= 0) CurNo = MaxHadith;
				// Wraps past the end: with MaxHadith 7563, plus on 7563 gives 7564, which becomes
				// 1.
				if (CurNo > MaxHadith) CurNo=1;
				Editor.setText("" + CurNo);
			}
		});
		ImageButton BtnMinus = (ImageButton)NoEditorview.findViewById(R.id.btnMinus);
		BtnMinus.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				EditText Editor = (EditText)NoEditorview.findViewById(R.id.editText);
				// Unparsable text counts as 1 here too, so minus on an empty field gives 0, which
				// wraps to MaxHadith.
				int CurNo = 1;
				try {
					CurNo = Integer.parseInt(Editor.getText().toString());
				} catch (Exception e) {}
				CurNo--;
				// Wraps below the start: minus on 1 gives 0, which becomes MaxHadith.
				if (CurNo <= 0) CurNo = MaxHadith;
				if (CurNo > MaxHadith) CurNo=1;
				Editor.setText("" + CurNo);
			}
		});		
	};			
	
	
    /**
     * Opens the related list for the current hadith under request code 10; result code 10 returns
     * an OpenHadithBook command to onActivityResult.
     */
    private OnClickListener OnRelatedClick = new OnClickListener(){
    	
		public void onClick(View v) {
			// Speech is stopped before every navigation away from the current text.
			StopT2S();
			Intent intent = new Intent(HadithExplorerActivity.this,RelatedHadithActivity.class);
			intent.putExtra("Command", "OpenRelatedHadithList");
			intent.putExtra("BookName", SelectedBookName);
			intent.putExtra("HadithNo", ""+CurrentHadith);
			startActivityForResult(intent, 10);
			
		}
	};
	
	/**
	 * Builds a dialog with the chosen collection's book list and a number editor; picking a book
	 * fills the editor with that book's first number, and OK jumps to the typed number.
	 */
	private OnClickListener OnGotoClick = new OnClickListener(){
		
		public void onClick(View v) {
			StopT2S();
    	    
			BookInfo[] HadithBookInfo=null;
			// TableName decides which book table is offered; the comparison is case-insensitive.
			if (TableName.toLowerCase().equals("hbk_bukhari")) {HadithBookInfo = mBukhariBooksInfo;}
			if (TableName.toLowerCase().equals("hbk_muslim")) {HadithBookInfo = mMuslimBooksInfo;}

			CharSequence[] HadithBooksNamesEn = new CharSequence[HadithBookInfo.length];
			for (int Index=0; Index<HadithBookInfo.length; Index++)
			{
				// Each label is the 1-based position, English name and range; for example, the
				// second Muslim entry reads "2:Faith" and then "(12...332)" on the next line.
				HadithBooksNamesEn[Index] = (Index + 1) + ":" + HadithBookInfo[Index].BookNameEn + "\n" + "(" + HadithBookInfo[Index].Start + "..." + HadithBookInfo[Index].End + ")";
			}
			
			// Must run before the builder, so the list callback and setView below use the newly
			// inflated editor.
			InitGotoLayout();

			AlertDialog.Builder GoToDialog = new AlertDialog.Builder(HadithExplorerActivity.this)
			.setTitle("Select Hadith no (1.." + MaxHadith + ")")
			.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
			if (HadithBookInfo != null)
			{
				// SelectedHadithBook is the initially checked row.
				GoToDialog.setSingleChoiceItems(HadithBooksNamesEn, SelectedHadithBook, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					EditText Editor = (EditText)NoEditorview.findViewById(R.id.editText);
					if (TableName.toLowerCase().equals("hbk_bukhari"))
					{
						// Selecting a row only fills in the book's Start number; nothing is shown
						// until OK is pressed.
						Editor.setText("" + mBukhariBooksInfo[which].Start);
					}
					
					if (TableName.toLowerCase().equals("hbk_muslim"))
					{
						Editor.setText("" + mMuslimBooksInfo[which].Start);
					}
				}
	    	   });
			}
			GoToDialog.setView(NoEditorview)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						EditText text = (EditText)NoEditorview.findViewById(R.id.editText);
						int SelectedHadith = 0;
						try
						{
							// Non-numeric text falls to 0 and is then rejected by the range check
							// below.
							SelectedHadith = Integer.parseInt(text.getText().toString());
						}
						catch (Exception e)
						{
							SelectedHadith = 0;
						}
						// Only 1..MaxHadith is accepted; for example, 0 or MaxHadith + 1 only show
						// the toast, set CurrentHadith to 1 and do not redisplay.
						if ((SelectedHadith <= 0) || (SelectedHadith > MaxHadith))
						{
							Toast.makeText(HadithExplorerActivity.this, "Invalid hadith no !", Toast.LENGTH_SHORT).show();
							CurrentHadith = 1;
						}
						else
						{
							CurrentHadith = SelectedHadith;
							DisplayContent();
						}
				}
			});
			
			GoToDialog.show();		
		}
	};
	
	
	/**
	 * Tapping the text toggles both toolbars when "Response single click" is on; full screen is
	 * always set to the opposite of the toolbar state.
	 */
	private OnClickListener onScreenClicked = new OnClickListener(){

		public void onClick(View v) {
			// The new toolbar state is the inverse of the stored one; for example, a stored true
			// gives false, hiding both bars and writing "true" to Full screen.
			boolean NewValue = !HadithSettingsActivity.get("Toolbar").getBoolValue();
				
			if (HadithSettingsActivity.get("Response single click").getBoolValue())
			{
				// Settings are stored as strings here, so the boolean is converted with string
				// concatenation.
				HadithSettingsActivity.get("Toolbar").SetValue("" + NewValue);
				
				DisplayTopToolbar();	
				DisplayBottomToolbar();
			
				HadithSettingsActivity.get("Full screen").SetValue("" + !NewValue);
				DisplayFullScreen();
			}
		}
		
	};
	
	
	private OnLongClickListener onScreenLongClicked = new OnLongClickListener(){

		public boolean onLongClick(View v) {
			// The menu index below dispatches on this order: 0 bookmarks, 1 related, 2 share as
			// text, 3 recite.
			CharSequence[] items = {"Bookmark", "Related", "Share", "Recite"};
			StopT2S();
			new AlertDialog.Builder(HadithExplorerActivity.this)
		    .setTitle(SelectedBookName + " Hadith # : " + CurrentHadith)
		    .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
		    .setItems(items, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		            switch (item) {
		            case 0:
		    				Intent BookmarkIntent = new Intent(HadithExplorerActivity.this, BookmarksActivity.class);
		    				BookmarkIntent.putExtra("Command", "AddNew");
		    				// Ids and numbers travel as string extras, as the bookmarks screen
		    				// receives them.
		    				BookmarkIntent.putExtra("BookID", "" + BookID);
		    				BookmarkIntent.putExtra("BookName", SelectedBookName);
		    				BookmarkIntent.putExtra("CurrentHadith", "" + CurrentHadith);
		    				startActivityForResult(BookmarkIntent, 1);
		            	break;
		            case 1:
		            		// Goes through the button so the related screen opens exactly as a
		            		// toolbar tap would open it.
		            		BtnRelated.performClick();
		            	break;
		            case 2:
			    				ShareHadith(ShareTypes.Text);
			            	break;
		            case 3:
			    				ReciteHadith();
			            	break;
		            default:
		            		Toast.makeText(HadithExplorerActivity.this, "Add note yet not implemented", Toast.LENGTH_SHORT).show();
		            	break;
		            }
		            
		        }
		    }).show();

			return false;
		}
		
	};
	
	/**
	 * Offers the language list with the saved language checked; choosing one saves it and redraws
	 * the hadith in that language.
	 */
	private OnClickListener OnTranslationClick = new OnClickListener(){

		public void onClick(View v) {
			AlertDialog.Builder SendToDialog = new AlertDialog.Builder(HadithExplorerActivity.this)
			.setTitle("Select Surah/Verse")
			.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
        	.setSingleChoiceItems(HadithSettingsActivity.LanguageList, HadithSettingsActivity.get("Language").getIntValue(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					// DisplayContent reads the Language setting, so the value must be saved before
					// the redraw.
					HadithSettingsActivity.get("Language").SetValue(which);
					DisplayContent();
					dialog.dismiss();
				}
			});
			SendToDialog.show();
			StopT2S();
		};
	};
	
	/**
	 * Moves to the next hadith; in the Qudsi module the handler looks up the next matching number,
	 * otherwise the number simply increments and wraps.
	 */
	private OnClickListener OnNextHadithClick = new OnClickListener(){

		public void onClick(View v) {
			StopT2S();
			if (Module.equalsIgnoreCase("Hadith-e-Qudsi"))
			{
				// Any showing dialog is dismissed first, because the handler only dismisses the
				// dialog that ProgressDlg refers to.
				if (ProgressDlg!=null) if (ProgressDlg.isShowing()) ProgressDlg.dismiss();
			    ProgressDlg = ProgressDialog.show(HadithExplorerActivity.this, "dordeTor Hadith-e-Qudsi\n" + SelectedBookName, "Updating content...");
				new AsyncTask<String, String, String>() {
					@Override
					protected String doInBackground(String... params) {
						try {  
		                    Thread.sleep(100);  
		                	} 
		                catch (InterruptedException e) {  
		                        e.printStackTrace();  
		                }  

		                // The handler picks the next number and redraws with it.
		                handler.sendEmptyMessage(HandlerMessage_NextHadithQudsi);
		                
		                return null;
					}
				}.execute(null, null, null);
				
			}
			else
			{
				CurrentHadith++;
				// Wraps from the last hadith to the first; for example, 7563 becomes 7564 and then
				// 1.
				if (CurrentHadith > MaxHadith) CurrentHadith = 1;
			}
			
			// Runs in both branches; in the Qudsi branch it replaces the dialog just shown, and
			// the handler's Qudsi case redraws again after moving CurrentHadith.
			DisplayContent();						
		};
	};
	
	/**
	 * Mirror of the next listener: the Qudsi module asks the handler for the previous matching
	 * number, otherwise the number decrements and wraps.
	 */
	private OnClickListener OnPrevHadithClick = new OnClickListener(){

		public void onClick(View v) {
			StopT2S();
			if (Module.equalsIgnoreCase("Hadith-e-Qudsi"))
			{
				if (ProgressDlg!=null) if (ProgressDlg.isShowing()) ProgressDlg.dismiss();
			    ProgressDlg = ProgressDialog.show(HadithExplorerActivity.this, "dordeTor Hadith-e-Qudsi\n" + SelectedBookName, "Updating content...");
				new AsyncTask<String, String, String>() {
					@Override
					protected String doInBackground(String... params) {
						try {  
		                    Thread.sleep(100);  
		                	} 
		                catch (InterruptedException e) {  
		                        e.printStackTrace();  
		                }  

		                handler.sendEmptyMessage(HandlerMessage_PrevHadithQudsi);
		                
		                return null;
					}
				}.execute(null, null, null);
			}
			else
			{				
				CurrentHadith--;
				// Wraps from the first hadith to the last; for example, 1 becomes 0 and then
				// MaxHadith.
				if (CurrentHadith <= 0) CurrentHadith = MaxHadith;
			}
			
			DisplayContent();						
		};
	};
	
	
	/**
	 * Request code that separates the TTS data check result from the child activity results in
	 * onActivityResult.
	 */
	private static final int TTS_CHECK_CODE = 1234;
	
	Arabizer ArabizerLib;
	ImageButton BtnPrev;
	ImageButton BtnNext;
	ImageButton BtnGoTo;
	ImageButton BtnTranslation;
	ImageButton BtnRelated;
	ImageButton BtnSettings;
	ImageButton BtnBookmarks;
	TextView TextHadithNo = null;
	TextView tvTitle = null;
	LinearLayout ListViewContainer = null;
	LinearLayout BottomToolBarLayOut = null;
	TableLayout TopToolBarLayOut = null;
	
	LinearLayout NoEditorview = null;
	/**
	 * Index of the row checked initially in the Go To book list.
	 */
	int SelectedHadithBook = 0;
	int SelectedBook = 1;
	/**
	 * Set only by the TTS data check result; ReciteHadith also requires talker to be non-null.
	 */
	boolean IsTextToSpeechInstalled = false;
	
	String SelectedBookName = "";
	/**
	 * The module name from the intent; it prefixes the on-screen title and, when it is
	 * "Hadith-e-Qudsi", changes how next and previous step.
	 */
	String Module = "";
	
	/**
	 * Table name concatenated into every query in this activity; Init replaces it for both known
	 * books.
	 */
	String TableName = "HBK_Bukhari";
	
	/**
	 * ReadStatus treats -1 as "restore the saved position"; Init overwrites it from the intent
	 * first, so that path runs only when HadithNo itself is -1.
	 */
	int CurrentHadith = -1;
	/**
	 * Fallback limit used when the MAX query in Init fails.
	 */
	int MaxHadith = 7563;
	/**
	 * 146 or 158 select which saved-position setting is read and written; with -1 ReadStatus keeps
	 * its start of 1 and SaveStatus stores nothing.
	 */
	int BookID = -1;
	TextToSpeech talker;
	ListView mListView = null;
	DBAdapter MainDBAdapter;
	DBAdapter UserDBAdapter;
	/**
	 * Created on the first UpdateListView; later calls only notify it, since it wraps RowDataArray
	 * itself.
	 */
	CustomAdapter ListAdapter = null;
	/**
	 * The text currently displayed, built by DisplayContentInBackground and split into rows by
	 * UpdateListView, including the rebuilds after size changes.
	 */
	String CompleteHadithText = " ";
	ArrayList<RowData> RowDataArray; 
	/**
	 * Column 3 of the current row, appended as the last list row.
	 */
	String HadithType = " ";
	/**
	 * The single progress dialog reference that the handler dismisses; each new dialog replaces it
	 * after the old one is dismissed.
	 */
	ProgressDialog  ProgressDlg = null;
	Common mCommon;
	SlidingMenu SlidingToolbar;

    /**
     * Codes for messages that the worker tasks post to the handler.
     */
    protected static final int HandlerMessage_UpdateContent = 10001;
    protected static final int HandlerMessage_InitializeTTS = 10002;
    protected static final int HandlerMessage_NotifyDataChange = 10003;
    protected static final int HandlerMessage_Do_Initail_Task = 10004;
    protected static final int HandlerMessage_NextHadithQudsi = 10005;
    protected static final int HandlerMessage_PrevHadithQudsi = 10006;

	/**
	 * Created while the activity is constructed on the main thread, so every case below runs on
	 * the UI thread even though the worker tasks post the messages.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			
			case HandlerMessage_Do_Initail_Task:
				Init();
				// Dismisses the startup dialog from onCreate once Init has returned.
				ProgressDlg.dismiss();
				break;
				
			case HandlerMessage_NextHadithQudsi:
				// Collects the InternationalNo of every row in the table whose Type equals the
				// Type of the HBK_Muslim row with HadithNo 199 and whose number is above the
				// current one, ascending; the tab before And only acts as whitespace.
				String SqlStr = "select InternationalNo from " + TableName + " where Type = (select Type from HBK_Muslim where HadithNo = 199)";
				SqlStr += "\tAnd InternationalNo > " + CurrentHadith + " Order by InternationalNo ";
				
				ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList(SqlStr, null);

				if ((Data != null) && (Data.size() > 0))
				{
					// The first row is the nearest following match.
					CurrentHadith = Integer.parseInt(Data.get(0).get(0));
				}
				else
				{
					// With no match above, the search wraps to the smaller numbers in ascending
					// order, and the first of those is the smallest; for example, matches 5, 20
					// and 40 from 40 give 5.
					SqlStr = "select InternationalNo from " + TableName + " where Type = (select Type from HBK_Muslim where HadithNo = 199)";
					SqlStr += "\tAnd InternationalNo < " + CurrentHadith + " Order by InternationalNo ";
					
					Data = MainDBAdapter.selectRecordsFromDBList(SqlStr, null);

					if ((Data != null) && (Data.size() > 0))
					{
						CurrentHadith = Integer.parseInt(Data.get(0).get(0));
					}
				}
				// If both queries return nothing, CurrentHadith is unchanged and the same hadith
				// is redrawn.
				DisplayContent();
				break;
				

			case HandlerMessage_PrevHadithQudsi:
				String SqlStr2 = "select InternationalNo from " + TableName + " where Type = (select Type from HBK_Muslim where HadithNo = 199)";
				// Matches below the current number, ascending, so the last row is the nearest
				// previous one.
				SqlStr2 += "\tAnd InternationalNo < " + CurrentHadith + " Order by InternationalNo ";
				
				ArrayList<ArrayList<String>> Data2 = MainDBAdapter.selectRecordsFromDBList(SqlStr2, null);

				if ((Data2 != null) && (Data2.size() > 0))
				{
					// Takes the last row; for example, matches 5, 20 and 40 from 40 give 20.
					CurrentHadith = Integer.parseInt(Data2.get(Data2.size() - 1).get(0));
				}
				else
				{
					// Nothing below, so the full matching set is read and its last, largest number
					// is used; for example, from 5 the result wraps to 40.
					SqlStr2 = "select InternationalNo from " + TableName + " where Type = (select Type from HBK_Muslim where HadithNo = 199) Order by InternationalNo ";
					
					Data2 = MainDBAdapter.selectRecordsFromDBList(SqlStr2, null);

					if ((Data2 != null) && (Data2.size() > 0))
					{
						CurrentHadith = Integer.parseInt(Data2.get(Data2.size() - 1).get(0));
					}
				}
	
				DisplayContent();
				break;
				
			case HandlerMessage_UpdateContent:
				DisplayContentInBackground();
				// Dismisses whichever dialog DisplayContent showed most recently.
				ProgressDlg.dismiss();
				break;
			}
		}
	};

	/**
	 * Builds the current hadith's Arabic text and hands it to the chosen share method; the Sharing
	 * flag makes repeat calls return at once until this one finishes.
	 */
	private void ShareHadith(ShareTypes ShareType)
	{
		if (Sharing) return;
		// Set before any work and cleared at the end; exceptions inside are caught, so the flag is
		// always cleared.
		Sharing = true;
		
    	// The window title shows the book and number; the longer prefix is used when the package
    	// name contains neither book string.
    	if ((getPackageName().contains("SahihBukhari")) || (getPackageName().contains("SahihMuslim"))) 
    		setTitle(SelectedBookName + " (" + CurrentHadith + ")");
        else
        	setTitle("eHadithExplorer" + " - " + SelectedBookName + " (" + CurrentHadith + ")");
		
		// Shared text always comes from the Arabic columns 7, 8 and 9, whatever language view is
		// showing.
		String query = "SELECT * FROM " + TableName + " where InternationalNo = " + CurrentHadith;
		ArrayList<ArrayList<String>> list = MainDBAdapter.selectRecordsFromDBList(query, null);	
		try {
			ArrayList<ArrayList<String>> Data =  list;
			StopT2S();
			// A local of its own: the field holds the text shown, which a resize rebuilds from.
			String CompleteHadithText = "";
			
				String TxtMatan = (String)ArabizerLib.Arabize(eie_Cryptographer.decryptPlain(Data.get(0).get(8)), false, false);
				// An empty main text is replaced by a placeholder so the share is never blank.
				if (TxtMatan.trim().length()==0) TxtMatan = "Translation not available";
				if(HadithSettingsActivity.get("Show Sanad").getBoolValue())
				{
					String TxtSanad1 = (String)ArabizerLib.Arabize(Data.get(0).get(7), false, false);
					String TxtSanad2 = (String)ArabizerLib.Arabize(Data.get(0).get(9), false, false);
					// With "Show Sanad" on, the three parts are joined with CRLF line breaks.
					CompleteHadithText = TxtSanad1 + "\r\n" + TxtMatan + "\r\n" + TxtSanad2;
				}
				else
				{
					CompleteHadithText = TxtMatan;
				}
				// Only five types have a branch; None and Whatsapp match none, so nothing is
				// shared for them.
				if (ShareType==ShareTypes.Text) ShareHadithAsText(CompleteHadithText);
				if (ShareType==ShareTypes.Image) ShareHadithAsImage(CompleteHadithText);
				if (ShareType==ShareTypes.eMail) ShareHadithAseMail(CompleteHadithText);
				if (ShareType==ShareTypes.Html) ShareHadithAsHtml(CompleteHadithText);
				if (ShareType==ShareTypes.ClipBoardNormal) ShareHadithToClipBoard(CompleteHadithText);
			} catch (Exception e) {
			e.printStackTrace();
		}
		Sharing = false;
	}
	
	boolean Sharing = false;
	
    /**
     * Sends plain text through the system chooser: the hadith, a line of asterisks and fixed
     * footer lines; the subject is the book name and number.
     */
    private void ShareHadithAsText(String HadithText)
    {
    	String shareBody = ""; 
    	shareBody += HadithText + "\n";
    	shareBody += "****************\n";
    	shareBody += "via dordeTor";
    	shareBody += "\nwww.hadith-reader.example";
     	shareBody += "\nwww.social.example/hadith-reader"; 

    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

    sharingIntent.setType("text/plain");
    // The subject format is "Name(number)" followed by a newline.
    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, SelectedBookName + "(" + CurrentHadith + ")\n");
    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody); 

    startActivity(Intent.createChooser(sharingIntent, "dordeTor")); 

    }
    
    /**
     * Like the text share but with HTML line breaks; the body is converted by Html.fromHtml into
     * styled text for receivers that accept text/html.
     */
    private void ShareHadithAsHtml(String HadithText)
    {
    	String shareBody = ""; 
    	shareBody += HadithText + "<br>";
    	shareBody += "<br>via dordeTor";
    	shareBody += "<br>www.hadith-reader.example";
    	shareBody += "<br>www.social.example/hadith-reader"; 

    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

    sharingIntent.setType("text/html");
    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, SelectedBookName + "(" + CurrentHadith + ")\n");
    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(shareBody)); 

    startActivity(Intent.createChooser(sharingIntent, "dordeTor")); 

    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle email.
     */
    private void ShareHadithAseMail(String HadithText)
    {
    	String shareBody = ""; 
    	shareBody += HadithText + "<br>";
    	shareBody += "<br>via dordeTor";
    	shareBody += "<br>www.hadith-reader.example";
    	shareBody += "<br>www.social.example/hadith-reader"; 

    Intent sharingIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, SelectedBookName + "(" + CurrentHadith + ")\n");
    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(shareBody)); 

    startActivity(Intent.createChooser(sharingIntent, "dordeTor")); 

    }

    /**
     * Copies the same body as the text share to the clipboard through the older text
     * ClipboardManager, then confirms with a toast.
     */
    private void ShareHadithToClipBoard(String HadithText)
    {
    	String shareBody = ""; 
    	shareBody += HadithText + "\n";
    	shareBody += "****************\n";
    	shareBody += "via dordeTor";
    	shareBody += "\nwww.hadith-reader.example";
    	shareBody += "\nwww.social.example/hadith-reader"; 

        ClipboardManager ClipMan = (ClipboardManager)this.getSystemService(CLIPBOARD_SERVICE);
        // The body passes through Html.fromHtml and toString, so any HTML in the hadith text is
        // reduced to plain characters.
        ClipMan.setText(Html.fromHtml(shareBody).toString());
        Toast.makeText(this, "Text coppied to clipboard", Toast.LENGTH_SHORT).show(); 
    }

    /**
     * Renders title, rule, body, rule and footer image into a 720-pixel-wide PNG in the storage
     * directory, then opens it in an image viewer.
     */
    private void ShareHadithAsImage(String shareBody)
    {
    	try
    	{
            // HTML in the body is stripped before it is rendered into the image.
            String s = Html.fromHtml(shareBody).toString();
            // The same file name is used every time, so each image share overwrites the previous
            // file.
            String FileName = MainSettingsActivity.StorageDirectory(this) + "tmpImage.png";
            int ImageWidth = 720;
            TextToImage Text2Image = new TextToImage(this);
            Text2Image.setTypefaceFont(Common.EnglishFont);
            // The title bitmap is rendered first at size 25; the same TextToImage object is then
            // reconfigured for the body.
            Text2Image.setText(Html.fromHtml(SelectedBookName + " : " + CurrentHadith).toString());
            Text2Image.setTextGravity(Gravity.LEFT);
            Text2Image.setTextColor(0xFF33B5E5);
            Text2Image.setPadding(20, 20, 2);
            Text2Image.setTextSize(25);
            Text2Image.setImageWidth(ImageWidth);
            // TextToImage returns the image for the current settings, so the title must be taken
            // before setText and the other settings change for the body.
            Bitmap TitleBitmap = Text2Image.getImage();
            Text2Image.setText(s);
            Text2Image.setTextColor(0xFF000000);
            Text2Image.setPadding(20, 5, 20);
            Text2Image.setTextSize(20);
            Bitmap BodyBitmap = Text2Image.getImage();
            
            // The footer comes from the app assets and is scaled to the full width when drawn.
            Bitmap FooterImage = BitmapFactory.decodeStream(this.getAssets().open("ShareImageFooter.png"));
            // Height is title + 14 + body + footer: 2 for each of the two rules plus 10 for the
            // white band around the footer; for example, 40 + 14 + 300 + 60 = 414.
            Bitmap FinalBitmap = Bitmap.createBitmap(ImageWidth, TitleBitmap.getHeight() + 14 + BodyBitmap.getHeight() + FooterImage.getHeight(), Bitmap.Config.ARGB_8888);

            //To draw bitmaps we need canvas 
			Canvas canvas = new Canvas(FinalBitmap);
			int CurY = 0;
			
            
			//Draw Title
            Rect Src = new Rect(0, 0, TitleBitmap.getWidth(), TitleBitmap.getHeight());
            // The destination rectangle spans the full width, so a narrower or wider title bitmap
            // is stretched to it.
            Rect Des = new Rect(0, 0, ImageWidth, TitleBitmap.getHeight());
            canvas.drawBitmap(TitleBitmap, Src, Des, null);
            CurY += TitleBitmap.getHeight();
            
            //Draw line
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF33B5E5);   
            // A 2-pixel rule in the title colour separates title and body.
            canvas.drawRect(0, CurY, ImageWidth, CurY + 2, paint);
            CurY += 2;
            
            //Draw Body
            Rect Src1 = new Rect(0, 0, BodyBitmap.getWidth(), BodyBitmap.getHeight());
            Rect Des1 = new Rect(0, CurY, ImageWidth, BodyBitmap.getHeight() + CurY);
            canvas.drawBitmap(BodyBitmap, Src1, Des1, null);
            CurY += BodyBitmap.getHeight();

            //Draw Line
            canvas.drawRect(0, CurY, ImageWidth, CurY + 2, paint);
            CurY += 2;

            // The white band starts under the second rule and is 10 pixels taller than the footer,
            // leaving 5 pixels above and below it.
            Rect Des2 = new Rect(0, CurY, ImageWidth, FooterImage.getHeight() + CurY + 10);
            paint.setColor(-1);   
            canvas.drawRect( Des2,paint);
            // The footer starts 5 pixels into the white band.
            CurY += 5;
            
            //Draw Footer image
            Rect Src2 = new Rect(0, 0, FooterImage.getWidth(), FooterImage.getHeight());
            Rect Des3 = new Rect(0, CurY, ImageWidth, FooterImage.getHeight() + CurY);
            canvas.drawBitmap(FooterImage, Src2, Des3, null);
            
            int bottomY=CurY + FinalBitmap.getHeight();

            FileOutputStream fos = new FileOutputStream(FileName);
            // The stream is closed in finally even if compression throws.
            try {
                FinalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }
            
            // The file is opened with ACTION_VIEW rather than sent; any failure in this method is
            // swallowed.
            Uri uri = Uri.fromFile(new File(FileName));
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            startActivityForResult(intent, 1000);
	    }
	    catch (Exception e)
	    {
	    	
	    }
    }    
    
    /**
     * Builds a 400-pixel-wide image from a heading band, the body text and a logo strip, saves it
     * as View.png under the storage card path, then opens it for viewing and offers it through the
     * share chooser.
     */
    private void ShareHadithAsImage2(String HadithText)
    {
        Bitmap bmLogo = BitmapFactory.decodeResource( getResources(), R.drawable.sitelogo4share);
        int ImageWidth = 400, LogoHeight = 110;
        
    	// The folder comes from the CurrentStorageSdCard setting plus a fixed subfolder.
    	String PATH = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/";
    	
		TextView tv = new TextView(this);
        tv.setTextColor(Color.BLUE);
        tv.setBackgroundColor(0xFFFFFEF2);
        tv.setTextSize(25);
        tv.setTypeface(Common.EnglishFont);
        tv.setShadowLayer(1f, 2f, 2f, Color.LTGRAY);
        tv.setDrawingCacheEnabled(true);
        tv.setPadding(10, 5, 10, 5);
        // A detached TextView is used only to measure text heights; its paint also draws the body
        // below.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(HadithSettingsActivity.get("English font size").getIntValue());
        tv.setText(HadithText);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ImageWidth, View.MeasureSpec.EXACTLY);
        // The measured height of the body at width 400 sets the height of the body bitmap.
        tv.measure(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT);
		
        TextPaint tp = new TextPaint();
        tp.setTypeface(Common.EnglishFont);
        tp.setShadowLayer(1f, 2f, 2f, Color.LTGRAY);
        tp.setAntiAlias(true);
        tp.setTextAlign(Paint.Align.LEFT);
        tp.setColor(Color.BLACK);
        tp.setTextSize(HadithSettingsActivity.get("English font size").getIntValue());
        
        String filename = PATH + "View" + CurrentHadith + ".png";
        
		{
			Bitmap hbitmap = Bitmap.createBitmap(ImageWidth, tv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas hCanvas = new Canvas(hbitmap);
			hCanvas.drawColor(0xFFFFFEF2); 
	        // Layout width 380 is the 400-pixel image minus 10 pixels of padding on each side,
	        // matching the translate below.
	        StaticLayout layout = new StaticLayout(
	        		HadithText, tv.getPaint(), 380, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false); 
	        hCanvas.translate(10, 5);
	        layout.draw(hCanvas);
			
			String HeadingText2 = SelectedBookName + "(" + CurrentHadith + ")";
			// The same TextView is reused to measure the heading at size 25 after the body bitmap
			// is drawn.
			tv.setText(HeadingText2);
			tv.setTextSize(25);
			tv.measure(View.MeasureSpec.makeMeasureSpec(ImageWidth, View.MeasureSpec.EXACTLY), ViewGroup.LayoutParams.WRAP_CONTENT);
			// Total height is body + heading + 110-pixel logo strip + 1 separator; for example,
			// 500 + 45 + 110 + 1 = 656.
			int HeightNeeded = hbitmap.getHeight() + tv.getMeasuredHeight() + LogoHeight + 1;

			Bitmap bitmap = Bitmap.createBitmap(ImageWidth, HeightNeeded, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(0xFFFFFEF2);

			tp.setColor(Color.BLUE);
			tp.setTextSize(25);
			Bitmap tbm = Bitmap.createBitmap(ImageWidth, tv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvastbm = new Canvas(tbm);
			canvastbm.drawColor(0xFFFBF4DC);
	        layout = new StaticLayout(
	        		HeadingText2, tp, 380, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false); 
	        canvastbm.translate(10, 5);
	        layout.draw(canvastbm);

			canvas.drawBitmap(tbm, 0, 0, null);
			// The body is drawn one pixel below the heading, leaving the separator line.
			canvas.drawBitmap(hbitmap, 0, tv.getMeasuredHeight() + 1, null);
			
	        Rect Src = new Rect(0, 0, bmLogo.getWidth(), bmLogo.getHeight());
	        // The logo fills the full width in a band of its own bitmap height, ending at the
	        // bottom edge.
	        Rect Des = new Rect(0, HeightNeeded - bmLogo.getHeight() - 1, ImageWidth, HeightNeeded);
            canvas.drawBitmap(bmLogo, Src, Des, null);

			// The PNG is saved as View.png; the per-hadith name built above is not used for
			// writing.
			String PngFileName = PATH + "View.png";
			try {
				FileOutputStream out = new FileOutputStream(PngFileName);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

            // The same file URI is used both for the viewer and as the shared stream.
            Uri uri = Uri.fromFile(new File(PngFileName));
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            startActivityForResult(intent, 1000);
	        
	        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	
	        sharingIntent.setType("image/png");
	        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, HeadingText2);
	        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
	        startActivity(Intent.createChooser(sharingIntent, "dordeTor")); 
	        
		}
    }
    
    /**
     * Toggles recitation: if speech is running it stops, otherwise the current hadith's raw
     * columns are spoken, replacing anything queued.
     */
    private void ReciteHadith()
    {
		// Requires both a passed TTS data check and a created engine.
		if (!IsTextToSpeechInstalled || talker == null) 
			Toast.makeText(this, "Text to speech is not installed on your Mobile\nYou can install from main screen", Toast.LENGTH_LONG).show();
    	else
    	{
    		if (talker.isSpeaking()) talker.stop();
    		else
    		{
				String query = "SELECT * FROM " + TableName + " where InternationalNo = " + CurrentHadith;
				ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList(query, null);
				String TextToPlay;
				try {
					// Speech uses the column text as stored, without the Arabize step used for
					// display.
					TextToPlay = eie_Cryptographer.decryptPlain(Data.get(0).get(8));
					if(HadithSettingsActivity.get("Show Sanad").getBoolValue())
					{
						// With "Show Sanad" on, the three parts are concatenated with no
						// separator.
						TextToPlay = Data.get(0).get(7) + eie_Cryptographer.decryptPlain(Data.get(0).get(8)) + Data.get(0).get(9);
					}
					talker.speak(TextToPlay, TextToSpeech.QUEUE_FLUSH, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
    }
    
    @Override
    public void onInit(int status) {
    }

    /**
     * Ensures the user tables exist, restores the saved position when CurrentHadith is -1, and
     * clamps it to 1..MaxHadith; any failure falls back to 1.
     */
    private void ReadStatus()
    {
    	try
    	{
    		UserDBAdapter.CreateTablesIfNotExists();
    		if (CurrentHadith==-1)
    		{
    			CurrentHadith = 1;
    			
    			switch (BookID)
    			{
    			case 146:
    				// Each book keeps its own saved position.
    				CurrentHadith = HadithSettingsActivity.get("CurrentBukhariHadith").getIntValue();
    				break;
    
    			case 158:
    				CurrentHadith = HadithSettingsActivity.get("CurrentMuslimHadith").getIntValue();
    				break;
    			}
    			if (CurrentHadith <= 0) CurrentHadith = 1; 
    		}
			// Clamped against the limit Init read; for example, a saved 8000 with MaxHadith 7563
			// gives 7563, and in the lite build anything above 100 gives 100.
			if (CurrentHadith > MaxHadith) CurrentHadith = MaxHadith;
			// Lite builds also have their font and zoom settings forced into the allowed range
			// here.
			AdjustVariablesForLiteVersion();
    	}
    	catch (Exception e1)
    	{
    		CurrentHadith = 1;

    	};
   		
    }
    
    /**
     * Stores the current position under the setting for the open book; for any other BookID
     * nothing is written.
     */
    private void SaveStatus()
    {
		switch (BookID)
		{
		case 146:
			HadithSettingsActivity.get("CurrentBukhariHadith").SetValue(CurrentHadith);
			break;
		case 158:
			HadithSettingsActivity.get("CurrentMuslimHadith").SetValue(CurrentHadith);
			break;
		}
    }
    
	/**
	 * Shows a titled progress dialog and posts HandlerMessage_UpdateContent from a worker after
	 * 100 ms; the handler then redraws on the UI thread and dismisses the dialog.
	 */
	public void DisplayContent() 
	{
        // A dialog still showing from an earlier call is dismissed first, so only the newest one
        // stays referenced.
        if (ProgressDlg!=null) if (ProgressDlg.isShowing()) ProgressDlg.dismiss();
	    ProgressDlg = ProgressDialog.show(this, "dordeTor\n" + SelectedBookName + " - Hadith # " + CurrentHadith, "Updating content...");
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {  
                    Thread.sleep(100);  
                	} 
                catch (InterruptedException e) {  
                        e.printStackTrace();  
                }  

                handler.sendEmptyMessage(HandlerMessage_UpdateContent);	
				return null;
			}
		}.execute(null, null, null);
	}
	
	/**
	 * Despite its name this runs on the UI thread, from Init or the handler; it queries the
	 * current row, builds CompleteHadithText for the selected language and rebuilds the list rows.
	 */
	private void DisplayContentInBackground() 
	{
		// Numbers above 100 are capped to 100 only when CheckLiteAndPrompt returns true.
		if (CurrentHadith>100)
		{
			if (mCommon.CheckLiteAndPrompt(this, "Only 100 (out of " + MaxHadith + ") Hadiths are available in\ndordeTor Lite")) CurrentHadith = 100;
		}
    	// The window title uses the short form for either book package and a prefixed form
    	// otherwise.
    	if (getPackageName().contains("SahihBukhari")) 
    		setTitle(SelectedBookName + " (" + CurrentHadith + ")");
        else if (getPackageName().contains("SahihMuslim")) 
    		setTitle(SelectedBookName + " (" + CurrentHadith + ")");
        else
        	setTitle("eHadithExplorer" + " - " + SelectedBookName + " (" + CurrentHadith + ")");
        if (Module.trim().length() > 0)
        	tvTitle.setText(Module + " - " + SelectedBookName + " (" + CurrentHadith + ")");
        else
        	tvTitle.setText(SelectedBookName + " (" + CurrentHadith + ")");
		String query = "SELECT * FROM " + TableName + " where InternationalNo = " + CurrentHadith;
		ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList(query, null);	

		// Arabic font ids are kept within 0..9; any other stored value is reset to 4 before
		// rendering.
		if (HadithSettingsActivity.get("Arabic font").getIntValue()>9 || HadithSettingsActivity.get("Arabic font").getIntValue() < 0)
		{
			HadithSettingsActivity.get("Arabic font").SetValue(4);
		}
		
		TextHadithNo.setText("" + CurrentHadith); 
		// Scrolls to the top before and again after the rows are rebuilt, so a new hadith always
		// starts at its first line.
		mListView.scrollTo(0, 0);
		
		try {
			StopT2S();
			CompleteHadithText = "";
			
			// Language 0 reads columns 4, 5 and 6; 1 reads Arabized columns 7, 8 and 9; 2 reads
			// columns 10, 11 and 12, the main text each time going through decryptPlain.
			switch (HadithSettingsActivity.get("Language").getIntValue())
			{
			case 0:
				CompleteHadithText = eie_Cryptographer.decryptPlain(Data.get(0).get(5));
				if (CompleteHadithText.trim().length()==0) CompleteHadithText = "Translation not available";
				if(HadithSettingsActivity.get("Show Sanad").getBoolValue())
				{
					String TempTxt = Data.get(0).get(4);
					// The leading part is prepended only when it has visible characters.
					if (TempTxt.trim().length() > 0) CompleteHadithText = TempTxt + "\n" + CompleteHadithText; 
					
					TempTxt = Data.get(0).get(6);
					// In language 0 the trailing part must be longer than one character and not
					// just "."; for example, "." alone is dropped.
					if (TempTxt.trim().length() > 1 && !TempTxt.trim().equals(".")) CompleteHadithText = CompleteHadithText + "\n" + TempTxt; 
				}
				// A single space keeps the later line wrapping from receiving an empty string.
				if (CompleteHadithText.length() <= 0) CompleteHadithText = " ";
				break;

			case 1:
				String TxtMatan = (String)ArabizerLib.Arabize(eie_Cryptographer.decryptPlain(Data.get(0).get(8)), false, false);//Matan
				if (TxtMatan.trim().length()==0) TxtMatan = "Translation not available";
				if(HadithSettingsActivity.get("Show Sanad").getBoolValue())
				{
					String TxtSanad1 = (String)ArabizerLib.Arabize(Data.get(0).get(7), false, false);//Sanad1
					String TxtSanad2 = (String)ArabizerLib.Arabize(Data.get(0).get(9), false, false);//Sanad2
					// The Arabic view joins the parts with HTML breaks and dashed separators.
					CompleteHadithText = TxtSanad1 + "<br>" + "------" + "<br>" + TxtMatan + "<br>" + "------" + "<br>" + TxtSanad2;
				}
				else
				{
					CompleteHadithText = TxtMatan;
				}
				break;
				
			case 2:
				CompleteHadithText = eie_Cryptographer.decryptPlain(Data.get(0).get(11));
				if (CompleteHadithText.trim().length()==0) CompleteHadithText = "Translation not available";
				if(HadithSettingsActivity.get("Show Sanad").getBoolValue())
				{
					String TempTxt = Data.get(0).get(10);
					if (TempTxt.trim().length() > 0) CompleteHadithText = TempTxt + "\n" + CompleteHadithText; 
					
					TempTxt = Data.get(0).get(12);
					// In language 2 any non-blank trailing text is appended, unlike the stricter
					// rule of language 0.
					if (TempTxt.trim().length() > 0) CompleteHadithText = CompleteHadithText + "\n" + TempTxt; 
				}
				if (CompleteHadithText.length() <= 0) CompleteHadithText = " ";
				break;
			}

			HadithType = Data.get(0).get(3);
			// Before the first layout getWidth() is 0, so this call gets -5;
			// MyListView.onSizeChanged rebuilds the rows at the measured width once it is known.
			UpdateListView(mListView.getWidth() - 5);
			mListView.scrollTo(0, 0);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
    /**
     * Shows or hides the top bar from the Toolbar setting.
     */
    private void DisplayTopToolbar()
    {
	    if (HadithSettingsActivity.get("Toolbar").getBoolValue()) TopToolBarLayOut.setVisibility(View.VISIBLE);
	    else TopToolBarLayOut.setVisibility(View.GONE);
    }
    
    /**
     * Shows or hides the bottom bar from the same Toolbar setting.
     */
    private void DisplayBottomToolbar()
    {
	    if (HadithSettingsActivity.get("Toolbar").getBoolValue()) BottomToolBarLayOut.setVisibility(View.VISIBLE);
	    else BottomToolBarLayOut.setVisibility(View.GONE);
    }
    
    /**
     * Sets or clears the window's full-screen flag to match the stored setting.
     */
    private void DisplayFullScreen()
    {
		if (!HadithSettingsActivity.get("Full screen").getBoolValue()) 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
   
    /**
     * Refills RowDataArray from CompleteHadithText: the Arabic view becomes one row per wrapped
     * line plus a blank row, other languages become one row, and HadithType is always the last
     * row.
     */
    void UpdateListView(int Width)
    {

        while (RowDataArray.size() > 0) RowDataArray.remove(0);
    	
        // Only language 0 is wrapped line by line; languages 1 and 2 leave wrapping to an ordinary
        // TextView in the adapter.
        if (HadithSettingsActivity.get("Language").getIntValue()==0)
        {
		    ArabicTextView TempView = null;
		    
		    if (HadithSettingsActivity.get("Language").getIntValue()==0)
		    {
		    	// An off-screen ArabicTextView wraps the text at the given width with the current
		    	// font and zoom settings.
		    	TempView = new ArabicTextView(this, HadithSettingsActivity.get("Arabic font").getIntValue(), HadithSettingsActivity.get("Zoom level").getIntValue(), HadithSettingsActivity.get("Language").getIntValue(), 0, false);
		    }
		    
				TempView.setText(CompleteHadithText, true);
		    	
				TempView.Width = Width; 
				// Width must be set before Prepare, which fills hmLineInfo with the line breaks
				// for that width.
				TempView.Prepare();
			
			    ArabicTextView.LineInfo li;
			
			    // One list row per prepared Arabic line
			    for (int LineIndex=0; LineIndex<TempView.hmLineInfo.size(); LineIndex++)
			    {
				    // hmLineInfo is keyed from 1, so index 0 reads key 1; for example, three
				    // wrapped lines give rows for keys 1, 2 and 3, then the blank row and the type
				    // row, five rows in all.
				    li = TempView.hmLineInfo.get(LineIndex + 1);
				    int TextEnd;
				    TextEnd = li.End;
				    RowDataArray.add(new RowData(TempView.mText.substring(li.Start, TextEnd), HadithSettingsActivity.get("Language").getIntValue(),0));
			    }
			    RowDataArray.add(new RowData(" ",0,0));
        }
        else
        {
        	// Languages 1 and 2 produce two rows in total: the whole text and the type row.
        	RowDataArray.add(new RowData(CompleteHadithText, HadithSettingsActivity.get("Language").getIntValue(),0));
        }
	    RowDataArray.add(new RowData(HadithType,0,0));
	    
		
    	// The adapter wraps RowDataArray itself, so after the first call a notify is enough to
    	// show the refilled rows.
    	if (ListAdapter == null)
    	{
    		ListAdapter = new CustomAdapter(HadithExplorerActivity.this, R.layout.empty_list_item, RowDataArray);
			mListView.setAdapter(ListAdapter);
			ListAdapter.notifyDataSetChanged();
    	}
    	else ListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Opens search under request code 2; its result is handled together with the bookmarks result.
     */
    private void StartSearchActivity()
    {
		StopT2S();
		Intent SearchIntent = new Intent(this, SearchActivity.class);
		SearchIntent.putExtra("Command", "Display");
		startActivityForResult(SearchIntent, 2);
    }
    
	/**
	 * Speaks the given text, replacing any queued speech; it does nothing while talker is null.
	 */
	public void say(String text2say)
	{
		if (talker != null) talker.speak(text2say, TextToSpeech.QUEUE_FLUSH, null);
	}

	
	/**
	 * Safe to call before the TTS check has finished, because talker stays null until then.
	 */
	public void StopT2S()
	{
		if (talker != null) 
		{
			talker.stop();
		}
	}
	 
	/**
	 * Builds each list row from a RowData: languages 1 and 2 get a plain TextView, any other
	 * language an ArabicTextView, and both carry the tap and long-press listeners.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {
		public CustomAdapter(Context context, int textViewResourceId,
				  List<RowData> objects) {
		super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowData rowData = getItem(position);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated for every position; convertView is not reused.
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.empty_list_item, null, false);
			LinearLayout ListItemMainLayout = (LinearLayout)view.findViewById(R.id.MainLayout);
			ListItemMainLayout.setBackgroundColor(0xFFFFFFFF);
			if ((rowData.Language == 1) || (rowData.Language == 2))
			{
				TextView etv = new TextView(HadithExplorerActivity.this);
				etv.setWidth(0);
				// Alignment codes 0, 3 and 4 centre, 1 aligns right and 2 aligns left; every row
				// built in UpdateListView uses 0.
				switch (rowData.TextAlignment)
				{
				case 0:
					etv.setGravity(Gravity.CENTER_HORIZONTAL);
					break;
				case 1:
					etv.setGravity(Gravity.RIGHT);
					break;
				case 2:
					etv.setGravity(Gravity.LEFT);
					break;
				case 3:
					etv.setGravity(Gravity.CENTER_HORIZONTAL);
					break;
				case 4:
					etv.setGravity(Gravity.CENTER_HORIZONTAL);
					break;
				}
				etv.setSingleLine(false);
				etv.setPadding(10, 5, 10, 5);
				etv.setTextColor(Color.BLACK);
				if (rowData.Language == 1)
				{
					// A custom font is applied only when the setting holds a non-empty name.
					if (HadithSettingsActivity.get("English font").getStringValue().length() > 0) etv.setTypeface(Common.CreateFont(HadithExplorerActivity.this, HadithSettingsActivity.get("English font").getStringValue(), 1));
					etv.setTextSize(Common.GetScaledPixelSize(HadithExplorerActivity.this, HadithSettingsActivity.get("English font size").getIntValue()));
					// English text is rendered as HTML, so tags in the stored text become
					// formatting.
					etv.setText(Html.fromHtml(rowData.Text));
				}
				else
				{
					if (HadithSettingsActivity.get("Urdu font").getStringValue().length() > 0) etv.setTypeface(Common.CreateFont(HadithExplorerActivity.this, HadithSettingsActivity.get("Urdu font").getStringValue(), 2));
					etv.setTextSize(Common.GetScaledPixelSize(HadithExplorerActivity.this, HadithSettingsActivity.get("Urdu font size").getIntValue()));
					// Urdu text is passed through Arabize before display.
					etv.setText(ArabizerLib.Arabize(rowData.Text, false, false));
				}
				// The colour is stored as hex and parsed through Long because values with the top
				// bit set overflow an int; for example, "FF000000" gives 4278190080, which casts
				// to opaque black.
				etv.setTextColor((int) Long.parseLong(HadithSettingsActivity.get("Text color").getStringValue(), 16));
				etv.setOnLongClickListener(onScreenLongClicked);
				etv.setOnClickListener(onScreenClicked);
				ListItemMainLayout.addView(etv, 0);
			}
			else
			{
				ArabicTextView TV = null;

				if (rowData.Language == 0)
				{
					// Only language 0 creates the view here; the blank and type rows use language
					// 0 and so take this path.
					TV = new ArabicTextView(HadithExplorerActivity.this, HadithSettingsActivity.get("Arabic font").getIntValue(), HadithSettingsActivity.get("Zoom level").getIntValue(), rowData.Language, -1, false);
				}
				
				TV.ShowLines = true;
				TV.LastLineColor = 0xFFDDDDDD;
				// Even and odd rows get slightly different background shades.
				if (position % 2 == 0) TV.setBackgroundColor(0xFFFFFEFA);
				else TV.setBackgroundColor(0xFFFFFEF2);
				
				TV.setText(rowData.Text, false);
				
				// The vowel-mark colour uses the same hex parse as the text colour.
				TV.EhrabColor = (int) Long.parseLong(HadithSettingsActivity.get("Ehrab color").getStringValue(), 16); 
				TV.TextColor = (int) Long.parseLong(HadithSettingsActivity.get("Text color").getStringValue(), 16); 
				TV.setOnLongClickListener(onScreenLongClicked);
				TV.setOnClickListener(onScreenClicked);
				ListItemMainLayout.addView(TV, 0);
			}

			return ListItemMainLayout;
		}
	}

	/**
	 * Saving on every stop keeps the position when the user leaves the screen, not only when the
	 * activity is destroyed.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
			
		SaveStatus();
	}
	
	/**
	 * A ListView that rebuilds the hadith rows whenever its size changes, such as on rotation or
	 * first layout, so Arabic lines wrap at the current width.
	 */
	public class MyListView extends ListView
	{
		public MyListView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
			super.onSizeChanged(xNew, yNew, xOld, yOld);
			// Passes the full new width, not the width minus 5 used in DisplayContentInBackground.
			UpdateListView(this.getWidth());
		}
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Keys not handled below go to the default handling, and its result is returned.
    	boolean flag = true;
        // Key code 84 is the search key; only the first press opens search, and the event is then
        // also passed on to the default handling.
        if(keyCode == 84)
        {
            if(event.getRepeatCount() == 0)
                StartSearchActivity();
        }
        // Key code 82, the menu key, toggles the sliding menu; key code 4, back, closes the menu
        // when it is open and otherwise goes to the default handling.
        if(keyCode == 82)
        	if (SlidingToolbar.isMenuShowing()) SlidingToolbar.showContent(); else SlidingToolbar.showMenu();
        else if(keyCode == 4 && event.getRepeatCount() == 0 && SlidingToolbar.isMenuShowing())
            SlidingToolbar.showContent();
        else
            flag = super.onKeyDown(keyCode, event);

        return flag;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The TTS check result is handled separately from child activity results.
		if (requestCode == TTS_CHECK_CODE) {
		    if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
		        // the device has the language resources, so the TextToSpeech engine can be started
		        talker = new TextToSpeech(this, this);
				// Only a passed check creates the engine, so recitation stays unavailable
				// otherwise.
				IsTextToSpeechInstalled = true;
		        
		    }
		    else {
		        // the device is missing the resources, so the user is offered to install them
				IsTextToSpeechInstalled = false;
				// The TTSMessage setting decides between a short toast and an install dialog;
				// choosing Never turns it off, so later checks only toast.
				if (!HadithSettingsActivity.get("TTSMessage").getBoolValue())
				{
					Toast.makeText(this, "Text to speech is not installed on your Mobile\nYou can install from menu", Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder CloseAppDialog = new AlertDialog.Builder(this)
					.setTitle("Text to Speech")
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setMessage("Text to speech engine is not installed of your mobile.\nIt is required to run some feature of this software (like reciting hadith...)\nDo you want to install free Text to speech engine from Google play.")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent installIntent = new Intent();
								installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
								startActivity(installIntent);
							}
					})
					.setNeutralButton("Not now", null)
					.setNegativeButton("Never", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								HadithSettingsActivity.get("TTSMessage").SetValue("false");
							}
					});
					CloseAppDialog.show();
				}
		    }
		} 
		else 
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Result code 9 means settings were changed in a child screen and reapplies them.
			if (resultCode==9) onSettingsChanged();
			String Command;
			int ReqBookID, ReqHadithNo;
			if (resultCode==10) 
			{
				// Result code 10 comes back from the related screen and carries the command and
				// ids as string extras.
				if (((String)data.getExtras().get("Command")).equals("OpenHadithBook"))
				{
					ReqBookID = Integer.parseInt((String)data.getExtras().get("BookID"));
					ReqHadithNo = Integer.parseInt((String)data.getExtras().get("HadithNo"));
					
					// The same book is shown in place; for another book, for example 158 while 146
					// is open, the request is handed to the caller with result code 7 and this
					// screen finishes.
					if (ReqBookID == BookID)
					{
						CurrentHadith = ReqHadithNo;
						DisplayContent();
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("Command", "OpenHadithBook");
						intent.putExtra("BookID", "" + ReqBookID);
						intent.putExtra("HadithNo", "" + ReqHadithNo);
						setResult(7, intent);
						finish();
					}
				}
				
			}
			// Result codes 1 and 2 come from bookmarks and search and can open a hadith or a
			// Qur'an verse.
			if ((resultCode==1) || (resultCode==2))
			{
				Command = (String)data.getExtras().get("Command");
				if (Command.equals("OpenHadithBook"))
				{
					ReqBookID = Integer.parseInt((String)data.getExtras().get("BookID"));
					ReqHadithNo = Integer.parseInt((String)data.getExtras().get("HadithNo"));
					
					if (ReqBookID == BookID)
					{
						CurrentHadith = ReqHadithNo;
						DisplayContent();
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("Command", "OpenHadithBook");
						intent.putExtra("BookID", "" + ReqBookID);
						intent.putExtra("HadithNo", "" + ReqHadithNo);
						setResult(7, intent);
						finish();
					}
				}
				else if (Command.equals("OpenQuranSurahAyah"))
				{
					Intent intent = new Intent();
					intent.putExtra("Command", "OpenQuranSurahAyah");
					intent.putExtra("Surah", (String)data.getExtras().get("Surah"));
					intent.putExtra("Ayah", (String)data.getExtras().get("Ayah"));
					setResult(7, intent);
					finish();
				}
			}
		}
	}
	
	/**
	 * Reapplies every setting that affects this screen: lite limits first so the redraw uses
	 * corrected values, then content, toolbar, full screen and the wake lock.
	 */
	void onSettingsChanged()
	{
		AdjustVariablesForLiteVersion();
		DisplayContent();
		DisplayBottomToolbar();
		DisplayFullScreen();
		if (!HadithSettingsActivity.get("Full screen").getBoolValue()) 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (HadithSettingsActivity.get("Stay awake").getBoolValue()) 
			WakeLock.acquire_full(this);
		else
			WakeLock.release();
	}
	
	/**
	 * The TTS engine is stopped and shut down, and the wake lock released, before the activity is
	 * destroyed.
	 */
	@Override
    public void onDestroy() {
        if (talker != null) 
        {
        	talker.stop();
        	talker.shutdown();
        }
        WakeLock.release();
        super.onDestroy();
    }
	
	/**
	 * In lite builds only, forces the default Arabic font, keeps Urdu and English sizes within
	 * 11..17 with 12 as the fallback, and fixes zoom at 100, with one toast if anything changed.
	 */
	void AdjustVariablesForLiteVersion()
	{
		if (!Common.IsLite(this)) return;
		boolean Adjusted = false;
		if (HadithSettingsActivity.get("Arabic font").getIntValue() != Common.GetDefaultArabicFontID(this)) {Adjusted = true; HadithSettingsActivity.get("Arabic font").SetValue(Common.GetDefaultArabicFontID(this));};
		// For example, a size of 10 or 18 becomes 12, while 11 and 17 are kept.
		if (HadithSettingsActivity.get("Urdu font size").getIntValue() <= 10 || HadithSettingsActivity.get("Urdu font size").getIntValue() > 17) {Adjusted = true; HadithSettingsActivity.get("Urdu font size").SetValue(12);};
		if (HadithSettingsActivity.get("English font size").getIntValue() <= 10 || HadithSettingsActivity.get("English font size").getIntValue() > 17) {Adjusted = true; HadithSettingsActivity.get("English font size").SetValue(12);};
		if (HadithSettingsActivity.get("Zoom level").getIntValue() != 100) {Adjusted = true; HadithSettingsActivity.get("Zoom level").SetValue(100);};
		
		if (Adjusted) Toast.makeText(this, "Selected font size not available in Lite version", Toast.LENGTH_SHORT).show();
	}

    /**
     * Opens the settings screen under request code 9 after applying the lite limits.
     */
    void OnSettingsClick()
    { 
		AdjustVariablesForLiteVersion();
		StopT2S();
		Intent intent = new Intent(this, HadithSettingsActivity.class);
		intent.putExtra("Book", "" + SelectedBookName);
		startActivityForResult(intent, 9);
    }

    /**
     * Opens the bookmarks list for display under request code 1, like the menu entry.
     */
    void OnBookmarksClick()
    { 
		StopT2S();
		Intent BookmarkIntent = new Intent(this, BookmarksActivity.class);
		BookmarkIntent.putExtra("Command", "Display");
		startActivityForResult(BookmarkIntent, 1);
    }

	// A book (chapter) of a hadith collection with its range of hadith numbers

    class BookInfo {
	  
	/**
	 * HadithBookID is 146 or 158 in the tables below, and BookNo is the 1-based book number.
	 */
	protected int HadithBookID, BookNo;
	/**
	 * Start and End hold the book's first and last InternationalNo, the numbers the Go To dialog
	 * writes into the editor.
	 */
	protected int Start, End;
	protected String BookNameEn, BookNameUr, BookNameAr;
	  
	/**
	 * An inner class so the constructor can read MainDBAdapter from the activity.
	 */
	BookInfo(int HadithBookID, int BookNo, String En, String Ur, String Ar, int Start, int End) {
	  this.HadithBookID = HadithBookID;
	  this.BookNo = BookNo;
	  this.BookNameEn = En;
	  this.BookNameUr = Ur;
	  this.BookNameAr = Ar;
    	
	  // Bukhari ranges are given as hadith numbers and mapped to international numbers
	  if (HadithBookID == 146)
	  {
		  try {
			// Inside the try, Start and End are the constructor parameters, not the fields; each
			// is replaced by the InternationalNo of the row with that HadithNo.
			Start = Integer.parseInt(MainDBAdapter.selectRecordsFromDBList("Select InternationalNo from HBK_Bukhari where HadithNo = " + Start, null).get(0).get(0));
			// If a lookup fails, the value not yet mapped keeps its raw HadithNo; for example, a
			// failed End lookup leaves Start mapped and End raw.
			End = Integer.parseInt(MainDBAdapter.selectRecordsFromDBList("Select InternationalNo from HBK_Bukhari where HadithNo = " + End, null).get(0).get(0));
		  } catch (Exception e) {
		  }
	  }

	  // Copies the possibly mapped parameters into the fields.
	  this.Start = Start;
	  this.End = End;

	  }
	}

    /**
     * One list row: its text, the language that selects the renderer in CustomAdapter, and an
     * alignment code.
     */
    private class RowData {
    	
	String Text = " ";
	/**
	 * 1 and 2 select the plain TextView renderer; other values select the ArabicTextView.
	 */
	int Language = 0;
	int TextAlignment = 0; // 0 : To center, 1 : To Right, 2 : To Left
	
			
	RowData(String Text, int Language, int TextAlignment)
	{
		this.Text = Text;
		this.Language = Language;
		this.TextAlignment = TextAlignment;
	}
	   
    }

    /**
     * Share targets passed to ShareHadith, which has a branch for Html, Text, eMail, Image and
     * ClipBoardNormal.
     */
    enum ShareTypes
    {
    	None,
    	Html,
    	Text,
    	Whatsapp,
    	eMail,
    	Image,
    	ClipBoardNormal
    }
    
	/**
	 * Null until Init calls InitBukhariBooksInfo.
	 */
	BookInfo[] mBukhariBooksInfo;

	// Built in Init, once MainDBAdapter is open: the Bukhari ranges are looked up in it.
	void InitBukhariBooksInfo() {
	// 97 books whose ranges are given as HadithNo values; each constructor maps them to
	// InternationalNo, running up to 194 queries during Init.
	mBukhariBooksInfo = new BookInfo[] {
		 new BookInfo(146, 1, "Revelation", "\u0643\u062a\u0627\u0628 \u0628\u062f\u0621 \u0627\u0644\u0648\u062d\u0649", "\u0643\u062a\u0627\u0628 \u0628\u062f\u0621 \u0627\u0644\u0648\u062d\u0649", 1, 7),
		 new BookInfo(146, 2, "Belief", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0625\u064a\u0645\u0627\u0646", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0625\u064a\u0645\u0627\u0646", 8, 58),
		 new BookInfo(146, 3, "Knowledge", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u0644\u0645", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u0644\u0645", 59, 134),
		 new BookInfo(146, 4, "Ablutions (Wudu')", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0648\u0636\u0648\u0621", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0648\u0636\u0648\u0621", 135, 247),
		 new BookInfo(146, 5, "Bathing (Ghusl)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u063a\u0633\u0644", "\u0643\u062a\u0627\u0628 \u0627\u0644\u063a\u0633\u0644", 248, 293),
		 new BookInfo(146, 6, "Menstrual Periods", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u064a\u0636", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u064a\u0636", 294, 333),
		 new BookInfo(146, 7, "Rubbing hands and feet with dust (Tayammum)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u064a\u0645\u0645", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u064a\u0645\u0645", 334, 348),
		 new BookInfo(146, 8, "Prayers (Salat)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0635\u0644\u0627\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0635\u0644\u0627\u0629", 349, 520),
		 new BookInfo(146, 9, "Times of the Prayers", "\u0643\u062a\u0627\u0628 \u0645\u0648\u0627\u0642\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u0629", "\u0643\u062a\u0627\u0628 \u0645\u0648\u0627\u0642\u064a\u062a \u0627\u0644\u0635\u0644\u0627\u0629", 521, 602),
		 new BookInfo(146, 10, "Call to Prayers (Adhaan)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u0630\u0627\u0646", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u0630\u0627\u0646", 603, 875),
		 new BookInfo(146, 11, "Friday Prayer", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062c\u0645\u0639\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062c\u0645\u0639\u0629", 876, 941),
		 new BookInfo(146, 12, "Fear Prayer", "\u0643\u062a\u0627\u0628 \u0635\u0644\u0627\u0629 \u0627\u0644\u062e\u0648\u0641", "\u0643\u062a\u0627\u0628 \u0635\u0644\u0627\u0629 \u0627\u0644\u062e\u0648\u0641", 942, 947),
		 new BookInfo(146, 13, "The Two Festivals (Eids)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u064a\u062f\u064a\u0646", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u064a\u062f\u064a\u0646", 948, 989),
		 new BookInfo(146, 14, "Witr Prayer", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0648\u062a\u0631", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0648\u062a\u0631", 990, 1004),
		 new BookInfo(146, 15, "Invoking Allah for Rain (Istisqaa)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0627\u0633\u062a\u0633\u0642\u0627\u0621", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0627\u0633\u062a\u0633\u0642\u0627\u0621", 1005, 1039),
		 new BookInfo(146, 16, "Eclipses", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0643\u0633\u0648\u0641", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0643\u0633\u0648\u0641", 1040, 1065),
		 new BookInfo(146, 17, "Prostration During Recital of Qur'an", "\u0643\u062a\u0627\u0628 \u0633\u062c\u0648\u062f \u0627\u0644\u0642\u0631\u0622\u0646", "\u0643\u062a\u0627\u0628 \u0633\u062c\u0648\u062f \u0627\u0644\u0642\u0631\u0622\u0646", 1067, 1079),
		 new BookInfo(146, 18, "Shortening the Prayers (At-Taqseer)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0642\u0635\u064a\u0631", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0642\u0635\u064a\u0631", 1080, 1119),
		 new BookInfo(146, 19, "Prayer at Night (Tahajjud)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0647\u062c\u062f", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0647\u062c\u062f", 1120, 1187),
		 new BookInfo(146, 20, "Virtues of Prayer at Masjid Makkah and Madinah", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0644 \u0627\u0644\u0635\u0644\u0627\u0629 \u0641\u0649 \u0645\u0633\u062c\u062f \u0645\u0643\u0629 \u0648\u0627\u0644\u0645\u062f\u064a\u0646\u0629", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0644 \u0627\u0644\u0635\u0644\u0627\u0629 \u0641\u0649 \u0645\u0633\u062c\u062f \u0645\u0643\u0629 \u0648\u0627\u0644\u0645\u062f\u064a\u0646\u0629", 1188, 1197),
		 new BookInfo(146, 21, "Actions while Praying", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u0645\u0644 \u0641\u0649 \u0627\u0644\u0635\u0644\u0627\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u0645\u0644 \u0641\u0649 \u0627\u0644\u0635\u0644\u0627\u0629", 1198, 1223),
		 new BookInfo(146, 22, "Forgetfulness in Prayer", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0633\u0647\u0648", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0633\u0647\u0648", 1224, 1236),
		 new BookInfo(146, 23, "Funerals (Al-Janaa'iz)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062c\u0646\u0627\u0626\u0632", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062c\u0646\u0627\u0626\u0632", 1237, 1394),
		 new BookInfo(146, 24, "Obligatory Charity Tax (Zakat)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0632\u0643\u0627\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0632\u0643\u0627\u0629", 1395, 1512),
		 new BookInfo(146, 25, "Hajj (Pilgrimage)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u062c", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u062c", 1513, 1771),
		 new BookInfo(146, 26, "`Umrah (Minor pilgrimage)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u0645\u0631\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u0645\u0631\u0629", 1773, 1805),
		 new BookInfo(146, 27, "Pilgrims Prevented from Completing the Pilgrimage", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u062d\u0635\u0631", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u062d\u0635\u0631", 1806, 1820),
		 new BookInfo(146, 28, "Penalty of Hunting while on Pilgrimage", "\u0643\u062a\u0627\u0628 \u062c\u0632\u0627\u0621 \u0627\u0644\u0635\u064a\u062f", "\u0643\u062a\u0627\u0628 \u062c\u0632\u0627\u0621 \u0627\u0644\u0635\u064a\u062f", 1821, 1866),
		 new BookInfo(146, 29, "Virtues of Madinah", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0627\u0626\u0644 \u0627\u0644\u0645\u062f\u064a\u0646\u0629", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0627\u0626\u0644 \u0627\u0644\u0645\u062f\u064a\u0646\u0629", 1867, 1890),
		 new BookInfo(146, 30, "Fasting", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0635\u0648\u0645", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0635\u0648\u0645", 1891, 2007),
		 new BookInfo(146, 31, "Praying at Night in Ramadaan (Taraweeh)", "\u0643\u062a\u0627\u0628 \u0635\u0644\u0627\u0629 \u0627\u0644\u062a\u0631\u0627\u0648\u064a\u062d", "\u0643\u062a\u0627\u0628 \u0635\u0644\u0627\u0629 \u0627\u0644\u062a\u0631\u0627\u0648\u064a\u062d", 2008, 2013),
		 new BookInfo(146, 32, "Virtues of the Night of Qadr", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0644 \u0644\u064a\u0644\u0629 \u0627\u0644\u0642\u062f\u0631", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0644 \u0644\u064a\u0644\u0629 \u0627\u0644\u0642\u062f\u0631", 2014, 2024),
		 new BookInfo(146, 33, "Retiring to a Mosque for Remembrance of Allah (I'tikaf)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0627\u0639\u062a\u0643\u0627\u0641", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0627\u0639\u062a\u0643\u0627\u0641", 2025, 2046),
		 new BookInfo(146, 34, "Sales and Trade", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0628\u064a\u0648\u0639", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0628\u064a\u0648\u0639", 2047, 2238),
		 new BookInfo(146, 35, "Sales in which a Price is paid for Goods to be Delivered Later (As-Salam)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0633\u0644\u0645", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0633\u0644\u0645", 2239, 2256),
		 new BookInfo(146, 36, "Shuf'a", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0634\u0641\u0639\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0634\u0641\u0639\u0629", 2257, 2259),
		 new BookInfo(146, 37, "Hiring", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0625\u062c\u0627\u0631\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0625\u062c\u0627\u0631\u0629", 2260, 2285),
		 new BookInfo(146, 38, "Transferance of a Debt from One Person to Another (Al-Hawaala)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u0648\u0627\u0644\u0627\u062a", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u0648\u0627\u0644\u0627\u062a", 2287, 2289),
		 new BookInfo(146, 39, "Kafalah", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0643\u0641\u0627\u0644\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0643\u0641\u0627\u0644\u0629", 2290, 2298),
		 new BookInfo(146, 40, "Representation, Authorization, Business by Proxy", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0648\u0643\u0627\u0644\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0648\u0643\u0627\u0644\u0629", 2299, 2319),
		 new BookInfo(146, 41, "Agriculture", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0632\u0627\u0631\u0639\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0632\u0627\u0631\u0639\u0629", 2320, 2350),
		 new BookInfo(146, 42, "Distribution of Water", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0633\u0627\u0642\u0627\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0633\u0627\u0642\u0627\u0629", 2351, 2383),
		 new BookInfo(146, 43, "Loans, Payment of Loans, Freezing of Property, Bankruptcy", "\u0643\u062a\u0627\u0628 \u0641\u0649 \u0627\u0644\u0627\u0633\u062a\u0642\u0631\u0627\u0636", "\u0643\u062a\u0627\u0628 \u0641\u0649 \u0627\u0644\u0627\u0633\u062a\u0642\u0631\u0627\u0636", 2385, 2409),
		 new BookInfo(146, 44, "Khusoomaat", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062e\u0635\u0648\u0645\u0627\u062a", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062e\u0635\u0648\u0645\u0627\u062a", 2410, 2425),
		 new BookInfo(146, 45, "Lost Things Picked up by Someone (Luqatah)", "\u0643\u062a\u0627\u0628 \u0641\u0649 \u0627\u0644\u0644\u0642\u0637\u0629", "\u0643\u062a\u0627\u0628 \u0641\u0649 \u0627\u0644\u0644\u0642\u0637\u0629", 2426, 2439),
		 new BookInfo(146, 46, "Oppressions", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0638\u0627\u0644\u0645", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0638\u0627\u0644\u0645", 2440, 2483),
		 new BookInfo(146, 47, "Partnership", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0634\u0631\u0643\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0634\u0631\u0643\u0629", 2483, 2507),
		 new BookInfo(146, 48, "Mortgaging", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0631\u0647\u0646", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0631\u0647\u0646", 2508, 2515),
		 new BookInfo(146, 49, "Manumission of Slaves", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u062a\u0642", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u062a\u0642", 2517, 2559),
		 new BookInfo(146, 50, "Makaatib", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0643\u0627\u062a\u0628", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0643\u0627\u062a\u0628", 2560, 2565),
		 new BookInfo(146, 51, "Gifts", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0647\u0628\u0629 \u0648\u0641\u0636\u0644\u0647\u0627 \u0648\u0627\u0644\u062a\u062d\u0631\u064a\u0636 \u0639\u0644\u064a\u0647\u0627", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0647\u0628\u0629 \u0648\u0641\u0636\u0644\u0647\u0627 \u0648\u0627\u0644\u062a\u062d\u0631\u064a\u0636 \u0639\u0644\u064a\u0647\u0627", 2566, 2636),
		 new BookInfo(146, 52, "Witnesses", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0634\u0647\u0627\u062f\u0627\u062a", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0634\u0647\u0627\u062f\u0627\u062a", 2637, 2689),
		 new BookInfo(146, 53, "Peacemaking", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0635\u0644\u062d", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0635\u0644\u062d", 2690, 2710),
		 new BookInfo(146, 54, "Conditions", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0634\u0631\u0648\u0637", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0634\u0631\u0648\u0637", 2711, 2737),
		 new BookInfo(146, 55, "Wills and Testaments (Wasaayaa)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0648\u0635\u0627\u064a\u0627", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0648\u0635\u0627\u064a\u0627", 2738, 2781),
		 new BookInfo(146, 56, "Fighting for the Cause of Allah (Jihaad)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062c\u0647\u0627\u062f \u0648\u0627\u0644\u0633\u064a\u0631", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062c\u0647\u0627\u062f \u0648\u0627\u0644\u0633\u064a\u0631", 2782, 3090),
		 new BookInfo(146, 57, "One-fifth of Booty to the Cause of Allah (Khumus)", "\u0643\u062a\u0627\u0628 \u0641\u0631\u0636 \u0627\u0644\u062e\u0645\u0633", "\u0643\u062a\u0627\u0628 \u0641\u0631\u0636 \u0627\u0644\u062e\u0645\u0633", 3091, 3155),
		 new BookInfo(146, 58, "Jizyah and Mawaada'ah", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062c\u0632\u064a\u0629 \u0648\u0627\u0644\u0645\u0648\u0627\u062f\u0639\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062c\u0632\u064a\u0629 \u0648\u0627\u0644\u0645\u0648\u0627\u062f\u0639\u0629", 3156, 3189),
		 new BookInfo(146, 59, "Beginning of Creation", "\u0643\u062a\u0627\u0628 \u0628\u062f\u0621 \u0627\u0644\u062e\u0644\u0642", "\u0643\u062a\u0627\u0628 \u0628\u062f\u0621 \u0627\u0644\u062e\u0644\u0642", 3190, 3325),
		 new BookInfo(146, 60, "Prophets", "\u0643\u062a\u0627\u0628 \u0623\u062d\u0627\u062f\u064a\u062b \u0627\u0644\u0623\u0646\u0628\u064a\u0627\u0621", "\u0643\u062a\u0627\u0628 \u0623\u062d\u0627\u062f\u064a\u062b \u0627\u0644\u0623\u0646\u0628\u064a\u0627\u0621", 3326, 3488),
		 new BookInfo(146, 61, "Virtues and Merits of the Prophet (pbuh) and his Companions", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0646\u0627\u0642\u0628", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0646\u0627\u0642\u0628", 3489, 3648),
		 new BookInfo(146, 62, "Companions of the Prophet", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0627\u0626\u0644 \u0623\u0635\u062d\u0627\u0628 \u0627\u0644\u0646\u0628\u0649 \u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0633\u0644\u0645", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0627\u0626\u0644 \u0623\u0635\u062d\u0627\u0628 \u0627\u0644\u0646\u0628\u0649 \u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0633\u0644\u0645", 3649, 3775),
		 new BookInfo(146, 63, "Merits of the Helpers in Madinah (Ansaar)", "\u0643\u062a\u0627\u0628 \u0645\u0646\u0627\u0642\u0628 \u0627\u0644\u0623\u0646\u0635\u0627\u0631", "\u0643\u062a\u0627\u0628 \u0645\u0646\u0627\u0642\u0628 \u0627\u0644\u0623\u0646\u0635\u0627\u0631", 3776, 3948),
		 new BookInfo(146, 64, "Military Expeditions led by the Prophet (pbuh) (Al-Maghaazi)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u063a\u0627\u0632\u0649", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u063a\u0627\u0632\u0649", 3949, 4473),
		 new BookInfo(146, 65, "Prophetic Commentary on the Qur'an (Tafseer of the Prophet (pbuh))", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0641\u0633\u064a\u0631", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0641\u0633\u064a\u0631", 4474, 4977),
		 new BookInfo(146, 66, "Virtues of the Qur'an", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0627\u0626\u0644 \u0627\u0644\u0642\u0631\u0622\u0646", "\u0643\u062a\u0627\u0628 \u0641\u0636\u0627\u0626\u0644 \u0627\u0644\u0642\u0631\u0622\u0646", 4978, 5062),
		 new BookInfo(146, 67, "Wedlock, Marriage (Nikaah)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0646\u0643\u0627\u062d", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0646\u0643\u0627\u062d", 5063, 5250),
		 new BookInfo(146, 68, "Divorce", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0637\u0644\u0627\u0642", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0637\u0644\u0627\u0642", 5251, 5350),
		 new BookInfo(146, 69, "Supporting the Family", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0646\u0641\u0642\u0627\u062a", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0646\u0641\u0642\u0627\u062a", 5351, 5372),
		 new BookInfo(146, 70, "Food, Meals", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u0637\u0639\u0645\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u0637\u0639\u0645\u0629", 5373, 5466),
		 new BookInfo(146, 71, "Sacrifice on Occasion of Birth (`Aqiqa)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u0642\u064a\u0642\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0639\u0642\u064a\u0642\u0629", 5467, 5474),
		 new BookInfo(146, 72, "Hunting, Slaughtering", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0630\u0628\u0627\u0626\u062d \u0648\u0627\u0644\u0635\u064a\u062f", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0630\u0628\u0627\u0626\u062d \u0648\u0627\u0644\u0635\u064a\u062f", 5475, 5544),
		 new BookInfo(146, 73, "Al-Adha Festival Sacrifice (Adaahi)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u0636\u0627\u062d\u064a", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u0636\u0627\u062d\u064a", 5545, 5574),
		 new BookInfo(146, 74, "Drinks", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u0634\u0631\u0628\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u0634\u0631\u0628\u0629", 5575, 5639),
		 new BookInfo(146, 75, "Patients", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0631\u0636\u0649", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0631\u0636\u0649", 5640, 5677),
		 new BookInfo(146, 76, "Medicine", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0637\u0628", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0637\u0628", 5678, 5782),
		 new BookInfo(146, 77, "Dress", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0644\u0628\u0627\u0633", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0644\u0628\u0627\u0633", 5783, 5969),
		 new BookInfo(146, 78, "Good Manners and Form (Al-Adab)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u062f\u0628", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u062f\u0628", 5970, 6226),
		 new BookInfo(146, 79, "Asking Permission", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0627\u0633\u062a\u0626\u0630\u0627\u0646", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0627\u0633\u062a\u0626\u0630\u0627\u0646", 6227, 6303),
		 new BookInfo(146, 80, "Invocations", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062f\u0639\u0648\u0627\u062a", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062f\u0639\u0648\u0627\u062a", 6304, 6411),
		 new BookInfo(146, 81, "To make the Heart Tender (Ar-Riqaq)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0631\u0642\u0627\u0642", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0631\u0642\u0627\u0642", 6412, 6593),
		 new BookInfo(146, 82, "Divine Will (Al-Qadar)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0642\u062f\u0631", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0642\u062f\u0631", 6594, 6620),
		 new BookInfo(146, 83, "Oaths and Vows", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u064a\u0645\u0627\u0646 \u0648\u0627\u0644\u0646\u0630\u0648\u0631", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u064a\u0645\u0627\u0646 \u0648\u0627\u0644\u0646\u0630\u0648\u0631", 6621, 6707),
		 new BookInfo(146, 84, "Expiation for Unfulfilled Oaths", "\u0643\u062a\u0627\u0628 \u0643\u0641\u0627\u0631\u0627\u062a \u0627\u0644\u0623\u064a\u0645\u0627\u0646", "\u0643\u062a\u0627\u0628 \u0643\u0641\u0627\u0631\u0627\u062a \u0627\u0644\u0623\u064a\u0645\u0627\u0646", 6708, 6723),
		 new BookInfo(146, 85, "Laws of Inheritance (Al-Faraa'id)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0641\u0631\u0627\u0626\u0636", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0641\u0631\u0627\u0626\u0636", 6723, 6771),
		 new BookInfo(146, 86, "Limits and Punishments set by Allah (Hudood)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u062f\u0648\u062f", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u062f\u0648\u062f", 6772, 6859),
		 new BookInfo(146, 87, "Blood Money (Ad-Diyat)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062f\u064a\u0627\u062a", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062f\u064a\u0627\u062a", 6861, 6917),
		 new BookInfo(146, 88, "Apostates", "\u0643\u062a\u0627\u0628 \u0627\u0633\u062a\u062a\u0627\u0628\u0629 \u0627\u0644\u0645\u0631\u062a\u062f\u064a\u0646 \u0648\u0627\u0644\u0645\u0639\u0627\u0646\u062f\u064a\u0646 \u0648\u0642\u062a\u0627\u0644\u0647\u0645", "\u0643\u062a\u0627\u0628 \u0627\u0633\u062a\u062a\u0627\u0628\u0629 \u0627\u0644\u0645\u0631\u062a\u062f\u064a\u0646 \u0648\u0627\u0644\u0645\u0639\u0627\u0646\u062f\u064a\u0646 \u0648\u0642\u062a\u0627\u0644\u0647\u0645", 6918, 6939),
		 new BookInfo(146, 89, "(Statements made under) Coercion", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0625\u0643\u0631\u0627\u0647", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0625\u0643\u0631\u0627\u0647", 6940, 6952),
		 new BookInfo(146, 90, "Tricks", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u064a\u0644", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062d\u064a\u0644", 6953, 6981),
		 new BookInfo(146, 91, "Interpretation of Dreams", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0639\u0628\u064a\u0631", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0639\u0628\u064a\u0631", 6982, 7047),
		 new BookInfo(146, 92, "Afflictions and the End of the World", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0641\u062a\u0646", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0641\u062a\u0646", 7048, 7136),
		 new BookInfo(146, 93, "Judgments (Ahkaam)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u062d\u0643\u0627\u0645", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0623\u062d\u0643\u0627\u0645", 7137, 7225),
		 new BookInfo(146, 94, "Wishes", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0645\u0646\u0649", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0645\u0646\u0649", 7226, 7245),
		 new BookInfo(146, 95, "Accepting Information Given by a Truthful Person", "\u0643\u062a\u0627\u0628 \u0623\u062e\u0628\u0627\u0631 \u0627\u0644\u0622\u062d\u0627\u062f", "\u0643\u062a\u0627\u0628 \u0623\u062e\u0628\u0627\u0631 \u0627\u0644\u0622\u062d\u0627\u062f", 7246, 7267),
		 new BookInfo(146, 96, "Holding Fast to the Qur'an and Sunnah", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0627\u0639\u062a\u0635\u0627\u0645 \u0628\u0627\u0644\u0643\u062a\u0627\u0628 \u0648\u0627\u0644\u0633\u0646\u0629", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0627\u0639\u062a\u0635\u0627\u0645 \u0628\u0627\u0644\u0643\u062a\u0627\u0628 \u0648\u0627\u0644\u0633\u0646\u0629", 7268, 7370),
		 new BookInfo(146, 97, "Oneness, Uniqueness of Allah (Tawheed)", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0648\u062d\u064a\u062f", "\u0643\u062a\u0627\u0628 \u0627\u0644\u062a\u0648\u062d\u064a\u062f", 7371, 7563),
	};
	}
	
	/**
	 * A field initializer, built when the activity is constructed; with id 158 the constructor
	 * runs no query, so these 58 ranges are used as given.
	 */
	BookInfo[] mMuslimBooksInfo =  {
		 new BookInfo(158, 1, "Book 1", "\u0643\u0650\u062a\u064e\u0627\u0628 1", "\u0643\u0650\u062a\u064e\u0627\u0628 1", 1, 11),
		 new BookInfo(158, 2, "Faith", "\u0627\u06cc\u0645\u0627\u0646", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0625\u0650\u064a\u0645\u064e\u0627\u0646\u0650", 12, 332),
		 new BookInfo(158, 3, "Purification", "\u0637\u06c1\u0627\u0631\u062a", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0637\u0651\u064e\u0647\u064e\u0627\u0631\u064e\u0629\u0650", 333, 444),
		 new BookInfo(158, 4, "Menstruation", "\u062d\u06cc\u0636", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u062d\u064e\u064a\u0652\u0636\u0650", 445, 572),
		 new BookInfo(158, 5, "Prayers", "\u0646\u0645\u0627\u0632", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0635\u0651\u064e\u0644\u064e\u0627\u0629\u0650", 573, 812),
		 new BookInfo(158, 6, "Mosque And Places of Namaz", "\u0645\u0633\u0627\u062c\u062f \u0627\u0648\u0631 \u0646\u0645\u0627\u0632 \u067e\u0691\u06be\u0646\u06d2 \u06a9\u06cc \u062c\u06af\u06c1\u0648\u06ba", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0645\u064e\u0633\u064e\u0627\u062c\u0650\u062f\u0650 \u0648\u064e\u0645\u064e\u0648\u064e\u0627\u0636\u0650\u0639\u0650 \u0627\u0644\u0635\u0651\u064e\u0644\u064e\u0627\u0629\u0650", 813, 1110),
		 new BookInfo(158, 7, "Traveller's Pray And Shortening of Prayer", "\u0645\u0633\u0627\u0641\u0631\u0648\u06ba \u06a9\u06cc \u0646\u0645\u0627\u0632 \u0627\u0648\u0631 \u0642\u0635\u0631", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0635\u064e\u0644\u064e\u0627\u0629\u0650 \u0627\u0644\u0652\u0645\u064f\u0633\u064e\u0627\u0641\u0650\u0631\u0650\u064a\u0646\u064e \u0648\u064e\u0642\u064e\u0635\u0652\u0631\u0650\u0647\u064e\u0627", 1111, 1398),
		 new BookInfo(158, 8, "Friday's Prayer", "\u062c\u0645\u0639\u06c1", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u062c\u064f\u0645\u064f\u0639\u064e\u0629\u0650", 1399, 1469),
		 new BookInfo(158, 9, "Prayer of Eid", "\u0646\u0645\u0627\u0632 \u0639\u06cc\u062f\u06cc\u0646", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0635\u064e\u0644\u064e\u0627\u0629\u0650 \u0627\u0644\u0652\u0639\u0650\u064a\u062f\u064e\u064a\u0652\u0646\u0650", 1470, 1491),
		 new BookInfo(158, 10, "Prayers for rain", "\u0646\u0645\u0627\u0632 \u0627\u0633\u062a\u0633\u0642\u0627\u0621", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0635\u064e\u0644\u064e\u0627\u0629\u0650 \u0627\u0644\u0650\u0627\u0633\u0652\u062a\u0650\u0633\u0652\u0642\u064e\u0627\u0621\u0650", 1492, 1504),
		 new BookInfo(158, 11, "Eclipse", "\u0646\u0645\u0627\u0632 \u06a9\u0633\u0648\u0641 (\u0633\u0648\u0631\u062c \u06af\u0631\u06c1\u0646),", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0643\u064f\u0633\u064f\u0648\u0641\u0650", 1505, 1528),
		 new BookInfo(158, 12, "Funerals", "\u062c\u0646\u0627\u0632\u0648\u06ba", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u062c\u064e\u0646\u064e\u0627\u0626\u0650\u0632\u0650", 1529, 1630),
		 new BookInfo(158, 13, "Zakat", "\u0632\u06a9\u0627\u06c3", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0632\u0651\u064e\u0643\u064e\u0627\u0629\u0650", 1631, 1799),
		 new BookInfo(158, 14, "Fasting", "\u0631\u0645\u0636\u0627\u0646", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0635\u0651\u0650\u064a\u064e\u0627\u0645\u0650", 1800, 2008),
		 new BookInfo(158, 15, "I'tikaaf", "\u0627\u0639\u062a\u06a9\u0627\u0641", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0650\u0627\u0639\u0652\u062a\u0650\u0643\u064e\u0627\u0641\u0650", 2009, 2018),
		 new BookInfo(158, 16, "Pilgrimage", "\u062d\u062c", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u062d\u064e\u062c\u0651\u0650", 2019, 2492),
		 new BookInfo(158, 17, "Marriage", "\u0646\u06a9\u0627\u062d", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0646\u0651\u0650\u0643\u064e\u0627\u062d\u0650", 2493, 2622),
		 new BookInfo(158, 18, "Breast feeding", "\u0631\u0636\u0627\u0639\u062a", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0631\u0651\u0650\u0636\u064e\u0627\u0639\u0650", 2623, 2682),
		 new BookInfo(158, 19, "Divorce", "\u0637\u0644\u0627\u0642", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0637\u0651\u064e\u0644\u064e\u0627\u0642\u0650", 2683, 2748),
		 new BookInfo(158, 20, "li'aan", "\u0644\u0639\u0627\u0646", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0644\u0651\u0650\u0639\u064e\u0627\u0646\u0650", 2749, 2765),
		 new BookInfo(158, 21, "Emancipation", "\u06af\u0631\u062f\u0646 \u0627\u0653\u0632\u0627\u062f \u06a9\u0631\u0646\u06d2 \u06a9\u06d2", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0639\u0650\u062a\u0652\u0642\u0650", 2766, 2787),
		 new BookInfo(158, 22, "Transactions", "\u062e\u0631\u06cc\u062f\u0648\u0641\u0631\u0648\u062e\u062a", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0628\u064f\u064a\u064f\u0648\u0639\u0650", 2788, 2903),
		 new BookInfo(158, 23, "Musaqah/Farming", "\u06a9\u06be\u06cc\u062a\u06cc \u0628\u0627\u0691\u06cc", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0645\u064f\u0633\u064e\u0627\u0642\u064e\u0627\u0629\u0650", 2904, 3033),
		 new BookInfo(158, 24, "Inheritance", "\u0641\u0631\u0627\u0626\u0636 (\u0648\u0631\u0627\u062b\u062a),", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0641\u064e\u0631\u064e\u0627\u0626\u0650\u0636\u0650", 3034, 3034),
		 new BookInfo(158, 25, "Obligations", "\u0641\u0631\u0627\u0626\u0636", "\u0643\u062a\u0627\u0628 \u0627\u0644\u0641\u0631\u0627\u0626\u0636", 3035, 3051),
		 new BookInfo(158, 26, "Hiba", "\u06c1\u0628\u06c1", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0647\u0650\u0628\u064e\u0627\u062a\u0650", 3052, 3081),
		 new BookInfo(158, 27, "Bequests", "\u0648\u0635\u06cc\u062a", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0648\u064e\u0635\u0650\u064a\u0651\u064e\u0629\u0650", 3082, 3099),
		 new BookInfo(158, 28, "Offerings", "\u0646\u0630\u0631 (\u0646\u0630\u0631\u0648\u0646\u06cc\u0627\u0632),", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0646\u0651\u064e\u0630\u0652\u0631\u0650", 3100, 3111),
		 new BookInfo(158, 29, "Oaths", "\u0627\u06cc\u0645\u0627\u0646", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0623\u064e\u064a\u0652\u0645\u064e\u0627\u0646\u0650", 3112, 3164),
		 new BookInfo(158, 30, "Punishments Prescribed by Islam", "\u062e\u0648\u0646 \u06a9\u06cc \u062d\u0631\u0645\u062a \u0627\u0648\u0631 \u0642\u0635\u0627\u0635 \u0648\u062f\u06cc\u062a", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0642\u064e\u0633\u064e\u0627\u0645\u064e\u0629\u0650 \u0648\u064e\u0627\u0644\u0652\u0645\u064f\u062d\u064e\u0627\u0631\u0650\u0628\u0650\u064a\u0646\u064e \u0648\u064e\u0627\u0644\u0652\u0642\u0650\u0635\u064e\u0627\u0635\u0650 \u0648\u064e\u0627\u0644\u062f\u0651\u0650\u064a\u064e\u0627\u062a\u0650", 3165, 3194),
		 new BookInfo(158, 31, "Book Pertaining to Judicial Decisions", "\u062d\u062f\u0648\u062f", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u062d\u064f\u062f\u064f\u0648\u062f\u0650", 3195, 3233),
		 new BookInfo(158, 32, "Decision And witness", "\u0641\u06cc\u0635\u0644\u06d2 \u0627\u0648\u0631 \u06af\u0648\u0627\u06c1\u06cc", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0623\u064e\u0642\u0652\u0636\u0650\u064a\u064e\u0629\u0650", 3234, 3252),
		 new BookInfo(158, 33, "Unclaimed things", "\u06af\u0631\u06cc \u067e\u0691\u06cc \u0686\u06cc\u0632", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0644\u0651\u064f\u0642\u064e\u0637\u064e\u0629\u0650", 3253, 3265),
		 new BookInfo(158, 34, "Jihad and Expedition", "\u062c\u06c1\u0627\u062f \u0627\u0648\u0631 \u0633\u06cc\u0631\u0648\u0633\u06cc\u0627\u062d\u062a \u0627\u0648\u0631 \u0644\u0634\u06a9\u0631\u06a9\u0634\u06cc", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u062c\u0650\u0647\u064e\u0627\u062f \u0648\u064e\u0627\u0644\u0633\u0651\u0650\u064a\u064e\u0631\u0650", 3266, 3394),
		 new BookInfo(158, 35, "Governmet issues", "\u0627\u0645\u0627\u0631\u062a (\u062d\u06a9\u0648\u0645\u062a),", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0625\u0650\u0645\u064e\u0627\u0631\u064e\u0629\u0650", 3395, 3566),
		 new BookInfo(158, 36, "Hunting and the Animals which May be Slaughtered and the Aninals that Are to be Eaten", "\u0634\u06a9\u0627\u0631 \u0627\u0648\u0631 \u0630\u0628\u062d \u0627\u0648\u0631 \u062d\u06cc\u0648\u0627\u0646\u0648\u06ba \u06a9\u06cc \u062d\u0644\u062a \u0648\u062d\u0631\u0645\u062a", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0635\u0651\u064e\u064a\u0652\u062f\u0650 \u0648\u064e\u0627\u0644\u0630\u0651\u064e\u0628\u064e\u0627\u0626\u0650\u062d\u0650 \u0648\u064e\u0645\u064e\u0627 \u064a\u064f\u0624\u0652\u0643\u064e\u0644\u064f \u0645\u0650\u0646\u064e \u0627\u0644\u0652\u062d\u064e\u064a\u064e\u0648\u064e\u0627\u0646\u0650", 3567, 3627),
		 new BookInfo(158, 37, "Sacrifice", "\u0642\u0631\u0628\u0627\u0646\u06cc", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0623\u064e\u0636\u064e\u0627\u062d\u0650\u064a\u0651\u0650", 3628, 3666),
		 new BookInfo(158, 38, "manners of drinking", "(\u067e\u0627\u0646\u06cc\u060c \u0634\u0631\u0627\u0628 \u0648\u063a\u06cc\u0631\u06c1), \u067e\u06cc\u0646\u06d2", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0623\u064e\u0634\u0652\u0631\u0650\u0628\u064e\u0629\u0650", 3667, 3852),
		 new BookInfo(158, 39, "clothing and beautification", "\u0644\u0628\u0627\u0633 \u0627\u0648\u0631 \u0632\u06cc\u0628 \u0648 \u0632\u06cc\u0646\u062a", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0644\u0651\u0650\u0628\u064e\u0627\u0633\u0650 \u0648\u064e\u0627\u0644\u0632\u0651\u0650\u064a\u0646\u064e\u0629\u0650", 3853, 3980),
		 new BookInfo(158, 40, "General Behaviour", "\u0627\u0653\u062f\u0627\u0628 (\u0637\u0648\u0631 \u0648\u0637\u0631\u06cc\u0642),", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0622\u062f\u064e\u0627\u0628\u0650", 3981, 4025),
		 new BookInfo(158, 41, "Greetings", "\u0633\u0644\u0627\u0645", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0633\u0651\u064e\u0644\u064e\u0627\u0645\u0650", 4026, 4171),
		 new BookInfo(158, 42, "Concerning the Use of Correct Words", "\u0645\u0648\u0654\u062f\u0628\u0627\u0646\u06c1 \u0627\u0644\u0641\u0627\u0638 \u0648\u063a\u06cc\u0631\u06c1", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0623\u064e\u0644\u0652\u0641\u064e\u0627\u0638\u0650 \u0645\u0650\u0646\u064e \u0627\u0644\u0652\u0623\u064e\u062f\u064e\u0628\u0650 \u0648\u064e\u063a\u064e\u064a\u0652\u0631\u0650\u0647\u064e\u0627", 4172, 4191),
		 new BookInfo(158, 43, "Poetry", "\u0634\u0639\u0631", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0634\u0651\u0650\u0639\u0652\u0631\u0650", 4192, 4201),
		 new BookInfo(158, 44, "dreams", "\u062e\u0648\u0627\u0628", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0631\u0651\u064f\u0624\u0652\u064a\u064e\u0627", 4202, 4227),
		 new BookInfo(158, 45, "Qualities", "\u0641\u0636\u06cc\u0644\u062a\u0648\u06ba", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0641\u064e\u0636\u064e\u0627\u0626\u0650\u0644\u0650", 4228, 4395),
		 new BookInfo(158, 46, "Qualities of The Companians", "\u0635\u062d\u0627\u0628\u06c1 \u06a9\u06d2 \u0641\u0636\u0627\u0626\u0644", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0641\u064e\u0636\u064e\u0627\u0626\u0650\u0644\u0650 \u0627\u0644\u0635\u0651\u064e\u062d\u064e\u0627\u0628\u064e\u0629\u0650", 4396, 4627),
		 new BookInfo(158, 47, "piety ,Behaviour and Manners", "\u0646\u06cc\u06a9\u06cc\u060c \u0633\u0644\u0648\u06a9 \u0627\u0648\u0631 \u0627\u0653\u062f\u0627\u0628", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0628\u0650\u0631\u0651\u0650 \u060c \u0648\u064e\u0627\u0644\u0635\u0651\u0650\u0644\u064e\u0629\u0650 \u060c \u0648\u064e\u0627\u0644\u0652\u0622\u062f\u064e\u0627\u0628\u0650", 4628, 4787),
		 new BookInfo(158, 48, "Fortunes", "\u062a\u0642\u062f\u06cc\u0631", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0642\u064e\u062f\u064e\u0631\u0650", 4788, 4823),
		 new BookInfo(158, 49, "Knowledge (Kitab Al-`Ilm),", "\u062a\u0639\u0644\u06cc\u0645 \u0648\u062a\u0639\u0644\u0645", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0639\u0650\u0644\u0652\u0645\u0650", 4824, 4838),
		 new BookInfo(158, 50, "Rememberance,Supplication ,repentance ,and Forgiveness", "\u0630\u06a9\u0631\u060c \u062f\u0639\u0627 \u060c \u062a\u0648\u0628\u06c1 \u0627\u0648\u0631 \u0645\u063a\u0641\u0631\u062a \u0637\u0644\u0628 \u06a9\u0631\u0646\u06d2", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0630\u0651\u0650\u0643\u0652\u0631\u0650 \u0648\u064e\u0627\u0644\u062f\u0651\u064f\u0639\u064e\u0627\u0621\u0650 \u0648\u064e\u0627\u0644\u062a\u0651\u064e\u0648\u0652\u0628\u064e\u0629\u0650 \u0648\u064e\u0627\u0644\u0650\u0627\u0633\u0652\u062a\u0650\u063a\u0652\u0641\u064e\u0627\u0631\u0650", 4839, 4925),
		 new BookInfo(158, 51, "Softening of Heart", "\u062f\u0644 \u06a9\u0648 \u0646\u0631\u0645 \u06a9\u0631\u0646\u06d2 \u0648\u0627\u0644\u06cc \u0628\u0627\u062a\u0648\u06ba", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0631\u0651\u0650\u0642\u064e\u0627\u0642\u0650", 4926, 4933),
		 new BookInfo(158, 52, "Repentance", "\u062a\u0648\u0628\u06c1", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u062a\u0651\u064e\u0648\u0652\u0628\u064e\u0629\u0650", 4934, 4981),
		 new BookInfo(158, 53, "Charateristics Of The Hypocrites And Command Concerning Them", "\u0645\u0646\u0627\u0641\u0642\u06cc\u0646 \u06a9\u06cc \u0646\u0634\u0627\u0646\u06cc\u0648\u06ba \u0627\u0648\u0631 \u0627\u0646 \u06a9\u06d2 \u0645\u062a\u0639\u0644\u0642 \u062d\u06a9\u0645", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0635\u0650\u0641\u064e\u0627\u062a\u0650 \u0627\u0644\u0652\u0645\u064f\u0646\u064e\u0627\u0641\u0650\u0642\u0650\u064a\u0646\u064e \u0648\u064e\u0623\u064e\u062d\u0652\u0643\u064e\u0627\u0645\u0650\u0647\u0650\u0645\u0652", 4982, 4996),
		 new BookInfo(158, 54, "Day of Judgement, Paradise and Hell", "\u0642\u06cc\u0627\u0645\u062a \u06a9\u06cc \u0646\u0634\u0627\u0646\u06cc\u0648\u06ba \u0627\u0648\u0631 \u062c\u0646\u062a \u0648\u062c\u06c1\u0646\u0645", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0635\u0650\u0641\u064e\u0629\u0650 \u0627\u0644\u0652\u0642\u0650\u064a\u064e\u0627\u0645\u064e\u0629\u0650 \u0648\u064e\u0627\u0644\u0652\u062c\u064e\u0646\u0651\u064e\u0629\u0650 \u0648\u064e\u0627\u0644\u0646\u0651\u064e\u0627\u0631\u0650", 4997, 5054),
		 new BookInfo(158, 55, "Paradise, Its Description, Its Bounties and Its Intimates", "\u062c\u0646\u062a\u060c \u0627\u0633 \u06a9\u06cc \u0646\u0639\u0645\u062a\u06cc\u06ba \u0627\u0648\u0631 \u0627\u06c1\u0644 \u062c\u0646\u062a", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u062c\u064e\u0646\u0651\u064e\u0629\u0650 \u0648\u064e\u0635\u0650\u0641\u064e\u0629\u0650 \u0646\u064e\u0639\u0650\u064a\u0645\u0650\u0647\u064e\u0627 \u0648\u064e\u0623\u064e\u0647\u0652\u0644\u0650\u0647\u064e\u0627", 5055, 5132),
		 new BookInfo(158, 56, "Turmoil and Portents of the Last Hour", "\u0641\u062a\u0646\u0648\u06ba \u0627\u0648\u0631 \u0642\u06cc\u0627\u0645\u062a \u06a9\u06d2 \u0634\u0631\u0637\u0648\u06ba", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0652\u0641\u0650\u062a\u064e\u0646\u0650 \u0648\u064e\u0623\u064e\u0634\u0652\u0631\u064e\u0627\u0637\u0650 \u0627\u0644\u0633\u0651\u064e\u0627\u0639\u064e\u0629\u0650", 5133, 5260),
		 new BookInfo(158, 57, "Piety and Softening of Heart", "\u0632\u06c1\u062f \u0648\u062a\u0642\u0648\u06cc", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u0632\u0651\u064f\u0647\u0652\u062f\u0650 \u0648\u064e\u0627\u0644\u0631\u0651\u064e\u0642\u064e\u0627\u0626\u0650\u0642\u0650", 5261, 5335),
		 new BookInfo(158, 58, "Commentary", "\u062a\u0641\u0633\u06cc\u0631 \u06a9\u0627\u0628\u06cc\u0627\u0646", "\u0643\u0650\u062a\u064e\u0627\u0628 \u0627\u0644\u062a\u0651\u064e\u0641\u0652\u0633\u0650\u064a\u0631\u0650", 5336, 5368),
	};

	
}
