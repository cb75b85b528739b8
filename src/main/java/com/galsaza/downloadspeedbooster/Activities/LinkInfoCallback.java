/*
 * Receives the result of a link check and forwards it to DialogViewActivity2 on the UI thread.
 * Link data goes to UpdateLinkRunnable and an error string goes to ShowMessageRunnable.
 */
package com.galsaza.downloadspeedbooster.Activities;

import com.galsaza.downloadspeedbooster.Utils.LinkInfo;
import com.galsaza.downloadspeedbooster.Utils.LinkInfoListener;

class LinkInfoCallback implements LinkInfoListener {
    final DialogViewActivity2 activity;

    LinkInfoCallback(DialogViewActivity2 dialogViewActivity2) {
        activity = dialogViewActivity2;
    }

    @Override
    public void onLinkInfo(LinkInfo linkInfo) {
        activity.runOnUiThread(new UpdateLinkRunnable(this, linkInfo));
    }

    @Override
    public void onLinkError(String error) {
        activity.runOnUiThread(new ShowMessageRunnable(this, error));
    }
}
