/*
 * Shows one surah of the Quran at a time as a scrolling list of ayahs with the selected
 * translations, and runs navigation, bookmarks, sharing and per-ayah audio recitation around that
 * list. onCreate builds the views and posts an initial task through the main-thread handler; that
 * task runs Init, loads the surah text and then processes any pending activity results. Settings
 * read through QuranSettingsActivity.get, chiefly LastReadSurah and LastReadAyah, are the shared
 * state: navigation writes them and SetQuranTextInBackGround reads them to rebuild the adapter.
 * Audio is a small state machine in PlayerMode, moved on by button presses, onCompletion and the
 * downloader callbacks. SetMode switches between the normal toolbars and a per-ayah long-click
 * toolbar.
 */
package com.brabeRio.Quran;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.ArabicTextView;
import com.EvveVik.Arabizer;
import com.EvveVik.Common.AppRate;
import com.EvveVik.Common.TextToImage;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;
import com.brabeRio.BookmarksActivity;
import com.brabeRio.Common;
import com.brabeRio.DBAdapter;
import com.brabeRio.Global;
import com.brabeRio.Lugat.WordByWordAyahActivity;
import com.brabeRio.MainSettingsActivity;
import com.brabeRio.QuranRecitationDownloaderSelectorActivity;
import com.brabeRio.R;
import com.brabeRio.SearchActivity;
import com.brabeRio.ShareQuranActivity;
import com.brabeRio.TajweedHelpActivity;
import com.brabeRio.WakeLock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements OnCompletionListener so the single MediaPlayer reports each finished ayah file back
 * to onCompletion, which picks the next ayah or stops playback.
 */
public class QuranExplorerActivity extends Activity implements MediaPlayer.OnCompletionListener
{
	/**
	 * Row 0 is the header view added in Init, so list position n holds ayah n;
	 * GetFirstAyahOnScreen, GetLastAyahOnScreen and ScrollToAyah all rely on this mapping.
	 */
	ListView AyahsListView = null;
	/**
	 * Cleared while the list scrolls and set when it goes idle; ShareAyahAsIamgeOld polls it to
	 * wait for each requested scroll to settle before capturing a row.
	 */
	boolean AyahsListViewStoppedScroll = true;
	TableLayout TopToolBar = null;

	QuranListViewAdapter ListAdapter = null;
	SurahNameAdapter mSurahNameAdapter = null;
	TableLayout BottomToolBarLayout = null;
	LinearLayout BottomToolBarLayoutParent = null;
	TableRow TajweedToolBarLayout = null;
	ScrollView LongClickToorBar = null;

	ImageButton BtnSurahNext, BtnSurahPlay, BtnSurahPrev, BtnGoto, BtnTranslation;
	ImageView BtnSurahNext2, BtnSurahPrev2;
	ImageButton BtnAyahNext, BtnAyahPrev;
	LinearLayout HeaderView = null;
	ImageView HeaderBismillah;
	ImageView TitleImageView = null;

	public static final String SHARED_PREFS_NAME = "dordeTor_QuranTranslations_Prefs";

	/**
	 * Surah chosen in the selector dialogs; it can differ from LastReadSurah until the choice is
	 * confirmed with OK in the surah/verse selector.
	 */
	int SelectedSurah;

	/**
	 * Index into ManzilPositions and ManzilNames, computed before the manzil dialog opens so the
	 * current manzil is preselected.
	 */
	int SelectedManzil = 0;
	/**
	 * Shared by InitGotoLayout and GetFontSizeEditLayOut; whichever ran last owns it, and the plus
	 * and minus handlers look up their editor through this field at click time.
	 */
	LinearLayout NoEditorview = null;
	TextView TempValTV = null;
	int TempSelectedFont;

	Common mCommon;

	public ProgressDialog mProgressDialog = null;
	public ProgressDialog mTextUpdateProgressDialog = null;
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog; the selector, ruku, manzil and juz
	 * dialogs are removed after use so each showDialog builds them again.
	 */
	protected static int DIALOG_DOWNLOAD_PROGRESS = 0;
	protected static int DIALOG_SELECT_RECITER = 3;
	protected static int DIALOG_SELECT_MANZIL = 4;
	protected static int DIALOG_SELECT_RUKUH = 5;
	protected static int DIALOG_SELECT_QURAN_SELECTOR = 6;
	protected static int DIALOG_SELECT_JUZ = 7;
	/**
	 * Ayah number the player is on. Values 0 and -1 are the two steps played before ayah 1 (see
	 * onCompletion), and a value past the surah's last ayah ends playback.
	 */
	int CurrentlyAyahPlaying = 0;
	MediaPlayer mediaPlayer;
	public int tmpSelectedReciter;
	/**
	 * Current state of PlayerStateMachine, always one of the Player_ constants below.
	 */
	int PlayerMode = 0;
	/**
	 * Stopped means nothing loaded and the next press asks for a reciter; Ready2Play is paused and
	 * resumes at CurrentlyAyahPlaying; StopPlaying is a request to stop and reset;
	 * StartDownloading checks the files, fetches missing ones, then plays.
	 */
	final int Player_Stopped = 0;
	final int Player_Ready2Play = 1;
	final int Player_Playing = 2;
	final int Player_StopPlaying = 3;
	final int Player_StartDownloading = 4;

	PowerManager pm;
	/**
	 * Screen-dim lock held only while ayah audio plays; acquired in PlayAndHighlightAyah and
	 * released on pause, stop, the end of the surah or a playback failure.
	 */
	PowerManager.WakeLock wake_lock;

	DBAdapter UserDBAdapter; // User Database
	QuranGlobalInfo QuranGlobal;
	/**
	 * Message codes for handler; they let background threads ask the main thread to run initial
	 * setup, reload text, scroll the list or redraw rows.
	 */
	protected static final int HandlerMessage_Do_Initail_Task = 10001;
	protected static final int HandlerMessage_UpdateQuranText = 10002;
	protected static final int HandlerMessage_ScrollToAyah = 10003;
	protected static final int HandlerMessage_NotifyListView = 10004;
	TextView tvSurahName;
	TextView tbb_ayahno;
	ImageButton tbb_bookmark, tbb_note, tbb_done, tbb_settings, tbb_wordbyword, tbb_translation, tbb_share_image,
			tbb_share_text, tbb_surah_play, tbb_goto;

