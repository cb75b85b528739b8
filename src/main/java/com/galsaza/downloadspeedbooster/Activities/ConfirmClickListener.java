/*
 * On click, copies the text in the activity's source field into the held TaskRecord and saves it
 * through the activity's database. It then shows the activity's dialog for that record and
 * finishes the activity.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

import com.galsaza.downloadspeedbooster.model.TaskRecord;

class ConfirmClickListener implements View.OnClickListener {

    final RefreshActivity activity;
    final TaskRecord item;

    ConfirmClickListener(RefreshActivity activity, TaskRecord item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        item.setSource(activity.sourceEdit.getText().toString());
        activity.database.updateTask(item);
        activity.showDialog(item);

        activity.finish();

    }
}
