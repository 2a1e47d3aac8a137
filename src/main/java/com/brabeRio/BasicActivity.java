/*
 * Base activity for a staged startup. GUI_init runs on the main thread in onCreate, and
 * Thread_init1 runs on a background thread. The handler then starts a second thread for
 * Thread_init2, after which InitComplete reaches MessageHandler. Subclasses override these hooks
 * and can post toasts or their own codes from any thread through mHandler.
 */
package com.brabeRio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

@SuppressLint("HandlerLeak")
public abstract class BasicActivity extends Activity 
{
	/*****************************************************************/
	// Handler Messages
	/*****************************************************************/
	protected static final int BA_HandlerMsg_InitComplete = 20003;
	/**
	 * mHandler acts on codes 20000 to 20002 itself, so codes a subclass sends through
	 * PostHandlerMessage must avoid them.
	 */
	private static final int BA_HandlerMsg_Toast = 20000;
	private static final int BA_HandlerMsg_Toast_Long = 20001;
	protected static final int BA_HandlerMsg_StartSecond_init = 20002;
	/*****************************************************************/
	// Variables
	/*****************************************************************/
	protected Handler mHandler = new Handler() {
        // Built with no Looper argument during activity construction, so it runs on the main
        // thread even when messages come from the init threads.
        @SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
        	
        	Log.i("Speadcheck", "24");
        	switch(msg.what){
        		// Each toast carries its own text in msg.obj, so every call made before this runs
        		// shows its own text.
        		case BA_HandlerMsg_Toast:
        			// An empty string shows no toast.
        			if(((String) msg.obj).length()>0)
	        			Toast.makeText(
	        					BasicActivity.this,
	        					(String) msg.obj,
	        					Toast.LENGTH_SHORT).show();
	        		break;

        		case BA_HandlerMsg_Toast_Long:
        			if(((String) msg.obj).length()>0)
	        			Toast.makeText(
	        					BasicActivity.this,
	        					(String) msg.obj,
	        					Toast.LENGTH_LONG).show();
	        		break;
        			
        		case BA_HandlerMsg_StartSecond_init:
        			// delay for got some quiet
        			new Thread() {
        				public void run() {
        					try {
        						// If this sleep is interrupted, Thread_init2 and the InitComplete
        						// message are both skipped.
        						sleep(10);
        						Thread_init2();
        						
        						// InitComplete has no case of its own, so it falls to default and
        						// reaches MessageHandler after the second stage.
        						mHandler.sendEmptyMessage(BA_HandlerMsg_InitComplete);        						
        					} catch (InterruptedException e) {
        						e.printStackTrace();
        					}
        				}
        			}.start();        			        		
        		break;
        		
        		default:
        			MessageHandler(msg); 
        		break;        			
        	}
        }
    }; 
	/*****************************************************************/
	// Overriden methods 
	/*****************************************************************/
	// onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Runs before the first init thread starts, so anything GUI_init sets up exists before
        // Thread_init1 begins.
        GUI_init();        
        // delay for got some quiet
		new Thread() {
			public void run() {
				try {
					sleep(10);
					Thread_init1();							        		
					mHandler.sendEmptyMessage(BA_HandlerMsg_StartSecond_init);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();        
	}	
	
	protected void GUI_init(){}
	protected void Thread_init1(){}
	protected void Thread_init2(){}
	protected void MessageHandler(Message msg){}
	/*****************************************************************/
	// Protected methods
	/*****************************************************************/
    protected void Toast(String Msg)
    { mHandler.obtainMessage(BA_HandlerMsg_Toast, Msg).sendToTarget(); }
    protected void ToastLong(String Msg)
    { mHandler.obtainMessage(BA_HandlerMsg_Toast_Long, Msg).sendToTarget(); }
    /**
     * Codes other than the three handled ones arrive at MessageHandler on the main thread.
     */
    protected void PostHandlerMessage(int Msg)
    { mHandler.sendEmptyMessage(Msg); }

    
}
