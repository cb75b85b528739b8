/*
 * Handles a three-button dialog about a task record in MainActivity2. Negative closes the dialog.
 * Neutral shares the record's source URL as plain text through a chooser. Positive rebuilds a
 * TaskSnapshot from the record and starts it as a download task.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;

class ShareDialogListener extends MaterialDialog.ButtonCallback {
    final com.galsaza.downloadspeedbooster.model.TaskRecord shareSource;
    final MainActivity2 activity;

    ShareDialogListener(MainActivity2 mainActivity2, com.galsaza.downloadspeedbooster.model.TaskRecord shareSource) {
        activity = mainActivity2;
        this.shareSource = shareSource;
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        String url= shareSource.getSource();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.file_sharing));
        // The message resource is a format string that takes the URL as its argument.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.message_download_link), url));
        activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
        dialog.dismiss();
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        // fromRecord is called on a new TaskSnapshot, and its return value is what gets started.
        com.galsaza.downloadspeedbooster.model.TaskSnapshot taskSnapshot=new com.galsaza.downloadspeedbooster.model.TaskSnapshot().fromRecord(shareSource);
        activity.startDownloadTask(taskSnapshot);
        dialog.dismiss();
    }
}
