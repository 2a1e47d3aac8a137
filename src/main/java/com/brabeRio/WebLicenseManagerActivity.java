/*
 * Admin screen that lists license records fetched from a web service and lets the user reject,
 * approve for a period, or copy a row's email or device id. LicensesListDownLoader posts a type
 * filter to the list script, parses the reply into RowDataArray and signals the handler to refresh
 * CustomAdapter. Choosing an action on a row posts it to the approve script, then asks the handler
 * to reload with the last filter. One shared ProgressDialog is shown around each request.
 * SearchText and HighlightIndex carry the state of Find and Find next between calls.
 */
package com.brabeRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.Common.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WebLicenseManagerActivity extends Activity {

	/**
	 * Reply of the last approve request, read by the error alert; the list download uses its own
	 * local variable of the same name.
	 */
	String Response;
	/**
	 * Backing list of ListAdapter; the downloader empties and refills this same instance rather
	 * than replacing it.
	 */
	ArrayList<RowData> RowDataArray;
	CustomAdapter ListAdapter = null;
	/**
	 * Filter sent on the last download, reused when the handler reloads after an approve action.
	 */
	String LastTypeRetrieved = "Pending7Days";
	ListView LicensesListView = null;
	public ProgressDialog mProgressDialog=null;	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);		
		setTitle("dordeTor - Licenses");

		// Reuses the main_activity layout; its list shows licenses, while the grid and help button
		// are hidden.
		LicensesListView = (ListView) findViewById(R.id.AyahWordsListView);
		
		findViewById(R.id.AyahWordsGridView).setVisibility(View.GONE);
		
		findViewById(R.id.HelpUsButton).setVisibility(View.GONE);
		
        //Filter records
		TextView tvTypeOfData = (TextView) findViewById(R.id.HeadingTextView);
        tvTypeOfData.setText("Filter records");
        tvTypeOfData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				 // Item order must match the switch indices below, e.g. index 3 sends
				 // "Pending7Days".
				 CharSequence[] TypesList = {"All","Pending", "Rejected","Pending7Days","Find","Find next"};
		         
				 new AlertDialog.Builder(WebLicenseManagerActivity.this)
			     	.setTitle("Select Type")
			     	.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
			     	.setSingleChoiceItems(TypesList, 0, 
			    		new DialogInterface.OnClickListener() 
			    		{
				 			public void onClick(DialogInterface dialog, int whichButton)
				 			{
			    				dialog.dismiss();
			    				LicensesListDownLoader DownLoader = new LicensesListDownLoader();
			    				switch(whichButton)
			    				{
			    					case 0: DownLoader.execute("All");break;
			    					case 1: DownLoader.execute("Pending");break;
			    					case 2: DownLoader.execute("Rejected");break;
			    					case 3: DownLoader.execute("Pending7Days");break;
			    					// Find asks for new text and restarts from the first row; Find
			    					// next continues after the current hit.
			    					case 4: FindARecordWithPrompt();break;
			    					case 5: FindARecord();break;
			    				}
				 				return;
				 			}
			    		}			    		
			 		)
			 	.show();
			}});
                
        LicensesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long ItemIndex)
			{
				// For an ArrayAdapter the item id equals the position, so it indexes RowDataArray
				// directly.
				RowData ClickedRow = RowDataArray.get((int) ItemIndex);
				
				 CharSequence[] ActionList = {"Reject","Set 6 Days (Add to Ignore List)","Approve 1 Week","Approve 1 Month"
						 ,"Approve 6 Months","Approve 1 Year","Approve 5 Years","copy eMail","copy deviceid"};
		         
				 new AlertDialog.Builder(WebLicenseManagerActivity.this)
			     	.setTitle("Select Action")
			     	.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
			     	.setSingleChoiceItems(ActionList, 0, 
			    		new DialogInterface.OnClickListener() 
			    		{
				 			public void onClick(DialogInterface dialog, int whichButton)
				 			{
				 				String Days;
			    				dialog.dismiss();
			    				// Maps the chosen action to the Days value sent to the server,
			    				// e.g. "Approve 6 Months" at index 4 becomes "182".
			    				switch(whichButton)
			    				{
			    					case 0: Days = "Reject";break;
			    					case 1: Days = "Set6Days";break;
			    					case 2: Days = "7";break;
			    					case 3: Days = "30";break;
			    					case 4: Days = "182";break;
			    					case 5: Days = "365";break;
			    					case 6: Days = "1825";break;
			    					// The two copy actions only touch the clipboard and return
			    					// before any request is sent.
			    					case 7: 
			    						{
											ClipboardManager ClipMan1 = (ClipboardManager) 
											getSystemService(CLIPBOARD_SERVICE); 
											ClipMan1.setText(ClickedRow.eMail); 
			    							return;
			    						}
			    					case 8: 
			    						{
											ClipboardManager ClipMan = (ClipboardManager) 
											getSystemService(CLIPBOARD_SERVICE); 
											ClipMan.setText(ClickedRow.DeviceId); 
			    							return;
			    						}
			    					default: Days = "Reject";break;
			    				}
			    				
			    				// Arguments are passed as Days, package name, device id, so
			    				// args[0], args[1] and args[2] map to the Days, App and DeviceId
			    				// fields.
			    				new AsyncTask<String,String,String>()
			    				{
			    					protected void onPreExecute()
			    					{
			    						super.onPreExecute();
			    						mProgressDialog.show();
			    					}

			    					@Override
			    					protected String doInBackground(String... args)
			    					{
			    						try {

			    							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(25);
			    							
			    							nameValuePairs.add(new BasicNameValuePair("App", args[1]));
			    							nameValuePairs.add(new BasicNameValuePair("Days", args[0]));
			    							nameValuePairs.add(new BasicNameValuePair("DeviceId", args[2]));
			    							
			    							Response = CommonFunctions.postData(WebLicenseManagerActivity.this,"http://apps.example/Android/WebLicenses/AproveLicense.php",nameValuePairs);

			    							// Any reply other than "Record changed" (ignoring
			    							// case) raises the error alert. The reload below is
			    							// sent in every case, even after an exception.
			    							if(!Response.equalsIgnoreCase("Record changed"))
			    								handler.sendEmptyMessage(HandlerMessage_ShowAlertMessage);			    							
			    						}
			    						catch(Exception e) 
			    						{
			    							e.printStackTrace();
			    						}
			    						handler.sendEmptyMessage(HandlerMessage_ReFillData);			    						
			    						return "";
			    					}
			    				}.execute(Days,ClickedRow.PackageName,ClickedRow.DeviceId);
			    				
				 				return;
				 			}
			    		}			    		
			 		)
			 	.show();
				
				
			}});
				
		// The adapter holds this list; later changes show only after notifyDataSetChanged through
		// HandlerMessage_FillData.
		RowDataArray = new ArrayList<RowData>();
		
		ListAdapter = new CustomAdapter(this,R.layout.list_item_3,RowDataArray); 
		LicensesListView.setAdapter(ListAdapter);
		
		// Must exist before the first download starts, because each task's onPreExecute shows it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.app_name));
		mProgressDialog.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
		mProgressDialog.setMessage("Updating..");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		// Cancel only hides the dialog; the running request still finishes and refreshes the list.
		mProgressDialog.setButton(
		DialogInterface.BUTTON_NEGATIVE, "Cancel",
		new DialogInterface.OnClickListener()
		{
		   @Override
		   public void onClick(DialogInterface dialog, int which)
		   {
			      dialog.dismiss();
		   }
		});

		mProgressDialog.show();
		
		LicensesListDownLoader DownLoader = new LicensesListDownLoader();
	
		// Initial load uses the same filter as the LastTypeRetrieved default.
		DownLoader.execute("Pending7Days");
	}	

	/**
	 * Kept between prompts so the edit box opens with the previous search text.
	 */
	String SearchText = "";
	
    void FindARecordWithPrompt()
    {
    	final EditText edText = new EditText(WebLicenseManagerActivity.this);
    	edText.setText(SearchText); 
    	
    	new AlertDialog.Builder(WebLicenseManagerActivity.this)
    		.setTitle("eMail or Device id")
    		.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
    		.setView(edText)
    		.setPositiveButton("Find",new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog, int whichButton)
    			{
    				SearchText = edText.getText().toString();
    				// Resetting to -1 makes FindARecord start its scan at row 0.
    				HighlightIndex= -1;
    				FindARecord();
    			} 
    		})
    		.show();
    	
    	return;
    }
	
	/**
	 * Position of the current search hit, or -1 for none; CustomAdapter paints that row white.
	 */
	int HighlightIndex=-1;
    void FindARecord()
    {
    	// Scanning starts just after the previous hit. With a hit at 3, the scan resumes at 4; if
    	// nothing follows, the index stays -1 and the next Find next starts again at 0.
    	int i=HighlightIndex+1;
    	HighlightIndex = -1;
    	for(;i<RowDataArray.size();i++)
    	{
    		RowData data=RowDataArray.get(i);
    		
    		// Case-sensitive substring match on either the email or the device id.
    		if(data.eMail.contains(SearchText) || data.DeviceId.contains(SearchText))
    		{
    			HighlightIndex = i;
    			
    			LicensesListView.setSelection(HighlightIndex);
    			break;
    		}
    	}
    	
    	//update the list adapter
		if(HighlightIndex!=-1)
			handler.sendEmptyMessage(HandlerMessage_FillData);
		
    	if(HighlightIndex==-1)
        {
        	Toast.makeText(WebLicenseManagerActivity.this,"Not found",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A Handler built with no looper binds to the thread creating the activity, so the background
     * tasks use it to touch the adapter and show dialogs.
     */
    public Handler handler = new Handler(){
        public void handleMessage(Message msg){
               switch(msg.what) {
                              case HandlerMessage_FillData :ListAdapter.notifyDataSetChanged();
                              	break;
                              	
                              case HandlerMessage_ReFillData:
                              {
                            	  LicensesListDownLoader DownLoader=new LicensesListDownLoader();
                            	  // A new task is needed each time, because an AsyncTask instance
                            	  // can run only once.
                            	  DownLoader.execute(LastTypeRetrieved);
                            	  break;
                              }
                              	
                              case HandlerMessage_ShowAlertMessage:
                              {
                            	  new AlertDialog.Builder(WebLicenseManagerActivity.this)
                     		     .setTitle("Error")
                     		     .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
                     		     .setMessage("Error = "+Response)
                     		     .show();
                            	  break;
                              }
               }
        };
    };

    protected static final int HandlerMessage_FillData = 10001;
    protected static final int HandlerMessage_ReFillData = 10002;
    protected static final int HandlerMessage_ShowAlertMessage = 10003;


	/**
	 * Downloads one filtered list of licenses and rebuilds RowDataArray from the text reply.
	 */
	class LicensesListDownLoader extends AsyncTask<String,String,String>
	{
		protected void onPreExecute()
		{
			super.onPreExecute();

			mProgressDialog.show();
		}
		@Override
		protected String doInBackground(String... Args)
		{
			try
			{
				// Recorded so that a reload after an approve action repeats the same filter.
				LastTypeRetrieved = Args[0];
				
				//remove all items from the list
				while(RowDataArray.size()>0)
					RowDataArray.remove(0);
				
				//Reset highlight index
				HighlightIndex=-1;
	    		
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(25);
				
				nameValuePairs.add(new BasicNameValuePair("Type", LastTypeRetrieved));
				
				// A local variable, so the error alert in the handler never shows this reply.
				String Response = CommonFunctions.postData(WebLicenseManagerActivity.this,"http://apps.example/Android/WebLicenses/ListLicenses.php",nameValuePairs);
				
				// The error replies "Invalid Data" and "Exception" fill the list with three
				// placeholder rows instead.
				if(!Response.equalsIgnoreCase("Invalid Data") && !Response.equalsIgnoreCase("Exception"))
				{
					// Records are separated by '<' and fields by '>'. "<a>b>c>d>e>f>g" gives an
					// empty piece, skipped by the trim check, and seven fields. A record with
					// fewer than seven fields throws, which ends parsing with the list partly
					// filled and no refresh message.
					String[] LicenseEntries = Response.split("<");
					
					for(int i=0;i<LicenseEntries.length;i++)
					{
						String Str=LicenseEntries[i];
						
						if(Str.trim().length()>0)
						{
							String[] Fields = Str.split(">");

							RowDataArray.add(new RowData(Fields[0], Fields[1], Fields[2], Fields[3], Fields[4], Fields[5],Fields[6]));
						}
	    			}
				}
				else
				{
					RowDataArray.add(new RowData("Item 1","Item 1","Item 1","Item 1","Item 1","Item 1","Item 1"));
					RowDataArray.add(new RowData("Item 2","Item 2","Item 2","Item 2","Item 2","Item 2","Item 2"));
					RowDataArray.add(new RowData("Item 3","Item 3","Item 3","Item 3","Item 3","Item 3","Item 3"));
				}
				// The adapter is notified through the handler rather than from this background
				// thread.
				handler.sendEmptyMessage(HandlerMessage_FillData);
			}
			catch(Exception e) { return null; }
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String unused)
		{
			// Runs whatever the result, so the spinner closes even when parsing failed.
			if(mProgressDialog!=null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}		
	}


	/**
	 * One license record. Its constructor takes fields in the server's order: app, device id,
	 * email, status, requested date, last requested date, valid till.
	 */
	private class RowData
	{
		String AppName,DeviceId,eMail,Status,RequestedDate,LastRequestedDate,ValidtillDate,PackageName;
		
        RowData(String iAppName,String DeviceId,String eMail,String Status,String RequestedDate,String LastRequestedDate,String ValidtillDate) 
        {
	        this.AppName = iAppName; this.DeviceId = DeviceId; this.eMail = eMail; this.Status = Status;
	        this.RequestedDate = RequestedDate; this.LastRequestedDate = LastRequestedDate;
	        this.ValidtillDate = ValidtillDate;
	        // PackageName keeps the raw id for the approve request, while AppName may be replaced
	        // below by a short display name for known ids.
	        PackageName = AppName;
	        
	        if(AppName.equalsIgnoreCase("com.dordeTor"))
	        	AppName = "dordeTor";
	        else if(AppName.equalsIgnoreCase("com.dordeTor.eHadithExplorer"))
	        	AppName = "eHadithExplorer";	        
	        else if(AppName.equalsIgnoreCase("com.dordeTor.equranexplorer"))
	        	AppName = "eQuranExplorer";	        
	        else if(AppName.equalsIgnoreCase("com.SahihBukhari"))
	        	AppName = "SahihBukhari";	        
	        else if(AppName.equalsIgnoreCase("com.SahihMuslim"))
	        	AppName = "SahihMuslim";	        
        }
	}
	

private class CustomAdapter extends ArrayAdapter<RowData> 
{
	 
	public CustomAdapter(Context context, int textViewResourceId,List<RowData> objects) 
	 {
		 super(context, textViewResourceId, objects);
	 }


	@Override
	 public View getView(int position, View convertView, ViewGroup parent) 
	 {
		 RowData rowData = getItem(position);
		  
		 // A new row is inflated on every call, and convertView is not reused.
		 LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.list_item_3, null, false);
		  
		 if(HighlightIndex==position)
			 view.setBackgroundColor(Color.WHITE);

		 view.findViewById(R.id.HeadingLayout).setVisibility(View.GONE);
		 
		 TextView AppName = (TextView)view.findViewById(R.id.Language);
		 // Shows a 1-based row number, e.g. position 0 becomes "1:" followed by the app name.
		 AppName.setText(""+(1+position)+":"+rowData.AppName);
		 
		 TextView DeviceId = (TextView)view.findViewById(R.id.Translator);
		 DeviceId.setText(rowData.DeviceId);

		 TextView Description = (TextView)view.findViewById(R.id.tvDescription);		  
		 // Lines are separated by "\n\r"; both dates are shown as received from the server.
		 Description.setText(rowData.eMail+" : "+rowData.Status+"\n\rLast Request: "+rowData.LastRequestedDate+"\n\rValid till: "+rowData.ValidtillDate);
		 
		 return view;
	 }
	} 
}
