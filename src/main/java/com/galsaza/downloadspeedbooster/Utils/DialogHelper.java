/*
 * Shows MaterialDialogs by posting work to an activity's UI thread. showDialogWithResIds turns
 * resource ids into strings, treating -1 as the negative id to mean no negative text. showDialog
 * packs the strings and callbacks into a DialogRunnable, which builds and shows the dialog once
 * the UI thread runs it.
 */
package com.galsaza.downloadspeedbooster.Utils;

import android.app.Activity;

public class DialogHelper {

    private static final String TAG = DialogHelper.class.getSimpleName();

    public static void showDialogWithResIds(Activity activity, int titleResId,
                                            int contentResId, int positiveResId, int negativeResId,
                                            Runnable positiveCallback, Runnable negativeCallback) {
        String title = activity.getString(titleResId);
        String content = activity.getString(contentResId);
        String positiveText = activity.getString(positiveResId);

        String negativeText = null;
        if (negativeResId != -1) {
            negativeText = activity.getString(negativeResId);
        }
        showDialog(activity, title, content, positiveText, negativeText,
                positiveCallback, negativeCallback, true, true);
    }

    public static void showDialog(Activity activity, String title,
                                  String content, String positiveText, String negativeText,
                                  Runnable positiveCallback, Runnable negativeCallback,
                                  boolean cancelable, boolean canceledOnTouchOutside) {
        // runOnUiThread runs the task at once when called on the UI thread and queues it
        // otherwise, so this method can be called from a background thread.
        activity.runOnUiThread(new DialogRunnable(activity, title, content,
                positiveText, negativeText, positiveCallback, negativeCallback));
    }

}
