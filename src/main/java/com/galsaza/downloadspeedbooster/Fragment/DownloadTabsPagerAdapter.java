/*
 * Supplies the download screen's tab pages. names sets both the tab count and the titles, and each
 * page gets the shared path. Position 0 is the all-downloads page, 1 a general tab, 2 the finished
 * tab, and every later position an error tab.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class DownloadTabsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{

    private ArrayList names;
    /**
     * Filters matter only at position 2. If all three equal "1", the plain finished-tab factory is
     * used; any other value passes the filters on.
     */
    private String path, filterStatus, filterType, filterSource;

    public DownloadTabsPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList names, String path)
    {
        super(fm);
        filterStatus = "1";
        filterType = "1";
        filterSource = "1";
        this.names = names;
        this.path = path;
    }
    public DownloadTabsPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList names, String path, String filterStatus, String filterType, String filterSource)
    {
        super(fm);
        this.filterStatus = "1";
        this.filterType = "1";
        this.filterSource = "1";
        // These arguments replace the "1" defaults set just above; a null filter throws when
        // getItem checks it for position 2.
        this.filterStatus = filterStatus;
        this.filterType = filterType;
        this.filterSource = filterSource;
        this.names = names;
        this.path = path;
    }

    public int getCount() {
        return names.size();
    }

    public Fragment getItem(int position) {
        if (position == 0) {
            return FragmentAll.newInstance(names.get(position).toString(), path);
        } else if (position == 1) {
            return FragmentTab.newInstance(position, names.get(position).toString(), path);
        }  else if (position == 2) {
            if(filterStatus.equals("1") && filterType.equals("1") && filterSource.equals("1"))
                return FragmentTabFinish.newInstance(position, names.get(position).toString(), path);
            else
                return FragmentTabFinish.newInstanceWithDetails(position, names.get(position).toString(), path, filterStatus, filterType, filterSource);
        } else {
            return FragmentTabError.newInstance(position, names.get(position).toString(), path);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return names.get(position).toString();
    }
}
