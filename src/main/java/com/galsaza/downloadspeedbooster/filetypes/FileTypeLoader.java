/*
 * Seeds the file type table from the bundled asset filetype.json. The asset is read whole into a
 * UTF-8 string, and each object in its "data" array becomes a FileTypeEntry. The list then goes to
 * the helper in one insertFileTypes call. Seeding happens only while the helper reports the type
 * table empty, so repeat calls leave existing rows alone.
 */
package com.galsaza.downloadspeedbooster.filetypes;

import android.content.Context;
import android.util.Log;

import com.galsaza.downloadspeedbooster.model.FileTypeEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileTypeLoader {
    private String tag = FileTypeLoader.class.getSimpleName();

    private Context context;
    private TaskDatabaseHelper callback;

    public FileTypeLoader(Context context, TaskDatabaseHelper callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns the asset text, or null if opening or reading the asset throws an IOException.
     */
    private String readAssetFile(){
        String json = null;
        try {
            InputStream is = context.getAssets().open("filetype.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void loadFileTypes(){
        if(callback.isTypeTableEmpty()){
            try {
                JSONObject obj = new JSONObject(readAssetFile());
                JSONArray m_jArry = obj.getJSONArray("data");
                Log.i(tag, "SIZE: " + m_jArry.length());
                ArrayList<FileTypeEntry> m_li = new ArrayList<FileTypeEntry>();

                for (int j = 0; j < m_jArry.length(); j++) {
                    JSONObject fileTypeObj = m_jArry.getJSONObject(j);
                    String extension = fileTypeObj.getString("extension");
                    String category = fileTypeObj.getString("category");

                    // The constructor takes category first and extension second.
                    m_li.add(new FileTypeEntry(category, extension));
                }
                // The insert runs only after the loop ends, so a JSONException on any entry, such
                // as a missing "category" key, skips the insert for the whole list.
                callback.insertFileTypes(m_li);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(tag, "SIZE: RONG");
        }
    }
}
