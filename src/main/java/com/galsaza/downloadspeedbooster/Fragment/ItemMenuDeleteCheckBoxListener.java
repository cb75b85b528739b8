/*
 * Handles clicks on the delete-files box of the item remove dialog by setting the adapter's shared
 * box to the checked state it already reports, so the state the click produced is kept.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

class ItemMenuDeleteCheckBoxListener implements View.OnClickListener {

    final ItemMenuClickListener outerListener;

    ItemMenuDeleteCheckBoxListener(ItemMenuClickListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onClick(View v) {
        if(outerListener.outerListener.adapter.deleteCheckBox.isChecked()) {
            outerListener.outerListener.adapter.deleteCheckBox.setChecked(true);
        } else {
            outerListener.outerListener.adapter.deleteCheckBox.setChecked(false);
        }
    }
}
