/*
 * Forwards MaterialDialog button presses to the Runnables stored in a DialogRunnable, running each
 * on that dialog's activity UI thread. A button whose callback is null does nothing.
 */
package com.galsaza.downloadspeedbooster.Utils;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogCallbackAdapter extends MaterialDialog.ButtonCallback {
     final DialogRunnable task;

    DialogCallbackAdapter(DialogRunnable task) {
        this.task = task;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        if (this.task.positiveCallback != null)
            this.task.activity.runOnUiThread(this.task.positiveCallback);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        if (this.task.negativeCallback != null)
            this.task.activity.runOnUiThread(this.task.negativeCallback);
    }
}
