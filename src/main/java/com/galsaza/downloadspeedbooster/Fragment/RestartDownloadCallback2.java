/*
 * On confirmation, deletes the task for the item held by the BottomSheetMenuClickListener's parent
 * from the adapter's download manager, searching only the task list and not the queue. It then
 * removes the row, deletes the files if the adapter reports the box checked, and sends the item's
 * url, name and path to DownloadService and in an ACTION_UPDATE broadcast.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;

import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;

class RestartDownloadCallback2 extends MaterialDialog.ButtonCallback {

    final BottomSheetMenuClickListener outerHolder;

    RestartDownloadCallback2(BottomSheetMenuClickListener outerHolder) {
        this.outerHolder = outerHolder;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String name = outerHolder.parent.item.getName();
        String url = outerHolder.parent.item.getUrl();
        String path = outerHolder.parent.item.getFolder();
        // Look up the task under its in-progress name first, then under its final name
        TaskRecord record = outerHolder.parent.adapter.downloadManager.getTaskByNameAndPath(name+".downloading",path);
        if(record==null) {
            record = outerHolder.parent.adapter.downloadManager.getTaskByNameAndPath(name,path);
        }
        // Every step below, including the base onPositive, runs only when a task matched.
        // Otherwise the press leaves everything unchanged.
        if(record!=null) {
            outerHolder.parent.adapter.downloadManager.deleteTask(record.getIndex());
            outerHolder.parent.adapter.removeItem(outerHolder.parent.item);
            // Example: the name a.zip in /sdcard/Download leads to deleting
            // /sdcard/Download/a.zip.downloading and /sdcard/Download/a.zip, each only if it
            // exists. The outcome of each delete is not checked.
            if(outerHolder.parent.adapter.isDeleteChecked()) {
                File fi = new File(path,name+".downloading");
                if(fi.exists()) {
                    fi.delete();
                }
                fi = new File(path,name);
                if(fi.exists()) {
                    fi.delete();
                }
            }
            // The service intent carries type 4, and the broadcast below carries type 17, both
            // with the same url, name and path.
            Intent intent = new Intent(outerHolder.parent.adapter.context, DownloadService.class);
            intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
            intent.putExtra("type", 4);
            intent.putExtra("url",url);
            intent.putExtra("name",name);
            intent.putExtra("path",path);
            outerHolder.parent.adapter.context.startService(intent);

            Intent intent2 = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
            intent2.putExtra("type", 17);
            intent2.putExtra("url",url);
            intent2.putExtra("name",name);
            intent2.putExtra("path",path);
            outerHolder.parent.adapter.context.sendBroadcast(intent2);

            super.onPositive(dialog);
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
