/*
 * Records the answer to a send-email confirmation dialog in AppSettings. Both buttons keep the
 * send-email dialog flag on, and only the positive button turns automatic sending on.
 */
package com.galsaza.downloadspeedbooster.Activities;

import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmDialogListener extends MaterialDialog.ButtonCallback {

    final com.galsaza.downloadspeedbooster.filedialog.AppSettings settings;
    final MainActivity2 activity;

    ConfirmDialogListener(MainActivity2 activity, com.galsaza.downloadspeedbooster.filedialog.AppSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
        super.onNegative(dialog);
        // Declining still sets the dialog flag to true; the two buttons differ only in the
        // auto-send value.
        settings.setShowSendEmailDialog(true);
        settings.setAutoSendEmail(false);
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        super.onPositive(dialog);
        settings.setAutoSendEmail(true);
        settings.setShowSendEmailDialog(true);
    }
}
