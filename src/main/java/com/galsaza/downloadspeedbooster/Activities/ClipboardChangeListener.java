package com.galsaza.downloadspeedbooster.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;

/**
 * Each new clip's trimmed text goes to the add dialog. Nothing checks that it is a link.
 */
class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

    final DownloadManagerApplication application;

    ClipboardChangeListener(DownloadManagerApplication app) {
        application = app;
    }

    @Override
    public void onPrimaryClipChanged() {
        // Empty, missing or non-text clips throw here, and the exception is swallowed so clipboard
        // changes never crash the app. Only the first clip item is read.
        try {
            ClipData clipData = application.clipboardManager.getPrimaryClip();
            android.content.ClipData.Item item = clipData.getItemAt(0);
            String url = item.getText().toString();
            // Trimmed so that spaces or line breaks copied around a link don't reach the dialog.
            url = url.trim();
            application.openDialogForUrl(url);
        } catch (Exception e) {
        }
    }
}
