/*
 * Holds fixed tables about the Quran's 114 surahs, indexed by surah number minus one. The static
 * lookups take a 1-based surah number and use no range check, so a number outside 1 to 114 throws
 * ArrayIndexOutOfBoundsException. The manzil and reciter tables are parallel pairs that share
 * indexes. An instance, made by the Quran explorer, carries state its rows read: the activity, the
 * selected ayah, the display mode, the fonts and the Arabizer. The constructor initialises the
 * settings before it reads the storage directory, the same order MainActivity.onCreate uses.
 */
package com.brabeRio.Quran;

import android.graphics.Typeface;

import com.EvveVik.Arabizer;
import com.brabeRio.Common;
import com.brabeRio.MainSettingsActivity;

/**
 * Facts about the Quran (surahs, manzils, reciters) and the state the Quran explorer shares with
 * its list rows.
 */
public class QuranGlobalInfo
{
	// Per surah, index surah-1
	private static final int[] AYAH_COUNTS = {
			7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98,
			135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88,
			75, 85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29,
			22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31,
			50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8,
			19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6 };
	/**
	 * True marks a Makki surah and false a Madani one, in surah order.
	 */
	private static final boolean[] MAKKI = {
			true, false, false, false, false, true, true, false, false, true,
			true, true, false, true, true, true, true, true, true, true,
			true, false, true, false, true, true, true, true, true, true,
			true, true, false, true, true, true, true, true, true, true,
			true, true, true, true, true, true, false, false, false, true,
			true, true, true, true, false, true, false, false, false, false,
			false, false, false, false, false, false, true, true, true, true,
			true, true, true, true, true, false, true, true, true, true,
			true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, false, false, true,
			true, true, true, true, true, true, true, true, true, false,
			true, true, true, true };
	/**
	 * Transliterated names, in the same order as AYAH_COUNTS.
	 */
	private static final String[] NAMES_EN = {
			"Al-Faatiha", "Al-Baqara", "Aal-i-Imraan", "An-Nisaa", "Al-Maaida", "Al-An'aam",
			"Al-A'raaf", "Al-Anfaal", "At-Tawba", "Yunus", "Hud", "Yusuf",
			"Ar-Ra'd", "Ibrahim", "Al-Hijr", "An-Nahl", "Al-Israa", "Al-Kahf",
			"Maryam", "Taa-Haa", "Al-Anbiyaa", "Al-Hajj", "Al-Muminoon", "An-Noor",
			"Al-Furqaan", "Ash-Shu'araa", "An-Naml", "Al-Qasas", "Al-Ankaboot", "Ar-Room",
			"Luqman", "As-Sajda", "Al-Ahzaab", "Saba", "Faatir", "Yaseen",
			"As-Saaffaat", "Saad", "Az-Zumar", "Al-Ghaafir", "Fussilat", "Ash-Shura",
			"Az-Zukhruf", "Ad-Dukhaan", "Al-Jaathiya", "Al-Ahqaf", "Muhammad", "Al-Fath",
			"Al-Hujuraat", "Qaaf", "Adh-Dhaariyat", "At-Tur", "An-Najm", "Al-Qamar",
			"Ar-Rahmaan", "Al-Waaqia", "Al-Hadid", "Al-Mujaadila", "Al-Hashr", "Al-Mumtahana",
			"As-Saff", "Al-Jumu'a", "Al-Munaafiqoon", "At-Taghaabun", "At-Talaaq", "At-Tahrim",
			"Al-Mulk", "Al-Qalam", "Al-Haaqqa", "Al-Ma'aarij", "Nooh", "Al-Jinn",
			"Al-Muzzammil", "Al-Muddaththir", "Al-Qiyaama", "Al-Insaan", "Al-Mursalaat", "An-Naba",
			"An-Naazi'aat", "Abasa", "At-Takwir", "Al-Infitaar", "Al-Mutaffifin", "Al-Inshiqaaq",
			"Al-Burooj", "At-Taariq", "Al-A'laa", "Al-Ghaashiya", "Al-Fajr", "Al-Balad",
			"Ash-Shams", "Al-Lail", "Ad-Dhuhaa", "Ash-Sharh", "At-Tin", "Al-Alaq",
			"Al-Qadr", "Al-Bayyina", "Az-Zalzala", "Al-Aadiyaat", "Al-Qaari'a", "At-Takaathur",
			"Al-Asr", "Al-Humaza", "Al-Fil", "Quraish", "Al-Maa'un", "Al-Kawthar",
			"Al-Kaafiroon", "An-Nasr", "Al-Masad", "Al-Ikhlaas", "Al-Falaq", "An-Naas" };
	/**
	 * The English meaning of each name, in surah order.
	 */
	private static final String[] NAMES_INFO = {
			"The Opening", "The Cow", "The Family of Imraan", "The Women", "The Table",
			"The Cattle", "The Heights", "The Spoils of War", "The Repentance", "Jonas",
			"Hud", "Joseph", "The Thunder", "Abraham", "The Rock",
			"The Bee", "The Night Journey", "The Cave", "Mary", "Taa-Haa",
			"The Prophets", "The Pilgrimage", "The Believers", "The Light", "The Criterion",
			"The Poets", "The Ant", "The Stories", "The Spider", "The Romans",
			"Luqman", "The Prostration", "The Clans", "Sheba", "The Originator",
			"Yaseen", "Those drawn up in Ranks", "The letter Saad", "The Groups", "The Forgiver",
			"Explained in detail", "Consultation", "Ornaments of gold", "The Smoke", "Crouching",
			"The Dunes", "Muhammad", "The Victory", "The Inner Apartments", "The letter Qaaf",
			"The Winnowing Winds", "The Mount", "The Star", "The Moon", "The Beneficent",
			"The Inevitable", "The Iron", "The Pleading Woman", "The Exile", "She that is to be examined",
			"The Ranks", "Friday", "The Hypocrites", "Mutual Disillusion", "Divorce",
			"The Prohibition", "The Sovereignty", "The Pen", "The Reality", "The Ascending Stairways",
			"Noah", "The Jinn", "The Enshrouded One", "The Cloaked One", "The Resurrection",
			"Man", "The Emissaries", "The Announcement", "Those who drag forth", "He frowned",
			"The Overthrowing", "The Cleaving", "Defrauding", "The Splitting Open", "The Constellations",
			"The Morning Star", "The Most High", "The Overwhelming", "The Dawn", "The City",
			"The Sun", "The Night", "The Morning Hours", "The Consolation", "The Fig",
			"The Clot", "The Power, Fate", "The Evidence", "The Earthquake", "The Chargers",
			"The Calamity", "Competition", "The Declining Day, Epoch", "The Traducer", "The Elephant",
			"Quraysh", "Almsgiving", "Abundance", "The Disbelievers", "Divine Support",
			"The Palm Fibre", "Sincerity", "The Dawn", "Mankind" };
	/**
	 * Arabic names with diacritics, in surah order.
	 */
	private static final String[] NAMES_AR = {
			"الفَاتِحة", "البَقَرَة", "آل عِمران", "النِّسَاء", "المَائدة", "الأنعَام", "الأعرَاف", "الأنفَال",
			"التوبَة", "يُونس", "هُود", "يُوسُف", "الرَّعد", "إبراهِيم", "الحِجر", "النَّحل",
			"الإسرَاء", "الكَهف", "مَريَم", "طه", "الأنبيَاء", "الحج", "المؤمنُون", "النور",
			"الفُرقَان", "الشعراء", "النَّمل", "القَصَص", "العَنكبُوت", "الرُّوم", "لُقمَان", "السَّجدة",
			"الأحزَاب", "سَبإ", "فَاطِر", "يسٓ", "الصَّافَات", "صٓ", "الزُّمَر", "غَافِر",
			"فُصِّلَت", "الشُّوري", "الزُّخرُف", "الدُّخان", "الجاثِية", "الأحقَاف", "مُحمد", "الفَتح",
			"الحُجُرَات", "قٓ", "الذَّاريَات", "الطُّور", "النَّجم", "القَمَر", "الرَّحمٰن", "الوَاقِعة",
			"الحدِيد", "المُجَادلة", "الحَشر", "المُمتَحنَة", "الصَّف", "الجُمعَة", "المُنَافِقُونَ", "التغَابُن",
			"الطَّلَاق", "التَّحرِيم", "المُلك", "القَلَم", "الحَاقة", "المَعَارج", "نُوح", "الجِن",
			"المُزمل", "المُدثر", "القِيَامة", "الإنسَان", "المُرسَلات", "النَّبَإ", "النَّازعَات", "عَبَسَ",
			"التَّكوير", "الانفِطَار", "المُطَففين", "الانشِقَاق", "البُرُوج", "الطَّارق", "الأعلى", "الغَاشِية",
			"الفَجر", "البَلَد", "الشَّمس", "اللَّيل", "الضُّحى", "الشَّرح", "التِّين", "العَلَق",
			"القَدر", "البَينَة", "الزَّلزَلة", "العَاديَات", "القَارعَة", "التَّكاثُر", "العَصر", "الهُمَزة",
			"الفِيل", "قُرَيش", "المَاعُون", "الكَوثر", "الكافِرون", "النَّصر", "المَسَد", "الإخلَاص",
			"الفَلَق", "النَّاس" };

