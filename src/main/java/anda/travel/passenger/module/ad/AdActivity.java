/*
 * Shows a full-screen pager of advertisement images passed in through the start intent. onCreate
 * keeps only entries of type 2 and wraps each one in an AdFragment. The inner pager adapter serves
 * pages straight from that shared list, and the circle indicator tracks the pager. Tapping the
 * background or the close button finishes the screen.
 */
package anda.travel.passenger.module.ad;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.HomeAdEntity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class AdActivity extends FragmentActivity {
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The list travels as a parcelable extra under KEY_AD_LIST, which is the same key onCreate
     * reads.
     */
    public static void start(Activity context, ArrayList<HomeAdEntity> homeAdEntityList) {
        Intent starter = new Intent(context, AdActivity.class);
        starter.putParcelableArrayListExtra("KEY_AD_LIST", homeAdEntityList);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title-bar feature has to be requested before any content is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);
        List<HomeAdEntity> homeAdList = getIntent().getParcelableArrayListExtra("KEY_AD_LIST");
        if (homeAdList != null) {
            for (HomeAdEntity adEntity : homeAdList) {
                // 固定类型为2的是广告页才展示
                if (adEntity.getType() == 2) {
                    fragments.add(AdFragment.newInstance(adEntity));
                }
            }

            // The indicator appears only for two or more pages; for example, entities of types 2,
            // 1 and 2 give two pages and a visible indicator.
            if (fragments.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

        }
        // When no list arrived, the adapter is still set and has zero pages.
        viewPager.setAdapter(new AdPagerAdapter(getSupportFragmentManager()));
        indicator.setViewPager(viewPager);
    }


    @OnClick({R.id.rl_bg, R.id.ad_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_close:
            case R.id.rl_bg:
                finish();
                break;
        }
    }


    /**
     * This adapter reads the activity's fragments list directly, so the list has to be fully built
     * before the adapter is attached.
     */
    private class AdPagerAdapter extends FragmentPagerAdapter {
        AdPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
