/*
 * Receives the loaded asset's size once ad content has loaded.
 */
package com.mpaas.cdp.ui.layer.substance;

import com.mpaas.cdp.ui.layer.AbstractLayer;

/**
 * 素材加载成功，带回素材尺寸
 */
public interface ILayoutContentLoadCallback {
    void onSuccess(AbstractLayer.ContentSize contentSize);
}
