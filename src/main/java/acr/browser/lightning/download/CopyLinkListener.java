/*
 * Dialog click handler that copies the URL it was built with to the system clipboard as plain
 * text, but only when the positive button is pressed; any other button does nothing.
 */
package acr.browser.lightning.download;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Pass link to clipboard
 */
class CopyLinkListener implements DialogInterface.OnClickListener {
    final DownloadStarter owner;
    final String url;

    CopyLinkListener(DownloadStarter downloadStarter, String url) {
        owner = downloadStarter;
        this.url = url;
    }

    /**
     * ClipboardManager with ClipData needs API level 11 or later.
     */
    @TargetApi(11)
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            ClipboardManager clip = (ClipboardManager) owner.activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // "label" is only the clip's description; the copied text is the url.
            ClipData clipData = ClipData.newPlainText("label", url);
            clip.setPrimaryClip(clipData);
            break;
        default:
            break;
        }

    }
}
