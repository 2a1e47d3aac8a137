/*
 * Builds settings screens from typed setting descriptions whose values live in SharedPreferences.
 * Callers register SettingItem objects in a map with AddSetting. Each item is stored under a tag
 * plus its name and carries a type, a default, and either min/max bounds or caption/value arrays
 * in Var1 and Var2. onCreate calls the abstract PopulateSettingItemList, which a subclass
 * implements to fill SettingItemList, and then turns those items into Preference widgets grouped
 * under categories, with EditTextCahengeListener checking numeric input. GetLayout builds a plain
 * view of toggles and dialogs from the same map without an activity, and each write through
 * SettingItem.SetValue raises the shared IsValueChanged flag.
 */
package com.EvveVik.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * Preference activity whose screen is the R.xml.settings resource, extended at runtime with one
 * Preference per item in SettingItemList; the subclass supplies the items.
 */
public abstract class BasicSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Visible items in ascending OrderIndex once PopulateSettingItemList(Map) has run; onCreate
     * builds widgets from it and the change listener searches it by key. Items are appended
     * without clearing, so each call adds to the earlier contents.
     */
    protected ArrayList<SettingItem> SettingItemList = new ArrayList<SettingItem>();
    /**
     * PreferenceScreen with key MainScreen from the settings resource; new categories and
     * preferences without a group are added to it.
     */
    PreferenceScreen mainScreen;
    /**
     * Default preferences of this activity, assigned in onCreate; the change listener writes
     * accepted numbers through it.
     */
    SharedPreferences prefs;
    ArrayList<PreferenceCategory> CategoryArray = new ArrayList<PreferenceCategory>();
    /**
     * Collects each widget created in onCreate, one list per widget kind.
     */
    ArrayList<CheckBoxPreference> CheckBoxArray = new ArrayList<CheckBoxPreference>();
    ArrayList<EditTextPreference> EditTextArray = new ArrayList<EditTextPreference>();
    ArrayList<ListPreference> ListArray = new ArrayList<ListPreference>();
    /**
     * Raised through onValueSetGlobal by every SetValue call and never cleared in this class. It
     * is static, so it is shared by all instances and outlives the activity; other code can read
     * and reset it.
     */
    public static boolean IsValueChanged=false;

    /**
     * Type codes for SettingItem.Type. Every switch on Type handles exactly these five, and any
     * other value takes each method's fallback path.
     */
    public static final int SettingItem_Type_Bool = 1001;
    public static final int SettingItem_Type_Int = 1002;
    public static final int SettingItem_Type_List = 1003;
    public static final int SettingItem_Type_Double = 1004;
    public static final int SettingItem_Type_String = 1005;

    /**
     * One setting: its storage key, its default Value and type-specific extras, plus methods that
     * read and write the stored value in prefs. For Int and Double, Var1 and Var2 are the min and
     * max as text, with -1 meaning no bound; for List, Var1 holds the captions and Var2 the stored
     * values as parallel CharSequence arrays.
     */
    public static class SettingItem
    {
        private SharedPreferences prefs;
        public int Type;
        public String Key;
        public String Group;
        public String Name;
        public String DisplayName;        //friendly name
        /**
         * Default as text, used when prefs holds nothing under Key. The List branches of the
         * numeric getters and the List and String branches of getStringValue assign the stored
         * value back into it, so after such a read it holds the stored value and setToDefault
         * rewrites that.
         */
        public String Value;
        public String Description;
        public Object Var1;
        public Object Var2;
        /**
         * Sort key; lower values are listed first.
         */
        int OrderIndex;
        /**
         * Only visible items are listed by PopulateSettingItemList and GetLayout. The constructor
         * leaves it false; AddSetting sets it afterwards.
         */
        public boolean Visible;

        /**
         * Changes only this object; lists already built from the map keep their contents.
         */
        public void SetVisibility(boolean iVisible)
        {
            this.Visible=iVisible;
        }

        /**
         * Stores the fields, then for Int and Double replaces blank bounds with -1 so validate can
         * parse them; Var1 and Var2 must be non-null for these types because toString is called on
         * them. Because validate may call setToDefault, constructing an item can write to prefs
         * and raise IsValueChanged.
         */
        public SettingItem(SharedPreferences prefs, int Type, String Key, String Group, String Name, String DisplayName, String Value,
                           String Description, Object Var1, Object Var2, int OrderIndex)
        {
            this.prefs = prefs;
            this.Type = Type;
            this.Key = Key;
            this.Group = Group;
            this.Name = Name;
            this.DisplayName = DisplayName;
            this.Value = Value;
            this.Description = Description;
            this.Var1 = Var1;
            this.Var2 = Var2;
            this.OrderIndex = OrderIndex;

            if (Type == SettingItem_Type_Int || Type == SettingItem_Type_Double)
            {
                if (this.Var1.toString().trim().length() <= 0)
                {
                    this.Var1 = "-1";
                }
                if (this.Var2.toString().trim().length() <= 0)
                {
                    this.Var2 = "-1";
                }
            }

            // An out-of-range or unlisted stored value is replaced as soon as the item exists. For
            // example, with bounds "0" and "10", a stored "50" is rewritten with Value.
            validate();

        }

        /**
         * Text shown under a setting: Description alone for Bool, otherwise the current value in
         * quotes, a space and Description. For List the value is replaced by its caption. For
         * example, an Int storing "5" with Description "seconds" yields the text 5 in quotes
         * followed by " seconds".
         */
        public String getSummary()
        {
            switch (Type)
            {
                case SettingItem_Type_Bool:
                    return Description;
                case SettingItem_Type_Int:
                    return "\"" + getIntValue() + "\" " + Description;
                case SettingItem_Type_Double:
                    return "\"" + getDoubleValue() + "\" " + Description;
                case SettingItem_Type_String:
                    return "\"" + getStringValue() + "\" " + Description;
                case SettingItem_Type_List:
                    // Captions at Var1[i] belong to values at Var2[i]; the captions array must be
                    // at least as long as the values array, or the lookup below fails.
                    CharSequence[] entryValues = (CharSequence[]) Var2;
                    CharSequence[] entryCaptions = (CharSequence[]) Var1;
                    String Caption="";
                    // If no entry matches, the raw stored value is shown without quotes.
                    Caption = getStringValue();
                    for (int i = 0; i < entryValues.length; i++)
                    {
                        if (entryValues[i].equals(getStringValue()))
                        {
                            Caption = "\"" + entryCaptions[i].toString() + "\"";
                            break;
                        }
                    }
                    return Caption + " " + Description;
            }
            // Type codes outside the five give an empty summary.
            return "";
        }

        /**
         * For Bool, writes NewValue parsed with Boolean.parseBoolean, so anything but "true" in
         * any letter case becomes false. Other types store the raw string with no parsing, range
         * or list check. For an unknown type nothing is written, but the commit and the flag still
         * happen.
         */
        public void SetValue(String NewValue)
        {
            SharedPreferences.Editor editor = prefs.edit();

            switch (Type)
            {
                case SettingItem_Type_Bool:
                    editor.putBoolean(Key, Boolean.parseBoolean(NewValue));
                    break;
                case SettingItem_Type_Int:
                    editor.putString(Key, NewValue);
                    break;
                case SettingItem_Type_Double:
                    editor.putString(Key, NewValue);
                    break;
                case SettingItem_Type_String:
                    editor.putString(Key, NewValue);
                    break;
                case SettingItem_Type_List:
                    editor.putString(Key, NewValue);
                    break;
            }

            // commit writes synchronously, so the value is in prefs before IsValueChanged is
            // raised and before the caller refreshes any summary.
            editor.commit();
            onValueSetGlobal();
        }

        /**
         * For Bool, any non-zero value stores true; other types store the decimal text, for
         * example 7 becomes "7", which the string-based getters read back.
         */
        public void SetValue(int NewValue)
        {
            SharedPreferences.Editor editor = prefs.edit();

            switch (Type)
            {
                case SettingItem_Type_Bool:
                    editor.putBoolean(Key, NewValue != 0);
                    break;
                case SettingItem_Type_Int:
                    editor.putString(Key, "" + NewValue);
                    break;
                case SettingItem_Type_Double:
                    editor.putString(Key, "" + NewValue);
                    break;
                case SettingItem_Type_String:
                    editor.putString(Key, "" + NewValue);
                    break;
                case SettingItem_Type_List:
                    editor.putString(Key, "" + NewValue);
                    break;
            }

            editor.commit();
            onValueSetGlobal();
        }
        /**
         * Parses the stored text for Int, List and Double; Bool and String give 0. A Double is
         * truncated toward zero, so "2.9" gives 2 and "-2.9" gives -2. A List value that is not an
         * integer gives 0.
         */
        public int getIntValue()
        {
            try
            {
                String viStr;
                switch (Type)
                {
                    case SettingItem_Type_Bool:
                        return 0;
                    case SettingItem_Type_Int:
                        viStr = prefs.getString(Key, Value);
                        return Integer.parseInt(viStr);
                    case SettingItem_Type_List:
                        try
                        {
                            Value = prefs.getString(Key, Value);
                            return Integer.parseInt(Value);
                        } catch (Exception e)
                        {
                            return 0;
                        }
                    case SettingItem_Type_Double:
                        String vfStr = prefs.getString(Key, Value);
                        return (int) Double.parseDouble(vfStr);
                    case SettingItem_Type_String:
                        return 0;
                }
            } catch (Exception e)
            {
                // Reached when the stored Int or Double text does not parse, or when the key holds
                // a non-string value; the result then comes from Integer.parseInt of Value.
                return Integer.parseInt(Value);
            }
            // Reached only for type codes outside the five.
            return Integer.parseInt(Value);
        }
        /**
         * Same rules as getIntValue with long range, except that a List value is read as base 16:
         * "1F" gives 31 and "10" gives 16. A Double still goes through an int cast, so its result
         * stays within int range.
         */
        public long getLongValue()
        {
            try
            {
                String viStr;
                switch (Type)
                {
                    case SettingItem_Type_Bool:
                        return 0;
                    case SettingItem_Type_Int:
                        viStr = prefs.getString(Key, Value);
                        return Long.parseLong(viStr);
                    case SettingItem_Type_List:
                        try
                        {
                            Value = prefs.getString(Key, Value);
                            return Long.parseLong(Value, 16);
                        } catch (Exception e)
                        {
                            return 0;
                        }
                    case SettingItem_Type_Double:
                        String vfStr = prefs.getString(Key, Value);
                        return (int) Double.parseDouble(vfStr);
                    case SettingItem_Type_String:
                        return 0;
                }
            } catch (Exception e)
            {
                return Integer.parseInt(Value);
            }
            return Integer.parseInt(Value);
        }
        /**
         * Int and List text is parsed as an integer, so a List value of "1.5" gives 0. Only Double
         * keeps fractions. Bool and String give 0, and failures fall back to parsing Value as an
         * integer.
         */
        public double getDoubleValue()
        {
            try
            {
                String viStr;
                switch (Type)
                {
                    case SettingItem_Type_Bool:
                        return 0;
                    case SettingItem_Type_Int:
                        viStr = prefs.getString(Key, Value);
                        return Integer.parseInt(viStr);
                    case SettingItem_Type_List:
                        try
                        {
                            Value = prefs.getString(Key, Value);
                            return Integer.parseInt(Value);
                        } catch (Exception e)
                        {
                            return 0;
                        }
                    case SettingItem_Type_Double:
                        String vfStr = prefs.getString(Key, Value);
                        return Double.parseDouble(vfStr);
                    case SettingItem_Type_String:
                        return 0;
                }
            } catch (Exception e)
            {
                return Integer.parseInt(Value);
            }
            return Integer.parseInt(Value);
        }
        /**
         * Only Bool items read storage, falling back to the parsed Value; other types give false.
         * getBoolean throws ClassCastException when the key holds a non-boolean, and the catch
         * then returns the parsed default.
         */
        public boolean getBoolValue()
        {
            try
            {
                switch (Type)
                {
                    case SettingItem_Type_Bool:
                        return prefs.getBoolean(Key, Boolean.parseBoolean(Value));
                    case SettingItem_Type_Int:
                        return false;
                    case SettingItem_Type_List:
                        return false;
                    case SettingItem_Type_Double:
                        return false;
                    case SettingItem_Type_String:
                        return false;
                }
            } catch (Exception e)
            {
                return Boolean.parseBoolean(Value);
            }
            return Boolean.parseBoolean(Value);
        }
        /**
         * Returns the stored text for Int, List, Double and String, and an empty string for Bool;
         * the List and String branches also copy the result into Value. On any exception, such as
         * the key holding a non-string, the current Value is returned.
         */
        public String getStringValue()
        {
            try
            {
                switch (Type)
                {
                    case SettingItem_Type_Bool:
                        return "";
                    case SettingItem_Type_Int:
                        return prefs.getString(Key, Value);
                    case SettingItem_Type_List:
                        Value = prefs.getString(Key, Value);
                        return Value;
                    case SettingItem_Type_Double:
                        return prefs.getString(Key, Value);
                    case SettingItem_Type_String:
                        Value = prefs.getString(Key, Value.toString());
                        return Value;
                }
            } catch (Exception ignored)
            {
            }
            return Value;
        }
        /**
         * Writes Value back through SetValue for any of the five types, which also raises
         * IsValueChanged; exceptions are swallowed.
         */
        public void setToDefault(){
            try
            {
                switch (Type)
                {
                    case SettingItem_Type_Bool:
                    case SettingItem_Type_Int:
                    case SettingItem_Type_List:
                    case SettingItem_Type_Double:
                    case SettingItem_Type_String:
                        SetValue(Value);
                        break;
                }
            } catch (Exception ignored)
            {
            }
        }
        /**
         * Reads the stored value and calls setToDefault when it breaks the item's rule. For Int
         * and Double the rule is a value outside Var1..Var2 when neither bound is -1; for List it
         * is a value not among Var2. Any exception, such as a bound that is not a number, also
         * resets the value and prints the stack trace.
         */
        public void validate()
        {
            try
            {
                int intVal;
                int intMax, intMin;
                double doubleVal;
                double doubleMax, doubleMin;
                String sVal;

                switch (Type)
                {
                    case SettingItem_Type_Bool:
                        // The result is discarded. The call only matters because it throws
                        // ClassCastException when a non-boolean is stored, which reaches the reset
                        // in the catch.
                        prefs.getBoolean(Key, Boolean.parseBoolean(Value));
                        break;
                    case SettingItem_Type_Int:
                        intVal = getIntValue();
                        if (Var1.toString().trim().length() <= 0)
                        {
                            Var1 = "-1";
                        }
                        if (Var2.toString().trim().length() <= 0)
                        {
                            Var2 = "-1";
                        }
                        intMax = Integer.parseInt(Var2.toString());
                        intMin = Integer.parseInt(Var1.toString());
                        // Both bounds must be given. One -1 disables the check, so min -1 with max
                        // 10 accepts 50, and -1 itself cannot serve as a real bound.
                        if (intMax != -1 && intMin != -1)
                        {
                            if (intVal < intMin || intVal > intMax)
                            {
                                setToDefault();
                            }
                        }
                        break;
                    case SettingItem_Type_List:
                        CharSequence[] entryValues = (CharSequence[]) Var2;
                        boolean foundInList = false;
                        // Comparison uses equals, so it is exact and case-sensitive; "on" does not
                        // match "On".
                        sVal = getStringValue();
                        for (int i = 0; i < entryValues.length; i++)
                        {
                            if (entryValues[i].equals(sVal))
                            {
                                foundInList = true;
                                break;
                            }
                        }
                        if (!foundInList)
                        {
                            setToDefault();
                        }
                        break;
                    case SettingItem_Type_Double:
                        doubleVal = getDoubleValue();
                        if (Var1.toString().trim().length() <= 0)
                        {
                            Var1 = "-1";
                        }
                        if (Var2.toString().trim().length() <= 0)
                        {
                            Var2 = "-1";
                        }
                        doubleMax = Double.parseDouble(Var2.toString());
                        doubleMin = Double.parseDouble(Var1.toString());
                        if (doubleMax != -1 && doubleMin != -1)
                        {
                            if (doubleVal < doubleMin || doubleVal > doubleMax)
                            {
                                setToDefault();
                            }
                        }
                        break;
                    case SettingItem_Type_String:
                        // Read only; a String item is reset only through the catch.
                        sVal = getStringValue();
                        break;
                }
            }catch(Exception e){
                setToDefault();
                e.printStackTrace();
            }
        }
    }

    /**
     * Convenience overload that uses Name as DisplayName.
     */
    public static void AddSetting(SharedPreferences prefs,
                                  Map<String, SettingItem> SettingMap,
                                  int OrderIndex,
                                  int Type,
                                  boolean Visible,
                                  String Tag,
                                  String Group,
                                  String Name, String Value, String Description,
                                  Object Var1, Object Var2)
    {
        AddSetting(prefs, SettingMap, OrderIndex, Type, Visible, Tag, Group, Name, Name, Value, Description, Var1, Var2);
    }
    /**
     * Builds the item with storage key Tag + Name, so Tag "cam_" and Name "Width" store under
     * "cam_Width". The map is keyed by Name alone, which is how get and the GetLayout listeners
     * find items, and a second item with the same Name replaces the first. Construction validates,
     * so this call may write a default to prefs.
     */
    public static void AddSetting(SharedPreferences prefs,
                                  Map<String, SettingItem> SettingMap,
                                  int OrderIndex,
                                  int Type,
                                  boolean Visible,
                                  String Tag,
                                  String Group,
                                  String Name, String DisplayName, String Value, String Description,
                                  Object Var1, Object Var2)
    {
        SettingItem SI = new SettingItem(prefs, Type, Tag + Name, Group, Name, DisplayName, Value, Description, Var1, Var2, OrderIndex);
        SI.Visible=Visible;
        SettingMap.put(Name, SI);
    }

    /**
     * Looks an item up by Name, the key AddSetting uses; unknown names give null.
     */
    public static SettingItem get(String Key,Map<String,SettingItem> SettingMap){
        return SettingMap.get(Key);
    }
    /**
     * Removes each item's stored value in one commit, so later reads fall back to each item's
     * Value. It uses the default preferences of con, which matter only if the items were built on
     * those same preferences. The map and the items are kept, and IsValueChanged is not raised.
     */
    public static void Clear(Context con,Map<String,SettingItem> SettingMap){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = prefs.edit();

        Iterator<Map.Entry<String, SettingItem>> it = SettingMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, SettingItem> EI = it.next();
            SettingItem SI = EI.getValue();
            editor.remove(SI.Key);
        }

        editor.commit();
    }
    /**
     * Sets Visible on every item in the map; only lists built afterwards by
     * PopulateSettingItemList or GetLayout see the change.
     */
    public static void SetVisibleAll(Context con,Map<String,SettingItem> SettingMap,boolean Visibility){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = prefs.edit();

        Iterator<Map.Entry<String, SettingItem>> it = SettingMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, SettingItem> EI = it.next();
            SettingItem SI = EI.getValue();
            SI.SetVisibility(Visibility);
        }

        editor.commit();
    }

    /**
     * Called after every SetValue; because it is static, items from any map raise the same flag.
     */
    protected static void onValueSetGlobal(){
        IsValueChanged=true;
    }

    /**
     * Appends the map's visible items and sorts the whole list by OrderIndex. Collections.sort is
     * stable, so items with equal OrderIndex keep the map's iteration order.
     */
    public void PopulateSettingItemList(Map<String,SettingItem> SettingMap)
    {
        Iterator<Map.Entry<String, SettingItem>> it = SettingMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, SettingItem> EI = it.next();
            SettingItem SI = EI.getValue();
            if(SI.Visible) {
                SettingItemList.add(SI);
            }
        }
        Collections.sort(SettingItemList, new SettingItemComparable());
    }

    /**
     * Must fill SettingItemList before onCreate reads it, for example by passing a map to the
     * overload above.
     */
    public abstract void PopulateSettingItemList();

    /**
     * For each item in list order, creates a Preference of the matching type whose key is si.Key,
     * so values the framework persists land where SettingItem reads them. Items with a non-empty
     * Group go into a category keyed by that name, created on first use and reused afterwards;
     * items with an empty Group go straight onto MainScreen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

        // Runs before mainScreen and prefs are assigned below, so the subclass cannot use those
        // fields in its implementation.
        PopulateSettingItemList();

        // The settings resource must define a PreferenceScreen with this key; categories and
        // preferences are added to it.
        mainScreen = (PreferenceScreen) findPreference("MainScreen");
        // Also used later by EditTextCahengeListener, which runs only after this assignment.
        prefs = (SharedPreferences) PreferenceManager.getDefaultSharedPreferences(this);

        for (int ItemIndex = 0; ItemIndex < SettingItemList.size(); ItemIndex++)
        {
            SettingItem si = SettingItemList.get(ItemIndex);

            PreferenceCategory Cat = null;
            // We first check if we have a Preference Category with the name given on the SettingsItem object
            Cat = (PreferenceCategory) findPreference(si.Group);

            // If we have been given a name but no Pref Cat than we create a new one
            if (si.Group.length() > 0 && Cat == null)
            {
                // The category's key is the group name, so findPreference returns it for later
                // items of the same group and each group gets a single category.
                Cat = new PreferenceCategory(this);
                Cat.setTitle(si.Group);
                Cat.setKey(si.Group);
                mainScreen.addPreference(Cat);
            }

            //Depending on the Setting type we create a new UI Element (As a Preference Element)
            Preference p = null;
            switch (si.Type) {
                case SettingItem_Type_Bool: {
                    // Create a CheckBoxPreference
                    CheckBoxPreference cbPreference = new CheckBoxPreference(this);
                    p = cbPreference;
                    CheckBoxArray.add(cbPreference);
                    // if we do not have saved preferences then we use the ones given to us
                    cbPreference.setChecked( prefs.getBoolean(si.Key, Boolean.parseBoolean(si.Value)));
                    cbPreference.setSummary(si.Description);
                    break;
                }
                case SettingItem_Type_Int: {
                    // Create a numeric EditTextPreference
                    EditTextPreference etPreference = new EditTextPreference(this);
                    p = etPreference;
                    EditTextArray.add(etPreference);

                    // Stored text, or the default text when nothing is stored. The default must
                    // parse as an integer, because that parse sits outside the try. If the stored
                    // text fails to parse, intval keeps the default, and the setText in the catch
                    // is overwritten below with the same number.
                    String vStr = prefs.getString(si.Key, si.Value);
                    int intval = Integer.parseInt(si.Value);// Default value
                    try
                    {
                        intval = Integer.parseInt(vStr);
                    } catch (Exception e)
                    {
                        etPreference.setText(si.Value);
                    }
                    // The widget shows the parsed number, so a stored "007" appears as "7".
                    etPreference.setText((int)intval+"");

                    ((EditText) etPreference.getEditText()).setInputType(2);
                    // The number is followed by Description with no separator and no quotes, so 7
                    // with " ms" gives "7 ms".
                    etPreference.setSummary(intval+ si.Description);
                    // New input is checked in the listener, which rejects it by returning false.
                    etPreference.setOnPreferenceChangeListener(EditTextCahengeListener);
                    break;
                }
                case SettingItem_Type_Double: {
                    // Create a decimal EditTextPreference
                    EditTextPreference ftPreference = new EditTextPreference(this);
                    p = ftPreference;
                    EditTextArray.add(ftPreference);

                    String vfStr = prefs.getString(si.Key, si.Value);
                    // The default must parse as a double for the same reason as the Int branch.
                    double fltval = Double.parseDouble(si.Value);// Default value
                    try
                    {
                        fltval = Double.parseDouble(vfStr);
                    } catch (Exception e)
                    {
                        ftPreference.setText(si.Value);
                    }

                    ((EditText) ftPreference.getEditText()).setInputType(3);

                    // Shown as Double text, so a stored "5" appears as "5.0".
                    ftPreference.setText(fltval+"");
                    ftPreference.setSummary(fltval + si.Description);
                    ftPreference.setOnPreferenceChangeListener(EditTextCahengeListener);
                    break;
                }
                case SettingItem_Type_String: {
                    // Create a text EditTextPreference
                    EditTextPreference strPreference = new EditTextPreference(this);
                    p = strPreference;
                    EditTextArray.add(strPreference);

                    // Shown as stored, with no check, and followed directly by Description in the
                    // summary.
                    String vsStr = prefs.getString(si.Key, si.Value);
                    strPreference.setText(vsStr);
                    ((EditText) strPreference.getEditText()).setInputType(InputType.TYPE_CLASS_TEXT);
                    strPreference.setSummary(vsStr + si.Description);
                    strPreference.setOnPreferenceChangeListener(EditTextCahengeListener);
                    break;
                }
                case SettingItem_Type_List: {
                    // Create a ListPreference
                    final ListPreference lstPreference = new ListPreference(this);
                    p = lstPreference;
                    ListArray.add(lstPreference);
                    // Captions become the visible entries and Var2 the persisted values. The
                    // summary is set only when the stored value matches an entry; otherwise it
                    // stays empty.
                    CharSequence[] entryValues = (CharSequence[]) si.Var2;
                    CharSequence[] entryCaptions = (CharSequence[]) si.Var1;
                    lstPreference.setEntries(entryCaptions);
                    lstPreference.setEntryValues(entryValues);
                    String cv = si.getStringValue();
                    for (int i = 0; i < entryValues.length; i++)
                    {
                        if (entryValues[i].equals(cv)) {
                            p.setSummary("\"" + entryCaptions[i] + "\"" + si.Description);
                            break;
                        }
                    }
                    lstPreference.setDefaultValue(cv);
                    // The listener only updates the summary for List items and returns true, so
                    // the framework persists the chosen entry value.
                    lstPreference.setOnPreferenceChangeListener(EditTextCahengeListener);
                    break;
                }
            }

            // Common Elements to all preference objects
            if (p!=null){
                // The key is si.Key, matching SettingItem storage. The title is Name rather than
                // DisplayName, unlike GetLayout.
                p.setKey(si.Key);
                p.setTitle(si.Name);
                if (Cat == null)
                {
                    // This is the main cat and we add the preferences right to the main screen
                    mainScreen.addPreference(p);
                }
                else
                {
                    Cat.addPreference(p);
                }
            }
        }
    }

    /**
     * Finds the item whose Key equals the preference key by a linear search of SettingItemList.
     * List items get their caption summary. Int and Double input that is not a number or falls
     * outside the bounds shows a toast and returns false, so the framework keeps the old value;
     * otherwise the summary is updated and the text committed. String items, and keys not found,
     * pass straight through to true.
     */
    Preference.OnPreferenceChangeListener EditTextCahengeListener = new Preference.OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference p, Object newValue)
        {
            int ItemIndex = 0;
            BasicSettingsActivity.SettingItem si = null;
            BasicSettingsActivity.SettingItem selectedSettingItem = null;

            // We need to find the set item that we are processing
            for (ItemIndex = 0; ItemIndex < SettingItemList.size(); ItemIndex++) {
                si = (BasicSettingsActivity.SettingItem) SettingItemList.get(ItemIndex);
                if (p.getKey().equals(si.Key)) {
                    selectedSettingItem=si;
                    break;
                }
            }
            if(selectedSettingItem!=null && selectedSettingItem.Type==SettingItem_Type_List){
                CharSequence[] entryValues = (CharSequence[]) selectedSettingItem.Var2;
                CharSequence[] entryCaptions = (CharSequence[]) selectedSettingItem.Var1;
                for (int i = 0; i < entryValues.length; i++)
                {
                    if (entryValues[i].equals(newValue.toString())) {
                        p.setSummary("\"" + entryCaptions[i] + "\"" + selectedSettingItem.Description);
                        break;
                    }
                }
            }
            if (selectedSettingItem!= null && selectedSettingItem.Type == SettingItem_Type_Double)
            {
                try
                {
                    // Parsed only as a check; a failure is rejected before the bounds are read.
                    Double.parseDouble(newValue.toString());
                } catch (Exception e)
                {
                    Toast.makeText(BasicSettingsActivity.this, newValue + " : invalid number", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Bounds apply only when both are non-blank text and neither is -1. For example,
                // bounds "0" and "100" reject "150" with "Out of range (0.0...100.0)", since the
                // bounds are printed as doubles.
                if (selectedSettingItem.Var1.toString().length() > 0 && selectedSettingItem.Var2.toString().length() > 0)
                {
                   try
                   {
                      double Val = Double.parseDouble(newValue.toString());
                      double Max = Double.parseDouble(selectedSettingItem.Var2.toString());
                      double Min = Double.parseDouble(selectedSettingItem.Var1.toString());
                      // A bound of -1 marks an item without bounds, as in validate()
                      if (Max != -1 && Min != -1 && (Val < Min || Val > Max))
                      {
                         Toast.makeText(BasicSettingsActivity.this, newValue + " : Out of range (" + Min + "..." + Max + ")", Toast.LENGTH_SHORT).show();
                         return false;
                      }
                   }
                   catch (Exception e)
                   {
                      // Reached when a bound is not a number; the input is rejected even though it
                      // parsed.
                      Toast.makeText(BasicSettingsActivity.this, newValue + " : invalid number", Toast.LENGTH_SHORT).show();
                      return false;
                   }
                }
                // The summary uses the parsed double, so "3" shows as 3.0 followed by Description.
                p.setSummary(Double.parseDouble(newValue.toString()) + selectedSettingItem.Description);

                // Commits directly rather than through SettingItem.SetValue, so edits on this
                // screen do not raise IsValueChanged.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(p.getKey(), newValue.toString());
                editor.commit();
            }
            if (selectedSettingItem != null && selectedSettingItem.Type == SettingItem_Type_Int)
            {
                try
                {
                    Integer.parseInt(newValue.toString());
                } catch (Exception e)
                {
                    Toast.makeText(BasicSettingsActivity.this, newValue + " : invalid number", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (selectedSettingItem.Var1.toString().length() > 0 && selectedSettingItem.Var2.toString().length() > 0)
                {
                    try
                    {
                        int Val = Integer.parseInt(newValue.toString());
                        int Max = Integer.parseInt(selectedSettingItem.Var2.toString());
                        int Min = Integer.parseInt(selectedSettingItem.Var1.toString());
                        // For example, bounds "1" and "10" reject "0" with "0 : Out of range
                        // (1...10)".
                        if (Max != -1 && Min != -1 && (Val < Min || Val > Max))
                        {
                            Toast.makeText(BasicSettingsActivity.this, newValue + " : Out of range (" + Min + "..." + Max + ")", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(BasicSettingsActivity.this, newValue + " : invalid number", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                // Integer parsing drops leading zeros, so "007" shows as 7 followed by
                // Description.
                p.setSummary(Integer.parseInt(newValue.toString()) + selectedSettingItem.Description);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(p.getKey(), newValue.toString());
                editor.commit();
            }
            return true;
        }
    };

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
    }

    /**
     * Orders by ascending OrderIndex through subtraction; 3 against 5 gives -2, so the item with 3
     * comes first.
     */
    public static class SettingItemComparable implements Comparator<SettingItem>
    {
        @Override
        public int compare(SettingItem o1, SettingItem o2) {
            return (o1.OrderIndex-o2.OrderIndex);
        }
    }

    /**
     * Builds a vertical layout with one row per visible item, in OrderIndex order, without needing
     * the activity. Bool rows use the row's toggle; Int, Double and List rows hide it and open a
     * dialog on tap. Edits go through SettingItem.SetValue, so they are committed at once and
     * raise IsValueChanged, and the row listeners find their item by Name in the map.
     */
    public static View GetLayout(final Context con,final Map<String,SettingItem> iSettingMap) {

        final Map<String,SettingItem> SettingMap=iSettingMap;

        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final Context context=con;
        LinearLayout MainView=new LinearLayout(con);
        MainView.setBackgroundColor(0xFFFFFFFF);   // White
        MainView.setOrientation(LinearLayout.VERTICAL);

        // A local list, so SettingItemList is untouched; it is filtered and sorted the same way as
        // PopulateSettingItemList.
        ArrayList<SettingItem> SettingItemArrayList=new ArrayList<SettingItem>();

        Iterator<Map.Entry<String, SettingItem>> it = SettingMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, SettingItem> EI = it.next();
            SettingItem SI = EI.getValue();
            if(SI.Visible) {
                SettingItemArrayList.add(SI);
            }
        }
        Collections.sort(SettingItemArrayList, new SettingItemComparable());

        //Depending on the Setting type we create a new UI Element
        for (int ItemIndex = 0; ItemIndex < SettingItemArrayList.size(); ItemIndex++)
        {
            final SettingItem si = SettingItemArrayList.get(ItemIndex);
            if(si.Visible) {
                // Every type inflates the same row, which must contain TextViews with the platform
                // title and summary ids and a ToggleButton with id togglebutton.
                final RelativeLayout ItemView = (RelativeLayout) inflater.inflate(R.layout.preference_checkbox, null, false);
                // The tag is the item's Name, the map key; listeners turn it back into the item
                // through get.
                ItemView.setTag(si.Name);
                MainView.addView(ItemView);
                switch (si.Type)
                {
                    case SettingItem_Type_Bool: {
                        ((TextView) ItemView.findViewById(android.R.id.title)).setText(si.DisplayName);
                        ((TextView) ItemView.findViewById(android.R.id.summary)).setText(si.Description);
                        ((ToggleButton) ItemView.findViewById(R.id.togglebutton)).setTag(si.Name);
                        ((ToggleButton) ItemView.findViewById(R.id.togglebutton)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The toggle has already flipped when onClick runs, so isChecked
                                // is the new state, stored as "true" or "false".
                                BasicSettingsActivity.SettingItem si1 = BasicSettingsActivity.get(view.getTag().toString(), SettingMap);
                                si1.SetValue("" + ((ToggleButton) view).isChecked());
                            }
                        });
                        ((ToggleButton) ItemView.findViewById(R.id.togglebutton)).setChecked(get(si.Name, SettingMap).getBoolValue());
                        // A tap elsewhere on the row flips the toggle by hand and stores the new
                        // state, so the toggle and storage stay in step whichever one is tapped.
                        ItemView.setTag(si.Name);
                        ItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToggleButton cb = ((ToggleButton) v.findViewById(R.id.togglebutton));
                                boolean z = !cb.isChecked();
                                cb.setChecked(z);

                                BasicSettingsActivity.SettingItem si1 = get(v.getTag().toString(), SettingMap);
                                si1.SetValue("" + z);
                            }
                        });
                        break;
                    }
                    case SettingItem_Type_Int: {
                        ((ToggleButton) ItemView.findViewById(R.id.togglebutton)).setVisibility(View.GONE);
                        ((TextView) ItemView.findViewById(android.R.id.title)).setText(si.DisplayName);
                        ((TextView) ItemView.findViewById(android.R.id.summary)).setText(si.getSummary());

                        ItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Bounds are parsed on each tap; -1 in either one, which the
                                // constructor uses for blank bounds, disables the range check and
                                // drops the Min/Max line from the message.
                                final int intMax = Integer.parseInt(si.Var2.toString());
                                final int intMin = Integer.parseInt(si.Var1.toString());
                                final EditText input = new EditText(context);
                                input.setText(""+si.getIntValue());
                                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                // The title is Name alone when DisplayName equals it, otherwise
                                // DisplayName followed by Name in parentheses.
                                final android.app.AlertDialog d = new android.app.AlertDialog.Builder(context)
                                        .setTitle(si.Name.equals(si.DisplayName)?si.Name : si.DisplayName+"("+si.Name+")")
                                        .setMessage(si.getSummary() + (intMax == -1 || intMin == -1 ? "" : ("\nMin(" + intMin + "), Max(" + intMax + ")")))
                                        .setView(input)
                                        .setPositiveButton("Done", null)
                                        .setNegativeButton("Cancel", null)
                                        .create();
                                // The positive button's listener is replaced after show, because
                                // getButton returns the button only once the dialog is shown. A
                                // builder button would dismiss the dialog on every click; this way
                                // a rejected entry leaves it open.
                                d.show();
                                d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int intVal = 0;
                                        // Text that is not an integer, including empty input, is
                                        // dropped without a message and the dialog stays open.
                                        try
                                        {
                                            intVal = Integer.parseInt(input.getText().toString());
                                            // With bounds 1 and 10, 5 is stored, the row summary
                                            // is refreshed and the dialog closes, while 11 shows a
                                            // toast and leaves the dialog open.
                                            if(intMax == -1 || intMin == -1 || (intVal>=intMin && intVal<=intMax))
                                            {
                                                si.SetValue(intVal);
                                                ((TextView) ItemView.findViewById(android.R.id.summary)).setText(si.getSummary());
                                                d.dismiss();
                                            }else{
                                                Toast.makeText(context, intVal + " : invalid number\nMin(" + intMin + "), Max(" + intMax + ")", Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                        catch (Exception ignored){

                                        }
                                    }
                                });
                            }
                        });

                        break;
                    }
                    case SettingItem_Type_Double: {
                        ((ToggleButton) ItemView.findViewById(R.id.togglebutton)).setVisibility(View.GONE);
                        ((TextView) ItemView.findViewById(android.R.id.title)).setText(si.DisplayName);
                        ((TextView) ItemView.findViewById(android.R.id.summary)).setText(si.getSummary());
                        ItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final double doubleMax = Double.parseDouble(si.Var2.toString());
                                final double doubleMin = Double.parseDouble(si.Var1.toString());
                                final EditText input = new EditText(context);
                                input.setText(""+si.getDoubleValue());
                                // Allows a decimal point; the range check below mirrors the Int
                                // branch.
                                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                final android.app.AlertDialog d = new android.app.AlertDialog.Builder(context)
                                        .setTitle(si.Name.equals(si.DisplayName)?si.Name : si.DisplayName+" ("+si.Name+")")
                                        .setMessage(si.getSummary() + (doubleMax == -1 || doubleMin == -1 ? "" : ("\nMin(" + doubleMin + "), Max(" + doubleMax + ")")))
                                        .setView(input)
                                        .setPositiveButton("Done", null)
                                        .setNegativeButton("Cancel", null)
                                        .create();
                                d.show();
                                d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        double doubleVal = 0;
                                        try
                                        {
                                            doubleVal = Double.parseDouble(input.getText().toString());
                                            if(doubleMax == -1 || doubleMin == -1 || (doubleVal>=doubleMin && doubleVal<=doubleMax))
                                            {
                                                // Stored as Double text, so an entered 5 becomes
                                                // "5.0".
                                                si.SetValue("" + doubleVal);
                                                ((TextView) ItemView.findViewById(android.R.id.summary)).setText(si.getSummary());
                                                d.dismiss();
                                            }else{
                                                Toast.makeText(context, doubleVal + " : invalid number\nMin(" + doubleMin + "), Max(" + doubleMax + ")", Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                        catch (Exception ignored){

                                        }
                                    }
                                });
                            }
                        });
                        break;
                    }
                    case SettingItem_Type_List: {
                        ((ToggleButton) ItemView.findViewById(R.id.togglebutton)).setVisibility(View.GONE);
                        ((TextView) ItemView.findViewById(android.R.id.title)).setText(si.DisplayName);
                        ((TextView) ItemView.findViewById(android.R.id.summary)).setText(si.getSummary());
                        ItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                CharSequence[] entryValues = (CharSequence[]) si.Var2;
                                CharSequence[] entryCaptions = (CharSequence[]) si.Var1;
                                // Preselects the entry matching the stored value, or the first
                                // entry when none matches.
                                int checkedItem = 0;
                                for (int i = 0; i < entryValues.length; i++) {
                                    if (entryValues[i].equals(get(si.Name, SettingMap).getStringValue())) {
                                        checkedItem=i;
                                        break;
                                    }
                                }

                                new AlertDialog.Builder(context)
                                        .setSingleChoiceItems(entryCaptions, checkedItem, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // A tap stores the Var2 value at the tapped index,
                                                // refreshes the row summary and closes the dialog;
                                                // Cancel closes without storing.
                                                if(which>=0) {
                                                    CharSequence[] entryValues = (CharSequence[]) si.Var2;
                                                    get(si.Name, SettingMap).SetValue(entryValues[which].toString());
                                                    ((TextView) ItemView.findViewById(android.R.id.summary)).setText(si.getSummary());
                                                    dialog.dismiss();
                                                }
                                            }
                                        })
                                        .setNegativeButton("Cancel", null)
                                        .show();
                            }
                        });
                        break;
                    }
                }
            }
        }

        // Every row's listener holds the map and its items, so taps after this call read and write
        // current values.
        return MainView;
    }

}
