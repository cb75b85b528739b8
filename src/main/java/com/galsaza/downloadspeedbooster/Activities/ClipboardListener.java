package com.galsaza.downloadspeedbooster.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;

class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {

    final DownloadManagerApplication application;

    ClipboardListener(DownloadManagerApplication app) {
        application = app;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clipData = application.clipboardManager.getPrimaryClip();
        // Only the first clip item is read.
        android.content.ClipData.Item item = clipData.getItemAt(0);

        // Empty or non-text clips make getText() null, and the exception is swallowed so clipboard
        // changes never crash the app.
        try {
            String url = item.getText().toString();
            url = url.trim();
            application.openDialogForUrl(url);
        } catch (Exception e) {
        }
    }
}
