package com.EvveVik;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.EvveVik.ArabicLibrary.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class Arabizer {
	DBAdapter FontDBAdapter = null;
	Context context = null;
	String StoarageDirectory = "";
	final public static int TEXT_ALIGN_CENTER = 0;
	public final static int TEXT_ALIGN_RIGHT = 1;
	public final static int TEXT_ALIGN_LEFT = 2;
	public final static int TEXT_ALIGN_JUSTIFY = 3;
	public final static int TEXT_ALIGN_JUSTIFY_CENTER = 4;
	public final static int TEXT_ALIGN_JUSTIFY_RIGHT = 5;
	
	public final static int LANGUAGE_ARABIC = 0;
	public final static int LANGUAGE_ENGLISH = 1;
	public final static int LANGUAGE_URDU = 2;
	
	public static int AYAH_NO_INFOSTART = 61162;
	public static int AYAH_NO_RUKUH = 61163;
	public static int AYAH_NO_INFOEND = 61164;
	
	public static int TEXT_LANGUAGE_CHANGE = 61441;
	public static int ARABIC_TEXT_START = 61442;	
	public static int URDU_TEXT_START = 61443;		// for Urdu Text Start
	public static int ENGLISH_TEXT_START = 61444;	// for English Text Start
	
	public static int[] FontIDs = new int[]{0,1,2,3,4,5,6,7,8,9, 10,11,12,13,14};
	public static int[] FontSizes = new int[]{20,25,30,35,40,45,49,52,55,58,  15,20,25,30,35};
	
	// For English Text
	public static int[] Typefaces = new int[]{0,0,0,0,0,0,0,0,0,0,2,2,2,2,2};
	
	public eSerachableCharInfo[] SerachableCharInfo = new eSerachableCharInfo[]
			{
			new eSerachableCharInfo(1548, (char)32, (char)32, false, false),
			new eSerachableCharInfo(1548, (char)1548, (char)1548, false, true),
			new eSerachableCharInfo(1555, (char)1555, (char)1555, false, true),
			new eSerachableCharInfo(1563, (char)1563, (char)1563, false, true),
			new eSerachableCharInfo(1567, (char)1567, (char)1567, false, true),
			new eSerachableCharInfo(1569, (char)1569, (char)1569, false, false),
			new eSerachableCharInfo(1570, (char)1570, (char)1575, false, false),
			new eSerachableCharInfo(1571, (char)1571, (char)1575, false, false),
			new eSerachableCharInfo(1572, (char)1572, (char)1608, false, false),
			new eSerachableCharInfo(1573, (char)1573, (char)1575, false, false),
			new eSerachableCharInfo(1574, (char)1574, (char)1574, false, false),
			new eSerachableCharInfo(1575, (char)1575, (char)1575, false, false),
			new eSerachableCharInfo(1576, (char)1576, (char)1576, false, false),
			new eSerachableCharInfo(1577, (char)1577, (char)1578, false, false),
			new eSerachableCharInfo(1578, (char)1578, (char)1578, false, false),
			new eSerachableCharInfo(1579, (char)1579, (char)1579, false, false),
			new eSerachableCharInfo(1580, (char)1580, (char)1580, false, false),
			new eSerachableCharInfo(1581, (char)1581, (char)1581, false, false),
			new eSerachableCharInfo(1582, (char)1582, (char)1582, false, false),
			new eSerachableCharInfo(1583, (char)1583, (char)1583, false, false),
			new eSerachableCharInfo(1584, (char)1584, (char)1584, false, false),
			new eSerachableCharInfo(1585, (char)1585, (char)1585, false, false),
			new eSerachableCharInfo(1586, (char)1586, (char)1586, false, false),
			new eSerachableCharInfo(1587, (char)1587, (char)1587, false, false),
			new eSerachableCharInfo(1588, (char)1588, (char)1588, false, false),
			new eSerachableCharInfo(1589, (char)1589, (char)1589, false, false),
			new eSerachableCharInfo(1590, (char)1590, (char)1590, false, false),
			new eSerachableCharInfo(1591, (char)1591, (char)1591, false, false),
			new eSerachableCharInfo(1592, (char)1592, (char)1592, false, false),
			new eSerachableCharInfo(1593, (char)1593, (char)1593, false, false),
			new eSerachableCharInfo(1594, (char)1594, (char)1594, false, false),

			new eSerachableCharInfo(1601, (char)1601, (char)1601, false, false),
			new eSerachableCharInfo(1602, (char)1602, (char)1602, false, false),
			new eSerachableCharInfo(1603, (char)1603, (char)1603, false, false),
			new eSerachableCharInfo(1604, (char)1604, (char)1604, false, false),	
			
			new eSerachableCharInfo(1605, (char)1605, (char)1605, false, false),
			new eSerachableCharInfo(1606, (char)1606, (char)1606, false, false),
			new eSerachableCharInfo(1607, (char)1607, (char)1607, false, false),
			new eSerachableCharInfo(1608, (char)1608, (char)1608, false, false),
			
			new eSerachableCharInfo(1609, (char)1609, (char)1609, false, false),
			new eSerachableCharInfo(1610, (char)1610, (char)1610, false, false),
			
			new eSerachableCharInfo(1611, (char)1611, (char)1611, true, false),
			new eSerachableCharInfo(1612, (char)1612, (char)1612, true, false),
			new eSerachableCharInfo(1613, (char)1613, (char)1613, true, false),
			new eSerachableCharInfo(1614, (char)1614, (char)1614, true, false),
			new eSerachableCharInfo(1615, (char)1615, (char)1615, true, false),
			new eSerachableCharInfo(1616, (char)1616, (char)1616, true, false),	
			new eSerachableCharInfo(1617, (char)1617, (char)1617, true, false),	
			new eSerachableCharInfo(1618, (char)1618, (char)1618, true, false),	
			new eSerachableCharInfo(1648, (char)1648, (char)1648, true, false),	
			
			new eSerachableCharInfo(1657, (char)1657, (char)1657, false, false),
			new eSerachableCharInfo(1659, (char)1659, (char)1659, false, false),
			new eSerachableCharInfo(1662, (char)1662, (char)1662, false, false),
			new eSerachableCharInfo(1670, (char)1670, (char)1670, false, false),
			new eSerachableCharInfo(1672, (char)1672, (char)1672, false, false),
			new eSerachableCharInfo(1673, (char)1673, (char)1673, false, false),
			new eSerachableCharInfo(1681, (char)1681, (char)1681, false, false),
			new eSerachableCharInfo(1684, (char)1684, (char)1684, false, false),
			new eSerachableCharInfo(1688, (char)1688, (char)1688, false, false),
			new eSerachableCharInfo(1690, (char)1690, (char)1690, false, false),
			new eSerachableCharInfo(1691, (char)1691, (char)1691, false, false),
			new eSerachableCharInfo(1705, (char)1705, (char)1603, false, false),
			new eSerachableCharInfo(1710, (char)1710, (char)1603, false, false),
			new eSerachableCharInfo(1711, (char)1711, (char)1711, false, false),
			new eSerachableCharInfo(1712, (char)1712, (char)1711, false, false),
			new eSerachableCharInfo(1722, (char)1722, (char)1722, false, false),
			new eSerachableCharInfo(1726, (char)1726, (char)1607, false, false),
			new eSerachableCharInfo(1729, (char)1729, (char)1607, false, false),
			new eSerachableCharInfo(1731, (char)1731, (char)1578, false, false),
			new eSerachableCharInfo(1740, (char)1740, (char)1609, false, false),

			new eSerachableCharInfo(1746, (char)1746, (char)1746, false, false),
			new eSerachableCharInfo(1747, (char)1747, (char)1746, false, false),
			
			new eSerachableCharInfo(1748, (char)1748, (char)1748, false, true),
			
			new eSerachableCharInfo(1750, (char)1750, (char)1750, false, true),
			new eSerachableCharInfo(1751, (char)1751, (char)1751, false, true),
			new eSerachableCharInfo(1752, (char)1752, (char)1752, false, true),
			new eSerachableCharInfo(1753, (char)1753, (char)1753, false, true),
			new eSerachableCharInfo(1754, (char)1754, (char)1754, false, true),
			new eSerachableCharInfo(1755, (char)1755, (char)1755, false, true),
			new eSerachableCharInfo(1756, (char)1756, (char)1756, false, true),
			new eSerachableCharInfo(1758, (char)1758, (char)1758, false, true),
			
			new eSerachableCharInfo(1769, (char)1769, (char)1769, false, true),	
		};
	
	public class EhrabGroupInfo
	{
		int GrpID;
		int Tashdeed;
		int Zabar;
		int Pesh;
		int DoubleZabar;
		int DoublePesh;
		int Jazam; 
		int KharaZabar; 
		int Zer;
		int DoubleZer;
		int KharaZer; 
		
		EhrabGroupInfo(int GrpID, int Zer, int KharaZer, int DoubleZer,
				int Tashdeed,int KharaZabar, int Jazam, int DoublePesh, int DoubleZabar,
				int Zabar, int Pesh)
		{
			this.GrpID = GrpID;
			this.Tashdeed = Tashdeed;
			this.Zabar = Zabar;
			this.Pesh = Pesh;
			this.DoubleZabar = DoubleZabar;
			this.DoublePesh  = DoublePesh;
			this.Jazam = Jazam; 
			this.KharaZabar = KharaZabar; 
			this.Zer = Zer;
			this.DoubleZer = DoubleZer;
			this.KharaZer = KharaZer; 
		}		
	}
	
	public EhrabGroupInfo[] EhrabGroups = new EhrabGroupInfo[] 
			{
		new EhrabGroupInfo(1,1772,64368,64352, 1536, 1648,
						   1723,1702,1683, 1558, 1665),
		new EhrabGroupInfo(0, 1616,1622,1613, 1617, 1648,
						  1618,1612,1611, 1614, 1615),
		new EhrabGroupInfo(2,1773,64369,64353, 1537, 1742,
						   1724,1703,1684, 1559, 1666),
		new EhrabGroupInfo(3,1774,64370,64354, 1538, 1743,
						   1725,1704,1685, 1560, 1667),
		new EhrabGroupInfo(4,1775,64371,64355, 1539, 1744,
						   1727,1707,1686, 1561, 1668),
		new EhrabGroupInfo(5,1786,64372,64356, 1543, 1745,
						   1728,1708,1687, 1562, 1669),
		new EhrabGroupInfo(6,1787,64373,64357, 1545, 1752,
						   1729,1709,1689, 1564, 1671),
		new EhrabGroupInfo(7,1788,64374,64358, 1546, 1596,
						   1730,1710,1690, 1565, 1672),
		new EhrabGroupInfo(8,1789,64375,64359, 1547, 1757,
						   1731,1712,1691, 1566, 1673),
		new EhrabGroupInfo(9,1790,64376,64360, 1549, 1760,
						   1732,1713,1692, 1568, 1674),
		new EhrabGroupInfo(10,1616,1622,1613, 1550, 1761,
						   1733,1714,1693, 1626, 1675),
        new EhrabGroupInfo(11,1616,1622,1613, 1551, 1763,
						   1734,1715,1694, 1627, 1676),
		new EhrabGroupInfo(12,1616,1622,1613, 1552, 1765,
						   1735,1716,1695, 1628, 1677),
		new EhrabGroupInfo(13,1616,1622,1613, 1553, 1766,
						   1736,1717,1696, 1629, 1678),
		new EhrabGroupInfo(14,1616,1622,1613, 1554, 1767,
						   1737,1718,1697, 1630, 1679),
        new EhrabGroupInfo(15,1616,1622,1613, 1555, 1791,
						   1738,1719,1698, 1631, 1680),
		new EhrabGroupInfo(16,1616,1622,1613, 1556, 1770,
						   1739,1720,1699, 1661, 1681),
		new EhrabGroupInfo(17,1616,1622,1613, 1557, 1771,
						   1741,1721,1701, 1664, 1682),
	};
	
	public class SingleCharInfo
	{
		int character;
		int endGlyph;
		int iniGlyph;
		int midGlyph;
		int isoGlyph;
		int endLamGlyph;
		int iniLamGlyph;
		int midLamGlyph; 
		boolean IsStandAlone;
		boolean IsPureEhrab;
		boolean CanJoinToNext;
		boolean CanJoinToPrev;
		boolean IsTypeOfAlif;
		boolean IsEhrab;
		boolean IsEhrab2;		
		
		int GrpIni; 
		int GrpMid;
		int GrpEnd;
		int GrpIso;
		
		SingleCharInfo(int character, int endGlyph, int iniGlyph, int midGlyph,
				int  isoGlyph, int endLamGlyph, int iniLamGlyph, 
				int midLamGlyph, boolean IsStandAlone, boolean IsPureEhrab,
				boolean CanJoinToNext, boolean CanJoinToPrev, boolean IsTypeOfAlif,
				boolean IsEhrab, boolean IsEhrab2, int GrpIni, int GrpMid,
				int GrpEnd, int GrpIso)
		{
			this.character = character;
			this.endGlyph = endGlyph;
			this.iniGlyph = iniGlyph;
			this.midGlyph = midGlyph;
			this.isoGlyph = isoGlyph;
			this.endLamGlyph = endLamGlyph;
			this.iniLamGlyph = iniLamGlyph;
			this.midLamGlyph = midLamGlyph;
			this.IsStandAlone = IsStandAlone;
			this.IsPureEhrab = IsPureEhrab;
			this.CanJoinToNext = CanJoinToNext;
			this.CanJoinToPrev = CanJoinToPrev;
			this.IsTypeOfAlif = IsTypeOfAlif;
			this.IsEhrab = IsEhrab;
			this.IsEhrab2 = IsEhrab2;
			this.GrpIni = GrpIni; 
			this.GrpMid = GrpMid;
			this.GrpEnd = GrpEnd;
			this.GrpIso = GrpIso;
		}
		
		public MapInfo MapIso = new MapInfo(0);
		public MapInfo MapIni = new MapInfo(10);
		public MapInfo MapEnd = new MapInfo(1);
		public MapInfo MapMid = new MapInfo(11);
		public MapInfo MapLamMid = new MapInfo(1001);
		public MapInfo MapLamIso = new MapInfo(1000);
		
		class MapInfo
		{
			int Form;
			private sMapInfo MapAr = new sMapInfo(LANGUAGE_ARABIC);
			private sMapInfo MapUr = new sMapInfo(LANGUAGE_URDU);
			
			MapInfo(int Form)
			{
				this.Form = Form;
			}
			
			sMapInfo GetMap(int Language)
			{
				switch(Language)
				{
					case LANGUAGE_URDU:
						return MapUr;
					case LANGUAGE_ARABIC:
					default:
						return MapAr;				
				}
			}
			
			
			class sMapInfo
			{
				int CharCode;
				int CurFontID = -1;
				int CurColor = 0;
				int Language = LANGUAGE_ARABIC;
				HashMap<String, Bitmap> BitmapMap = new HashMap<String, Bitmap>();
				Bitmap mBitmap = null;
				
				int Width;
				int Height;
				int Top; // Empty Top Space
				int Bot; // Empty Bottom Space
				int ActualWidth;
				
				sMapInfo(int Language)
				{
					this.Language = Language;
					CharCode = character;
				}
				
				int GetForm()
				{
					return Form;
				}
				
				void MakeMap(int ArabicFontID, int EhrabColor, int TextColor, boolean CalculateOnly, boolean IsBookmarked, boolean IsNoted)
				{
					MakeMap(ArabicFontID,EhrabColor, TextColor, CalculateOnly, false,IsBookmarked, IsNoted);
				}	
				
				void MakeMap(int ArabicFontID, int EhrabColor, int TextColor, boolean CalculateOnly, boolean forceReload, boolean IsBookmarked, boolean IsNoted)
				{
					
					if(ArabicFontID > 9) ArabicFontID = 9;
					if(CalculateOnly && !forceReload && CurFontID == ArabicFontID) return;
					
					// if the character cannot have ehrab, then only
					// text color is applied
					if(!IsEhrab) EhrabColor = TextColor;
					final String key = character + "_"+ EhrabColor + "_"+Form+"_" + ArabicFontID; 
					mBitmap = BitmapMap.get(key);
					if(mBitmap == null || forceReload || CurFontID != ArabicFontID)
					{
						CurFontID = ArabicFontID;
						CharCode = character;
						if(character == 1600) Form = 1; 
						GetMapDimension(ArabicFontID, EhrabColor,IsBookmarked,IsNoted);
						if(character != AYAH_NO_INFOEND && character != AYAH_NO_RUKUH)
						{
							mBitmap = getBitmapFromAsset(ArabicFontID,character, Form, "",EhrabColor);
						}
						BitmapMap.put(key, mBitmap);
						CurColor = EhrabColor;
					}
				}
				
				void GetMapDimension(int ArabicFontID, int NewColor, boolean IsBookmarked, boolean IsNoted)
				{
					Cursor cursor = null;
					if(character == AYAH_NO_INFOEND || character == AYAH_NO_RUKUH)
					{
						SingleCharInfo JoinChar = GetCharInfo((char)1604);
						sMapInfo MapJoin = JoinChar.MapIso.GetMap(Language);
						MapJoin.MakeMap(ArabicFontID, NewColor, NewColor,true, false, false);
						Bitmap tmpBitmap = null;
						if(character == AYAH_NO_INFOEND)
						{
							if(IsBookmarked && IsNoted) tmpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ayah_no_bg_bm_nt);
							else if(IsBookmarked && !IsNoted) tmpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ayah_no_bg_bm);
							else if(!IsBookmarked && IsNoted) tmpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ayah_no_bg_nt);
							else if(!IsBookmarked && !IsNoted) tmpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ayah_no_bg_2);
						}
						else tmpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rukuh);
						
						
						Height = MapJoin.Height*2/3;
						Width = Height * tmpBitmap.getWidth()/tmpBitmap.getHeight();
						
						mBitmap = Bitmap.createBitmap(Width, Height,	Bitmap.Config.ARGB_8888);	
						
						Rect Src = new Rect(0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight());
						Rect Des = new Rect(0, 0, Width, Height);
						
						Canvas c = new Canvas(mBitmap);
						c.drawBitmap(tmpBitmap, Src, Des, null);
						
						Bot = GetBitmapBotEmpty(mBitmap);
						Top = GetBitmapTopEmpty(mBitmap);
						
						ActualWidth = Width;
					}
					else
					{
						try 
						{
							String query = "SELECT Width, Height, Top, Bot, ActualWidth FROM FontMaps where FontID = '"+ArabicFontID+"' and Code = "+character+" and Form = "+Form + " ;";
							cursor = FontDBAdapter.rawQuery(query);
							if(cursor != null && !cursor.moveToFirst())
							{
								if(character != 1604)
								{
									CraeteBitMapsOfChar((char)character, ArabicFontID, FontSizes[ArabicFontID]);
									cursor.close();
									cursor = FontDBAdapter.rawQuery(query);
								}
							}
							if(cursor != null && cursor.moveToFirst())
							{
								Width = Integer.parseInt(cursor.getString(0));
								Height = Integer.parseInt(cursor.getString(1));
								Top = Integer.parseInt(cursor.getString(2));
								Bot = Integer.parseInt(cursor.getString(3));
								ActualWidth = Integer.parseInt(cursor.getString(4));
							}
						}
						catch(Exception e)
						{
							FontDBAdapter.Log( "Failed-"+"GetMapDimension", FontDBAdapter.LogCatTag);
							Width = 1; Height = 1;
							Top = 0; Bot = 1; ActualWidth = 1;
						}
						finally
						{
							if(cursor!=null) cursor.close();
						}
					
						if(cursor!=null && !cursor.isClosed()) cursor.close();
					}
				}
			}
		}
		
		void UpdateMap()
		{
			if(FontDBAdapter == null) return;
		}
	}
	
	public void UpdateDBfromImages() throws IOException
	{
		String query = "SELECT fontid, code, form FROM FontMaps Where fontid <= 9;";
		ArrayList<ArrayList<String>> Data = FontDBAdapter.selectRecordsFromDBList(query, null);
		for(int i=0;i<Data.size();i++)
		{
			String FontID = Data.get(i).get(0);
			String Code = Data.get(i).get(1);
			String Form = Data.get(i).get(2);
			
			InputStream is = context.getAssets().open("Data/Glyphs/" + FontID + "/" + Code + "_" + Form +".png");
			int size = is.available();            
			byte[] byteImage = new byte[size];              
			is.read(byteImage);
			is.close();
			
			ContentValues newValues = new ContentValues();
			newValues.put("Picture", byteImage);
            if(!FontDBAdapter.updateRecordInDB("FontMaps", newValues,"FontID = " + FontID + " And code = "+Code+" And Form = "+Form, null))
            {
            	Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
            }			
		}
	}
	
	public String GetSearchableString(String inStr, boolean RemoveEhrab)
	{
		String OutStr = "";
		for(int i=0;i<inStr.length();i++)
		{
			char C = inStr.charAt(i);
			eSerachableCharInfo CharInfo = hmSerachableCharInfo.get(C);
			if(CharInfo == null)
			{
				OutStr += C;
			}
			else
			{
				if(CharInfo.Ignore) continue;
				if(RemoveEhrab && CharInfo.IsEhrab) continue;
				OutStr += CharInfo.ReplaceC;
			}			
		}
		return OutStr;
	}
	
	//===== get the Bitmap of the asset corresponding the FontId, charCode and the Form
	  public Bitmap  getBitmapFromAsset(int FontId, int charCode, int form, String OptionalDataDirectory, int newColor) 
	  {
	    AssetManager assetManager = context.getAssets();
	    InputStream istr = null;
	    Bitmap bitmap = null;
	try 
	{
		String strName = "Data/Glyphs/" + FontId + "/" + charCode + "_" + form +".png";
		istr = assetManager.open(strName);
		bitmap = BitmapFactory.decodeStream(istr);
		try { istr.close(); } catch (IOException e) { }
	} 
	catch (IOException e) 
	{
		bitmap = null;
	} 
	
	if(bitmap == null && charCode != 1604)
	{
		try
		{
			File imageFile = new File(StoarageDirectory + "EvveVik/FontFiles/" + FontId +"/" + charCode + "_" + form +".png");
			if(!imageFile.exists()) CraeteBitMapsOfChar((char)charCode, FontId, FontSizes[FontId]);
			bitmap = BitmapFactory.decodeFile(imageFile.getPath()); 
		}
		catch(Exception e)
		{
		}
	}
	// Recoloured wherever the glyph came from
	if(bitmap != null && newColor != 0)
	{
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		int wd = bitmap.getWidth(); 
		int ht = bitmap.getHeight();
		
		int pix_size = wd * ht;
    	int[] pix = new int[pix_size];
    	bitmap.getPixels(pix, 0, wd, 0, 0, wd, ht);
    	
    	for(int i=0;i<pix_size;i++)
    	{
    		pix[i]=(pix[i]&0xff000000)|(0x00ffffff&newColor);
    	}
    	bitmap.setPixels(pix, 0, wd, 0, 0, wd, ht);
	}
	return bitmap;
	}
	
	  // Arabizer Instances
	private static Arabizer mArabizer = null;
	
	@SuppressLint("SdCardPath")
	private Arabizer(Context context, String iStoarageDirectory)
	{
		this.context  = context;
		
		hmSerachableCharInfo = new HashMap<Character, eSerachableCharInfo>();
		hmGlyphCharInfo = new HashMap<Integer, SingleCharInfo>();		
		mTextPaint = new  Paint();

		// Get the DataBases Paths and Names
		StoarageDirectory = iStoarageDirectory;
		
		if(StoarageDirectory.length() <= 0)
		{
			StoarageDirectory = Environment.getExternalStorageDirectory().getPath() +"/dordeTor/";	
		}
		
		if(StoarageDirectory.charAt(StoarageDirectory.length()-1) != '/')
		{
			StoarageDirectory += "/";
		}		
						
		mTextPaint.setAntiAlias(false);
		FontDBAdapter = DBAdapter.getDBAdapterInstance(context, 0, StoarageDirectory); // Open DB for putting fonts

		// Check to create tables
		if(!FontDBAdapter.IsTableExists("FontMaps"))
		{
			String MySQL = "create table FontMaps (FontID int,FontSize int,Code int,Form int,ActualWidth int,Width int,Height int,Top int,Bot int,Picture BLOB,PRIMARY KEY  (FontID, FontSize, Code, Form));";
			FontDBAdapter.execSQL(MySQL);
		}
		FontDBAdapter.execSQL("Update FontMaps Set Top = 73, Bot = 79 where FontID = 7 and Code = 1600");
		
		// ensure code 1768 is listed for Arabic
		String query = "Select * from CodesList Where Language = " + LANGUAGE_ARABIC  + " and Code = 1768";
		ArrayList<ArrayList<String>> Data = FontDBAdapter.selectRecordsFromDBList(query, null);
		if(Data.size() <= 0)
		{
			try
			{
				query = "INSERT INTO CodesList VALUES (0, 1768)";
				FontDBAdapter.execSQL(query);
			}
			catch(Exception e)
			{
				
			}
		}
		
		// Create the charmaps
		int i;
		for(i=0;i<SerachableCharInfo.length;i++) hmSerachableCharInfo.put(SerachableCharInfo[i].C, SerachableCharInfo[i]);
		for(i=0;i<ArabizeCharInfo.length;i++) 
		{
			ArabizeCharInfo[i].UpdateMap();
			hmGlyphCharInfo.put(ArabizeCharInfo[i].character, ArabizeCharInfo[i]);
		}
	}
	
	HashMap<Character, eSerachableCharInfo> hmSerachableCharInfo;
	HashMap<Integer, SingleCharInfo> hmGlyphCharInfo;
	
	public static synchronized Arabizer getArabizerInstance(Context context, String iStoarageDirectory)
	{
		if(mArabizer == null)
		{
			mArabizer = new Arabizer(context,iStoarageDirectory);
		}		
		return mArabizer;
	}
	
	public static int[] toByte(String hexString) 
	{ 
		int len = hexString.length()/2; 
	    int[] result = new int[len]; 
	    for (int i = 0; i < len; i++) 
	    { 
	    	result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2),16).shortValue(); 
	    } 
	    return result; 
	}
	
	public SingleCharInfo GetCharInfo(char C)
	{
		SingleCharInfo CharInfo = hmGlyphCharInfo.get((int)C);
		if(CharInfo == null)
		{			
			CharInfo = new SingleCharInfo(C,C,C,C,C,C,C,C,true,false,false,false,false,false,false,0,0,0,0);			
		}
		return CharInfo;
	}
	
	public SingleCharInfo[] ArabizeCharInfo = new SingleCharInfo[]
	{
			new SingleCharInfo(2,13,13,13,1600,13,13,13,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(13,13,13,13,13,13,13,13,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(32,32,32,32,32,32,32,32,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(33,33,33,33,33,33,33,33,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(34,34,34,34,34,34,34,34,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(35,35,35,35,35,35,35,35,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(36,36,36,36,36,36,36,36,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(37,37,37,37,37,37,37,37,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(38,38,38,38,38,38,38,38,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(39,39,39,39,39,39,39,39,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(40,40,40,40,40,40,40,40,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(41,41,41,41,41,41,41,41,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(42,42,42,42,42,42,42,42,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(44,44,44,44,44,44,44,44,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(45,45,45,45,45,45,45,45,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(46,46,46,46,46,46,46,46,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(47,47,47,47,47,47,47,47,true,false,false,false,false,false,false,0,0,0,0),

			new SingleCharInfo(48,48,48,48,48,48,48,48,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(49,49,49,49,49,49,49,49,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(50,50,50,50,50,50,50,50,true,false,false,false,false,false,false,0,0,0,0),			
			new SingleCharInfo(51,51,51,51,51,51,51,51,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(52,52,52,52,52,52,52,52,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(53,53,53,53,53,53,53,53,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(54,54,54,54,54,54,54,54,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(55,55,55,55,55,55,55,55,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(56,56,56,56,56,56,56,56,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(57,57,57,57,57,57,57,57,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(64,64,64,64,64,64,64,64,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(58,58,58,58,58,58,58,58,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(59,59,59,59,59,59,59,59,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(60,60,60,60,60,60,60,60,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(61,61,61,61,61,61,61,61,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(62,62,62,62,62,62,62,62,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(63,63,63,63,63,63,63,63,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(65,65,65,65,65,65,65,65,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(66,66,66,66,66,66,66,66,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(67,67,67,67,67,67,67,67,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(68,68,68,68,68,68,68,68,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(69,69,69,69,69,69,69,69,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(70,70,70,70,70,70,70,70,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(71,71,71,71,71,71,71,71,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(72,72,72,72,72,72,72,72,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(73,73,73,73,73,73,73,73,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(74,74,74,74,74,74,74,74,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(75,75,75,75,75,75,75,75,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(76,76,76,76,76,76,76,76,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(77,77,77,77,77,77,77,77,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(78,78,78,78,78,78,78,78,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(79,79,79,79,79,79,79,79,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(80,80,80,80,80,80,80,80,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(81,81,81,81,81,81,81,81,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(82,82,82,82,82,82,82,82,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(83,83,83,83,83,83,83,83,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(84,84,84,84,84,84,84,84,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(85,85,85,85,85,85,85,85,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(86,86,86,86,86,86,86,86,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(87,87,87,87,87,87,87,87,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(88,88,88,88,88,88,88,88,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(89,89,89,89,89,89,89,89,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(90,90,90,90,90,90,90,90,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(91,91,91,91,91,91,91,91,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(93,93,93,93,93,93,93,93,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(94,94,94,94,94,94,94,94,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(96,96,96,96,96,96,96,96,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(97,97,97,97,97,97,97,97,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(98,98,98,98,98,98,98,98,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(99,99,99,99,99,99,99,99,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(100,100,100,100,100,100,100,100,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(101,101,101,101,101,101,101,101,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(102,102,102,102,102,102,102,102,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(103,103,103,103,103,103,103,103,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(104,104,104,104,104,104,104,104,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(105,105,105,105,105,105,105,105,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(106,106,106,106,106,106,106,106,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(107,107,107,107,107,107,107,107,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(108,108,108,108,108,108,108,108,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(109,109,109,109,109,109,109,109,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(110,110,110,110,110,110,110,110,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(111,111,111,111,111,111,111,111,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(112,112,112,112,112,112,112,112,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(113,113,113,113,113,113,113,113,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(114,114,114,114,114,114,114,114,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(115,115,115,115,115,115,115,115,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(116,116,116,116,116,116,116,116,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(117,117,117,117,117,117,117,117,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(118,118,118,118,118,118,118,118,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(119,119,119,119,119,119,119,119,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(120,120,120,120,120,120,120,120,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(121,121,121,121,121,121,121,121,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(122,122,122,122,122,122,122,122,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(124,124,124,124,124,124,124,124,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(123,123,123,123,123,123,123,123,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(125,125,125,125,125,125,125,125,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(126,126,126,126,126,126,126,126,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(172,172,172,172,172,172,172,172,true,false,false,false,false,false,false,0,0,0,0),
						
			new SingleCharInfo(173,173,173,173,173,173,173,173,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(194,194,194,194,194,194,194,194,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(206,206,206,206,206,206,206,206,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(226,226,226,226,226,226,226,226,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(227,227,227,227,227,227,227,227,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(238,238,238,238,238,238,238,238,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(251,251,251,251,251,251,251,251,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(257,257,257,257,257,257,257,257,true,false,false,false,false,false,false,0,0,0,0),
			new SingleCharInfo(298,298,298,298,298,298,298,298,true,false,false,false,false,false,false,0,0,0,0),
			
			new SingleCharInfo(1539, 1539, 1539, 1539, 1539, 1539, 1539, 1539, true, false, false, false, false, false, false,0,0,0,0),
			new SingleCharInfo(1548, 1548, 1548, 1548, 1548, 1548, 1548, 1548, true, false, false, false, false, false, false,0,0,0,0),
			new SingleCharInfo(1552, 1552, 1552, 1552, 1552, 1552, 1552, 1552, true, false, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1553, 1553, 1553, 1553, 1553, 1553, 1553, 1553, true, false, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1554, 1554, 1554, 1554, 1554, 1554, 1554, 1554, true, false, false, false, false, true, true,0,0,0,0),
			new SingleCharInfo(1555, 1555, 1555, 1555, 1555, 1555, 1555, 1555, true, false, false, false, false, true, true,0,0,0,0),
			new SingleCharInfo(1556, 1556, 1556, 1556, 1556, 1556, 1556, 1556, true, false, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1557, 1541, 1541, 1541, 1541, 1541, 1541, 1541, true, false, false, false, false, false, false,0,0,0,0),
			
			new SingleCharInfo(1567, 1567, 1567, 1567, 1567, 1567, 1567, 1567, true, false, false, false, false, false, false,0,0,0,0),
			new SingleCharInfo(1569, 1569, 1569, 1569, 1569, (char)0, (char)0, (char)0, true, false, false, false, false, false, false,0,0,0,2057),
			new SingleCharInfo(1570, 65154, 65153, 65154, 65153, (char)0, 65269, 65270, false, false, false, true, true, false, false,0,0,512,512),
			new SingleCharInfo(1571, 65156, 65155, 65156, 65155, (char)0, 65271, 65272, false, false, false, true, true, false, false, 
					0,512,512,512),
			new SingleCharInfo(1572, 65158, 65157, 65158, 65157, (char)0, 0, 0, false, false, false, true, false, false, false, 0,0,0,0),
			new SingleCharInfo(1573, 65160, 65159, 65160, 65159, (char)0, 65273, 65274, false, false, false, true, true, false, false,0,0,257,257),
			new SingleCharInfo(1574, 65162, 65163, 65164, 65161, (char)0, 0, 0, false, false, true, true, false, false, false,0,0,0,0),
			new SingleCharInfo(1575, 65166, 65165, 65166, 65165, (char)0, 65275, 65276, false, false, false, true, true, false, false,0,0,513,513),
			new SingleCharInfo(1650, 65166, 65165, 65166, 65165, (char)0, 65275, 65276, false, false, false, true, true, false, false,0,0,513,513),
			
			new SingleCharInfo(1576, 65168, 65169, 65170, 65167, (char)0, 0, 0, false, false, true, true, false, false, false,771,772,1026,1026),
			new SingleCharInfo(1577, 65172, 65175, 65176, 65171, (char)0, 0, 0, false, false, true, true, false, false, false,771,772,1285,1285),
			new SingleCharInfo(1578, 65174, 65175, 65176, 65173, (char)0, 0, 0, false, false, true, true, false, false, false,771,772,1026,1026),
			new SingleCharInfo(1579, 65178, 65179, 65180, 65177, (char)0, 0, 0, false, false, true, true, false, false, false,771,772,1026,1026),
			new SingleCharInfo(1580, 65182, 65183, 65184, 65181, (char)0, 0, 0, false, false, true, true, false, false, false,1284,1284,1542,1542),
			new SingleCharInfo(1581, 65186, 65187, 65188, 65185, (char)0, 0, 0, false, false, true, true, false, false, false,1284,1284,1542,1542),
			new SingleCharInfo(1582, 65190, 65191, 65192, 65189, (char)0, 0, 0, false, false, true, true, false, false, false,1284,1284,1542,1542),
			new SingleCharInfo(1583, 65194, 65193, 65194, 65193, (char)0, 0, 0, false, false, false, true, false, false, false,0,0,1288,1287),
			new SingleCharInfo(1584, 65196, 65195, 65196, 65195, (char)0, 0, 0, false, false, false, true, false, false, false,0,0,1288,1287),
			new SingleCharInfo(1585, 65198, 65197, 65198, 65197, (char)0, 0, 0, false, false, false, true, false, false, false,0,0,10,10),
			new SingleCharInfo(1586, 65200, 65199, 65200, 65199, (char)0, 0, 0, false, false, false, true, false, false, false,0,0,9,9),
			new SingleCharInfo(1587, 65202, 65203, 65204, 65201, (char)0, 0, 0, false, false, true, true, false, false, false,1290,1290,11,11),
			new SingleCharInfo(1588, 65206, 65207, 65208, 65205, (char)0, 0, 0, false, false, true, true, false, false, false,1292,1292,13,13),
			new SingleCharInfo(1589, 65210, 65211, 65212, 65209, (char)0, 0, 0, false, false, true, true, false, false, false,1548,1548,1805,1805),
			new SingleCharInfo(1590, 65214, 65215, 65216, 65213, (char)0, 0, 0, false, false, true, true, false, false, false,1548,1548,1805,1805),
			new SingleCharInfo(1591, 65218, 65219, 65220, 65217, (char)0, 0, 0, false, false, true, true, false, false, false,1292,1292,1293,1293),
			new SingleCharInfo(1592, 65222, 65223, 65224, 65221, (char)0, 0, 0, false, false, true, true, false, false, false,1292,1292,1293,1293),
			new SingleCharInfo(1593, 65226, 65227, 65228, 65225, (char)0, 0, 0, false, false, true, true, false, false, false,1287,1287,1543,1543),
			new SingleCharInfo(1594, 65230, 65231, 65232, 65229, (char)0, 0, 0, false, false, true, true, false, false, false,1287,1287,1543,1543),
			
			new SingleCharInfo(1600, 1600, 1600, 1600,1600,1600,1600,1600, false, false, true, true, false, false, false,0,0,0,0),
			
			new SingleCharInfo(1601, 65234, 65235, 65236, 65233, (char)0, 0, 0, false, false, true, true, false, false, false,2055,2055,1550,1550),
			new SingleCharInfo(1602, 65238, 65239, 65240, 65237, (char)0, 0, 0, false, false, true, true, false, false, false,2055,2055,2,1551),
			new SingleCharInfo(1603, 65242, 65243, 65244, 65241, (char)0, 0, 0, false, false, true, true, false, false, false,1287,1287,1030,1030),
			new SingleCharInfo(1604, 65246, 65247, 65248, 65245, (char)1600, (char)65275, (char)65276, false, false, true, true, false, false, false,2049,2049,7,1543),
			
			new SingleCharInfo(1605, 65250, 65251, 65252, 65249, (char)0, 0, 0, false, false, true, true, false, false, false,2057,2057,2314,9),
			new SingleCharInfo(1606, 65254, 65255, 65256, 65253, (char)0, 0, 0, false, false, true, true, false, false, false,2051,2052,2313,1552),
			new SingleCharInfo(1607, 65258, 65259, 65260, 65257, (char)0, 0, 0, false, false, true, true, false, false, false,1297,17,1284,1284),
			new SingleCharInfo(1608, 65262, 65261, 65262, 65261, (char)0, 0, 0, false, false, false, true, false, false, false,0,0,10,9),
			new SingleCharInfo(1609, 65264, 64488, 64489, 65263, (char)0, 0, 0, false, false, true, true, false, false, false,772,772,2314,2306),
			new SingleCharInfo(1610, 65266, 65267, 65268, 65265, (char)65024, (char)65024, (char)0, false, false, true, true, false, false, false,772,772,10,2),

			new SingleCharInfo(1611, 1611, 1611, 1611, 1611, 1611, 1611, 1611, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1612, 1612, 1612, 1612, 1612, 1612, 1612, 1612, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1613, 1613, 1613, 1613, 1613, 1613, 1613, 1613, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1614, 1614, 1614, 1614, 1614, 1614, 1614, 1614, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1615, 1615, 1615, 1615, 1615, 1615, 1615, 1615, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1616, 1616, 1616, 1616, 1616, 1616, 1616, 1616, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1617, 1617, 1617, 1617, 1617, 1617, 1617, 1617, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1618, 1618, 1618, 1618, 1618, 1618, 1618, 1618, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1619, 1619, 1619, 1619, 1619, 1619, 1619, 1619, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1620, 1620, 1620, 1620, 1620, 1620, 1620, 1620, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1621, 1621, 1621, 1621, 1621, 1621, 1621, 1621, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1622, 1622, 1622, 1622, 1622, 1622, 1622, 1622, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1623, 1623, 1623, 1623, 1623, 1623, 1623, 1623, true, true, false, false, false, true, false,0,0,0,0),
			new SingleCharInfo(1625, 1625, 1625, 1625, 1625, 1625, 1625, 1625, true, false, false, false, false, true, true, 0,0,0,0),
			new SingleCharInfo(1627, 1627, 1627, 1627, 1769, 1627, 1627, 1627, true, false, false, false, false, true, true, 0,0,0,0),
			new SingleCharInfo(1628, 1628, 1628, 1628, 1628, 1628, 1628, 1628, true, false, false, false, false, true, true, 0,0,0,0),
			new SingleCharInfo(1629, 1629, 1629, 1629, 1629, 1629, 1629, 1629, true, false, false, false, false, true, true, 0,0,0,0),
			new SingleCharInfo(1642, 1758, 1758, 1758, 1758, 1758, 1758, 1758, true, false, false, false, false, true, false, 0,0,0,0),
			new SingleCharInfo(1645, 1645, 1645, 1645, 1645, 1645, 1645, 1645, true, false, false, false, false, true, false, 0,0,0,0),
			new SingleCharInfo(1646, 1646, 64488, 64489, 1646, 1646, 1646, 1646, false, false, true, true, false, false, false, 0,0,0,0),
			new SingleCharInfo(1648, 1648, 1648, 1648, 1648, 1648, 1648, 1648, true, true, false, false, false, true, false, 0,0,0,0),
			new SingleCharInfo(1649, 64337, 1649, 64337, 64336, 64337, 65277, 65278, false, false, false,true,true, false, false, 0,0,0,0),
			new SingleCharInfo(1652, 1652, 1652, 1652, 1652, 1652, 1652, 1652, true, false, false, false, false, true, false, 0,0,0,0),
			
			new SingleCharInfo(1657, 64359,64360,64361,64358, (char)65024,(char)65024,(char)0, false,false,true,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1662, 64343,64344,64345,64342, (char)65024,(char)65024,(char)0, false,false,true,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1670, 64379,64380,64381,64378, (char)65024,(char)65024,(char)0, false,false,true,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1672, 64393,64392,64395,64392, (char)65024,(char)65024,(char)0, false,false,false,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1681, 64396,64397,64397,64396, (char)65024,(char)65024,(char)0, false,false,false,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1688, 64395,64394,64395,64394, (char)65024,(char)65024,(char)0, false,false,false,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1705, 64399,64400,64401,64398, (char)0,(char)0,(char)0, false,false,true,true,false,false,false,0,0,0,0),
			new SingleCharInfo(1706, 1706,1706,1706,1706,1706,(char)0,(char)0, false,false,true,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1711, 64403,64404,64405,64402, (char)65024,(char)65024,(char)0, false,false,true,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1722, 64415,64414,64415,64414, (char)65024,(char)65024,(char)0, false,false,false,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1726, 64427,64428,64429,64426, (char)65024,(char)65024,(char)0, false,false,true,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1729, 65258,65259,65260,65257, (char)0, (char)0, (char)0, false, false, true, true, false, false, false,0,0,0,0),
			new SingleCharInfo(1731, 1731,1731,1731,1731, (char)65024,(char)65024,(char)0, false,false,false,true,false, false,false,0,0,0,0),
			new SingleCharInfo(1740, 65264,65267,65268,65263, (char)0, (char)0, (char)0, false, false, true, true, false, false,false, 0,0,0,0),
			new SingleCharInfo(1746, 64431,64430,64431,64430, (char)65024,(char)65024,(char)0, false,false,false,true,false,false,false, 0,0,0,0),
			new SingleCharInfo(1748, 1748,1748,1748,1748,1748,1748,1748, true,false,false,false,false, false,false, 0,0,0,0),
			new SingleCharInfo(1750, 1750,1750,1750,1750,1750,1750,1750, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1751, 1751,1751,1751,1751,1751,1751,1751, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1752, 1544,1544,1544,1544,1544,1544,1544, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1753, 1540,1540,1540,1540,1540,1540,1540, true,false,false,false,false, false,false, 0,0,0,0),
			new SingleCharInfo(1754, 1542,1542,1542,1542,1542,1542,1542, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1755, 1755,1755,1755,1755,1755,1755,1755, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1756, 1756,1756,1756,1756,1756,1756,1756, true,true,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1759, 1759,1759,1759,1759,1759,1759,1759, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1760, 1760,1760,1760,1760,1760,1760,1760, true,true,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1762, 1762,1762,1762,1762,1762,1762,1762, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1763, 1763,1763,1763,1763,1763,1763,1763, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1764, 1764,1764,1764,1764,1764,1764,1764, true,true,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1765, 1765,1765,1765,1765,1765,1765,1765, true,false,false,false,false, false,false, 0,0,0,0),
			new SingleCharInfo(1766, 1766,1766,1766,1766,1766,1766,1766, true,false,false,false,false, false,false, 0,0,0,0),
			new SingleCharInfo(1767, 1767,1767,1767,1767,1767,1767,1767, true,true,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1768, 1768,1768,1768,1768,1768,1768,1768, true,false,false,false,false, true,false, 0,0,0,0),			
			new SingleCharInfo(1770, 1770,1770,1770,1770,1770,1770,1770, true,false,false,false,false, true,false, 0,0,0,0),			
			new SingleCharInfo(1771, 1771,1771,1771,1771,1771,1771,1771, true,false,false,false,false, true,false, 0,0,0,0),			
			new SingleCharInfo(1772, 1772,1772,1772,1772,1772,1772,1772, true,false,false,false,false, true,false, 0,0,0,0),			
			new SingleCharInfo(1773, 1773,1773,1773,1773,1773,1773,1773, true,true,false,false,false, true,false, 0,0,0,0),			
			
			// Special characters
			new SingleCharInfo(8212, 8212, 8212, 8212, 8212, 8212, 8212, 8212, true,false,false,false,false, false,false, 0,0,0,0),		
			new SingleCharInfo(8213, 8213, 8213, 8213, 8213, 8213, 8213, 8213, true,false,false,false,false, false,false, 0,0,0,0),		
			new SingleCharInfo(8216, 8216, 8216, 8216, 8216, 8216, 8216, 8216, true,false,false,false,false, false,false, 0,0,0,0),		
			new SingleCharInfo(8217, 8217, 8217, 8217, 8217, 8217, 8217, 8217, true,false,false,false,false, false,false, 0,0,0,0),		
			new SingleCharInfo(8230, 8230, 8230, 8230, 8230, 8230, 8230, 8230, true,false,false,false,false, false,false, 0,0,0,0),		
			new SingleCharInfo(8232, 8232, 8232, 8232, 8232, 8232, 8232, 8232, true,false,false,false,false, false,false, 0,0,0,0),		
			
			new SingleCharInfo(57377, 57377,57377,57377,57377,57377,57377,57377, true,false,false,false,false, true,false, 0,0,0,0),	
			
			// Specials
			new SingleCharInfo(65018, 65018,65018,65018,1553,65018,65018,65018, true,false,false,false,false, false,false, 0,0,0,0),
			new SingleCharInfo(1540, 1540,1540,1540,1540,1540,1540,1540, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(1769, 1769,1769,1769,1769,1769,1769,1769, true,false,false,false,false, true,false, 0,0,0,0),
			
			new SingleCharInfo(57370, 57370,57370,57370,57361,57370,57370,57370, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(57371, 57371,57371,57371,58907,57371,57371,57371, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(57372, 57372,57372,57372,58908,57372,57372,57372, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(57374, 57374,57374,57374,57374,57374,57374,57374, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(57375, 57375,57375,57375,57375,57375,57375,57375, true,false,false,false,false, true,false, 0,0,0,0),
			new SingleCharInfo(57378, 57378,57378,57378,57378,57378,57378,57378, true,false,false,false,false, true,false, 0,0,0,0),

	};

	Paint mTextPaint;
	
	public class eSerachableCharInfo
	{
		int Code;
		char C;
		char ReplaceC;
		boolean IsEhrab;
		boolean Ignore;
		
		eSerachableCharInfo(int Code, char C, char ReplaceC, boolean IsEhrab, boolean Ignore)
		{
			this.Code = Code;
			this.C = C;
			this.ReplaceC = ReplaceC;
			this.IsEhrab = IsEhrab;
			this.Ignore = Ignore;
		}
	}
	
	Boolean IsLowerEhrab(int InChar)
	{
		// if char is in lower position
		if(InChar == 1613 || InChar == 1622 || InChar == 1616 || InChar == 1621 || InChar == 1763 || InChar == 1768 || InChar == 1773) return true;
		else return false;
	}
	
	Boolean IsNonMeaningEhrab(int InChar)
	{
		if(InChar == 1642 ||
		   InChar == 1771 ||
		   InChar == 1645 ||
		   InChar == 1770 ||
		   InChar == 1750 ||
		   InChar == 1751 ||
		   InChar == 1752 ||
		   InChar == 1753 ||
		   InChar == 1754 ||
		   
		   InChar == 1755 ||
		   InChar == 1557 ||
		   InChar == 1627 ||
		   InChar == 1552 ||
		   InChar == 1554 ||
		   InChar == 1556 ||
		   InChar == 1629 ||
		   InChar == 1539 ||
		   InChar == 1628 ||
		   InChar == 1540 ||
		   
		   InChar == 57370 ||
		   InChar == 57371 ||
		   InChar == 57374 ||
		   InChar == 57375 ||
		   InChar == 57372 ||
		   InChar == 57377 ||
		   InChar == 1772
		   ) 
			return true;
		else return false;
	}
	
	SingleCharInfo GetPrevCharInfo(String Data, int CurIndex)
	{
		int Index2 = CurIndex-1;
		SingleCharInfo PrevCharInfo = hmGlyphCharInfo.get(32);
		while(Index2 >= 0)
		{
			SingleCharInfo curChar = GetCharInfo(Data.charAt(Index2--));
			if(curChar.IsEhrab || curChar.character > 61151 && curChar.character < 61161) continue;
			PrevCharInfo = curChar;
			break;
		}
		return PrevCharInfo;
	}

	SingleCharInfo GetPrevOfPrevCharInfo(String Data, int CurIndex)
	{
		SingleCharInfo PrevCharInfo = hmGlyphCharInfo.get(32);
		SingleCharInfo curChar;
		int Index2 = CurIndex-1;
		while(Index2 >= 0)
		{
			curChar = GetCharInfo(Data.charAt(Index2--));
			if(curChar.IsEhrab || curChar.character > 61151 && curChar.character < 61161) continue;
			while(Index2 >= 0)
			{
				curChar = GetCharInfo(Data.charAt(Index2--));
				if(curChar.IsEhrab || curChar.character > 61151 && curChar.character < 61161) continue;
				PrevCharInfo = curChar;
				break;
			}
			break;
		}
		return PrevCharInfo;
	}
	
	SingleCharInfo GetNextCharInfo(String Data, int CurIndex)
	{
		int Index1 = CurIndex+1, DataLen = Data.length();
		SingleCharInfo NextCharInfo = hmGlyphCharInfo.get(32);
		while(Index1 < DataLen)
		{
			SingleCharInfo curChar = GetCharInfo(Data.charAt(Index1++));
			if(curChar.IsEhrab || curChar.character > 61151 && curChar.character < 61161) continue;
			NextCharInfo = curChar;
			break;
		}
		return NextCharInfo;
	}
	
	void CraeteBitMapsOfChar(char character, int FontID, int FontSize){
		Paint mTextPaint = new  Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(FontSize);
		Typeface Font = Typeface.createFromAsset(context.getAssets(), "me_quran.ttf");
		mTextPaint.setTypeface(Font);
		CraeteBitMapsOfChar(character, FontID, FontSize, mTextPaint);
	}
	
	public void CraeteBitMapsOfChar(char C, int FontID, int FontSize, Paint mTextPaint)
	{		
		// Create font and get the metrics
		Rect bounds = new Rect ();
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float f = fm.descent-fm.ascent+fm.leading;
		float Ht = fm.bottom-fm.top;
		int TopPos = (int)(-fm.top);
		
		String Str = ""+C;
		
		SingleCharInfo CharInfo = GetCharInfo(C);
		
		try 
		{	
						
			Bitmap mBitmap;
			if(C == ' ')
			{
				mTextPaint.getTextBounds("\u0640", 0, 1, bounds);		
				mBitmap = Bitmap.createBitmap(bounds.width(), (int)Ht,	Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(mBitmap);
				c.drawText(Str, 0, TopPos, mTextPaint);
				
				UpdateBitmapInDB(mBitmap, FontID, FontSize, C, 0, 0, false);
			}
			else if(C == '\u0002')
			{
				Str = "\u0640";
				mTextPaint.getTextBounds(Str, 0, 1, bounds);
				mBitmap = Bitmap.createBitmap(bounds.width(), (int)Ht,	Bitmap.Config.ARGB_8888);
				
				Canvas c = new Canvas(mBitmap);
				c.drawText(Str, 0, TopPos, mTextPaint);		
				
				Bitmap mBitmap2 = Bitmap.createBitmap(3, (int)Ht,	Bitmap.Config.ARGB_8888);
				Canvas c2 = new Canvas(mBitmap2);
				
				Rect Src = new Rect(0, 0, bounds.width(), (int)Ht);
				Rect Des = new Rect(0, 0, 2, (int)Ht);					
				c2.drawBitmap(mBitmap, Src, Des, null);		
				UpdateBitmapInDB(mBitmap2, FontID, FontSize, C, 0, 0, false);
			}
			else if(CharInfo.IsEhrab || CharInfo.IsEhrab2 || CharInfo.IsPureEhrab || IsNonMeaningEhrab(CharInfo.character))
			{					
				if(C == '\u0615') Str = "\u0637";
				
				// get the actual maximum in width
				mTextPaint.getTextBounds(Str, 0, 1, bounds);					
				
				// create a bitmap of the character and scan
				// top and bottom to see the exact bitmap
				mBitmap = Bitmap.createBitmap(bounds.width(), (int)Ht,	Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(mBitmap);
				c.drawText(Str, 0, TopPos, mTextPaint);
				
				int Bot = GetBitmapBotEmpty(mBitmap);						
				int Top = GetBitmapTopEmpty(mBitmap);
				
				// create a new bitmap of exact top and bottom
				Bitmap mBitmap2;
				if(C == '\u0615')
				{
					mBitmap2 = Bitmap.createBitmap(bounds.width()/2, (Bot-Top+1)/2,	Bitmap.Config.ARGB_8888);
					Canvas c2 = new Canvas(mBitmap2);
					
					Rect Src = new Rect(0, Top, bounds.width(), Bot);
					Rect Des = new Rect(0, 0, bounds.width()/2, (Bot-Top)/2);					
					
					c2.drawBitmap(mBitmap, Src, Des, null);	
				}					
				else
				{
					mBitmap2 = Bitmap.createBitmap(bounds.width(), Bot-Top+1,	Bitmap.Config.ARGB_8888);
					Canvas c2 = new Canvas(mBitmap2);
					
					Rect Src = new Rect(0, Top, bounds.width(), Bot);
					Rect Des = new Rect(0, 0, bounds.width(), Bot-Top);					
					
					c2.drawBitmap(mBitmap, Src, Des, null);	
				}					
				UpdateBitmapInDB(mBitmap2, FontID, FontSize, C, 0, 0, false);
			}
			else
			{
				if(CharInfo.IsStandAlone)
				{
					// brackets are drawn mirrored
					if(C == ')') Str = "(";
					if(C == '(') Str = ")";
					mTextPaint.getTextBounds(Str, 0, 1, bounds);

					mBitmap = Bitmap.createBitmap((int)mTextPaint.measureText(Str), (int)Ht,	Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(mBitmap);
					c.drawText(Str, 0, TopPos, mTextPaint);			
					
					UpdateBitmapInDB(mBitmap, FontID, FontSize, C, 0, (int)mTextPaint.measureText(Str), false);
				}
				else 
				{
					if(FontID < 10)
					{			
						// get the iso form regardless of Beginning, Middle or end
						
						// For Keaf sub char
						if(C == 1705) CharInfo = GetCharInfo((char)1603);
						if(C == 1722) CharInfo = GetCharInfo((char)1606);
						// For Heh
						if(C == 1726) CharInfo = GetCharInfo((char)1729);
						
						Str = "" + (char)CharInfo.character;
					}
					
					// First Create Bitmap of the Isolated form
					mTextPaint.getTextBounds(Str, 0, 1, bounds);
					mBitmap = Bitmap.createBitmap(bounds.width(), (int)Ht,	Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(mBitmap);
					c.drawText(Str, 0, TopPos, mTextPaint);		
					
					// Create a bitmap file of the Isolated and save in file
					UpdateBitmapInDB(mBitmap, FontID, FontSize, C, 0, (int)mTextPaint.measureText(Str), false);
					
					// Second Create Bitmap of the End form
					Str = "" + (char)CharInfo.endGlyph;
					mTextPaint.getTextBounds(Str, 0, 1, bounds);				
					mBitmap = Bitmap.createBitmap(bounds.width(), (int)Ht,	Bitmap.Config.ARGB_8888);
					Canvas c1 = new Canvas(mBitmap);
					if(C == 1581 || C == 1580 || C == 1582 || C == 1593 || C == 1594)
					{
						Str = Str + (char)1600;
					}
					
					c1.drawText(Str, 0, TopPos, mTextPaint);								
					
					// Create a bitmap file of the end form and save in file
					UpdateBitmapInDB(mBitmap, FontID, FontSize, C, 1, (int)mTextPaint.measureText(Str), false);
					
					// Third Create Bitmap of the Middle form
					if(CharInfo.CanJoinToNext)
					{										
						Str = "" + (char)CharInfo.midGlyph;
						mTextPaint.getTextBounds(Str, 0, 1, bounds);				
						mBitmap = Bitmap.createBitmap(bounds.width(), (int)Ht,	Bitmap.Config.ARGB_8888);
						Canvas c2 = new Canvas(mBitmap);
						c2.drawText(Str, bounds.width()-mTextPaint.measureText(Str), TopPos, mTextPaint);		
						
						// Create a bitmap file of the middle form and save in file
						bounds.width();
						mTextPaint.measureText(Str);						
						UpdateBitmapInDB(mBitmap, FontID, FontSize, C, 11, (int)mTextPaint.measureText(Str), false);
						
						// Fourth Create Bitmap of the Beginning form
						Str = "" + (char)CharInfo.iniGlyph;
						
						mTextPaint.getTextBounds(Str, 0, 1, bounds);				
						mBitmap = Bitmap.createBitmap(bounds.width(), (int)Ht,	Bitmap.Config.ARGB_8888);
						Canvas c3 = new Canvas(mBitmap);
						c3.drawText(Str, 0, TopPos, mTextPaint);
						
						// Create a bitmap file of the beginning form and save in file
						UpdateBitmapInDB(mBitmap, FontID, FontSize, C, 10, (int)mTextPaint.measureText(Str), false);
					}
										
					// if Alif, then create Lam-Alif glyph also
					if(CharInfo.IsTypeOfAlif && CharInfo.character != 1604)
					{
						// Isolated form
						Str = "" + (char)CharInfo.iniLamGlyph;
						mTextPaint.getTextBounds(Str, 0, 1, bounds);				
						mBitmap = Bitmap.createBitmap(bounds.width(), (int)Ht,	Bitmap.Config.ARGB_8888);
						Canvas c2 = new Canvas(mBitmap);
						c2.drawText(Str, 0, TopPos, mTextPaint);		
						// Create a bitmap file of the Isolated form and save in file
						UpdateBitmapInDB(mBitmap, FontID, FontSize, C, 1000, (int)mTextPaint.measureText(Str), false);
						
						// middle
						Str = "" + (char)CharInfo.midLamGlyph;
						mTextPaint.getTextBounds(Str, 0, 1, bounds);				
						mBitmap = Bitmap.createBitmap(bounds.width(), (int)Ht,	Bitmap.Config.ARGB_8888);
						Canvas c3 = new Canvas(mBitmap);
						c3.drawText(Str, 0, TopPos, mTextPaint);		
						// Create a bitmap file of the middle form and save in file
						UpdateBitmapInDB(mBitmap, FontID, FontSize, C, 1001, (int)mTextPaint.measureText(Str), false);
					}
				}
			}
		}
		
		catch (Exception e) 
		{
			e.toString();
		}
	}
	
	int DrawMapBmpOnScreen(Canvas canvas, Bitmap bm, Paint mTextPaint , SingleCharInfo.MapInfo.sMapInfo Map, int XOffSet, int YOffSet, int YOffSetMax, int MaxWidth, Boolean CalculateOnly, int CharColor)
	{
		int X;
		if(Map.mBitmap != null && !CalculateOnly)
		{
			if(Map.GetForm() == 1)
				X = MaxWidth-1 - Map.Width-XOffSet;
			else if(Map.GetForm() == 11)
				X = MaxWidth-1 - Map.Width-XOffSet - (Map.ActualWidth - Map.Width);
			else 
				X = MaxWidth-1 - Map.Width-XOffSet;
					
			canvas.drawBitmap(Map.mBitmap, X, YOffSet, mTextPaint);
			return Map.Width;
		}
		return 0;
	}
	
	int DrawAyahMapBmpOnScreen(Canvas canvas, Bitmap bm, Paint mTextPaint , SingleCharInfo.MapInfo.sMapInfo Map, int XOffSet, int YOffSet, int YOffSetMax, int MaxWidth, Boolean CalculateOnly, 
								int AyahNo, int Rukuh,boolean IsBookmarked, boolean IsNoted)
	{
		int X;
		if(Map.mBitmap != null && !CalculateOnly)
		{
			int No = AyahNo;
			if(Map.CharCode == AYAH_NO_RUKUH) No = Rukuh;
			if(Map.GetForm() == 1)
				X = MaxWidth-1 - Map.Width-XOffSet;
			else if(Map.GetForm() == 11)
				X = MaxWidth-1 - Map.Width-XOffSet - (Map.ActualWidth - Map.Width);
			else 
				X = MaxWidth-1 - Map.Width-XOffSet;
			
			int AvailableHt = YOffSetMax - YOffSet;
			YOffSet = YOffSet - Map.Top + (AvailableHt - (Map.Bot - Map.Top))/2;
			canvas.drawBitmap(Map.mBitmap, X, YOffSet, mTextPaint);
			
			Bitmap AyahNoBitmap = Bitmap.createBitmap(Map.mBitmap.getWidth()*55/100,	Map.mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			
			Paint paint = new Paint();
	        paint.setColor(Color.GREEN);
	        paint.setTextAlign(Paint.Align.CENTER);
	        paint.setAntiAlias(true);
	        paint.setColor(Color.BLACK);
	        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	        int TextSize = 50;
	        paint.setTextSize(TextSize); 
	        while(paint.measureText("286") > AyahNoBitmap.getWidth())
	        {
	        	paint.setTextSize(--TextSize);
	        }
	        
	        Canvas AyahCanvas = new Canvas(AyahNoBitmap);
	        AyahCanvas.drawText(""+AyahNo, AyahNoBitmap.getWidth()/2, AyahNoBitmap.getHeight(), paint);				
	        
	        int Top = GetBitmapTopEmpty(AyahNoBitmap);
	        int Bot = GetBitmapBotEmpty(AyahNoBitmap);
	        int L = AyahNoBitmap.getHeight()-(Top + (Bot-Top)/2);
	        
	        int Gap = Map.mBitmap.getHeight() - L;
	        
	        canvas.drawText(""+No, X + Map.mBitmap.getWidth()/2, YOffSet + Map.mBitmap.getHeight() - Gap + Map.mBitmap.getHeight()/2, paint);
	        return Map.Width;
		}
		return 0;
	}
	
	public static int GetBitmapTopEmpty(Bitmap mBitmap)
	{
		int y,x;
		int Top = 0;
		int pxlColor;
		for(y=0;y<mBitmap.getHeight();y++)
		{
			Boolean Empty = true;
			for(x=0;x<mBitmap.getWidth();x++)
			{
				pxlColor = mBitmap.getPixel(x, y);
				if(Color.alpha(pxlColor)>0) //Color is transparent if its alpha is 0
				{
					Empty = false;
					break;
				}
			}
			if(!Empty) break;
			else Top++;
		}
		return Top;
	}
	
	public static int GetBitmapBotEmpty(Bitmap mBitmap)
	{
		int x,y;
		int Bot = mBitmap.getHeight();
		int pxlColor;
		
		for(y=mBitmap .getHeight()-1;y>0;y--)
		{
			Boolean Empty = true;
			for(x=0;x<mBitmap.getWidth();x++)
			{
				pxlColor = mBitmap.getPixel(x, y);
				if(Color.alpha(pxlColor)>0) //Color is transparent if its alpha is 0
				{
					Empty = false;
					break;
				}
			}
			if(!Empty) break;
			else Bot--;
		}
		return Bot;
	}

	void UpdateBitmapInDB(Bitmap mBitmap, int FontID, int FontSize, int Code, int Form, int Width, boolean StoreImage)
	{
		String PATH = StoarageDirectory + "EvveVik/FontFiles/";
		File folder = new File(PATH);
		
		if(!folder.exists())
		{
			folder.mkdirs();
		}
		

		PATH = StoarageDirectory + "EvveVik/FontFiles/" + FontID + "/";
		folder = new File(PATH);

		if(!folder.exists())
		{
			folder.mkdirs();
		}
		
		// Get the height of the image
		int Height = mBitmap.getHeight();
		int ActualWidth = mBitmap.getWidth();
		
		// Empty bottom space
		int Bot = GetBitmapBotEmpty(mBitmap);
		// Empty top space
		int Top = GetBitmapTopEmpty(mBitmap);

		// write compressed image to the font folder
		String PngFileName = PATH + Code + "_" + Form + ".png";
		FileOutputStream out;
		
		if(Width == 0) Width = ActualWidth;
		 
		try 
		{
			// This is to Save the created image
			out = new FileOutputStream(PngFileName);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			
			// This to get the created image as byteImage
			FileInputStream instream = new FileInputStream(PngFileName);	    	
			BufferedInputStream bif = new BufferedInputStream(instream);	    	
			byte[] byteImage1 = new byte[bif.available()];	    	
			bif.read(byteImage1);
			bif.close();
			
			ContentValues newValues = new ContentValues();
			newValues.put("FontID", FontID);
			newValues.put("FontSize", FontSize);
			newValues.put("Code", Code);
			newValues.put("Form", Form);
			newValues.put("ActualWidth", ActualWidth);
			newValues.put("Width", Width);
			newValues.put("Height", Height);
			newValues.put("Top", Top);
			newValues.put("Bot", Bot);
			if(StoreImage) newValues.put("Picture", byteImage1);
			
			FontDBAdapter.execSQL("delete from FontMaps where FontID = " + FontID + " And FontSize = " + FontSize + " And Code = " + Code + " And Form = "+Form);
			long t = FontDBAdapter.insert("FontMaps", null, newValues);
			if(t<0)
			{
				Toast.makeText(context, "Error add blob filed!!!", Toast.LENGTH_SHORT).show();
			}
		} catch (IOException e) 
		{
			FontDBAdapter.Log( "Failed-"+"UpdateBitmapInDB", FontDBAdapter.LogCatTag);
		}
	}
	
	public CharSequence Arabize(String Str, Boolean ArabicFontCorrection, Boolean AddEhrabColor )
	{
		int DataLen = Str.length();
		SingleCharInfo PrevOfPrevCharInfo;
		
		String OutStr = "";
		int NewFrp;		
		int EhrabGroupNo = 0;
		EhrabGroupInfo EhrabGroup;
		SingleCharInfo CurCharInfo, PrevCharInfo, NextCharInfo;
		
		int Index = 0, Index2;
		int C2Add;		
		String Str1 = Str.replace('\u06cc','\u064a').replace("\u064a ", "\u06cc ");
		if(Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE.startsWith("2."))
		{
			
			if(Build.VERSION.RELEASE.startsWith("2."))
			{
				
			}
			while(Index < DataLen)
			{
				C2Add = 0;
				if(GetCharInfo(Str1.charAt(Index)).character == 1604 && Index+4<DataLen
					&& GetCharInfo(Str1.charAt(Index+1)).character == 1604
					&& GetCharInfo(Str1.charAt(Index+2)).character == 1617
					&& (GetCharInfo(Str1.charAt(Index+3)).character == 1614 || GetCharInfo(Str1.charAt(Index+3)).character == 1648)
					&& GetCharInfo(Str1.charAt(Index+4)).character == 1607
					)
				{
					if(AddEhrabColor) OutStr += "<Font color='green'>\ufdf2</font>";
					else OutStr += '\ufdf2';
					Index = Index + 5; 
					if(Index >= DataLen) break;
				}
				
				CurCharInfo = GetCharInfo(Str1.charAt(Index)); //Current Char
				PrevCharInfo = hmGlyphCharInfo.get(32);		
				Index2 = Index-1;
				while(Index2 >= 0)
				{
					SingleCharInfo curChar = GetCharInfo(Str1.charAt(Index2--));
					if(!curChar.IsEhrab)
					{
						PrevCharInfo = curChar;
						break;
					}
				}
				NextCharInfo = GetNextCharInfo(Str1, Index);
				
				if(ArabicFontCorrection && CurCharInfo.IsEhrab && 
						(CurCharInfo.character == 1617 || CurCharInfo.character == 1614 || CurCharInfo.character == 1615 || CurCharInfo.character == 1611 
						|| CurCharInfo.character == 1612|| CurCharInfo.character == 1618|| CurCharInfo.character == 1648|| CurCharInfo.character == 1616
						 || CurCharInfo.character == 1613|| CurCharInfo.character == 1622
						))
				{			
					PrevOfPrevCharInfo = hmGlyphCharInfo.get(32);
					while(Index2 >= 0)
					{
						SingleCharInfo curChar = GetCharInfo(Str1.charAt(Index2--));
						if(!curChar.IsEhrab)
						{
							PrevOfPrevCharInfo = curChar;
							break;
						}
					}
					
					// CurCharInfo - is the ehrab character
					// PrevCharInfo - is the Character before the Ehrab
					// PrevOfPrevCharInfo - is the character before the character within which the ehrab is to be placed
					EhrabGroupNo = 0;
					if(!PrevOfPrevCharInfo.CanJoinToNext && !NextCharInfo.CanJoinToPrev)
					{
						EhrabGroupNo = PrevCharInfo.GrpIso;
					}
					else if(!PrevCharInfo.CanJoinToNext)
					{
						if(PrevOfPrevCharInfo.CanJoinToNext)
						{
							EhrabGroupNo = PrevCharInfo.GrpEnd;
						}
						else
						{
							EhrabGroupNo = PrevCharInfo.GrpIso;
						}
					}
					else 
					{
						if(PrevOfPrevCharInfo.CanJoinToNext && NextCharInfo.CanJoinToPrev)
						{
							EhrabGroupNo = PrevCharInfo.GrpMid;
							if(PrevCharInfo.character == 1604 && (NextCharInfo.character == 1570
								|| NextCharInfo.character == 1571 || NextCharInfo.character == 1573 || NextCharInfo.character == 1575))
							{
								EhrabGroupNo = 1551;
							}
						}
						else if(PrevOfPrevCharInfo.CanJoinToNext && !NextCharInfo.CanJoinToPrev)
						{
							EhrabGroupNo = PrevCharInfo.GrpEnd;
						}
						else if(!PrevOfPrevCharInfo.CanJoinToNext && NextCharInfo.CanJoinToPrev)
						{
							EhrabGroupNo = PrevCharInfo.GrpIni;
							if(PrevCharInfo.character == 1604 && (NextCharInfo.character == 1570
								|| NextCharInfo.character == 1571 || NextCharInfo.character == 1573 || NextCharInfo.character == 1575))
							{
								EhrabGroupNo = 1551;
							}
						}
					}				
					EhrabGroup = EhrabGroups[EhrabGroupNo&0x00ff];
					
					// lower ehrab use the group in the high byte
					if(CurCharInfo.character == 1616 || CurCharInfo.character == 1613 || CurCharInfo.character == 1622)
					{
						NewFrp = EhrabGroupNo&0xff00;
						if(NewFrp > 0) NewFrp = NewFrp/255;				
						EhrabGroup = EhrabGroups[NewFrp];
					}
					
					// CurCharInfo is the current character to be add
					// select the glyph of "EhrabGroup"
					switch(CurCharInfo.character)
					{
						case 1611:
							C2Add =  (char)EhrabGroup.DoubleZabar;
							break;
						case 1612:
							C2Add =  (char)EhrabGroup.DoublePesh;
							break;
						case 1613:
							C2Add =  (char)EhrabGroup.DoubleZer;
							break;
						case 1614:
							C2Add =  (char)EhrabGroup.Zabar;
							break;
						case 1615:
							C2Add =  (char)EhrabGroup.Pesh;
							break;
						case 1616:
							C2Add =  (char)EhrabGroup.Zer;
							break;
						case 1617:
							C2Add =  (char)EhrabGroup.Tashdeed;
							break;
						case 1618:
							C2Add =  (char)EhrabGroup.Jazam;
							break;
						case 1622:
							C2Add =  (char)EhrabGroup.KharaZer;
							break;
						case 1648:
							C2Add =  (char)EhrabGroup.KharaZabar;
							break;								
					}
					
					if(CurCharInfo.IsEhrab && AddEhrabColor) OutStr += "<Font color='green'>"+(char)C2Add + "</font>"; 
					else OutStr += (char)C2Add;
				} 
				else if(CurCharInfo.IsStandAlone) 
				{
					C2Add = (char)CurCharInfo.isoGlyph;
					OutStr += (char)C2Add;
				}
				else
				{
					if(PrevCharInfo.CanJoinToNext)
					{
						if(CurCharInfo.IsTypeOfAlif && PrevCharInfo.character == 1604) {Index++; continue;}					
						else if(CurCharInfo.character == 1604 && NextCharInfo.IsTypeOfAlif)	C2Add = (char)CurCharInfo.midLamGlyph;					
						else if(NextCharInfo.CanJoinToPrev && CurCharInfo.CanJoinToNext)	C2Add = (char)CurCharInfo.midGlyph;		
						else 	C2Add = (char)CurCharInfo.endGlyph;
					}
					else 			// previous character does not join, so use initial or isolated form
					{
						if(CurCharInfo.character == 1604 && NextCharInfo.IsTypeOfAlif)	C2Add = (char)CurCharInfo.iniLamGlyph;					
						else if(NextCharInfo.CanJoinToPrev && CurCharInfo.CanJoinToNext)	C2Add = (char)CurCharInfo.iniGlyph;
						else 	C2Add = (char)CurCharInfo.isoGlyph;
					}
					if(C2Add!=0) OutStr += (char)C2Add;
				}
				Index++;
			}	
			return OutStr;
		}
		else
		{
			return Str1;
		}
	}	
	
}
