/*
 * Click listener that asks DialogViewActivity2 to check its current link by calling checkLink() on
 * each tap.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

/**
 * Trigger to check link and update parameters.
 */
class StartClickListener implements View.OnClickListener {
    final DialogViewActivity2 activity;

    StartClickListener(DialogViewActivity2 dialogViewActivity2) {
        activity = dialogViewActivity2;
    }

    @Override
    public void onClick(View v) {
        activity.checkLink();
    }
}
