/*
 * Receives the result of a link check started by the validate button and posts it to the UI
 * thread, because the screen's views are changed from the posted runnables.
 */
package com.galsaza.downloadspeedbooster.Activities;

import com.galsaza.downloadspeedbooster.Utils.LinkInfo;
import com.galsaza.downloadspeedbooster.Utils.LinkInfoListener;

class LinkValidationCallback implements LinkInfoListener {
    final ValidateUrlClickListener owner;

    LinkValidationCallback(ValidateUrlClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLinkInfo(LinkInfo linkInfo){
        owner.activity.runOnUiThread(new ValidLinkRunnable(this, linkInfo));
    }

    @Override
    public void onLinkError(String errCause) {
        // The error cause is not passed on; the failure runnable only shows a fixed message.
        owner.activity.runOnUiThread(new InvalidLinkRunnable(this));
    }
}
