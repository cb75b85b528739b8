/*
 * Keeps one shared notifier that turns download lifecycle callbacks into system notifications.
 * Tracked task ids live in activeTaskIds, in order, and their titles live in taskNames. A single
 * notification under id -1 shows the start and progress of whichever task sits at index 0, while
 * completed, failed or paused tasks get their own notification under their task id. updateProgress
 * lets another task take over the -1 slot at most once per three seconds, and ResetFlagTask
 * reopens that gate through the Handler. When the last tracked task ends, the class either asks
 * DownloadService to stop and removes -1, or reuses -1 for a generic message, depending on
 * AppSettings.isNotiPermission().
 */
package com.galsaza.downloadspeedbooster.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.app.Notification;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.Activities.MainActivity2;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows download progress in the notification bar.
 */
public class DownloadNotifier {

    private static final String TAG = DownloadNotifier.class.getSimpleName();
    /**
     * Created by the first getInstance call and reused by every later call.
     */
    public static DownloadNotifier instance;

    private static TaskDatabaseHelper appComponent;

    private Context context;
    /**
     * Gate for switching which task the -1 notification shows. updateProgress clears it after a
     * switch, and resetRunnable or onDownloadStarted sets it back. It is package-private so
     * ResetFlagTask can write it.
     */
    boolean updateAllowed;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;
    /**
     * Ordered ids of tracked downloads, where index 0 is the task whose progress the -1
     * notification shows. It is a raw list of boxed Integer values, so removals must pass Integer
     * objects to remove by value.
     */
    private ArrayList activeTaskIds;
    /**
     * Maps task id to title. onDownloadStarted fills it and the other callbacks read it for
     * titles. An id with no entry becomes the text "null" through String.valueOf.
     */
    private HashMap taskNames;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that built the
     * notifier, so resetRunnable runs on that thread.
     */
    private Handler handler;
    private Runnable resetRunnable;

    /**
     * Returns the shared notifier bound to the given context.
     */
    public static DownloadNotifier getInstance(Context context){

            // Refreshes the static appComponent on every call, not only the first, whenever the
            // application object is a DownloadManagerApplication.
            if(context.getApplicationContext() instanceof  DownloadManagerApplication)
                appComponent = ((DownloadManagerApplication) context.getApplicationContext()).getDownloadManager();
        if(instance == null)
            instance = new DownloadNotifier(context);

        // Replaces the application context stored by the constructor with the caller's context.
        // Later notifications and service starts therefore use the context passed most recently.
        instance.context = context;
        return instance;
    }

