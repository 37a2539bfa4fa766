/*
 * Builds the plain modal ad layer: the content is sized from the object's picture dimensions,
 * scaled down proportionally to the configured limits, and clicking it opens the action. The close
 * line and button are added below it only for full-screen banner spaces, and loading starts at the
 * end of construction.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.CdpAdPosition;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpResources;

import java.util.Map;

/** 
 * @Description  普通的模态广告
 */
public class NormalLayer extends AbstractLayer {

    public NormalLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo,Map<String,Bitmap> bitmapCache) {
        super(ctx, spaceInfo, spaceObjectInfo,bitmapCache);
        initView();
    }

    private void initView(){
        closeContainer = new LinearLayout(ctx);
        closeContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams closeContainerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeContainerParam.gravity = Gravity.CENTER_HORIZONTAL;

        closeBtn.setImageResource(CdpResources.drawable.mcdp_native_close_btn);
        LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(ctx,CLOSE_BTN_WIDTH), DensityUtil.dip2px(ctx,CLOSE_BTN_WIDTH));
        closeParam.gravity = Gravity.CENTER_HORIZONTAL;

        closeLine = new ImageView(ctx);
        closeLine.setImageResource(CdpResources.drawable.mcdp_native_line);
        LinearLayout.LayoutParams closeLineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(ctx,CLOSE_LINE_HEIGHT));
        closeLineParam.gravity = Gravity.CENTER_HORIZONTAL;

        final int picHeight = calculatePicHeight(spaceObjectInfo);
        final int picWidth = calculatePicWidth(spaceObjectInfo);
        // Both limit methods apply the same scale factor, so capping keeps the aspect ratio.
        final int h = limitHeight(picHeight,picWidth);
        final int w = limitWidth(picHeight,picWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        contentView.setLayoutParams(params);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        centerContainer.addView(contentView,params);
        // Only full-position banner spaces show the close controls; otherwise closeBtn stays out
        // of the hierarchy, although setClickClose still attaches its listener.
        if(TextUtils.equals(spaceInfo.location, CdpAdPosition.FULL.name()) &&
                TextUtils.equals(spaceInfo.multiStyle,CdpConstant.MULTI_STYLE_BANNER)){
            closeContainer.addView(closeLine,closeLineParam);
            closeContainer.addView(closeBtn,closeParam);
            centerContainer.addView(closeContainer,closeContainerParam);
        }
        this.addView(centerContainer,centerContainerParam);

        setClickClose(closeBtn);
        setClickJump(contentView);

        setAccessibility();

        loadRes(w ,h);
    }


    /**
     * Scales by the smaller of the two limit ratios when either side exceeds its limit. In px mode
     * with defaults, 632 by 253 gives ratios 0.5 and 1.0, so height becomes 316; the compound
     * assignment truncates to int.
     */
    private int limitHeight(int height,int width){
        if(height > (ContentSizeApi.API.heightLimit())
                || width > ContentSizeApi.API.widthLimit()){
            //如果图片大于 限制 高/宽 则需要对高宽进行等比缩放
            float xH = ContentSizeApi.API.heightLimit() / (height * 1.0f);
            float xW = ContentSizeApi.API.widthLimit() / (width * 1.0f);
            float min = Math.min(xH,xW);
            height *= min;
        }
        return height;
    }

    /**
     * Uses the same factor as limitHeight; in the example there, width 253 becomes 126.
     */
    private int limitWidth(int height,int width){
        if(height > (ContentSizeApi.API.heightLimit())
                || width > ContentSizeApi.API.widthLimit()){
            //如果图片大于 限制 高/宽 则需要对高宽进行等比缩放
            float xH = ContentSizeApi.API.heightLimit() / (height * 1.0f);
            float xW = ContentSizeApi.API.widthLimit() / (width * 1.0f);
            float min = Math.min(xH,xW);
            width *= min;
        }
        return width;
    }

    /**
     * When the picture height fits the content height and a width is given, that width is used
     * directly. Otherwise the width is scaled to keep the picture's ratio at the content height:
     * 500 by 632 at height 316 gives 250. If either dimension is missing, the configured width is
     * used.
     */
    private int calculatePicWidth(SpaceObjectInfo layerObj){
        int picW = SpaceObjectInfo.picWidth(layerObj);
        int contentHeight = contentHeight(layerObj);
        int picH = SpaceObjectInfo.picHeight(layerObj);
        int width;
        if((picH <= contentHeight) && (picW > 0)){
            width = ContentSizeApi.size(picW);
        }else{
            if(picW > 0 && picH > 0){
                width = (int) (contentHeight * (picW / (picH*1.0f)));
            }else{
                width = ContentSizeApi.API.width();
            }
            width = ContentSizeApi.size(width);
        }
        return width;
    }

    /**
     * The picture height is used when it is positive and not above the content height; a zero,
     * negative or taller value falls back to the content height.
     */
    private int calculatePicHeight(SpaceObjectInfo layerObj){
        int picH = SpaceObjectInfo.picHeight(layerObj);
        int contentHeight = contentHeight(layerObj);
        int height;
        if((picH <= contentHeight) && (picH > 0)){
            height = ContentSizeApi.size(picH);
        }else{
            height = ContentSizeApi.size(ctx,contentHeight);
        }
        return height;
    }

    /**
     * The object's own content height when positive, otherwise the configured height.
     */
    private int contentHeight(SpaceObjectInfo layerObj){
        return layerObj.contentHeight() > 0 ? layerObj.contentHeight() : ContentSizeApi.API.height();
    }
}
