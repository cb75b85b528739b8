/*
 * On click, opens DialogViewActivity2 from the finished tab's current activity with no extras.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;
import android.view.View;

import com.galsaza.downloadspeedbooster.Activities.DialogViewActivity2;

class FragmentTabFinishOpenDialogListener implements View.OnClickListener
{

    final FragmentTabFinish fragment;

    FragmentTabFinishOpenDialogListener(FragmentTabFinish fragmenttabfinish)
    {
        fragment = fragmenttabfinish;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), DialogViewActivity2.class);
        fragment.startActivity(intent);
    }
}
