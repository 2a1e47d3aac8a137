/*
 * Shows a full-screen splash and, when CheckLicense is on, keeps it up until a license decision is
 * reached, then runs the OnFinish hook and closes itself. Subclasses set the protected fields in
 * Init, which onCreate runs before the base class's onCreate. GUI_init builds the views.
 * Thread_init1 loads Settings and starts the check. Thread_init2 waits for flags that Thread_init1
 * and the license paths clear, then counts down the splash time. The check tries a device-bound
 * unlock file first, then a stored or server-issued web license date, and falls back to the market
 * LicenseChecker, whose callback shows dialogs. Worker code changes views only by posting handler
 * messages that MessageHandler applies.
 */
package com.EvveVik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvveVik.Common.BasicActivity;
import com.EvveVik.Common.Comman_Cryptographer;
import com.EvveVik.Common.CommonFunctions;
import com.EvveVik.splashscreen.R;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BasicSplashScreenActivity extends BasicActivity {
	/**
	 * When false, GUI_init hides the license progress layout and clears _LicenseCheckInProgress,
	 * so the splash only waits out its timer.
	 */
	protected boolean			CheckLicense			= false;
	protected boolean			ShowRegistration		= false;
	/**
	 * Prefix for the two unlock file names that doCheck builds under BaseDirectory:
	 * <prefix>_unlock.txt and <prefix>_unlock_tmp.txt. The web marker and jpg names are fixed and
	 * do not use it.
	 */
	protected String			UnlockFileInitials		= "eie";
	protected String			Application_Market_KEY	= null;
	protected byte[]			SALT					= null;
	protected String			BaseDirectory			= null;
	/**
	 * When true, doCheck takes the web license path even if the eie_unlock_web.txt marker file is
	 * absent.
	 */
	protected boolean			RequestWebLicense		= false;
	protected boolean			UseMelroNo		= false;
	protected MelroNo.OnErrorListener	onExceptionListener		= null;
	protected OnActionListener	OnFinish;

	public interface OnActionListener {
		void onAction();
	}

	private LinearLayout	ProgressLayout				= null;
	private LinearLayout	LicenseProgressBarLayout	= null;
	private ProgressBar		progressBar					= null;
	/**
	 * Cleared by a screen tap, the register button or the back key; the countdown loop in
	 * Thread_init2 stops as soon as it is false.
	 */
	private boolean			_active						= true;
	private boolean			_RegistrationStarted		= false;
	/**
	 * Starts true, so Thread_init2 blocks until GUI_init finds CheckLicense off or a license path
	 * clears it. A path that leaves it set keeps the splash waiting.
	 */
	private boolean			_LicenseCheckInProgress		= true;
	private boolean			_ExitApplication			= false;
	private boolean			_initialization_complete	= false;
	private RelativeLayout	TopLayout;
	/**
	 * Milliseconds counted so far in the splash countdown. The site link resets it to 0, so the
	 * full _splashTime runs again after the user returns.
	 */
	private int				waited						= 0;
	protected int			_splashTime					= 1000;														// time to display the splash screen in ms
	protected String		device_id;
	private LicenseChecker	mChecker;
	private Button			RegisterBtn;
	private MyLicenseCheckerCallback mLicenseCheckerCallback;
	private boolean			RegistrationDone			= false;
	private View.OnClickListener onScreenClicked				= new View.OnClickListener() {			// Clicking over Splash screen will proceed to next activity
																					@Override
																					public void onClick(View v) {
																						_active = false;
																					}
																				};

	/**
	 * Runs before the base class's onCreate, so overrides can set the configuration fields before
	 * the view and thread hooks read them.
	 */
	protected void Init() {
		// do initialization
	}

	protected static final int	HandlerMsg_Hide_Progressbar			= 10000;
	protected static final int	HandlerMsg_HideLicenseProgressbar	= 10001;
	protected static final int	HandlerMsg_ShowLicenseProgressbar	= 10002;
	protected static final int	HandlerMsg_UpdateProgressbar		= 10003;
	protected static final int	HandlerMsg_Hide_RegistrationGUI		= 10005;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Init();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void GUI_init() {
		// GUI related Initializations
		if (UseMelroNo) {
			MelroNo.InitAndStartSession(this, "YOUR_MELRONO_APP_KEY");
			MelroNo.onErrorListener = onExceptionListener;
		}
		// Window features must be requested before setContentView; Android rejects the request
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the window title
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_screen);
		setTitle("");

		LicenseProgressBarLayout = (LinearLayout) findViewById(R.id.LicenseProgressBarlayout);
		if (!CheckLicense) {
			LicenseProgressBarLayout.setVisibility(View.GONE);
			_LicenseCheckInProgress = false;
		}

		TopLayout = (RelativeLayout) findViewById(R.id.TopLayout);
		TopLayout.getRootView().setBackgroundColor(Color.WHITE); // set background color
		TopLayout.setOnClickListener(onScreenClicked);

		TextView VisitOfficialSiteTextV = (TextView) findViewById(R.id.VisitOfficialSiteTextV);
		VisitOfficialSiteTextV.setTextColor(0xFF0000EE);
		VisitOfficialSiteTextV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
				startActivity(browserIntent);
				waited = 0;
			}
		});

		RegisterBtn = (Button) findViewById(R.id.RegisterBtn);
		if (ShowRegistration) {
			RegisterBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					_RegistrationStarted = true;
					_active = false;// Start registration activity
				}
			});
		}
		else {
			// With registration hidden, RegistrationDone is set here so later logic treats
			// registration as complete.
			RegistrationDone = true;
			RegisterBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void Thread_init1() {
		// Settings are initialized
		Settings.Init(this);
		// A stored RegistrationDone setting hides the register button. The change goes through the
		// handler, so the view is touched only in MessageHandler.
		if (Settings.get("RegistrationDone").getBoolValue()) {
			RegistrationDone = true;
			PostHandlerMessage(HandlerMsg_Hide_RegistrationGUI);
		}

		// Set before the license check starts, so Thread_init2's first wait then depends only on
		// _LicenseCheckInProgress.
		_initialization_complete = true;
		// Start the License request

		if (CheckLicense) {
			mLicenseCheckerCallback = new MyLicenseCheckerCallback();
			mChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(),
					device_id)), Application_Market_KEY);
			doCheck();
		}
	}

	@Override
	protected void Thread_init2() {// Wait until splash is finished
		try {
			// Polls every 100 ms until initialization is done and no license check is pending.
			while (true) {
				if ((_initialization_complete) && (!_LicenseCheckInProgress)) break;
				Thread.sleep(100);
			}
			waited = 0;
			// Counts in 10 ms steps while nothing has ended the splash. With the default
			// _splashTime of 1000, the loop makes about 100 passes before the timer expires.
			while (!_RegistrationStarted && _active && (waited < _splashTime) && !_ExitApplication) {
				Thread.sleep(10);
				if (_active) {
					waited += 10;
				}
			}

		}
		catch (InterruptedException e) {
			// finishing is done below
		}
		finally {
			// Runs even if the sleep is interrupted. Exit finishes and ends the process.
			// Registration only finishes, without OnFinish. Otherwise OnFinish runs before this
			// activity finishes.
			if (_ExitApplication) {
				finish();
				System.exit(0);
			}
			else if (_RegistrationStarted)
				finish();
			else {
				if (OnFinish != null) OnFinish.onAction();
				finish(); // This Finishes the current Activity, (Not those above it)
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed and ends the splash like a tap; held-key repeats fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			_active = false;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Parses the stored LicenseValidDate as yyyy-MM-dd, which yields the start of that day in the
	 * default time zone. It returns true only while the current time is before that moment, so the
	 * license lapses as the stored day begins. An unparseable value returns false.
	 */
	boolean IsWebLicenseValid() {
		boolean ret = false;

		try {
			Calendar c = Calendar.getInstance();

			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			Date dateObj = curFormater.parse(Settings.get("LicenseValidDate").getStringValue());
			if (c.getTimeInMillis() < dateObj.getTime()) ret = true;
		}
		catch (final ParseException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Works in two stages. First, if TmpFile holds the encrypted fixed phrase, FileName is written
	 * with the encrypted device id. Then FileName's content is compared with the encrypted id of
	 * the current device. A match deletes TmpFile and returns true. A blank FileName, a missing
	 * file or any exception gives false.
	 */
	boolean isUnlocked(Context context, String FileName, String TmpFile) {
		boolean ret = false;

		if (FileName.trim().length() > 0) {
			if (TmpFile.trim().length() > 0) {
				File file = new File(TmpFile);

				if (file.exists()) { // write permanent unlock file
					try {
						String FileText = CommonFunctions.readFileAsString(TmpFile, 8);
						String CompareText = Comman_Cryptographer.encryptPlain("Allahu Akbar");
						if (CompareText.equals(FileText)) {
							String device_id = CommonFunctions.getDeviceID(context);
							device_id = Comman_Cryptographer.encryptPlain(device_id);

							File gpxfile = new File(FileName);
							// FileWriter replaces any existing content, so the permanent file
							// always holds just the one encrypted id.
							FileWriter writer = new FileWriter(gpxfile);
							writer.append(device_id);
							writer.flush();
							writer.close();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			File file = new File(FileName);
			if (file.exists()) {// check if the application is unlocked
				try {
					String FileText = CommonFunctions.readFileAsString(FileName, 8);
					String device_id = CommonFunctions.getDeviceID(context);
					device_id = Comman_Cryptographer.encryptPlain(device_id);

					if (FileText.equals(device_id)) {
						file = new File(TmpFile);
						// The temporary file is removed once the permanent file matches, so the
						// promotion step does not run again.
						file.delete();

						ret = true;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Tries the sources in this order: unlock files, then the web license (when the marker exists
	 * or RequestWebLicense is set), then the market LicenseChecker. The last one is also the
	 * fallback for every web failure.
	 */
	private void doCheck() {
		if (isUnlocked(this, BaseDirectory + "/" + UnlockFileInitials + "_unlock.txt", BaseDirectory + "/"
				+ UnlockFileInitials + "_unlock_tmp.txt")) {
			_LicenseCheckInProgress = false;
			return;
		}

		// non assigned devices
		PostHandlerMessage(HandlerMsg_ShowLicenseProgressbar);

		File file = new File(BaseDirectory + "/eie_unlock_web.txt");
		// With no web marker file and RequestWebLicense off, the market check is the only path.
		if (!file.exists() && !RequestWebLicense) {
			mChecker.checkAccess(mLicenseCheckerCallback);
		}
		else {
			if (IsWebLicenseValid()) {
				_LicenseCheckInProgress = false;
				PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
			}
			else {
				// Offline devices skip the server request and go to the market check after a
				// toast.
				if (!CommonFunctions.IsInternetConnectionActive(this)) {
					Toast("No internet connection available");
					mChecker.checkAccess(mLicenseCheckerCallback);
					return;
				}

				// The server request runs on its own thread; its results reach the views only
				// through toasts and handler messages.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(25);
							nameValuePairs.add(new BasicNameValuePair("App", getPackageName()));
							nameValuePairs.add(new BasicNameValuePair("DeviceId", CommonFunctions
									.getDeviceID(BasicSplashScreenActivity.this)));
							nameValuePairs.add(new BasicNameValuePair("eMail", CommonFunctions
									.getEmail(BasicSplashScreenActivity.this)));

							String Response = CommonFunctions.postData(BasicSplashScreenActivity.this,
									"http://vendor.example/Android/WebLicenses/RequestLicenses.php", nameValuePairs);
							Toast(Response);
							if (Response.contains("Approved")) {
								// Keeps the text from "Valid till " onward. It then cuts from the
								// first '2' up to one character before the first ':'. The server
								// text must therefore put the date right after that phrase and
								// leave one character, such as a space, before the colon.
								String DateStr = Response.substring(Response.indexOf("Valid till "));
								DateStr = DateStr.substring(DateStr.indexOf("2"), DateStr.indexOf(":") - 1);

								// Stored so that later launches pass IsWebLicenseValid without
								// contacting the server until the date is reached.
								Settings.get("LicenseValidDate").SetValue(DateStr);
								if (IsWebLicenseValid()) {
									_LicenseCheckInProgress = false;
									PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
								}
								else {
									Toast("Your license is expired\n" + Response.substring(Response.indexOf("Valid till ")));

									mChecker.checkAccess(mLicenseCheckerCallback);
								}
							}
							else {
								// Responses that match none of these phrases show only the raw
								// response toast from above, then fall back to the market check.
								if (Response.contains("Pending"))
									Toast("Your license is still pending for approval");
								else if (Response.contains("Request added"))
									Toast("Your license request is submitted for approval");
								else if (Response.contains("Rejected"))
									Toast("Your license request is rejected");
								else if (Response.contains("Invalid Data")) Toast("Failed to get/submit license");

								mChecker.checkAccess(mLicenseCheckerCallback);
							}
						}
						catch (Exception e) {
							// Any failure, including a response without "Valid till ", is logged
							// and falls back to the market check.
							Log.e("tag", String.valueOf(e.getMessage()));
							mChecker.checkAccess(mLicenseCheckerCallback);
						}
					}
				};
				thread.start();
			}
		}
	}

	// Implementation of MyLicenseCheckerCallback
	protected class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		/**
		 * Only allow clears _LicenseCheckInProgress without user input, which lets Thread_init2 go
		 * on to the countdown.
		 */
		@Override
		public void allow(int reason) {
			_LicenseCheckInProgress = false;
			PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			// Should allow user access.
		}

		@Override
		public void dontAllow(int reason) {
			// _LicenseCheckInProgress stays set here, so the splash waits until a dialog button or
			// a cancel clears it.
			PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}

			// If the jpg marker file exists, the shorter buy-or-quit dialog replaces the
			// unlock-key dialog below.
			if (ShowUnlockedRequest(BasicSplashScreenActivity.this, BaseDirectory + "/VendorApp/eie_unlock.jpg")) return;

			ClipboardManager ClipMan = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// The device id is placed on the clipboard so the user can paste it when asking for an
			// unlock key.
			ClipMan.setText(device_id);

			final EditText etUnlockKey = new EditText(BasicSplashScreenActivity.this);

			new AlertDialog.Builder(BasicSplashScreenActivity.this)
					.setTitle("Application not licensed")
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher)).setView(etUnlockKey)
					.setMessage("This application is not licensed. Please purchase it from Android Market.\n"
										+ " If you have already purchased please report this error to " +
										"support@vendor.example with your order id and email of google play\n" + "Or enter unlock key for this device (" + device_id + ")")
					.setPositiveButton("Buy app",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Buy Application Button Clicked
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.BuyApplicationLink)));
									startActivity(i);
									// Setting _ExitApplication makes Thread_init2 finish and end
									// the process once the flag below releases its wait.
									_ExitApplication = true;
									_LicenseCheckInProgress = false;
									PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
								}
							})
					.setNeutralButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
							String UnlockKey = etUnlockKey.getText().toString().trim();
							// A non-empty key that matches the encrypted device id, ignoring case,
							// stores a web license date before doCheck runs again. doCheck reads
							// that date only on the web path, so the key takes effect only when
							// the web marker exists or RequestWebLicense is set.
							if (UnlockKey.length() > 0)
									if (UnlockKey.equalsIgnoreCase(eie_Cryptographer
											.encryptPlain(device_id))) {
										Settings.get("LicenseValidDate").SetValue("2025-01-01");
									}
							}
							catch (Exception e){}

							doCheck();
						}
					})
					.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Exit button Clicked
							_ExitApplication = true;
							_LicenseCheckInProgress = false;

							PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Dismissing the dialog is treated the same as Exit.
							_ExitApplication = true;
							_LicenseCheckInProgress = false;

							PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
						}
					}).show();
		}

		@Override
		public void applicationError(int errorCode) {
			// Retry calls doCheck again; Exit and cancel release Thread_init2 with the exit flag
			// set, as in dontAllow.
			PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
			AlertDialog.Builder ad = new AlertDialog.Builder(BasicSplashScreenActivity.this)
					.setTitle("Application not licensed")
					.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
					.setMessage(String.format("Application error: %1$s", errorCode))
					.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doCheck();
						}
					})
					.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Exit button Clicked
							_ExitApplication = true;
							_LicenseCheckInProgress = false;
							PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							_ExitApplication = true;
							_LicenseCheckInProgress = false;

							PostHandlerMessage(HandlerMsg_HideLicenseProgressbar);
						}
					});
			ad.show();
		}

		/**
		 * Returns true only when FileName exists. Its buttons finish and call System.exit directly
		 * rather than going through the flags that Thread_init2 watches.
		 */
		boolean ShowUnlockedRequest(Context context, String FileName) {
			boolean ret = false;
			File file = new File(FileName);
			if (file.exists()) { // show the device id with a buy option
				String device_id = CommonFunctions.getDeviceID(context);
				ClipboardManager ClipMan = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
				ClipMan.setText(device_id);

				new AlertDialog.Builder(context)
						.setTitle("Application not licensed")
						.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher))
						.setMessage(device_id)
						.setPositiveButton("Buy app",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Buy Application Button Clicked
										Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.BuyApplicationLink)));
										startActivity(i);
										finish();
										System.exit(0);
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								finish();
								System.exit(0);
							}
						}).show();

				ret = true;
			}
			return ret;
		}
	}

	@Override
	protected boolean MessageHandler(Message msg) {
		switch (msg.what) {
			case HandlerMsg_Hide_Progressbar: {
				ProgressLayout.setVisibility(View.GONE);
				break;
			}
			case HandlerMsg_HideLicenseProgressbar: {
				LicenseProgressBarLayout.setVisibility(View.GONE);
				break;
			}
			case HandlerMsg_ShowLicenseProgressbar: {
				LicenseProgressBarLayout.setVisibility(View.VISIBLE);
				break;
			}
			case HandlerMsg_UpdateProgressbar: {
				// Without a progress layout, update messages are ignored.
				if (ProgressLayout != null) {
					ProgressLayout.setVisibility(View.VISIBLE);
					progressBar.setProgress(msg.arg1);
				}
				break;
			}
			case HandlerMsg_Hide_RegistrationGUI: {
				if (RegistrationDone) {
					// INVISIBLE keeps the button's space in the layout, unlike the GONE used in
					// GUI_init.
					RegisterBtn.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
		return false;
	}
}
