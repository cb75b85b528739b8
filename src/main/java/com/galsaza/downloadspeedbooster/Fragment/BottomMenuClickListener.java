/*
 * Acts on the choice made in the bottom sheet that ProgressItemLongClickListener opens for one
 * row, reaching both the adapter and the row's item through that listener. Remove opens a confirm
 * dialog whose Delete button runs DeleteDownloadCallback and whose delete-files box is stored on
 * the adapter. Select and properties pass the item straight to the adapter.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.galsaza.downloadspeedbooster.R;

/**
 * Handles the bottom sheet choices for a listed item: confirm delete, select for deletion, or
 * show its properties.
 */
class BottomMenuClickListener implements DialogInterface.OnClickListener {

    /**
     * Supplies the adapter and item for every branch, and is kept so the dialog callbacks created
     * here can reach them through this object.
     */
    final ProgressItemLongClickListener outerListener;

    BottomMenuClickListener(ProgressItemLongClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is compared with menu item ids, and any id other than the three below is ignored.
        switch (which) {
            case R.id.menu_bottom_remove:
                View v = new MaterialDialog.Builder(outerListener.adapter.context)
                .customView(R.layout.m_dialog_delete, true)
                .title(R.string.dialog_title_confirm)
                .positiveText(R.string.alert_btn_delete)
                .negativeText(R.string.alert_btn_no)
                .callback(new DeleteDownloadCallback(this))
                .show()
                .getCustomView();
                // The box can only be looked up after show() has inflated the custom view. It is
                // kept on the adapter so BottomMenuDeleteCheckBoxListener reads this same
                // instance.
                outerListener.adapter.deleteCheckBox = (CheckBox) v.findViewById(R.id.dialog_delete_cb_delete);
                outerListener.adapter.deleteCheckBox.setOnClickListener(new BottomMenuDeleteCheckBoxListener(this));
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
