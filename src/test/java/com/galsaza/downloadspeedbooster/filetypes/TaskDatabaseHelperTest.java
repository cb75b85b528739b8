/*
 * Checks the application's TaskDatabaseHelper under Robolectric. Thread count, divisible, flags,
 * chunk count and max speed must survive an update, a reread by id and a copy into the queue. The
 * period, status and suffix filters must pick out the right rows once their dates are set with raw
 * SQL.
 */
package com.galsaza.downloadspeedbooster.filetypes;

import static org.junit.Assert.assertEquals;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.AppHarness;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules the lists and the engine read the database by.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDatabaseHelperTest {
    TaskDatabaseHelper db = ((DownloadManagerApplication) RuntimeEnvironment.getApplication()).getDownloadManager();

    @Test
    public void threadCountAndRangedFlagReadBackIntoTheirFields() {
        TaskRecord row = AppHarness.row("a.zip", "u", "/f", "doing", 10);
        row.setThreadCount(8);
        row.setDivisible(1);
        db.updateTask(row);
        TaskRecord read = db.getTaskByNameAndPath("a.zip", "/f");
        assertEquals(8, read.getThreadCount());
        assertEquals(1, read.getDivisible());
        // Reads by status must fill the thread count too, not only the read by name and path.
        assertEquals(8, ((TaskRecord) db.getTasksByStatus("doing").get(0)).getThreadCount());
        // a row read by id and saved again keeps its speed, percent and time
        row.setFlags(7);
        row.setChunkCount(45);
        row.setMaxSpeed(9);
        db.updateTask(row);
        db.updateTask(db.getTask(row.getIndex()));
        read = db.getTaskByNameAndPath("a.zip", "/f");
        assertEquals(7, read.getFlags());
        assertEquals(45, read.getChunkCount());
        assertEquals(9, read.getMaxSpeed());
        // The queued copy is looked up by the same name and path and must keep the thread count
        // and divisible value of the task row.
        db.insertQueuedTask(row);
        TaskRecord queued = db.getQueuedTask("a.zip", "/f");
        assertEquals(8, queued.getThreadCount());
        assertEquals(1, queued.getDivisible());
    }

    @Test
    public void categoriesAndPeriodsFilterRows() {
        AppHarness.row("new.zip", "u", "/f", "done", 1);
        TaskRecord old = AppHarness.row("old.pdf", "u", "/f", "done", 1);
        // Backdating old.pdf with raw SQL leaves new.zip as the only row the "y" period returns.
        db.getWritableDatabase().execSQL("UPDATE task SET date = ? WHERE id = ?", new Object[]{"2000-01-01 00:00:00", old.getIndex()});
        assertEquals(1, db.getTasksByPeriod("y").size());
        // this week starts on Monday at midnight, whatever day and hour it is now
        TaskRecord monday = AppHarness.row("monday.zip", "u", "/f", "done", 1);
        // Monday of the current ISO week plus one second, so together with new.zip the "w" period
        // finds 2 rows while old.pdf stays out.
        db.getWritableDatabase().execSQL("UPDATE task SET date = ? WHERE id = ?", new Object[]{
                java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY) + " 00:00:01", monday.getIndex()});
        assertEquals(2, db.getTasksByPeriod("w").size());
        // Removing monday.zip leaves only new.zip and old.pdf for the counts below.
        db.deleteTask(monday.getIndex());
        assertEquals(1, db.getTasksByStatusAndPeriod("done", "d").size());
        assertEquals(2, db.getTasksByPeriod("e").size());
        // The suffix groups follow the extension: the .zip row is in "compressed", the .pdf row in
        // "document", and "all" returns both.
        List compressed = db.getTasksBySuffix("compressed");
        assertEquals("new.zip", ((TaskRecord) compressed.get(0)).getLabel());
        assertEquals(1, db.getTasksByStatusAndSuffix("done", "document").size());
        assertEquals(2, db.getTasksBySuffix("all").size());
        int[] counts = db.getTaskCountsBySuffix();
        assertEquals(2, counts[0]);
        assertEquals(1, counts[1]);
        assertEquals(1, counts[2]);
        // An extension in no group gets the name "unknown".
        assertEquals("unknown", db.getTypeName("xyz"));
    }
}
