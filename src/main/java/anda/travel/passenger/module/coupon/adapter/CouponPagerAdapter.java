package anda.travel.passenger.module.coupon.adapter;

import anda.travel.passenger.module.coupon.CouponPresenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The coupon tabs: one holder fragment a tab, titled by the title at its index. The holders
 * already hold the presenter.
 */
public class CouponPagerAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private final List<Fragment> mFragments;

    public CouponPagerAdapter(FragmentManager fm, String[] titles, CouponPresenter presenter, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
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
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
