/*
 * Opens the add-download dialog activity when the view it is set on is clicked, starting it from
 * the fragment.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;
import android.view.View;

import com.galsaza.downloadspeedbooster.Activities.DialogViewActivity2;

class AddClickListener implements View.OnClickListener
{

    final FragmentAll fragment;

    AddClickListener(FragmentAll fragmentAll)
    {
        fragment = fragmentAll;
    }

    public void onClick(View view)
    {
        fragment.startActivity(new Intent(fragment.getActivity(), DialogViewActivity2.class));
    }
}
