/*
 * Shows one filtered, sorted list of download tasks and keeps it current from broadcasts. onCreate
 * loads task records from the application's TaskDatabaseHelper using the "type" argument, wraps
 * each as a TaskSnapshot in items, and sorts them by the saved preference. onCreateView binds
 * items to a DownloadListAdapter and registers a FragmentAllReceiver, which edits items and the
 * counters directly and then refreshes the adapter. The receiver stays registered from
 * onCreateView until onDestroyView.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.melnykov.fab.FloatingActionButton;
import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Utils.PreferenceHelper;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentAll extends Fragment {
    AppSettings settings;
    DownloadListAdapter adapter;
    /**
     * Shared with FragmentAllReceiver, which adds, removes and edits entries here by index.
     */
    ArrayList items;
    android.support.v7.view.ActionMode.Callback callback;
    String tag = FragmentAll.class.getSimpleName();
    android.support.v7.view.ActionMode actionMode = null;
    int startCount = 0;
    /**
     * Counts completed downloads toward the rate prompt; FragmentAllReceiver increments it and
     * resets it.
     */
    int completedCount = 0;
    /**
     * Holds either a one-character period code or a longer file-type key, and its length decides
     * which query loads the tasks.
     */
    String filterType;
    TaskDatabaseHelper repository;
    private FragmentAllReceiver receiver;
    private String title;
    private List loadedItems;
    private ListView listView;

    /**
     * The arguments must carry "type" as a non-null string, since onCreate calls length() on it.
     */
    public static FragmentAll newInstance(String title, String type) {

        FragmentAll fragment = new FragmentAll();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("title");

        // The query below needs repository, so this fragment only loads tasks when the application
        // is a DownloadManagerApplication.
        if (getActivity().getApplicationContext() instanceof DownloadManagerApplication) {
            repository = ((DownloadManagerApplication) getActivity().getApplicationContext()).getDownloadManager();
        }

        title = getArguments().getString("title");
        filterType = getArguments().getString("type");

        // For example, "all" has three characters and goes to getTasksBySuffix, while a
        // one-character code goes to getTasksByPeriod.
        if (filterType.length() < 2) {
            loadedItems = repository.getTasksByPeriod(filterType);
        } else {
            loadedItems = repository.getTasksBySuffix(filterType);
        }

        settings = new AppSettings(getActivity());

        items = new ArrayList();
        for (int i = 0; i < loadedItems.size(); i++) {
            TaskSnapshot bean = new TaskSnapshot().fromRecord((TaskRecord) loadedItems.get(i));
            if (bean.getName().contains(".downloading")) {

                // Strips the last 12 characters, the length of ".downloading", so
                // "a.zip.downloading" is listed as "a.zip". The receiver's add and remove branches
                // also match against this trimmed form.
                bean.setName(bean.getName().substring(0, bean.getName().length() - 12));
            }
            items.add(bean);
        }

        // Values 1 to 6 map to name, date and size, each ascending and then descending; any other
        // value keeps the order the query returned.
        int sortType = PreferenceHelper.getSortOrder(getActivity());

        switch (sortType) {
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
        }


        callback = new ClosableActionModeCallback(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because this return comes before registration, a null container means nothing is
        // inflated and no receiver is registered.
        if (container == null) {

            return null;
        }

        registerUpdateReceiver();

        View view = inflater.inflate(com.galsaza.downloadspeedbooster.R.layout.m_fragment_common, container, false);

        listView = (ListView) view.findViewById(com.galsaza.downloadspeedbooster.R.id.list_data);

        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.main_btn_float);
        floatingActionButton.setOnClickListener(new com.galsaza.downloadspeedbooster.Fragment.AddClickListener(this));


        adapter = new DownloadListAdapter(getActivity(), items);
        adapter.setListener(new com.galsaza.downloadspeedbooster.Fragment.ItemClickListener(this));
        listView.setAdapter(adapter);

        LinearLayout footerView = (LinearLayout) inflater.inflate(
                com.galsaza.downloadspeedbooster.R.layout.listview_footer, null);
        listView.addFooterView(footerView);

        //add footer

        android.util.Log.d(tag, "SIZE OF BEAN ==" + items.size());

        return view;
    }

    private void registerUpdateReceiver() {

        receiver = new FragmentAllReceiver(FragmentAll.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Sorts items in place; the key match ignores case, and an unknown key leaves the order as it
     * is. Redrawing is up to the caller, as FragmentAllReceiver does with notifyDataSetChanged.
     */
    void sortBy(String type) {

        if (type.equalsIgnoreCase("name")) {
            Collections.sort(items, new NameComparator());
        } else if (type.equalsIgnoreCase("date")) {
            Collections.sort(items, new DateComparator());

        } else if (type.equalsIgnoreCase("size")) {
            Collections.sort(items, new SizeComparator());

        } else if (type.equalsIgnoreCase("name_desc")) {
            Collections.sort(items, new NameDescComparator());
        } else if (type.equalsIgnoreCase("date_desc")) {
            Collections.sort(items, new DateDescComparator());

        } else if (type.equalsIgnoreCase("size_desc")) {
            Collections.sort(items, new SizeDescComparator());//desc

        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        android.util.Log.d(tag, "DESTROYVIEW");
        // The null check and the reset stop a second call, or a view created without a container,
        // from unregistering a receiver that is not registered.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        receiver = null;

    }

    /**
     * FragmentAllReceiver shows this once enough downloads complete, and RateDialogCallback
     * handles the three buttons.
     */
    final void showRateDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.rate_this_app)
                .content(R.string.review_ada_description)
                .positiveText(R.string.rate_ok)
                .negativeText(R.string.rate_no)
                .neutralText(R.string.rate_later)
                .callback(new RateDialogCallback(this))
                .show();
    }
}
