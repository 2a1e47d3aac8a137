/*
 * Draws the narrow strip shown beside each verse: a badge bitmap with the ruku and verse numbers,
 * plus an optional sajda image under it. The constructor does all the costly work once: it picks
 * one of four badge backgrounds from the bookmark and note state, decodes bitmaps and sets up the
 * bold text paint. onMeasure takes the view's width from the badge bitmap. onDraw can shift the
 * badge down by the public yOffSet, so it stays in view while its row is scrolled partly off
 * screen.
 */
package com.brabeRio.Quran;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.brabeRio.Common;
import com.brabeRio.R;

public class AyahNoView extends View
{
	Context context = null;
	private int AyahNo = 1;
	private int Rukuh = 1;
	public Boolean IsStartOfRukuh = false;
	public Boolean IsSajda = false;
	private Paint mTextPaint;
	public int yOffSet = 0; 
	/**
	 * Badge bitmap chosen in the constructor; its width sets the view width and its height places
	 * the numbers and the sajda image.
	 */
	Bitmap bmAyah = null;
	Bitmap bmSajda = null;
	int Width,Height;
	
	public AyahNoView(Context context, int SurahNo, int iAyahNo,int iRukuh,  Boolean isRukuhStart, Boolean pIsSajda)
	{
		super(context);
		this.context = context;
		
		this.AyahNo = iAyahNo; 
		this.Rukuh = iRukuh;
		
		this.IsStartOfRukuh = isRukuhStart;		
		this.IsSajda = pIsSajda;
			
		boolean BookMarked = Common.IsBookMarked(context, 1, SurahNo, AyahNo);
		boolean Noted = Common.IsNoted(context, 1, SurahNo, AyahNo);
		
		// The two flags give four cases, each with its own drawable, so a bookmarked and noted
		// verse shows a different badge from one that is only bookmarked.
		if (BookMarked == true && Noted == true)
			this.bmAyah = BitmapFactory.decodeResource(getResources(), R.drawable.ayah_no_bg_bm_nt); 				
		else if (BookMarked == true && Noted == false)
			this.bmAyah = BitmapFactory.decodeResource(getResources(), R.drawable.ayah_no_bg_bm); 
		else if (BookMarked == false && Noted == true)
			this.bmAyah = BitmapFactory.decodeResource(getResources(), R.drawable.ayah_no_bg_nt);
		else
			this.bmAyah = BitmapFactory.decodeResource(getResources(), R.drawable.ayah_no_bg); 
		
		// Only decoded for sajda verses; onDraw also checks for null before drawing it.
		if (this.IsSajda == true)		
			this.bmSajda = BitmapFactory.decodeResource(getResources(), R.drawable.sajda);		
		
		this.mTextPaint = new Paint();
		this.mTextPaint.setAntiAlias(true);
		this.mTextPaint.setTextSize(Common.GetScaledPixelSize(context,15));
		this.mTextPaint.setColor(0xff000000);
		this.mTextPaint.setTextAlign(Paint.Align.CENTER);
		
		Typeface font = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
    	        
        font = Typeface.create(font, Typeface.BOLD);
        this.mTextPaint.setTypeface(font);
	}
	
	@Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) 
	{
		// Width is fixed by the badge image and ignores the width spec, so every badge column has
		// the same width.
		Width = bmAyah.getWidth();
		Height = MeasureSpec.getSize(heightMeasureSpec);
		
        super.onMeasure(Width, heightMeasureSpec);
        this.setMeasuredDimension(Width, heightMeasureSpec);        
        this.setLayoutParams(new LinearLayout.LayoutParams(Width, LinearLayout.LayoutParams.FILL_PARENT));
       
    }

	public void onDraw(Canvas canvas) 
	{
		int Final_yOffSet = 0;
		
		// A negative yOffSet means the row's top has scrolled above the parent. The badge moves
		// down by that amount, but no further than parent height minus badge height. Example:
		// yOffSet -300, parent 400, badge 120 gives 300, then 400-300=100 < 120, so it clamps to
		// 280.
		if (yOffSet < 0)
		{
			Final_yOffSet = -yOffSet;
			
			if (((View)this.getParent()).getHeight() - Final_yOffSet < this.bmAyah.getHeight())
					Final_yOffSet = ((View)this.getParent()).getHeight() - this.bmAyah.getHeight();
		}
		
		if (this.IsSajda == true)
			canvas.drawColor(context.getResources().getColor(R.color.AyahNoBGSajda));
		else
			canvas.drawColor(context.getResources().getColor(R.color.AyahNoBG));

		// Colour and size are reset on every draw because the ruku-start case turns the paint
		// green, and the constructor's size of 15 is replaced by 10 here.
		this.mTextPaint.setColor(0xff000000);
		this.mTextPaint.setTextSize(Common.GetScaledPixelSize(context,10));
		if (this.IsStartOfRukuh == true)
			this.mTextPaint.setColor(0xff00ff00);
		
		canvas.drawBitmap(bmAyah, 0, 0+Final_yOffSet, null);  		
		canvas.drawText("R"+this.Rukuh, this.Width/2, this.bmAyah.getHeight()/2 + Final_yOffSet, this.mTextPaint);
		// The verse number sits one scaled text height (10) below the ruku label, and both are
		// centred horizontally on the badge.
		canvas.drawText(this.AyahNo+"", this.Width/2, Common.GetScaledPixelSize(context,10) + Final_yOffSet+this.bmAyah.getHeight()/2, this.mTextPaint);
 
		// After this, Final_yOffSet is the badge's bottom edge, where the sajda image starts.
		Final_yOffSet = Final_yOffSet + this.bmAyah.getHeight();
		
		if (this.IsSajda == true && this.bmSajda != null)
 	   	{ 	
			int BmWidth = this.bmSajda.getWidth();
			// Centres the sajda image horizontally, e.g. width 60 and image 40 gives x 10.
			int xOffSet = (Width-BmWidth)/2;

			canvas.drawBitmap(this.bmSajda, xOffSet, Final_yOffSet, null);  
			
			Final_yOffSet = Final_yOffSet + this.bmSajda.getHeight();  	   	 	
 	   			
 	   	}
	
	}
				
}
