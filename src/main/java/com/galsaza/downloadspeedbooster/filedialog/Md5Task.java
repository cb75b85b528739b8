/*
 * Computes the MD5 of folder/fileName off the main thread and shows it in a TextView. onPreExecute
 * puts a progress text in the view, doInBackground hashes the file on a worker thread through
 * FileActions.computeDigest, and onPostExecute writes the result back on the main thread. A
 * missing file yields a message string instead of a hash.
 */
package com.galsaza.downloadspeedbooster.filedialog;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Task extends AsyncTask<Void, Void, String> {

    String status;
    String path;
    String fileName;
    Context context;
    TextView view;
    final FileActions owner;

    @Override
    protected String doInBackground(Void... params) {
        return this.computeMd5(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.showResult(result);
    }


    Md5Task(FileActions owner,Context context, String path, String fileName, TextView view) {
        this.owner=owner;
        this.path = path;
        this.fileName = fileName;
        this.context = context;
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        status = "Calculating...";
        view.setText(status);
    }

    protected String computeMd5(Void... params) {

        // If hashing fails with an exception, result stays null, and that null is what the view
        // receives.
        File file = new File(path + "/" + fileName);
        String result = null;
        if (file.exists()) {
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            try {
                try {
                    FileInputStream inputStream = new FileInputStream(file);
                    // The file is read in 2048-byte chunks, so memory use stays the same whatever
                    // the file's size.
                    result = FileActions.computeDigest(inputStream, messageDigest,
                            2048);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Runs on the worker thread but only reads a resource string, which is shown in place
            // of a hash.
            result = context.getResources().getString(R.string.alert_content_file_be_removed);
        }
        return result;
    }

    protected void showResult(String result) {
        super.onPostExecute(result);
        view.setText(result);

    }
}
