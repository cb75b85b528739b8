/*
 * Listens to MainActivity2's navigation drawer. On each drawer state change while a group 0
 * category is current, it rebuilds the drawer items and adapter, restores the selected child, and
 * binds the adapter to the list again.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.galsaza.downloadspeedbooster.drawer.DrawerAdapter;

class NavigatorDrawerListener implements DrawerLayout.DrawerListener {
    final MainActivity2 activity;

    NavigatorDrawerListener(MainActivity2 mainActivity2) {
        activity = mainActivity2;
    }

    @Override
    public void onDrawerSlide(View view, float v) {
    }

    @Override
    public void onDrawerClosed(View view) {
    }

    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerStateChanged(int i) {
        // onDrawerStateChanged fires on every transition between idle, dragging and settling, so
        // one open or close can rebuild the adapter several times.
        if (activity.groupIndex == 0) {
            // Recreate the drawer items and the adapter.
            activity.resetDrawerItems();
            activity.drawerAdapter = new DrawerAdapter(activity, activity.groupItems, activity.childItems);
            activity.drawerAdapter.selectChild(activity.groupIndex, activity.childIndex);
            activity.drawerList.setAdapter(activity.drawerAdapter);
            MainActivity2.bindDrawerAdapter(activity.drawerAdapter, activity.drawerList);
        }
    }
}
