/*
 * Toggles the selected flag of one row when its icon is clicked. The highlight is cleared on every
 * click. The record is then found in the adapter's list and its flag flipped, and the listener and
 * the list are told of the change.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

import com.galsaza.downloadspeedbooster.model.TaskRecord;

class ItemCheckClickListener implements View.OnClickListener {
	final DownloadListAdapter2 adapter;
	private TaskRecord entry;
	
	public ItemCheckClickListener(DownloadListAdapter2 adapter, TaskRecord entry) {
		this.adapter = adapter;
		this.entry = entry;
	}
	
	@Override
	public void onClick(View view) {

        adapter.clearHighlight();

		// Any exception during the search or toggle is caught and discarded without logging.
		try
		{
			for(int i=0;i<adapter.items.size();i++)
			{
				// The record is matched on label and folder, because the stored entry may be a
				// different object from the list element.
				if(((TaskRecord)adapter.items.get(i)).getLabel().equals(entry.getLabel()) && ((TaskRecord)adapter.items.get(i)).getFolder().equals(entry.getFolder()))
				{
					if(((TaskRecord)adapter.items.get(i)).isSelected())
						((TaskRecord)adapter.items.get(i)).setSelected(false);
					else
						((TaskRecord)adapter.items.get(i)).setSelected(true);
                    adapter.listener.onSelectionChanged();
                    adapter.notifyDataSetChanged();

					// Only the first matching record is toggled.
					break;
				}
			}	
		}
		catch(Exception e)
		{}
		
		
	}
}
