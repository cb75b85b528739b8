/*
 * Applies ACTION_UPDATE broadcasts to a FragmentTab's list, choosing the change by the int "type"
 * extra. Type 0 passes progress strings to the adapter. Types 1, 9, 10 and 17 remove an entry, and
 * type 6 adds one if it passes the tab's type filter. Types 13 to 16 mark entries paused or
 * resumed, and 26 to 29 sort through the adapter. The receiver reads the fragment's adapter,
 * dataSource, type and tag, so it should only receive while the fragment's view exists.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galsaza.downloadspeedbooster.Utils.StringUtils;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

public class FragmentTabReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        handleIntent(intent);
    }

    final com.galsaza.downloadspeedbooster.Fragment.FragmentTab tab;

    public FragmentTabReceiver(final FragmentTab fragmentTab){
        super();
        tab = fragmentTab;
    }

    private void handleIntent(android.content.Intent intent){
        // The action is compared case-insensitively; the filter FragmentTab registers admits only
        // this action.
        if ((intent != null) && (intent.getAction().equalsIgnoreCase("com.galsaza.downloadspeedbooster.ACTION_UPDATE"))) {
            // A missing extra gives -1 and lands in the default branch.
            int type = intent.getIntExtra("type", -1);
            switch (type){
                // Extras are forwarded unchanged, including nulls for missing keys; nothing is
                // parsed here.
                case 0: {
                    String url = intent.getStringExtra("url");
                    String percent = intent.getStringExtra("key_percent");
                    String name = intent.getStringExtra("name");
                    String speed = intent.getStringExtra("key_speed");
                    String time = intent.getStringExtra("key_time");
                    String percentage = intent.getStringExtra("key_percentage");
                    String path = intent.getStringExtra("path");
                    String devisible = intent.getStringExtra("devisible");

                    tab.adapter.updateItem(devisible, url, name, path, percent, speed, time, percentage);

                    break;
                }
                // An empty or missing url skips the removal, but url is not passed on: the entry
                // is removed by name and path alone.
                case 9:
                case 10:
                case 1: {
                    String url = intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    if (StringUtils.isNullOrEmpty(url)) break;
                    tab.adapter.removeItem(name, path);
                    break;
                }

                // Type 17 removes the same way as 1, 9 and 10.
                case 17: {
                    String url = intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    if (StringUtils.isNullOrEmpty(url)) break;
                    tab.adapter.removeItem(name, path);
                    break;
                }


                // Adds a new entry. The broadcast's progress strings serve as defaults, and a
                // stored record for the partial file replaces them when one exists.
                case 6: {
                    String url = intent.getStringExtra("url");
                    String devisible = intent.getStringExtra("devisible");
                    String totalSize = intent.getStringExtra("total_size");
                    String name = intent.getStringExtra("name");
                    String percent = intent.getStringExtra("key_percent");
                    String speed = intent.getStringExtra("key_speed");
                    String time = intent.getStringExtra("key_time");
                    String percentage = intent.getStringExtra("key_percentage");
                    String path = intent.getStringExtra("path");
                    String numberThread = intent.getStringExtra("number_thread");
                    String isPause = intent.getStringExtra("is_pause");
                    if (StringUtils.isNullOrEmpty(url)) break;
                    // substring(1) drops the first character of the returned extension, so a value
                    // such as ".zip" becomes "zip". An empty extension would throw
                    // StringIndexOutOfBoundsException, so the url must have one.
                    String extension = UrlUtils.getFileExtension(url).substring(1);
                    String label = tab.dataSource.getTypeName(extension);
                    // A stored partial download is looked up under the name plus ".downloading";
                    // for example, "file.zip" in the same path is found as "file.zip.downloading".
                    TaskRecord record = tab.dataSource.getTaskByNameAndPath(name + ".downloading", path);
                    if (record != null) {
                        percentage = String.valueOf(record.getChunkCount());
                        // With a chunk count of 40 this gives "40% of " followed by formatSize of
                        // getSize().
                        percent = String.valueOf(record.getChunkCount()) + "% of " + StorageUtils.formatSize(record.getSize());
                        // Speed is formatted from the record's flags and time from its max speed,
                        // exactly as these getters are called.
                        speed = StorageUtils.formatSpeed(record.getFlags());
                        time = StorageUtils.formatDuration(record.getMaxSpeed());
                    }

                    // An entry passes when the tab shows "all", when its label equals the tab
                    // type, or when the tab type is one character long; a tab typed "a" therefore
                    // takes every added entry.
                    if ((tab.type.equals("all")) || (label.equals(tab.type)) || (tab.type.length() == 1))
                        tab.adapter.addItem(numberThread, totalSize, devisible, path, url, name, isPause, percent, speed, time, percentage);
                    break;
                }

                // Types 14 and 15 mark the entry resumed, and 13 and 16 mark it paused. The url
                // extra is read but discarded, so the match uses name and path only.
                case 14: {
                    intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    tab.adapter.setResumed(name, path);
                    Log.d(tab.tag, "Continue from all");
                    break;
                }
                case 16: {
                    intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    tab.adapter.setPaused(name, path);
                    break;
                }
                case 15: {
                    intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    tab.adapter.setResumed(name, path);
                    break;
                }
                case 13: {
                    intent.getStringExtra("url");
                    String name = intent.getStringExtra("name");
                    String path = intent.getStringExtra("path");
                    tab.adapter.setPaused(name, path);
                    break;
                }
                // The date sorts 24 and 25 change nothing here; FragmentTabError handles them on
                // its own list.
                case 24:
                case 25:
                    break;
                // Sorting goes through the adapter's own sortItems, unlike the error tab, which
                // sorts the fragment's items and then notifies.
                case 26:
                    tab.adapter.sortItems("size");
                    break;
                case 27:
                    tab.adapter.sortItems("size_desc");
                    break;
                case 28:
                    tab.adapter.sortItems("name");
                    break;
                case 29:
                    tab.adapter.sortItems("name_desc");
                    break;
                // Any other type, including -1, only redraws the list.
                default:
                    tab.adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
