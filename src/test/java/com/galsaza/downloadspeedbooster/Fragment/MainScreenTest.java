/*
 * Robolectric tests that drive MainActivity2 through its drawer, pager tabs, row clicks,
 * long-press sheets and dialogs, against rows that AppHarness writes into the app's database.
 * setUp mounts storage and marks the first-run screens as already handled, so a launch opens
 * straight onto the main screen unless a test clears those flags. The helpers chain together:
 * launch builds and idles the activity, page switches the ViewPager and finds the page fragment by
 * its tag, list and row reach a tab's list and a bound row view, and press and sheet click dialog
 * buttons or sheet items and then idle the looper. Started activities and services are not run but
 * are read back from Robolectric shadows.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.Activities.IntroActivity;
import com.galsaza.downloadspeedbooster.Activities.MainActivity2;
import com.galsaza.downloadspeedbooster.AppHarness;
import com.galsaza.downloadspeedbooster.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The main screen's jobs, clicked through the real screens on rows the app's database holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class MainScreenTest {
    DownloadManagerApplication app;
    TaskDatabaseHelper db;
    /**
     * Set by launch and replaced on every launch or recreate, so helpers always act on the newest
     * activity.
     */
    MainActivity2 activity;
    org.robolectric.android.controller.ActivityController<MainActivity2> controller;

    @Before
    public void setUp() {
        // Mounted first, because rows, files and folders below all live under the StorageUtils
        // directories.
        AppHarness.mountStorage();
        app = (DownloadManagerApplication) RuntimeEnvironment.getApplication();
        db = app.getDownloadManager();
        AppSettings settings = new AppSettings(app);
        // With both flags set, launch neither starts IntroActivity nor shows the first-run dialog;
        // startShowsDrawerTabsAndFirstRunScreensOnce clears them to check those screens.
        settings.setTutorialShown(true);
        settings.setShowSendEmailDialog(true);
    }

    MainActivity2 launch() {
        // setup() runs create, start, resume and visible, so the views and pager exist when it
        // returns.
        controller = Robolectric.buildActivity(MainActivity2.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        // Runs work posted to the main looper, such as list loads and dialogs, before any
        // assertion reads it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The pager page at the position, brought on screen. */
    Fragment page(int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        // The idle lets the pager create the page's fragment; until then the tag lookup finds
        // nothing.
        ShadowLooper.idleMainLooper();
        // The tag has the form "android:switcher:<pager id>:<position>", which is the tag the
        // support library's FragmentPagerAdapter gives its pages.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    ListView list(int position) {
        // getView() is read only after page() has brought the fragment on screen.
        return (ListView) page(position).getView().findViewById(R.id.list_data);
    }

    /** The row's view as its adapter makes it, listeners bound. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so clicks on it go through the
        // listeners the adapter binds.
        return list.getAdapter().getView(position, null, list);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_download_title)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog. */
    static void press(int which) {
        // which is one of the AlertDialog.BUTTON_* constants; the idle lets the click's posted
        // work finish.
        dialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsDrawerTabsAndFirstRunScreensOnce() {
        // Clears the flags setUp set, so this first launch shows the intro and the first-run
        // dialog.
        new AppSettings(app).setTutorialShown(false);
        new AppSettings(app).setShowSendEmailDialog(false);
        AppHarness.row("a.zip", "http://127.0.0.1/a.zip", StorageUtils.compressedDir, "done", 10);
        launch();
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.drawer_list);
        // Three groups. Children count as 8 in group 0, 7 in group 1 and 3 in group 2, which is
        // where the flat positions used in the drawer clicks come from.
        assertEquals(3, drawer.getExpandableListAdapter().getGroupCount());
        // Child 1 of group 0 is Compressed, and "(1)" counts the single row inserted above.
        assertEquals("Compressed (1)", ((com.galsaza.downloadspeedbooster.drawer.DrawerItem) drawer.getExpandableListAdapter().getChild(0, 1)).getTitle());
        assertEquals(7, drawer.getExpandableListAdapter().getChildrenCount(1));
        assertEquals(3, drawer.getExpandableListAdapter().getChildrenCount(2));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Four tabs: 0 is all, 1 holds running rows, 2 is Finished and 3 holds failed rows, as the
        // tests below use them.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Finished", pager.getAdapter().getPageTitle(2));
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Accepting the first-run dialog turns on auto-send email. After this launch the media
        // folders exist and the type table maps mp4 to video.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new AppSettings(app).isAutoSendEmail());
        assertTrue(new File(StorageUtils.videoDir).isDirectory());
        assertEquals("video", db.getTypeName("mp4"));

        // Clears the dialog record so the next check sees only dialogs from the second launch.
        ShadowDialog.reset();
        launch();
        // The flags were saved by the first launch, so the second opens with no intro and no
        // dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        // turned on the Compressed category, then closed with Back: that category, its rows once, no crash
        AppHarness.row("b.pdf", "http://127.0.0.1/b.pdf", StorageUtils.documentsDir, "done", 10);
        ((ExpandableListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 2, 0);
        ShadowLooper.idleMainLooper();
        // recreate() tears the activity down and rebuilds it, which checks that the chosen
        // category survives.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Compressed", activity.getTitle().toString());
        // Each list's adapter counts one item more than its rows, hence the -1. Only a.zip is
        // listed because b.pdf is in Documents, not Compressed.
        assertEquals(1, list(0).getAdapter().getCount() - 1);
        assertEquals(1, list(2).getAdapter().getCount() - 1);
        activity.onBackPressed();
        // Back and then a full teardown must run without throwing.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** Index of the row with that file name. */
    static int find(ListView list, String name) {
        // Skips items whose getItem is null and matches on the row's title text. It returns -1
        // when no row has that name.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) != null && title(row(list, i)).equals(name))
                return i;
        return -1;
    }

    /** Long-presses the row and picks the sheet's item at that position. */
    static void sheet(ListView list, String name, int item) {
        // A long press on the progress view opens the row's action sheet. item is the position of
        // the sheet entry to pick.
        row(list, find(list, name)).findViewById(R.id.item_download_progress).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    static File file(String name, int size) throws Exception {
        // Writes size zero bytes under compressedDir, giving a row a real file on disk.
        File file = new File(StorageUtils.compressedDir, name);
        java.nio.file.Files.write(file.toPath(), new byte[size]);
        return file;
    }

    Intent nextService() {
        // Each call takes the next started service from the shadow's queue and returns null once
        // the queue is empty, so the loops below drain it.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void finishedRowOpensItsFileOrOffersToDownloadItAgain() throws Exception {
        // open.zip has a file on disk while gone.zip has none, which splits the two branches of a
        // click on a finished row.
        File file = file("open.zip", 3);
        AppHarness.row("open.zip", "http://127.0.0.1/open.zip", StorageUtils.compressedDir, "done", 3);
        AppHarness.row("gone.zip", "http://127.0.0.1/gone.zip", StorageUtils.compressedDir, "done", 3);
        // The MIME mapping and the resolve info give the view intent a handler, so opening the
        // file produces a chooser.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("zip", "application/zip");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(file), "application/zip");
        android.content.pm.ResolveInfo viewer = new android.content.pm.ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        launch();
        ListView list = list(2);
        row(list, find(list, "open.zip")).findViewById(R.id.item_download_progress).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a view intent whose data is the file's URI.
        assertEquals(android.net.Uri.fromFile(file), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        row(list, find(list, "gone.zip")).findViewById(R.id.item_download_progress).performClick();
        assertEquals(app.getString(R.string.alert_title_missing_file), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // Accepting the missing-file dialog downloads again. The loop keeps the last type-6
        // service intent, the same type the add intent uses.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent restart = null, intent;
        while ((intent = nextService()) != null)
            if (intent.getIntExtra("type", -1) == 6)
                restart = intent;
        assertEquals("http://127.0.0.1/gone.zip", restart.getStringExtra("url"));
        // The old record is gone once the download is sent again.
        assertNull(db.getTaskByNameAndPath("gone.zip", StorageUtils.compressedDir));
    }

    @Test
    public void removeDeletesRowRecordAndChosenFile() throws Exception {
        File file = file("del.zip", 3);
        TaskRecord kept = AppHarness.row("keep.zip", "http://127.0.0.1/keep.zip", StorageUtils.compressedDir, "done", 3);
        AppHarness.row("del.zip", "http://127.0.0.1/del.zip", StorageUtils.compressedDir, "done", 3);
        launch();
        ListView all = list(0);
        ListView list = list(2);
        // Sheet item 4 is remove. Its negative button cancels, so the row stays in the all tab.
        sheet(list, "del.zip", 4);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(find(all, "del.zip") >= 0);
        sheet(list, "del.zip", 4);
        ((CheckBox) dialog().findViewById(R.id.dialog_delete_cb_delete)).setChecked(true);
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(db.getTaskByNameAndPath("del.zip", StorageUtils.compressedDir));
        assertFalse(file.exists());
        assertEquals(-1, find(list, "del.zip"));
        // The row leaves both the Finished tab and the all tab.
        assertEquals(-1, find(list(0), "del.zip"));

        // select all, then delete the selection but keep the files
        File keptFile = file("keep.zip", 3);
        // A click on a row's image starts the tab's action mode, which is read through the
        // fragment's fields below.
        row(list, find(list, "keep.zip")).findViewById(R.id.item_download_image).performClick();
        FragmentTabFinish tab = (FragmentTabFinish) page(2);
        assertNotNull(tab.actionMode);
        tab.callback.onActionItemClicked(tab.actionMode, new RoboMenuItem(R.id.action_checkAll));
        tab.callback.onActionItemClicked(tab.actionMode, new RoboMenuItem(R.id.action_del));
        // The box is left unchecked here, so the record goes and keep.zip stays on disk.
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(db.getTaskByNameAndPath(kept.getLabel(), StorageUtils.compressedDir));
        assertTrue(keptFile.exists());
        assertEquals(0, tab.adapter.getCount());
    }

    @Test
    public void drawerFiltersTabsByCategoryAndPeriod() {
        AppHarness.row("a.zip", "http://127.0.0.1/a.zip", StorageUtils.compressedDir, "done", 1);
        AppHarness.row("b.pdf", "http://127.0.0.1/b.pdf", StorageUtils.documentsDir, "done", 1);
        launch();
        // Two rows before any filter: a.zip and b.pdf.
        assertEquals(2, list(2).getAdapter().getCount() - 1);
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.drawer_list);
        // Flat position 3 is group 0 child 2, which is Documents, so only b.pdf remains.
        drawer.performItemClick(null, 3, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Documents", activity.getTitle().toString());
        ListView list = list(2);
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("b.pdf", title(row(list, 0)));
        // periods: group 1 starts after the 8 categories and the group rows
        drawer.performItemClick(null, 1 + 8 + 1 + 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list(2).getAdapter().getCount() - 1);
    }

    @Test
    public void sortMenuReordersTabsAndIsKept() {
        AppHarness.row("small.zip", "http://127.0.0.1/s.zip", StorageUtils.compressedDir, "done", 10);
        AppHarness.row("big.zip", "http://127.0.0.1/b.zip", StorageUtils.compressedDir, "done", 1000);
        launch();
        ListView list = list(2);
        // Sizes are 10 and 1000, so size descending puts big.zip first.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_size_desc));
        ShadowLooper.idleMainLooper();
        assertEquals("big.zip", title(row(list, 0)));
        // By name "big" sorts before "small", so big.zip stays first.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_name));
        ShadowLooper.idleMainLooper();
        assertEquals("big.zip", title(row(list, 0)));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_size));
        ShadowLooper.idleMainLooper();
        assertEquals("small.zip", title(row(list, 0)));
        // Size ascending is stored as 3, and the next launch reads it back.
        assertEquals(3, com.galsaza.downloadspeedbooster.Utils.PreferenceHelper.getSortOrder(app));
        launch();
        // The fresh launch lists small.zip first, so the stored order was applied.
        assertEquals("small.zip", title(row(list(2), 0)));
    }

    @Test
    public void fifthCompletedDownloadAsksForARatingAndKeepsTheAnswer() {
        launch();
        ListView finished = list(2);
        // Switches to the all tab so Finished is off screen for the first four completions.
        page(0);
        // four finish while Finished is swiped away, the fifth while Finished is shown
        for (int i = 0; i < 5; i++) {
            if (i == 4) {
                assertEquals(4, list(2).getAdapter().getCount() - 1);
                assertNull(ShadowDialog.getLatestDialog());
            }
            // Each type-1 update broadcast adds one finished row, named f0.zip through f4.zip.
            app.sendBroadcast(new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE").putExtra("type", 1)
                    .putExtra("name", "f" + i + ".zip").putExtra("path", "/x").putExtra("url", "u").putExtra("total_time", "1")
                    .putExtra("id", "" + i).putExtra("number_thread", "8").putExtra("devisible", "1").putExtra("total_size", "1"));
            ShadowLooper.idleMainLooper();
        }
        // The list fetched before the loop also shows all five, so the rows reached a Finished
        // page that was off screen.
        assertEquals(5, finished.getAdapter().getCount() - 1);
        assertEquals(app.getString(R.string.rate_this_app), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // Neutral stores rate type 2. Negative on the latest dialog then stores 1.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(2, new AppSettings(app).getRateType());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, new AppSettings(app).getRateType());
    }

    @Test
    public void drawerFeedbackMailsAndExitPausesAllAndStops() {
        launch();
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.drawer_list);
        // 1 + 8 + 1 + 7 + 1 + 1 = 19 is group 2 child 1, which sends the feedback mail through a
        // chooser.
        drawer.performItemClick(null, 1 + 8 + 1 + 7 + 1 + 1, 0);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("support@helpdesk.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        // 20 is group 2 child 2. Confirming it starts the service with type 7 and finishes the
        // activity.
        drawer.performItemClick(null, 1 + 8 + 1 + 7 + 1 + 2, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(7, nextService().getIntExtra("type", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void propertiesShowTheFileAndShareItsLink() throws Exception {
        file("p.zip", 3);
        AppHarness.row("p.zip", "http://127.0.0.1/p.zip", StorageUtils.compressedDir, "done", 3);
        launch();
        // Sheet item 2 opens the properties dialog.
        sheet(list(2), "p.zip", 2);
        AlertDialog properties = dialog();
        assertEquals("p.zip", ((TextView) properties.findViewById(R.id.dialog_property_name)).getText().toString());
        assertEquals("http://127.0.0.1/p.zip", ((TextView) properties.findViewById(R.id.dialog_property_url)).getText().toString());
        // The md5 field fills in later, so it is polled for up to 5000 ms until it equals the
        // digest of the file's three bytes.
        AppHarness.waitFor(app, 5000, () -> ((TextView) properties.findViewById(R.id.dialog_property_md5)).getText().toString()
                .equals(org.apache.commons.codec.digest.DigestUtils.md5Hex(new byte[3])));
        // Neutral shares the link through a chooser wrapping an ACTION_SEND whose text holds the
        // URL.
        press(AlertDialog.BUTTON_NEUTRAL);
        Intent share = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/p.zip"));
    }

    @Test
    public void failedRowReportsOpensAndResumes() {
        // The "erorr" status puts the row on tab 3.
        AppHarness.row("f.zip", "http://127.0.0.1/f.zip", StorageUtils.compressedDir, "erorr", 3);
        launch();
        ListView list = list(3);
        // Sheet item 3 starts a SENDTO mail, and item 4 opens the link in the in-app browser under
        // the "link" extra.
        sheet(list, "f.zip", 3);
        Intent mail = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        sheet(list, "f.zip", 4);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(acr.browser.lightning.activity.MainActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/f.zip", browser.getStringExtra("link"));
        // Item 0 resumes: a type-6 intent carries the name, devisible and number_thread, and the
        // row leaves the failed tab.
        sheet(list, "f.zip", 0);
        Intent resume = null, intent;
        while ((intent = nextService()) != null)
            if (intent.getIntExtra("type", -1) == 6)
                resume = intent;
        assertEquals("f.zip", resume.getStringExtra("name"));
        assertEquals("1", resume.getStringExtra("devisible"));
        assertEquals("4", resume.getStringExtra("number_thread"));
        assertEquals(-1, find(list, "f.zip"));
    }

    @Test
    public void completedNotificationOpensTheDownloadAgainDialog() {
        TaskRecord record = AppHarness.row("n.zip", "http://127.0.0.1/n.zip", StorageUtils.compressedDir, "done", 3);
        com.galsaza.downloadspeedbooster.Services.DownloadNotifier notifier = com.galsaza.downloadspeedbooster.Services.DownloadNotifier.getInstance(app);
        // The notifier posts under the record's index, which is the id read back below.
        notifier.onDownloadStarted(record.getIndex(), "n.zip");
        notifier.onDownloadCompleted(record.getIndex());
        android.app.Notification done = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getNotification(record.getIndex());
        // The saved intent is what tapping the completed notification would start.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        activity = Robolectric.buildActivity(MainActivity2.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        // Launched with that intent, the activity shows a dialog titled with the file name, and
        // its positive button downloads again.
        assertEquals("n.zip", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent again = null, intent;
        while ((intent = nextService()) != null)
            if (intent.getIntExtra("type", -1) == 6)
                again = intent;
        assertEquals("http://127.0.0.1/n.zip", again.getStringExtra("url"));
    }
}
