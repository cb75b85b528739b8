package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;
import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

/**
 * When b is called on the Wi-Fi-only dialog, the settings activity is started from the adapter's
 * context.
 */
class WifiSettingsDialogCallback extends l {
    final ContinueClickListener parent;

    WifiSettingsDialogCallback(ContinueClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void b(f dialog) {
        super.b(dialog);
        Intent startIntent = new Intent(parent.parent.context, SimpleSetting.class);
        parent.parent.context.startActivity(startIntent);
    }

    @Override
    public void c(f dialog) {
        super.c(dialog);
    }
}
