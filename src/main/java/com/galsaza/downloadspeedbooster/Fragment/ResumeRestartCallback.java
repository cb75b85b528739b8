/*
 * Maps a dialog's buttons onto the failed-row menu's resume and start entries for the parent
 * listener's row; the negative button keeps the default behaviour.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;

/**
 * Resume (positive) or restart (neutral) of a failed row, run as the row menu runs them.
 */
class ResumeRestartCallback extends MaterialDialog.ButtonCallback
{
    final DownloadOpenClickListener parent;

    ResumeRestartCallback(DownloadOpenClickListener parentRef)
    {
        parent = parentRef;
    }

    @Override
    public void onPositive(MaterialDialog dialog)
    {
        menu().onClick(dialog, R.id.menu_bottom_resume);
    }

    @Override
    public void onNeutral(MaterialDialog dialog)
    {
        menu().onClick(dialog, R.id.menu_bottom_start);
    }

    private FailedDownloadMenuClickListener menu()
    {
        // Built fresh on each press in mode 2 from the parent's adapter and item, so the menu
        // handler sees the item the parent holds at that moment.
        return new FailedDownloadMenuClickListener(new DownloadListFragment(parent.adapter, 2, parent.item));
    }
}
