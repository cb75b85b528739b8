package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

/**
 * Row click listener that toggles selection for the row's item.
 */
class ItemRowClickListener implements View.OnClickListener
{

    final DownloadListAdapter adapter;
    private TaskSnapshot item;

    public ItemRowClickListener(DownloadListAdapter downloadlistadapter, TaskSnapshot taskSnapshot){
        adapter = downloadlistadapter;
        item = taskSnapshot;
    }

    public void onClick(View view)
    {
        // A row is matched by path, user agent and title together; only the first match is
        // toggled.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (((TaskSnapshot) adapter.items.get(i)).getPath().equals(item.getPath()) &&
                    ((TaskSnapshot) adapter.items.get(i)).getUserAgent().equals(item.getUserAgent()) &&
                    ((TaskSnapshot) adapter.items.get(i)).getTitle().equals(item.getTitle())) {
                if (((TaskSnapshot) adapter.items.get(i)).isActive()) {
                    ((TaskSnapshot) adapter.items.get(i)).setActive(false);
                } else {
                    ((TaskSnapshot) adapter.items.get(i)).setActive(true);
                }
                // The listener is notified before the redraw so the action mode reflects the new
                // selection.
                adapter.listener.onSelectionChanged();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
