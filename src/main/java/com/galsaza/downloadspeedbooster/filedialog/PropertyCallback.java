/*
 * Handles the buttons of the record-based property dialog. Close dismisses it, share sends a fixed
 * text plus the record's source url through a chooser, and open converts the record into a
 * TaskSnapshot so FileActions.openFile can handle it.
 */
package com.galsaza.downloadspeedbooster.filedialog;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

class PropertyCallback extends MaterialDialog.ButtonCallback {
    final FileActions owner;
    final TaskRecord item;

    PropertyCallback(FileActions owner, TaskRecord item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onNegative(MaterialDialog d) {
        super.onNegative(d);
        d.dismiss();
    }

    @Override
    public void onNeutral(MaterialDialog d) {
        super.onNeutral(d);
        String source = item.getSource();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "File sharing";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "I've downloaded this file by using Download Speed Booster:" + "\n\n" + source);
        owner.context.startActivity(Intent.createChooser(sharingIntent, "Share"));
        d.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog d) {
        // openFile accepts only a TaskSnapshot, so a snapshot built through fromRecord is passed
        // instead of the record, and the file is looked up at its folder and name.
        TaskSnapshot snapshot = new TaskSnapshot().fromRecord(item);
        owner.openFile(snapshot);
        d.dismiss();
    }
}
