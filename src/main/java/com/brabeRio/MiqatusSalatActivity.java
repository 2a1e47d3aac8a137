/*
 * Shows prayer times in four tabs: today's times, a monthly table, a compass arrow toward the
 * Qibla, and Islamic holidays for one Hijri year. Switching tabs either re-adds a cached tab view
 * or calls SetTab. SetTab runs a background task that first settles the location and GMT offset,
 * either by waiting for a location fix or by reading the manual settings, then builds the tab's
 * view. The view is shown through progress updates and cached in a view_* field. Returning from
 * settings or imports clears every cache. The orientation listener is registered in onResume,
 * unregistered in onPause, and moves the compass only while the Qibla view is up.
 */
package com.brabeRio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.Common.LocationService;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

public class MiqatusSalatActivity extends FragmentActivity implements SensorEventListener  {

	/**
	 * Both target coordinates are kept in radians, because getQiblaDirectionFromNorth subtracts
	 * them directly from inputs it has already converted to radians.
	 */
	public static final double QIBLA_LATITUDE = Math.toRadians(21.423333);
    public static final double QIBLA_LONGITUDE = Math.toRadians(39.823333);
	    
    /**
     * Each id is used as the tab tag, as its indicator label and as the value compared in
     * onTabChanged, SetTab and onSensorChanged, so all of these must stay in step.
     */
    static String tab_id_Today = "Today", tab_id_MonthlyTable = "Monthly", tab_id_Qibla = "Qibla", tab_id_Holidays = "Holidays";
    /**
     * Filled by UpdateAlarmTypes. The Today view's picker lists these entries and stores the
     * chosen entry's text in the "Prayer"+index setting.
     */
    CharSequence[] AlarmTypes;
    String AppName = "";
    LocationService locationService = null;
    /**
     * Starting values only. SetTab's background task overwrites latitude and longitude on every
     * run. GMT is an hour offset from UTC: in auto-detect mode it is taken from the device zone,
     * otherwise from the GMT setting.
     */
    double Latitude =  18.9647;
    double Longitude = 72.8258;
    double GMT = 2;
    String Address = "";
    PrayTime prayers = null;
    /**
     * Set only by UpdateTodaysHijriDate, which GetTodayView runs. GetHolidaysView reads its year,
     * so it depends on a Today build having happened earlier.
     */
    LocalDate todayHijri;
    /**
     * Indexed by Hijri month minus one, since IslamicChronology months run from 1 to 12.
     */
    CharSequence[] HijriMonths = { "Muharram", "Safar", "Rabī I", "Rabī II", "Jumādā I", "Jumādā II", 
						"Rajab", "Sha'bān", "Ramdān", "Shawwāl", "Dhū al-Qa'da", "Dhū al-Hijja" };
    CharSequence[] PageNames = { "Today", "Month", "Qibla", "Holidays", };
    /**
     * Cached tab views. Null means the tab is built again through SetTab the next time it is
     * shown.
     */
    View view_Today, view_MonthlyTable, view_Qibla, view_Holidays;
    /**
     * CurrentMonth is 0-based, like Date.getMonth, and -1 means fillMonthInfo has not chosen a
     * month yet. CurrentHijriYear is reset from todayHijri each time GetHolidaysView runs.
     */
    int CurrentMonth = -1, CurrentHijriYear = 1434;

    /**
     * The rotation last applied to the compass, which is the negated heading. It is the start
     * angle of the next animation, so each turn continues from where the previous one ended.
     */
    private float currentDegree = 0f;
    private SensorManager mSensorManager;                               // device sensor manager
    private ImageView imageCompass;
    private ImageView imageCompassInner;
    private ImageView imageArrow;
    TextView tvQiblaHeading;
    
