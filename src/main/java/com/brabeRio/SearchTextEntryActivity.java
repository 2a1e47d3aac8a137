/*
 * Presents an on-screen keyboard for composing a search word and returns the word to the calling
 * activity. onCreate reads the starting text from the intent. CreateButtons then builds rows of
 * key buttons from the KeyInfo table, plus backspace, mode, space and cursor keys. Every key
 * listener edits the shared UserStr and CurCursorPos, then calls DisplaySearchString, which
 * renders the text through the Arabizer with a '|' cursor mark. The done button or the search key
 * hands the text back with setResult and finishes.
 */
package com.brabeRio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveVik.Arabizer;

import java.io.IOException;

public class SearchTextEntryActivity extends Activity 
{
	ImageButton BtnDone;
	Typeface BtnTtxtFont;
	Typeface SearchTextFont;
	Arabizer ArabizerLib;
	TextView SearchTextView = null;
	/**
	 * Holds one button per KeyInfo entry plus a final space key, so its length is KeyInfo.length +
	 * 1; the mode toggle relabels every entry.
	 */
	sButton KeyButtons[] = null;
	Button BtnDoExtend = null;
	Button BtnBkBsp = null;
	Button BtnGoLeft= null;
	Button BtnGoRight = null;
	
	/**
	 * When true, key presses insert each key's C2 and labels show C2; OnClickBtnExtend flips it
	 * after relabelling.
	 */
	boolean IsShowingExtended = false;
	String UserStr = "";
	/**
	 * Insertion index into UserStr, kept between 0 and UserStr.length() by the key handlers; a new
	 * character goes in at this index.
	 */
	int CurCursorPos = 0;
	/**
	 * Fallback width until onCreate reads the display width; each key is sized to a sixth of it,
	 * e.g. 320 gives 53-pixel squares.
	 */
	int ScreenWidth = 320;
	
	/**
	 * Each entry pairs the character typed in normal mode with the one typed in extended mode. The
	 * 29 entries fill rows of six, so the fifth row holds five keys plus backspace. The ' ' in
	 * entry 24 is replaced by its C1 in the cKeyInfo constructor.
	 */
	cKeyInfo KeyInfo[] = {
			/*0*/new cKeyInfo('\u063a', '\u064B'), new cKeyInfo('\u0639', '\u064D'), new cKeyInfo('\u0647', '\u06BE'), new cKeyInfo('\u062E', '\u0640'), new cKeyInfo('\u062D', '\u0621'), new cKeyInfo('\u062C', '\u0686'),
			/*6*/new cKeyInfo('\u0628', '\u067E'), new cKeyInfo('\u0644', '\u0626'), new cKeyInfo('\u0636', '\u064F'), new cKeyInfo('\u0635', '\u064C'), new cKeyInfo('\u0642', '\u064E'), new cKeyInfo('\u0641', '\u0650'),
			/*12*/new cKeyInfo('\u064A', '\u06CC'), new cKeyInfo('\u0627', '\u06D2'), new cKeyInfo('\u062A', '\u0679'), new cKeyInfo('\u0646', '\u0670'), new cKeyInfo('\u0645', '\u0651'), new cKeyInfo('\u0643', '\u0652'),
			/*18*/new cKeyInfo('\u0634', '\u0629'), new cKeyInfo('\u0633', '\u0625'), new cKeyInfo('\u0638', '\u06c1'), new cKeyInfo('\u0637', '\u0623'), new cKeyInfo('\u062B', '\u0622'), new cKeyInfo('\u06A9', '\u06AF'),
			/*24*/new cKeyInfo('\u0630', ' '), new cKeyInfo('\u062F', '\u0688'), new cKeyInfo('\u0632', '\u0698'), new cKeyInfo('\u0631', '\u0691'), new cKeyInfo('\u0648', '\u0624'), 
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.searchtextentry);
        setTitle("dordeTor - Enter word to search");

        WindowManager lWManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // ScreenWidth must be set before CreateButtons runs, since every key size is derived from
        // it.
        ScreenWidth = lWManager.getDefaultDisplay().getWidth();
        
