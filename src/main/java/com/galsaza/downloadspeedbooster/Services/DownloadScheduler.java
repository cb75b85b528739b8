/*
 * Keeps every download in one of three places: a queue of tasks waiting to start, an active list
 * of running tasks, or a paused list. addTask checks storage, a cap of 100 tasks and duplicates.
 * dispatchTask then broadcasts the task, saves it in the database and either parks it as paused or
 * enqueues it, starting the worker thread if needed. The run loop takes each queued task, lists it
 * as active and executes it as an AsyncTask. pauseTask swaps a task for a fresh unstarted copy in
 * the paused list, and resuming enqueues that copy. finishTask and retryTask take a task out of
 * the lists and broadcast its final state, and retryTask may add it again.
 */
package com.galsaza.downloadspeedbooster.Services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A worker thread that moves tasks from the queue into the active list and runs each as an
 * AsyncTask. The active, paused and queued lists hold every known task. The active list and the
 * queue, which the worker thread shares, guard each of their own calls.
 */
public class DownloadScheduler extends  Thread {
    static  final  String logTag =DownloadScheduler.class.getSimpleName();
    DownloadQueue queue;
    /**
     * Holds the tasks that run() has handed to an AsyncTask. The list is a raw type, so each read
     * casts to DownloadTask.
     */
    List activeTasks;
    /**
     * Holds tasks that are neither running nor queued. It is a plain ArrayList, unlike
     * activeTasks, so it has no locking of its own.
     */
    private List pausedTasks;
    /**
     * Set true by startDownloads or startWorker and read by the run loop and isRunning. The
     * service uses it to decide whether startDownloads still has to be called.
     */
    private Boolean running = false;
    /**
     * Stays null unless the application context is a DownloadManagerApplication. The dispatch,
     * restore and pause paths call it without a null check, so they need it set.
     */
    TaskDatabaseHelper database;
    Context context;

    public DownloadScheduler(Context context) {
        this.context = context;
        queue = new DownloadQueue(this);
        // The worker thread adds to it while the service's thread reads and removes.
        activeTasks =   Collections.synchronizedList(new ArrayList<DownloadTask>());
        pausedTasks = new ArrayList<DownloadTask>();


        if (getContext().getApplicationContext() instanceof DownloadManagerApplication) {
            database =   ((DownloadManagerApplication)getContext().getApplicationContext()).getDownloadManager();
        }

    }

    /**
     * Starts the worker first, then reloads saved tasks, so records marked doing are enqueued for
     * a loop that is already running. A Thread can be started only once, which is why the service
     * checks isRunning before calling this and dispatchTask checks isAlive before startWorker.
     */
    public synchronized void startDownloads() {



        running = true;
        this.start();
        restoreTasks();

    }
    /**
     * Starts the worker without restoring saved tasks. dispatchTask calls it when the thread is
     * not alive.
     */
    public void startWorker()
    {running = true;
        this.start();}




    public Context getContext() {
        return context;
    }

    public void pauseAll() {

        pauseAllTasks();
    }

    public boolean isRunning()
    {
        return  running;
    }

