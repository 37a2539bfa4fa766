/*
 * Serves a fixed list of fragments to a view pager, one per tab, with titles[i] as the title of
 * fragments.get(i); the tab count is the list size.
 */
package anda.travel.passenger.module.route.adapter;

import anda.travel.passenger.module.route.RoutePresenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The trips' tabs: one list fragment under each title.
 */
public class RoutePagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final List<Fragment> fragments;

    public RoutePagerAdapter(FragmentManager fm, String[] titles, RoutePresenter presenter, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or asking for the title of a
        // later tab throws.
        return titles[position];
    }
}
