/*
 * Applies download-state broadcasts to a FragmentAll's in-memory list. Each intent with the update
 * action carries an int "type" code that selects one branch. The branches re-sort, mark a task
 * done or failed, add or refresh a task, update progress, change the pause state, remove a task,
 * or rename an item through the adapter. Branches find a TaskSnapshot by matching its name and
 * folder against the "name" and "path" extras, change fragment.items or the fragment's completion
 * counter directly, then call notifyDataSetChanged so the list redraws.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galsaza.downloadspeedbooster.Utils.StringUtils;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

public class FragmentAllReceiver extends BroadcastReceiver {

    /**
     * The fragment whose items, adapter, settings and repository every branch reads and changes.
     */
    final FragmentAll fragment;


    public FragmentAllReceiver(FragmentAll fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onReceive(Context context, Intent intent) {


        handleUpdate(intent);
    }


    /**
     * Returns early for a null intent or for any action other than the update action.
     */
    private void handleUpdate(Intent intent) {
        if (intent == null) {
            return;
        }


        if (!intent.getAction().equalsIgnoreCase("com.galsaza.downloadspeedbooster.ACTION_UPDATE")) {

            return;
        }

        // A missing "type" extra gives -1, which matches no case and falls through to the rename
        // handling in default.
        int type = intent.getIntExtra("type", -1);
        new TaskRecord();
        // Only one branch runs per intent, so this starts at -1 each time and stays -1 when no
        // item matches.
        int position = -1;

        switch (type) {

            // Codes 24 to 29 only re-sort the list: 24 and 25 sort by date, 26 and 27 by size, and
            // 28 and 29 by name, each pair ascending and then descending.
            case 28:
                fragment.sortBy("name");
                fragment.adapter.notifyDataSetChanged();


                break;
            case 29:
                fragment.sortBy("name_desc");
                fragment.adapter.notifyDataSetChanged();


                break;
            case 24:
                fragment.sortBy("date");
                fragment.adapter.notifyDataSetChanged();


                break;
            case 25:
                fragment.sortBy("date_desc");
                fragment.adapter.notifyDataSetChanged();


                break;

            case 26:
                fragment.sortBy("size");
                fragment.adapter.notifyDataSetChanged();


                break;
            case 27:
                fragment.sortBy("size_desc");
                fragment.adapter.notifyDataSetChanged();


                break;
            case 1:

                // The count goes up before the item lookup, so a completion counts toward the rate
                // prompt even when the task is not in this list.
                fragment.completedCount++;

                Log.d(fragment.tag, "completed process");

                intent.getStringExtra("url");
                // Here path holds the "name" extra and userAgent holds the "path" extra, and the
                // loop compares them with each snapshot's name and folder.
                String path = intent.getStringExtra("name");
                String userAgent = intent.getStringExtra("path");
                String totalTime = intent.getStringExtra("total_time");
                // The loop has no break, so when several entries share a name and folder, the last
                // one is the one updated.
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (((TaskSnapshot) fragment.items.get(i)).getName().equals(path) && ((TaskSnapshot) fragment.items.get(i)).getFolder().equals(userAgent)) {
                        position = i;
                    }
                }

                if (position > -1) {

                    ((TaskSnapshot) fragment.items.get(position)).setPercent(100);
                    ((TaskSnapshot) fragment.items.get(position)).setStatus("done");
                    ((TaskSnapshot) fragment.items.get(position)).setTime(fragment.repository.currentTimestamp());
                    ((TaskSnapshot) fragment.items.get(position)).setTotalTime(totalTime);
                }

                // Rate type 0 and any unknown value show the prompt on every fifth completion,
                // type 2 on every twentieth, and type 1 never, because it resets the count each
                // time. For example, with type 2, completions 1 to 19 only count up, and the
                // twentieth shows the dialog and restarts the count at zero.
                int rateType = fragment.settings.getRateType();
                if (rateType == 0) {
                    if (fragment.completedCount == 5) {
                        fragment.completedCount = 0;
                        fragment.showRateDialog();

                    }
                } else if (rateType == 1) {
                    fragment.completedCount = 0;
                } else if (rateType == 2) {

                    if (fragment.completedCount == 20) {
                        fragment.completedCount = 0;
                        fragment.showRateDialog();
                    }
                } else {
                    if (fragment.completedCount == 5) {
                        fragment.completedCount = 0;
                        fragment.showRateDialog();

                    }
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case 9:
                Log.d(fragment.tag, "error process");
                String url = intent.getStringExtra("url");

                path = intent.getStringExtra("name");
                userAgent = intent.getStringExtra("path");
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (((TaskSnapshot) fragment.items.get(i)).getName().equals(path) && ((TaskSnapshot) fragment.items.get(i)).getFolder().equals(userAgent)) {
                        position = i;
                    }
                }

                // The status must keep exactly this spelling, because the add branch compares
                // against the same string when deciding whether to reset a finished entry.
                if (position > -1) {

                    ((TaskSnapshot) fragment.items.get(position)).setPercent(100);
                    ((TaskSnapshot) fragment.items.get(position)).setStatus("erorr");
                    Log.d(fragment.tag, "error: " + url);
                }

                // A failure restarts the streak: with type 0, four completions, then an error,
                // then one more completion leave the count at 1.
                fragment.completedCount = 0;
                fragment.adapter.notifyDataSetChanged();
                break;

            case 6:
                Log.d(fragment.tag, "SIZE BEAN ADD: " + fragment.items.size());
                String key_url = intent.getStringExtra("url");
                String key_max = intent.getStringExtra("devisible");
                String key_totalSize = intent.getStringExtra("total_size");
                String key_path = intent.getStringExtra("name");
                String key_folder = intent.getStringExtra("key_speed");
                String key_size = intent.getStringExtra("key_time");
                String key_userAgent = intent.getStringExtra("path");
                String key_numberThread = intent.getStringExtra("number_thread");
                String pause = intent.getStringExtra("is_pause");
                String cookie;

                // The "is_pause" extra must be present; "true" in any letter case marks the entry
                // as paused, and anything else marks it as in progress.
                if (pause.equalsIgnoreCase("true")) {
                    cookie = "pausing";
                } else {
                    cookie = "doing";

                }
                // A missing or empty url skips the whole branch, including the adapter refresh.
                if (!StringUtils.isNullOrEmpty(key_url)) {
                    String ext = UrlUtils.getFileExtension(key_url);

                    // Drops the first character of the returned extension before looking up its
                    // type name.
                    ext = ext.substring(1);
                    String bigDivision = fragment.repository.getTypeName(ext);
                    // The task is shown when the fragment shows everything, when its type name
                    // equals the filter, or when the filter is a one-character period code, which
                    // accepts every type.
                    if (fragment.filterType.equals("all") || bigDivision.equals(fragment.filterType) || fragment.filterType.length() == 1) {
                        // find an existing entry with the same name, also matching a name with the ".downloading" suffix
                        for (int i = 0; i < fragment.items.size(); i++) {
                            int len = ((TaskSnapshot) fragment.items.get(i)).getName().length();
                            String aPath = ((TaskSnapshot) fragment.items.get(i)).getName();


                            // An entry matches when its folder and name equal the broadcast's
                            // values, or when its folder matches and its name minus the last 12
                            // characters equals the broadcast name. For example,
                            // "a.zip.downloading" (17 characters) trims to "a.zip" and matches the
                            // key "a.zip". Names of 12 characters or fewer can only match exactly.
                            if (!(((TaskSnapshot) fragment.items.get(i)).getFolder().equals(key_userAgent)) || !(key_path.equals(aPath))) {
                                if (len > 12) {
                                    String subPath = (((TaskSnapshot) fragment.items.get(i)).getName()).substring(0, (len - 12));
                                    if (((TaskSnapshot) fragment.items.get(i)).getFolder().equals(key_userAgent) && key_path.equals(subPath)) {

                                    } else {

                                        continue;

                                    }

                                } else {

                                    continue;
                                }


                            }

                            // Unlike the other lookups in this receiver, this one stops at the
                            // first match.
                            position = i;
                            break;
                        }


                        if (position > -1) {

                            // Only a finished or failed entry is reset to 0 percent with the new
                            // status; an entry already in progress keeps its percent and status.
                            if (((TaskSnapshot) fragment.items.get(position)).getStatus().equalsIgnoreCase("done") || ((TaskSnapshot) fragment.items.get(position)).getStatus().equalsIgnoreCase("erorr")) {
                                ((TaskSnapshot) fragment.items.get(position)).setPercent(0);

                                ((TaskSnapshot) fragment.items.get(position)).setStatus(cookie);
                            }
                            ((TaskSnapshot) fragment.items.get(position)).setUrl(key_url);
                            ((TaskSnapshot) fragment.items.get(position)).setName(key_path);
                            ((TaskSnapshot) fragment.items.get(position)).setFolder(key_userAgent);
                            ((TaskSnapshot) fragment.items.get(position)).setSpeed(key_folder);
                            ((TaskSnapshot) fragment.items.get(position)).setTime(key_size);
                            ((TaskSnapshot) fragment.items.get(position)).setDivisible(Integer.parseInt(key_max));
                            Log.d(fragment.tag, "Da ton tai: " + key_path);

                        } else {
                            // A new task goes to the top of the list whatever the current sort
                            // order is. Size and thread count are parsed only here, and a
                            // non-numeric value throws NumberFormatException out of onReceive.
                            TaskSnapshot mBean = new TaskSnapshot();
                            mBean.setUrl(key_url);
                            mBean.setName(key_path);
                            mBean.setFolder(key_userAgent);
                            mBean.setPercent(0);
                            mBean.setSpeed(key_folder);
                            mBean.setTime(key_size);
                            mBean.setStatus(cookie);
                            mBean.setDivisible(Integer.parseInt(key_max));

                            mBean.setSize(Long.parseLong(key_totalSize));
                            mBean.setThreadCount(Integer.parseInt(key_numberThread));

                            fragment.items.add(0, mBean);


                            Log.d(fragment.tag, "Tao moi" + key_path);
                        }
                    }

                    // Runs even when the filter rejected the task, so the list is refreshed either
                    // way.
                    fragment.adapter.notifyDataSetChanged();
                }


                break;
            case 0:
                // This is a progress update: the url, speed, time and percentage replace the
                // matched entry's values, and the percentage must parse as an int. The folder
                // comparison calls equals on the broadcast value, so a null "path" extra throws
                // instead of simply not matching.
                url = intent.getStringExtra("url");
                userAgent = intent.getStringExtra("path");
                path = intent.getStringExtra("name");
                String speed = intent.getStringExtra("key_speed");
                String time = intent.getStringExtra("key_time");
                String percentage = intent.getStringExtra("key_percentage");
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (((TaskSnapshot) fragment.items.get(i)).getName().equals(path) && userAgent.equals(((TaskSnapshot) fragment.items.get(i)).getFolder())) {
                        position = i;
                    }
                }

                if (position > -1) {
                    ((TaskSnapshot) fragment.items.get(position)).setName(path);
                    ((TaskSnapshot) fragment.items.get(position)).setUrl(url);
                    ((TaskSnapshot) fragment.items.get(position)).setFolder(userAgent);
                    ((TaskSnapshot) fragment.items.get(position)).setSpeed(speed);
                    ((TaskSnapshot) fragment.items.get(position)).setPercent(Integer.parseInt(percentage));
                    ((TaskSnapshot) fragment.items.get(position)).setTime(time);
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            // Marks the matched entry as in progress; codes 16 and 11 below mark it as paused.
            case 15:
                intent.getStringExtra("url");
                path = intent.getStringExtra("name");
                userAgent = intent.getStringExtra("path");
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (((TaskSnapshot) fragment.items.get(i)).getName().equals(path) && ((TaskSnapshot) fragment.items.get(i)).getFolder().equals(userAgent)) {
                        position = i;
                    }
                }
                if (position > -1) {
                    ((TaskSnapshot) fragment.items.get(position)).setStatus("doing");

                }

                fragment.adapter.notifyDataSetChanged();


                break;
            case 16:
                intent.getStringExtra("url");
                path = intent.getStringExtra("name");
                userAgent = intent.getStringExtra("path");
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (((TaskSnapshot) fragment.items.get(i)).getName().equals(path) && ((TaskSnapshot) fragment.items.get(i)).getFolder().equals(userAgent)) {
                        position = i;
                    }
                }
                if (position > -1) {
                    ((TaskSnapshot) fragment.items.get(position)).setStatus("pausing");

                }

                fragment.adapter.notifyDataSetChanged();


                break;
            // Removes the matched entry from the list only; nothing in this branch changes the
            // repository.
            case 12:
                String err_url = intent.getStringExtra("url");
                path = intent.getStringExtra("name");
                userAgent = intent.getStringExtra("path");
                Log.i("REMOVE", "restart: " + err_url);
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (((TaskSnapshot) fragment.items.get(i)).getName().equals(path) && ((TaskSnapshot) fragment.items.get(i)).getFolder().equals(userAgent)) {
                        position = i;
                    }
                }
                if (position > -1) {
                    fragment.items.remove(position);
                }
                fragment.adapter.notifyDataSetChanged();

                break;

            case 11:
                err_url = intent.getStringExtra("url");
                path = intent.getStringExtra("name");
                userAgent = intent.getStringExtra("path");
                Log.i("REMOVE", "restart: " + err_url);
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (((TaskSnapshot) fragment.items.get(i)).getName().equals(path) && ((TaskSnapshot) fragment.items.get(i)).getFolder().equals(userAgent)) {
                        position = i;
                    }
                }
                if (position > -1) {
                    ((TaskSnapshot) fragment.items.get(position)).setStatus("pausing");
                }
                fragment.adapter.notifyDataSetChanged();
                break;

            // Codes 21 and 22 remove an entry. If no name matches exactly and the broadcast name
            // contains ".downloading", the last 12 characters are cut and the search repeats, so
            // "a.zip.downloading" removes a listed "a.zip".
            case 21:
            case 22:

                path = intent.getStringExtra("name");
                userAgent = intent.getStringExtra("path");
                int removePosition = -1;

                for (int i = 0; i < fragment.items.size(); i++) {
                    if (((TaskSnapshot) fragment.items.get(i)).getName().equals(path) && ((TaskSnapshot) fragment.items.get(i)).getFolder().equals(userAgent)) {
                        removePosition = i;

                    }
                }
                if (removePosition == -1) {
                    if (path.contains(".downloading")) {
                        String subPath = path.substring(0, path.length() - 12);
                        for (int i = 0; i < fragment.items.size(); i++) {
                            if (((TaskSnapshot) fragment.items.get(i)).getName().equals(subPath) && ((TaskSnapshot) fragment.items.get(i)).getFolder().equals(userAgent)) {
                                removePosition = i;

                            }
                        }
                    }

                }


                if (removePosition > -1) {
                    fragment.items.remove(removePosition);

                }
                fragment.adapter.notifyDataSetChanged();

                break;
            // Any other code, including -1 for a missing type, is treated as a rename. It acts
            // only when all three rename extras are present, and passes the folder, old name and
            // new name to the adapter.
            default:
                String pathFromRenameActivity = intent.getStringExtra("path_from_rename_activity");
                String oldNameFromRenameActivity = intent.getStringExtra("old_name_from_rename_activity");
                String nameFromRenameActivity = intent.getStringExtra("new_name_from_rename_activity");
                if(nameFromRenameActivity != null && oldNameFromRenameActivity != null && pathFromRenameActivity != null) {
                    fragment.adapter.updateItem(pathFromRenameActivity, oldNameFromRenameActivity, nameFromRenameActivity);
                }


                break;


        }


    }


}
