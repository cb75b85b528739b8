/*
 * Finishes a removal confirmed from ItemMenuClickListener's dialog, using the item and adapter
 * reached through ItemLongClickListener2. Only the download manager's task list is searched; the
 * queue is not consulted. A match is deleted from the manager and removed from the adapter. The
 * files are then optionally deleted, and both DownloadService and the ACTION_UPDATE receivers are
 * sent the item's url, name and path.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;

import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;

class ItemDeleteDownloadCallback extends MaterialDialog.ButtonCallback {

    final ItemMenuClickListener outerListener;

    ItemDeleteDownloadCallback(ItemMenuClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String name = this.outerListener.outerListener.item.getName();
        String url = this.outerListener.outerListener.item.getUrl();
        String path = this.outerListener.outerListener.item.getFolder();
        // Look up the task under its in-progress name first, then under its final name
        TaskRecord record2 = this.outerListener.outerListener.adapter.downloadManager.getTaskByNameAndPath(name + ".downloading", path);

        // The first lookup used the in-progress name with .downloading added; this second one
        // tries the final name in the same folder.
        if (record2 == null) {
            record2 = this.outerListener.outerListener.adapter.downloadManager.getTaskByNameAndPath(name, path);
        }

        // If neither name matched, the method returns: the row is kept, nothing is deleted, no
        // intents are sent, and the base onPositive does not run.
        if (record2 != null) {
            this.outerListener.outerListener.adapter.downloadManager.deleteTask(record2.getIndex());
        } else {
            return;
        }

        this.outerListener.outerListener.adapter.removeItem(this.outerListener.outerListener.item);
        // Example: for clip.avi in /sdcard/Movies, both /sdcard/Movies/clip.avi.downloading and
        // /sdcard/Movies/clip.avi are removed if present. A failed delete does not stop the
        // intents below.
        if (this.outerListener.outerListener.adapter.isDeleteChecked()) {
            File fi = new File(path, name + ".downloading");
            if (fi.exists()) {
                fi.delete();
            }
            fi = new File(path, name);
            if (fi.exists()) {
                fi.delete();
            }
        }

        // The service is started with type 4, and the broadcast after it carries type 17, both
        // with the same three extras.
        Intent intent = new Intent(this.outerListener.outerListener.adapter.context, DownloadService.class);
        intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
        intent.putExtra("type", 4);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        this.outerListener.outerListener.adapter.context.startService(intent);

        Intent intent2 = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
        intent2.putExtra("type", 17);
        intent2.putExtra("url", url);
        intent2.putExtra("name", name);
        intent2.putExtra("path", path);
        this.outerListener.outerListener.adapter.context.sendBroadcast(intent2);

        super.onPositive(dialog);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
