/*
 * Removes the selected finished tasks when the delete dialog is confirmed. For each selected
 * record it deletes the database row and, if the dialog's checkbox is ticked, the file on disk. It
 * then tells the download service and any listeners of the update broadcast about the removal.
 * Once that pass completes, the selected records are dropped from the adapter's list.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * On confirm, every selected record is deleted. On cancel, the selection is cleared.
 */
class DeleteConfirmCallback2  extends MaterialDialog.ButtonCallback {
    final DownloadListAdapter2 adapter;
    DeleteConfirmCallback2(DownloadListAdapter2 adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onPositive(MaterialDialog dialog) {

        // Nothing is removed from the list inside this loop, so the index stays in step with the
        // list throughout.
        for (int i=0; i<adapter.items.size(); i++) {
            if (((TaskRecord) adapter.items.get(i)).isSelected()) {
                TaskRecord record = (TaskRecord) adapter.items.get(i);

                String name = record.getLabel();
                String url = record.getSource();
                String path = record.getFolder();

                // Records are matched on label and folder. A selected record with no database
                // row ends the whole pass: later records are skipped and nothing is removed from
                // the list.
                TaskRecord queue = adapter.database.getTaskByNameAndPath(name, path);

                if (queue == null) {
                    return;
                }

                // The row is deleted by the index from the database lookup, not by anything stored
                // on the list record.
                adapter.database.deleteTask(queue.getIndex());
                // isDeleteChecked reads the checkbox captured by showDeleteDialog, so this
                // callback depends on that dialog having been built first.
                if(adapter.isDeleteChecked()) {
                    // The file path is the record's folder joined with its label.
                    File file = new File(path, name);

                    if(file.exists()) {
                        file.delete();
                    }
                }

                // Asks DownloadService to act on this url, name and path with request type 4.
                Intent mIntent = new Intent(adapter.context, DownloadService.class);
                mIntent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
                mIntent.putExtra("type", 4);
                mIntent.putExtra("url", url);
                mIntent.putExtra("name", name);
                mIntent.putExtra("path", path);
                adapter.context.startService(mIntent);

                // Broadcasts update type 12 with the same key so other screens can refresh.
                Intent updateInitData = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
                updateInitData.putExtra("type", 12);
                updateInitData.putExtra("url", url);
                updateInitData.putExtra("name", name);
                updateInitData.putExtra("path", path);
                adapter.context.sendBroadcast(updateInitData);
            }
        }
        // Collected in a second pass and removed together, so removal does not shift indices while
        // scanning.
        List itemsToRemove = new ArrayList();
        for(int j=0;j<adapter.items.size();j++) {
            if(((TaskRecord) adapter.items.get(j)).isSelected()) {
                itemsToRemove.add((TaskRecord) adapter.items.get(j));
            }
        }
        adapter.items.removeAll(itemsToRemove);
        // The listener is notified before the redraw and must be set, or this call throws.
        adapter.listener.onSelectionChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        // Cancelling clears every selection, so no rows stay marked after the dialog closes.
        adapter.deselectAll();
    }
}
