/*
 * Pauses the download shown at one list position when its pause button is clicked. It looks up the
 * stored task under the item's name with ".downloading" appended and the item's folder, acts only
 * while that task's status is "doing", and otherwise just logs. The item is read from the shared
 * list by position at click time, so it is whichever item holds that position then.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.util.Log;
import android.view.View;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import java.util.List;

class PauseClickListener implements View.OnClickListener{
	
	final DownloadListAdapter adapter;
	/**
	 * The adapter's own list object, indexed by position on each click.
	 */
	List items;
	int position;
	public PauseClickListener(DownloadListAdapter adapter, int position,List items){
		this.adapter=adapter;
		this.items = items;
		this.position = position;
	}
	
	@Override
	public void onClick(View v){		
		TaskRecord dl = adapter.downloadManager.getTaskByNameAndPath(((TaskSnapshot)items.get(position)).getName()+".downloading", ((TaskSnapshot)items.get(position)).getFolder());
		if(dl!=null && dl.getStatus().equals("doing")){
			// A download that is not divisible asks for confirmation before pausing; other values pause at once
			// by cancelling and marking the row "pausing".
			if(((TaskSnapshot)items.get(position)).getDivisible()==0){
				new MaterialDialog.Builder(adapter.context)
				.title(R.string.dialog_title_warning)
				.customView(R.layout.m_dialog_warning_pause, true)
				.positiveText(R.string.alert_btn_ok)
				.negativeText(R.string.alert_btn_no)
				.callback(new PauseConfirmCallback(this))
				.show();
			}else{
				((TaskSnapshot)items.get(position)).setStatus("pausing");
				// The status is set to "pausing" before the service call, so the refresh below
				// shows the continue button.
				adapter.pauseDownload(((TaskSnapshot)items.get(position)));
				Log.d(adapter.logTag, "PAUSING^^"+position);
				adapter.notifyDataSetChanged();
			}
		}else{
			Log.d(adapter.logTag, "Thread has not started, cannot pause");
		}
	}
	
}
