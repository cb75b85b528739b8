package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

/**
 * Gives a failed download a new link: the link must validate to the same size and range support
 * before it can be confirmed.
 */
public class RefreshActivity extends ActionBarActivity {
    EditText sourceEdit, urlInput;
    TaskDatabaseHelper database;
    TextView validateStatusText, confirmButton, validateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh);
        database = ((DownloadManagerApplication) getApplicationContext()).getDownloadManager();
        // Both fields refer to the same EditText.
        sourceEdit = urlInput = (EditText) findViewById(R.id.refresh_url);
        validateStatusText = (TextView) findViewById(R.id.refresh_status);
        validateButton = (TextView) findViewById(R.id.refresh_validate);
        confirmButton = (TextView) findViewById(R.id.refresh_confirm);
        // The record is looked up by the failed file's old name and path. With no match it is
        // null, the field stays empty, and both listeners get null.
        TaskRecord record = database.getTaskByNameAndPath(getIntent().getStringExtra("old_file_name_name"),
                getIntent().getStringExtra("old_file_name_path"));
        if (record != null)
            urlInput.setText(record.getSource());
        validateButton.setOnClickListener(new ValidateUrlClickListener(this, record));
        confirmButton.setOnClickListener(new ConfirmClickListener(this, record));
        findViewById(R.id.refresh_close).setOnClickListener(new CloseClickListener2(this));
    }

    /**
     * Opens the main screen's dialog for the record, from which it downloads with its new link.
     */
    void showDialog(TaskRecord record) {
        // CLEAR_TOP closes the activities above an existing main screen. The main screen reads
        // TaskID both when it is created and in onNewIntent, so its task dialog opens either way.
        startActivity(new Intent(this, MainActivity2.class).putExtra("TaskID", record.getIndex())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
