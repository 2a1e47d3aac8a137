/*
 * Wraps one SQLite database file at DB_Path + DB_Name that a subclass supplies through
 * copyDataBase. The constructor first probes the file by opening it read-only. If the probe fails,
 * it has the helper create an empty file and then the subclass copy over it. It then opens its own
 * read-write connection into myDataBase, which every query, insert, update and delete helper uses.
 * When EnableLogger is set and CreateLogFile has opened a "-log" file beside the database, those
 * helpers also write each statement there. close releases the connection and the log stream, and
 * both delete methods call it first.
 */
package com.EvveVik.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class DataBaseAdapter extends SQLiteOpenHelper {

	/**
	 * Serves both as the Logcat tag in checkDataBase and as the prefix of every line the helpers
	 * write to the log file.
	 */
	public String LogCatTag = "DataBaseAdapter_abstract_base";

	/**
	 * Joined to DB_Name by plain concatenation, so it must already end with a path separator when
	 * non-empty.
	 */
	public String DB_Path = "";

	public String DB_Name;

	protected int DB_FileType;

	protected boolean EnableLogger = false;

	protected FileOutputStream LoggerStreamWriter;

	public static OnProgressListener listener;

	/**
	 * Stays null if openDataBase failed in the constructor; IsDatabaseNull reports this.
	 */
	protected SQLiteDatabase myDataBase;

	public final Context myContext;

	/**
	 * Constructor. Takes and keeps a reference of the passed context, then
	 * creates (if needed) and opens the database at DB_Path + DB_NAME.
	 */
	public DataBaseAdapter(Context context, String DB_NAME, String DB_Path,	int iDB_FileType) {
		// onCreate and onUpgrade are empty, so the version passed here never triggers any schema
		// change.
		super(context, DB_NAME, null, 4);
		this.DB_FileType = iDB_FileType;
		this.DB_Name = DB_NAME;
		this.myContext = context;
		
		this.DB_Path = DB_Path;
		
		// An IOException is only logged and construction goes on, but a failed copy raises an
		// Error, which this catch does not stop.
		try {
			createDataBase();
		} catch (IOException ioe) {
			Log.i("*** select ", String.valueOf(ioe.getMessage()));
		}

		// A failure to open is printed and leaves myDataBase null.
		try {
			openDataBase();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}

	}
	
	/**
	 * Closes the connections and the log, then removes only the -journal file; the database file
	 * itself is kept.
	 */
	protected void CloseAndDeleteTempFile() {
	try {
		close();
		String DBFileName = DB_Path + DB_Name;

		File DBJOurnalFile = new File(DBFileName + "-journal");
		if (DBJOurnalFile.exists()) {
			DBJOurnalFile.delete();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}

@Override
protected void finalize() throws Throwable {
	CloseAndDeleteTempFile();
	super.finalize();
}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (!dbExist) {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			getReadableDatabase();

			// Runs after getReadableDatabase has created an empty file, which the subclass then
			// overwrites.
			try {

				copyDataBase();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;
		String myPath = null;
		try {
			myPath = DB_Path + DB_Name;
			
			// Opening read-only acts as the existence test, so any failure (missing file or
			// unreadable content) counts as absent and leads to a copy.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			
		} catch (Exception e) {
			Log.i(LogCatTag, "SQLiteException");
		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies the database file into DB_Path + DB_Name, replacing the
	 * just created empty database.
	 * */
	protected abstract void copyDataBase() throws IOException;

	/**
	 * Opens a second connection, separate from the helper's own, and throws SQLException if the
	 * file is missing.
	 */
	public void openDataBase() throws SQLException {
		String myPath = DB_Path + DB_Name;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {

		// Closes myDataBase, then the helper's connection, then the log stream.
		if (myDataBase != null)
			myDataBase.close();
		super.close();

		if (LoggerStreamWriter != null) {
			try {
				LoggerStreamWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cleared so that a later CreateLogFile opens a fresh stream instead of flushing a
			// closed one.
			LoggerStreamWriter = null;
		}

	}

	/**
	 * Removes the database and its journal but not the "-log" file.
	 */
	public void CloseAndDeleteDBFile() {
		
		close();

		String DBFileName = DB_Path + DB_Name;

		File DBFile = new File(DBFileName);

		if (DBFile.exists()) {
			DBFile.delete();
		}

		File DBJOurnalFile = new File(DBFileName + "-journal");
		if (DBJOurnalFile.exists()) {
			DBJOurnalFile.delete();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * If a stream is already open it is only flushed; otherwise DB_Path + DB_Name + "-log" is
	 * opened with append false, which empties any earlier log.
	 */
	protected void CreateLogFile(Context myContext) {

		if (EnableLogger) {

			try {

				if (LoggerStreamWriter != null) {
					LoggerStreamWriter.flush();
				} else {

					String DBFileName = DB_Path + DB_Name + "-log";

					LoggerStreamWriter = new FileOutputStream(new File(
							DBFileName), false);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Needs CreateLogFile to have opened the stream first. Each call writes one line such as
	 * "DataBaseAdapter_abstract_base:execSQL:DELETE FROM t" followed by CRLF.
	 */
	public void Log(String Msg, String LogTag) {
		if (EnableLogger) {
			try {
				LoggerStreamWriter.write((LogTag + ":" + Msg + "\r\n")
						.getBytes());
				LoggerStreamWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean IsDatabaseNull() {
		return myDataBase == null;
	}

	public String getPath() {
		return myDataBase.getPath();
	}

	public Cursor rawQuery(String sql) {

		if (EnableLogger)
			Log("rawQuery:" + sql, LogCatTag);
		return myDataBase.rawQuery(sql, null);
	}

	public void execSQL(String sql) {

		if (EnableLogger)
			Log("execSQL:" + sql, LogCatTag);
		myDataBase.execSQL(sql);
	}

	public long insert(String table, String nullColumnHack,
			ContentValues values) {

		if (EnableLogger)
			Log("insert:" + table, LogCatTag);
		return myDataBase.insert(table, nullColumnHack, values);
	}

	public Cursor selectRecordsFromDB(String tableName,
			String[] tableColumns, String whereClase,
			String[] whereArgs, String groupBy, String having,
			String orderBy) {
		return myDataBase.query(tableName, tableColumns, whereClase,
				whereArgs, groupBy, having, orderBy);
	}

	/**
	 * Reads every column with getString, so a row (1, "a") becomes ["1", "a"]. An empty result
	 * gives an empty list, and the cursor is closed before returning.
	 */
	public ArrayList<ArrayList<String>> selectRecordsFromDBList(String tableName,
			String[] tableColumns, String whereClase,
			String[] whereArgs, String groupBy, String having,
			String orderBy) {
		
		ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
		ArrayList<String> retList1 = new ArrayList<String>();
		
		Cursor c = myDataBase.query(tableName, tableColumns, whereClase,
				whereArgs, groupBy, having, orderBy);
		
		if (c.moveToFirst()) {
			do {

				retList1 = new ArrayList<String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					retList1.add(c.getString(i));
				}
				retList.add(retList1);
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			 c.close();
		}
		
		return retList;
	}
	
	public long insertRecordsInDB(String tableName, String nullColumnHack,
			ContentValues initialValues) {
		return myDataBase.insert(tableName, nullColumnHack, initialValues);
	}

	/**
	 * True when at least one row changed; updateRecordsInDB below returns the count itself.
	 */
	public boolean updateRecordInDB(String tableName,
			ContentValues initialValues, String whereClause,
			String[] whereArgs) {
		return myDataBase.update(tableName, initialValues, whereClause, whereArgs) > 0;
	}

	
	
	public int updateRecordsInDB(String tableName,
			ContentValues initialValues, String whereClause,
			String[] whereArgs) {
		return myDataBase.update(tableName, initialValues, whereClause, whereArgs);
	}
	
	
	public int deleteRecordInDB(String tableName, String whereClause,
			String[] whereArgs) {
		return myDataBase.delete(tableName, whereClause, whereArgs);
	}

	public Cursor selectRecordsFromDB(String sql,
			String[] selectionArgs) {
		return myDataBase.rawQuery(sql, selectionArgs);
	}

	/**
	 * Unlike the table-based overload, errors are printed rather than thrown, and any rows read
	 * before the error are still returned. The finally block closes the cursor in both cases.
	 */
	public ArrayList<ArrayList<String>> selectRecordsFromDBList(String sql,
			String[] selectionArgs) {
		
		ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
		ArrayList<String> retList1 = new ArrayList<String>();
		
		Cursor c = null;
		try {
			c = myDataBase.rawQuery(sql, selectionArgs);				 
			
			if (c.moveToFirst()) {
				do {

					retList1 = new ArrayList<String>();
					for (int i = 0; i < c.getColumnCount(); i++) {
						retList1.add(c.getString(i));
					}
					retList.add(retList1);
				} while (c.moveToNext());
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (c != null) {
				 c.close();
			}
		}
		return retList;
	}

	/**
	 * Returns null when the query throws, so callers must check, as IsTableExists and
	 * IsTableContainsColumn do.
	 */
	public Cursor Execute(String sql) {
		
		Cursor c = null;
		try {
			 c = myDataBase.rawQuery(sql, null);			
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return c;
	}

	
	public boolean IsTableExists(String TableName){
		boolean rValue = false ;
		// escape single quotes so the name can't break out of the literal
		String SafeName = TableName == null ? null : TableName.replace("'", "''");
		String Sql = "select count(*) from sqlite_master where type='table' and name='" + SafeName + "'" ;
		Cursor Data = Execute(Sql);
		
		if(Data != null) {			
			if (!Data.moveToFirst()) {				
				Data.close();
			}else {				
				// count(*) is read as text and parsed, so a value of 1 or more means the table
				// exists.
				int TableCount = Integer.parseInt(Data.getString(0));				
				Data.close();
				rValue = (TableCount>0);	
			}
		}
		return rValue;
	}
	
	public boolean IsTableContainsColumn(String TableName, String Col){
		String selectTableSql = "select * from sqlite_master where type='table' and name='" + TableName + "'" ;
		
		boolean rValue = false ;
		String Sql = "PRAGMA table_info("+ TableName +")" ;
		Cursor Data = Execute(Sql);
		
		if(Data != null) {			
			if (!Data.moveToFirst()) {				
				Data.close();
			}else {
				
				if (Data.moveToFirst()) {
					do {						
						String ColumnName = Data.getString(1);// 0 = col Index     1 = col name
						if (ColumnName.equalsIgnoreCase(Col)){
							Data.close();
							return true;
						}
					} while (Data.moveToNext());
				}								
				Data.close();				
			}
		}
		return rValue;
	}
	
	
	/**
	 * changes() gives the number of rows changed by the most recent INSERT, UPDATE or DELETE on
	 * myDataBase.
	 */
	public int AffectedRows(){		
		ArrayList<ArrayList<String>> Data = selectRecordsFromDBList(" select changes() ;", null);
		int rValue = Integer.parseInt(Data.get(0).get(0));
		return rValue;
	}
	
	
	/**
	 * Returns 0 when the query yields no row.
	 */
	public int last_insert_rowid(){
		ArrayList<ArrayList<String>> Data = selectRecordsFromDBList("SELECT last_insert_rowid()", null);
		if(Data.size()>0){
			int rValue = Integer.parseInt(Data.get(0).get(0));
			return rValue;
		}
		return 0;
	}
	
	/**
	 * Callback that receives a progress value as a percentage; the static listener field above
	 * holds one.
	 */
	public interface OnProgressListener {
		  void onProgress(int percent);
		}
	
	

}
