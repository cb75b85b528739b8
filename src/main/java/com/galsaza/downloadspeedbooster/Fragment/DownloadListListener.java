/*
 * Callback the adapter fires whenever a row's selection changes.
 */
package com.galsaza.downloadspeedbooster.Fragment;

public interface DownloadListListener {
    void onSelectionChanged();
}
