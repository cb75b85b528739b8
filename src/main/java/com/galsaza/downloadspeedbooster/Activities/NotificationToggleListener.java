/*
 * Flips the settings screen's notification flag on each click and mirrors it on the check box; the
 * save button later reads the flag to choose between refreshing the notification and starting the
 * download service.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class NotificationToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    NotificationToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.notificationEnabled){
            activity.notificationCheckBox.setChecked(false);
            activity.notificationEnabled = false;
        }
        else{
            activity.notificationCheckBox.setChecked(true);
            activity.notificationEnabled = true;
        }
    }
}
