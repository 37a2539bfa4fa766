/*
 * Builds a feed card as a vertical LinearLayout holding an optional image, a title of up to two
 * lines and an optional row of left and right corner labels. feedStyleType and the object's text
 * fields decide which parts appear. Pixel sizes are read from resources on the first createView
 * and cached in fields. createView also reads containerPadding and containerMargin, which the base
 * class getFeedListItem loads before calling it, so it is meant to run through getFeedListItem.
 * setMargin narrows the base margins by the card's shadow widths.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpResources;

import java.util.Map;

class AdFeedInfoViewCreator extends AdFeedViewCreator {
    /**
     * Pixel sizes cached from dimension resources by the first createView; each is 0 until then.
     */
    private int imgBottomMargin;
    private int cornerBottomMargin;
    private int cornerMaxWidth;
    private int containerTopShadow;
    private int containerLeftShadow;
    private int containerBottomShadow;

    public AdFeedInfoViewCreator(SpaceObjectInfo spaceObjectInfo) {
        super(spaceObjectInfo);
    }

    @Override
    protected final View createView(Activity activity, SpaceInfo space, Map<String, Bitmap> downloadedImages) {
        // cornerBottomMargin doubles as the loaded flag, so all six sizes are read again while it
        // is 0.
        if (cornerBottomMargin == 0) {
            cornerBottomMargin = activity.getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_feedinfo_corner_bottom_margin);
            cornerMaxWidth = activity.getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_feedinfo_corner_max_width);
            imgBottomMargin = activity.getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_feedinfo_img_bottom_margin);

            containerTopShadow = activity.getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_feedinfo_container_topshadow_width);
            containerLeftShadow = activity.getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_feedinfo_container_leftshadow_width);
            containerBottomShadow = activity.getResources().getDimensionPixelSize(CdpResources.dimen.mcdp_feedinfo_container_bottomshadow_width);
        }

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // 背景
        contentLayout.setBackgroundResource(CdpResources.drawable.mcdp_feed_item_background);
        // When corner labels will be added, the bottom padding is cornerBottomMargin instead of
        // containerPadding.
        int bottomPadding = hasCorners() ? cornerBottomMargin : containerPadding;
        contentLayout.setPadding(containerPadding, containerPadding, containerPadding, bottomPadding);

        // 图像
        if (hasImage()) {
            View contentImageView = AdContent.getImgView(activity, SpaceObjectInfo.hrefUrl(objectInfo),
                    objectInfo, false, space.spaceCode, downloadedImages);
            if (contentImageView instanceof ImageView) {
                ((ImageView) contentImageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The sum of the base margin and padding, together with a fixed ratio, is handed to
            // AdContent to size the image.
            int imgMaxWH = containerMargin + containerPadding;
            int heightPx = AdContent.getPicBizExtInfoHeight(activity, objectInfo, imgMaxWH, 0.2236842f);

            // 如果不存在，则使用默认高度
            if (heightPx == 0) {
                heightPx = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    heightPx);
            imgParams.bottomMargin = imgBottomMargin;
            contentLayout.addView(contentImageView, imgParams);
        }
        // 标题文本
        TextView contentTxt = new TextView(activity);
        // The title is 12dp when an image is shown and 14dp otherwise; it is cut to two lines with
        // an ellipsis at the end.
        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hasImage() ? 12 : 14);
        contentTxt.setTextColor(Color.parseColor("#D9000000"));
        contentTxt.setText(objectInfo.content);
        contentTxt.setIncludeFontPadding(false);
        contentTxt.setMaxLines(2);
        contentTxt.setEllipsize(TextUtils.TruncateAt.END);
        contentLayout.addView(contentTxt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 增加左右角标
        addCorners(activity, contentLayout);
        return contentLayout;
    }

    private void addCorners(Activity activity, LinearLayout contentLayout) {
        // The corner row is created only when hasCorners holds, matching the bottom padding chosen
        // in createView.
        if (!hasCorners()) {
            return;
        }

        RelativeLayout cornerLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The corner row's top margin reuses the image's bottom margin.
        params.topMargin = imgBottomMargin;
        contentLayout.addView(cornerLayout, params);

        // Each side is added only when its text is non-empty; the RelativeLayout pins the two
        // labels to opposite edges of one row.
        if (!TextUtils.isEmpty(objectInfo.leftCorner)) {
            TextView leftTxt = createCornerView(activity, objectInfo.leftCorner);
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cornerLayout.addView(leftTxt, leftParams);
        }
        if (!TextUtils.isEmpty(objectInfo.rightCorner)) {
            TextView rightTxt = createCornerView(activity, objectInfo.rightCorner);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cornerLayout.addView(rightTxt, rightParams);
        }
    }

    /**
     * Corner labels are 10dp, a single line, no wider than cornerMaxWidth, and ellipsized at the
     * end.
     */
    private TextView createCornerView(Activity activity, String text) {
        TextView txtView = new TextView(activity);
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        txtView.setTextColor(Color.parseColor("#73000000"));
        txtView.setText(text);
        txtView.setMaxLines(1);
        txtView.setIncludeFontPadding(false);
        txtView.setMaxWidth(cornerMaxWidth);
        txtView.setEllipsize(TextUtils.TruncateAt.END);
        return txtView;
    }

    /**
     * True only for styles 2, 3, 4, 6, 7 or 8 with at least one corner text. For example, style 3
     * with only a right corner is true, while style 5 with both corners is false.
     */
    private boolean hasCorners() {
        return ((objectInfo.feedStyleType == 2 ||
                objectInfo.feedStyleType == 3 ||
                objectInfo.feedStyleType == 4 ||
                objectInfo.feedStyleType == 6 ||
                objectInfo.feedStyleType == 7 ||
                objectInfo.feedStyleType == 8)
                &&
                (!TextUtils.isEmpty(objectInfo.leftCorner) || !TextUtils.isEmpty(objectInfo.rightCorner)));
    }

    /**
     * True only for styles 5 to 8 with a non-empty href URL; styles 6, 7 and 8 can show both an
     * image and corners.
     */
    private boolean hasImage() {
        return ((objectInfo.feedStyleType == 5 ||
                objectInfo.feedStyleType == 6 ||
                objectInfo.feedStyleType == 7 ||
                objectInfo.feedStyleType == 8)
                && !TextUtils.isEmpty(SpaceObjectInfo.hrefUrl(objectInfo)));
    }

    @Override
    public void setMargin(LinearLayout.LayoutParams linLayoutP, Activity activity) {
        // Margins are the base margin less the shadow widths, with 0 at the bottom. For example,
        // margin 12 with shadows of 2 (left), 1 (top) and 1 (bottom) gives 10 on the sides and 10
        // on top. Before getFeedListItem and createView run, all these fields are 0, so every
        // margin is 0.
        linLayoutP.setMargins(containerMargin - containerLeftShadow, containerMargin - containerTopShadow - containerBottomShadow, containerMargin - containerLeftShadow, 0);
    }
}
