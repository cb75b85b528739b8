package com.galsaza.downloadspeedbooster.Widgets;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.R;

import java.util.HashMap;

/**
 * Used as a cache to view the objects inside the [R.layout.m_item_download] layout.
 * this class contains valuable information about an item displayed in a listview or gridview
 */
public class DownloadViewHolder {
    String TAG = DownloadViewHolder.class.getSimpleName();
    /**
     * Fields displayed in the row layout.
     */
    public TextView titleText;
    public TextView speedText;
    public TextView timeText;
    public TextView percentText;
    public Button pauseButton;
    public Button continueButton;
    public ProgressViewBackground progressView;
    public ImageView iconView;
    /**
     * Layouts to hide or show, they need to be explicitly set for each row depending on the state of the download being bound to.
     */
    private LinearLayout statusLayout;
    private TextView pendingText;
    private RelativeLayout controlLayout;


    /**
     * Keeps track of whether the row widgets were found.
     */
    private boolean bound = false;

    /**
     * Finds the row widgets in the given view
     */
    public DownloadViewHolder(View view) {
        if (view != null) {
            bound = true;
            // link the object to the UI widgets
            titleText = (TextView) view.findViewById(R.id.item_download_title);
            percentText = (TextView) view.findViewById(R.id.item_download_percent);
            speedText = (TextView) view.findViewById(R.id.item_download_speed);
            timeText = (TextView) view.findViewById(R.id.item_download_time);
            pauseButton = (Button) view.findViewById(R.id.item_download_pause);
            continueButton = (Button) view.findViewById(R.id.item_download_continue);
            progressView = (ProgressViewBackground) view.findViewById(R.id.item_download_progress);
            iconView = (ImageView) view.findViewById(R.id.item_download_image);
            statusLayout = (LinearLayout) view.findViewById(R.id.ll_download_status);
            // A fresh holder starts in the pending look; bind switches to the status look.
            statusLayout.setVisibility(View.GONE);
            pendingText = (TextView) view.findViewById(R.id.tv_pending);
            pendingText.setVisibility(View.VISIBLE);
            controlLayout = (RelativeLayout) view.findViewById(R.id.item_download_control_third);
        }
    }


    /**
     * Maps arguments to fixed keys: urlinfo 10, sizefile 8, statusPause 9, title 7, des 0, ss 3,
     * speedLog 1, isPaused 2, percentLog 4, timeLog 5, category 6. Callers and readers depend on
     * these numbers.
     */
    public static HashMap createItem(String urlinfo, String sizefile, String statusPause, String title, String des, String ss, String isPaused,
                                     String percentLog, String speedLog, String timeLog, String category) {
        HashMap item = new HashMap();
        item.put(0, des);
        item.put(8, sizefile);
        item.put(10, urlinfo);
        item.put(9, statusPause);
        item.put(7, title);
        item.put(3, ss);
        item.put(1, speedLog);
        item.put(2, isPaused);
        item.put(4, percentLog);
        item.put(5, timeLog);
        item.put(6, category);
        return item;
    }


    /**
     * Bind this objects data(progress values) to the row representing
     * that object.
     *
     * @param data Array containing download infos
     */
    public void bind(HashMap data) {
        if (bound) {
            statusLayout.setVisibility(View.VISIBLE);
            pendingText.setVisibility(View.GONE);
            titleText.setText((CharSequence) data.get(3));
            speedText.setText((CharSequence) data.get(1));
            percentText.setText((CharSequence) data.get(4));
            timeText.setText((CharSequence) data.get(5));

            // Key 6 must be a numeric string, e.g. "42.5" gives 0.425; anything else throws
            // NumberFormatException.
            progressView.setProgressPercent(Float.parseFloat((String) data.get(6)) / 100);
            String isPaused = (String) data.get(2);
            // Exactly "false" (any case) shows pause; any other value, including "Pending...",
            // shows continue; null throws.
            if (isPaused.equalsIgnoreCase("false"))
                showPauseButton();
            else
                showContinueButton();
        }

    }

    /**
     * The pause and continue buttons are always shown one at a time.
     */
    public void showContinueButton() {
        if (!bound) return;
        pauseButton.setVisibility(View.GONE);
        continueButton.setVisibility(View.VISIBLE);
    }

    public void showPauseButton() {
        if (!bound) return;
        pauseButton.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.GONE);
    }

}
