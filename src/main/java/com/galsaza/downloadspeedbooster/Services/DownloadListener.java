/*
 * Callbacks through which a download task reports progress, start, completion, and failure with
 * its cause.
 */
package com.galsaza.downloadspeedbooster.Services;

public interface DownloadListener{
    void onProgress(DownloadTask task);
    void onError(DownloadTask downloadTask, Throwable e);
    void onStart(DownloadTask downloadTask);
    void onComplete(DownloadTask downloadTask);
}
