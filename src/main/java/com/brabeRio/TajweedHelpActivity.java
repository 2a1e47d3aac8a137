/*
 * Shows a scrolling help screen of tajweed rules. Each section is an HTML string turned into
 * styled text by Html.fromHtml and set on its own TextView. After the texts are filled, a
 * background thread waits one second and then posts HandlerMsg_ScrollToPosition through the base
 * class's mHandler. That delay gives the views time to be laid out. MessageHandler then reads the
 * "TajweedButton" extra from the launching intent and scrolls the top ScrollView to the top of the
 * matching section.
 */
package com.brabeRio;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Help screen built on the base class's GUI_init and MessageHandler hooks rather than doing its
 * setup in onCreate.
 */
public class TajweedHelpActivity extends BasicActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void GUI_init() 
	{
		setContentView(R.layout.tajweed_help_activity);
			
		setTitle("dordeTor - Tajweed help");
		
		// Only this view is kept in a field; the other sections are looked up inline where their
		// text is set.
		TajweedBtnIkhfa = (TextView) findViewById(R.id.TajweedBtnIkhfa);

		// Markup kept by Html.fromHtml here: font color and big become colour and size spans, and
		// br becomes a line break.
		String txtIkhfa="If <font color='#0000FF'><big>"
				+" \u062a \u062b \u062c \u062f \u0630 \u0632 \u0633 \u0634 "
				+" \u0635 \u0636 \u0637 \u0638 \u0641 \u0642 \u0643 " +
				"</big></font>" 
				+" <br>appear after Noon-saakin \u0646\u0652 <br> or Tanween<big><big>"
				+" \u064c --- \u064b --- \u064d  </big></big>" 
				+"<br> it will be pronounced with light nasal sound"
				;
		
		TajweedBtnIkhfa.setText(Html.fromHtml(txtIkhfa));
		
		String txtIkhfaMS="When the letter Baa ( <font color='#EC5DD6'><big>\u0628</font></big> ) "
				+"<br>appears after ( <font color='#EC5DD6'><big>\u0645\u0652</big></font> ) "
				+"Meem Saakin there will be Ikhfa,"
				+"<br>i.e it will be pronounced with a light sound in the nose.";
	
		((TextView) findViewById(R.id.TajweedBtnIkhfaMS)).setText(Html.fromHtml(txtIkhfaMS));
		
		String txtQalqala="The five letters of Qalqala are <br>(daal,Jeem,Ba,Tua,Qaaf)" 
				+"<br>( <font color='#FF0000'><big>\u0642 \u0637 \u0628 \u062c \u062f</big><br></font> )"
				+"when any of these letters in a word has a sukoon on it or if "
				+"deciding on pausing on any of these letters which appear at the end of a sentence it will appear to have an echoing or jerking sound.";
		
		((TextView) findViewById(R.id.TajweedBtnQalqala)).setText(Html.fromHtml(txtQalqala));
		
		String txtQalb="If after a <big>\u0646</big> "
				+"<br>or Tanween<big><big> "
				+"\u064c --- \u064b --- \u064d  </big></big>"
				+"<br>the letter <font color='#7030A0'><big>\u0628</big></font> appears then the Noon Saakin or Tanween will be incorporated into the letter <font color='#7030A0'><big>\u0645</big></font> an will be recited with Ghunna.";
		
		((TextView) findViewById(R.id.TajweedBtnQalb)).setText(Html.fromHtml(txtQalb));
		
		String txtIdghaam="If after a \u0646\u064f <br>or Tanween<big><big> "
				+"\u064c --- \u064b --- \u064d  </big></big>"
				+"there appear any of these letters ( <font color='#008000'><big>"
				+"\u064a \u0646 \u0645 \u0648</big></font> )"
				+"<BR>it will become assimilated into the letter"
				+"and will be read with Ghunna.";
		
		((TextView) findViewById(R.id.TajweedBtnIdghaam)).setText(Html.fromHtml(txtIdghaam));
		
		String txtIdghaamMS="If after a <font color='#31C131'><big>&#1605;&#1615;</big></font> "
				+"there appear another <font color='#31C131'><big>&#1605;&#1614;</big></font> "
				+"the two meems will become incorporated and will be read with Ghunna.";
		
		((TextView) findViewById(R.id.TajweedBtnIdghaamMS)).setText(Html.fromHtml(txtIdghaamMS));

		
		String txtGhunna="The sound emanates from the nose is observed on the <font color='#E36C0A'><big>&#1606;&#1615;</big></font> & <font color='#E36C0A'><big>&#1605;&#1614;</big></font>";
		
		((TextView) findViewById(R.id.TajweedBtnGhunna)).setText(Html.fromHtml(txtGhunna));

		// A plain thread is used only to wait; the scroll itself goes through the handler message
		// rather than touching views from this thread.
		new Thread() {
	        public void run() 
	        {
	        	try{
        			// One second lets the layout pass finish so that getTop on the target section
        			// returns its real offset instead of 0.
        			Thread.sleep(1000);
	        		mHandler.sendEmptyMessage(HandlerMsg_ScrollToPosition);
                } catch (InterruptedException e){
                        e.printStackTrace();
                }
	        }
		}.start();
	}	
	
    TextView TajweedBtnIkhfa,TajweedBtnIkhfaMS;
    
	@Override
	protected void MessageHandler(Message msg) 
	{
		Log.i("Speadcheck", "24");
		switch (msg.what) 
		{
    		case HandlerMsg_ScrollToPosition: 
    		{ 
    			ScrollView TopScrollView = (ScrollView) findViewById(R.id.TopScrollView); 

    			// The activity must be started with a "TajweedButton" string extra; without extras
    			// or that key, bun or TajweedButton is null and the comparisons below throw.
    			Bundle bun = getIntent().getExtras();
    			String TajweedButton = bun.getString("TajweedButton");
    			
    			// Matching ignores case. A value with no branch, such as one naming the Ikhfa
    			// section, leaves the view at its current scroll position.
    			if(TajweedButton.equalsIgnoreCase("IkhfaMS"))
    				TopScrollView.scrollTo(0, (int) findViewById(R.id.tvIkhfaMS).getTop());
    			else if(TajweedButton.equalsIgnoreCase("Qalqala"))
    				TopScrollView.scrollTo(0, (int) findViewById(R.id.tvQalqala).getTop());
    			else if(TajweedButton.equalsIgnoreCase("Qalb"))
    				TopScrollView.scrollTo(0, (int) findViewById(R.id.tvQalb).getTop());
    			else if(TajweedButton.equalsIgnoreCase("Idghaam"))
    				TopScrollView.scrollTo(0, (int) findViewById(R.id.tvIdghaam).getTop());
    			else if(TajweedButton.equalsIgnoreCase("IdghaamMS"))
    				TopScrollView.scrollTo(0, (int) findViewById(R.id.tvIdghaamMS).getTop());
    			else if(TajweedButton.equalsIgnoreCase("Ghunna"))
    				TopScrollView.scrollTo(0, (int) findViewById(R.id.tvGhunna).getTop());
    				
    		} 
    		break;
		}
	}
	
	/**
	 * Message code matched in MessageHandler; it only needs to differ from other codes sent to the
	 * same handler.
	 */
	protected static final int HandlerMsg_ScrollToPosition = 10000;
}
