package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

/**
 * Positive action opens SimpleSetting so the wifi-only setting can be changed; the negative action
 * only defers to the base.
 */
class ResumeWifiSettingsCallback extends com.afollestad.materialdialogs.l {

    final ErrorMenuClickListener outerListener;

    ResumeWifiSettingsCallback(ErrorMenuClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void b(com.afollestad.materialdialogs.f dialog) {
        // The base handler runs before the settings screen starts.
        super.b(dialog);
        Intent i = new Intent(this.outerListener.outerListener.adapter.context, SimpleSetting.class);
        this.outerListener.outerListener.adapter.context.startActivity(i);
    }

    @Override
    public void c(com.afollestad.materialdialogs.f dialog) {
        super.c(dialog);
    }
}
