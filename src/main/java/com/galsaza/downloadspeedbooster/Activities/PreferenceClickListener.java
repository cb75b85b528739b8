package com.galsaza.downloadspeedbooster.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.galsaza.downloadspeedbooster.Utils.PreferenceHelper;

/**
 * The settings' link entries: the store's list of the publisher's apps, the store page of this app,
 * and e-mails for feedback and for translation help.
 */
class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Context context = preference.getContext();
        String key = preference.getKey();
        // Every preference given this listener needs a key, or key.equals throws.
        if (key.equals("more_apps")) {
            // market: links need a store app to handle them. Without one, startActivity throws
            // ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Publisher")));
        } else if (key.equals("rate_review")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (key.equals("send_feedback")) {
            PreferenceHelper.sendEmail(context, "support@helpdesk.example", "Feedback", "", "Send email...");
        } else if (key.equals("help_translate")) {
            PreferenceHelper.sendEmail(context, "support@helpdesk.example", "Help translate", "", "Send email...");
        }
        // Always true, so every click counts as handled, even for keys not listed.
        return true;
    }
}
