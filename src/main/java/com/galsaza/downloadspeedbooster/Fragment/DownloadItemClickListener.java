package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.view.View;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

/**
 * Tap handler for a download row: a finished item opens its file, an errored one asks whether to
 * resume or restart.
 */
class DownloadItemClickListener
        implements View.OnClickListener{

    final DownloadListAdapter adapter;
    TaskSnapshot item;
    private int position;
    public DownloadItemClickListener(DownloadListAdapter adapter, int position, TaskSnapshot item) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The state is read from getStatus and compared with the literal strings as they stand,
        // including "erorr"; any other value does nothing, and a null status would throw.
        if(item.getStatus().equals("done")) {
            adapter.openFile(item);
        } else if(item.getStatus().equals("erorr")) {
            // The neutral button offers restart besides the positive resume;
            // DownloadActionCallback handles both.
            new MaterialDialog.Builder(adapter.context)
            .title(R.string.dialog_title_confirm)
            .content(R.string.alert_resume_message)
            .contentColorRes(R.color.color_dialog_text_content)
            .positiveText(R.string.menu_bottom_resume)
            .neutralText(R.string.menu_bottom_restart)
            .callback(new DownloadActionCallback(this))
            .show();
        }
    }

}
