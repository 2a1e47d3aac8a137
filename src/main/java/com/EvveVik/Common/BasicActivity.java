package com.EvveVik.Common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Suppressed because mHandler is an anonymous inner Handler that keeps a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public abstract class BasicActivity extends Activity {

	// Handler messages
	protected static final int BA_HandlerMsg_InitComplete				= 20003;
	/**
	 * The base class uses codes 20000 to 20007, so codes added in subclasses must avoid this
	 * range.
	 */
	protected static final int BA_HandlerMsg_ShowProgressbar			= 20004;
	protected static final int BA_HandlerMsg_ShowCancellableProgressbar	= 20005;
	protected static final int BA_HandlerMsg_DismissProgressbar			= 20006;
	protected static final int BA_HandlerMsg_UpdateMessageProgressbar	= 20007;
	private static final int   BA_HandlerMsg_Toast						= 20000;
	private static final int   BA_HandlerMsg_Toast_Long					= 20001;
	protected static final int BA_HandlerMsg_StartSecond_init			= 20002;

	// Progressbar stuff
	private ProgressDialog progressDialog		= null;
	/**
	 * This is read in onCreate, so set it before calling super.onCreate. If it stays false,
	 * progressDialog stays null and every progress-bar message is ignored.
	 */
	protected	   boolean ShowProgressBar	=	 false;
	
	// Activity control
	protected boolean active					= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialise progressbar
		if (ShowProgressBar) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Updating contents ...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Back-press cancel, and with it OnProgressDialogCancelled, only works after
			// BA_HandlerMsg_ShowCancellableProgressbar.
			progressDialog.setCancelable(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					OnProgressDialogCancelled();
				}
			});          
		}

		// Initialise the GUI
		Log.d("Activity", "GUI_init start");
		GUI_init();
		Log.d("Activity", "GUI_init complete");
		// The base class never dismisses this dialog; send BA_HandlerMsg_DismissProgressbar when
		// init is done.
		if (ShowProgressBar) progressDialog.show();

		// Start a thread to call Thread_init1()
		new Thread(){
			public void run(){
				try {
					sleep(10);
					Log.d("Activity", "Thread_init1 start");
					Thread_init1();
					Log.d("Activity", "Thread_init1 complete");
					mHandler.sendEmptyMessage(BA_HandlerMsg_StartSecond_init);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		Log.d("Activity", "onDestroy");
		active = false;
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		Log.d("Activity", "onStart");
		super.onStart();
		// active is true only between onStart and onStop.
		active = true;
	}
	
	@Override
	public void onStop() {
		Log.d("Activity", "onStop");
		super.onStop();
		active = false;
	}
	
	protected void GUI_init() {
	} // Initialise the GUI

	protected void Thread_init1() {
	} // Initialise part 1: executed on a second thread

	protected void Thread_init2() {
	} // Initialise part 2: executed on a second thread

	protected boolean MessageHandler(android.os.Message msg) {
		return false;
	} // Extended messages can be added in the inherited class
	
	protected void OnProgressDialogCancelled() {
	} // Is called when the progress dialog is cancelled

	// A handler is linked to this thread. This makes it possible to send messages to the UI
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message reaches the subclass first. Returning true for StartSecond_init stops
			// Thread_init2 and InitComplete.
			if (MessageHandler(msg)) {
				return;
			}
			
			switch(msg.what) {
			case BA_HandlerMsg_StartSecond_init:
				// Initialise the application specific non-GUI stuff
				// NOTE: this is done on a new thread
				//       Manipulation of the GUI is only allowed in the main thread
				new Thread(){
					public void run(){
						try {
							sleep(10);
							Log.d("Activity", "Thread_init2 start");
							Thread_init2();
							Log.d("Activity", "Thread_init2 complete");
							mHandler.sendEmptyMessage(BA_HandlerMsg_InitComplete);
						} catch (InterruptedException e) {e.printStackTrace();}
					}
				}.start();
				break;
				
			// Nothing happens here; subclasses react to this through MessageHandler.
			case BA_HandlerMsg_InitComplete:
				break;

			case BA_HandlerMsg_Toast:
				if (((String) msg.obj).length() > 0) {
					Toast.makeText(BasicActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;

			case BA_HandlerMsg_Toast_Long:
				if (((String) msg.obj).length() > 0) {
					Toast.makeText(BasicActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				}
				break;

			case BA_HandlerMsg_ShowProgressbar:
				// A worker may post this after the activity has finished, when its window is gone.
				if (progressDialog != null && !isFinishing()) {
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
				break;
			case BA_HandlerMsg_ShowCancellableProgressbar:
				if (progressDialog != null && !isFinishing()) {
					progressDialog.setCancelable(true);
					progressDialog.show();
				}
				break;
			case BA_HandlerMsg_DismissProgressbar:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case BA_HandlerMsg_UpdateMessageProgressbar:
				// Reads the field SetProgressDialogMessage set last, so only the newest text is
				// shown.
				progressDialog.setMessage(NewProgressbarMessage);
				break;
				
			default:
				break;
			}
		}
	};
	private String NewProgressbarMessage = "";
	
	protected void SetProgressDialogMessage(String Message) {
		if (progressDialog != null) {
			NewProgressbarMessage = Message;
			mHandler.sendEmptyMessage(BA_HandlerMsg_UpdateMessageProgressbar);
		}
	}

	protected void Toast(String Msg) {
		// Each message carries its own text, so two calls before the handler runs show both
		// texts. An empty text shows nothing.
		mHandler.obtainMessage(BA_HandlerMsg_Toast, Msg).sendToTarget();
	} // Toast message

	protected void ToastLong(String Msg) {
		mHandler.obtainMessage(BA_HandlerMsg_Toast_Long, Msg).sendToTarget();
	} // Toast long duration message

	protected void PostHandlerMessage(int Msg) {
		mHandler.sendEmptyMessage(Msg);
	} // Send an empty message from a thread to the main handler

	protected void PostHandlerMessage(Message Msg) {
		mHandler.sendMessage(Msg);
	} // Send a message from a thread to the main handler

	protected boolean IsProgressDialogShowing() {
		return ((progressDialog != null) && progressDialog.isShowing());
	} // Is used to see if the progress dialog is active (if it was not cancelled)

	// Use when a GUI function has to be performed on a separate thread with
	// keeping track of the progress by showing the progressbar/hourglass

	public interface OnRunFunction{
		void onRun();
	}
	
    public class ThreadWithProgressBar extends Thread{
    	public OnRunFunction onRunFunctionPtr = null;
    	
        public ThreadWithProgressBar(OnRunFunction iOnRun){
        	onRunFunctionPtr = iOnRun;
        }

        @Override
        public void run(){
            PostHandlerMessage(BA_HandlerMsg_ShowProgressbar);
            // Gives the UI thread time to show the dialog before onRun starts. onRun runs on this
            // worker thread, not the UI thread.
            try {Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();}
            if (onRunFunctionPtr != null)
            	onRunFunctionPtr.onRun();
            PostHandlerMessage(BA_HandlerMsg_DismissProgressbar);
        }
    }
	
} // BasicActivity
