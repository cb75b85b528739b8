/*
 * Robolectric tests for the browser screen's download catching. The first drives a failed row from
 * the main screen into the browser, replays a WebView download callback and follows the add dialog
 * until it has checked the link on a local TestServer. The second feeds loaded-resource callbacks
 * straight to the WebViewClient and checks which links are listed, which open the add dialog, and
 * how a long-pressed link's href message is handled.
 */
package acr.browser.lightning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.lightning.view.UrlHandler;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.Activities.DialogViewActivity2;
import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.Activities.MainActivity2;
import com.galsaza.downloadspeedbooster.AppHarness;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.TestServer;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The browser catches downloads. Robolectric's WebView fetches nothing: the test plays the
 * WebView's callbacks with links served on 127.0.0.1, the app's code does the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class BrowserTest {
    DownloadManagerApplication app;

    @Before
    public void setUp() {
        // Each test starts from empty, mounted storage with Wi-Fi on.
        AppHarness.mountStorage();
        app = (DownloadManagerApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void pageFromAFailedRowHandsItsDownloadToTheAddDialog() throws Exception {
        try (TestServer server = new TestServer(4000)) {
            String page = server.url("/page/index.html");
            // State "erorr" places the row in the failed tab, position 3 of the main pager.
            AppHarness.row("index.html", page, StorageUtils.documentsDir, "erorr", 1);
            MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
            AppHarness.row(AppHarness.tab(main, 3), 0).findViewById(R.id.item_download_progress).performLongClick();
            // Sheet item 4 of a failed row opens its page in the browser; the started intent
            // carries it.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
            Intent open = shadowOf(main).getNextStartedActivity();

            MainActivity browser = Robolectric.buildActivity(MainActivity.class, open).setup().get();
            // The browser loads exactly the link stored on the row.
            assertEquals(page, shadowOf(browser.webView).getLastLoadedUrl());
            String file = server.url("/ranged/report.pdf");
            // Replays the WebView's download callback with a pdf type and a 4000-byte content
            // length.
            shadowOf(browser.webView).getDownloadListener().onDownloadStart(file, "agent", null, "application/pdf", 4000);
            // The confirmation dialog is titled with the last path segment of the link.
            assertEquals("report.pdf", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The click's follow-up is posted to the main looper, so it runs only after idling.
            ShadowLooper.idleMainLooper();
            // The add dialog is started from the application, not from the browser activity.
            Intent add = shadowOf(app).getNextStartedActivity();
            assertEquals(DialogViewActivity2.class.getName(), add.getComponent().getClassName());
            DialogViewActivity2 dialog = Robolectric.buildActivity(DialogViewActivity2.class, add).setup().get();
            TextView name = (TextView) dialog.findViewById(R.id.edit_file);
            // Pumps services and the looper until the dialog's link check fills the name field.
            AppHarness.waitFor(app, 20000, () -> name.getText().length() > 0);
            // The name field holds the file name without its extension.
            assertEquals("report", name.getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_editor_btn_start).getVisibility());
        }
    }

    @Test
    public void pageFilesAreListedByTypeOnceAndVideosGoToTheAddDialog() {
        // Nothing is fetched in this test; the link only seeds the browser before callbacks are
        // replayed.
        MainActivity browser = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("link", "http://127.0.0.1:1/")).setup().get();
        android.webkit.WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        client.onLoadResource(browser.webView, "http://127.0.0.1:1/a.zip");
        client.onLoadResource(browser.webView, "http://127.0.0.1:1/A.ZIP");
        client.onLoadResource(browser.webView, "http://127.0.0.1:1/b.pdf?x=1");
        client.onLoadResource(browser.webView, "http://127.0.0.1:1/style.css");
        ExpandableListAdapter files = browser.files;
        // Two zip links differing only in case count once and the pdf counts despite its query;
        // the stylesheet lands in no group and group 0 stays empty.
        assertEquals(0, files.getChildrenCount(0));
        assertEquals(1, files.getChildrenCount(1));
        assertEquals(1, files.getChildrenCount(2));
        // Listing these files starts no activity.
        assertNull(shadowOf(browser).getNextStartedActivity());
        client.onLoadResource(browser.webView, "http://127.0.0.1:1/clip.mp4");
        // A video resource, by contrast, opens the add dialog at once.
        Intent video = shadowOf(browser).getNextStartedActivity();
        // The intent is implicit, an action plus a url extra, and the package manager resolves it
        // to DialogViewActivity2.
        assertEquals("com.galsaza.downloadspeedbooster.ADD_URL", video.getAction());
        assertEquals("http://127.0.0.1:1/clip.mp4", video.getStringExtra("url"));
        assertEquals(DialogViewActivity2.class.getName(),
                app.getPackageManager().resolveActivity(video, 0).activityInfo.name);

        // a long press on a link: the WebView answers the href message
        Message href = new UrlHandler(browser).obtainMessage();
        href.getData().putString("url", "http://127.0.0.1:1/c.zip");
        // Sending posts the message; idling the looper delivers it to the handler, which starts an
        // activity carrying the link.
        href.sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:1/c.zip", shadowOf(browser).getNextStartedActivity().getStringExtra("url"));
    }
}
