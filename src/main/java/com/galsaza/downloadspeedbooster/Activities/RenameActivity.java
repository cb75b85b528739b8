/*
 * Shows a small rename dialog for one downloaded file. It reads the file's name and folder from
 * the starting intent, looks up the matching task record, and fills the input with the name minus
 * its extension. It then wires the input watcher and the two buttons. The extension is held back
 * and added again on save, so the user edits only the base name.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

/**
 * Dialog imitation activity
 * allows user to input new file name and check name for correctness
 */

public class RenameActivity extends ActionBarActivity {
    private final static String TAG = RenameActivity.class.getSimpleName();

    /**
     * input for new name
     */
    EditText newNameInput;

    /**
     * button to save new name
     */
    private TextView saveButton;

    /**
     * button to cancel renaming
     */
    private TextView cancelButton;

    /**
     * database, with update access
     */
    TaskDatabaseHelper database;

    /**
     * called on activity creation
     * @param savedInstanceState saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_dialog_rename);

        if (getApplicationContext() instanceof DownloadManagerApplication){
            database = ((DownloadManagerApplication) getApplicationContext()).getDownloadManager();
        }

        saveButton = (TextView)findViewById(R.id.btn_save_rename);
        cancelButton = (TextView)findViewById(R.id.btn_cancel_rename);
        newNameInput = (EditText)findViewById(R.id.txt_new_name);

        Intent initIntent = this.getIntent();
        String oldFileName = initIntent.getStringExtra("old_file_name_name");
        String oldFilePath = initIntent.getStringExtra("old_file_name_path");
        // The record is looked up by both name and folder and handed to the save listener as
        // found.
        TaskRecord oldDownloadInfo = database.getTaskByNameAndPath(oldFileName, oldFilePath);

        File oldFile = new File(oldFilePath, oldFileName);
        // Example: "song.mp3" gives extension "mp3" and base name "song"; for "archive.tar.gz"
        // only "gz" is the extension and "archive.tar" is the base name.
        final String oldFileExtension = FilenameUtils.getExtension(oldFile.getAbsolutePath());
        final String oldFileNameWithOutExtension = FilenameUtils.getBaseName(oldFile.getAbsolutePath());
        Log.d(TAG, "Old file name " + oldFileNameWithOutExtension + " with ext = " + oldFileExtension);
        newNameInput.setText(oldFileNameWithOutExtension);
        // The watcher is added after setText, so filling in the old name does not trigger the
        // warning.
        newNameInput.addTextChangedListener(new InvalidFileNameWatcher(this));
        saveButton.setOnClickListener(new ConfirmRenameClickListener(this, oldFileName, oldFilePath, oldFileExtension, oldDownloadInfo));
        cancelButton.setOnClickListener(new CancelRenameClickListener(this));
    }

}
