/*
 * Drives the finished tab's contextual action bar. Creating the mode inflates the delete menu and
 * hides MainActivity2's hideable view. Menu items delete, select all or clear through the
 * fragment's adapter. Destroying the mode clears the selection, finishes and forgets any stored
 * mode, and shows the view again.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galsaza.downloadspeedbooster.Activities.MainActivity2;
import com.galsaza.downloadspeedbooster.R;

/**
 * Action-mode callback for the finished tab; it keeps the mode in the field callback.
 */
class FragmentTabFinishActionCallback implements android.support.v7.view.ActionMode.Callback
{
    final FragmentTabFinish fragment;

    FragmentTabFinishActionCallback(FragmentTabFinish fragtabfinish)
    {
        fragment = fragtabfinish;
    }

    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem menuitem)
    {
        // Every id is reported as handled; ids other than the three listed clear the selection and
        // drop the stored mode reference.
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

    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu)
    {
        // The cast below requires the host activity to be MainActivity2.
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
     * Returning false leaves the menu as inflated.
     */
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu)
    {
        return false;
    }
}
