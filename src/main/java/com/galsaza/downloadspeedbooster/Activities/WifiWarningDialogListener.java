package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/**
 * Buttons of the wifi-only info dialog: open settings, or close the activity.
 */
class WifiWarningDialogListener extends l {

    final DownloadClickListener activity;

    WifiWarningDialogListener(DownloadClickListener downloadClickListener) {
        activity = downloadClickListener;
    }

    @Override
    public void b(final f dialog) {
        super.b(dialog);
        Intent intent = new Intent(activity.activity, SimpleSetting.class);
        activity.activity.startActivity(intent);
    }

    @Override
    public void c(final f dialog) {
        super.c(dialog);
        activity.activity.finish();
    }

}
