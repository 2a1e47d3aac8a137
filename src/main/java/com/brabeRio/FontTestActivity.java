/*
 * Shows a two-level list for checking how the bundled Arabic font renders letters with marks.
 * onCreate fills RowDataArray with one level-1 row per WordsData entry and binds it through
 * CustomAdapter. Tapping a level-1 row refills that same list with level-2 rows that combine the
 * letter with each mark, and Back restores the top list. CurrentDisplayedID records which level is
 * showing. Every row's text passes through Arabizer.Arabize before it is drawn in the font.
 */
package com.brabeRio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EvveVik.Arabizer;

import java.util.ArrayList;
import java.util.List;

public class FontTestActivity extends Activity
	 {

	
	/**
	 * Set in onCreate and used by every getView call, so it must exist before the adapter is
	 * attached.
	 */
	Arabizer ArabizerLib	=	null;
	
	ListView WordsListView = null;
	TextView  HeadingTextView	=	null;
	CustomAdapter ListAdapter	= null;
	/**
	 * The adapter holds this same list object, so both fill methods empty and refill it in place
	 * and then call notifyDataSetChanged, rather than assigning a new list.
	 */
	ArrayList<RowData> RowDataArray			= null;
	Common		mCommon;
	
	/**
	 * Holds "Main" while the top list is shown, otherwise the tapped row's ID as a string, e.g.
	 * "5"; onKeyDown only compares it against "Main".
	 */
	String CurrentDisplayedID;
	Typeface 						ArabicTextFont;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main_activity);
        
        setTitle("Font Test - Select a letter");
        
        mCommon	 =	Common.getCommonInstance(this);
        
        RowDataArray = new ArrayList<RowData>();
        
        ArabizerLib = Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
        
        WordsListView	 =	(ListView)	findViewById(R.id.AyahWordsListView);	
        HeadingTextView	 =	(TextView)	findViewById(R.id.HeadingTextView);	
        ArabicTextFont	=	Typeface.createFromAsset(this.getAssets(), "me_quran.ttf");
        
         CurrentDisplayedID	=	"Main";
        
        FillListData(); 			 
        		        	
		ListAdapter	=	new CustomAdapter(this	, R.layout.lugat_word_list_item   ,RowDataArray);
    	WordsListView.setAdapter(ListAdapter);

    	WordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    	    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
    	            long ItemIndex) {
    	    	
    	    	// ArrayAdapter reports an item's position as its id, so ItemIndex indexes
    	    	// RowDataArray directly.
    	    	RowData r = RowDataArray.get((int)ItemIndex);
    	    	// Only level-1 rows expand; level-2 rows ignore taps, so the list is never deeper
    	    	// than two levels.
    	    	if (r.Level == 1 )
    	    	{
    	    		CurrentDisplayedID	=	""+r.ID;
    	    		// r.ID equals the row's index into WordsData because FillListData uses the
    	    		// loop index as the ID.
    	    		FillChildListData(r.ID); 
    	    		ListAdapter.notifyDataSetChanged();
    	    	}
    	    }
    	});
    	
    }
		

	/**
	 * Letter table; each entry's index becomes the ID of its top-level row and is later used to
	 * look the letter up again.
	 */
	CharSequence WordsData[]	={"\u0625","\u0623","\u0622","\u0627","\u0628","\u062a","\u0629","\u062b","\u062c","\u062d","\u062e","\u062f","\u0630","\u0631","\u0632","\u0633","\u0634","\u0635","\u0636","\u0637","\u0638","\u0639","\u063a","\u0641","\u0642","\u0643","\u0644","\u0645","\u0646","\u0647","\u0648","\u0649","\u064a",};
		
		
		private void FillListData()
		{
	    	while (RowDataArray.size() > 0)
	         	RowDataArray.remove(0);
		    	        
	        ArrayList<String> listItems=new ArrayList<String>();
	        
	        for (int WordNo=0;WordNo < WordsData.length; WordNo++)
	        {
	        	// Top-level rows get ParentID "0" and level 1, which is what makes them
	        	// expandable.
	        	RowDataArray.add(new RowData(WordNo, "0", WordsData[WordNo].toString(), 1));
	         	listItems.add(RowDataArray.get(WordNo).toString());
	        }

		}
		
		private void FillChildListData(int ID)
		{
			
			// Marks appended after the chosen letter; some entries are two characters long.
			CharSequence EhrabList[]	={"\u0651","\u0656","\u0650","\u064d","\u0651\u0670","\u0670","\u0652","\u064c","\u0651\u064c","\u0651\u064b","\u064b","\u0651\u064f","\u064f","\u0651\u064e","\u064e",};
			
			
			while (RowDataArray.size() > 0)
		         this.RowDataArray.remove(0);
	        
	        ArrayList<String> listItems=new ArrayList<String>();
	                		
					
						for (int EhrabNo = 0;EhrabNo < EhrabList.length; EhrabNo++)
						{
						
							// For each mark, one row shows letter plus mark four times, separated
							// by two spaces: alone, after ب, before ب and between two ب, so the
							// joined forms can be compared side by side.
							RowDataArray.add(new RowData(EhrabNo, "0", 
									WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"  "+
									"ب"+
							WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"  "+
							WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"ب"+"  "+
								"ب"+WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"ب"
									,2));
							
							
							//LAM Alif
							if (WordsData[ID].charAt(0)== 'ل')
							{
								// When the letter is ل, an extra row adds ا after the mark in the
								// same four positions.
								RowDataArray.add(new RowData(EhrabNo, "0", 
										
										WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"ا"+"  "+
										"ب"+
										WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"ا"+"  "+
										WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"ا"+"ب"+"  "+
											"ب"+WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"ا"+"ب" 
										,2));
							}

							// Alif forms preceded by Lam
							if (WordsData[ID].charAt(0)== 'ا' || WordsData[ID].charAt(0)== 'آ' || WordsData[ID].charAt(0)== 'أ' || WordsData[ID].charAt(0)== 'إ'  )
							{
								// For the alif forms, an extra row puts ل (and in two spots ب)
								// before the letter and mark, with ا or اب after in three of the
								// four variants.
								RowDataArray.add(new RowData(EhrabNo, "0", 
										
								"ل"+WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"  "+"بل"+WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"ا"+"  "+
							"ل"+WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"اب"+"  "+"بل"+WordsData[ID].toString()+EhrabList[EhrabNo].toString()+"اب" 
								,2));
							}
					
							listItems.add(RowDataArray.get(EhrabNo).toString());
						}

			
		}
		
		
		/**
		 * One list row; toString returns the text the adapter displays.
		 */
		private class RowData
		{
			int ID		;				
			String ParentID;
			String ArabicLetter ;
			int Level	;
			
			RowData (int ID, String ParentID ,
					String ArabicLetter , int Level)
			{
				this.ID			=	(int)ID;
				this.ParentID	=	ParentID;
				this.ArabicLetter		=	ArabicLetter;
				this.Level		=	Level;
				
			}
			
		public String toString()
	    {				
				return ArabicLetter;					
	    }
			
		}
		
		 private class CustomAdapter extends ArrayAdapter<RowData> {
			 
		        public CustomAdapter(Context context, int textViewResourceId,  List<RowData> objects) {
		            super(context, textViewResourceId, objects);
		        }

		        @Override
		        public View getView(int position, View convertView, ViewGroup parent) {
		            // assign the view we are converting to a local variable
		            View v = convertView;
					
		            RowData	i =	getItem(position);
		            
		             try{
		            		 		            	 
		            	 	 // A new layout is inflated on every call and convertView is never
		            	 	 // reused.
		            	 	 LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            	 	 LinearLayout layout;
		            		 layout = (LinearLayout)vi.inflate(R.layout.lugat_word_list_item, null, false);
							 v = layout;
		            	
		            	 TextView  BookNameTextView  =	(TextView)		v.findViewById(R.id.Book_Name);
		            	
		            	 // The arabized text is wrapped in HTML with a black ـ on each side.
		            	 BookNameTextView.setText(Html.fromHtml("<Font color='black'>"+"ـ"+"</font>" +
		            			 ArabizerLib.Arabize(i.toString(), true, false)
		            			 + "<Font color='black'>"+"ـ"+"</font>"));		            	 

		            	 BookNameTextView.setTypeface(ArabicTextFont);
		            	 // setTextSize(float) works in scaled pixels, so this is 40sp.
		            	 BookNameTextView.setTextSize((float)40.0);
		             }
		                catch (Exception e)
		                {
		                	 Log.e("tag", String.valueOf(e.getMessage()));
		                	 // On any exception the error is logged and convertView is returned
		                	 // instead of the new view.
		                	 v = convertView;
		               }
		             return v;
		            
		        }

		    }
		
		
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
		boolean RetVal	=	false;
		
		 if ((keyCode == KeyEvent.KEYCODE_BACK))
    	 {
			
			 // Only a first, non-repeated press while a child list is shown rebuilds the top list
			 // and consumes the event; anything else falls through to the default handling.
			 if (event.getRepeatCount() == 0 && !CurrentDisplayedID.equals("Main"))
			 {
				 RetVal=true;
	    	    
				 CurrentDisplayedID	=	"Main";
				 FillListData(); 		
				 ListAdapter.notifyDataSetChanged(); 
	        }
		 
    	 }
	   
		if (RetVal == false)
			RetVal = super.onKeyDown(keyCode,event);

		return RetVal;
	}
	
}
