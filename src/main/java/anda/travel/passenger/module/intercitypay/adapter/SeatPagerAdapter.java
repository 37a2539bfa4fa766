/*
 * Pages one fragment per seat list in a ViewPager. setFragments swaps in a new list and notifies
 * the pager, and getItemPosition forces the pager to rebuild every page.
 */
package anda.travel.passenger.module.intercitypay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位页: one seat holder per car; a new seat list replaces all pages.
 */
public class SeatPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    public SeatPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Copies the list, so later changes to the caller's list don't alter the pages until
        // setFragments is called.
        mFragments = new ArrayList<>(fragments);
    }

    public void setFragments(List<Fragment> fragments) {
        mFragments = new ArrayList<>(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-create every page on notifyDataSetChanged,
        // so a new list fully replaces the old pages.
        return POSITION_NONE;
    }
}
