/*
 * Tracks the settings screen's download-count seek bar and turns its zero-based progress into a
 * count held on the activity.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.widget.SeekBar;

class DownloadNumberSeekListener implements SeekBar.OnSeekBarChangeListener{
    final SettingActivity activity;

    DownloadNumberSeekListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 maps to 1 download, so progress 4 gives 5.
        activity.downloadCount = progress + 1;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The label updates only when the drag ends, not on every step.
        activity.downloadCountText.setText(""+activity.downloadCount);
    }

}
