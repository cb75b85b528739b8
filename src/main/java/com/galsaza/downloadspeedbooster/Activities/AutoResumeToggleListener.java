/*
 * Flips the settings screen's auto-resume flag on each click, keeps its check box in step, and
 * shows the resume-count row only while the flag is on.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.view.View;

class AutoResumeToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    AutoResumeToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.autoResumeEnabled){
            activity.autoResumeCheckBox.setChecked(false);
            activity.autoResumeEnabled = false;
            // INVISIBLE keeps the row's space in the layout, so the rest of the screen does not
            // shift when it hides.
            activity.resumeLayout.setVisibility(View.INVISIBLE);
        }
        else{
            activity.autoResumeCheckBox.setChecked(true);
            activity.autoResumeEnabled = true;
            activity.resumeLayout.setVisibility(View.VISIBLE);
        }
    }
}
