/*
 * Holds the views of one download row (its texts, progress background, icon, pause and delete
 * buttons and their layouts) together with the adapter the row belongs to.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.Widgets.ProgressViewBackground;

class DownloadViewHolder {
    final DownloadListAdapter2 adapter;

    TextView titleView;
    TextView percentView;
    TextView timeView;
    TextView speedView;
    TextView sizeView;
    ProgressViewBackground progressView;
    ImageView iconView;
    Button pauseButton;

    Button deleteButton;

    RelativeLayout controlLayout;
    LinearLayout buttonLayout;

    DownloadViewHolder(DownloadListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
