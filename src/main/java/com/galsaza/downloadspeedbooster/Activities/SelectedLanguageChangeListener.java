/*
 * On a language change it first runs the shared settings change listener, then restarts the
 * settings screen so onCreate applies the new language; returning true lets the new value be
 * stored.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.preference.Preference;

class SelectedLanguageChangeListener implements Preference.OnPreferenceChangeListener {
    final SimpleSetting activity;

    SelectedLanguageChangeListener(SimpleSetting activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        SimpleSetting.changeListener.onPreferenceChange(preference, newValue);
        //restart activity
        activity.restartActivity();

        return true;
    }
}
