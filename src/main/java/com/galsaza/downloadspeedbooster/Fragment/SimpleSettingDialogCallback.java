/*
 * Button handler for a dialog built by a ConfirmActionCallback. Confirming opens the SimpleSetting
 * screen using the owner's context from that callback. Cancelling runs only the default handling.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;

import com.galsaza.downloadspeedbooster.Activities.SimpleSetting;

class SimpleSettingDialogCallback extends MaterialDialog.ButtonCallback
{
    final ConfirmActionCallback parent;

    SimpleSettingDialogCallback(ConfirmActionCallback menuListener)
    {
        parent = menuListener;
    }

    public void onPositive(MaterialDialog f)
    {
        super.onPositive(f);
        Intent intent = new Intent(parent.owner.context, SimpleSetting.class);
        parent.owner.context.startActivity(intent);
    }

    public void onNegative(MaterialDialog f)
    {
        super.onNegative(f);
    }
}
