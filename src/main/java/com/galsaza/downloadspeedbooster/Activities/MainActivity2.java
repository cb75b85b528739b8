/*
 * Runs the main screen: onCreate sets the locale, builds the drawer and shows a category, then may
 * start the intro and show a consent dialog and a task dialog. selectItem rebuilds the drawer from
 * resetDrawerItems, which reads per-category counts from the application's download manager. The
 * content frame holds one CategoryFragment, which showCategory swaps in. Later intents arrive
 * through onNewIntent, which stores them with setIntent and runs the same category and task steps.
 * Menu picks toggle the drawer, open the add or settings screens, or store a sort code and
 * broadcast it.
 */
package com.galsaza.downloadspeedbooster.Activities;

import acr.browser.lightning.view.DrawerArrowDrawable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Fragment.CategoryFragment;
import com.galsaza.downloadspeedbooster.Fragment.DownloadListAdapter;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Utils.PreferenceHelper;
import com.galsaza.downloadspeedbooster.drawer.DrawerAdapter;
import com.galsaza.downloadspeedbooster.drawer.DrawerItem;
import com.galsaza.downloadspeedbooster.filedialog.AppSettings;
import com.galsaza.downloadspeedbooster.filedialog.FileActions;
import com.galsaza.downloadspeedbooster.model.TaskRecord;
import com.galsaza.downloadspeedbooster.model.TaskSnapshot;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The main screen: the drawer of categories, periods and actions, and the four download tabs of
 * the chosen category or period.
 */
public class MainActivity2 extends ActionBarActivity {
    /**
     * Icons of the eight category rows, in the order of the first eight navigator_child names;
     * resetDrawerItems indexes it 0 to 7.
     */
    private static final int[] CATEGORY_ICONS = {R.drawable.ic_all, R.drawable.ic_compressed_grey,
            R.drawable.ic_document_grey, R.drawable.ic_music_grey, R.drawable.ic_photo_grey,
            R.drawable.ic_software_grey, R.drawable.ic_video_grey, R.drawable.ic_unknown_grey};
    /**
     * One icon per navigator_more entry, so that array can hold at most three names before the
     * icon lookup runs past the end.
     */
    private static final int[] MORE_ICONS = {R.drawable.ic_settings, R.drawable.ic_feedback, R.drawable.ic_exit};
    /** Sort menu items in the order of the stored sort codes 1 to 6, and the broadcast of each. */
    private static final int[] SORT_ITEMS = {R.id.action_sort_name, R.id.action_sort_date, R.id.action_sort_size,
            R.id.action_sort_name_desc, R.id.action_sort_date_desc, R.id.action_sort_size_desc};
    /**
     * Paired by index with SORT_ITEMS; for example the size-descending item at index 5 stores sort
     * code 6 and broadcasts 27.
     */
    private static final int[] SORT_TYPES = {28, 24, 26, 29, 25, 27};

