/*
 * Opens a bottom sheet of row actions when a row's progress view is long-pressed: the finished
 * menu or the failed menu, chosen by mode. Each menu's click listener receives this object, and
 * through it the adapter and the row's record.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;
import android.view.View;

import com.cocosw.bottomsheet.BottomSheet;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

class DownloadListFragment implements View.OnLongClickListener {
	final DownloadListAdapter2 adapter;
	TaskRecord item;
	private int mode;
	
	public DownloadListFragment(DownloadListAdapter2 adapter, int mode, TaskRecord item) {
		this.adapter = adapter;
		this.item = item;
		this.mode = mode;
	}
	
	@Override
	public boolean onLongClick(View view) {
		// Clears any highlighted row before a sheet opens.
		adapter.clearHighlight();
		// mode 1 shows the menu for finished downloads, any other mode the one for failed downloads
		if(this.mode==1)
		{
			switch(view.getId()) {
			case R.id.item_download_progress:
				// The adapter's context is cast to Activity for the sheet, so the adapter must be
				// built with an activity.
				new BottomSheet.Builder((Activity) adapter.context)
	    		.title(adapter.context.getResources().getString(R.string.bottom_sheet_title))
	    		.sheet(R.menu.menu_bottom_done)
	    		.listener(new DownloadMenuClickListener(this))
	    		.show();
				
				break;
				
			default:
				break;
			}
		}
		else
		{
			switch(view.getId()) {
			case R.id.item_download_progress:
				new BottomSheet.Builder((Activity) adapter.context)
	    		.title(adapter.context.getResources().getString(R.string.bottom_sheet_title))
	    		.sheet(R.menu.menu_bottom_error)
	    		.listener(new FailedDownloadMenuClickListener(this))
	    		.show();

				break;
				

			default:
				break;
			}
		}
		
		// Returning false leaves the long press unconsumed, so other long-click handling on the
		// view still runs.
		return false;
	}
}
