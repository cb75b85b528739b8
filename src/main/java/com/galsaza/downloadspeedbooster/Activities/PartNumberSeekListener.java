/*
 * Tracks the settings screen's part-count seek bar. It stores progress plus one on the activity on
 * each change and refreshes the label only when the drag ends.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.widget.SeekBar;

class PartNumberSeekListener implements SeekBar.OnSeekBarChangeListener{
    final SettingActivity activity;

    PartNumberSeekListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives 1 part; progress 7 gives 8.
        activity.partCount = progress + 1;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.partCountText.setText(""+activity.partCount);


    }

}
