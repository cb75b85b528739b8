package com.galsaza.downloadspeedbooster.Fragment;

import android.app.Activity;
import android.view.View;

import com.cocosw.bottomsheet.i;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

class ItemLongClickListener implements View.OnLongClickListener {
	final DownloadListAdapter2 adapter;
	TaskRecord entry;
	private int mode;
	
	public ItemLongClickListener(DownloadListAdapter2 adapter, int mode, TaskRecord entry) {
		this.adapter = adapter;
		this.entry = entry;
		this.mode = mode;
	}
	
	@Override
	public boolean onLongClick(View view) {
		adapter.clearSelection();
		// mode 1 shows the menu for finished downloads, any other mode the one for failed downloads
		if(this.mode==1)
		{
			// Only a long press on the progress view opens a bottom sheet.
			switch(view.getId()) {
			case R.id.item_download_progress:
				new i((Activity) adapter.context)
	    		.a(adapter.context.getResources().getString(R.string.bottom_sheet_title))
	    		.a(R.menu.menu_bottom_done)
	    		.a(new DownloadMenuClickListener(this))
	    		.a();
				
				break;
				
			default:
				break;
			}
		}
		else
		{
			switch(view.getId()) {
			case R.id.item_download_progress:
				new i((Activity) adapter.context)
	    		.a(adapter.context.getResources().getString(R.string.bottom_sheet_title))
	    		.a(R.menu.menu_bottom_error)
	    		.a(new FailedDownloadMenuClickListener(this))
	    		.a();

				break;
				

			default:
				break;
			}
		}
		
		// Returning false leaves the long press unconsumed, so the view's click listener may also
		// run on release.
		return false;
	}
}
