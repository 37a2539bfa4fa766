/*
 * Lets a bitmap cache be supplied, builds the view for one ad's content, and loads its asset at a
 * given size, reporting the asset size through the callback.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.Map;

/**
 * 浮层、开屏、悬浮中的广告内容：创建视图并加载素材
 */
public interface ILayoutContent {
    void setBitmapCache(Map<String, Bitmap> bitmapCacheMap);

    View createView(Context ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo);

    void loadImage(int newImageSizeW, int newImageSizeH, View view, String path,
                   ILayoutContentLoadCallback layoutContentLoadCallback);
}
