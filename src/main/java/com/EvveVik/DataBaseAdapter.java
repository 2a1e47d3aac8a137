/*
 * Wraps an SQLite database file at DB_Path + DB_Name that a subclass's copyDataBase fills, rather
 * than onCreate building it. The constructor probes whether the file opens, copies it in if not,
 * then opens it read-write into myDataBase. Every query, insert, update and delete method below
 * uses myDataBase directly. When EnableLogger is set and CreateLogFile has opened the stream, an
 * optional text log beside the database records raw SQL and inserts. close releases the connection
 * and the log stream, and CloseAndDeleteDBFile also removes the files on disk.
 */
package com.EvveVik;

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

//***************************************************************************************************      
//******************************  DataBaseAdapter class ***********************************************      
//***************************************************************************************************

public abstract class DataBaseAdapter extends SQLiteOpenHelper {

	public String LogCatTag  = "DataBaseAdapter_abstract_base";
    /**
     * Prepended to DB_Name with no separator added, so it must end with a path separator, e.g.
     * "/data/data/pkg/databases/" + "app.db".
     */
    public String DB_Path = "";
    public final Context myContext;
    public String DB_Name;
    /**
     * Null until openDataBase succeeds; the data methods below dereference it without a check.
     */
    protected SQLiteDatabase myDataBase;
    /**
     * Off by default; when true, rawQuery, execSQL and insert also write through Log, which needs
     * LoggerStreamWriter opened by CreateLogFile.
     */
    protected boolean EnableLogger = false;
    protected FileOutputStream LoggerStreamWriter;
    protected int DB_FileType;
    
