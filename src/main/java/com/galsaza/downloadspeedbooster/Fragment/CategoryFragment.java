package com.galsaza.downloadspeedbooster.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsaza.downloadspeedbooster.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The four download tabs (all, downloading, finished, failed) of one category or period.
 */
public class CategoryFragment extends Fragment {
    private ViewPager pager;

    /**
     * type selects the category or period the tabs filter by. The main screen passes "all" by
     * default.
     */
    public static CategoryFragment newInstance(String type) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens on the finished tab with the given file moved to the top.
     */
    public static CategoryFragment newInstance(String type, String url, String path, String name) {
        // The extra keys are added to the same argument Bundle before the fragment is attached.
        CategoryFragment fragment = newInstance(type);
        fragment.getArguments().putString("url", url);
        fragment.getArguments().putString("path", path);
        fragment.getArguments().putString("name", name);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        Bundle args = getArguments();
        ArrayList names = new ArrayList(Arrays.asList(getString(R.string.tab_all), getString(R.string.tab_downloading),
                getString(R.string.tab_finished), getString(R.string.tab_failed)));
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // A url argument alone switches to the finished-tab view with that file on top.
        if (args.getString("url") != null) {
            pager.setAdapter(new DownloadTabsPagerAdapter(fm, names, args.getString("type"),
                    args.getString("url"), args.getString("path"), args.getString("name")));
            // Index 2 is the finished tab, the third name in the list.
            pager.setCurrentItem(2);
        } else {
            pager.setAdapter(new DownloadTabsPagerAdapter(fm, names, args.getString("type")));
        }
        // every tab keeps its view and receiver, so each stays in step with the broadcasts
        pager.setOffscreenPageLimit(names.size() - 1);
        return view;
    }

    /**
     * The pages live in the activity's fragment manager: when another category replaces this one
     * they go with its view, so the next category builds its own. When the activity goes, they
     * go with it.
     */
    @Override
    public void onDestroyView() {
        // This runs only when the fragment is being removed. On a configuration change the pages
        // must stay so they can restore with the activity.
        if (isRemoving()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // This is the tag FragmentPagerAdapter gives each page. The pages are found only
                // while the pager's adapter builds them that way.
                Fragment page = fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
                if (page != null)
                    transaction.remove(page);
            }
            // Allows state loss because this can run after the activity has saved its state, where
            // commit would throw.
            transaction.commitAllowingStateLoss();
        }
        super.onDestroyView();
    }
}
