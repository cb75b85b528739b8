package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

/**
 * On confirm, the snapshot is marked "pausing" before pauseDownload runs, and the list is
 * then redrawn so the row shows the new state.
 */
class PauseConfirmCallback extends MaterialDialog.ButtonCallback {

    final PauseClickListener parent;

    PauseConfirmCallback(PauseClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {

        ((TaskSnapshot) parent.items.get(parent.position)).setStatus("pausing");
        parent.adapter.pauseDownload((TaskSnapshot) parent.items.get(parent.position));
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
