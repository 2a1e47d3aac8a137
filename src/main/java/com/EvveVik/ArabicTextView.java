/*
 * Lays out and paints Arabic text as glyph bitmaps taken from a shared Arabizer instance, doing
 * its own line breaking, contextual letter shaping, diacritic stacking and justification. setText
 * cleans the input string once; onMeasure then clears the line table and runs
 * DrawSingleLineOnScreen in calculate-only mode through Prepare, which fills hmLineInfo with one
 * LineInfo per line, keyed from 1. onDraw renders those lines into an off-screen bitmap of
 * unzoomed size through DrawArabicText, which calls the same routine in draw mode once per line,
 * and scales the bitmap by ZoomLevel percent onto the canvas. Width and Height are in unzoomed
 * units between measure and draw, so onDraw must follow onMeasure.
 */
package com.EvveVik;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.EvveVik.ArabicLibrary.R;

import java.util.HashMap;

public class ArabicTextView extends View {
	public int mPaddingLeft;
	public int mPaddingRight;
	public int mPaddingTop;
	public int mPaddingBottom;
	
	/**
	 * Only stores the color for the next bitmap rebuild, where DrawArabicText fills with it; super
	 * is not called, and a buffered bitmap is not cleared, so a change shows after the next
	 * setText or setLanguage.
	 */
	@Override
	public void setBackgroundColor (int Color)
	{
		BackgroundColor = Color;
	}
	
	/**
	 * When true, setText reorders diacritics placed after a space, drops repeated newlines and can
	 * strip tags; when false it only removes the listed characters, collapses spaces and trims.
	 */
	public boolean DoSpaceEhrabCorrection=true;
	final int Char2EhrabGap = 1;
	
	Context context;
	
	public String mText;
	/**
	 * Hold zoomed pixels during onMeasure, then unzoomed pixels (Width times 100 divided by
	 * ZoomLevel) until the next measure; the bitmap and the layout pass both use the unzoomed
	 * values.
	 */
	public int Height = 100, Width = 0;
	/**
	 * Overwritten in the constructor with the height of the lam glyph map, and used as the
	 * vertical step between lines and as the key divisor for hmLineInfo.
	 */
	public int TextLineHeight = 76;
	
	public int LineColor = 0xFFF0F0F0;
	public int LastLineColor = 0xFF000000;
	
	int FontID = 0;
    int Language = 0;
    int ZoomLevel = 100;
    int BackgroundColor = 0;

    boolean EnableBuffering = false;
    
    public boolean HeightProportional2TextLineHeight = false;
	
	/**
	 * Cached rendering of the whole text; kept across draws only when EnableBuffering is true, and
	 * set to null by setText and setLanguage to force a repaint.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Extra width reserved at the start of the first line: it shortens that line during layout and
	 * shifts it when drawn.
	 */
	public int mInitialPaddingRight = 0;

    private Paint mTextPaint;
    public OnNewLineListener onNewLineListener;
	
    Arabizer arabizer;
    /**
     * Static because it is passed to Arabizer.getArabizerInstance during construction, so it must
     * be set before the first view is created.
     */
    public static String StoarageDirectory="";
    
    public boolean ShowLines = false;
    public boolean DoNotShowLastLines = false; 
    public boolean UseColorCoded = false;
    
    public int EhrabColor = 0;
    public int TextColor = 0;
    public int CurTextColor = 0;
    
    public boolean IsBookmarked = false, IsNoted = false;
    
    /**
     * One laid-out line: a half-open range [Start, End) of mText, its measured width, how many
     * joints it may stretch at, and whether it ended at a newline.
     */
    public class LineInfo
    {
    	public int Height = 0;
    	public int Start, End;
    	int TextWidth;
    	int NoOfEnlargableChars;    	
    	boolean CatridgeReturn;
    	public int Top, Bot;
    	LineInfo(int Start, int End, int TextWidth, int Top, int Bot, int NoOfEnlargableChars, boolean CatridgeReturn)
    	{
    		this.Start = Start;
    		this.End = End;
    		this.TextWidth = TextWidth;
    		this.NoOfEnlargableChars = NoOfEnlargableChars;
    		this.CatridgeReturn = CatridgeReturn;
    		// Height covers the inked rows Top..Bot plus both paddings; e.g. Top 10, Bot 60 with
    		// padding 5 and 5 gives Height 61, Top 5 and Bot 65.
    		Height = Bot - Top +1 + mPaddingTop + mPaddingBottom;
    		this.Top = Top - mPaddingTop;
    		this.Bot = mPaddingBottom + Bot;
    		
    		// A line with no measured ink (e.g. only spaces, where Bot stays below Top) falls back
    		// to one standard line height.
    		if (Height <= 0)
    		{
    			Height = TextLineHeight;
    			this.Bot = TextLineHeight;
    			this.Top = 0; 
    		}
    	}    	
    	public String GetText()
    	{
    		return mText.substring(Start, End);
    	}
    }
    
