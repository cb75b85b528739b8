/*
 * Click handler that starts DialogViewActivity2 through the FragmentTab it was given, using that
 * fragment's activity as the intent's context.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;
import android.view.View;

import com.galsaza.downloadspeedbooster.Activities.DialogViewActivity2;

class TabFabClickListener implements View.OnClickListener
{

    final FragmentTab fragment;

    TabFabClickListener(FragmentTab fragmentTab)
    {
        fragment = fragmentTab;
    }

    public void onClick(View view)
    {
        fragment.startActivity(new Intent(fragment.getActivity(), DialogViewActivity2.class));
    }
}
