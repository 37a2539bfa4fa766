/*
 * Shows a swipeable series of guide pages and then hands over to the home screen. onCreate reads
 * two parallel resource arrays, one of page layouts and one of background drawables, and builds
 * one page per index through createGuidePage. Only after that does it attach the adapter, which
 * serves those pre-built views. The page built for the final index gets a click listener that
 * calls finishGuide, which writes a preference flag, starts MainActivity and closes this screen.
 */
package anda.travel.passenger.module.guide;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.module.home.MainActivity;
import anda.travel.utils.PreferenceHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GuideActivity extends BaseActivity {

    @Inject
    PreferenceHelper preferences;

    @BindView(R.id.vp_guide)
    ViewPager mVpGuide;

    /**
     * Filled once in onCreate before the adapter is set, since getCount and instantiateItem read
     * it directly.
     */
    private List<View> guideViews;

    public static void start(Context context) {
        final Intent starter = new Intent(context, GuideActivity.class);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColorRes(R.color.tools_bg_guide);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        AppComponent.getInstance().inject(this);

        guideViews = new ArrayList<>();
        TypedArray guideLayouts = getResources().obtainTypedArray(R.array.guide_layouts);
        TypedArray guideBackground = getResources().obtainTypedArray(R.array.guide_backgrounds);
        // Loops over the longer of the two arrays. A page is added only when createGuidePage
        // returns a view, which needs both ids at that index to be non-zero.
        int attrsCount = Math.max(guideLayouts.length(), guideBackground.length());
        for (int i = 0; i< attrsCount; i++) {
            // isLast is true only for the final index. For example, with 3 entries only i = 2
            // qualifies, so only that page gets the finish listener.
            View guideView = createGuidePage(guideLayouts.getResourceId(i, 0),
                                             guideBackground.getResourceId(i, 0), i+1 == attrsCount);
            if (guideView != null) {
                guideViews.add(guideView);
            }
        }

        // Both arrays are recycled after the loop, once every resource id has been read out of
        // them.
        guideLayouts.recycle();
        guideBackground.recycle();

        mVpGuide.setAdapter(pagerAdapter);
    }

    /**
     * Pages are inflated up front rather than on demand. instantiateItem attaches the stored view
     * and returns that same view as the page key, so isViewFromObject can compare by identity.
     * destroyItem only detaches the view and leaves it in guideViews for reuse.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            container.addView(guideViews.get(position));
            return guideViews.get(position);
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(guideViews.get(position));
        }
    };

    private View createGuidePage(@LayoutRes int layoutId, @DrawableRes int backgroundId, boolean isLast) {
        View guideView = null;
        if (layoutId != 0 && backgroundId != 0) {
            // Inflating with the ViewPager as parent but without attaching gives the page the
            // pager's layout params, while leaving attachment to instantiateItem.
            guideView = getLayoutInflater().inflate(layoutId, mVpGuide, false);
            ImageView guideImage = (ImageView) guideView.findViewById(R.id.img_guide);
            if (isLast) {
                // 没有按钮时点击整页进入首页
                View guideButton = guideView.findViewById(R.id.tv_guide_btn);
                (guideButton == null ? guideView : guideButton).setOnClickListener(this::finishGuide);
            }
            Glide.with(this).load(Integer.valueOf(backgroundId)).into(guideImage);
        }
        return guideView;
    }

    /**
     * Stores false under the preference key and opens MainActivity. finish removes the guide, so
     * Back from the home screen does not lead back here.
     */
    private void finishGuide(View view) {
        this.preferences.put("LaunchActivity#FIRST_OPEN_APP", false);
        MainActivity.start(this);
        finish();
    }
}
