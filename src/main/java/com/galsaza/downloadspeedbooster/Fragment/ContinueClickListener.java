/*
 * Resumes a paused download row when its resume control is clicked. It looks up the row's task
 * record through the list adapter's download manager. It proceeds only if that record is in the
 * "pausing" state. It then checks connectivity: with no network it shows an error dialog; off
 * Wi-Fi with the Wi-Fi-only setting on, it shows an information dialog that can open settings.
 * Otherwise it marks the row "doing", redraws the list and asks the adapter to continue the
 * download.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import java.util.List;

/**
 * Bound to one row, so all lookups go through the index and list captured when the listener is
 * built.
 */
class ContinueClickListener implements View.OnClickListener {

    final DownloadListAdapter parent;
    /**
     * Index into items fixed at construction; if the list is reordered before the click, it refers
     * to whatever record now sits there.
     */
    private int position;

    private List items;
    public ContinueClickListener(DownloadListAdapter parent, int position, List items) {
        this.parent = parent;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // An active download is stored under its name plus ".downloading", so that name is tried
        // first against the live task table for the row's folder.
        TaskRecord record = parent.downloadManager.getTaskByNameAndPath(
                ((TaskSnapshot) items.get(position)).getName() + ".downloading",
                ((TaskSnapshot) items.get(position)).getFolder()
        );

        // Falls back to the queue, first under the plain name.
        if (record == null) {
            record = parent.downloadManager
                    .getQueuedTask(((TaskSnapshot) items.get(position)).getName(),
                            ((TaskSnapshot) items.get(position)).getFolder());
        }

        // Last attempt looks in the queue under the ".downloading" name, so a record found in any
        // of the three places is accepted.
        if (record == null) {
            record = parent.downloadManager
                    .getQueuedTask(((TaskSnapshot) items.get(position)).getName() + ".downloading",
                            ((TaskSnapshot) items.get(position)).getFolder());
        }

        // Only a record whose status is exactly "pausing" can be resumed; a missing record or any
        // other status is just logged.
        if (record == null || !record.getStatus().equals("pausing")) {
            Log.d(parent.logTag, "Thread has not paused, cannot resume");
        } else {

            AppSettings settings = new AppSettings(parent.context);

            // The network check comes before the Wi-Fi check, so with no connection at all the
            // user sees the error dialog rather than the Wi-Fi notice.
            if (!UrlUtils.isNetworkConnected(parent.context)) {

                DialogHelper.showDialogWithResIds(
                        ((Activity) parent.context),
                        R.string.dialog_title_error,
                        R.string.dialog_msg_no_internet_connection,
                        R.string.label_ok,
                        -1,
                        null, null
                );
            } else if (!UrlUtils.isWifiConnected(parent.context) && settings.isWifiPermission()) {

                // Confirming this dialog opens the settings screen through
                // WifiSettingsDialogCallback; the download stays paused either way.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(parent.context);

                builder
                        .title(R.string.dialog_title_information)
                        .content(R.string.dialog_only_download_wifi_info)
                        .positiveText(R.string.label_ok)
                        .negativeText(R.string.label_cancel)
                        .callback(new WifiSettingsDialogCallback(this))
                        .show();
            } else {

                // Thread has paused, so resume
                ((TaskSnapshot) parent.items.get(position)).setStatus("doing");
                // The status change is drawn before continueDownload runs, so the row shows the
                // resumed state straight away.
                parent.notifyDataSetChanged();
                parent.continueDownload((TaskSnapshot) items.get(position));
            }
        }
    }
}