	/**
	 * Runs createDataBase and openDataBase at once, so the abstract copyDataBase is invoked before
	 * any subclass constructor body has run and cannot rely on fields that body assigns. An
	 * IOException is only logged and an SQLException from opening only printed, which leaves
	 * myDataBase null.
	 */
	public DataBaseAdapter (Context context , String DB_NAME, String DB_DestinationPath, int iDB_FileType /*Raw File Source*/)	{
	    // Version 4 is handed to the helper, but onCreate and onUpgrade are empty, so a version
	    // change runs no migration.
	    super(context , DB_NAME, null, 4 /* SQL DATABASE VERSION 4 */);
   		DB_FileType = iDB_FileType;
	    DB_Name = DB_NAME;
        this.myContext = context;
    	DB_Path	= DB_DestinationPath;
    	
    	try
    	{
    		createDataBase();
    	} catch (IOException ioe)
    	{
        	Log.i("*** select ", ioe.getMessage() ); 
        }
    	
        try {
        	openDataBase();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
	}
	//      ******************************************************************      
	//      ******************************************************************      
    
    /*
     * Creates a empty database on the system and rewrites it with your own database.
     * */
	public void createDataBase() throws IOException
	{
        // A file that opens read-only counts as present and is left untouched, so a changed
        // packaged source is not picked up until the file is removed, e.g. by
        // CloseAndDeleteDBFile.
        boolean dbExist = checkDataBase();
        if( dbExist )
        	;
         else
         {
           	// Lets the helper create and open its own database file before the copy; with onCreate
           	// empty that file gets no tables.
           	getReadableDatabase();
        	try
        	{
        		copyDataBase();
        	} 
        	catch ( IOException e )
        	{
        		// The checked failure becomes an Error, which the constructor's IOException catch
        		// does not intercept, so it escapes the constructor.
        		throw new Error("Error copying database");
        	}
        }
	}
	//      ******************************************************************      
	//      ******************************************************************      
	
	/**
	 * Check if the database already exists to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase()	{
        SQLiteDatabase checkDB=null;
    	try
    	{
    		// Any failure to open, such as a missing file or a bad path, lands in the catch and
    		// leaves checkDB null, which reads as not existing.
    		checkDB = SQLiteDatabase.openDatabase(DB_Path + DB_Name, null, SQLiteDatabase.OPEN_READONLY);
    	} 
    	catch(Exception e )
    	{
    		Log.i(LogCatTag , "SQLiteException" );
    	}
    	if(checkDB != null)
    	{
    		// The handle is only a probe; openDataBase opens the connection that is kept.
    		checkDB.close();
    	}
    	return checkDB == null ? false : true;
    }
	//      ******************************************************************      
    abstract protected void copyDataBase() throws IOException;
	//      ******************************************************************      
    public interface  OnProgressListener
    {
        public void onProgress( int progress);
    }
    /**
     * Static, so one listener is shared by every adapter instance; null until some code assigns
     * it.
     */
    static public OnProgressListener listener = null;
    
    /************************/
    

	public void openDataBase() throws SQLException
	{
    	// Opened directly by path rather than through getWritableDatabase, so this connection is
    	// separate from the helper's own, which super.close releases.
    	myDataBase = SQLiteDatabase.openDatabase(DB_Path + DB_Name, null, SQLiteDatabase.OPEN_READWRITE /* READ WRITE */);
	}
	//      ******************************************************************      

    @Override
	public synchronized void close()
	{
    	// Both null checks cover an open that failed in the constructor and a logger that was
    	// never created.
    	if(myDataBase != null)
    		myDataBase.close();
    	if(LoggerStreamWriter != null)
    	{
    		try
    		{
    			LoggerStreamWriter.close();
    		}
    		catch (IOException e)
    		{
    			e.printStackTrace();
    		}
    		// Cleared so a later CreateLogFile opens a fresh stream instead of flushing a closed
    		// one.
    		LoggerStreamWriter = null;
    	}
    	// Closes any connection the helper itself opened, such as the one from getReadableDatabase
    	// during createDataBase.
    	super.close();
	}
	//      ******************************************************************      

	/******************************************************************/

    public void CloseAndDeleteDBFile()
    {
    	// Closing first releases the open handles before the files are removed.
    	close();
    	File wfile = new File(DB_Path + DB_Name); 
    	if (wfile.exists())
    	{
    		wfile.delete(); 
    	}	
    	// Also removes SQLite's rollback journal, named after the database plus "-journal", so no
    	// stale journal stays beside the next copy.
    	wfile = new File(DB_Path + DB_Name + "-journal"); 
    	if (wfile.exists())
    	{
    		wfile.delete();
    	}	
    }

	//      ******************************************************************      

	@Override
	public void onCreate(SQLiteDatabase db) {}

	/**
	 * Both lifecycle hooks are empty because the schema and data come from the file copyDataBase
	 * supplies.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	
	//      ******************************************************************      
	//      ******************************************************************      
	//*************************************************************************************      
	//******************************  Logger Functional ***********************************      
	//*************************************************************************************      
	public boolean IsDatabaseNull()
	{
		return myDataBase == null ? true : false;
	}
	//*************************************************************************************      
	public String getPath()
	{
		// Throws NullPointerException if openDataBase never succeeded.
		return myDataBase.getPath();
	}
	//*************************************************************************************      
	public Cursor rawQuery(String query)
	{
		if ( EnableLogger )
		{
			// Logged before running, so a statement that then fails still appears in the log.
			Log("rawQuery:" + query , LogCatTag);
		}
		// Selection arguments are always null here, so values must already be inside query; the
		// caller owns and must close the returned Cursor.
		return myDataBase.rawQuery(query, null);
	}
	//*************************************************************************************      
	public void execSQL(String query)
	{
		if ( EnableLogger )
		{
			Log("execSQL:" + query , LogCatTag);
		}
		myDataBase.execSQL(query);
	}
	//*************************************************************************************      
	public long insert(String Table, String nullColumnHack , ContentValues newValues )
	{
		if ( EnableLogger )
		{
			Log("insert:" + Table , LogCatTag);
		}
		// Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
		return myDataBase.insert(Table, nullColumnHack, newValues ); 
	}
	//*************************************************************************************      
	//*************************************************************************************      
	//*************************************************************************************      
	//*************************************************************************************      
	//******************************  Genric Interface ************************************      
	//*************************************************************************************      
	public Cursor selectRecordsFromDB(String tableName, String[] tableColumns, String whereClase, String[] whereArgs,String groupBy, String having, String orderBy) 
	{
		return myDataBase.query(tableName, tableColumns, whereClase, whereArgs, groupBy, having, orderBy);
	}
	//*************************************************************************************      
	public ArrayList<ArrayList<String>> selectRecordsFromDBList(String tableName, String[] tableColumns, String whereClase, String[] whereArgs, String groupBy, String having, String orderBy) 
	{
        ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
        ArrayList<String> list = new ArrayList <String> ();
        
        Cursor cursor = myDataBase.query(tableName, tableColumns, whereClase, whereArgs, groupBy, having, orderBy);
        
        // moveToFirst is false for an empty result, which yields an empty outer list.
        if (cursor.moveToFirst()) 
        {
            do 
            {
            	list = new ArrayList<String> ();
                for (int i = 0; i < cursor.getColumnCount(); i++) 
                {
                    // getString renders each column as text, and a NULL column becomes a null
                    // entry.
                    list.add(cursor.getString(i));
                }
                retList.add(list);
            } 
            while (cursor.moveToNext());
        }
        
        // An exception from query or getString skips this close and propagates to the caller,
        // unlike the raw-query overload.
        if ( cursor != null && !cursor.isClosed() ) 
        {
        	cursor.close();
        }
        
        return retList;
	}
	//*************************************************************************************      
	public long insertRecordsInDB(String tableName, String nullColumnHack, ContentValues initialValues ) 
	{
		return myDataBase.insert(tableName, nullColumnHack, initialValues);
	}
	//*************************************************************************************      
	public boolean updateRecordInDB(String tableName, ContentValues initialValues, String whereClause, String[] whereArgs) 
	{
		// True when at least one row matched and was updated; zero rows gives false.
		return myDataBase.update(tableName, initialValues, whereClause,  whereArgs) > 0 ? true : false;
	}
	//*************************************************************************************      
	public int updateRecordsInDB(String tableName, ContentValues initialValues, String whereClause, String[] whereArgs)
	{
		return myDataBase.update(tableName, initialValues, whereClause,  whereArgs);
	}
	//*************************************************************************************      
	public int deleteRecordInDB(String tableName, String whereClause, String[] whereArgs)
	{
		// Returns the number of rows deleted; with a null whereClause SQLiteDatabase deletes every
		// row.
		return myDataBase.delete(tableName, whereClause, whereArgs);
	}
	//*************************************************************************************      
	public Cursor selectRecordsFromDB(String query, String[] selectionArgs) 
	{
		// Values in selectionArgs bind to ? placeholders in query; the Cursor stays open for the
		// caller.
		return myDataBase.rawQuery(query, selectionArgs);
	}
	//*************************************************************************************      
	public ArrayList<ArrayList<String>> selectRecordsFromDBList(String query, String[] selectionArgs) 
	{
        ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
        ArrayList<String> list = new ArrayList <String> ();
        Cursor cursor = null;
	  
	    try 
	    {
	    	cursor = myDataBase.rawQuery(query, selectionArgs);
	        if (cursor.moveToFirst()) 
	        {
	            do 
	            {
	            	list = new ArrayList<String> ();
	                for (int i = 0; i < cursor.getColumnCount(); i++) 
	                {
	                    list.add(cursor.getString(i));
	                }
	                retList.add(list);
	            } 
	            while (cursor.moveToNext());
	        }
	    } 
	    catch (Exception ex) 
	    {
	        // Errors are only printed, so the caller gets the rows read so far, possibly none, and
	        // cannot tell a failure from an empty result.
	        ex.printStackTrace();
	    } 
	    finally 
	    {
	        // The finally block closes the cursor on both the normal and the failing path.
	        if ( cursor != null ) 
	        {
	        	cursor.close();
	        }
	    }
	    return retList;
	}
	//*************************************************************************************      
	public Cursor Execute(String Sql)
	{
		Cursor Data = null;

		try 
		{
			Data = myDataBase.rawQuery(Sql, null);
		} catch (Exception e)
		{
			// On failure Data stays null and is returned as null, so callers such as IsTableExists
			// must check before use.
			e.printStackTrace();
		}
		
		return Data;
	}
	//*************************************************************************************      
	public boolean IsTableExists(String TableName)
	{
		boolean Result = false;
		// single quotes are doubled so the name stays inside the SQL string literal
		String Sql = "select count(*) from sqlite_master where type='table' and name='" + String.valueOf(TableName).replace("'", "''") + "'";
        // count(*) always yields exactly one row, e.g. "1" when the table exists and "0"
        // otherwise.
        Cursor Data = Execute(Sql);

        if (Data == null)
        {
        	return false;
        }
        
        
    	if (Data.moveToFirst() == false)
    	{
    		Data.close();
    		return Result;
    	}
    	
    	int TableCount = Integer.parseInt(Data.getString(0));
    	Data.close();
    	
    	Result =  TableCount > 0 ? true : false;

    	return Result; 
	}
	//*************************************************************************************      
	public boolean IsTableContainsColumn(String TableName, String Col)
	{
		boolean Result = false;
		String Sql = "select * from sqlite_master where type='table' and name='" + TableName + "'";
		     Sql = "PRAGMA table_info("  + TableName + ")" ;
        
        Cursor Data = Execute(Sql);
        if (Data == null)
        {
        	return false;
        }
    	if (Data.moveToFirst() == false)
    	{
    		Data.close();
    		return Result;
    	}
    	if ( Data.moveToFirst() ) 
    	{
            do 
            {
            	// Matched case-insensitively, so "Name" finds a column declared as "name".
            	if (Data.getString(1).equalsIgnoreCase(Col) == true)
            	{
            		Data.close();
            		return true;
            	}
            } 
            while (Data.moveToNext());
        }
    	Data.close();

    	return Result; 
	}
	//*************************************************************************************      
	public int AffectedRows()
	{
	    // changes() reports the rows modified by the most recent INSERT, UPDATE or DELETE on this
	    // connection and always returns one row. If the query itself failed, the list is empty and
	    // get(0) throws IndexOutOfBoundsException.
	    ArrayList<ArrayList<String>> Data = selectRecordsFromDBList (" select changes() ;", null );
        return Integer.parseInt(Data.get(0).get(0));
	}
	//*************************************************************************************      
	public int last_insert_rowid()
	{
	    // last_insert_rowid() gives the rowid of the latest successful insert on this connection,
	    // or 0 if there was none.
	    ArrayList<ArrayList<String>> Data = selectRecordsFromDBList ("SELECT last_insert_rowid()", null );
	    if (Data.size()>0)
	    {
	    	// Parsed as int, so a rowid above Integer.MAX_VALUE makes parseInt throw
	    	// NumberFormatException.
	    	return Integer.parseInt(Data.get(0).get(0));
	    }
	    return 0;
	}
	//*************************************************************************************      
	//*************************************************************************************      
	//*************************************************************************************      
	//******************************  Logger Functional ***********************************      
	//*************************************************************************************      
	protected void CreateLogFile(Context myContext)
	{
		// Does nothing unless EnableLogger is already true, so the flag must be set before
		// calling.
		if ( EnableLogger == true ) 
		{ 
			try
			{
				if( LoggerStreamWriter != null)
				{
					// An open stream is only flushed, not reopened.
					LoggerStreamWriter.flush();
				}
				else
				{
					String FullPath = DB_Path + DB_Name  + "-log";
					File Dlog = new File(FullPath);
					// FileOutputStream without append truncates any existing "-log" file, so each
					// new stream starts an empty log.
					LoggerStreamWriter = new FileOutputStream(Dlog);
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	//*************************************************************************************      
	public void Log(String msg, String logTag)
	{
		// Needs LoggerStreamWriter opened by CreateLogFile; with logging on and no stream, write
		// throws NullPointerException, which the IOException catch does not handle.
		if ( EnableLogger == true ) 
		{ 
			try
			{
				// Each entry is one line of tag, colon and message ended by CRLF, encoded with the
				// platform default charset and flushed at once.
				LoggerStreamWriter.write((logTag +":" + msg + "\r\n").getBytes());
				LoggerStreamWriter.flush();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	//*************************************************************************************      
	//*************************************************************************************      
	//*************************************************************************************      
}
//***************************************************************************************************      end DataBaseAdapter class
