/*
 * Closes the rename dialog on click without touching the file, the task database or any broadcast.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class CancelRenameClickListener implements View.OnClickListener{
    final RenameActivity activity;

    CancelRenameClickListener(RenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
