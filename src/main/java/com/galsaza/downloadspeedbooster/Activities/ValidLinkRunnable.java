/*
 * Runs on the UI thread after a link check succeeds and decides whether the new link matches the
 * download being refreshed.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.graphics.Color;
import android.view.View;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.LinkInfo;

class ValidLinkRunnable implements Runnable {
    final LinkValidationCallback callback;
    final LinkInfo linkInfo;

    ValidLinkRunnable(LinkValidationCallback callback, LinkInfo linkInfo) {
        this.callback = callback;
        this.linkInfo = linkInfo;
    }

    @Override
    public void run() {
        // The link is accepted only when a record exists and both its size and its multi-part
        // support equal what the link reports; for example, a record of 1000 bytes and a link
        // reporting 999 fails.
        if ((callback.owner.downloadInfo == null) || (linkInfo.getContentLength() != callback.owner.downloadInfo.getSize()) ||
                (callback.owner.downloadInfo.getDivisible() != linkInfo.getSupportMultiParts())){
            callback.owner.activity.validateStatusText.setText(R.string.dialog_url_not_validate);
        } else {
            // On a match the confirm button replaces the validate button and the status text turns
            // a fixed color.
            callback.owner.activity.confirmButton.setVisibility(View.VISIBLE);
            callback.owner.activity.validateButton.setVisibility(View.GONE);
            callback.owner.activity.validateStatusText.setText(R.string.dialog_url_validate);
            callback.owner.activity.validateStatusText.setTextColor(Color.parseColor("#03a9f4"));
        }
    }
}
