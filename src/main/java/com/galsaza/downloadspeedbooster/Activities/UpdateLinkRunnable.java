/*
 * Applies a link-check result to DialogViewActivity2 on the UI thread. A multipart value of 5
 * sends the user to the built-in browser. This happens directly when the open-browser setting is
 * on, or otherwise through a confirm dialog that a checkbox can silence. Any other result fills in
 * the URL, size, name, extension and save folder and shows them. It then either reports low
 * storage or reveals the start and cancel buttons.
 */
package com.galsaza.downloadspeedbooster.Activities;

import acr.browser.lightning.activity.MainActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.LinkInfo;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;

class UpdateLinkRunnable implements Runnable {
    final LinkInfoCallback owner;
    final LinkInfo linkInfo;

    UpdateLinkRunnable(LinkInfoCallback linkInfoCallback, LinkInfo linkInfo) {
        owner = linkInfoCallback;
        this.linkInfo = linkInfo;
    }

    @Override
    public void run() {
        // routine of link checking
        if (linkInfo.getSupportMultiParts() == 5) {
            owner.activity.divisible = 5; // Value for open browser
            owner.activity.showError(owner.activity.getString(R.string.open_browser));
            // The error text becomes tappable, so the user can still open the browser after
            // dismissing or skipping the dialog.
            owner.activity.errorMessage.setOnClickListener(new OpenBrowserClickListener(this));

            // Open browser
            if (!owner.activity.storageHelper.isOpenBrowser()) {
                try{
                    // The prompt is skipped entirely while the key set by DontShowAgainListener is
                    // true, leaving only the tappable error text.
                    if (!owner.activity.storageHelper.getBoolean("NEVER_PROMPT_TO_OPEN_BROWSER"))
                    {
                        final MaterialDialog dialog = new MaterialDialog.Builder(owner.activity)
                                .title(R.string.dialog_title_confirm)
                                .negativeText(R.string.label_cancel)
                                .positiveText(R.string.label_open_browser)
                                .customView(R.layout.dialog_open_browser, true)
                                .callback(new OpenBrowserDialogListener(this)).build();
                        // The custom view must contain cb_dont_show. If it does not, the failure
                        // is caught and logged below, and the dialog is not shown.
                        View dialogView = dialog.getCustomView();
                        final CheckBox checkBox = (CheckBox)dialogView.findViewById(R.id.cb_dont_show);
                        checkBox.setOnCheckedChangeListener(new DontShowAgainListener(this));
                        dialog.show();
                    }
                }catch (Exception ex){
                    Log.d(owner.activity.logTag,ex.toString());
                }
            } else {
                // With the setting already on, no dialog appears and the URL goes straight to the
                // browser activity.
                Intent i = new Intent(owner.activity, MainActivity.class);
                i.putExtra("link", owner.activity.url);
                owner.activity.startActivity(i);
                owner.activity.finish();
            }
        } else {
            owner.activity.url = linkInfo.getUrl();
            owner.activity.divisible = linkInfo.getSupportMultiParts();
            owner.activity.totalSize = linkInfo.getContentLength();
            owner.activity.linkEdit.setText(owner.activity.url);

            owner.activity.fileName = linkInfo.getFileName();
            owner.activity.extension = UrlUtils.getFileExtension(owner.activity.fileName);
            // Get file extension again
            if (owner.activity.extension.length() < 2) {
                // An extension shorter than two characters, such as an empty one, is retried from
                // the URL.
                owner.activity.extension = UrlUtils.getFileExtension(owner.activity.url);
            }
            // Get save folder again because of the extension
            owner.activity.savePath = owner.activity.getFolderForUrl(owner.activity.extension);

            // The name is trimmed only after the extension was taken from it. An empty name falls
            // back to the encoded URL.
            owner.activity.fileName = owner.activity.fileName.trim();
            if (owner.activity.fileName.equals("")) {
                owner.activity.fileName = UrlUtils.encodeUrl(owner.activity.url);
            }
            // The extension is stripped last, after it has already been extracted and used to
            // choose the folder.
            owner.activity.fileName = UrlUtils.stripExtension(owner.activity.fileName);
            owner.activity.fileNameEdit.setText(owner.activity.fileName);
            owner.activity.folderView.setText(owner.activity.savePath);
            // A total size of 1 is displayed as Unknown; any other value is formatted in bytes.
            if (owner.activity.totalSize == 1) {
                owner.activity.fileSizeLabel.setText("Unknown");
            } else {
                owner.activity.fileSizeLabel.setText(StorageUtils.formatSizeWithBytes(owner.activity.totalSize));
            }

            // For the Unknown size of 1 this compares against one byte, so the low-storage branch
            // is reached only when less than one byte is available.
            if (StorageUtils.getAvailableBytes() < owner.activity.totalSize) {
                // No alert is built for an activity that is already finishing.
                if (!owner.activity.isFinishing())
                    //show error
                    new AlertDialog.Builder(owner.activity)
                            .setMessage(R.string.msg_low_storage_capacity)
                            .setTitle(R.string.dialog_title_error)
                            .setNeutralButton(R.string.label_ok,
                                    new LowStorageOkListener(this))
                            .create().show();
            } else {
                // Locking the link field and revealing start, cancel and the file info marks the
                // link as checked. The queue button is hidden but keeps its space in the layout.
                owner.activity.linkEdit.setEnabled(false);
                owner.activity.linkEdit.setTextColor(Color.BLACK);
                owner.activity.fileNameEdit.setFocusable(true);
                owner.activity.progressLayout.setVisibility(View.GONE);
                owner.activity.queueButton.setVisibility(View.INVISIBLE);
                owner.activity.startButton.setVisibility(View.VISIBLE);
                owner.activity.cancelButton.setVisibility(View.VISIBLE);
                owner.activity.linkInfoLayout.setVisibility(View.VISIBLE);
                owner.activity.fileSizeView.setVisibility(View.VISIBLE);
                owner.activity.fileSizeLabel.setVisibility(View.VISIBLE);
            }
        }
    }
}
