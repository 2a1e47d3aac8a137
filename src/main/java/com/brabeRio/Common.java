/*
 * Shared helpers and constants for the app's screens: request and result codes, book, language and
 * table ids, font and colour choice lists, and a lazily built singleton that loads the bundled
 * typefaces and holds the user database adapter. Building the singleton sets the cryptographer
 * key, rebuilds the font lists from the imported font folders under the chosen storage location,
 * creates the user tables and then reads a flag from the AppStatus table, so the tables must exist
 * before that read. Most other methods are static and stand alone, and many build paths from the
 * storage location setting held by MainSettingsActivity. State shared by the screens includes the
 * three static typefaces, the font lists that ReconstructFontList replaces, and the cached main
 * database check result.
 */
package com.brabeRio;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.EvveVik.Common.CommonFunctions;
import com.EvveVik.Common.StorageManager;
import com.brabeRio.Lugat.LugatSettingActivity;
import com.brabeRio.Quran.QuranSettingsActivity;
import com.brabeRio.Quran.QuranTranslationHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Common
{
	// /////////////////////////////////////////////////////////// CONSTANTS
	public static final String ArabicFontName = "me_quran.ttf";
	public static final String EnglishFontName = "comic.ttf";
	public static final String UrduFontName = "Urdu Naksh Asiatype.ttf";

	/**
	 * Request and result codes passed between screens. PassUpOpenRequest tests the literal 7,
	 * which equals ACTIVITY_RESULT_HADITH, so renumbering this constant does not change that
	 * method.
	 */
	public static final int ACTIVITY_RESULT_NONE = -1;
	public static final int ACTIVITY_RESULT_QURAN = 0;
	public static final int ACTIVITY_RESULT_BOOKMARKS = 1;
	public static final int ACTIVITY_RESULT_SEARCH = 2;
	public static final int ACTIVITY_RESULT_WORD_BY_WORD = 3;
	public static final int ACTIVITY_RESULT_LUGAT_WORD_INFO = 4;
	public static final int ACTIVITY_RESULT_CONCORDANCE_WORD_LIST = 5;
	public static final int ACTIVITY_RESULT_LUGAT = 6;
	public static final int ACTIVITY_RESULT_HADITH = 7;
	public static final int ACTIVITY_RESULT_QURAN_SETTINGS = 8;
	public static final int ACTIVITY_RESULT_HADITH_SETTINGS = 9;
	public static final int ACTIVITY_RESULT_RELATED_HADITH = 10;
	public static final int ACTIVITY_RESULT_QURAN_NEW = 11;
	public static final int ACTIVITY_RESULT_FONT_CREATE = 12;
	public static final int ACTIVITY_RESULT_SHARE_QURAN = 13;
	public static final int ACTIVITY_RESULT_SALAT_TIMES_SETTINGS = 14;
	public static final int ACTIVITY_RESULT_SELECT_QURAN_TRANSLATION = 15;
	public static final int ACTIVITY_RESULT_LUGAT_SETTINGS = 16;
	public static final int ACTIVITY_RESULT_SEARCH_SETTINGS = 17;
	public static final int ACTIVITY_RESULT_HISNULMUSLIM_SETTINGS = 18;
	public static final int ACTIVITY_RESULT_STORAGE_MANAGER = 19;
	public static final int ACTIVITY_RESULT_IMPORT_MANAGER = 20;
	public static final int ACTIVITY_RESULT_REQUEST_CHOOSER_AZAN = 21;
	public static final int ACTIVITY_RESULT_REQUEST_CHOOSER_FONT_URDU = 22;
	public static final int ACTIVITY_RESULT_REQUEST_CHOOSER_FONT_ENGLISH = 23;

	public static final String CmdOpenQuran = "OpenQuran";
	public static final String CmdOpenQuranSurahAyah = "OpenQuranSurahAyah";
	public static final String CmdOpenHadithBook = "OpenHadithBook";
	public static final String CmdOpenRelatedHadithList = "OpenRelatedHadithList";
	public static final String CmdShareQuran = "ShareQuran";

	public static final int ACTIVITY_ID_QURAN = 0;
	public static final int ACTIVITY_ID_BUKHARI = 1;
	public static final int ACTIVITY_ID_MUSLIM = 2;
	public static final int ACTIVITY_ID_LUGAT = 3;
	public static final int ACTIVITY_ID_SEARCH = 4;
	public static final int ACTIVITY_ID_RAWY = 5;
	public static final int ACTIVITY_ID_BOOKMARKS = 6;
	public static final int ACTIVITY_ID_DATAENCRYPTOR = 7;
	public static final int ACTIVITY_ID_FONT_TEST = 8;
	public static final int ACTIVITY_ID_ALLAHS_MIRACLES = 9;
	public static final int ACTIVITY_ID_HTML_VIEWER = 10;
	public static final int ACTIVITY_ID_QURAN_NEW = 11;
	public static final int ACTIVITY_ID_FONT_CREATE = 12;
	public static final int ACTIVITY_ID_UNLOCK = 13;
	public static final int ACTIVITY_ID_UNLOCKPROVIDER = 14;
	public static final int ACTIVITY_ID_CALLIGRAPHY = 15;
	public static final int ACTIVITY_ID_SAHIHAIN = 16;
	public static final int ACTIVITY_ID_HADITH_E_QUDSI = 17;
	public static final int ACTIVITY_ID_SALAT_TIME = 18;
	public static final int ACTIVITY_ID_HISNUL_MUSLIM = 19;
	public static final int ACTIVITY_ID_WEB_LICENSE_MANAGER = 20;
	public static final int ACTIVITY_ID_APP_RATINGS = 21;
	public static final int ACTIVITY_ID_AUDIO_DOWNLOAD = 22;
	public static final int ACTIVITY_ID_WORD_BY_WORD = 23;
	public static final int ACTIVITY_ID_MANAGE_IMPORTS = 24;
	public static final int ACTIVITY_ID_OPEN_FACEBOOK = 25;
	public static final int ACTIVITY_ID_OTHER_APPS = 26;

	public static final int BOOK_ID_UNKNOWN = -1;
	public static final int BOOK_ID_QURAN = 1;
	public static final int BOOK_ID_BUKHARI = 146;
	public static final int BOOK_ID_MUSLIM = 158;

	public static final String BOOK_NAME_QURAN = "Quran";
	public static final String BOOK_NAME_BUKHARI = "Sahih Bukhari";
	public static final String BOOK_NAME_MUSLIM = "Sahih Muslim";
	public static final String BOOK_NAME_SAHIHAIN = "Sahihain";
	public static final String BOOK_NAME_HADITHQUDSI = "Hadith-e-Qudsi";
	public static final String BOOK_NAME_UNKNOWN = "Unknown";

	/**
	 * Language codes are not in display order: English is 1 and Urdu is 2. CreateFont tests only
	 * LANGUAGE_ENGLISH, so any other value, Arabic included, makes it look in the Urdu import
	 * folder.
	 */
	public static final int LANGUAGE_ARABIC = 0;
	public static final int LANGUAGE_URDU = 2;
	public static final int LANGUAGE_ENGLISH = 1;

	public static final int TABLE_ID_ALL = 0;
	public static final int TABLE_ID_QURAN = 1;
	public static final int TABLE_ID_BUKHARI = 2;
	public static final int TABLE_ID_MUSLIM = 3;
	public static final int TABLE_ID_CONCORDANCE_MAP = 4;
	public static final int TABLE_ID_LUGAT = 5;
	public static final int TABLE_ID_LUGAT_WORD_FORMS = 6;
	public static final int TABLE_ID_LUGAT_ENCYCLOPEDIA = 7;
	public static final int TABLE_ID_HBK_RELATED = 8;

	// /////////////////////////////////////////////////////////// STRUCTURES
	public static Typeface Arabicfont;
	/**
	 * The three typefaces are set by the constructor from assets, so they stay null until
	 * getCommonInstance has run once.
	 */
	public static Typeface EnglishFont;
	public static Typeface UrduFont;
	/**
	 * Colour names and hex colour strings are parallel arrays of 18 entries each: entry i of one
	 * goes with entry i of the other, so add or remove entries in both at the same index.
	 */
	public static CharSequence[] Color_List = new CharSequence[] { "Default",
			"Green", "Golden", "Orange", "Red", "Lime", "Blue", "Yellow",
			"Cyan/Aqua", "Magenta", "Silver", "Gray", "Maroon", "Olive",
			"Purple", "Navy", "Teal", "Violet" };
	public static CharSequence[] Color_ValuesList = new CharSequence[] {
			"FF000000", "FF008000", "FFDAA520", "FFFFA500", "FF0000",
			"FF00FF00", "FF0000FF", "FFFF00", "FF00FFFF", "FFFF00FF",
			"FFC0C0C0", "FF808080", "FF800000", "FF808000", "FF800080",
			"FF000080", "FF008080", "FFEE82EE" };
	/**
	 * Parallel display-name and file-name lists, where an empty file name stands for the system
	 * default and makes CreateFont return Typeface.DEFAULT. ReconstructFontList replaces both
	 * arrays, so these initial values hold only until it runs.
	 */
	public static CharSequence[] UrduFontsList = new CharSequence[] {
			"System Default", "Urdu Naksh Asiatype", "Baqa Urdu" };
	public static CharSequence[] UrduFontsValuesList = new CharSequence[] {
			"", "Urdu Naksh Asiatype.ttf", "BaqaUr.ttf" };
	/**
	 * Same pairing as the Urdu lists. The built-in values are asset file names, which CreateFont
	 * tries before the import folder.
	 */
	public static CharSequence[] EnglishFontsList = new CharSequence[] {
			"System Default", "Designosaur", "Fontastique", "Little days",
			"Sansation", "Sweetly", "Comic", "Thin lines and curves",
			"Y2K_neophyte" };
	public static CharSequence[] EnglishFontsValuesList = new CharSequence[] {
			"", "Designosaur.ttf", "Fontastique.ttf", "Little days.ttf",
			"Sansation.ttf", "Sweetly.ttf", "comic.ttf",
			"Thin lines and curves.ttf", "Y2K_neophyte.ttf" };

	// /////////////////////////////////////////////////////////// CONTROLS
	private static Common mCommon = null;
	/**
	 * Holds the context of the first getCommonInstance call. CheckLiteAndPrompt replaces it with
	 * its own activity so that its dialog button has a context.
	 */
	private Context myContext;
	/**
	 * Main database adapter, instance 0, opened on first use by IsValid_MainDatabase; the user
	 * database, instance 1, is opened by the constructor.
	 */
	DBAdapter MainDBAdapter = null;
	DBAdapter UserDBAdapter;
	/**
	 * Loaded from AppStatus by the constructor; it stays false when no row exists, because the
	 * default row then written holds false.
	 */
	boolean EnableEhrabcorrection = false;

	// ////////////////////////////////////////////////////////////
	private static Boolean bIsValidDB = false;
	/**
	 * bIsValidDB keeps the last main database check. When bDBChecked is true, IsValid_MainDatabase
	 * returns that stored value without querying.
	 */
	private static Boolean bDBChecked = false;

	// ////////////////////////////////////////////////////////////
	static final int TEXT_ALIGN_CENTER = 0;
	/**
	 * Alignment codes do not run left to right: center is 0, right is 1 and left is 2.
	 */
	static final int TEXT_ALIGN_LEFT = 2;
	static final int TEXT_ALIGN_RIGHT = 1;
	static final int TEXT_ALIGN_JUSTIFY = 3;
	static final int TEXT_ALIGN_JUSTIFY_CENTER = 4;
	static final int TEXT_ALIGN_JUSTIFY_RIGHT = 5;

	/**
	 * Constructor. Use getCommonInstance() to get the instance
	 * 
	 * @param context
	 */
	private Common(Context context)
	{
		myContext = context;
		// The key of the stored columns, set once before any screen reads them
		eie_Cryptographer.SetPassWord();

		// Rebuilds the font lists before the typefaces load. A missing storage setting or
		// unreadable folder leaves only the built-in entries, because each list build catches its
		// own failures.
		ReconstructFontList(myContext);
		
		UserDBAdapter = DBAdapter.getDBAdapterInstance(myContext, 1);
		
		// The tables must exist before the AppStatus read at the end of this constructor.
		UserDBAdapter.CreateTablesIfNotExists();
		Arabicfont = Typeface.createFromAsset(context.getAssets(),
				Common.ArabicFontName);
		UrduFont = Typeface.createFromAsset(context.getAssets(),
				Common.UrduFontName);
		EnglishFont = Typeface.createFromAsset(context.getAssets(),
				Common.EnglishFontName);
		// Example: on first run no row exists, so the string false is written and returned, and
		// parseBoolean gives false. Later runs return the stored Value, and any text other than
		// true, ignoring case, parses as false.
		EnableEhrabcorrection = Boolean
				.parseBoolean(ReadCreateVariableEntryinStatusTable(
						"EnableEhrabcorrection",
						Boolean.toString(EnableEhrabcorrection)));
	}

	/**
	 * Returns the shared instance
	 * 
	 * @param context
	 */
	public static synchronized Common getCommonInstance(Context context)
	{
		// Synchronized so that two threads cannot build two instances. The context from the first
		// call is kept, and contexts passed in later calls are ignored.
		if (mCommon == null)
		{
			mCommon = new Common(context);
		}
		return mCommon;
	}

	// //////////////////////////////////////////////////////
	public static boolean ValidateStorageLocation(Context con)
	{
		// Init loads the settings before the stored storage location is read. The match uses exact
		// string equality against each mounted directory, so a trailing slash or another spelling
		// of the same path counts as not found.
		MainSettingsActivity.Init(con);
		boolean bValidLocation = false;
		CharSequence[] StorageDirectories = Common
				.getStorageDirectories();
		for (int i = 0; i < StorageDirectories.length; i++)
		{
			if (StorageDirectories[i].equals(MainSettingsActivity
					.get("CurrentStorageSdCard").getStringValue()))
			{
				bValidLocation = true;
				break;
			}
		}
		return bValidLocation;
	}

	// //////////////////////////////////////////////////////////
	public static void ClearSettingsOnError(Context con)
	{
		// Calls Clear on five settings screens, then deletes every translation's cache before
		// marking translation index 1 as selected. The default selection is therefore set after
		// the caches are gone.
		QuranSettingsActivity.Clear(con);
		HadithSettingsActivity.Clear(con);
		LugatSettingActivity.Clear(con);
		HisnulMuslimSettingsActivity.Clear(con);
		SearchSettingsActivity.Clear(con);
		for (int TranslationNo = 0; TranslationNo < QuranTranslationHandler.mTranslations.length; TranslationNo++)
			QuranTranslationHandler.mTranslations[TranslationNo]
					.DeleteCache(con);
		QuranTranslationHandler.mTranslations[1].SetIsSelected(con, true); // default translation
	}

	// //////////////////////////////////////////////////////////
	public static void ReconstructFontList(Context con)
	{
		// Urdu fonts
		try
		{
			// Built-in entries come first so their indexes never shift. Imported files follow in
			// the order listFiles returns them, which is unspecified. Each imported file uses its
			// full file name, extension included, as both its display name and its value: a file
			// MyFont.ttf adds the name MyFont.ttf and the value MyFont.ttf.
			ArrayList<String> FontsNamesArray = new ArrayList<String>();
			FontsNamesArray.add("System Default");
			FontsNamesArray.add("Urdu Naksh Asiatype");
			FontsNamesArray.add("Baqa Urdu");

			ArrayList<String> FontsValuesArray = new ArrayList<String>();
			FontsValuesArray.add("");
			FontsValuesArray.add("Urdu Naksh Asiatype.ttf");
			FontsValuesArray.add("BaqaUr.ttf");

			File fontFolder = new File(MainSettingsActivity.get(
					"CurrentStorageSdCard").getStringValue()
					+ "/dordeTor/"
					+ "Imports/Fonts/Urdu/");
			// mkdirs creates the folder on first use. listFiles returns null if the path is not a
			// readable directory, and the exception that follows lands in the catch, which
			// restores the built-in list.
			fontFolder.mkdirs();
			for (File file : fontFolder.listFiles())
			{
				// Subfolders and other non-regular entries are skipped.
				if (file.isFile())
				{
					FontsNamesArray.add(file.getName());
					FontsValuesArray.add(file.getName());
				}
			}

			Common.UrduFontsList = FontsNamesArray
					.toArray(new CharSequence[FontsNamesArray.size()]);
			Common.UrduFontsValuesList = FontsValuesArray
					.toArray(new CharSequence[FontsValuesArray.size()]);
		}
		catch (Exception e)
		{
			// Any failure leaves exactly the built-in entries, so names and values stay paired by
			// index.
			Common.UrduFontsList = new CharSequence[] { "System Default",
					"Urdu Naksh Asiatype", "Baqa Urdu" };
			Common.UrduFontsValuesList = new CharSequence[] { "",
					"Urdu Naksh Asiatype.ttf", "BaqaUr.ttf" };
		}

		// English fonts
		try
		{
			// Same steps as the Urdu block but with the English built-ins and folder. A failure
			// here does not undo the Urdu lists already set.
			ArrayList<String> FontsNamesArray = new ArrayList<String>();
			FontsNamesArray.add("System Default");
			FontsNamesArray.add("Designosaur");
			FontsNamesArray.add("Fontastique");
			FontsNamesArray.add("Little days");
			FontsNamesArray.add("Sansation");
			FontsNamesArray.add("Sweetly");
			FontsNamesArray.add("Comic");
			FontsNamesArray.add("Thin lines and curves");
			FontsNamesArray.add("Y2K_neophyte");

			ArrayList<String> FontsValuesArray = new ArrayList<String>();
			FontsValuesArray.add("");
			FontsValuesArray.add("Designosaur.ttf");
			FontsValuesArray.add("Fontastique.ttf");
			FontsValuesArray.add("Little days.ttf");
			FontsValuesArray.add("Sansation.ttf");
			FontsValuesArray.add("Sweetly.ttf");
			FontsValuesArray.add("comic.ttf");
			FontsValuesArray.add("Thin lines and curves.ttf");
			FontsValuesArray.add("Y2K_neophyte.ttf");

			File fontFolder = new File(MainSettingsActivity.get(
					"CurrentStorageSdCard").getStringValue()
					+ "/dordeTor/"
					+ "Imports/Fonts/English/");
			fontFolder.mkdirs();
			for (File file : fontFolder.listFiles())
			{
				if (file.isFile())
				{
					FontsNamesArray.add(file.getName());
					FontsValuesArray.add(file.getName());
				}
			}

			Common.EnglishFontsList = FontsNamesArray
					.toArray(new CharSequence[FontsNamesArray.size()]);
			Common.EnglishFontsValuesList = FontsValuesArray
					.toArray(new CharSequence[FontsValuesArray.size()]);
		}
		catch (Exception e)
		{
			Common.EnglishFontsList = new CharSequence[] { "System Default",
					"Designosaur", "Fontastique", "Little days", "Sansation",
					"Sweetly", "Comic", "Thin lines and curves",
					"Y2K_neophyte" };
			Common.EnglishFontsValuesList = new CharSequence[] {
					"",
					"Designosaur.ttf",

					"Fontastique.ttf", "Little days.ttf", "Sansation.ttf",
					"Sweetly.ttf", "comic.ttf", "Thin lines and curves.ttf",
					"Y2K_neophyte.ttf"};
		}
		// The arrays were replaced rather than edited, so anything holding the old ones must be
		// told. These calls go to six settings screens.
		QuranSettingsActivity.NotifyFontListChange();
		HadithSettingsActivity.NotifyFontListChange();
		HisnulMuslimSettingsActivity.NotifyFontListChange();
		LugatSettingActivity.NotifyFontListChange();
		MainSettingsActivity.NotifyFontListChange();
		SalatTimeSettingsActivity.NotifyFontListChange();
	}

	// /////////////////////////////////////////////////////////
	public static Typeface CreateFont(Context con, String Fontfile,
			int Language)
	{
		Typeface EnFont = Typeface.DEFAULT;
		if (Fontfile.length() > 0)
		{
			// first from assets, then from the imported fonts folder
			try
			{
				EnFont = Typeface.createFromAsset(con.getAssets(), Fontfile);
			}
			catch (Exception e)
			{
				try
				{
					String FileName = MainSettingsActivity.get(
							"CurrentStorageSdCard").getStringValue()
							+ "/dordeTor/"
							+ "Imports/Fonts/Urdu/"
							+ Fontfile;
					if (Language == Common.LANGUAGE_ENGLISH)
						FileName = MainSettingsActivity.get(
								"CurrentStorageSdCard").getStringValue()
								+ "/dordeTor/"
								+ "Imports/Fonts/English/" + Fontfile;
					EnFont = Typeface.createFromFile(FileName);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
		}
		return EnFont;
	}

	// /////////////////////////////////////////////////////////
	public static Boolean IsVersionAbove3()
	{
		// Decides only by the prefix of the release string: 2.3.3 gives false, while 3.0 and 4.4
		// both give true.
		if (Build.VERSION.RELEASE.startsWith("1.")
				|| Build.VERSION.RELEASE.startsWith("2."))
			return (false);
		else
			return (true);
	}

	// /////////////////////////////////////////////////////////
	public static Boolean IsLite(Context activity)
	{
		// A case-insensitive substring match anywhere in the package name, so any package whose
		// name contains lite counts.
		if (activity.getPackageName().toLowerCase().contains("lite"))
			return (true);
		return (false);
	}

	// /////////////////////////////////////////////////////////
	public static boolean IsAppEIE(Context con)
	{
		// Exact package-name matches that ignore case, and both a lite and a full name are
		// accepted. IsAppEQE and IsAppEHE follow the same rule.
		return con.getPackageName().equalsIgnoreCase("com.dordeTorLite")
				|| con.getPackageName().equalsIgnoreCase("com.dordeTor");
	}

	// /////////////////////////////////////////////////////////
	public static boolean IsAppSahihBukhari(Context con)
	{
		return con.getPackageName().equalsIgnoreCase("com.SahihBukhari");
	}

	// /////////////////////////////////////////////////////////
	public static boolean IsAppSahihMuslim(Context con)
	{
		return con.getPackageName().equalsIgnoreCase("com.SahihMuslim");
	}

	// /////////////////////////////////////////////////////////
	public static boolean IsAppEQE(Context con)
	{
		return con.getPackageName().equalsIgnoreCase(
				"com.dordeTor.eQuranExplorer")
				|| con.getPackageName().equalsIgnoreCase(
						"com.dordeTor.eQuranExplorerLite");
	}

	// /////////////////////////////////////////////////////////
	public static boolean IsAppEHE(Context con)
	{
		return con.getPackageName().equalsIgnoreCase(
				"com.dordeTor.eHadithExplorer")
				|| con.getPackageName().equalsIgnoreCase(
						"com.dordeTor.eHadithExplorerLite");
	}

	// /////////////////////////////////////////////////////////
	public static void StartBuyApp(Context con)
	{
		// The store link comes from a string resource. startActivity throws
		// ActivityNotFoundException if no installed app can open it.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(con.getString(R.string.BuyApplicationLink)));
		con.startActivity(marketIntent);
	}

	// /////////////////////////////////////////////////////////
	public Boolean CheckLiteAndPrompt(Activity activity, String Message)
	{
		// Stored so that the Buy button listener, which runs after this method returns, has a
		// context. This also replaces the context the singleton kept.
		myContext = activity;
		Boolean RetVal = false;

		// Init must run before the storage location is read to build the unlock file path.
		MainSettingsActivity.Init(activity);
		if (IsLite(activity))
		{
			TextView message = new TextView(activity);
			message.setTypeface(EnglishFont);
			final SpannableString s = new SpannableString(
					"  Do visit us @ www.app-homepage.example");
			Linkify.addLinks(s, Linkify.WEB_URLS);
			message.setText(s);
			message.setMovementMethod(LinkMovementMethod.getInstance());

			File UnlockFile = new File(MainSettingsActivity.get(
					"CurrentStorageSdCard").getStringValue(),
					"/dordeTor/unlock.txt");

			// An empty message is replaced by the default text, and the buy suggestion is appended
			// in either case.
			if (Message.length() <= 0)
				Message = "This feature is not available in \ndordeTor Lite";
			Message += "\nPlease consider downloading full version.";
			// When the unlock file exists in the app folder on storage, the device id is added to
			// the message and also copied to the clipboard.
			if (UnlockFile.exists())
			{
				String device_id = CommonFunctions.getDeviceID(activity);
				Message += "\n" + device_id;

				ClipboardManager ClipMan = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipMan.setText(device_id);
			}

			// show does not wait for the user. The method returns true at once for lite packages,
			// so a caller should stop the feature on true. Non-lite packages get false and see no
			// dialog.
			new AlertDialog.Builder(activity)
					.setTitle("dordeTor Lite - Restrictions")
					.setMessage(Message)
					.setView(message)
					.setPositiveButton("Buy app",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									StartBuyApp(myContext);
								}
							}).show();

			RetVal = true;
		}
		return RetVal;
	}

	// //////////////////////////////////////////////////////////////////////////////
	public static int GetScaledPixelSize(Context con, int scaledPixelSize)
	{
		// con must be an Activity or the cast throws. The result is truncated: 14 sp at
		// scaledDensity 1.5 gives 21 px, and 15 sp at 1.33 gives 19.95, which is cut to 19.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) con).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return ((int) (scaledPixelSize * dm.scaledDensity));
	}

	// /////////////////////////////////////////////////////////
	/**
	 * Open database & Test validity of database
	 * 
	 * @param activity
	 */
	public Boolean IsValid_MainDatabase(Activity activity)
	{
		// Only packages matched by IsAppEIE run the check. Any other package is reported valid
		// without opening the main database, and nothing is stored in that case.
		if (bDBChecked)
			return (Common.bIsValidDB);
		else
		{
			if (IsAppEIE(activity) == false)
			{
				return (true);
			}
			else
			{
				if (MainDBAdapter == null)
					MainDBAdapter = DBAdapter.getDBAdapterInstance(myContext, 0);

				Common.bIsValidDB = false;
				// Each of the six counts must be strictly greater than its limit. The && chain
				// runs the queries in order and stops at the first count that is too low. In a
				// lite package only the two hadith limits drop, to 99, so 100 Bukhari rows pass
				// there but fail in the full app.
				int MaxEntries_in_ConcordanceMap = 77000;
				int MaxEntries_in_QuranSearchable = 6200;
				int MaxEntries_in_LugatWordForms = 17000;
				int MaxEntries_in_HBK_Bukhari = 7000;
				int MaxEntries_in_HBK_Muslim = 5300;
				int MaxEntries_in_HBK_Related = 55000;

				try
				{
					if (IsLite(activity))
					{
						MaxEntries_in_ConcordanceMap = 77000;
						MaxEntries_in_QuranSearchable = 6200;
						MaxEntries_in_LugatWordForms = 17000;
						MaxEntries_in_HBK_Bukhari = 99;
						MaxEntries_in_HBK_Muslim = 99;
						MaxEntries_in_HBK_Related = 55000;
					}
					if (Integer
							.parseInt(MainDBAdapter
									.selectRecordsFromDBList(
											"select Count(*) from ConcordanceMap where Urdu <> '' and Surah > 1",
											null).get(0).get(0)) > MaxEntries_in_ConcordanceMap
							&& Integer
									.parseInt(MainDBAdapter
											.selectRecordsFromDBList(
													"select Count(*) from QuranSearchable where Text != ''",
													null).get(0).get(0)) > MaxEntries_in_QuranSearchable
							&& Integer
									.parseInt(MainDBAdapter
											.selectRecordsFromDBList(
													"select Count(*) from LugatWordForms",
													null).get(0).get(0)) > MaxEntries_in_LugatWordForms
							&& Integer
									.parseInt(MainDBAdapter
											.selectRecordsFromDBList(
													"select Count(*) from HBK_Bukhari",
													null).get(0).get(0)) > MaxEntries_in_HBK_Bukhari
							&& Integer
									.parseInt(MainDBAdapter
											.selectRecordsFromDBList(
													"select Count(*) from HBK_Muslim",
													null).get(0).get(0)) > MaxEntries_in_HBK_Muslim
							&& Integer
									.parseInt(MainDBAdapter
											.selectRecordsFromDBList(
													"select Count(*) from HBK_Related",
													null).get(0).get(0)) > MaxEntries_in_HBK_Related)
						Common.bIsValidDB = true;
				}
				catch (Exception e)
				{
					// A missing table, an empty result or a non-numeric count lands here and marks
					// the database invalid.
					Common.bIsValidDB = false;
				}
				return (Common.bIsValidDB);
			}
		}
	}

	/**
	 * Returns the stored Value for Variable, or creates the row with the given default and returns
	 * that default. Both strings go through sqlEscapeString, so quotes in them don't break the
	 * statement. On an existing row it reads column 1 of SELECT *, so AppStatus must have its
	 * value as the second column. A null cursor is treated like a missing row and triggers the
	 * insert.
	 */
	public String ReadCreateVariableEntryinStatusTable(String Variable,
			String Value)
	{
		String Sql = "SELECT * FROM AppStatus where Variable = "
				+ DatabaseUtils.sqlEscapeString(Variable) + ";";
		Cursor Data = UserDBAdapter.Execute(Sql);
		String RetVal = Value;

		if ((Data == null) || (Data.getCount() <= 0))
		{
			Sql = "INSERT INTO AppStatus (Variable, Value) VALUES ("
					+ DatabaseUtils.sqlEscapeString(Variable) + ", "
					+ DatabaseUtils.sqlEscapeString(Value) + ");";
			UserDBAdapter.execSQL(Sql);
		}
		else
		{
			if (Data.moveToFirst())
				RetVal = Data.getString(1);
		}
		if (Data != null)
			Data.close();
		return RetVal;
	}

	/**
	 * Writes the bitmap as PNG under the app folder on the chosen storage. PNG is lossless, so the
	 * quality value 90 is ignored. The stream is closed in finally even when compress throws.
	 * Errors are only printed, so callers get no failure signal.
	 */
	public static void ExportBMPtoFile(Bitmap mBitmap, String FileName)
	{
		try
		{
			String NewFileName = MainSettingsActivity.get(
					"CurrentStorageSdCard").getStringValue()
					+ "/dordeTor/" + FileName;
			FileOutputStream out = new FileOutputStream(NewFileName);
			try
			{
				mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a two-colour gradient with a 1 px border. Radii come in x,y pairs for top-left,
	 * top-right, bottom-right and bottom-left. CornertType 1 rounds the two bottom corners, 2 the
	 * right side, 3 all four and 4 the left side, each by 10 px. Any other value keeps the square
	 * corners set just above.
	 */
	public static GradientDrawable LinearGradient(int BorderColor, int Color1,
			int Color2, int CornertType, GradientDrawable.Orientation _Orientation)
	{
		GradientDrawable gd = new GradientDrawable(_Orientation, new int[] {
				Color1, Color2 });
		gd.setStroke(1, BorderColor);
		gd.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
		switch (CornertType)
		{
		case 1:
			gd.setCornerRadii(new float[] { 0, 0, 0, 0, 10, 10, 10, 10 });
			break;

		case 2:
			gd.setCornerRadii(new float[] { 0, 0, 10, 10, 10, 10, 0, 0 });
			break;

		case 3:
			gd.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
			break;

		case 4:
			gd.setCornerRadii(new float[] { 10, 10, 0, 0, 0, 0, 10, 10 });
			break;

		}
		return gd;
	}

	/**
	 * States are matched in the order they are added, so the empty state set must stay last as the
	 * fallback. The pressed state draws the button background under drawable ID, while the focused
	 * and normal states show ID alone.
	 */
	public static StateListDrawable GetButtonDrawable(int ID, Resources r)
			throws IOException
	{
		StateListDrawable states = new StateListDrawable();

		Drawable LayerList[] = new Drawable[2];
		LayerList[0] = r.getDrawable(R.drawable.buttonbackground);
		LayerList[1] = r.getDrawable(ID);

		states.addState(new int[] { android.R.attr.state_pressed },
				new LayerDrawable(LayerList));
		states.addState(new int[] { android.R.attr.state_focused }, r
				.getDrawable(ID));
		states.addState(new int[] {}, r.getDrawable(ID));
		return states;
	}

	/**
	 * Reads the whole file with the platform default charset in chunks of 1024 chars. valueOf
	 * copies only the numRead chars that were filled, so a short last read adds no stale chars.
	 */
	public static String readFileAsString(String filePath) throws IOException
	{
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1)
		{
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
			buf = new char[1024];
		}
		reader.close();
		return fileData.toString();
	}

	// /////////////////////////////////////////////
	// Converts a number to Arabic-Indic digits
	public static String ArabicNoText(int No)
	{
		// Each decimal digit is shifted by 1632, the offset from '0' to Arabic-Indic zero U+0660.
		// For 12, digit 1 becomes 1633 and digit 2 becomes 1634, giving U+0661 U+0662.
		String sAyahTxtUtf8 = "" + No;
		String sAyahTxtUnicode = "";
		int Code;

		for (int i = 0; i < sAyahTxtUtf8.length(); i++)
		{
			Code = sAyahTxtUtf8.charAt(i) - '0';
			Code += 1632;
			sAyahTxtUnicode += (char) Code;
		}
		return (sAyahTxtUnicode);
	}

	// ///////////////////////
	// ---Internet Connection Available:
	// Requires the ACCESS_NETWORK_STATE permission
	public static boolean IsInternetConnectionActive(Context ctx)
	{
		// Returns true only when an active network exists and reports itself both connected and
		// available.
		ConnectivityManager conMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null)
			return false;
		if (!i.isConnected())
			return false;
		if (!i.isAvailable())
			return false;
		else
			return true;
	}

	// ///////////////////////
	public static Account getAccount(AccountManager accountManager)
	{
		// Picks the first account of this type, or null when the device has none.
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0)
		{
			account = accounts[0];
		}
		else
		{
			account = null;
		}
		return account;
	}

	/**
	 * Returns that account's name, or null when no such account exists.
	 */
	public static String getEmail(Context context)
	{
		AccountManager accountManager = AccountManager.get(context);
		Account account = getAccount(accountManager);
		if (account == null)
		{
			return null;
		}
		else
		{
			return account.name;
		}
	}

	// ///////////////////////
	public static boolean isUnlocked(Context con, String FileName,
			String TmpFile)
	{
		// Works in two steps. First, if TmpFile exists and its content equals the encrypted fixed
		// phrase, FileName is overwritten with this device's encrypted id. Then FileName unlocks
		// only if its content equals that encrypted id, and on success TmpFile is deleted. A blank
		// FileName gives false at once, and a blank TmpFile skips the first step. An error in the
		// first step is printed and the check still runs; an error in the check leaves false.
		boolean bRet = false;
		if (FileName.trim().length() > 0)
		{
			if (TmpFile.trim().length() > 0)
			{
				if (new File(TmpFile).exists())
				{
					try
					{
						String FileText = CommonFunctions.readFileAsString(
								TmpFile, 8);
						String CompareText = eie_Cryptographer
								.encryptPlain("Allahu Akbar");
						if (CompareText.equals(FileText))
						{
							String device_id = CommonFunctions
									.getDeviceID(con);
							device_id = eie_Cryptographer
									.encryptPlain(device_id);
							File gpxfile = new File(FileName);
							FileWriter writer = new FileWriter(gpxfile);
							writer.append(device_id);
							writer.flush();
							writer.close();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			File file = new File(FileName);
			if (file.exists() == false)
				bRet = false;
			else
			{
				try
				{
					String FileText = CommonFunctions.readFileAsString(
							FileName, 8);
					String device_id = CommonFunctions.getDeviceID(con);
					device_id = eie_Cryptographer.encryptPlain(device_id);
					if (FileText.equals(device_id))
					{
						File gpxfile = new File(TmpFile);
						gpxfile.delete();
						bRet = true;
					}
					else
						bRet = false;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
			bRet = false;
		return bRet;
	}

	// //////////////////////
	public static boolean IsBookMarked(Context context, int BookID,
			int Chapter, int Sentense)
	{
		// Uses the same user database instance as the singleton. A plain bookmark is a row with
		// ParentID 1 and empty Title and Description, so titled or described rows are not counted.
		// The ints are concatenated into the SQL, so they need no escaping.
		DBAdapter UserDBAdapter = DBAdapter.getDBAdapterInstance(context, 1);
		ArrayList<ArrayList<String>> BookMarkData = UserDBAdapter
				.selectRecordsFromDBList(
						" Select * from Bookmarks "
								+ " Where\t" + " BookID = " + BookID
								+ "\t and ParentID = 1" + "\t and Chapter = "
								+ Chapter + " \t and Sentense = " + Sentense
								+ " \t and Title = ''  \t"
								+ " and Description = ''", null);
		return (BookMarkData.size() > 0);
	}

	public static boolean IsNoted(Context context, int BookID, int Chapter,
			int Sentense)
	{
		// Notes are rows with ParentID 2. Unlike IsBookMarked, any title or description matches
		// here.
		DBAdapter UserDBAdapter = DBAdapter.getDBAdapterInstance(context, 1);
		ArrayList<ArrayList<String>> BookMarkData = UserDBAdapter
				.selectRecordsFromDBList(
						" Select * from Bookmarks " + " Where\t"
								+ " BookID = " + BookID + "\t and ParentID = 2"
								+ "\t and Chapter = " + Chapter
								+ " \t and Sentense = " + Sentense, null);
		return (BookMarkData.size() > 0);
	}

	// An undefined screen size is treated as normal
	public static int ScreenType(Context con)
	{
		// Masking keeps only the size bits, giving the SCREENLAYOUT_SIZE constants: 1 small, 2
		// normal, 3 large, 4 xlarge.
		int ScreenSizeMask = con.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (ScreenSizeMask)
		{
		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			ScreenSizeMask = 2;
			break;
		}
		return (ScreenSizeMask);
	}

	// //////////////////////////////////////////////////////////
	// ///////////////////// 240 dpi = a=5; u=12;
	// ///////////////////// 320 dpi = a=7; u=13;
	// ///////////////////// 120 dpi = a=2; u=10;
	// ///////////////////// 213 / 480 dpi = a=9; u=14;
	public static int GetDefaultArabicFontID(Context con)
	{
		// Densities not listed, such as 160 dpi, keep the default 3.
		int Ret = 3;
		int density = con.getResources().getDisplayMetrics().densityDpi;
		switch (density)
		{
		case 240:
			Ret = 5;
			break;
		case 320:
			Ret = 7;
			break;
		case 120:
			Ret = 2;
			break;
		case 213:
		case 480:
			Ret = 9;
			break;
		}
		return Ret;
	}

	public static int GetDefaultUrduFontID(Context con)
	{
		// Densities not listed, such as 160 dpi, keep the default 11.
		int Ret = 11;
		int density = con.getResources().getDisplayMetrics().densityDpi;
		switch (density)
		{
		case 240:
			Ret = 12;
			break;
		case 320:
			Ret = 13;
			break;
		case 120:
			Ret = 10;
			break;
		case 213:
		case 480:
			Ret = 14;
			break;
		}
		return Ret;
	}

	// //////////////////////////////////////////////////////////
	// Lists mounted storage directories, primary external storage first
	public static String[] getStorageDirectories()
	{
		// Every error is swallowed, so the method returns null when /proc/mounts can't be read or
		// a line can't be parsed.
		String[] dirs = null;
		BufferedReader bufReader = null;

		try
		{
			bufReader = new BufferedReader(new FileReader("/proc/mounts"));
			ArrayList list = new ArrayList();
			String line;

			while ((line = bufReader.readLine()) != null)
			{
				// Only lines containing vfat or /mnt are considered, and the second
				// space-separated field is the mount point. The primary external storage is
				// skipped here because it is placed first below. Of the rest, only vold block
				// devices that match none of the excluded secure, asec, obb, mapper or tmpfs
				// markers are kept.
				if (line.contains("vfat") || line.contains("/mnt"))
				{
					StringTokenizer tokens = new StringTokenizer(line, " ");
					String unused = tokens.nextToken(); // device
					String mountPoint = tokens.nextToken(); // mount point
					if (mountPoint.equals(Environment
							.getExternalStorageDirectory().getPath()))
					{
						continue;
					}
					if (line.contains("/dev/block/vold"))
					{
						if (!line.contains("/mnt/secure")
								&& !line.contains("/mnt/asec")
								&& !line.contains("/mnt/obb")
								&& !line.contains("/dev/mapper")
								&& !line.contains("tmpfs"))
						{
							list.add(mountPoint);
						}
					}
				}
			}

			// One extra slot holds the primary storage at index 0, so one extra card gives a
			// two-element array.
			dirs = new String[list.size() + 1];
			dirs[0] = Environment.getExternalStorageDirectory().toString();

			for (int i = 0; i < list.size(); i++)
			{
				dirs[i + 1] = (String) list.get(i);
			}
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
		catch (Throwable e)
		{
		}
		finally
		{
			if (bufReader != null)
			{
				try
				{
					bufReader.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		return dirs;
	}

	/**
	 * Result 7: a hadith reader opened from this screen asks for another book or an ayah. The
	 * screen closes and hands the request to its own caller, which opens it.
	 */
	public static void PassUpOpenRequest(Activity screen, int resultCode, Intent data)
	{
		// Any other result code leaves the screen open and sets no result. 7 equals
		// ACTIVITY_RESULT_HADITH.
		if (resultCode == 7)
		{
			screen.setResult(7, data);
			screen.finish();
		}
	}
}