	/**
	 * Side menu built in SetupSlidingToolbar; the back and menu keys open and close it in
	 * onKeyDown.
	 */
	SlidingMenu SlidingToolbar;
	/**
	 * Current, minimum and maximum for the number editor from GetFontSizeEditLayOut; callers set
	 * all three before building it, and its buttons wrap within the range.
	 */
	int TempVal, TempMinVal, TempMaxVal; // Used To contain Temp value

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void ReadStatus()
	{
		// Called once from Init before any view setup that reads settings: user tables, full
		// screen, translation selection, font clamp and lite limits, in that order.
		UserDBAdapter.CreateTablesIfNotExists();
		DisplayFullScreen();
		ReadEnabledTranslationStatus();

		// If the Arabic font selected in settings is not available in this version, assign the last available font
		if (QuranSettingsActivity.get("Arabic font").getIntValue() >= Global.ArabicFontNames.length)
		{
			// Keeps the stored font index inside the font name table, e.g. with 5 names a stored
			// index of 7 becomes 4.
			QuranSettingsActivity.get("Arabic font").SetValue(Global.ArabicFontNames.length - 1);
		}

		// Runs last so the lite limits override any value set above.
		AdjustVariablesForLiteVersion();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	void ReadEnabledTranslationStatus()
	{
		// Counts translations still selected after the lite filter below.
		int NoOfTranslationsSelected = 0;
		// Translations not available in the lite version are deselected; at least one translation stays enabled

		for (int Index = 0; Index < QuranTranslationHandler.mTranslations.length; Index++)
		{
			QuranTranslationHandler.TranslationInfo ti = QuranTranslationHandler.mTranslations[Index];

			// Initially SP's are checked and checked/un-checked
			ti.RecalculateIsSelected(this.getApplicationContext());

			if (ti.IsSelected)
			{
				// In a lite build a selected translation that IsAvailableLite rejects is turned
				// off and not counted.
				if (!QuranTranslationHandler.IsAvailableLite(this.getApplicationContext(), ti.Key))
				{
					QuranTranslationHandler.mTranslations[Index].SetIsSelected(this.getApplicationContext(), false);
				}
				else
					NoOfTranslationsSelected++;
			}

		}

		// If nothing is left selected, index 0 is forced on so a reload always has text to show;
		// e.g. one selected but unavailable translation leaves a count of 0 and enables the first.
		if (NoOfTranslationsSelected <= 0)
			QuranTranslationHandler.mTranslations[0].SetIsSelected(this.getApplicationContext(), true);
	}

	void AdjustVariablesForLiteVersion()
	{
		// Outside the lite build only the warning bar is hidden; every limit below applies only to
		// the lite build.
		if (Common.IsLite(this))
		{
			boolean Adjusted = false;
			// The lite build always uses the default Arabic font.
			if (QuranSettingsActivity.get("Arabic font").getIntValue() != Common.GetDefaultArabicFontID(this))
			{
				QuranSettingsActivity.get("Arabic font").SetValue(Common.GetDefaultArabicFontID(this));
				Adjusted = true;
			}

			// Font sizes must stay in 11 to 17: 10 and 18 both reset to 12, while 11 and 17 are
			// kept. The English size below follows the same rule.
			if (QuranSettingsActivity.get("Urdu font size").getIntValue() <= 10
					|| QuranSettingsActivity.get("Urdu font size").getIntValue() > 17)
			{
				Adjusted = true;
				QuranSettingsActivity.get("Urdu font size").SetValue(12);
			}

			if (QuranSettingsActivity.get("English font size").getIntValue() <= 10
					|| QuranSettingsActivity.get("English font size").getIntValue() > 17)
			{
				Adjusted = true;
				QuranSettingsActivity.get("English font size").SetValue(12);
			}

			if (QuranSettingsActivity.get("Zoom level").getIntValue() != 100)
			{
				Adjusted = true;
				QuranSettingsActivity.get("Zoom level").SetValue(100);
			}

			// One toast covers any of the corrections made above.
			if (Adjusted)
				Toast.makeText(this, "Selected font size not available in Lite version", Toast.LENGTH_SHORT).show();

			// With colour-coded tajweed switched on but QuranGlobal.IsTajweed() false, a scrolling
			// banner links to the purchase screen; otherwise the bar is hidden.
			if (QuranSettingsActivity.get("Color Coded Tajweed").getBoolValue()
					&& !QuranGlobal.IsTajweed())
			{

				String PromptText = "Color coded tajweed for this surah not available in "
						+ "<font color='#FF0000'>dordeTor Lite</font>. Click here to <font color='#00FF00'>buy application</font>.";
				TextView tv = (TextView) findViewById(R.id.tvLiteVersionWarning);
				tv.setText(Html.fromHtml(PromptText));
				tv.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Common.StartBuyApp(QuranExplorerActivity.this);
					}
				});
				// A TextView marquee only moves while the view is selected, hence
				// setSelected(true); a repeat limit of -1 makes it scroll without end.
				tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tv.setHorizontallyScrolling(true);
				tv.setSelected(true);
				tv.setHorizontallyScrolling(false);
				tv.setFocusableInTouchMode(true);
				tv.setSingleLine();
				tv.setMarqueeRepeatLimit(-1);

				findViewById(R.id.LiteVersionBar).setVisibility(View.VISIBLE);
			}
			else
			{
				findViewById(R.id.LiteVersionBar).setVisibility(View.GONE);
			}

		}
		else
		{
			findViewById(R.id.LiteVersionBar).setVisibility(View.GONE);

		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void SaveStatus()
	{
		// Exceptions are swallowed so onStop always carries on to stopping the audio.
		try
		{
			SetCurAyahAsPerScreenScrollPos();
		}
		catch (Exception ex)
		{

		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void SetCurAyahAsPerScreenScrollPos()
	{
		// Stores the ayah at the top of the list as the reading position that
		// SetQuranTextInBackGround scrolls back to.
		QuranSettingsActivity.get("LastReadAyah").SetValue(GetFirstAyahOnScreen());
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private int GetFirstAyahOnScreen()
	{
		// Position 0 is the header, so a list showing the header at the top reports ayah 1; any
		// other position is the ayah number itself.
		return (AyahsListView.getFirstVisiblePosition() == 0) ? 1 : AyahsListView.getFirstVisiblePosition();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private int GetLastAyahOnScreen()
	{
		// Same mapping as GetFirstAyahOnScreen for the bottom row; IsAyahOnScreen uses both.
		return (AyahsListView.getLastVisiblePosition() == 0) ? 1 : AyahsListView.getLastVisiblePosition();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView. The title is removed below
		// version 11, and on later versions only when the device has a hardware menu key;
		// otherwise the window keeps its title.
		if (android.os.Build.VERSION.SDK_INT < 11)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else
		{
			if (ViewConfiguration.get(this).hasPermanentMenuKey() == true)
			{
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
		}

		setContentView(R.layout.quran_explorer);
		// QuranGlobal is created before anything that reads it; Init, the adapters and the player
		// all use it.
		QuranGlobal = new QuranGlobalInfo(this);

		mCommon = Common.getCommonInstance(this);
		pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// This lock is separate from the WakeLock helper: it is held only during playback, while
		// the helper follows the Stay awake setting.
		wake_lock = this.pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "dordeTor Player In Progress");

		UserDBAdapter = DBAdapter.getDBAdapterInstance(this, 1);

		// Settings must be initialised before the first QuranSettingsActivity.get call below.
		QuranSettingsActivity.Init(this);

		if (QuranSettingsActivity.get("Stay awake").getBoolValue())
		{
			WakeLock.acquire_full(this);
		}
		tvSurahName = (TextView) findViewById(R.id.tvSurahName);
		TopToolBar = (TableLayout) findViewById(R.id.TopToolBar);
		AyahsListView = (ListView) findViewById(R.id.AyahsListView);
		AyahsListView.setFastScrollEnabled(true);
		// The scroll listener keeps the heading (surah name, juz and verse count) in step with the
		// top ayah, saves the reading position in steps of ten ayahs, and moves the ayah-number
		// overlay.
		AyahsListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			// Starts at -1 so the first callback seeds it from the saved LastReadAyah.
			private int LastAyah = -1;
			// Last surah and juz shown, so the heading text is rebuilt only when one of them
			// changes.
			private int LastDisplayedSurah = -1, LastTop = -1, LastDisplayedJuzz = -1;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				int FirstAyahOnScreen = GetFirstAyahOnScreen();

				boolean IsFirstAyahOfJuzz = false;
				int CurJuz;
				// Positions are coded as surah*1000+ayah and JuzInfo is in ascending order. The
				// loop stops at the first juz that starts after the top ayah and the decrement
				// steps back to the juz holding it. E.g. surah 2 ayah 200 gives 2200; entry 2
				// starts at 2253, so the loop breaks at 2 and CurJuz becomes 1, shown as juz 2.
				// Past the last start the loop ends at 30 and gives 29.
				for (CurJuz = 0; CurJuz < JuzInfo.length; CurJuz++)
				{
					int CurPos = QuranSettingsActivity.get("LastReadSurah").getIntValue() * 1000 + FirstAyahOnScreen;
					int JuzPos = JuzInfo[CurJuz].Surah * 1000 + JuzInfo[CurJuz].Ayah;
					if (CurPos == JuzPos)
						IsFirstAyahOfJuzz = true;

					if (CurPos < JuzPos)
						break;
				}
				CurJuz--;
				// The surah name bar gets the separator colour only when the top ayah is exactly
				// the first ayah of a juz.
				if (IsFirstAyahOfJuzz)
					tvSurahName.setBackgroundColor(getResources().getInteger(R.color.heading_seperator));
				else
					tvSurahName.setBackgroundColor(Color.TRANSPARENT);

				if ((LastDisplayedJuzz != CurJuz || LastDisplayedSurah != QuranSettingsActivity.get("LastReadSurah")
						.getIntValue()))
				{
					final String Text4tvSurahName = QuranGlobalInfo.SurahNamesEn(QuranSettingsActivity.get(
							"LastReadSurah").getIntValue())
							+ " ("
							+ QuranGlobalInfo.SurahNamesInfo(QuranSettingsActivity.get("LastReadSurah").getIntValue())
							+ ")" + " [Juzz : " + (CurJuz + 1) + " - Verses :"
							+ QuranGlobalInfo.AyahInSurah(QuranSettingsActivity.get("LastReadSurah").getIntValue())
							+ "]";

					// The text is posted to the view rather than set directly; the runnable waits
					// 10 ms on the UI thread before setting it.
					tvSurahName.post(new Runnable()
					{
						public void run()
						{
							try
							{
								Thread.sleep(10);
								tvSurahName.setText(Text4tvSurahName);
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					});
					LastDisplayedJuzz = CurJuz;
					LastDisplayedSurah = QuranSettingsActivity.get("LastReadSurah").getIntValue();

				}

				if (this.LastAyah == -1)
					this.LastAyah = QuranSettingsActivity.get("LastReadAyah").getIntValue();

				// Saves only when the top ayah has moved by 10 or more from the last saved one,
				// e.g. from 5 to 15 but not to 14. A reading of 1 never replaces a stored ayah
				// greater than 1, so showing the header does not lose a saved position.
				int AyahDiff = FirstAyahOnScreen - this.LastAyah;
				if (AyahDiff > 9 || AyahDiff < -9)
				{
					this.LastAyah = FirstAyahOnScreen;
					if (this.LastAyah != 1 || QuranSettingsActivity.get("LastReadAyah").getIntValue() <= 1)
						QuranSettingsActivity.get("LastReadAyah").SetValue(this.LastAyah);
				}

				SetAyahNoViewPosition();
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// The idle state marks the list as settled; any other state clears the flag.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					QuranExplorerActivity.this.AyahsListViewStoppedScroll = true;
				}
				else
					QuranExplorerActivity.this.AyahsListViewStoppedScroll = false;

				SetAyahNoViewPosition();

			}

			private void SetAyahNoViewPosition()
			{
				// Walks the visible rows, turning list positions into child indices, gives the
				// first row that has an AyahNoLayout its top offset and returns; later rows are
				// not touched.
				for (int i = QuranExplorerActivity.this.AyahsListView.getFirstVisiblePosition(); i <= QuranExplorerActivity.this.AyahsListView
						.getLastVisiblePosition(); i++)
				{
					Log.i("SetAyahNoViewPosition", "Already initialized");
					View wantedView = QuranExplorerActivity.this.AyahsListView.getChildAt(i
							- QuranExplorerActivity.this.AyahsListView.getFirstVisiblePosition());

					if (wantedView != null)
					{
						LinearLayout AyahNoLayout = (LinearLayout) wantedView.findViewById(R.id.AyahNoLayout);
						if (AyahNoLayout != null)
						{
							// The first child of AyahNoLayout is used as an AyahNoView; its
							// yOffSet follows the row's top, which is negative when the row is
							// partly scrolled off, and invalidate redraws it.
							AyahNoView anw = (AyahNoView) AyahNoLayout.getChildAt(0);
							if (anw != null)
							{
								anw.yOffSet = wantedView.getTop();
								wantedView.getTop();
								LastTop = wantedView.getTop();

								anw.invalidate();
							}
							return;
						}
					}
				}

			}
		});

		// Spinner shown while the surah text is rebuilt; not cancelable, so the user waits for the
		// reload to finish.
		mTextUpdateProgressDialog = new ProgressDialog(this);
		mTextUpdateProgressDialog.setMessage("Updating content..");
		mTextUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mTextUpdateProgressDialog.setCancelable(false);

		// Horizontal dialog returned by onCreateDialog for DIALOG_DOWNLOAD_PROGRESS.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Downloading file..");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true);

		// Shows the spinner, then a short-lived thread waits 100 ms and posts the initial task, so
		// Init and the first text load run on the main thread after onCreate has returned with the
		// dialog already up.
		mTextUpdateProgressDialog.show();
		new Thread()
		{
			public void run()
			{
				try
				{
					sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				handler.sendEmptyMessage(HandlerMessage_Do_Initail_Task);
			}
		}.start();

		// Built after setContentView; the settings sub-toolbar gets its layout from
		// QuranSettingsActivity.GetLayout.
		SetupSlidingToolbar();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onDestroy()
	{
		// Releases the Stay awake lock held through the WakeLock helper.
		WakeLock.release();
		super.onDestroy();
	}

	void SetupSlidingToolbar()
	{
		// The metrics give the behind offset of 60 scaled pixels, e.g. 120 px at a scaledDensity
		// of 2.0.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		SlidingToolbar = new SlidingMenu(this);
		SlidingToolbar.setMode(0);
		SlidingToolbar.setTouchModeAbove(1);
		SlidingToolbar.setBehindOffset((int) (60.0F * metrics.scaledDensity));
		SlidingToolbar.attachToActivity(this, 1, true);
		ImageButton BtnShowToolbar = (ImageButton) findViewById(R.id.BtnShowToolbar);
		BtnShowToolbar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SlidingToolbar.showMenu();

			}
		});

		SlidingToolbar.setHeading("Options");
		SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);
		// The purchase entry is added only in the lite build, ahead of the other actions.
		if (Common.IsLite(this))
		{
			SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App",
					new SlidingMenu.OnItemOpenListener()
					{
						public void onOpen(Object tag)
						{
							Common.StartBuyApp(QuranExplorerActivity.this);
							SlidingToolbar.showContent();
						}
					});
		}

		SlidingToolbar.AddAction(R.drawable.toolbar_bookmarks, "Bookmarks",
				new SlidingMenu.OnItemOpenListener()
				{
					public void onOpen(Object tag)
					{
						// Opens the bookmark list; a picked ayah comes back through
						// onActivityResult and ProcessOnActivityResults.
						Intent BookmarkIntent = new Intent(QuranExplorerActivity.this, BookmarksActivity.class);
						BookmarkIntent.putExtra("Command", "Display");
						startActivityForResult(BookmarkIntent, 1);
						SlidingToolbar.showContent();
					}
				});

		SlidingToolbar.AddAction(R.drawable.toolbar_search, "Search",
				new SlidingMenu.OnItemOpenListener()
				{
					public void onOpen(Object tag)
					{
						Intent SearchIntent = new Intent(QuranExplorerActivity.this, SearchActivity.class);
						SearchIntent.putExtra("Command", "Display");
						startActivityForResult(SearchIntent, 2);
						SlidingToolbar.showContent();

					}
				});

		SlidingToolbar.AddAction(R.drawable.toolbar_select, "Select Ayah/Surah",
				new SlidingMenu.OnItemOpenListener()
				{
					public void onOpen(Object tag)
					{
						OnGoTo();
						SlidingToolbar.showContent();
					}
				});

		SlidingToolbar.AddAction(R.drawable.toolbar_translate, "Translations",
				new SlidingMenu.OnItemOpenListener()
				{
					public void onOpen(Object tag)
					{
						OnTranslation();
						SlidingToolbar.showContent();
					}
				});

		SlidingToolbar.AddAction(R.drawable.toolbar_share, "Share",
				new SlidingMenu.OnItemOpenListener()
				{
					public void onOpen(Object tag)
					{
						Intent ShareIntent = new Intent(QuranExplorerActivity.this, ShareQuranActivity.class);
						// The share screen gets the surah label and the ayah count as strings; a
						// result code of 13 is read by ProcessOnActivityResults as a share request
						// with ShareType, ImageWidth, StartAyah and EndAyah.
						ShareIntent
								.putExtra("SurahName", QuranSettingsActivity.get("LastReadSurah").getIntValue() + " - "
										+ QuranGlobalInfo.SurahNamesInfo(QuranSettingsActivity.get("LastReadSurah")
												.getIntValue()));
						ShareIntent.putExtra("MaxAyah", QuranGlobalInfo.AyahInSurah(QuranSettingsActivity
								.get("LastReadSurah").getIntValue())
								+ "");

						startActivityForResult(ShareIntent, 13);
						SlidingToolbar.showContent();
					}
				});

		SlidingToolbar.AddAction(R.drawable.toolbar_download, "Download recitaions",
				new SlidingMenu.OnItemOpenListener()
				{
					public void onOpen(Object tag)
					{
						Intent QuranRecitationDownloaderSelectorIntent = new Intent(QuranExplorerActivity.this,
								QuranRecitationDownloaderSelectorActivity.class);
						// A negative request code asks for no result, so nothing comes back from
						// the downloader screen.
						startActivityForResult(QuranRecitationDownloaderSelectorIntent, -1);
						SlidingToolbar.showContent();
					}
				});

		SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app",
				new SlidingMenu.OnItemOpenListener()
				{
					public void onOpen(Object tag)
					{
						new AppRate(QuranExplorerActivity.this).showDefaultDialog();
						SlidingToolbar.showContent();
					}
				});

		// Settings are edited inline in a sub-toolbar of the menu rather than by opening
		// QuranSettingsActivity.
		SlidingToolbar.AddSubToolbar(R.drawable.toolbar_setting, "Settings", QuranSettingsActivity.GetLayout(this),
				null, null);

		// Opening the menu stops audio and clears the change flag, so closing it reloads the surah
		// only when a setting changed while the menu was open.
		SlidingToolbar.setOnOpenListener(new SlidingMenu.OnOpenListener()
		{
			public void onOpen()
			{
				ResetPlayer();
				QuranSettingsActivity.IsValueChanged = false;
			}
		});
		SlidingToolbar.setOnCloseListener(new SlidingMenu.OnCloseListener()
		{
			public void onClose()
			{
				if (QuranSettingsActivity.IsValueChanged)
				{
					RefreshAfterSettingsChanged();
					QuranSettingsActivity.IsValueChanged = false;
				}
			}
		});

	}

	private void OnGoTo()
	{

		// Leaves long-click mode first; SetMode notifies ListAdapter, so this needs the first text
		// load to have run.
		SetMode(Modes.NORMAL);

		// The selector opens on the current surah.
		SelectedSurah = QuranSettingsActivity.get("LastReadSurah").getIntValue();
		showDialog(DIALOG_SELECT_QURAN_SELECTOR);

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void OnSettings()
	{
		// Lite limits are applied before the settings screen opens; ProcessOnActivityResults
		// reloads everything on a result code of 8.
		AdjustVariablesForLiteVersion();

		Intent intent = new Intent(this, QuranSettingsActivity.class);
		startActivityForResult(intent, 8);
	}

	private void OnTranslation()
	{
		// A result code of 15 makes ProcessOnActivityResults re-read the selected translations and
		// reload the surah.
		Intent intent = new Intent(this, QuranTranslationSelectorActivity.class);
		startActivityForResult(intent, 15);
	}

	/**
	 * Start of each of the 30 juz as surah and ayah, with Arabic and Latin names, in reading
	 * order; onScroll relies on the ascending order and the juz dialog on there being exactly 30
	 * entries.
	 */
	sJuzInfo[] JuzInfo = new sJuzInfo[] { new sJuzInfo(1, 1, "\u0627\u0644\u0645", "Alif Lam Meem"),
			new sJuzInfo(2, 142, "\u0633\u064e\u064a\u064e\u0642\u064f\u0648\u0644\u064f", "Sayaqool"),
			new sJuzInfo(2, 253,
					"\u062a\u0650\u0644\u0652\u0643\u064e \u0627\u0644\u0631\u0651\u064f\u0633\u064f\u0644\u064f",
					"Tilkal Rusull"),
			new sJuzInfo(3, 92, "\u0644\u064e\u0646\u0652 \u062a\u064e\u0646\u064e\u0627\u0644\u064f\u0648\u0627",
					"Lan Tana Loo"),
			new sJuzInfo(4, 24,
					"\u0648\u064e\u0627\u0644\u0652\u0645\u064f\u062d\u0652\u0635\u064e\u0646\u064e\u0627\u062a\u064f",
					"Wal Mohsanat"),
			new sJuzInfo(4, 148,
					"\u0644\u064e\u0627 \u064a\u064f\u062d\u0650\u0628\u0651\u064f \u0627\u0644\u0644\u0651\u064e\u0647\u064f",
					"La Yuhibbullah"),
			new sJuzInfo(5, 83,
					"\u0648\u064e\u0625\u0650\u0630\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u064f\u0648\u0627",
					"Wa Iza Samiu"),
			new sJuzInfo(6, 111,
					"\u0648\u064e\u0644\u064e\u0648\u0652 \u0623\u064e\u0646\u0651\u064e\u0646\u064e\u0627",
					"Wa Lau Annana"),
			new sJuzInfo(7, 88,
					"\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0652\u0645\u064e\u0644\u064e\u0623\u064f", "Qalal Malao"),
			new sJuzInfo(8, 41, "\u0648\u064e\u0627\u0639\u0652\u0644\u064e\u0645\u064f\u0648\u0627", "Wa A'lamu"),
			new sJuzInfo(9, 94, "\u064a\u064e\u0639\u0652\u062a\u064e\u0630\u0650\u0631\u064f\u0648\u0646\u064e",
					"Yatazeroon"),
			new sJuzInfo(11, 6,
					"\u0648\u064e\u0645\u064e\u0627 \u0645\u0650\u0646\u0652 \u062f\u064e\u0627\u0628\u0651\u064e\u0629\u064d",
					"Wa Mamin Da'abat"),
			new sJuzInfo(12, 53,
					"\u0648\u064e\u0645\u064e\u0627 \u0623\u064f\u0628\u064e\u0631\u0651\u0650\u0626\u064f", "Wa Ma Ubrioo"),
			new sJuzInfo(15, 2, "\u0631\u064f\u0628\u064e\u0645\u064e\u0627", "Rubama"),
			new sJuzInfo(17, 1,
					"\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a",
					"Subhanallazi"),
			new sJuzInfo(18, 75, "\u0642\u064e\u0627\u0644\u064e \u0623\u064e\u0644\u064e\u0645\u0652", "Qal Alam"),
			new sJuzInfo(21, 1, "\u0627\u0642\u0652\u062a\u064e\u0631\u064e\u0628\u064e", "Aqtarabo"),
			new sJuzInfo(23, 1, "\u0642\u064e\u062f\u0652 \u0623\u064e\u0641\u0652\u0644\u064e\u062d\u064e",
					"Qadd Aflaha"),
			new sJuzInfo(25, 21,
					"\u0648\u064e\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e",
					"Wa Qalallazina"),
			new sJuzInfo(27, 60, "\u0623\u064e\u0645\u0651\u064e\u0646\u0652 \u062e\u064e\u0644\u064e\u0642\u064e",
					"A'man Khalaq"),
			new sJuzInfo(29, 45,
					"\u0627\u062a\u0652\u0644\u064f \u0645\u064e\u0627 \u0623\u064f\u0648\u062d\u0650\u064a\u064e",
					"Utlu Ma Oohi"),
			new sJuzInfo(33, 31,
					"\u0648\u064e\u0645\u064e\u0646\u0652 \u064a\u064e\u0642\u0652\u0646\u064f\u062a\u0652", "Wa Manyaqnut"),
			new sJuzInfo(36, 22, "\u0648\u064e\u0645\u064e\u0627 \u0644\u0650\u064a\u064e", "Wa Mali"),
			new sJuzInfo(39, 32,
					"\u0641\u064e\u0645\u064e\u0646\u0652 \u0623\u064e\u0638\u0652\u0644\u064e\u0645\u064f", "Faman Azlam"),
			new sJuzInfo(41, 47,
					"\u0625\u0650\u0644\u064e\u064a\u0652\u0647\u0650 \u064a\u064f\u0631\u064e\u062f\u0651\u064f",
					"Elahe Yuruddo"),
			new sJuzInfo(46, 1, "\u062d\u0645", "Ha'a Meem"),
			new sJuzInfo(51, 31,
					"\u0642\u064e\u0627\u0644\u064e \u0641\u064e\u0645\u064e\u0627 \u062e\u064e\u0637\u0652\u0628\u064f\u0643\u064f\u0645\u0652",
					"Qala Fama Khatbukum"),
			new sJuzInfo(58, 1,
					"\u0642\u064e\u062f\u0652 \u0633\u064e\u0645\u0650\u0639\u064e \u0627\u0644\u0644\u0651\u064e\u0647\u064f",
					"Qadd Sami Allah"),
			new sJuzInfo(67, 1,
					"\u062a\u064e\u0628\u064e\u0627\u0631\u064e\u0643\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a",
					"Tabarakallazi"),
			new sJuzInfo(78, 1,
					"\u0639\u064e\u0645\u0651\u064e \u064a\u064e\u062a\u064e\u0633\u064e\u0627\u0621\u064e\u0644\u064f\u0648\u0646\u064e",
					"Amma Yatasa'aloon"), };

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void Init()
	{
		// Runs on the main thread from the initial handler message; ReadStatus comes first so the
		// footer and toolbars see normalised settings.
		ReadStatus();

		InitFooter();
		InitTajweedBtns();

		// Create Header of list items
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header takes list position 0, which shifts ayah n to position n; it is added here,
		// before SetQuranTextInBackGround sets any adapter, as older Android versions require.
		HeaderView = (LinearLayout) inflater.inflate(R.layout.quran_explorer_header, AyahsListView, false);
		AyahsListView.addHeaderView(HeaderView);
		AyahsListView.setVerticalFadingEdgeEnabled(false);

		HeaderBismillah = (ImageView) findViewById(R.id.HeaderBismillah);

		BottomToolBarLayout = (TableLayout) findViewById(R.id.BottomToolBarLayout);
		TajweedToolBarLayout = (TableRow) findViewById(R.id.TajweedToolBarLayout);
		BottomToolBarLayoutParent = (LinearLayout) findViewById(R.id.BottomToolBarLayoutParent);
		LongClickToorBar = (ScrollView) findViewById(R.id.LongClickToorBar);
		TitleImageView = (ImageView) findViewById(R.id.HeadingImageView);
		// Tapping the surah title image opens the surah/verse selector.
		TitleImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				QuranExplorerActivity.this.OnGoTo();
			}
		});
		// The long-click toolbar stays hidden until SetMode switches to VERSE_LONG_CLICK.
		LongClickToorBar.setVisibility(View.GONE);

	}

	/**
	 * Gives each tajweed legend button the shared listener and a tag naming its rule; the listener
	 * passes that tag on to TajweedHelpActivity.
	 */
	private void InitTajweedBtns()
	{
		((View) findViewById(R.id.TajweedBtnIkhfa)).setOnClickListener(TajweedBtnOnClickListener);
		((View) findViewById(R.id.TajweedBtnIkhfaMS)).setOnClickListener(TajweedBtnOnClickListener);
		((View) findViewById(R.id.TajweedBtnQalqala)).setOnClickListener(TajweedBtnOnClickListener);
		((View) findViewById(R.id.TajweedBtnQalb)).setOnClickListener(TajweedBtnOnClickListener);
		((View) findViewById(R.id.TajweedBtnIdghaam)).setOnClickListener(TajweedBtnOnClickListener);
		((View) findViewById(R.id.TajweedBtnIdghaamMS)).setOnClickListener(TajweedBtnOnClickListener);
		((View) findViewById(R.id.TajweedBtnGhunna)).setOnClickListener(TajweedBtnOnClickListener);

		((View) findViewById(R.id.TajweedBtnIkhfa)).setTag("Ikhfa");
		((View) findViewById(R.id.TajweedBtnIkhfaMS)).setTag("IkhfaMS");
		((View) findViewById(R.id.TajweedBtnQalqala)).setTag("Qalqala");
		((View) findViewById(R.id.TajweedBtnQalb)).setTag("Qalb");
		((View) findViewById(R.id.TajweedBtnIdghaam)).setTag("Idghaam");
		((View) findViewById(R.id.TajweedBtnIdghaamMS)).setTag("IdghaamMS");
		((View) findViewById(R.id.TajweedBtnGhunna)).setTag("Ghunna");
	}

	/**
	 * Looks up the footer and long-click toolbar buttons and wires their handlers; called from
	 * Init, after settings have been normalised.
	 */
	public void InitFooter()
	{
		BtnSurahNext = (ImageButton) findViewById(R.id.BtnNxtSurah);
		BtnSurahPrev = (ImageButton) findViewById(R.id.BtnPreSurah);
		BtnSurahNext2 = (ImageView) findViewById(R.id.BtnNxtSurah2);
		BtnSurahPrev2 = (ImageView) findViewById(R.id.BtnPreSurah2);
		BtnAyahNext = (ImageButton) findViewById(R.id.BtnNxtAyah);
		BtnAyahPrev = (ImageButton) findViewById(R.id.BtnPreAyah);
		BtnSurahPlay = (ImageButton) findViewById(R.id.BtnSurahPlay);
		BtnGoto = (ImageButton) findViewById(R.id.BtnGoTo);
		BtnTranslation = (ImageButton) findViewById(R.id.BtnTranslations);

		tbb_bookmark = (ImageButton) findViewById(R.id.tbb_bookmark);
		tbb_settings = (ImageButton) findViewById(R.id.tbb_settings);

		tbb_done = (ImageButton) findViewById(R.id.tbb_done);
		tbb_ayahno = (TextView) findViewById(R.id.tbb_ayahno);
		tbb_share_image = (ImageButton) findViewById(R.id.tbb_share_image);
		tbb_share_text = (ImageButton) findViewById(R.id.tbb_share_text);
		tbb_wordbyword = (ImageButton) findViewById(R.id.tbb_wordbyword);
		tbb_surah_play = (ImageButton) findViewById(R.id.tbb_surah_play);
		tbb_note = (ImageButton) findViewById(R.id.tbb_note);
		tbb_goto = (ImageButton) findViewById(R.id.tbb_goto);
		tbb_translation = (ImageButton) findViewById(R.id.tbb_translation);

		// The ayah number label in the long-click toolbar uses the shared Arabic typeface.
		tbb_ayahno.setTypeface(Common.Arabicfont);

		tbb_goto.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				OnGoTo();
			}
		});

		tbb_wordbyword.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				ShoWordByWord();
			}
		});

		tbb_translation.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				OnTranslation();
			}
		});
		tbb_settings.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				OnSettings();
			}
		});
		tbb_note.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// Opens the bookmark editor for the selected ayah; surah and ayah travel as
				// strings, with BookID 1 as in the bookmark queries below.
				Intent BookmarkIntent = new Intent(QuranExplorerActivity.this, BookmarksActivity.class);
				BookmarkIntent.putExtra("Command", "AddNew");
				BookmarkIntent.putExtra("BookID", "1");
				BookmarkIntent.putExtra("BookName", "Quran");
				BookmarkIntent.putExtra("Surah", QuranSettingsActivity.get("LastReadSurah").getIntValue() + "");
				BookmarkIntent.putExtra("Ayah", QuranGlobal.SelectedAyah + "");
				BookmarkIntent.putExtra("SurahName",
						QuranGlobalInfo.SurahNamesEn(QuranSettingsActivity.get("LastReadSurah").getIntValue()));
				startActivityForResult(BookmarkIntent, 1);
			}
		});

		try
		{
			// Next surah gets the left arrow and previous surah the right arrow; a failing
			// drawable load is only logged.
			BtnSurahNext.setImageDrawable(Common.GetButtonDrawable(R.drawable.btn_left, getResources()));
			BtnSurahPrev.setImageDrawable(Common.GetButtonDrawable(R.drawable.btn_right, getResources()));

		}
		catch (IOException e)
		{
			Log.w("EL", e);
		}

		tbb_bookmark.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// Toggles the bookmark of the selected ayah in the current surah and swaps the
				// icon to match.
				String Query;
				if (Common.IsBookMarked(QuranExplorerActivity.this, 1,
						QuranSettingsActivity.get("LastReadSurah").getIntValue(), QuranGlobal.SelectedAyah))
				{

					tbb_bookmark.setImageResource(R.drawable.tbb_bookmark_empty);
					// Only rows with an empty Title and Description match, so a bookmark saved
					// with a title or note is left in place.
					Query = "Delete from Bookmarks "
							+ " Where \t\tBookID = '1' And \tChapter = '"
							+ QuranSettingsActivity.get("LastReadSurah").getIntValue()
							+ "' And \tSentense = '"
							+ QuranGlobal.SelectedAyah
							+ "'  And Title = ''  And Description = ''";
					UserDBAdapter.execSQL(Query);

				}
				else
				{
					String Title = "";
					// A plain bookmark: empty title and description, ParentID 1, HasChild 0, with
					// ID passed as NULL.
					Query = "INSERT INTO Bookmarks "
							+ "(BookID, ID, ParentID, Title, Description, Chapter, Sentense, HasChild) " + "VALUES( "
							+ "'1', NULL, '1', '" + Title + "', '', '"
							+ QuranSettingsActivity.get("LastReadSurah").getIntValue() + "', '" + QuranGlobal.SelectedAyah
							+ "', '0' );";
					UserDBAdapter.execSQL(Query);
					tbb_bookmark.setImageResource(R.drawable.tbb_bookmark);

				}

				// Rows are redrawn so the list shows the new bookmark state.
				ListAdapter.notifyDataSetChanged();
			}
		});

		BtnGoto.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				OnGoTo();
			}
		});

		BtnTranslation.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				OnTranslation();
			}
		});

		tbb_surah_play.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// From a stopped player this plays from the long-click selection, bypassing the
				// Player_Stopped case, which would reset to the start; with the player active the
				// press goes straight to the state machine to pause or resume.
				if (PlayerMode == Player_Stopped)
				{
					CurrentlyAyahPlaying = QuranGlobal.SelectedAyah;
					tmpSelectedReciter = QuranSettingsActivity.get("SelectedReciter").getIntValue();
					GetReciterQueruDialog().show();
				}
				else
				{
					PlayerStateMachine();
				}
			}
		});

		tbb_done.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				SetMode(Modes.NORMAL);
			}
		});

		tbb_share_image.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// Shares the single selected ayah as a 700 px wide image.
				ShareAyahAsIamge(QuranGlobal.SelectedAyah, QuranGlobal.SelectedAyah, 700);
			}
		});
		tbb_share_text.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				ShareText(QuranGlobal.SelectedAyah, QuranGlobal.SelectedAyah);
			}
		});
		BtnSurahPlay.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// Zero starts playback with the steps before ayah 1; while paused this press
				// restarts the surah instead of resuming, and while playing it pauses with the
				// position reset.
				CurrentlyAyahPlaying = 0;
				QuranGlobal.SelectedAyah = 0;
				PlayerStateMachine();

			}

		});

		BtnSurahNext.setOnClickListener(NextSurahOnClickListener);
		BtnSurahNext2.setOnClickListener(NextSurahOnClickListener);
		BtnSurahPrev.setOnClickListener(PrevSurahOnClickListener);
		BtnSurahPrev2.setOnClickListener(PrevSurahOnClickListener);

		BtnAyahNext.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// The top ayah is saved first so Next steps from what is on screen; past the last
				// ayah it wraps to 1, e.g. 7 of 7 goes to 1.
				SetCurAyahAsPerScreenScrollPos();
				int CurAyah = QuranSettingsActivity.get("LastReadAyah").getIntValue();
				CurAyah++;
				if (CurAyah > QuranGlobalInfo.AyahInSurah(QuranSettingsActivity.get("LastReadSurah").getIntValue()))
					CurAyah = 1;
				QuranSettingsActivity.get("LastReadAyah").SetValue(CurAyah);
				ScrollToAyah(QuranSettingsActivity.get("LastReadAyah").getIntValue());

			}
		});
		BtnAyahPrev.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// Same as Next, wrapping below 1 to the last ayah, e.g. 1 of 7 goes to 7.
				SetCurAyahAsPerScreenScrollPos();
				int CurAyah = QuranSettingsActivity.get("LastReadAyah").getIntValue();
				CurAyah--;
				if (CurAyah < 1)
					CurAyah = QuranGlobalInfo.AyahInSurah(QuranSettingsActivity.get("LastReadSurah").getIntValue());
				QuranSettingsActivity.get("LastReadAyah").SetValue(CurAyah);
				ScrollToAyah(QuranSettingsActivity.get("LastReadAyah").getIntValue());
			}
		});

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	View.OnClickListener OnAyahNoClicked = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Pages down by two thirds of the list height over 1500 ms, e.g. 600 px for a 900 px
			// tall list.
			AyahsListView.smoothScrollBy(AyahsListView.getHeight() * 2 / 3, 1500);
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private View.OnClickListener TajweedBtnOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// RESULT_OK equals -1, so used as a request code it asks for no result.
			Intent intent = new Intent(QuranExplorerActivity.this, TajweedHelpActivity.class);
			intent.putExtra("TajweedButton", "" + v.getTag());
			startActivityForResult(intent, RESULT_OK);

		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private View.OnClickListener NextSurahOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Wraps 114 to 1, starts the new surah at ayah 1, stops audio, then reloads; on the
			// wrap SelectedSurah also takes the surah being left.
			SetMode(Modes.NORMAL);
			int CurSurah = QuranSettingsActivity.get("LastReadSurah").getIntValue();
			CurSurah++;
			if (CurSurah > 114)
			{
				CurSurah = 1;
				SelectedSurah = QuranSettingsActivity.get("LastReadSurah").getIntValue();
			}
			QuranSettingsActivity.get("LastReadSurah").SetValue(CurSurah);
			QuranSettingsActivity.get("LastReadAyah").SetValue(1);
			ResetPlayer();
			SetQuranText();
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private View.OnClickListener PrevSurahOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Mirror of the next-surah handler: 1 wraps to 114.
			SetMode(Modes.NORMAL);
			int CurSurah = QuranSettingsActivity.get("LastReadSurah").getIntValue();
			CurSurah--;
			if (CurSurah < 1)
			{
				CurSurah = 114;
				SelectedSurah = QuranSettingsActivity.get("LastReadSurah").getIntValue();
			}
			QuranSettingsActivity.get("LastReadSurah").SetValue(CurSurah);
			QuranSettingsActivity.get("LastReadAyah").SetValue(1);
			ResetPlayer();
			SetQuranText();
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Single click selects a verse in long-click mode, otherwise toggles toolbars and full screen
	View.OnClickListener onAyahClicked = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// In long-click mode a tap on an ayah text moves the selection; taps on any other kind
			// of view are ignored.
			switch (QuranGlobal.CurrentMode)
			{
				case VERSE_LONG_CLICK:
				{
					if (!(v instanceof TextView) && !(v instanceof ArabicTextView))
						break;
					// Each text view's tag is its QuranTextView, whose Ayah is 0-based, hence the
					// +1.
					QuranTextView CurTV = (QuranTextView) v.getTag();
					if (CurTV != null)
						QuranGlobal.SelectedAyah = CurTV.Ayah + 1;
					// While playing, the current ayah is set to one before the tapped one so
					// onCompletion advances to it, e.g. a tap on ayah 10 during ayah 4 plays 10
					// next.
					if (PlayerMode == Player_Playing)
						CurrentlyAyahPlaying = QuranGlobal.SelectedAyah - 1;
					FillLongClickToolBar();
					ListAdapter.notifyDataSetChanged();
					break;
				}
				default:
				{
					// Outside long-click mode taps act only when the setting allows. Both toolbars
					// flip together and full screen takes the opposite value, e.g. visible
					// toolbars become hidden with full screen on.
					if (!QuranSettingsActivity.get("Response single click").getBoolValue())
						break;
					boolean NewValue = !QuranSettingsActivity.get("Top Toolbar").getBoolValue();
					QuranSettingsActivity.get("Top Toolbar").SetValue("" + NewValue);
					QuranSettingsActivity.get("Bottom Toolbar").SetValue("" + NewValue);
					DisplayToolbar();
					QuranSettingsActivity.get("Full screen").SetValue("" + !NewValue);
					DisplayFullScreen();
					break;
				}
			}
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Long click toggles between normal mode and verse long-click mode
	View.OnLongClickListener onAyahLongClicked = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// A long press on an ayah text stops audio, selects that ayah and flips the mode;
			// returning true consumes the event, so no click follows.
			if (v instanceof TextView || v instanceof ArabicTextView)
			{
				QuranTextView CurTV = (QuranTextView) v.getTag();
				if (CurTV != null)
				{
					ResetPlayer();
					QuranGlobal.SelectedAyah = CurTV.Ayah + 1;
					switch (QuranGlobal.CurrentMode)
					{
						case NORMAL:
							SetMode(Modes.VERSE_LONG_CLICK);
							break;
						default:
							SetMode(Modes.NORMAL);
							break;
					}
					ListAdapter.notifyDataSetChanged();
				}
			}
			return true;
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void InitGotoLayout()
	{
		// Builds the selector's embedded editor into NoEditorview for SelectedSurah: the ayah
		// limit label, an ayah field filled from LastReadAyah, and buttons that jump to the ruku,
		// manzil and juz dialogs.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		NoEditorview = (LinearLayout) inflater.inflate(R.layout.quran_selector_addon, null, false);
		TextView HeadingTV = (TextView) NoEditorview.findViewById(R.id.HeadingTextView);
		HeadingTV.setText(QuranGlobalInfo.AyahInSurah(SelectedSurah) + " max");
		EditText Editor = (EditText) NoEditorview.findViewById(R.id.editText);
		Editor.setText("" + QuranSettingsActivity.get("LastReadAyah").getIntValue());
		// Returning false leaves the editor's default action handling in place.
		Editor.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				return false;
			}
		});

		ImageButton BtnPlus = (ImageButton) NoEditorview.findViewById(R.id.btnPlus);
		BtnPlus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				EditText Editor = (EditText) NoEditorview.findViewById(R.id.editText);
				// Unparsable text counts as 1. The step wraps within 1 to the surah's ayah count,
				// e.g. with 7 ayahs, 7 plus gives 1.
				int CurNo = 1;
				try
				{
					CurNo = Integer.parseInt(Editor.getText().toString());
				}
				catch (Exception ex)
				{
				}
				CurNo++;
				if (CurNo <= 0)
					CurNo = QuranGlobalInfo.AyahInSurah(SelectedSurah);
				if (CurNo > QuranGlobalInfo.AyahInSurah(SelectedSurah))
					CurNo = 1;
				Editor.setText("" + CurNo);
			}
		});

		ImageButton BtnMinus = (ImageButton) NoEditorview.findViewById(R.id.btnMinus);
		BtnMinus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				EditText Editor = (EditText) NoEditorview.findViewById(R.id.editText);
				// Minus uses the same wrap: 1 or empty text both become 0 and wrap to 7 for a
				// 7-ayah surah.
				int CurNo = 1;
				try
				{
					CurNo = Integer.parseInt(Editor.getText().toString());
				}
				catch (Exception ex)
				{
				}
				CurNo--;
				if (CurNo <= 0)
					CurNo = QuranGlobalInfo.AyahInSurah(SelectedSurah);
				if (CurNo > QuranGlobalInfo.AyahInSurah(SelectedSurah))
					CurNo = 1;
				Editor.setText("" + CurNo);
			}
		});

		Button BtnRuku = (Button) NoEditorview.findViewById(R.id.BtnRukuS);

		// /////////////////////////////////////////////// Select By RUKUH ///////////////////////////////
		BtnRuku.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The selector is removed as well as dismissed, so it is rebuilt from the current
				// state when the ruku dialog reopens it.
				dismissDialog(DIALOG_SELECT_QURAN_SELECTOR);
				removeDialog(DIALOG_SELECT_QURAN_SELECTOR);
				showDialog(DIALOG_SELECT_RUKUH);
			}
		});

		Button BtnManzil = (Button) NoEditorview.findViewById(R.id.BtnManzil);

		// /////////////////////////////////////////////// Select By Manzil ///////////////////////////////
		BtnManzil.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismissDialog(DIALOG_SELECT_QURAN_SELECTOR);
				removeDialog(DIALOG_SELECT_QURAN_SELECTOR);
				SelectedSurah = QuranSettingsActivity.get("LastReadSurah").getIntValue(); // Find the manzil of the
																							// current surah
				SelectedManzil = 0;
				// ManzilPositions holds starting surahs in order; the loop stops at the first
				// index k with start[k] <= surah < start[k+1], or at the last index. E.g. with
				// starts 1, 5 and 10, surah 7 stops at 1 and surah 12 at 2.
				while (SelectedManzil < QuranGlobalInfo.ManzilPositions().length - 1
						&& (SelectedSurah < QuranGlobalInfo.ManzilPositions()[SelectedManzil] || SelectedSurah >= QuranGlobalInfo
								.ManzilPositions()[SelectedManzil + 1]))
					SelectedManzil++;
				if (SelectedManzil >= QuranGlobalInfo.ManzilPositions().length)
					SelectedManzil = 0;

				showDialog(DIALOG_SELECT_MANZIL);
			}
		});

		Button BtnParahJuz = (Button) NoEditorview.findViewById(R.id.BtnParahJuz);
		BtnParahJuz.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Here the juz dialog is shown before the selector is dismissed and removed; the
				// outcome is the same swap of dialogs.
				showDialog(DIALOG_SELECT_JUZ);
				dismissDialog(DIALOG_SELECT_QURAN_SELECTOR);
				removeDialog(DIALOG_SELECT_QURAN_SELECTOR);
			}
		});

	}

	// ////////////////////////
	public LinearLayout GetFontSizeEditLayOut(String Caption)
	{

		// Builds a plus/minus number editor in NoEditorview seeded with TempVal; callers must set
		// TempVal, TempMinVal and TempMaxVal first.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		NoEditorview = (LinearLayout) inflater.inflate(R.layout.number_editor, null, false);
		TextView HeadingTV = (TextView) NoEditorview.findViewById(R.id.HeadingTextView);
		HeadingTV.setText("  Size : ");

		EditText Editor = (EditText) NoEditorview.findViewById(R.id.editText);
		Editor.setText("" + TempVal);

		ImageButton BtnPlus = (ImageButton) NoEditorview.findViewById(R.id.btnPlus);
		BtnPlus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				EditText Editor = (EditText) NoEditorview.findViewById(R.id.editText);
				// After the step a value at or below the minimum wraps to the maximum, and one
				// above the maximum wraps to the minimum. E.g. with 10 to 17, 17 plus gives 10,
				// while 11 minus gives 10 and wraps to 17.
				int CurNo = 1;
				try
				{
					CurNo = Integer.parseInt(Editor.getText().toString());
				}
				catch (Exception ex)
				{
				}
				CurNo++;
				if (CurNo <= TempMinVal)
					CurNo = TempMaxVal;
				if (CurNo > TempMaxVal)
					CurNo = TempMinVal;
				Editor.setText("" + CurNo);
			}
		});

		ImageButton BtnMinus = (ImageButton) NoEditorview.findViewById(R.id.btnMinus);
		BtnMinus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				EditText Editor = (EditText) NoEditorview.findViewById(R.id.editText);
				int CurNo = 1;
				try
				{
					CurNo = Integer.parseInt(Editor.getText().toString());
				}
				catch (Exception ex)
				{
				}
				CurNo--;
				if (CurNo <= TempMinVal)
					CurNo = TempMaxVal;
				if (CurNo > TempMaxVal)
					CurNo = TempMinVal;
				Editor.setText("" + CurNo);
			}
		});

		return NoEditorview;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private Handler handler = new Handler()
	{
		// Created on the main thread with the activity, so every case runs there even when the
		// message comes from a background thread.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HandlerMessage_Do_Initail_Task:
					Init();
					// The launching intent must carry a Command extra; OpenQuranSurahAyah
					// overrides the saved surah and ayah with the given strings before the text
					// loads.
					String Cmd = QuranExplorerActivity.this.getIntent().getExtras().getString("Command");
					if (Cmd.equals("OpenQuranSurahAyah"))
					{
						String sSurah = QuranExplorerActivity.this.getIntent().getExtras().getString("Surah");
						String sAyah = QuranExplorerActivity.this.getIntent().getExtras().getString("Ayah");

						QuranSettingsActivity.get("LastReadSurah").SetValue(sSurah);
						QuranSettingsActivity.get("LastReadAyah").SetValue(sAyah);
					}
					// The text loads before pending results are processed, since
					// ProcessOnActivityResults does nothing while ListAdapter is null.
					QuranExplorerActivity.this.SetQuranTextInBackGround();
					mTextUpdateProgressDialog.dismiss();
					ProcessOnActivityResults();

					break;
				case HandlerMessage_UpdateQuranText:
					QuranExplorerActivity.this.SetQuranTextInBackGround();
					mTextUpdateProgressDialog.dismiss();
					break;
				case HandlerMessage_ScrollToAyah:
					// arg1 carries the target list position.
					QuranExplorerActivity.this.ScrollToAyah(msg.arg1);
					break;
				case HandlerMessage_NotifyListView:
					ListAdapter.notifyDataSetChanged();
					break;

			}
		}
	};

	// ////////////////////////////////////////////////////////// Set Quran Text
	// ///////////////////////////////////////
	private void SetQuranText()
	{
		// Shows the spinner, then a background task waits 100 ms and posts
		// HandlerMessage_UpdateQuranText, so the rebuild in SetQuranTextInBackGround runs on the
		// main thread with the dialog already visible.
		mTextUpdateProgressDialog.show();
		new AsyncTask<String, String, String>()
		{
			@Override
			protected String doInBackground(String... params)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				handler.sendEmptyMessage(HandlerMessage_UpdateQuranText);
				return null;
			}
		}.execute(null, null, null);

	}

	// //////////////////////////////////////////////////// Applies the current settings and reloads the surah ///////////
	private void SetQuranTextInBackGround()
	{
		// Runs on the main thread through the handler, whatever its name says. Fonts are created
		// again on each load, so font changes in settings take effect.
		QuranGlobal.Urdufont = Common.CreateFont(this, QuranSettingsActivity.get("Urdu font").getStringValue(), 2);
		QuranGlobal.EnglishFont = Common.CreateFont(this, QuranSettingsActivity.get("English font").getStringValue(), 1);

		setTitle("eQuranExplorer - " + QuranGlobalInfo.SurahNamesEn(QuranSettingsActivity.get("LastReadSurah").getIntValue()) + " ("
				+ QuranGlobalInfo.SurahNamesInfo(QuranSettingsActivity.get("LastReadSurah").getIntValue()) + ")");
		if (QuranGlobalInfo.IsMakkiSurah(QuranSettingsActivity.get("LastReadSurah").getIntValue()))
			((ImageView) findViewById(R.id.SurahNuzool)).setImageDrawable(getResources().getDrawable(R.drawable.surah_makki));
		else
			((ImageView) findViewById(R.id.SurahNuzool)).setImageDrawable(getResources().getDrawable(R.drawable.surah_madni));

		// The surah name image is looked up by resource name, sname_ followed by the surah number,
		// e.g. sname_2.
		int resID = getResources().getIdentifier("sname_" + QuranSettingsActivity.get("LastReadSurah").getIntValue(), "drawable", getPackageName());
		TitleImageView.setImageDrawable(getResources().getDrawable(resID));

		// Surahs 1 and 9 show no bismillah header image.
		if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 1 || QuranSettingsActivity.get("LastReadSurah").getIntValue() == 9)
			HeaderBismillah.setVisibility(View.GONE);
		else
			HeaderBismillah.setVisibility(View.VISIBLE);

		// A new adapter is built from QuranGlobal on every load and replaces the old one.
		ListAdapter = new QuranListViewAdapter(QuranGlobal);
		AyahsListView.setAdapter(ListAdapter);
		// Scrolls after setAdapter so the new rows are the ones positioned.
		ScrollToAyah(QuranSettingsActivity.get("LastReadAyah").getIntValue());

		DisplayToolbar();

	}

	/**
	 * Ayah n is list position n; ayah 1 and anything lower go to position 0 so the header stays in
	 * view.
	 */
	private void ScrollToAyah(int AyahPosition)
	{
		if (AyahPosition < 2)
			AyahsListView.setSelection(0);
		else
			AyahsListView.setSelection(AyahPosition);
	}

	/**
	 * Strict bounds: the first and last visible rows count as off screen, so playing an ayah there
	 * scrolls it into place; e.g. with rows 5 to 12 visible, 5 and 12 give false.
	 */
	private boolean IsAyahOnScreen(int AyahPosition)
	{
		return GetFirstAyahOnScreen() < AyahPosition && GetLastAyahOnScreen() > AyahPosition;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void PlayerStateMachine()
	{
		// Advances PlayerMode by one step, then sets the play button icons; the icon defaults to
		// the sound icon of the stopped state.
		int NewImageToDisplay = R.drawable.tbb_sound;
		switch (PlayerMode)
		{
			case Player_Stopped:
				// From stopped: preselect the saved reciter, reset to the start and ask; the
				// dialog's OK sets Player_StartDownloading and re-enters.
				tmpSelectedReciter = QuranSettingsActivity.get("SelectedReciter").getIntValue();

				CurrentlyAyahPlaying = 0;
				QuranGlobal.SelectedAyah = 1;

				GetReciterQueruDialog().show();
				break;
			case Player_Ready2Play:
				// Starts or resumes at CurrentlyAyahPlaying; the ayah's file is opened again from
				// its start.
				PlayAndHighlightAyah(QuranSettingsActivity.get("LastReadSurah").getIntValue(), CurrentlyAyahPlaying);

				NewImageToDisplay = R.drawable.tbb_pause;
				PlayerMode = Player_Playing;
				break;
			case Player_Playing:
				// Pause: the player is stopped and the lock released, but CurrentlyAyahPlaying is
				// kept for the next press.
				if (mediaPlayer != null)
				{
					if (mediaPlayer.isPlaying())
					{
						if (wake_lock.isHeld())
							wake_lock.release();
						mediaPlayer.stop();
						ListAdapter.notifyDataSetChanged();
						Log.d("Media Player", "Playing Audio Stopped");
					}
				}
				NewImageToDisplay = R.drawable.tbb_play;
				PlayerMode = Player_Ready2Play;
				break;
			case Player_StopPlaying:
				// Full stop: besides stopping, the position goes back to the start inside the
				// isPlaying check, and the mode becomes Player_Stopped either way.
				if (mediaPlayer != null)
				{
					if (mediaPlayer.isPlaying())
					{
						if (wake_lock.isHeld())
							wake_lock.release();
						mediaPlayer.stop();
						ListAdapter.notifyDataSetChanged();
						CurrentlyAyahPlaying = 0;
						QuranGlobal.SelectedAyah = 1;

						Log.d("Media Player", "Playing Audio Stopped");
					}
				}
				NewImageToDisplay = R.drawable.tbb_sound;
				PlayerMode = Player_Stopped;
				break;
			case Player_StartDownloading:
				// Check if files are already downloaded
				String Reciter = (String) QuranGlobalInfo.RecitersDownloadLinks()[QuranSettingsActivity.get("SelectedReciter")
						.getIntValue()];
				// Stays true only if every ayah file from 1 to the surah's count exists; the first
				// missing file ends the check.
				boolean IsSurahmp3Downloaded = true;
				for (int Ayah = 1; Ayah <= QuranGlobalInfo.AyahInSurah(QuranSettingsActivity.get("LastReadSurah")
						.getIntValue()); Ayah++)
				{
					// Path layout is
					// <storage>/dordeTor/Quran/<reciter>/<surah>/<SSSAAA>.mp3, so surah 2,
					// ayah 5 gives ".../2/002005.mp3".
					String AyahFileName = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()
							.toString()
							+ "/dordeTor/Quran/"
							+ Reciter
							+ String.format("/%d/%03d%03d.mp3", QuranSettingsActivity.get("LastReadSurah")
									.getIntValue(), QuranSettingsActivity.get("LastReadSurah").getIntValue(), Ayah);
					if (Ayah == 0)
						AyahFileName = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()
								.toString()
								+ "/dordeTor/Quran/"
								+ Reciter
								+ String.format("/%d/%03d%03d.mp3", 1, 1, 1);

					File file = new File(AyahFileName);
					if (!file.exists())
					{
						IsSurahmp3Downloaded = false;
						break;
					}
				}
				if (IsSurahmp3Downloaded == false)
				{
					// Downloads the surah for this reciter; on success the machine is re-entered
					// still in Player_StartDownloading, so the files are checked again and
					// playback starts.
					QuranAudioDownLoader tDownLoader = GetNewDownLoaderTask();
					tDownLoader.OnSuccess = new QuranAudioDownLoader.OnEventListener()
					{
						@Override
						public void OnEvent(String Str)
						{
							PlayerStateMachine();
						}
					};
					tDownLoader.OnError = new QuranAudioDownLoader.OnEventListener()
					{
						@Override
						public void OnEvent(String Str)
						{
							// A failed download returns the player to stopped and shows the
							// downloader's message.
							PlayerMode = Player_Stopped;
							new AlertDialog.Builder(QuranExplorerActivity.this)
									.setTitle("Error...")
									.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
									.setMessage("Error downloading file." + "\n"
											+ Str).show();
						}
					};
					tDownLoader.execute(
							new String[] {
									"Quran",
									"dordeTor",
									"Quran",
									Reciter,
									QuranSettingsActivity.get("LastReadSurah").getIntValue() + "",
									(QuranSettingsActivity.get("LastReadSurah").getIntValue() + 1) + "",
									"0",
									QuranGlobalInfo.AyahInSurah(
											QuranSettingsActivity.get("LastReadSurah").getIntValue()) + "" });
				}
				else
				{
					// All files present: play from CurrentlyAyahPlaying. PlayAndHighlightAyah can
					// end in the stopped state when every remaining file fails, so Playing is set
					// only if the mode is not Player_Stopped.
					PlayAndHighlightAyah(QuranSettingsActivity.get("LastReadSurah").getIntValue(), CurrentlyAyahPlaying);

					if (PlayerMode != Player_Stopped)
					{
						NewImageToDisplay = R.drawable.tbb_pause;
						PlayerMode = Player_Playing;
					}
				}
				break;
		}
		try
		{
			// Both the footer and toolbar play buttons show the same icon; a drawable load failure
			// is only printed.
			BtnSurahPlay.setImageResource(NewImageToDisplay);
			tbb_surah_play.setImageDrawable(Common.GetButtonDrawable(NewImageToDisplay, getResources()));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Called by showDialog the first time an id is used, and again after removeDialog; dialogs
		// removed after use are rebuilt here with current values.
		if (id == DIALOG_DOWNLOAD_PROGRESS)
			return mProgressDialog;

		// The reciter dialog is built by GetReciterQueruDialog and shown directly, not through
		// this id.
		if (id == DIALOG_SELECT_RECITER)
			return null;

		if (id == DIALOG_SELECT_QURAN_SELECTOR)
		{
			// InitGotoLayout reads LastReadAyah into the editor before the scroll position is
			// saved, so an ayah chosen in the ruku or juz dialog reaches the editor.
			InitGotoLayout();
			SetCurAyahAsPerScreenScrollPos();
			// The surah list checks SelectedSurah - 1, since index 0 is surah 1.
			mSurahNameAdapter = new SurahNameAdapter(this, QuranGlobalInfo.SurahNamesEn());
			return new AlertDialog.Builder(this)
					.setTitle("Select Surah/Verse")
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setView(NoEditorview)
					.setSingleChoiceItems(mSurahNameAdapter, SelectedSurah - 1,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									// A surah tap updates the limit label and redraws the tick; if
									// the stored ayah exceeds the new surah's count it is clamped
									// and shown, e.g. ayah 50 in a 7-ayah surah becomes 7.
									SelectedSurah = whichButton + 1;
									TextView HeadingTV = (TextView) NoEditorview.findViewById(R.id.HeadingTextView);
									HeadingTV.setText(QuranGlobalInfo.AyahInSurah(SelectedSurah) + " max");
									mSurahNameAdapter.notifyDataSetChanged();
									if (QuranSettingsActivity.get("LastReadAyah").getIntValue() > QuranGlobalInfo
											.AyahInSurah(SelectedSurah))
									{
										QuranSettingsActivity.get("LastReadAyah").SetValue(QuranGlobalInfo.AyahInSurah(SelectedSurah));

										EditText Editor = (EditText) NoEditorview.findViewById(R.id.editText);
										Editor.setText("" + QuranSettingsActivity.get("LastReadAyah").getIntValue());
									}
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{
							removeDialog(DIALOG_SELECT_QURAN_SELECTOR); // So that the dialog is created fresh next time
						}
					})
					.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							EditText text = (EditText) NoEditorview.findViewById(R.id.editText);
							// OK accepts 1 to the surah's count; unparsable text stays 0 and
							// fails. The surah is reloaded only when surah or ayah actually
							// changed.
							int SelectedAyah = 0;
							try
							{
								SelectedAyah = Integer.parseInt(text.getText().toString());
							}
							catch (NumberFormatException e)
							{
							}
							if (SelectedAyah > 0 && SelectedAyah <= QuranGlobalInfo.AyahInSurah(SelectedSurah))
							{
								if (SelectedSurah != QuranSettingsActivity.get("LastReadSurah")
										.getIntValue()
										|| SelectedAyah != QuranSettingsActivity.get("LastReadAyah")
												.getIntValue())
								{
									QuranSettingsActivity.get("LastReadSurah").SetValue(SelectedSurah);
									QuranSettingsActivity.get("LastReadAyah").SetValue(SelectedAyah);
									SetQuranText();
								}
								dismissDialog(DIALOG_SELECT_QURAN_SELECTOR);
								removeDialog(DIALOG_SELECT_QURAN_SELECTOR); // So that the dialog is created fresh
																			// next time
							}
							else
							{
								// Invalid input only warns and closes; the stored reading position
								// is kept.
								Toast.makeText(QuranExplorerActivity.this, "Invalid Verse no !", Toast.LENGTH_SHORT)
										.show();
								SelectedAyah = QuranSettingsActivity.get("LastReadAyah").getIntValue();
								dismissDialog(DIALOG_SELECT_QURAN_SELECTOR);
								removeDialog(DIALOG_SELECT_QURAN_SELECTOR); // So that the dialog is created fresh
																			// next time
							}
						}
					}).create();
		}

		/**********************************************************/
		/********************* Manzil Select Dialog ***************/
		/**********************************************************/
		if (id == DIALOG_SELECT_MANZIL)
		{
			// Picking a manzil sets SelectedSurah to its first surah with ayah 1, then reopens the
			// selector there.
			return new AlertDialog.Builder(this)
					.setTitle("Select Manzil...")
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setSingleChoiceItems(QuranGlobalInfo.ManzilNames(), SelectedManzil,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									QuranSettingsActivity.get("LastReadAyah").SetValue(1);
									dismissDialog(DIALOG_SELECT_MANZIL);
									removeDialog(DIALOG_SELECT_MANZIL); // So that the dialog is created fresh next time
									SelectedSurah = QuranGlobalInfo.ManzilPositions()[whichButton];
									showDialog(DIALOG_SELECT_QURAN_SELECTOR);
								}
							}).create();
		}

		/**********************************************************/
		/********************* Ruku Select Dialog ***************/
		/**********************************************************/
		if (id == DIALOG_SELECT_RUKUH)
		{
			// Create Ayah no array
			SurahRukuhsInfo RukuhsInfo = SurahRukuhsInfo.SurahsRukuhs()[SelectedSurah - 1];
			// Lists each ruku of SelectedSurah with its ayah span: a ruku ends one ayah before the
			// next one starts, and the last ends at the surah's final ayah; e.g. starts 1, 8 and
			// 15 in a 20-ayah surah give A1-7, A8-14 and A15-20.
			CharSequence[] RukuhSurahNames = new CharSequence[RukuhsInfo.NoOfRukus];
			for (int RukuNo = 0; RukuNo < RukuhsInfo.NoOfRukus; RukuNo++)
			{
				int EndAyah = QuranGlobalInfo.AyahInSurah(SelectedSurah);
				if (RukuNo < RukuhsInfo.NoOfRukus - 1)
					EndAyah = RukuhsInfo.Rukuhs[RukuNo + 1] - 1;
				RukuhSurahNames[RukuNo] = "Ruku " + (RukuNo + 1) + " (A" + RukuhsInfo.Rukuhs[RukuNo] + "-" + EndAyah
						+ ")";
			}

			return new AlertDialog.Builder(this)
					.setTitle("Select Ruku... Surah # " + SelectedSurah)
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setSingleChoiceItems(RukuhSurahNames, 0, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							SurahRukuhsInfo RukuhsInfo = SurahRukuhsInfo.SurahsRukuhs()[SelectedSurah - 1];
							// The chosen ruku's first ayah goes to LastReadAyah, which the rebuilt
							// selector shows in its editor.
							QuranSettingsActivity.get("LastReadAyah").SetValue(RukuhsInfo.Rukuhs[whichButton]);

							dismissDialog(DIALOG_SELECT_RUKUH);
							removeDialog(DIALOG_SELECT_RUKUH); // So that the dialog is created fresh next time
							showDialog(DIALOG_SELECT_QURAN_SELECTOR);
						}
					}).create();
		}

		/**********************************************************/
		/********************* Juz Select Dialog ***************/
		/**********************************************************/
		if (id == DIALOG_SELECT_JUZ)
		{
			// Fixed 30 entries, read from JuzInfo in order.
			CharSequence[] JuzNames = new CharSequence[30];
			for (int JuzNo = 0; JuzNo < 30; JuzNo++)
			{
				JuzNames[JuzNo] = ((JuzNo + 1) + "-" + JuzInfo[JuzNo].NameEn);
			}
			return new AlertDialog.Builder(this)
					.setTitle("Select Juz ...")
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setSingleChoiceItems(JuzNames, 0, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Picking a juz moves the selector to that juz's starting surah and
							// ayah.
							SelectedSurah = JuzInfo[whichButton].Surah;
							QuranSettingsActivity.get("LastReadAyah").SetValue(JuzInfo[whichButton].Ayah);

							dismissDialog(DIALOG_SELECT_JUZ);
							removeDialog(DIALOG_SELECT_JUZ); // So that the dialog is created fresh next time
							showDialog(DIALOG_SELECT_QURAN_SELECTOR);
						}
					}).create();
		}
		// Unknown ids yield no dialog.
		return null;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	int resultCode = -1;
	Intent ActivityResultData;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The result is kept in fields so ProcessOnActivityResults can run now and again from
		// onResume or after the first load.
		this.resultCode = resultCode;
		this.ActivityResultData = data;
		ProcessOnActivityResults();
	}

	@Override
	protected void onResume()
	{
		super.onResume(); // Should be always first call
		ProcessOnActivityResults();
	}

	/**
	 * Dispatches on the result code the child activity returned, not the request code: 15 for
	 * translations, 8 for settings, 1 or 2 with a Command extra, 3 to open a surah and ayah, 13
	 * for a share request. Nothing happens while ListAdapter is null; the pending fields stay for
	 * a later call.
	 */
	void ProcessOnActivityResults()
	{

		if (ListAdapter != null)
		{
			SetMode(Modes.NORMAL);
			if (resultCode == 15)
			{

				Log.i("eIE clicks", "ACTIVITY_RESULT_SELECT_QURAN_TRANSLATION");
				ReadEnabledTranslationStatus();
				SetQuranText();
				// Both fields are cleared so the following call from onResume skips this result.
				ActivityResultData = null;
				resultCode = -1;

			}
			else
			{
				if (resultCode == 8)
				{
					// Settings change: lite limits, wake lock, toolbars and full screen, then a
					// reload.
					RefreshAfterSettingsChanged();
					resultCode = -1;
				}
				if (ActivityResultData != null)
				{
					if (resultCode == 1 || resultCode == 2)
					{

						// A Command of OpenQuranSurahAyah jumps to the given surah and ayah;
						// without a Command extra the rows are only redrawn.
						if (ActivityResultData != null && ActivityResultData.getExtras().containsKey("Command"))
						{
							SetMode(Modes.NORMAL);
							String Command = (String) ActivityResultData.getExtras().get("Command");
							if (Command.equals("OpenQuranSurahAyah"))
							{
								String sSurah = (String) ActivityResultData.getExtras().get("Surah");
								String sAyah = (String) ActivityResultData.getExtras().get("Ayah");

								QuranSettingsActivity.get("LastReadSurah").SetValue(sSurah);
								QuranSettingsActivity.get("LastReadAyah").SetValue(sAyah);
								SetQuranText();
							}
							else if (Command.equals("OpenHadithBook"))
							{
								// OpenHadithBook is passed to this activity's caller as a
								// RESULT_CANCELED result carrying the book id and hadith number,
								// and this screen closes.
								Intent intent = new Intent();
								intent.putExtra("Command", "OpenHadithBook");
								intent.putExtra("BookID", (String) ActivityResultData.getExtras().get("BookID"));
								intent.putExtra("HadithNo", (String) ActivityResultData.getExtras().get("HadithNo"));
								setResult(RESULT_CANCELED, intent);

								finish();
							}
						}
						else
							ListAdapter.notifyDataSetChanged();
					}
					// A result code of 3 must carry a Command extra, since its value is compared
					// directly.
					if (resultCode == 3
							&& ((String) ActivityResultData.getExtras().get("Command")).equals("OpenQuranSurahAyah"))
					{

						String sSurah = (String) ActivityResultData.getExtras().get("Surah");
						String sAyah = (String) ActivityResultData.getExtras().get("Ayah");

						QuranSettingsActivity.get("LastReadSurah").SetValue(sSurah);
						QuranSettingsActivity.get("LastReadAyah").SetValue(sAyah);
						SetQuranText();

					}

					if (resultCode == 13)
					{
						// The share fields arrive as strings and are parsed; ShareType 0 is an
						// image, 1 plain text and 2 HTML.
						int ShareType = Integer.parseInt((String) ActivityResultData.getExtras().get("ShareType"));
						final int ImageWidth = Integer.parseInt((String) ActivityResultData.getExtras().get(
								"ImageWidth"));
						final int StartAyah = Integer.parseInt((String) ActivityResultData.getExtras().get("StartAyah"));
						final int EndAyah = Integer.parseInt((String) ActivityResultData.getExtras().get("EndAyah"));

						switch (ShareType)
						{
							case 0:// image
								ShareAyahAsIamge(StartAyah, EndAyah, ImageWidth); // code for image with selected width
								break;
							case 1: // text
								ShareText(StartAyah, EndAyah);
								break;
							case 2: // html
								ShareAsHtml(StartAyah, EndAyah);
								break;
						}
					}
					// Data is cleared once handled, so the same result is not applied twice.
					ActivityResultData = null;
				}
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	void RefreshAfterSettingsChanged()
	{
		// Reapplies every setting-driven piece of state and reloads the surah; lite limits go
		// first so the rest see corrected values.
		AdjustVariablesForLiteVersion();

		if (QuranSettingsActivity.get("Stay awake").getBoolValue())
			WakeLock.acquire_full(this);
		else
			WakeLock.release();

		DisplayToolbar();
		DisplayFullScreen();
		SetQuranText();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void DisplayToolbar()
	{
		// The Top Toolbar setting drives BottomToolBarLayoutParent and Bottom Toolbar drives
		// TopToolBar; onAyahClicked always sets both settings to the same value.
		AdjustVariablesForLiteVersion();

		if (QuranSettingsActivity.get("Top Toolbar").getBoolValue())
			BottomToolBarLayoutParent.setVisibility(View.VISIBLE);
		else
			BottomToolBarLayoutParent.setVisibility(View.GONE);

		if (QuranSettingsActivity.get("Bottom Toolbar").getBoolValue())
			TopToolBar.setVisibility(View.VISIBLE);
		else
			TopToolBar.setVisibility(View.GONE);

		// The tajweed legend shows only for a tajweed surah, with the legend setting on and
		// translation 0 or 1 selected.
		if (QuranGlobal.IsTajweed() && QuranSettingsActivity.get("Tajweed legend").getBoolValue()
				&& (QuranTranslationHandler.mTranslations[0].IsSelected || QuranTranslationHandler.mTranslations[1].IsSelected))
			TajweedToolBarLayout.setVisibility(View.VISIBLE);
		else
			TajweedToolBarLayout.setVisibility(View.GONE);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void DisplayFullScreen()
	{
		// Full screen adds or clears FLAG_FULLSCREEN on the window to match the setting.
		if (!QuranSettingsActivity.get("Full screen").getBoolValue())
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed in this order: close the menu, stop active audio, leave long-click
		// mode. Only when none applies is the stay-awake lock released and the key passed to the
		// default handling, which leaves the screen. Menu toggles the side menu.
		boolean handled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (SlidingToolbar.isMenuShowing())
			{
				SlidingToolbar.showContent();
				return handled;
			}
			if (ResetPlayer())
				return handled;
			if (QuranGlobal.CurrentMode == QuranExplorerActivity.Modes.VERSE_LONG_CLICK)
			{
				SetMode(QuranExplorerActivity.Modes.NORMAL);
				return handled;
			}
			WakeLock.release();
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
		{
			// The search key opens search with the same request code as the menu entry.
			StartSearchActivity();
		}
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (SlidingToolbar.isMenuShowing())
				SlidingToolbar.showContent();
			else
				SlidingToolbar.showMenu();
		}
		else
		{
			// Every key except Menu, back and search included, also reaches the default handler.
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	private void StartSearchActivity()
	{
		Intent SearchIntent = new Intent(this, SearchActivity.class);
		SearchIntent.putExtra("Command", "Display");
		startActivityForResult(SearchIntent, 2);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onStop()
	{
		// The top ayah is saved as the reading position before the audio is stopped.
		super.onStop();
		SaveStatus();

		// Stop Audio
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying())
			{
				// The player's own stop: besides stopping and going back to the first ayah, it
				// releases the screen lock and resets the play button.
				PlayerMode = Player_StopPlaying;
				PlayerStateMachine();
			}
		}

	}

	private void ShoWordByWord()
	{
		// In the lite build only the first 10 ayahs open word by word; when CheckLiteAndPrompt
		// returns true nothing opens.
		if (QuranGlobal.SelectedAyah > 10 && mCommon.CheckLiteAndPrompt(this,
				"Word By Word for Verse greator than 10 is not available in\ndordeTor Lite"))
			return;
		Intent WbW_Intent = new Intent(this, WordByWordAyahActivity.class);
		WbW_Intent.putExtra("Surah", QuranSettingsActivity.get("LastReadSurah").getIntValue() + "");
		WbW_Intent.putExtra("Ayah", QuranGlobal.SelectedAyah + "");
		// A result code of 3 with OpenQuranSurahAyah from this screen navigates in
		// ProcessOnActivityResults.
		startActivityForResult(WbW_Intent, 3);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	public enum Modes
	{
		/**
		 * NORMAL shows the regular toolbars; VERSE_LONG_CLICK shows the toolbar for
		 * QuranGlobal.SelectedAyah.
		 */
		NORMAL, VERSE_LONG_CLICK
	}

	public void SetMode(QuranExplorerActivity.Modes newMode)
	{
		// Stores the mode in QuranGlobal.CurrentMode and redraws the rows at the end; ListAdapter
		// must already exist.
		switch (newMode)
		{
			case VERSE_LONG_CLICK:
				QuranGlobal.CurrentMode = Modes.VERSE_LONG_CLICK;
				LongClickToorBar.setVisibility(View.VISIBLE);
				BottomToolBarLayout.setVisibility(View.GONE);

				FillLongClickToolBar();
				// The long-click toolbar's parent is shown even when the toolbar setting hides it.
				BottomToolBarLayoutParent.setVisibility(View.VISIBLE);
				break;

			default:
				QuranGlobal.CurrentMode = Modes.NORMAL;
				LongClickToorBar.setVisibility(View.GONE);
				BottomToolBarLayout.setVisibility(View.VISIBLE);
				// Normal mode restores toolbar visibility from the settings.
				DisplayToolbar();
				break;
		}

		ListAdapter.notifyDataSetChanged();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void FillLongClickToolBar()
	{

		// Shows the selected ayah number and whether it is bookmarked; called on each selection
		// change and after each ayah finishes playing.
		if (Common.IsBookMarked(this, 1, QuranSettingsActivity.get("LastReadSurah").getIntValue(),
				QuranGlobal.SelectedAyah))
			tbb_bookmark.setImageResource(R.drawable.tbb_bookmark);
		else
			tbb_bookmark.setImageResource(R.drawable.tbb_bookmark_empty);
		tbb_ayahno.setText("( " + QuranGlobal.SelectedAyah + " )");
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	/* The following code will convert a View object to a bitmap */
	public void SaveViewAsImage(View v, String FileName) throws IOException
	{
		// Renders the view at its current laid-out size into an ARGB bitmap and writes a PNG; a
		// view with zero width or height makes Bitmap.createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		FileOutputStream fos = new FileOutputStream(FileName);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} finally {
			// The stream is closed even if compress throws.
			fos.close();
		}

	}

	/**
	 * Builds a share image off the main thread: a title band, the bismillah unless excluded, each
	 * selected translation's text for the ayah range as its own bitmap and a footer, stacked at
	 * ImageWidth, saved as tmpImage.png and sent through a share chooser.
	 */
	private void ShareAyahAsIamge(final int StartAyah, final int EndAyah, final int ImageWidth)
	{
		new AsyncTask<Object, Object, Object>()
		{
			ProgressDialog mShareProgressDialog;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// A non-cancelable spinner is shown on the main thread before the work starts and
				// dismissed in onPostExecute, which runs whether or not the work failed.
				mShareProgressDialog = new ProgressDialog(QuranExplorerActivity.this);
				mShareProgressDialog.setMessage("Creating image for sharing ...");
				mShareProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mShareProgressDialog.setCancelable(false);

				mShareProgressDialog.show();
			}

			@Override
			protected void onPostExecute(Object unused)
			{

				mShareProgressDialog.dismiss();
				mShareProgressDialog = null;

			}

			@Override
			protected Object doInBackground(Object... params)
			{
				try
				{
					Thread.sleep(20);

					// Create Surah Title
					// Create Body -> Translation With Two Surah Names, Show Bismilah (if any)
					// Merge Title + Body

					String FileName = MainSettingsActivity.StorageDirectory(QuranExplorerActivity.this) + "tmpImage.png";

					// Surah Title Part
					TextToImage Text2Image = new TextToImage(QuranExplorerActivity.this);
					// The title uses the English font, left aligned, e.g. the surah name followed
					// by (3) for one ayah or (3 - 5) for a range.
					Text2Image.setTypefaceFont(QuranGlobal.EnglishFont);

					String Title;
					if (StartAyah == EndAyah)
						Title = QuranGlobalInfo.SurahNamesEn(QuranSettingsActivity.get("LastReadSurah").getIntValue())
								+ " (" + StartAyah + ")";
					else
						Title = QuranGlobalInfo.SurahNamesEn(QuranSettingsActivity.get("LastReadSurah").getIntValue())
								+ " (" + StartAyah + " - " + EndAyah + ")";

					Text2Image.setText(Title);
					Text2Image.setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					Text2Image.setTextColor(Color.BLACK);
					Text2Image.setPadding(20, 20, 2);
					Text2Image.setTextSize(25);
					Text2Image.setImageWidth(ImageWidth);

					Bitmap TitleBitmap = Text2Image.getImage();

					int resID = getResources().getIdentifier(
							"sname_" + QuranSettingsActivity.get("LastReadSurah").getIntValue(), "drawable",
							getPackageName());
					// The surah name drawable, found by name as in SetQuranTextInBackGround, is
					// drawn at the right of the title band.
					Bitmap Title2Bitmap = BitmapFactory.decodeResource(getResources(), resID);

					// - Body Part
					String shareBody = "";
					ArrayList<Bitmap> BodyImagesArray = new ArrayList<Bitmap>();

					// The bismillah image is left out for surah 9, and for surah 1 only when the
					// range starts at ayah 1.
					if (QuranSettingsActivity.get("LastReadSurah").getIntValue() != 9
							&& !(QuranSettingsActivity.get("LastReadSurah").getIntValue() == 1 && StartAyah == 1)) // Bismillah
																																	// Image
					{

						Bitmap BismillahImage = BitmapFactory.decodeStream(getAssets().open("bismillah.png"));
						BodyImagesArray.add(BismillahImage);
					}

					// i counts selected translations only and indexes rd.Translations, so each row
					// is expected to hold one entry per selected translation, in table order.
					int i = 0;
					for (int TranslationNo = 0; TranslationNo < QuranTranslationHandler.mTranslations.length; TranslationNo++)
					{
						if (QuranTranslationHandler.mTranslations[TranslationNo].IsSelected)
						{
							String AyahText = "";
							for (int Ayah = StartAyah; Ayah <= EndAyah; Ayah++)
							{
								// Ayah n is row n-1 of the adapter data, so the range must lie
								// within the loaded surah.
								QuranAyahListItemInfo rd = ListAdapter.RowDataArray.get(Ayah - 1);
								// Line breaks and the private-use characters U+EEE0 to U+EEE7 are
								// stripped before the text is drawn.
								AyahText += rd.Translations[i].Text.replace("\r", "").replace("\n", "").replace("\ueee0", "")
										.replace("\ueee1", "").replace("\ueee2", "").replace("\ueee3", "")
										.replace("\ueee4", "").replace("\ueee5", "").replace("\ueee6", "")
										.replace("\ueee7", "").trim();
								String AyahNo = "";
								switch (rd.Translations[i].Language)
								{
									case 0: // Arabic
										// An Arabic ayah number is the ayah value as a single char
										// between the Arabizer start and end markers.
										AyahNo = " " + (char) Arabizer.AYAH_NO_INFOSTART + ((char) (Ayah)) + ((char) (Arabizer.AYAH_NO_INFOEND)) + " ";
										break;
									case 1: // English
										AyahNo = "(" + Ayah + ")";
										break;
									case 2: // Urdu
										// Urdu numbers map each ASCII digit to the matching code
										// point from U+06F0 to U+06F9, e.g. 12 becomes U+06F1
										// followed by U+06F2.
										AyahNo = new StringBuffer(" (" + Ayah + ")").toString().replace('0', '\u06f0').replace('1', '\u06f1')
												.replace('2', '\u06f2').replace('3', '\u06f3').replace('4', '\u06f4').replace('5', '\u06f5').replace('6', '\u06f6')
												.replace('7', '\u06f7').replace('8', '\u06f8').replace('9', '\u06f9');
										break;
									default:
										break;
								}
								AyahText += AyahNo;

							}

							// The drawing style follows the table's LanguageID, while the number
							// format above follows the row's Language.
							switch (QuranTranslationHandler.mTranslations[TranslationNo].LanguageID)
							{
								case 0: // Arabic
									// Arabic is drawn by ArabicTextView into a bitmap sized to its
									// laid-out lines.
									ArabicTextView TV = new ArabicTextView(QuranExplorerActivity.this,
											2, 100, 0, Color.WHITE, false);
									TV.setText(AyahText, false);
									TV.Width = ImageWidth;
									TV.Height = 0;
									TV.mPaddingLeft = 20;
									TV.mPaddingRight = 20;
									TV.mPaddingBottom = 0;
									TV.mPaddingTop = 0;
									TV.ShowLines = true;
									TV.HeightProportional2TextLineHeight = true;
									TV.DoNotShowLastLines = true;

									// Colours are stored as hex text; Long.parseLong followed by a
									// cast lets values with the top bit set fit, e.g. FF000000
									// parses to 4278190080 and casts to 0xFF000000, opaque black,
									// where Integer.parseInt would throw.
									TV.EhrabColor = (int) Long.parseLong(QuranSettingsActivity.get("Ehrab color").getStringValue(),
											16);
									TV.LineColor = Color.BLACK;
									// Colour-coded tajweed text is drawn in black rather than the
									// configured text colour.
									TV.UseColorCoded = QuranGlobal.IsTajweed();
									if (QuranGlobal.IsTajweed())
										TV.TextColor = Color.BLACK;
									else
										TV.TextColor = (int) Long.parseLong(QuranSettingsActivity.get("Text color").getStringValue(),
												16);
									TV.Prepare();
									int bmHeight = 0;
									// With HeightProportional2TextLineHeight set above, the height
									// is the line count times TextLineHeight, e.g. 3 lines of 60
									// px give 180.
									for (int LineIndex = 0; LineIndex < TV.hmLineInfo.size(); LineIndex++)
									{
										int iHeight = (TV.HeightProportional2TextLineHeight ? TV.TextLineHeight : TV.hmLineInfo.get(
												LineIndex + 1).Height);
										bmHeight += iHeight;
									}

									TV.Height = bmHeight;
									Bitmap mBitmap = Bitmap.createBitmap(ImageWidth, bmHeight, Bitmap.Config.ARGB_8888);

									Canvas canvas = new Canvas(mBitmap);
									TV.DrawArabicText(canvas, mBitmap, 0);
									BodyImagesArray.add(mBitmap);
									break;
								case 1: // English
									// English text is added left aligned, followed by a smaller
									// right-aligned caption naming the translation.
									Text2Image.setText(AyahText);
									Text2Image.setTypefaceFont(QuranGlobal.EnglishFont);
									Text2Image.setTextGravity(Gravity.LEFT);
									Text2Image.setTextColor(Color.BLACK);
									Text2Image.setPadding(20, 5, 20);
									Text2Image.setTextSize(25);
									BodyImagesArray.add(Text2Image.getImage());
									Text2Image.setText("Translation: "
											+ QuranTranslationHandler.mTranslations[TranslationNo].NameU);
									Text2Image.setTextGravity(Gravity.RIGHT);
									Text2Image.setTextColor(0xFF33B5E5);
									Text2Image.setPadding(20, 5, 20);
									Text2Image.setTextSize(15);
									BodyImagesArray.add(Text2Image.getImage());
									break;
								case 2: // Urdu
									// Urdu is shaped through ArabizerLib.Arabize and drawn right
									// aligned, followed by a left-aligned caption.
									Text2Image.setText(QuranGlobal.ArabizerLib.Arabize(AyahText, false, false).toString());
									Text2Image.setTypefaceFont(QuranGlobal.Urdufont);
									Text2Image.setTextGravity(Gravity.RIGHT);
									Text2Image.setTextColor(Color.BLACK);
									Text2Image.setPadding(20, 5, 20);
									Text2Image.setTextSize(30);
									BodyImagesArray.add(Text2Image.getImage());
									Text2Image.setText("\u062a\u0631\u062c\u0645\u0639: "
											+ QuranTranslationHandler.mTranslations[TranslationNo].NameU);
									Text2Image.setTextGravity(Gravity.LEFT);
									Text2Image.setTextColor(0xFF33B5E5);
									Text2Image.setPadding(20, 5, 20);
									Text2Image.setTextSize(17);
									BodyImagesArray.add(Text2Image.getImage());
									break;
							}
							shareBody += AyahText + "\n";
							if (TranslationNo > 1
									|| (TranslationNo == 1 && QuranTranslationHandler.mTranslations[0].IsSelected))
								shareBody += "[" + QuranTranslationHandler.mTranslations[TranslationNo].Name + "]\n";

							i++;
						}
					}

					// One pixel is added per separator between body images, so n images add n-1.
					int BodyImageHeight = 0;
					for (i = 0; i < BodyImagesArray.size(); i++)
					{
						BodyImageHeight += BodyImagesArray.get(i).getHeight();
					}
					BodyImageHeight += BodyImagesArray.size() - 1;

					Bitmap FooterImage = BitmapFactory.decodeStream(getAssets().open("ShareImageFooter.png"));

					// Total height is title + 14 + body + footer: 2 for the bar under the title, 2
					// for the bar above the footer, and 10 of white space around the footer image.
					Bitmap FinalBitmap = Bitmap.createBitmap(ImageWidth, TitleBitmap.getHeight() + 14
							+ BodyImageHeight + FooterImage.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(FinalBitmap);

					int CurY = 0;
					Paint paint = new Paint();
					paint.setStyle(Paint.Style.FILL);

					// Draw White Background
					paint.setColor(Color.WHITE);
					// The whole canvas is filled white first, since a new ARGB bitmap starts
					// transparent.
					canvas.drawRect(0, 0, ImageWidth, FinalBitmap.getHeight(), paint);

					// Draw Title Bars
					Rect Src = new Rect(0, 0, TitleBitmap.getWidth(), TitleBitmap.getHeight());
					Rect Des = new Rect(0, 0, ImageWidth, TitleBitmap.getHeight());
					canvas.drawBitmap(TitleBitmap, Src, Des, null);

					// The surah name image is right aligned in the title band; its drawn width is
					// its own width times fact.
					float fact = (float) (Title2Bitmap.getHeight()) / TitleBitmap.getHeight();
					Rect Src1 = new Rect(0, 0, Title2Bitmap.getWidth(), Title2Bitmap.getHeight());
					Rect Des1 = new Rect((int) (ImageWidth - Title2Bitmap.getWidth() * fact), 0, ImageWidth,
							(int) (TitleBitmap.getHeight() * fact));
					canvas.drawBitmap(Title2Bitmap, Src1, Des1, null);
					CurY += TitleBitmap.getHeight();

					// The blue paint set here is reused for the 1 px separators and the footer bar
					// below.
					paint.setColor(0xFF33B5E5);
					canvas.drawRect(0, CurY, ImageWidth, CurY + 2, paint);
					CurY += 2;

					// Draw Body
					for (i = 0; i < BodyImagesArray.size(); i++)
					{
						Bitmap BodyBitmap = BodyImagesArray.get(i);
						Rect Src2 = new Rect(0, 0, BodyBitmap.getWidth(), BodyBitmap.getHeight());
						Rect Des2 = new Rect(0, CurY, ImageWidth, BodyBitmap.getHeight() + CurY);

						if (BodyBitmap.getWidth() != ImageWidth)
						{
							// Narrower images are centred, e.g. a 600 px image in a 700 px wide
							// result starts at 50.
							int offset = (ImageWidth - (int) (BodyBitmap.getWidth())) / 2;
							Des2 = new Rect(offset, CurY, ImageWidth - offset, BodyBitmap.getHeight() + CurY);
						}
						canvas.drawBitmap(BodyBitmap, Src2, Des2, null);
						CurY += BodyBitmap.getHeight();
						if (i < BodyImagesArray.size() - 1)
						{
							// Separators are 1 px tall, inset 20 px on each side, and drawn only
							// between images.
							canvas.drawRect(20, CurY, ImageWidth - 20, CurY + 1, paint);
							CurY++;
						}
					}

					// Draw Footer Bars
					canvas.drawRect(0, CurY, ImageWidth, CurY + 2, paint);
					CurY += 2;

					int offset = (ImageWidth - (int) (FooterImage.getWidth())) / 2;
					// A white band of the footer height plus 10 is painted and the footer image is
					// drawn 5 px into it, centred.
					Rect Des2 = new Rect(0, CurY, ImageWidth, FooterImage.getHeight() + CurY + 10);
					paint.setColor(Color.WHITE);
					canvas.drawRect(Des2, paint);
					CurY += 5;
					Rect Src2 = new Rect(0, 0, FooterImage.getWidth(), FooterImage.getHeight());
					Des2 = new Rect(offset, CurY, ImageWidth - offset, FooterImage.getHeight() + CurY);
					canvas.drawBitmap(FooterImage, Src2, Des2, null);
					CurY += FooterImage.getHeight();

					FileOutputStream fos = new FileOutputStream(FileName);
					try {
						FinalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} finally {
						fos.close();
					}

					// The file Uri is passed as EXTRA_STREAM with type image/png.
					Uri uri = Uri.fromFile(new File(FileName));

					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.setType("image/png");
					startActivity(Intent.createChooser(shareIntent, Title));

					return null;
				}
				catch (Exception ex)
				{
					// Any failure is only logged; nothing is shared and the spinner still closes.
					Log.e("tag", String.valueOf(ex.getMessage()));
				}
				return null;
			}
		}.execute(null, null, null);
	}

	/**
	 * Builds an image by capturing the live screen: it scrolls the list to each ayah through
	 * handler messages, waits for scrolling to stop, saves row views as PNG files, then stitches
	 * them with the toolbar row, surah name, separators, optional tajweed legend and a scaled
	 * footer.
	 */
	private void ShareAyahAsIamgeOld(final int StartAyahNo, final int EndAyah)
	{
		new AsyncTask<Object, Object, Object>()
		{
			ProgressDialog mShareProgressDialog;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				mShareProgressDialog = new ProgressDialog(QuranExplorerActivity.this);
				mShareProgressDialog.setMessage("Creating image for sharing ...");
				mShareProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mShareProgressDialog.setCancelable(false);
				mShareProgressDialog.show();
			}

			@Override
			protected void onPostExecute(Object unused)
			{

				mShareProgressDialog.dismiss();
				mShareProgressDialog = null;

			}

			@Override
			protected Object doInBackground(Object... params)
			{
				try
				{
					Thread.sleep(50);

					// Get desired file names
					String PATH = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/" + "dordeTor"
							+ "/";
					String AyahFileName = PATH + "Ayah.png";
					String SurahNameFileName = PATH + "SurahName.png";
					String TajweedToolBarFileName = PATH + "TajweedToolBar.png";
					String Seperator2FileName = PATH + "Seperator2.png";
					String Seperator1FileName = PATH + "Seperator1.png";

					// Calculate screen height and width
					int FinalImageWidth = QuranExplorerActivity.this.findViewById(R.id.TopToolBarTableRow).getWidth();
					int TotalHeight = QuranExplorerActivity.this.findViewById(R.id.TopToolBarTableRow).getHeight()
							+ QuranExplorerActivity.this.tvSurahName.getHeight()
							+ QuranExplorerActivity.this.findViewById(R.id.vSeperator1).getHeight()
							+ QuranExplorerActivity.this.findViewById(R.id.vSeperator2).getHeight() * 2;

					QuranExplorerActivity.this.AyahsListViewStoppedScroll = true;
					if (QuranGlobal.IsTajweed() && QuranSettingsActivity.get("Tajweed legend").getBoolValue()
							&& (QuranTranslationHandler.mTranslations[0].IsSelected || QuranTranslationHandler.mTranslations[1].IsSelected))
					{
						TotalHeight += QuranExplorerActivity.this.TajweedToolBarLayout.getHeight();
						TotalHeight += QuranExplorerActivity.this.findViewById(R.id.vSeperator2).getHeight();
					}

					Bitmap footerImage = BitmapFactory.decodeResource(getResources(), R.drawable.sitelogo4share);
					// The footer keeps its aspect ratio at full width, e.g. a 200 x 50 image at
					// width 800 gets a height of 200.
					int FooterHeight = footerImage.getHeight() * FinalImageWidth / footerImage.getWidth();
					TotalHeight += FooterHeight;

					int OldSelectedAyah = QuranGlobal.SelectedAyah;
					// SelectedAyah is set to -1 while rows are captured and restored afterwards,
					// so no ayah number matches it.
					QuranGlobal.SelectedAyah = -1;
					QuranExplorerActivity.this.handler.sendEmptyMessage(HandlerMessage_NotifyListView);

					QuranExplorerActivity.this.SetCurAyahAsPerScreenScrollPos();
					// Save Bismillah image
					if (QuranSettingsActivity.get("LastReadSurah").getIntValue() != 1 && QuranSettingsActivity.get("LastReadSurah").getIntValue() != 9)
					{
						Message msg = new Message();
						msg.what = HandlerMessage_ScrollToAyah;
						msg.arg1 = 0;
						// Each capture posts a scroll request, then polls every 100 ms until the
						// scroll listener reports idle.
						QuranExplorerActivity.this.handler.sendMessage(msg);
						Thread.sleep(100);
						while (!QuranExplorerActivity.this.AyahsListViewStoppedScroll)
						{
							Thread.sleep(100);
						}
						QuranExplorerActivity.this.SaveViewAsImage(QuranExplorerActivity.this.HeaderView, PATH + "VerseImage0.png");
						TotalHeight += QuranExplorerActivity.this.HeaderView.getHeight();
					}

					for (int i = StartAyahNo; i <= EndAyah; i++)
					{
						Message msg = new Message();
						msg.what = HandlerMessage_ScrollToAyah;
						msg.arg1 = i;
						QuranExplorerActivity.this.handler.sendMessage(msg);

						Thread.sleep(100);
						while (!QuranExplorerActivity.this.AyahsListViewStoppedScroll)
						{
							Thread.sleep(100);
						}
						View AyahView = null;
						// The row view is looked up for up to 20 tries of 100 ms; a row never
						// found is skipped and adds no height.
						int MaxWait = 20;
						while (AyahView == null && MaxWait > 0)
						{
							AyahView = QuranExplorerActivity.this.AyahsListView.getChildAt(i
									- QuranExplorerActivity.this.AyahsListView.getFirstVisiblePosition());
							MaxWait--;
							Thread.sleep(100);
						}
						if (AyahView != null)
						{
							QuranExplorerActivity.this.SaveViewAsImage(AyahView, PATH + "VerseImage" + i + ".png");
							TotalHeight += AyahView.getHeight();
						}
					}
					QuranGlobal.SelectedAyah = OldSelectedAyah;

					// Afterwards the rows are redrawn and the list scrolls back to the saved
					// reading ayah.
					QuranExplorerActivity.this.handler.sendEmptyMessage(HandlerMessage_NotifyListView);

					Message msg = new Message();
					msg.what = HandlerMessage_ScrollToAyah;
					msg.arg1 = QuranSettingsActivity.get("LastReadAyah").getIntValue();
					QuranExplorerActivity.this.handler.sendMessage(msg);

					// Save Surah Name image, Seperators and Tajweed legend
					QuranExplorerActivity.this.SaveViewAsImage(QuranExplorerActivity.this.tvSurahName, SurahNameFileName);
					QuranExplorerActivity.this.SaveViewAsImage(QuranExplorerActivity.this.findViewById(R.id.vSeperator1),
							Seperator1FileName);
					QuranExplorerActivity.this.SaveViewAsImage(QuranExplorerActivity.this.findViewById(R.id.vSeperator2),
							Seperator2FileName);

					if (QuranGlobal.IsTajweed() && QuranSettingsActivity.get("Tajweed legend").getBoolValue()
							&& (QuranTranslationHandler.mTranslations[0].IsSelected || QuranTranslationHandler.mTranslations[1].IsSelected))
					{
						QuranExplorerActivity.this.SaveViewAsImage(QuranExplorerActivity.this.TajweedToolBarLayout,
								TajweedToolBarFileName);
					}

					Paint myPaint = new Paint();
					myPaint.setColor(Color.WHITE);

					Bitmap bitmap = Bitmap.createBitmap(FinalImageWidth, TotalHeight, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);

					canvas.drawRect(0, 0, QuranExplorerActivity.this.findViewById(R.id.TopToolBarTableRow).getWidth(),
							TotalHeight, myPaint);
					Bitmap tmpAyah;
					int y = 0;
					QuranExplorerActivity.this.findViewById(R.id.TopToolBarTableRow).draw(canvas);
					y += QuranExplorerActivity.this.findViewById(R.id.TopToolBarTableRow).getHeight();

					tmpAyah = BitmapFactory.decodeFile(Seperator1FileName);
					canvas.drawBitmap(tmpAyah, 0, y, null);
					y += tmpAyah.getHeight();

					tmpAyah = BitmapFactory.decodeFile(SurahNameFileName);
					canvas.drawBitmap(tmpAyah, 0, y, null);
					y += tmpAyah.getHeight();

					tmpAyah = BitmapFactory.decodeFile(Seperator2FileName);
					canvas.drawBitmap(tmpAyah, 0, y, null);
					y += tmpAyah.getHeight();

					myPaint.setColor(QuranExplorerActivity.this.getResources().getColor(R.color.list_item_seperator));

					if (QuranSettingsActivity.get("LastReadSurah").getIntValue() != 1 && QuranSettingsActivity.get("LastReadSurah").getIntValue() != 9)
					{
						Bitmap bmAyah = BitmapFactory.decodeFile(PATH + "VerseImage0.png");
						canvas.drawBitmap(bmAyah, 0, y, null);
						y += bmAyah.getHeight();
						// A line in the separator colour is drawn over the last pixel row of each
						// image.
						canvas.drawLine(0, y - 1, FinalImageWidth, y - 1, myPaint);
						new File(PATH + "VerseImage0.png").delete();
					}
					for (int i = StartAyahNo; i <= EndAyah; i++)
					{
						Bitmap bmAyah = BitmapFactory.decodeFile(PATH + "VerseImage" + i + ".png");
						canvas.drawBitmap(bmAyah, 0, y, null);
						y += bmAyah.getHeight();
						if (i < EndAyah)
							canvas.drawLine(0, y - 1, FinalImageWidth, y - 1, myPaint);
						// Each temporary row image is deleted once drawn.
						new File(PATH + "VerseImage" + i + ".png").delete();
					}

					if (QuranGlobal.IsTajweed() && QuranSettingsActivity.get("Tajweed legend").getBoolValue()
							&& (QuranTranslationHandler.mTranslations[0].IsSelected || QuranTranslationHandler.mTranslations[1].IsSelected))
					{
						tmpAyah = BitmapFactory.decodeFile(Seperator2FileName);
						canvas.drawBitmap(tmpAyah, 0, y, null);
						y += tmpAyah.getHeight();

						tmpAyah = BitmapFactory.decodeFile(TajweedToolBarFileName);
						canvas.drawBitmap(tmpAyah, 0, y, null);
						y += tmpAyah.getHeight();
					}
					tmpAyah = BitmapFactory.decodeFile(Seperator2FileName);
					canvas.drawBitmap(tmpAyah, 0, y, null);
					y += tmpAyah.getHeight();

					canvas.drawBitmap(footerImage, new Rect(0, 0, footerImage.getWidth(), footerImage.getHeight()),
							new Rect(0, y, FinalImageWidth, y + FooterHeight), myPaint);
					y += tmpAyah.getHeight();

					// generate Image and store
					FileOutputStream fos = new FileOutputStream(AyahFileName);
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} finally {
						fos.close();
					}

					// Display image
					Uri uri = Uri.fromFile(new File(AyahFileName));
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "image/*");
					// The image is opened in a viewer and also offered through a share chooser;
					// the temporary part files are then deleted.
					startActivityForResult(intent, 1000);

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("image/png");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Some Subject");
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(sharingIntent, "dordeTor"));

					new File(SurahNameFileName).delete();
					new File(TajweedToolBarFileName).delete();
					new File(Seperator2FileName).delete();
					new File(Seperator1FileName).delete();

					return null;
				}
				catch (Exception ex)
				{
					Log.e("tag", String.valueOf(ex.getMessage()));
				}
				return null;
			}
		}.execute(null, null, null);
	}

	/**
	 * Builds plain text for each selected translation over the ayah range, with a bracketed ayah
	 * number for English and Urdu and a line break between ayahs, then sends it with a subject
	 * through a chooser.
	 */
	private void ShareText(final int StartAyahNo, final int EndAyah)
	{
		String shareBody = "";
		int i = 0;
		for (int TranslationNo = 0; TranslationNo < QuranTranslationHandler.mTranslations.length; TranslationNo++)
		{
			if (QuranTranslationHandler.mTranslations[TranslationNo].IsSelected)
			{
				String AyahText = "";
				for (int Ayah = StartAyahNo; Ayah <= EndAyah; Ayah++)
				{
					QuranAyahListItemInfo rd = ListAdapter.RowDataArray.get(Ayah - 1);
					// Only the private-use characters are stripped here; line breaks inside the
					// text are kept.
					AyahText += rd.Translations[i].Text.replace("\ueee0", "").replace("\ueee1", "")
							.replace("\ueee2", "").replace("\ueee3", "").replace("\ueee4", "").replace("\ueee5", "")
							.replace("\ueee6", "").replace("\ueee7", "");
					String AyahNo = "";
					switch (rd.Translations[i].Language)
					{
						case 1: // English
							AyahNo = "(" + Ayah + ")";
							break;
						case 2: // Urdu
							AyahNo = "(" + Ayah + ")";
							break;
						default:
							break;
					}
					AyahText += AyahNo;

					if (Ayah < EndAyah)
						AyahText += "\n";
				}

				shareBody += AyahText + "\n";
				// Index 0 never gets a name line, index 1 gets one only when index 0 is also
				// selected, and later ones always do.
				if (TranslationNo > 1 || (TranslationNo == 1 && QuranTranslationHandler.mTranslations[0].IsSelected))
					shareBody += "[" + QuranTranslationHandler.mTranslations[TranslationNo].Name + "]\n";
				i++;
			}
		}
		// A fixed attribution is appended after the translations.
		shareBody += "via dordeTor";
		shareBody += "\nwww.sharedverses.example";
		shareBody += "\nwww.Facebook.com/SharedVerses";

		// The subject names the surah for a single ayah; a range uses the surah number, e.g. Surah
		// 2 : Ayah 3...5.
		String ShareSubject = "Surah: " + QuranGlobalInfo.SurahNamesEn(QuranSettingsActivity.get("LastReadSurah").getIntValue())
				+ ", Verse: " + StartAyahNo;
		if (StartAyahNo < EndAyah)
			ShareSubject = "Surah " + QuranSettingsActivity.get("LastReadSurah").getIntValue() + " : Ayah " + StartAyahNo + "..."
					+ EndAyah;

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSubject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "dordeTor"));

	}

	// ///////////////////////////////////////////////// ShareAsHtml ////////////////////////////////////////

	private void ShareAsHtml(final int StartAyahNo, final int EndAyah)
	{
		// Same assembly as ShareText with HTML markup: the text is not stripped, numbers follow
		// the table's LanguageID, names are blue, and the body is converted with Html.fromHtml for
		// EXTRA_TEXT.
		String shareBody = "<html><body>";
		int i = 0;
		for (int TranslationNo = 0; TranslationNo < QuranTranslationHandler.mTranslations.length; TranslationNo++)
		{
			if (QuranTranslationHandler.mTranslations[TranslationNo].IsSelected)
			{
				String AyahText = "";
				for (int Ayah = StartAyahNo; Ayah <= EndAyah; Ayah++)
				{
					QuranAyahListItemInfo rd = ListAdapter.RowDataArray.get(Ayah - 1);
					AyahText += rd.Translations[i].Text;
					String AyahNo = "";
					switch (QuranTranslationHandler.mTranslations[TranslationNo].LanguageID)
					{
						case 1: // English
							AyahNo = "(" + Ayah + ")";
							break;
						case 2: // Urdu
							AyahNo = "(" + Ayah + ")";
							break;
						default:
							break;
					}
					AyahText += AyahNo;

					if (Ayah < EndAyah)
						AyahText += "\n";
				}

				shareBody += AyahText + "<br />";
				if (TranslationNo > 1 || (TranslationNo == 1 && QuranTranslationHandler.mTranslations[0].IsSelected))
					shareBody += "<font color=blue>" + QuranTranslationHandler.mTranslations[TranslationNo].Name
							+ " </font>: <br />";
				i++;
			}
		}
		shareBody += "<hr>via <b>sharedverses.example</b><br />";
		shareBody += "<a href='www.sharedverses.example'>www.sharedverses.example</a><br />";
		shareBody += "<a href='www.Facebook.com/SharedVerses'>SharedVerses@Facebook</a><br />";
		shareBody += "</body></html>";

		// The subject uses the surah number for a single ayah too.
		String ShareSubject = "Surah " + QuranSettingsActivity.get("LastReadSurah").getIntValue() + " : Ayah " + StartAyahNo;
		if (StartAyahNo < EndAyah)
			ShareSubject = "Surah " + QuranSettingsActivity.get("LastReadSurah").getIntValue() + " : Ayah " + StartAyahNo + "..."
					+ EndAyah;

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/html");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSubject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareBody));
		startActivity(Intent.createChooser(sharingIntent, "dordeTor"));

	}

	/**
	 * Stops audio when the player is paused or playing and returns true; otherwise does nothing
	 * and returns false, which lets the back key fall through.
	 */
	public boolean ResetPlayer()
	{
		boolean playerWasActive = true;
		if (PlayerMode == Player_Ready2Play || PlayerMode == Player_Playing)
		{
			PlayerMode = Player_StopPlaying;
			PlayerStateMachine();
		}
		else
			playerWasActive = false;

		return playerWasActive;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	protected void PlayAndHighlightAyah(int Surah2Play, int Ayah2Play)
	{

		try
		{
			// Plays one ayah file from the reciter's folder with one shared MediaPlayer; 0 and -1
			// pick the fixed files 001000.mp3 and 001001.mp3, which follow the same surah-ayah
			// naming with surah 1.
			String mp3AyahFileName = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue().toString()
					+ "/dordeTor/Quran/"
					+ QuranGlobalInfo.RecitersDownloadLinks()[QuranSettingsActivity.get("SelectedReciter").getIntValue()]
					+ String.format("/%d/%03d%03d.mp3", Surah2Play, Surah2Play, Ayah2Play);
			if (Ayah2Play == 0)
				mp3AyahFileName = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue().toString()
						+ "/dordeTor/Quran/"
						+ QuranGlobalInfo.RecitersDownloadLinks()[QuranSettingsActivity.get("SelectedReciter").getIntValue()] + "/001000.mp3";
			if (Ayah2Play == -1)
				mp3AyahFileName = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue().toString()
						+ "/dordeTor/Quran/"
						+ QuranGlobalInfo.RecitersDownloadLinks()[QuranSettingsActivity.get("SelectedReciter").getIntValue()] + "/001001.mp3";

			// The player is created once with this activity as completion listener; later calls
			// stop it if needed and reset it before loading the next file.
			if (mediaPlayer != null)
			{
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
			}
			else
			{
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(QuranExplorerActivity.this);
			}

			Log.d("Media Player", "Starting " + mp3AyahFileName);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mp3AyahFileName);
			// prepare blocks the calling thread until the local file is ready to play.
			mediaPlayer.prepare();
			mediaPlayer.start();
			Log.d("Media Player", "Started " + mp3AyahFileName);
			// The dim lock keeps the screen on, dimmed, while ayahs play.
			if (!wake_lock.isHeld())
				wake_lock.acquire();
			// The playing ayah is scrolled into view only when it is not strictly inside the
			// visible rows.
			if (!IsAyahOnScreen(Ayah2Play))
				ScrollToAyah(Ayah2Play);

		}
		catch (Exception ex)
		{
			ListAdapter.notifyDataSetChanged();
			// Errors toast only for ayah numbers below 5, then onCompletion skips to the next
			// ayah; each later failure repeats this until the end of the surah stops the player.
			if (Ayah2Play < 5)
				Toast.makeText(
						this,
						"Error playing audio file!" + String.format("S:%03d A:%03d", Surah2Play, Ayah2Play),
						Toast.LENGTH_SHORT).show();
			onCompletion(mediaPlayer); // Skip to the next ayah
		}

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		try
		{
			// Picks the next ayah: 0 goes to -1, or straight to 1 for surahs 1 and 9; -1 goes to
			// 1; anything else adds 1. E.g. surah 2 runs 0, -1, 1, 2 and so on, while surah 1 runs
			// 0, 1, 2.
			if (CurrentlyAyahPlaying == 0)
			{
				if (QuranSettingsActivity.get("LastReadSurah").getIntValue() == 1 || QuranSettingsActivity.get("LastReadSurah").getIntValue() == 9)
					CurrentlyAyahPlaying = 1;
				else
					CurrentlyAyahPlaying = -1; // Play Bismillah
			}
			else if (CurrentlyAyahPlaying == -1)
				CurrentlyAyahPlaying = 1;
			else
				CurrentlyAyahPlaying++;

			// The selection follows playback, so the long-click toolbar and the rows show the ayah
			// now playing.
			QuranGlobal.SelectedAyah = CurrentlyAyahPlaying;
			FillLongClickToolBar();
			ListAdapter.notifyDataSetChanged();

			// Past the last ayah the player is stopped and reset; otherwise the next file starts.
			if (CurrentlyAyahPlaying > QuranGlobalInfo.AyahInSurah(QuranSettingsActivity.get("LastReadSurah").getIntValue()))
			{
				PlayerMode = Player_StopPlaying;
				PlayerStateMachine();
				if (wake_lock.isHeld())
					wake_lock.release();
			}
			else
				PlayAndHighlightAyah(QuranSettingsActivity.get("LastReadSurah").getIntValue(), CurrentlyAyahPlaying);
		}
		catch (Exception ex)
		{
			// Any failure stops and resets playback and releases the lock.
			Log.e("Media Player", String.valueOf(ex.getMessage()));
			PlayerMode = Player_StopPlaying;
			PlayerStateMachine();
			ListAdapter.notifyDataSetChanged();
			if (wake_lock.isHeld())
				wake_lock.release();
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private QuranAudioDownLoader GetNewDownLoaderTask()
	{
		// A fresh downloader each call, linked back to this activity through ParentActivity.
		QuranAudioDownLoader tDownLoader = new QuranAudioDownLoader();

		tDownLoader.ParentActivity = this;
		return tDownLoader;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private AlertDialog GetReciterQueruDialog()
	{

		// Single-choice list of reciters preselected from settings; taps only update
		// tmpSelectedReciter, and OK saves it and then runs the download-or-play step.
		return new AlertDialog.Builder(this)
				.setTitle("Select Reciter...")
				.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
				.setSingleChoiceItems(QuranGlobalInfo.RecitersNames(),
						QuranSettingsActivity.get("SelectedReciter").getIntValue(),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								tmpSelectedReciter = whichButton;
							}
						}).setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						QuranSettingsActivity.get("SelectedReciter").SetValue(tmpSelectedReciter);
						// In the lite build reciters other than index 0 are blocked for surahs 2
						// to 99 when CheckLiteAndPrompt returns true; the choice is still saved.
						if (QuranSettingsActivity.get("SelectedReciter").getIntValue() > 0
								&& QuranSettingsActivity.get("LastReadSurah").getIntValue() > 1
								&& QuranSettingsActivity.get("LastReadSurah").getIntValue() < 100
								&& mCommon.CheckLiteAndPrompt(QuranExplorerActivity.this,
										"This reciter is not available in\ndordeTor Lite\nfor surah "
												+ QuranSettingsActivity.get("LastReadSurah").getIntValue()))
							return;

						PlayerMode = Player_StartDownloading;
						PlayerStateMachine();
					}
				}).create();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	public class SurahNameAdapter extends ArrayAdapter<Object>
	{
		/**
		 * Rows for the surah selector: the name, its sname_ image, and a tick with highlight on
		 * SelectedSurah. Each call inflates a new row, so no tick carries over from a reused view.
		 */
		private int RESOURCE = R.layout.surahname_list_item;

		public SurahNameAdapter(Context context, CharSequence[] objects)
		{
			super(context, R.layout.surahname_list_item, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			CharSequence SurahName = (CharSequence) getItem(position);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout) inflater.inflate(RESOURCE, null, false);
			TextView Name = (TextView) view.findViewById(R.id.SurahName);
			Name.setText(SurahName);
			ImageView iv = (ImageView) view.findViewById(R.id.SurahNameImage);
			// position + 1 is the surah number.
			int resID = getResources().getIdentifier("sname_" + (position + 1), "drawable", getPackageName());
			iv.setImageDrawable(getResources().getDrawable(resID));
			Name.setTextColor(Color.BLACK);
			ImageView ic = (ImageView) view.findViewById(R.id.SurahSelected);
			if (SelectedSurah - 1 == position)
			{
				ic.setImageDrawable(getResources().getDrawable(R.drawable.select_tick));
				view.setBackgroundResource(R.color.heading_seperator);
			}
			else
				view.setBackgroundColor(Color.WHITE);
			return view;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	public class sJuzInfo
	{
		/**
		 * Surah and ayah where a juz starts, with its Arabic and Latin names.
		 */
		int Surah;
		int Ayah;
		String NameAr;
		String NameEn;

		sJuzInfo(int Surah, int Ayah, String NameAr, String NameEn)
		{
			this.Surah = Surah;
			this.Ayah = Ayah;
			this.NameAr = NameAr;
			this.NameEn = NameEn;
		}
	}
}
