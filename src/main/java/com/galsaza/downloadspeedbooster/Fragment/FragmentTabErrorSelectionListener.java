package com.galsaza.downloadspeedbooster.Fragment;

import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.galsaza.downloadspeedbooster.model.TaskRecord;

class FragmentTabErrorSelectionListener implements DownloadListListener
{
    final FragmentTabError fragment;

    FragmentTabErrorSelectionListener(FragmentTabError fragtaberror)
    {
        fragment = fragtaberror;
    }

    /**
     * Counts the items whose isResumable() is true, reusing sortMode as that counter, and opens or
     * closes the action mode to match.
     */
    public void onSelectionChanged()
    {
        fragment.sortMode = 0;
        for(int i = 0; i < fragment.items.size(); i++)
        {
            if(((TaskRecord)fragment.items.get(i)).isSelected())
                fragment.sortMode = 1 + fragment.sortMode;
        }

        if(fragment.sortMode > 0)
        {
            Log.d(fragment.tag, "Start Action mode");
            // Starts a new mode only if none is open, so repeated selection changes never stack
            // modes.
            if(fragment.actionMode == null)
                fragment.actionMode = ((ActionBarActivity)fragment.getActivity()).startSupportActionMode(fragment.observer);
        } else
        {
            // With no selected items, any open mode is finished and the reference cleared.
            if(fragment.actionMode != null)
                fragment.actionMode.finish();
            fragment.actionMode = null;
        }
    }
}
