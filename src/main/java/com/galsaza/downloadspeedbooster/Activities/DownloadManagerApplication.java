/*
 * Application object that sets up shared state when the process starts. onCreate starts the
 * XavierAPI library, calls closeDatabase on the shared TaskDatabaseHelper and loads file types
 * into it, checks external storage, and on API 11+ registers a ClipboardChangeListener.
 * getDownloadManager lazily creates the one helper instance that DialogViewActivity2 also fetches.
 * openDialogForUrl opens DialogViewActivity2 for links that LinkUtils accepts.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.filetypes.FileTypeLoader;
import com.galsaza.downloadspeedbooster.Utils.LinkUtils;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.google.android.gms.analytics.Tracker;

import xavier.lib.XavierAPI;

public class DownloadManagerApplication extends Application {
    private static final String logTag = DownloadManagerApplication.class.getSimpleName();
    private TaskDatabaseHelper downloadManager = null;
    private Tracker tracker;
    ClipboardManager clipboardManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        initXavier();
        // The first call creates the helper, and FileTypeLoader then receives that same instance.
        getDownloadManager().closeDatabase();
        new FileTypeLoader(this, getDownloadManager()).loadFileTypes();
        checkSdCard();
        // android.content.ClipboardManager and its change listener exist only from API 11 on, so
        // older devices get no clipboard watching.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (clipboardManager == null)
                clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboardManager.addPrimaryClipChangedListener(new ClipboardChangeListener(this));
        }
    }

    private void checkSdCard() {

        // Three outcomes: a toast if media is not mounted, another if storage is not writable, and
        // otherwise the app directories are created.
        if (!StorageUtils.isExternalMediaMounted()) {
            Toast.makeText(this, getResources().getString(R.string.toast_sd_card_not_exit), Toast.LENGTH_LONG).show();
        } else if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(this, getResources().getString(R.string.toast_sd_card_not_written), Toast.LENGTH_LONG).show();
        } else {
            StorageUtils.createAppDirectories();
        }
    }

    final void openDialogForUrl(String url) {
        if (LinkUtils.isValidLink(url)) {
            Intent i = new Intent(getBaseContext(), DialogViewActivity2.class);
            // The activity is started from the application context rather than from an activity,
            // which requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("url", url);
            startActivity(i);
        }
    }

    /**
     * Lazy creation with no locking, unlike getTracker below.
     */
    public TaskDatabaseHelper getDownloadManager() {
        if (downloadManager == null)
            downloadManager = new TaskDatabaseHelper(getApplicationContext());
        return downloadManager;
    }

    /**
     * Synchronized, so concurrent first calls create one Tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null)
            tracker = new Tracker();
        return tracker;
    }

    protected void initXavier() {
        XavierAPI.init(this);
        XavierAPI.start(this);
    }
}
