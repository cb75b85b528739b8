/*
 * Applies download-change broadcasts to a FragmentTabFinish's list. An update action carries an
 * integer type extra that selects one change: add a finished task built from string extras, remove
 * an item by url, name and path, re-sort, or rename. A focus action moves one item to the top
 * instead. Each change goes through the fragment's adapter, or through its sortBy followed by a
 * data-changed notice.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galsaza.downloadspeedbooster.model.TaskRecord;

public class FragmentTabFinishReceiver extends BroadcastReceiver
{
	// update adapter when status download change
    final FragmentTabFinish fragment;
    
	public FragmentTabFinishReceiver(FragmentTabFinish fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handleIntent(intent);
	}
	
	/**
	 * Both branches check intent for null first, and an intent with neither action is ignored.
	 */
	private void handleIntent(Intent intent) {
		// update task status
		if (intent != null
				&& intent.getAction().equalsIgnoreCase("com.galsaza.downloadspeedbooster.ACTION_UPDATE")) {

			// A missing type extra becomes -1, which falls through to the default rename branch.
			int update_type = intent.getIntExtra("type", -1);
			TaskRecord newJob = new TaskRecord();

			switch (update_type) {
			
			// Adds a newly finished download. The id, total_time, devisible, number_thread and
			// total_size extras must be numeric, because parseInt and parseLong throw on null or
			// other text. The "path" extra becomes the folder, and the date comes from the
			// repository's current timestamp rather than from the intent.
			case 1:

				String dwFilePath = intent.getStringExtra("name");
				String id = intent.getStringExtra("id");
				String url = intent.getStringExtra("url");
				String date_add = intent.getStringExtra("path");
				String total_time = intent.getStringExtra("total_time");
				String number_thread = intent.getStringExtra("number_thread");
				String devisible = intent.getStringExtra("devisible");
				String total_size = intent.getStringExtra("total_size");
				newJob.setIndex(Integer.parseInt(id));
				newJob.setLabel(dwFilePath);
				newJob.setSource(url);

				String currentDate = fragment.repository.currentTimestamp();
				newJob.setDate(currentDate);
				newJob.setTimeout(Integer.parseInt(total_time));
				newJob.setFolder(date_add);
				newJob.setSize(Long.parseLong(total_size));
				newJob.setDivisible(Integer.parseInt(devisible));
				newJob.setThreadCount(Integer.parseInt(number_thread));
				fragment.adapter.addItem(newJob);
				break;
			// Types 0 and 9 leave this list unchanged.
			case 0:
				// ignore

				break;
			case 9:
				break;
			// Types 6, 17, 19 and 23 all remove the item that matches url, name and path.
			case 6: {

				String dwPath = intent.getStringExtra("url");
				String dwFilePathDelete = intent.getStringExtra("name");
				String date_add_delete = intent.getStringExtra("path");
				fragment.adapter.removeItemByKey(dwPath, dwFilePathDelete,
						date_add_delete);
				break;
			}
			case 17: {
				String dwPath2 = intent.getStringExtra("url");
				String dwFilePathDelete2 = intent.getStringExtra("name");
				String date_add_delete2 = intent.getStringExtra("path");
				fragment.adapter.removeItemByKey(dwPath2, dwFilePathDelete2,
						date_add_delete2);
				break;
			}
			case 19:
				String dwPath = intent.getStringExtra("url");
				String dwFilePathDelete = intent.getStringExtra("name");

				String date_add_delete = intent.getStringExtra("path");
				fragment.adapter.removeItemByKey(dwPath, dwFilePathDelete,
						date_add_delete);
				break;
			case 23:
				String dwPath3 = intent.getStringExtra("url");
				String dwFilePathDelete3 = intent.getStringExtra("name");
				String date_add_delete3 = intent.getStringExtra("path");
				fragment.adapter.removeItemByKey(dwPath3, dwFilePathDelete3,
						date_add_delete3);
				break;
			// Types 24 to 29 re-sort the fragment's list in place and then notify the adapter so
			// the rows redraw; 28 sorts by name ascending and 29 by name descending.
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
			default:
				// here update item

				Log.d(fragment.tag, "change item");
				// rename action
				String update_path = intent
						.getStringExtra("path_from_rename_activity");
				String old_name = intent
						.getStringExtra("old_name_from_rename_activity");
				String new_name = intent
						.getStringExtra("new_name_from_rename_activity");
				// The rename runs only when all three extras are present; any other unhandled type
				// is dropped.
				if (new_name != null && old_name != null
						&& update_path != null) {
					fragment.adapter.renameItem(update_path, old_name,
							new_name);
				}
				break;
			}

		} else if (intent != null
				&& intent.getAction().equalsIgnoreCase("com.galsaza.downloadspeedbooster.ACTION_FOCUS")) {
			String focus_url = intent.getStringExtra("url");
			String focus_name = intent.getStringExtra("name");

			String focus_path = intent.getStringExtra("path");
			// The adapter takes path before name, unlike the order in which the extras are read.
			fragment.adapter.moveToTop(focus_url, focus_path, focus_name);

		}
	}

}
