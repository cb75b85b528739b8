package com.galsaza.downloadspeedbooster.Fragment;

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

/**
 * Handles the error menu: resume, start again, refresh, report, open in the browser, delete,
 * select, or delete the record.
 */
class ErrorMenuClickListener implements DialogInterface.OnClickListener {

    final ErrorItemLongClickListener outerListener;

    ErrorMenuClickListener(ErrorItemLongClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The settings are read only for the wifi-only check in the resume and start branches.
        AppSettings settings = new AppSettings(outerListener.adapter.context);
        switch (which) {
            case R.id.menu_bottom_resume:
                // Without any connection only an error dialog is shown and the item stays.
                if(!UrlUtils.isNetworkConnected(outerListener.adapter.context)) {
                    DialogHelper.showDialogWithResIds((Activity) outerListener.adapter.context, R.string.dialog_title_error, R.string.dialog_msg_no_internet_connection, R.string.label_ok, -1, null, null);
                } else if(!UrlUtils.isWifiConnected(outerListener.adapter.context) && settings.isWifiPermission()) {
                    new com.afollestad.materialdialogs.k(outerListener.adapter.context)
                    .a(R.string.dialog_title_information)
                    .b(R.string.dialog_only_download_wifi_info)
                    .h(R.string.label_ok)
                    .j(R.string.label_cancel)
                    .a(new ResumeWifiSettingsCallback(this))
                    .f();
                }else {
                    // Resume restarts the download before removing the row.
                    outerListener.adapter.restartDownload(outerListener.item);
                    outerListener.adapter.removeItem(outerListener.item);
                }
                break;

            // Passes the old folder and file name so the refresh screen can locate the existing
            // file.
            case R.id.menu_bottom_start_refresh:
                Intent intent2 = new Intent(outerListener.adapter.context, RefreshActivity.class);
                intent2.putExtra("old_file_name_path", outerListener.item.getUserAgent());
                intent2.putExtra("old_file_name_name", outerListener.item.getPath());
                outerListener.adapter.context.startActivity(intent2);
                break;

            case R.id.menu_bottom_report:
                // A mailto uri with ACTION_SENDTO limits the chooser to email apps; the url goes
                // in the body.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@downloads.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "(ADA) Report broken link");
                intent.putExtra(Intent.EXTRA_TEXT, "ADA can't download the file at:\n"+outerListener.item.getTitle());
                outerListener.adapter.context.startActivity(Intent.createChooser(intent, "Send email..."));
                break;

            // The item's url opens in the built-in browser activity through the "link" extra.
            case R.id.menu_bottom_open:
                String url = outerListener.item.getTitle();
                Intent i2 = new Intent(outerListener.adapter.context, MainActivity.class);
                i2.putExtra("link", url);
                outerListener.adapter.context.startActivity(i2);
                break;

            case R.id.menu_bottom_start:
                if(!UrlUtils.isNetworkConnected(outerListener.adapter.context)) {
                    DialogHelper.showDialogWithResIds((Activity) outerListener.adapter.context, R.string.dialog_title_error, R.string.dialog_msg_no_internet_connection, R.string.label_ok, -1, null, null);
                } else if(!UrlUtils.isWifiConnected(outerListener.adapter.context) && settings.isWifiPermission()) {
                    new com.afollestad.materialdialogs.k(outerListener.adapter.context)
                    .a(R.string.dialog_title_information)
                    .b(R.string.dialog_only_download_wifi_info)
                    .h(R.string.label_ok)
                    .j(R.string.label_cancel)
                    .a(new StartWifiSettingsCallback(this))
                    .f();
                } else {
                    // Start removes the row first and then resumes, the reverse of the resume
                    // branch.
                    outerListener.adapter.removeItem(outerListener.item);
                    outerListener.adapter.resumeDownload(outerListener.item);
                }
                break;

            case R.id.menu_bottom_remove:
                // Keeps the dialog view so the delete checkbox can be found and stored on the
                // adapter.
                View v = new com.afollestad.materialdialogs.k(outerListener.adapter.context)
                .a(R.layout.m_dialog_delete, true)
                .a(R.string.dialog_title_confirm)
                .h(R.string.alert_btn_delete)
                .j(R.string.alert_btn_no)
                .a(new ErrorDeleteDownloadCallback(this))
                .f()
                .h();
                outerListener.adapter.deleteCheckBox = (CheckBox) v.findViewById(R.id.dialog_delete_cb_delete);
                outerListener.adapter.deleteCheckBox.setOnClickListener(new ErrorMenuDeleteCheckBoxListener(this));
                break;

            case R.id.menu_bottom_select_delete:
                outerListener.adapter.selectItem(outerListener.item);
                break;

            case R.id.menu_bottom_property:
                // The property entry deletes the record.
                outerListener.adapter.deleteRecord(outerListener.item);
                break;

            default:
                break;

        }
    }
}
