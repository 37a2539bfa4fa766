package com.alipay.mobile.antui.basic.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Stand-in for antui's BannerView: a ViewPager over banner items that moves to the next page
 * every rotation interval while rotation runs, and reports the selected page and item clicks.
 */
public class BannerView extends FrameLayout {
    private final ViewPager pager;
    private final int rotationMillis;
    private BannerPageSelectedListener pageSelectedListener;
    private boolean rotating;

    private final Runnable rotation = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            if (rotating) {
                postDelayed(this, rotationMillis);
            }
        }
    };

    public BannerView(Context context, int rotationMillis) {
        super(context);
        this.rotationMillis = rotationMillis;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(position);
                }
            }
        });
    }

    public void setAdapter(BaseBannerPagerAdapter adapter) {
        pager.setAdapter(adapter);
        if (pageSelectedListener != null && adapter.getCount() > 0) {
            pageSelectedListener.onPageSelected(0);
        }
        startRotation();
    }

    public void setBannerPageSelectedListener(BannerPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    public void startRotation() {
        removeCallbacks(rotation);
        rotating = rotationMillis > 0;
        if (rotating) {
            postDelayed(rotation, rotationMillis);
        }
    }

    public void stopRotation() {
        rotating = false;
        removeCallbacks(rotation);
    }

    public static class BannerItem {
        public String id;
        public String imageUrl;
        public String actionUrl;
        public String contentDesc;
        public Object param;
    }

    public interface BannerItemClickListener {
        void onBannerAdClick(View view, int position);
    }

    public interface BannerPageSelectedListener {
        void onPageSelected(int position);
    }

    public abstract static class BaseBannerPagerAdapter extends PagerAdapter {
        protected final BannerView bannerView;
        protected final List<BannerItem> items;
        private BannerItemClickListener itemClickListener;

        public BaseBannerPagerAdapter(BannerView bannerView, List<BannerItem> items) {
            this.bannerView = bannerView;
            this.items = items;
        }

        public void setItemClickListener(BannerItemClickListener listener) {
            itemClickListener = listener;
        }

        /** Builds the page at position and adds it to container. */
        public abstract View getView(ViewGroup container, int position);

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = getView(container, position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBannerAdClick(v, position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
