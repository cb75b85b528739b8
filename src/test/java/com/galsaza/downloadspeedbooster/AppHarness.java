package com.galsaza.downloadspeedbooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.Activities.MainActivity2;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import java.util.function.BooleanSupplier;

/**
 * Runs the app as a device does: storage mounted, every service intent the app starts handed to
 * a real DownloadService (destroyed when it stops itself), the main looper run.
 */
public final class AppHarness {
    /**
     * Controller of the one running DownloadService, or null when none runs; pump creates it on
     * demand and drops it when the service stops itself.
     */
    private static ServiceController<DownloadService> service;

    private AppHarness() {
    }

    /** A fresh device: storage mounted and empty, Wi-Fi on. */
    public static void mountStorage() {
        // Storage is reported mounted before the app's directories are made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears what an earlier test left under the app directory, so each test starts with no
        // files.
        deleteAll(new File(StorageUtils.appDir));
        // The parent may not exist in a fresh sandbox; it is made before the app's own
        // directories.
        new File(StorageUtils.appDir).getParentFile().mkdirs();
        StorageUtils.createAppDirectories();
        // Block count 1000000, free and available 500000 each, so free-space checks on external
        // storage see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        setWifi(true);
        // Forgets an earlier test's service without destroying it; the next pumped intent creates
        // a new one.
        service = null;
    }

    /**
     * Depth-first, because File.delete fails on a directory that still has children; listFiles is
     * null for a plain file or a missing path, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteAll(child);
        file.delete();
    }

    /** The device's network: Wi-Fi, or mobile data. */
    public static void setWifi(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, available, state; the type alone
        // tells Wi-Fi from mobile data.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A download row as the engine stores it: file name, link, folder, state, size. */
    public static TaskRecord row(String name, String url, String folder, String state, long size) {
        TaskRecord record = new TaskRecord();
        record.setLabel(name);
        record.setSource(url);
        record.setFolder(folder);
        record.setStatus(state);
        record.setSize(size);
        // Thread count 4 and divisible 1 come back as "4" and "1" in the resume intent the
        // failed-row test checks.
        record.setThreadCount(4);
        record.setDivisible(1);
        TaskDatabaseHelper db = ((DownloadManagerApplication) RuntimeEnvironment.getApplication()).getDownloadManager();
        // Category comes from the text after the last dot, e.g. "a.zip" gives "zip"; a name with
        // no dot uses the whole name.
        record.setCategory(db.getTypeName(name.substring(name.lastIndexOf('.') + 1)));
        // The database id is narrowed to int and becomes the row's index, also used as its
        // notification id.
        record.setIndex((int) db.insertTask(record));
        return record;
    }

    /** Hands the started service intents to the service and runs the main looper, once. */
    public static void pump(Application app) {
        // Pending main-thread work runs first so the services it starts are queued before the loop
        // reads them.
        ShadowLooper.idleMainLooper();
        Intent intent;
        // Loops until the queue is empty, so intents started while one is handled are handled in
        // the same call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for any other component are taken off the queue and dropped.
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(DownloadService.class.getName()))
                continue;
            if (service == null)
                service = Robolectric.buildService(DownloadService.class, intent).create();
            // Always flags 0 and start id 1.
            service.get().onStartCommand(intent, 0, 1);
            // a service that stops itself is destroyed; the next intent creates a new one
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            // Runs work the command posted, which may queue further intents for this loop.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Whether a service is running: one was created and has not stopped itself. */
    public static boolean serviceRunning() {
        return service != null;
    }

    /** The list of the main screen's tab at that position, brought on screen. */
    public static ListView tab(MainActivity2 activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages; the page exists only after it was brought on screen above.
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position)
                .getView().findViewById(R.id.list_data);
    }

    /** The row's view as its adapter makes it, listeners bound. */
    public static View row(ListView list, int position) {
        // A null convert view makes the adapter build a fresh view each call, not the one on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Pumps until the condition holds, failing after the timeout. */
    public static void waitFor(Application app, long timeoutMs, BooleanSupplier condition) {
        // Wall-clock deadline; the condition is checked after every pump, so one already true
        // returns at once.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            pump(app);
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                // The real sleep lets other threads progress; idleFor then advances the paused
                // main looper so delayed messages fire.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }
}
