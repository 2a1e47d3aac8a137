/*
 * Renders a string into a Bitmap by laying out a TextView off-screen at a fixed width and drawing
 * it onto a Canvas. The setters only store options in fields that are read when an image is
 * produced, so they must be called before getImage or getImage1. getImage measures one inflated
 * TextView at exact width and open height, so the bitmap height fits the wrapped text plus
 * padding. getImage1 instead splits the text at the view's line breaks, sums the heights of the
 * non-blank lines and stacks a separately drawn bitmap for each line.
 */
package com.EvveVik.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class TextToImage {

	//Values which we be set from caller
	private String Text = "Text not set";
	/**
	 * Width in pixels; both render paths force the view to exactly this width.
	 */
	private int ImageWidth = 720;
	private int paddeing_hor = 0;
	private int paddeing_top = 0;
	private int paddeing_bot = 0;
	/**
	 * Applied with COMPLEX_UNIT_PX, so it is a raw pixel size, not scaled by font settings.
	 */
	private int TextSize = 20;
	private int TextColor = Color.BLACK;
	private int BackGroundColor = Color.WHITE;
	private int TextGravity;
	private Typeface typefaceFont;

	Context con=null;

	public TextToImage(Context icon)
	{
		con = icon;
		//Set default values
		typefaceFont = Typeface.DEFAULT;
		TextGravity = Gravity.CENTER ;
	}

	public void setText(String iText)
	{
		Text = iText;
	}

	public void setTextGravity(int iTextGravity)
	{
		//Possible values are Gravity.CENTER,Gravity.LEFT,Gravity.RIGHT,Gravity.CENTER_HORIZONTAL etc..
		TextGravity = iTextGravity;
	}

	public void setTextSize(int iTextSize)
	{
		TextSize = iTextSize;
	}
	public void setTextColor(int iTextColor)
	{
		TextColor = iTextColor;
	}	

	public void setBackGroundColor(int iBackGroundColor)
	{
		BackGroundColor = iBackGroundColor;
	}	

	public void setTypefaceFont(Typeface iTypefaceFont)
	{
		typefaceFont = iTypefaceFont;
	}	

	public void setImageWidth(int iImageWidth)
	{
		ImageWidth = iImageWidth;
	}	

	/**
	 * hor pads both left and right; in getImage top and bot pad the view itself, while getImage1
	 * leaves them as empty bands above and below the stacked lines.
	 */
	public void setPadding(int hor,int top,int bot)
	{
		paddeing_hor = hor;
		paddeing_top = top;
		paddeing_bot = bot;
	}

	/**
	 * Only measures the view and never lays it out; vertical padding is zero so line heights taken
	 * from it exclude the top and bottom padding.
	 */
	private TextView PrepareTextView(String text)
	{
		TextView tv = new TextView(con);		
        tv.setGravity(TextGravity);
        tv.setPadding(paddeing_hor,0,paddeing_hor,0);
        tv.setTypeface(typefaceFont);
        tv.setText(text, TextView.BufferType.SPANNABLE);
        tv.setTextColor(TextColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSize);
        tv.setBackgroundColor(BackGroundColor);
        //measure and layout TextView tv
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ImageWidth,View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(widthMeasureSpec, heightMeasureSpec);

        return tv;
	}

	private String[] GetTextViewLines(String Str,int paddeing_hor)
	{
		TextView tv = PrepareTextView(Str);

		int start=0;
		int end=0;

		// getLineEnd gives the exclusive end offset of each wrapped line, so consecutive
		// substrings cover the whole string, e.g. "hello world" wrapped after the space gives
		// "hello " and "world".
		Layout layout = tv.getLayout();		
		String[] LineTexts = new String[tv.getLineCount()];
		for(int i=0;i<tv.getLineCount();i++)
		{
			end = layout.getLineEnd(i);
			LineTexts[i]=Str.substring(start,end);
			start = end;
		}
		return LineTexts;
	}

	public Bitmap getImage()
	{
		LayoutInflater inflater = LayoutInflater.from(con);
		// Inflate our Layout file
		TextView tv = (TextView) inflater.inflate(R.layout.just_a_textview, null);
		tv.setText(Text, TextView.BufferType.SPANNABLE);		
		tv.setMaxWidth(ImageWidth);
		tv.setTextColor(TextColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSize);
        tv.setGravity(TextGravity);
        tv.setPadding(paddeing_hor,paddeing_top,paddeing_hor,paddeing_bot);
        tv.setTypeface(typefaceFont);
        tv.setBackgroundColor(BackGroundColor);
		//measure and layout TextView tv
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ImageWidth,View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tv.measure(widthMeasureSpec, heightMeasureSpec);
		// Laying out at the measured size is what makes getWidth and getHeight non-zero for the
		// bitmap below.
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
		//create Bitmap
		Bitmap mBitmap =  Bitmap.createBitmap(tv.getWidth(), tv.getHeight(), Bitmap.Config.ARGB_8888);;
		Canvas canvas = new Canvas(mBitmap);
		// The canvas is first filled opaque white; the view's own background colour then paints
		// over it.
		canvas.drawARGB(255,255, 255, 255);
		tv.draw(canvas);
		return mBitmap ;
	}

	Bitmap getImage1()
	{
		String[] LineTexts = GetTextViewLines(Text,paddeing_hor);
		int ImageHeight=0;
		int i;
		for(i=0;i<LineTexts.length;i++)
		{
			// Blank lines are skipped in both loops with the same test, so the summed height
			// matches exactly what is drawn.
			String LineText = LineTexts[i].trim();
			if(LineText.trim().length()>0)
			{
				TextView tv = PrepareTextView(LineText);

				Rect bounds = new Rect();
				tv.getLineBounds(0, bounds);

				// Height of the single line in a view holding just this text.
				int liHeight = Math.abs(bounds.bottom - bounds.top);
				ImageHeight+=liHeight;
			}
		}

		// With top padding 10, two lines of 30 and bottom padding 10, the bitmap is 80 pixels
		// high.
		Bitmap mBitmap =  Bitmap.createBitmap(ImageWidth, paddeing_top+ImageHeight+paddeing_bot, Bitmap.Config.ARGB_8888);;
		Canvas canvas = new Canvas(mBitmap);
		canvas.drawARGB(255,255, 255, 255);

		int YOffset=paddeing_top;
		for(i=0;i<LineTexts.length;i++)
		{			
			String LineText = LineTexts[i].trim();
			if(LineText.trim().length()>0)
			{
				TextView tv = PrepareTextView(LineText);

				Rect bounds = new Rect();
				tv.getLineBounds(0, bounds);

				int liHeight = Math.abs(bounds.bottom - bounds.top);
				Bitmap uBm = Bitmap.createBitmap(ImageWidth, liHeight, Bitmap.Config.ARGB_8888);
				Canvas urdu_canvas = new Canvas(uBm);

				// Re-measured at the exact line height and laid out so the view draws into the
				// line-sized bitmap.
				tv.measure(View.MeasureSpec.makeMeasureSpec(ImageWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(liHeight, View.MeasureSpec.EXACTLY));
				tv.layout(0, 0, ImageWidth,liHeight);
				tv.draw(urdu_canvas);
				Rect Src = new Rect(0,0,uBm.getWidth(),liHeight);
				// Each line is copied below the previous one; YOffset starts at the top padding
				// and grows by each line's height.
				Rect Des = new Rect(0,YOffset,uBm.getWidth(),YOffset+liHeight);
				canvas.drawBitmap(uBm,Src,Des,null);
				YOffset+=liHeight;
			}
		}		
		return mBitmap ;
	}

}
