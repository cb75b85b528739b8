/*
 * Closes the owning DialogViewActivity2 by calling finish() on it whenever the attached view is
 * clicked.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DialogViewActivity2 activity;

    CloseClickListener(DialogViewActivity2 dialogViewActivity2) {
        activity = dialogViewActivity2;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
