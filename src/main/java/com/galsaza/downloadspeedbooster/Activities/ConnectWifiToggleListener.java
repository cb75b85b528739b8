/*
 * Flips the settings screen's Wi-Fi flag on each click and sets the check box to match; nothing is
 * stored until the save button copies the flag into settings.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class ConnectWifiToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    ConnectWifiToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.wifiEnabled){
            activity.connectWifiCheckBox.setChecked(false);
            activity.wifiEnabled = false;
        }
        else{
            activity.connectWifiCheckBox.setChecked(true);
            activity.wifiEnabled = true;
        }
    }
}
