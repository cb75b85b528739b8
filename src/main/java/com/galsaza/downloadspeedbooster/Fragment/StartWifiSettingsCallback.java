/*
 * Starts SimpleSetting after the base positive handling when OK is pressed in the Wi-Fi dialog
 * from ErrorMenuClickListener's start branch, using the adapter context reached through both
 * outerListener links. Cancel only runs the base handling.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;

import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

class StartWifiSettingsCallback extends MaterialDialog.ButtonCallback {

    final ErrorMenuClickListener outerListener;

    StartWifiSettingsCallback(ErrorMenuClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        Intent i = new Intent(this.outerListener.outerListener.adapter.context, SimpleSetting.class);
        this.outerListener.outerListener.adapter.context.startActivity(i);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
