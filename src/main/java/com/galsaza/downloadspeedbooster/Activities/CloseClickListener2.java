/*
 * Closes the RefreshActivity it was built with when the clicked view is tapped, without saving
 * anything.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {

    final RefreshActivity activity;

    CloseClickListener2(RefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
