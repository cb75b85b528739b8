/*
 * Shows one tab of the download list and keeps it in step with the download service. onCreate
 * reads the title and type arguments and takes the task database from the application.
 * onCreateView prompts or starts DownloadService, registers a FragmentTabReceiver for
 * ACTION_UPDATE, and then builds the list with its adapter, footer and floating button. The
 * receiver reads this fragment's package-private adapter, dataSource, type and tag fields.
 * onDestroyView unregisters it, so each registration lasts exactly one view lifetime.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melnykov.fab.FloatingActionButton;
import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Widgets.DownloadListAdapter;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;

/**
 * Tab for one download type. Its list is filled only by ACTION_UPDATE broadcasts through
 * FragmentTabReceiver, not loaded from dataSource here.
 */
public class FragmentTab extends Fragment {
    private String title;
    private ListView listView;
    private FloatingActionButton floatButton;
    /**
     * Tab filter that FragmentTabReceiver checks when adding an entry: "all", a matching type
     * label, or any one-character value lets an entry in.
     */
    String type;
    /**
     * Stays null when the application context is not a DownloadManagerApplication;
     * FragmentTabReceiver uses it when it adds entries.
     */
    TaskDatabaseHelper dataSource;
    DownloadListAdapter adapter;
    String tag = FragmentTab.class.getSimpleName();

    /**
     * Puts title and type in the arguments Bundle for onCreate to read back; arguments survive the
     * system recreating the fragment.
     */
    public static FragmentTab newInstance(int page, String title, String type) {
        FragmentTab fragmentFirst = new FragmentTab();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type", type);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        title = getArguments().getString("title");
        type = getArguments().getString("type");
        if (getActivity().getApplicationContext() instanceof DownloadManagerApplication) {
            dataSource = ((DownloadManagerApplication) getActivity().getApplicationContext()).getDownloadManager();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        // With no container there is no view, and returning before registerReceiver2 leaves
        // receiver null, which onDestroyView checks.
        if (container == null) {
            return null;
        }
        // if the download service is already running, send it a type 2 download action
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Together with registerReceiver2 this gives three cases: if the service is running, it
        // gets a type 2 action here; if it is not running and notification permission is off,
        // registerReceiver2 starts it; if it is not running and permission is on, nothing is sent.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadService.class.getName().equals(service.service.getClassName())) {
                Intent intent = new Intent(getActivity(), DownloadService.class);
                intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
                intent.putExtra("type", 2);
                getActivity().startService(intent);
                break;
            }
        }
        // The receiver is registered before the adapter exists. This works because registered
        // receivers run on the main thread, so onReceive cannot run before this method returns
        // with adapter set.
        registerReceiver2();
        view = inflater.inflate(R.layout.m_fragment_common, container, false);
        listView = (ListView) view.findViewById(R.id.list_data);
        adapter = new DownloadListAdapter(getActivity());
        listView.setAdapter(adapter);
        LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.listview_footer, null);
        listView.addFooterView(footer);
        floatButton = (FloatingActionButton) view.findViewById(R.id.main_btn_float);
        floatButton.setOnClickListener(new TabFabClickListener(this));
        return view;

    }



    /**
     * Builds a new receiver on each call and replaces the field. onDestroyView unregisters whichever
     * receiver the field holds.
     */
    private void registerReceiver2() {

        // Settings are read on every registration, so a changed setting takes effect the next time
        // the view is created.
        AppSettings settings = new AppSettings(getActivity());
        boolean isNotiPermission = settings.isNotiPermission();

        // when isNotiPermission() is off, start the download service unless it is already running
        if (!isNotiPermission) {
            ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

            // kt becomes true if any running service matches; the loop has no break and scans the
            // whole list.
            boolean kt = false;
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (DownloadService.class.getName().equals(service.service.getClassName())) {
                    kt = true;
                }
            }
            if (!kt) {
                Intent intent = new Intent(getActivity(), DownloadService.class);
                intent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
                intent.putExtra("type", 2);
                getActivity().startService(intent);
            }
        }


        // Replaces any earlier receiver; only the one stored in this field can be unregistered
        // later.
        receiver = new FragmentTabReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galsaza.downloadspeedbooster.ACTION_UPDATE");
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Null before onCreateView registers a receiver and again after onDestroyView clears it.
     */
    private FragmentTabReceiver receiver;

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroyView() {

        // Unregistered before super.onDestroyView, pairing the registration in onCreateView; a
        // fragment that had no container registered none.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        // Clearing it means a later onDestroyView with no new registration skips
        // unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
        // registered.
        receiver = null;
        super.onDestroyView();
    }

}
