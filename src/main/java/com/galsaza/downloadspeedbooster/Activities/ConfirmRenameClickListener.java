/*
 * Handles the rename dialog's save button. It strips characters not allowed in file names from the
 * typed name and renames the file in its folder, keeping the original extension. It then writes a
 * copy of the task record with the new label to the database and broadcasts the old and new names.
 * The record, folder, original name and extension are fixed when the dialog is built, so each
 * click works on the same source file.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;

class ConfirmRenameClickListener implements View.OnClickListener {
    final RenameActivity activity;
    /**
     * originalName is the full name on disk, extension included; extension has no dot and is added
     * back to every new name.
     */
    final String originalName;
    final String directory;
    final String extension;
    final TaskRecord downloadInfo;

    ConfirmRenameClickListener(RenameActivity activity, String originalName, String directory, String extension, TaskRecord downloadInfo) {
        this.activity = activity;
        this.originalName = originalName;
        this.directory = directory;
        this.extension = extension;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onClick(View v) {
        try {
            // Filter invalid file name characters
            String newFileName = activity.newNameInput.getText().toString().replace("|", "")
                    .replace("\\", "").replace("?", "").replace("*", "").replace("<", "")
                    .replace("\"", "").replace(":", "").replace(">", "").replace("/", "")
                    .replace("'", "");

            // The check runs after stripping, so input made only of forbidden characters, such as
            // "??", ends up empty and shows the toast while the dialog stays open.
            if (newFileName != null && newFileName.length() == 0) {
                Toast.makeText(activity, R.string.not_empty_name_rename, Toast.LENGTH_LONG).show();
            } else {
                if (originalName != null && newFileName != null) {
                    File origFile = new File(directory, originalName);
                    // Example: the typed name "my:file" with extension "zip" becomes "myfile.zip"
                    // in the same folder.
                    File newFile = new File(directory, newFileName + "." + extension);
                    // A name already taken, or a rename that fails, leaves the file, its record
                    // and the lists as they were.
                    if (origFile.exists() && !newFile.exists() && origFile.renameTo(newFile)) {
                        // A new record is built from the old one's values for the fields below,
                        // and only the label is set to the new full name.
                        final TaskRecord newDownloadInfo = new TaskRecord();
                        newDownloadInfo.setIndex(downloadInfo.getIndex());
                        newDownloadInfo.setSize(downloadInfo.getSize());
                        newDownloadInfo.setDate(downloadInfo.getDate());
                        newDownloadInfo.setSource(downloadInfo.getSource());
                        newDownloadInfo.setStatus(downloadInfo.getStatus());
                        newDownloadInfo.setFolder(downloadInfo.getFolder());
                        newDownloadInfo.setUpdatedAt(downloadInfo.getUpdatedAt());
                        newDownloadInfo.setThreadCount(downloadInfo.getThreadCount());
                        newDownloadInfo.setErrorCode(downloadInfo.getErrorCode());
                        newDownloadInfo.setFlags(downloadInfo.getFlags());
                        newDownloadInfo.setChunkCount(downloadInfo.getChunkCount());
                        newDownloadInfo.setMaxSpeed(downloadInfo.getMaxSpeed());
                        newDownloadInfo.setTimeout(downloadInfo.getTimeout());
                        newDownloadInfo.setCategory(downloadInfo.getCategory());
                        newDownloadInfo.setDivisible(downloadInfo.getDivisible());
                        newDownloadInfo.setLabel(newFileName + "." + extension);

                        // This runs only after the rename on disk has succeeded, so the stored
                        // label always matches a name that was actually applied.
                        activity.database.updateTask(newDownloadInfo);


                        // The broadcast carries the folder and both full names, extensions
                        // included.
                        Intent intent = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
                        intent.putExtra("type", 6677);
                        intent.putExtra("path_from_rename_activity", directory);
                        intent.putExtra("old_name_from_rename_activity", originalName);
                        intent.putExtra("new_name_from_rename_activity", newFileName + "." + extension);
                        activity.sendBroadcast(intent);
                    }
                }
                // The dialog closes even when nothing was renamed.
                activity.finish();
            }
        } catch (Exception e) {
            // Any exception is only printed, and because finish() is then skipped the dialog stays
            // open.
            e.printStackTrace();
        }
    }
}
