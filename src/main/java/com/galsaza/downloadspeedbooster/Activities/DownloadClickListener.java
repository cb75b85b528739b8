/*
 * Gates the start of a download on the device's connection state, sending each case to a different
 * dialog or straight to DialogViewActivity2.startDownload(). With no network at all it shows an
 * error and stops. On a non-Wi-Fi network the stored Wi-Fi setting picks one of two dialogs: a
 * warning handled by ResumeDialogListener, or an information dialog handled by
 * WifiWarningDialogListener.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;

/**
 * Starts the download after checking the network connection and the wifi setting.
 */
class DownloadClickListener implements View.OnClickListener {
    final DialogViewActivity2 activity;

    DownloadClickListener(DialogViewActivity2 dialogViewActivity2) {
        activity = dialogViewActivity2;
    }

    @Override
    public void onClick(View v) {
        boolean isConnected = UrlUtils.isNetworkConnected(activity);
        if (!isConnected) {
            DialogHelper.showDialogWithResIds(activity, R.string.dialog_title_error,
                    R.string.dialog_msg_no_internet_connection,
                    R.string.label_ok, -1, null, null);
            // Returning here keeps the Wi-Fi check from running when there is no connection at
            // all.
            return;
        }

        boolean wifiConnected = UrlUtils.isWifiConnected(activity);
        if (!wifiConnected) {
            // With the setting off, the user may continue, open wireless settings or queue. With
            // it on, the download is not started from here.
            if (!activity.storageHelper.isWifiPermission()) {
                new MaterialDialog.Builder(activity).title(R.string.dialog_title_warning)
                        .content(R.string.dialog_network_title)
                        .positiveText(R.string.dialog_conti_btn)
                        .negativeText(R.string.dialog_setting_btn)
                        .neutralText(R.string.dialog_queue_btn)
                        .callback(new ResumeDialogListener(this)).show();
            } else {
                new MaterialDialog.Builder(activity).title(R.string.dialog_title_information)
                        .content(R.string.dialog_only_download_wifi_info)
                        .positiveText(R.string.label_ok)
                        .negativeText(R.string.label_cancel).callback(new WifiWarningDialogListener(this))
                        .show();
            }
        } else {
            activity.startDownload();
        }
    }
}
