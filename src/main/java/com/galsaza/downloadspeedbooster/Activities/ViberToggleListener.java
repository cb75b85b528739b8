/*
 * Flips the settings screen's vibration flag on each click and sets the check box to match; the
 * flag reaches settings only through the save button.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class ViberToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    ViberToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.viberEnabled){
            activity.viberCheckBox.setChecked(false);
            activity.viberEnabled = false;
        }
        else{
            activity.viberCheckBox.setChecked(true);
            activity.viberEnabled = true;
        }
    }
}
