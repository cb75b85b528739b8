/*
 * Handles the option picked in a row's long-press bottom sheet. It reaches the row's item map and
 * the adapter through the ItemLongClickListener that opened the sheet. "Remove" opens a delete
 * confirmation dialog whose buttons go to DeleteConfirmCallback. "Property" copies the row's
 * fields into a TaskRecord and shows them through FileActions.
 */
package com.galsaza.downloadspeedbooster.Widgets;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.filedialog.FileActions;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

/**
 * Bottom sheet history item click listener.
 */
class BottomSheetClickListener implements DialogInterface.OnClickListener {

    /**
     * The long-click listener that opened the sheet; the row's item map and adapter are read
     * through it.
     */
    final ItemLongClickListener longClick;

    BottomSheetClickListener(ItemLongClickListener itemLongClickListener) {
        longClick = itemLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (id) {
            case R.id.menu_bottom_remove:
                View view = new MaterialDialog.Builder(longClick.adapter.context)
                        .customView(R.layout.m_dialog_delete, true)
                        .title(R.string.dialog_title_confirm)
                        .positiveText(R.string.alert_btn_delete)
                        .negativeText(R.string.alert_btn_no)
                        .callback(new DeleteConfirmCallback(this)
                        )
                        .show()
                        .getCustomView();

                // The dialog must already be shown for getCustomView to return the inflated
                // layout. The checkbox is kept on the adapter because DeleteConfirmCallback later
                // reads it through isDeleteChecked().
                longClick.adapter.checkBox = (CheckBox) view.findViewById(R.id.dialog_delete_cb_delete);
                longClick.adapter.checkBox.setOnClickListener(new DeleteCheckboxListener(this));

                break;
            case R.id.menu_bottom_property:
                TaskRecord task = new TaskRecord();
                // Item keys used here are 0 for the source, 3 for the file name, 7 for the folder
                // and 8 for the size text.
                task.setSource((String) longClick.item.get(0));
                task.setLabel((String) longClick.item.get(3));
                task.setFolder((String) longClick.item.get(7));
                // Key 8 must be a number string; a non-numeric size throws NumberFormatException.
                task.setSize(Long.parseLong((String) longClick.item.get(8)));
                new FileActions(longClick.adapter.context).showDownloadProperty(task);
                break;
        }

    }

}
