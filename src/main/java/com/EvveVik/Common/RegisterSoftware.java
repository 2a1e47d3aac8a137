/*
 * Shows a registration form, pre-filled with the phone's line number and the first Google account
 * name, and registers the user with a web server. Submit starts a background task that checks
 * name, email and phone in that order. It then sends them as a GET query with the device id, the
 * two checkbox choices and the SDK and app versions. Registration counts as confirmed only when
 * the response body equals the device id. The task reports each outcome to the UI through handler
 * message codes, which show or dismiss the progress dialog and post toasts. Subclasses supply
 * Init, StartMainActivity and AppRegistrationSuccess, and may set the static AppName and checkbox
 * labels.
 */
package com.EvveVik.Common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;

public abstract class RegisterSoftware extends Activity {
	/**
	 * Message codes for the handler below; only their distinctness matters, and every code except
	 * ShowProgressbar also dismisses the progress dialog.
	 */
	protected static final int HandlerMessage_ShowProgressbar = 10000; 
	protected static final int HandlerMessage_DismissProgressbar = 10001;
	protected static final int HandlerMessage_ErrorRegistration = 10002;
	protected static final int HandlerMessage_ErrorName = 10003;
	protected static final int HandlerMessage_ErrorPhoneNumber = 10005;
	protected static final int HandlerMessage_ErroreMail = 10004;
	protected static final int HandlerMessage_RegistrationComplete = 10006;
	
