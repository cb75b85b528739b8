/*
 * Ends the owning IntroActivity with finish() whenever the view it is attached to is clicked.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class CloseIntroListener implements View.OnClickListener {
    final IntroActivity activity;

    CloseIntroListener(IntroActivity introActivity) {
        activity = introActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