    /**
     * Keys are line numbers starting at 1, as CalculateHeight and DrawArabicText read keys 1 to
     * size(); the map is rebuilt on every measure.
     */
    public HashMap<Integer, LineInfo> hmLineInfo = null;
    boolean IsWidthExplicit=false;
    private int ExplicitWidth = 0;
    
	public ArabicTextView(Context context) {
        super(context);
        // BackgroundColor -1 is opaque white in ARGB.
        ArabicTextViewConstruct (context, 0, 0, -1, false);
    }
	
	public ArabicTextView(Context context,int FontID, int ZoomLevel, int Language, int BackgroundColor, boolean EnableBuffering) {
        super(context);
        this.ZoomLevel = ZoomLevel;
        ArabicTextViewConstruct (context, FontID, Language, BackgroundColor, EnableBuffering);
    }
	
	private void ArabicTextViewConstruct(Context context,int FontID, int Language, int BackgroundColor, boolean EnableBuffering)
	{
		this.context = context;
		this.FontID = FontID;
        this.Language = Language;
        this.BackgroundColor = BackgroundColor;
        this.EnableBuffering = EnableBuffering;
        
        // Requires StoarageDirectory to be set beforehand; the glyph data it supplies is used by
        // every later layout and draw.
        arabizer = Arabizer.getArabizerInstance(context, StoarageDirectory);
    	hmLineInfo = new HashMap<Integer, LineInfo>();
        
    	// Builds the lam glyph map once so its Height can serve as the uniform line height.
    	Arabizer.SingleCharInfo JoinChar = arabizer.GetCharInfo((char)'ل');
    	Arabizer.SingleCharInfo.MapInfo.sMapInfo MapJoin = JoinChar.MapIso.GetMap(Language);
    	MapJoin.MakeMap (FontID, EhrabColor, TextColor, true,false,false);
    	TextLineHeight = MapJoin.Height;
    	
        // Set the text paint for the first drawing
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true); // antialias the fonts for a better look
        mTextPaint.setColor(0xFF00FF00);
        
