/*
 * Opens the error-row bottom sheet built from menu_bottom_error when the progress view is
 * long-pressed. The chosen entry goes to ErrorMenuClickListener, which reads the adapter and item
 * back from this object.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;
import android.view.View;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

class ErrorItemLongClickListener implements View.OnLongClickListener {

    final DownloadListAdapter adapter;
    TaskSnapshot item;
    private int position;
    public ErrorItemLongClickListener(DownloadListAdapter adapter, TaskSnapshot item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.item_download_progress:
                // adapter.context is cast to Activity for the bottom sheet builder, so it must be
                // an Activity here.
                new com.cocosw.bottomsheet.BottomSheet.Builder((Activity) this.adapter.context)
                        .title(this.adapter.context.getResources().getString(R.string.bottom_sheet_title))
                        .sheet(R.menu.menu_bottom_error)
                        .listener(new ErrorMenuClickListener(this))
                        .show();
                break;

        }
        // False is returned for every view id, so the long press is never reported as consumed.
        return false;
    }
}
