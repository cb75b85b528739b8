package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

/**
 * Dialog callback that opens the SimpleSetting screen when the positive button is pressed.
 */
class SimpleSettingDialogCallback extends com.afollestad.materialdialogs.l
{
    final DownloadItemMenuListener parent;

    SimpleSettingDialogCallback(DownloadItemMenuListener menuListener)
    {
        parent = menuListener;
    }

    /**
     * Starts the activity from the owner's context after the superclass handler has run.
     */
    public void b(com.afollestad.materialdialogs.f f)
    {
        super.b(f);
        Intent intent = new Intent(parent.owner.context, SimpleSetting.class);
        parent.owner.context.startActivity(intent);
    }

    /**
     * Negative button: nothing beyond the default behaviour.
     */
    public void c(com.afollestad.materialdialogs.f f)
    {
        super.c(f);
    }
}
