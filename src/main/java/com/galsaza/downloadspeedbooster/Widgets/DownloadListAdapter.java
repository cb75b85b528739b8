package com.galsaza.downloadspeedbooster.Widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Adapter for download progress item lists
 * <p/>
 * Features:
 * Sort items by name or file size
 * Pause or resume downloads
 * Show download information (name, file size, percent, download speed and downloaded time)
 * Delete downloads
 * View a file properties
 */

public class DownloadListAdapter extends BaseAdapter {

    /**
     * Context used for inflation, services, broadcasts and dialogs; dialog code casts it to
     * Activity, so it must be one when rows are clicked.
     */
    Context context;
    /**
     * Local database helper
     */
    TaskDatabaseHelper downloadDb;
    /**
     * Set by BottomSheetClickListener when the delete dialog opens; null until a delete dialog has
     * been shown, so isDeleteChecked must not run earlier.
     */
    CheckBox checkBox;
    /**
     * Each entry is a HashMap built by DownloadViewHolder.createItem with Integer keys; key 3 is
     * the file name and key 7 the directory, which together identify a row.
     */
    private ArrayList items;
    private String TAG = DownloadListAdapter.class.getSimpleName();

    /**
     * Adapter constructor
     *
     * @param context It can be activity or services
     */
    public DownloadListAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        /**
         * Check context valid and get access local database
         */
        if (this.context.getApplicationContext() instanceof DownloadManagerApplication) {
            downloadDb = ((DownloadManagerApplication) this.context.getApplicationContext())
                    .getDownloadManager();
        }

    }

    /**
     * Get number of items in list
     *
     * @return Number of items
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Get the data associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Add a new download progress item
     * Skip it if an item with the same name and path exists
     *
     * @param totalBytes    Size of file
     * @param fileName      Name of file
     * @param isPaused      "true" if the item is on paused state
     * @param downloadSpeed Download speed text
     */
    public void addItem(String filePath, String totalBytes, String statusPause, String downloadedFile, String localPath,
                        String fileName, String isPaused, String percentLog, String downloadSpeed, String timeLog,
                        String category) {
        /**
         * Check whether the item exists
         */
        if (!containsItem(localPath, downloadedFile, fileName)) {
            /**
             * An item that is not paused waits in the queue, so its label shows Pending...
             */
            HashMap itemArr;
            // Only the exact text "false" (any case) counts as running; any other value keeps the
            // supplied progress, speed and time texts.
            if (isPaused.equalsIgnoreCase("false")) {
                // Note the argument order: localPath becomes key 0, downloadedFile key 7 and
                // fileName key 3, matching what containsItem and the update methods read.
                itemArr = DownloadViewHolder.createItem(filePath, totalBytes, statusPause, downloadedFile, localPath,
                        fileName, isPaused, "Pending...", "", "", category);
            } else {
                itemArr = DownloadViewHolder.createItem(filePath, totalBytes, statusPause, downloadedFile, localPath,
                        fileName, isPaused, percentLog, downloadSpeed, timeLog, category);
            }
            // New downloads go to the top of the list, so positions of existing rows shift by one.
            items.add(0, itemArr);
            notifyDataSetChanged();
        }
    }

    /**
     * Check whether an item with the given path and name exists
     *
     * @return boolean value - true if exists item
     */
    private boolean containsItem(String filePath, String downloadedFile, String category) {
        boolean result = false;
        for (int j = 0; j < items.size(); j++) {
            if (((String) ((HashMap) items.get(j)).get(3)).equalsIgnoreCase(category) &&
                    ((String) ((HashMap) items.get(j)).get(7)).equalsIgnoreCase(downloadedFile)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Sort download items by name or file size
     *
     * @param sortBy One of name, size, name_desc or size_desc
     */
    public void sortItems(String sortBy) {
        // An unknown sortBy leaves the order unchanged but still refreshes the list.
        if (sortBy.equalsIgnoreCase("name")) {
            Collections.sort(items, new NameAscComparator());
        } else if (sortBy.equalsIgnoreCase("size")) {
            Collections.sort(items, new SizeAscComparator());
        } else if (sortBy.equalsIgnoreCase("name_desc")) {
            Collections.sort(items, new NameDescComparator());
        } else if (sortBy.equalsIgnoreCase("size_desc")) {
            Collections.sort(items, new SizeDescComparator());
        }
        notifyDataSetChanged();
    }

    /**
     * Update the downloading item information
     */
    public void updateItem(String isPaused, String url, String fileName, String filePath,
                           String percentLog, String downloadSpeed, String timeLog, String progress) {
        // Matching here is case sensitive, unlike containsItem, so names differing only in case
        // are not updated.
        for (int j = 0; j < items.size(); j++) {
            String localName = (String) ((HashMap) items.get(j)).get(3);
            String localPath = (String) ((HashMap) items.get(j)).get(7);
            if (localName.equals(fileName) && localPath.equals(filePath)) {
                // The row is rebuilt: key 9 takes the new isPaused, key 2 keeps the old paused
                // flag, key 6 takes progress, and keys 8 and 10 keep the size and thread count.
                HashMap resultItem = DownloadViewHolder.createItem((String) ((HashMap) items.get(j)).get(10), (String) ((HashMap) items.get(j)).get(8), isPaused, filePath, url, fileName, (String) ((HashMap) items.get(j)).get(2),
                        percentLog, downloadSpeed, timeLog, progress);
                items.set(j, resultItem);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Update the pause item state
     */
    public void setPaused(String fileName, String filePath) {
        for (int j = 0; j < items.size(); j++) {
            String localName = (String) ((HashMap) items.get(j)).get(3);
            String localPath = (String) ((HashMap) items.get(j)).get(7);
            if (localName.equals(fileName) && localPath.equals(filePath)) {
                HashMap resultItem = (HashMap) items.get(j);
                // Changes the stored map in place; key 2 drives which of pause or continue is
                // shown in bind.
                resultItem.put(2, "true");
                items.set(j, resultItem);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Update the resume item state
     */
    public void setResumed(String fileName, String filePath) {
        for (int j = 0; j < items.size(); j++) {
            String localName = (String) ((HashMap) items.get(j)).get(3);
            String localPath = (String) ((HashMap) items.get(j)).get(7);
            if (localName.equals(fileName) && localPath.equals(filePath)) {
                HashMap resultItem = (HashMap) items.get(j);
                resultItem.put(2, "false");
                items.set(j, resultItem);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Remove the item from the list
     *
     * @param fileName The filename of downloaded file
     * @param filePath The path of downloaded file
     */
    public void removeItem(String fileName, String filePath) {
        // Every row with a matching name and directory is considered, not just the first.
        for (int j = 0; j < items.size(); j++) {
            String localName = (String) ((HashMap) items.get(j)).get(3);
            String localPath = (String) ((HashMap) items.get(j)).get(7);
            if (localName.equals(fileName) && localPath.equals(filePath)) {
                items.remove(j);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates a new View for each item referenced by the Adapter.
     *
     * @param position    The position on the screen or data set of the item to return
     * @param convertView The old view to reuse, if possible
     * @param parent      The ViewGroup that is used to inflate the convertView object
     * @return A View representing the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            /**
             * Inflate the layout for a new view
             */
            convertView = LayoutInflater.from(context).inflate(R.layout.m_item_download, parent, false);
        }

        // Keys read here: 0 id, 3 file name, 7 directory, 9 state passed to the click listener.
        HashMap currentItem = (HashMap) items.get(position);
        String id = (String) currentItem.get(0);
        String downloadUrl = (String) currentItem.get(3);
        String checksum = (String) currentItem.get(7);
        String category = (String) currentItem.get(9);

        // tag the row view with the item id
        convertView.setTag(id);


        // get the viewholder
        DownloadViewHolder holder = new DownloadViewHolder(convertView);
        // update the row view
        holder.bind(currentItem);

        // set event for holder continue and pause
        holder.continueButton.setOnClickListener(new
                                                         DownloadActionListener(
                                                         this, category, id, downloadUrl, checksum,
                                                         holder
                                                 )
        );
        holder.pauseButton.setOnClickListener(new
                                                      DownloadActionListener(
                                                      this, category, id, downloadUrl, checksum,
                                                      holder
                                              )
        );


        // bind setOnLongClickListener to show bottom sheet with options.
        holder.progressView.setOnLongClickListener(new ItemLongClickListener(this, position,
                currentItem, holder));


        /**
         * Get extension from a file name
         */
        String extension = UrlUtils.getFileExtension(downloadUrl).substring(1);

        /**
         * Select the icon by file type
         */
        String typeName = downloadDb.getTypeName(extension);
        if (typeName.equals("document")) {
            holder.iconView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_document_grey));
        } else if (typeName.equals("video")) {
            holder.iconView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_video_grey));
        } else if (typeName.equals("audio")) {
            holder.iconView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_music_grey));
        } else if (typeName.equals("photo")) {
            holder.iconView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_photo_grey));
        } else if (typeName.equals("program")) {
            holder.iconView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_software_grey));
        } else if (typeName.equals("compressed")) {
            holder.iconView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_compressed_grey));
        } else {
            holder.iconView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_unknown_grey));
        }

        return convertView;
    }

    /**
     * Check if delete file from storage is enabled
     *
     * @return Boolean value - true means is checked
     */
    final boolean isDeleteChecked() {
        return checkBox.isChecked();
    }
}
