/*
 * Builds the pages of a banner pager from the SpaceObjectInfo carried in each BannerItem, picking
 * picture, Lottie or web content by its contentType. getView first tries to reuse a view that
 * destroyItem stored for the same position, and otherwise builds a new one. destroyItem finds that
 * slot through the position that getView stores as the view's tag. Lottie and web pages receive
 * mSpaceInfo, so setSpaceInfo should be called before pages are built; otherwise those pages get
 * null. drawMap is handed only to picture creation.
 */
package com.mpaas.cdp.ui.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.mobile.antui.basic.banner.BannerView;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;

import java.util.List;
import java.util.Map;

public class AdBannerPagerAdapter extends BannerView.BaseBannerPagerAdapter {
    private static final String TAG = "BannerView";
    private Map<String, Bitmap> drawMap;

    public Map<String, Bitmap> getDrawMap() {
        return drawMap;
    }

    public void setDrawMap(Map<String, Bitmap> drawMap) {
        this.drawMap = drawMap;
    }

    private SpaceInfo mSpaceInfo;
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Holds one slot per item. A slot keeps a view removed by destroyItem until getView asks for
     * the same position again.
     */
    private View[] cachedViewItems = null;

    public AdBannerPagerAdapter(BannerView bannerview, List<BannerView.BannerItem> items) {
        super(bannerview, items);
        // The length is fixed from the list at construction, so a position at or past it has no
        // slot and is always built fresh.
        cachedViewItems = new View[items.size()];
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        if(cachedViewItems != null && position < cachedViewItems.length && cachedViewItems[position] != null) {
            View v = cachedViewItems[position];
            // The slot is cleared on reuse, so a cached view is handed out only once and is never
            // added to two containers.
            cachedViewItems[position] = null;
            container.addView(v, layoutParams);
            return v;
        }

        View returnView = null;

        final BannerView.BannerItem bannerItem = items.get(position);
        SpaceObjectInfo spaceObjectInfo = (SpaceObjectInfo) bannerItem.param;
        // These checks are separate ifs, so if more than one matched, the later one's view would
        // replace the earlier one.
        if (CdpContentEum.isPicture(spaceObjectInfo.contentType)) {
            returnView = AdContent.getImgView((Activity) container.getContext(),
                spaceObjectInfo.getHrefUrl(), spaceObjectInfo, false
                , null, this.drawMap);
        }
        if (CdpContentEum.isLottie(spaceObjectInfo.contentType)) {
            // lottie view
            returnView = AdContent.getLottieView((Activity) container.getContext(), mSpaceInfo,
                spaceObjectInfo);
        }
        if (CdpContentEum.isWeb(spaceObjectInfo.contentType)) {
            // web view
            returnView = AdContent.getRotationWebViewByURL(((Activity) container.getContext())
                , spaceObjectInfo.content, spaceObjectInfo, mSpaceInfo);
        }
        // An unmatched content type or a failed creation falls back to an empty ImageView, so the
        // pager always gets a view to add.
        if(returnView == null){
            returnView = new ImageView(container.getContext());
            AdLog.e("AdBannerPagerAdapter imageView null");
        }
        container.addView(returnView, layoutParams);
        if(!TextUtils.isEmpty(bannerItem.contentDesc)) {
            returnView.setContentDescription(bannerItem.contentDesc);
        }
        AccessibilityUtil.setDisable(returnView);
        // destroyItem reads this tag back to choose the cache slot.
        returnView.setTag(position);
        return returnView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            final View itemView = (View) object;
            container.removeView(itemView);
            // A tag that is not an Integer makes this cast throw. The catch below only logs it,
            // leaving the view removed but not cached.
            int pos = (Integer) itemView.getTag();
            if(cachedViewItems != null && pos < cachedViewItems.length) {
                cachedViewItems[pos] = itemView;
            }
        } catch (Exception e) {
            Log.e(TAG, "destroyItem", e);
        }
    }

    public SpaceInfo getSpaceInfo() {
        return mSpaceInfo;
    }

    public void setSpaceInfo(SpaceInfo mSpaceInfo) {
        this.mSpaceInfo = mSpaceInfo;
    }
}
