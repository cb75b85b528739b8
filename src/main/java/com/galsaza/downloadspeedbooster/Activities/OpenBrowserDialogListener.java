/*
 * Handles the confirm dialog that offers to open a link in the browser. Cancel runs only the
 * default handling. Confirming stores the open-browser setting, passes the URL as the "link" extra
 * and finishes DialogViewActivity2.
 */
package com.galsaza.downloadspeedbooster.Activities;

import acr.browser.lightning.activity.MainActivity;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

class OpenBrowserDialogListener extends MaterialDialog.ButtonCallback {
    final UpdateLinkRunnable owner;

    OpenBrowserDialogListener(UpdateLinkRunnable updateLinkRunnable) {
        owner = updateLinkRunnable;
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
        super.onNegative(dialog);
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        super.onPositive(dialog);
        // Once this is set, later links that reach UpdateLinkRunnable's browser branch skip this
        // dialog and open the browser directly.
        owner.owner.activity.storageHelper.setOpenBrowser(true);
        Intent i = new Intent(owner.owner.activity, MainActivity.class);
        i.putExtra("link", owner.owner.activity.url);
        owner.owner.activity.startActivity(i);
        owner.owner.activity.finish();
    }

}
