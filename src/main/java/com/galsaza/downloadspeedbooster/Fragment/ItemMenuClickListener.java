/*
 * Handles the menu_btt bottom sheet choices for the item held by ItemLongClickListener2. Remove
 * shows a confirm dialog whose Delete button runs ItemDeleteDownloadCallback. Select and
 * properties hand the item to the adapter.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.galsaza.downloadspeedbooster.R;

class ItemMenuClickListener implements DialogInterface.OnClickListener {

    final ItemLongClickListener2 outerListener;

    ItemMenuClickListener(ItemLongClickListener2 outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ids other than these three menu entries fall to the default case and do nothing.
        switch (which) {
            case R.id.menu_bottom_remove:
                View v = new MaterialDialog.Builder(outerListener.adapter.context)
                .customView(R.layout.m_dialog_delete, true)
                .title(R.string.dialog_title_confirm)
                .positiveText(R.string.alert_btn_delete)
                .negativeText(R.string.alert_btn_no)
                .callback(new ItemDeleteDownloadCallback(this))
                .show()
                .getCustomView();
                // The box exists only after show() has inflated the custom view. It is kept on the
                // adapter, where ItemMenuDeleteCheckBoxListener reads it.
                outerListener.adapter.deleteCheckBox = (CheckBox) v.findViewById(R.id.dialog_delete_cb_delete);
                outerListener.adapter.deleteCheckBox.setOnClickListener(new ItemMenuDeleteCheckBoxListener(this));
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
