/*
 * Handles a choice from a download row's bottom-sheet menu. The row's item and adapter come from
 * the ItemLongClickListener passed in. Rename opens RenameActivity, select marks the item,
 * property shows details, start resumes the download after network checks, and remove shows a
 * confirmation dialog with a delete-file check box.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.galsaza.downloadspeedbooster.Activities.RenameActivity;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.DialogHelper;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

class BottomSheetMenuClickListener implements android.content.DialogInterface.OnClickListener
{
    /**
     * Supplies the clicked item and the adapter whose context, list and helpers every branch uses.
     */
    final ItemLongClickListener parent;

    BottomSheetMenuClickListener(ItemLongClickListener itemlongclicklistener)
    {
        parent = itemlongclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Built on every click, though only the start branch reads it.
        AppSettings appsettings = new AppSettings(parent.adapter.context);
        // i is matched against menu item ids, not list positions, so the caller must pass the
        // chosen item's id; any other value does nothing.
        switch(i)
        {
        // menu_bottom_rename
            case R.id.menu_bottom_rename:
            {
                Intent intent = new Intent(parent.adapter.context, RenameActivity.class);
                intent.putExtra("old_file_name_path", parent.item.getFolder());
                intent.putExtra("old_file_name_name", parent.item.getName());
                parent.adapter.context.startActivity(intent);
                break;
            }
        //menu_bottom_select_delete
            case R.id.menu_bottom_select_delete:{
                parent.adapter.selectItem(parent.item);
                break;
            }
        //menu_bottom_property
            case R.id.menu_bottom_property:
             {
                parent.adapter.showProperties(parent.item);
                break;
            }
        //menu_bottom_start
            case R.id.menu_bottom_start: {
                // Checks run in order. With no connection an error dialog shows. If connected but
                // not on Wi-Fi while the Wi-Fi-only setting is on, a notice handled by
                // OpenSettingsCallback shows. Otherwise the item is removed from the list and then
                // resumed. The error dialog casts the context to Activity, so the adapter must
                // hold one.
                if (!UrlUtils.isNetworkConnected(parent.adapter.context)) {
                    DialogHelper.showDialogWithResIds((Activity) parent.adapter.context,
                            R.string.dialog_title_error,
                            R.string.dialog_msg_no_internet_connection,
                            R.string.label_ok,
                            -1, null, null);
                } else if (!UrlUtils.isWifiConnected(parent.adapter.context) && appsettings.isWifiPermission()) {
                    new MaterialDialog.Builder(parent.adapter.context).title(R.string.dialog_title_information)
                            .content(R.string.dialog_only_download_wifi_info)
                            .positiveText(R.string.label_ok).negativeText(R.string.label_cancel)
                            .callback(new OpenSettingsCallback(this)).show();
                } else
                {
                    parent.adapter.removeItem(parent.item);
                    parent.adapter.resumeDownload(parent.item);
                }
                break;
             }
        //menu_bottom_remove
            case R.id.menu_bottom_remove: {
                MaterialDialog dialog = new MaterialDialog.Builder(parent.adapter.context).customView(R.layout.m_dialog_delete, true)
                        .title(R.string.dialog_title_confirm).positiveText(R.string.alert_btn_delete).negativeText(R.string.alert_btn_no)
                        .callback(new RestartDownloadCallback2(this)).show();
                View view = dialog.getCustomView();
                // The check box is kept on the adapter so it can be read after this method
                // returns; the custom layout must contain this id.
                parent.adapter.deleteCheckBox = (CheckBox) view.findViewById(R.id.dialog_delete_cb_delete);
                parent.adapter.deleteCheckBox.setOnClickListener(new ToggleCheckBoxListener(this));
                break;
            }
        }
    }

}