	RegisterSoftware ThisTop;
	String device_id;
	/**
	 * Concatenated into the query as is, without URLEncoder; only its spaces get escaped later,
	 * when every space in the link becomes %20.
	 */
	protected static String AppName="";
	public ProgressDialog mProgressDialog=null;
	/**
	 * Becomes true only after the server echoed the device id and AppRegistrationSuccess returned
	 * normally; later Submit presses then only show a toast.
	 */
	boolean RegistrationComplete=false;
	public abstract void StartMainActivity();
	/**
	 * An empty label hides its checkbox in onCreate; a non-empty one becomes the checkbox text,
	 * and the checked state is sent as Y or N.
	 */
	protected static String CheckBox1Text = "";
	protected static String CheckBox2Text = "";
	CheckBox CheckBox1,CheckBox2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.registration);
		ThisTop=this;
		// Runs after setContentView, so the registration layout already exists, and before the
		// dialog and checkboxes are set up.
		Init();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Registration in progress ...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays up until a handler message dismisses it.
		mProgressDialog.setCancelable(false);	
		
		CheckBox1 = (CheckBox)findViewById(R.id.DailyeMailsROTDCheckBox);
		CheckBox2 = (CheckBox)findViewById(R.id.DailyeMailsNewsCheckBox);
		
		if(CheckBox1Text.length()==0)
			CheckBox1.setVisibility(View.GONE);
		else
			CheckBox1.setText(CheckBox1Text);
		
		if(CheckBox2Text.length()==0)
			CheckBox2.setVisibility(View.GONE);
		else
			CheckBox2.setText(CheckBox2Text);

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The same id is sent in the query and is also the exact text the server must return for
		// success.
		device_id = CommonFunctions.getDeviceID(this);

		EditText editPhone = (EditText)findViewById(R.id.editPhone);
		editPhone.setText(tm.getLine1Number());
		
		EditText editeMail = (EditText)findViewById(R.id.editeMail);
		
		Context context = this.getApplicationContext();
		// getEmail gives the name of the first "com.google" account, or null when there is none.
		editeMail.setText(getEmail(context));
		
		Button BtnIgnore = (Button)findViewById(R.id.BtnIgnore);
		BtnIgnore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ignore skips registration entirely and closes this screen.
				StartMainActivity();
				finish();				
			}
		});
		
		Button BtnSubmit = (Button)findViewById(R.id.BtnSubmit);
		BtnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shown through the handler before the task starts; the validation, failure and
				// completion messages all dismiss it again.
				handler.sendEmptyMessage(HandlerMessage_ShowProgressbar);
				new AsyncTask<Object,Object,Object>(){
					@Override
					protected Object doInBackground(Object... arg0) {
						try {
							// This sleep is the only call here that can throw the
							// InterruptedException caught at the end.
							Thread.sleep(100);
							if(RegistrationComplete)
							{
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ThisTop, "Registration done.",Toast.LENGTH_SHORT).show();
									}
								});
								handler.sendEmptyMessage(HandlerMessage_DismissProgressbar);
							}
							else
							{
								EditText editName = (EditText)findViewById(R.id.editName);
								EditText editPhone = (EditText)findViewById(R.id.editPhone);
								EditText editeMail = (EditText)findViewById(R.id.editeMail);

								String Name = editName.getText().toString();
								String Phone = editPhone.getText().toString();
								String eMail = editeMail.getText().toString();

								// The name must be non-blank and contain only ASCII letters and
								// spaces, so "Ann Lee" passes and "O'Neil" fails; each failed
								// check sends its own code and returns, so only the first error is
								// reported.
								if(Name.trim().length()>0 && Name.matches("[a-zA-Z ]+")){
									
								}
								else
								{
									handler.sendEmptyMessage(HandlerMessage_ErrorName);
									return null;
								}
								
								//validating email id
								if(eMail.trim().length()>0 && isValidEmail(eMail)){
									
								}
								else
								{
									handler.sendEmptyMessage(HandlerMessage_ErroreMail);
									return null;
								}

								if(Phone.trim().length()>0 && isValidPhoneNo(Phone)){
									
								}
								else
								{
									handler.sendEmptyMessage(HandlerMessage_ErrorPhoneNumber);
									return null;
								}

								// Fallback values kept when the package lookup fails.
								int versionNumber = 1;
								String versionName = "1.0";
								try {
									PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
									versionNumber = pinfo.versionCode;
									versionName = pinfo.versionName;
								} catch (Exception e) {
								}

								// Name, phone and email are URL-encoded, which turns their spaces
								// into '+'. Device id, AppName and the version text go in raw, so
								// for version "2.3" with code 15 the AppVer part "2.3 (15)"
								// becomes "2.3%20(15)" after the replace below.
								String Link = String.format("http://www.apps-host.example/Android/Register.php?Name=%s&AppName="+AppName+"&Phone=%s"
										+"&eMail=%s"+"&DeviceId=%s"+"&ROTD=%s"+"&News=%s"+"&SdkVer="+android.os.Build.VERSION.SDK_INT+"&AppVer="+versionName+" ("+versionNumber+")",URLEncoder.encode(Name, "UTF-8"),URLEncoder.encode(Phone, "UTF-8"),URLEncoder.encode(eMail, "UTF-8"),device_id,(CheckBox1.isChecked())?"Y":"N",(CheckBox2.isChecked())?"Y":"N");
								Link = Link.replace(" ", "%20");
								URL url = new URL(Link);
								URLConnection conexion = url.openConnection();
								conexion.setDoInput(true);
							    conexion.connect();
								InputStream input = new BufferedInputStream(url.openStream());
								// The body is read in 1024-byte chunks and each chunk is trimmed
								// before appending, so surrounding whitespace such as a trailing
								// newline after the echoed id does not break the equality test.
								byte data[] = new byte[1024];
								String XmlText="";
								try {
									int count;
									while ((count = input.read(data)) != -1) {
										XmlText += new String(data, 0, count).trim();
									}
								} finally {
									input.close();
								}
								if(XmlText.equals(device_id))
								{
									// If AppRegistrationSuccess throws, RegistrationComplete stays
									// false, StartMainActivity is not called and a failure toast
									// appears.
									try{
										// server echoed the device id, so the registration is confirmed
										AppRegistrationSuccess(device_id);
										RegistrationComplete = true;
										handler.sendEmptyMessage(HandlerMessage_RegistrationComplete);
										StartMainActivity();
									}
									catch(Exception ex)
									{
										handler.sendEmptyMessage(HandlerMessage_ErrorRegistration);
									}
								}
								else
								{
									handler.sendEmptyMessage(HandlerMessage_ErrorRegistration);
								}
								
								// Sent after whichever result message came before it on both the
								// success and failure branches.
								handler.sendEmptyMessage(HandlerMessage_DismissProgressbar);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						catch (ClientProtocolException e) {
							handler.sendEmptyMessage(HandlerMessage_ErrorRegistration);
						} catch (IOException e) {
							handler.sendEmptyMessage(HandlerMessage_ErrorRegistration);
						}
						return null;
					}
				}.execute();		
			}
		});
	}

    /**
     * Called from the background task with the device id once the server confirmed it; throwing
     * here marks the registration as failed.
     */
    public abstract void AppRegistrationSuccess(String Token);
	
	//Initializes the layout items
	public abstract void Init();
    /**
     * A first Back press, not a key repeat, starts the main activity and consumes the event;
     * unlike Ignore, this does not call finish.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            	StartMainActivity();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	/**
	 * Requires Patterns.PHONE to match the whole text; a NullPointerException while matching
	 * counts as valid.
	 */
	public final static boolean isValidPhoneNo(CharSequence target) {
		try
		{
			return Patterns.PHONE.matcher(target).matches();
		}
		catch(NullPointerException ex)
		{
			return true;
		}
	}
	
	/**
	 * Requires Patterns.EMAIL_ADDRESS to match the whole text; a NullPointerException while
	 * matching counts as valid.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		try
		{
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
		catch(NullPointerException ex)
		{
			return true;
		}
	}
	
	public static String getEmail(Context context) {
		AccountManager accountManager = AccountManager.get(context); 
		Account account = getAccount(accountManager);

		if (account == null) {
			return null;
		} else {
			return account.name;
		}
	}

	/**
	 * Takes the first account in the order AccountManager returns them, or null when no
	 * "com.google" account exists.
	 */
	private static Account getAccount(AccountManager accountManager) {
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}	
	
	/**
	 * Created during field initialisation, so it is bound to the thread that constructs the
	 * activity; background code posts codes here to touch the dialog and toasts, and unknown codes
	 * are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case HandlerMessage_ShowProgressbar:
					mProgressDialog.show();
					break;
				case HandlerMessage_DismissProgressbar:
					mProgressDialog.dismiss();
					break;
				case HandlerMessage_ErrorRegistration:
					mProgressDialog.dismiss();
					Toast.makeText(ThisTop, "Registration failed.",Toast.LENGTH_SHORT).show();
					break;
				case HandlerMessage_ErrorName:
					mProgressDialog.dismiss();
					Toast.makeText(ThisTop, "Invalid Name\nPlease enter valid name",Toast.LENGTH_SHORT).show();
					break;
				case HandlerMessage_ErroreMail:
					mProgressDialog.dismiss();
					Toast.makeText(ThisTop, "Invalid eMail\nPlease enter valid eMail",Toast.LENGTH_SHORT).show();
					break;
				case HandlerMessage_ErrorPhoneNumber:
					mProgressDialog.dismiss();
					Toast.makeText(ThisTop, "Invalid phone number\nPlease enter valid phone number",Toast.LENGTH_SHORT).show();
					break;
				case HandlerMessage_RegistrationComplete:
					mProgressDialog.dismiss();
					Toast.makeText(ThisTop, "Registration completed.",Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
