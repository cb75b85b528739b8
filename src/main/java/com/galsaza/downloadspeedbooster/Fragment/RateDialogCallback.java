package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Answers of the rate prompt: rate now or no opens the prompt never again (type 1), later asks
 * again after 20 downloads (type 2).
 */
class RateDialogCallback extends MaterialDialog.ButtonCallback
{
    final FragmentAll fragment;

    RateDialogCallback(FragmentAll fragmentAll)
    {
        fragment = fragmentAll;
    }

    @Override
    public void onPositive(MaterialDialog dialog)
    {
        // The answer is stored before the store opens, so it is kept even if no app handles
        // market: links and startActivity throws.
        fragment.settings.setRateType(1);
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + fragment.getActivity().getPackageName())));
    }

    @Override
    public void onNegative(MaterialDialog dialog)
    {
        // Declining stores the same type as rating.
        fragment.settings.setRateType(1);
    }

    @Override
    public void onNeutral(MaterialDialog dialog)
    {
        fragment.settings.setRateType(2);
    }
}
