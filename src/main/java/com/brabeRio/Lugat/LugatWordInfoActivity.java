/*
 * Shows one dictionary root word with its frequency and total occurrences, and lists every
 * recorded form of that word. onCreate resolves the word id passed in the launching intent, reads
 * the root row and its form rows through DBAdapter, decrypts each value (falling back to the
 * stored text when decryption fails), and feeds the forms to CustomAdapter. Tapping a form opens
 * the concordance list for that form. A sliding side menu offers rate, buy and settings actions,
 * and closing it after a settings change redraws the list so the new Arabic font is applied.
 */
package com.brabeRio.Lugat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.brabeRio.R;
import com.brabeRio.eie_Cryptographer;

import java.util.ArrayList;
import java.util.List;

public class LugatWordInfoActivity extends Activity {
    Common mCommon = null;
    ListView WordsListView = null;
    ArabicTextView RootWord = null;
    TextView RootWordFreq = null;
    TextView RootWordDetails = null;
    /**
     * Shared Arabizer instance, obtained with the app's storage directory.
     */
    Arabizer ArabizerLib;
    DBAdapter MainDBAdapter;
    /**
     * Backing list for the adapter; item positions in the list view index directly into it.
     */
    ArrayList<RowData> RowDataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout inflation below.
        RemoveTitleBar();

        setContentView(R.layout.lugat_word);
        setTitle("eLugatExplorer - Word information");

        mCommon = Common.getCommonInstance(this);
        LugatSettingActivity.Init(this);
        RowDataArray = new ArrayList<>();

        ArabizerLib = Arabizer.getArabizerInstance(this, MainSettingsActivity.StorageDirectory(this));
        MainDBAdapter = DBAdapter.getDBAdapterInstance(this, 0);

        WordsListView = (ListView)findViewById(R.id.WordsFormInfoListView);

        LinearLayout RootWordLayout = (LinearLayout)findViewById(R.id.RootWordLayout);
        // The root word view is built in code with the current "Arabic font" setting and placed
        // first in its layout (index 0), ahead of whatever the XML already holds.
        RootWord = new ArabicTextView(this, LugatSettingActivity.get("Arabic font").getIntValue(), 100, 0, 0, false);
        RootWordLayout.addView(RootWord, 0);
        RootWordFreq = (TextView)findViewById(R.id.RootWordFreq);
        RootWordDetails = (TextView)findViewById(R.id.RootWordDetails);

        // The intent must carry "Source" and "ID" as strings, and "ID" must parse as an integer.
        Bundle extras = getIntent().getExtras();
        String SourceActivity = extras.getString("Source"); 
        int WordID = Integer.parseInt(extras.getString("ID"));

        int MainWordID = WordID;
        String query;

        // From the word-by-word screen the ID names a word form, not a root, so the form row's
        // column 1 (its group id) gives the root id; e.g. form 17 with group 3 yields MainWordID
        // 3. From any other source the ID is already a root id.
        if(SourceActivity.equals("WordByWordActivity")) { // Source activity is word-by-word/ayah activity
            query = "select * from LugatWordForms where ID = " + WordID;
            ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList(query, null);
            MainWordID = Integer.parseInt(Data.get(0).get(1));
        }

        // Root row columns used: 2 is shown as the frequency text, 3 as total occurrences, 4 as
        // the Arabic root text.
        query = "select * from Lugat where ID = " + MainWordID;
        ArrayList<ArrayList<String>> LugatData = MainDBAdapter.selectRecordsFromDBList(query, null);
        try {
            String RootWordText = eie_Cryptographer.decryptPlain(LugatData.get(0).get(4));
            RootWord.setText(RootWordText, false);
            RootWordFreq.setText(eie_Cryptographer.decryptPlain(LugatData.get(0).get(2)));
            RootWordDetails.setText("Total Occurrences : " + eie_Cryptographer.decryptPlain(LugatData.get(0).get(3)));
        } catch (Exception e) {
            RootWordFreq.setText(LugatData.get(0).get(2));
            RootWordDetails.setText("Total Occurrences : " + LugatData.get(0).get(3));
        }