    private TabHost tab_host;
    private LinearLayout slidingcontentPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mawaqitus_salat);
        // Main settings first: the prayer-time settings read the storage location from them
        MainSettingsActivity.Init(this);
        SalatTimeSettingsActivity.Init(this);
        
        // Runs on every creation of this screen, before any tab view is built.
        StartNotificationService.StopNotification(this);
        
        Resources appR = getResources();
        // The app name is looked up by resource name at run time and later used as the progress
        // dialog title.
        AppName = appR.getText(appR.getIdentifier("app_name", "string", getPackageName())).toString();
        // Shared with SetTab's background task, which polls it for a fix.
        locationService = LocationService.GetLocationService(this);
        
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        tab_host = (TabHost)findViewById(R.id.main_tab_host);
        slidingcontentPanel = (LinearLayout)findViewById(R.id.slidingcontentPanel);
        // setup() must come before addTab when the TabHost is not inside a TabActivity.
        tab_host.setup();

        // All four tabs name the same content id. The visible content is swapped into
        // slidingcontentPanel by the change listener.
        TabHost.TabSpec tabspec_1 = tab_host.newTabSpec(tab_id_Today).setIndicator(tab_id_Today).setContent(android.R.id.tabcontent);
        tab_host.addTab(tabspec_1);
        
        TabHost.TabSpec tabspec_2 = tab_host.newTabSpec(tab_id_MonthlyTable).setIndicator(tab_id_MonthlyTable).setContent(android.R.id.tabcontent);
        tab_host.addTab(tabspec_2);
        
        TabHost.TabSpec tabspec_3 = tab_host.newTabSpec(tab_id_Qibla).setIndicator(tab_id_Qibla).setContent(android.R.id.tabcontent);
        tab_host.addTab(tabspec_3);
        
        TabHost.TabSpec tabspec_4 = tab_host.newTabSpec(tab_id_Holidays).setIndicator(tab_id_Holidays).setContent(android.R.id.tabcontent);
        tab_host.addTab(tabspec_4);
        
        tab_host.setOnTabChangedListener(new OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// The panel holds one tab view at a time. It is emptied first, then filled either
				// with the cached view or, once SetTab's task finishes, with a new one.
				slidingcontentPanel.removeAllViewsInLayout();
				if(tab_id_Today.equals(tabId)){
					if(view_Today==null)
						SetTab(tabId);
					else slidingcontentPanel.addView(view_Today);
				}
				else if(tab_id_MonthlyTable.equals(tabId)){
					if(view_MonthlyTable==null)
						SetTab(tabId);
					else slidingcontentPanel.addView(view_MonthlyTable);
				}
				else if(tab_id_Qibla.equals(tabId)){
					if(view_Qibla==null)
						SetTab(tabId);
					else slidingcontentPanel.addView(view_Qibla);
				}
				else if(tab_id_Holidays.equals(tabId)){
					if(view_Holidays==null)
						SetTab(tabId);
					else slidingcontentPanel.addView(view_Holidays);
				}
				else{
					// An unknown tab id is shown as plain text.
					TextView tv = new TextView(getApplicationContext());
					tv.setText(tabId);
					slidingcontentPanel.addView(tv);
				}
			}
		});

        // The listener is attached after the tabs are added and fires only on later changes, so
        // the first tab's view is built here directly.
        SetTab(tab_id_Today);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate((R.menu.salat), menu1);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int ID = item.getItemId();
		if(ID == R.id.mnuSettings)
		{
			Intent intent = new Intent(this, SalatTimeSettingsActivity.class);
			// Request codes 14 and 20 are not told apart: onActivityResult reacts the same way to
			// every return.
			startActivityForResult(intent, 14);
		}
		else if(ID == R.id.mnuImportAzan){
			Intent ImportsIntent = new Intent(MiqatusSalatActivity.this, ImportsManager.class);
			ImportsIntent.putExtra("DefaultTab", "Azan");
			startActivityForResult(ImportsIntent, 20);
		}
		else if(ID == R.id.mnuSharePrayers){
			try{
				// StorageDirectory's result is joined straight to the file name, so it has to end
				// with a path separator.
				String FileName = MainSettingsActivity.StorageDirectory(this)+ "tmpImage.png";
				// A white background is set on the live view before capture, because
				// getBitmapFromView draws the background first. The view stays white afterwards.
				// If Today was never built, view_Today is null and the resulting exception ends up
				// in the catch below.
				view_Today.setBackgroundColor(Color.WHITE);
				Bitmap FinalBitmap = getBitmapFromView(view_Today);
                FileOutputStream fos = new FileOutputStream(FileName);
                try {
                    // PNG is lossless, so the quality value 100 has no effect.
                    FinalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    // The stream is closed even when compress throws.
                    fos.close();
                }

                Uri uri = Uri.fromFile(new File(FileName));

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/png");
                // The file is shared by URI through a chooser titled "Salat times".
                startActivity(Intent.createChooser(shareIntent, "Salat times"));
			}
			catch(Exception e){
				// Any failure in the steps above, including a missing view or an I/O error, shows
				// only this toast.
				Toast.makeText(getApplicationContext(), "Image create failed\n" + e.toString(), Toast.LENGTH_LONG).show();
			}
					
		}
		else{
			Toast.makeText(this, "[" + item.getTitle() + "] yet not implemented", Toast.LENGTH_SHORT).show();
		}
		// True is returned for every item, so each selection counts as handled.
		return true;
	}
	
    public static Bitmap getBitmapFromView(View view) {
        // The bitmap takes the view's current laid-out size. A view that has not been measured has
        // width or height 0, which createBitmap rejects with an exception.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background is painted before the view's own drawing. Without a background drawable,
        // white is used.
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) 
            bgDrawable.draw(canvas);
        else 
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        try{
	        // The orientation sensor reports azimuth in degrees in values[0]. Any exception during
	        // registration is reported by toast rather than stopping the activity.
	        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
	                SensorManager.SENSOR_DELAY_NORMAL);
        }
        catch(Exception ex){
        	Toast.makeText(this, "Error starting Compass Sensor.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops heading updates while the screen is not in front.
        mSensorManager.unregisterListener(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Any return from settings or imports, whatever the request or result code, drops every
		// cached view. Each tab is then rebuilt with fresh settings when next shown; only the
		// selected tab is rebuilt now.
		view_Today = null;
		view_MonthlyTable = null;
		view_Qibla = null;
		view_Holidays = null;
		
		// Only the selected tab is rebuilt now. The others are rebuilt by the tab listener because
		// their caches are null.
		if(tab_host!=null)
			SetTab(tab_host.getCurrentTabTag());
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
    
    @Override
    public void onSensorChanged(SensorEvent event) {// rotates the compass and the Qibla arrow with the device heading
    	// The image fields come from GetQiblaView, so work happens only while that tab is current
    	// and its view exists. Otherwise currentDegree returns to 0, matching the unrotated images
    	// that a fresh Qibla view starts with.
    	if(tab_host.getCurrentTabTag().equals(tab_id_Qibla) && view_Qibla!=null){
        
        float degree = event.values[0];
        
        // The location line is rebuilt on every sensor event. The address is added only in
        // auto-detect mode and only when it is not blank.
        String Summary = "Lat:" + String.format("%.2f", Latitude) 
        				+ ", Lon:" + String.format("%.2f", Longitude);
        if(SalatTimeSettingsActivity.get("Detect Location automatically").getBoolValue() && 
        		Address!=null && Address.trim().length()>0){
        	Summary += " (" + Address + ")";
        }
        tvQiblaHeading.setText(Summary);
        
        // The dial turns by minus the heading, so its north mark keeps pointing north. It rotates
        // about its own centre from the previous angle. Example: heading 90 gives a target angle
        // of -90.
        RotateAnimation ra = new RotateAnimation(
                currentDegree, 
                -degree,
                Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF,
                0.5f);

        ra.setDuration(250);

        // fillAfter keeps the final angle after the 250 ms animation instead of snapping back.
        ra.setFillAfter(true);

        imageCompass.startAnimation(ra);
        imageCompassInner.startAnimation(ra);

        // The arrow angle is the dial angle plus the Qibla bearing. Example: heading 90 and
        // bearing 60 put the arrow at -30, which is 60 degrees clockwise from the dial's north.
        float QiblaDirectionFromNorth = (float) getQiblaDirectionFromNorth(Latitude, Longitude);
        // The start angle adds the same bearing to the previous dial angle, so the arrow continues
        // from its last position.
        RotateAnimation ra2 = new RotateAnimation(
                currentDegree+QiblaDirectionFromNorth, 
                -degree+QiblaDirectionFromNorth,
                Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF,
                0.5f);

        ra2.setDuration(250);
        ra2.setFillAfter(true);
        
        imageArrow.startAnimation(ra2);

        // Saved as the start angle of the next animation for both dial and arrow.
        currentDegree = -degree;
        }
        else{
        	currentDegree = 0f;
        }

    }
    /**
     * Each call starts a separate AsyncTask. onPreExecute opens a progress dialog. doInBackground
     * settles location, then builds the named tab's view. Progress messages carry dialog text,
     * toasts and the view swap onto the UI thread. onPostExecute closes the dialog and reports a
     * caught exception.
     */
    void SetTab(String TabName)
	{

		  new AsyncTask<String, String, String>() 
		  {

		      private ProgressDialog dialog;
		      private View NewView = null;
		      // Error stays Error_Sucess unless doInBackground catches an exception.
		      final int Error_Sucess = 100, Error_Exception = 102;
		      int Error = Error_Sucess;

		      @Override
		      protected void onPreExecute() 
		      {
		      
		    	// While the stop alert for a playing adhan is showing, the dialog is only
		    	// constructed and never shown. dismiss in onPostExecute still has a dialog object
		    	// to act on.
		    	if(!(StartNotificationService.IsMediaPlayerStopAlertVisible && StartNotificationService.mediaPlayer.isPlaying()))
		        	dialog = ProgressDialog.show(MiqatusSalatActivity.this, AppName, "Updating screen");
		    	else{
					dialog = new ProgressDialog(MiqatusSalatActivity.this);
					dialog.setTitle(AppName);
					dialog.setMessage("Updating screen");
		    	}
		      }

		      @Override
			  protected void onPostExecute(String result) 
		      {
		    	  dialog.dismiss();
		          if(Error!=Error_Sucess)
		          {
		              AlertDialog.Builder alert = new AlertDialog.Builder(MiqatusSalatActivity.this); 
		              alert.setIcon(R.drawable.ic_launcher);
		              alert.setTitle("Error");
		              alert.setCancelable(false);
		              alert.setPositiveButton("OK", null);
		              // Error_Exception is the only code that gets a message.
		              switch(Error)
		              {
		              	case Error_Exception:
		              		alert.setMessage("Exception occured while creating screen information." );
		              		break;
		              }
		              alert.show();
		          }
		      }

		       @Override
			   protected void onProgressUpdate(String ... progress) 
		       {
		       // A progress call is an array whose first element is its kind. "Message" and
		       // "Toast" carry text in the second element. "UpdateView" carries nothing and shows
		       // the NewView set before it was published.
		       if(progress[0].equalsIgnoreCase("Message")){
		    	   dialog.setMessage(progress[1]);
		       }
		 	   if(progress[0].equalsIgnoreCase("Toast")){
		     	   Toast.makeText(getApplicationContext(), progress[1], Toast.LENGTH_LONG).show();
		       }
		 	   if(progress[0].equalsIgnoreCase("UpdateView")){
		 		   // The panel is emptied again so only the new view is shown, even if another
		 		   // view was added while the task ran.
		 		   slidingcontentPanel.removeAllViewsInLayout();
		     	   slidingcontentPanel.addView(NewView);
		       }

		      }
		      
			@Override
			protected String doInBackground(String... args) {
	        
				try{
					String TabName = args[0];
					if(SalatTimeSettingsActivity.get("Detect Location automatically").getBoolValue())
					{
						// The zone offset comes from the device clock only in auto-detect mode.
						// The manual branch reads GMT from settings.
						UpdateTimeZone();
						int Sec = 5;
						// wait up to 5 seconds for a location fix
						while(Sec>0 && locationService.getLocation()==null){
							try {
								Thread.sleep(1000);
								// The count is shown and then decremented, so the messages read 5,
								// 4, 3, 2, 1, one per second. If sleep is interrupted, Sec is not
								// reduced and the loop tries again.
								publishProgress(new String[]{"Message", "Waiting fro location update: " + Sec--});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						// Fallback order: a current fix, then the service's last known location,
						// then the LastLatitude and LastLongitude stored by the previous run.
						if(locationService.getLocation()==null ){
							if(locationService.getLastKnownLocation()!=null ){
								Latitude = locationService.getLastKnownLocation().getLatitude();
								Longitude = locationService.getLastKnownLocation().getLongitude();
								Address = locationService.AddressFromLatLong(MiqatusSalatActivity.this);
					            publishProgress(new String[]{"Toast","Unable to get location\nUsing last known location :" + Latitude + ", " + Longitude + "\nAddress : " + Address});
							}else{
								Latitude = SalatTimeSettingsActivity.get("LastLatitude").getDoubleValue();
								Longitude = SalatTimeSettingsActivity.get("LastLongitude").getDoubleValue();
								Address = locationService.AddressFromLatLong(MiqatusSalatActivity.this);
					            publishProgress(new String[]{"Toast","Unable to get location\nUsing last used location :" + Latitude + ", " + Longitude + "\nAddress : " + Address});
							}
						}
						else{
							Latitude = locationService.getLocation().getLatitude();
							Longitude = locationService.getLocation().getLongitude();
							Address = locationService.AddressFromLatLong(getApplicationContext());
				            publishProgress(new String[]{"Toast","Location updated\nLocation :" + Latitude + ", " + Longitude + "\nAddress : " + Address});
						}

					}
					else{
						// In manual mode, Address keeps whatever value it already had. Every place
						// that shows it checks auto-detect first.
						Latitude = SalatTimeSettingsActivity.get("Latitude").getDoubleValue();
						Longitude = SalatTimeSettingsActivity.get("Longitude").getDoubleValue();
						GMT = SalatTimeSettingsActivity.get("GMT").getDoubleValue();
					}
					// The alarm service computes the times for the last location used here
					SalatTimeSettingsActivity.get("LastLatitude").SetValue("" + Latitude);
					SalatTimeSettingsActivity.get("LastLongitude").SetValue("" + Longitude);
	
		            // Puts the dialog text back after the location countdown messages.
		            publishProgress(new String[]{"Message", "Updating screen"});
					// Each Get*View builds the view and stores it in its view_* cache. NewView is
					// assigned before the UpdateView message that displays it.
					if(TabName.equals(tab_id_Today)){
						NewView = GetTodayView();
			    		publishProgress(new String[]{"UpdateView"});
			    	}
			    	else if(TabName.equals(tab_id_MonthlyTable)){
			    		NewView = GetMonthlyTableView();
			    		publishProgress(new String[]{"UpdateView"});
			    	}
			    	else if(TabName.equals(tab_id_Qibla)){
			    		NewView = GetQiblaView();
			    		publishProgress(new String[]{"UpdateView"});
			    	}
			    	else if(TabName.equals(tab_id_Holidays)){
			    		NewView = GetHolidaysView();
			    		publishProgress(new String[]{"UpdateView"});
			    	}
				}
				catch(Exception ex){
					// Any exception, including one thrown while building a view, is recorded here.
					// A view that was never assigned is never published.
					Error = Error_Exception;
					ex.printStackTrace();
				}
			 	// The result is unused. The outcome is passed on through Error and NewView.
			 	return null;
			}
		  }.execute(TabName);
  }
    
	/**
	 * Returns the bearing from the given point to the target in degrees clockwise from north. It
	 * uses tan(q) = sin(dLon) / (cos(lat) tan(targetLat) - sin(lat) cos(dLon)), where atan alone
	 * only gives -90 to 90.
	 */
	public static double getQiblaDirectionFromNorth(double degLatitude, double degLongitude)
	{
        double latitude2 = Math.toRadians(degLatitude);
        double longitude = Math.toRadians(degLongitude);
        
		// Worked example at latitude 0, longitude 0: the numerator is sin(39.82°) ≈ 0.640, the
		// denominator is tan(21.42°) ≈ 0.392, and atan(1.632) ≈ 58.5. Neither correction applies,
		// so the result is 58.5.
		double soorat = Math.sin(QIBLA_LONGITUDE - longitude);
        double makhraj = Math.cos(latitude2) * Math.tan(QIBLA_LATITUDE) - Math.sin(latitude2) * Math.cos(QIBLA_LONGITUDE - longitude);
        double returnValue = Math.toDegrees(Math.atan(soorat / makhraj));
        
        // The corrections add 180 to move atan's result into the right half-plane. The longitude
        // test is true when the target lies west by the shorter way round. Example at latitude
        // 51.5, longitude 0: atan gives about -60.9, the second test adds 180, and the result is
        // about 119.1.
        if (latitude2 > QIBLA_LATITUDE) {
            if (((longitude > QIBLA_LONGITUDE) || (longitude < (QIBLA_LONGITUDE + Math.toRadians(-180)))) && (returnValue > 0.0) && (returnValue <= 90.0))
                returnValue = 180.0 + returnValue;
            if (!((longitude > QIBLA_LONGITUDE) || (longitude < (QIBLA_LONGITUDE + Math.toRadians(-180)))) && (returnValue > -90.0) && (returnValue < 0.0))
            	returnValue = 180.0 + returnValue;
        }
        
        // The result is not normalized to 0–360 and can be negative. Example at latitude 30,
        // longitude 119.8: atan gives about -75.6, no branch applies, and -75.6 means about 284.4
        // from north.
        if (latitude2 < QIBLA_LATITUDE) {
            if (((longitude > QIBLA_LONGITUDE) || (longitude < (QIBLA_LONGITUDE + Math.toRadians(-180)))) && (returnValue > 0.0) && (returnValue < 90.0))
            	returnValue = 180.0 + returnValue;
            if (!((longitude > QIBLA_LONGITUDE) || (longitude < (QIBLA_LONGITUDE + Math.toRadians(-180)))) && (returnValue > -90.0) && (returnValue <= 0.0))
            	returnValue = 180.0 + returnValue;
        }
        return returnValue;
	}
	
    /**
     * Fills the monthly table for CurrentMonth of the current calendar year. There is one row per
     * day with alternating backgrounds, and each day's times are computed with that day's tuning
     * offsets. It switches the shared prayers object to Time12NS, and that format stays in force
     * for later use of the same object.
     */
    void fillMonthInfo(ScrollView viewmain) {
    	TableLayout tvMonths = (TableLayout) viewmain.findViewById(R.id.tvMonths);
    	TextView textViewPrevMonth = (TextView) viewmain.findViewById(R.id.textViewPrevMonth);
    	TextView textViewCurMonth = (TextView) viewmain.findViewById(R.id.textViewCurMonth);
    	TextView textViewNextMonth = (TextView) viewmain.findViewById(R.id.textViewNextMonth);
    	
		Date now = new Date();
		// The date is set to day 1 before any setMonth call, so changing months cannot overflow.
		// Otherwise 31 January with setMonth(February) would roll into March.
		now.setDate(1);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
		cal.setTime(now);
		
    	ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, Latitude, Longitude, GMT);

		// The first call starts at the current month. Later calls keep the month chosen with the
		// arrows.
		if(CurrentMonth==-1)
			CurrentMonth = now.getMonth();				
		// Neighbour labels wrap without changing the year: January shows a previous label of Dec,
		// and December shows a next label of Jan.
		int NextMonth = CurrentMonth+1, PrevMonth = CurrentMonth-1;
		if(PrevMonth<0) PrevMonth = 11;
		if(NextMonth>11) NextMonth = 0;
		SimpleDateFormat SimpleMonthFormat = new SimpleDateFormat("MMM");
		now.setMonth(PrevMonth);
		textViewPrevMonth.setText(" < " + SimpleMonthFormat.format(now) + " ");
		now.setMonth(NextMonth);
		textViewNextMonth.setText(" " + SimpleMonthFormat.format(now) + " > ");
		now.setMonth(CurrentMonth);
		// cal is moved to day 1 of CurrentMonth so getActualMaximum returns that month's length,
		// for example 29 for February in a leap year.
		cal.setTime(now);
		textViewCurMonth.setText(" " + SimpleMonthFormat.format(now) + " ");
		GregorianCalendar gregorianCalendar = new GregorianCalendar(now.getYear(), now.getMonth(), 1);
		int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		prayers.setTimeFormat(prayers.Time12NS);

		// The table is cleared on each refill. The first row added is inflated from the day layout
		// with its text left untouched, before any day rows.
		tvMonths.removeAllViews();
		
		LinearLayout view;
		LayoutInflater inflater;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = (LinearLayout) inflater.inflate(R.layout.salat_time_one_day, null, false);
		
		tvMonths.addView(view);
			
		for(int Day = 1; Day<=daysInMonth; Day++){
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (LinearLayout) inflater.inflate(R.layout.salat_time_one_day, null, false);

			// Even-numbered days get light grey, odd-numbered days white.
			if(Day%2==0)
				view.setBackgroundColor(Color.LTGRAY);
			else view.setBackgroundColor(Color.WHITE);

			TextView childtvDay = (TextView) view.findViewById(R.id.textViewDay);
			TextView childtvFajar = (TextView) view.findViewById(R.id.textViewFajar);
			TextView childtvFajarEnd = (TextView) view.findViewById(R.id.textViewFajarEnd);
			TextView childtvZuhr = (TextView) view.findViewById(R.id.textViewZuhr);
			TextView childtvAsr = (TextView) view.findViewById(R.id.textViewAsr);
			TextView childtvMaghrib = (TextView) view.findViewById(R.id.textViewMaghrib);
			TextView childtvIsha = (TextView) view.findViewById(R.id.textViewIsha);
			
			childtvDay.setText("" + Day);
			now.setDate(Day);
			cal.setTime(now);
	        int[] offsets = { 0, 0, 0, 0, 0, 0, 0 };
	        
	        // On days in daylight saving time in the device zone, all seven tuning offsets are
	        // raised by 60 before the day's times are computed.
	        if(TimeZone.getDefault().inDaylightTime(cal.getTime())){
	            for (int i = 0; i < offsets.length; i++)
	                offsets[i]+=60;
	        }
	        // A new all-zero array is built for every day and passed to tune, so a daylight-saving
	        // raise applies to the day it was computed for.
	        prayers.tune(offsets);
	        ArrayList<String> prayerTimes1 = prayers.getPrayerTimes(cal, Latitude, Longitude, GMT);
			
			// Six of the returned times fill the columns: indices 0 to 4 and 6. Index 5 is not
			// shown.
			childtvFajar.setText(prayerTimes1.get(0));
			childtvFajarEnd.setText(prayerTimes1.get(1));
			childtvZuhr.setText(prayerTimes1.get(2));
			childtvAsr.setText(prayerTimes1.get(3));
			childtvMaghrib.setText(prayerTimes1.get(4));
			childtvIsha.setText(prayerTimes1.get(6));
			
			tvMonths.addView(view);
		}
	}
    /**
     * Lists the fixed Hijri dates for CurrentHijriYear. Each date is converted to a Gregorian date
     * shifted by the Hijri Correction setting and shown with its name, description and Hijri day
     * and month. Rows follow the array's order, not calendar order. The list is emptied and
     * refilled on each call.
     */
    private void fillHolidaysInfo(ScrollView viewmain){
		  HolidayInfo[] mHolidays = {
				new HolidayInfo("Muharram", "The Islamic New Year", 0, 1, 1),
				new HolidayInfo("Ashura", "", 0, 1, 10),
				new HolidayInfo("Mawlid al-Nabi", "Prophet Muhammad's SAW Birthday", 0, 3, 12),
				new HolidayInfo("Ramdān", "Start of Ramadan", 0, 9, 1),
				new HolidayInfo("Laylat al-Qadr", "It is the anniversary of the night first verses of the Quran were revealed", 0, 9, 27),
				new HolidayInfo("Eid al-Fitr", "The Celebration concluding Ramadan", 0, 10, 1),
				new HolidayInfo("Waqf Al Arafa", "", 0, 12, 9),
				new HolidayInfo("Eid al-Adha", "The celebration concluding the Hajj", 0, 12, 10),
				new HolidayInfo("Isra and Miraj", "The Miraculous Night Journey", 0, 7, 26),
		  };

		  LinearLayout v;
		  LayoutInflater inflater;
		  inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			TextView textViewPrevHijriYear = (TextView) viewmain.findViewById(R.id.textViewPrev);
			TextView textViewNextHijriYear = (TextView) viewmain.findViewById(R.id.textViewNext);
			Date now = new Date();
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
			cal.setTime(now);

			
			TextView textViewDate = (TextView) viewmain.findViewById(R.id.textViewDate);

			textViewPrevHijriYear.setText(" < " + (CurrentHijriYear-1) + " ");
			textViewNextHijriYear.setText(" " + (CurrentHijriYear+1) + " > ");
			textViewDate.setText(  " " + CurrentHijriYear + " ");
			DateTime dt, dtISO;
			
			LinearLayout textViewList = (LinearLayout) viewmain.findViewById(R.id.textViewList);
			textViewList.removeAllViews();
		  for(int i=0; i<mHolidays.length; i++){
			  v = (LinearLayout) inflater.inflate(R.layout.holiday_info_list_item, null, false);

				// Built at midnight in IslamicChronology's default zone. withChronology keeps the
				// same instant and only re-expresses it as an ISO date.
				dt = new DateTime(CurrentHijriYear, mHolidays[i].Month, mHolidays[i].Day, 0, 0, IslamicChronology.getInstance());
				dtISO = dt.withChronology(ISOChronology.getInstance());
				// The correction is subtracted here but added in UpdateTodaysHijriDate. A
				// correction of 1 shows each holiday one Gregorian day earlier and today's Hijri
				// date one day later.
				dtISO = dtISO.minusDays(SalatTimeSettingsActivity.get("Hijri Correction").getIntValue());

				if(cal.getTimeInMillis()<dtISO.getMillis()){
					DateTime dt1 = new DateTime(CurrentHijriYear, mHolidays[i].Month, mHolidays[i].Day, 0, 0, IslamicChronology.getInstance());
					dtISO = dt1.withChronology(ISOChronology.getInstance());
					dtISO = dtISO.minusDays(SalatTimeSettingsActivity.get("Hijri Correction").getIntValue());
				}
				TextView textViewGDate = (TextView) v.findViewById(R.id.textViewGDate);
				textViewGDate.setText(dateFormat.format(dtISO.getMillis()));

			  TextView textViewName = (TextView) v.findViewById(R.id.textViewName);
			  textViewName.setText(mHolidays[i].Name);
			  TextView textViewDesc = (TextView) v.findViewById(R.id.textViewDesc);
			  textViewDesc.setText(mHolidays[i].Description);
			  // An empty description hides its text view.
			  if(mHolidays[i].Description.length()<=0)
				  textViewDesc.setVisibility(View.GONE);
			  TextView textViewHijriDate = (TextView) v.findViewById(R.id.textViewHijriDate);
			  // The Hijri month is 1-based, so one is subtracted to index HijriMonths.
			  textViewHijriDate.setText(mHolidays[i].Day + " " + HijriMonths[mHolidays[i].Month-1]);

			  
			  textViewList.addView(v);

			  
			}
	}
	
	
	
	
	/**
	 * Rebuilds prayers from settings, refreshes the alarm options and today's Hijri date, then
	 * lists every time computed for today, followed by a row for tomorrow's first time. Each row
	 * except index 4 opens a notification picker. The built view is cached in view_Today.
	 */
	private View GetTodayView(){
    	UpdateTimes();
		UpdateAlarmTypes();
		UpdateTodaysHijriDate();
		

		LayoutInflater inflater =(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout v;
		
		ScrollView viewmain = (ScrollView) inflater.inflate(R.layout.salat_time_main_page, null, false);
		LinearLayout textViewList = (LinearLayout) viewmain.findViewById(R.id.textViewList);
		TextView textViewDate = (TextView) viewmain.findViewById(R.id.textViewDate);
		TextView textViewLocation = (TextView) viewmain.findViewById(R.id.textViewLocation);
		TextView textViewPrevHijriYear = (TextView) viewmain.findViewById(R.id.textViewPrev);
		TextView textViewNextHijriYear = (TextView) viewmain.findViewById(R.id.textViewNext);
		textViewPrevHijriYear.setVisibility(View.GONE);
		textViewNextHijriYear.setVisibility(View.GONE);
		
		
		
		
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
		cal.setTime(now);
		// Unlike the Qibla heading, this line also shows the GMT offset used for the times.
		String Summary = "Lat:" + String.format("%.2f", Latitude) 
		+ ", Lon:" + String.format("%.2f", Longitude) + " Gmt:" + GMT;
		if(SalatTimeSettingsActivity.get("Detect Location automatically").getBoolValue() && 
				Address!=null && Address.trim().length()>0){
			Summary += " (" + Address + ")";
		}
		textViewLocation.setText(Summary);
		textViewDate.setText(dateFormat.format(now)+"\n"
		+ todayHijri.getDayOfMonth()+" "+HijriMonths[todayHijri.getMonthOfYear()-1]+ " " + todayHijri.getYear());
	     
		// UpdateTimes has just created a new PrayTime set to Time12, so a Time12NS format left by
		// fillMonthInfo does not apply here.
		ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, Latitude, Longitude, GMT);
		
		   // The row count follows the number of computed times. Each name comes from getTimeNames
		   // at the same index.
		   for(int i=0; i<prayerTimes.size(); i++){
			  v = (LinearLayout) inflater.inflate(R.layout.salat_time_list_item, null, false);
			  TextView textViewName = (TextView) v.findViewById(R.id.textViewName);
			  textViewName.setText((CharSequence) prayers.getTimeNames().get(i));
			  TextView textViewTime = (TextView) v.findViewById(R.id.textViewTime);
			  textViewTime.setText(prayerTimes.get(i));
			  
			  textViewList.addView(v);
			  
			  TextView textViewSumary = (TextView) v.findViewById(R.id.textViewSumary);
			  	// Shows the stored notification choice for this time from the "Prayer"+index
			  	// setting.
			  	textViewSumary.setText(SalatTimeSettingsActivity.get("Prayer"+i).getStringValue());
			  	v.setTag(i);
			  	// Index 4 gets no picker. Its summary is cleared and its background made
			  	// transparent.
			  	if(i!=4)
			  	v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The row index stored by setTag above is read back here.
						final int SelectedSalatIndex = (Integer) v.getTag(); 
						// If the stored choice matches none of AlarmTypes, the picker preselects
						// index 1.
						int ItemIndex = 1;
						for(int i=0; i<AlarmTypes.length; i++){
							if(AlarmTypes[i].toString().equalsIgnoreCase(SalatTimeSettingsActivity.get("Prayer"+SelectedSalatIndex).getStringValue())){
								ItemIndex = i;
								break;
							}
						}
						new AlertDialog.Builder(MiqatusSalatActivity.this)
									.setTitle("Select Notification " + prayers.getTimeNames().get(SelectedSalatIndex))
									.setIcon(getResources().getDrawable(R.drawable.ic_launcher))
									.setSingleChoiceItems(AlarmTypes, ItemIndex, new DialogInterface.OnClickListener() {
	
	                                    @Override
	                                    public void onClick(DialogInterface dialog, int whichButton) {
	
	                                    	// Each tap saves the choice at once. Cancel and Done
	                                    	// both rebuild Today to show it.
	                                    	SalatTimeSettingsActivity.get("Prayer"+SelectedSalatIndex).SetValue(AlarmTypes[whichButton].toString());
	                                    	
	                                    }
	
	                                })
	                                .setOnCancelListener(new OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
			                                    // The cache is cleared before rebuilding, so a tab
			                                    // switch during the rebuild does not bring back the
			                                    // old view.
			                                    view_Today = null;
												SetTab(tab_id_Today);
										}
									})
	                                .setPositiveButton("Done", new DialogInterface.OnClickListener() {

	                                    @Override
	                                    public void onClick(DialogInterface dialog, int whichButton) {

	                                        view_Today = null;
											SetTab(tab_id_Today);
	                                    }
	                                })
									.show();
					}
				});
			  else{
				  textViewSumary.setText("");
				  v.setBackgroundColor(0);
			  }
		  } 
		  
		    // Moves one day ahead so the last row shows tomorrow's first time.
		    cal.add(Calendar.DATE, 1);
			prayerTimes = prayers.getPrayerTimes(cal, Latitude, Longitude, GMT);
	     
			
			v = (LinearLayout) inflater.inflate(R.layout.salat_time_list_item, null, false);
			TextView textViewName = (TextView) v.findViewById(R.id.textViewName);
			textViewName.setText("Next " + prayers.getTimeNames().get(0));
			TextView textViewTime = (TextView) v.findViewById(R.id.textViewTime);
			textViewTime.setText(prayerTimes.get(0));
			textViewList.addView(v);
			
				  // Tag -1 and no click listener: this row has no notification setting.
				  v.setTag(-1);
				  v.setBackgroundColor(0);
		
		  view_Today = viewmain;
		  
		  return viewmain;
    }
    
    /**
     * The arrow labels keep the ScrollView in their tag, so each click refills the same table in
     * place. CurrentMonth wraps between 0 and 11 and the year does not change.
     */
    private View GetMonthlyTableView(){
    	LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View viewmain = (ScrollView) inflater.inflate(R.layout.salat_time_monthly_time_table, null, false);
    	TextView textViewPrevMonth = (TextView) viewmain.findViewById(R.id.textViewPrevMonth);
    	TextView textViewNextMonth = (TextView) viewmain.findViewById(R.id.textViewNextMonth);
    	textViewPrevMonth.setTag(viewmain);
    	textViewNextMonth.setTag(viewmain);
    	textViewPrevMonth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				CurrentMonth--;
				if(CurrentMonth<0)
					CurrentMonth = 11;
				ScrollView viewmain = (ScrollView) v.getTag();
				fillMonthInfo(viewmain);
			}
		});
    	textViewNextMonth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CurrentMonth++;
				if(CurrentMonth>11)
					CurrentMonth = 0;
				
			ScrollView viewmain = (ScrollView) v.getTag();
			fillMonthInfo(viewmain);
			}
		});
    	fillMonthInfo((ScrollView) viewmain);
    	view_MonthlyTable = viewmain;

    	return viewmain;
    }
    /**
     * The compass images and heading text are stored in fields read by onSensorChanged.
     * currentDegree is reset because the new images start unrotated.
     */
    View GetQiblaView(){
    	LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View viewmain = (RelativeLayout) inflater.inflate(R.layout.qibla_activity, null, false);
    	imageCompass = (ImageView) viewmain.findViewById(R.id.imageViewCompass);
    	imageArrow = (ImageView) viewmain.findViewById(R.id.imageViewArrow);
    	imageCompassInner = (ImageView) viewmain.findViewById(R.id.imageViewCompassInner);
        tvQiblaHeading = (TextView) viewmain.findViewById(R.id.tvHeading);
        currentDegree = 0f;
        view_Qibla = viewmain;
    	return viewmain;
    }
	/**
	 * The offset includes daylight saving at the current moment, converted from milliseconds to
	 * hours. Example: 19800000 ms gives 5.5.
	 */
	void UpdateTimeZone(){
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int offsetFromUtc = tz.getOffset(now.getTime());
        GMT =(double)offsetFromUtc/(3600*1000);
	}
    /**
     * Creates a new PrayTime on every call and configures it from settings: calculation method,
     * Asr rule and angle-based high-latitude adjustment.
     */
    void UpdateTimes(){
    	prayers = new PrayTime();
		
        prayers.setTimeFormat(prayers.Time12);
        // Setting values 0 to 5 select a method. Any other value leaves the method PrayTime starts
        // with.
        switch(SalatTimeSettingsActivity.get("Calculation Method").getIntValue()){
        case 0:
            prayers.setCalcMethod(prayers.Karachi);
        	break;
        case 1:
            prayers.setCalcMethod(prayers.ISNA);
        	break;
        case 2:
            prayers.setCalcMethod(prayers.MWL);
        	break;
        case 3:
            prayers.setCalcMethod(prayers.Makkah);
        	break;
        case 4:
            prayers.setCalcMethod(prayers.Egypt);
        	break;
        case 5:
            prayers.setCalcMethod(prayers.Custom);
        	break;
        }
        
        if(SalatTimeSettingsActivity.get("Use Hanafi Madhab").getBoolValue()){
            // Asr Juristic Method
           prayers.setAsrJuristic(prayers.Hanafi);
        }
        else{
           prayers.setAsrJuristic(prayers.Shafii);
        }

        // Adjusting Methods for Higher Latitudes
        prayers.setAdjustHighLats(prayers.AngleBased);

        // using Custom Offsets
        int[] offsets = {0, 0, 0, 0, 0, 0, 0};

        if(TimeZone.getTimeZone("GMT-05:00").inDaylightTime(new Date())){
            for (int i = 0; i < offsets.length; i++)
                offsets[i]-=60*60*1000;
        }
        prayers.tune(offsets);

        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

    }
    /**
     * The LocalDate takes today's date in UTC with the Islamic calendar, so near midnight it can
     * differ from the local date. The Hijri Correction days are then added.
     */
    private void UpdateTodaysHijriDate() {
		Chronology hijri = IslamicChronology.getInstanceUTC();
		LocalDate todayHijri = new LocalDate( hijri );
		this.todayHijri = todayHijri.plusDays(SalatTimeSettingsActivity.get("Hijri Correction").getIntValue());
	}
	/**
	 * Builds the picker options: five fixed entries at indices 0 to 4, then the name of each
	 * regular file in the azan import folder.
	 */
	private void UpdateAlarmTypes(){
		ArrayList<String> OptionArray = new ArrayList<String>();
		OptionArray.add("No Action");
		OptionArray.add("Notification Only");
		OptionArray.add("Notification with sound");
		OptionArray.add("Notification with Adhan Makkah");
		OptionArray.add("Notification with Adhan Madina");
		
		// The folder sits under the CurrentStorageSdCard setting. mkdirs makes sure it exists
		// before it is listed.
		File directory = new File(MainSettingsActivity.get("CurrentStorageSdCard").getStringValue()
						+ "/dordeTor/" + "Imports/Audio/Azan/");
		directory.mkdirs();
		
		for (File file : directory.listFiles()) {
	         if (file.isFile())
	        	 OptionArray.add(file.getName());
		}
		AlarmTypes = OptionArray.toArray(new CharSequence[OptionArray.size()]);
	}

	/**
	 * Reuses the main page layout for the holiday list, hides the location line and its separator,
	 * and starts at todayHijri's year.
	 */
	View GetHolidaysView(){

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewmain = (ScrollView) inflater.inflate(R.layout.salat_time_main_page, null, false);

		TextView textViewPrevHijriYear = (TextView) viewmain.findViewById(R.id.textViewPrev);
		TextView textViewNextHijriYear = (TextView) viewmain.findViewById(R.id.textViewNext);
		textViewPrevHijriYear.setTag(viewmain);
		textViewNextHijriYear.setTag(viewmain);
		TextView textViewLocation = (TextView) viewmain.findViewById(R.id.textViewLocation);
		textViewLocation.setVisibility(View.GONE);
		viewmain.findViewById(R.id.textViewLocationSeperator).setVisibility(View.GONE);
    	
		CurrentHijriYear = todayHijri.getYear();
		textViewPrevHijriYear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Both arrows change the year by one and refill the same view in place.
				CurrentHijriYear--;
				if(CurrentHijriYear<1)
					CurrentHijriYear = 1435;
				
				ScrollView viewmain = (ScrollView) v.getTag();
				fillHolidaysInfo(viewmain);
			}
		});
		textViewNextHijriYear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				CurrentHijriYear++;
				
				ScrollView viewmain = (ScrollView) v.getTag();
				fillHolidaysInfo(viewmain);
			}
		});
    	
		fillHolidaysInfo((ScrollView) viewmain);
		view_Holidays = viewmain;
	  
	    
	    return viewmain;
	}

	/** A holiday on a fixed Hijri month (1-based) and day, shown on the Holidays tab. */
	static class HolidayInfo {
		/**
		 * Immutable values set once by the constructor. Month is 1-based.
		 */
		final String Name, Description;
		final int Month, Day;

		HolidayInfo(String Name, String Description, int Type, int Month, int Day) {
			this.Name = Name;
			this.Description = Description;
			this.Month = Month;
			this.Day = Day;
		}
	}
}
