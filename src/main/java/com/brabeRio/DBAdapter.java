/*
 * Opens and caches the app's SQLite database files, keeping one adapter per file type in static
 * fields so every caller of getDBAdapterInstance shares the same connection until ForceCreate
 * replaces it. Each file name is the db_name string resource plus a per-type tag and a version
 * suffix, so raising a suffix points the app at a new file. copyDataBase overrides the base-class
 * copy step and fills that file from assets under DB_Files. It either copies one whole .sqlite
 * asset or joins numbered .zN parts, and it reports percentages to listener.
 * CreateTablesIfNotExists adds the user tables and seeds the bookmark folders, and
 * DeleteOldDBFiles removes files named with older suffixes.
 */
package com.brabeRio;

import android.content.Context;

import com.EvveVik.Common.CommonFunctions;
import com.EvveVik.Common.DataBaseAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class DBAdapter extends DataBaseAdapter {

	/**
	 * Private, so instances come only from getDBAdapterInstance; the database file lives in
	 * MainSettingsActivity.StorageDirectory.
	 */
	private DBAdapter(Context context, String DB_Name, int iDB_FileType) {
		super(context, DB_Name, MainSettingsActivity.StorageDirectory(context), iDB_FileType);
		this.LogCatTag = DB_Name;
	}

	/**
	 * File type codes passed to getDBAdapterInstance and kept as DB_FileType; START and END bound
	 * the valid range 0 to 5 inclusive, and START equals MAIN_DATA.
	 */
	public static final int DB_FILETYPE_START = 0;
	public static final int DB_FILETYPE_MAIN_DATA = 0;
	public static final int DB_FILETYPE_USER_DATA = 1;
	public static final int DB_FILETYPE_BOOKS_DATA = 2;
	public static final int DB_FILETYPE_FONTS_DATA = 3;
	public static final int DB_FILETYPE_QURAN_DATA = 4;
	public static final int DB_FILETYPE_HINSUL_MUSLIM_DATA = 5;
	public static final int DB_FILETYPE_END = 5;

	/**
	 * Version suffixes appended to the file names; the font and supplication files use _v_2_1
	 * while the others use _v_2_0, and DeleteOldDBFiles removes names carrying earlier suffixes.
	 */
	private static final String Current_DBVersion = "_v_2_0";
	private static final String Current_FontDBVersion = "_v_2_1";
	private static final String Current_QuranDBVersion = "_v_2_0";
	private static final String Current_HisnulMuslimDBVersion = "_v_2_1";

	/**
	 * Suffixes of old main database files; each one is tried in DeleteOldDBFiles as db_name plus
	 * suffix plus .sqlite.
	 */
	private static final String[] Old_DBVersions = {"_v_0_1"};

	public static void DeleteOldDBFiles(Context context)
	{
		// Looks under the CurrentStorageSdCard setting plus /dordeTor/, not the
		// StorageDirectory used when opening.
		String InitialPath = MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/";

		// The names here are fixed, so a file left under a suffix not listed stays on disk; for
		// example the font file now ends in _v_2_1, so _v_0_1 and _v_2_0 are the two font names
		// removed.
		DeleteOldDBFile(InitialPath, context.getString(R.string.db_name) + "FontInfo" + "_v_0_1" + ".sqlite");

		DeleteOldDBFile(InitialPath, context.getString(R.string.db_name) + "FontInfo" + "_v_2_0" + ".sqlite");

		DeleteOldDBFile(InitialPath, "dordeTorBooks" + "_v_0_1" + ".sqlite");

		DeleteOldDBFile(InitialPath, context.getString(R.string.db_name) + "QuranInfo" + "_v_0_1" + ".sqlite");

		DeleteOldDBFile(InitialPath, context.getString(R.string.db_name) + "HinsulMuslim" + "_v_2_0" + ".sqlite");

		for(int i = 0; i < Old_DBVersions.length; i++)
		{
			DeleteOldDBFile(InitialPath, context.getString(R.string.db_name) + Old_DBVersions[i] + ".sqlite");
		}
	}

	/**
	 * Removes the database file and the -journal file SQLite keeps beside it, so a stale rollback
	 * journal is not left behind; each path is deleted only if it exists.
	 */
	public static void DeleteOldDBFile(String InitialPath, String FileName)
	{
		CommonFunctions.DeleteFileIfExists(InitialPath + FileName);
		CommonFunctions.DeleteFileIfExists(InitialPath + FileName + "-journal");
	}

	/**
	 * Cached adapters, one per file type; each stays null until first requested and is then shared
	 * by every later caller.
	 */
	private static DBAdapter mMainDataDBConnection, mUserDataDBConnection, mBooksDataDBConnection;
	private static DBAdapter mFontsDataDBConnection, mQuranDataDBConnection, mHinsulMuslimDataDBConnection; 
	/**
	 * Returns the cached adapter for DBFile, creating it on first use.
	 */
	public static synchronized DBAdapter getDBAdapterInstance(Context context, int DBFile) {
		return getDBAdapterInstance(context, DBFile, false);
	}
	
	/**
	 * Synchronized on the class so two threads can't both see a null field and build two adapters
	 * for the same file. ForceCreate builds a new adapter even when one is cached and puts it in
	 * the cache. A DBFile outside 0 to 5 matches no case, and null is returned.
	 */
	public static synchronized DBAdapter getDBAdapterInstance(Context context, int DBFile, boolean ForceCreate) { 
		DBAdapter RetAdapter=null;
		
		MainSettingsActivity.Init(context);
		
		switch(DBFile)
		{
			case DB_FILETYPE_MAIN_DATA:
				if(mMainDataDBConnection == null || ForceCreate)
				{
					MainSettingsActivity.Init(context);
					// With a db_name of Foo this opens Foo_v_2_0.sqlite; the other cases insert
					// their tag before the suffix, giving names such as FooUser_v_2_0.sqlite.
					mMainDataDBConnection = new DBAdapter(context, context.getString(R.string.db_name) + Current_DBVersion + ".sqlite", DBFile);
				}
				RetAdapter = mMainDataDBConnection;
			break;
			case DB_FILETYPE_USER_DATA:
				if(mUserDataDBConnection == null || ForceCreate)
				{
					MainSettingsActivity.Init(context);
					mUserDataDBConnection = new DBAdapter(context, context.getString(R.string.db_name) + "User" + Current_DBVersion + ".sqlite", DBFile);
				}
				RetAdapter = mUserDataDBConnection;
			break;
			case DB_FILETYPE_BOOKS_DATA:
				if(mBooksDataDBConnection == null || ForceCreate)
				{
					MainSettingsActivity.Init(context);
					mBooksDataDBConnection = new DBAdapter(context, context.getString(R.string.db_name) + "Books" + Current_DBVersion + ".sqlite", DBFile);
				}
				RetAdapter = mBooksDataDBConnection;
			break;
			case DB_FILETYPE_FONTS_DATA:
				if(mFontsDataDBConnection == null || ForceCreate)
				{
					MainSettingsActivity.Init(context);
					mFontsDataDBConnection = new DBAdapter(context, context.getString(R.string.db_name) + "FontInfo" + Current_FontDBVersion + ".sqlite", DBFile);
				}
				RetAdapter = mFontsDataDBConnection;
			break;
			case DB_FILETYPE_QURAN_DATA:
				if(mQuranDataDBConnection == null || ForceCreate)
				{
					MainSettingsActivity.Init(context);
					mQuranDataDBConnection = new DBAdapter(context, context.getString(R.string.db_name) + "QuranInfo" + Current_QuranDBVersion + ".sqlite", DBFile);
				}
				RetAdapter = mQuranDataDBConnection;
			break;
			case DB_FILETYPE_HINSUL_MUSLIM_DATA:
				if(mHinsulMuslimDataDBConnection == null || ForceCreate)
				{
					MainSettingsActivity.Init(context);
					mHinsulMuslimDataDBConnection = new DBAdapter(context, context.getString(R.string.db_name) + "HinsulMuslim" + Current_HisnulMuslimDBVersion + ".sqlite", DBFile);
				}
				RetAdapter = mHinsulMuslimDataDBConnection;
			break;
		}
		
		// Logging is switched on for the returned adapter, cached or new, whenever IsDebugDeviceID
		// returns false, so CreateLogFile runs on every such call.
		if(RetAdapter != null)
		{
			if(CommonFunctions.IsDebugDeviceID(context) == false)
			{
				RetAdapter.EnableLogger = true;
				RetAdapter.CreateLogFile(context);
			}
		}
		else
		{
			RetAdapter = null;
		}

		return RetAdapter;
	}

	/**
	 * Writes DB_Path plus DB_Name from bundled assets. Five file types copy one whole asset. Any
	 * other name containing db_name or QuranInfo, which in practice is the Quran file, goes to the
	 * second branch that joins split parts.
	 */
	@Override
	protected void copyDataBase() throws IOException {

		String outFileName = DB_Path + DB_Name;

		File DBDirectory = new File(DB_Path);
		// If the directory is missing and mkdirs fails, nothing is written and no exception is
		// raised.
		if(DBDirectory.exists() || DBDirectory.mkdirs() )
		{
			if(DB_FileType == DB_FILETYPE_USER_DATA || DB_FileType == DB_FILETYPE_BOOKS_DATA
					|| DB_FileType == DB_FILETYPE_HINSUL_MUSLIM_DATA || DB_FileType == DB_FILETYPE_FONTS_DATA
					|| DB_FileType == DB_FILETYPE_MAIN_DATA)
			{
				//Open the empty db as the output stream
				OutputStream myOutput = new FileOutputStream(outFileName);

				//transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[10240];
				int length = 0;

				// FileSize is the expected byte count of the asset and is used only to turn bytes
				// read into a percentage; each of the five branches below replaces the 1024 and
				// DB_Name defaults.
				Long FileSize = 1024L;

				String InputFile = DB_Name;
				if(DB_FileType == DB_FILETYPE_USER_DATA)
				{
					InputFile = "User.sqlite";
					FileSize = 2048L;
				}
				else if(DB_FileType == DB_FILETYPE_MAIN_DATA)
				{
					InputFile = "Main.sqlite";
					// The expected size of the main database depends on the build, and the Lite
					// figure is the larger one.
					if( Common.IsLite(myContext) )
					{
						FileSize = 86690816L;
					}else{
						FileSize = 23270400L;
					}
				}
				else if(DB_FileType == DB_FILETYPE_BOOKS_DATA)
				{
					InputFile = "dordeTorBooks" + ".sqlite";
					FileSize = 496640L;
				}
				else if(DB_FileType == DB_FILETYPE_HINSUL_MUSLIM_DATA)
				{
					InputFile = "hinsul_muslim" + ".sqlite";
					FileSize = 757760L;
				}
				else if(DB_FileType == DB_FILETYPE_FONTS_DATA)
				{
					InputFile = "FontInfo" + ".sqlite";
					FileSize = 169984L;
				}

				InputStream myInput = null;

				try
				{
					// A missing asset makes open throw before myInput is assigned, which the catch
					// below tells apart from a failure during the copy.
					String InputPath = "DB_Files/" + InputFile;
					myInput = myContext.getAssets().open(InputPath);

					if(listener != null)
						listener.onProgress(0);

					int ReadBytes = 0;
					while ((length = myInput.read(buffer)) > 0){
						myOutput.write(buffer, 0, length);
						ReadBytes += length;
						// Widening to long before multiplying keeps the product from overflowing
						// int: 30000000 bytes times 100 is 3000000000, above Integer.MAX_VALUE.
						// For the books file, after one 10240-byte buffer, 10240*100/496640 gives
						// 2.
						int Progress = (int)(((long)ReadBytes)*100/FileSize);

						// Values of 100 or more, which an asset larger than FileSize would give,
						// are held back, so 100 is reported only once, after the loop.
						if(Progress < 100 && Progress >= 0)
						{
							if(listener != null)
								listener.onProgress(Progress);
						}
					}

					if(listener != null)
						listener.onProgress(100);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// An asset that is absent leaves the empty file, whose tables the code creates
					// (the user data); a copy that fails once started is not kept.
					if(myInput != null)
					{
						try { myOutput.close(); } catch (IOException ce) {}
						new File(outFileName).delete();
						throw new IOException(e);
					}
				}
				finally
				{
					// This close also runs when the IOException above is thrown, so the asset
					// stream is released on both paths.
					if(myInput != null)
						try { myInput.close(); } catch (IOException ce) {}
				}

				//Close the streams
				myOutput.flush();
				myOutput.close();
			}
			else if(DB_Name.contains(myContext.getString(R.string.db_name)) || DB_Name.contains("QuranInfo"))
			{
				//Open the empty db as the output stream
				OutputStream myOutput = new FileOutputStream(outFileName);

				//transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[10240];
				int length = 0;

				// Count the split database parts present in the assets
				int NoOfFiles = 200;
				// Counts the split parts from .z0 upward and stops at the first name missing from
				// the DB_Files listing. NoOfFiles ends as that index, or as 200 if all 200 are
				// present. It only feeds the percentage.
				for(int i = 0; i < 200; i++)
				{
					String InputFile = "Main.z" + i;
					if(DB_Name.contains("FontInfo"))
						InputFile = "FontInfo.z" + i;

					// The QuranInfo check comes second, so it wins over FontInfo; names with
					// neither use the Main prefix.
					if(DB_Name.contains("QuranInfo"))
						InputFile = "Quran.z" + i;

					if(!Arrays.asList(myContext.getAssets().list("DB_Files")).contains(InputFile + ""))
					{
						NoOfFiles = i;
						break;
					}
				}

				// Parts are appended in index order into one file, so they must be numbered
				// consecutively from 0; the first part that can't be opened or read ends the copy.
				for(int i = 0; i < 2000; i++)
				{
					String InputFile = "Main.z" + i;
					if(DB_Name.contains("FontInfo"))
						InputFile = "FontInfo.z" + i;

					if(DB_Name.contains("QuranInfo"))
						InputFile = "Quran.z" + i;

					InputStream myInput = null;
					try	{
						String InputPath = "DB_Files/" + InputFile;
						myInput = myContext.getAssets().open(InputPath);

						if(listener != null)
						{
							// For example, with 8 parts, opening part 3 reports 3*100/8 = 37; the
							// report is made before that part's bytes are written.
							int Progress = (int)(i*100/NoOfFiles);
							if(Progress < 100 && Progress >= 0)
							{
								listener.onProgress(Progress);
							}
						}

						while ((length = myInput.read(buffer)) > 0) {
							myOutput.write(buffer, 0, length);}

						//Close the streams
						myInput.close();

						// The last counted part reports 100 once its bytes are written.
						if(listener != null && i + 1 >= NoOfFiles)
							listener.onProgress(100);
					}catch (IOException e) { break; }
				}

				myOutput.flush();
				myOutput.close();
			}
		}
	}

	/**
	 * Creates the search results, app status and bookmark tables when absent. It then makes sure
	 * the root bookmark folders exist and, in EIE or EQE apps, adds the preset verse bookmarks.
	 * Each step checks before it writes, so the method can be called repeatedly.
	 */
	public void CreateTablesIfNotExists()
	{
		if(!IsTableExists("SearchResults_v2"))
		{
			String Sql = "CREATE TABLE SearchResults_v2 (ID INTEGER PRIMARY KEY , Book int NOT NULL default '1',Chapter int NOT NULL default '1',Sentence int NOT NULL default '1',Language int NOT NULL default '1',Translation text NOT NULL default ' ',SearchedText text NOT NULL default ' ');";
			myDataBase.execSQL(Sql);
		}

		if(!IsTableExists("AppStatus"))
		{
			String Sql = "CREATE TABLE AppStatus (Variable text NOT NULL default '0',Value text NOT NULL default '0',PRIMARY KEY  (Variable));";
			myDataBase.execSQL(Sql);
		}

		IsTableExists("Bookmarks");
		if(!IsTableExists("Bookmarks"))
		{
			String Sql = "CREATE TABLE Bookmarks (BookID INTEGER , ID INTEGER PRIMARY KEY , ParentID text, Title text, Description text, Chapter int, Sentense int, HasChild int );";
			myDataBase.execSQL(Sql);
		}

		// Any exception in this block, such as a count that won't parse, ends the block silently,
		// and the method goes on to the presets.
		try
		{
			// Folder rows have BookID -1 and ParentID 0; if the Bookmarks folder is missing, the
			// existing rows are moved up by 10 to free IDs 1 to 6 for the folders.
			ArrayList<ArrayList<String>> RootBookmark = selectRecordsFromDBList("Select count(*) from bookmarks where ParentID = 0 and BookID = -1 and Title = 'Bookmarks'", null);
			if((Integer.parseInt( (String)( ((ArrayList)(RootBookmark.get(0))).get(0) ) ) <= 0))
			{
				int newMaxID;

				String Query = "Select MAX(ID) from Bookmarks ";
				ArrayList<ArrayList<String>> MaxIDData = selectRecordsFromDBList(Query, null);

				if(MaxIDData.get(0).get(0) != null)
					newMaxID = Integer.parseInt(MaxIDData.get(0).get(0)) + 10;
				

				
				// Rows are shifted from the highest ID down so that ID+10 never lands on a row not
				// yet moved; with IDs 5 and 15, moving 5 first would collide with the primary key
				// of 15.
				Query = "Select ID from Bookmarks  Order by ID desc";
				ArrayList<ArrayList<String>> BookmarksData = selectRecordsFromDBList(Query, null);
				
				for(int i = 0; i < BookmarksData.size(); i++)
					myDataBase.execSQL("Update Bookmarks set ID = ID+10 Where ID = " + BookmarksData.get(i).get(0));
				
				// Columns in order are BookID, ID, ParentID, Title, Description, Chapter, Sentense
				// and HasChild; folders get HasChild 1.
				Query = "INSERT INTO Bookmarks  VALUES( -1, 1, 0, 'Bookmarks', 'All user bookmarks', 0, 0, 1 );";
				myDataBase.execSQL(Query);
				
				Query = "INSERT INTO Bookmarks  VALUES( -1, 2, 0, 'Notes', 'All user bookmarks', 0, 0, 1 );";
				myDataBase.execSQL(Query);
				
				Query = "INSERT INTO Bookmarks  VALUES( -1, 3, 0, 'Search results', 'All search results saved by user', 0, 0, 1 );";
				myDataBase.execSQL(Query);

				// Folders 4 to 6 are added only in EIE or EQE apps, the same condition that gates
				// the preset entries below.
				if(Common.IsAppEIE(myContext) || Common.IsAppEQE(myContext))
				{
					Query = "INSERT INTO Bookmarks  VALUES( -1, 4, 0, 'Quranic Supplications', 'Supplications from Quran', 0, 0, 1 );";
					myDataBase.execSQL(Query);
					
					Query = "INSERT INTO Bookmarks  VALUES( -1, 5, 0, 'O Peoples', 'Quran verses with Ya Ayyuhan Naas \"O people\"', 0, 0, 1 );";
					myDataBase.execSQL(Query);

					Query = "INSERT INTO Bookmarks  VALUES( -1, 6, 0, 'O Believers', 'Quran verses with ya ayyuhal lazina amanu \"O Believers\"', 0, 0, 1 );";
					myDataBase.execSQL(Query);
				}

				// The earlier rows are filed by content: those with an empty Title and Description
				// go under folder 1 and the rest under folder 2; BookID != -1 keeps the folder
				// rows where they are.
				Query = "Update Bookmarks set ParentID = 1 Where ID > 4 and BookID != -1 and Title = '' and Description = ''";
				myDataBase.execSQL(Query);

				Query = "Update Bookmarks set ParentID = 2 Where ID > 4 and BookID != -1 and (Title != '' OR Description != '')";
				myDataBase.execSQL(Query);
			}
		}
		catch(Exception e){}

		try
		{
			// Local holder for one preset: book, chapter, sentence position and the folder ID it
			// goes under.
			class BookMarkEntry
			{
				int BookID;
				int Chapter;
				int StartSentence;
				int EndSentence;
				int ParentID;
				
				BookMarkEntry(int BookID, int Chapter, int StartSentence, int ParentID) {
					this.BookID = BookID;
					this.Chapter = Chapter;
					this.StartSentence = StartSentence;
					this.EndSentence = EndSentence;
					this.ParentID = ParentID;
				}
			}
			
			// Presets are grouped by folder, and ParentID 4, 5 and 6 match the folder rows
			// inserted above.
			BookMarkEntry BookMarkEntries[] = {
					new BookMarkEntry(1,2,201,4),//Quranic Supplications
					new BookMarkEntry(1,2,250,4),
					new BookMarkEntry(1,2,286,4),
					new BookMarkEntry(1,3,8,4),
					new BookMarkEntry(1,3,16,4),
					new BookMarkEntry(1,3,38,4),
					new BookMarkEntry(1,3,53,4),
					new BookMarkEntry(1,3,147,4),
					new BookMarkEntry(1,3,191,4),
					new BookMarkEntry(1,3,192,4),
					new BookMarkEntry(1,3,193,4),
					new BookMarkEntry(1,3,194,4),

					new BookMarkEntry(1,5,114,4),
					new BookMarkEntry(1,7,23,4),
					new BookMarkEntry(1,7,47,4),
					new BookMarkEntry(1,7,126,4),
					new BookMarkEntry(1,7,155,4),

					new BookMarkEntry(1,10,85,4),
					new BookMarkEntry(1,10,86,4),
					new BookMarkEntry(1,11,47,4),
					new BookMarkEntry(1,12,101,4),
					new BookMarkEntry(1,14,40,4),
					new BookMarkEntry(1,14,41,4),
					new BookMarkEntry(1,17,80,4),
					new BookMarkEntry(1,18,110,4),
					new BookMarkEntry(1,20,25,4),
					new BookMarkEntry(1,20,26,4),
					new BookMarkEntry(1,20,27,4),
					new BookMarkEntry(1,20,28,4),
					new BookMarkEntry(1,20,114,4),

					new BookMarkEntry(1,21,89,4),
					new BookMarkEntry(1,23,97,4),
					new BookMarkEntry(1,23,98,4),
					new BookMarkEntry(1,23,109,4),
					new BookMarkEntry(1,23,118,4),
					new BookMarkEntry(1,25,74,4),
					new BookMarkEntry(1,40,7,4),
					new BookMarkEntry(1,40,8,4),
					new BookMarkEntry(1,46,15,4),
					new BookMarkEntry(1,59,10,4),
					new BookMarkEntry(1,60,5,4),
					new BookMarkEntry(1,71,28,4),


					new BookMarkEntry(1,2,21,5),//O Peoples
					new BookMarkEntry(1,2,168,5),
					new BookMarkEntry(1,4,1,5),
					new BookMarkEntry(1,4,170,5),
					new BookMarkEntry(1,4,174,5),
					new BookMarkEntry(1,7,158,5),
					new BookMarkEntry(1,10,23,5),
					new BookMarkEntry(1,10,57,5),
					new BookMarkEntry(1,10,104,5),
					new BookMarkEntry(1,10,108,5),
					new BookMarkEntry(1,22,1,5),
					new BookMarkEntry(1,22,5,5),
					new BookMarkEntry(1,22,49,5),
					new BookMarkEntry(1,22,73,5),
					new BookMarkEntry(1,27,16,5),
					new BookMarkEntry(1,31,33,5),
					new BookMarkEntry(1,35,3,5),
					new BookMarkEntry(1,35,5,5),
					new BookMarkEntry(1,35,15,5),
					new BookMarkEntry(1,49,13,5),



					new BookMarkEntry(1,2,153,6),//O Believers
					new BookMarkEntry(1,2,172,6),
					new BookMarkEntry(1,2,178,6),
					new BookMarkEntry(1,2,183,6),
					new BookMarkEntry(1,2,208,6),
					new BookMarkEntry(1,2,254,6),
					new BookMarkEntry(1,3,100,6),
					new BookMarkEntry(1,3,102,6),
					new BookMarkEntry(1,3,118,6),
					new BookMarkEntry(1,3,130,6),
					new BookMarkEntry(1,3,149,6),
					new BookMarkEntry(1,3,156,6),
					new BookMarkEntry(1,3,200,6),
	    			new BookMarkEntry(1,4,135,6),
	    			new BookMarkEntry(1,4,136,6),
	    			new BookMarkEntry(1,4,19,6),
	    			new BookMarkEntry(1,4,29,6),
	    			new BookMarkEntry(1,4,53,6),
	    			new BookMarkEntry(1,4,59,6),
	    			new BookMarkEntry(1,4,71,6),
	    			new BookMarkEntry(1,4,94,6),
	    			new BookMarkEntry(1,4,144,6),
	    			new BookMarkEntry(1,5,1,6),
	    			new BookMarkEntry(1,5,2,6),
	    			new BookMarkEntry(1,5,6,6),
	    			new BookMarkEntry(1,5,8,6),
	    			new BookMarkEntry(1,5,11,6),
	    			new BookMarkEntry(1,5,35,6),
	    			new BookMarkEntry(1,5,51,6),
	    			new BookMarkEntry(1,5,54,6),
	    			new BookMarkEntry(1,5,57,6),
	    			new BookMarkEntry(1,5,87,6),
	    			new BookMarkEntry(1,5,91,6),
	    			new BookMarkEntry(1,5,94,6),
	    			new BookMarkEntry(1,5,95,6),
	    			new BookMarkEntry(1,5,105,6),
	    			new BookMarkEntry(1,5,106,6),
	    			new BookMarkEntry(1,8,15,6),
	    			new BookMarkEntry(1,8,20,6),
	    			new BookMarkEntry(1,8,24,6),
	    			new BookMarkEntry(1,8,27,6),
	    			new BookMarkEntry(1,8,29,6),
	    			new BookMarkEntry(1,8,45,6),
	    			new BookMarkEntry(1,9,23,6),
	    			new BookMarkEntry(1,9,28,6),
	    			new BookMarkEntry(1,9,34,6),
	    			new BookMarkEntry(1,9,38,6),
	    			new BookMarkEntry(1,9,119,6),
	    			new BookMarkEntry(1,9,123,6),
	    			new BookMarkEntry(1,22,77,6),
	    			new BookMarkEntry(1,33,9,6),
	    			new BookMarkEntry(1,24,27,6),
	    			new BookMarkEntry(1,24,58,6),
	    			new BookMarkEntry(1,33,41,6),
	    			new BookMarkEntry(1,33,49,6),
	    			new BookMarkEntry(1,33,56,6),
	    			new BookMarkEntry(1,33,69,6),
	    			new BookMarkEntry(1,33,70,6),
	    			new BookMarkEntry(1,47,7,6),
	    			new BookMarkEntry(1,47,33,6),
	    			new BookMarkEntry(1,49,1,6),
	    			new BookMarkEntry(1,49,6,6),
	    			new BookMarkEntry(1,49,11,6),
	    			new BookMarkEntry(1,49,12,6),
	    			new BookMarkEntry(1,57,28,6),
	    			new BookMarkEntry(1,58,9,6),
	    			new BookMarkEntry(1,58,11,6),
	    			new BookMarkEntry(1,60,1,6),
	    			new BookMarkEntry(1,60,10,6),
	    			new BookMarkEntry(1,60,13,6),
	    			new BookMarkEntry(1,61,2,6),
	    			new BookMarkEntry(1,61,10,6),
	    			new BookMarkEntry(1,61,14,6),
	    			new BookMarkEntry(1,62,9,6),
	    			new BookMarkEntry(1,64,14,6),
	    			new BookMarkEntry(1,66,6,6),
	    			new BookMarkEntry(1,66,8,6),
				};
			
			if(Common.IsAppEIE(myContext) || Common.IsAppEQE(myContext))
			{
				for(int i = 0; i < BookMarkEntries.length; i++)
	            {
					BookMarkEntry TempEntry = BookMarkEntries[i];

					// A preset is inserted only when no row with the same folder, book, chapter
					// and sentence and an empty Title and Description exists. Running this on
					// every call therefore adds nothing twice, whether or not the folder block
					// ran.
					ArrayList<ArrayList<String>> SentenceCount = selectRecordsFromDBList( "Select count(*) from bookmarks where ParentID = " + TempEntry.ParentID + " and BookID = " + TempEntry.BookID + " and Chapter = " + TempEntry.Chapter + " and Sentense = " + TempEntry.StartSentence + " and Title = '' and Description = ''", null);
					if((Integer.parseInt( (String)( ((ArrayList)(SentenceCount.get(0))).get(0) ) ) <= 0))
					{
						// Passing NULL for the INTEGER PRIMARY KEY column ID lets SQLite assign
						// the next row ID.
						myDataBase.execSQL("INSERT INTO Bookmarks  VALUES( " + TempEntry.BookID + ", NULL, " + TempEntry.ParentID + ", '', '', " + TempEntry.Chapter + ", " + TempEntry.StartSentence + ", 0 );");
					}
	            }
			}
		}
		catch(Exception ex)
		{}
	}
}
