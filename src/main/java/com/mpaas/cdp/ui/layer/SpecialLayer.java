/*
 * Builds a modal ad layer with square content that opens the action when clicked. Its close button
 * sits below the content, centered, or above it on the right when the object's extra info asks for
 * right.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpResources;
import com.mpaas.cdp.util.AdLog;

/** 
 * @Description  特殊的模态广告页。可点大图跳转
 */

public class SpecialLayer extends AbstractLayer{

    public SpecialLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        super(ctx, spaceInfo, spaceObjectInfo);
        initView();
    }

    private void initView(){
        boolean change = false;
        if(spaceObjectInfo.bizExtInfo != null) {
            // Only the exact value right switches the placement; a missing map or key keeps the
            // default.
            String location = spaceObjectInfo.bizExtInfo.get("LAYER_CLOSE_LOACTION");
            if (TextUtils.equals(location,"right")) {
                change = true;
                AdLog.d("layer initView change ");
            }
        }

        closeBtn.setImageResource(CdpResources.drawable.mcdp_native_close_btn);
        LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(ctx,CLOSE_BTN_WIDTH), DensityUtil.dip2px(ctx,CLOSE_BTN_WIDTH));
        if(change){
            // Above the content the margin goes below the button, and below the content it goes on
            // top, keeping a 28dp gap either way.
            closeParam.bottomMargin = DensityUtil.dip2px(ctx,CLOSE_BTN_WIDTH);
            closeParam.gravity = Gravity.RIGHT;
        }else{
            closeParam.topMargin = DensityUtil.dip2px(ctx,CLOSE_BTN_WIDTH);
            closeParam.gravity = Gravity.CENTER_HORIZONTAL;
        }

        final int w = ContentSizeApi.size(ctx,ContentSizeApi.API.width());
        // Both sides come from the configured width, so the content area is square.
        final int h = ContentSizeApi.size(ctx,ContentSizeApi.API.width());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w,h);

        param.gravity = Gravity.CENTER_HORIZONTAL;

        // The order of adding decides the placement in the vertical container.
        if (change) {
            centerContainer.addView(closeBtn, closeParam);
            centerContainer.addView(contentView, param);
        }else{
            centerContainer.addView(contentView, param);
            centerContainer.addView(closeBtn, closeParam);
        }

        this.addView(centerContainer,centerContainerParam);
        setClickClose(closeBtn);
        setClickJump(contentView);

        setAccessibility();

        loadRes(w,h);
    }
}
