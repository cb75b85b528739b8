/*
 * OK handler for the low-storage alert raised by UpdateLinkRunnable. It cancels the alert and then
 * finishes DialogViewActivity2, so no download is started.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.DialogInterface;

class LowStorageOkListener implements DialogInterface.OnClickListener {
    final UpdateLinkRunnable owner;

    LowStorageOkListener(UpdateLinkRunnable updateLinkRunnable) {
        owner = updateLinkRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.owner.activity.finish();
    }
}
