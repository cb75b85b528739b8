/*
 * Saves the settings screen. It parses and clamps the auto-resume count and copies each edited
 * value held on the activity into settings. When notifications are on it refreshes the
 * notification; when they are off it starts the download service if that is not already running.
 * It then closes the screen.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galsaza.downloadspeedbooster.Services.DownloadNotifier;
import com.galsaza.downloadspeedbooster.Services.DownloadService;

class SaveSettingsClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SaveSettingsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The input text is read only here, on save, so typing alone changes nothing.
            activity.resumeCount = Integer.parseInt(activity.resumeCountInput.getText().toString());
        } catch (NumberFormatException e) {
            // empty or unparsable input falls back to the lower bound
            activity.resumeCount = 1;
        }
        // Clamped to the range 1 to 100: "250" becomes 100, and "0" or "-3" becomes 1.
        if(activity.resumeCount > 100) activity.resumeCount = 100;
        if(activity.resumeCount < 1) activity.resumeCount = 1;
        Log.d(SettingActivity.TAG, "number resume =" + activity.resumeCount);

        activity.settings.setDownloadNo(activity.downloadCount);
        activity.settings.setPartNo(activity.partCount);
        activity.settings.setWifiPermission(activity.wifiEnabled);
        activity.settings.setVibraPermission(activity.viberEnabled);
        activity.settings.setNotiPermission(activity.notificationEnabled);
        activity.settings.setOpenBrowser(activity.openBrowserEnabled);
        activity.settings.setAutoResume(activity.autoResumeEnabled);
        activity.settings.setAutoResumeCount(activity.resumeCount);

        if(activity.notificationEnabled){
            DownloadNotifier.getInstance(activity).onDownloadCompleted(-1);
        }
        else{
            // Running services are scanned by class name, and the service is started with the
            // action and type extra below only when no running instance is found.
            boolean downloadServiceNotAvailable = true;
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (DownloadService.class.getName().equalsIgnoreCase(service.service.getClassName())) {
                    downloadServiceNotAvailable = false;
                }
            }
            if(downloadServiceNotAvailable) {
                Intent intent = new Intent(activity, DownloadService.class);
                intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
                intent.putExtra("type", 2);
                activity.startService(intent);
            }
        }
        // The screen closes after saving, whichever branch ran.
        activity.finish();
    }
}
