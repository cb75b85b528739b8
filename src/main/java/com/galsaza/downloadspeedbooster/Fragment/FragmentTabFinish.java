/*
 * Shows the finished downloads for one tab. On creation it loads completed tasks from the
 * application's task repository, filters them by the tab's type argument and sorts them by the
 * saved sort preference. The view step binds that list to a DownloadListAdapter2, wires up the
 * selection and floating-button listeners, and registers a FragmentTabFinishReceiver. That
 * receiver changes, re-sorts or refocuses the list through this fragment's package-visible
 * repository, adapter and sortBy, and stays registered from onCreateView until onDestroyView.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melnykov.fab.FloatingActionButton;
import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.PreferenceHelper;

import java.util.Collections;
import java.util.List;

public class FragmentTabFinish extends Fragment {

	private String title;
	private String type;
	private FloatingActionButton fab;
	String tag = FragmentTabFinish.class.getSimpleName();
	com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper repository;
	int selectedCount = 0;
	android.support.v7.view.ActionMode actionMode = null;
	android.support.v7.view.ActionMode.Callback callback;
	private ListView listView;
	DownloadListAdapter2 adapter;
	List downloads;

	/**
	 * Stores only title and type, so onCreateView skips the focus step for fragments built here.
	 */
	public static FragmentTabFinish newInstance(int m_index, String title,
			String _type) {

		FragmentTabFinish fragmentFirst = new FragmentTabFinish();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("type", _type);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	/**
	 * Also stores url, path and name, which onCreateView passes to adapter.moveToTop so that
	 * download is listed first.
	 */
	public static FragmentTabFinish newInstanceWithDetails(int m_index,
			String title, String _type, String url, String path, String name) {

		FragmentTabFinish fragmentFirst = new FragmentTabFinish();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("type", _type);
		args.putString("url", url);
		args.putString("path", path);
		args.putString("name", name);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getArguments().getString("title");
		if (getActivity().getApplicationContext() instanceof DownloadManagerApplication) {
			repository = ((DownloadManagerApplication) getActivity()
					.getApplicationContext()).getDownloadManager();
		}
		title = getArguments().getString("title");
		type = getArguments().getString("type");

		// A type shorter than two characters is used as a period filter, "all" selects every done
		// task, and any other value is used as a file suffix, so type "pdf" queries done tasks
		// with that suffix.
		if (type.length() < 2) {
			downloads = repository.getTasksByStatusAndPeriod("done", type);
		} else {
			if (type.equals("all")) {
				downloads = repository.getTasksByStatus("done");
			} else {
				downloads = repository.getTasksByStatusAndSuffix("done", type);
			}
		}

		// Saved orders 1 to 6 each pick a sortBy mode; any other value keeps the order the
		// repository returned.
		switch (PreferenceHelper.getSortOrder(getActivity())) {
		case 1:
			sortBy("name");
			break;
		case 2:
			sortBy("date");
			break;
		case 3:
			sortBy("size");
			break;
		case 4:
			sortBy("name_desc");
			break;
		case 5:
			sortBy("date_desc");
			break;
		case 6:
			sortBy("size_desc");
			break;
		default:
			break;
		}

		callback = new FragmentTabFinishActionCallback(this);
	}

	/**
	 * Sorts downloads in place with the comparator matched to mode, ignoring case. The modes are
	 * distinct, so at most one sort runs, and an unknown mode leaves the list unchanged. The
	 * receiver calls this too, then notifies the adapter.
	 */
	void sortBy(String mode) {
		if (mode.equalsIgnoreCase("name")) {
			Collections.sort(downloads, new ItemNameAscComparator2());
		}
		if (mode.equalsIgnoreCase("date")) {
			Collections.sort(downloads, new ItemDisplayNameAscComparator2());
		}
		if (mode.equalsIgnoreCase("size")) {
			Collections.sort(downloads, new ItemTimeAscComparator3());
		}
		if (mode.equalsIgnoreCase("name_desc")) {
			Collections.sort(downloads, new ItemNameDescComparator2());
		}
		if (mode.equalsIgnoreCase("date_desc")) {
			Collections.sort(downloads, new ItemDisplayNameDescComparator2());
		}
		if (mode.equalsIgnoreCase("size_desc")) {
			Collections.sort(downloads, new ItemTimeDescComparator());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container, no view is built and the receiver is not registered, so onDestroyView
		// has nothing to unregister.
		if (container == null) {
			return null;
		}
		registerReceiver4();

		View view = inflater.inflate(R.layout.m_fragment_common, container,
				false);
		listView = (ListView) view.findViewById(R.id.list_data);
		adapter = new DownloadListAdapter2(getActivity(), downloads, 1);
		adapter.setListener(new FragmentTabFinishSelectionListener(this));
		listView.setAdapter(adapter);
		LinearLayout footer = (LinearLayout) inflater.inflate(
				R.layout.listview_footer, null);
		listView.addFooterView(footer);
		fab = (FloatingActionButton) view.findViewById(R.id.main_btn_float);
		fab.setOnClickListener(new FragmentTabFinishOpenDialogListener(this));

		// Bring focus
		String focus_url = getArguments().getString("url");
		String focus_path = getArguments().getString("path");
		String focus_name = getArguments().getString("name");
		// All three focus arguments must be present, and only newInstanceWithDetails sets them.
		if (focus_url != null && focus_path != null && focus_name != null) {
			adapter.moveToTop(focus_url, focus_path, focus_name);
			Log.d(tag, "Nhan dc bundle!!!");
		}

		return view;
	}

	private void registerReceiver4() {
		receiver = new FragmentTabFinishReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
		intentFilter.addAction("com.galsaza.downloadspeedbooster.ACTION_FOCUS");
		getActivity().registerReceiver(receiver, intentFilter);
	}

	// update adapter when status download change
	private FragmentTabFinishReceiver receiver;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Clearing receiver after unregistering makes a repeated call skip unregisterReceiver,
		// which throws for a receiver that is not registered.
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		receiver = null;
		super.onDestroyView();
	}

}
