/*
 * Shows local media as a three-tab pager with video, audio and photo pages under a themed tab
 * strip. onCreate clears the file-explorer flag in Settings. onCreateView inflates the layout,
 * binds the pager and strip views, then builds the pager, so the binding must happen before
 * setupPager touches those views. The nested LocalFilesPager decides which fragment and title each
 * tab position gets.
 */
package com.rendatro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.Analytics;
import com.rendatro.core.Settings;

import lib.theme.Theme;

public class LocalFilesFragment extends Fragment {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    LocalFilesPager pager;

    @BindView(R.id.view_pager_strip)
    PagerSlidingTabStrip viewPagerStrip;

    public LocalFilesFragment() {
        // A retained instance survives configuration changes, but onCreateView still runs for each
        // new view hierarchy, so the pager and strip are rebuilt every time.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // clear the file explorer flag
        Settings.setWasInFileExplorer(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_local_files, container, false);
        // Fills viewPager and viewPagerStrip; setupPager dereferences both, so it must come after
        // this call.
        ButterKnife.bind(this, v);
        setupPager();

        Analytics.event(getClass().getSimpleName());
        return v;
    }

    @SuppressWarnings("ResourceAsColor")
    void setupPager() {
        // Uses the child fragment manager so the page fragments are nested inside this fragment
        // and follow its lifecycle.
        pager = new LocalFilesPager(getChildFragmentManager());
        viewPager.setAdapter(pager);

        viewPagerStrip.setBackgroundColor(Theme.getThemeColor(getActivity(), R.attr.colorPrimary));
        viewPagerStrip.setShouldExpand(true);
        viewPagerStrip.setDividerColor(R.color.white);
        viewPagerStrip.setIndicatorColor(Theme.getThemeColor(getActivity(), R.attr.colorAccent));
        viewPagerStrip.setIndicatorHeight(15);
        viewPagerStrip.setTextColor(getResources().getColor(R.color.titleColor));
        // Called last, after the adapter is set, because the strip reads the page count and titles
        // from the pager's adapter.
        viewPagerStrip.setViewPager(viewPager);
    }

    public class LocalFilesPager extends FragmentStatePagerAdapter {

        public LocalFilesPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 give the video, audio and photo pages; any other position
            // returns null, and getCount keeps positions inside that range.
            switch (position) {
                case 0:
                    return new LocalVideosFragment();
                case 1:
                    return new LocalAudiosFragment();
                case 2:
                    return new LocalPhotosFragment();
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The string array is read on every call, and its order must match getItem: index 0
            // titles the video tab, 1 the audio tab and 2 the photo tab.
            String[] titles = App.Context().getResources().getStringArray(R.array.local_files_pager_titles);
            return titles[position];
        }

        @Override
        public int getCount() {
            // Must equal the number of cases handled in getItem.
            return 3;
        }

    }
}
