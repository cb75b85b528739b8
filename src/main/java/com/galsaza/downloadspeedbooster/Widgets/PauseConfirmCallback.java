/*
 * Button callback for the pause warning that DownloadActionListener shows when the row state is
 * "0". On OK it sends DownloadService a type 3 intent and broadcasts a type 16 ACTION_UPDATE.
 * These are the same two intents the listener sends directly when no confirmation is needed. The
 * negative button only runs the superclass handler.
 */
package com.galsaza.downloadspeedbooster.Widgets;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Services.DownloadService;

class PauseConfirmCallback extends MaterialDialog.ButtonCallback {

    final DownloadActionListener action;

    PauseConfirmCallback(DownloadActionListener downloadActionListener) {
        action = downloadActionListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        /**
         * Start download service
         */
        Intent intent = new Intent(action.adapter.context, DownloadService.class);
        intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
        intent.putExtra("type", 3);
        // The url, path and name come from the listener that opened the dialog, so the command
        // targets that row's download.
        intent.putExtra("url", action.url);
        intent.putExtra("path", action.path);
        intent.putExtra("name", action.name);
        action.adapter.context.startService(intent);

        /**
         * Update UI
         */
        Intent intentuc = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
        intentuc.putExtra("type", 16);
        intentuc.putExtra("url", action.url);
        intentuc.putExtra("path", action.path);
        intentuc.putExtra("name", action.name);
        action.adapter.context.sendBroadcast(intentuc);

        super.onPositive(dialog);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
