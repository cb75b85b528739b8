/*
 * Button callback for a dialog raised from DialogViewActivity2. The positive button runs only the
 * library's default handling, while the negative button also closes the dialog.
 */
package com.galsaza.downloadspeedbooster.Activities;

import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogListener extends MaterialDialog.ButtonCallback {
    final DialogViewActivity2 activity;

    DismissDialogListener(DialogViewActivity2 activity2) {
        activity = activity2;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        super.onPositive(dialog);
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
