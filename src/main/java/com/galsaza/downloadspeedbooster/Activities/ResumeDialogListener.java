/*
 * Handles the warning shown when downloading without Wi-Fi. The field named activity holds the
 * DownloadClickListener, whose own activity field is the DialogViewActivity2.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;

class ResumeDialogListener extends MaterialDialog.ButtonCallback {

    final DownloadClickListener activity;

    ResumeDialogListener(DownloadClickListener downloadClickListener) {
        activity = downloadClickListener;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        super.onPositive(dialog);
        activity.activity.startDownload();
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
        super.onNegative(dialog);
        // Opens the system wireless settings without starting the download or finishing the
        // activity.
        activity.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public void onNeutral(final MaterialDialog dialog) {
        super.onNeutral(dialog);
        // pausing is assigned before startDownload() runs. DownloadOptionsListener passes this
        // field on to startDownloadService.
        activity.activity.pausing = "YES";
        activity.activity.startDownload();
    }


}