        // Every form row whose group id matches the root, kept in the order the query returns
        // them.
        query = "select * from LugatWordForms where GrpID = " + MainWordID;
        ArrayList<ArrayList<String>> Data = MainDBAdapter.selectRecordsFromDBList(query, null);
        for(int WordNo = 0; WordNo < Data.size(); WordNo++) {
            try {
                int ID = Integer.parseInt(Data.get(WordNo).get(0));
                int GrpID = Integer.parseInt(Data.get(WordNo).get(1));

                int Freq = Integer.parseInt(eie_Cryptographer.decryptPlain(Data.get(WordNo).get(2)));
                String Word = eie_Cryptographer.decryptPlain(Data.get(WordNo).get(3));
                String Form = eie_Cryptographer.decryptPlain(Data.get(WordNo).get(4));
                String FormDetailsEn = eie_Cryptographer.decryptPlain(Data.get(WordNo).get(5));
                String FormDetailsAr = eie_Cryptographer.decryptPlain(Data.get(WordNo).get(6));

                RowDataArray.add(new RowData(ID, GrpID, Freq, Word, Form, FormDetailsEn, FormDetailsAr));
            } catch (Exception e) {
                int ID = Integer.parseInt(Data.get(WordNo).get(0));
                int GrpID = Integer.parseInt(Data.get(WordNo).get(1));

                int Freq = Integer.parseInt(Data.get(WordNo).get(2));
                String Word = Data.get(WordNo).get(3);
                String Form = Data.get(WordNo).get(4);
                String FormDetailsEn = Data.get(WordNo).get(5);
                String FormDetailsAr = Data.get(WordNo).get(6);

                RowDataArray.add(new RowData(ID, GrpID, Freq, Word, Form, FormDetailsEn, FormDetailsAr));
            }
        }

