package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

/**
 * Click handler for the shared delete checkbox; it writes back the state the checkbox already
 * shows, so it changes nothing.
 */
class ToggleCheckBoxListener implements View.OnClickListener {

    final BottomSheetMenuClickListener outerHolder;

    ToggleCheckBoxListener(BottomSheetMenuClickListener outerHolder) {
        this.outerHolder = outerHolder;
    }

    @Override
    public void onClick(View v) {
        if(outerHolder.parent.parent.deleteCheckBox.isChecked()) {
            outerHolder.parent.parent.deleteCheckBox.setChecked(true);
        } else {
            outerHolder.parent.parent.deleteCheckBox.setChecked(false);
        }
    }
}
