/*
 * Entry screen for the Hadith-e-Qudsi section. In the Lite build it shows only a dialog offering
 * purchase, and the screen finishes if that dialog is cancelled. Otherwise two buttons open
 * RelatedHadithActivity with the same Command and BookName extras and a different HadithBook.
 * Every result from that child is handed to Common.PassUpOpenRequest.
 */
package com.brabeRio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class HadithQudsiExplorerActivity extends Activity
{
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qudsi_explorer);
        setTitle("eHadithExplorer - Hadith-e-Qudsi");
        
        	
        // In Lite mode the button listeners are never attached; "Buy app" calls
        // Common.StartBuyApp, and only cancelling the dialog finishes this activity.
        if (Common.IsLite(HadithQudsiExplorerActivity.this) == true)
        	new AlertDialog.Builder(this)
		      .setTitle("dordeTor Lite")
		      .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
		      .setMessage("Hadith-e-Qudsi is not available in Lite version")
		      .setPositiveButton("Buy app", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {

		    	  Common.StartBuyApp(HadithQudsiExplorerActivity.this);
		    	  
		      }})
		      .setOnCancelListener(new DialogInterface.OnCancelListener(){  public void onCancel(DialogInterface dialog) { 
		    	  HadithQudsiExplorerActivity.this.finish();
		    }})
		    .show();
        
        else
        { 
        	
        	LinearLayout btnStartBukhari = (LinearLayout)findViewById(R.id.btnBukhari);
        	LinearLayout btnStartMuslim = (LinearLayout)findViewById(R.id.btnMuslim);

        	 btnStartBukhari.setOnClickListener(
	       			  new View.OnClickListener() {
	       				  public void onClick(View v) {
	
	       					Intent intent = new Intent(HadithQudsiExplorerActivity.this, RelatedHadithActivity.class);
		 					intent.putExtra("Command", "OpenRelatedHadithList");
							intent.putExtra("BookName", "Hadith-e-Qudsi");
							intent.putExtra("HadithBook", "Sahih Bukhari");
							// Request code 10 is not checked later; onActivityResult forwards
							// every result.
							HadithQudsiExplorerActivity.this.startActivityForResult(intent, 10);
 								
	       				  }
	       			  });
        	 
        	 btnStartMuslim.setOnClickListener(
	       			  new View.OnClickListener() {
	       				  public void onClick(View v) {
	       					  
	       					Intent intent = new Intent(HadithQudsiExplorerActivity.this, RelatedHadithActivity.class);
		 					intent.putExtra("Command", "OpenRelatedHadithList");
							intent.putExtra("BookName", "Hadith-e-Qudsi");
							intent.putExtra("HadithBook", "Sahih Muslim");
							HadithQudsiExplorerActivity.this.startActivityForResult(intent, 10);
								
	       				  }
	       			  });
        }
        
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards resultCode and data for any requestCode, so results from the child flow on to
		// Common.
		Common.PassUpOpenRequest(this, resultCode, data);
	}
}
