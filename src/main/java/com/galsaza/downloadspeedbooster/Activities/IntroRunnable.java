/*
 * Runnable that calls IntroActivity.hideSystemUi() when it runs, so the call can be posted for
 * later.
 */
package com.galsaza.downloadspeedbooster.Activities;

class IntroRunnable implements Runnable {
    final IntroActivity activity;

    IntroRunnable(IntroActivity introActivity) {
        activity = introActivity;
    }

    @Override
    public void run() {
        activity.hideSystemUi();
    }
}
