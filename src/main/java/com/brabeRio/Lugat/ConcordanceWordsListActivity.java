/*
 * Lists every occurrence of one concordance word, chosen by the numeric "WordID" string extra,
 * with each hit's surah, ayah, word position and its Arabic, English and Urdu text. onCreate reads
 * the matching ConcordanceMap rows into RowData objects and hands them to CustomAdapter, and
 * tapping a row opens QuranExplorerActivity at that surah and ayah. A sliding side menu offers
 * rating, an optional purchase action and a settings panel. Closing it after a setting changed
 * redraws the list, since CustomAdapter reads the Lugat settings each time it builds a row.
 */
package com.brabeRio.Lugat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EvveVik.ArabicTextView;
import com.EvveVik.Arabizer;
import com.EvveVik.Common.AppRate;
import com.EvveVik.SlidingMenu.Lib.SlidingMenu;
import com.brabeRio.Common;
import com.brabeRio.DBAdapter;
import com.brabeRio.MainSettingsActivity;
import com.brabeRio.Quran.QuranExplorerActivity;
import com.brabeRio.Quran.QuranGlobalInfo;
import com.brabeRio.R;
import com.brabeRio.eie_Cryptographer;

import java.util.ArrayList;
import java.util.List;

public class ConcordanceWordsListActivity extends Activity {
    DBAdapter MainDBAdapter;
    /**
     * One concordance hit; ID comes from column 0 of the ConcordanceMap row, while WordID is the
     * value shared by every row of this screen.
     */
    private class RowData {
        int ID;
        int WordID;
        int Surah;
        int Ayah;
        int Word;
        String Arabic;
        String Urdu;
        String English;

        RowData(int ID, int WordID, int Surah, int Ayah, int Word, String Arabic, String Urdu, String English) {
            this.ID = ID;
            this.WordID = WordID;
            this.Surah = Surah;
            this.Ayah = Ayah;
            this.Word = Word;
            // The three text columns are passed through decryptPlain one after another; if any of
            // them throws, all three keep the raw column values, so a row never mixes decrypted
            // and raw text.
            try {
                this.Arabic = eie_Cryptographer.decryptPlain(Arabic);
                this.Urdu = eie_Cryptographer.decryptPlain(Urdu);
                this.English = eie_Cryptographer.decryptPlain(English);
            }
            catch (Exception ex) {
                this.Arabic = Arabic;
                this.Urdu = Urdu;
                this.English = English;
                ex.printStackTrace();
            }
        }

        @Override
        public String toString() {
            // Gives the reference label, e.g. Surah 2, Ayah 255, Word 3 yields the surah name
            // followed by "(Surah:2Ayah:255 Word:3)"; the format has no space before Ayah.
            return String.format("%s (Surah:%dAyah:%d Word:%d)", QuranGlobalInfo.SurahNames(Surah), Surah, Ayah, Word);
        }
    };

    ListView WordsListView = null;
    Common mCommon = null;
    Arabizer ArabizerLib = null;
    ArrayList<RowData> RowDataArray;
    SlidingMenu SlidingToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView because window features can only be requested before content
        // is added.
        RemoveTitleBar();
        setContentView(R.layout.word_by_word_ayah);
        RowDataArray = new ArrayList<RowData>();

        ArabizerLib = Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
        // Init runs before SetupSlidingToolbar and CustomAdapter.getView, which both read settings
        // through LugatSettingActivity.get.
        LugatSettingActivity.Init(this);
        mCommon = Common.getCommonInstance(this);
        MainDBAdapter = DBAdapter.getDBAdapterInstance(this, 0);

        WordsListView = (ListView) findViewById(R.id.AyahWordsListView);
        WordsListView.setFastScrollEnabled(true);

        Bundle extras = getIntent().getExtras();
        // The extra must be present as a decimal string; a missing extras bundle or a non-numeric
        // value throws here, before the list is built.
        int WordID = Integer.parseInt(extras.getString("WordID"));

        setTitle("dordeTor - Word occurrences");

