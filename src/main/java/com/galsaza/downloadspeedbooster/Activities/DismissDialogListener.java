package com.galsaza.downloadspeedbooster.Activities;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/**
 * Dialog callbacks: only the negative button dismisses the dialog explicitly.
 */
class DismissDialogListener extends l {
    final DialogViewActivity2 activity;

    DismissDialogListener(DialogViewActivity2 activity2) {
        activity = activity2;
    }

    @Override
    public void b(final f dialog) {
        super.b(dialog);
    }

    @Override
    public void c(final f dialog) {
        super.c(dialog);
        dialog.dismiss();
    }
}
