/*
 * Tells whether a newer app version exists by posting the package name and a timestamp token to a
 * server and parsing a "|"-separated reply. A validated reply is stored in private
 * SharedPreferences together with the time of that check. GetUpdateInfo asks the server again only
 * after more than two whole days, or when forced, and otherwise reuses the stored reply.
 * ShowUpdateInfo runs a forced check in an AsyncTask behind a progress dialog and reports the
 * result in an AlertDialog. Any exception along the way sets UpdateFailed in the returned result
 * instead of propagating.
 */
package com.EvveVik.Common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateChecker {
    private static final String SHARED_PREFS_NAME   = "UpdateChecker_Prefs";
    private static final String PREF_LAST_UPDATE_CHECKED     = "UpdateChecker_update_checked";
    private static final String PREF_LAST_RESPONSE = "UpdateChecker_last_response";
    private static final String TAG ="UpdateChecker:";
    private Context context;

    public UpdateChecker(Context con) {
        // Set context
        this.context = con;
    }
    private long GetLastCheckedTime()
    {
        // Returns 0 when no check has been stored, so the first call always sees a large day
        // difference and contacts the server.
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(PREF_LAST_UPDATE_CHECKED, 0);
    }
    private void SetLastCheckedTime()
    {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PREF_LAST_UPDATE_CHECKED, System.currentTimeMillis());
        editor.commit();
    }
    private String GetLastResponse()
    {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PREF_LAST_RESPONSE, "");
    }
    private void SetLastResponse(String Response)
    {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_LAST_RESPONSE, Response);
        editor.commit();
    }
    /**
     * Returns 0 when the lookup fails, so any positive online version code then counts as newer.
     */
    private int getApplicationVersionCode()
    {
        int versionCode=0;
        PackageManager packageManager= context.getPackageManager();
        try {
            PackageInfo packageInfo= packageManager.getPackageInfo(context.getPackageName(),0);
            versionCode=packageInfo.versionCode;
        } catch (Exception e) {
            Log.d(TAG,"Failed to get VersionCode");
        }
        return versionCode;
    }
    /**
     * Returns an empty string when the lookup fails.
     */
    private String getApplicationVersionName()
    {
        String versionName="";
        PackageManager packageManager= context.getPackageManager();
        try {
            PackageInfo packageInfo= packageManager.getPackageInfo(context.getPackageName(),0);
            versionName=packageInfo.versionName;
        } catch (Exception e) {
            Log.d(TAG,"Failed to get VersionName");
        }
        return versionName;
    }
    public void ShowUpdateInfo()
    {
        new AsyncTask<String, String, String>() {
            private ProgressDialog dialog=null;
            public UpdateResult gUpdateResults=null;
            @Override
            protected void onPreExecute() {
                // Cancelable, so the user can close the spinner; the background check still runs
                // and its dismiss call follows.
                dialog = ProgressDialog.show(context, "Please wait", "Checking for update..", true);
                dialog.setCancelable(true);
                dialog.show();
            }

            @Override
            protected void onProgressUpdate(String... progress) {
            }
            // Runs on the UI thread after doInBackground has assigned gUpdateResults, which
            // GetUpdateInfo always returns non-null.
            @Override protected void onPostExecute(String success) {
                String Message="";
                if(gUpdateResults.UpdateFailed)
                {
                    Message="Unable to check update";
                }
                else
                {
                    if(gUpdateResults.NewUpdateAvailable)
                        Message = "New version ["+gUpdateResults.OnlineVersionName+"] is available.\nplease update from play store";
                    else
                        Message="You have latest version";
                }
                dialog.dismiss();
                new AlertDialog.Builder(context)
                        .setTitle("Update")
                        .setMessage(Message)
                        .setPositiveButton("OK", null)
                        .setCancelable(true)
                        .create().show();
            }
            @Override
            protected String doInBackground(String... arg0) {
                // Forced, so the cached reply is never used from this dialog.
                gUpdateResults = GetUpdateInfo(true);
                return "";
            }
        }.execute();
    }
    public UpdateResult GetUpdateInfo(boolean forceCheck)
    {
        UpdateResult res= new UpdateResult();
        try
        {
            res.DeviceVersionCode = getApplicationVersionCode();
            res.DeviceVersionName = getApplicationVersionName();

            String Response="";
            // The current time in milliseconds serves as a token that the server must echo as the
            // first field, so a reply not answering this request is rejected.
            String Token= ""+ System.currentTimeMillis();

            // Integer division truncates, so 2 days and 23 hours gives 2, which is not above 2; a
            // new request is made only once three full days have passed.
            long daysDifference = (System.currentTimeMillis() - GetLastCheckedTime()) / (24 * 60 * 60 * 1000);

            if(daysDifference>2||forceCheck)
            {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(25);
                nameValuePairs.add(new BasicNameValuePair("AppName",context.getPackageName()));
                nameValuePairs.add(new BasicNameValuePair("Token",""+Token));
                Response = CommonFunctions.postData(context,"http://www.apps-host.example/Android/CurrentVersionInfo.php",nameValuePairs);
                // "[|]" matches a literal pipe. A reply must have exactly four fields: token,
                // online version code and two parts of the version name, e.g. "1700|15|2|3".
                // Trailing empty fields are dropped by split, so "1700|15|2|" has three parts and
                // fails.
                String[] ResponseParts = Response.split("[|]");
                if(Response.contains("Exception")|| Response.contains("Invalid Data"))
                    throw new Exception();
                else if(ResponseParts.length!=4)
                    throw new Exception();
                else if(!Token.equals(ResponseParts[0]))
                    throw new Exception();

                // Stored only after all checks pass, so a failed check keeps the old timestamp and
                // the next call tries the server again.
                SetLastCheckedTime();
                SetLastResponse(Response);
            }
            else
            {
                // If nothing was ever stored this is "", whose split has one element, so reading
                // ResponseParts[1] throws and the result is marked failed.
                Response = GetLastResponse();
            }

            String[] ResponseParts = Response.split("[|]");
            // A non-numeric code makes parseInt throw, which also ends as UpdateFailed;
            // "1700|15|2|3" gives code 15 and name "2.3".
            res.OnlineVersionCode = Integer.parseInt(ResponseParts[1]);
            // Strictly lower only: equal version codes report no update.
            if(res.DeviceVersionCode < res.OnlineVersionCode )
                res.NewUpdateAvailable=true;
            res.OnlineVersionName = ResponseParts[2]+"."+ResponseParts[3];
        }
        catch (Exception ex)
        {
            res.UpdateFailed=true;
        }
        return res;
    }
    /**
     * Fields stay at their defaults when the check fails before they are assigned, e.g.
     * OnlineVersionName stays null.
     */
    public static class UpdateResult
    {
        public boolean UpdateFailed=false;
        public boolean NewUpdateAvailable=false;
        public int DeviceVersionCode;
        public String DeviceVersionName;
        public int OnlineVersionCode;
        public String OnlineVersionName;
    }
}
