/*
 * Works on FragmentAll's shared state: it reads items, writes startCount and actionMode, and
 * passes the fragment's callback when it starts the mode.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.support.v7.app.ActionBarActivity;

import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

/**
 * Counts the selected rows of the all tab into startCount and opens or closes the action mode to
 * match.
 */
class ItemClickListener implements DownloadListListener
{
    final FragmentAll fragment;

    ItemClickListener(FragmentAll fragmentAll)
    {
        fragment = fragmentAll;
    }

    public void onSelectionChanged()
    {
        // Counted from zero on each change, so select-all and deselect-all are handled the same
        // way as single taps.
        fragment.startCount = 0;
        for(int i = 0; i < fragment.items.size(); i++)
        {
            if(((TaskSnapshot)fragment.items.get(i)).isSelected())
                fragment.startCount++;
        }
        if(fragment.startCount > 0)
        {
            // A mode is started only when none is open, so further selections reuse it.
            if(fragment.actionMode == null)
                fragment.actionMode = ((ActionBarActivity)fragment.getActivity()).startSupportActionMode(fragment.callback);
        } else
        {
            if(fragment.actionMode != null)
                fragment.actionMode.finish();
            // Cleared even when no mode was open, so the next selection starts a fresh one.
            fragment.actionMode = null;
        }
    }
}
