/*
 * Button callback for the dialog shown when a resume is tried without Wi-Fi while the Wi-Fi-only
 * setting is on. OK opens the SimpleSetting activity, and Cancel only runs the superclass handler.
 */
package com.galsaza.downloadspeedbooster.Widgets;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

/**
 * Wifi Settings Dialog callback, the positive button opens the settings
 */
class WifiSettingsDialogCallback extends MaterialDialog.ButtonCallback {

    final DownloadActionListener action;

    WifiSettingsDialogCallback(DownloadActionListener downloadActionListener) {
        action = downloadActionListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The superclass handler runs before the settings activity is started.
        super.onPositive(dialog);
        Intent intent = new Intent(action.adapter.context, SimpleSetting.class);
        action.adapter.context.startActivity(intent);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
