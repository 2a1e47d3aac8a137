/*
 * Shows a list of database tables and, when one is tapped, rewrites that table's rows in a
 * background AsyncTask while a spinner dialog shows progress. Tapping a row passes its TableID as
 * a string to EncryptionTask, and doInBackground switches on that value. ID 0 runs every table
 * routine in turn, and IDs with no case, such as 1, do nothing. Most routines read one row at a
 * time with selectRecordsFromDBList, pass its text columns through eie_Cryptographer (hadith
 * tables use decryptPlain, the rest encryptPlain), and write them back with an UPDATE built by
 * string concatenation. Progress text goes from the worker through publishProgress to
 * onProgressUpdate, which sets the dialog message; the stop button and back key cancel the task,
 * and each row loop checks isCancelled after a record.
 */
package com.brabeRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabeRio.Quran.QuranGlobalInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataEncryptor extends Activity{

	/**
	 * Obtained in onCreate but not read anywhere else in this class.
	 */
	Common mCommon;	
	SharedPreferences prefs;
	
	/**
	 * Holds the table choices; its item click listener is what starts an EncryptionTask.
	 */
	ListView WordsListView = null;
	
	TextView HeadingTextView = null;
	
	ProgressDialog mProgressDialog = null;
	
	/**
	 * The most recently started task; the dialog's stop button and back key cancel whatever this
	 * field holds.
	 */
	EncryptionTask tEncryptionTask = null;
	
	CustomAdapter ListAdapter = null;
	/**
	 * Backing list for the adapter; the click listener indexes it by the item id, which for an
	 * ArrayAdapter equals the row position.
	 */
	ArrayList<RowData> RowDataArray = null;
	
    /**
     * Shared database handle used by every table routine for both reads and UPDATE statements.
     */
    DBAdapter MainDBAdapter = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		setTitle("dordeTor - Data encryptor");
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Obtained once here and reused by the worker thread for the whole run.
		MainDBAdapter = DBAdapter.getDBAdapterInstance(this, 0);
		
		RowDataArray = new ArrayList<RowData>();
		
		mCommon = Common.getCommonInstance(this);
		

		WordsListView = (ListView)findViewById(R.id.AyahWordsListView);
		HeadingTextView = (TextView)findViewById(R.id.HeadingTextView);
		
		// The first argument becomes the Action value in doInBackground; 1 has no case there, so
		// choosing Quran only shows and hides the dialog.
		RowDataArray.add(new RowData(1, "Quran", "", R.drawable.book_quran));
		RowDataArray.add(new RowData(2, "Sahih Bukhari", "", R.drawable.book_bukhari));
		RowDataArray.add(new RowData(3, "Sahih Muslim", "", R.drawable.book_muslim));
		RowDataArray.add(new RowData(4, "Concordance Map", "", R.drawable.dictionary));
		RowDataArray.add(new RowData(5, "Lugat", "", R.drawable.dictionary));
		RowDataArray.add(new RowData(6, "Lugat Word Forms", "", R.drawable.dictionary));
		RowDataArray.add(new RowData(7, "Lugat Encyclopedia", "", R.drawable.dictionary));
		RowDataArray.add(new RowData(8, "Related Hadiths info", "", R.drawable.dictionary));
		
		// TableID 0 selects case 0 in doInBackground, which runs the routines for 2 through 8 one
		// after another.
		RowDataArray.add(new RowData(0, "All Tables", "", R.drawable.dictionary));
		
		//Passing the ArrayList through our custom adapter
		ListAdapter = new CustomAdapter(this, R.layout.mail_activity_list_item, RowDataArray);

		//Set the ArrayAdapter as the ListView's adapter.
		WordsListView.setAdapter((ListAdapter));
		
		
		//Register the listener to handle click on list items
		WordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			
				// For example, tapping the fifth row gives id 4, which is the Lugat entry with
				// TableID 5, so the task runs EncryptLugatTable.
				RowData r = RowDataArray.get((int)id);
				
				tEncryptionTask = new EncryptionTask();
				// Each tap creates a new task, because an AsyncTask instance can be executed only
				// once.
				tEncryptionTask.execute(new String[]{""+r.TableID});
				
            }
        });        

		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle("Encryption in progress..");
		mProgressDialog.setMessage("Encryption in progress..");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		// Cancelling with true also interrupts the worker thread, but the table loops stop only
		// when they next check isCancelled.
		mProgressDialog.setButton("Stop Encryption", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	tEncryptionTask.cancel(true);
	        }
	     });
		
		// Back does the same as the stop button; the null check covers a back press before any
		// task has been created.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {      
	        @Override
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {      
	            if (keyCode == KeyEvent.KEYCODE_BACK) {
	            	if (tEncryptionTask != null)
            			tEncryptionTask.cancel(true);
	            }
	            // Returning false leaves the key to the dialog's default handling, so back also
	            // closes the cancelable dialog.
	            return false;                        
	        }      
	    });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}
	
	
	/**
	 * Every menu item, whatever its id, falls to the default branch and only shows a toast.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
		
			default: 	
				
						
						Toast.makeText(this, "[" + item.getTitle() + "] yet not implemented", Toast.LENGTH_SHORT).show();
						
		}
		return true;
		
	} 
	
	/**
	 * One list entry: TableID picks the task action, and ImageID is a drawable resource shown as
	 * the row icon.
	 */
	private class RowData
	{
		int TableID;
		String BookName;
		String BookDescription;
		int ImageID;

		RowData( int TableID, String BookName, String BookDescription, int ImageID)
		{
			this.TableID = TableID;
			this.BookName = BookName;
			this.BookDescription = BookDescription;
			this.ImageID = ImageID;
		}

		@Override
		public String toString()
		{
			// ArrayAdapter's default row text uses toString, although getView below sets the name
			// itself.
			return this.BookName;
		}
	}

	//Custom Adapter that extends 'ArrayAdapter'
	private class CustomAdapter extends ArrayAdapter<RowData>
	{
		//Constructor
		public CustomAdapter(Context context, int textViewResourceId, List<RowData> objects)
		{
			super(context, textViewResourceId, objects);
		}

		//Matching data with the views and filling data in each view(Item)
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			//Getting the position of our item
			RowData rowData = getItem(position);

			//Inflating the layout for our item
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated on every call; convertView is not reused.
			LinearLayout view = (LinearLayout)inflater.inflate(R.layout.mail_activity_list_item, null, false);

			//Finding view by their id and setting respective data
			ImageView image = (ImageView)view.findViewById(R.id.Book_Icon);

			// If the drawable cannot be loaded, the stack trace is printed and the row still shows
			// its name and description.
			try 
			{
				image.setImageDrawable(Common.GetButtonDrawable(rowData.ImageID, getResources()));
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			image.setPadding(0, 0, 0, 0);


			TextView name = (TextView)view.findViewById(R.id.Book_Name);
			name.setText(rowData.BookName);
			name.setPadding(0, 0, 0, 0);

			TextView secondLine = (TextView)view.findViewById(R.id.Book_Description);
			secondLine.setText(rowData.BookDescription);
			secondLine.setPadding(0, 0, 0, 0);

			//Returning the inflated view
			return view;
		}
	}
	

	/**
	 * Runs the chosen table routine on a worker thread; onPreExecute and onPostExecute show and
	 * dismiss the shared progress dialog on the UI thread.
	 */
	class EncryptionTask extends AsyncTask<String, String, String>// <params, progress, Result>
	{
		@Override
		protected void onPreExecute()
		{			
			super.onPreExecute();
			mProgressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... Args)
		{			
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// The dim wake lock keeps the screen on while the tables are being rewritten; it is
			// released after the switch returns.
			PowerManager.WakeLock wake_lock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "dordeTor Encryption In Progress");
			wake_lock.acquire();

			// Args[0] is the TableID string built by the click listener.
			int Action = Integer.parseInt(Args[0]);

			switch(Action)
			{
				// Runs every table routine except the Quran entry, in the order hadith books,
				// concordance, Lugat tables, then HBK_Related.
				case 0:
				{
					EncryptHadithBook(2);
					EncryptHadithBook(3);
					
					EncryptConcordanceMapTable();
							
					EncryptLugatTable();	
					EncryptLugatWordFormsTable();
					EncryptLugatEncyclopediaTable();
					EncryptHbkRelatedTable();	
					
					break;
				}				

				// Both hadith books share one routine, which maps 2 and 3 to their table names.
				case 2:
				case 3:
				{
					EncryptHadithBook(Action);
					
					break;
				}				
				
				case 4:
				{
					EncryptConcordanceMapTable();
							
					break;
				}				
				
				case 5:
				{
					EncryptLugatTable();			
					
					break;
				}				

				case 6:
				{
					EncryptLugatWordFormsTable();
					
					break;
				}				

				case 7:
				{
					EncryptLugatEncyclopediaTable();
					
					break;
				}				

				case 8:
				{
					EncryptHbkRelatedTable();						
					
					break;
				}				
				
			}
			
			wake_lock.release();
						
			return null;
		}
		
		/**
		 * Builds a per-table status line such as "Encrypting table - Lugat # : 12/500" and hands
		 * it to publishProgress.
		 */
		private void UpdateProgress( int CurrentTableID_BeingEncrypted, int CurrentRec, int TotalRecord)
		{
			String ProgressText = "Encrypting table - ";
			
			switch(CurrentTableID_BeingEncrypted)
			{
				case 2:
				{
					ProgressText = ProgressText + String.format("Sahih Bukhari Hadith # : %d/%d", CurrentRec, TotalRecord);
					break;
				}
				
				case 3:
				{
					ProgressText = ProgressText + String.format("Sahih Muslim Hadith # : %d/%d", CurrentRec, TotalRecord);
					break;
				}

				case 4:
				{
					ProgressText = ProgressText + String.format("Concordance Map # : %d/%d", CurrentRec, TotalRecord);
					break;
				}

				case 5:
				{
					ProgressText = ProgressText + String.format("Lugat # : %d/%d", CurrentRec, TotalRecord);
					break;
				}

				case 6:
				{
					ProgressText = ProgressText + String.format("LugatWordForms # : %d/%d", CurrentRec, TotalRecord);
					break;
				}

				case 7:
				{
					ProgressText = ProgressText + String.format("LugatEncyclopedia # : %d/%d", CurrentRec, TotalRecord);
					break;
				}

				case 8:
				{
					ProgressText = ProgressText + String.format("HBK_Related # : %d/%d", CurrentRec, TotalRecord);
					break;
				}

				// An unknown table ID publishes nothing, so the dialog keeps its previous message.
				default:
				{					
					return;
				}				
			}
			
			// The "Progress" tag tells onProgressUpdate to treat the second element as the dialog
			// message.
			publishProgress(new String[]{"Progress", ProgressText});
		}
		
		private void EncryptHadithBook(int TableID)
		{
			String TableName = "";
			switch(TableID)
			{
				case 2:
				{
					TableName = "HBK_Bukhari";
					break;
				}
				
				case 3:
				{
					TableName = "HBK_Muslim";
					break;
				}

				default:
				{					
					return;
				}				
			}
			// Stored resume point: the last hadith number reached on an earlier run, or 0 when the
			// table has never been processed.
			int prefKeyValue = prefs.getInt("DataEncryptor_" + TableName, 0);
			
			int HadithNo = prefKeyValue +1;
			
			//Get max
			ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList("Select MAX(InternationalNo) from " + TableName, null);
			// Throws NumberFormatException if MAX returns null, which happens when the table is
			// empty; this is outside the try.
			int MaxHadith = Integer.parseInt(Data.get(0).get(0));  

			//Loop over hadiths
			for (; HadithNo <= MaxHadith; HadithNo++)
			{
				UpdateProgress(TableID, HadithNo, MaxHadith);
											
				String query = "SELECT MAtanAr, SanadAr, Sanad2Ar, MAtanEn, SanadEn, Sanad2En, MAtanUr, SanadUr, Sanad2Ur, Type FROM " + TableName + " where InternationalNo = " + HadithNo;
				ArrayList<ArrayList<String>> HadithData = MainDBAdapter.selectRecordsFromDBList(query, null);
				
				try
				{
					// A missing hadith number or a null Type throws here, inside the try, and is
					// reported like any other row that fails.
					String TypeTxt = HadithData.get(0).get(9);
					if ( TypeTxt.trim().length() > 0){					
						TypeTxt.charAt(0);
					}

					//MAtanAr
					String MAtanAr = HadithData.get(0).get(0);
					
					//SanadAr
					String SanadAr = HadithData.get(0).get(1);
					// Only the Sanad columns and Type pass through decryptPlain; the MAtan columns
					// are written back as read.
					SanadAr =  eie_Cryptographer.decryptPlain(SanadAr);
					// Doubling single quotes lets the text sit inside the quoted SQL literal of
					// the UPDATE below.
					SanadAr = SanadAr.replace("'", "''");
					
					
					// When decryptPlain returns "Error", the row is left untouched and the loop
					// moves to the next hadith without checking for cancellation.
					if ( SanadAr.equalsIgnoreCase("Error") == true )
						continue;
					
					//Sanad2Ar
					String Sanad2Ar = HadithData.get(0).get(2);
					Sanad2Ar =  eie_Cryptographer.decryptPlain(Sanad2Ar);
					Sanad2Ar = Sanad2Ar.replace("'", "''");
					
					//MAtanEn
					String MAtanEn = HadithData.get(0).get(3);
					
					//SanadEn
					String SanadEn = HadithData.get(0).get(4);
					SanadEn =  eie_Cryptographer.decryptPlain(SanadEn);
					SanadEn = SanadEn.replace("'", "''");

					//Sanad2En
					String Sanad2En = HadithData.get(0).get(5);
					Sanad2En =  eie_Cryptographer.decryptPlain(Sanad2En);
					Sanad2En = Sanad2En.replace("'", "''");

					//MAtanUr
					String MAtanUr = HadithData.get(0).get(6);
					
					//SanadUr
					String SanadUr = HadithData.get(0).get(7);
					SanadUr =  eie_Cryptographer.decryptPlain(SanadUr);
					SanadUr = SanadUr.replace("'", "''");
					
					//Sanad2Ur
					String Sanad2Ur = HadithData.get(0).get(8);
					Sanad2Ur =  eie_Cryptographer.decryptPlain(Sanad2Ur);
					Sanad2Ur = Sanad2Ur.replace("'", "''");
					
					//Type
					String Type = HadithData.get(0).get(9);
					Type =  eie_Cryptographer.decryptPlain(Type);
					Type = Type.replace("'", "''");

					//Update the data
					query = "UPDATE "+TableName+" Set " +
							"MAtanAr = '" 	+ MAtanAr + "', "  +
							"SanadAr = '" 	+ SanadAr + "', "  +
							"Sanad2Ar = '" 	+ Sanad2Ar + "', "  +

							"MAtanEn = '" 	+ MAtanEn + "', "  +
							"SanadEn = '" 	+ SanadEn + "', "  +
							"Sanad2En = '" 	+ Sanad2En + "', "  +

							"MAtanUr = '" 	+ MAtanUr + "', "  +
							"SanadUr = '" 	+ SanadUr + "', "  +
							"Sanad2Ur = '" 	+ Sanad2Ur + "', "  +

							"Type = '" 	+ Type + "'"  +

							" where " +
							" InternationalNo = " + HadithNo;
					// The UPDATE matches on InternationalNo, so every row sharing that number
					// receives the same values.
					MainDBAdapter.execSQL(query);
				}
				catch(Exception e)
				{
					// The failing hadith is reported and skipped; the loop continues with the next
					// number.
					e.printStackTrace();
					
					// This runs on the task's worker thread; a dialog can only be shown on the UI
					// thread.
					final int FailedHadithNo = HadithNo;
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							new AlertDialog.Builder(DataEncryptor.this)
							.setTitle("Error Encrypting at Hadith # : " + FailedHadithNo)
							.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
							.setMessage(e.toString())
							.show();
						}
					});
				}
					
				//check stop command
				if (isCancelled() == true)
					break;
	
			}
			
			//remember last loop id, to continue from for next time			
			SharedPreferences.Editor editor = prefs.edit();
			// After a full pass HadithNo is MaxHadith+1. For example, with a maximum of 10 it
			// stores 11, and the next run starts at 12, so nothing is redone. After a stop during
			// hadith 4, it stores 4 and a later run resumes at 5.
			editor.putInt("DataEncryptor_"+TableName, HadithNo);
			editor.commit();
			
		}

				
		private void EncryptLugatTable()
		{
			// Unlike the hadith routine, no resume point is kept here, so each run starts again
			// from ID 1.
			ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList("Select MAX(ID) from Lugat", null);
			int MaxID = Integer.parseInt(Data.get(0).get(0));  
			
			// IDs are assumed to run from 1 to MAX(ID); a missing ID makes HadithData empty, and
			// get(0) then throws inside the try, so that ID is skipped.
			for (int RecNo = 1; RecNo <= MaxID; RecNo++)
			{
				UpdateProgress(5, RecNo, MaxID);
				
				String query = "SELECT Word, ArabicDesc, UrduDesc, EnglishDesc, Type, Freq FROM Lugat  where ID = " + RecNo;
				ArrayList<ArrayList<String>> HadithData = MainDBAdapter.selectRecordsFromDBList(query, null);
							
				try
				{
					//Word
					String Word = HadithData.get(0).get(0);
					// Each column is passed to encryptPlain and written back without doubling
					// single quotes.
					Word =  eie_Cryptographer.encryptPlain(Word);
					
					//ArabicDesc
					String ArabicDesc = HadithData.get(0).get(1);
					ArabicDesc =  eie_Cryptographer.encryptPlain(ArabicDesc);
					
					//UrduDesc
					String UrduDesc = HadithData.get(0).get(2);
					UrduDesc =  eie_Cryptographer.encryptPlain(UrduDesc);
					
					//EnglishDesc
					String EnglishDesc = HadithData.get(0).get(3);
					EnglishDesc =  eie_Cryptographer.encryptPlain(EnglishDesc);
					
					//Type
					String Type = HadithData.get(0).get(4);
					Type =  eie_Cryptographer.encryptPlain(Type);
	
					//Freq
					String Freq = HadithData.get(0).get(5);
					Freq =  eie_Cryptographer.encryptPlain(Freq);
	
					//Update the data
					query = "UPDATE Lugat Set " +
							"Word = '" 	+ Word + "', "  +
							"ArabicDesc = '" 	+ ArabicDesc + "', "  +
							"UrduDesc = '" 	+ UrduDesc + "', "  +
	
							"EnglishDesc = '" 	+ EnglishDesc + "', "  +
							"Type = '" 	+ Type + "', "  +
							"Freq = '" 	+ Freq + "'"  +
	
							" where " +
							" ID = " + RecNo;
					MainDBAdapter.execSQL(query);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
					
				//check stop command
				if (isCancelled() == true)
					break;
	
			}
		}
		
		private void EncryptLugatWordFormsTable()
		{
			ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList("Select MAX(ID) from LugatWordForms", null);
			// Same pattern as the Lugat table: walk IDs 1 through MAX(ID), encrypt all five
			// columns, and skip gaps through the caught exception.
			int MaxID = Integer.parseInt(Data.get(0).get(0));  
			
			for (int RecNo = 1; RecNo <= MaxID; RecNo++)
			{
				UpdateProgress(6, RecNo, MaxID);
				
				String query = "SELECT Frequency, Word, Form, FormDetailsEn, FormDetailsAr FROM LugatWordForms  where ID = " + RecNo;
				ArrayList<ArrayList<String>> HadithData = MainDBAdapter.selectRecordsFromDBList(query, null);
							
				try
				{
					//Frequency
					String Frequency = HadithData.get(0).get(0);
					Frequency =  eie_Cryptographer.encryptPlain(Frequency);
					
					//Word
					String Word = HadithData.get(0).get(1);
					Word =  eie_Cryptographer.encryptPlain(Word);
					
					//Form
					String Form = HadithData.get(0).get(2);
					Form =  eie_Cryptographer.encryptPlain(Form);
					
					//FormDetailsEn
					String FormDetailsEn = HadithData.get(0).get(3);
					FormDetailsEn =  eie_Cryptographer.encryptPlain(FormDetailsEn);
					
					//FormDetailsAr
					String FormDetailsAr = HadithData.get(0).get(4);
					FormDetailsAr =  eie_Cryptographer.encryptPlain(FormDetailsAr);
					
	
					//Update the data
					query = "UPDATE LugatWordForms Set " +
							"Frequency = '" 	+ Frequency + "', "  +
							"Word = '" 	+ Word + "', "  +
							"Form = '" 	+ Form + "', "  +

							"FormDetailsEn = '" 	+ FormDetailsEn + "', "  +
							"FormDetailsAr = '" 	+ FormDetailsAr + "'"  +

							" where " +
							" ID = " + RecNo;
					MainDBAdapter.execSQL(query);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
					
				//check stop command
				if (isCancelled() == true)
					break;
	
			}
		}
		
		private void EncryptHbkRelatedTable()
		{
			//encrypt CID, SID, BookID and Ufaq
			MainDBAdapter.execSQL("update HBK_Related set CID = (CID+31)*51");
			// Order matters: CID is rewritten first, so SID, BookID and Ufaq are combined with the
			// new CID. For example, CID 1 becomes (1+31)*51 = 1632, and SID 2 then becomes
			// (2+1632)*11 = 17974. No progress is recorded, so running this again applies the
			// formulas on top of the earlier results.
			MainDBAdapter.execSQL("update HBK_Related set SID = (SID+CID)*11");
			MainDBAdapter.execSQL("update HBK_Related set BookID = (BookID+3+CID)*11");
			MainDBAdapter.execSQL("update HBK_Related set Ufaq = (Ufaq+CID+21)*11");
			
			
		}
		
		private void EncryptLugatEncyclopediaTable()
		{			
			//Get how many
			ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList("Select Count(*) from LugatEncyclopedia", null);
			
			// Loads every ID up front, so the loop visits existing rows whatever their IDs are,
			// with no gaps to skip.
			Data = MainDBAdapter.selectRecordsFromDBList("Select ID from LugatEncyclopedia", null);
			
			for (int RecNo = 0; RecNo < Data.size() ; RecNo++)
			{
				// RecNo is zero-based here, so the display runs from 0/N up to (N-1)/N.
				UpdateProgress(7, RecNo, Data.size());
				
				// The ID is compared as a quoted literal, taken exactly as the first query
				// returned it.
				String query = "SELECT ArabicTitle, ArabicDesc, EngTitle, EngDesc, UrduTitle, UrduDesc, Reference FROM LugatEncyclopedia  where ID = '" + Data.get(RecNo).get(0) + "'";
				ArrayList<ArrayList<String>> HadithData = MainDBAdapter.selectRecordsFromDBList(query, null);
							
				try
				{
					//ArabicTitle
					String ArabicTitle = HadithData.get(0).get(0);
					ArabicTitle =  eie_Cryptographer.encryptPlain(ArabicTitle);
					
					//ArabicDesc
					String ArabicDesc = HadithData.get(0).get(1);
					ArabicDesc =  eie_Cryptographer.encryptPlain(ArabicDesc);
					
					//EngTitle
					String EngTitle = HadithData.get(0).get(2);
					EngTitle =  eie_Cryptographer.encryptPlain(EngTitle);
					
					//EngDesc
					String EngDesc = HadithData.get(0).get(3);
					EngDesc =  eie_Cryptographer.encryptPlain(EngDesc);

					//UrduTitle
					String UrduTitle = HadithData.get(0).get(4);
					UrduTitle =  eie_Cryptographer.encryptPlain(UrduTitle);
					
					//UrduDesc
					String UrduDesc = HadithData.get(0).get(5);
					UrduDesc =  eie_Cryptographer.encryptPlain(UrduDesc);

					//Reference
					String Reference = HadithData.get(0).get(6);
					Reference =  eie_Cryptographer.encryptPlain(Reference);																
	
					//Update the data
					query = "UPDATE LugatEncyclopedia Set " +
							"ArabicTitle = '" 	+ ArabicTitle + "', "  +
							"ArabicDesc = '" 	+ ArabicDesc + "', "  +
							"EngTitle = '" 	+ EngTitle + "', "  +
							"EngDesc = '" 	+ EngDesc + "', "  + 
							"UrduTitle = '" 	+ UrduTitle + "', "  +
							"UrduDesc = '" 	+ UrduDesc + "', "  +
							"Reference = '" 	+ Reference + "'"  +
	
							" where " +
							" ID = '" + Data.get(RecNo).get(0) + "'";
					MainDBAdapter.execSQL(query);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
					
				//check stop command
				if (isCancelled() == true)
					break;
	
			}
		}

		private void EncryptConcordanceMapTable()
		{
			int RecNo = 0;
			// Walks every word by position: surahs 1 to 114, the ayah count from QuranGlobalInfo,
			// and word numbers until a lookup finds no row.
			for (int Surah = 1; Surah <= 114; Surah++ )
			{
				for (int Ayah = 1; Ayah <= QuranGlobalInfo.AyahInSurah(Surah); Ayah++)
				{
					// This loop has no bound; the only ways out are an empty result for the next
					// word, which moves to the next ayah, or cancellation.
					for (int WordNo = 1; ; WordNo++)
					{
						// The total 77429 is fixed and used only for the displayed count; RecNo
						// also rises for the empty lookup that ends each ayah.
						UpdateProgress(4, RecNo, 77429);
						RecNo++;
						
						String query = "SELECT Arabic, English, Urdu FROM ConcordanceMap where \t Surah = " + Surah + " And Ayah = " + Ayah + " And Word = " + WordNo;
						ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList(query, null);
						
						// The first missing word number ends the current ayah, so any words after
						// a gap in numbering are never visited.
						if (Data.size() <= 0)
							break;
									
						try
						{
							//Arabic
							String Arabic = Data.get(0).get(0);
							Arabic =  eie_Cryptographer.encryptPlain(Arabic);
							
							//English
							String English = Data.get(0).get(1);
							English =  eie_Cryptographer.encryptPlain(English);
							
							//Urdu
							String Urdu = Data.get(0).get(2);
							Urdu =  eie_Cryptographer.encryptPlain(Urdu);
							
		
							//Update the data
							query = "UPDATE ConcordanceMap Set " +
									"Arabic = '" 	+ Arabic + "', "  +
									"English = '" 	+ English + "', "  +
									"Urdu = '" 	+ Urdu + "'"  +
		
									" where \t Surah = " + Surah + " And Ayah = " + Ayah + " And Word = " + WordNo;
							// The row is matched by its Surah, Ayah and Word position rather than
							// by an ID column.
							MainDBAdapter.execSQL(query);
						}
						catch(Exception e)
						{
							// A failed row is only logged, and the walk goes on to the next word.
							e.printStackTrace();
						}
							
						//check stop command
						if (isCancelled() == true)
							return;
						
				
					}				
				}				
			}
		}

		
		@Override
		protected void onProgressUpdate(String... progress)
		{
			// Only the "Progress" tag is acted on; any other first element is ignored.
			String Action = progress[0];
			
			//Pre Action
			if ( Action.equals("Progress"))
			{	
				mProgressDialog.setMessage(progress[1]);
			}
		}
		
		@Override
		protected void onPostExecute(String unused)
		{
			// Runs only when the task finishes without being cancelled.
			mProgressDialog.dismiss();			
		}
	}
}
