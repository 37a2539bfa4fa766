/*
 * Builds a modal ad layer whose content sits above a full-width colored button, followed by a
 * close line and close button, all stacked in the center container. Only the button opens the
 * action, the close button dismisses the layer, and loading starts at the end of construction with
 * the computed content size.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpResources;

/** 
 * @Description  按钮模态广告页，底部有个按钮，方便跳转
 */
public class BtnLayer extends AbstractLayer {
    private final int RADIUS_DP = 7;
    /**
     * Corner radii in GradientDrawable order, two values per corner starting top-left; initRadius
     * fills indexes 4 to 7, rounding only the bottom-right and bottom-left corners.
     */
    private float[] rids = new float[]{0,0,0,0,0,0,0,0};

    public BtnLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        super(ctx, spaceInfo, spaceObjectInfo);
        // Must come after super() because rids is initialised only once the base constructor
        // returns, and before initView, which reads it.
        initRadius(ctx);
        initView();
    }

    private void initRadius(Context ctx){
        int radius = DensityUtil.dip2px(ctx, RADIUS_DP);
        rids[7] = radius;
        rids[6] = radius;
        rids[5] = radius;
        rids[4] = radius;
    }

    private void initView(){
        closeContainer = new LinearLayout(ctx);
        closeContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams closeContainerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeContainerParam.gravity = Gravity.CENTER_HORIZONTAL;

        closeBtn.setImageResource(CdpResources.drawable.mcdp_native_close_btn);
        LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH), DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH));
        closeParam.gravity = Gravity.CENTER_HORIZONTAL;

        closeLine = new ImageView(ctx);
        closeLine.setImageResource(CdpResources.drawable.mcdp_native_line);
        LinearLayout.LayoutParams closeLineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(ctx, CLOSE_LINE_HEIGHT));
        closeLineParam.gravity = Gravity.CENTER_HORIZONTAL;

        final int w = ContentSizeApi.size(ctx,ContentSizeApi.API.width());
        // Configured height minus the button height, so content and button together match the
        // configured height; with defaults, 316 minus 53 gives 263 units before conversion.
        final int h = ContentSizeApi.size(ctx,ContentSizeApi.API.height() - TEXT_HEIGHT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        textView = new TextView(ctx);
        String content = spaceObjectInfo.content;
        // The label falls back from content, to the LAYER_BUTTON_TEXT extra, to a built-in
        // default, so the button is never blank.
        if (TextUtils.isEmpty(content) && spaceObjectInfo.bizExtInfo != null) {
            content = spaceObjectInfo.bizExtInfo.get("LAYER_BUTTON_TEXT");
        }
        if(TextUtils.isEmpty(content)){
            content = "查看详情";
        }
        textView.setText(content);
        textView.setTextSize(19);
        LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ctx, TEXT_HEIGHT));
        textView.setGravity(Gravity.CENTER);
        String textColor = "#562020";
        int mTextColor = Color.parseColor(textColor);
        // An unparsable color string makes parseColor throw; the exception is swallowed and the
        // default text color stays.
        try {
            if (!TextUtils.isEmpty(spaceObjectInfo.textColor)) {
                mTextColor = Color.parseColor(spaceObjectInfo.textColor);
            }
        }catch (Exception ex){

        }
        textView.setTextColor(mTextColor);

        String bgColor = "#FFC82F";
        int mBgColor = Color.parseColor(bgColor);
        try {
            if (!TextUtils.isEmpty(spaceObjectInfo.bgColor)) {
                mBgColor = Color.parseColor(spaceObjectInfo.bgColor);
            }
        }catch (Exception ex){

        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mBgColor);
        drawable.setCornerRadii(rids);
        // Rounded bottom corners need setBackground, available from API 16; older devices get a
        // flat color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            textView.setBackground(drawable);
        }else{
            textView.setBackgroundColor(mBgColor);
        }

        centerContainer.addView(contentView, params);
        centerContainer.addView(textView, textViewParam);

        // The line goes above the close button, and the pair is placed under the text button.
        closeContainer.addView(closeLine,closeLineParam);
        closeContainer.addView(closeBtn,closeParam);

        centerContainer.addView(closeContainer,closeContainerParam);

        this.addView(centerContainer, centerContainerParam);

        setClickClose(closeBtn);
        setClickJump(textView);
        setAccessibility();

        // w and h are already in pixels here and are the size the loader targets.
        loadRes(w,h);
    }
}
