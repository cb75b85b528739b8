/*
 * Flips the settings screen's open-browser flag on each click and keeps the check box in step; the
 * value is written only when the save button is pressed.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class OpenBrowserToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    OpenBrowserToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.openBrowserEnabled){
            activity.openBrowserCheckBox.setChecked(false);
            activity.openBrowserEnabled = false;
        }
        else{
            activity.openBrowserCheckBox.setChecked(true);
            activity.openBrowserEnabled = true;
        }
    }
}
