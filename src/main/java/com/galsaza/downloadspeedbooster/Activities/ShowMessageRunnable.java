/*
 * Carries a link-check error message to DialogViewActivity2.showError(). LinkInfoCallback posts it
 * with runOnUiThread.
 */
package com.galsaza.downloadspeedbooster.Activities;

class ShowMessageRunnable implements Runnable {
    final LinkInfoCallback owner;
    final String message;

    ShowMessageRunnable(LinkInfoCallback linkInfoCallback, String error) {
        owner = linkInfoCallback;
        message = error;
    }

    @Override
    public void run() {
        owner.activity.showError(message);
    }
}
