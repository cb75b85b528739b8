/*
 * Toggles the selection of one download row when it is clicked, then notifies the adapter's
 * listener and redraws the list.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

class ItemRowClickListener implements View.OnClickListener
{

    final DownloadListAdapter adapter;
    /**
     * Snapshot captured when the listener was made. Rows are matched against it by value, so the
     * toggle still finds a row whose list object was replaced by one with equal fields.
     */
    private TaskSnapshot item;

    public ItemRowClickListener(DownloadListAdapter downloadlistadapter, TaskSnapshot taskSnapshot){
        adapter = downloadlistadapter;
        item = taskSnapshot;
    }

    public void onClick(View view)
    {
        // A row is matched by name, folder and url together; only the first match is
        // toggled.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (((TaskSnapshot) adapter.items.get(i)).getName().equals(item.getName()) &&
                    ((TaskSnapshot) adapter.items.get(i)).getFolder().equals(item.getFolder()) &&
                    ((TaskSnapshot) adapter.items.get(i)).getUrl().equals(item.getUrl())) {
                if (((TaskSnapshot) adapter.items.get(i)).isSelected()) {
                    ((TaskSnapshot) adapter.items.get(i)).setSelected(false);
                } else {
                    ((TaskSnapshot) adapter.items.get(i)).setSelected(true);
                }
                // The listener runs before the redraw, so the selection count is current when the
                // rows redraw.
                adapter.listener.onSelectionChanged();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
