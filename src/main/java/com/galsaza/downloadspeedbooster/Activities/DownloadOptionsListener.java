/*
 * Maps the index picked in a single-choice dialog to an action on DialogViewActivity2. Indexes 0
 * and 1 start the download service under different file names, and index 2 only calls
 * focusMainActivity() without downloading.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Utils.PreferenceHelper;

/**
 * The chosen option is saved as the last duplicate choice before it runs.
 */
class DownloadOptionsListener implements MaterialDialog.ListCallbackSingleChoice {
    final DialogViewActivity2 activity;

    DownloadOptionsListener(DialogViewActivity2 dialogView) {
        activity = dialogView;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, final CharSequence title) {
        // The choice is saved before the switch, so index 2 or an index with no case is stored
        // too.
        PreferenceHelper.setDuplicateChoice(activity, which);
        switch (which) {
            case 0:
                String fName = activity.uniqueFileName(activity.fileName, activity.extension, activity.savePath);
                activity.startDownloadService(activity.url, activity.savePath, activity.pausing, fName,
                        activity.partCount, String.valueOf(activity.totalSize), activity.divisible);
                break;
            case 1:
                // The name is fileName and extension joined with no separator added, so any dot
                // must already be part of one of them.
                activity.startDownloadService(activity.url, activity.savePath, activity.pausing, activity.fileName + activity.extension,
                        activity.partCount, String.valueOf(activity.totalSize), activity.divisible);
                break;
            case 2:
                activity.focusMainActivity();
                break;
        }
        return true;
    }
}
