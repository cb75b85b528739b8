/*
 * Handles taps on child rows of MainActivity2's expandable navigation drawer. Every tap closes the
 * drawer and records the group and child index on the activity. Groups 0 and 1 also mark the row
 * selected, set the title and swap in a CategoryFragment built from a fixed key. Group 2 runs an
 * action instead: opening settings, composing a support email, or asking to exit.
 * NavigatorDrawerListener later reads the stored group index.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Fragment.CategoryFragment;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.drawer.DrawerItem;

class NavigatorChildClickListener implements ExpandableListView.OnChildClickListener {

    final MainActivity2 activity;

    NavigatorChildClickListener(MainActivity2 mainActivity2) {
        activity = mainActivity2;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        DrawerItem item = (DrawerItem) activity.drawerAdapter.getChild(groupPosition,
                childPosition);
        CategoryFragment fragment = null;

        // Only the category groups are marked selected through selectItem; action rows in group 2
        // are not.
        if (groupPosition < 2) {
            activity.selectItem(groupPosition, childPosition);
        }
        activity.drawerLayout.closeDrawer(activity.drawerList);
        // These are saved before the switch; the fallback below overwrites groupIndex with 2
        // whenever no fragment was made.
        activity.groupIndex = groupPosition;
        activity.childIndex = childPosition;

        switch (groupPosition) {
            case 0:
                // Group 0 titles are entries 0 to 7 of this array, matching the child positions
                // handled below.
                String[] navigatorChild = activity.getResources().getStringArray(R.array.navigator_child);
                activity.setTitle(navigatorChild[childPosition]);
                switch (childPosition) {
                    case 0:
                        // The string given to newInstance selects the category shown. A child
                        // position outside the listed cases leaves fragment null.
                        fragment = CategoryFragment.newInstance("all");
                        break;
                    case 1:
                        fragment = CategoryFragment.newInstance("compressed");
                        break;
                    case 2:
                        fragment = CategoryFragment.newInstance("document");
                        break;
                    case 3:
                        fragment = CategoryFragment.newInstance("audio");
                        break;
                    case 4:
                        fragment = CategoryFragment.newInstance("photo");
                        break;
                    case 5:
                        fragment = CategoryFragment.newInstance("program");
                        break;
                    case 6:
                        fragment = CategoryFragment.newInstance("video");
                        break;
                    case 7:
                        fragment = CategoryFragment.newInstance("unknown");
                        break;
                }
                break;

            case 1:
                String[] drawerChild = activity.getResources().getStringArray(R.array.navigator_child);
                // Group 1 reuses the same array with an offset of 10, so child 3 takes its title
                // from entry 13, and positions 0 to 6 need entries 10 to 16.
                activity.setTitle(drawerChild[childPosition + 10]);
                switch (childPosition) {
                    case 0:
                        fragment = CategoryFragment.newInstance("d");
                        break;
                    case 1:
                        fragment = CategoryFragment.newInstance("w");
                        break;
                    case 2:
                        fragment = CategoryFragment.newInstance("m");
                        break;
                    case 3:
                        fragment = CategoryFragment.newInstance("3");
                        break;
                    case 4:
                        fragment = CategoryFragment.newInstance("6");
                        break;
                    case 5:
                        fragment = CategoryFragment.newInstance("y");
                        break;
                    case 6:
                        fragment = CategoryFragment.newInstance("e");
                        break;
                }
                break;

            case 2:
                switch (childPosition) {
                    case 0:
                        Intent intent = new Intent(activity, SimpleSetting.class);
                        // MainActivity2 finishes right after starting SimpleSetting, so it is not
                        // left underneath the settings screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    case 1:
                        // An ACTION_SENDTO mailto intent limits the chooser to apps that handle
                        // email addresses, with the subject prefilled.
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "support@helpdesk.example", null));
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "About Download Speed Booster");
                        activity.startActivity(Intent.createChooser(sendIntent, "Send email..."));
                        break;
                    case 2:
                        // Exit is not immediate: ExitDialogListener stops tasks and finishes only
                        // if the user confirms.
                        new MaterialDialog.Builder(activity)
                                .content(R.string.dialog_exit_app)
                                .positiveText(R.string.label_ok)
                                .negativeText(R.string.label_cancel)
                                .callback(new ExitDialogListener(this)).show();
                        break;
                }
                break;
        }

        // Group 2 never creates a fragment, so each settings, email or exit tap lands in the else
        // branch.
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        } else {
            Log.d(activity.logTag, "Error in creating fragment");
            // Setting groupIndex to 2 keeps NavigatorDrawerListener from rebuilding the drawer,
            // since it rebuilds only while the index is 0.
            activity.groupIndex = 2;
        }
        // Returning false reports the click to the ExpandableListView as not consumed.
        return false;
    }
}
