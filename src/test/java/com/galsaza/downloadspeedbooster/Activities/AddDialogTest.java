/*
 * Robolectric tests that drive the add dialog, clipboard watcher, rename screen, refresh screen
 * and settings screens through their views and check what reaches storage, the database and the
 * download service. A local TestServer supplies links; AppHarness feeds each started service
 * intent to a real DownloadService and runs the main looper, so downloads finish on disk within
 * waitFor. Helpers open the dialog and wait for its link check, press dialog buttons, and pull the
 * add-download intent, type 6, out of the started services.
 */
package com.galsaza.downloadspeedbooster.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.AppHarness;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.TestServer;
import com.galsaza.downloadspeedbooster.Utils.LinkUtils;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The add dialog, clipboard, rename, refresh and settings jobs, driven through their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDialogTest {
    DownloadManagerApplication app;

    @Before
    public void setUp() {
        AppHarness.mountStorage();
        app = (DownloadManagerApplication) RuntimeEnvironment.getApplication();
    }

    /** Opens the add dialog with the link and waits for its check. */
    DialogViewActivity2 open(String url) {
        DialogViewActivity2 dialog = Robolectric.buildActivity(DialogViewActivity2.class,
                new Intent(app, DialogViewActivity2.class).putExtra("url", url)).setup().get();
        // The check is over once the progress layout is hidden or the error message shows,
        // whichever the link produces.
        AppHarness.waitFor(app, 20000, () -> dialog.progressLayout.getVisibility() != View.VISIBLE
                || dialog.errorMessage.getVisibility() == View.VISIBLE);
        return dialog;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Button handlers post work to the main looper; idling runs it before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    Intent nextDownload() {
        Intent intent;
        // Drains started services in order and discards any that are not type 6, so a later call
        // sees only intents started after this one returned.
        while ((intent = shadowOf(app).getNextStartedService()) != null)
            if (intent.getIntExtra("type", -1) == 6)
                return intent;
        // Null when no add-download intent is pending.
        return null;
    }

    @Test
    public void checkedLinkFillsTheDialogAndStartDownloadsTheFile() throws Exception {
        try (TestServer server = new TestServer(300 * 1024)) {
            // The finished tab, position 2, is created before the download so its list later
            // reflects the new row.
            android.widget.ListView finished = AppHarness.tab(Robolectric.buildActivity(MainActivity2.class).setup().get(), 2);
            DialogViewActivity2 dialog = open(server.url("/ranged/song.mp3"));
            assertEquals("song", text(dialog, R.id.edit_file));
            // An .mp3 link is filed under the music folder.
            assertEquals(StorageUtils.musicDir, text(dialog, R.id.edit_folder));
            // The size line matches the server's body length in the app's own format.
            assertEquals(StorageUtils.formatSizeWithBytes(server.body.length), text(dialog, R.id.txt_file_size));
            // Characters not allowed in file names are dropped: "so:n|g?" becomes "song", and
            // ".mp3" is appended from the link.
            dialog.fileNameEdit.setText("so:n|g?");
            dialog.findViewById(R.id.dialog_editor_btn_start).performClick();
            Intent add = shadowOf(app).getNextStartedService();
            assertEquals(6, add.getIntExtra("type", -1));
            assertEquals("song.mp3", add.getStringExtra("name"));
            // Options travel as string extras: "1" for devisible and "8" threads here.
            assertEquals("1", add.getStringExtra("devisible"));
            assertEquals("8", add.getStringExtra("number_thread"));
            // Pressing start closes the dialog.
            assertTrue(dialog.isFinishing());
            // Replaying the intent through the application lets AppHarness hand it to
            // DownloadService on the next pump.
            app.startService(add);
            File file = new File(StorageUtils.musicDir, "song.mp3");
            AppHarness.waitFor(app, 30000, file::exists);
            // The saved file is byte-for-byte the server's body.
            assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
            AppHarness.waitFor(app, 5000, () -> finished.getAdapter().getCount() > 1);
            // The finished tab's first entry is the new download.
            assertEquals("song.mp3", ((TaskRecord) finished.getAdapter().getItem(0)).getLabel());
        }
    }

    @Test
    public void emptyOrDeadLinkShowsTheError() throws Exception {
        try (TestServer server = new TestServer(10)) {
            // An empty string and a path the server does not serve fail the same way.
            for (String url : new String[]{"", server.url("/missing/x.zip")}) {
                DialogViewActivity2 dialog = open(url);
                assertEquals(app.getString(R.string.msg_invalide_url), text(dialog, R.id.tv_error_message));
                // After a failed check start is hidden but keeps its place in the layout, while
                // queue stays visible.
                assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dialog_editor_btn_start).getVisibility());
                assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_editor_btn_queue).getVisibility());
            }
        }
    }

    @Test
    public void copiedLinkOpensTheAddDialogAndOtherTextDoesNothing() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Surrounding spaces are trimmed before the link is passed on as the url extra.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", " http://127.0.0.1/a.zip "));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogViewActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.zip", opened.getStringExtra("url"));
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "just some words"));
        clipboard.clearPrimaryClip();
        // Plain words and clearing the clipboard start nothing, so no intent follows the first
        // one.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void existingFileOffersANewNameTheSameNameOrTheFinishedTab() throws Exception {
        try (TestServer server = new TestServer(1000)) {
            File existing = new File(StorageUtils.musicDir, "song.mp3");
            // song.mp3 and song(1).mp3 both exist, so the next free numbered name is song(2).mp3.
            Files.write(existing.toPath(), new byte[1]);
            new File(StorageUtils.musicDir, "song(1).mp3").createNewFile();
            // Finished rows in the music folder, one of them for the same file.
            AppHarness.row("song.mp3", server.url("/ranged/song.mp3"), StorageUtils.musicDir, "done", 1);
            AppHarness.row("other.mp3", server.url("/ranged/other.mp3"), StorageUtils.musicDir, "done", 1);
            DialogViewActivity2 dialog = open(server.url("/ranged/song.mp3"));
            dialog.findViewById(R.id.dialog_editor_btn_start).performClick();
            // The positive button takes the free name and starts the download.
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("song(2).mp3", nextDownload().getStringExtra("name"));

            dialog = open(server.url("/ranged/song.mp3"));
            dialog.findViewById(R.id.dialog_editor_btn_start).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().setItemChecked(2, true);
            press(AlertDialog.BUTTON_POSITIVE);
            // The started intent names the existing file for MainActivity2 to focus.
            Intent focus = shadowOf(dialog).getNextStartedActivity();
            assertEquals("song.mp3", focus.getStringExtra("name"));
            MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, focus).setup().get();
            ShadowLooper.idleMainLooper();
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.pager);
            // MainActivity2 opens on the finished tab with that row first and highlighted.
            assertEquals(2, pager.getCurrentItem());
            android.widget.ListView list = AppHarness.tab(main, 2);
            assertEquals("song.mp3", ((TaskRecord) list.getAdapter().getItem(0)).getLabel());
            assertTrue(((TaskRecord) list.getAdapter().getItem(0)).isHighlighted());
        }
    }

    @Test
    public void mobileDataAsksAndQueuedDownloadWaitsForResume() throws Exception {
        // Mobile data is active, so start asks before downloading.
        AppHarness.setWifi(false);
        try (TestServer server = new TestServer(200 * 1024)) {
            DialogViewActivity2 dialog = open(server.url("/ranged/q.zip"));
            dialog.findViewById(R.id.dialog_editor_btn_start).performClick();
            assertEquals(app.getString(R.string.dialog_only_download_wifi_info),
                    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
            // The positive answer opens the settings screen rather than a download.
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals(SimpleSetting.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

            // Turns the Wi-Fi-only setting off before the second attempt.
            new AppSettings(app).setWifiPermission(false);
            dialog = open(server.url("/ranged/q.zip"));
            dialog.findViewById(R.id.dialog_editor_btn_start).performClick();
            // The neutral button queues the task with the pausing extra set to YES.
            press(AlertDialog.BUTTON_NEUTRAL);
            Intent add = nextDownload();
            assertEquals("YES", add.getStringExtra("pausing"));
            app.startService(add);
            // Request count for the file before the service handles the paused task.
            int checks = server.hits.get("/ranged/q.zip");
            AppHarness.pump(app);
            Thread.sleep(1500);
            // Two pumps around a pause would give a started transfer time to reach the server; the
            // count must not change.
            AppHarness.pump(app);
            assertEquals(checks, (int) server.hits.get("/ranged/q.zip"));
            // The task stays queued under the compressed folder in state "pausing".
            assertEquals("pausing", app.getDownloadManager().getQueuedTask("q.zip", StorageUtils.compressedDir).getStatus());
            // The same extras with type 5 resume it, after which the file downloads in full.
            app.startService(new Intent(add).putExtra("type", 5));
            File file = new File(StorageUtils.compressedDir, "q.zip");
            AppHarness.waitFor(app, 30000, file::exists);
            assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void renameChangesTheFileAndItsRecordAndRefusesBadNames() throws Exception {
        File file = new File(StorageUtils.compressedDir, "old.zip");
        file.createNewFile();
        // A finished record with four threads, matching the file just created.
        TaskRecord record = AppHarness.row("old.zip", "http://127.0.0.1/old.zip", StorageUtils.compressedDir, "done", 1);
        RenameActivity rename = Robolectric.buildActivity(RenameActivity.class, new Intent()
                .putExtra("old_file_name_name", "old.zip").putExtra("old_file_name_path", StorageUtils.compressedDir)).setup().get();
        // The field shows the name without its extension.
        assertEquals("old", text(rename, R.id.txt_new_name));
        // A name made only of disallowed characters is empty once stripped, so saving shows the
        // toast and the screen stays open.
        rename.newNameInput.setText("?*:");
        rename.findViewById(R.id.btn_save_rename).performClick();
        assertEquals(app.getString(R.string.not_empty_name_rename), ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        // a name already taken keeps both files and the record
        new File(StorageUtils.compressedDir, "taken.zip").createNewFile();
        // A second screen built from the same intent tries a name already used in the folder.
        RenameActivity taken = Robolectric.buildActivity(RenameActivity.class, rename.getIntent()).setup().get();
        taken.newNameInput.setText("taken");
        taken.findViewById(R.id.btn_save_rename).performClick();
        assertTrue(file.exists());
        // The record is still found under its old name with the same index.
        assertEquals(record.getIndex(), app.getDownloadManager().getTaskByNameAndPath("old.zip", StorageUtils.compressedDir).getIndex());
        // "ne:w" loses its colon and keeps the old extension, giving new.zip.
        rename.newNameInput.setText("ne:w");
        rename.findViewById(R.id.btn_save_rename).performClick();
        assertTrue(new File(StorageUtils.compressedDir, "new.zip").exists());
        assertFalse(file.exists());
        TaskRecord renamed = app.getDownloadManager().getTaskByNameAndPath("new.zip", StorageUtils.compressedDir);
        // The rename updates the same record in place: index and thread count survive.
        assertEquals(record.getIndex(), renamed.getIndex());
        assertEquals(4, renamed.getThreadCount());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        // The last broadcast carries type 6677.
        assertEquals(6677, broadcast.getIntExtra("type", -1));
        assertTrue(rename.isFinishing());
    }

    /** Long-presses the failed tab's first row and picks the sheet's item at that position. */
    static void failedRowMenu(MainActivity2 main, int item) {
        // Views made by the adapter carry their listeners, so the long press on the progress area
        // opens the row's sheet.
        AppHarness.row(AppHarness.tab(main, 3), 0).findViewById(R.id.item_download_progress).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void refreshedLinkMustMatchAndIsThenStoredAndDownloadable() throws Exception {
        try (TestServer server = new TestServer(5000)) {
            // A failed row whose link points at a local port with no test server, recorded size
            // 5000.
            TaskRecord record = AppHarness.row("r.zip", "http://127.0.0.1:1/expired.zip", StorageUtils.compressedDir, "erorr", 5000);
            org.robolectric.android.controller.ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class).setup();
            // Sheet item 2 of a failed row opens RefreshActivity for it.
            failedRowMenu(main.get(), 2);
            RefreshActivity refresh = Robolectric.buildActivity(RefreshActivity.class,
                    shadowOf(main.get()).getNextStartedActivity()).setup().get();
            // The screen starts with the row's current link.
            assertEquals("http://127.0.0.1:1/expired.zip", text(refresh, R.id.refresh_url));
            // a link typed without its scheme is checked as http
            refresh.urlInput.setText(server.url("/plain/r.zip").substring("http://".length()));
            refresh.validateButton.performClick();
            AppHarness.waitFor(app, 20000, () -> text(refresh, R.id.refresh_status).length() > 0);
            // The server was asked for the link, yet the check reports it as not validated.
            assertEquals(app.getString(R.string.dialog_url_not_validate), text(refresh, R.id.refresh_status));
            assertTrue(server.hits.containsKey("/plain/r.zip"));
            // a moved link whose new path holds a space
            String link = server.url("/moved/r%202.zip");
            refresh.urlInput.setText(link);
            refresh.validateButton.performClick();
            // Waits for the confirm button, shown after a passing check.
            AppHarness.waitFor(app, 20000, () -> refresh.confirmButton.getVisibility() == View.VISIBLE);
            refresh.confirmButton.performClick();
            // The stored source is the link as typed, %20 intact, not the path it led to.
            assertEquals(link, app.getDownloadManager().getTask(record.getIndex()).getSource());
            // Refresh's next activity goes back to the running main screen as a new intent.
            main.newIntent(shadowOf(refresh).getNextStartedActivity());
            ShadowLooper.idleMainLooper();
            // Main then shows a dialog titled with the refreshed row's file name; the negative
            // button dismisses it.
            assertEquals("r.zip", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
            press(AlertDialog.BUTTON_NEGATIVE);
            // Sheet item 0 resumes the row, starting an add-download intent with the new link.
            failedRowMenu(main.get(), 0);
            Intent resume = nextDownload();
            assertEquals(link, resume.getStringExtra("url"));
            app.startService(resume);
            File file = new File(StorageUtils.compressedDir, "r.zip");
            AppHarness.waitFor(app, 30000, file::exists);
            assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
            assertTrue(server.hits.containsKey("/ranged/r 2.zip"));
            // The server saw the decoded space, never a plus, so the path stayed percent-encoded
            // on the way.
            assertFalse(server.hits.containsKey("/ranged/r+2.zip"));
        }
    }

    @Test
    public void settingsScreensStoreWhatTheEngineReads() {
        SimpleSetting settings = Robolectric.buildActivity(SimpleSetting.class).setup().get();
        // Notifications default to on before any change.
        assertTrue(new AppSettings(app).isNotiPermission());
        Preference downloads = settings.findPreference("setting_download_no");
        // Listeners are called directly, as a user change would call them, so each writes its
        // value to AppSettings.
        downloads.getOnPreferenceChangeListener().onPreferenceChange(downloads, 2);
        Preference parts = settings.findPreference("setting_part_no");
        parts.getOnPreferenceChangeListener().onPreferenceChange(parts, 5);
        Preference keep = settings.findPreference("setting_noti_permission");
        // Checking this box stores the opposite flag: isNotiPermission reads false afterwards,
        // while the box later reads checked.
        keep.getOnPreferenceChangeListener().onPreferenceChange(keep, true);
        Preference wifi = settings.findPreference("setting_wifi_permission");
        wifi.getOnPreferenceChangeListener().onPreferenceChange(wifi, false);
        AppSettings stored = new AppSettings(app);
        assertEquals(2, stored.getDownloadNo());
        assertEquals(5, stored.getPartNo());
        assertFalse(stored.isNotiPermission());
        assertFalse(stored.isWifiPermission());
        // Auto-resume was not touched and stays on.
        assertTrue(stored.isAutoResume());
        Preference feedback = settings.findPreference("send_feedback");
        feedback.getOnPreferenceClickListener().onPreferenceClick(feedback);
        // Feedback starts an intent whose EXTRA_INTENT is a SENDTO mail intent.
        Intent mail = (Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Preference rate = settings.findPreference("rate_review");
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        // Rating opens the store page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        SettingActivity quick = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((SeekBar) quick.findViewById(R.id.sb_dialog_setting_download_seek)).setProgress(3);
        ((TextView) quick.findViewById(R.id.txt_number_resume)).setText("250");
        // Clicking the vibration box turns vibration on.
        quick.findViewById(R.id.cb_dialog_setting_viber).performClick();
        quick.findViewById(R.id.setting_btn_save).performClick();
        assertEquals(4, stored.getDownloadNo());
        assertEquals(100, stored.getAutoResumeCount());
        // Save closes the quick screen.
        assertTrue(quick.isFinishing());

        // the preference screen, opened again, shows what the quick screen saved and keeps it
        settings = Robolectric.buildActivity(SimpleSetting.class).setup().get();
        assertEquals(4, stored.getDownloadNo());
        assertEquals(5, stored.getPartNo());
        assertEquals(100, stored.getAutoResumeCount());
        assertTrue(stored.isVibraPermission());
        assertFalse(stored.isWifiPermission());
        assertFalse(stored.isNotiPermission());
        downloads = settings.findPreference("setting_download_no");
        // The seek preference's right-hand label shows the stored count.
        assertEquals("4", ((TextView) downloads.getView(null, settings.getListView()).findViewById(R.id.seekBarPrefUnitsRight)).getText().toString().trim());
        assertTrue(((android.preference.CheckBoxPreference) settings.findPreference("setting_vibra_permission")).isChecked());
        assertFalse(((android.preference.CheckBoxPreference) settings.findPreference("setting_wifi_permission")).isChecked());
        assertTrue(((android.preference.CheckBoxPreference) settings.findPreference("setting_noti_permission")).isChecked());
        // The auto-resume summary shows the stored count, 100.
        assertEquals("100", settings.findPreference("num_auto_resume").getSummary().toString());
    }

    @Test
    public void linkRuleAcceptsOnlyWebLinks() {
        // Only http and https links that also match the web-URL pattern pass; null is rejected.
        assertTrue(LinkUtils.isValidLink("http://example.com/a.zip"));
        assertTrue(LinkUtils.isValidLink("https://127.0.0.1:8080/a?b=c"));
        assertFalse(LinkUtils.isValidLink("ftp://example.com/a.zip"));
        assertFalse(LinkUtils.isValidLink("hello world"));
        assertFalse(LinkUtils.isValidLink(null));
    }
}
