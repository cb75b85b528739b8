package com.galsaza.downloadspeedbooster.Activities;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/**
 * Both buttons mark the email dialog as shown. Only the positive button turns on auto-send.
 */
class ConfirmDialogListener extends l {

    final com.galsaza.downloadspeedbooster.filedialog.AppSettings settings;
    final MainActivity2 activity;

    ConfirmDialogListener(MainActivity2 activity, com.galsaza.downloadspeedbooster.filedialog.AppSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void c(final f dialog) {
        super.c(dialog);
        settings.setShowSendEmailDialog(true);
        settings.setAutoSendEmail(false);
    }

    @Override
    public void b(final f dialog) {
        super.b(dialog);
        settings.setAutoSendEmail(true);
        settings.setShowSendEmailDialog(true);
    }
}
