/*
 * On each click of the delete-files box, reads the adapter's shared box, reached through the
 * BottomSheetMenuClickListener's parent, and sets it to the checked state it already reports, so
 * the state the click left stays.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

class ToggleCheckBoxListener implements View.OnClickListener {

    final BottomSheetMenuClickListener outerHolder;

    ToggleCheckBoxListener(BottomSheetMenuClickListener outerHolder) {
        this.outerHolder = outerHolder;
    }

    @Override
    public void onClick(View v) {
        if(outerHolder.parent.adapter.deleteCheckBox.isChecked()) {
            outerHolder.parent.adapter.deleteCheckBox.setChecked(true);
        } else {
            outerHolder.parent.adapter.deleteCheckBox.setChecked(false);
        }
    }
}
