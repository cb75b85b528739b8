/*
 * When the dialog's positive button is pressed, runs the base handling and then starts
 * SimpleSetting from the context of the adapter reached through the BottomSheetMenuClickListener's
 * parent. The negative button only runs the base handling.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;

import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

class OpenSettingsCallback extends MaterialDialog.ButtonCallback {

    final BottomSheetMenuClickListener outerHolder;

    OpenSettingsCallback(BottomSheetMenuClickListener outerHolder) {
        this.outerHolder = outerHolder;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        Intent i = new Intent(outerHolder.parent.adapter.context, SimpleSetting.class);
        outerHolder.parent.adapter.context.startActivity(i);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
