package com.galsaza.downloadspeedbooster.Widgets;

import android.content.Intent;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;
import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

/**
 * Wifi Settings Dialog callback, the positive button opens the settings
 */
class WifiSettingsDialogCallback extends l {

    final DownloadActionListener action;

    WifiSettingsDialogCallback(DownloadActionListener downloadActionListener) {
        action = downloadActionListener;
    }

    /**
     * Positive button: opens SimpleSetting so the wifi-only option can be changed.
     */
    @Override
    public void b(f dialog) {
        super.b(dialog);
        Intent intent = new Intent(action.adapter.context, SimpleSetting.class);
        action.adapter.context.startActivity(intent);
    }

    /**
     * Negative button only dismisses; no download starts.
     */
    @Override
    public void c(f dialog) {
        super.c(dialog);
    }
}
