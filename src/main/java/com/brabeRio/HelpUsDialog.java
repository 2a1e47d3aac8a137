/*
 * Runs a multi-step help-us flow in dialogs. An intro page offers donate, contribute and buy
 * buttons. Contribute opens a contributor form whose values are posted to a web service on a
 * background task. Donate opens an amount picker that writes a self-submitting payment page to
 * storage and opens it in the browser. Each step dismisses the current dialog and stores a newly
 * built AlertDialog in the shared MainDialog field, and later listeners find their views through
 * that field, so each listener relies on MainDialog holding the dialog whose layout owns those
 * views.
 */
package com.brabeRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.Common.CommonFunctions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the dialog cancel and click callback target. Only the cancel callback is registered, on
 * the intro dialog, and both bodies are empty, so cancelling just closes that dialog.
 */
public class HelpUsDialog implements android.content.DialogInterface.OnClickListener,
		android.content.DialogInterface.OnCancelListener  {

	/**
	 * Progress indicator for a contributor send: created in the send listener, then dismissed on
	 * the offline path or from the background task once the post returns.
	 */
	ProgressDialog progressdialog;
	private static final String TAG = "HelpUsDialog";
	/**
	 * Activity used for inflating layouts, reaching system services, building dialogs and posting
	 * work back to the UI thread.
	 */
	private Activity hostActivity = null;
	
	/**
	 * MainSettingsActivity.Init runs here, before the donate step calls MainSettingsActivity.get
	 * for the storage path.
	 */
	public HelpUsDialog(Activity container)
	{
		hostActivity = container;
		MainSettingsActivity.Init(container);
	}
	
	/**
	 * The dialog currently on screen. It is reassigned at every step and after a send, so lookups
	 * through it reach whichever dialog was created last.
	 */
	private AlertDialog MainDialog;
	
	/**
	 * Builds the intro dialog from helpus_main_dialog, fills its web view, wires the buttons and
	 * shows it. Call it to start a flow, because the donate and contribute listeners begin by
	 * dismissing MainDialog and so need it set.
	 */
	public void show()
	{
		Log.d(TAG,"Create dialog.");
		LayoutInflater factory = (LayoutInflater) hostActivity.getSystemService	(Context.LAYOUT_INFLATER_SERVICE);
		ScrollView tempView=(ScrollView) factory.inflate(R.layout.helpus_main_dialog, null, false);
		WebView webView = (WebView) tempView.findViewById(R.id.webView);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		// The page is assembled as a plain string and loaded with loadData, so its text is fixed
		// and no base URL applies.
		String Content="<html><body>";
		Content+=	"<b>Dear Brothers and Sisters</b>";
		Content+="<br /><b>Assalam wa Alaikum wa Rahmatullah</b>";
		Content+=	"<p>We started in a humble way with free Quran software download, there are many projects under running</p>";
		Content+=	"<p><b>Appeal :</b> We are a non profit organisation. We require helping hands and funding to sustain and work on new projects like </p>" +
				"<ul><li>\"Islamic History\" App</li>"+
				"<li>The Companions : App on sahaba's information</li>"+
				"<li>dordeTor App</li></ul>";
		Content+="</body></html>";
		webView.loadData(Content, "text/html", "UTF-8");
		
		((Button)tempView.findViewById(R.id.ButtonDonate)).setOnClickListener(DonateOnClickListener);
		((Button)tempView.findViewById(R.id.ButtonKnowledge)).setOnClickListener(ContributeOnClickListener);
		((Button)tempView.findViewById(R.id.ButtonKnowledge)).setText(
				Html.fromHtml("Contribute <font color='blue'>Time</font> / <font color='blue'>Knowledge</font>"));	
		// The buy button is hidden unless Common.IsLite reports the lite build; it is still given
		// its listener, but a GONE view receives no clicks.
		Button ButtonBuyApp=(Button)tempView.findViewById(R.id.ButtonBuyApp); 
		if (!Common.IsLite(hostActivity))
			ButtonBuyApp.setVisibility(View.GONE);
		ButtonBuyApp.setOnClickListener(BuyAppOnClickListener);

		
		// This is the only dialog given a cancel listener. It sets no dialog buttons, so nothing
		// here fires the class's onClick.
		MainDialog = new AlertDialog.Builder(hostActivity)
				.setTitle("dordeTor")
				.setIcon(hostActivity.getResources().getDrawable(R.drawable.ic_launcher))
				.setView(tempView)
				.setOnCancelListener(this)
				.create();
		MainDialog.show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

    /**
     * Hands off to Common.StartBuyApp and leaves the intro dialog open.
     */
    private View.OnClickListener BuyAppOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) { 
			Common.StartBuyApp(hostActivity);
		}
    };
    
    /**
     * Replaces the intro dialog with the contributor form. It dismisses the intro, inflates
     * helpus_contribute_dialog, prefills contact fields, fills both spinners, then stores and
     * shows the new dialog as MainDialog.
     */
    private View.OnClickListener ContributeOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			MainDialog.dismiss();
			LayoutInflater factory = (LayoutInflater) hostActivity.getSystemService	(Context.LAYOUT_INFLATER_SERVICE);
			ScrollView tempView=(ScrollView) factory.inflate(R.layout.helpus_contribute_dialog, null, false);
			((Button)tempView.findViewById(R.id.ButtonSendInfo)).setOnClickListener(SendInfoOnClickListener);
			
			// Prefill is best effort. Reading the line number can throw without phone permission,
			// and any exception here skips both setText calls, so the form still opens with empty
			// phone and email fields.
			try{
				TelephonyManager tMgr =(TelephonyManager) hostActivity.getSystemService(Context.TELEPHONY_SERVICE);
				String Phone = tMgr.getLine1Number();
				String  eMail = Common.getEmail(hostActivity); 
				((TextView) tempView.findViewById(R.id.etPhone)).setText(Phone);
				((TextView) tempView.findViewById(R.id.eteMail)).setText(eMail);
			}catch(Exception ex){ 
			} 
			
			Spinner spinnerContributeAs = (Spinner)tempView.findViewById(R.id.spinnerContributeAs); 
			List<String> ContributeAslist = new ArrayList<String>();
			// The first entry is a placeholder; the send step refuses the form while either
			// spinner still shows this exact text.
			ContributeAslist.add("Click to select...");
			ContributeAslist.add("Content writing");
			ContributeAslist.add("Technical Development");
			ContributeAslist.add("Testing Application");
			ContributeAslist.add("Proof reading");
			ContributeAslist.add("Translation");
			ContributeAslist.add("Other (Please specify)");
			ArrayAdapter<String> ContributeDataAdapter = new ArrayAdapter<String>(hostActivity,
					android.R.layout.simple_spinner_item, ContributeAslist);
			ContributeDataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Shows the free-text field for the Other entry and hides it for any other entry. The
			// lookup goes through MainDialog, which works because selection callbacks arrive after
			// the dialog built at the end of this method has been stored there.
			spinnerContributeAs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> dataAdapter, View view,
						int pos, long id) {  
					// Matching is by substring, so any entry containing Other counts; here only
					// the last entry does.
					if(dataAdapter.getItemAtPosition(pos).toString().contains("Other"))
						MainDialog.findViewById(R.id.etContributeAs).setVisibility(View.VISIBLE);
					else
						MainDialog.findViewById(R.id.etContributeAs).setVisibility(View.GONE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			spinnerContributeAs.setAdapter(ContributeDataAdapter);  
			
			Spinner spinnerProfession = (Spinner)tempView.findViewById(R.id.spinnerProfession); 
			List<String> Professionlist = new ArrayList<String>();
			Professionlist.add("Click to select...");
			Professionlist.add("Alim");
			Professionlist.add("Professor");
			Professionlist.add("Student");
			Professionlist.add("Historian");
			Professionlist.add("Reasercher");
			Professionlist.add("Other (Please specify)");
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(hostActivity,
					android.R.layout.simple_spinner_item, Professionlist);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Same show-or-hide rule as the contribute spinner, applied to the profession
			// free-text field.
			spinnerProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> dataAdapter, View view,
						int pos, long id) {  
					if(dataAdapter.getItemAtPosition(pos).toString().contains("Other"))
						MainDialog.findViewById(R.id.etProfession).setVisibility(View.VISIBLE);
					else
						MainDialog.findViewById(R.id.etProfession).setVisibility(View.GONE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			spinnerProfession.setAdapter(dataAdapter);  
			
			MainDialog = new AlertDialog.Builder(hostActivity)
			.setTitle("dordeTor")
			.setIcon(hostActivity.getResources().getDrawable(R.drawable.ic_launcher))
			.setView(tempView)
			.create();
			MainDialog.show();
		}
	};
	
	/**
	 * Validates the contributor form, then posts it in the background and reports the outcome in a
	 * new message dialog. Each failed check shows the same toast and returns, leaving the form
	 * open for correction.
	 */
	@SuppressWarnings("resource")
	private View.OnClickListener SendInfoOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Fields are read through MainDialog, which at this point holds the contributor dialog
			// stored by the contribute listener.
			String Name=((EditText)MainDialog.findViewById(R.id.etName)).getText().toString();
			String eMail=((EditText)MainDialog.findViewById(R.id.eteMail)).getText().toString();
			String PhoneNo=((EditText)MainDialog.findViewById(R.id.etPhone)).getText().toString();
			String Country=((EditText)MainDialog.findViewById(R.id.etCountry)).getText().toString();
			String AboutUser=((EditText)MainDialog.findViewById(R.id.etAboutUser)).getText().toString();
			
			// Text that is blank after trimming in any checked field stops the send; the
			// about-user text is not required.
			if (Name.trim().length()<=0 || eMail.trim().length()<=0 || Name.trim().length()<=0 || Country.trim().length()<=0)
			{
				Toast.makeText(hostActivity, "Please fill information.",Toast.LENGTH_LONG).show();
				return;
			}

			
			String ContributeAs = String.valueOf(((Spinner)MainDialog.findViewById(R.id.spinnerContributeAs)).getSelectedItem());
			String Profession = String.valueOf(((Spinner)MainDialog.findViewById(R.id.spinnerProfession)).getSelectedItem());

			// Both spinners must be moved off the placeholder. Focus is sent to the contribute
			// spinner in either case.
			if (ContributeAs.contains("Click to select...") || Profession.contains("Click to select...")){
				Toast.makeText(hostActivity, "Please fill information.",Toast.LENGTH_LONG).show();
				((Spinner)MainDialog.findViewById(R.id.spinnerContributeAs)).requestFocusFromTouch();
				return;
			}
			// Choosing Other swaps the label for the typed text, so the next check rejects an
			// empty entry. A normal label such as Translation is never blank and always passes.
			if (ContributeAs.contains("Other"))
				ContributeAs=((EditText)MainDialog.findViewById(R.id.etContributeAs)).getText().toString();
			if (ContributeAs.trim().length()<=0){
				Toast.makeText(hostActivity, "Please fill information.",Toast.LENGTH_LONG).show();
				((Spinner)MainDialog.findViewById(R.id.spinnerContributeAs)).requestFocusFromTouch();
				return;
			}
			
			if (Profession.contains("Other"))
				Profession=((EditText)MainDialog.findViewById(R.id.etProfession)).getText().toString();
			if (Profession.trim().length()<=0){
				Toast.makeText(hostActivity, "Please fill information.",Toast.LENGTH_LONG).show();
				((Spinner)MainDialog.findViewById(R.id.spinnerProfession)).requestFocusFromTouch();
				return;
			}
			
			// Once validation passes, the form is dismissed and a non-cancelable, indeterminate
			// progress dialog appears.
			MainDialog.dismiss();
			progressdialog = ProgressDialog.show(hostActivity, "dordeTor", "Sending information. Please wait...", true); 
			progressdialog.show();
			
			String AppName=hostActivity.getString(R.string.app_name);
			String device_id = CommonFunctions.getDeviceID(hostActivity);
			// A missing or empty device ID is sent as NA, so the DeviceId field always carries a
			// value.
			if (device_id == null || device_id.length() <= 0)
				device_id = "NA";
			
			

			// When offline, the send stops here: the progress dialog closes and MainDialog becomes
			// a plain message dialog, and the form is not shown again.
			if (!CommonFunctions.IsInternetConnectionActive(hostActivity))
			{
				progressdialog.dismiss();
				MainDialog =new AlertDialog.Builder(hostActivity)
				.setTitle("dordeTor")
				.setIcon(hostActivity.getResources().getDrawable(R.drawable.ic_launcher))
				.setMessage("Internet connection not available.")
				.create();
				MainDialog.show();
				return;
			}
			
			//getting values completed
			Name=Name.replace("'","''");
			// Single quotes in the free-text fields are doubled, so it's is sent as it''s; phone,
			// profession and contribute-as values are sent as typed.
			AboutUser=AboutUser.replace("'","''");
			eMail=eMail.replace("'","''");
			Country=Country.replace("'","''");

			// Nine pairs are added; the capacity of 25 only presizes the list.
			List<NameValuePair> nameValuePairs = new java.util.ArrayList<NameValuePair>(25); 
			nameValuePairs.add(new BasicNameValuePair("Name", Name));
			nameValuePairs.add(new BasicNameValuePair("eMail",eMail));
			nameValuePairs.add(new BasicNameValuePair("Phone",PhoneNo)); 
			nameValuePairs.add(new BasicNameValuePair("Country", Country));
			nameValuePairs.add(new BasicNameValuePair("AboutUser", AboutUser));
			nameValuePairs.add(new BasicNameValuePair("AppName", AppName));
			nameValuePairs.add(new BasicNameValuePair("DeviceId", device_id));
			nameValuePairs.add(new BasicNameValuePair("Profession", Profession));
			nameValuePairs.add(new BasicNameValuePair("ContributeAs", ContributeAs));
			// The post runs in doInBackground on a background thread, with the pair list passed as
			// params[0] and cast back inside. Dialog creation is sent through runOnUiThread
			// because views must be touched on the main thread.
			new AsyncTask<Object,Object,Object>(){
				@Override
				protected Object doInBackground(Object... params) {
					try{
						List<NameValuePair> nameValuePairs = (List<NameValuePair>)params[0];
						
						Thread.sleep(200);
						// The reply is classified by its content. The literal Exception, or text
						// containing either of the two server error markers, counts as failure;
						// anything else, including an empty reply, counts as success.
						String Response=CommonFunctions.postData(hostActivity, "https://www.helpapp.example/Android/eIe_I_Want_to_Help.php", nameValuePairs);
						progressdialog.dismiss();
						
						if (!Response.equalsIgnoreCase("Exception") && !Response.contains("please visit<br>helpapp.example")
								&& !Response.contains("Invalid Data")){
							// On success, MainDialog is replaced by a thank-you message dialog
							// built on the UI thread.
							hostActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									MainDialog =new AlertDialog.Builder(hostActivity)
									.setTitle("dordeTor")
									.setIcon(hostActivity.getResources().getDrawable(R.drawable.ic_launcher))
									.setMessage("Jazak Allah khair\nInformation sent. Somebody from dordeTor team will contact you soon, Insha Allah")
									.create();
									MainDialog.show();
								}
							});
						}
						else{
							// On failure, a generic error message dialog is shown the same way.
							hostActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									MainDialog =new AlertDialog.Builder(hostActivity)
									.setTitle("dordeTor")
									.setIcon(hostActivity.getResources().getDrawable(R.drawable.ic_launcher))
									.setMessage("Some error occured while sending data.")
									.create();
									MainDialog.show();
								}
							});
						}
					}catch (Exception e)
					{ 
						e.printStackTrace();
					}
					// No onPostExecute is defined, so this return value goes unused.
					return params;
				}
			}.execute(nameValuePairs);
		}
	}; 
 
    /**
     * Replaces the intro dialog with the amount picker. It wires the custom-amount field and the
     * five radio buttons, then stores and shows the picker as MainDialog.
     */
    private View.OnClickListener DonateOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			MainDialog.dismiss();
			LayoutInflater factory = (LayoutInflater) hostActivity.getSystemService	(Context.LAYOUT_INFLATER_SERVICE);
			ScrollView tempView=(ScrollView) factory.inflate(R.layout.helpus_paypal_donate_dialog, null, false);
			((Button)tempView.findViewById(R.id.ButtonInitiateDonate)).setOnClickListener(InitiateDonateOnClickListener);
			EditText edittext = (EditText)tempView.findViewById(R.id.editCustomValue);
			// Typing a custom amount checks the custom radio, so the typed value is the one read
			// when donating. The radio is found through MainDialog, which holds the picker by the
			// time the user can type.
			edittext.addTextChangedListener(new TextWatcher() { 
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	
					((RadioButton) MainDialog.findViewById(R.id.radioCustom)).setChecked(true);
				} 
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {} 
				@Override
				public void afterTextChanged(Editable s) {} 
				
			});
			
			RadioButton radio1 = (RadioButton)tempView.findViewById(R.id.radio1);
			RadioButton radio10 = (RadioButton)tempView.findViewById(R.id.radio10);
			RadioButton radio50 = (RadioButton)tempView.findViewById(R.id.radio50);
			RadioButton radio100 = (RadioButton)tempView.findViewById(R.id.radio100);
			RadioButton radioCustom = (RadioButton)tempView.findViewById(R.id.radioCustom);
 
			// All five radios share one listener.
			radio1.setOnCheckedChangeListener(DonateRadioButtonCheckedChangeListener);
			radio10.setOnCheckedChangeListener(DonateRadioButtonCheckedChangeListener);
			radio50.setOnCheckedChangeListener(DonateRadioButtonCheckedChangeListener);
			radio100.setOnCheckedChangeListener(DonateRadioButtonCheckedChangeListener);
			radioCustom.setOnCheckedChangeListener(DonateRadioButtonCheckedChangeListener);
 
			// Focus starts on the 10 option; requesting focus does not check it.
			radio10.requestFocus();
			
			MainDialog = new AlertDialog.Builder(hostActivity)
			.setTitle("dordeTor")
			.setIcon(hostActivity.getResources().getDrawable(R.drawable.ic_launcher))
			.setView(tempView)
			.create();
			MainDialog.show();
			
			
		}
	};
	/**
	 * Unchecks all five radios found through MainDialog, then sets the radio that fired back to
	 * its new state.
	 */
	private CompoundButton.OnCheckedChangeListener DonateRadioButtonCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			RadioButton radio1 = (RadioButton) MainDialog.findViewById(R.id.radio1);
			RadioButton radio10 = (RadioButton) MainDialog.findViewById(R.id.radio10);
			RadioButton radio50 = (RadioButton) MainDialog.findViewById(R.id.radio50);
			RadioButton radio100 = (RadioButton) MainDialog.findViewById(R.id.radio100);
			RadioButton radioCustom = (RadioButton) MainDialog.findViewById(R.id.radioCustom);
			
			radio1.setChecked(false);
			radio10.setChecked(false);
			radio50.setChecked(false);
			radio100.setChecked(false);
			radioCustom.setChecked(false); 
			
			buttonView.setChecked(isChecked);
		}
	};
	/**
	 * Turns the chosen amount into a local HTML page that submits a payment form as soon as it
	 * loads, then opens that file with an explicit browser intent. The views are still read
	 * through MainDialog after dismiss, since dismissing hides the window without discarding its
	 * content views.
	 */
	private View.OnClickListener InitiateDonateOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainDialog.dismiss();
			// The page goes into a dordeTor folder under the storage root taken from the
			// CurrentStorageSdCard setting. FileWriter does not create missing folders, so a
			// missing one fails into the catch below.
			String FileName=MainSettingsActivity.get("CurrentStorageSdCard").getStringValue().toString()+"/dordeTor/"+"InitiateDonate.html";
			try {
				EditText edittext = (EditText)MainDialog.findViewById(R.id.editCustomValue);
				// Value starts at 1, so with no radio checked the amount is 1. The checks run in
				// order and the last checked one wins: picking 50 writes 50.0, since a float is
				// concatenated with its decimal part.
				float Value=1;
				
				RadioButton radio1 = (RadioButton) MainDialog.findViewById(R.id.radio1);
				RadioButton radio10 = (RadioButton) MainDialog.findViewById(R.id.radio10);
				RadioButton radio50 = (RadioButton) MainDialog.findViewById(R.id.radio50);
				RadioButton radio100 = (RadioButton) MainDialog.findViewById(R.id.radio100);
				RadioButton radioCustom = (RadioButton) MainDialog.findViewById(R.id.radioCustom);
				
				if (radio1.isChecked()) Value=1;
				if (radio10.isChecked()) Value=10;
				if (radio50.isChecked()) Value=50;
				if (radio100.isChecked()) Value=100;
				// An empty or non-numeric custom amount throws here. The catch below logs it and says
				// so, and no file is written and no browser opens.
				if (radioCustom.isChecked()) Value=Float.parseFloat(edittext.getText().toString());
				
	            // The writer is closed in finally so the file is released even when the write
	            // throws.
	            BufferedWriter writer = new BufferedWriter(new FileWriter(FileName));
	            try {
	        	// The amount is the only value inserted into the page. The onLoad handler submits
	        	// the form on open, so the browser goes straight to the payment site with the
	        	// currency fixed to USD.
	        	writer.write("<html>" +
	        			"    <body onLoad=\"document.getElementById('form').submit()\">" +
	        			"\t<form id='form' action='https://www.paypal.com/cgi-bin/webscr' method='post' name='_xclick' class='style4' id='_xclick' '=''>" +
	        			"\t\t      <input type='hidden' name='cmd' value='_xclick'>" +
	        			"\t\t      <input type='hidden' name='business' value='donations@helpapp.example'>" +
	        			"\t\t      <input type='hidden' name='item_name' value='dordetor'>" +
	        			"\t\t      <input type='hidden' name='currency_code' value='USD'>" +
	        			"\t\t      <input type='hidden' name='amount' value='"+Value+"'>" +
	        			"\t\t      <input type='hidden' name='button_subtype' value='services'>" +
	        			"\t\t      <input name='submit' id='buttonclientid' type='image' alt='Proceeding " +
	        			"Make payments with PayPal - please wait...' align='middle' border='2'>" +
	        			"\t\t</form>" +
	        			"    </body>" +
	        			"</html>");
	            writer.flush();
	            } finally {
	            writer.close();
	            }
				
				// The browser is pointed at the written file through a file URI.
				File file = new File(FileName);
                Uri uri = Uri.fromFile(file);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(uri);
                // Names the stock browser explicitly. Where it is absent, startActivity throws and
                // the catch below ends the flow with a short message.
                browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                hostActivity.startActivity(browserIntent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(hostActivity, "Could not start donation. Please check the amount and try again.",Toast.LENGTH_LONG).show();
			}
		}
	};
 }
