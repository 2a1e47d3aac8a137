/*
 * Shows a tree of bookmarks and folders stored in a Bookmarks table, one level at a time, with
 * CurrentParentID choosing the level. onCreate shows a progress dialog and starts a short
 * background task that posts to handler. On the main thread, handler runs Init to wire the views,
 * fills the top level, and then waits on a second background task until the list has laid out
 * before running ProcessCommand and dismissing the dialog. PopulateBookMarks rebuilds RowDataArray
 * from the table, and CustomAdapter draws each RowData; its click handlers open a folder, return a
 * reference to the caller, edit a row or delete it. Deletes go through RecursivelyDeleteBookmark,
 * which removes children before their parent, and whether a level's rows may be deleted comes from
 * fixed ID rules and from IsIdDeletable walking up the ParentID chain.
 */
package com.brabeRio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BookmarksActivity extends Activity
{
	/**
	 * Codes for handler. The first runs Init and the first fill. The second runs ProcessCommand
	 * once the list view has been laid out.
	 */
	public final int 	HandlerMessage_Do_Initail_Task = 0x1001;
	public final int 	HandlerMessage_Initail_Task_Complete = 0x1002;
	
	Common mCommon;
	/**
	 * Database helper used by every query in this class. It is obtained in onCreate, so Init and
	 * all handlers depend on onCreate having run first.
	 */
	DBAdapter UserDBAdapter = null;
	
	/**
	 * ID of the folder whose children are listed, where 0 means the main list. Clicking a folder
	 * moves down to its ID, and the back key moves up through the ParentID column.
	 */
	int CurrentParentID = 0; 
	
	TextView 	tvHeading;
	ImageButton BtnBMDeleteAll;
	CheckBox 	cbBMSelectAll;
	ListView	BookmarksList;
	View 		BookmarkEditView;
	
	/**
	 * Written by the global layout listener on the UI thread and polled from a background thread
	 * in handler. It is volatile so the polling thread sees the write.
	 */
	volatile boolean ModulesListViewInitComplete = false; 
	
	/**
	 * Shown in onCreate and dismissed only when HandlerMessage_Initail_Task_Complete is handled.
	 */
	ProgressDialog ProgressDlg = null;
	CustomAdapter ListAdapter = null;
	/**
	 * Backing list handed to ListAdapter. Each item view stores its position as a tag, and click
	 * handlers use that tag to index back into this list.
	 */
	ArrayList<RowData> RowDataArray = null;

	/**
	 * ID of the row last picked for edit or delete, kept as a string. Both the edit and delete
	 * dialogs read it only when confirmed, so it holds whatever row was clicked most recently.
	 */
	String RowID2Delete;
	
	/**
	 * One Bookmarks row plus UI-only state (checked, expanded). The UI state lives in memory only
	 * and is dropped each time PopulateBookMarks rebuilds the list.
	 */
	private class RowData 
	{
		int ID;
		int ParentID;
		boolean HasChild = false;
		boolean IsBookMark = false;
		boolean IsChecked = false;
		boolean IsExpanded = false;
		boolean IsDeletable = false;

		int Book;
		int Chapter;
		int Sentense;
		String Title;
		String Desc;
		
		RowData (int iID, int iParentID, boolean iHasChild, boolean iIsDeletable,
				 int iBook, int iChap, int iSent, String iTitle, String iDesc) 
		{
			ID = iID; Book = iBook; HasChild = iHasChild; IsDeletable = iIsDeletable;
			Chapter = iChap; Sentense = iSent; Title = iTitle; Desc = iDesc; ParentID = iParentID;
			// A row whose Title and Desc are both empty is a plain bookmark; a row with either one
			// filled is a note. Both must be non-null, or equals throws here.
			if ((Title.equals("")) && (Desc.equals("")))
				IsBookMark = true;
		}
		/**
		 * Returns Title when it is non-empty, otherwise a short reference chosen by Book. For
		 * example, Book 1, Chapter 2, Sentense 255 gives "Quran S:2, A:255", and Book 146 with
		 * Chapter 10 gives "Sahih Bukhari #:10".
		 */
		@Override public String toString() 
		{
			String s; 
			if (!Title.equals(""))
				s = Title;
			else
			{
				switch (Book)
				{
				case 1:
					s = String.format("Quran S:%d, A:%d", Chapter, Sentense);
					break;
				case 146:
					s = String.format("Sahih Bukhari #:%d", Chapter);
					break;
				case 158:
					s = String.format("Sahih Muslim #:%d", Chapter);
					break;
				default:
					s = "Unknown";
				}
			}
			return s;
		}
		/**
		 * Returns Desc unchanged unless both Title and Desc are empty. In that case it builds text
		 * such as "Bookmarked @ Sahih Muslim Hadith:7" for Book 158, Chapter 7. Any other Book
		 * leaves just "Bookmarked @ ". A row with a Title but no Desc returns "".
		 */
		public String Decribe()
		{
			String Description = Desc;
			if ((Title.equals("")) && (Desc.equals("")))
			{
				Description = "Bookmarked @ ";
				switch (Book)
				{
				case 1:
					Description = Description + "Quran";
					Description = Description + " Surah:"+Chapter;
					Description = Description + " Ayah:"+Sentense;
					break;
				case 146:
					Description = Description + "Sahih Bukhari";
					Description = Description + " Hadith:"+Chapter;
					break;
				case 158:
					Description = Description + "Sahih Muslim";
					Description = Description + " Hadith:"+Chapter;
					break;
				default:	
				}
			}
				
			return Description;
		}
		
	};
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {

    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.bookmarksactivity);
    	
    	mCommon = Common.getCommonInstance(this);
    	UserDBAdapter = DBAdapter.getDBAdapterInstance(this, 1);
		
    	// The window title is picked by checking whether the package name contains a substring,
    	// with a general title as the fallback.
    	if (this.getPackageName ().contains ("SahihBukhari"))
        	setTitle("SahihBukhari - Bookmarks");
    	else if (this.getPackageName ().contains ("SahihMuslim"))
        	setTitle("SahihMuslim - Bookmarks");
        else
    		setTitle("eHadithExplorer - Bookmarks");
    	
	  	ProgressDlg = ProgressDialog.show(this, "dordeTor", "Updating content...");
        
	  	
    	// The task only sleeps briefly and then posts the init message. This lets onCreate return
    	// and the progress dialog appear before Init and the first database reads run on the UI
    	// thread.
    	AsyncTask<String, String, String> myTask = new AsyncTask<String, String, String>()
        {
            @Override
            protected String doInBackground( String... urls )
            {
                
                try
                { 
                	Thread.sleep(100); 
                }
                catch(Exception e) 
                { 
                	e.printStackTrace(); 
                }
                
                // handler is created as a field while the activity is constructed on the main
                // thread, so this message is handled there, not on the worker thread.
                handler.sendEmptyMessage(HandlerMessage_Do_Initail_Task);
                
                return null;
            }
        };
        myTask.execute(null, null, null);
    }
	
	/**
	 * Binds the views, creates the adapter over a fresh RowDataArray, attaches the listeners and
	 * makes sure the tables exist. PopulateBookMarks uses tvHeading, RowDataArray and ListAdapter,
	 * so it must run after this.
	 */
	void Init()
	{

		tvHeading = (TextView)findViewById( R.id.tvHeading );

		BtnBMDeleteAll = (ImageButton)findViewById( R.id.BtnBMDeleteAll );
		cbBMSelectAll = (CheckBox)findViewById( R.id.cbBMSelectAll );
		
		BookmarksList = (ListView)findViewById( R.id.BookmarksList );
		RowDataArray = new ArrayList<RowData>();
		ListAdapter = new CustomAdapter(this, R.layout.bookmarks_listitem, RowDataArray);
		BookmarksList.setAdapter(ListAdapter);
		
		// The listener is never removed, so it fires on every layout pass. Only the first pass
		// matters, because handler resets the flag just before Init.
		BookmarksList.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() 
		{
		    @Override
		    public void onGlobalLayout() 
		    {
		    	ModulesListViewInitComplete = true;
		    }
		});		
		
		BtnBMDeleteAll.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) 
			{
				int i;
				boolean IsAnyThingSelected = false;
				
				// This scan only decides which dialog to show; the actual deletion loop below runs
				// only after the user confirms.
				for (i = 0; i < RowDataArray.size(); i++)
				{
					RowData rd = RowDataArray.get(i);
					if (rd.IsChecked)
					{
						IsAnyThingSelected = true;
					}
				}
				if (IsAnyThingSelected)
		    	{
		    		new AlertDialog.Builder(BookmarksActivity.this)
				    .setTitle("Bookmarks")
				    .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
		    		.setMessage( "Confirm Delete all selected Bookmarks ?" )
		    		.setPositiveButton( "YES", new DialogInterface.OnClickListener() 
		    		{
						public void onClick( DialogInterface dialog, int whichButton ) 
						{
							
							// Each checked row is deleted together with its subtree. A failure on
							// one row is logged and the loop moves on to the next.
							for (int i = 0; i < RowDataArray.size(); i++)
							{
								RowData rd = RowDataArray.get(i);
								if (rd.IsChecked)
								{
									try
									{
										RecursivelyDeleteBookmark(rd.ID);
									} 
									catch (Exception e)
									{
										Log.w( "Bookmarks", e );
									}
								}
							}
							// Reloads the current folder, which also clears every checkbox because
							// the RowData objects are rebuilt.
							PopulateBookMarks(IsIdDeletable(CurrentParentID));
						}
					})
					.setNegativeButton( "NO", null )
					.show();		    		
		    	}
		    	else
		    	{
		    		new AlertDialog.Builder(BookmarksActivity.this)
				    .setTitle("Bookmarks")
				    .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
		    		.setMessage( "Nothing selected for delete !" )
		    		.setPositiveButton( "OK", null )
		    		.show();
		    	}
			}		
		});

		// Select-all only changes deletable rows, so rows without a visible checkbox keep their
		// current IsChecked value.
		cbBMSelectAll.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) 
			{
				for (int i = 0; i < RowDataArray.size(); i++)
				{
					RowData rd = RowDataArray.get(i);
					if (rd.IsDeletable)
						rd.IsChecked = isChecked;
				}
				ListAdapter.notifyDataSetChanged();
			}
		});
		
		// Runs after the adapter is set up but before handler calls PopulateBookMarks, so the
		// first query finds the tables.
		UserDBAdapter.CreateTablesIfNotExists();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    }

    /**
     * When pressed, the drawable shows the buttonbackground resource layered under the image; when
     * focused or in any other state it shows the image alone. A StateListDrawable picks the first
     * state set that matches, and an empty set matches every state, so it is added last as the
     * fallback.
     */
    public StateListDrawable GetButtonDrawable(int ID) throws IOException 
	{  
		StateListDrawable states = new StateListDrawable();
		Resources r = getResources();
		  
		Drawable[] layers = { 	r.getDrawable( R.drawable.buttonbackground ),
								r.getDrawable( ID ) };

		states.addState(new int[] {android.R.attr.state_pressed},new LayerDrawable(layers));
		states.addState(new int[] {android.R.attr.state_focused},r.getDrawable( ID ) );
		states.addState(new int[] { },r.getDrawable( ID ) );
	    return states;
	}

    /**
     * Same as the four-argument form with AddBorder set to false.
     */
    public StateListDrawable GetButtonDrawable_old( String PressedImgBG, String ImgBorder, String PressedImgTop ) throws IOException 
	{
		return GetButtonDrawable_old(PressedImgBG, ImgBorder, PressedImgTop, Boolean.valueOf(false));
	}
    /**
     * Builds a state drawable from asset file paths, opening and decoding a new stream for each
     * drawable. The pressed layer puts PressedImgBG under PressedImgTop. When AddBorder is true,
     * the normal layer draws ImgBorder over PressedImgTop.
     */
    public StateListDrawable GetButtonDrawable_old( String PressedImgBG, String ImgBorder, String PressedImgTop, Boolean AddBorder ) throws IOException
	{
		StateListDrawable states = new StateListDrawable();

		Drawable[] Pressedlayers = {	Drawable.createFromStream(getAssets().open(PressedImgBG), null),
										Drawable.createFromStream(getAssets().open(PressedImgTop), null) };
		LayerDrawable PressedlayerDrawable = new LayerDrawable(Pressedlayers);

		if (AddBorder)
		{
			Drawable[] Normallayers = {		Drawable.createFromStream(getAssets().open(PressedImgTop), null),
											Drawable.createFromStream(getAssets().open(ImgBorder), null) };
			states.addState(new int[] { }, 	new LayerDrawable(Normallayers) );
		}
		else
		{
			states.addState(new int[] { }, 	Drawable.createFromStream(getAssets().open(PressedImgTop), null) );
		}
		
		states.addState(new int[] {android.R.attr.state_pressed }, 	PressedlayerDrawable );
		states.addState(new int[] {android.R.attr.state_focused },	Drawable.createFromStream(getAssets().open(PressedImgTop), null) );
		
	    return states;
	}

    /**
     * Looks up the row by ID and hands its location back to whichever activity started this one,
     * then finishes. BookID 1 sends the OpenQuranSurahAyah command with Surah and Ayah. BookID 146
     * or 158 sends OpenHadithBook with BookID and HadithNo, all as strings. Any other BookID still
     * returns an intent, just with no extras.
     */
    private void OpenReference(String ID2Open)
    {
    	try
    	{
	    	Intent intent = new Intent();
	    	
	    	Cursor BookmarksData = 	UserDBAdapter.Execute("Select ID, BookID, Chapter, Sentense from Bookmarks where ID = '"+ID2Open+"'");
	    	if ((BookmarksData != null) && (BookmarksData.getCount() > 0) && (BookmarksData.moveToFirst()))
			{
	    		int BookID = Integer.parseInt(BookmarksData.getString(1));
	    		String Chapter = BookmarksData.getString(2);
	    		String Sentense = BookmarksData.getString(3); 
	
				switch (BookID)
				{
					case 1:
	    		    	intent.putExtra("Command", "OpenQuranSurahAyah");
	    	        	intent.putExtra("Surah", Chapter);
	    	        	intent.putExtra("Ayah", Sentense);
					break;
	
					case 146:
					case 158:
	    		    	intent.putExtra("Command", "OpenHadithBook");
	    	        	intent.putExtra("BookID", ""+BookID);
	    	        	intent.putExtra("HadithNo", ""+Chapter);
	    	        	break;
	    	}
		   	// The result is set before finish so the caller receives it with RESULT_FIRST_USER.
		   	setResult(Activity.RESULT_FIRST_USER, intent);
		   	finish();
	    }
	    	// finish does not end this method, so the cursor is still closed after the activity
	    	// starts finishing.
	    	if (BookmarksData != null)
	    		BookmarksData.close();
    	}
    	catch (Exception e) 
    	{
			Log.w("Bookmarks", e);
		}
    }
    
    /**
     * IDs 0 and 4 to 6 are never deletable, and IDs 1 to 3 always are. Any other ID takes its
     * answer from its parent, recursively. For example, ID 12 with ParentID 2 returns true, while
     * ID 12 under 5 returns false. An ID that has no row returns false.
     */
    boolean IsIdDeletable(int ID)
    {
    	boolean IsDeletable = false;
    	
    	if ((ID != 0) && ((ID < 4) || (ID > 6)))
    	{
    		if ((ID == 1) || (ID == 2) || (ID == 3))
        		IsDeletable = true;
        	else
        	{
	    		// Reads the parent of this ID; the recursion stops once it reaches an ID from 0 to
	    		// 6 or an ID with no row.
	    		ArrayList<ArrayList<String>> ParentIDData= UserDBAdapter.selectRecordsFromDBList("Select ParentID from Bookmarks where ID = "+ID,null);
		    	if (ParentIDData.size() == 0) // Unable to find BookmarkID
		    		IsDeletable = false;
			    // Otherwise the parent decides
		    	else
		    		IsDeletable = IsIdDeletable(Integer.parseInt(ParentIDData.get(0).get(0))); 
		    }
    	}
    	return IsDeletable;
    }
    
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) 
	{
        // In a subfolder, a fresh Back press (repeat count 0) moves up one level instead of
        // leaving the screen. Holding the key does not climb several levels. At the main list,
        // Back gets the default handling.
        if (( keyCode == KeyEvent.KEYCODE_BACK ) && ( event.getRepeatCount() == 0) && (CurrentParentID != 0))
        {
			ArrayList<ArrayList<String>> ParentIDData= UserDBAdapter.selectRecordsFromDBList("Select ParentID from Bookmarks where ID = "+CurrentParentID,null);
			// If the current folder's row is gone, Back falls through to the default behavior
			// instead of navigating.
			if (ParentIDData.size() == 0) // Unable to find BookmarkID
			{
				return super.onKeyDown( keyCode, event );
			}
			else
			{
				CurrentParentID = Integer.parseInt(ParentIDData.get(0).get(0));
				// Deletability is recomputed for the parent that is now being shown.
				PopulateBookMarks( IsIdDeletable(CurrentParentID) );
				return true;
			}
        }
        else
        {
			return super.onKeyDown( keyCode, event );
        }
	};
	
    /**
     * Expects the launching intent to carry extras with a Command string; if extras or Command is
     * missing, the calls below throw. Only "AddNew" with a BookID other than -1 opens the add
     * dialog.
     */
    private void ProcessCommand()
    {
    	Bundle extras = getIntent().getExtras();
   		String Cmd = extras.getString("Command");
   		if( Cmd.equals("AddNew") )
    	{
    		int BookID = Integer.parseInt( extras.getString("BookID"));
    		
    		if (BookID != -1)
    		{
        		LayoutInflater factory = LayoutInflater.from(this);
        		BookmarkEditView = factory.inflate( R.layout.bookmarkedit, null );

           		EditText BMEditTitle = (EditText)BookmarkEditView.findViewById(R.id.BMEditTitle);
        		EditText BMEditDescription = (EditText)BookmarkEditView.findViewById(R.id.BMEditDescription);
        		EditText Chapter = (EditText)BookmarkEditView.findViewById(R.id.BMEditChapter);
        		EditText Sentence = (EditText)BookmarkEditView.findViewById(R.id.BMEditSentence);
        		EditText BMEditBookID = (EditText)BookmarkEditView.findViewById(R.id.BMEditBookID);

   		    	String BookName = "Unknown";
           		String Reference = "";
           		String Title = "";
           		
           		// Prefills the dialog from the extras. Book 1 reads Surah, Ayah and SurahName.
           		// Books 146 and 158 parse CurrentHadith as an int. For example, 146 with
           		// CurrentHadith "52" gives Title "Sahih Bukhari (52)" and Reference "Sahih Bukhari
           		// Hadith:52". Any other BookID leaves Title and Reference empty.
           		switch (BookID)
    			{
    				case 1:
    						BookName = "Quran";
    						String Surah = extras.getString("Surah");
    						String Ayah = extras.getString("Ayah");
              				Title = String.format("%s-%s(%s)", BookName, extras.getString("SurahName"), extras.getString("Ayah"));
    	   		    		Reference = BookName +" Surah:" + Surah + " Ayah:" + Ayah;
				        	Chapter.setText( ""+Surah );
				        	Sentence.setText( ""+Ayah );
    						break;
    						
    				case 146: 	
    				case 158: 	
    						if (BookID == 146)
    							BookName = "Sahih Bukhari";
    						else if (BookID == 158)
    							BookName = "Sahih Muslim";
		
    						int HadithNo = Integer.parseInt( extras.getString("CurrentHadith"));
		            		Title = String.format("%s (%d)", BookName, HadithNo);
		            		Reference = BookName + " Hadith:" + HadithNo;
		   		        	Chapter.setText( ""+HadithNo );
				        	Sentence.setText( "" );
    					break;
    			}
           		
           		BMEditTitle.setText(Title);
				BMEditDescription.setText("");
				// The book ID is stored in a field of the inflated view so the Add handler can
				// read it back from the view.
				BMEditBookID.setText(""+BookID);
				
				AlertDialog.Builder EditDlg = new AlertDialog.Builder(this);
				EditDlg.setTitle( "Add new Bookmark" );
				EditDlg.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
				EditDlg.setMessage( Reference );
				EditDlg.setView(BookmarkEditView);
				EditDlg.setPositiveButton( "Add", new DialogInterface.OnClickListener() 
			    {  
			        public void onClick( DialogInterface dialog, int whichButton ) 
			        {
			    		// The views are looked up again through the BookmarkEditView field. That
			    		// field is replaced by every inflate in this class, so this reads the view
			    		// most recently inflated.
			    		EditText BMEditTitle = (EditText)BookmarkEditView.findViewById(R.id.BMEditTitle);
			    		EditText BMEditDescription = (EditText)BookmarkEditView.findViewById(R.id.BMEditDescription);
			    		EditText Chapter = (EditText)BookmarkEditView.findViewById(R.id.BMEditChapter);
			    		EditText Sentence = (EditText)BookmarkEditView.findViewById(R.id.BMEditSentence);
			    		EditText BMEditBookID = (EditText)BookmarkEditView.findViewById(R.id.BMEditBookID);
			    		
			    		// Single quotes are doubled because these values are placed inside SQL
			    		// string literals below.
			    		String Title = BMEditTitle.getText().toString().replace("'", "''");
			    		String Desc = BMEditDescription.getText().toString().replace("'", "''");
			    		int BookID = Integer.parseInt( BMEditBookID.getText().toString() );
			    		
			    		// Inserts a leaf row (HasChild 0) with ID passed as NULL and ParentID
			    		// fixed at 2, so every bookmark added here is placed in folder 2.
			    		UserDBAdapter.execSQL("INSERT INTO Bookmarks " 
			    								+"(BookID, ID, ParentID, Title, Description, Chapter, Sentense, HasChild) " 
			    								+"VALUES( "+ 
			    								"'" + BookID 							+ "', " +
			    								"NULL" 									+ ", " +
			    								"'" + "2" 								+ "', " +
			    								"'" + Title 							+ "', " + 
			    								"'" + Desc 								+ "', " + 
			    								"'" + Chapter.getText().toString().replace("'", "''") 		+ "', " + 
			    								"'" + Sentence.getText().toString().replace("'", "''") 	+ "', " + 
			    								"'0' );"
			    							 );
			    		// Reloads the folder currently shown. Since handler sets CurrentParentID
			    		// to 0 before ProcessCommand runs, the new row appears in the list only if
			    		// folder 2 is the one being shown.
			    		PopulateBookMarks( IsIdDeletable(CurrentParentID) );									
					}												 
				} );
				
				EditDlg.setNegativeButton( "Cancel", null );
				EditDlg.show();
         	}
    	}
    }	

    /**
     * Deletes depth-first, removing all children before the row itself. The row must exist,
     * because get(0) on an empty result throws. HasChild is read as the string "1".
     */
    public void RecursivelyDeleteBookmark( int ID )
    {
		ArrayList<ArrayList<String>> BookmarksData= UserDBAdapter.selectRecordsFromDBList(	"Select HasChild from Bookmarks " +
			    																			"where ID = "+ID,null);
		if (BookmarksData.get(0).get(0).equalsIgnoreCase("1"))
		{
			BookmarksData= UserDBAdapter.selectRecordsFromDBList(	"Select ID from Bookmarks " +
			    													"where ParentID = "+ID,null);
			for (int i = 0; i < BookmarksData.size(); i++)
			    RecursivelyDeleteBookmark(Integer.parseInt(BookmarksData.get(i).get(0)));
		}
	    // The row is deleted only after its subtree has been handled, so no child is left pointing
	    // at a missing parent.
	    UserDBAdapter.execSQL("Delete from Bookmarks where ID = '" + ID + "' ");
    }
    
    /**
     * Reloads the children of CurrentParentID into RowDataArray. The argument is the starting
     * deletability, and the fixed ID rule below can override it.
     */
    public void PopulateBookMarks( boolean IsParentDeletable )
    {
 		while (RowDataArray.size() > 0) RowDataArray.remove(0);
		
 		if (CurrentParentID <= 0)
 		{
 			tvHeading.setText("Main list");
 		}
 		else
 		{
 			// The heading uses the folder's Title. A missing folder row would make get(0) throw.
 			ArrayList<ArrayList<String>> TitleData= UserDBAdapter.selectRecordsFromDBList("Select Title from Bookmarks where ID = "+CurrentParentID,null);
 			tvHeading.setText(TitleData.get(0).get(0));
 		}
 		ArrayList<ArrayList<String>> BookmarksData= UserDBAdapter.selectRecordsFromDBList(	"Select ID, BookID, Chapter, Sentense, Title, Description, ParentID, HasChild from Bookmarks " +
	    																			"where ParentID = "+CurrentParentID,null);
 		for (int i = 0; i < BookmarksData.size(); i++)
	    {
 			int ID = Integer.parseInt(BookmarksData.get(i).get(0));
 			int Book = Integer.parseInt(BookmarksData.get(i).get(1));
 			// Column 7 is HasChild, and a value of 1 marks a folder.
 			boolean HasChild = (Integer.parseInt(BookmarksData.get(i).get(7))==1)?true:false;
 			int Chapter = 0;
	    	int Sentense = 0;
	    	String Title = BookmarksData.get(i).get(4);
	    	String Description = BookmarksData.get(i).get(5);
	    	int ParentID = Integer.parseInt(BookmarksData.get(i).get(6));
	    	boolean IsDeletable = IsParentDeletable;
	    	
	    	// Chapter is parsed only for leaf rows, and Sentense only for Book 1 leaves. Every
	    	// other row keeps 0.
	    	if (!HasChild)
		    	Chapter = Integer.parseInt(BookmarksData.get(i).get(2));

	    	if ((!HasChild) && (Book==1))
		    	Sentense = Integer.parseInt(BookmarksData.get(i).get(3));
	    	
	    	// This overrides the argument: under folder 0 or folders 4 to 6 rows are not
	    	// deletable, and under folders 1 to 3 they are. Any other folder keeps the passed
	    	// value. For example, CurrentParentID 9 with an argument of true gives deletable rows.
	    	if ((CurrentParentID != 0) && ((CurrentParentID < 4) || (CurrentParentID > 6)))
    		{
    			if ((CurrentParentID == 1) || (CurrentParentID == 2) || (CurrentParentID == 3))
    				IsDeletable = true;
	    	}
	    	else
	    	{
	    		IsDeletable = false;
	    	}
	    	
	    	RowDataArray.add(new RowData(ID,ParentID,HasChild,IsDeletable,Book,Chapter,Sentense,Title,Description));
	    }
		
 		// The adapter is notified only once, after the list has been fully rebuilt.
 		ListAdapter.notifyDataSetChanged();
    }

 // custom adapter class
 	private class CustomAdapter extends ArrayAdapter<RowData> {

 	    /**
 	     * Inflates a new view for every row and ignores convertView, so each call repeats the
 	     * folder child-count query. Every child view is tagged with the row position so its
 	     * listener can find the matching RowData.
 	     */
 	    public CustomAdapter(Context context, int textViewResourceId, List<RowData> objects) {
 	        super(context, textViewResourceId, objects);
 	    }

 	    /**
 	     * Shared by the row and its icon. A folder moves into itself and passes on its own
 	     * deletability. A leaf goes to OpenReference, which finishes the activity.
 	     */
 	    View.OnClickListener OnOpenClick = new View.OnClickListener() 
 	    {  
 	        public void onClick(View v) 
 	        {
 	    		int position = (Integer)v.getTag();
 	    		RowData rd = RowDataArray.get(position);

 	    		if (rd.HasChild)
 	    		{
 	            	CurrentParentID = rd.ID;
 	            	PopulateBookMarks(rd.IsDeletable);
 	       		}
 	    		else
 	    		{
 	     	    	OpenReference(""+rd.ID);
 	    		}
 	    	}
 	    };

 	    @Override
 	    public View getView(int position, View convertView, final ViewGroup parent) 
 	    {    
 	    	RowData rowData = getItem(position);

 	        LayoutInflater inflater = (LayoutInflater) getSystemService(
 	              Context.LAYOUT_INFLATER_SERVICE);
 	        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.bookmarks_listitem, null, false);

 	        view.setTag(position);
 	        view.setOnClickListener(OnOpenClick);

 	        ImageView bookmark_icon = (ImageView)view.findViewById(R.id.bookmark_icon);
 	        bookmark_icon.setTag(position);
 	        bookmark_icon.setOnClickListener(OnOpenClick);

 	        try
 			{
	 	        // Folders get the folder icon and notes get the note icon. For a plain bookmark
	 	        // the icon is left unset.
	 	        if (rowData.HasChild)
 				{
	 				bookmark_icon.setImageDrawable( Common.GetButtonDrawable(R.drawable.folder_small, getResources()));
 				}
 				else
 				{
 					if (!rowData.IsBookMark)
 						bookmark_icon.setImageDrawable( Common.GetButtonDrawable(R.drawable.book_note, getResources()));
 				}
 			} 
 			catch (IOException e1) 
 			{
 				e1.printStackTrace();
 			}

 	        TextView BookName = (TextView)view.findViewById(R.id.BookName);
 	        BookName.setTag(position);
	        
 	        // Sets the book label: 146 shows Bukhari, 158 shows Muslim, -1 shows the row's Title,
 	        // and every other Book, including 1, shows Quran.
 	        switch (rowData.Book)
 	        {
		        case 146:
		        	String BukName = "Bukhari";
		        	BookName.setText(BukName);
		        	break;
		        case 158:
		        	String MuslimName = "Muslim";
		        	BookName.setText(MuslimName);
		        	break;
		        case -1:
		        	BookName.setText(rowData.Title);
        		break;
		        default:
		        	String QuranName = "Quran";
		        	BookName.setText(QuranName);
		        	break;
        }
        
 	        TextView BookChapter = (TextView)view.findViewById(R.id.BookChapter);
 	        BookChapter.setTag(position);
	        // Folders show their child count, for example "3". Quran leaves show text such as
	        // "S2:A255", and other leaves show text such as "#52".
	        if (rowData.HasChild)
	        {
	        	ArrayList<ArrayList<String>> Data= 	UserDBAdapter.selectRecordsFromDBList(	"Select count(*) from bookmarks " +
						    																"where ParentID = "+rowData.ID,null);
    			BookChapter.setText(Data.get(0).get(0));
	        }
    		else if (rowData.Book == 1)
        	{
        		BookChapter.setText("S"+rowData.Chapter+":A"+rowData.Sentense);
        	}
    		else
        	{
        		BookChapter.setText("#"+rowData.Chapter);
        	}

        	TextView tvTitle = (TextView)view.findViewById(R.id.bookmark_Book);
        	tvTitle.setTag(position);
	        tvTitle.setText(rowData.toString());
	        // Title and description are hidden when blank, meaning empty or whitespace only.
	        if (rowData.Title.trim().length() <= 0)
	        	tvTitle.setVisibility(View.GONE);

	        TextView tvDescription = (TextView)view.findViewById(R.id.bookmark_Description);
        	tvDescription.setTag(position);
        	tvDescription.setText(rowData.Decribe());
	        if (rowData.Desc.trim().length() <= 0)
	        	tvDescription.setVisibility(View.GONE);
  	        
   	        CheckBox cbIsSelected = (CheckBox)view.findViewById(R.id.checkBox);
 	        // The checked state is set before the listener is attached, so restoring it does not
 	        // trigger a write back to RowData.
 	        cbIsSelected.setChecked( rowData.IsChecked );
 	        cbIsSelected.setTag(position);
   	        // Writes the new state straight into RowData, so it survives views being rebuilt but
   	        // not a PopulateBookMarks reload.
   	        cbIsSelected.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
 	        {
 				@Override
 				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) 
 				{
 		    		int position = (Integer)buttonView.getTag();
 		    		RowData rd = RowDataArray.get(position);

 		    		rd.IsChecked =isChecked;
 				}
 			});			
   	        
	        // Collapsed rows hide both the title and the description no matter what they contain.
	        if (!rowData.IsExpanded)
 	        {
	        	tvDescription.setVisibility(View.GONE);
	        	tvTitle.setVisibility(View.GONE);
 	        }

 	        ImageView bookmark_maximize = (ImageView)view.findViewById(R.id.bookmark_maximize);
	        bookmark_maximize.setTag(position);
	        // Toggles whether the row is expanded and redraws the list.
	        bookmark_maximize.setOnClickListener(new View.OnClickListener() 
 			{ 
 				public void onClick

 				( View v ) 
 	    		{
 		    		int position = (Integer)v.getTag();
 		    		RowData rd = RowDataArray.get(position);

 	    			rd.IsExpanded = !(rd.IsExpanded);
 	    			ListAdapter.notifyDataSetChanged();
 	    		} 
 			});

 	        ImageView bookmark_edit = (ImageView)view.findViewById(R.id.bookmark_edit);
 	        bookmark_edit.setTag(position);
 	        bookmark_edit.setOnClickListener(new View.OnClickListener() 
 			{ 
 				public void onClick

 				( final View v ) 
 	    		{
 		    		int position = (Integer)v.getTag();
 		    		RowData rd = RowDataArray.get(position);
 		    		
 	    			// RowID2Delete is reused here as the target of the edit; the Save handler
 	    			// reads it.
 	    			RowID2Delete = ""+rd.ID;
 	    			// The title and description for the edit dialog are loaded from the database,
 	    			// not from RowData.
 	    			Cursor BookmarksData = 	UserDBAdapter.Execute("Select BookID, ID, Chapter, Sentense, Title, Description from Bookmarks where ID = "+rd.ID+" ");
 	        		if ((BookmarksData != null) && (BookmarksData.getCount() > 0) && (BookmarksData.moveToFirst()))
 	        		{
 	    	    		int BookID = Integer.parseInt(BookmarksData.getString(0));
 		        		String BookName;
 	    	       		String Chapter = BookmarksData.getString(2);
 	    	       		String Sentense = BookmarksData.getString(3);

 	        			String Ref = "";
 			        	
 			        	// Any BookID other than these three leaves Ref empty.
 			        	switch (BookID)
 	    		        {
 	    		        case 146:
 			        		BookName = "Sahih Bukhari";
 							Ref = BookName +" Hadith:" + Chapter;
							break;
 	    		        case 158:
 			        		BookName = "Sahih Muslim";
 							Ref = BookName +" Hadith:" + Chapter;
 			        		break;
 	    		        case 1:
 			        		BookName = "Quran";
 							Ref = BookName +" Surah:" + Chapter + " Ayah:" + Sentense;
 	    		        }
 		
 	        		LayoutInflater factory = LayoutInflater.from(BookmarksActivity.this);
 	        		BookmarkEditView = factory.inflate( R.layout.bookmarkedit, null );
 	        		
						EditText BMEditTitle = (EditText)BookmarkEditView.findViewById(R.id.BMEditTitle);
						EditText BMEditDescription = (EditText)BookmarkEditView.findViewById(R.id.BMEditDescription);

						BMEditTitle.setText(BookmarksData.getString(4));
						BMEditDescription.setText(BookmarksData.getString(5));

 				    	AlertDialog.Builder EditDlg = new AlertDialog.Builder(BookmarksActivity.this);
 				       	EditDlg.setTitle( "Edit Bookmarks" );
 						EditDlg.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
 				       	EditDlg.setMessage( "Ref = " + Ref );
						EditDlg.setView(BookmarkEditView);
						// The position is stored on the dialog view so Save can update the
						// matching RowData without reloading the list.
						BookmarkEditView.setTag(position);
						
 				       	EditDlg.setPositiveButton( "Save", new DialogInterface.OnClickListener() 
 				    		{  
 				    			public void onClick(DialogInterface dialog, int whichButton) 
 				    			{
 				    	    		EditText BMEditTitle = (EditText)BookmarkEditView.findViewById(R.id.BMEditTitle);
 				    	    		EditText BMEditDescription = (EditText)BookmarkEditView.findViewById(R.id.BMEditDescription);
 	        						Toast.makeText( BookmarksActivity.this, BMEditTitle.getText(), Toast.LENGTH_SHORT).show();
 	        						// The row is updated by RowID2Delete, with quotes doubled for
 	        						// the SQL literals.
 	        						UserDBAdapter.execSQL("Update Bookmarks set " +
 	        												" Title = '" + BMEditTitle.getText().toString().replace("'", "''") + "' ," +
 	        												" Description = '" + BMEditDescription.getText().toString().replace("'", "''") + "' " +
 	        												" where ID = '" + RowID2Delete + "'" );
 	        						int position = (Integer)BookmarkEditView.getTag();
 	        			    		RowData rd = RowDataArray.get(position);
 	        						// The in-memory row is updated to match the database, which
 	        						// keeps the check and expand states that a full reload would
 	        						// lose.
 	        						rd.Title = BMEditTitle.getText().toString();
 	        						rd.Desc = BMEditDescription.getText().toString();
 	        		    			ListAdapter.notifyDataSetChanged();
 				    			}
 				    		});
 			
 				       	EditDlg.setNegativeButton( "Discard", null );
 				       	EditDlg.show();
 	        		}
 	        		// The cursor is closed right after the dialog is shown; by then the values are
 	        		// already copied into the EditTexts.
 	        		if (BookmarksData != null)
 	        			BookmarksData.close();
 				}
 			});

 	        ImageView bookmark_delete = (ImageView)view.findViewById(R.id.bookmark_delete);
 	        bookmark_delete.setTag(position);
 	       	bookmark_delete.setOnClickListener(new View.OnClickListener() 
 			{ 
 				public void onClick( View v )
 	    		{
		    		int position = (Integer)v.getTag();
		    		RowData rd = RowDataArray.get(position);

		    		// The prompt wording depends on the row type: a plain bookmark, a note, or
		    		// (overriding both) a folder with its contents.
		    		String Message = "Confirm delete " + ((rd.IsBookMark)?"bookmark?":"note?");
		    		
 	    			if (rd.HasChild)
 	    			{
		    			Message = "Confirm delete selected folder and all its entries";
 	    			}

 	    			RowID2Delete = ""+rd.ID;
 	    	    	new AlertDialog.Builder(BookmarksActivity.this)
					    .setTitle("Bookmarks")
					    .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
 	    	    		.setMessage( Message )
 	    	    		.setPositiveButton( "YES", new DialogInterface.OnClickListener() 
 	    	    		{
 							public void onClick( DialogInterface dialog, int whichButton ) 
 							{
 								try
 								{
 									// RowID2Delete is parsed only when the user confirms, and the
 									// current folder is reloaded afterwards.
 									RecursivelyDeleteBookmark(Integer.parseInt(RowID2Delete));
 									PopulateBookMarks(IsIdDeletable(CurrentParentID));
 								} 
 								catch (Exception e)
 								{
 									Log.w( "Bookmarks", e );
 								}
 							}
 						})
 						.setNegativeButton( "NO", null )
 						.show();
 				    }
  		    });
 	       			
			// The expand and edit buttons are hidden for plain bookmarks and for rows whose title
			// and description are both blank or whitespace only.
			if ((rowData.IsBookMark) || ((rowData.Title.trim().length() <= 0) && (rowData.Desc.trim().length() <= 0)))
        	{
				bookmark_maximize.setVisibility(View.GONE);
			   	bookmark_edit.setVisibility(View.GONE);
	         }
 			
 	       	boolean hasChild = rowData.HasChild;
 	       	boolean isDel = rowData.IsDeletable;
			// Rows that are not deletable lose every editing control: delete, checkbox, expand and
			// edit.
			if (!isDel)
 	       	{
 	        	bookmark_delete.setVisibility(View.GONE);
 	        	cbIsSelected.setVisibility(View.GONE);
 		        bookmark_maximize.setVisibility(View.GONE);
 			   	bookmark_edit.setVisibility(View.GONE);
 	        }

             return view;
 	    }
 	}

	/**
	 * Created on the main thread as a field, so messages posted from the background tasks are
	 * handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak") public Handler handler = new Handler(){ 
	    @Override 
	    public void handleMessage(Message msg) 
	    {  
	        switch (msg.what)
	        {
	            // Steps run in this order: reset the layout flag, run Init, show the main list,
	            // then wait for layout on a worker thread.
	            case HandlerMessage_Do_Initail_Task:
	        		ModulesListViewInitComplete = false;
	        		Init();
	        		CurrentParentID = 0;
	        		PopulateBookMarks(false);
				   	AsyncTask<Object, Object, Object> myTask2 = new AsyncTask<Object, Object, Object>()
		            {
		                @Override
		                protected Object doInBackground( Object... urls )
		                {	                	
		                	try 
		                	{
			                	Thread.sleep(50);
			                	
		                	  	// Polls every 50 ms until the global layout listener sets the
		                	  	// flag. There is no timeout.
		                	  	while (!ModulesListViewInitComplete)
		                    	{
		                	    	Thread.sleep(50);
		                    	}
	
		                	  	handler.sendEmptyMessage(HandlerMessage_Initail_Task_Complete);
		                	} 
		                	catch (Exception e) 
		                	{
		                		e.printStackTrace();
		                	}
		                    
		                    return(null);
		                }
		            };
		            myTask2.execute();
	            
		    		break;

				// Runs only after the list has laid out. The dialog is dismissed after
				// ProcessCommand has run.
				case HandlerMessage_Initail_Task_Complete:
					ProcessCommand();
		        	ProgressDlg.dismiss();
				break;
	        }
	    }
	 };
}
