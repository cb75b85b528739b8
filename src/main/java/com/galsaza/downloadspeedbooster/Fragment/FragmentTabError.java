/*
 * Shows downloads stored with status "erorr", narrowed by the tab's type. onCreate loads the
 * matching tasks into items, orders them by the saved sort preference and builds the action-mode
 * callback. onCreateView registers a FragmentTabErrorReceiver and wraps items in a
 * DownloadListAdapter2 with a selection listener and a floating button. The receiver changes
 * entries through adapter and reorders items through applySortOrder, so onCreate must have filled
 * items before any broadcast is handled. onDestroyView unregisters the receiver.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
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
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;

import java.util.Collections;
import java.util.List;

public class FragmentTabError extends Fragment {
    android.support.v7.view.ActionMode.Callback observer;
    private FragmentTabErrorReceiver receiver;
    String tag = FragmentTabError.class.getSimpleName();
    private String title;
    private String type;
    private ListView listView;
    DownloadListAdapter2 adapter;
    private FloatingActionButton floatButton;
    TaskDatabaseHelper dataSource;
    /**
     * Raw list loaded in onCreate and reordered in place by sortItems; it is the list handed to
     * the adapter in onCreateView.
     */
    List items;
    android.support.v7.view.ActionMode actionMode = null;
    int selectedCount = 0;

    // lets FragmentTabErrorReceiver call the private sortItems
    static void applySortOrder(FragmentTabError fragment, String mode) {
        fragment.sortItems(mode);
    }

    /**
     * Uses the same argument keys as FragmentTab.newInstance; onCreate reads title and type back.
     */
    public static FragmentTabError newInstance(int page, String title, String type) {
        FragmentTabError fragmentFirst = new FragmentTabError();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type", type);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The queries below use dataSource without a check, so this fragment depends on the
        // application being a DownloadManagerApplication.
        if (getActivity().getApplicationContext() instanceof DownloadManagerApplication) {
            dataSource = ((DownloadManagerApplication) getActivity().getApplicationContext()).getDownloadManager();
        }

        title = getArguments().getString("title");
        type = getArguments().getString("type");
        // Type picks the query. One character such as "w", or an empty string, queries by period.
        // "all" queries by status alone. A longer value such as "mp3" queries by suffix. "all" has
        // three characters, so the first branch never takes it.
        if (type.length() < 2) {
            items = dataSource.getTasksByStatusAndPeriod("erorr", type);
        } else if (type.equals("all")) {
            items = dataSource.getTasksByStatus("erorr");
        } else {
            items = dataSource.getTasksByStatusAndSuffix("erorr", type);
        }
        // Maps stored preferences 1 to 6 onto sort modes; for example, 5 gives "date_desc". Any
        // other value keeps the order the query returned.
        int sort = PreferenceHelper.getSortOrder(this.getActivity());
        switch (sort) {
            case 1:
                sortItems("name");
                break;
            case 2:
                sortItems("date");
                break;
            case 3:
                sortItems("size");
                break;
            case 4:
                sortItems("name_desc");
                break;
            case 5:
                sortItems("date_desc");
                break;
            case 6:
                sortItems("size_desc");
                break;

        }

        observer = new FragmentTabErrorActionCallback(this);
    }

    /**
     * Matches mode case-insensitively and sorts items in place with that mode's comparator; an
     * unknown mode leaves the list as it is. Callers must notify the adapter afterwards for the
     * list view to redraw.
     */
    private void sortItems(String mode) {
        if (mode.equalsIgnoreCase("name")) {
            Collections.sort(this.items, new ItemNameAscComparator());
        } else if (mode.equalsIgnoreCase("date")) {
            Collections.sort(this.items, new ItemDisplayNameAscComparator());
        } else if (mode.equalsIgnoreCase("size")) {
            Collections.sort(this.items, new ItemTimeAscComparator2());
        } else if (mode.equalsIgnoreCase("name_desc")) {
            Collections.sort(this.items, new ItemNameDescComparator());
        } else if (mode.equalsIgnoreCase("date_desc")) {
            Collections.sort(this.items, new ItemDisplayNameDescComparator());
        } else if (mode.equalsIgnoreCase("size_desc")) {
            Collections.sort(this.items, new ItemTimeDescComparator());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Returning before registerReceiver3 leaves receiver null, which onDestroyView checks.
        if (container == null) {
            Log.i(this.tag, "FRAGMENT NULL");
            return view;
        }
        // Registered before the adapter is built. Registered receivers run on the main thread, so
        // no broadcast is handled until this method returns.
        registerReceiver3();
        view = inflater.inflate(R.layout.m_fragment_common, container, false);
        this.listView = ((ListView) view.findViewById(R.id.list_data));
        // Built over the items already loaded and sorted in onCreate.
        this.adapter = new DownloadListAdapter2(getActivity(), this.items, 2);
        this.adapter.setListener(new FragmentTabErrorSelectionListener(
                this

        ));
        this.listView.setAdapter(this.adapter);
        LinearLayout localLinearLayout = (LinearLayout) inflater.inflate(
                R.layout.listview_footer, null);

        this.listView.addFooterView(localLinearLayout);
        this.floatButton = ((FloatingActionButton) view.findViewById(R.id.main_btn_float));

        this.floatButton.setOnClickListener(new FragmentTabErrorOpenDialogListener(
                this));
        Log.i(this.tag, "FRAGMENT SHOW: " + this.title + " = " + this.type);

        return view;
    }

    /**
     * Makes a new receiver on each call and replaces the field, so only the latest one can be
     * unregistered. On API 33 and later it is registered as not exported, so only this app's
     * broadcasts reach it.
     */
    private void registerReceiver3() {
        this.receiver = new FragmentTabErrorReceiver(this);

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(this.receiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(this.receiver, localIntentFilter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super.onDestroyView, pairing the registration in onCreateView; a
        // fragment that had no container registered none.
        if (this.receiver != null)
            getActivity().unregisterReceiver(this.receiver);
        // Clearing it stops a repeated onDestroyView from unregistering twice, which would throw
        // IllegalArgumentException.
        this.receiver = null;
        super.onDestroyView();
    }

}