    	ArabizerLib = ArabizerLib.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
    	
    	BtnTtxtFont = Typeface.createFromAsset(getAssets(), "Urdu Naksh Asiatype.ttf");
    	SearchTextFont = Typeface.createFromAsset(getAssets(), "trado.ttf");

    	BtnDone = (ImageButton) findViewById(R.id.BtnDone);
    	SearchTextView = (TextView) findViewById(R.id.SearchTextView);
    	SearchTextView.setTypeface(BtnTtxtFont);
    	SearchTextView.setTextSize(30);
    	
    		    	
        BtnDone.setOnClickListener(OnBtnSearchClick);
        
        // Requires the launching intent to carry a "SearchString" extra; the cursor starts after
        // its last character.
        UserStr = this.getIntent().getExtras().getString("SearchString");
        CurCursorPos = UserStr.length();
        DisplaySearchString();
        
        CreateButtons();
        
    }
    
    private void CreateButtons()
    {
        TableLayout  tl = (TableLayout) findViewById(R.id.SearchButtonsLayout);
        // Clears the layout so only the keys built here are shown.
        tl.removeAllViews();
    	
        int NoOfBtnsAdded = 0;
        int BtnsInRow = 0;
        TableRow tr = null;
        KeyButtons = new sButton[KeyInfo.length+1];
        
        // Six keys per row
        for(int i = 0; i < KeyInfo.length; i++)
        {
        	// Starts a new row each time the count reaches a multiple of six: 0, 6, 12, 18 and 24.
        	if (NoOfBtnsAdded % 6 == 0)
        	{
        		tr = new TableRow(this);
        		tl.addView(tr);
        		BtnsInRow++;
        	}
        	KeyButtons[i] = new sButton(this, KeyInfo[i]);
        	tr.addView(KeyButtons[i]);
        	NoOfBtnsAdded++;
        }

        // Backspace joins the last key row, which after 29 keys holds five keys, making it six
        // wide.
        BtnBkBsp = new Button(this);
        tr.addView(BtnBkBsp);
        BtnBkBsp.setOnClickListener(OnClickBtnBkBsp);
        BtnBkBsp.setText("<<");
        BtnBkBsp.setLayoutParams(new TableRow.LayoutParams(ScreenWidth/6,ScreenWidth/6));
        BtnBkBsp.setBackgroundResource(R.drawable.button_selector);
        BtnBkBsp.setTextColor(Color.BLACK);

        // Bottom row: mode toggle, a double-width space key, and the two cursor keys.
        tr = new TableRow(this);
		tl.addView(tr);

        BtnDoExtend = new Button(this);
		tr.addView(BtnDoExtend);
		
    	TableRow.LayoutParams LayoutParams = (TableRow.LayoutParams) BtnDoExtend.getLayoutParams();
		LayoutParams.span = 2;
		BtnDoExtend.setLayoutParams(LayoutParams);

		BtnDoExtend.setOnClickListener(OnClickBtnExtend);
        BtnDoExtend.setText("^");
        BtnDoExtend.setLayoutParams(new TableRow.LayoutParams(ScreenWidth/6,ScreenWidth/6));
        BtnDoExtend.setBackgroundResource(R.drawable.button_selector);
        BtnDoExtend.setTextColor(Color.BLACK);
        
        // The space key takes the last KeyButtons slot so the mode toggle relabels it too; its
        // cKeyInfo keeps ' ' for both characters.
        KeyButtons[KeyButtons.length-1] = new sButton(this, new cKeyInfo(' ',' '));
		tr.addView(KeyButtons[KeyButtons.length-1]);
        
    	LayoutParams = (TableRow.LayoutParams) KeyButtons[KeyButtons.length-1].getLayoutParams();
		LayoutParams.span = 2;
		KeyButtons[KeyButtons.length-1].setLayoutParams(LayoutParams);
		
		BtnGoLeft = new Button(this);
		tr.addView(BtnGoLeft);
		BtnGoLeft.setText("<");
		BtnGoLeft.setBackgroundResource(R.drawable.button_selector);
	    BtnGoLeft.setTextColor(Color.BLACK);
	    BtnGoLeft.setLayoutParams(new TableRow.LayoutParams(ScreenWidth/6,ScreenWidth/6));
        BtnGoLeft.setOnClickListener(OnLeftCursorClick);

        BtnGoRight = new Button(this);
		tr.addView(BtnGoRight);
		BtnGoRight.setText(">");
		BtnGoRight.setBackgroundResource(R.drawable.button_selector);
	    BtnGoRight.setTextColor(Color.BLACK);
	    BtnGoRight.setLayoutParams(new TableRow.LayoutParams(ScreenWidth/6,ScreenWidth/6));
        BtnGoRight.setOnClickListener(OnRightCursorClick);
		
    }
    
    /**
     * Key button bound to one cKeyInfo; it styles itself, sizes to a sixth of the screen width and
     * starts with its normal label.
     */
    private class sButton extends Button
    {
    	cKeyInfo KeyInfo;
    	
    	public sButton(Context context, cKeyInfo iKeyInfo) 
    	{
    		super(context);
			KeyInfo = iKeyInfo;
			
    		this.setTypeface(BtnTtxtFont);
    		this.setTextSize(20);
			this.setLayoutParams(new TableRow.LayoutParams(ScreenWidth/6,ScreenWidth/6));
			setBackgroundResource(R.drawable.button_selector);
            this.setTextColor(Color.BLACK);
			
    		this.setOnClickListener(OnBtnClick);
    		
    		ShowNormal();
			
		}

		private OnClickListener OnBtnClick = new OnClickListener()
        {
			
			@Override
			public void onClick(View v) 
			{
				// Appends when the cursor is at the end; otherwise splices the character in. For
				// example, UserStr "ab" with cursor 1 becomes "aXb" and the cursor moves to 2.
				if (CurCursorPos == UserStr.length())
				{
					UserStr += (IsShowingExtended ? KeyInfo.C2 : KeyInfo.C1);
				}
				else
				{
					String NewStr = UserStr.substring(0,CurCursorPos);
					NewStr += (IsShowingExtended ? KeyInfo.C2 : KeyInfo.C1);
					NewStr += UserStr.substring(CurCursorPos);
					UserStr = NewStr;
				}
				CurCursorPos++;
				DisplaySearchString();
			}
        };

    	/**
    	 * The space key is labelled "___" in both modes, as its C1 is ' '.
    	 */
    	public void ShowNormal()
    	{
    		if (KeyInfo.C1 == ' ')
    		{
    			setText("___");
    		}
    		else
    		{
    			setText(KeyInfo.C1 + "");
    		}
    	}
    	
    	public void ShowExtended()
    	{
    		if (KeyInfo.C1 == ' ')
    		{
    			setText("___");
    		}
    		else
    		{
    			setText(KeyInfo.C2 + "");
    		}
    	}
    	
    }
   
    private OnClickListener  OnBtnSearchClick = new OnClickListener()
    {

		@Override
		public void onClick(View v) 
		{
			// Empty text is not returned; a toast is shown and the activity stays open.
			if (UserStr.length() > 0)
			{
				try {
					Intent i = new Intent();
					i.putExtra("Command", "Search");
					i.putExtra("String2Search", UserStr);
					// Result code 1, with Command "Search" and String2Search, carries the text
					// back to the caller.
					setResult(1,i);
					SearchTextEntryActivity.this.finish();
					
				} catch (Exception e) {
					Log.w("Bookmarks", e);
				}
			}
			else
			{
				Toast.makeText(SearchTextEntryActivity.this, "nothing to search", Toast.LENGTH_SHORT).show();
			}
		}
    	
    };
    
    private OnClickListener  OnClickBtnExtend = new OnClickListener()
    {

		@Override
		public void onClick(View v) 
		{
			// Relabels every key, the space key included, before flipping the flag, so labels and
			// inserted characters follow the same mode.
			for(int i = 0; i < KeyButtons.length; i++)
			{
				if(IsShowingExtended)
				{
					KeyButtons[i].ShowNormal();
				}
				else
				{
					KeyButtons[i].ShowExtended();
				}
			}
			IsShowingExtended = !IsShowingExtended;
		}
    };
    
    private OnClickListener  OnClickBtnBkBsp = new OnClickListener()
    {

		@Override
		public void onClick(View v) 
		{
			// Deletes the character before the cursor, e.g. "abc" with cursor 2 becomes "ac" with
			// cursor 1. At position 0 nothing changes.
			if (CurCursorPos != 0)
			{
				String NewStr = UserStr.substring(0, CurCursorPos - 1);
				NewStr += UserStr.substring(CurCursorPos);
				UserStr = NewStr;
				CurCursorPos--;
				DisplaySearchString();
			}
		}
    };
    
    private OnClickListener  OnLeftCursorClick  = new OnClickListener()
    {

		@Override
		public void onClick(View v) 
		{
			// The "<" button raises the index, clamped to UserStr.length().
			CurCursorPos++;
			if (CurCursorPos > UserStr.length())
			{
				CurCursorPos = UserStr.length();
			}
			DisplaySearchString();
		}
     };
     
     private OnClickListener  OnRightCursorClick  = new OnClickListener()
     {

 		@Override
 		public void onClick(View v) 
 		{
 			// The ">" button lowers the index, clamped at 0.
 			CurCursorPos--;
 			if (CurCursorPos < 0)
 			{
 				CurCursorPos = 0;
 			}
 			DisplaySearchString();
 		}
      };
	
	private void DisplaySearchString()
	{
		// Empty text shows a prompt instead of a cursor.
		if (UserStr.length() > 0)
		{
			// The cursor mark is placed by index into the Arabize result, before the character at
			// CurCursorPos; e.g. index 2 in a four-character result gives two characters, '|',
			// then two more.
			String Str = (String) ArabizerLib.Arabize(UserStr, false, false);
			String FinalStr = "";
			boolean CursorAdded = false;
			for(int i = 0; i < Str.length(); i++)
			{
				if (i == CurCursorPos)
				{
					FinalStr += '|';
					CursorAdded = true;
				}
				FinalStr += Str.charAt(i);
			}
			// When CurCursorPos is at or past the result's length, the mark goes at the end.
			if (CursorAdded == false)
			{
				FinalStr += '|';
			}
			// Html.fromHtml renders the text between two black-coloured filler characters.
			SearchTextView.setText(Html.fromHtml("<Font color='black'>\u0640</font>" + FinalStr + "<Font color='black'>\u0640</font>"));
		}
		else
		{
			SearchTextView.setText("Enter text to search");
		}
	}
	
	public class cKeyInfo
    {
		char C1, C2;
		
		cKeyInfo(char iC1, char iC2)
		{
			C1 = iC1;
			C2 = iC2;
			// A C2 of ' ' is replaced by C1, so that key types the same character in both modes; a
			// key whose C1 is also ' ' keeps ' ' for both.
			if (C2 == ' ' && C1 != C2)
			{
				C2 = C1;
			}
		}
    }
	
    /**
     * Builds a state list where the pressed, focused and default states all use Images/Button.png,
     * opening the asset once per state; a missing asset raises IOException.
     */
    public StateListDrawable GetButtonDrawable() throws IOException
    {
	    StateListDrawable states = new StateListDrawable();
	    states.addState(new int[] {android.R.attr.state_pressed}, Drawable.createFromStream(getAssets().open("Images/Button.png"), null));
	    states.addState(new int[] {android.R.attr.state_focused}, Drawable.createFromStream(getAssets().open("Images/Button.png"), null));
	    states.addState(new int[] { }, Drawable.createFromStream(getAssets().open("Images/Button.png"), null));
	    return states;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean Done = false;
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
	    {
	    	// Back key is left to the default handling
	    }
	    // A non-repeated search key acts like the done button and is reported as handled; every
	    // other key, back included, goes to the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0)) 
	    {
	    	BtnDone.performClick();
	    	Done = true;
	    }
	    else
	    {
	    	Done = super.onKeyDown(keyCode, event);
	    }
	    return Done;
	}
}
