/*
 * A Runnable that DownloadNotifier posts after reordering tasks. Running it sets updateAllowed
 * back to true, reopening reordering.
 */
package com.galsaza.downloadspeedbooster.Services;

class ResetFlagTask implements  Runnable{
     final DownloadNotifier owner;

    ResetFlagTask(DownloadNotifier owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.updateAllowed = true;
    }
}
