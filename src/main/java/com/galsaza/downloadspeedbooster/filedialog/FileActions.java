/*
 * Shows a property dialog for a downloaded file, opens the file with another app and hashes it.
 * showDownloadProperty takes a TaskRecord and showFileProperty takes a TaskSnapshot; both fill the
 * same dialog layout, attach a button callback and start an Md5Task that later writes the MD5 hex
 * into the dialog's md5 field. The callbacks route the open button to openFile, which needs a
 * TaskSnapshot, so the record-based callback converts first. The dialog field holds only the most
 * recently shown dialog.
 */
package com.galsaza.downloadspeedbooster.filedialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import org.apache.commons.codec.binary.Hex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * File actions, help to show the dialog and handle the action click
 */

public class FileActions {

    /**
     * Package-visible so the dialog callbacks can start share intents and read string resources
     * through it.
     */
    Context context;
    private String tag = FileActions.class.getSimpleName();
    private AppSettings settings;
    private MaterialDialog dialog;

    public FileActions(Context cxt){
        this.context = cxt;
        settings = new AppSettings(context);
    }

    /**
     * Show the property of the file with the detail information
     * @param record: the record of the file
     */
    public void showDownloadProperty(TaskRecord record){

        // The open, share and close buttons are handled by PropertyCallback, which holds this
        // instance and the record.
        dialog=new MaterialDialog.Builder(context).title(R.string.dialog_property_title).customView(R.layout.m_dialog_property, true).
                negativeText(R.string.alert_btn_close).positiveText(R.string.alert_btn_open).neutralText(R.string.alert_btn_share).
                callback(new PropertyCallback(this, record)).show();

        // The text fields are filled after show(), from the custom view the dialog has already
        // inflated.
        View view=dialog.getCustomView();
        TextView name= (TextView) view.findViewById(R.id.dialog_property_name);
        TextView url= (TextView) view.findViewById(R.id.dialog_property_url);
        TextView path= (TextView) view.findViewById(R.id.dialog_property_path);
        TextView size= (TextView) view.findViewById(R.id.dialog_property_size);
        TextView date= (TextView) view.findViewById(R.id.dialog_property_date);

        name.setText(record.getLabel());

        url.setText(record.getSource());
        path.setText(record.getFolder());
        date.setText(record.getDate());
        size.setText(StorageUtils.formatSizeWithBytes(record.getSize()));

        TextView pathTv=(TextView)view.findViewById(R.id.dialog_property_md5);

        // Hashes folder/label, with the label in place of the file name; pathTv is the md5 field,
        // which Md5Task sets to a progress text first and to the result later.
        Md5Task task=new Md5Task(this,context, record.getFolder(),record.getLabel(),pathTv);
        task.execute();
    }


    /**
     * Reads the whole stream into the digest and returns the result as hex text.
     */
    public static String computeDigest(InputStream in, MessageDigest digest,
                                        int bufferSize) throws IOException, NoSuchAlgorithmException {
        // Resetting first discards anything already fed into a reused digest, so the result covers
        // only this stream.
        digest.reset();
        byte[] buffer = new byte[bufferSize];
        int read;
        // read returns -1 only at end of stream, and only the bytes just read are fed in; with a
        // 2048-byte buffer, a 5000-byte stream is fed as 2048, 2048 and 904 bytes.
        while ((read = in.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        // encodeHex turns each digest byte into two lowercase hex characters, so a 16-byte MD5
        // gives 32 characters.
        return new String(Hex.encodeHex(digest.digest()));
    }

    /**
     * The file lives at folder + "/" + name.
     */
    public void openFile(TaskSnapshot record) {
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        File localFile = new File(record.getFolder() + "/" + record.getName());
        PackageManager pm = context.getPackageManager();
        // A missing file gets an explanatory dialog and no intent.
        if (localFile.exists()) {
            String fileName = localFile.getName();
            // MimeTypeMap keys are extensions without a leading dot; here the first character of
            // getFileExtension's result is cut off before the lookup.
            String extension = UrlUtils.getFileExtension(fileName).substring(1);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // getMimeTypeFromExtension returns null for an unknown extension, and that null
            // becomes the intent's type.
            String type = mime.getMimeTypeFromExtension(extension);
            openFileIntent.setDataAndType(Uri.fromFile(localFile), type);

            // Matching activities are counted first: with at least one match the user picks from a
            // chooser, and with none a dialog is shown instead of starting the intent.
            List<ResolveInfo> list = pm.queryIntentActivities(openFileIntent,0);
            if(list.size() > 0){
                Log.d(tag,"some apps can handle this file");
                context.startActivity(Intent.createChooser(openFileIntent, context.getResources().getString(R.string.alert_title_choice)));
            }else{
                Log.d(tag,"no app can handle this file");
                new MaterialDialog.Builder(context)
                        .title(R.string.alert_title_no_app)
                        .content(R.string.alert_content_choice)
                        .contentColorRes(R.color.color_dialog_text_content)
                        .positiveText(R.string.alert_btn_close).show();
            }

        } else {
            Log.d(tag,"missing files");
            new MaterialDialog.Builder(context)
                    .title(R.string.alert_title_missing_file)
                    .content(R.string.alert_content_missing_file)
                    .contentColorRes(R.color.color_dialog_text_content)
                    .positiveText(R.string.alert_btn_close).show();
        }
    }



    /**
     * Show the property of the file with the detail information
     * @param item: the snapshot record of the file
     */

    public void showFileProperty(TaskSnapshot item){

        // Same dialog as showDownloadProperty, fed from a TaskSnapshot; FileDialogCallback opens
        // the snapshot directly and shares its url.
        dialog=new MaterialDialog.Builder(context).title(R.string.dialog_property_title).customView(R.layout.m_dialog_property, true).
                negativeText(R.string.alert_btn_close).positiveText(R.string.alert_btn_open).neutralText(R.string.alert_btn_share).
                callback(new FileDialogCallback(this, item)).show();

        View view=dialog.getCustomView();
        TextView name= (TextView) view.findViewById(R.id.dialog_property_name);
        TextView url= (TextView) view.findViewById(R.id.dialog_property_url);
        TextView path= (TextView) view.findViewById(R.id.dialog_property_path);
        TextView size= (TextView) view.findViewById(R.id.dialog_property_size);
        TextView date= (TextView) view.findViewById(R.id.dialog_property_date);
        TextView md5= (TextView) view.findViewById(R.id.dialog_property_md5);

        name.setText(item.getName());

        url.setText(item.getUrl());
        path.setText(item.getFolder());
        date.setText(item.getTime());
        size.setText(StorageUtils.formatSizeWithBytes(item.getSize()));

        // Hashes the same folder/name location that openFile opens.
        Md5Task task=new Md5Task(this,context, item.getFolder(),item.getName(),md5);
        task.execute();
    }
}
