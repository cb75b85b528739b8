/*
 * Persists the open-browser dialog's checkbox state under NEVER_PROMPT_TO_OPEN_BROWSER.
 * UpdateLinkRunnable reads that key and skips the dialog while it is true.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.widget.CompoundButton;

class DontShowAgainListener implements CompoundButton.OnCheckedChangeListener {
    final UpdateLinkRunnable owner;

    DontShowAgainListener(UpdateLinkRunnable updateLinkRunnable) {
        owner = updateLinkRunnable;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.owner.activity.storageHelper.setBoolean("NEVER_PROMPT_TO_OPEN_BROWSER",
                isChecked);
    }
}
