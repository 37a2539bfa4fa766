/*
 * Renders a feed object as an image alone. createView passes the object's href URL, its space code
 * and the already-downloaded bitmaps to AdContent.getImgView, and getContentHeight returns the
 * height AdContent.getPicBizExtInfoHeight computes for the object.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.Map;

class AdFeedImgViewCreator extends AdFeedViewCreator {
    public AdFeedImgViewCreator(SpaceObjectInfo spaceObjectInfo) {
        super(spaceObjectInfo);
    }

    @Override
    protected final View createView(Activity activity, SpaceInfo space, Map<String, Bitmap> downloadedImages) {
        return AdContent.getImgView(activity, SpaceObjectInfo.hrefUrl(objectInfo), objectInfo, false, space.spaceCode,
                downloadedImages);
    }

    @Override
    protected final int getContentHeight(Activity activity) {
        return AdContent.getPicBizExtInfoHeight(activity, objectInfo);
    }
}
