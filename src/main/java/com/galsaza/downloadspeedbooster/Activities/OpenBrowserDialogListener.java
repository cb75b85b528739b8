package com.galsaza.downloadspeedbooster.Activities;

import acr.browser.lightning.activity.MainActivity;

import android.content.Intent;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

class OpenBrowserDialogListener extends l {
    final UpdateLinkRunnable owner;

    OpenBrowserDialogListener(UpdateLinkRunnable activity) {
        owner = activity;
    }

    @Override
    public void c(final f dialog) {
        super.c(dialog);
    }

    @Override
    public void b(final f dialog) {
        super.b(dialog);
        // Accepting stores open-browser as the default, so later links go straight to the browser.
        owner.owner.activity.storageHelper.setOpenBrowser(true);
        Intent i = new Intent(owner.owner.activity, MainActivity.class);
        i.putExtra("link", owner.owner.activity.url);
        owner.owner.activity.startActivity(i);
        owner.owner.activity.finish();
    }

}
