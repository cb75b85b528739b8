/*
 * Groups a row's widgets as package-private fields so code in this package can look them up once
 * and reuse them. The constructor sets only the adapter reference, which is final.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.Widgets.ProgressViewBackground;

/**
 * Holds one row's views of the all-downloads list.
 */
class ViewHolder {
    final DownloadListAdapter adapter;

    TextView title, percent, speed, time, pendingText;
    Button pauseButton, continueButton;
    ProgressViewBackground progress;
    ImageView image;
    LinearLayout statusLayout;
    RelativeLayout controlLayout;

    ViewHolder(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }
}
