/*
 * Downloads one URL into a file named after the target plus ".downloading" and, on success,
 * renames it to the target name. Large files are split into byte-range chunks fetched by
 * ChunkDownloader threads, and a size of 1 is fetched by one SingleThreadDownloader. AsyncTask
 * sets the order of calls: onPreExecute stamps the start time, doInBackground runs doDownload and
 * download on a background thread, and onPostExecute hands the returned count to handleResult on
 * the main thread. Progress is kept in the task database as one task row plus one row per chunk,
 * so a later run in mode 1 can reload them and continue each chunk from its stored offset.
 * download() polls the workers in a loop that starts waiting chunks as others finish and derives
 * the percent, speed and remaining time the getters expose. A pause arrives through the volatile
 * paused flag, which the loop checks on each pass.
 */
package com.galsaza.downloadspeedbooster.Services;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.Utils.AnalyticsHelper;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.exception.AbortException;
import com.galsaza.downloadspeedbooster.exception.DownloadException;
import com.galsaza.downloadspeedbooster.exception.NetworkException;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TransferStats;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class DownloadTask extends AsyncTask {

    /**
     * Reset to 0 at the start of each run; the shown code only reads it, and a 4xx value makes the
     * final IOException say "Internet connection problems" instead of "Download file is
     * corrupted".
     */
    int responseCode;
    //stats
    int activeThreads = 0;
    /**
     * Bytes of the file present so far: this session's worker counts plus savedBytes, capped at
     * fileSize - 1 if the sum overshoots. It drives percent and remaining time, and is written to
     * the row's updatedAt on error.
     */
    private long downloadedBytes = 0;
    /**
     * Bytes already on disk when a resumed run starts, read from the row's updatedAt; 0 on a fresh
     * run. Remaining time divides by downloadedBytes minus this value, so it reflects only this
     * session's rate.
     */
    private long savedBytes = 0;
    /**
     * Expected length passed by the caller. A value of 1 selects the single-stream path and is
     * then replaced by the byte count actually received; values below 1 end the run with an error.
     */
    private long fileSize = 0;
    /**
     * timeSampleN and byteSampleN form a ten-deep history of (milliseconds, total bytes) pairs,
     * with index 0 the newest. A byte value of 0 marks a slot not yet filled. onPreExecute sets
     * timeSample0 to the start time, so the first speed reading spans the whole startup.
     */
    private long timeSample0 = 0;
    private long timeSample1 = 0;
    private long timeSample2 = 0;
    private long timeSample3 = 0;
    private long timeSample4 = 0;
    private long timeSample5 = 0;
    private long timeSample6 = 0;
    private long timeSample7 = 0;
    private long timeSample8 = 0;
    private long timeSample9 = 0;
    /**
     * Time of the current monitor pass; it is paired with lastBytes as the newest sample.
     */
    private long sampleTime = 0;
    private long byteSample4 = 0;
    private long byteSample5 = 0;
    private long byteSample6 = 0;
    private long byteSample7 = 0;
    private long byteSample8 = 0;
    private long byteSample9 = 0;
    private long byteSample3 = 0;
    private long byteSample2 = 0;
    private long byteSample1 = 0;
    private long byteSample0 = 0;
    private long lastBytes = 0;
    /**
     * Whole percent from 0 to 100 of downloadedBytes over fileSize; handleResult stores it in the
     * row's chunkCount field.
     */
    private long percent = 0;
    /**
     * Bytes per millisecond over the sampled window, kept non-negative; it is stored in the row's
     * flags field.
     */
    private long speed = 0;
    /**
     * startTime and elapsedTime are wall-clock milliseconds for this session only, and
     * remainingTime is in seconds. The row's timeout gets elapsedTime plus previousElapsedTime, so
     * time adds up across resumes.
     */
    private long startTime = 0, elapsedTime = 0, remainingTime = 0;
    /**
     * Set by doDownload when download() throws, or directly for a size below 1. While non-null,
     * the monitor loop starts no new chunks and handleResult takes the error branch unless paused
     * is set.
     */
    Throwable error = null;
    /**
     * Task row being written. A resume replaces it with the stored row, and handleResult replaces
     * it with a fresh lookup by temp name.
     */
    private TaskRecord record = new TaskRecord();
    /**
     * One TransferStats per chunk, in chunk order. As download() and saveProgress use them,
     * getTotalBytes holds the chunk's next start offset and getStartTime holds its remaining byte
     * count.
     */
    private List chunks = new ArrayList();
    /**
     * Number of byte-range chunks chosen by download(); 1 when the file is not split.
     */
    private long chunkCount = 0;
    /**
     * Stays empty when the application context gives no database.
     */
    private String category = "";
    /**
     * Milliseconds spent in earlier sessions, read from the row's timeout on resume.
     */
    private int previousElapsedTime = 0;
    /**
     * Written by setPaused and onCancelled, and by download() itself while it waits for workers to
     * stop. It is volatile so the monitor loop on the background thread sees a change on its next
     * pass.
     */
    volatile boolean paused;
    private String fileName;
    private String url, directory;
    /**
     * Mode 1 allows splitting and resuming. download() lowers it to 0 when there are fewer chunks
     * than threads, and mode 0 with an existing temp file discards that file. threadCount caps how
     * many chunk workers run at once and is reloaded from the row on resume.
     */
    private int taskIndex, threadCount, mode;
    /**
     * Optional. When it is null, progress is not reported, and an error is neither saved to the
     * row nor passed on.
     */
    private DownloadListener listener;

    /**
     * Data is written here, and task rows are looked up by this file's name. Only a successful
     * handleResult renames it to finalFile.
     */
    private File tempFile;
    private File finalFile;

    /**
     * Assigned only when the application context is DownloadManagerApplication; download() and
     * handleResult call it without a null check.
     */
    private TaskDatabaseHelper dao;
    /**
     * Starts as the task count plus one. It is replaced by the inserted or resumed row id, set to
     * 1 before the early failures, and used as the notification id.
     */
    private long recordId;
    Context context;

    private DownloadNotifier notifier;
    /**
     * Monitor that the task notifies to wake threads waiting on it: on pause, after the loop ends,
     * and at each reconnect step while every live worker is in WAITING.
     */
    Object lock;
    private AppSettings settings;

    /**
     * Runs on AsyncTask's background thread; params are ignored, and the Long from doDownload
     * becomes onPostExecute's argument.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return doDownload();
    }

    /**
     * Runs on the main thread after doInBackground, unless the task was cancelled, in which case
     * AsyncTask calls onCancelled instead.
     */
    @Override
    protected void onPostExecute(Object o) {
        handleResult((Long) o);
    }


    /**
     * Only stores the arguments and resolves database, category, notifier and settings; nothing
     * touches the file until the task is executed.
     */
    public DownloadTask(Context context, int mode, String url, String directory, String fileName,
                        int threadCount, long totalSize, DownloadListener listener, boolean paused, int taskIndex) {
        this.url = url;
        this.mode = mode;
        this.listener = listener;
        this.fileName = fileName;
        // Both files sit in directory; download() rebuilds the temp path by hand with the same
        // ".downloading" suffix, so the two must stay in step.
        this.finalFile = new File(directory, fileName);
        this.tempFile = new File(directory, fileName + ".downloading");
        this.context = context;
        this.fileSize = totalSize;
        this.taskIndex = taskIndex;
        this.directory = directory;
        this.threadCount = threadCount;
        this.paused = paused;
        if (getContext().getApplicationContext() instanceof DownloadManagerApplication) {
            dao = ((DownloadManagerApplication) getContext().getApplicationContext()).getDownloadManager();
            recordId = dao.getTaskCount() + 1;
            category = dao.getTypeName(UrlUtils.getFileExtension(fileName).substring(1));
        }
        notifier = DownloadNotifier.getInstance(context);
        this.lock = new Object();
        settings = new AppSettings(context);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Seconds, not milliseconds.
     */
    public long getRemainingTime() {
        return remainingTime;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public Context getContext() {
        return context;
    }

    public String getFileName() {
        return fileName;
    }

    public int getTaskIndex() {
        return taskIndex;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getDirectory() {
        return directory;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The monitor loop sees this on its next pass, notifies lock and breaks out, and handleResult
     * then stores the row as "pausing".
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getPercent() {
        return percent;
    }

    public long getDownloadedTotal() {
        return downloadedBytes + savedBytes;
    }

    public long getTotalSize() {
        return fileSize;
    }

    /**
     * Bytes per millisecond.
     */
    public long getSpeed() {
        return speed;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Runs on the main thread before the background work, so startTime anchors both elapsedTime
     * and the first speed sample.
     */
    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        timeSample0 = startTime;
        if (listener != null) {
            listener.onStart(this);
        }
    }

    /**
     * Turns any exception from download() into the error field and a result of -1. handleResult
     * then decides the outcome from the result, error and paused together.
     */
    protected Long doDownload(Void... value) {
        responseCode = 0;
        // -1 stays the result whenever download() throws.
        long result = -1;
        try {
            result = download();
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            error = e;
        } catch (AbortException e) {
            e.printStackTrace();
            error = e;
        } catch (NetworkException e) {
            e.printStackTrace();
            error = e;
        } catch (IOException e) {
            e.printStackTrace();
            error = e;
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return result;
    }

    /**
     * If no row exists under the temp name in directory, for example when download() failed before
     * inserting one, nothing is saved and the listener hears nothing.
     */
    protected void handleResult(Long result) {
        record = dao.getTaskByNameAndPath(tempFile.getName(), directory);
        if (record != null) {
            // Success needs a real result, no pause and no stored error.
            if (result != -1 && !paused && error == null) {
                AnalyticsHelper.sendEvent(context, "SUCCESS", "Download success", null);
                Log.d("DownloadTask", "TT =" + fileSize);
                // The row fields take these values as mapped here: label gets the final name,
                // flags the speed, chunkCount the percent, maxSpeed the remaining seconds,
                // updatedAt the total size, and timeout the milliseconds across all sessions.
                record.setLabel(finalFile.getName());
                record.setSize(fileSize);
                record.setSource(url);
                record.setFlags((int) speed);
                record.setChunkCount((int) percent);
                record.setMaxSpeed((int) remainingTime);
                record.setUpdatedAt(fileSize);
                record.setTimeout((int) elapsedTime + previousElapsedTime);
                record.setStatus("done");
                record.setThreadCount(threadCount);
                dao.updateTask(record);
                // The chunk rows are removed once the task is done, so a later run finds nothing
                // to resume from.
                dao.deleteTaskThreads(record.getIndex());
                // The rename follows the row update that already labels the row with the final
                // name.
                tempFile.renameTo(finalFile);
                fileName = finalFile.getName();
                if (listener != null) {
                    listener.onComplete(this);
                }
                notifier.onDownloadCompleted((int) recordId);
            } else {
                // A pause wins over an error. The row keeps activeThreads in errorCode, which a
                // resumed download() reads back as its next chunk slot, and the listener gets no
                // callback.
                if (paused) {
                    record.setErrorCode(activeThreads);
                    record.setFlags((int) speed);
                    record.setStatus("pausing");
                    record.setChunkCount((int) percent);
                    record.setTimeout((int) elapsedTime + previousElapsedTime);
                    dao.updateTask(record);
                    notifier.onDownloadPaused((int) recordId);
                } else {
                    // When there is no listener, an error leaves the row untouched.
                    if (error != null) {
                        if (listener != null) {
                            record.setErrorCode(activeThreads);
                            record.setLabel(fileName);
                            record.setSize(fileSize);
                            record.setSource(url);
                            record.setFlags((int) speed);
                            record.setChunkCount((int) percent);
                            record.setMaxSpeed((int) remainingTime);
                            // updatedAt receives the byte count, which a resumed run reads back as
                            // savedBytes.
                            record.setUpdatedAt(downloadedBytes);
                            record.setTimeout((int) elapsedTime + previousElapsedTime);
                            record.setStatus("erorr");
                            record.setThreadCount(threadCount);
                            dao.updateTask(record);
                            listener.onError(this, error);
                            notifier.onDownloadError((int) recordId);

                            // The URL goes out with the event only when automatic log sending is
                            // on.
                            String url = settings.isAutoSendLog() ? this.url : null;
                            AnalyticsHelper.sendEvent(context, "ERROR", "Download fail", url);
                        }
                    }
                }
            }
        }
    }

    /**
     * Because AsyncTask runs this instead of onPostExecute, handleResult does not run for a
     * cancelled task.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        paused = true;
    }

    /**
     * Returns the byte count obtained, or -1 with error set when the size is below 1; every other
     * failure is thrown. The steps are: check network and space, choose the split, then take
     * either the single-stream path or set up chunk workers from saved or fresh rows, run the
     * monitor loop, stop the workers and judge the result.
     */
    private long download() throws NetworkErrorException, AbortException, NetworkException, IOException {
        // Read once here and passed to every ChunkDownloader this run creates.
        boolean autoSendEmail = settings.isAutoSendEmail();
        if (!UrlUtils.isNetworkConnected(context)) {
            // Notification id 1 is used because no row exists yet.
            this.recordId = 1;
            this.notifier = DownloadNotifier.getInstance(context);
            this.notifier.onDownloadStarted((int) recordId, "Network Disconnect");
            throw new NetworkErrorException("Network Disconnect");
        }
        long tempSum = 0;
        long availableBytes = StorageUtils.getAvailableBytes();
        // Bytes already in the temp file count as done. For example, 100 MB expected with 30 MB on
        // disk needs only 70 MB free.
        if (fileSize - tempFile.length() > availableBytes) {
            throw new NetworkException("SD CARD FUll.");
        }
        // Returning -1 bypasses doDownload's catch blocks, so the error is stored here.
        if (fileSize < 1) {
            this.recordId = 1;
            this.error = new DownloadException("Something wrong with your  connection? ");
            return -1;
        }

        long blockSize;
        // The file stays one chunk unless mode is 1 and more than one thread is allowed.
        if (threadCount <= 1 || mode != 1) {
            blockSize = fileSize;
            this.chunkCount = 1;
        } else {
            // Chunk size grows with the file. For example, a 1 GiB file (1,073,741,824 bytes) is
            // over 500 MiB, so it uses 20 MiB blocks.
            if (fileSize > 500 * 1024 * 1024) {
                blockSize = (20 * 1024 * 1024);
            } else if (fileSize > 50 * 1024 * 1024) {
                blockSize = (2 * 1024 * 1024);
            } else {
                blockSize = (160 * 1024);
            }
            // Ceiling division. For 1,073,741,824 bytes in blocks of 20,971,520 this gives 52
            // chunks, the last one shorter.
            this.chunkCount = (fileSize + blockSize - 1) / blockSize;
            // Spreads a mid-size file over every thread. For 409,600 bytes and 4 threads, 160 KiB
            // blocks make 3 chunks, so it becomes 4 chunks of 102,400. A file of 102,400 bytes is
            // smaller than one block and stays a single chunk.
            if (this.chunkCount < threadCount && blockSize < fileSize) {
                this.chunkCount = threadCount;
                blockSize = fileSize / this.chunkCount;
            }
        }
        // With fewer chunks than threads the run becomes mode 0, so an existing temp file is
        // discarded below and the download starts over.
        if (this.chunkCount < threadCount) {
            this.mode = 0;
        }
        // a size of 1 is fetched as one single stream
        if (fileSize == 1) {
            // In mode 0 an old temp file and its row are thrown away, and tempFile is rebuilt at
            // the same path.
            if (this.mode == 0 && tempFile.exists()) {
                if (dao.getTaskByNameAndPath(tempFile.getName(), directory) != null) {
                    TaskRecord tempTask = dao.getTaskByNameAndPath(tempFile.getName(), directory);
                    dao.deleteTask(tempTask.getIndex());
                }
                tempFile.delete();
                tempFile = new File(directory, fileName + ".downloading");
            }
            // One stream always starts over, so an earlier row under the final name goes.
            if (dao.getTaskByNameAndPath(tempFile.getName(), directory) == null) {
                TaskRecord tempTask = dao.getTaskByNameAndPath(fileName, directory);
                if (tempTask != null) {
                    dao.deleteTask(tempTask.getIndex());
                }
            }
            // A queued entry under either name is removed, at most one of them.
            TaskRecord temp = dao.getQueuedTask(fileName, directory);
            if (temp == null) {
                temp = dao.getQueuedTask(tempFile.getName(), directory);
            }
            if (temp != null) {
                dao.deleteQueuedTask(temp.getIndex());
            }
            // Opening with "rw" creates the file if needed and keeps existing contents.
            RandomAccessFile writer = new RandomAccessFile(this.tempFile, "rw");
            downloadedBytes = 0;
            record.setLabel(tempFile.getName());
            record.setSize(fileSize);
            record.setSource(url);
            record.setFolder(directory);
            record.setCategory(category);
            record.setUpdatedAt(0);
            record.setErrorCode(0);
            record.setThreadCount(1);
            record.setStatus("doing");
            record.setDivisible(0);
            record.setFlags((int) speed);
            record.setChunkCount(0);
            record.setMaxSpeed(0);
            record.setTimeout((int) elapsedTime);

            // The inserted id replaces the provisional recordId and becomes the notification id.
            this.recordId = dao.insertTask(record);
            this.notifier = DownloadNotifier.getInstance(context);
            this.notifier.onDownloadStarted((int) this.recordId, this.fileName);
            SingleThreadDownloader singleWorker = new SingleThreadDownloader(this, this.url, writer, tempFile.getName(), this.directory);
            singleWorker.start();
            // Polls the worker thread without pausing until it ends, aborting once it reports
            // 1,073,741,824 bytes or more.
            while (singleWorker.isAlive()) {
                if (singleWorker.downloadedBytes >= 1024L * 1024 * 1024) {
                    throw new IOException("Download file is corrupted");
                }
            }
            // A worker that ended without setting completed counts as a failure.
            if (!singleWorker.completed) {
                throw new IOException("Download file is corrupted");
            }
            // The received count becomes the size, which handleResult then stores in the row.
            this.fileSize = singleWorker.downloadedBytes;
            return this.fileSize;
        }
        // Slot list: indexes below threadCount are the ones the monitor loop scans. Later indexes
        // hold workers not yet started or finished workers parked there.
        ArrayList downloadThreads = new ArrayList();
        if (this.mode == 0 && tempFile.exists()) {
            if (dao.getTaskByNameAndPath(tempFile.getName(), directory) != null) {
                TaskRecord tempTask = dao.getTaskByNameAndPath(tempFile.getName(), directory);
                dao.deleteTask(tempTask.getIndex());
            }
            tempFile.delete();
            tempFile = new File(directory, fileName + ".downloading");
        }
        // An earlier row under the final name is relabeled to the temp name, so the lookups below
        // and in handleResult find it.
        TaskRecord tempTask = dao.getTaskByNameAndPath(tempFile.getName(), directory);
        if (tempTask == null) {
            tempTask = dao.getTaskByNameAndPath(fileName, directory);
            if (tempTask != null) {
                tempTask.setLabel(tempFile.getName());
                dao.updateTask(tempTask);
            }
        }

        TaskRecord temp = dao.getQueuedTask(fileName, directory);
        if (temp == null) {
            temp = dao.getQueuedTask(tempFile.getName(), directory);
        }
        if (temp != null) {
            dao.deleteQueuedTask(temp.getIndex());
        }

        // Each chunk gets its own handle on the same temp file, so every worker keeps its own file
        // position.
        RandomAccessFile[] writers = new RandomAccessFile[(int) this.chunkCount];
        // Resuming needs mode 1, the temp file on disk and its row; otherwise the fresh path below
        // starts over.
        if (this.mode == 1 && tempFile.exists() && tempTask != null) {
            try {
                this.record = tempTask;
                this.recordId = this.record.getIndex();
                this.record.setStatus("doing");
                dao.updateTask(this.record);
                // errorCode holds the next chunk slot saved by the last run, and the thread count
                // comes from the row too.
                this.activeThreads = this.record.getErrorCode();
                this.threadCount = this.record.getThreadCount();
                this.chunks = dao.getThreadsOfTask((int) this.recordId);
                this.savedBytes = this.record.getUpdatedAt();
                this.previousElapsedTime = record.getTimeout();
                // fileSize is above 1 on this path, so the division is defined. For example,
                // 25,000,000 saved of 100,000,000 gives 25.
                this.percent = savedBytes * 100 / fileSize;
                this.downloadedBytes = this.savedBytes;
                this.elapsedTime = System.currentTimeMillis() - startTime;
                this.speed = 0;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.notifier = DownloadNotifier.getInstance(context);
            this.notifier.onDownloadStarted((int) this.recordId, this.fileName);
            try {

                // Rows are read by position i, so they must come back in chunk order and number at
                // least chunkCount.
                for (int i = 0; i < this.chunkCount; i++) {
                    long startPosition = ((TransferStats) this.chunks.get(i)).getTotalBytes();
                    long startPosition0 = ((TransferStats) this.chunks.get(i)).getTotalBytes();
                    // For example, a row with start 163,840 and remaining 100,000 gives the range
                    // 163,840 to 263,839.
                    long endPosition = ((TransferStats) chunks.get(i)).getStartTime() + startPosition0 - 1;
                    writers[i] = new RandomAccessFile(this.tempFile, "rw");
                    @SuppressLint("NewApi")
                    ChunkDownloader worker = new ChunkDownloader(this, i, startPosition, endPosition, this.url, writers[i], tempFile.getName(), this.directory, this.mode, autoSendEmail);
                    // A chunk with nothing left gets a null slot, and its file handle is closed.
                    if (((TransferStats) this.chunks.get(i)).getStartTime() > 0) {
                        downloadThreads.add(worker);
                    } else {
                        writers[i].close();
                        downloadThreads.add(null);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Live workers among the first activeThreads slots are packed to the front, each
            // swapped with an empty slot so no worker holds two, and started. The later slots are
            // started by the monitor loop as running workers finish.
            int count = 0;
            // Example: with activeThreads 4, threadCount 2 and slots [null, w1, null, w3], w1
            // moves to slot 0, w3 moves to slot 1 and both start, and the loop stops because count
            // has reached 2.
            for (int i = 0; i < this.activeThreads; i++) {
                if (downloadThreads.get(i) != null) {
                    Collections.swap(downloadThreads, count, i);
                    ((ChunkDownloader) downloadThreads.get(count)).start();
                    count++;
                }
                if (count >= this.threadCount) {
                    break;
                }
            }
        } else {
            // A fresh run first drops any earlier row for this file.
            if (tempTask != null) {
                dao.deleteTask(tempTask.getIndex());
            }
            // activeThreads counts the slots handed out so far, so slot activeThreads is the next
            // chunk the monitor loop will start; the first threadCount slots start below.
            this.activeThreads = this.threadCount;
            downloadedBytes = 0;
            record.setLabel(tempFile.getName());
            record.setSize(fileSize);
            record.setSource(url);
            record.setFolder(directory);
            record.setCategory(category);
            record.setUpdatedAt(0);
            // errorCode holds activeThreads and divisible holds the mode, so a resumed run can
            // read both back.
            record.setErrorCode(this.threadCount);
            record.setThreadCount(this.threadCount);
            record.setStatus("doing");
            record.setDivisible(mode);
            record.setFlags((int) speed);
            record.setChunkCount((int) percent);
            record.setMaxSpeed((int) remainingTime);
            record.setTimeout((int) elapsedTime);

            this.recordId = dao.insertTask(record);

            TransferStats chunkStat;
            // Each chunk row records the task id in maxCount, its chunk index in errors, and its
            // own inserted id in activeCount. The range fields are set in the next loop.
            for (int i = 0; i < this.chunkCount; i++) {
                chunkStat = new TransferStats();
                chunkStat.setMaxCount((int) this.recordId);
                chunkStat.setStartTime(0);
                chunkStat.setEndTime(0);
                chunkStat.setErrors(i);
                chunkStat.setTotalBytes(0);
                int cs = (int) dao.insertThread(chunkStat);
                chunkStat.setActiveCount(cs);
                this.chunks.add(i, chunkStat);
            }
            this.notifier = DownloadNotifier.getInstance(context);
            this.notifier.onDownloadStarted((int) this.recordId, this.fileName);
            try {
                for (int i = 0; i < this.chunkCount; i++) {
                    // Block i covers i * blockSize up to just before the next block. With
                    // 102,400-byte blocks, chunk 2 covers 204,800 to 307,199.
                    long startP = i * blockSize;
                    long endP = startP + blockSize - 1;
                    // The last chunk absorbs the remainder. For the 52-chunk case it covers
                    // 1,069,547,520 to 1,073,741,823, which is 4,194,304 bytes.
                    if (i == this.chunkCount - 1) {
                        endP = fileSize - 1;
                    }
                    ((TransferStats) chunks.get(i)).setStartTime((endP - startP) + 1);
                    ((TransferStats) chunks.get(i)).setTotalBytes(startP);
                    dao.updateThread((TransferStats) chunks.get(i));
                    writers[i] = new RandomAccessFile(this.tempFile, "rw");
                    @SuppressLint("NewApi")
                    ChunkDownloader worker = new ChunkDownloader(this, i, startP, endP, this.url, writers[i], tempFile.getName(), this.directory, this.mode, autoSendEmail);
                    downloadThreads.add(worker);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // From the split above, chunkCount is below threadCount only when it is 1, so the else
            // branch runs one worker and treats the task as single-threaded.
            if (this.chunkCount >= this.threadCount) {
                for (int i = 0; i < this.threadCount; i++) {
                    if (downloadThreads.get(i) != null) {
                        ((ChunkDownloader) downloadThreads.get(i)).start();
                    }
                }
            } else {
                ((ChunkDownloader) downloadThreads.get(0)).start();
                this.threadCount = this.activeThreads = 1;
            }
        }
        // s sums bytesCopied over the scanned slots on each pass, and count2 keeps the bytes of
        // finished workers whose slots were handed to new chunks.
        long s = 0;
        boolean loopAgain = true;
        boolean in_waiting = false;
        long count2 = 0;
        int reconnectTime = 0;
        long startWaiting = 0;
        // tempSum is the byte total at the last progress report, and it starts from the saved
        // bytes.
        tempSum = this.savedBytes;
        while (loopAgain) {
            // Waking the lock lets any waiting thread see the pause before the loop exits.
            if (this.paused) {
                synchronized (lock) {
                    lock.notifyAll();
                }
                break;
            }
            // When every live worker has been in WAITING since startWaiting, lock is notified
            // after more than 0, 1, 2 and so on seconds in total. After the eleventh step
            // reconnectTime exceeds 10 and the loop gives up, unless copied bytes reset it first.
            if (in_waiting) {
                if (reconnectTime > 10) {
                    break;
                }
                if (System.currentTimeMillis() - startWaiting > reconnectTime * 1000) {
                    synchronized (lock) {
                        reconnectTime++;
                        lock.notifyAll();
                    }
                }
            } else {
                startWaiting = System.currentTimeMillis();
            }
            // in_waiting is assumed for this pass and is cleared by any live worker not in
            // WAITING.
            in_waiting = true;
            loopAgain = false;
            s = 0;
            for (int i = 0; i < this.threadCount; i++) {
                ChunkDownloader worker = (ChunkDownloader) downloadThreads.get(i);
                if (worker != null) {
                    s = s + worker.bytesCopied;
                    if (worker.isAlive()) {
                        loopAgain = true;
                        if (worker.getState() != Thread.State.WAITING) {
                            in_waiting = false;
                            loopAgain = true;
                        }
                    } else {
                        // A finished worker frees its slot for the next pending chunk, but only
                        // while no pause or error is set.
                        if (!this.paused && this.error == null && this.activeThreads < this.chunkCount) {
                            Log.d("DownloadTask", "DLLL DONE " + worker.index + " range= " + (worker.end - worker.start - worker.bytesCopied));

                            // Keeps the finished worker's bytes, which would otherwise drop out of
                            // s once its slot is reused.
                            count2 = count2 + worker.bytesCopied;
                            ChunkDownloader newWorker = (ChunkDownloader) downloadThreads.get(this.activeThreads);
                            // Records the new chunk's start offset and the current activeThreads
                            // before that count is raised.
                            saveProgress(tempFile.getName(), this.directory, this.activeThreads, 0, newWorker.start);
                            // The finished worker moves to the pending chunk's slot, and slot i
                            // now holds the new worker.
                            downloadThreads.set(this.activeThreads, worker);
                            downloadThreads.set(i, newWorker);
                            newWorker.start();
                            this.activeThreads += 1;
                            loopAgain = true;
                        }
                    }
                }
            }
            // Because bytesCopied accumulates, any copied data in the scanned slots keeps
            // resetting the reconnect count.
            if (s > 0) {
                reconnectTime = 0;
            }
            this.downloadedBytes = count2 + s + this.savedBytes;
            if (this.downloadedBytes > fileSize) {
                this.downloadedBytes = fileSize - 1;
            }
            // For example, 5,000,000 of 20,000,000 bytes gives 25.
            this.percent = (int) ((((float) this.downloadedBytes) * 100.0f) / ((float) this.fileSize));
            this.elapsedTime = System.currentTimeMillis() - this.startTime;
            this.sampleTime = System.currentTimeMillis();
            this.lastBytes = this.downloadedBytes;
            // Speed and progress are updated at most about every half second, and only when bytes
            // arrived since the last report. lastBytes is then above tempSum, which is never
            // negative, so every stored sample is positive and 0 can mark an empty slot.
            if (this.sampleTime - this.timeSample0 > 500 && this.downloadedBytes - tempSum > 0) {
                if (!this.paused) {
                    tempSum = this.downloadedBytes;
                    // speed is measured against the oldest of up to ten earlier samples
                    if (this.byteSample0 == 0) {
                        // The first reading measures all bytes counted so far against startTime.
                        this.speed = (this.lastBytes - this.byteSample0) / (this.sampleTime - this.timeSample0);
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else if (this.byteSample1 == 0) {
                        // The second reading measures against the only earlier sample before
                        // shifting it down to index 1.
                        this.speed = (this.lastBytes - this.byteSample0) / (this.sampleTime - this.timeSample0);
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else if (this.byteSample2 == 0) {
                        this.speed = (this.lastBytes - this.byteSample1) / (this.sampleTime - this.timeSample1);
                        this.byteSample2 = this.byteSample1;
                        this.timeSample2 = this.timeSample1;
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else if (this.byteSample3 == 0) {
                        this.speed = (this.lastBytes - this.byteSample2) / (this.sampleTime - this.timeSample2);
                        this.byteSample3 = this.byteSample2;
                        this.timeSample3 = this.timeSample2;
                        this.byteSample2 = this.byteSample1;
                        this.timeSample2 = this.timeSample1;
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else if (this.byteSample4 == 0) {
                        this.speed = (this.lastBytes - this.byteSample3) / (this.sampleTime - this.timeSample3);
                        this.byteSample4 = this.byteSample3;
                        this.timeSample4 = this.timeSample3;
                        this.byteSample3 = this.byteSample2;
                        this.timeSample3 = this.timeSample2;
                        this.byteSample2 = this.byteSample1;
                        this.timeSample2 = this.timeSample1;
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else if (this.byteSample5 == 0) {
                        this.speed = (this.lastBytes - this.byteSample4) / (this.sampleTime - this.timeSample4);
                        this.byteSample5 = this.byteSample4;
                        this.timeSample5 = this.timeSample4;
                        this.byteSample4 = this.byteSample3;
                        this.timeSample4 = this.timeSample3;
                        this.byteSample3 = this.byteSample2;
                        this.timeSample3 = this.timeSample2;
                        this.byteSample2 = this.byteSample1;
                        this.timeSample2 = this.timeSample1;
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else if (this.byteSample6 == 0) {
                        this.speed = (this.lastBytes - this.byteSample5) / (this.sampleTime - this.timeSample5);
                        this.byteSample6 = this.byteSample5;
                        this.timeSample6 = this.timeSample5;
                        this.byteSample5 = this.byteSample4;
                        this.timeSample5 = this.timeSample4;
                        this.byteSample4 = this.byteSample3;
                        this.timeSample4 = this.timeSample3;
                        this.byteSample3 = this.byteSample2;
                        this.timeSample3 = this.timeSample2;
                        this.byteSample2 = this.byteSample1;
                        this.timeSample2 = this.timeSample1;
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else if (this.byteSample7 == 0) {
                        this.speed = (this.lastBytes - this.byteSample6) / (this.sampleTime - this.timeSample6);
                        this.byteSample7 = this.byteSample6;
                        this.timeSample7 = this.timeSample6;
                        this.byteSample6 = this.byteSample5;
                        this.timeSample6 = this.timeSample5;
                        this.byteSample5 = this.byteSample4;
                        this.timeSample5 = this.timeSample4;
                        this.byteSample4 = this.byteSample3;
                        this.timeSample4 = this.timeSample3;
                        this.byteSample3 = this.byteSample2;
                        this.timeSample3 = this.timeSample2;
                        this.byteSample2 = this.byteSample1;
                        this.timeSample2 = this.timeSample1;
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else if (this.byteSample8 == 0) {
                        this.speed = (this.lastBytes - this.byteSample7) / (this.sampleTime - this.timeSample7);
                        this.byteSample8 = this.byteSample7;
                        this.timeSample8 = this.timeSample7;
                        this.byteSample7 = this.byteSample6;
                        this.timeSample7 = this.timeSample6;
                        this.byteSample6 = this.byteSample5;
                        this.timeSample6 = this.timeSample5;
                        this.byteSample5 = this.byteSample4;
                        this.timeSample5 = this.timeSample4;
                        this.byteSample4 = this.byteSample3;
                        this.timeSample4 = this.timeSample3;
                        this.byteSample3 = this.byteSample2;
                        this.timeSample3 = this.timeSample2;
                        this.byteSample2 = this.byteSample1;
                        this.timeSample2 = this.timeSample1;
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else if (this.byteSample9 == 0) {
                        this.speed = (this.lastBytes - this.byteSample8) / (this.sampleTime - this.timeSample8);
                        this.byteSample9 = this.byteSample8;
                        this.timeSample9 = this.timeSample8;
                        this.byteSample8 = this.byteSample7;
                        this.timeSample8 = this.timeSample7;
                        this.byteSample7 = this.byteSample6;
                        this.timeSample7 = this.timeSample6;
                        this.byteSample6 = this.byteSample5;
                        this.timeSample6 = this.timeSample5;
                        this.byteSample5 = this.byteSample4;
                        this.timeSample5 = this.timeSample4;
                        this.byteSample4 = this.byteSample3;
                        this.timeSample4 = this.timeSample3;
                        this.byteSample3 = this.byteSample2;
                        this.timeSample3 = this.timeSample2;
                        this.byteSample2 = this.byteSample1;
                        this.timeSample2 = this.timeSample1;
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    } else {
                        // With all ten slots filled, the rate spans ten samples and the oldest
                        // drops out. For example, 1,000,000 bytes at time 0 and 11,485,760 now at
                        // 5,000 ms gives 2,097 bytes per ms.
                        this.speed = (this.lastBytes - this.byteSample9) / (this.sampleTime - this.timeSample9);
                        this.byteSample9 = this.byteSample8;
                        this.timeSample9 = this.timeSample8;
                        this.byteSample8 = this.byteSample7;
                        this.timeSample8 = this.timeSample7;
                        this.byteSample7 = this.byteSample6;
                        this.timeSample7 = this.timeSample6;
                        this.byteSample6 = this.byteSample5;
                        this.timeSample6 = this.timeSample5;
                        this.byteSample5 = this.byteSample4;
                        this.timeSample5 = this.timeSample4;
                        this.byteSample4 = this.byteSample3;
                        this.timeSample4 = this.timeSample3;
                        this.byteSample3 = this.byteSample2;
                        this.timeSample3 = this.timeSample2;
                        this.byteSample2 = this.byteSample1;
                        this.timeSample2 = this.timeSample1;
                        this.byteSample1 = this.byteSample0;
                        this.timeSample1 = this.timeSample0;
                        this.byteSample0 = this.lastBytes;
                        this.timeSample0 = this.sampleTime;
                    }
                    if (this.speed < 0) {
                        this.speed = 0 - this.speed;
                    }
                    // Projects this session's average rate onto the bytes left. For example,
                    // 10,000 ms elapsed, 2,000,000 bytes this session and 6,000,000 left gives 30
                    // seconds. The divisor is positive because downloadedBytes exceeds tempSum,
                    // which is at least savedBytes.
                    this.remainingTime = ((this.elapsedTime * (this.fileSize - this.downloadedBytes)) / (this.downloadedBytes - this.savedBytes)) / 1000;
                    // A sub-second estimate is shown as 1 while data remains.
                    if (this.remainingTime == 0 && this.fileSize - this.downloadedBytes > 0) {
                        this.remainingTime = 1;
                    }
                    // The listener check gates the notification update as well.
                    if (this.listener != null) {
                        this.listener.onProgress(this);
                        this.notifier.updateProgress((int) this.recordId, this.downloadedBytes, this.fileSize, this.speed, this.remainingTime);
                    }
                }
            }
            // This runs only when no scanned worker is alive, so only slots below activeThreads
            // are examined.
            if (!loopAgain && this.error == null && !this.paused && this.downloadedBytes != this.fileSize) {
                // no worker running but data is missing: restart pending or failed chunks
                for (int i = 0; i < this.activeThreads; i++) {
                    // A slot filled but not yet started, such as one that activeThreads just grew
                    // to cover, starts here.
                    if (downloadThreads.get(i) != null && ((ChunkDownloader) downloadThreads.get(i)).getState() == Thread.State.NEW) {
                        ((ChunkDownloader) downloadThreads.get(i)).start();
                        saveProgress(tempFile.getName(), this.directory, i, 0, ((ChunkDownloader) downloadThreads.get(i)).start);
                        loopAgain = true;
                        in_waiting = false;
                    } else if (downloadThreads.get(i) != null && ((ChunkDownloader) downloadThreads.get(i)).getState() == Thread.State.TERMINATED) {
                        TransferStats chunkStat = dao.getThread((int) this.recordId, i);
                        if (chunkStat.getStartTime() > 0) {
                            @SuppressLint("NewApi")
                            ChunkDownloader worker = new ChunkDownloader(this, i, chunkStat.getTotalBytes(), (chunkStat.getTotalBytes() + chunkStat.getStartTime()) - 1, this.url, new RandomAccessFile(this.tempFile, "rw"), this.tempFile.getName(), this.directory, this.mode, autoSendEmail);
                            downloadThreads.set(i, worker);
                            worker.start();
                            loopAgain = true;
                            in_waiting = false;
                        }
                    } else if (downloadThreads.get(i) != null) {
                        loopAgain = true;
                        if (((ChunkDownloader) downloadThreads.get(i)).getState() != Thread.State.WAITING) {
                            in_waiting = false;
                        }
                    }
                }
                // When nothing could be restarted and chunks remain, the next slot is brought into
                // range, and the following pass starts it as a NEW thread.
                if (this.activeThreads < this.chunkCount && !loopAgain) {
                    this.activeThreads += 1;
                    loopAgain = true;
                    in_waiting = false;
                }
                // With nothing left to start, the temp file's length decides the outcome. An equal
                // length returns success at once, and a larger one throws. A shorter one falls out
                // of the loop and is judged as failed below.
                if (!loopAgain) {
                    File tf = new File(this.directory, this.fileName + ".downloading");
                    if (tf.exists()) {
                        long fz = tf.length();
                        if (fz == this.fileSize) {
                            // A completion notice goes out here only when no row exists; otherwise
                            // handleResult announces it.
                            if (dao.getTaskByNameAndPath(tempFile.getName(), directory) == null) {
                                this.notifier.onDownloadCompleted((int) this.recordId);
                            }
                            return this.fileSize;
                        } else if (fz > this.fileSize) {
                            String url = settings.isAutoSendLog() ? this.url : null;
                            AnalyticsHelper.sendEvent(context, "ERROR", "Download size lager", url);
                            if (responseCode / 100 == 4) {
                                throw new IOException("Internet connection problems");
                            } else {
                                throw new IOException("Download file is corrupted ");
                            }
                        }
                    }
                }
            } else if (this.error != null || this.paused) {
                loopAgain = false;
            }
        }
        // Only the scanned slots are told to stop; parked finished workers are left as they are.
        for (int i = 0; i < this.threadCount; i++) {
            if (downloadThreads.get(i) != null) {
                ((ChunkDownloader) downloadThreads.get(i)).setPaused(true);
            }
        }
        synchronized (lock) {
            lock.notifyAll();
        }
        // Computed before the wait below, because that wait sets paused. For example, saved 0, s
        // 900, count2 0 and fileSize 1,000 fails unless the run was paused.
        boolean failed = (this.savedBytes + s) + count2 != this.fileSize && this.fileSize != -1 && !this.paused;
        // wait until every worker has stopped
        loopAgain = true;
        // Waits in 100 ms steps until every scanned worker has ended. Once any worker was still
        // alive, paused stays true afterwards, so a run that did not fail is stored by
        // handleResult as paused.
        while (loopAgain) {
            loopAgain = false;
            for (int i = 0; i < this.threadCount; i++) {
                ChunkDownloader worker = (ChunkDownloader) downloadThreads.get(i);
                if (worker != null && worker.isAlive()) {
                    loopAgain = true;
                    break;
                }
            }
            if (loopAgain) {
                this.paused = true;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // A failed run is stored as failed, not as the pause that the wait above marks.
        if (failed) {
            this.paused = false;
            if (responseCode / 100 == 4) {
                throw new IOException("Internet connection problems");
            } else {
                throw new IOException("Download file is corrupted");
            }
        }
        // When a row exists, handleResult announces completion instead.
        if (dao.getTaskByNameAndPath(tempFile.getName(), directory) == null) {
            this.notifier.onDownloadCompleted((int) this.recordId);
        }
        // The same sum that the failure check compared with fileSize.
        return s + count2 + this.savedBytes;
    }

    /**
     * Synchronized on the task so updates to the row and the chunk rows do not interleave.
     * downloadedTime is the chunk's start offset; the shown callers pass each worker's start with
     * addVal 0, which rewrites only errorCode and the offset.
     */
    public synchronized void saveProgress(String filename, String dir, int index, long addVal, long downloadedTime) {
        Log.d("DownloadTask", "SAVE " + index);
        // When no row is found under this name, nothing is saved.
        TaskRecord ft = dao.getTaskByNameAndPath(filename, dir);
        if (ft != null) {
            ft.setUpdatedAt(ft.getUpdatedAt() + addVal);
            int fti = ft.getIndex();
            ft.setErrorCode(this.activeThreads);
            dao.updateTask(ft);
            TransferStats stat = dao.getThread(fti, index);
            // Worked case: remaining 10,000, start 163,840 and addVal 4,096 give remaining 5,904
            // and start 167,936. The remaining count never goes below 0.
            stat.setStartTime(stat.getStartTime() - addVal > 0 ? stat.getStartTime() - addVal : 0);
            stat.setTotalBytes(downloadedTime + addVal);
            dao.updateThread(stat);
        }
    }

    /**
     * This percent-encodes characters that are not allowed raw in a URL, one at a time. Each
     * pattern is a regex, so the metacharacters ^ { } | \ [ ] are escaped. A space becomes
     * "%20", since URLEncoder's "+" is a literal plus in a path. Already encoded sequences are
     * left alone, because % is not in the list.
     */
    public static String encodeUrl(String uString) {
        String u1 = uString;
        try {
            // Each replacement is URLEncoder output made only of '%' and hex digits, so
            // replaceAll's special handling of '$' and '\' in the replacement never applies. No
            // output contains a character a later pattern matches, so the order of the steps does
            // not matter.
            u1 = u1.replaceAll("\\^", URLEncoder.encode("^", "UTF-8"));
            u1 = u1.replaceAll("\\{", URLEncoder.encode("{", "UTF-8"));
            u1 = u1.replaceAll("\\}", URLEncoder.encode("}", "UTF-8"));
            u1 = u1.replaceAll("\\|", URLEncoder.encode("|", "UTF-8"));
            // The Java literal "\\\\" is the regex \\, which matches one backslash, and it becomes
            // %5C.
            u1 = u1.replaceAll("\\\\", URLEncoder.encode("\\", "UTF-8"));
            u1 = u1.replaceAll("\\[", URLEncoder.encode("[", "UTF-8"));
            u1 = u1.replaceAll("\\]", URLEncoder.encode("]", "UTF-8"));
            u1 = u1.replaceAll("`", URLEncoder.encode("`", "UTF-8"));
            u1 = u1.replaceAll("<", URLEncoder.encode("<", "UTF-8"));
            u1 = u1.replaceAll(">", URLEncoder.encode(">", "UTF-8"));
            u1 = u1.replaceAll("#", URLEncoder.encode("#", "UTF-8"));
            u1 = u1.replaceAll("\"", URLEncoder.encode("\"", "UTF-8"));
            // For example, "a b[1]" ends as "a%20b%5B1%5D".
            u1 = u1.replaceAll(" ", "%20");
            return u1;
        } catch (UnsupportedEncodingException e2) {
            // Every Java platform must support UTF-8, so this is not expected to run; if it did,
            // u1 would hold whatever replacements had finished.
            e2.printStackTrace();
            return u1;
        }
    }
}
