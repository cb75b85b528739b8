/*
 * Dispatches the choices of the error-row bottom sheet for the item held by
 * ErrorItemLongClickListener. The two download choices first check connectivity. With no network,
 * an error dialog is shown. Without Wi-Fi while settings.isWifiPermission() is true, a dialog is
 * shown whose OK button opens SimpleSetting. Only when neither applies does the adapter act on the
 * item. The other choices open RefreshActivity, a mail chooser or MainActivity, show the delete
 * confirmation run by ErrorDeleteDownloadCallback, or hand the item to the adapter.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import acr.browser.lightning.activity.MainActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.galsaza.downloadspeedbooster.Activities.RefreshActivity;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

class ErrorMenuClickListener implements DialogInterface.OnClickListener {

    final ErrorItemLongClickListener outerListener;

    ErrorMenuClickListener(ErrorItemLongClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Settings are built fresh on every click, but only the two download branches read them.
        AppSettings settings = new AppSettings(outerListener.adapter.context);
        switch (which) {
            case R.id.menu_bottom_resume:
                // The network test runs first, so with no connection at all the Wi-Fi dialog is
                // never shown.
                if(!UrlUtils.isNetworkConnected(outerListener.adapter.context)) {
                    DialogHelper.showDialogWithResIds((Activity) outerListener.adapter.context, R.string.dialog_title_error, R.string.dialog_msg_no_internet_connection, R.string.label_ok, -1, null, null);
                } else if(!UrlUtils.isWifiConnected(outerListener.adapter.context) && settings.isWifiPermission()) {
                    new MaterialDialog.Builder(outerListener.adapter.context)
                    .title(R.string.dialog_title_information)
                    .content(R.string.dialog_only_download_wifi_info)
                    .positiveText(R.string.label_ok)
                    .negativeText(R.string.label_cancel)
                    .callback(new ResumeWifiSettingsCallback(this))
                    .show();
                }else {
                    // In this branch the adapter restarts the item and then removes its row. The
                    // start branch below makes the same kind of pair of calls in the opposite
                    // order, removing the row first and then resuming.
                    outerListener.adapter.restartDownload(outerListener.item);
                    outerListener.adapter.removeItem(outerListener.item);
                }
                break;

            case R.id.menu_bottom_start_refresh:
                Intent intent2 = new Intent(outerListener.adapter.context, RefreshActivity.class);
                // RefreshActivity receives the item's folder and name under these two extra keys.
                intent2.putExtra("old_file_name_path", outerListener.item.getFolder());
                intent2.putExtra("old_file_name_name", outerListener.item.getName());
                outerListener.adapter.context.startActivity(intent2);
                break;

            case R.id.menu_bottom_report:
                // An ACTION_SENDTO intent with a mailto Uri lets only mail apps handle it, and the
                // item's URL is placed in the message body.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@downloads.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "(ADA) Report broken link");
                intent.putExtra(Intent.EXTRA_TEXT, "ADA can't download the file at:\n"+outerListener.item.getUrl());
                outerListener.adapter.context.startActivity(Intent.createChooser(intent, "Send email..."));
                break;

            case R.id.menu_bottom_open:
                String url = outerListener.item.getUrl();
                Intent i2 = new Intent(outerListener.adapter.context, MainActivity.class);
                // The item's URL is passed under the "link" extra.
                i2.putExtra("link", url);
                outerListener.adapter.context.startActivity(i2);
                break;

            case R.id.menu_bottom_start:
                if(!UrlUtils.isNetworkConnected(outerListener.adapter.context)) {
                    DialogHelper.showDialogWithResIds((Activity) outerListener.adapter.context, R.string.dialog_title_error, R.string.dialog_msg_no_internet_connection, R.string.label_ok, -1, null, null);
                } else if(!UrlUtils.isWifiConnected(outerListener.adapter.context) && settings.isWifiPermission()) {
                    new MaterialDialog.Builder(outerListener.adapter.context)
                    .title(R.string.dialog_title_information)
                    .content(R.string.dialog_only_download_wifi_info)
                    .positiveText(R.string.label_ok)
                    .negativeText(R.string.label_cancel)
                    .callback(new StartWifiSettingsCallback(this))
                    .show();
                } else {
                    outerListener.adapter.removeItem(outerListener.item);
                    outerListener.adapter.resumeDownload(outerListener.item);
                }
                break;

            case R.id.menu_bottom_remove:
                View v = new MaterialDialog.Builder(outerListener.adapter.context)
                .customView(R.layout.m_dialog_delete, true)
                .title(R.string.dialog_title_confirm)
                .positiveText(R.string.alert_btn_delete)
                .negativeText(R.string.alert_btn_no)
                .callback(new ErrorDeleteDownloadCallback(this))
                .show()
                .getCustomView();
                // The box is looked up once show() has inflated the view, then stored on the
                // adapter so ErrorMenuDeleteCheckBoxListener works on this same instance.
                outerListener.adapter.deleteCheckBox = (CheckBox) v.findViewById(R.id.dialog_delete_cb_delete);
                outerListener.adapter.deleteCheckBox.setOnClickListener(new ErrorMenuDeleteCheckBoxListener(this));
                break;

            case R.id.menu_bottom_select_delete:
                outerListener.adapter.selectItem(outerListener.item);
                break;

            case R.id.menu_bottom_property:
                outerListener.adapter.showProperties(outerListener.item);
                break;

            default:
                break;

        }
    }
}