    @Override
    public void run() {
        super.run();
        // Each pass takes the next task from the queue and records it as active before it
        // executes, so counts and lookups see it right away.
        while (running) {
            DownloadTask task = queue.take(); // get the next task
            activeTasks.add(task);
                  // From API 11 on, plain execute() runs AsyncTasks one at a time. There the
                  // thread pool executor is used so downloads can run side by side; older versions
                  // use execute().
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                   } else {
                    task.execute();
                  }

        }
    }



    /**
     * Adds a task only if external media is mounted and writable, fewer than 100 tasks exist
     * across the three lists, and no task already targets the same folder and file. Any failed
     * check shows a toast and adds nothing. For example, 60 queued, 30 active and 10 paused make
     * 100, so the request is refused. isPause picks the paused list instead of the queue, and
     * taskIndex is the retry count that retryTask raises.
     */
    public void addTask(int mode,String url, String folderPath, String fileName, int threadCount,long totalSize,boolean isPause,int taskIndex)
    {
        if (!StorageUtils.isExternalMediaMounted()) {
            Toast.makeText(context,context.getResources().getString(R.string.toast_sd_card_not_exit),Toast.LENGTH_LONG).show();
        } else if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(context,context.getResources().getString(R.string.toast_sd_card_not_written),Toast.LENGTH_LONG).show();
        }else if (getTotalCount() >= 100) {
            Toast.makeText(context,context.getResources().getString(R.string.toast_so_much_task),Toast.LENGTH_LONG).show();
        }else {
            try {
                if (!isTaskQueued(url,folderPath,fileName)) {
                    DownloadTask task = createTask(mode,url, folderPath, fileName, threadCount,totalSize,isPause,taskIndex);
                    dispatchTask(task);

                }
            } catch (MalformedURLException e) {
                // If createTask cannot parse the URL, the task is dropped after the stack trace is
                // printed, and no toast is shown.
                e.printStackTrace();
            }
        }
    }
    /**
     * Checks active, paused and queued tasks for an exact, case-sensitive URL match. The service
     * uses it to ignore a repeat request for the same URL. Each break only leaves its own loop,
     * but once retVal is true nothing sets it back.
     */
    public boolean hasTaskForUrl(String aUrl) {



        boolean retVal = false;
        for(int i =0; i<activeTasks.size(); i++) {
            DownloadTask activeTask = (DownloadTask) activeTasks.get(i);
            if(activeTask.getUrl().equals(aUrl)) {
                retVal = true;
                break;
            }
        }

        for(int j=0; j<pausedTasks.size(); j++) {
            DownloadTask pausedTask = (DownloadTask) pausedTasks.get(j);
            if(pausedTask.getUrl().equals(aUrl)) {
                retVal = true;
                break;
            }
        }

        for(int i =0; i<queue.size(); i++) {
            DownloadTask queuedTask =  queue.get2(i);
            if(queuedTask.getUrl().equals(aUrl)) {
                retVal = true;
                break;
            }
        }
        return retVal;


    }
    /**
     * Matches on folder and file name, ignoring case, across paused, active and queued tasks. For
     * example, folder Movies with clip.MP4 matches a paused task in movies with clip.mp4.
     */
    private boolean isTaskQueued(String url,String folder,String name) {
        boolean retVal = false;
        Log.d(logTag, "pause size ="+pausedTasks.size()+", download size ="+activeTasks.size()+", mTaskQuee ="+queue.size());
        for (int i = 0; i < pausedTasks.size(); i++) {
            DownloadTask task = (DownloadTask) pausedTasks.get(i);

                if (task.getDirectory().equalsIgnoreCase(folder) && task.getFileName().equalsIgnoreCase(name)) {
                    // break loop if we are already downloading this file

                    retVal = true;
                    break;
                }


        }




        for (int i = 0; i < activeTasks.size(); i++) {
            DownloadTask task = (DownloadTask) activeTasks.get(i);

                if (task.getDirectory().equalsIgnoreCase(folder) && task.getFileName().equalsIgnoreCase(name)) {
                    // break loop if we are already downloading this file

                    retVal = true;
                    break;
                }


        }
        // neu task da ton tai trong queue
        for (int i = 0; i < queue.size(); i++) {

            DownloadTask queuedTask =  queue.get2(i);

                if (queuedTask.getDirectory().equalsIgnoreCase(folder) && queuedTask.getFileName().equalsIgnoreCase(name)) {
                    retVal = true;
                    break;
                }


        }

        return retVal;
    }
    /**
     * Publishes the task first, then saves a record whose status follows the list the task joins.
     * Paused tasks go to pausedTasks as pausing, and all others go to the queue as doing;
     * restoreTasks reads these values back. Starting the worker here when it is not alive means a
     * task added before startDownloads still gets taken.
     */
    private synchronized void dispatchTask(DownloadTask task) {


        broadcastUpdate(task.getTotalSize(),task.getMode(),task.getUrl(),task.getDirectory(), task.getFileName(),  task.getThreadCount(),task.isPaused(), String.valueOf(task.getPercent()), String.valueOf(task.getSpeed()), String.valueOf(task.getRemainingTime()),task.getPercent());


       // The mode is stored as the divisible flag; the restore code reads it back from there.
       TaskRecord record=new TaskRecord();
       record.setLabel(task.getFileName());
        record.setSize(task.getTotalSize());
        record.setSource(task.getUrl());
        record.setFolder(task.getDirectory());
        record.setThreadCount(task.getThreadCount());
        record.setDivisible(task.getMode());



        if(task.isPaused())
        {
            pausedTasks.add(task);
            record.setStatus("pausing");

        }else {


            queue.enqueue(task);
            record.setStatus("doing");

        }

       database.insertQueuedTask(record);
        if(!isAlive())
        {
            startWorker();
        }


    }

    /**
     * Builds a type 6 update in which every extra except type is a string. Speed and remaining
     * time arrive as decimal strings and are parsed back to long for formatting, so they must be
     * numeric. The percent is sent twice, for example as 42 under key_percentage and as 42% under
     * key_percent.
     */
    private void broadcastUpdate(long totalSize, int devisible , String url, String path, String name, int numberThread, boolean isPause, String percent, String speed, String remainingTime, long percentValue) {
        final  Intent intent = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
        intent.putExtra("type", 6);
        intent.putExtra("url",url);
        intent.putExtra("path", path);
        intent.putExtra("name", name);
        intent.putExtra("number_thread", "" + numberThread);
        intent.putExtra("is_pause", "" + isPause);

        intent.putExtra("key_percentage",""+percentValue);
        intent.putExtra("total_size", "" + totalSize);
        intent.putExtra("devisible", "" + devisible);
        intent.putExtra("key_speed", StorageUtils.formatSpeed(Long.parseLong(speed)));
        intent.putExtra("key_percent", ""+percent+"%");
        intent.putExtra("key_time", ""+ StorageUtils.formatDuration(Long.parseLong(remainingTime)));

        context.sendBroadcast(intent);



    }
    /**
     * Re-sends the type 6 update for every task: active first, then queued, then paused.
     */
    public void broadcastAllTasks()
    {
        for (int i = 0; i < activeTasks.size(); i++) {
            DownloadTask task = (DownloadTask) activeTasks.get(i);
            broadcastUpdate(task.getTotalSize(),task.getMode(),task.getUrl(),task.getDirectory(), task.getFileName(),  task.getThreadCount(),task.isPaused(), String.valueOf(task.getPercent()), String.valueOf(task.getSpeed()), String.valueOf(task.getRemainingTime()),task.getPercent());


        }
        // neu task da ton tai trong queue
        for (int i = 0; i < queue.size(); i++) {
            DownloadTask downloadTask =  queue.get2(i);
            broadcastUpdate(downloadTask.getTotalSize(),downloadTask.getMode(),downloadTask.getUrl(),downloadTask.getDirectory(), downloadTask.getFileName(),  downloadTask.getThreadCount(),downloadTask.isPaused(), String.valueOf(downloadTask.getPercent()), String.valueOf(downloadTask.getSpeed()), String.valueOf(downloadTask.getRemainingTime()),downloadTask.getPercent());


        }


        for (int i = 0; i < pausedTasks.size(); i++) {
            DownloadTask task = (DownloadTask) pausedTasks.get(i);
            broadcastUpdate(task.getTotalSize(),task.getMode(),task.getUrl(),task.getDirectory(), task.getFileName(),  task.getThreadCount(),task.isPaused(), String.valueOf(task.getPercent()), String.valueOf(task.getSpeed()), String.valueOf(task.getRemainingTime()),task.getPercent());


        }


    }



    public int getQueuedCount(){
        return queue.size();
    }

    public int getActiveCount() {
        return activeTasks.size();
    }

    public int getPausedCount() {
        return pausedTasks.size();
    }

    /**
     * Adds up the three lists; addTask refuses new tasks once this reaches 100.
     */
    public int getTotalCount() {

        return getQueuedCount() + getActiveCount() + getPausedCount();

    }

    /**
     * Reloads saved tasks in three passes, all with retry count 0. Records with status doing come
     * back running and those with pausing come back paused. Then every queued record is deleted
     * and re-added unless its task is already listed.
     */
    public void restoreTasks()
    {
       List <TaskRecord>  recordsDoing = database.getTasksByStatus("doing");
        if(recordsDoing.size()>0)
        {
            for (int i=0; i<recordsDoing.size();i++)
            {
                // drop the 12-character ".downloading" suffix
                int number = recordsDoing.get(i).getLabel().length();
                // For example, the 21-character label video.mp4.downloading yields video.mp4.
                String fileName = recordsDoing.get(i).getLabel().substring(0,number-12);
                addTask(recordsDoing.get(i).getDivisible(),recordsDoing.get(i).getSource(),recordsDoing.get(i).getFolder(),fileName,recordsDoing.get(i).getThreadCount(), recordsDoing.get(i).getSize(),false,0);
                Log.d(logTag,"Add doing"+recordsDoing.get(i).getSource());



            }
        }


        List <TaskRecord>  recordsPausing = database.getTasksByStatus("pausing");
        if(recordsPausing.size()>0)
        {
            for (int i=0; i<recordsPausing.size();i++)
            {
                int number = recordsPausing.get(i).getLabel().length();
                String fileName = recordsPausing.get(i).getLabel().substring(0,number-12);
                // Uses the same stripping as the first pass, but adds with isPause true, so
                // dispatchTask puts the task in the paused list and saves it as pausing.
                addTask(recordsPausing.get(i).getDivisible(),recordsPausing.get(i).getSource(),recordsPausing.get(i).getFolder(),fileName,recordsPausing.get(i).getThreadCount(), recordsPausing.get(i).getSize(),true,0);
                Log.d(logTag,"Add pausing"+recordsPausing.get(i).getSource());
            }
        }


        List <TaskRecord>  recordsNull = database.getQueuedTasks();
        if(recordsNull.size()>0)
        {
            String name  = null;
            for (int i=0; i<recordsNull.size();i++)
            {
                // The record is removed before the checks. A task already listed is dropped from
                // the database here, while one that passes is written again by dispatchTask
                // through addTask.
                database.deleteQueuedTask(recordsNull.get(i).getIndex());

                boolean isPause = false;
                if(recordsNull.get(i).getStatus().equalsIgnoreCase("pausing"))
                {
                    isPause = true;
                }
                name = recordsNull.get(i).getLabel();
                int number = name.length();
                // Only labels containing the suffix lose their last 12 characters; other labels
                // are used whole.
                if(name.contains(".downloading"))
                {
                    number = number -12;
                    name = recordsNull.get(i).getLabel();
                    name = name.substring(0,number);
                }


                // The three checks try the label as stored, with the suffix added, and with it
                // stripped. A task re-added by the earlier passes under any of those names is
                // therefore skipped.
                if(!isTaskQueued(recordsNull.get(i).getSource(),recordsNull.get(i).getFolder(),recordsNull.get(i).getLabel()))
                {
                    if(!isTaskQueued(recordsNull.get(i).getSource(),recordsNull.get(i).getFolder(),recordsNull.get(i).getLabel()+".downloading"))
                    {
                        if(!isTaskQueued(recordsNull.get(i).getSource(),recordsNull.get(i).getFolder(),name))
                        {
                            Log.d(logTag,"Add pending");
                            addTask(recordsNull.get(i).getDivisible(),recordsNull.get(i).getSource(),recordsNull.get(i).getFolder(),name,recordsNull.get(i).getThreadCount(), recordsNull.get(i).getSize(),isPause,0);
                        }
                    }
                }






            }






        }


    }
    /**
     * Matches URL, file name and folder exactly, with case. A matching active task is cancelled
     * and swapped for a paused copy. A matching queued task is marked pausing in the database and
     * swapped the same way.
     */
    public void pauseTask(String url,String name,String path) {

        for (int i = 0; i < activeTasks.size(); i++) {
            DownloadTask task = (DownloadTask) activeTasks.get(i);
           if (task != null) {
               if (task.getUrl().equals(url)) {
                   if (task.getFileName().equals(name)) {
                       if (task.getDirectory().equals(path)) {
                           pauseActiveTask(task);
                       }

                   }

               }
           }
        }

        for (int j = 0; j < queue.size(); j++) {
            DownloadTask task = queue.get2(j);
           if (task != null) {
               if (task.getUrl().equals(url)) {
                   if (task.getFileName().equals(name)) {
                       if (task.getDirectory().equals(path)) {
                           pauseQueuedTask(task);
                       }

                   }

               }
           }
        }

    }
    /**
     * Queued tasks are marked "pausing" in the database and leave the queue. Active tasks are
     * cancelled and moved to the paused list.
     */
    public void pauseAllTasks() {

        // pause queued tasks
        for (int j = 0; j < queue.size(); j++) {
            // Queued tasks here are only recorded as pausing and dropped from the queue; no copy
            // joins pausedTasks, so afterwards they exist only as database records.
            DownloadTask task =  queue.get2(j);
            if (task != null) {
                // Records may be stored under the bare file name or with .downloading appended, so
                // the suffixed label is tried when the first lookup finds nothing.
                TaskRecord taskRecord = database.getQueuedTask(task.getFileName(), task.getDirectory());
                if (taskRecord != null) {
                } else {
                    taskRecord = database.getQueuedTask(task.getFileName()+".downloading", task.getDirectory());
                }
                if (taskRecord != null) {
                    taskRecord.setStatus("pausing");
                    database.updateQueuedTask(taskRecord);
                }
                // off the queue, so the worker does not start it
                queue.remove(task);
                j--;
            }
        }
        for (int i = 0; i < activeTasks.size(); i++) {
            DownloadTask task = (DownloadTask) activeTasks.get(i);
            if(task != null) {
                pauseActiveTask(task);
                // pauseActiveTask removes the task from activeTasks and shifts the rest down, so i
                // steps back to re-read the same slot. With [A, B], i=0 pauses A, leaving [B]; i
                // goes to -1 and then 0, so B is paused next.
                i--;
            }
        }

    }
    /**
     * Stops the first active task that matches URL, folder and file name exactly, then returns at
     * once. The queue and the paused list are searched only when no active task matched, and there
     * every match is cancelled or removed.
     */
    public void cancelTask(String url,String name,String path) {
        for (int i = 0; i < activeTasks.size(); i++) {
            DownloadTask task = (DownloadTask) activeTasks.get(i);
            if (task != null) {
                if (task.getUrl().equals(url)) {
                    if (task.getDirectory().equals(path)) {

                        if (task.getFileName().equals(name)) {
                            // Calls DownloadTask's own onCancelled directly, the same call
                            // pauseActiveTask uses.
                            task.onCancelled();
                            activeTasks.remove(task);
                            return;


                        }

                    }


                }
            }
        }
        for (int j = 0; j < queue.size(); j++) {


            DownloadTask task = queue.get2(j);
            if (task != null) {

                if (task.getUrl().equals(url)) {
                    if (task.getDirectory().equals(path)) {

                        if (task.getFileName().equals(name)) {
                            queue.cancel(task);

                        }
                    }
                }


            }
        }

        // xoa cac task da pause
        for (int k = 0; k < pausedTasks.size(); k++) {
            DownloadTask task = (DownloadTask) pausedTasks.get(k);
            if (task != null) {
                if (task.getUrl().equals(url)) {
                    if (task.getDirectory().equals(path)) {

                        if (task.getFileName().equals(name)) {
                            pausedTasks.remove(task);

                        }
                    }



                }
            }
        }


    }

    /**
     * Re-queues each paused task that matches URL, folder and file name exactly, through
     * resumeDownload.
     */
    public void resumeTask(String url,String name,String path) {

        for (int i = 0; i < pausedTasks.size(); i++) {
           DownloadTask task = (DownloadTask) pausedTasks.get(i);
            Log.d(logTag,"haha:"+ task.getUrl());
           if (task != null) {
               if (task.getUrl().equals(url)) {

                   if (task.getDirectory().equals(path)) {

                       if (task.getFileName().equals(name)) {
                           resumeDownload(task);
                           Log.d(logTag,"haha1: "+ url);
                       }
                   }
               }
           }

        }



    }
    /**
     * An AsyncTask instance can execute only once, so the cancelled task is replaced in
     * pausedTasks by a new, unstarted task with the same URL, folder, name, mode, thread count,
     * size and retry index. The removal from activeTasks comes before createTask inside the try,
     * so the task leaves the active list even if createTask throws and no copy is made.
     */
    public void pauseActiveTask(DownloadTask task)
    {
        if (task != null) {
            task.onCancelled();
           String url = task.getUrl();
           String folder = task.getDirectory();
          String name = task.getFileName();
           int mode = task.getMode();
           int threading = task.getThreadCount();
           long totalSize = task.getTotalSize();
            int taskIndex = task.getTaskIndex();
            try {
                activeTasks.remove(task);
                DownloadTask donDownloadTask = createTask(mode, url, folder,name, threading, totalSize,true,taskIndex);
                pausedTasks.add(donDownloadTask);

            } catch (Exception e) {
                e.printStackTrace();
            }



        }

    }
    /**
     * Marks the database record pausing, trying the bare name and then the suffixed one. It then
     * swaps the queued task for a new paused copy as pauseActiveTask does. If createTask throws,
     * the task is already off the queue and no copy is added.
     */
    public void pauseQueuedTask(DownloadTask task)
    {
        if (task != null) {
            TaskRecord taskRecord =  database.getQueuedTask(task.getFileName(), task.getDirectory());
            if(taskRecord != null){
            } else {
                taskRecord = database.getQueuedTask(task.getFileName()+".downloading", task.getDirectory());
            }

            if(taskRecord != null){
                taskRecord.setStatus("pausing");
                database.updateQueuedTask(taskRecord);

            }

            try {
                String url = task.getUrl();
               String folder = task.getDirectory();
               String name = task.getFileName();
               int mode = task.getMode();
               int threading = task.getThreadCount();
               long totalSize = task.getTotalSize();
                int taskIndex = task.getTaskIndex();

               queue.remove(task);
                DownloadTask donDownloadTask = createTask(mode, url, folder,name, threading, totalSize,true,taskIndex);
                pausedTasks.add(donDownloadTask);

            } catch (Exception e) {
                e.printStackTrace();
            }



        }

    }

    /**
     * Enqueuing works because every paused task is an unstarted instance, either dispatched as
     * paused or freshly made by a pause method. The paused flag is cleared before the task enters
     * the queue the worker takes from.
     */
    public synchronized void  resumeDownload(DownloadTask task) {
        if (task != null) {
            pausedTasks.remove(task);
            task.setPaused(false);
            queue.enqueue(task);
        }


    }




     /**
      * Vibrates for 500 ms; finishTask calls it when the vibration setting is on.
      */
     public void vibrate2() {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }

    /**
     * After the optional vibration, acts only on a task still in activeTasks: it removes the task
     * and sends a type 1 broadcast with its totals. key_percent joins the percentage with the
     * formatted total size, for example 100% of followed by that size. A task not in the active
     * list produces no broadcast.
     */
    public synchronized void finishTask(DownloadTask task)
    {
        AppSettings settings1 = new AppSettings(context);
        if(settings1.isVibraPermission())
        {
            vibrate2();
        }



        if(activeTasks.contains(task))
        {
            activeTasks.remove(task);


            final  Intent intent = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
            intent.putExtra("type", 1);
            intent.putExtra("url",task.getUrl());
            intent.putExtra("path", task.getDirectory());
            intent.putExtra("devisible", "" + task.getMode());
            intent.putExtra("total_size", "" + task.getTotalSize());
            intent.putExtra("total_time", "" + task.getElapsedTime());

            intent.putExtra("name", task.getFileName());
           intent.putExtra("id", String.valueOf(task.getRecordId()));
            intent.putExtra("number_thread", String.valueOf(task.getThreadCount()));
            intent.putExtra("key_speed", StorageUtils.formatSpeed(task.getSpeed()));
            intent.putExtra("key_percent", ""+task.getPercent()+"% of "+StorageUtils.formatSize(task.getTotalSize()));
            intent.putExtra("key_time", ""+ StorageUtils.formatDuration(task.getRemainingTime()));
            intent.putExtra("key_percentage",""+task.getPercent());
            context.sendBroadcast(intent);


        }

    }


    /**
     * Removes the task from the active or paused list and, if it was in either, broadcasts type 9
     * with the same extras as finishTask. Separately, it may re-add the task. taskIndex serves as
     * the retry count, and a retry happens only with auto-resume on, the count below the
     * configured limit and a network connection.
     */
    public void retryTask(DownloadTask task)
    {


        if(activeTasks.contains(task) || pausedTasks.contains(task))
        {

            if(activeTasks.contains(task))
            {
                activeTasks.remove(task);
            }else if (pausedTasks.contains(task) )
            {
                pausedTasks.remove(task);
            }

            final  Intent intent = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
            intent.putExtra("type", 9);
            intent.putExtra("url",task.getUrl());
            intent.putExtra("path", task.getDirectory());
            intent.putExtra("devisible", "" + task.getMode());
            intent.putExtra("total_size", "" + task.getTotalSize());
            intent.putExtra("total_time", "" + task.getElapsedTime());

            intent.putExtra("name", task.getFileName());
            intent.putExtra("id", String.valueOf(task.getRecordId()));

            intent.putExtra("number_thread", String.valueOf(task.getThreadCount()));




            intent.putExtra("key_speed", StorageUtils.formatSpeed(task.getSpeed()));
            intent.putExtra("key_percent", ""+task.getPercent()+"% of "+StorageUtils.formatSize(task.getTotalSize()));
            intent.putExtra("key_time", ""+ StorageUtils.formatDuration(task.getRemainingTime()));
            intent.putExtra("key_percentage",""+task.getPercent());


            context.sendBroadcast(intent);

        }

        int repeatAt = task.getTaskIndex();

        AppSettings settings = new AppSettings(getContext());
        if(settings.isAutoResume() &&  repeatAt< settings.getAutoResumeCount())
{
    if(UrlUtils.isNetworkConnected(getContext()))
    {
        Log.d(logTag,"resume :"+ task.getTaskIndex());
        try {
            // Waits 3 s per earlier retry for counts 0 to 3, and 10 s after that. Count 0 adds at
            // once, count 2 waits 6 s and count 5 waits 10 s. sleep is the static Thread.sleep, so
            // it blocks whichever thread called retryTask.
            if(repeatAt<4)
            {
                sleep(3000*repeatAt);
            }else {
                sleep(10000);
            }        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The task was already taken out of the lists above, so addTask's duplicate check lets it
        // through. The retry count goes up by one, so each retry moves toward the limit.
        addTask(task.getMode(),task.getUrl(),task.getDirectory(),task.getFileName(),task.getThreadCount(),task.getTotalSize(),false,task.getTaskIndex()+1);

    }
}

    }
    private DownloadTask createTask(int mode,String url, String folderPath, String fileName, int threadCount, long totalSize,boolean isPause,int taskIndex) throws MalformedURLException {
        // Each task gets its own BroadcastProgressListener bound to this scheduler.
        BroadcastProgressListener listener = new BroadcastProgressListener(this);

        return new DownloadTask(context, mode,url, folderPath, fileName, threadCount,totalSize, listener, isPause, taskIndex);

    }
    /**
     * Re-adds every record whose status is the literal erorr as a running task with retry count 0.
     * Unlike restoreTasks, labels are used as stored, with no suffix removed.
     */
    public void restoreErrorTasks()
    {
        List <TaskRecord>  recordsDoing = database.getTasksByStatus("erorr");
        if(recordsDoing.size()>0)
        {

            for (int i=0; i<recordsDoing.size();i++)
            {

                String fileName = recordsDoing.get(i).getLabel();
                addTask(recordsDoing.get(i).getDivisible(),recordsDoing.get(i).getSource(),recordsDoing.get(i).getFolder(),fileName,recordsDoing.get(i).getThreadCount(), recordsDoing.get(i).getSize(),false,0);
                Log.d(logTag,"Add doing"+recordsDoing.get(i).getSource());



            }
        }



    }



}
