/*
 * Lists the app's stored data as checkable rows and lets the user delete the checked rows or move
 * every listed file to another storage directory. FindFiles scans storage on a background thread
 * and fills RowDataArray: one row holds the database files, and each folder under the linked
 * directory gets its own row. It then posts InitComplete so the UI thread can attach the adapter.
 * DeleteFiles and MoveFiles also run in the background and report through handler messages, which
 * drive the progress dialog and the final dialogs. Those final dialogs finish the activity with
 * result code 19.
 */
package com.brabeRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvveVik.Common.StorageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StorageManagerActivity extends Activity {
	
	/**
	 * Gets its adapter only when the InitComplete message arrives, so the list stays empty until
	 * the scan has finished.
	 */
	ListView FilesListView = null;
	
	/**
	 * Row kinds stored in RowData.Type; DeleteFiles picks its delete strategy from them.
	 */
	protected static final int Folder_Type_MainDatabase 	= 20000;
	protected static final int Folder_Type_Recitation 	= 20001;
	
	/**
	 * Codes read from Message.what by the handler below; each value is distinct so one switch can
	 * route them all.
	 */
	protected static final int HandlerMessage_InitComplete 					= 10000;
	protected static final int HandlerMessage_ShowProgressDialogForDelete 	= 10001;
	protected static final int HandlerMessage_ShowProgressDialogForTransfer = 10002;
	protected static final int HandlerMessage_HideProgressDialog 			= 10003;
	protected static final int HandlerMessage_ShowDeleteRestartMessage 		= 10004;
	protected static final int HandlerMessage_ShowMoveRestartMessage 		= 10005;
	protected static final int HandlerMessage_UpdateMoveProgress 			= 10006;
	protected static final int HandlerMessage_ShowMobeErrorMessage 			= 10007;
	
	ProgressDialog mProgressDialog	= null;
	CustomAdapter ListAdapter		= null;
	
	ArrayList <RowData> RowDataArray = null;
	
	/**
	 * Written by the layout listener on the UI thread and polled by FindFiles on a background
	 * thread; volatile makes the write visible to that polling loop.
	 */
	volatile boolean ModulesListViewInitComplete = false;
	ImageButton btnDelete;
	ImageButton btnMemory;
	TextView tvInfo;
	ProgressBar pbMain;
	
	/**
	 * Set by the storage chooser and read by the transfer dialogs, so the destination shown
	 * matches the one passed to MoveFiles.
	 */
	String SelectedNewStorage 		= "";
	/**
	 * Byte counts written by MoveFiles on its worker thread and read by the handler to draw
	 * transfer progress.
	 */
	double FilesTotalSize 			= 0;
	double FilesTransferredSize 	= 0;	
	
	/**
	 * Refilled on each move-button click, so the chooser reflects the directories available at
	 * that moment.
	 */
	CharSequence[] StorageDirectories;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storage_manager_activity);	    
		
	    setTitle("Storage Manager");
        // Must run before the MainSettingsActivity.get calls below, which read the current storage
        // path.
        MainSettingsActivity.Init(this);

        btnDelete	= (ImageButton) 		findViewById(R.id.btnDelete);
        btnMemory	= (ImageButton) 		findViewById(R.id.btnMemory);
        tvInfo		= (TextView) 			findViewById(R.id.tvInfo);
        pbMain		= (ProgressBar) 		findViewById(R.id.pbMain);
	    FilesListView = (ListView)			findViewById(R.id.FilesListView);
	    
	    // Marks that the list has gone through at least one layout pass; FindFiles waits on this
	    // flag before it returns.
	    FilesListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
	        @Override
	        public void onGlobalLayout(){
	        	ModulesListViewInitComplete = true;
	        }
	    });
	    
	    tvInfo.setText(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue());
	    
        RowDataArray 	= new ArrayList<RowData>();
        ListAdapter 	= new CustomAdapter(this, R.layout.list_item_3, RowDataArray);
        
        mProgressDialog	= new ProgressDialog(this);
        mProgressDialog.setMessage("Updating contents ...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mProgressDialog.setCancelable(false);
	    
	    
	    // Stays hidden until InitComplete makes it visible, so a move cannot start before
	    // RowDataArray has been filled.
	    btnMemory.setVisibility(View.GONE);
	    
	    btnMemory.setOnClickListener(new View.OnClickListener() 
	    {
		    @Override
		    public void onClick(View v)
		    {
		    	int SelectedIndex = 0;
				StorageDirectories 			= Common.getStorageDirectories();
				SelectedNewStorage 		= (String)StorageDirectories[0];
				
				new AlertDialog.Builder(StorageManagerActivity.this)
					.setTitle("Select storage media")
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setSingleChoiceItems(StorageDirectories, SelectedIndex, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							SelectedNewStorage = (String)StorageDirectories[whichButton];   
						}
					}
					)	
					.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Choosing the directory already in use, compared without case, closes
							// the chooser and starts nothing.
							if(SelectedNewStorage.equalsIgnoreCase(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue())==false)
							{
								new AlertDialog.Builder(StorageManagerActivity.this)
								.setTitle("Confirmation")
								.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
								.setMessage("Are you sure move all files\nFrom: " + MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "\nTo: " + SelectedNewStorage  )
								.setPositiveButton("YES", new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{						
										// Argument order is source first, then destination, as
										// MoveFiles reads params[0] and params[1].
										new MoveFiles().execute(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue(),SelectedNewStorage);
									}
								})
								.setNegativeButton("NO", null)
								.show();
							}							
						}
					}
					)
					.show();
		    }
	    });
	    
	    	    
	    btnDelete.setOnClickListener(new View.OnClickListener() 
	    {
		    @Override
		    public void onClick(View v)
		    {
		    	new AlertDialog.Builder(StorageManagerActivity.this)
				.setTitle("Confirmation")
				.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
				.setMessage("Are you sure delete all selected files.")
				.setPositiveButton("YES", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{						
						// DeleteFiles never reads this argument; it acts on the IsSelected flags
						// in RowDataArray.
						new DeleteFiles().execute("0");
					}
				})
				.setNegativeButton("NO", null)
				.show();
		    }
	    });
	    
	    
	    new FindFiles().execute("0");	
	}


	/**
	 * Builds each row from a RowData, showing its name, counts and size, plus a checkbox that
	 * toggles IsSelected.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> 
	{
        
	    public CustomAdapter( Context context, int textViewResourceId, List<RowData> objects) 
	    { 
	    	super(context, textViewResourceId, objects);
	    } 
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    { 
	    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	    	// A new row view is inflated on every call and convertView is not reused, so listeners
	    	// attached below never carry over from another position.
	    	RelativeLayout view = (RelativeLayout) inflater.inflate (R.layout.list_item_3, null, false); 
	    	
	   		RowData rowData = getItem(position); 

	   		TextView tvHeading 					= (TextView) 		view.findViewById(R.id.tvHeading);
	   		TextView tvDescription 				= (TextView) 		view.findViewById(R.id.tvDescription);
	   		view.findViewById(R.id.linearLayout1).setVisibility(View.GONE);
	   		
	   		tvHeading.setText(rowData.Name);
		    
	   		String SizeUnit		= "";
	   		double Size			= rowData.Size;
	   		
	   		// Each step divides by 1000, not 1024. For 2,345,678 bytes the first step gives
	   		// 2345.678 Kb, the second (int)2345.678/1000.0 = 2.345 Mb, and the third is skipped.
	   		if(Size>1000){Size = ((int)Size)/1000.0;	SizeUnit = "Kb";	}
	   		if(Size>1000){Size = ((int)Size)/1000.0;	SizeUnit = "Mb";	}
	   		if(Size>1000){Size = ((int)Size)/1000.0;	SizeUnit = "Gb";	}
	   		
	   		// Truncates to one decimal, so 2.345 becomes (int)23.45/10.0 = 2.3 and the row shows
	   		// "2.3 Mb".
	   		Size = ((int)(Size*10))/10.0;
	   		
	   		
	   		tvDescription.setText("Directories: " + rowData.NoOfDirectories+ ", Files: " + rowData.NoOfFiles+ ", Size: " + Size + " " + SizeUnit);
		    
	   		CheckBox cbIsSelected =  (CheckBox)	view.findViewById(R.id.cbIsSelected);
		    
	       	// The checked state is set before the listener is attached, so restoring it does not
	       	// fire onCheckedChanged.
	       	cbIsSelected.setChecked(rowData.IsSelected);
		    // The position travels in the tag because the listener reads it back when it fires;
		    // notifyDataSetChanged then rebuilds the rows from the updated flags.
		    cbIsSelected.setTag(Integer.valueOf(position));
		    cbIsSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		    {   
		    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		    	{
		    		int position = (Integer)buttonView.getTag();
		    		RowData rd = RowDataArray.get(position);
		    		
		    		rd.IsSelected = isChecked;
		    		ListAdapter.notifyDataSetChanged();
				}
			});
		    
		    view.setTag(Integer.valueOf(position));
		    // Tapping anywhere on the row flips the same IsSelected flag the checkbox uses, and
		    // the redraw brings the checkbox in line with it.
		    view.setOnClickListener(new View.OnClickListener() 
		    {
			    @Override
			    public void onClick(View v)
			    {						    	
			    	int position = (Integer)v.getTag();
			    	RowData rd = RowDataArray.get(position);
		    		rd.IsSelected = !rd.IsSelected;
			    	ListAdapter.notifyDataSetChanged();
			    	
			    }
		     });
		    
	    	return view; 
	    } 
	 
	} 
	

	
	/**
	 * Collects rows in the background and appends them to RowDataArray before InitComplete is
	 * sent. This ordering lets the UI thread attach the adapter to a complete list.
	 */
	class FindFiles extends AsyncTask<Object, Object, Object>
	{
		@Override protected Object doInBackground(Object... params)
		{						
			try 
			{
				File MainDir;		File[] files;		File LinkedDir;
				Thread.sleep(50);		    	
			    
			    // Database files are searched in the app's storage directory and matched by exact
			    // path against the six DBAdapter instances (indexes 0 to 5).
			    MainDir 	= new File(MainSettingsActivity.StorageDirectory(StorageManagerActivity.this));
			    
		    	files = MainDir.listFiles();
		    	RowData dbFilesInfo = new RowData(Folder_Type_MainDatabase, "Database files");
		    	
			    // Fresh storage has no folder for the app yet
			    if (files != null) for(File file : files)
			    {	
			    	if (file.isFile())  
			    	{
			    		// Database file itself plus its journal and log companions
			    		for(int i=0;i<=5;i++)
						{
			        		if(	file.getPath().equals(DBAdapter.getDBAdapterInstance(StorageManagerActivity.this, i).getPath())
			        	   	||file.getPath().equals(DBAdapter.getDBAdapterInstance(StorageManagerActivity.this, i).getPath() + "-journal")
			        	   	||file.getPath().equals(DBAdapter.getDBAdapterInstance(StorageManagerActivity.this, i).getPath() + "-log")
			        		)
							{
								dbFilesInfo.AddFile(file.getPath());
							}
						}		    			    		
			    	}
			    }
			    
		    	// Outside the lite build, the unlock file is added to the database row when it
		    	// exists.
		    	if(Common.IsLite(StorageManagerActivity.this)==false)
		    	{
					File file = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/eie_unlock.txt");
					if(file.exists()==true)dbFilesInfo.AddFile(file.getPath());
		    	}
		    	
			    RowDataArray.add(dbFilesInfo);
			    
			    LinkedDir   = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "/dordeTor/Quran");
		    	files = LinkedDir.listFiles();
		    	
		    	if(files!=null)
		    	{		    	
			    	// Each top-level directory becomes one row. Its subdirectories are recorded
			    	// one level deep, together with the entries inside them. Plain files sitting
			    	// directly in the top directory are added to the same row.
			    	for(File directory : files)
				    {	
				    	if(directory.isDirectory()==true)  
				    	{
				    		RowData quranAudioFilesInfo = new RowData(Folder_Type_Recitation, directory.getName());
				    		// The top directory is recorded before its subdirectories; the reverse
				    		// walks in DeleteFiles and MoveFiles rely on this order.
				    		quranAudioFilesInfo.AddDirectory(directory.getPath());
				    		
				    		File[] quranAudioDirs = directory.listFiles();
				    		
				    		if(quranAudioDirs!=null)
				    		{				    			
					    		for(File subDirectory:quranAudioDirs)
					    		{
					    			if(subDirectory.isDirectory()==true)  
							    	{
					    				quranAudioFilesInfo.AddDirectory(subDirectory.getPath());
					    				File[] quranAudiofiles = subDirectory.listFiles();
					    				
					    				if(quranAudiofiles!=null)
					    				{
						    				for(File file:quranAudiofiles) 
						    				{
						    					quranAudioFilesInfo.AddFile(file.getPath());
						    				}
					    				}
							    	}
					    			else
					    			{
					    				quranAudioFilesInfo.AddFile(subDirectory.getPath());
					    			}
					    		}
				    		}
				    		
				    		RowDataArray.add(quranAudioFilesInfo);
				    	}
				    }
		    	}
			    
			    // InitComplete is posted only after every row has been added, so the adapter never
			    // sees a partially filled list.
			    handler.sendEmptyMessage(HandlerMessage_InitComplete);
			    
				while(ModulesListViewInitComplete==false)Thread.sleep(50); 
			
			}			
			catch (InterruptedException e) {e.printStackTrace();}
			return null;
	    }   
	}

	
	
	
	/**
	 * Deletes the content of the checked rows, then removes directories left empty. When the
	 * database row was checked, it asks for a restart.
	 */
	class DeleteFiles extends AsyncTask<Object, Object, Object>
	{
		@Override protected Object doInBackground(Object... params)
		{						
			try 
			{
				boolean RestartNeeded = false;
				// Shows the progress dialog through the handler because this method runs off the
				// UI thread.
				handler.sendEmptyMessage(HandlerMessage_ShowProgressDialogForDelete);
				Thread.sleep(50);
			    
				for(int i=0;i<RowDataArray.size();i++)
				{
					RowData rd = RowDataArray.get(i);
					
					if(rd.IsSelected==true)
					{						
						if(rd.Type==Folder_Type_Recitation)
						{
					    	// Recitation rows delete only entries that are plain files, leaving
					    	// directories for the empty-directory pass below.
					    	for(String filePath:rd.FileList)
							{
					    		File file = new File(filePath);
							    if (file.isFile())file.delete();
							}
						    
						}
						
						if(rd.Type==Folder_Type_MainDatabase)
						{
							// Database rows are removed through the six DBAdapter instances
							// instead of the recorded paths, so each database is closed before its
							// file goes.
							for(int index=0;index<=5;index++)
							{
								DBAdapter db = DBAdapter.getDBAdapterInstance(StorageManagerActivity.this, index);
								db.CloseAndDeleteDBFile();
							}
							RestartNeeded = true;
						}
					}

				}
				
				// Only directories that are empty at the moment of the check are removed; any
				// directory still holding entries is kept. Rows are walked last to first, and
				// within a row in reverse of the order the directories were added.
				for(int i=RowDataArray.size()-1;i>=0;i--)
				{
					RowData rd = RowDataArray.get(i);
					
					// AddDirectory recorded the top folder before its subfolders. Walking
					// backwards therefore handles subfolders first, so the top folder can be empty
					// by the time it is checked.
					for (int index =rd.DirsList.size()-1;index>=0;index--)
					{
						File file = new File(rd.DirsList.get(index));
				    	if (file.isDirectory() && file.listFiles().length <=0) 
				    	{
				    		file.delete();
				    	}
					}
				}

				
				handler.sendEmptyMessage(HandlerMessage_HideProgressDialog);
				// HideProgressDialog is queued before this message, so the progress dialog closes
				// first and the restart alert follows.
				if(RestartNeeded)handler.sendEmptyMessage(HandlerMessage_ShowDeleteRestartMessage);
			}			
			catch (InterruptedException e) {e.printStackTrace();}
			return null;
	    }   
	}
	

	
	
	/**
	 * Copies every file in every row to the destination, whatever the selection, and deletes the
	 * originals only if all copies succeed. On success it stores DestDir as the current storage
	 * path.
	 */
	class MoveFiles extends AsyncTask<String, String, String>
	{
		@Override protected String doInBackground(String... params)
		{						
			try 
			{
				String SrcDir 	= params[0];
				String DestDir 	= params[1];
				
				
				handler.sendEmptyMessage(HandlerMessage_ShowProgressDialogForTransfer);
				Thread.sleep(50);
			    
				// Both counters are reset so a progress percentage from an earlier run cannot
				// carry over; the total is summed from sizes recorded during the scan.
				FilesTotalSize 	= 0;
				FilesTransferredSize 	= 0;
				
				for(int i=0;i<RowDataArray.size();i++)
				{
					RowData rd = RowDataArray.get(i);
					FilesTotalSize = FilesTotalSize + rd.Size;
				}
			    
				boolean Success = true;
				
				for(int i=0;i<RowDataArray.size();i++)
				{
					RowData rd = RowDataArray.get(i);
				
					for(String filePath:rd.FileList)
					{
						File file = new File(filePath);
						
						// Entries that are no longer plain files are skipped without counting as
						// failures.
						if (file.isFile()==false)continue;

						String 	SrcPath	= file.getPath();					
						// Every occurrence of SrcDir in the path is swapped for DestDir, so
						// "/mnt/sdcard/dordeTor/Quran/x/1.mp3" with DestDir "/mnt/ext"
						// becomes "/mnt/ext/dordeTor/Quran/x/1.mp3". A path that does not
						// contain SrcDir is left unchanged.
						String 	DstPath	= SrcPath.replace(SrcDir,DestDir);
						// The target folder comes from the same substitution applied to the parent
						// path, so the directory layout under SrcDir is recreated under DestDir.
						File 	dir 	= new File(file.getParent().replace(SrcDir,DestDir));
						
						if(dir.exists()==false)dir.mkdirs();
						
						// Checked again after mkdirs, because mkdirs can fail. A missing target
						// folder counts as a failure and stops the move.
						if(dir.exists()==true)
						{
							try 
							{
								StorageManager.copyFile(SrcPath, DstPath);
								// Only files that copied without error add their source length to
								// the progress total.
								FilesTransferredSize = FilesTransferredSize + file.length();
							} 
							catch (IOException e) 
							{
								publishProgress("Update Progress Error");
								Success=false;
								e.printStackTrace();
							}
							publishProgress("Update Progress");
						}
						else
						{
							publishProgress("Update Progress Error");
							Success=false;
						}
						
						// The first failure breaks out of both loops, which leaves later files
						// uncopied.
						if(Success==false)break;
					}
					if(Success==false)break;
				}		
				
				// Originals and empty directories are removed only after every copy succeeded;
				// after any failure the source is left in place.
				if(Success==true)
				{
					for(int i=0;i<RowDataArray.size();i++)
					{
						RowData rd = RowDataArray.get(i);

						for(String filePath:rd.FileList)
						{
							File file = new File(filePath);
						    if (file.isFile())file.delete();
						}
					}
					
					for(int i=RowDataArray.size()-1;i>=0;i--)
					{
						RowData rd = RowDataArray.get(i);
						
						for (int index =rd.DirsList.size()-1;index>=0;index--)
						{
							File file = new File(rd.DirsList.get(index));
					    	if (file.isDirectory() && file.listFiles().length <=0) 
					    	{
					    		file.delete();
					    	}
						}
					}
					
					// The new storage path is saved before the restart message, so the rest of the
					// app reads files from DestDir from then on.
					MainSettingsActivity.get("CurrentStorageSdCard").SetValue(DestDir);
					handler.sendEmptyMessage(HandlerMessage_ShowMoveRestartMessage);
				}

				// Sent in both the success and the failure case, so the progress dialog closes
				// either way.
				handler.sendEmptyMessage(HandlerMessage_HideProgressDialog);
			}			
			catch (InterruptedException e) 
			{
				publishProgress("Update Progress Error");
				handler.sendEmptyMessage(HandlerMessage_HideProgressDialog);
				e.printStackTrace();
			}
			return null;
	    }
		
		@Override
		protected void onProgressUpdate(String... progress) 
		{
			// Runs on the UI thread and only forwards the status as a handler message. "Update
			// Progress Error" leads to the error dialog, which finishes the activity.
			if(progress[0].equals("Update Progress"))
			{
				handler.sendEmptyMessage(HandlerMessage_UpdateMoveProgress);
			}
			if(progress[0].equals("Update Progress Error"))
			{
				handler.sendEmptyMessage(HandlerMessage_ShowMobeErrorMessage);
			}
			
		}
		
	}
	

	
		    

	
	
	/**
	 * One list row: a group of file and directory paths with totals taken at the moment each path
	 * was added.
	 */
	private class RowData
	{
		int 			Type			= 0;
		String			Name			= "";
		ArrayList<String> FileList		= new ArrayList<String>();
		ArrayList<String> DirsList		= new ArrayList<String>();
		int				NoOfFiles		= 0;
		int				NoOfDirectories = 0;
		/**
		 * Total bytes of the added files, using each file's length at add time; a missing file
		 * adds 0.
		 */
		double 			Size			= 0; 
		boolean 		IsSelected		= false;
		
		RowData(int Type, String Name)
		{
			this.Type	= Type;
			this.Name	= Name;
			
			NoOfFiles	= 0;
			NoOfDirectories = 0;
			Size		= 0;
			IsSelected	= false;
		}
		
		/**
		 * Only paths that are directories when added are kept, and NoOfDirectories counts only
		 * those.
		 */
		void AddDirectory(String DirectoryName)
		{
			File dir = new File(DirectoryName);
			
			if (dir.isDirectory())
			{
				DirsList.add(DirectoryName);
				NoOfDirectories++;
			}	
		}
		
		/**
		 * The path is added without checking it, so FileList can name entries that later turn out
		 * not to be plain files.
		 */
		void AddFile(String FileName)
		{
			FileList.add(FileName); 
			NoOfFiles++;
			Size = Size + (new File(FileName)).length();
		}
	}
	
	
	ProgressWheel pw_two;

	
	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the UI thread, in the order they were sent.
	 */
	public Handler handler = new Handler() 
    {
        public void handleMessage(Message msg) 
        {	
            switch (msg.what) 
            {
	            case HandlerMessage_InitComplete:
	            	
	            	// The adapter is attached only here, after FindFiles has finished filling
	            	// RowDataArray.
	            	FilesListView.setAdapter(ListAdapter);
	            	ListAdapter.notifyDataSetChanged();
	            	
	            	pbMain.setVisibility(View.GONE);
	            	btnMemory.setVisibility(View.VISIBLE);
	            	
	            break;
            
	            case HandlerMessage_ShowProgressDialogForDelete:
	            	
		       		mProgressDialog.setMessage("Deleteing selected contents ... ");
		       		mProgressDialog.show();
		       		
	            break;

	            case HandlerMessage_ShowProgressDialogForTransfer:
	            	
	            	mProgressDialog.setTitle("Moving data");
	       			mProgressDialog.setMessage("\nFrom: " + MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "\nTo: " + SelectedNewStorage);
	       			// The dialog switches from the spinner style set in onCreate to the horizontal
	       			// style before it is shown.
	       			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	       			mProgressDialog.setProgress(0);
	       			mProgressDialog.show();
	       			
	            break;
	            
	            case HandlerMessage_HideProgressDialog:
	            	
	            	// The dialog is dismissed; the same instance can still be
	            	// shown again for a later delete or move.
	            	mProgressDialog.dismiss(); 
	            	
	            break;

	            case HandlerMessage_UpdateMoveProgress:
	            	
	            	// Bytes are shown as whole megabytes: 25,600,000 becomes (int)2560.0 / 100 =
	            	// 25. The bar is the percentage transferred, so 25,600,000 of 51,200,000 sets
	            	// 50 out of a maximum of 100.
	            	mProgressDialog.setMessage(	"From: " + MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() + "\nTo: " + SelectedNewStorage + "\n" + (((int)(FilesTransferredSize/10000.0))/100) + "/" + (((int)(FilesTotalSize/10000.0))/100) + " MB");
	       			mProgressDialog.setMax(100);
	       			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	       			mProgressDialog.setProgress((int)((FilesTransferredSize*100)/FilesTotalSize));
	       			
	            break;
	            
	            case HandlerMessage_ShowMoveRestartMessage:
	            case HandlerMessage_ShowDeleteRestartMessage:
	            	
	            	// Starts with the move text, which the delete case below overwrites.
	            	String message = "Files Moved.\nTo: " + SelectedNewStorage;
	            	
	            	if(msg.what==HandlerMessage_ShowDeleteRestartMessage)
	            	{
	            		message = "Files deleted.\nPlease restart application";
	            	}
	            	
		            new AlertDialog.Builder(StorageManagerActivity.this)
					.setTitle("Information")
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
		            		// Result code 19 is returned to the calling activity after both a
		            		// finished delete and a finished move.
		            		setResult(19); 
							finish();
						}
					})
					.show();
					
	            break;
	            
	            case HandlerMessage_ShowMobeErrorMessage:
	            	
		            new AlertDialog.Builder(StorageManagerActivity.this)
					.setTitle("Error")
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setMessage("Error transfering files " + "\nFrom: " + MainSettingsActivity.get("CurrentStorageSdCard").getStringValue() +"\nTo: " + SelectedNewStorage)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
		            		// The error dialog also returns result 19 and closes the activity.
		            		setResult(19); 
							finish();
						}
					})
					.show();
					
	            break;


	            default:
            
            	break;
            }
        }
    };

    
}
