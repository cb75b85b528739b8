package com.galsaza.downloadspeedbooster.Activities;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/**
 * Exit confirmation: the positive button stops all tasks before finishing.
 */
class ExitDialogListener extends l {
    final NavigatorChildClickListener owner;

    ExitDialogListener(NavigatorChildClickListener navigatorChildClickListener) {
        owner = navigatorChildClickListener;
    }

    @Override
    public void b(final f dialog) {
        super.b(dialog);
        owner.activity.stopAllTasks();
        dialog.dismiss();
        owner.activity.finish();
    }

    @Override
    public void c(final f dialog) {
        super.c(dialog);
        dialog.dismiss();
    }

}
