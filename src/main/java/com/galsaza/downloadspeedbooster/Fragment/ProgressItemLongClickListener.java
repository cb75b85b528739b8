/*
 * Shows the menu_btt bottom sheet when the row's progress view is long-pressed and passes the
 * selected entry to BottomMenuClickListener. That listener takes the adapter and item from this
 * object.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;
import android.view.View;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

class ProgressItemLongClickListener implements View.OnLongClickListener {

    final DownloadListAdapter adapter;
    TaskSnapshot item;

    public ProgressItemLongClickListener(DownloadListAdapter adapter, TaskSnapshot item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.item_download_progress:
                // Because adapter.context is cast to Activity for the builder, it must be an
                // Activity.
                new com.cocosw.bottomsheet.BottomSheet.Builder((Activity) this.adapter.context)
                .title(this.adapter.context.getResources().getString(R.string.bottom_sheet_title))
                .sheet(R.menu.menu_btt)
                .listener(new BottomMenuClickListener(this))
                .show();
                break;

        }
        // False is returned whatever view was pressed, so the long press is not marked as
        // consumed.
        return false;
    }
}
