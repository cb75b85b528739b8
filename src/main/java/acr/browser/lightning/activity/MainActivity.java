/*
 * Sets up one WebView page with an expandable file list beside it. Every resource the page loads
 * is offered to the list adapter, whose groups come from the browser_groups names. Downloads the
 * WebView reports go to DownloadStarter. A long press asks the WebView for the pressed link
 * through a UrlHandler message, and handleUrl opens the add dialog with that link.
 */
package acr.browser.lightning.activity;

import acr.browser.lightning.controller.BrowserController;
import acr.browser.lightning.download.DownloadStarter;
import acr.browser.lightning.view.DownloadListAdapter;
import acr.browser.lightning.view.UrlHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import com.galsaza.downloadspeedbooster.Activities.DialogViewActivity2;
import com.galsaza.downloadspeedbooster.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The app's browser: loads the "link" extra, keeps navigation inside, lists the page's files by
 * type, hands downloads to DownloadStarter and long-pressed links to the add dialog.
 */
public class MainActivity extends Activity implements BrowserController, View.OnLongClickListener {
    WebView webView;
    DownloadListAdapter files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // The adapter starts with an empty map and takes its group names from the browser_groups
        // string array.
        files = new DownloadListAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.browser_groups)), new HashMap());
        ((ExpandableListView) findViewById(R.id.browser_files)).setAdapter(files);
        webView = (WebView) findViewById(R.id.browser_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link loading inside this WebView instead of handing
                // it to another app.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Every resource the page requests, not only clicked links, reaches the adapter
                // here.
                files.addDownload(url);
            }
        });
        webView.setDownloadListener(new DownloadStarter(this));
        webView.setOnLongClickListener(this);
        // Without a "link" extra nothing is loaded and the page stays blank.
        String link = getIntent().getStringExtra("link");
        if (link != null)
            webView.loadUrl(link);
    }

    @Override
    public boolean onLongClick(View v) {
        // The WebView fills the UrlHandler's message with the href under focus and sends it to
        // that handler.
        webView.requestFocusNodeHref(new UrlHandler(this).obtainMessage());
        // Returning false leaves the long press unconsumed, so the WebView's own long-press
        // handling still runs.
        return false;
    }

    @Override
    public void handleUrl(String url) {
        // A null url is ignored, so no empty add dialog opens.
        if (url != null)
            startActivity(new Intent(this, DialogViewActivity2.class).putExtra("url", url));
    }
}
