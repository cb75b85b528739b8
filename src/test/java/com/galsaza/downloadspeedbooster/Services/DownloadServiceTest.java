package com.galsaza.downloadspeedbooster.Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.AppHarness;
import com.galsaza.downloadspeedbooster.TestServer;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    Application app;
    File folder;

    @Before
    public void setUp() {
        AppHarness.mountStorage();
        app = RuntimeEnvironment.getApplication();
        folder = new File(StorageUtils.compressedDir);
    }

    /** The add intent the dialog sends. */
    Intent add(String url, String name, String devisible, int size) {
        return new Intent(app, DownloadService.class).setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD")
                .putExtra("type", 6).putExtra("url", url).putExtra("path", folder.getPath())
                .putExtra("name", name).putExtra("number_thread", "4").putExtra("devisible", devisible)
                .putExtra("total_size", String.valueOf(size)).putExtra("pausing", "NO");
    }

    @Test
    public void rangedDownloadArrivesInParts() throws Exception {
        try (TestServer server = new TestServer(700 * 1024)) {
            app.startService(add(server.url("/ranged/a.zip"), "a.zip", "1", server.body.length));
            File file = new File(folder, "a.zip");
            AppHarness.waitFor(app, 30000, file::exists);
            assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
            TaskRecord row = ((DownloadManagerApplication) app).getDownloadManager().getTaskByNameAndPath("a.zip", folder.getPath());
            assertEquals("done", row.getDest());
            assertEquals("compressed", ((DownloadManagerApplication) app).getDownloadManager().getTypeName("zip"));
        }
    }
}
