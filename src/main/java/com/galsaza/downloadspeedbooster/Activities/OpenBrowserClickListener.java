/*
 * Makes the error message in DialogViewActivity2 act as a link. A tap hands the current URL to the
 * browser activity under the "link" extra and closes the download dialog.
 */
package com.galsaza.downloadspeedbooster.Activities;

import acr.browser.lightning.activity.MainActivity;

import android.content.Intent;
import android.view.View;

class OpenBrowserClickListener implements View.OnClickListener {
    final UpdateLinkRunnable owner;

    OpenBrowserClickListener(UpdateLinkRunnable updateLinkRunnable) {
        owner = updateLinkRunnable;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.owner.activity, MainActivity.class);
        i.putExtra("link", owner.owner.activity.url);
        owner.owner.activity.startActivity(i);
        owner.owner.activity.finish();
    }
}
