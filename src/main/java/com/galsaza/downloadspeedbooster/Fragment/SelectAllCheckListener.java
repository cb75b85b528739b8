/*
 * Handles clicks on the delete dialog's checkbox by setting it to the checked state it already
 * reports, so its value is unchanged.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

class SelectAllCheckListener implements View.OnClickListener {

    final DownloadListAdapter2 adapter;

    SelectAllCheckListener(DownloadListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        if (adapter.deleteCheckBox.isChecked()) {
            adapter.deleteCheckBox.setChecked(true);
        } else {
            adapter.deleteCheckBox.setChecked(false);
        }
    }
}
