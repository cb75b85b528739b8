/*
 * Shows the menu_btt bottom sheet when the progress view is long-pressed and passes the chosen
 * entry to ItemMenuClickListener. That listener reads this object's adapter and item.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;
import android.view.View;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

class ItemLongClickListener2 implements View.OnLongClickListener {

    final DownloadListAdapter adapter;
    TaskSnapshot item;
    public ItemLongClickListener2(DownloadListAdapter adapter, TaskSnapshot item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.item_download_progress:
                // The builder is given adapter.context cast to Activity, so that context must be
                // an Activity.
                new com.cocosw.bottomsheet.BottomSheet.Builder((Activity) this.adapter.context)
                .title(this.adapter.context.getResources().getString(R.string.bottom_sheet_title))
                .sheet(R.menu.menu_btt)
                .listener(new ItemMenuClickListener(this))
                .show();
                break;

        }
        // The long press is left unconsumed for every view id.
        return false;
    }
}
