/*
 * Starts a check of the link typed on the refresh screen and keeps the record being refreshed so
 * the result can be compared with it; each click creates a new callback that receives the answer.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

class ValidateUrlClickListener implements View.OnClickListener {
    final RefreshActivity activity;
    final TaskRecord downloadInfo;

    ValidateUrlClickListener(RefreshActivity activity, TaskRecord downloadInfo) {
        this.activity = activity;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onClick(View v) {
        UrlUtils.fetchLinkInfo(activity, activity.urlInput.getText().toString(),
                true, new LinkValidationCallback(this));
    }
}
