/*
 * Runs on the UI thread after a link check fails and shows the not-validated message in the
 * refresh screen's status text.
 */
package com.galsaza.downloadspeedbooster.Activities;

import com.galsaza.downloadspeedbooster.R;

class InvalidLinkRunnable implements Runnable {
    final LinkValidationCallback callback;

    InvalidLinkRunnable(LinkValidationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.activity.validateStatusText.setText(R.string.dialog_url_not_validate_1);
    }
}
