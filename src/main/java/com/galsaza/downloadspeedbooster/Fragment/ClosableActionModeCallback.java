/*
 * Drives the contextual action bar that ItemClickListener opens while rows of the all tab are
 * selected, working on the fragment's adapter and its actionMode field. The main screen's tab
 * strip is hidden while the mode is up and is shown again when it ends.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galsaza.downloadspeedbooster.Activities.MainActivity2;
import com.galsaza.downloadspeedbooster.R;

/**
 * Action-mode callback for the all tab: the delete menu over the selected rows.
 */
class ClosableActionModeCallback implements android.support.v7.view.ActionMode.Callback
{
    final FragmentAll fragment;

    ClosableActionModeCallback(FragmentAll fragmentAll)
    {
        fragment = fragmentAll;
    }

    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        case R.id.action_del:
            // Delete only opens the confirm dialog; the mode stays open.
            fragment.adapter.showDeleteDialog();
            break;
        case R.id.action_checkAll:
            fragment.adapter.selectAll();
            break;
        // Any other item clears the selection and drops the fragment's reference to the mode
        // without finishing it.
        default:
            fragment.adapter.deselectAll();
            fragment.actionMode = null;
            break;
        }
        return true;
    }

    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu)
    {
        mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
        ((MainActivity2)fragment.getActivity()).getHideableView().setVisibility(View.GONE);
        return true;
    }

    public void onDestroyActionMode(android.support.v7.view.ActionMode mode)
    {
        fragment.adapter.deselectAll();
        // The mode is finished only if the fragment still holds it, and the reference is then
        // cleared so the next selection starts a new one.
        if(fragment.actionMode != null)
        {
            fragment.actionMode.finish();
            fragment.actionMode = null;
        }
        ((MainActivity2)fragment.getActivity()).getHideableView().setVisibility(View.VISIBLE);
    }

    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu)
    {
        // Returning false reports that the menu is left unchanged after creation.
        return false;
    }
}
