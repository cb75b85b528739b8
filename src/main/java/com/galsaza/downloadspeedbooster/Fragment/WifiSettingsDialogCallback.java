/*
 * Opens the settings screen from the Wi-Fi-only information dialog. Cancel only runs the default
 * button handling.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

/**
 * When the Wi-Fi-only dialog is confirmed, the settings activity is started from the adapter's
 * context.
 */
class WifiSettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final ContinueClickListener parent;

    WifiSettingsDialogCallback(ContinueClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The context is that of the adapter behind the resume listener, reached through its
        // parent field.
        Intent startIntent = new Intent(parent.parent.context, SimpleSetting.class);
        parent.parent.context.startActivity(startIntent);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
