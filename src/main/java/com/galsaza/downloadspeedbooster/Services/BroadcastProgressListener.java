/*
 * Turns a download task's callbacks into effects for the scheduler. Each progress call becomes an
 * ACTION_UPDATE broadcast carrying the task's state. Completion shows a toast and hands the task
 * back to the scheduler to finish. An error that comes with a throwable shows its message and asks
 * the scheduler to retry.
 */
package com.galsaza.downloadspeedbooster.Services;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;

class BroadcastProgressListener implements DownloadListener {
    final DownloadScheduler service;
    BroadcastProgressListener(DownloadScheduler service) {
        this.service = service;
    }
    @Override
    public void onProgress(DownloadTask task) {
        Intent intent = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
        intent.putExtra("type", 0);
        // Speed goes out raw with a kbps suffix here, and formatted again under key_speed; sizes
        // go through StorageUtils.formatSize.
        intent.putExtra("process_speed", task.getSpeed() + "kbps | " + StorageUtils.formatSize(task.getDownloadedTotal()) + " / " + StorageUtils.formatSize(task.getTotalSize()));
        intent.putExtra("prosess_progess", task.getPercent() + "");
        intent.putExtra("url", task.getUrl());
        intent.putExtra("path", task.getDirectory());
        intent.putExtra("name", task.getFileName());
        // Numbers such as mode and percent are put as String extras, not as int extras.
        intent.putExtra("devisible", task.getMode() + "");
        intent.putExtra("key_speed", StorageUtils.formatSpeed(task.getSpeed()));
        intent.putExtra("key_percent", task.getPercent() + "% of " + StorageUtils.formatSize(task.getTotalSize()));
        intent.putExtra("key_time", StorageUtils.formatDuration(task.getRemainingTime()) + "");
        intent.putExtra("key_percentage", task.getPercent() + "");
        service.context.sendBroadcast(intent);
    }
    @Override
    public void onStart(DownloadTask task) {
        Log.d(DownloadScheduler.logTag, "PREDOWNLOAD" + task.getUrl());
    }
    @Override
    public void onComplete(DownloadTask task) {
        Toast.makeText(service.context, "\"" + task.getFileName() + "\"" + service.context.getResources().getString(R.string.toast_completed), Toast.LENGTH_LONG).show();
        service.finishTask(task);
    }
    @Override
    public void onError(DownloadTask task, Throwable e) {
        // A null throwable produces neither a toast nor a retry, so the task is left as it is.
        if (e != null) {
            Toast.makeText(service.context, "\"" + task.getFileName() + "\" " + e.getMessage(), Toast.LENGTH_LONG).show();
            service.retryTask(task);
        }
    }
}
