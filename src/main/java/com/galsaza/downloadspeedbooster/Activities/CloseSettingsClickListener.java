/*
 * Closes the settings screen on click, so the edited values held on the activity are never written
 * to settings.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class CloseSettingsClickListener implements View.OnClickListener {
    final SettingActivity activity;

    CloseSettingsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
