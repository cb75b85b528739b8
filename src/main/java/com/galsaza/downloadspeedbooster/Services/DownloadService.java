/*
 * Runs as a started Android service that turns command intents into calls on one
 * DownloadScheduler, created in onCreate. An ACTION_DOWNLOAD intent carries an integer type extra
 * that selects adding, starting, pausing, cancelling, resuming, restoring error tasks or pausing
 * everything, with string extras naming the URL, folder and file. With the notification setting
 * off, a foreground notification that opens MainActivity2 is posted after every such command; with
 * it on, only the add command posts it. ACTION_STOP ends the service only when nothing is active
 * or queued.
 */
package com.galsaza.downloadspeedbooster.Services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.app.Notification;
import android.text.TextUtils;
import android.util.Log;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.Activities.MainActivity2;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

public class DownloadService extends Service {
    private static final String logTag = DownloadService.class.getSimpleName();
    private DownloadScheduler scheduler;

    @Override
    public void onCreate() {
        // There is one scheduler per service instance. Its worker starts later, through type 2 or
        // 5 or the first dispatched task.
        scheduler = new DownloadScheduler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; every command arrives through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int StartId) {

        // The null check covers the null intent that a START_STICKY restart can deliver.
        if (intent != null && intent.getAction().equalsIgnoreCase("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD")) {
            int eventType = intent.getIntExtra("type", -1);
            AppSettings settings = new AppSettings(DownloadService.this);
            boolean isPermission = settings.isNotiPermission();
            switch (eventType) {
                // All values arrive as strings and are parsed here, so number_thread, devisible
                // and total_size must hold valid numbers and pausing must be present. A URL the
                // scheduler already knows is ignored.
                case 6: {
                    String url = intent.getStringExtra("url");
                    String path = intent.getStringExtra("path");


                    String name = intent.getStringExtra("name");

                    String threadStr = intent.getStringExtra("number_thread");

                    String devisibleStr = intent.getStringExtra("devisible");

                    String total_size = intent.getStringExtra("total_size");

                    String pasuing = intent.getStringExtra("pausing");
                    if (!TextUtils.isEmpty(url)) {

                        if (!scheduler.hasTaskForUrl(url))
                        {
                            int devisible = Integer.parseInt(devisibleStr);
                            // a download that can't be split runs on a single thread
                            if (devisible == 0) {
                                threadStr = "1";
                            }

                            Log.d(logTag, "Add " + url);
                            if (pasuing.equalsIgnoreCase("YES")) {

                                scheduler.addTask(devisible, url, path, name, Integer.parseInt(threadStr), Long.parseLong(total_size), true, 0);
                            } else {
                                scheduler.addTask(devisible, url, path, name, Integer.parseInt(threadStr), Long.parseLong(total_size), false, 0);
                            }

                        }
                    }
                    // With the notification setting on, this is the only place the foreground
                    // notification is posted; with it off, the block after the switch posts it for
                    // every command.
                    if (isPermission) {
                        DownloadManagerApplication application = (DownloadManagerApplication) getApplication();

                        Notification.Builder mBuilder =
                                new Notification.Builder(application);

                        Intent launchIntent = new Intent(DownloadService.this, MainActivity2.class);
                        PendingIntent contentIntent = PendingIntent.getActivity(DownloadService.this, 0,
                                launchIntent, 0);
                        Resources resource = application.getResources();

                        // Both places use id -1 and the same content, so a second call replaces
                        // the notification rather than adding another.
                        startForeground(-1,

                                mBuilder.setContentTitle(resource.getString(R.string.notification_service_title))
                                        .setContentText(resource.getString(R.string.notification_service_content))
                                        .setSmallIcon(R.drawable.ic_notification).setContentIntent(contentIntent).build());


                    }
                    break;
                }
                // The first call starts the worker and restores saved tasks; later calls only
                // re-send an update for every task.
                case 2: {

                    if (!scheduler.isRunning()) {
                        scheduler.startDownloads();
                        Log.d(logTag, "startmanage");
                    } else {
                        scheduler.broadcastAllTasks();
                        Log.d(logTag, "rebroadcast");
                    }

                    break;
                }

                case 3: {
                    String url = intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    if (!TextUtils.isEmpty(url)) {

                        scheduler.pauseTask(url, name, path);


                    }
                    break;
                }

                case 4: {
                    String url = intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    if (!TextUtils.isEmpty(url)) {

                        scheduler.cancelTask(url, name, path);
                    }
                    break;
                }
                // The scheduler is started first, which also restores saved tasks, because a
                // resumed task goes into the queue that only the worker thread takes from.
                case 5: {

                    if (!scheduler.isRunning()) {
                        scheduler.startDownloads();
                    }

                    String url = intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    if (!TextUtils.isEmpty(url)) {

                        scheduler.resumeTask(url, name, path);
                        Log.d(logTag, "Continue " + url);
                    }
                    break;
                }
                case 30:
                {
                    scheduler.restoreErrorTasks();

                    break;
                }
                // Pauses every task, which also marks queued ones pausing in the database, then
                // leaves the foreground and stops the service.
                case 7: {

                    scheduler.pauseAll();
                    stopForeground(true);
                    stopSelf();



                    break;
                }


                default:
                    break;
            }
            if (!isPermission) {
                DownloadManagerApplication application = (DownloadManagerApplication) getApplication();

                Notification.Builder mBuilder =
                        new Notification.Builder(application);

                Intent launchIntent = new Intent(DownloadService.this, MainActivity2.class);
                PendingIntent contentIntent = PendingIntent.getActivity(DownloadService.this, 0,
                        launchIntent, 0);
                Resources resource = application.getResources();

                startForeground(-1,

                        mBuilder.setContentTitle(resource.getString(R.string.notification_service_title))
                                .setContentText(resource.getString(R.string.notification_service_content))
                                .setSmallIcon(R.drawable.ic_notification).setContentIntent(contentIntent).build());
            }

        }

        else if (intent != null && intent.getAction().equalsIgnoreCase("com.galsaza.downloadspeedbooster.ACTION_STOP")) {
            // The service stays while a download runs or waits in the queue.
            if (scheduler.getActiveCount() == 0 && scheduler.getQueuedCount() == 0) {
                stopForeground(true);
                stopSelf();
            }
        }

        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }
}