	// First surah of each of the seven manzils
	private static final int[] MANZIL_POSITIONS = { 1, 5, 10, 17, 26, 37, 50 };
	/**
	 * Has one label per entry of MANZIL_POSITIONS at the same index. For example, index 1 is the
	 * manzil that starts at surah 5, Al-Maaida.
	 */
	private static final CharSequence[] MANZIL_NAMES = { "Manzil 1 (Al-Faatiha - An-Nisaa)", "Manzil 2 (Al-Maaida - At-Tawba)",
			"Manzil 3 (Yunus - An-Nahl)", "Manzil 4 (Al-Israa - Al-Furqaan)", "Manzil 5 (Ash-Shu'araa - Yaseen)",
			"Manzil 6 (As-Saaffaat - Al-Hujuraat)", "Manzil 7 (Qaaf - An-Naas)" };

	// Recitation folders on the recitation host, and their reciters
	private static final CharSequence[] RECITERS_LINKS = { "Abdul_Basit_Murattal_64kbps", "Alafasy_128kbps" };
	/**
	 * Parallel to RECITERS_LINKS: index 0 names the reciter of folder 0.
	 */
	private static final CharSequence[] RECITERS_NAMES = { "Abdul Basit Abdus Samad (Murattal)", "Mishary Rashid Alafasy" };

