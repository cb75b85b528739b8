/*
 * On click, opens DialogViewActivity2 from the error tab's current activity with no extras.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;
import android.view.View;

import com.galsaza.downloadspeedbooster.Activities.DialogViewActivity2;

class FragmentTabErrorOpenDialogListener implements View.OnClickListener
{

    final FragmentTabError fragment;

    FragmentTabErrorOpenDialogListener(FragmentTabError fragmenttaberror)
    {
        fragment = fragmenttaberror;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), DialogViewActivity2.class);
        fragment.startActivity(intent);
    }
}
