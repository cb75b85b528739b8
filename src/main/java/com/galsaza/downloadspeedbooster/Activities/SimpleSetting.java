/*
 * Shows the full preference screen. onCreate sets the status bar color and applies the stored
 * language before any preference is shown. onPostCreate then loads the general and other
 * preference XML, binds shared click and change listeners, and runs the change listener once with
 * each preference's current value. A language change restarts the screen through restartActivity
 * so that onCreate applies the new locale, and back leads to the main screen.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.PreferenceHelper;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

/**
 * Settings Activity
 */
public class SimpleSetting extends PreferenceActivity {

    private static final String TAG = SimpleSetting.class.getSimpleName();

    /**
     * One click listener and one change listener are shared by all preferences of every instance;
     * the language listener also calls the change listener directly.
     */
    static final Preference.OnPreferenceClickListener clickListener = new PreferenceClickListener();

    static Preference.OnPreferenceChangeListener changeListener = new SettingsChangeListener();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.color_action_mode));
            }
        } catch (Exception e) {
            // nothing
        }
        try {
            // The language index comes from the default preferences, not from the named settings
            // file, and any index above 14 falls back to 1, so a stored 20 applies locale 1.
            int selectedLang = PreferenceManager.getDefaultSharedPreferences(this).getInt("SELECTED_LANGUAGE", 1);
            if (selectedLang > 14) {
                selectedLang = 1;
            }
            PreferenceHelper.setLocale(this, selectedLang);
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Preferences are set up after creation completes, once the locale has been applied.
        initPreferences();
    }

    /**
     *  Init preference, setting PreferenceCategory
     */
    private void initPreferences() {
        // The preferences keep their values in the engine's settings, where the quick screen
        // keeps them too.
        getPreferenceManager().setSharedPreferencesName("setting");

        // init general category
        final PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(R.string.pref_header_general);
        addPreferencesFromResource(R.xml.pre_setting_general);

        // init other category
        category.setTitle(R.string.pref_header_others);
        getPreferenceScreen().addPreference(category);
        addPreferencesFromResource(R.xml.pre_setting_other);

        // assign click listener for start activity preference
        setClickListener(findPreference("more_apps"));
        setClickListener(findPreference("rate_review"));
        setClickListener(findPreference("send_feedback"));
        setClickListener(findPreference("help_translate"));

        // assign change listener for language preference
        findPreference("selected_language").setOnPreferenceChangeListener(new SelectedLanguageChangeListener(this));


        // init preference with initial value
        initLanguagePreference(findPreference("selected_language"));

        initIntPreference(findPreference("setting_download_no"));
        initIntPreference(findPreference("setting_part_no"));
        initBooleanPreference(findPreference("setting_vibra_permission"));
        initBooleanPreference(findPreference("setting_wifi_permission"));
        // This box reads "keep the service in the notification bar": the stored setting inverted.
        ((CheckBoxPreference) findPreference("setting_noti_permission")).setChecked(!new AppSettings(this).isNotiPermission());
        initBooleanPreference(findPreference("setting_noti_permission"));
        initBooleanPreference(findPreference("setting_open_browser"));
        initBooleanPreference(findPreference("auto_resume"));
        initBooleanPreference(findPreference("setting_auto_send_log"));
        initResumePreference(findPreference("num_auto_resume"));
    }

    public void restartActivity(){
        restartActivity(this);
    }

    /**
     * Finishes the activity and starts it again with its own starting intent; the zero transitions
     * and the no-animation flag make the restart show no animation.
     */
    public static void restartActivity(Activity activity){
        Intent intent = activity.getIntent();
        activity.overridePendingTransition(0,0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(0,0);
        activity.startActivity(intent);
    }

    /**
     * Binds the click listener for the given preference {@code p}.
     *
     * @param p
     *          the preference to set the click listener for
     */
    private static void setClickListener(final Preference p) {
        p.setOnPreferenceClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, the main screen is started with
        // CLEAR_TOP, which drops any activities above an existing instance of it.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private static void initLanguagePreference(final Preference p){
        String stringValue = "";
        if (!p.getKey().equalsIgnoreCase("selected_language")){
            p.setOnPreferenceChangeListener(changeListener);
        }
        ListPreference listPreference = (ListPreference) p;
        // trigger change listener with the current value
        if (p.getKey().equalsIgnoreCase("selected_language")){
            // The index is read from the default preferences and used directly as a position in
            // the entry values; for example, index 2 selects the third entry and passes its value
            // on.
            int selectedLangIndex = PreferenceHelper.getDefaultInt(p.getContext(), "SELECTED_LANGUAGE", 1);
            listPreference.setValueIndex(selectedLangIndex);

            stringValue = listPreference.getEntryValues()[selectedLangIndex].toString();
        }
        changeListener.onPreferenceChange(p, stringValue);


    }

    private static void initIntPreference(final Preference p){
        p.setOnPreferenceChangeListener(changeListener);
        int defValue = 1;
        // An unset key reads as 1, and the second read below uses the first as its default, so
        // both give the same value.
        int storedValue =  p.getSharedPreferences().getInt(p.getKey(), defValue);
        // trigger change listener with the current value
        changeListener.onPreferenceChange(p, p.getSharedPreferences().getInt(p.getKey(), storedValue));
    }

    private static void initResumePreference(final Preference p){
        p.setOnPreferenceChangeListener(changeListener);
        // An unset resume count reads as 3, while the other int preferences default to 1.
        int defValue = 3;
        int storedValue =  p.getSharedPreferences().getInt(p.getKey(), defValue);
        // trigger change listener with the current value
        changeListener.onPreferenceChange(p, p.getSharedPreferences().getInt(p.getKey(), storedValue));
    }

    private static void initBooleanPreference(final Preference p){
        p.setOnPreferenceChangeListener(changeListener);
        // trigger change listener with the current value
        changeListener.onPreferenceChange(p, ((CheckBoxPreference) p).isChecked());
    }

}
