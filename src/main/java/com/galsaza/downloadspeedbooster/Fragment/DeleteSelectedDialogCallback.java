/*
 * Deletes every selected download when the delete dialog is confirmed. In a first pass, each
 * selected TaskSnapshot's task is removed from the download manager, and its files are erased if
 * the check box is ticked. The service and update receivers are then told by intent. A second pass
 * drops the selected snapshots from the adapter's list and refreshes the listener and view.
 * Cancelling only clears the selection.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;
import android.util.Log;

import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DeleteSelectedDialogCallback extends MaterialDialog.ButtonCallback
{
    final DownloadListAdapter adapter;

    DeleteSelectedDialogCallback(DownloadListAdapter downloadlistadapter)
    {
        adapter = downloadlistadapter;
    }

    public void onPositive(MaterialDialog f)
    {
        int i = 0;
        int j = 0;
        // The first pass walks items by index without removing any, so the indices stay valid.
        do
        {
            if(j >= adapter.items.size())
                break;
            if(((TaskSnapshot)adapter.items.get(j)).isSelected())
            {
                TaskSnapshot taskSnapshot = (TaskSnapshot)adapter.items.get(j);
                String s = taskSnapshot.getName();
                String s1 = taskSnapshot.getUrl();
                String s2 = taskSnapshot.getFolder();
                // The active task is looked up under the name plus ".downloading", then under the
                // bare name. For "a.zip" the first lookup asks for "a.zip.downloading". The queued
                // task is looked up by the bare name.
                TaskRecord taskRecord = adapter.downloadManager.getTaskByNameAndPath(s + ".downloading", s2);
                TaskRecord taskRecord2 = adapter.downloadManager.getQueuedTask(s, s2);
                if(taskRecord == null)
                    taskRecord = adapter.downloadManager.getTaskByNameAndPath(s, s2);
                // An active task is used before a queued one. If neither is found, the method
                // returns at once and leaves later items, the list and the selection unchanged.
                if(taskRecord != null)
                {
                    Log.d(adapter.logTag, "DELETING " + taskRecord.getLabel());
                    adapter.downloadManager.deleteTask(taskRecord.getIndex());
                } else
                if(taskRecord2 == null)
                    return;
                else
                	adapter.downloadManager.deleteQueuedTask((long) taskRecord2.getIndex());


                // When ticked, both the partial and the finished file in the folder are removed.
                if(adapter.isDeleteChecked()) {
                    File file;
                    file = new File(s2, s + ".downloading");
                    if(file.exists())
                        file.delete();
                    file = new File(s2, s);
                    if(file.exists())
                        file.delete();
                }


                // Type 4 goes to DownloadService and type 17 is broadcast; each carries url, name
                // and path.
                Intent intent = new Intent(adapter.context, DownloadService.class);
                intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
                intent.putExtra("type", 4);
                intent.putExtra("url", s1);
                intent.putExtra("name", s);
                intent.putExtra("path", s2);
                adapter.context.startService(intent);
                Intent intent2 = new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
                intent2.putExtra("type", 17);
                intent2.putExtra("url", s1);
                intent2.putExtra("name", s);
                intent2.putExtra("path", s2);
                adapter.context.sendBroadcast(intent2);
            }
            j++;
        } while(true);
        // Collects the selected snapshots so they can be removed in one call.
        List list = new ArrayList();
        while (i < adapter.items.size())
        {
            if(((TaskSnapshot)adapter.items.get(i)).isSelected())
                list.add((TaskSnapshot)adapter.items.get(i));
            i++;
        }
        adapter.items.removeAll(list);
        adapter.listener.onSelectionChanged();
        adapter.notifyDataSetChanged();
    }

    public void onNegative(MaterialDialog f)
    {
        super.onNegative(f);
        adapter.deselectAll();
    }
}
