/*
 * Handles clicks on the delete-files box of the remove dialog. It sets the adapter's shared box to
 * the checked state that box already reports, so whatever state the click left stays in place.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

class BottomMenuDeleteCheckBoxListener implements View.OnClickListener {

    final BottomMenuClickListener outerListener;

    BottomMenuDeleteCheckBoxListener(BottomMenuClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onClick(View v) {
        if (this.outerListener.outerListener.adapter.deleteCheckBox.isChecked()) {
            this.outerListener.outerListener.adapter.deleteCheckBox.setChecked(true);
        } else {
            this.outerListener.outerListener.adapter.deleteCheckBox.setChecked(false);
        }
    }
}
