/*
 * Builds a popup layer that shows the content view centred in this RelativeLayout, with a close
 * button in a vertical container placed directly above it. The constructor creates the views and
 * wires the click handlers, then calls loadRes. show() checks the activity through AdHelper, sizes
 * the views with calcHeight and adds a listener that closes the layer if the content sits too
 * high. It then refuses a second copy for the same spaceCode and attaches the layer to
 * android.R.id.content. calcHeight sets the content width to a fraction of the screen width and
 * keeps the content's aspect ratio.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpResources;
import com.mpaas.cdp.util.AdLog;

public class StandardLayer extends AbstractLayer {
    /**
     * The RelativeLayout ABOVE rule for the close container looks up the content view by this id.
     */
    private final int CONTENTVIEW_ID = 1000001;

    /**
     * Both sizes are in dp and are converted to pixels with DensityUtil.dip2px wherever they are
     * used.
     */
    final int STANDARD_CLOSE_BTN_WIDTH = 27;
    final int STANDARD_CLOSE_LINE_HEIGHT = 24;

    /**
     * These params are kept as fields because they are the objects handed to addView, so
     * calcHeight can resize them later, before the layer is attached.
     */
    RelativeLayout.LayoutParams imgParam, closeContainerParam;

    public StandardLayer(Activity context, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        super(context, spaceInfo, spaceObjectInfo);
        initView();
    }

    private void initView() {
        closeBtn.setImageResource(CdpResources.drawable.mcdp_native_close_btn);

        LinearLayout.LayoutParams closeContainerParam1 = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(ctx, STANDARD_CLOSE_BTN_WIDTH),
                DensityUtil.dip2px(ctx, STANDARD_CLOSE_BTN_WIDTH));
        // The bottom margin leaves a 24dp gap between the close button and the top edge of the
        // content below it.
        closeContainerParam1.bottomMargin = DensityUtil.dip2px(ctx, STANDARD_CLOSE_LINE_HEIGHT);
        // calcHeight widens the container to the image width, so RIGHT gravity lines the button up
        // with the image's right edge.
        closeContainerParam1.gravity = Gravity.RIGHT;

        LinearLayout closeContainer = new LinearLayout(ctx);
        closeContainer.setOrientation(LinearLayout.VERTICAL);
        closeContainer.addView(closeBtn, closeContainerParam1);

        // The id must be set before the ABOVE rule on the close container refers to it.
        contentView.setId(CONTENTVIEW_ID);
        imgParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentView, imgParam);

        closeContainerParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeContainerParam.addRule(RelativeLayout.ABOVE, CONTENTVIEW_ID);
        addView(closeContainer, closeContainerParam);

        setClickClose(closeBtn);
        setClickJump(contentView);

        setAccessibility();

        loadRes(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Returns false without attaching if the activity check fails or a view tagged with this
     * spaceCode is already under the content root.
     */
    @Override
    boolean show() {

        if (!AdHelper.checkMainActivity(ctx, spaceInfo)) {
            return false;
        }

        // Sizing runs before parentAddView, so the first layout already uses the computed
        // dimensions.
        calcHeight();

        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                contentView.getGlobalVisibleRect(r);
                AdLog.d("StandardLayer contentView rect:" + r);
                // The threshold is two 28dp steps, so if dip2px(ctx, 28) returns 84 the layer
                // closes whenever the visible top is under 168 px; this check runs on every layout
                // change of the content view.
                if (r.top < DensityUtil.dip2px(ctx, 28) + DensityUtil.dip2px(ctx, 28)) {
                    AdLog.w("StandardLayer contentView.top invalid, close layer");
                    close();
                }
            }
        });

        ViewGroup parent = (ViewGroup) ctx.findViewById(android.R.id.content);
        // The tag set just below marks this layer, so showing the same space again while a copy is
        // attached returns false.
        if (parent.findViewWithTag(spaceInfo.spaceCode) != null) {
            return false;
        }

        setTag(spaceInfo.spaceCode);

        AdHelper.parentAddView(parent, ctx, spaceInfo, this, null);
        AdHelper.recordLastPopupAdInMainActivity(ctx, this);

        return true;
    }

    private void calcHeight() {
        try {
            // Defaults to "1", which means full screen width; a value that is not a number throws,
            // is caught below, and leaves the WRAP_CONTENT params from initView unchanged.
            double layerScreenPer = Double.parseDouble(SpaceObjectInfo.bizExtInfo(spaceObjectInfo,
                    "LAYER_SCREEN_PER", "1"));

            int imgSize = (int) (DisplayMetricsUtil.getWidthPixels(ctx) * layerScreenPer);

            // The maths is in double, so a large product cannot overflow int. Example: a 1080 px
            // screen with a fraction of 0.8 gives imgSize 864, and a 600x400 content then gives a
            // height of 400*864/600 = 576.
            int contentHeight = (int) (1.0 * contentRealSize.height * imgSize / contentRealSize.width);
            imgParam.width = imgSize;
            imgParam.height = contentHeight;
            closeContainerParam.width = imgSize;

            // imgSize is 0 when the fraction or the screen width is 0; the params then fall back
            // to WRAP_CONTENT instead of a zero width.
            if (imgSize == 0) {
                imgParam.width = LayoutParams.WRAP_CONTENT;
                closeContainerParam.width = LayoutParams.WRAP_CONTENT;
            }
            if (contentHeight == 0) {
                imgParam.height = LayoutParams.WRAP_CONTENT;
            }
            AdLog.d("StandardLayer contentSize:" + imgSize + " " + contentHeight);

        } catch (Exception e) {
            AdLog.e("StandardLayer", e);
        }
    }
}
