/*
 * Stores download tasks in a local SQLite database through SQLiteOpenHelper, using four tables: a
 * main task table, a queue table holding a subset of the task columns, a thread table whose rows
 * point back to a task through task_id, and a table mapping file suffixes to type names. Writers
 * copy TaskRecord and TransferStats getters into ContentValues, and readers copy the columns back
 * through the matching setters, so each column is tied to one getter/setter pair on both paths.
 * The insert, update, delete and query methods are declared synchronized on the helper instance,
 * so callers sharing one instance run them one at a time. Each task insert and update stamps the
 * date column with the current local time, and the period queries compare that text against a
 * threshold that getDateThreshold builds in the same format. The schema declares no foreign key,
 * so thread rows stay when a task row is deleted unless deleteTask or deleteTaskThreads removes
 * them one by one through getThreadsOfTask.
 */
package com.galsaza.downloadspeedbooster.filetypes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galsaza.downloadspeedbooster.model.FileTypeEntry;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TransferStats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Database Helper
public class TaskDatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name that SQLiteOpenHelper opens in the app's database directory; the constructor pairs
     * it with schema version 2.
     */
    private static final String DATABASE_NAME = "DownloadManager";


    // Table name
    private static final String TABLE_TASK = "task";
    /**
     * Queue table: it keeps only id, name, size, source, path, status, thread count and the
     * divisible flag, so records read from it carry no date, category or progress values.
     */
    private static final String TABLE_TASK_Q = "taskQ";
    /**
     * One row per download thread of a task, linked by task_id. No foreign key is declared, so
     * removing a task leaves these rows in place unless deleteTask or deleteTaskThreads clears
     * them.
     */
    private static final String TABLE_THREAD = "thread";
    /**
     * Maps a file suffix to a type name. getTypeName reads the name by column position 1, which
     * depends on the column order in onCreate.
     */
    private static final String TABLE_TYPE = "type";

    // Task Table Columns
    private static final String KEY_ID = "id";

    /**
     * Used in the task, queue and thread tables; in the thread table it holds
     * TransferStats.getStartTime().
     */
    private static final String KEY_SIZE = "size";
    /**
     * Holds currentTimestamp() text and is rewritten on every updateTask, so the period filters
     * select tasks by their last update rather than their first insert.
     */
    private static final String KEY_DATE = "date";
    /**
     * Together with path, this is the lookup key for getQueuedTask and getTaskByNameAndPath.
     * Neither column is declared unique, so duplicates can be stored, and only the first matching
     * row is read.
     */
    private static final String KEY_NAME = "task_name";
    private static final String KEY_URL1 = "url1";
    private static final String KEY_STATUS = "status";
    private static final String KEY_NUMBER_THREAD = "number_thread";
    /**
     * getTaskCountsBySuffix compares this column with fixed type words, and the suffix filters
     * compare it with caller text, so the values stored here have to use those same words to be
     * counted or found.
     */
    private static final String KEY_SUFFIX = "suffix";
    private static final String KEY_PATH = "path";
    /**
     * Shared by the task and thread tables; in the thread table it holds
     * TransferStats.getEndTime().
     */
    private static final String KEY_SIZE_TEMP = "sizetemp";
    private static final String KEY_STONE = "stone";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_PERCENT = "percent";
    private static final String KEY_TIME = "time_";
    private static final String KEY_TIME_TOTAL = "time_total";
    private static final String KEY_PAUSE = "pause";


    // Thread Table Columns
    private static final String KEY_TASK_ID = "task_id";
    /**
     * Thread columns: task_id holds getMaxCount(), size holds getStartTime(), sizetemp holds
     * getEndTime(), start_byte holds getTotalBytes() and thread_stt holds getErrors(), while the
     * row's own id travels in activeCount.
     */
    private static final String KEY_START_BYTE = "start_byte";
    /**
     * getThread matches on this column together with task_id and treats it as the thread's number
     * within its task.
     */
    private static final String KEY_THREAD_STT = "thread_stt";

    // Type Table Columns
    private static final String KEY_TYPE_NAME = "type_name";
    private static final String KEY_TYPE_SUFFIX = "type_suffix";

    private static final String TAG = TaskDatabaseHelper.class.getSimpleName();


    /**
     * Schema version 2. On a device whose database file does not exist yet, SQLiteOpenHelper calls
     * onCreate; on a device holding an older version, it calls onUpgrade with newVersion 2. Both
     * happen lazily, on the first getReadableDatabase or getWritableDatabase call.
     */
    public TaskDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it as the rowid and insert returns it.
        // Every TaskRecord field that insertTask and updateTask write has a column here.
        String CREATE_TASK_TABLE = "CREATE TABLE " + TABLE_TASK
                + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAME + " TEXT,"
                + KEY_SIZE + " INTEGER,"
                + KEY_DATE + " DATETIME,"
                + KEY_URL1 + " TEXT,"
                + KEY_STATUS + " TEXT,"
                + KEY_SUFFIX + " TEXT,"
                + KEY_PATH + " TEXT,"
                + KEY_NUMBER_THREAD + " INTEGER," + KEY_STONE + " INTEGER," + KEY_SPEED + " INTEGER," + KEY_PERCENT + " INTEGER," + KEY_PAUSE + " INTEGER," + KEY_TIME + " INTEGER," + KEY_TIME_TOTAL + " INTEGER," + KEY_SIZE_TEMP + " INTEGER" + ")";
        // This has to stay identical to the queue table built in onUpgrade, so that a fresh
        // install and an upgraded device end up with the same columns.
        String CREATE_TASK_Q_TABLE = "CREATE TABLE " + TABLE_TASK_Q
                + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAME + " TEXT,"
                + KEY_SIZE + " INTEGER,"
                + KEY_URL1 + " TEXT,"
                + KEY_PATH + " TEXT,"
                + KEY_STATUS + " TEXT,"
                + KEY_NUMBER_THREAD + " INTEGER," + KEY_PAUSE + " INTEGER" + ")";
        String CREATE_THREAD_TABLE = "CREATE TABLE " + TABLE_THREAD
                + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TASK_ID + " INTEGER," + KEY_SIZE + " INTEGER," + KEY_THREAD_STT + " INTEGER," + KEY_START_BYTE + " INTEGER," + KEY_SIZE_TEMP + " INTEGER" + ")";

        String CREATE_TYPE_TABLE = "CREATE TABLE " + TABLE_TYPE
                + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TYPE_NAME + " TEXT,"
                + KEY_TYPE_SUFFIX + " TEXT" + ")";
        // SQLiteOpenHelper runs onCreate inside a transaction, so if one statement fails, the
        // tables created before it are rolled back as well.
        db.execSQL(CREATE_TASK_TABLE);
        db.execSQL(CREATE_TASK_Q_TABLE);
        db.execSQL(CREATE_THREAD_TABLE);
        db.execSQL(CREATE_TYPE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The switch is on the target version, not oldVersion. Because the constructor is fixed at
        // 2, every upgrade lands in case 2, whatever version it starts from.
        switch (newVersion) {
            case 2:
                // Recreates the queue table
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASK_Q);
                // Any queued rows are lost in this step, while the task, thread and type tables
                // keep their data. The column list repeats the one onCreate uses for the queue
                // table.
                String CREATE_TASK_Q_TABLE = "CREATE TABLE " + TABLE_TASK_Q
                        + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                        + KEY_NAME + " TEXT,"
                        + KEY_SIZE + " INTEGER,"
                        + KEY_URL1 + " TEXT,"
                        + KEY_PATH + " TEXT,"
                        + KEY_STATUS + " TEXT,"
                        + KEY_NUMBER_THREAD + " INTEGER," + KEY_PAUSE + " INTEGER" + ")";
                db.execSQL(CREATE_TASK_Q_TABLE);
                break;
            default:
                // If the constructor's version is raised without adding a matching case here,
                // every upgrade throws, and the exception surfaces from the first get*Database
                // call.
                throw new IllegalStateException("onUpgrade() with unknown newVersion" + newVersion);
        }
    }

    /**
     * Local wall-clock time in a fixed-width, zero-padded form. Stored dates therefore sort as
     * text in time order and compare directly with getDateThreshold results, which use the same
     * pattern.
     */
    public String currentTimestamp() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * This function inserts new task to database
     *
     * @param task stores data for new task
     */
    public synchronized long insertTask(TaskRecord task) {
        // Some fields are stored under other names: the folder goes into "path", the category
        // into "suffix" and the divisible flag into "pause"; updatedAt, errorCode, flags,
        // chunkCount, maxSpeed and timeout hold the downloaded size, the active threads, the
        // speed, the percent, the remaining time and the total time. Every insert, update and
        // read in this class must keep exactly this pairing, or rows will read back into the
        // wrong fields.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, task.getLabel());
        values.put(KEY_SIZE, task.getSize());
        values.put(KEY_URL1, task.getSource());
        values.put(KEY_STATUS, task.getStatus());
        values.put(KEY_SUFFIX, task.getCategory());
        values.put(KEY_PATH, task.getFolder());
        values.put(KEY_NUMBER_THREAD, task.getThreadCount());
        values.put(KEY_SIZE_TEMP, task.getUpdatedAt());
        values.put(KEY_STONE, task.getErrorCode());
        values.put(KEY_SPEED, task.getFlags());
        values.put(KEY_PERCENT, task.getChunkCount());
        values.put(KEY_TIME, task.getMaxSpeed());
        values.put(KEY_PAUSE, task.getDivisible());
        values.put(KEY_TIME_TOTAL, task.getTimeout());
        // The date is always stamped here rather than taken from the record, so any date set on
        // the TaskRecord is not stored.
        values.put(KEY_DATE, currentTimestamp());

        // insert returns the new row id, or -1 if the row could not be written. updateTask and
        // getTask later find the row by this id through the record's index.
        long l = db.insert(TABLE_TASK, null, values);
        return l;
    }

    /**
     * Writes only the seven data columns the queue table has; the record's category, date and
     * progress fields are not stored.
     */
    public synchronized long insertQueuedTask(TaskRecord task) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, task.getLabel());
        values.put(KEY_SIZE, task.getSize());
        values.put(KEY_URL1, task.getSource());
        values.put(KEY_PATH, task.getFolder());
        values.put(KEY_STATUS, task.getStatus());
        values.put(KEY_NUMBER_THREAD, task.getThreadCount());
        values.put(KEY_PAUSE, task.getDivisible());

        long l = db.insert(TABLE_TASK_Q, null, values);
        Log.d(TAG, "CREATE NEW TASK Q" + l);
        return l;
    }

    /**
     * Removes the queue row with this id. An id with no row deletes nothing and raises no error.
     */
    public synchronized void deleteQueuedTask(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TASK_Q, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Matches the row by task.getIndex(), which getQueuedTasks and getQueuedTask fill from the id
     * column. Returns the number of rows changed, which is 0 when no row has that id.
     */
    public synchronized int updateQueuedTask(TaskRecord task) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, task.getLabel());
        values.put(KEY_SIZE, task.getSize());
        values.put(KEY_URL1, task.getSource());
        values.put(KEY_PATH, task.getFolder());
        values.put(KEY_STATUS, task.getStatus());
        values.put(KEY_NUMBER_THREAD, task.getThreadCount());
        values.put(KEY_PAUSE, task.getDivisible());

        return db.update(TABLE_TASK_Q, values, KEY_ID + " = ?",
                new String[]{String.valueOf(task.getIndex())});
    }

    /**
     * Returns an empty list when the queue has no rows, but null when any step throws, so callers
     * have to handle both results.
     */
    public synchronized List getQueuedTasks() {

        List<TaskRecord> taskList;
        taskList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_TASK_Q;

        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // getReadableDatabase is inside the try, so even a failure to open the database ends
            // in the null return below.
            cursor = db.rawQuery(selectQuery, null);

            // loop through all rows and add to list
            if (cursor.moveToFirst()) {
                do {
                    // Category, date and progress fields keep whatever values TaskRecord's
                    // constructor gives them, because the queue table has none of those columns.
                    TaskRecord task = new TaskRecord();
                    task.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    task.setLabel(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    task.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                    task.setSource(cursor.getString(cursor.getColumnIndex(KEY_URL1)));
                    task.setThreadCount(cursor.getInt(cursor.getColumnIndex(KEY_NUMBER_THREAD)));
                    task.setFolder(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                    task.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                    // The pause column holds the ranged ("devisible") flag.
                    task.setDivisible(cursor.getInt(cursor.getColumnIndex(KEY_PAUSE)));
                    taskList.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // The exception is dropped here; the finally block still closes the cursor before null
            // is returned.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskList;
    }

    /**
     * Looks up the queue by the name and path pair. If several rows share that pair, only the
     * first row the cursor yields is used. Null is returned both when nothing matches and when any
     * exception occurs.
     */
    public synchronized TaskRecord getQueuedTask(String taskName, String path) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_TASK_Q + " WHERE " + KEY_NAME + " = ? AND " + KEY_PATH + " = ?";
        Cursor cursor = null;
        TaskRecord task;

        try {
            // String.valueOf turns a null name or path into the text "null", so a null argument is
            // bound as that literal and matches only rows holding it, instead of failing at bind
            // time.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskName), String.valueOf(path)});

            task = new TaskRecord();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                task.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                // The label is taken from the argument instead of the column; for a matching row
                // the two are equal.
                task.setLabel(taskName);
                task.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                task.setSource(cursor.getString(cursor.getColumnIndex(KEY_URL1)));
                task.setThreadCount(cursor.getInt(cursor.getColumnIndex(KEY_NUMBER_THREAD)));
                task.setFolder(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                task.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                task.setDivisible(cursor.getInt(cursor.getColumnIndex(KEY_PAUSE)));
            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return task;
    }

    /**
     * Inserts one row per entry with no duplicate check and no surrounding transaction, so each
     * insert commits on its own and calling this twice doubles the rows. insert reports a failed
     * row as -1, which is ignored here, and the loop goes on.
     */
    public synchronized void insertFileTypes(ArrayList<FileTypeEntry> typeslist) {
        SQLiteDatabase db = this.getWritableDatabase();
        int size = typeslist.size();
        for (int i = 0; i < size; i++) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE_NAME, typeslist.get(i).getCategory());
            values.put(KEY_TYPE_SUFFIX, typeslist.get(i).getExtension());
            db.insert(TABLE_TYPE, null, values);
        }
    }

    /**
     * Returns the type name of the first row whose suffix equals the argument, or "unknown" when
     * no row matches or the stored name is null.
     */
    public synchronized String getTypeName(String suffix) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_TYPE + " WHERE " + KEY_TYPE_SUFFIX + " =? ";

        Cursor cursor = null;
        String type_name = "unknown";
        try {
            cursor = db.rawQuery(selectQuery, new String[]{suffix});

            if (cursor != null) {
                cursor.moveToFirst();

                if (cursor.getCount() > 0) {
                    // Index 1 is type_name because onCreate declares id, type_name and type_suffix
                    // in that order and the query selects every column.
                    type_name = cursor.getString(1) != null ? cursor.getString(1) : "unknown";
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return type_name;
    }

    /**
     * Counts the rows by loading every one of them through SELECT *, and returns true only when
     * the type table has no rows at all.
     */
    public synchronized boolean isTypeTableEmpty() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_TYPE;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int size = cursor.getCount();
        cursor.close();
        if (size > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * This function returns stored task's data
     *
     * @param id is the id of the task
     */
    public synchronized TaskRecord getTask(long id) {
        // A missing id is not checked for directly: moveToFirst fails, the first column read
        // throws, and the catch turns that into null. Any other read error also yields null.
        TaskRecord taskData = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + "id = " + id;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

            if (cursor == null) {
                return null;
            }

            if (cursor != null)
                cursor.moveToFirst();

            // Unlike the queue readers, the task readers restore every stored field, including
            // date and category.
            taskData = new TaskRecord();
            taskData.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            taskData.setLabel(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            taskData.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
            taskData.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
            taskData.setSource(cursor.getString(cursor.getColumnIndex(KEY_URL1)));
            taskData.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
            taskData.setFolder(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
            taskData.setCategory(cursor.getString(cursor.getColumnIndex(KEY_SUFFIX)));
            taskData.setThreadCount(cursor.getInt(cursor.getColumnIndex(KEY_NUMBER_THREAD)));
            taskData.setUpdatedAt(cursor.getLong(cursor.getColumnIndex(KEY_SIZE_TEMP)));
            taskData.setErrorCode(cursor.getInt(cursor.getColumnIndex(KEY_STONE)));
            taskData.setFlags(cursor.getInt(cursor.getColumnIndex(KEY_SPEED)));
            taskData.setDivisible(cursor.getInt(cursor.getColumnIndex(KEY_PAUSE)));
            taskData.setChunkCount(cursor.getInt(cursor.getColumnIndex(KEY_PERCENT)));
            taskData.setMaxSpeed(cursor.getInt(cursor.getColumnIndex(KEY_TIME)));
            taskData.setTimeout(cursor.getInt(cursor.getColumnIndex(KEY_TIME_TOTAL)));

        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskData;
    }

    /**
     * Same lookup as getQueuedTask but on the task table, reading every column. Returns null when
     * nothing matches; unlike getQueuedTask it has no catch, so a read error reaches the caller
     * after the finally block closes the cursor.
     */
    public synchronized TaskRecord getTaskByNameAndPath(String task_name, String path) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + KEY_NAME + " = ? AND " + KEY_PATH + " = ?";
        Cursor cursor = null;
        TaskRecord task;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(task_name), String.valueOf(path)});

            task = new TaskRecord();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                task.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                task.setLabel(task_name);
                task.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                task.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                task.setSource(cursor.getString(cursor.getColumnIndex(KEY_URL1)));
                task.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                task.setThreadCount(cursor.getInt(cursor.getColumnIndex(KEY_NUMBER_THREAD)));
                task.setFolder(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                task.setCategory(cursor.getString(cursor.getColumnIndex(KEY_SUFFIX)));
                task.setUpdatedAt(cursor.getLong(cursor.getColumnIndex(KEY_SIZE_TEMP)));
                task.setErrorCode(cursor.getInt(cursor.getColumnIndex(KEY_STONE)));
                task.setFlags(cursor.getInt(cursor.getColumnIndex(KEY_SPEED)));
                task.setDivisible(cursor.getInt(cursor.getColumnIndex(KEY_PAUSE)));
                task.setChunkCount(cursor.getInt(cursor.getColumnIndex(KEY_PERCENT)));
                task.setMaxSpeed(cursor.getInt(cursor.getColumnIndex(KEY_TIME)));
                task.setTimeout(cursor.getInt(cursor.getColumnIndex(KEY_TIME_TOTAL)));
            } else {
                return null;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return task;
    }

    /**
     * This function gets tasks which are at a certain status
     *
     * @param status is the status of the selected tasks
     * @return a list of tasks
     */
    public synchronized List getTasksByStatus(String status) {
        // Returns every task row whose status text equals the argument. Under SQLite's default
        // BINARY collation the comparison is case-sensitive. The list is empty when nothing
        // matches.
        List<TaskRecord> taskList = new ArrayList<>();

        Cursor cursor = null;
        String selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + "status" + " = ?";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(status)});

            // loop through all rows and add to list
            if (cursor.moveToFirst()) {
                do {
                    TaskRecord task = new TaskRecord();
                    task.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    task.setLabel(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    task.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                    task.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                    task.setSource(cursor.getString(cursor.getColumnIndex(KEY_URL1)));
                    task.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                    task.setThreadCount(cursor.getInt(cursor.getColumnIndex(KEY_NUMBER_THREAD)));
                    task.setFolder(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                    task.setUpdatedAt(cursor.getLong(cursor.getColumnIndex(KEY_SIZE_TEMP)));
                    task.setErrorCode(cursor.getInt(cursor.getColumnIndex(KEY_STONE)));
                    task.setCategory(cursor.getString(cursor.getColumnIndex(KEY_SUFFIX)));
                    task.setFlags(cursor.getInt(cursor.getColumnIndex(KEY_SPEED)));
                    task.setDivisible(cursor.getInt(cursor.getColumnIndex(KEY_PAUSE)));
                    task.setChunkCount(cursor.getInt(cursor.getColumnIndex(KEY_PERCENT)));
                    task.setMaxSpeed(cursor.getInt(cursor.getColumnIndex(KEY_TIME)));
                    task.setTimeout(cursor.getInt(cursor.getColumnIndex(KEY_TIME_TOTAL)));
                    taskList.add(task);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskList;
    }

    /**
     * @return number of tasks store in db
     */
    public synchronized int getTaskCount() {
        // Counts by fetching every row of the task table; queued rows in the queue table are not
        // included.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_TASK;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    /**
     * Slot 0 holds the total. Slots 1 to 7 hold the counts for compressed, document, audio, photo,
     * program, video and unknown, in that order. The suffix column holds the category written
     * by insertTask. A value outside these seven is counted only in the total.
     */
    public synchronized int[] getTaskCountsBySuffix() {
        // Worked example: with three task rows whose suffix column holds video, video and music,
        // the result is 3 in slot 0 and 2 in slot 6. The music row appears only in the total, and
        // every other slot is 0.
        int[] counts = new int[8];
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_TASK;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int sum = cursor.getCount();
        cursor.close();
        counts[0] = sum;
        // Count tasks by type
        cursor = db.rawQuery(selectQuery + " WHERE " + KEY_SUFFIX + " = 'compressed'", null);
        sum = cursor.getCount();
        cursor.close();
        counts[1] = sum;
        selectQuery = "SELECT  * FROM " + TABLE_TASK;
        cursor = db.rawQuery(selectQuery + " WHERE " + KEY_SUFFIX + " = 'document'", null);
        sum = cursor.getCount();
        cursor.close();
        counts[2] = sum;
        selectQuery = "SELECT  * FROM " + TABLE_TASK;
        cursor = db.rawQuery(selectQuery + " WHERE " + KEY_SUFFIX + " = 'audio'", null);
        sum = cursor.getCount();
        cursor.close();
        counts[3] = sum;
        selectQuery = "SELECT  * FROM " + TABLE_TASK;
        cursor = db.rawQuery(selectQuery + " WHERE " + KEY_SUFFIX + " = 'photo'", null);
        sum = cursor.getCount();
        cursor.close();
        counts[4] = sum;
        selectQuery = "SELECT  * FROM " + TABLE_TASK;
        cursor = db.rawQuery(selectQuery + " WHERE " + KEY_SUFFIX + " = 'program'", null);
        sum = cursor.getCount();
        cursor.close();
        counts[5] = sum;
        selectQuery = "SELECT  * FROM " + TABLE_TASK;
        cursor = db.rawQuery(selectQuery + " WHERE " + KEY_SUFFIX + " = 'video'", null);
        sum = cursor.getCount();
        cursor.close();
        counts[6] = sum;
        selectQuery = "SELECT  * FROM " + TABLE_TASK;
        cursor = db.rawQuery(selectQuery + " WHERE " + KEY_SUFFIX + " = 'unknown'", null);
        sum = cursor.getCount();
        cursor.close();
        counts[7] = sum;
        return counts;
    }

    /**
     * This function updates a task info
     *
     * @param task stores the new data for the task
     */
    public synchronized int updateTask(TaskRecord task) {

        // Overwrites every task column of the row whose id is task.getIndex() and returns the
        // number of rows changed. An index that insertTask never returned, such as 0, changes
        // nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, task.getLabel());
        values.put(KEY_SIZE, task.getSize());
        values.put(KEY_URL1, task.getSource());
        values.put(KEY_PATH, task.getFolder());
        values.put(KEY_SUFFIX, task.getCategory());
        values.put(KEY_SIZE_TEMP, task.getUpdatedAt());
        values.put(KEY_STONE, task.getErrorCode());
        values.put(KEY_SPEED, task.getFlags());
        values.put(KEY_PERCENT, task.getChunkCount());
        values.put(KEY_TIME, task.getMaxSpeed());
        values.put(KEY_PAUSE, task.getDivisible());
        values.put(KEY_TIME_TOTAL, task.getTimeout());
        values.put(KEY_STATUS, task.getStatus());
        values.put(KEY_NUMBER_THREAD, task.getThreadCount());
        // The date moves forward on each update, so a task's place in the period results follows
        // its latest update.
        values.put(KEY_DATE, currentTimestamp());

        return db.update(TABLE_TASK, values, KEY_ID + " = ?",
                new String[]{String.valueOf(task.getIndex())});
    }

    /**
     * This function deletes a task in db
     *
     * @param id is the task's index in db
     */

    public synchronized void deleteTask(long id) {
        // The task row and its thread rows are removed in separate statements with no transaction
        // around them. The task row goes first.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TASK, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        // The id is narrowed to int to match getThreadsOfTask, and each thread row is then removed
        // by its own id, which is carried in activeCount. getThreadsOfTask and deleteThread are
        // synchronized too, and because Java monitors are reentrant, calling them here does not
        // block.
        List<TransferStats> list = getThreadsOfTask((int) id);
        for (TransferStats detail : list) {
            deleteThread(detail.getActiveCount());
        }

    }

    /**
     * Same loop as the end of deleteTask, but the task row stays. Only the thread rows whose
     * task_id equals this id are removed, one delete per row.
     */
    public synchronized void deleteTaskThreads(long id) {
        List<TransferStats> list = getThreadsOfTask((int) id);
        for (TransferStats detail : list) {
            deleteThread(detail.getActiveCount());
        }
    }

    // All CRUD Operations for threads

    // This function deletes data of a thread
    private synchronized void deleteThread(int id) {
        // The id here is the thread row's own primary key, not the task id and not the thread
        // number.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_THREAD, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * This function inserts new thread to database
     *
     * @param thread stores data of new thread
     */
    public synchronized long insertThread(TransferStats thread) {
        // SQLite assigns the thread row's id and insert returns it; activeCount is not written.
        // Because updateThread matches rows by getActiveCount(), that returned id has to be stored
        // in activeCount before an update can reach this row.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // getMaxCount carries the owning task's id, which getThreadsOfTask and getThread filter
        // on.
        values.put(KEY_TASK_ID, thread.getMaxCount());
        values.put(KEY_SIZE, thread.getStartTime());
        values.put(KEY_SIZE_TEMP, thread.getEndTime());
        values.put(KEY_START_BYTE, thread.getTotalBytes());
        values.put(KEY_THREAD_STT, thread.getErrors());

        long l = db.insert(TABLE_THREAD, null, values);
        return l;
    }

    /**
     * This function updates the thread status and status transfer
     *
     * @param thread stores new data of the thread
     */
    public synchronized int updateThread(TransferStats thread) {
        // Rewrites all five data columns, including task_id and thread_stt, for the row whose id
        // is getActiveCount(). Returns the number of rows changed, which is 0 when no row has that
        // id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TASK_ID, thread.getMaxCount());
        values.put(KEY_SIZE, thread.getStartTime());
        values.put(KEY_SIZE_TEMP, thread.getEndTime());
        values.put(KEY_START_BYTE, thread.getTotalBytes());
        values.put(KEY_THREAD_STT, thread.getErrors());

        return db.update(TABLE_THREAD, values, KEY_ID + " = ?",
                new String[]{String.valueOf(thread.getActiveCount())});
    }

    /**
     * @param task_id is the task id to which threads belongs to
     * @return list of all threads of above task
     */
    public synchronized List getThreadsOfTask(int task_id) {
        // Returns the task's thread rows as TransferStats, with activeCount holding each row id.
        // The query has no ORDER BY, so the order is whatever SQLite returns. The list is empty
        // when the task has no threads.
        List<TransferStats> threadList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_THREAD + " WHERE " + KEY_TASK_ID + " = " + task_id;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

            // loop through all rows and add to list
            if (cursor.moveToFirst()) {
                do {
                    TransferStats thread = new TransferStats();
                    thread.setActiveCount(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    thread.setMaxCount(cursor.getInt(cursor.getColumnIndex(KEY_TASK_ID)));
                    thread.setStartTime(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                    thread.setErrors(cursor.getInt(cursor.getColumnIndex(KEY_THREAD_STT)));
                    thread.setEndTime(cursor.getLong(cursor.getColumnIndex(KEY_SIZE_TEMP)));
                    thread.setTotalBytes(cursor.getLong(cursor.getColumnIndex(KEY_START_BYTE)));
                    threadList.add(thread);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return threadList;
    }

    /**
     * This function return a thread based on task id and its number
     *
     * @param task_id       is the id of the task to which the thread belongs to
     * @param thread_number is the id of the thread in its task
     * @return the matching thread
     */
    public synchronized TransferStats getThread(int task_id, int thread_number) {
        // Finds the row by task id and thread number, and copies those two arguments into the
        // result instead of reading them back. With no match, the first column read throws; since
        // there is no catch, that exception reaches the caller after the cursor is closed. If
        // duplicates exist, the first row is used.
        TransferStats thread;
        String selectQuery = "SELECT  * FROM " + TABLE_THREAD + " WHERE " + KEY_TASK_ID + " = " + task_id + " AND " + KEY_THREAD_STT + " = " + thread_number;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null)
                cursor.moveToFirst();


            thread = new TransferStats();
            thread.setActiveCount(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            thread.setMaxCount(task_id);
            thread.setStartTime(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
            thread.setErrors(thread_number);
            thread.setEndTime(cursor.getLong(cursor.getColumnIndex(KEY_SIZE_TEMP)));
            thread.setTotalBytes(cursor.getLong(cursor.getColumnIndex(KEY_START_BYTE)));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return thread;
    }

    /**
     * This function gets tasks which are at a certain status
     *
     * @param status is the status of the selected task
     * @return a list of selected tasks
     */
    public synchronized List getTasksByStatusAndSuffix(String status, String suffix) {
        // Both filters are bound and must match exactly. Unlike getTasksBySuffix there is no "all"
        // shortcut, so passing "all" here matches only rows whose suffix column holds that exact
        // text.
        List<TaskRecord> taskList;

        taskList = new ArrayList<>();
        Cursor cursor = null;
        String selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + KEY_STATUS + " = ? AND " + KEY_SUFFIX + " = ?";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(status), String.valueOf(suffix)});

            // loop through all rows and add to list
            if (cursor.moveToFirst()) {
                do {
                    TaskRecord task = new TaskRecord();
                    task.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    task.setLabel(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    task.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                    task.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                    task.setSource(cursor.getString(cursor.getColumnIndex(KEY_URL1)));
                    task.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                    task.setThreadCount(cursor.getInt(cursor.getColumnIndex(KEY_NUMBER_THREAD)));
                    task.setFolder(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                    task.setUpdatedAt(cursor.getLong(cursor.getColumnIndex(KEY_SIZE_TEMP)));
                    task.setErrorCode(cursor.getInt(cursor.getColumnIndex(KEY_STONE)));
                    task.setCategory(cursor.getString(cursor.getColumnIndex(KEY_SUFFIX)));
                    task.setFlags(cursor.getInt(cursor.getColumnIndex(KEY_SPEED)));
                    task.setDivisible(cursor.getInt(cursor.getColumnIndex(KEY_PAUSE)));
                    task.setChunkCount(cursor.getInt(cursor.getColumnIndex(KEY_PERCENT)));
                    task.setMaxSpeed(cursor.getInt(cursor.getColumnIndex(KEY_TIME)));
                    task.setTimeout(cursor.getInt(cursor.getColumnIndex(KEY_TIME_TOTAL)));
                    taskList.add(task);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskList;
    }

    /**
     * This function gets tasks which have same type
     *
     * @param suffix is the type of the selected task
     * @return a list of selected tasks
     */
    public synchronized List getTasksBySuffix(String suffix) {
        // "all" drops the WHERE clause and returns every task row; any other value is bound and
        // matched exactly against the suffix column. A null suffix throws on the equals call
        // before any query runs.
        List<TaskRecord> taskList;
        taskList = new ArrayList<>();
        Cursor cursor = null;
        String selectQuery = "";
        String[] selectionArgs = null;
        if (suffix.equals("all")) {
            selectQuery = "SELECT  * FROM " + TABLE_TASK;
        } else {
            selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + KEY_SUFFIX + " = ?";
            selectionArgs = new String[]{suffix};
        }

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // selectionArgs stays null in the "all" case, which rawQuery accepts because that SQL
            // has no placeholders.
            cursor = db.rawQuery(selectQuery, selectionArgs);

            // loop through all rows and add to list
            if (cursor.moveToFirst()) {
                do {
                    TaskRecord task = new TaskRecord();
                    task.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    task.setLabel(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    task.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                    task.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                    task.setSource(cursor.getString(cursor.getColumnIndex(KEY_URL1)));
                    task.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                    task.setThreadCount(cursor.getInt(cursor.getColumnIndex(KEY_NUMBER_THREAD)));
                    task.setFolder(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                    task.setUpdatedAt(cursor.getLong(cursor.getColumnIndex(KEY_SIZE_TEMP)));
                    task.setErrorCode(cursor.getInt(cursor.getColumnIndex(KEY_STONE)));
                    task.setCategory(cursor.getString(cursor.getColumnIndex(KEY_SUFFIX)));
                    task.setFlags(cursor.getInt(cursor.getColumnIndex(KEY_SPEED)));
                    task.setDivisible(cursor.getInt(cursor.getColumnIndex(KEY_PAUSE)));
                    task.setChunkCount(cursor.getInt(cursor.getColumnIndex(KEY_PERCENT)));
                    task.setMaxSpeed(cursor.getInt(cursor.getColumnIndex(KEY_TIME)));
                    task.setTimeout(cursor.getInt(cursor.getColumnIndex(KEY_TIME_TOTAL)));
                    taskList.add(task);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskList;
    }

    /**
     * This function converts last 'period' value to the corresponding date
     *
     * @param period is the string which represents the date
     * @return the string which contains date
     */
    public String getDateThreshold(String period) {
        // Returns a lower bound in the same text format as currentTimestamp, always at 00:00:00.
        // It uses no database and is not synchronized. A period other than d, w, m, 3, 6 or y, in
        // either letter case, returns an empty string.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        String currentTime = dateFormat.format(date);

        // The formatted current time is split on '-' into year, month, and a day that still
        // carries the time after a space. The branches other than "w" rebuild their result from
        // these three numbers.
        String[] parts = currentTime.split("-");
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2].split(" ")[0]);
        String result = "";
        if (period.equalsIgnoreCase("d")) {
            // Zero padding keeps every result fixed width: day 7 becomes "07" and month 3 becomes
            // "03". This lets the plain text comparison in the queries order them against stored
            // dates by time.
            result = year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day + " " + "00:00:00";
        } else if (period.equalsIgnoreCase("w")) {
            Calendar calendar = Calendar.getInstance();
            // The week starts on Monday at 00:00:00 whatever the locale's first day, so a Sunday
            // still counts back to the Monday before it.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Only the date part of the Calendar's time is kept, so the current time of day does
            // not carry into the threshold.
            result = dateFormat.format(calendar.getTime()).split(" ")[0] + " 00:00:00";
        } else if (period.equalsIgnoreCase("m")) {
            // First day of the current month: with month 4 this yields the current year, then
            // "-04-01 00:00:00".
            result = year + "-" + (month < 10 ? "0" : "") + month + "-01 00:00:00";
        } else if (period.equalsIgnoreCase("3")) {
            // Goes three months back, always to the first of that month. Month 5 gives month 2 of
            // the same year, while month 2 gives 2 + 9 = 11 of the previous year.
            if (month > 3) {
                month -= 3;
            } else {
                month += (12 - 3);
                year -= 1;
            }
            result = year + "-" + (month < 10 ? "0" : "") + month + "-01 00:00:00";
        } else if (period.equalsIgnoreCase("6")) {
            // Goes six months back to the first of the month. Month 7 gives month 1 of the same
            // year, while month 6 gives 6 + 6 = 12 of the previous year.
            if (month > 6) {
                month -= 6;
            } else {
                month += (12 - 6);
                year -= 1;
            }
            result = year + "-" + (month < 10 ? "0" : "") + month + "-01 00:00:00";
        } else if (period.equalsIgnoreCase("y")) {
            result = year + "-01-01 00:00:00";
        }

        return result;
    }

    /**
     * This function gets tasks which are at a certain status and in a time period
     *
     * @param status is the status of the selected task
     * @param period is the time period of the selected task
     * @return a list of selected tasks
     */
    public synchronized List getTasksByStatusAndPeriod(String status, String period) {
        // "e", in either case, selects by status alone. Any other period adds a strict date >
        // threshold test, so a row stamped exactly at the threshold is left out. An unrecognised
        // period yields an empty threshold, which every stored timestamp text exceeds.
        List<TaskRecord> taskList;

        taskList = new ArrayList<>();
        Cursor cursor = null;
        String selectQuery;
        if (period.equalsIgnoreCase("e")) {
            selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + KEY_STATUS + " = ?";
        } else {
            // The threshold goes into the SQL as a quoted literal, while status stays a bound
            // argument; that is why the args array has one element in both branches.
            selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + KEY_STATUS + " = ? AND " + KEY_DATE + " > '" + getDateThreshold(period) + "'";
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(status)});

            // loop through all rows and add to list
            if (cursor.moveToFirst()) {
                do {
                    TaskRecord task = new TaskRecord();
                    task.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    task.setLabel(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    task.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                    task.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                    task.setSource(cursor.getString(cursor.getColumnIndex(KEY_URL1)));
                    task.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                    task.setThreadCount(cursor.getInt(cursor.getColumnIndex(KEY_NUMBER_THREAD)));
                    task.setFolder(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                    task.setUpdatedAt(cursor.getLong(cursor.getColumnIndex(KEY_SIZE_TEMP)));
                    task.setErrorCode(cursor.getInt(cursor.getColumnIndex(KEY_STONE)));
                    task.setCategory(cursor.getString(cursor.getColumnIndex(KEY_SUFFIX)));
                    task.setFlags(cursor.getInt(cursor.getColumnIndex(KEY_SPEED)));
                    task.setDivisible(cursor.getInt(cursor.getColumnIndex(KEY_PAUSE)));
                    task.setChunkCount(cursor.getInt(cursor.getColumnIndex(KEY_PERCENT)));
                    task.setMaxSpeed(cursor.getInt(cursor.getColumnIndex(KEY_TIME)));
                    task.setTimeout(cursor.getInt(cursor.getColumnIndex(KEY_TIME_TOTAL)));
                    taskList.add(task);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskList;
    }

    /**
     * This function gets tasks which are at a certain time period
     *
     * @param period is the time period of the selected task
     * @return a list of selected tasks
     */
    public synchronized List getTasksByPeriod(String period) {
        // Same period handling as getTasksByStatusAndPeriod but without the status filter. "e"
        // returns every task row, and the args are null because neither query has a placeholder.
        List<TaskRecord> taskList;
        taskList = new ArrayList<>();
        Cursor cursor = null;
        String selectQuery;
        if (period.equalsIgnoreCase("e")) {
            selectQuery = "SELECT  * FROM " + TABLE_TASK;
        } else {
            selectQuery = "SELECT  * FROM " + TABLE_TASK + " WHERE " + KEY_DATE + " > '" + getDateThreshold(period) + "'";
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // loop through all rows and add to list
            if (cursor.moveToFirst()) {
                do {
                    TaskRecord task = new TaskRecord();
                    task.setIndex(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    task.setLabel(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                    task.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                    task.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                    task.setSource(cursor.getString(cursor.getColumnIndex(KEY_URL1)));
                    task.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                    task.setThreadCount(cursor.getInt(cursor.getColumnIndex(KEY_NUMBER_THREAD)));
                    task.setFolder(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                    task.setUpdatedAt(cursor.getLong(cursor.getColumnIndex(KEY_SIZE_TEMP)));
                    task.setErrorCode(cursor.getInt(cursor.getColumnIndex(KEY_STONE)));
                    task.setCategory(cursor.getString(cursor.getColumnIndex(KEY_SUFFIX)));
                    task.setFlags(cursor.getInt(cursor.getColumnIndex(KEY_SPEED)));
                    task.setDivisible(cursor.getInt(cursor.getColumnIndex(KEY_PAUSE)));
                    task.setChunkCount(cursor.getInt(cursor.getColumnIndex(KEY_PERCENT)));
                    task.setMaxSpeed(cursor.getInt(cursor.getColumnIndex(KEY_TIME)));
                    task.setTimeout(cursor.getInt(cursor.getColumnIndex(KEY_TIME_TOTAL)));
                    taskList.add(task);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskList;
    }

    /**
     * Not synchronized: it gets the helper's database, opening it if needed, and closes it,
     * printing and swallowing any exception. A later get*Database call on this helper opens the
     * database again.
     */
    public void closeDatabase() {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
