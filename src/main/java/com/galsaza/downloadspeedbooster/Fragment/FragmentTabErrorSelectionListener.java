/*
 * Keeps the error tab's action mode in step with its selection. It shares selectedCount and
 * actionMode with the action-mode callback, and every element of items must be a TaskRecord.
 */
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
     * Counts the selected items in selectedCount, and opens or closes the action mode to match.
     */
    public void onSelectionChanged()
    {
        // The count restarts at zero on each call, so it always reflects the whole list.
        fragment.selectedCount = 0;
        for(int i = 0; i < fragment.items.size(); i++)
        {
            if(((TaskRecord)fragment.items.get(i)).isSelected())
                fragment.selectedCount = 1 + fragment.selectedCount;
        }

        if(fragment.selectedCount > 0)
        {
            Log.d(fragment.tag, "Start Action mode");
            // A stored mode is reused, so repeated selections start only one.
            if(fragment.actionMode == null)
                fragment.actionMode = ((ActionBarActivity)fragment.getActivity()).startSupportActionMode(fragment.observer);
        } else
        {
            if(fragment.actionMode != null)
                fragment.actionMode.finish();
            fragment.actionMode = null;
        }
    }
}
