/*
 * Handles the notice shown when Wi-Fi-only downloading is on but Wi-Fi is off. OK opens
 * SimpleSetting so the setting can be changed, and Cancel finishes DialogViewActivity2. Neither
 * button starts the download.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

class WifiWarningDialogListener extends MaterialDialog.ButtonCallback {

    final DownloadClickListener activity;

    WifiWarningDialogListener(DownloadClickListener downloadClickListener) {
        activity = downloadClickListener;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        super.onPositive(dialog);
        Intent intent = new Intent(activity.activity, SimpleSetting.class);
        activity.activity.startActivity(intent);
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
        super.onNegative(dialog);
        activity.activity.finish();
    }

}
