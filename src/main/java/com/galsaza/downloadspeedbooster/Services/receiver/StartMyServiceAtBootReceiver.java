/*
 * Starts DownloadService with ACTION_DOWNLOAD once the device finishes booting, but only when
 * AppSettings.isNotiPermission() is false. Any other broadcast action, or a true setting, leads to
 * nothing. The setting is read before the action is checked, so it is loaded for every broadcast
 * this receiver gets.
 */
package com.galsaza.downloadspeedbooster.Services.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

public class StartMyServiceAtBootReceiver extends BroadcastReceiver
{
    private static final String TAG = StartMyServiceAtBootReceiver.class.getSimpleName();
    public StartMyServiceAtBootReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        AppSettings appSettings = new AppSettings(context);
        boolean hasNotificationAccess = appSettings.isNotiPermission();
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // A false isNotiPermission() means the service is brought up at boot. In that mode
            // DownloadNotifier keeps the -1 notification alive rather than stopping the service.
            if (!hasNotificationAccess) {
                Intent serviceIntent = new Intent(context, DownloadService.class);
                serviceIntent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
                context.startService(serviceIntent);
                Log.d(TAG, "START SERVICE TURN ON");
            }
        }
    }
}