        /*
         * Disable the toolbar
         */
        findViewById(R.id.tlToolBar2).setVisibility(View.GONE);
        /*
         * Build up the 'Word by word listview'
         */
        String query = "select * from ConcordanceMap where WordID = " + WordID;
        // Every field comes back as a string, so the numeric columns are parsed below; if the
        // result has no rows, the loop does nothing and the list stays empty.
        ArrayList<ArrayList<String>> WordsData = MainDBAdapter.selectRecordsFromDBList(query, null);
        ArrayList<String> listItems = new ArrayList<String>();

        for (int WordNo = 0; WordNo < WordsData.size(); ++WordNo) {
            // Columns used are 0 ID, 2 surah, 3 ayah, 4 word, 5 Arabic, 6 English and 7 Urdu;
            // column 1 is not read, and WordID comes from the extra instead.
            int ID = Integer.parseInt(WordsData.get(WordNo).get(0));
            int Surah = Integer.parseInt(WordsData.get(WordNo).get(2));
            int Ayah = Integer.parseInt(WordsData.get(WordNo).get(3));
            int Word = Integer.parseInt(WordsData.get(WordNo).get(4));
            String ArabicText = WordsData.get(WordNo).get(5);
            String EnglishText = WordsData.get(WordNo).get(6);
            String UrduText = WordsData.get(WordNo).get(7);

            // The constructor takes Urdu before English, the reverse of their column order, so the
            // arguments are swapped here to match.
            RowDataArray.add(new RowData(ID, WordID, Surah, Ayah, Word, ArabicText, UrduText, EnglishText));
            listItems.add(RowDataArray.get(WordNo).toString());
        }

        ListAdapter = new CustomAdapter(this,
                R.layout.word_by_word_ayah_word_view, RowDataArray);
        WordsListView.setAdapter(ListAdapter);

        WordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // For an ArrayAdapter the item id equals the position, so id indexes RowDataArray
                // directly.
                RowData row = RowDataArray.get((int)id);

                // Create an Intent to Start QuranExplorerActivity
                Intent QuranExplorerintent = new Intent(ConcordanceWordsListActivity.this, QuranExplorerActivity.class);
                QuranExplorerintent.putExtra("Command", "OpenQuranSurahAyah");
                QuranExplorerintent.putExtra("Surah", "" + row.Surah);
                QuranExplorerintent.putExtra("Ayah", "" + row.Ayah);

