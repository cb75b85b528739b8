package com.galsaza.downloadspeedbooster.Utils;

/**
 * Forwards dialog button events to the callbacks stored in the DialogRunnable.
 */
class DialogCallbackAdapter extends com.afollestad.materialdialogs.l {
     final DialogRunnable task;

    DialogCallbackAdapter(DialogRunnable task) {
        this.task = task;
    }

    @Override
    public void b(com.afollestad.materialdialogs.f dialog) {
        // Null callbacks are skipped; others are queued onto the activity's UI thread.
        if (this.task.positiveCallback != null)
            this.task.activity.runOnUiThread(this.task.positiveCallback);
    }

    @Override
    public void c(com.afollestad.materialdialogs.f dialog) {
        if (this.task.negativeCallback != null)
            this.task.activity.runOnUiThread(this.task.negativeCallback);
    }
}
