/*
 * Lets the user pick a verse range of one surah, a share type and an image width, then returns
 * these to the activity that started it as a result. The surah name and the highest verse number
 * come in as string extras on the starting intent. Each Share click checks the range, and only a
 * valid range ends the activity with the result.
 */
package com.brabeRio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ShareQuranActivity extends Activity { 
	/**
	 * Upper bound for the end verse, taken from the "MaxAyah" string extra in onCreate; it stays 1
	 * until then.
	 */
	int MaxAyah = 1;
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		 setContentView(R.layout.quran_share);
		 setTitle("dordeTor - Share Quran");
		 String SurahName = getIntent().getExtras().getString("SurahName");
 		 // The extra arrives as a string and is parsed here, so a non-numeric value throws before
 		 // the layout is filled in.
 		 MaxAyah = Integer.parseInt(getIntent().getExtras().getString("MaxAyah"));
		  TextView textSurahName = (TextView)findViewById(R.id.textSurahName);
		  // For a MaxAyah of 7 the label shows the name and, on a second line, "(1..7)".
		  textSurahName.setText(SurahName +"\n(1.."+ MaxAyah + ")");
		  Button btnShare = (Button)findViewById(R.id.btnShare);
		  btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText editStartAyah = (EditText)findViewById(R.id.editStartAyah);
	 		    EditText editEndAyah = (EditText)findViewById(R.id.editEndAyah);
	 		    int StartAyah, EndAyah;
	 		    try {
	 		    	// Both fields are parsed in one try, so empty or non-numeric text in either
	 		    	// one ends the click with a toast and no result.
	 		    	StartAyah = Integer.parseInt(editStartAyah.getText().toString());
	 		    	EndAyah = Integer.parseInt(editEndAyah.getText().toString());
	 		    } catch (NumberFormatException e) {
	 		    	Toast.makeText(ShareQuranActivity.this, "Invalid Verse Number", Toast.LENGTH_SHORT).show();
	 		    	return;
	 		    }
	 		    // The checks run in order and only the first failure is shown; with MaxAyah 7,
	 		    // start 5 and end 3 pass the first two checks and fail the third.
	 		    if(StartAyah < 1)
	 		    	Toast.makeText(ShareQuranActivity.this, "Invalid Start Verse Min = 1", Toast.LENGTH_SHORT).show();
	 		    else if(EndAyah > MaxAyah)
	 		    	Toast.makeText(ShareQuranActivity.this, "Invalid End Verse Max = " + MaxAyah, Toast.LENGTH_SHORT).show();
	 		    else if(EndAyah < StartAyah)
	 		    	Toast.makeText(ShareQuranActivity.this, "Invalid End Verse < Start Verse", Toast.LENGTH_SHORT).show();
	 		    else {
	 		    	RadioGroup TypeRadioGroup = (RadioGroup)findViewById(R.id.radioGroupShareType);
	 		    	// The share type is the checked button's position within its group, not its
	 		    	// id, so reordering the buttons in the layout changes the value sent.
	 		    	int index = TypeRadioGroup.indexOfChild(findViewById(TypeRadioGroup.getCheckedRadioButtonId()));

				    RadioGroup SizeRadioGroup = (RadioGroup)findViewById(R.id.radioGroupImageSize);
	 		    	int ImageWidth = SizeRadioGroup.indexOfChild(findViewById(SizeRadioGroup.getCheckedRadioButtonId()));
	 		    	
	 		    	// Maps the size button's position to a pixel width, e.g. the second button
	 		    	// gives 1000; any index outside 0..4 is passed on unchanged.
	 		    	switch(ImageWidth){
					case 0:ImageWidth = 720;break;
					case 1:ImageWidth = 1000;break;
					case 2:ImageWidth = 1200;break;
					case 3:ImageWidth = 1500;break;
					case 4:ImageWidth = 2000;break;
	 		    	}
	 		    	
	 		        Intent intent = new Intent();
		 		    // Every value goes out as a string, so the receiving side has to parse them.
		 		    intent.putExtra("Command","ShareQuran");
					intent.putExtra("StartAyah",""+ StartAyah);
					intent.putExtra("EndAyah",""+ EndAyah);					
					intent.putExtra("ShareType",""+ index);
					intent.putExtra("ImageWidth",""+ ImageWidth);
					// The caller sees result code 13 in its result callback, and finish() hands
					// control back to it.
					setResult(13,intent);
					finish();
	 		    }
			}});
	}
}
