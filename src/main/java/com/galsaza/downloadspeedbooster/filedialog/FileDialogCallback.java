/*
 * Handles the buttons of the snapshot property dialog. Close dismisses it, open passes the
 * snapshot to FileActions.openFile, and share sends the download url as plain text through a
 * chooser. Each handler dismisses the dialog as its last step.
 */
package com.galsaza.downloadspeedbooster.filedialog;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

class FileDialogCallback extends MaterialDialog.ButtonCallback {
    final FileActions owner;
    final TaskSnapshot item;

    FileDialogCallback(FileActions owner, TaskSnapshot item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onNegative(MaterialDialog d) {
        super.onNegative(d);
        d.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog d) {
        super.onPositive(d);
        // openFile may start a chooser or show a second dialog before this one is dismissed.
        owner.openFile(item);
        d.dismiss();
    }

    /**
     * The share text comes from a format resource, with the url passed in as the link.
     */
    @Override
    public void onNeutral(MaterialDialog d) {
        super.onNeutral(d);

        String url = item.getUrl();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = owner.context.getString(R.string.file_sharing);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        // String.format fills the resource's placeholder with the url.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(owner.context.getString(R.string.message_download_link), url));
        owner.context.startActivity(Intent.createChooser(sharingIntent, "Share"));
        d.dismiss();
    }
}
