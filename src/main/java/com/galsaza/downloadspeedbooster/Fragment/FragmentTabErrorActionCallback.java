/*
 * Drives the error tab's contextual action bar. Creating the mode inflates the delete menu and
 * hides MainActivity2's hideable view. Menu items delete, select or clear through the fragment's
 * adapter. Destroying the mode clears the selection and shows the view again. The fragment's
 * actionMode field is shared with FragmentTabErrorSelectionListener.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galsaza.downloadspeedbooster.Activities.MainActivity2;
import com.galsaza.downloadspeedbooster.R;

class FragmentTabErrorActionCallback implements android.support.v7.view.ActionMode.Callback
{
    final FragmentTabError fragment;

    FragmentTabErrorActionCallback(FragmentTabError fragtaberror)
    {
        fragment = fragtaberror;
    }

    /**
     * Every id is reported as handled; ids other than the three listed clear the selection and the
     * stored mode.
     */
    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        default:
            fragment.adapter.deselectAll();
            fragment.actionMode = null;
            break;

        case R.id.action_del: 
            fragment.adapter.showDeleteDialog();
            break;

        case R.id.action_checkAll: 
            fragment.adapter.selectAll();
            break;

        case R.id.action_unCheckAll: 
            fragment.adapter.deselectAll();
            fragment.actionMode = null;
            break;
        }
        return true;
    }

    /**
     * The cast below requires the host activity to be MainActivity2.
     */
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu)
    {
        mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
        ((MainActivity2)fragment.getActivity()).getHideableView().setVisibility(View.GONE);
        return true;
    }

    public void onDestroyActionMode(android.support.v7.view.ActionMode mode)
    {
        fragment.adapter.deselectAll();
        if(fragment.actionMode != null)
        {
            fragment.actionMode.finish();
            fragment.actionMode = null;
        }
        ((MainActivity2)fragment.getActivity()).getHideableView().setVisibility(View.VISIBLE);
    }

    /**
     * Returning false reports that the menu was not changed.
     */
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu)
    {
        return false;
    }
}
