/*
 * Runs DownloadService for real against a local TestServer and checks the files on disk, the
 * database rows, the notifications and the server's request logs. command builds the
 * ACTION_DOWNLOAD intent, add fills in the extras for a new download, and download starts it,
 * waits for the finished file and compares its bytes and row with the server body. The service
 * works on its own threads, so the tests poll with AppHarness.waitFor. server.ranges and
 * server.hits show which byte ranges and paths were requested.
 */
package com.galsaza.downloadspeedbooster.Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.Activities.MainActivity2;
import com.galsaza.downloadspeedbooster.AppHarness;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.TestServer;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/**
 * The engine's jobs, driven by the intents the UI sends to the real service.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    Application app;
    TaskDatabaseHelper db;
    File folder;

    @Before
    public void setUp() {
        AppHarness.mountStorage();
        app = RuntimeEnvironment.getApplication();
        db = ((DownloadManagerApplication) app).getDownloadManager();
        // Every download in these tests is written to the Compressed folder.
        folder = new File(StorageUtils.compressedDir);
    }

    Intent command(int type, String url, String name) {
        return new Intent(app, DownloadService.class).setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD")
                .putExtra("type", type).putExtra("url", url).putExtra("path", folder.getPath()).putExtra("name", name);
    }

    /** The add intent the dialog sends. */
    Intent add(String url, String name, String devisible, long size) {
        // Type 6 with four threads, and total_size sent as a string.
        return command(6, url, name).putExtra("number_thread", "4").putExtra("devisible", devisible)
                .putExtra("total_size", String.valueOf(size)).putExtra("pausing", "NO");
    }

    void download(TestServer server, String path, String name, String devisible, long size) throws Exception {
        app.startService(add(server.url(path), name, devisible, size));
        File file = new File(folder, name);
        // Waits up to 30000 ms. The file appears under its final name only when the download
        // completes; while it runs, a file named "<name>.downloading" is used instead.
        AppHarness.waitFor(app, 30000, file::exists);
        assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
        TaskRecord row = db.getTaskByNameAndPath(name, folder.getPath());
        assertEquals("done", row.getStatus());
        // A size of 1 stands for an unknown length, in which case the row must record the real
        // body length; for c.mp3 that is 200 * 1024 = 204800.
        assertEquals(size == 1 ? server.body.length : size, row.getSize());
    }

    @Test
    public void rangedDownloadArrivesInPartsAndNotifies() throws Exception {
        try (TestServer server = new TestServer(700 * 1024)) {
            download(server, "/ranged/a.zip", "a.zip", "1", server.body.length);
            // A 700 KiB body is fetched in at least four ranges, and the row keeps the four
            // threads from add.
            assertTrue(server.ranges.size() >= 4);
            TaskRecord row = db.getTaskByNameAndPath("a.zip", folder.getPath());
            assertEquals("compressed", row.getCategory());
            assertEquals(4, row.getThreadCount());
            assertEquals(1, row.getDivisible());
            assertEquals(app.getString(R.string.msg_completed), shadowOf(notification("a.zip")).getContentText());
        }
    }

    @Test
    public void smallRangedFileArrivesInOnePart() throws Exception {
        try (TestServer server = new TestServer(100 * 1024)) {
            download(server, "/ranged/s.zip", "s.zip", "1", server.body.length);
            // A 100 KiB body is fetched with a single range request.
            assertEquals(1, server.ranges.size());
        }
    }

    @Test
    public void serverWithoutRangesSendsOneStream() throws Exception {
        try (TestServer server = new TestServer(300 * 1024)) {
            download(server, "/plain/b.pdf", "b.pdf", "0", server.body.length);
            // With devisible "0" the path is requested exactly once.
            assertEquals(Integer.valueOf(1), server.hits.get("/plain/b.pdf"));
        }
    }

    @Test
    public void unknownLengthDownloadsToTheEnd() throws Exception {
        try (TestServer server = new TestServer(200 * 1024)) {
            download(server, "/nolength/c.mp3", "c.mp3", "0", 1);
            assertEquals("c.mp3", shadowOf(notification("c.mp3")).getContentTitle());
            // the same name again: downloaded whole, one row
            server.hits.clear();
            // Adds the same name again. The wait lasts until the server is hit and the service has
            // stopped, and still only one "done" row exists with no "doing" rows.
            app.startService(add(server.url("/nolength/c.mp3"), "c.mp3", "0", 1));
            AppHarness.waitFor(app, 30000, () -> server.hits.containsKey("/nolength/c.mp3") && !AppHarness.serviceRunning());
            assertEquals(1, db.getTasksByStatus("done").size());
            assertTrue(db.getTasksByStatus("doing").isEmpty());
        }
    }

    /** The notification posted under the download's record id. */
    Notification notification(String name) {
        // The notification id is the record's index.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(db.getTaskByNameAndPath(name, folder.getPath()).getIndex());
    }

    /** The main screen, as the launcher opens it. */
    static MainActivity2 launch() {
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    @Test
    public void pausedDownloadResumesFromItsOffsetInANewService() throws Exception {
        try (TestServer server = new TestServer(4 * 1024 * 1024)) {
            String url = server.url("/ranged/d.zip-slow");
            MainActivity2 main = launch();
            app.startService(add(url, "d.zip", "1", server.body.length));
            File temp = new File(folder, "d.zip.downloading");
            // Waits until four ranges have been requested, so every part is running before the
            // pause.
            AppHarness.waitFor(app, 30000, () -> server.ranges.size() >= 4);
            AppHarness.row(AppHarness.tab(main, 1), 0).findViewById(R.id.item_download_pause).performClick();
            // the paused download waits; the service, with nothing running or queued, stops
            AppHarness.waitFor(app, 30000, () -> {
                // While paused, the row is found under the temporary ".downloading" name.
                TaskRecord row = db.getTaskByNameAndPath("d.zip.downloading", folder.getPath());
                return row != null && row.getStatus().equals("pausing") && !AppHarness.serviceRunning();
            });
            assertTrue(temp.exists());
            // Cleared so that only the requests made after resuming are checked below.
            server.ranges.clear();
            AppHarness.row(AppHarness.tab(main, 1), 0).findViewById(R.id.item_download_continue).performClick();
            File file = new File(folder, "d.zip");
            AppHarness.waitFor(app, 60000, file::exists);
            assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
            // No resumed request starts at byte 0, so each part continued from its saved offset.
            assertTrue(server.ranges.stream().noneMatch(r -> r.startsWith("bytes=0-")));
        }
    }

    @Test
    public void downloadsBeyondTheMaximumWaitInTheQueue() throws Exception {
        // Allows one download at a time, so f.zip must wait.
        new AppSettings(app).setDownloadNo(1);
        try (TestServer server = new TestServer(3 * 1024 * 1024)) {
            app.startService(add(server.url("/ranged/e.zip-slow"), "e.zip", "1", server.body.length));
            app.startService(add(server.url("/ranged/f.zip-slow"), "f.zip", "1", server.body.length));
            AppHarness.waitFor(app, 30000, () -> db.getTaskByNameAndPath("e.zip.downloading", folder.getPath()) != null);
            Thread.sleep(1000);
            AppHarness.pump(app);
            // A second after e.zip starts, f.zip has not been requested and sits in the queue.
            assertNull(server.hits.get("/ranged/f.zip-slow"));
            assertNotNull(db.getQueuedTask("f.zip", folder.getPath()));
            // a third, added when the first is done, waits for the second
            AppHarness.waitFor(app, 60000, new File(folder, "e.zip")::exists);
            app.startService(add(server.url("/ranged/g.zip"), "g.zip", "1", server.body.length));
            File second = new File(folder, "f.zip");
            // When g.zip is first requested, f.zip already exists, so g.zip waited behind f.zip.
            AppHarness.waitFor(app, 60000, () -> server.hits.containsKey("/ranged/g.zip"));
            assertTrue(second.exists());
            AppHarness.waitFor(app, 60000, new File(folder, "g.zip")::exists);
            assertArrayEquals(server.body, Files.readAllBytes(second.toPath()));
            assertFalse(AppHarness.serviceRunning());
            // each completed notification, tapped, opens its own download's dialog
            for (String name : new String[]{"e.zip", "f.zip"}) {
                // Each completed notification's saved intent opens a dialog titled with its own
                // file name.
                Robolectric.buildActivity(MainActivity2.class, shadowOf(notification(name).contentIntent).getSavedIntent()).setup();
                assertEquals(name, shadowOf(ShadowDialog.getLatestDialog()).getTitle());
            }
        }
    }

    @Test
    public void failedDownloadResumesFromItsPartsAndAFailedLinkIsRetriedThenMarkedFailed() throws Exception {
        // No automatic retry, so h.zip fails on the first error.
        new AppSettings(app).setAutoResumeCount(0);
        try (TestServer server = new TestServer(1024 * 1024)) {
            // parts still wait on the server when the download fails
            app.startService(add(server.url("/flaky/h.zip-slow"), "h.zip", "1", server.body.length));
            AppHarness.waitFor(app, 30000, () -> failures() == 1 && !AppHarness.serviceRunning());
            // it is shown failed only once no part is still fetched, and stays failed under its name
            assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ChunkDownloader && ((ChunkDownloader) t).task.getFileName().equals("h.zip")));
            MainActivity2 main = launch();
            server.ranges.clear();
            ListView failed = AppHarness.tab(main, 3);
            assertEquals("h.zip", ((TaskRecord) failed.getAdapter().getItem(0)).getLabel());
            AppHarness.row(failed, 0).findViewById(R.id.item_download_progress).performLongClick();
            // Sheet item 0 resumes the failed row.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            File file = new File(folder, "h.zip");
            AppHarness.waitFor(app, 30000, file::exists);
            assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
            // the parts that were done are not fetched again
            long fetched = 0;
            for (String range : server.ranges) {
                // A header such as "bytes=100-199" adds 199 - 100 + 1 = 100 bytes to fetched.
                String[] ends = range.substring("bytes=".length()).split("-");
                fetched += Long.parseLong(ends[1]) - Long.parseLong(ends[0]) + 1;
            }
            assertTrue(fetched < server.body.length);

            // With one automatic retry, the missing link fails twice. Together with h.zip's
            // earlier failure that makes three type-9 broadcasts.
            new AppSettings(app).setAutoResumeCount(1);
            app.startService(add(server.url("/missing/g.zip"), "g.zip", "1", server.body.length));
            AppHarness.waitFor(app, 30000, () -> {
                TaskRecord row = db.getTaskByNameAndPath("g.zip", folder.getPath());
                return row != null && row.getStatus().equals("erorr") && failures() == 3 && !AppHarness.serviceRunning();
            });
        }
    }

    /** The failed-download broadcasts (type 9) sent so far. */
    long failures() {
        // Counts every type-9 broadcast since the test began, not only the ones for one download.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> i.getIntExtra("type", -1) == 9).count();
    }

    @Test
    public void bootStartsTheServiceOnlyWhenItIsKeptRunning() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        app.sendBroadcast(boot);
        ShadowLooper.idleMainLooper();
        // With the default settings, a boot broadcast starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        new AppSettings(app).setNotiPermission(false);
        app.sendBroadcast(boot);
        ShadowLooper.idleMainLooper();
        // Once the setting is false, the boot broadcast starts DownloadService.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
