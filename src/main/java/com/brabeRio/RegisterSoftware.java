/*
 * Registration screen: it fills in the phone number and account email, and on submit checks name,
 * email and phone. It then sends them, with device, SDK and app version data, as query parameters
 * of an HTTP GET. A reply equal to the device id counts as success. GUI_init overrides
 * BasicActivity to build the views. The submit listener posts a show-progress message, does the
 * work in an AsyncTask and posts a dismiss message; MessageHandler reacts to both. Success stores
 * RegistrationDone in com.EvveVik.Settings and moves on through StartMainActivity, which the
 * ignore button and the back key also reach.
 */
package com.brabeRio;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.EvveVik.Common.CommonFunctions;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;

public class RegisterSoftware extends BasicActivity
{
	/**
	 * Codes posted through PostHandlerMessage, from the UI thread and from the background task,
	 * and handled by MessageHandler.
	 */
	protected final static int	HandlerMessage_ShowProgressbar		= 10000;
	protected final static int	HandlerMessage_DismissProgressbar	= 10001;

	/**
	 * Filled from CommonFunctions.getDeviceID in GUI_init; sent to the server and compared with
	 * its reply.
	 */
	String device_id;
	
	public ProgressDialog mProgressDialog = null;
	
	Common mCommon = null;
	
