/*
 * Computes an MD5 checksum of one file off the main thread and shows it in a TextView.
 * onPreExecute puts "Calculating..." in the view on the UI thread, and doInBackground hashes the
 * file on a worker thread. onPostExecute then writes whatever string came back into the same view.
 * The view therefore goes from the placeholder to the checksum, to a file-removed message, or to
 * null.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class FileChecksumTask extends AsyncTask<Void, Void, String> {

    final MainActivity2 activity;
    Context context;
    String fileName;
    String directory;

    TextView resultView;
    String status;


    FileChecksumTask(MainActivity2 activity, Context context, String directory, String fileName, TextView resultView) {
        this.activity = activity;
        this.directory = directory;
        this.fileName = fileName;
        this.context = context;
        this.resultView = resultView;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        status = "Calculating...";
        resultView.setText(status);
    }

    @Override
    protected String doInBackground(Void... params) {
        return calculateMd5();
    }


    protected String calculateMd5() {
        // Stays null if digest setup or reading fails, because each exception is only printed, and
        // the caller then receives null.
        String md5 = null;
        File file = new File(directory + "/" + fileName);
        if (file.exists()) {
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                md5 = MainActivity2.calculateChecksum(new FileInputStream(file), digest, 2048);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A missing file is reported through the same return value, so the localized message
            // text appears in the view where the checksum would be.
            md5 = context.getResources().getString(R.string.alert_content_file_be_removed);
        }
        return md5;
    }


    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }


    protected void showResult(String result) {
        super.onPostExecute(result);
        resultView.setText(result);
    }
}
