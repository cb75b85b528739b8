/*
 * Long-press listener for a download row. It keeps the adapter, row position, item map and view
 * holder. It opens a bottom sheet built from menu_btt, and BottomSheetClickListener handles the
 * choice, reading item and adapter from this object.
 */
package com.galsaza.downloadspeedbooster.Widgets;

import android.app.Activity;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.cocosw.bottomsheet.BottomSheet;
import com.galsaza.downloadspeedbooster.R;

import java.util.HashMap;

/**
 * Bottom sheet long click,
 * Long click on the row item to show bottom sheet options.
 */
class ItemLongClickListener implements OnLongClickListener {
    HashMap item;
    final DownloadListAdapter adapter;
    private int position;
    private DownloadViewHolder holder;

    public ItemLongClickListener(DownloadListAdapter dLA, int position, HashMap item,
                                 DownloadViewHolder holder) {
        this.holder = holder;
        this.adapter = dLA;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // The adapter's context is cast to Activity, so the adapter must be built with an Activity
        // for the sheet to open.
        new BottomSheet.Builder((Activity) adapter.context)
                .title(R.string.bottom_sheet_title)
                .sheet(R.menu.menu_btt)
                .listener(new BottomSheetClickListener(this))
                .show();
        // Returning false reports the long click as not consumed.
        return false;
    }

}
