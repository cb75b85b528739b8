package com.galsaza.downloadspeedbooster.Services;

import android.util.Log;

import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Holds waiting tasks in FIFO order; a task leaves it only through take, remove or cancel. The
 * worker thread takes while the service's thread adds and removes, so each call holds the lock.
 */
class DownloadQueue {
    final DownloadScheduler service;
    private Queue queue;
    public DownloadQueue(DownloadScheduler service) {
        this.service = service;
        queue = new LinkedList();
    }
    /**
     * Logs whether the offer succeeded; a LinkedList accepts every offer.
     */
    public synchronized void enqueue(DownloadTask task) {
       Log.d(DownloadScheduler.logTag,"Is add success"+ queue.offer(task));
    }
    // Blocks until a slot is free and a queued task is available.
    public DownloadTask take() {
        // The thread limit is read once per call, so a change to settings affects only later
        // calls.
        int maxThread = new AppSettings(service.context).getDownloadNo();
        while (true) {

            // A task is taken only while fewer tasks are active than the limit; a limit of 0 or
            // less blocks forever.
            if (service.activeTasks.size() < maxThread) {
                DownloadTask task;
                synchronized (this) {
                    task = (DownloadTask) queue.poll();
                }
                if (task != null) {
                    return task;
                }

            }

            try {

                // Polls once per second; an interrupt is logged and the loop keeps waiting.
                Thread.sleep(1000);
            } catch (InterruptedException e) {

                e.printStackTrace();

            }
        }
    }
    public synchronized DownloadTask get2(int i){
        // Returns null for an index at or past the end; a negative index still throws.
        if(i>=size()){
            return null;
        }
        else return (DownloadTask) ((LinkedList) queue).get(i);

}
    public synchronized int size(){
        return queue.size();
    }
    public synchronized boolean remove(DownloadTask task){
        return queue.remove(task);
    }

    /**
     * Deletes the saved record matching the task's file name and directory, if any, then drops the
     * task from the queue.
     */
    public synchronized boolean cancel(DownloadTask task) {
        TaskRecord history = service.database.getTaskByNameAndPath(task.getFileName(), task.getDirectory());
        if (history != null) {
            service.database.deleteTask(history.getIndex());
        }
        return queue.remove(task);
    }
}
