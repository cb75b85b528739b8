/*
 * On a long press of a row's progress view, this shows a bottom sheet built from the done-items
 * menu. A BottomSheetMenuClickListener holding this listener handles the choice.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;
import android.view.View;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

class ItemLongClickListener implements View.OnLongClickListener
{

    final DownloadListAdapter adapter;
    TaskSnapshot item;

    public ItemLongClickListener(DownloadListAdapter downloadlistadapter, TaskSnapshot taskRecord){
        adapter = downloadlistadapter;
        item = taskRecord;
    }

    public boolean onLongClick(View view)
    {
        // Any view other than the progress bar returns at once without showing the sheet.
        switch(view.getId())
        {
        default:
            return false;

        case R.id.item_download_progress:
            break;
        }

        new com.cocosw.bottomsheet.BottomSheet.Builder((Activity) adapter.context).title(adapter.context.getResources().getString(R.string.bottom_sheet_title)).sheet(R.menu.menu_bottom_done)
                .listener(new BottomSheetMenuClickListener(this)).show();
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
