/*
 * Holds everything one dialog needs and shows it when run on the UI thread. run builds a white
 * MaterialDialog from the stored title, content and button texts. It attaches a
 * DialogCallbackAdapter that reads the callbacks and the activity back from this same object.
 */
package com.galsaza.downloadspeedbooster.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Activity;
import android.graphics.Color;

final class DialogRunnable implements Runnable {
     final Activity activity;
     final String title;
     final String content;
     final String positiveText;
     final String negativeText;
     final Runnable positiveCallback;
     final Runnable negativeCallback;

    DialogRunnable(Activity activity, String title, String content,
                   String positiveText, String negativeText, Runnable positiveCallback,
                   Runnable negativeCallback) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;

    }

    @Override
    public void run() {

        // No dialog is built for an activity that is finishing, since its window is going away.
        if (activity.isFinishing()) {
            return;
        }

        new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .backgroundColor(Color.WHITE)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .callback(new DialogCallbackAdapter(this))
                .show();
    }
}