	/**
	 * Once true, later submits only show "Registration done." and do not contact the server.
	 */
	boolean RegistrationComplete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void GUI_init() 
	{
		setContentView(R.layout.registration);
		setTitle("dordeTor - Software registration");
		
		mCommon = Common.getCommonInstance(this);
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Registration in progress ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		device_id = CommonFunctions.getDeviceID(this);
		
		EditText editPhone = (EditText)findViewById(R.id.editPhone);
		// A null number from getLine1Number leaves the field empty.
		editPhone.setText(tm.getLine1Number());
		
		EditText editeMail = (EditText)findViewById(R.id.editeMail);
		Context context = getApplicationContext();
		// getEmail returns null when there is no matching account, which also leaves the field
		// empty.
		editeMail.setText(getEmail(context));		

		Button BtnIgnore = (Button)findViewById(R.id.BtnIgnore);
		BtnIgnore.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				StartMainActivity();
				finish();
			}
		});
		
		
		Button BtnSubmit = (Button)findViewById(R.id.BtnSubmit);
		BtnSubmit.setOnClickListener(onSubmitClicked);
	}
	
	@Override
	protected void MessageHandler(Message msg) 
	{
		switch (msg.what) 
		{
		case HandlerMessage_ShowProgressbar:
			mProgressDialog.show();
			break;

		case HandlerMessage_DismissProgressbar:
			mProgressDialog.dismiss();
			break;
		}
	}
	
	private void StartMainActivity()
	{
		// Package-name checks run in order: a name containing SahihBukhari or SahihMuslim opens
		// HadithExplorerActivity with that book, HadithNo "-1" and request code 1 or 2, and any
		// other name opens MainActivity.
		if (this.getPackageName().contains("SahihBukhari"))
		{
    		Intent BukhariIntent = new Intent(this,HadithExplorerActivity.class);
    		BukhariIntent.putExtra("BookName","Sahih Bukhari");
    		BukhariIntent.putExtra("HadithNo", "-1");
    		startActivityForResult(BukhariIntent, 1);
		}
    	else if (this.getPackageName().contains("SahihMuslim"))
		{
    		Intent BukhariIntent = new Intent(this,HadithExplorerActivity.class);
    		BukhariIntent.putExtra("BookName","Sahih Muslim");
    		BukhariIntent.putExtra("HadithNo", "-1");
    		startActivityForResult(BukhariIntent, 2);
		}
    	else
    	{	
    		startActivity(new Intent(this,MainActivity.class));
    	}
		// Every branch closes the registration screen afterwards.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false; 
		// Only the first back event (repeat count 0) leads onward; held-key repeats and other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			StartMainActivity();
			retVal = true;
		}
		else
		{
			retVal = super.onKeyDown(keyCode,event);
		}
		return retVal;
	}
	
	
	private View.OnClickListener onSubmitClicked = new View.OnClickListener() {
		public void onClick(View v) {
			PostHandlerMessage(HandlerMessage_ShowProgressbar);
			new AsyncTask<Object, Object, Object>() {
				@Override
				protected Object doInBackground(Object... params) {
					try {
						Thread.sleep(100);						
						RegisterSoftware();
						// RegisterSoftware catches its own exceptions, so the dismiss is posted
						// whichever way it ends.
						PostHandlerMessage(HandlerMessage_DismissProgressbar);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}
				
				void RegisterSoftware()
				{	
					try
					{
						// Checks run in order: already registered, no connection, then field
						// validation; each ends with a toast and no request.
						if (RegistrationComplete)
						{
							ToastLong("Registration done.");
						}
						else if (!Common.IsInternetConnectionActive(RegisterSoftware.this))
						{
							ToastLong("No internet connection available.");
						}
						else
						{	
							EditText editName = (EditText)findViewById(R.id.editName);
							EditText editPhone = (EditText)findViewById(R.id.editPhone);
							EditText editeMail = (EditText)findViewById(R.id.editeMail);
							CheckBox DailyeMailsROTDCheckBox = (CheckBox)findViewById(R.id.DailyeMailsROTDCheckBox);
							CheckBox DailyeMailsNewsCheckBox = (CheckBox)findViewById(R.id.DailyeMailsNewsCheckBox);
	
							String Name = editName.getText().toString();
							String Phone = editPhone.getText().toString();
							String eMail = editeMail.getText().toString();
							
							// The name may hold only ASCII letters and spaces: "Ann Lee" passes,
							// "Anne-Marie" fails.
							if (Name.trim().length()==0 || !Name.matches("[a-zA-Z ]+"))
							{
								Toast("Invalid Name\nPlease enter valid name");						
							}
							else if (eMail.trim().length()==0 || !isValidEmail(eMail))
							{
								Toast("Invalid eMail\nPlease enter valid eMail");						
							}
							else if (Phone.trim().length()==0 || !RegisterSoftware.isValidPhoneNo(Phone))
							{
								Toast("Invalid phone number\nPlease enter valid phone number");						
							}
							else
							{
								// Defaults sent if the package info lookup throws.
								int versionNumber = 1;
						        String versionName = "1.0";
						        try
						        {
						            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
						            versionNumber = pinfo.versionCode;
						            versionName = pinfo.versionName;
						        }
						        catch (Exception e) {}
	
							    String AppName = getString(R.string.app_name_register);
							    
							    // User-entered values are URL-encoded so characters like '+' reach the server intact
							    String Link = String.format("http://www.register-service.example/Android/Register.php?Name=%s&AppName="+AppName+"&Phone=%s&eMail=%s&DeviceId=%s&ROTD=%s&News=%s&SdkVer="+Build.VERSION.SDK_INT+"&AppVer="+versionName+" ("+ versionNumber+")",URLEncoder.encode(Name, "UTF-8"),URLEncoder.encode(Phone, "UTF-8"),URLEncoder.encode(eMail, "UTF-8"),device_id,DailyeMailsROTDCheckBox.isChecked()?"Y":"N",DailyeMailsNewsCheckBox.isChecked()?"Y":"N");
							    
							    // AppName and the version text are joined in unencoded, so any
							    // spaces left, e.g. in "1.0 (1)", become %20 here. Encoded user
							    // values already carry spaces as '+', e.g. "Ann Lee" becomes
							    // "Ann+Lee".
							    Link = Link.replace(" ", "%20");
							    URL url = new URL( Link );
							    URLConnection conexion = url.openConnection();
							    conexion.setDoInput(true);
							    conexion.connect();
							    
							    // The body is read through url.openStream, which opens its own
							    // connection apart from conexion.
							    InputStream input = new BufferedInputStream(url.openStream());
							    byte[] data = new byte[1024];
							     
							    String XmlText = "";
							    int count;
							    // Each 1 KB chunk is trimmed before it is appended, so whitespace
							    // at chunk edges is dropped; a reply ending in a newline still
							    // equals the device id.
							    while( (count = input.read(data)) != -1 )
							    {
							    	XmlText += new String(data, 0, count).trim(); 
							    }
							    input.close();

							    // The server echoes the device id back on success
							    if (XmlText.equals(device_id))
							    {
							    	// Any exception while storing the flag falls through to
							    	// "Registration failed."
							    	try
							    	{
							    		// The splash screen reads the flag from its own settings
							    		com.EvveVik.Settings.Init(RegisterSoftware.this);
							    		// Stored as the string "true".
							    		com.EvveVik.Settings.get("RegistrationDone").SetValue("true");
									    RegistrationComplete = true;
							    		Toast("Registration completed.");
							    		StartMainActivity();
							    		return;
							    	}
							    	catch (Exception e){}
							    }
							    Toast("Registration failed.");
							    return;
							}
						}
					} 
		            catch (ClientProtocolException e)
		            {
		            	Toast("Registration failed.");
		            }
		            catch (Exception e)
		            {
		            	Toast("Registration failed.");
		            }
				}
			}.execute();
		}
	};

    /**
     * Full match against Patterns.PHONE; a null input makes matcher throw, which is caught and
     * counted as valid.
     */
    public static final boolean isValidPhoneNo(CharSequence target) {
        try
        {
        	return Patterns.PHONE.matcher(target).matches();
        }
        catch (NullPointerException exception)
        {
        	return true;
        }
    }
    
    /**
     * Full match against Patterns.EMAIL_ADDRESS; a null input is likewise counted as valid.
     */
    public static final boolean isValidEmail(CharSequence target) {
        try
        {
        	return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
        catch (NullPointerException exception)
        {
        	return true;
        }
    }


	/**
	 * Returns the name of the first account of type "com.google", or null when there is none.
	 */
	public static String getEmail(Context context) {
	    AccountManager accountManager = AccountManager.get(context); 
	    Account account = getAccount(accountManager);

	    if (account == null) {
	      return null;
	    } else {
	      return account.name;
	    }
	}

	private static Account getAccount(AccountManager accountManager) {
	    Account[] accounts = accountManager.getAccountsByType("com.google");
	    Account account;
	    // Only the first account returned is used; an empty array yields null.
	    if (accounts.length > 0) {
	      account = accounts[0];
	    } else {
	      account = null;
	    }
	    return account;
	} 
}
