/*
 * Single-instance enum that reads the content size and unit mode from the application manifest
 * meta-data, caches each value on first use, and converts sizes to pixels. In px mode numbers are
 * used as they are; otherwise, which is the default, they are treated as dp and converted with the
 * application context.
 */
package com.mpaas.cdp.ui.layer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.api.MCdpApi;

public enum ContentSizeApi {
    API();
    private static final String PX = "px";
    private static final String DP = "dp";
    public static final int IMG_HEIGHT = 316;
    public static final int IMG_WIDTH = 253;

    private String mode = null;
    private Integer defaultHeight = null;
    private Integer defaultWidth = null;

    private String mode(){
        if(TextUtils.isEmpty(mode)){
            mode = contentPx();
        }
        return mode;
    }

    private String contentPx(){
        // Without meta-data or without the key, the mode is dp.
        Bundle bundle = metaInfo();
        String value = DP;
        if(bundle != null){
            value = bundle.getString("com.mpaas.cdp.space.dpmode",DP);
        }
        return value;
    }

    public final int height(){
       return defaultHeight == null ? (defaultHeight = contentHeight()) : defaultHeight;
    }

    public final int width(){
        return defaultWidth == null ? (defaultWidth = contentWidth()) : defaultWidth;
    }

    private int contentHeight(){
        Bundle bundle = metaInfo();
        int height = IMG_HEIGHT;
        if(bundle != null){
            // Bundle.getInt returns the default when the key is absent or holds a non-integer
            // value.
            height = bundle.getInt("com.mpaas.cdp.space.height",IMG_HEIGHT);
        }
        return height;
    }

    private int contentWidth(){
        Bundle bundle = metaInfo();
        int width = IMG_WIDTH;
        if(bundle != null){
            width = bundle.getInt("com.mpaas.cdp.space.width",IMG_WIDTH);
        }
        return width;
    }

    private Bundle metaInfo(){
        Context context = content();
        Bundle bundle = null;
        PackageManager pm;
        ApplicationInfo info = null;
        try {
            pm = context.getPackageManager();
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields a null bundle, so callers fall back to the defaults.
            e.printStackTrace();
            bundle = null;
        }
        return bundle;
    }

    public static int size(double size){
        return size(content(),size);
    }

    private static Context content(){
        return MCdpApi.API.api().getApplicationContext();
    }

    public static int size(Context context,double size){
        // The double is truncated to int before dp conversion, so 100.9 becomes 100 dp.
        return TextUtils.equals(API.mode(),PX) ? (int) size : DensityUtil.dip2px(context,(int) size);
    }

    /**
     * The configured height converted to pixels, which NormalLayer uses as its scaling cap.
     */
    public final float heightLimit(){
        return size(height()) * 1.0f;
    }

    public final float widthLimit(){
        return size(width()) * 1.0f;
    }
}
