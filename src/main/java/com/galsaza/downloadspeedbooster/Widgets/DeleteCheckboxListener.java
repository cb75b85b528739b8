/*
 * Click listener for the checkbox in the delete dialog. It reads the checkbox stored on the
 * adapter and sets it to the checked state it already shows.
 */
package com.galsaza.downloadspeedbooster.Widgets;

import android.view.View;

class DeleteCheckboxListener implements View.OnClickListener {
    final BottomSheetClickListener menuClick;

    DeleteCheckboxListener(BottomSheetClickListener bottomSheetClickListener) {
        menuClick = bottomSheetClickListener;
    }

    @Override
    public void onClick(View v) {
        if (menuClick.longClick.adapter.checkBox.isChecked()) {
            menuClick.longClick.adapter.checkBox.setChecked(true);
        } else {
            menuClick.longClick.adapter.checkBox.setChecked(false);
        }
    }
}
