/*
 * Opens a folder picker from the download dialog on click.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;
import android.view.View;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

class OpenDirectoryChooserListener implements View.OnClickListener {
    final DialogViewActivity2 activity;

    OpenDirectoryChooserListener(DialogViewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent chooserIntent = new Intent(activity, DirectoryChooserActivity.class);

        chooserIntent.putExtra("directory_name", "DirChooserSample");

        // The picker answers the dialog with request code 1, so the dialog's result handling has
        // to match that code to receive the chosen folder.
        activity.startActivityForResult(chooserIntent, 1);
    }
}
