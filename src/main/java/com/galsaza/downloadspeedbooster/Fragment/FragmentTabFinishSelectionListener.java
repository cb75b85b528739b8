/*
 * Keeps the finished tab's action mode in step with the selected entries of its downloads list. It
 * shares selectedCount and actionMode with FragmentTabFinishActionCallback, and every entry must
 * be a TaskRecord.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.galsaza.downloadspeedbooster.model.TaskRecord;

class FragmentTabFinishSelectionListener implements DownloadListListener
{
    final FragmentTabFinish fragment;

    FragmentTabFinishSelectionListener(FragmentTabFinish fragtabfinish)
    {
        fragment = fragtabfinish;
    }

    /**
     * Counts the selected entries in downloads in selectedCount, then syncs the action mode with
     * that count.
     */
    public void onSelectionChanged()
    {
        fragment.selectedCount = 0;
        for(int i = 0; i < fragment.downloads.size(); i++)
        {
            if(((TaskRecord)fragment.downloads.get(i)).isSelected())
                fragment.selectedCount = 1 + fragment.selectedCount;
        }

        if(fragment.selectedCount > 0)
        {
            Log.d(fragment.tag, "Start Action mode");
            // A stored mode is reused, so only the first selection starts one; the activity must
            // be an ActionBarActivity.
            if(fragment.actionMode == null)
                fragment.actionMode = ((ActionBarActivity)fragment.getActivity()).startSupportActionMode(fragment.callback);
        } else
        {
            // Finishing and nulling the mode lets the next selection start a fresh one.
            if(fragment.actionMode != null)
                fragment.actionMode.finish();
            fragment.actionMode = null;
        }
    }

}