        mPaddingLeft=10;
        mPaddingRight=10;
        mPaddingTop=5;
        mPaddingBottom=5;
	}

	/**
	 * Clears the line table and bitmap so the old layout is never drawn against the new string;
	 * the text is laid out again on the next onMeasure.
	 */
	public void setText(String Text, boolean RemoveHTML_Tags)
	{
		Text = ProcessString4Correction (Text, RemoveHTML_Tags);
		mText = Text;		
        hmLineInfo = new HashMap<Integer, LineInfo>();
        mBitmap = null;
	}
	
	public void setLanguage(int Language)
	{
		this.Language = Language;        
        mBitmap = null;
	}

	
	/**
	 * Removes the listed invisible characters and collapses runs of spaces first (the loop repeats
	 * because one replace pass turns four spaces into two), then walks the string once building
	 * the output.
	 */
	String ProcessString4Correction(String Str, boolean RemoveHTML_Tags)
	{		
		String OutStr;
		Str = Str.replace("\u200C", "");//Zero Width Non-Joiner
		Str = Str.replace("\uE01E", "");
		Str = Str.replace("\uE01C", "");
		Str = Str.replace("\u2002", "");
		Str = Str.replace("\uE01A", "");
		while (Str.indexOf("  ")>=0)
		{
			Str = Str.replace("  ", " ");//Two spaces replaced by one
		}
		
		if (!DoSpaceEhrabCorrection)
		{
			OutStr = Str.trim();
			return OutStr;
		}
		
		int DataLen = Str.length();
		arabizer.GetCharInfo((char)' ');
		arabizer.GetCharInfo((char)' ');
		
		OutStr="";
		Arabizer.SingleCharInfo charInfo, nextCharInfo;
		boolean ReadingAyahNoInfo = false;
		// Text between the ayah start and end markers is copied as is, so the number and rukuh
		// data inside it are never reordered or dropped.
		for (int Index=0;Index < DataLen;Index++)
		{
			charInfo = arabizer.GetCharInfo(Str.charAt(Index));
			if (charInfo.character == arabizer.AYAH_NO_INFOSTART)
				ReadingAyahNoInfo = true;
			if (ReadingAyahNoInfo)
			{
				OutStr += Str.charAt(Index);
				if (charInfo.character == arabizer.AYAH_NO_INFOEND)
					ReadingAyahNoInfo = false;
				continue;
			}
			if (Index < DataLen - 1)
			{
				nextCharInfo = arabizer.GetCharInfo(Str.charAt(Index+1));
				// A space or non-meaning diacritic followed by a diacritic is swapped, so " " then
				// mark E becomes "E ", keeping the mark on the letter before the space.
				if ((charInfo.character == ' ' || arabizer.IsNonMeaningEhrab (charInfo.character)) && nextCharInfo.IsEhrab)
				{
					OutStr += (char)nextCharInfo.character;
					OutStr += (char)charInfo.character;
					Index++;
					continue;
				}
				// Drops the first of two newlines, so any run of blank lines collapses to a single
				// newline.
				if (charInfo.character == '\n' && nextCharInfo.character == '\n')
				{
					continue;
				}
				if (RemoveHTML_Tags && charInfo.character == '<' && nextCharInfo.character == 'f')
				{
					// Skips from "<" up to the closing ">"; the loop's own increment then steps
					// past ">", so the whole tag is removed.
					while (Index < DataLen && Str.charAt(Index) != '>')
						Index++;
					continue;
				}
				if (RemoveHTML_Tags && charInfo.character == '<' && nextCharInfo.character == '/')
				{
					while (Index < DataLen && Str.charAt(Index) != '>')
						Index++;
					continue;
				}
					
				
			}
			// Carriage returns (13) and character 1540 are dropped wherever they appear.
			if (charInfo.character == 1540 || charInfo.character == 13)
				continue;
			OutStr += (char)charInfo.character;
		}
		
		return OutStr;
	}
    
    public void setWidth (int iWidth)
    {
    	Width = iWidth;
    	ExplicitWidth = iWidth;
    	IsWidthExplicit = true;
    }
    
    /**
     * Sums line heights plus top and bottom padding; returns 1 rather than 0 so an empty view
     * still has a measurable size.
     */
    public int CalculateHeight()
    {
    	int NewHeight=0;
		for (int LineIndex=0;LineIndex<hmLineInfo.size();LineIndex++)
		{					
			LineInfo li = (LineInfo)hmLineInfo.get (LineIndex+1);
			NewHeight += li.Height;
		}
		NewHeight += mPaddingTop + mPaddingBottom;
		
		if (NewHeight==0)
			NewHeight = 1;

		return NewHeight;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int NewWidth;
    	// Cleared first because Prepare only adds entries; stale lines from an earlier width would
    	// otherwise survive.
    	hmLineInfo.clear();
    	
    	if (!IsWidthExplicit)
    		Width = MeasureSpec.getSize(widthMeasureSpec);  
    	else
    		Width = ExplicitWidth;
    	
    	// With neither an explicit nor a parent width, half the screen width is used; this cast
    	// requires the view's context to be an Activity.
    	if (Width==0)
    	{
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    		Width = displaymetrics.widthPixels / 2;
    	}
		
        Prepare();
        
        // When the parent gives no width, the view is narrowed to its widest line and laid out
        // again. Each candidate is rounded up after zooming: text width 301 at zoom 150 with
        // padding 10 gives 10 + (45150 + 99) / 100 + 10 = 472.
        if ((!IsWidthExplicit) && (MeasureSpec.getSize(widthMeasureSpec)==0))
        {
        	Width = 0;
        	for (int LineIndex=0;LineIndex<hmLineInfo.size();LineIndex++)
        	{
				LineInfo li = (LineInfo)hmLineInfo.get (LineIndex+1);
				NewWidth = mPaddingLeft + ((li.TextWidth + (LineIndex==0?mInitialPaddingRight:0)) * ZoomLevel + 99) / 100 + mPaddingRight;
				if (Width < NewWidth)
					Width = NewWidth;
			}
			
        	// Prepare again with the fitted width for the real display
        	hmLineInfo.clear();
            Prepare();
        }
        
        if (HeightProportional2TextLineHeight == true)
        	Height = mPaddingTop + mPaddingBottom + TextLineHeight * hmLineInfo.size();
        else
        	Height = CalculateHeight(); 
        
        // Sizes are reported zoomed, while Width is converted back to unzoomed below for drawing.
        super.onMeasure(Width, Height*ZoomLevel/100);
        
        setMeasuredDimension(Width, Height*ZoomLevel/100);
        setLayoutParams(new LinearLayout.LayoutParams(Width, Height*ZoomLevel/100));
       
        Width = Width * 100 / ZoomLevel ;
    }

	/**
	 * Lays out the whole text in calculate-only mode, filling hmLineInfo; the usable width is
	 * converted to unzoomed units, e.g. Width 400, padding 10 and 10, zoom 200 gives 190.
	 */
	public void Prepare()
	{
		int StartXPxl=(Width);
		int XOffSet=0;
		int YOffSet=0;		
		DrawSingleLineOnScreen(null,null,mText, 0, mText.length(),(Width-mPaddingLeft-mPaddingRight)*100/ZoomLevel,StartXPxl,0,0,XOffSet,YOffSet,0,true);
		
		if (this.onNewLineListener != null)
        	this.onNewLineListener.onProcessComplete();
	}
	
    @Override
    public void onDraw(Canvas canvas) {    	
    	// The bitmap is drawn at unzoomed size and the Src to Des rectangles scale it by ZoomLevel
    	// percent.
    	canvas.save();
    	if (mBitmap==null)
    	{
    		try
    		{
    			mBitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
    			Canvas bitmapCanvas = new Canvas(mBitmap);
    			DrawArabicText(bitmapCanvas, mBitmap, 0);    		
    		}
    		catch (OutOfMemoryError e)
    		{
        		// If the full-size bitmap cannot be allocated, a drawable resource is shown in its
        		// place instead of the text.
        		System.gc();   		
        		mBitmap = BitmapFactory.decodeResource(getResources(),
        		        R.drawable.outofmemory);
    		}
    	}
    	
        Rect Src = new Rect (0, 0, Width, Height);
        Rect Des = new Rect (0, 0, Width*ZoomLevel/100, Height*ZoomLevel/100);
        canvas.drawBitmap(mBitmap, Src, Des, null);
        canvas.restore();
        if (!EnableBuffering)
        	mBitmap = null;
    }

	
	/**
	 * InitialOffset shifts every line down; each line's y start is derived from its Top so its
	 * inked top lands just below the previous line.
	 */
	public void DrawArabicText (Canvas canvas, Bitmap bm, int InitialOffset)
	{
		canvas.drawColor(BackgroundColor);
		int EnlargableChars, MaxEnlargableChars, XOffSet, YOffSet = mPaddingTop + InitialOffset, StartXPxl=(Width);		
		CurTextColor = TextColor;		
		for (int LineIndex=0;LineIndex<hmLineInfo.size();LineIndex++)
		{					
			LineInfo li = (LineInfo)hmLineInfo.get (LineIndex+1);
			
			if (HeightProportional2TextLineHeight == true)
				YOffSet = TextLineHeight * LineIndex + InitialOffset;
			else
				YOffSet -= li.Top - 1;
			
			// Lines that wrapped are justified: the free width is handed to DrawSingleLineOnScreen
			// to fill with joining strokes. NoOfEnlargableChars starts at 1 and never drops below
			// it, so the division is safe.
			if ((LineIndex < (hmLineInfo.size()-1)) && (li.CatridgeReturn==false))
			{
				EnlargableChars = (Width-li.TextWidth - mPaddingLeft -mPaddingRight);				
				MaxEnlargableChars = EnlargableChars/li.NoOfEnlargableChars; 
				XOffSet=mPaddingRight;
			}
			else
			{
				EnlargableChars = 0; 
				MaxEnlargableChars = 0;
				// The last line and lines ending in a newline are centered instead: Width 313,
				// text 200, padding 10 and 10 gives (313 - 200 - 20) / 2 + 10 = 56.
				XOffSet=(Width-li.TextWidth - mPaddingLeft -mPaddingRight)/2 + mPaddingRight;
			}
			
			DrawSingleLineOnScreen(canvas,bm,mText,li.Start,li.End,Width,StartXPxl,EnlargableChars,MaxEnlargableChars,XOffSet + (LineIndex==0?mInitialPaddingRight:0),YOffSet,li.Height + YOffSet + (li.Top - 1),false);
			
			if (HeightProportional2TextLineHeight == true)
				YOffSet += TextLineHeight;
			else
				YOffSet += li.Height + (li.Top - 1);
			if (ShowLines)
			{
				if (LineIndex < hmLineInfo.size()-1)
				{
					mTextPaint.setColor(LineColor);
					canvas.drawLine(mPaddingLeft, YOffSet, Width - mPaddingRight, YOffSet, mTextPaint);
				}
				else
				{
					// The last line's rule is drawn below the bottom padding in LastLineColor
					// unless DoNotShowLastLines is set.
					if (!DoNotShowLastLines)
					{					
						mTextPaint.setColor(LastLineColor);
						YOffSet += mPaddingBottom;
						canvas.drawLine(mPaddingLeft, YOffSet-1, Width - mPaddingRight, YOffSet, mTextPaint);
					}
				}				
			}
			
		}
	}
	
	
	/**
	 * Does layout when CalculateOnly is true and drawing otherwise. CurX counts down from
	 * StartXPxl by each glyph width, so lineStartX - CurX is the width used; XOffSet is the
	 * drawing position. In calculate mode it records line breaks in hmLineInfo; in draw mode it
	 * paints one line and stops on overflow.
	 */
	void DrawSingleLineOnScreen(Canvas canvas, Bitmap bm, String GetText, int StartIndex, int EndIndex, int MaxWidth, int StartXPxl, int EnlargableChars, int MaxEnlargableChars, int XOffSet, int YOffSet, int YOffSetMax, boolean CalculateOnly)
	{
		// GetText[StartIndex..EndIndex)
		int CurX = StartXPxl;
		int TopYPrinted = 0, BotYPrinted = 0, MinTop = TextLineHeight, MaxBot = 0, LastPrintedWidth = 0;
		int ConfirmedWidth = 0, LineStartIndex = 0, LineEndIndex = 0;
		int NoOfEnlargableChars = 1;
		int InsertedWidth;
		int AyahNo=0, Rukuh=0;
		
		boolean IsLastCharOfLine;
		boolean LamOfLamAlifPrinted=false, AlifOfLamAlifPrinted=false, ReadingAyahoNoInfo = false;
		
		
		// The tatweel joining-stroke map, repeated between connected letters to stretch a
		// justified line.
		Arabizer.SingleCharInfo JoinChar = arabizer.GetCharInfo((char)'ـ');
		Arabizer.SingleCharInfo.MapInfo.sMapInfo MapJoin = JoinChar.MapIso.GetMap(Language);
		MapJoin.MakeMap (FontID, EhrabColor, TextColor, CalculateOnly, false, false);
		
		// CurX starts at StartXPxl but resets to lineStartX, so in calculate mode only the first
		// line loses mInitialPaddingRight of room before breaking.
		int lineStartX = StartXPxl + (CalculateOnly?mInitialPaddingRight:0);
		for (int CharIndex=StartIndex;CharIndex<EndIndex;CharIndex++)
		{			
			if (CharIndex >= GetText.length())
				break;
			
			char ch = GetText.charAt(CharIndex);
			
			if (ch==arabizer.AYAH_NO_INFOSTART)
			{
				ReadingAyahoNoInfo = true;
				continue;
			}
			else
			{
				// Inside an ayah marker the character after the start marker is kept as the ayah
				// number and the one after the rukuh marker as the rukuh value; all others are
				// skipped except the rukuh marker, which is drawn.
				if (ReadingAyahoNoInfo)
    			{
					if (GetText.charAt(CharIndex-1)==arabizer.AYAH_NO_INFOSTART)
						AyahNo = ch;
					if (GetText.charAt(CharIndex )==arabizer.AYAH_NO_RUKUH)
						Rukuh = GetText.charAt(CharIndex + 1);
					
	    			if (ch==arabizer.AYAH_NO_INFOEND)
	    				ReadingAyahoNoInfo = false;
    			}
				if (ReadingAyahoNoInfo && ch!=arabizer.AYAH_NO_RUKUH )
					continue;
			}
			
			// Some code points are replaced by a substitute glyph and others are skipped entirely,
			// producing no glyph and no width.
			switch (ch )
			{
				case 1621://Arabic Hamza Below
					ch = 1620;//Arabic Hamza Above
					break;
				case 1650://Alef with Wavy Hamza Above
					ch = 1575;//Alef
					break;
				case 1652://Arabic High Hamza
					ch = 1620;//Arabic Hamza Above
					break;
				case 1729://Heh Goal
					ch = 1607;//Heh
					break;
				case 1772:
				case 8195:
				case 57370:
				case 57371:
				case 57374:
				case 57375:
				case 57377:
				case 57378:
				case 64346:
				case 65279:
					continue;
				case 1773://Small Low Meem
					ch = 1762;
					break;
				case 57347:
					ch = 1766;
					break;
				case 57348:
					ch = 1623;
					break;
				case 57372:
					ch = 1618;//Sukun
					break;
			}
			
			// Character 61152 restores the default text color and 61153 to 61159 pick a fixed
			// color when UseColorCoded is set; none of them is drawn or takes width.
			if (ch==61152)
			{
				if (UseColorCoded)
					CurTextColor = TextColor;
				continue;
			}
			if (ch >= 61153 && ch <= 61159)
			{
				if (UseColorCoded)
				{
					switch (ch)
					{
						case 61153:
							CurTextColor = 0x008000;
							break;
						case 61154:
							CurTextColor = 0xFF0000;
							break;
						case 61155:
							CurTextColor = 0x0000FF;
							break;
						case 61156:
							CurTextColor = 0xE36C0A;
							break;
						case 61157:
							CurTextColor = 0xEC5DD6;
							break;
						case 61158:
							CurTextColor = 0x7030A0;
							break;
						case 61159:
							CurTextColor = 0x31C131;
							break;
					}
				}
				continue;
			}			
			// Newlines are only meaningful in calculate mode, where they force a line break; in
			// draw mode the line range already ends before them.
			if (!CalculateOnly && ch == 0x0A)
				continue;
			
			Arabizer.SingleCharInfo CurChar = arabizer.GetCharInfo((char)ch);
			if (ch==1705 && Language==0)//Arabic Keheh
			{
				CurChar = arabizer.GetCharInfo((char)1603);
				ch = 1603;
			}
			// Only the glyph is swapped; ch keeps its original value.
			if (ch==65223 && Language==2)//Arabic Zah
			{
				CurChar = arabizer.GetCharInfo((char)1592);
			}
			
			Arabizer.SingleCharInfo PreChar = arabizer.GetPrevCharInfo(GetText,CharIndex);
			Arabizer.SingleCharInfo NxtChar = arabizer.GetNextCharInfo(GetText,CharIndex);
			Arabizer.SingleCharInfo.MapInfo.sMapInfo Map;
			
			// <<<<<<< Text Finalization for last character of line >>>>>>>>>> //
			if (CurChar.character==32 || NxtChar.character==32 || CurChar.character==10 ||CurChar.character==arabizer.AYAH_NO_INFOEND || (CharIndex==EndIndex-1) || (arabizer.IsNonMeaningEhrab(CurChar.character) && !arabizer.IsNonMeaningEhrab(GetText.charAt(CharIndex+1))))
				IsLastCharOfLine = true;
			else
				IsLastCharOfLine = false;
			
			// <<<<<<<<<<<<<<< Get Suitable Map >>>>>>>>>>>>>>>>>>>>>>>>> //
			if (CurChar.IsStandAlone)
				Map = CurChar.MapIso.GetMap(Language);
			else
			{
				// Picks the contextual form (isolated, initial, medial, final) from whether
				// neighbours join, with lam followed by an alef form using the lam-alef ligature
				// maps instead.
				LamOfLamAlifPrinted=false;
				AlifOfLamAlifPrinted=false;
				
				if (PreChar.CanJoinToNext)
				{
					if (CurChar.IsTypeOfAlif && PreChar.character==1604)//أ with Lam Before
					{						
						Arabizer.SingleCharInfo PreOfPreChar = arabizer.GetPrevOfPrevCharInfo(GetText,CharIndex);
						if (PreOfPreChar.CanJoinToNext) // Lam-Alif is middle
							Map = CurChar.MapLamMid.GetMap(Language);
						else //Lam-Alif is Isolated
							Map = CurChar.MapLamIso.GetMap(Language);
						AlifOfLamAlifPrinted = true;
					}
					else if (CurChar.character==1604 && NxtChar.IsTypeOfAlif) //Lam with أ After
					{
						Map = CurChar.MapLamMid.GetMap(Language);
						LamOfLamAlifPrinted = true;
					}					
					else if (CurChar.CanJoinToNext && NxtChar.CanJoinToPrev)
						Map = CurChar.MapMid.GetMap(Language);
					else
						Map = CurChar.MapEnd.GetMap(Language);
				}
				else
				{
					if (CurChar.character==1604 &&  NxtChar.IsTypeOfAlif) //Lam with أ After
					{
						Map = CurChar.MapLamIso.GetMap(Language);
						LamOfLamAlifPrinted = true;
					}
					else if (NxtChar.CanJoinToPrev && CurChar.CanJoinToNext)
						Map = CurChar.MapIni.GetMap(Language);
					else
						Map = CurChar.MapIso.GetMap(Language);
				}
			}
			
			Map.MakeMap (FontID, EhrabColor, CurTextColor, CalculateOnly, IsBookmarked, IsNoted);
			// <<<<<<<<<<<<<<< Get Suitable Map: END >>>>>>>>>>>>>>>>>>>>>>>>> //
			// <<<<<<<<<<<<<<< Print Ehrab on its middle of previous char and next char (if relevant) >>>>>>>>>>>>>>>>>>>>>>>>> //
			if (CurChar.IsEhrab && !arabizer.IsNonMeaningEhrab (CurChar.character) && !arabizer.IsNonMeaningEhrab (PreChar.character))
			{
				if (LamOfLamAlifPrinted && (LastPrintedWidth==0))
				{
					NxtChar.MapLamIso.GetMap(Language).MakeMap (FontID, EhrabColor, CurTextColor, CalculateOnly, false,false);								
					TopYPrinted = NxtChar.MapLamIso.GetMap(Language).Top;
					BotYPrinted = NxtChar.MapLamIso.GetMap(Language).Bot;
					LastPrintedWidth = -Map.Width;
				}
				
				if (AlifOfLamAlifPrinted && !CalculateOnly)
				{
					LastPrintedWidth = Map.Width;
				}
				
				if (arabizer.IsLowerEhrab(CurChar.character))
				{
	    			arabizer.DrawMapBmpOnScreen (canvas, bm, mTextPaint, Map, XOffSet - (Map.Width + LastPrintedWidth)/2, (YOffSet + BotYPrinted + 1),YOffSetMax,MaxWidth,CalculateOnly,0xFF000000);	
					BotYPrinted += Map.Height;
				}
				else
				{				
	    			arabizer.DrawMapBmpOnScreen (canvas, bm, mTextPaint, Map, XOffSet - (Map.Width + LastPrintedWidth)/2, (YOffSet + TopYPrinted-1 - Map.Height),YOffSetMax,MaxWidth,CalculateOnly,0xFF000000);
	    			TopYPrinted -= Map.Height;
				}
			}
			
			// <<<<<<<<<<<<<<< Stretch-able Texts >>>>>>>>>>>>>>>>>>>>>>>>> //
			else
			{	
				// Enlarging
				if ((CurChar.CanJoinToPrev && PreChar.CanJoinToNext) && !(CurChar.IsTypeOfAlif && PreChar.character==1604))
				{
					if (!CalculateOnly)
					{
						InsertedWidth = 0;
						// Inserts strokes while more free width than one stroke remains, but stops
						// once more than a tenth of MaxWidth was added at this joint so the spare
						// width spreads over later joints; a zero-width stroke also ends the loop.
						while (EnlargableChars > MapJoin.Width)
						{
							arabizer.DrawMapBmpOnScreen (canvas, bm, mTextPaint, MapJoin, XOffSet, YOffSet,YOffSetMax,MaxWidth,CalculateOnly,0xFF000000);
							CurX -= MapJoin.Width;
							XOffSet += MapJoin.Width;
							EnlargableChars -= MapJoin.Width;
							InsertedWidth += MapJoin.Width;
							if (InsertedWidth > MaxWidth/10)
								break;
							if (MapJoin.Width <=0)
								break; // Just in case
						}
					}
					else
						NoOfEnlargableChars++;
				}				
				int ExtraYOffSet4NonMeaningEhrab;
				if (arabizer.IsNonMeaningEhrab (CurChar.character) || CurChar.IsEhrab)
				{								
					// Marks reaching this branch are centered vertically in the line height.
					ExtraYOffSet4NonMeaningEhrab = (TextLineHeight-Map.Height)/2;
				}
				else
				{
					ExtraYOffSet4NonMeaningEhrab = 0;					
				}
				
				if (!CalculateOnly)
				{
					if (Map.CharCode==arabizer.AYAH_NO_INFOEND || Map.CharCode==arabizer.AYAH_NO_RUKUH)
						arabizer.DrawAyahMapBmpOnScreen (canvas, bm, mTextPaint, Map, XOffSet, (YOffSet + ExtraYOffSet4NonMeaningEhrab),YOffSetMax,MaxWidth,CalculateOnly,AyahNo,Rukuh,IsBookmarked,IsNoted);
					else
						arabizer.DrawMapBmpOnScreen (canvas, bm, mTextPaint, Map, XOffSet, (YOffSet + ExtraYOffSet4NonMeaningEhrab),YOffSetMax,MaxWidth,false,0xFF000000);
				}
				CurX -= Map.Width;
				XOffSet += Map.Width;
				TopYPrinted = Map.Top;
				BotYPrinted = Map.Bot;
				LastPrintedWidth = Map.Width;
			}

			if (CalculateOnly)
			{
				// The line's vertical bounds ignore the lam half of a ligature and non-meaning
				// diacritics.
				if (!(LamOfLamAlifPrinted && !CurChar.IsEhrab) && !arabizer.IsNonMeaningEhrab (CurChar.character))
				{
					if (MinTop>TopYPrinted)
						MinTop=TopYPrinted;
					if (MaxBot<BotYPrinted)
						MaxBot=BotYPrinted;
				}
			}
			//<<<<<<<<<<<<<<< New Line >>>>>>>>>>>>>>>>>>>>>>>>>			
			if ((CurX < lineStartX-MaxWidth) || (CalculateOnly && CurChar.character==10))
			{
				if (CurChar.character==10)
					ConfirmedWidth = lineStartX - CurX;
				if (!CalculateOnly)
					break;
				
				//<<<<<<<<<<<<<<< Preparing for next line >>>>>>>>>>>>>>>>>>>>>>>>>
				ReadingAyahoNoInfo = false;
				YOffSet+=TextLineHeight;
				XOffSet = 0;
				TopYPrinted = 0;
				BotYPrinted = 0;
				LastPrintedWidth = 0;
				
				if (NoOfEnlargableChars > 1)
					NoOfEnlargableChars--;
				
				// Three cases: at a newline the line ends before it; if no break point was seen
				// since the line start the word is cut; otherwise the loop rewinds to the last
				// break point and resumes after it.
				if (CurChar.character==10)
					LineEndIndex = CharIndex-1;				
				else if (LineEndIndex <= LineStartIndex)
				{
					// No word break on this line: step back to a point where the word can be cut
					CharIndex--;					
					LineEndIndex = CharIndex;					
					// Walks back to a letter that neither joins forward nor is a diacritic, then
					// forward over diacritics after it, so the cut falls after that letter and its
					// marks; the line is then taken as full width.
					while (CharIndex > LineStartIndex)
					{						
						Arabizer.SingleCharInfo BackChar = arabizer.GetCharInfo(GetText.charAt(CharIndex));
						if (!(BackChar.IsEhrab || BackChar.CanJoinToNext))
						{
							CharIndex++;
							do {								
								BackChar = arabizer.GetCharInfo(GetText.charAt(CharIndex));
								if (!BackChar.IsEhrab)
								{
									CharIndex--;
									break;									
								}								
								CharIndex++;
							}
							while (CharIndex <=LineEndIndex);
							break;
						}
						CharIndex--;
					}			
					if (CharIndex <=LineStartIndex) // Just in case
						CharIndex = LineStartIndex;										
					
					LineEndIndex = CharIndex;
					ConfirmedWidth = MaxWidth;
				}
				else
					CharIndex = LineEndIndex;
								
				
				// Keyed by YOffSet / TextLineHeight, so with YOffSet starting at 0 the first line
				// gets key 1; End is exclusive, hence LineEndIndex + 1.
				hmLineInfo.put ((Integer)(YOffSet / TextLineHeight), new LineInfo(LineStartIndex, LineEndIndex+1, ConfirmedWidth, MinTop-1, MaxBot + 1 ,NoOfEnlargableChars,(CurChar.character==10)));
				if (CalculateOnly && this.onNewLineListener!=null)
		        	this.onNewLineListener.onNewLine(new LineInfo(LineStartIndex, LineEndIndex+1, ConfirmedWidth, MinTop-1, MaxBot + 1,NoOfEnlargableChars,(CurChar.character==10)) ,(YOffSet / TextLineHeight), TextLineHeight);
				MinTop = TextLineHeight;
				MaxBot = 0;
				CurX=lineStartX;
				
				if (CurChar.character==10)
					LineStartIndex = LineEndIndex + 2;
				else
					LineStartIndex = LineEndIndex + 1;
			}//End of New Line
			else if (IsLastCharOfLine)
			{
				// Records the latest break point and the width used up to it, used if the line
				// overflows later.
				LineEndIndex = CharIndex;
				ConfirmedWidth = lineStartX - CurX;
			}
			
		}//End for To String
		
		//<<<<<<<<<<<<<<< Capturing last line >>>>>>>>>>>>>>>>>>>>>>>>>
		if (CalculateOnly && LineStartIndex <= EndIndex-1)
		{
			hmLineInfo.put ( (Integer)(YOffSet / TextLineHeight) +1, new LineInfo(LineStartIndex, EndIndex,lineStartX-CurX, MinTop-1, MaxBot + 1,NoOfEnlargableChars,false));
			if (CalculateOnly && this.onNewLineListener!=null)
	        	this.onNewLineListener.onNewLine(new LineInfo(LineStartIndex, EndIndex,lineStartX-CurX, MinTop-1, MaxBot + 1,NoOfEnlargableChars,false) ,(YOffSet / TextLineHeight)+1, TextLineHeight);
		}
	}
	
	
	/**
	 * Notified once per line during layout and once after Prepare finishes the whole text.
	 */
	public static interface OnNewLineListener {
        public void onNewLine(LineInfo li, int LineNo, int LineHeight);
        public void onProcessComplete();        
    }

 
}
