package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

/**
 * Dialog callback whose positive action opens the SimpleSetting screen; it holds the menu listener
 * only to reach the context two parents up.
 */
class OpenSettingsCallback extends com.afollestad.materialdialogs.l {

    final BottomSheetMenuClickListener outerHolder;

    OpenSettingsCallback(BottomSheetMenuClickListener outerHolder) {
        this.outerHolder = outerHolder;
    }

    @Override
    public void b(com.afollestad.materialdialogs.f dialog) {
        // The base handler runs before the new activity is started; the negative action only
        // defers to the base.
        super.b(dialog);
        Intent i = new Intent(outerHolder.parent.parent.context, SimpleSetting.class);
        outerHolder.parent.parent.context.startActivity(i);
    }

    @Override
    public void c(com.afollestad.materialdialogs.f dialog) {
        super.c(dialog);
    }
}
