/*
 * Hands out one cached adapter per database kind and copies that kind's bundled asset into place.
 * The font-info SQLite file is the only kind so far. getDBAdapterInstance reuses a single static
 * instance unless ForceCreate is set. copyDataBase streams the asset into DB_Path and reports
 * percent progress to the listener.
 */
package com.EvveVik;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBAdapter extends DataBaseAdapter {

	/**
	 * Part of the database file name, so changing it makes the adapter look for a new file.
	 */
	private static final String Current_FontDBVersion = "_v_2_1";

	/**
	 * All three constants are 0, so the START..END range and the fonts type name the same single
	 * file kind.
	 */
	public static final int	DB_FILETYPE_START		= 0;
	public static final int	DB_FILETYPE_FONTS_DATA	= 0;
	public static final int	DB_FILETYPE_END			= 0;

	private static DBAdapter mFontsDataDBConnection;

	public static void DeleteOldDBFile(String InitialPath, String FileName) {
	}

	public static synchronized DBAdapter getDBAdapterInstance(Context context, int DBFile, String DirectoryPath) {
		return getDBAdapterInstance(context, DBFile, DirectoryPath, false);
	}

	/**
	 * Synchronized, so concurrent callers get the same cached instance; any other DBFile value
	 * returns null.
	 */
	public static synchronized DBAdapter getDBAdapterInstance(Context context, int DBFile, String DirectoryPath,
																boolean ForceCreate) {
		DBAdapter db = null;

                    switch (DBFile) {
                        case DB_FILETYPE_FONTS_DATA:
                            if ((mFontsDataDBConnection == null) || ForceCreate)
                                mFontsDataDBConnection = new DBAdapter(context, "EvveVikFontInfo" + Current_FontDBVersion + ".sqlite", DBFile, DirectoryPath);
                            db = mFontsDataDBConnection;
                            break;
                    }

		if (db == null) db = null;

		return db;
	}

	private DBAdapter(Context context, String DB_Name, int DB_FileType, String DirectoryPath) {
		// 'FontDBFiles/' is appended directly, so DirectoryPath must end with a path separator.
		super(context, DB_Name, DirectoryPath + "FontDBFiles/", DB_FileType);
			LogCatTag	= DB_Name;
	}

	@Override
	protected void copyDataBase() throws IOException {
		// Open the bundled db asset as the input stream and the target db file as the output stream
		String outFileName = DB_Path + DB_Name;

		File folder = new File(DB_Path);
		// If the folder is missing and cannot be created, the method returns without copying or
		// throwing.
		if (!folder.exists() && !folder.mkdirs())
			return;

		if (DB_FileType != DB_FILETYPE_START)
			return;

		OutputStream myOutput = new FileOutputStream(outFileName);
		// Transfer bytes from the input file to the output file
		byte[] buffer = new byte[10240];
		int length;
		int ReadBytes = 0;
		int Progress;
		Long size;
		String InputFile;

		// The expected byte count used for percentages; the fonts asset uses its own fixed size.
		size = (long) 1024;
		InputFile = DB_Name;

		if (DB_FileType == DB_FILETYPE_FONTS_DATA) {
			InputFile = "FontInfo.sqlite";
			size = (long) 169984;
		}

		InputStream myInput = null;

		try {
			myInput = myContext.getAssets().open("DB_Files/" + InputFile);
			if (listener != null) listener.onProgress(0);
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
				ReadBytes += length;

				// Example: after 8 reads of 10240 bytes, 81920 * 100 / 169984 gives 48. Values of
				// 100 or more are held back, so 100 is reported only after the loop ends.
				Progress = (int) (ReadBytes * 100 / size);
				if ((Progress < 100) && (Progress >= 0)) if (listener != null) listener.onProgress(Progress);
			}
			if (listener != null) listener.onProgress(100);
		}
		catch (Exception e) {
			e.printStackTrace();
			// On failure the partial output file is closed and deleted, then the error is rethrown
			// as an IOException.
			try { myOutput.close(); } catch (IOException ignored) { }
			new File(outFileName).delete();
			throw (e instanceof IOException) ? (IOException) e : new IOException(e);
		}
		finally {
			if (myInput != null) try { myInput.close(); } catch (IOException ignored) { }
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
	}
}
