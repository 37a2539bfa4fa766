/*
 * Picks the content implementation from the cache flag alone; the one-argument form passes false,
 * so it always yields ImgLayoutContent.
 */
package com.mpaas.cdp.ui.layer.substance;

import com.mpaas.cdp.ui.layer.AbstractLayer;

/**
 * 按素材类型创建内容：有预解码图片缓存时用GifImgLayoutContent，否则异步加载的ImgLayoutContent。
 * 本构建没有Lottie播放器，Lottie素材也按图片加载
 */
public class SubstanceCreator {

    public static ILayoutContent create(AbstractLayer.ResType resType) {
        return create(resType, false);
    }

    public static ILayoutContent create(AbstractLayer.ResType resType, boolean useBitmapCache) {
        return useBitmapCache ? new GifImgLayoutContent() : new ImgLayoutContent();
    }
}