    /**
     * Sets up empty tracking state and the reset task. Callers normally go through getInstance so
     * that one instance and one tracking list are shared.
     */
    public DownloadNotifier(Context context) {

        notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity2.class);
        this.context = context.getApplicationContext();
        activeTaskIds = new ArrayList();
        taskNames = new HashMap();
        handler = new Handler();
        resetRunnable = new ResetFlagTask(this);

    }

    /**
     * Registers a task and shows an indeterminate start notification under id -1. A non-negative
     * id that is already tracked is ignored. A non-negative id whose name is not the error text is
     * appended to the list. Otherwise, if nothing is tracked and isNotiPermission() is true,
     * DownloadService is sent ACTION_STOP. Past the duplicate check, the name is always stored,
     * the gate reopens and the -1 notification is replaced, even for a negative id or the error
     * name.
     */
    public void onDownloadStarted(int taskId, String taskName){
        Intent notificationIntent = new Intent(context, MainActivity2.class);
        notificationIntent.putExtra("TaskID",-1);
        // FLAG_NO_CREATE only looks up an existing PendingIntent with request code 0 and an equal
        // intent. If none exists it returns null, and the notification then has no tap action.
        contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_NO_CREATE);
        AppSettings appSettings = new AppSettings(context);
        // contains autoboxes taskId, so it compares Integer values rather than list positions.
        if (activeTaskIds.contains(taskId) && taskId >= 0) {
            // Duplicate notification!
            return;
        } else if (!taskName.equalsIgnoreCase("Something wrong with url") && taskId >= 0) {
            activeTaskIds.add(taskId);
        } else if (activeTaskIds.size() == 0 && appSettings.isNotiPermission()) {
            Intent intentService = new Intent(context, DownloadService.class);
            intentService.setAction("com.galsaza.downloadspeedbooster.ACTION_STOP");
            context.startService(intentService);

        }
        updateAllowed = true;
        taskNames.put(taskId, taskName);

        context.getString(R.string.download);
        long when = System.currentTimeMillis();
        String text = context.getString(R.string.msg_start_download);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(taskName)
                .setWhen(when)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(contentIntent)
                .setProgress(0, 0, true).build();

        // Id -1 is the shared slot that updateProgress later overwrites with real progress.
        notificationManager.notify(-1, notification);
    }

    /**
     * Drops a finished task from tracking and posts its completion notice. A negative id changes
     * no tracking state; it only sends ACTION_STOP when nothing is tracked and isNotiPermission()
     * is true.
     */
    public void onDownloadCompleted(int taskId){
        AppSettings appSettings = new AppSettings(context);
        if (taskId >= 0) {
            String text = context.getString(R.string.msg_completed);
            // The title is read here because the taskNames.remove below deletes it.
            String taskName = String.valueOf(taskNames.get(taskId));

            // Boxing makes ArrayList remove the value. remove(int) would remove by index instead:
            // for example, id 3 in [7, 3] would address index 3 and throw.
            activeTaskIds.remove(Integer.valueOf(taskId));
            taskNames.remove(taskId);
            Intent notificationIntent = new Intent(context, MainActivity2.class);
            notificationIntent.putExtra("TaskID", taskId);
            // Request code taskId gives each finished task its own PendingIntent, which opens
            // MainActivity2 with TaskID set to that task.
            contentIntent = PendingIntent.getActivity(context, taskId,
                    notificationIntent, 0);

            if (activeTaskIds.size() < 1 ) {

                // No task is left to rotate into the -1 slot, so any pending flag reset is
                // dropped.
                handler.removeCallbacks(resetRunnable);
                // The service is asked to stop, the completion notice goes under the task's own
                // id, and the shared -1 progress notification is cancelled afterwards.
                if(appSettings.isNotiPermission()){
                    Intent intentService = new Intent(context, DownloadService.class);
                    intentService.setAction("com.galsaza.downloadspeedbooster.ACTION_STOP");
                    context.startService(intentService);
                    long when = System.currentTimeMillis();
                    Notification notification = new Notification.Builder(context)
                            .setContentTitle(taskName)
                            .setWhen(when)
                            .setContentText(text)
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setProgress(0, 0, false)
                            .setAutoCancel(true).build();

                    notificationManager.notify(taskId, notification);
                    notificationManager.cancel(-1);

                } else {
                    // With isNotiPermission() false, the -1 slot is kept and rewritten with the
                    // generic service message under the app's short name.
                    long when = System.currentTimeMillis();
                    String msg = context.getString(R.string.notification_service_content);
                    Notification notification = new Notification.Builder(context)
                            .setContentTitle(context.getString(R.string.app_name_shortcut))
                            .setWhen(when)
                            .setContentText(msg)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentIntent(contentIntent)
                            .setProgress(0, 0, false)
                            .setAutoCancel(true).build();
                    notificationManager.notify(-1, notification);



                }


            } else {
                // Other tasks are still tracked, so -1 stays theirs and only a per-task notice is
                // added.
                long when = System.currentTimeMillis();

                Notification notification = new Notification.Builder(context)
                        .setContentTitle(taskName)
                        .setWhen(when)
                        .setContentText(text)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setProgress(0, 0, false)
                        .setAutoCancel(true).build();
                notificationManager.notify(taskId, notification);

            }
        } else if(appSettings.isNotiPermission() && activeTaskIds.size() < 1){
            Intent intentService = new Intent(context, DownloadService.class);
            intentService.setAction("com.galsaza.downloadspeedbooster.ACTION_STOP");
            context.startService(intentService);
        }



    }

    /**
     * Removes a failed task and posts an error notice, following the same end-of-list logic as
     * onDownloadCompleted. The content intent here is the shared request-code-0 lookup rather than
     * a per-task intent.
     */
    public void onDownloadError(int taskId) {
        Intent notificationIntent = new Intent(context, MainActivity2.class);
        notificationIntent.putExtra("TaskID", -1);
        contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        AppSettings appSettings = new AppSettings(context);
        if (taskId >= 0) {
            String text = context.getString(R.string.dialog_title_error);
            String taskName = String.valueOf(taskNames.get(taskId));

            // Remove the duplication; a single tracked task that is another one keeps running
            if (activeTaskIds.size() == 1 && activeTaskIds.contains(taskId)) {
                // The pending reset is cancelled only when the failed task was the single tracked
                // one; the list ends empty in that case.
                handler.removeCallbacks(resetRunnable);
                int lastTasksId = (Integer) activeTaskIds.get(0);
                if (activeTaskIds.contains(lastTasksId)) {
                    activeTaskIds.remove(Integer.valueOf(lastTasksId));
                }
                activeTaskIds.clear();
            } else {
                // Integer boxing removes by value, as in onDownloadCompleted.
                activeTaskIds.remove(Integer.valueOf(taskId));
            }
            taskNames.remove(taskId);

            if (activeTaskIds.size() < 1) {
                if(appSettings.isNotiPermission()){
                    Intent intentService = new Intent(context, DownloadService.class);
                    intentService.setAction("com.galsaza.downloadspeedbooster.ACTION_STOP");
                    context.startService(intentService);
                    long when = System.currentTimeMillis();
                    Notification notification = new Notification.Builder(context)
                            .setContentTitle(taskName)
                            .setWhen(when)
                            .setContentText(text)
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setProgress(0, 0, false)
                            .setAutoCancel(true).build();
                    // The error notice goes under the task id, and the shared -1 notification is
                    // then cancelled.
                    notificationManager.notify(taskId, notification);
                    notificationManager.cancel(-1);

                } else {
                    long when = System.currentTimeMillis();
                    String msg = context.getString(R.string.notification_service_content);
                    Notification notification = new Notification.Builder(context)
                            .setContentTitle(context.getString(R.string.app_name_shortcut))
                            .setWhen(when)
                            .setContentText(msg)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentIntent(contentIntent)
                            .setProgress(0, 0, false)
                            .setAutoCancel(true).build();
                    notificationManager.notify(-1, notification);


                }


            } else {
                // Other tasks remain, so the shared -1 notification is left for their progress.
                long when = System.currentTimeMillis();
                final Notification notification = new Notification.Builder(context)
                        .setContentTitle(taskName)
                        .setWhen(when)
                        .setContentText(text)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setProgress(0, 0, false)
                        .setAutoCancel(true).build();

                notificationManager.notify(taskId, notification);

            }
        } else if(appSettings.isNotiPermission() && activeTaskIds.size() < 1){
            Intent intentService = new Intent(context, DownloadService.class);
            intentService.setAction("com.galsaza.downloadspeedbooster.ACTION_STOP");
            context.startService(intentService);
        }



    }

    /**
     * Applies the same steps as onDownloadError but with the paused message. It is synchronized
     * like updateProgress, so a pause and a progress update on this instance cannot interleave.
     */
    public synchronized void onDownloadPaused(int taskId){
        Intent notificationIntent = new Intent(context, MainActivity2.class);
        notificationIntent.putExtra("TaskID",-1);
        contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_NO_CREATE);
        AppSettings appSettings = new AppSettings(context);
        if(taskId >= 0){
            String text = context.getString(R.string.msg_paused);
            String taskName = String.valueOf(taskNames.get(taskId));

            // Remove the duplication; a single tracked task that is another one keeps running
            if (activeTaskIds.size() == 1 && activeTaskIds.contains(taskId)) {
                handler.removeCallbacks(resetRunnable);
                int lastTaskId = ((Integer) activeTaskIds.get(0)).intValue();
                if (activeTaskIds.contains(Integer.valueOf(lastTaskId))) {
                    activeTaskIds.remove(Integer.valueOf(lastTaskId));
                }
                activeTaskIds.clear();

            } else {
                activeTaskIds.remove(Integer.valueOf(taskId));
            }

            taskNames.remove(taskId);

            if (activeTaskIds.size() < 1) {
                if(appSettings.isNotiPermission()){
                    Intent intentService = new Intent(context, DownloadService.class);
                    intentService.setAction("com.galsaza.downloadspeedbooster.ACTION_STOP");
                    context.startService(intentService);
                    long when = System.currentTimeMillis();
                    Notification notification = new Notification.Builder(context)
                            .setContentTitle(taskName)
                            .setWhen(when)
                            .setContentText(text)
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setProgress(0, 0, false)
                            .setAutoCancel(true).build();
                    // The paused notice uses the task id, so it stays separate from the -1 slot
                    // being cancelled next.
                    notificationManager.notify(taskId, notification);
                    notificationManager.cancel(-1);
                } else {
                    long when = System.currentTimeMillis();
                    String msg = context.getString(R.string.notification_service_content);
                    Notification notification = new Notification.Builder(context)
                            .setContentTitle(context.getString(R.string.app_name_shortcut))
                            .setWhen(when)
                            .setContentText(msg)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentIntent(contentIntent)
                            .setProgress(0, 0, false)
                            .setAutoCancel(true).build();
                    notificationManager.notify(-1, notification);


                }

            } else {
                long when = System.currentTimeMillis();
                Notification notification = new Notification.Builder(context)
                        .setContentTitle(taskName)
                        .setWhen(when)
                        .setContentText(text)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setProgress(0, 0, false)
                        .setAutoCancel(true).build();

                notificationManager.notify(taskId, notification);


            }
        } else if(appSettings.isNotiPermission() && activeTaskIds.size() < 1){
            Intent intentService = new Intent(context, DownloadService.class);
            intentService.setAction("com.galsaza.downloadspeedbooster.ACTION_STOP");
            context.startService(intentService);
        }



    }

    /**
     * Redraws the -1 notification with percent, sizes, speed and time left, but only for a tracked
     * task. When several tasks are tracked and this one is not at index 0, it takes index 0 only
     * if updateAllowed is true. Otherwise the update is dropped, so the shared notification
     * changes task at most once per reset delay.
     */
    public synchronized void  updateProgress(int taskId, long downloadedLength, long totalLength,
                                             long speed, long timeLeft) {
        Intent notificationIntent = new Intent(context, MainActivity2.class);
        notificationIntent.putExtra("TaskID",-1);
        contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_NO_CREATE);
        if (activeTaskIds.contains(taskId)) {
            // Index 0 holds the task currently shown in the -1 notification.
            int lastTaskId = ((Integer) activeTaskIds.get(0)).intValue();
            if (activeTaskIds.size() > 1 && lastTaskId != taskId) {
                if (updateAllowed) {
                    // Example with [5, 7, 9] and an update for 9: first 5 moves to the end, giving
                    // [7, 9, 5]. Then 9 moves to the front, giving [9, 7, 5].
                    activeTaskIds.remove(Integer.valueOf(lastTaskId));
                    activeTaskIds.add(Integer.valueOf(lastTaskId));

                    activeTaskIds.remove(Integer.valueOf(taskId));
                    activeTaskIds.add(0, Integer.valueOf(taskId));

                    // Closes the gate until resetRunnable runs 3000 ms later. Updates for any
                    // non-front task in between return early.
                    updateAllowed = false;
                    // allow reordering again after 3 seconds
                    handler.postDelayed(resetRunnable, 3000L);

                } else {
                    return;
                }
            }

            int icon = R.drawable.ic_notification;

            // The percent uses long integer division and truncates: 250 of 1000 bytes gives 25,
            // and 999 of 1000 gives 99. totalLength has to be non-zero for this to evaluate.
            String progressStr = downloadedLength * 100L / totalLength + "%  |  "
                    + StorageUtils.formatSize(downloadedLength) + "/"
                    + StorageUtils.formatSize(totalLength)
                    + "  |  " + StorageUtils.formatSpeed(speed) + "  |  "
                    + StorageUtils.formatDuration(timeLeft);

            String taskName = String.valueOf(taskNames.get(taskId));

            Notification notification = new Notification.Builder(context)
                    .setContentTitle(taskName)
                    .setContentText(progressStr)
                    .setSmallIcon(icon)
                    .setContentIntent(contentIntent)
                    .setProgress(100, (int) (downloadedLength * 100 / totalLength), false).build();

            // Uses the same -1 id as the start notification, so progress replaces it in place.
            notificationManager.notify(-1, notification);
        }


    }


}
