/*
 * Runs when the delete dialog is confirmed. It removes the download's database record and drops
 * the row from the adapter list. It deletes the finished file only when the dialog checkbox is
 * ticked, and deletes any partial ".downloading" file. Last, it sends DownloadService a type 4
 * intent and broadcasts a type 12 ACTION_UPDATE for the same url, path and name.
 */
package com.galsaza.downloadspeedbooster.Widgets;

import android.content.Intent;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;

class DeleteConfirmCallback extends MaterialDialog.ButtonCallback {

    final BottomSheetClickListener menuClick;

    DeleteConfirmCallback(BottomSheetClickListener bottomSheetClickListener) {
        menuClick = bottomSheetClickListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String filename = (String) menuClick.longClick.item.get(3);
        String url = (String) menuClick.longClick.item.get(0);
        String savedFileDir = (String) menuClick.longClick.item.get(7);

        Log.d("DOWNLOAD LIST ADAPTER", "IS PAUSE" + (String) menuClick.longClick.item.get(2));

        // An active download is stored under the name plus ".downloading", and a queued one under
        // the plain name. At most one record is deleted, and the active record takes precedence.
        TaskRecord task = menuClick.longClick.adapter.downloadDb.getTaskByNameAndPath(filename + ".downloading", savedFileDir);
        TaskRecord queuedTask = menuClick.longClick.adapter.downloadDb.getQueuedTask(filename, savedFileDir);

        if (task != null) {
            menuClick.longClick.adapter.downloadDb.deleteTask(task.getIndex());
        } else if (queuedTask != null) {
            menuClick.longClick.adapter.downloadDb.deleteQueuedTask(queuedTask.getIndex());
        }

        menuClick.longClick.adapter.removeItem(filename, savedFileDir);

        // Reads the checkbox that BottomSheetClickListener stored on the adapter; if it is
        // unticked, the finished file is kept.
        if (menuClick.longClick.adapter.isDeleteChecked()) {
            File downloadedFile = new File(savedFileDir, filename);
            if (downloadedFile.exists()) {
                downloadedFile.delete();
            }
        }

        // The partial file is removed whether or not the checkbox is ticked.
        File downloadingFile = new File(savedFileDir, filename + ".downloading");
        if (downloadingFile.exists()) {
            downloadingFile.delete();
        }

        // notify the download service
        Intent intent = new Intent(menuClick.longClick.adapter.context, DownloadService.class);
        // The service intent and the broadcast both carry url, path and name, so each receiver can
        // identify the same removed download.
        intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
        intent.putExtra("type", 4);
        intent.putExtra("url", url);
        intent.putExtra("path", savedFileDir);
        intent.putExtra("name", filename);
        menuClick.longClick.adapter.context.startService(intent);


        // notify the UI
        Intent intentuc = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
        intentuc.putExtra("type", 12);
        intentuc.putExtra("url", url);
        intentuc.putExtra("path", savedFileDir);
        intentuc.putExtra("name", filename);
        menuClick.longClick.adapter.context.sendBroadcast(intentuc);

        super.onPositive(dialog);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
