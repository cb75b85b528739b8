package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/**
 * Buttons of the non-wifi warning dialog: continue, open wireless settings, or queue.
 */
class ResumeDialogListener extends l {

    final DownloadClickListener activity;

    ResumeDialogListener(DownloadClickListener downloadClickListener) {
        activity = downloadClickListener;
    }

    @Override
    public void b(final f dialog) {
        super.b(dialog);
        activity.activity.startDownload();
    }

    @Override
    public void c(final f dialog) {
        super.c(dialog);
        activity.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public void d(final f dialog) {
        super.d(dialog);
        // Setting "YES" marks the download as paused, so the queue button adds the task without
        // running it now.
        activity.activity.pausing = "YES";
        activity.activity.startDownload();
    }


}
