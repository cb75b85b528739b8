/*
 * Answers the exit confirmation opened from the navigation drawer. Confirming calls stopAllTasks()
 * on MainActivity2 before finishing it, and cancelling only closes the dialog.
 */
package com.galsaza.downloadspeedbooster.Activities;

import com.afollestad.materialdialogs.MaterialDialog;

class ExitDialogListener extends MaterialDialog.ButtonCallback {
    final NavigatorChildClickListener owner;

    ExitDialogListener(NavigatorChildClickListener navigatorChildClickListener) {
        owner = navigatorChildClickListener;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        super.onPositive(dialog);
        // stopAllTasks() runs before finish(), while the activity is still alive.
        owner.activity.stopAllTasks();
        dialog.dismiss();
        owner.activity.finish();
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }

}
