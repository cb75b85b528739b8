/*
 * Shows a download dialog for a link taken from the launching intent, checks the link, then hands
 * the download to DownloadService. onCreate and onNewIntent put the link into linkEdit and call
 * checkLink, which shows the progress area and passes the normalized URL to UrlUtils.fetchLinkInfo
 * with a LinkInfoCallback. startDownload reads the fields url, savePath, fileName, extension,
 * totalSize, divisible and pausing. It either starts the service through startDownloadService or,
 * when the target file exists, asks how to handle the duplicate. The directory chooser returns its
 * result through onActivityResult, which updates savePath.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Utils.PreferenceHelper;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.io.File;

public class DialogViewActivity2 extends ActionBarActivity {
    AppSettings storageHelper;
    /**
     * Stays -1 unless reassigned, in which case startDownloadService sends the string "-1" as
     * "total_size".
     */
    long totalSize = -1;
    String url;
    private String dataString = null;
    /**
     * Default target folder; replaced only by a directory returned to onActivityResult with
     * request and result code 1.
     */
    String savePath = StorageUtils.appDir;
    String fileName = "";
    String partCount = "";
    String extension = "";
    String logTag = DialogViewActivity2.class.getSimpleName();
    RelativeLayout progressLayout;
    RelativeLayout linkInfoLayout;
    TextView startButton, cancelButton, queueButton;
    TextView errorMessage, fileSizeView, fileSizeLabel, folderView;
    private ProgressBar progressBar;
    private ImageView folderIcon;
    private CheckBox autoCategoryBox;
    private TaskDatabaseHelper downloadRepository;
    EditText linkEdit, fileNameEdit;
    /**
     * Only the exact value 1 becomes "devisible" = "1" in startDownloadService; any other value,
     * including the default 0, sends "0".
     */
    int divisible = 0;
    String pausing = "NO";
    private Intent serviceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_dialog_editor);
        // Set only when the application object is DownloadManagerApplication; otherwise it stays
        // null, and startDownload and getFolderForUrl depend on it for type lookups.
        if (getApplicationContext() instanceof DownloadManagerApplication)
            downloadRepository = ((DownloadManagerApplication) getApplicationContext()).getDownloadManager();
        storageHelper = new AppSettings(getApplicationContext());
        linkInfoLayout = (RelativeLayout) findViewById(R.id.rl_link_info);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        progressBar = (ProgressBar) findViewById(R.id.progr_wait);
        errorMessage = (TextView) findViewById(R.id.tv_error_message);
        linkEdit = (EditText) findViewById(R.id.link_d1);
        fileNameEdit = (EditText) findViewById(R.id.edit_file);
        autoCategoryBox = (CheckBox) findViewById(R.id.cbx_1);
        folderIcon = (ImageView) findViewById(R.id.img_folder);
        cancelButton = (TextView) findViewById(R.id.dialog_editor_btn_cancel);
        queueButton = (TextView) findViewById(R.id.dialog_editor_btn_queue);
        fileSizeView = (TextView) findViewById(R.id.tv_fsize);
        fileSizeLabel = (TextView) findViewById(R.id.txt_file_size);
        folderView = (TextView) findViewById(R.id.edit_folder);
        startButton = (TextView) findViewById(R.id.dialog_editor_btn_start);
        folderIcon.setOnClickListener(new OpenDirectoryChooserListener(this));
        startButton.setOnClickListener(new DownloadClickListener(this));
        cancelButton.setOnClickListener(new CloseClickListener(this));
        queueButton.setOnClickListener(new StartClickListener(this));
        // Before a link is checked, cancel is the only visible button; checkLink and showError
        // change this layout later.
        progressLayout.setVisibility(View.GONE);
        linkInfoLayout.setVisibility(View.GONE);
        startButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // A data URI, for example from a VIEW intent, takes precedence over the "url" extra when
        // both are present.
        this.dataString = intent.getDataString();
        String url = intent.getStringExtra("url");
        if (dataString != null) {
            url = dataString;
        }
        if (url != null) {
            linkEdit.setText(url);
            this.url = linkEdit.getText().toString().trim();
            // checkLink reads the link from linkEdit again, so the edit text, not this field, is
            // what gets checked.
            checkLink();
        }
    }

    /**
     * Switches the dialog to its waiting state by hiding every button and any old error, then
     * normalizes the link and starts the asynchronous lookup whose result goes to
     * LinkInfoCallback.
     */
    final void checkLink() {
        queueButton.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        linkInfoLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.INVISIBLE);
        startButton.setText(R.string.dialog_editor_btn_start);
        progressBar.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
        errorMessage.setOnClickListener(null);
        url = linkEdit.getText().toString().trim();
        if (url.length() == 0) {
            showError(getString(R.string.msg_invalide_url));
        } else if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        UrlUtils.fetchLinkInfo(this, url, true, new LinkInfoCallback(this));
    }

    /**
     * Keeps the progress area visible but swaps the spinner for the message, and brings back the
     * queue and cancel buttons so the user can act after a failed check.
     */
    void showError(String message) {
        queueButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.dataString = intent.getDataString();
        String url = intent.getStringExtra("url");
        if (dataString != null) {
            url = dataString;
        }
        if (url != null) {
            linkEdit.setText(url);
            this.url = linkEdit.getText().toString().trim();
            checkLink();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes other than 1 are ignored; the chooser must return result code 1 with a
        // "selected_dir" extra for savePath to change.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    savePath = data.getStringExtra("selected_dir");
                    folderView.setText(savePath);
                }
                break;
        }
    }

    final void startDownload() {
        // With auto-category on, the chosen folder becomes the saved default for the file's
        // category. substring(1) drops the first character of extension, so ".zip" is looked up as
        // "zip". The indices match getFolderForUrl: compressed 1, document 2, audio 3, photo 4,
        // program 5, video 6, anything else 7.
        if (autoCategoryBox.isChecked()) {
            String tmp = downloadRepository.getTypeName(extension.substring(1));
            if (tmp.equals("document")) {
                PreferenceHelper.setPath(this, 2, this.savePath);
            } else if (tmp.equals("video")) {
                PreferenceHelper.setPath(this, 6, this.savePath);
            } else if (tmp.equals("audio")) {
                PreferenceHelper.setPath(this, 3, this.savePath);
            } else if (tmp.equals("photo")) {
                PreferenceHelper.setPath(this, 4, this.savePath);
            } else if (tmp.equals("program")) {
                PreferenceHelper.setPath(this, 5, this.savePath);
            } else if (tmp.equals("compressed")) {
                PreferenceHelper.setPath(this, 1, this.savePath);
            } else {
                PreferenceHelper.setPath(this, 7, this.savePath);
            }
        }
        // Thread count comes from AppSettings and travels to the service as a string.
        partCount = String.valueOf(storageHelper.getPartNo());
        fileName = fileNameEdit.getText().toString();
        // Strips | \ ? * < " : > / and ' from the name, so "my:file?" becomes "myfile"; dots are
        // kept.
        fileName = fileName.replace("|", "");
        fileName = fileName.replace("\\", "");
        fileName = fileName.replace("?", "");
        fileName = fileName.replace("*", "");
        fileName = fileName.replace("<", "");
        fileName = fileName.replace("\"", "");
        fileName = fileName.replace(":", "");
        fileName = fileName.replace(">", "");
        fileName = fileName.replace("/", "");
        fileName = fileName.replace("'", "");
        // The extension gets the same stripping, but only after the category lookup above has
        // already used its unstripped form.
        extension = extension.replace("|", "");
        extension = extension.replace("\\", "");
        extension = extension.replace("?", "");
        extension = extension.replace("*", "");
        extension = extension.replace("<", "");
        extension = extension.replace("\"", "");
        extension = extension.replace(":", "");
        extension = extension.replace(">", "");
        extension = extension.replace("/", "");
        extension = extension.replace("'", "");
        Log.d(logTag, "validate name file " + fileName);
        // If nothing is left of the name after stripping, the dialog closes without starting
        // anything.
        if (!fileName.equals("")) {
            File file = new File(savePath, fileName + extension);
            File tmpFile = new File(savePath, fileName + extension + ".downloading");
            String duplicateName = fileName + extension;
            TaskRecord task = downloadRepository.getTaskByNameAndPath(duplicateName, savePath);
            // A leftover ".downloading" file that has a matching task record only triggers a
            // toast; the flow below still runs.
            if (tmpFile.exists() && task != null) {

                Toast.makeText(DialogViewActivity2.this, R.string.dialog_duplicate_title,
                        Toast.LENGTH_LONG).show();
            }
            // Only an existing final file, not the ".downloading" one, leads to the duplicate
            // dialog instead of a direct start.
            if (!file.exists()) {
                startDownloadService(this.url, savePath, pausing, fileName + extension, partCount, String.valueOf(totalSize), divisible);
            } else {

                // The intent built here has only its action set and is kept in a field; this
                // method does not start it.
                serviceIntent = new Intent(DialogViewActivity2.this, DownloadService.class);
                serviceIntent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
                // The stored previous duplicate choice is preselected in the single-choice list.
                int lastChoice = PreferenceHelper.getDuplicateChoice(this);
                // Ask the user how to handle the already existing file
                new MaterialDialog.Builder(DialogViewActivity2.this).title(R.string.dialog_duplicate_title).contentLineSpacing(20.0F)
                        .positiveText(R.string.label_ok).negativeText(R.string.label_rename)
                        .callback(new DismissDialogListener(DialogViewActivity2.this))
                        .items(R.array.list_duplicate)
                        .itemColorRes(R.color.color_dialog_text_content)
                        .itemsCallbackSingleChoice(lastChoice, new DownloadOptionsListener(DialogViewActivity2.this))
                        .show().getListView().setPadding(0, 24, 0, 56);
            }
        } else {

            finish();
        }
    }

    /**
     * Packs every value as a string extra, except "type", which is the int 6. It then starts the
     * service and finishes through finishAndSaveTab, so the dialog closes right after a successful
     * hand-off.
     */
    public void startDownloadService(String url, String path, String pausing, String name, String number_thread, String total_size, int divisible) {
        Intent intent = new Intent(DialogViewActivity2.this, DownloadService.class);
        intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
        intent.putExtra("type", 6);
        intent.putExtra("url", url);
        intent.putExtra("path", path);
        intent.putExtra("pausing", pausing);
        if (divisible == 1) {
            intent.putExtra("devisible", "1");
        } else {
            intent.putExtra("devisible", "0");
        }
        intent.putExtra("name", name);
        intent.putExtra("number_thread", number_thread);
        intent.putExtra("total_size", total_size);

        startService(intent);
        finishAndSaveTab();
    }

    /**
     * Maps the URL's extension to a category index with the same table as startDownload and
     * returns the folder saved for that index; like startDownload, it drops the extension's first
     * character before the lookup.
     */
    String getFolderForUrl(String url) {
        String extension = UrlUtils.getFileExtension(url);
        int tmp;
        String typeName = downloadRepository.getTypeName(extension.substring(1));
        if (typeName.equals("document"))
            tmp = 2;
        else if (typeName.equals("video"))
            tmp = 6;
        else if (typeName.equals("audio"))
            tmp = 3;
        else if (typeName.equals("photo"))
            tmp = 4;
        else if (typeName.equals("program"))
            tmp = 5;
        else if (typeName.equals("compressed"))
            tmp = 1;
        else tmp = 7;
        return PreferenceHelper.getPathByIndex(this, tmp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always appends a counter starting at 1 and never returns the bare name. With "song(1).mp3"
     * present, ("song", ".mp3", dir) returns "song(2).mp3".
     */
    public String uniqueFileName(String name, String ext, String pathDir) {

        int index = 0;
        String tmpFile;

        do {
            index++;
            tmpFile = name + "(" + index + ")" + ext;

        } while (new File(pathDir, tmpFile).exists());
        return name + "(" + index + ")" + ext;
    }

    private void finishAndSaveTab() {
        // Resets the stored "current_tab_index" to 0 before closing.
        PreferenceHelper.putInt(this, "current_tab_index", 0);
        finish();
    }

    final void focusMainActivity() {
        // finish only schedules the close, so the following startActivity still runs.
        // MainActivity2 receives the sanitized file name, the URL and the folder.
        finish();
        Intent intent = new Intent(DialogViewActivity2.this, MainActivity2.class);
        intent.putExtra("type", "com.galsaza.downloadspeedbooster.ACTION_FOCUS_FROM_DIALOG");
        intent.putExtra("name", fileName + extension);
        intent.putExtra("url", url);
        intent.putExtra("path", savePath);
        startActivity(intent);

    }

}
