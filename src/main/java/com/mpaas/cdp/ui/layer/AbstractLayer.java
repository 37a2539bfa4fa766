/*
 * Base for full-screen modal ad overlays. The constructor gives the layer a translucent dark
 * background and picks image or Lottie content from the object's content type. It then builds an
 * empty vertical center container, a close button and the content view, and leaves their layout to
 * subclasses. Each subclass constructor arranges these views, wires setClickClose and
 * setClickJump, calls setAccessibility and finally loadRes. Only when the content loader reports
 * success does show() attach the layer to the activity's content frame, tagged with the space
 * code, and report an AdShow event; close() later removes whatever view carries that tag.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.substance.ILayoutContent;
import com.mpaas.cdp.ui.layer.substance.ILayoutContentLoadCallback;
import com.mpaas.cdp.ui.layer.substance.SubstanceCreator;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

public abstract class AbstractLayer extends AURelativeLayout {
    /**
     * ARGB string: the leading c0 byte is the alpha, so the black backdrop is partly transparent.
     */
    final String BACKGROUND_COLOR = "#c0000000";
    /**
     * Sizes in dp; BtnLayer also subtracts TEXT_HEIGHT from the configured content height so that
     * image plus button fit that height.
     */
    protected final int TEXT_HEIGHT = 53;
    protected final int CLOSE_BTN_WIDTH = 28;
    protected final int CLOSE_LINE_HEIGHT = 28;
    protected Activity ctx;
    protected SpaceInfo spaceInfo;
    protected SpaceObjectInfo spaceObjectInfo;
    protected ImageView closeBtn;
    protected LinearLayout centerContainer;
    protected RelativeLayout.LayoutParams centerContainerParam;
    protected View contentView;
    protected TextView textView;
    /**
     * Loader chosen by SubstanceCreator for the resource type; it both creates contentView and
     * later loads into it.
     */
    private ILayoutContent mILayoutContent;
    protected ResType resType;
    protected ImageView closeLine;
    protected LinearLayout closeContainer;
    /**
     * Set only by the load success callback, so it stays null until content has loaded.
     */
    protected ContentSize contentRealSize;

    public enum ResType{
        IMAGE,
        LOTTIE,
    }

    public AbstractLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo){
        this(ctx,spaceInfo,spaceObjectInfo,null);
    }

    public AbstractLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, Map<String,Bitmap> bitmapCache) {
        super(ctx);
        this.ctx = ctx;
        this.spaceInfo = spaceInfo;
        this.spaceObjectInfo = spaceObjectInfo;
        // Only an exact match with the Lottie constant selects LOTTIE; any other value, including
        // null, falls back to IMAGE.
        if(TextUtils.equals(spaceObjectInfo.contentType,CdpConstant.CONTENT_TYPE_LOTTIE)){
            resType = ResType.LOTTIE;
        }else{
            resType = ResType.IMAGE;
        }

        setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));

        centerContainer = new LinearLayout(ctx);
        centerContainer.setOrientation(LinearLayout.VERTICAL);
        centerContainerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerContainerParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 56dp top padding sits above whatever the subclass stacks inside, shifting the block
        // down while it stays centered.
        centerContainer.setPadding(0, DensityUtil.dip2px(ctx, 56),0,0);

        closeBtn = new ImageView(ctx);

        // Whether a bitmap cache was supplied is passed to the factory; the three-argument
        // constructor passes null here.
        mILayoutContent = SubstanceCreator.create( resType,bitmapCache != null);
        mILayoutContent.setBitmapCache(bitmapCache);

        contentView = mILayoutContent.createView(ctx,spaceInfo,spaceObjectInfo);

        // A clickable layer consumes touches on the dark backdrop instead of letting them reach
        // views underneath.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        AccessibilityUtil.setContentDesc(this,"全屏广告");
        lockAccessibilityFocus();
    }

    /**
     * On API 22 and above, chains traversal order into a loop: layer before close button, close
     * button before center container, center container before layer. Any Throwable is logged and
     * ignored, so construction continues.
     */
    private void lockAccessibilityFocus(){
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                this.setAccessibilityTraversalAfter(centerContainer.getId());
                centerContainer.setAccessibilityTraversalAfter(closeBtn.getId());
                closeBtn.setAccessibilityTraversalAfter(this.getId());

                this.setAccessibilityTraversalBefore(closeBtn.getId());
                closeBtn.setAccessibilityTraversalBefore(centerContainer.getId());
                centerContainer.setAccessibilityTraversalBefore(this.getId());
            }
        }catch (Throwable tr){
            AdLog.e("lockAccessibilityFocus",tr);
        }
    }

    /**
     * Running the action and closing happen only when actionUrl is non-empty, but AdClick feedback
     * is sent on every click. A null target is ignored.
     */
    protected void setClickJump(View targetView) {
        if (targetView == null) {
            return;
        }
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) {
                    //如果有跳转地址才进行跳转
                    AdMisc.executeAction(spaceInfo,spaceObjectInfo,spaceObjectInfo.actionUrl);
                    close();
                }
                AdLog.d("layer clicked!objectid:" + spaceObjectInfo.objectId);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick",spaceInfo.spaceCode,spaceObjectInfo.objectId);
            }
        });
    }

    protected void setAccessibility(){
        if(closeBtn != null){
            AccessibilityUtil.setContentDesc(closeBtn,"关闭");
        }

        if(contentView != null){
            AdMisc.setAccessibilityInfo(contentView,spaceObjectInfo);
        }
    }

    /**
     * Closes first, then logs and reports AdClose; the new listener replaces any listener already
     * set on the view.
     */
    protected void setClickClose(View targetView) {
        if (targetView == null) {
            return;
        }
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractLayer.this.close();
                AdLog.d("layer closeBtn clicked!objectid:" + spaceObjectInfo.objectId);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose",spaceInfo.spaceCode,spaceObjectInfo.objectId);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the layer holds no activity; a later close() then throws inside its try
        // block, and the layer is only made invisible.
        ctx = null;
    }

    protected void loadRes(int width, int height) {
        loadImage(width,height,contentView);
    }

    /**
     * The callback stores the measured size first, then tries show(); if the activity check fails
     * or a view with the same space code tag is already attached, no AdShow is reported.
     */
    protected void loadImage(int width, int height,View targetView) {
        mILayoutContent.loadImage(width, height,targetView, spaceObjectInfo.getHrefUrl(), new ILayoutContentLoadCallback() {
            @Override
            public void onSuccess(ContentSize contentRealSize) {
                AbstractLayer.this.contentRealSize = contentRealSize;
                if (!show()) {
                    AdLog.w("layer had show " + spaceInfo.spaceCode);
                    return;
                }
                AdLog.d("layer show!objectid:" + spaceObjectInfo.objectId);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow",spaceInfo.spaceCode,spaceObjectInfo.objectId);
            }
        });
    }

    void close(){
        try {
            // The layer is found by its space code tag, not by reference, so any view bearing that
            // tag in the content frame is removed.
            ViewGroup parent = ctx.findViewById(android.R.id.content);
            View childAd = parent.findViewWithTag(spaceInfo.spaceCode);
            if(childAd != null) {
                AdHelper.removeParentView(parent,childAd);
            }
        }catch (Exception e){
            AdLog.e("layer close error",e);
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns false when the activity check fails or a view with this space code tag is already in
     * the content frame, so at most one layer per space code is attached this way. Otherwise it
     * tags itself, attaches and records itself as the last popup.
     */
    boolean show(){
        if(!AdHelper.checkMainActivity(ctx,spaceInfo)){
            return false;
        }

        ViewGroup parent = ctx.findViewById(android.R.id.content);
        View childAd = parent.findViewWithTag(spaceInfo.spaceCode);
        if(childAd != null) {
            return false;
        }

        this.setTag(spaceInfo.spaceCode);
        AdHelper.parentAddView(parent,ctx,spaceInfo,this,null);
        AdHelper.recordLastPopupAdInMainActivity(ctx,this);
        return true;
    }

    /**
     * Filled by the content loader with the loaded content's dimensions.
     */
    public static class ContentSize{
        public int width,height;
    }
}
