/*
 * Base for feed item builders; it holds one space object plus container padding and margin shared
 * with subclasses. getFeedListItem returns null for a null activity or object, loads padding and
 * margin once, gets the view from the subclass's createView, then attaches a click listener and
 * accessibility info. A click runs the object's action URL when one is set and reports "AdClick"
 * feedback. Subclasses supply createView and may override setMargin and getContentHeight.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpResources;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

abstract class AdFeedViewCreator {
    protected SpaceObjectInfo objectInfo;
    protected int containerPadding;
    protected int containerMargin;

    public AdFeedViewCreator(SpaceObjectInfo spaceObjectInfo) {
        this.objectInfo = spaceObjectInfo;
    }

    public View getFeedListItem(final Activity activity, final SpaceInfo spaceInfo, Map<String, Bitmap> downloadedImages) {
        if (activity == null || objectInfo == null) {
            return null;
        }
        // A containerMargin of 0 marks both sizes as not yet loaded; they are set before
        // createView because subclasses read them there.
        if (containerMargin == 0) {
            this.containerPadding = activity.getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_feedinfo_container_padding);
            this.containerMargin = activity.getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_feedinfo_container_margin);
        }

        View fview = createView(activity, spaceInfo, downloadedImages);

        AdLog.w("getFeedListItem: view=" + fview + " style: " + objectInfo.feedStyleType);
        if (fview != null) {
            fview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.d("listItem clicked!objectid:" + objectInfo.objectId);
                    // 直接跳转
                    if (!TextUtils.isEmpty(objectInfo.actionUrl)) {
                        AdMisc.executeAction(spaceInfo, objectInfo, objectInfo.actionUrl);
                    }
                    // Feedback is sent even when no action URL ran, so spaceInfo must be non-null
                    // by the time the item is clicked.
                    AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick",
                            spaceInfo.spaceCode, objectInfo.objectId);

                }
            });
        }
        AdMisc.setAccessibilityInfo(fview, objectInfo);

        return fview;
    }

    /**
     * The margin resource is read on every call and applied to the left, top and right, with 0 at
     * the bottom.
     */
    public void setMargin(LinearLayout.LayoutParams linLayoutP, Activity activity) {
        int margin = activity.getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_feedinfo_container_margin);
        linLayoutP.setMargins(margin, margin, margin, 0);
    }

    /**
     * The default height is WRAP_CONTENT; AdFeedImgViewCreator overrides it.
     */
    protected int getContentHeight(Activity activity) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected abstract View createView(Activity activity, SpaceInfo space, Map<String, Bitmap> downloadedImages);

}