    String logTag = MainActivity2.class.getSimpleName();
    DrawerLayout drawerLayout;
    ExpandableListView drawerList;
    DrawerAdapter drawerAdapter;
    /**
     * Drawer group names and, keyed by those names, their lists of DrawerItem rows;
     * resetDrawerItems replaces both whole.
     */
    List groupItems;
    HashMap childItems;
    int groupIndex, childIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView, so the layout and the string arrays read below
        // come out in the chosen language; 1 is used when no language setting is stored.
        PreferenceHelper.setLocale(this, PreferenceHelper.getDefaultInt(this, "SELECTED_LANGUAGE", 1));
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ExpandableListView) findViewById(R.id.drawer_list);
        // Builds the drawer with the first category marked before the listeners are attached.
        selectItem(0, 0);
        drawerList.setOnChildClickListener(new NavigatorChildClickListener(this));
        drawerLayout.setDrawerListener(new NavigatorDrawerListener(this));
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeAsUpIndicator(new DrawerArrowDrawable(this));
        }
        // The first category name is the default title, and a restore replaces it with the saved
        // one.
        setTitle(getResources().getStringArray(R.array.navigator_child)[0]);
        // Only a fresh start picks a category; after a rotation the fragment manager restores the
        // shown fragment, so only the title has to be put back.
        if (savedInstanceState == null)
            showCategory(getIntent());
        else // turned: the restored category keeps its title
            setTitle(savedInstanceState.getCharSequence("title"));

        AppSettings settings = new AppSettings(this);
        if (!settings.isTutorialShown()) {
            // The flag is stored before the intro starts, so the intro shows on the first launch
            // only.
            settings.setTutorialShown(true);
            startActivity(new Intent(this, IntroActivity.class));
        }
        // The consent dialog comes back on every launch while this setting reads false; its answer
        // goes to ConfirmDialogListener together with the settings.
        if (!settings.isShowSendEmailDialog()) {
            new MaterialDialog.Builder(this).title(R.string.consent_title).content(R.string.consent_content)
                    .positiveText(R.string.label_ok).negativeText(R.string.label_cancel)
                    .callback(new ConfirmDialogListener(this, settings)).show();
        }
        // Runs on every creation, so an id-carrying intent that starts the activity still gets its
        // dialog.
        showTask(getIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("title", getTitle());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the activity.
        setIntent(intent);
        // Without a type or id extra the current category stays; the task step runs either way and
        // shows nothing when no id is present.
        if (intent.getStringExtra("type") != null || intent.hasExtra("TaskID"))
            showCategory(intent);
        showTask(intent);
    }

    /**
     * The all category; coming from the add dialog's "show the existing file", its finished tab
     * with that file on top; with a download's id (its link may have been refreshed), the shown
     * category read again from the database.
     */
    private void showCategory(Intent intent) {
        CategoryFragment fragment;
        // Read before the replace; it is null on a fresh start, so an intent carrying an id then
        // falls through to the all category.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // Checked first, so a focus intent that also carries an id still opens the all category.
        if ("com.galsaza.downloadspeedbooster.ACTION_FOCUS_FROM_DIALOG".equals(intent.getStringExtra("type")))
            fragment = CategoryFragment.newInstance("all", intent.getStringExtra("url"),
                    intent.getStringExtra("path"), intent.getStringExtra("name"));
        else if (intent.hasExtra("TaskID") && shown != null)
            fragment = CategoryFragment.newInstance(shown.getArguments().getString("type"));
        else
            fragment = CategoryFragment.newInstance("all");
        // replace removes the old CategoryFragment, whose onDestroyView then removes its tab
        // pages.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
    }

    /**
     * A finished download's notification passes its id: its dialog offers to download it again or
     * to share its link.
     */
    private void showTask(Intent intent) {
        // -1 stands for no id; any negative id skips the lookup, and a null record also shows no
        // dialog.
        long id = intent.getIntExtra("TaskID", -1);
        TaskRecord record = id < 0 ? null : ((DownloadManagerApplication) getApplication()).getDownloadManager().getTask(id);
        if (record != null) {
            new MaterialDialog.Builder(this).title(record.getLabel()).content(record.getSource())
                    .positiveText(R.string.download).neutralText(R.string.alert_btn_share)
                    .negativeText(R.string.alert_btn_close)
                    .callback(new ShareDialogListener(this, record)).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button toggles the drawer instead of navigating up.
        if (id == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(drawerList))
                drawerLayout.closeDrawer(drawerList);
            else
                drawerLayout.openDrawer(drawerList);
        } else if (id == R.id.action_add) {
            startActivity(new Intent(this, DialogViewActivity2.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            // Index i stores sort code i + 1, so the codes run 1 to 6 in SORT_ITEMS order, and the
            // matching SORT_TYPES entry is broadcast for the lists to pick up.
            for (int i = 0; i < SORT_ITEMS.length; i++) {
                if (SORT_ITEMS[i] == id) {
                    PreferenceHelper.setSortOrder(this, i + 1);
                    sendBroadcast(new Intent("com.galsaza.downloadspeedbooster.ACTION_UPDATE").putExtra("type", SORT_TYPES[i]));
                    return true;
                }
            }
            // An id that matches neither the fixed items nor a sort item goes to the default
            // handling, and its result is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The tab strip, hidden while a selection's action mode is up.
     */
    public View getHideableView() {
        return findViewById(R.id.pager_title_strip);
    }

    /**
     * Rebuilds the drawer's items, with the category counts read now.
     */
    void resetDrawerItems() {
        String[] names = getResources().getStringArray(R.array.navigator_child);
        // The counts array is indexed like the category rows, 0 to 7, so it must hold at least
        // eight entries.
        int[] counts = ((DownloadManagerApplication) getApplication()).getDownloadManager().getTaskCountsBySuffix();
        List categories = new ArrayList(), periods = new ArrayList(), more = new ArrayList();
        // Each of names 0 to 7 becomes a category row with its count, e.g. a name with count 3
        // reads "name (3)".
        for (int i = 0; i < 8; i++)
            categories.add(new DrawerItem(CATEGORY_ICONS[i], names[i] + " (" + counts[i] + ")"));
        // Names 10 to 16 make the seven period rows, all with one icon.
        for (int i = 10; i < 17; i++)
            periods.add(new DrawerItem(R.drawable.ic_period, names[i]));
        String[] moreNames = getResources().getStringArray(R.array.navigator_more);
        for (int i = 0; i < moreNames.length; i++)
            more.add(new DrawerItem(MORE_ICONS[i], moreNames[i]));
        // The first three group names key the category, period and more lists, so navigator_group
        // must hold at least three entries.
        groupItems = Arrays.asList(getResources().getStringArray(R.array.navigator_group));
        childItems = new HashMap();
        childItems.put(groupItems.get(0), categories);
        childItems.put(groupItems.get(1), periods);
        childItems.put(groupItems.get(2), more);
    }

    void selectItem(int group, int child) {
        // A new adapter each time carries the counts read now, and the chosen row is marked before
        // the adapter is set.
        resetDrawerItems();
        drawerAdapter = new DrawerAdapter(this, groupItems, childItems);
        drawerAdapter.selectChild(group, child);
        drawerList.setAdapter(drawerAdapter);
        bindDrawerAdapter(drawerAdapter, drawerList);
    }

    static void bindDrawerAdapter(DrawerAdapter adapter, ExpandableListView list) {
        // Run after every new adapter, so the drawer always shows every group expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            list.expandGroup(i);
    }

    /**
     * Pauses every download and stops the service.
     */
    void stopAllTasks() {
        // Sent as a start request carrying a type code; the pausing and stopping are done by the
        // service.
        startService(new Intent(this, DownloadService.class)
                .setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD").putExtra("type", 7));
    }

    /**
     * Downloads the snapshot's file again, as the all tab's resume does.
     */
    void startDownloadTask(TaskSnapshot snapshot) {
        // This adapter, built on an empty list, is never shown; it only serves to reach
        // restartDownload.
        new DownloadListAdapter(this, new ArrayList()).restartDownload(snapshot);
    }

    static String calculateChecksum(InputStream in, MessageDigest digest, int bufferSize)
            throws IOException, NoSuchAlgorithmException {
        // Hands the caller's stream, digest and buffer size to FileActions.computeDigest and
        // returns its result.
        return FileActions.computeDigest(in, digest, bufferSize);
    }
}