                startActivityForResult(QuranExplorerintent, 11);
            }
        });

        SetupSlidingToolbar();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void RemoveTitleBar() {
        // Before Honeycomb the title bar is always removed; from Honeycomb on it is removed only
        // on devices with a hardware menu key, and kept otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        }
    }

    void SetupSlidingToolbar() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        SlidingToolbar = new SlidingMenu(this);
        SlidingToolbar.setMode(0);
        SlidingToolbar.setTouchModeAbove(1);
        // The behind offset is 60 scaled units converted to pixels, e.g. a scaledDensity of 2.0
        // gives (int)(60 * 2.0) = 120.
        SlidingToolbar.setBehindOffset((int) (60 * metrics.scaledDensity));

        // Attach it to this activity
        SlidingToolbar.attachToActivity(this, 1, true);

        // Set the heading and icon
        SlidingToolbar.setHeading("Options");
        SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);

        // Setup event listeners for this toolbar
        final ImageButton BtnShowMenu = (ImageButton) findViewById(R.id.BtnShowMenu);
        BtnShowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingToolbar.showMenu();
            }
        });

        // The purchase action is added only when Common.IsLite is true; each action returns to the
        // content after running.
        if (Common.IsLite(this))
            SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App", new SlidingMenu.OnItemOpenListener() {
                @Override
                public void onOpen(Object menuitem) {
                    Common.StartBuyApp(ConcordanceWordsListActivity.this);
                    SlidingToolbar.showContent();
                }
            });

        SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new SlidingMenu.OnItemOpenListener() {
            @Override
            public void onOpen(Object menuitem) {
                new AppRate(ConcordanceWordsListActivity.this).showDefaultDialog();
                SlidingToolbar.showContent();
            }
        });

        /*
         * Setup the toolbar with the required buttons/options
         */
        LugatSettingActivity.get("Urdu font").SetVisibility(true);
        // These visibility flags are set before GetLayout builds the settings panel below; the
        // English and Urdu font rows are shown and Full screen is hidden.
        LugatSettingActivity.get("Urdu font size").SetVisibility(true);

        LugatSettingActivity.get("English font").SetVisibility(true);
        LugatSettingActivity.get("English font size").SetVisibility(true);

        LugatSettingActivity.get("Full screen").SetVisibility(false);
        SlidingToolbar.AddSubToolbar(R.drawable.toolbar_setting, "Settings", LugatSettingActivity.GetLayout(this), null, null);
        // Clearing IsValueChanged on open means the close handler only sees changes made while the
        // menu was showing.
        SlidingToolbar.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                LugatSettingActivity.IsValueChanged = false;
            }
        });

        SlidingToolbar.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                // notifyDataSetChanged makes the list call getView again, and getView rereads the
                // fonts and sizes, so changed settings take effect without reloading data.
                if (LugatSettingActivity.IsValueChanged) {
                    ListAdapter.notifyDataSetChanged();
                    LugatSettingActivity.IsValueChanged = false;
                }
            }
        });
    }

    // Setup key handler for TogglingMenu
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open menu and consumes the key, while repeats and Back with the menu
        // hidden fall through to the default; the menu key always toggles the menu and is
        // consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                && SlidingToolbar.isMenuShowing()) {
            SlidingToolbar.showContent();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_MENU)) {
            if (SlidingToolbar.isMenuShowing())
                SlidingToolbar.showContent();
            else
                SlidingToolbar.showMenu();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private class CustomAdapter extends ArrayAdapter<RowData> {

        public CustomAdapter(Context context, int textViewResourceId,
                             List<RowData> objects) {
            super(context, textViewResourceId, objects);
        }

        @SuppressWarnings({"deprecation"})
        public View getView(final int position, View convertView, ViewGroup parent) {
            RowData rowData = getItem(position);

            LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call and convertView is not reused, so each row
            // reflects the settings at the time it is drawn.
            LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.word_by_word_ayah_word_view, null, false);

            /*
             * Following code fills the row with actual values...
             */
            TextView RefText = (TextView) view.findViewById(R.id.AyahWordRef);
            RefText.setText("" + (position+1) + ": " + rowData.toString());

            LinearLayout ArabicWordLayout = (LinearLayout) view.findViewById(R.id.ArabicWordLayout);
            ArabicTextView aTV = new ArabicTextView(ConcordanceWordsListActivity.this, LugatSettingActivity.get("Arabic font").getIntValue(), 100, 0, 0, false);
            // Each of the three text columns gets a third of the display width, e.g. 360 pixels on
            // a 1080-pixel-wide screen.
            aTV.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
            aTV.setText(rowData.Arabic, false);
            ArabicWordLayout.addView(aTV);

            TextView EnglishText = (TextView) view.findViewById(R.id.AyahWordEnglish);
            EnglishText.setText(rowData.English);
            // The English size is applied as given, while the Urdu size below first goes through
            // Common.GetScaledPixelSize.
            EnglishText.setTextSize(LugatSettingActivity.get("English font size").getIntValue());
            // An empty font name leaves the TextView's default typeface in place.
            if (LugatSettingActivity.get("English font").getStringValue().length() > 0)
                EnglishText.setTypeface(Common.CreateFont(ConcordanceWordsListActivity.this, LugatSettingActivity.get("English font").getStringValue(), 1));
            EnglishText.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);

            TextView UrduText = (TextView) view.findViewById(R.id.AyahWordUrdu);
            // The Urdu text is passed through ArabizerLib.Arabize before display, whereas English
            // is shown as stored.
            UrduText.setText(ArabizerLib.Arabize(rowData.Urdu, false, false));
            UrduText.setTextSize(Common.GetScaledPixelSize(ConcordanceWordsListActivity.this, LugatSettingActivity.get("Urdu font size").getIntValue()));
            if (LugatSettingActivity.get("Urdu font").getStringValue().length() > 0)
                UrduText.setTypeface(Common.CreateFont(ConcordanceWordsListActivity.this, LugatSettingActivity.get("Urdu font").getStringValue(), 2));
            UrduText.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);

            return view;
        }
    }

    /**
     * Assigned in onCreate before the item click listener or the menu close listener can use it.
     */
    CustomAdapter ListAdapter = null;
}
