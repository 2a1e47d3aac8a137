/*
 * Shows the list of reciters whose audio can be downloaded, with a start or stop button on each
 * row and one button that starts or stops the download service. onCreate shows a spinner that
 * cannot be cancelled. A background task then posts an init message to the UI handler, waits until
 * two volatile flags show that Init has run and the list has been laid out, and posts a dismiss
 * message. Init prepares Service_AudioDownload's data, registers a local broadcast receiver for
 * status notices and binds an adapter straight over Service_AudioDownload.ReciterDataArray. Each
 * broadcast or click refreshes the rows and the service button's image.
 */
package com.brabeRio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class QuranRecitationDownloaderSelectorActivity extends Activity
{
	/**
	 * What-codes handled by handler; the background task in onCreate posts the first, then the
	 * second once both flags are true.
	 */
	protected final static int HandlerMessage_Init					= 10002;
	protected final static int HandlerMessage_DismissProgressbar	= 10003;

	ListView RecitationListView = null;
	ImageButton BtnServiceAction = null;
	CustomAdapter ListAdapter = null;
	ProgressDialog mProgressDialog = null;
	/**
	 * Written on the UI thread and polled by the background task, hence volatile; set by the
	 * list's layout listener.
	 */
	volatile boolean ModulesListViewInitComplete = false;
	/**
	 * Set by the handler only after Init has returned.
	 */
	volatile boolean InitComplete = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quran_recitation_downloader_selector);
		setTitle("dordeTor - Download recitations");
		
		RecitationListView = (ListView)findViewById(R.id.RecitorListView);
		BtnServiceAction = (ImageButton)findViewById(R.id.BtnServiceAction);
				
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Updating contents ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		// The dialog stays up until HandlerMessage_DismissProgressbar arrives.
		mProgressDialog.show();
		
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					Thread.sleep(100);											
					// Init goes through the handler so that it runs on the UI thread, where views
					// may be touched.
					handler.sendEmptyMessage(HandlerMessage_Init);
					while (!ModulesListViewInitComplete || !InitComplete) Thread.sleep(50);
					handler.sendEmptyMessage(HandlerMessage_DismissProgressbar);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();	
		
		BtnServiceAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When stopping, the flag is cleared here at once. When starting, it is left to
				// the service, so the image chosen just below depends on the flag's value at that
				// moment.
				if (Service_AudioDownload.IsRunning)
				{
					stopService(new Intent(QuranRecitationDownloaderSelectorActivity.this,Service_AudioDownload.class));
					Service_AudioDownload.IsRunning = false;
				}
				else
				{
					startService(new Intent(QuranRecitationDownloaderSelectorActivity.this,Service_AudioDownload.class));
				}
				SetBtnServiceActionImage();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	
	/**
	 * Built without a Looper argument while the activity is constructed, so it binds to the main
	 * thread and handleMessage runs there.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			case HandlerMessage_Init:
				Init();
				InitComplete = true;
				break;
			case HandlerMessage_DismissProgressbar:
				mProgressDialog.dismiss();
				break;
			}
		}
	};
	
	void Init()
	{
		// Passes the result of Common.IsLite before the reciter list is read below.
		Service_AudioDownload.Init(Common.IsLite(this));
		
	    // Status broadcasts with this action reach mMessageReceiver until onDestroy unregisters
	    // it.
	    LocalBroadcastManager.getInstance(this)
	    .registerReceiver(mMessageReceiver,	new IntentFilter("Service_AudioDownload_DownloadStatusNotify"));

		// The adapter holds the service's own list, so changes the service makes to those objects
		// show on the next notifyDataSetChanged.
		ListAdapter = new CustomAdapter(this,R.layout.quran_recitation_downloader_selector_listitem,Service_AudioDownload.ReciterDataArray);

		RecitationListView.setAdapter(ListAdapter);				
		// The listener stays attached and fires on every layout pass; setting the flag again is
		// harmless.
		RecitationListView.getViewTreeObserver().addOnGlobalLayoutListener(
			     new ViewTreeObserver.OnGlobalLayoutListener() {			         
					@Override public void onGlobalLayout() {
						ModulesListViewInitComplete = true;			            
					}
				});
		RecitationListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id)
            {
            	// A tap anywhere on a row acts like pressing its button. For status 1006 the
            	// button is hidden, but performClick still runs its listener, whose switch does
            	// nothing for that status.
            	ImageButton BtnAction = (ImageButton)v.findViewById(R.id.BtnAction);
            	BtnAction.performClick();
            	ListAdapter.notifyDataSetChanged();
            }
        });
		SetBtnServiceActionImage();
	}
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Rebinds every row, so status text and button images are read fresh from each
			// ReciterData.
			ListAdapter.notifyDataSetChanged();
			SetBtnServiceActionImage();
		}

	};
	
	/**
	 * The image shows the action a press will take: stop while the service runs, start otherwise.
	 */
	private void SetBtnServiceActionImage()
	{
		if (Service_AudioDownload.IsRunning)
		{
			BtnServiceAction.setImageResource(R.drawable.stop);
		}
		else
		{
			BtnServiceAction.setImageResource(R.drawable.start);
		}		
	}

	private class CustomAdapter extends ArrayAdapter<Service_AudioDownload.ReciterData>
	{
	    public CustomAdapter(Context context, int textViewResourceId, List<Service_AudioDownload.ReciterData> objects)
	    {
	        super(context, textViewResourceId, objects);
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {	    	
	    	// Reads from the static list rather than getItem; it is the same list passed to the
	    	// constructor.
	    	Service_AudioDownload.ReciterData rowData = Service_AudioDownload.ReciterDataArray.get(position);
	    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	// A new row is inflated on every call and convertView is ignored.
	    	LinearLayout view = (LinearLayout)inflater.inflate(R.layout.quran_recitation_downloader_selector_listitem,null,false); 
	    	view.setPadding(0, 5, 0, 5);
	    	
	    	TextView tvName = (TextView)view.findViewById(R.id.tvName);
    		tvName.setText(rowData.Name);
	    	
    		TextView tvStatus = (TextView)view.findViewById(R.id.tvStatus);
    		tvStatus.setText(rowData.getStatusText());
    		
    		ImageButton BtnAction = (ImageButton)view.findViewById(R.id.BtnAction);
    		// Codes 1001, 1002, 1005 and 1007 show the download image, 1003 and 1004 show stop,
    		// and 1006 hides the button; any other code keeps the layout's default image.
    		switch (rowData.Status)
    		{
    		case 1001:
    		case 1002:
    		case 1005:
    		case 1007:
    			BtnAction.setImageResource(R.drawable.download);
    			break;
    		case 1003:
    		case 1004:
    			BtnAction.setImageResource(R.drawable.stop);
    			break;
    		case 1006:
    			BtnAction.setVisibility(View.GONE);
    			break;
    		}
    		
    		// Set click listener
    		BtnAction.setTag(rowData);
    		BtnAction.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					// The row's data comes from the tag set above, so the listener acts on the
					// object bound to this view.
					Service_AudioDownload.ReciterData rowData = (Service_AudioDownload.ReciterData)v.getTag();
		    		// Uses the same grouping as the image: download codes start, stop codes stop,
		    		// and other codes do nothing before the refresh.
		    		switch (rowData.Status)
		    		{
		    		case 1001:
		    		case 1002:
		    		case 1005:
		    		case 1007:
		    			rowData.StartDownloading();
		    			break;
		    		case 1003:
		    		case 1004:
		    			rowData.StopDownloading();
		    			break;
		    		}
		    		ListAdapter.notifyDataSetChanged();
				}
			});
	    	
	    	return view;
	    }
	} 

}
