/*
 * Completes a removal confirmed from the error-row menu, with the item and adapter reached through
 * ErrorMenuClickListener and ErrorItemLongClickListener. The matching task is removed from the
 * download manager's task list or queue, and the row is removed from the adapter. The files on
 * disk are deleted if the adapter reports the box checked. Finally DownloadService is started and
 * an ACTION_UPDATE broadcast goes out, both carrying the item's url, name and path.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;

import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;

class ErrorDeleteDownloadCallback extends MaterialDialog.ButtonCallback {

    final ErrorMenuClickListener outerListener;

    ErrorDeleteDownloadCallback(ErrorMenuClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String name = this.outerListener.outerListener.item.getName();
        String url = this.outerListener.outerListener.item.getUrl();
        String path = this.outerListener.outerListener.item.getFolder();
        // Look up the task under its in-progress name first, then under its final name
        TaskRecord record2 = this.outerListener.outerListener.adapter.downloadManager.getTaskByNameAndPath(name + ".downloading", path);
        // The queue is searched under the plain name, and this search happens before the
        // final-name fallback.
        TaskRecord record3 = this.outerListener.outerListener.adapter.downloadManager.getQueuedTask(name, path);

        if (record2 == null) {
            record2 = this.outerListener.outerListener.adapter.downloadManager.getTaskByNameAndPath(name, path);
        }

        // Tasks found by either name lookup are deleted ahead of queued ones. If nothing matched,
        // the method returns early, the row and files stay as they are, and the base onPositive is
        // skipped.
        if (record2 != null) {
            this.outerListener.outerListener.adapter.downloadManager.deleteTask(record2.getIndex());
        } else if (record3 != null){
            this.outerListener.outerListener.adapter.downloadManager.deleteQueuedTask(record3.getIndex());
        } else {
            return;
        }

        this.outerListener.outerListener.adapter.removeItem(this.outerListener.outerListener.item);
        // Example: the name song.mp3 in /storage/Music checks /storage/Music/song.mp3.downloading
        // and then /storage/Music/song.mp3, deleting each one that exists. The result of each
        // delete is not checked.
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

        // The service intent uses type 4, and the broadcast that follows uses type 17, with the
        // same url, name and path extras.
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
