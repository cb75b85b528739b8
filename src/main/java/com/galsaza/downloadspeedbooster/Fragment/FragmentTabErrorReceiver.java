/*
 * Applies ACTION_UPDATE broadcasts to a FragmentTabError's list, choosing the change by the
 * broadcast's int "type" extra. Several types remove the entry that matches url, name and path.
 * Type 9 builds a TaskRecord from string extras and adds it. Types 24 to 29 re-sort the fragment's
 * items and refresh the adapter; 0 and 1 are ignored, and any other value only refreshes. The
 * receiver reads the fragment's adapter and dataSource, so it should only receive while the
 * fragment's view exists.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsaza.downloadspeedbooster.model.TaskRecord;

public class FragmentTabErrorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        handleIntent(intent);
    }

    final FragmentTabError tab;

    public FragmentTabErrorReceiver(final FragmentTabError fragmentTabError){
        super();
        tab = fragmentTabError;
    }

    private void handleIntent(Intent intent){
        // The action is compared case-insensitively; the filter in registerReceiver3 admits only
        // this action anyway.
        if ((intent != null) && (intent.getAction().equalsIgnoreCase("com.galsaza.downloadspeedbooster.ACTION_UPDATE")))
        {
            // A missing extra gives -1, which falls to the default branch and only refreshes the
            // list.
            int type = intent.getIntExtra("type", -1);
            // Created for every broadcast but filled and used only in case 9.
            TaskRecord  localDownload = new TaskRecord();

            switch (type)
            {
                // Progress (0) and removal (1) broadcasts leave the error list untouched;
                // FragmentTabReceiver handles them on the other tabs.
                case 0:
                case 1:
                    break;
                // Type 6 removes the entry here while FragmentTabReceiver adds it on its tab, so
                // one broadcast moves a download out of the error list.
                case 6:
                    String url = intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    tab.adapter.removeItemByKey(url, name, path);
                    break;
                // Removal is matched on all three of url, name and path.
                case 17:
                    String url2 = intent.getStringExtra("url");
                    String name2 = intent.getStringExtra("name");
                    String path2 = intent.getStringExtra("path");
                    tab.adapter.removeItemByKey(url2, name2, path2);
                    break;
                // Type 9 adds the entry here while FragmentTabReceiver removes it from its tab, so
                // one broadcast moves a download into the error list. Each numeric extra arrives
                // as a string and is parsed, so a missing or non-numeric value throws
                // NumberFormatException; for example, id "12" becomes index 12.
                case 9:

                    String name3 = intent.getStringExtra("name");
                    String id3 = intent.getStringExtra("id");
                    String url3 = intent.getStringExtra("url");
                    String path3 = intent.getStringExtra("path");
                    String percentage3 = intent.getStringExtra("key_percentage");
                    String time3 = intent.getStringExtra("total_time");
                    String payload3 = intent.getStringExtra("number_thread");
                    String dev3 = intent.getStringExtra("devisible");
                    String size3 = intent.getStringExtra("total_size");

                    localDownload.setIndex(Integer.parseInt(id3));
                    localDownload.setLabel(name3);
                    localDownload.setSize(Long.parseLong(size3));

                    localDownload.setDivisible(Integer.parseInt(dev3));
                    localDownload.setSource(url3);
                    localDownload.setFolder(path3);
                    // The date comes from the database's current timestamp, not from the broadcast.
                    localDownload.setDate(tab.dataSource.currentTimestamp());
                    // key_percentage, total_time and number_thread are stored as chunk count,
                    // timeout and thread count respectively.
                    localDownload.setChunkCount(Integer.parseInt(percentage3));
                    localDownload.setTimeout(Integer.parseInt(time3));
                    localDownload.setThreadCount(Integer.parseInt(payload3));

                    tab.adapter.addItem(localDownload);
                    break;
                // Types 19, 20, 21 and 23 remove the matching entry the same way as 6 and 17.
                case 19:
                    String url4 = intent.getStringExtra("url");
                    String name4 = intent.getStringExtra("name");
                    String path4 = intent.getStringExtra("path");
                    tab.adapter.removeItemByKey(url4, name4, path4);
                    break;
                case 20:
                    String url5 = intent.getStringExtra("url");
                    String name5 = intent.getStringExtra("name");
                    String path5 = intent.getStringExtra("path");
                    tab.adapter.removeItemByKey(url5, name5, path5);
                    break;
                case 21:
                    String url6 = intent.getStringExtra("url");
                    String name6 = intent.getStringExtra("name");
                    String path6 = intent.getStringExtra("path");
                    tab.adapter.removeItemByKey(url6, name6, path6);
                    break;
                case 23:
                    String url7 = intent.getStringExtra("url");
                    String name7 = intent.getStringExtra("name");
                    String path7 = intent.getStringExtra("path");
                    tab.adapter.removeItemByKey(url7, name7, path7);
                    break;
                // Types 24 to 29 sort the fragment's items: 24 by date, 25 by date_desc, 26 by
                // size, 27 by size_desc, 28 by name, 29 by name_desc. notifyDataSetChanged follows
                // each sort so the list view redraws in the new order.
                case 24:
                    FragmentTabError.applySortOrder(tab, "date");
                    tab.adapter.notifyDataSetChanged();
                    break;
                case 25:
                    FragmentTabError.applySortOrder(this.tab, "date_desc");
                    this.tab.adapter.notifyDataSetChanged();
                    break;
                case 26:
                    FragmentTabError.applySortOrder(this.tab, "size");
                    this.tab.adapter.notifyDataSetChanged();
                    break;
                case 27:
                    FragmentTabError.applySortOrder(this.tab, "size_desc");
                    this.tab.adapter.notifyDataSetChanged();
                    break;
                case 28:
                    FragmentTabError.applySortOrder(this.tab, "name");
                    this.tab.adapter.notifyDataSetChanged();
                    break;
                case 29:
                    FragmentTabError.applySortOrder(this.tab, "name_desc");
                    this.tab.adapter.notifyDataSetChanged();
                    break;
                // Unknown types, including -1 for a missing extra, only ask the adapter to redraw.
                default:
                    this.tab.adapter.notifyDataSetChanged();
                    break;
            }

        }
    }
}
