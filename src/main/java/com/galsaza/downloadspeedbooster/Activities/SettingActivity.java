/*
 * Shows the quick settings screen. onCreate reads each value from settings into fields on the
 * activity, sets the seek bars, check boxes and resume-count input from them, and attaches a
 * separate listener class to each control. Those listeners change only the activity's fields. The
 * save listener writes the fields back to settings, and the close listener finishes without
 * saving. The fields are package-visible so that the listeners and this screen share one state.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

/**
 * Settings Activity
 */
public class SettingActivity extends ActionBarActivity {

    /**
     * Also used by the save listener as its log tag.
     */
    static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * seek bar for number of downloads
     */
    private SeekBar downloadSeekBar;

    /**
     * seek bar for number of parts
     * */
    private SeekBar partSeekBar;

    /**
     *button to save current settings
     */
    private TextView saveButton;

    /**
     * button to close settings activity
     */
    private TextView closeButton;

    /**
     * shows number of downloads
     */
    TextView downloadCountText;

    /**
     * shows number of parts
     */
    TextView partCountText;

    /**
     * cb, wifi connection option
     */
    CheckBox connectWifiCheckBox;

    /**
     * vibration option
     */
    CheckBox viberCheckBox;

    /**
     * possibility to create notifications
     */
    CheckBox notificationCheckBox;

    /**
     * open browser option
     */
    CheckBox openBrowserCheckBox;

    /**
     * auto resume option
     */
    CheckBox autoResumeCheckBox;

    /**
     * input for number of auto resumes
     */
    EditText resumeCountInput;

    /**
     * Relative Layout for auto resume part of count
     */
    RelativeLayout resumeLayout;

    /**
     * storage for next values
     */
    int downloadCount, partCount;
    /**
     * Each flag mirrors its check box and is flipped by that box's click listener, instead of
     * being read from the box on save.
     */
    boolean wifiEnabled, viberEnabled, notificationEnabled, openBrowserEnabled, autoResumeEnabled;
    /**
     * Replaced in onCreate with the stored count; the save listener overwrites it from the input
     * text.
     */
    int resumeCount = 0;

    /**
     * settings provider
     */
    AppSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is set only from Lollipop on, where that call exists; any failure
        // is ignored and the screen keeps its default bar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(getResources().getColor(R.color.color_action_mode));
            }
        } catch (Exception e) {
            // nothing
        }
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_setting);

        // Built on the application context, so it does not hold on to this screen.
        settings = new AppSettings(getApplicationContext());
        // Counts and flags are read once here; later changes to settings are not seen until the
        // screen is created again.
        downloadCount = settings.getDownloadNo();
        partCount = settings.getPartNo();
        resumeCountInput = (EditText)findViewById(R.id.txt_number_resume);
        wifiEnabled = settings.isWifiPermission();
        viberEnabled = settings.isVibraPermission();
        notificationEnabled = settings.isNotiPermission();
        openBrowserEnabled = settings.isOpenBrowser();
        autoResumeEnabled = settings.isAutoResume();
        downloadCountText = (TextView)findViewById(R.id.txt_dialog_setting_download_no);
        partCountText = (TextView)findViewById(R.id.txt_dialog_setting_part_no);
        downloadSeekBar = (SeekBar)findViewById(R.id.sb_dialog_setting_download_seek);
        resumeLayout = (RelativeLayout)findViewById(R.id.layout_number_resume);
        downloadCountText.setText("" + downloadCount);
        // Seek bar progress starts at 0 while counts start at 1: a stored count of 3 sets progress
        // 2, and the seek listeners add the 1 back.
        downloadSeekBar.setProgress(downloadCount - 1);
        partSeekBar = (SeekBar)findViewById(R.id.sb_dialog_setting_part_seek);
        partCountText.setText(""+partCount);
        partSeekBar.setProgress(partCount - 1);
        // Listeners are attached after the initial progress is set, so setting it does not rewrite
        // the counts.
        downloadSeekBar.setOnSeekBarChangeListener(new DownloadNumberSeekListener(this));
        partSeekBar.setOnSeekBarChangeListener(new PartNumberSeekListener(this));

        connectWifiCheckBox = (CheckBox)findViewById(R.id.cb_dialog_setting_connect_wifi);

        connectWifiCheckBox.setChecked(wifiEnabled);
        connectWifiCheckBox.setOnClickListener(new ConnectWifiToggleListener(this));

        viberCheckBox = (CheckBox)findViewById(R.id.cb_dialog_setting_viber);
        viberCheckBox.setChecked(viberEnabled);
        viberCheckBox.setOnClickListener(new ViberToggleListener(this));

        notificationCheckBox = (CheckBox)findViewById(R.id.cb_dialog_setting_notification);
        notificationCheckBox.setChecked(notificationEnabled);
        notificationCheckBox.setOnClickListener(new NotificationToggleListener(this));

        openBrowserCheckBox = (CheckBox)findViewById(R.id.cb_dialog_setting_open_browser);
        openBrowserCheckBox.setChecked(openBrowserEnabled);
        openBrowserCheckBox.setOnClickListener(new OpenBrowserToggleListener(this));

        autoResumeCheckBox = (CheckBox)findViewById(R.id.cb_dialog_setting_auto_resume);
        autoResumeCheckBox.setChecked(autoResumeEnabled);
        autoResumeCheckBox.setOnClickListener(new AutoResumeToggleListener(this));

        resumeCount = settings.getAutoResumeCount();
        String resumeCountString = String.valueOf(resumeCount);
        resumeCountInput.setText(resumeCountString);
        // The cursor is placed after the last digit, so typing continues the number.
        resumeCountInput.setSelection(resumeCountString.length());

        saveButton = (TextView)findViewById(R.id.setting_btn_save);
        closeButton = (TextView)findViewById(R.id.setting_btn_close);
        // Save writes the fields to settings and closes; close only finishes.
        saveButton.setOnClickListener(new SaveSettingsClickListener(this));
        closeButton.setOnClickListener(new CloseSettingsClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings || id == R.id.action_add) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
