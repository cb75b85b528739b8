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
     * Counts the entries in downloads whose isResumable() is true, storing the count in sortMode,
     * then syncs the action mode with that count.
     */
    public void onSelectionChanged()
    {
        fragment.sortMode = 0;
        for(int i = 0; i < fragment.downloads.size(); i++)
        {
            if(((TaskRecord)fragment.downloads.get(i)).isSelected())
                fragment.sortMode = 1 + fragment.sortMode;
        }

        if(fragment.sortMode > 0)
        {
            Log.d(fragment.tag, "Start Action mode");
            // The field actionMode holds the callback passed to b(); the opened mode is stored in
            // actionModeHelper.
            if(fragment.actionModeHelper == null)
                fragment.actionModeHelper = ((ActionBarActivity)fragment.getActivity()).startSupportActionMode(fragment.actionMode);
        } else
        {
            // A count of zero closes any open mode and clears the reference.
            if(fragment.actionModeHelper != null)
                fragment.actionModeHelper.finish();
            fragment.actionModeHelper = null;
        }
    }

}