	public QuranExplorerActivity activity;
	/**
	 * A 1-based ayah number, so 1 is the first ayah.
	 */
	public int SelectedAyah = 1;
	public QuranExplorerActivity.Modes CurrentMode = QuranExplorerActivity.Modes.NORMAL;
	/**
	 * Both fonts are null until something assigns them, so readers have to allow for null.
	 */
	public Typeface Urdufont = null, EnglishFont = null;
	public Arabizer ArabizerLib;

	public QuranGlobalInfo(QuranExplorerActivity activity)
	{
		this.activity = activity;
		MainSettingsActivity.Init(activity);
		// The Arabizer is built over the storage directory, which is read only after the settings
		// are initialised.
		ArabizerLib = Arabizer.getArabizerInstance(activity, MainSettingsActivity.StorageDirectory(activity));
	}

	/**
	 * Whether the Arabic text of the surah being read is drawn in tajweed colours. The Lite
	 * version colours only the surahs it recites with every reciter: 1 and 100 to 114.
	 */
	public boolean IsTajweed()
	{
		// With the tajweed setting off, the answer is false in every version.
		if (!QuranSettingsActivity.get("Color Coded Tajweed").getBoolValue()) return false;
		int Surah = QuranSettingsActivity.get("LastReadSurah").getIntValue();
		// In Lite, LastReadSurah 1 gives true, 2 gives false and 114 gives true. In the full
		// version, the result is always true once the setting is on.
		return !Common.IsLite(activity) || Surah < 2 || Surah > 99;
	}

	public static int AyahInSurah(int Surah)
	{
		// For example, AyahInSurah(1) is 7 and AyahInSurah(2) is 286.
		return AYAH_COUNTS[Surah - 1];
	}

	public static String SurahNamesEn(int Surah)
	{
		return NAMES_EN[Surah - 1];
	}

	public static CharSequence[] SurahNamesEn()
	{
		// Returns a copy, so callers may change it freely. The manzil and reciter getters below
		// return their arrays themselves, so writing into those changes them for every caller.
		return NAMES_EN.clone();
	}

	/** The meaning of the surah's name. */
	public static String SurahNamesInfo(int Surah)
	{
		return NAMES_INFO[Surah - 1];
	}

	/** The surah's Arabic name. */
	public static String SurahNames(int Surah)
	{
		return NAMES_AR[Surah - 1];
	}

	public static boolean IsMakkiSurah(int Surah)
	{
		// For example, surah 1 gives true and surah 2 gives false.
		return MAKKI[Surah - 1];
	}

	public static int[] ManzilPositions()
	{
		// Each value is the first surah of a manzil. For example, element 2 is 10, Yunus, where
		// manzil 3 starts.
		return MANZIL_POSITIONS;
	}

	public static CharSequence[] ManzilNames()
	{
		return MANZIL_NAMES;
	}

	public static CharSequence[] RecitersDownloadLinks()
	{
		// Returns folder names only. The caller builds the full download location from them.
		return RECITERS_LINKS;
	}

	public static CharSequence[] RecitersNames()
	{
		return RECITERS_NAMES;
	}
}
