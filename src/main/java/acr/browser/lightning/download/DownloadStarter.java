/*
 * Handles WebView download starts by showing a dialog whose title is a file name guessed from the
 * URL and Content-Disposition. Both buttons share one CopyLinkListener, so the positive button
 * copies the URL to the clipboard and the negative button only closes the dialog.
 */
package acr.browser.lightning.download;

import com.galsaza.downloadspeedbooster.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

/**
 * Download listener that shows a dialog for the file being downloaded.
 */
public class DownloadStarter implements DownloadListener {

    final Activity activity;

    public DownloadStarter(Activity context) {
        activity = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimeType, long contentLength) {
        // With a null MIME type, the name comes from the URL and the header alone; userAgent,
        // mimeType and contentLength are not used.
        String filename = URLUtil.guessFileName(url, contentDisposition, null);

        CopyLinkListener listener = new CopyLinkListener(this, url);
        new AlertDialog.Builder(activity)
            .setTitle(filename)
            .setMessage(activity.getResources().getString(
                    R.string.dialog_download))
            .setPositiveButton(activity.getResources().getString(
                    R.string.action_download), listener)
            .setNegativeButton(activity.getResources().getString(
                    R.string.action_cancel), listener).show();
    }
}
