/*
 * Click handler for the adapter's delete check box; it writes back the checked state the box
 * already reports, so the box keeps whatever state the click left.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

class FragmentCheckBoxClickListener implements View.OnClickListener
{

    final DownloadListAdapter adapter;

    FragmentCheckBoxClickListener(DownloadListAdapter downloadlistadapter)
    {
        adapter = downloadlistadapter;
    }

    public void onClick(View view)
    {
        if(adapter.deleteCheckBox.isChecked()){
            adapter.deleteCheckBox.setChecked(true);
        } else {
            adapter.deleteCheckBox.setChecked(false);
        }
    }
}
