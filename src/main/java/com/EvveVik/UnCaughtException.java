/*
 * Handles an uncaught exception by starting a worker thread that sets a crash flag in preferences
 * and waits for MelroNo's initialization. The worker then gathers session, network and stack-trace
 * details into name-value pairs and either saves them through MelroNo.AddExceptionToFile or posts
 * them with MelroNo.postData. After the report attempt it passes the exception to the handler
 * given to the two-argument constructor. getClass and the trace scan in run reduce the printed
 * trace to the exception class name and the first application source location.
 */
package com.EvveVik;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UnCaughtException implements Thread.UncaughtExceptionHandler
{
	 // Constants.
	public static final String SHARED_PREFS_NAME = "BAI_AppRate_Prefs";
	public static final String PREF_APP_HAS_CRASHED = "BAI_AppRate_Pref_App_Has_Crashed";
	private Context context;
	SharedPreferences preferences;
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	
	//****************************************************************************************      
	// constructor        
	public UnCaughtException(Context ctx) 
	{
		// Sets only the context; preferences and defaultExceptionHandler stay null.
		context = ctx;
	}

	public UnCaughtException(Context ctx, Thread.UncaughtExceptionHandler pDefaultExceptionHandler) 
	{
		context = ctx;
		defaultExceptionHandler = pDefaultExceptionHandler;  
		// Mode 0 opens the named preferences file privately to the app.
		preferences = context.getSharedPreferences(SHARED_PREFS_NAME, 0);
	}
	//****************************************************************************************      
	// default exception handler        
	@Override
	public void uncaughtException(Thread t, Throwable e) 
	{
		// Reporting runs on a new thread; the saved default handler is called only from that
		// worker, not from this method.
		Runnable handler = new HandleUncaughtExceptionThread(t, e);
		
		new Thread( handler ).start();
	}
	//****************************************************************************************      
 
    private static String getClass(String cause)
    {
    	int index;
    	String className = "";
		
    	try
    	{
			// Takes the text before the first colon, or before the first newline if that comes
			// earlier, e.g. "java.lang.IllegalStateException: bad" gives
			// "java.lang.IllegalStateException". A message-less first line still works because the
			// colon of a later "(Foo.java:12)" frame comes after the newline. With no colon at all
			// the index stays -1 and the name is empty, and a swallowed exception also leaves it
			// empty.
			index = cause.indexOf(":");
			if (cause.indexOf("\n") < index)
			{
				index = cause.indexOf("\n");
			}
			if (index != -1 && index + 1 < cause.length())
			{
				className = cause.substring(0, index);
			}
    	} catch (Exception e)
    	{
    	}
    	
        return className;
    }
    //****************************************************************************************      
	public class HandleUncaughtExceptionThread implements Runnable
	{
		Thread t;
		Throwable e;
		
		
		public HandleUncaughtExceptionThread(Thread pt, Throwable pe)
		{  
			t = pt;
			e = pe;
		}
		@Override
		public void run()
		{
	        try
	        {
				if (MelroNo.onErrorListener != null)
				{
					MelroNo.onErrorListener.onError(MelroNo.context);
				}
				// commit writes the crash flag synchronously, before the slower reporting steps.
				preferences.edit().putBoolean(PREF_APP_HAS_CRASHED, true).commit();
					
				int MaxSleep = 3000;
				// Each pass sleeps 100 ms and decrements MaxSleep by one. The wait ends when init
				// completes, when it reports no network, or after 3000 passes, about 300 seconds.
				while (MelroNo.InitStage != MelroNo.MelroNo_init_complete)
		        {
		        	if (MelroNo.InitStage == MelroNo.MelroNo_init_error_no_network)
		        	{
		        		break;
		        	}
		        	Thread.sleep(100);
		        	MaxSleep -= 1;
		        	if ( MaxSleep  <= 0 )
		        	{
		        		break;
		        	}
		        }
	    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(25);
	    		nameValuePairs.add(new BasicNameValuePair("SessionID", MelroNo.SessionID));
			    nameValuePairs.add(new BasicNameValuePair("GPS", MelroNo.isGPSOn() + ""));
				// Wifi is sent as true or false depending on whether the WIFI check returns 1,
				// while Network carries the raw MOBILE result.
				nameValuePairs.add(new BasicNameValuePair("Wifi", (MelroNo.GetNetworkConnection(context, "WIFI") == 1 ) + ""));
		        nameValuePairs.add(new BasicNameValuePair("Network", MelroNo.GetNetworkConnection(context, "MOBILE") + ""));
		        nameValuePairs.add(new BasicNameValuePair("MiliSecFromStart", (System.currentTimeMillis() - MelroNo.SessionStartTime) + ""));
		        StringWriter stringWriter = new StringWriter();
		        PrintWriter printWriter = new PrintWriter(stringWriter);
		        // Reports the trace of the cause when there is one, otherwise the exception's own
		        // trace.
		        if (e.getCause() == null)
		        {
		        	e.printStackTrace(printWriter);
		        }
		        else
		        {
		        	e.getCause().printStackTrace(printWriter);
		        }
		        BufferedReader r = new BufferedReader(new StringReader(stringWriter.toString()));
		        nameValuePairs.add(new BasicNameValuePair("IncidentTime", MelroNo.GetTime() + ""));

		        String className = UnCaughtException.getClass(stringWriter.toString());
		        String Backtrace = stringWriter.toString();
		        // The first trace line is the exception text and becomes Msg; the second is the
		        // top frame.
		        String Msg = r.readLine();
		        nameValuePairs.add(new BasicNameValuePair("Msg", Msg));
		        String Where = r.readLine();

		        try
		        {
		        	// Where starts as the text inside the top frame's parentheses, e.g.
		        	// "Foo.java:42". If any step here throws, the empty catch keeps whatever Where
		        	// held, possibly the raw line or null.
		        	Where = Where.substring(Where.lastIndexOf("(") + 1, Where.lastIndexOf(")"));

		        	String[] Traces = Backtrace.split("\n");
                    for (int i = 0; i< Traces.length; i++)
                    {
                    	String Trace = Traces[i].trim();
                    	// Platform-package frames are skipped, and the location of the first
                    	// remaining frame whose text contains ".java" is taken. If none does,
                    	// Where ends as the location of the last non-platform frame seen.
                    	if (Trace.startsWith("at") &&
                    	  ! (Trace.startsWith("at java.") ||
                    	  Trace.startsWith("at android.") ||  
                    	  Trace.startsWith("at java.") ||
                    	  Trace.startsWith("at com.android.") ||
                    	  Trace.startsWith("at dalvik.") ||
                    	  Trace.startsWith("at com.ibm."))
                    	  )
                    	{
                    		Where = Trace.substring(Trace.lastIndexOf("(") + 1, Trace.lastIndexOf(")"));
                    		if (Where.toLowerCase(Locale.ENGLISH).contains(".java"))
                    		{
                    			break;
                    		}
                    	}
                    }
                    
		        } 
		        catch (Exception ex)
		        {
		        }
		        
		        nameValuePairs.add(new BasicNameValuePair("Where", Where));
		        nameValuePairs.add(new BasicNameValuePair("Class", className));
		        nameValuePairs.add(new BasicNameValuePair("Backtrace", Backtrace));
		        r.close();
		        
		        // When the MOBILE check is not 1, the report is only saved to file and the
		        // exception forwarded here. The return keeps the handler below from being called a
		        // second time.
		        if (MelroNo.GetNetworkConnection(context, "MOBILE") != 1 )
		        {
		        	MelroNo.AddExceptionToFile(Msg, Where, className, Backtrace);
		        	defaultExceptionHandler.uncaughtException(t, e);
		        	return;
		        }
		        
		        String Response = MelroNo.postData("http://www.reports.example/Android/MelroNo/ReportError.php", nameValuePairs);
		        
		        // A response equal to "Exception" or containing "Error" counts as a failed post,
		        // and the report is saved to file. Any other response counts as delivered, and
		        // MelroNo.SessionFile is deleted.
		        if (Response.equalsIgnoreCase("Exception") || Response.contains("Error"))
		        {
			        Log.i(MelroNo.Tag, "Exception reporting error");
			        MelroNo.AddExceptionToFile(Msg, Where, className, Backtrace);
		        }
	        	else
	        	{
	        		Log.i(MelroNo.Tag, "");
	        		File wfile = new File(MelroNo.SessionFile);
	        		wfile.delete();
	        	}
	        } 
	        catch (Exception ex1)
	        {
	        	// Any failure in reporting is only logged, so the default handler below still
	        	// runs.
	        	Log.i(MelroNo.Tag, ex1.toString());
	        }
			defaultExceptionHandler.uncaughtException(t, e);
		}
	}
	//****************************************************************************************      
}
