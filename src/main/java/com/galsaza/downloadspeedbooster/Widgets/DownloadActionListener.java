package com.galsaza.downloadspeedbooster.Widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

/**
 * Provide listen pause and resume button click listener
 */
class DownloadActionListener implements View.OnClickListener {


    String url, name, path;
    final DownloadListAdapter adapter;
    private DownloadViewHolder holder;
    /**
     * Receives key 9 of the row; "0" means a pause first asks for confirmation.
     */
    private String state;

    /**
     * Constructor class
     *
     * @param state        Item state, "0" asks for confirmation before pausing
     * @param fileURL      Url of current item
     * @param savedFile    File name of current item
     * @param savedFileDir File directory of current item
     * @param viewHolder   Holder of the row view
     */
    public DownloadActionListener(DownloadListAdapter adapter, String state, String fileURL, String savedFile, String savedFileDir, DownloadViewHolder viewHolder) {
        this.adapter = adapter;
        this.url = fileURL;
        this.path = savedFileDir;
        this.name = savedFile;
        this.state = state;
        this.holder = viewHolder;
    }

    /**
     * Handle the pause or resume button
     *
     * @param view View of pause/resume button
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, DownloadService.class);
        Intent intentuc = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
        intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
        // Both button ids are handled; continue falls into the pause branch when no paused task
        // exists.
        switch (view.getId()) {
            case R.id.item_download_continue:
                /**
                 * Check task file exists then resume download
                 */
                TaskRecord taskDownload;
                // The running task is stored under the name with ".downloading" appended; queued
                // tasks are tried under the plain name and then the suffixed name.
                taskDownload = adapter.downloadDb.getTaskByNameAndPath(name + ".downloading", path);
                if (taskDownload == null) {
                    taskDownload = adapter.downloadDb.getQueuedTask(name, path);
                }
                if (taskDownload == null) {
                    taskDownload = adapter.downloadDb.getQueuedTask(name + ".downloading", path);
                }
                // Resume only proceeds for a task whose status is "pausing"; otherwise control falls
                // through to the pause case.
                if (taskDownload != null && taskDownload.getStatus().equals("pausing")) {

                    AppSettings appSettings = new AppSettings(adapter.context);

                    /**
                     * No internet connection
                     */
                    if (!UrlUtils.isNetworkConnected(adapter.context)) {
                        // The cast requires the adapter context to be an Activity.
                        DialogHelper.showDialogWithResIds((Activity) adapter.context, R.string.dialog_title_error,
                                R.string.dialog_msg_no_internet_connection, R.string.label_ok, -1,
                                null, null
                        );

                    } else {
                        /**
                         * No wifi connection and checked download on wifi option
                         */

                        if (!UrlUtils.isWifiConnected(adapter.context) && appSettings.isWifiPermission()) {

                            new MaterialDialog.Builder(adapter.context)
                                    .title(R.string.dialog_title_information)
                                    .content(R.string.dialog_only_download_wifi_info)
                                    .positiveText(R.string.label_ok)
                                    .negativeText(R.string.label_cancel)
                                    .callback(new WifiSettingsDialogCallback(this)
                                    )
                                    .show();

                        } else {
                            /**
                             * Start download if exists connection and allow on data option
                             */
                            intent.putExtra("type", 5);
                            intent.putExtra("url", url);
                            intent.putExtra("path", path);
                            intent.putExtra("name", name);
                            adapter.context.startService(intent);
                            intentuc.putExtra("type", 15);
                            intentuc.putExtra("url", url);
                            intentuc.putExtra("path", path);
                            intentuc.putExtra("name", name);
                            adapter.context.sendBroadcast(intentuc);
                        }
                    }
                    break;
                }
                // no paused task: fall through to the pause handling
            case R.id.item_download_pause:
                /**
                 * Get task from database and check if the file is downloading and sent pause command
                 */
                TaskRecord resumeTask = adapter.downloadDb.getTaskByNameAndPath(name + ".downloading", path);
                // Pausing applies only to a task whose status is "doing"; other states ignore the
                // click.
                if (resumeTask != null && resumeTask.getStatus().equals("doing")) {
                    /**
                     * Check download option then show confirm dialog
                     */
                    if (state.equals("0")) {
                        new MaterialDialog.Builder(adapter.context)
                                .title(R.string.dialog_title_warning)
                                .customView(R.layout.m_dialog_warning_pause, true)
                                .positiveText(R.string.alert_btn_ok)
                                .negativeText(R.string.alert_btn_no)
                                .callback(new PauseConfirmCallback(this)
                                )
                                .show();

                    } else {
                        // Without confirmation, service type 3 and update broadcast type 16 are
                        // sent, the same pair PauseConfirmCallback sends.
                        intent.putExtra("type", 3);
                        intent.putExtra("url", url);
                        intent.putExtra("path", path);
                        intent.putExtra("name", name);
                        adapter.context.startService(intent);
                        intentuc.putExtra("type", 16);
                        intentuc.putExtra("url", url);
                        intentuc.putExtra("path", path);
                        intentuc.putExtra("name", name);
                        adapter.context.sendBroadcast(intentuc);
                    }
                }
                break;
        }
    }
}