        ListAdapter = new CustomAdapter(this, R.layout.word_by_word_ayah_word_view, RowDataArray);
        WordsListView.setAdapter(ListAdapter);
        WordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter reports each item's position as its id, so the id indexes
                // RowDataArray directly.
                RowData r = RowDataArray.get((int) id);
                // Open the concordance list for the selected word form
                try {
                    Intent ConcordanceWordsListIntent = new Intent(LugatWordInfoActivity.this, ConcordanceWordsListActivity.class);
                    // The form's id is passed as a string extra, e.g. 42 becomes "42".
                    ConcordanceWordsListIntent.putExtra("WordID", "" + r.ID);
                    startActivityForResult(ConcordanceWordsListIntent, 5);
                } catch (Exception e) {
                    Log.w("Search", e);
                }
            }
        });

        SetupSlidingToolbar();
    }

    /**
     * Declared here but assigned in onCreate; the menu close listener relies on it being set
     * before the menu can close.
     */
    CustomAdapter ListAdapter = null;

    /**
     * One word form: its own id, the root group id, occurrence count, the word, its form label,
     * and English and Arabic grammatical details.
     */
    private class RowData {
        int ID;
        int GrpID;
        int Freq;
        String Word;
        String Form;
        String FormDetailsEn;
        String FormDetailsAr;

        RowData( int ID, int GrpID, int Freq, String Word, String Form, String FormDetailsEn, String FormDetailsAr ){
            this.ID = ID;
            this.GrpID = GrpID;
            this.Freq = Freq;
            this.Word = Word;
            this.Form = Form;
            this.FormDetailsEn = FormDetailsEn;
            this.FormDetailsAr = FormDetailsAr;
        }
        @Override
        public String toString() {
            // The word itself is used as the format string
            return String.format(String.valueOf(Word), this.GrpID, this.Form);
        }
    }

    /**
     * The title bar is removed only below Honeycomb or on devices with a hardware menu key; other
     * devices keep the default title area.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void RemoveTitleBar() {
        // Handling old action bar
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        else {
            if (ViewConfiguration.get(this).hasPermanentMenuKey())
                requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    SlidingMenu SlidingToolbar;
    /**
     * Builds the side menu and its actions; it runs at the end of onCreate because it finds
     * BtnShowMenu in the already inflated layout and refers to ListAdapter.
     */
    void SetupSlidingToolbar() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        SlidingToolbar = new SlidingMenu(this);
        SlidingToolbar.setMode(0);
        SlidingToolbar.setTouchModeAbove(1);
        // The content stays visible by 60 scaled pixels when the menu is open, e.g. 120 px at a
        // scaled density of 2.0.
        SlidingToolbar.setBehindOffset((int) (60 * metrics.scaledDensity));
        SlidingToolbar.attachToActivity(this, 1, true);
        SlidingToolbar.setHeading("Options");
        SlidingToolbar.setHeadingIcon(R.drawable.ic_launcher);

        ImageButton BtnShowMenu = (ImageButton)findViewById(R.id.BtnShowMenu);
        BtnShowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlidingToolbar.showMenu();
            }
        });

        // The purchase action is added only for the lite build.
        if(Common.IsLite(this))
            SlidingToolbar.AddAction(R.drawable.toolbar_buy_app, "Buy Pro App", new SlidingMenu.OnItemOpenListener() {
                @Override
                public void onOpen(Object tag) {
                    Common.StartBuyApp(LugatWordInfoActivity.this);
                    SlidingToolbar.showContent();
                }
            });

        SlidingToolbar.AddAction(R.drawable.toolbar_app_rate, "Rate app", new SlidingMenu.OnItemOpenListener() {
            @Override
            public void onOpen(Object tag) {
                new AppRate(LugatWordInfoActivity.this).showDefaultDialog();
                SlidingToolbar.showContent();
            }
        });
        
        
        // Five settings are hidden before GetLayout is called to build the settings panel shown in
        // the menu.
        LugatSettingActivity.get("Urdu font").SetVisibility(false);
        LugatSettingActivity.get("Urdu font size").SetVisibility(false);
        LugatSettingActivity.get("English font").SetVisibility(false);
        LugatSettingActivity.get("English font size").SetVisibility(false);
        LugatSettingActivity.get("Full screen").SetVisibility(false);

        SlidingToolbar.AddSubToolbar( R.drawable.toolbar_setting, "Settings", LugatSettingActivity.GetLayout(this), null, null);

        SlidingToolbar.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // Reset the value change var
                LugatSettingActivity.IsValueChanged = false;
            }
        });

        SlidingToolbar.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                // Redrawing is enough for a font change because getView reads the "Arabic font"
                // setting each time it builds a row.
                if(LugatSettingActivity.IsValueChanged) {
                    ListAdapter.notifyDataSetChanged();
                    LugatSettingActivity.IsValueChanged = false;
                }
            }
        });
    }

    /**
     * Returns true when the key is handled here; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Close the sliding menu on back when it is showing; menu key toggles it
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && SlidingToolbar.isMenuShowing()) {
            SlidingToolbar.showContent();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if(SlidingToolbar.isMenuShowing())
                SlidingToolbar.showContent();
            else SlidingToolbar.showMenu();
        }
        else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * Renders each RowData with the lugat_word_form_view layout; the resource id passed to the
     * constructor is used only by ArrayAdapter.
     */
    private class CustomAdapter extends ArrayAdapter<RowData> {
        public CustomAdapter(Context context, int textViewResourceId, List<RowData> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowData rowData = getItem(position);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE );
            // A fresh row is inflated on every call and convertView is not reused, so each row
            // gets newly built Arabic views with the current font.
            LinearLayout view = (LinearLayout)inflater.inflate(R.layout.lugat_word_form_view, null, false);

            LinearLayout ArabicWordLayout = (LinearLayout)view.findViewById(R.id.ArabicWordLayout);
            ArabicTextView TV = new ArabicTextView(LugatWordInfoActivity.this, LugatSettingActivity.get("Arabic font").getIntValue(), 100, 0, 0, false);
            TV.setText(rowData.Word, false);
            ArabicWordLayout.addView(TV);

            LinearLayout FormDetailsArLayout = (LinearLayout)view.findViewById(R.id.FormDetailsArLayout);
            ArabicTextView FormDetailsAr = new ArabicTextView(LugatWordInfoActivity.this, LugatSettingActivity.get("Arabic font").getIntValue(), 100, 0, 0, false);
            // A trailing space is appended to the Arabic form details before display.
            FormDetailsAr.setText(rowData.FormDetailsAr + " ", false);
            FormDetailsArLayout.addView(FormDetailsAr);

            TextView FormDetailsEn = (TextView)view.findViewById(R.id.FormDetailsEn);
            // Rows are numbered from 1, so position 0 shows "1: " followed by the English details.
            FormDetailsEn.setText((position+1) + ": " + rowData.FormDetailsEn);
            FormDetailsEn.setPadding(5, 0, 0, 0);

            TextView OccurrencesTv = (TextView)view.findViewById(R.id.occurrences);
            OccurrencesTv.setText("Occurrences: " + rowData.Freq);
            OccurrencesTv.setPadding(5, 0, 0, 0);

            return view;
        }
    }
}
