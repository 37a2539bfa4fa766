/*
 * Builds the Android views for each ad-space display style from a SpaceInfo and its
 * SpaceObjectInfo items. The styles are announcement bars, notify bars, single banners, two-column
 * lists, auto-scrolling announcements, rotating banners, feed lists, H5 pages and notice dialogs.
 * Several entry points, such as getBannerView and createListView, size their container with
 * getViewHeight and fill it through createItemView, which dispatches on contentType to the image,
 * text, web, H5 or Lottie builder. User actions run AdMisc.executeAction for the item's actionUrl
 * and report AdShow, AdClick or AdClose through AdSpaceBehaviorManager; several close handlers
 * also reach the enclosing CdpAdvertisementView's logic to clear lastShowSpaceInfo and fire
 * onShow(false). Static state it touches includes the lazily found image processor, the H5Page
 * cache in CdpAdvertisementServiceImpl keyed by content-view hash code, and
 * AdHelper.dialogsBySpaceCode.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.cdp.CdpAdPosition;
import com.mpaas.cdp.CdpAdvertisementView;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.TemplateHelper;
import com.mpaas.cdp.biz.model.DrawItem;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.trigger.DelayShowWebViewTrigger;
import com.mpaas.cdp.ui.APAnnouncementView;
import com.mpaas.cdp.ui.APNotifyView;
import com.mpaas.cdp.ui.APVerticalAutoScrollView;
import com.mpaas.cdp.ui.CdpAdvertisementViewLogic;
import com.mpaas.cdp.ui.CdpResources;
import com.mpaas.cdp.ui.adcontent.TextTemplateImageView;
import com.mpaas.cdp.ui.banner.AdBannerPagerAdapter;
import com.mpaas.cdp.ui.behavoir.BehavoirUtils;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.MicroServiceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 各样式气泡内容视图构建工具
 */
public class AdContent {
    public static final int DEFAULT_ANNOUNCE_HEIGHT = 36;

    /**
     * Key whose mere presence in an item's bizExtInfo makes isOfflineH5 return true; the value
     * mapped to it is never read in this class.
     */
    private static String offlineH5Key = "CDP_OFFLINE_H5";

    /**
     * Resolved lazily by decodeBitmap from the micro-application context and then reused for every
     * later decode, since the field is static and is only looked up again while it is still null.
     */
    private static MultimediaImageProcessor imageProcessor;

    /**
     * Private constructor: every member is static, so the class is used only through its static
     * methods.
     */
    private AdContent() {
    }

    /**
     * dip转像素px
     */
    public static int dip2px(Context context, double dipValue) {
        // Multiplies by the display density and adds 0.5 before the int cast, so positive results
        // round to the nearest pixel instead of truncating: at density 1.5, 31 dp is 46.5 + 0.5 =
        // 47 px. Zero dp gives 0 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 像素px转dip
     */
    public static int px2dip(Context context, double pxValue) {

        // Inverse of dip2px with the same half-up rounding: 100 px at density 3.0 is 33.33 + 0.5,
        // cast to 33 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Builds the text cell that createItemView uses for CONTENT_TYPE_TEXT items, an
     * APAnnouncementView created with false as its second argument, unlike createAnnouncementView.
     * Returns null when the activity or the item is null. Colors come straight from the item's
     * fields rather than through calcColor, so no alpha is taken from bizExtInfo here.
     */
    private static View createAnnouncementItem(Activity activity, SpaceInfo s,
        final SpaceObjectInfo item) {
        if (activity == null || item == null) {
            return null;
        }

        final APAnnouncementView textView = new APAnnouncementView(activity, false);

        // The bit flags and showTimes derived from the item's behaviors; see getShowType for how
        // each behavior maps to a bit.
        ShowType showType = getShowType(item);

        textView.setAnnouncementType(showType.flags, showType.showTimes, 0);
        textView.setAnnouncement(item.content);
        textView.setTextSize(16);

        // Color.parseColor throws on a malformed string, so an invalid textColor falls back to the
        // same grey as an empty one instead of aborting the whole cell; widgetColor below is
        // handled the same way.
        try {
            if (!StringUtils.isEmpty(item.textColor)) {
                textView.setTextColor(Color.parseColor(item.textColor));
            } else {
                textView.setTextColor(Color.parseColor("#a5a5a5"));
            }
        } catch (Exception e) {
            textView.setTextColor(Color.parseColor("#a5a5a5"));
        }

        textView.setTextEllipsize(TextUtils.TruncateAt.END);

        textView.setHorizontalMargin(16, 16);

        try {
            if (!StringUtils.isEmpty(item.widgetColor)) {
                textView.setBtnColor(Color.parseColor(item.widgetColor));
            } else {
                textView.setBtnColor(Color.parseColor("#a5a5a5"));
            }
        } catch (Exception e) {
            textView.setBtnColor(Color.parseColor("#a5a5a5"));
        }

        // Defaults are white for the background and #ececec for the second color; bgColor and
        // fgColor replace them only when they parse, and a malformed value is just logged.
        int backColor = Color.parseColor("#ffffff");
        int cursorColor = Color.parseColor("#ececec");
        try {
            if (!StringUtils.isEmpty(item.bgColor)) {
                backColor = Color.parseColor(item.bgColor);
            }
        } catch (Exception e) {
            AdLog.w("createAnnouncementItem bgColor invalid:" + item.bgColor);
        }

        try {
            if (!StringUtils.isEmpty(item.fgColor)) {
                cursorColor = Color.parseColor(item.fgColor);
            }
        } catch (Exception e) {
            AdLog.w("createAnnouncementItem fgColor invalid:" + item.fgColor);
        }

        // With no actionUrl both background colors are the plain background, so only items with an
        // action show fgColor as the second color.
        if (StringUtils.isEmpty(item.actionUrl)) {
            textView.setBackgroundColor(backColor, backColor);
        } else {
            textView.setBackgroundColor(backColor, cursorColor);
        }

        textView.setSpeakerIconVisibility(View.GONE);

        // A tap runs the item's action only when actionUrl is set but reports AdClick either way;
        // the close button only reports AdClose and does not detach anything here, and auto-hide
        // is merely logged.
        textView.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {

            @Override
            public void onJump() {
                AdLog.d("textView onJump!");
                if (!StringUtils.isEmpty(item.actionUrl)) {
                    AdMisc.executeAction(s, item, item.actionUrl);
                }
                AdSpaceBehaviorManager
                    .getInstance()
                    .onUserBehaviorFeedback(
                        "AdClick",
                        s.spaceCode, item.objectId);
            }

            @Override
            public void onCloseButtonClick() {
                AdLog.d("textView onCloseButtonClick!");
                AdSpaceBehaviorManager
                    .getInstance()
                    .onUserBehaviorFeedback(
                        "AdClose",
                        s.spaceCode, item.objectId);
            }

            @Override
            public void onAutoHide() {
                AdLog.d("textView onAutoHide!");
            }
        });

        return textView;
    }

    /**
     * Builds the image view for one picture item, or null for an empty path or any exception while
     * loading from the cache or disk. Items that TemplateHelper.isTextImageTemplate accepts use
     * TextTemplateImageView; others use a plain APMGifView, scaled FIT_XY with adjusted bounds.
     * When hasCloseButton is true and the close icon loads, the view is wrapped by
     * getImageViewWithCloseBtn; otherwise the bare view is returned.
     */
    public static View getImgView(Activity activity,
        String imgPath, SpaceObjectInfo item, boolean hasCloseButton, String spaceCode, Map<String, Bitmap> drawMap) {
        if (StringUtils.isEmpty(imgPath)) {
            AdLog.w("imgPath is empty:" + imgPath);
            return null;
        }
        APMGifView imgView;
        if (TemplateHelper.isTextImageTemplate(item)){
            // TemplateHelper.resolve turns the layoutTextElements entry of bizExtInfo into the
            // DrawItem list that TextTemplateImageView receives.
            List<DrawItem> drawItems = TemplateHelper.resolve(item.bizExtInfo.get("layoutTextElements"));
            imgView = new TextTemplateImageView(activity, drawItems);
        } else {
            imgView = new APMGifView(activity);
        }
        imgView.setId(imgView.hashCode());
        imgView.setAdjustViewBounds(true);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);

        //判断是否是assets中的内置图片
        if (imgPath.startsWith("cdp/")) {
            // Paths that begin with cdp/ are opened from the APK assets. This branch returns
            // before the close-button step, and an IOException returns the empty image view rather
            // than null.
            AdLog.d("use buildin image " + imgPath);
            InputStream input = null;
            try {
                AssetManager am = activity.getAssets();
                input = am.open(imgPath);
                Drawable d = Drawable.createFromStream(input, null);

                imgView.setImageDrawable(d);
                return imgView;
            } catch (IOException e) {
                AdLog.e(e);
                return imgView;
            } finally {
                // The finally block closes the asset stream on both the success return and the
                // IOException return.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }

        // Lookup order: a Bitmap already held in drawMap under imgPath, then the local file path
        // cached by AdMisc.getImageLocalPathCache. If neither exists, the view stays empty but is
        // still returned, and wrapped when a close button is wanted.
        try {
            //有图片缓存Map 从缓存中取
            if (drawMap != null && drawMap.get(imgPath) != null) {
                imgView.setImageBitmap(drawMap.get(imgPath));
                AdLog.d("getImgView,use cache bitmap");
            } else {
                String localPath = AdMisc.getImageLocalPathCache(imgPath);

                if (!TextUtils.isEmpty(localPath)) {
                    // The GIF marker is a drawMap key of isGif_ plus the item's href URL, and only
                    // its presence counts. A marked image is played from the local file path; any
                    // other image is decoded to a Bitmap by decodeBitmap, which may give null.
                    File imgFile = new File(localPath);
                    AdLog.d("img localPath " + localPath);

                    //缓存map中标记为gif的图片
                    if (drawMap != null && drawMap.containsKey("isGif_" + item.getHrefUrl())) {
                        imgView.init(localPath);//设置图片地址
                        imgView.startAnimation();//开启动画
                        AdLog.d("getImgView,isGif");
                    } else {// 不是gif
                        Bitmap bitmap = decodeBitmap(imgFile);
                        imgView.setImageBitmap(bitmap);

                        AdLog.w("getImgView,decode bitmap");
                    }
                } else {
                    AdLog.e("getImgView is empty  url=" + imgPath);
                }

            }
        } catch (Exception e) {
            // Any exception in the cache or file block returns null for the whole item, and
            // createItemView then returns null too, so list builders skip it.
            AdLog.e("AdContent.getImgView error:", e);
            return null;
        }

        // A null from getImageViewWithCloseBtn, meaning the close icon asset could not be opened
        // or decoded, falls back to the bare image view.
        if (hasCloseButton) {
            View closeButton = getImageViewWithCloseBtn(activity, imgView, spaceCode, item.objectId);
            if (closeButton != null) {
                return closeButton;
            }
        }

        return imgView;
    }

    /**
     * Lays items out as a vertical stack of two-column rows separated by 1 px divider lines, every
     * cell getViewHeight tall. With an odd count the first item takes a full-width row of its own
     * so the rest pair up: five items give rows [0], [1,2], [3,4], and four give [0,1], [2,3].
     * Cells for which createItemView returns null are skipped, leaving a shorter row. Returns null
     * for a null activity or spaceInfo or an empty list.
     */
    static View createListView(Activity activity, SpaceInfo  spaceInfo,
                           Map<String, Bitmap> drawMap) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null
                || spaceInfo.spaceObjectList.size() <= 0) {
            return null;
        }
        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;

        if (spaceObjectList == null || spaceObjectList.isEmpty()) {
            return null;
        }

        // One height computed across all items is applied to every cell, so cells line up whatever
        // each item's own size.
        int listHeight = getViewHeight(activity, spaceInfo);
        AdLog.d("AdContent.getList code:" + spaceInfo.spaceCode + " "
                + listHeight + "px");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#dddddd"));


        for (int i = 0; i < spaceObjectList.size(); i++) {
            LinearLayout rowLayout;
            // Only index 0 can take the single-cell branch, so later i and i + 1 are always valid:
            // an even count pairs from index 0, an odd count from index 1.
            if (i == 0 && spaceObjectList.size() % 2 == 1) {
                //是第一行并且是奇数
                View innerItem = createItemView(activity, spaceInfo,
                        spaceObjectList.get(i), false, drawMap);
                if (innerItem == null) {
                    AdLog.w("List:item == null" + spaceObjectList.get(i).contentType);
                    continue;
                }
                layout.addView(innerItem,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, listHeight
                        ));
            } else {
                rowLayout = new LinearLayout(activity);

                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                // A horizontal divider goes above every paired row except one that starts at index
                // 0, so the first row never has a line above it.
                if (i != 0) {
                    layout.addView(getDividerLine(activity),
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, 1
                            ));
                }
                // The two cells in a row share the width by a layout weight of 1 each.
                for (int j = 0; j < 2; j++) {

                    // Paired cells pass true so picture items load their short image URL; the
                    // full-width odd cell above passes false and loads the href URL.
                    View innerItem = createItemView(activity, spaceInfo,
                            spaceObjectList.get(i + j), true, drawMap);
                    if (innerItem == null) {
                        AdLog.d("List:item == null" + spaceObjectList.get(i).contentType);
                        continue;
                    }
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            listHeight, 1);
                    // Before the second cell, a vertical divider 1 px wide and listHeight tall is
                    // placed between the two cells; it is added even when the first cell was
                    // skipped.
                    if (1 == j) {
                        View line = getDividerLine(activity);
                        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(1, listHeight);
                        line.setLayoutParams(vp);
                        rowLayout.addView(line);
                    }
                    rowLayout.addView(innerItem, p);
                }
                // Extra increment on top of the loop's own, because this row used both items i and
                // i + 1.
                i++;
                layout.addView(rowLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT

                ));
            }
        }
        return layout;
    }

    /**
     * Builds a vertically auto-scrolling announcement strip with one createAnnouncementView per
     * item, in list order. It needs at least two items and returns null for fewer.
     */
    static View createAutoScrollView(Activity activity, final SpaceInfo spaceInfo) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 1) {
            return null;
        }

        List<View> viewList = new ArrayList<View>();

        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {

            View view = createAnnouncementView(activity, spaceObjectInfo, spaceInfo);
            // contentHeight is in dp: at density 3.0 a height of 36 becomes 108 px.
            int viewHeight = dip2px(activity, spaceObjectInfo.contentHeight);
            //不大于0时，调整为WRAP_CONTENT
            viewHeight = viewHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : viewHeight;
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewHeight));
            viewList.add(view);
        }

        if (viewList.isEmpty()) {
            return null;
        }
        if (viewList.size() == 1) {
            return viewList.get(0);
        }
        // rotationTime is handed to setLoopTime unchanged, while getRotationView multiplies the
        // same field by 1000 before passing it to BannerView.
        final APVerticalAutoScrollView autoScrollView = new APVerticalAutoScrollView(activity);
        //数据源
        autoScrollView.setViewList(viewList);

        //设置轮询时间
        autoScrollView.setLoopTime(spaceInfo.rotationTime);
        // The exposure index matches spaceObjectList positions because viewList was built in the
        // same order, and out-of-range indexes are ignored. AdShow goes through the logic of a
        // CdpAdvertisementView two parents above the strip; in any other hierarchy nothing is
        // reported, and errors during the walk are only logged.
        autoScrollView.setExposureChangedListener(new APVerticalAutoScrollView.ItemExposureListener() {
            @Override
            public void onExposureChanged(int exposureIndex) {
                if (exposureIndex < 0 || exposureIndex >= spaceInfo.spaceObjectList.size()) {
                    return;
                }
                SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(exposureIndex);
                if (null == spaceObjectInfo) {
                    return;
                }

                try {
                    ViewParent announcementParent = autoScrollView.getParent();
                    if (announcementParent != null) {
                        ViewParent scrollRootPager = announcementParent.getParent();
                        if (scrollRootPager instanceof com.mpaas.cdp.CdpAdvertisementView) {
                            com.mpaas.cdp.CdpAdvertisementView acrob = (com.mpaas.cdp.CdpAdvertisementView) scrollRootPager;
                            if (acrob.getLogic() instanceof CdpAdvertisementViewLogic) {
                                CdpAdvertisementViewLogic adviewlogic = (CdpAdvertisementViewLogic) acrob.getLogic();
                                adviewlogic.feedbackRotationShow(spaceInfo.spaceCode, spaceObjectInfo.objectId, "AdShow");
                            }
                        }
                    }
                } catch (Exception e) {
                    AdLog.e(e);
                }
            }
        });
        return autoScrollView;
    }

    /**
     * Shows only the first item as a single announcement bar; any further items in the list are
     * not used here.
     */
    static View getAnnouncementView(final Activity activity, final SpaceInfo spaceInfo) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return null;
        }
        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
        if (spaceObjectList == null || spaceObjectList.isEmpty()) {
            AdLog.d("getAnnouncementItem failed,spaceInfo:" + spaceObjectList);
            return null;
        }
        return createAnnouncementView(activity, spaceObjectList.get(0), spaceInfo);
    }

    /**
     * Builds an announcement bar whose text, button and background colors go through calcColor, so
     * a #RRGGBB value can take an alpha from bizExtInfo and a missing value falls back to fixed
     * defaults. onJump always calls executeAction with the item's actionUrl and reports AdClick.
     */
    private static View createAnnouncementView(Activity activity,
                             final SpaceObjectInfo item, final SpaceInfo spaceInfo) {
        APAnnouncementView textView = new APAnnouncementView(activity);
        String contentText = item.content;
        textView.setAnnouncement(contentText);
        ShowType showType = getShowType(item);

        textView.setAnnouncementType(showType.flags, showType.showTimes, 0);

        String textColor = calcColor(item.textColor, item.bizExtInfo, "CDP_TEXT_ALPHA", "#F76A24");
        textView.setTextColor(Color.parseColor(textColor));

        String widgetColor = calcColor(item.widgetColor, item.bizExtInfo, "CDP_WIDGET_ALPHA", "#F86E21");
        textView.setBtnColor(Color.parseColor(widgetColor));

        String backColorStr = calcColor(item.bgColor, item.bizExtInfo, "CDP_BG_ALPHA", "#FEFCEC");

        String cursorColorStr = calcColor(item.fgColor, item.bizExtInfo, "CDP_FG_ALPHA", "#FEF7D5");

        // With no actionUrl the second background color equals the first, as in
        // createAnnouncementItem.
        String finaCursorColor = StringUtils.isEmpty(item.actionUrl) ? backColorStr : cursorColorStr;
        textView.setBackgroundColor(Color.parseColor(backColorStr),
            Color.parseColor(finaCursorColor));
        // The close button calls closeAnnouncement(true) and then reports AdClose; auto-hide calls
        // closeAnnouncement(false) and sends no feedback.
        textView.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {
            @Override
            public void onJump() {
                AdMisc.executeAction(spaceInfo, item, item.actionUrl);
                AdSpaceBehaviorManager.getInstance()
                    .onUserBehaviorFeedback("AdClick",
                        spaceInfo.spaceCode,
                        item.objectId);
            }

            @Override
            public void onCloseButtonClick() {
                closeAnnouncement(true);
                AdSpaceBehaviorManager.getInstance()
                    .onUserBehaviorFeedback("AdClose", spaceInfo.spaceCode,
                        item.objectId);
            }

            @Override
            public void onAutoHide() {
                closeAnnouncement(false);
            }

            // Expects the bar to be a direct child of CdpAdvertisementView, unlike the list and
            // banner views, which look two parents up. It clears the logic's lastShowSpaceInfo,
            // fires onShow(false) when an OnShowNotify is set, and only when the flag is true, the
            // close-button path, asks the service to removeAnnouncement for the space code. A
            // different parent or logic type is logged and nothing is cleared.
            private void closeAnnouncement(boolean autoHide) {
                try{

                    ViewParent announcementParent = textView.getParent();
                    if (announcementParent instanceof CdpAdvertisementView) {
                        Object logic = ((CdpAdvertisementView) announcementParent).getLogic();
                        if (logic instanceof CdpAdvertisementViewLogic) {
                            CdpAdvertisementViewLogic adviewlogic = (CdpAdvertisementViewLogic) logic;
                            adviewlogic.lastShowSpaceInfo = null;
                            if (adviewlogic.getOnShowNotify() != null) {
                                adviewlogic.getOnShowNotify().onShow(false);
                                AdLog.d("OnShowNotify close:" + spaceInfo.spaceCode + " "
                                    + item.objectId);
                            }
                            if (autoHide && CdpAdvertisementServiceImpl.getInstance() != null) {
                                CdpAdvertisementServiceImpl.getInstance().removeAnnouncement(spaceInfo.spaceCode);
                            }
                        } else {
                            AdLog.e("adView.getLogic() not instanceof CdpAdvertisementViewLogic");
                        }
                    } else {
                        AdLog.e("announcementView.getParent() not instanceof CdpAdvertisementView");
                    }

                } catch (Exception e) {
                    AdLog.e("onCloseButtonClick onShowNotify callback error:" + spaceInfo.spaceCode,
                        e);
                }
            }
        });
        return textView;
    }

    /**
     * Banner广告位，单张
     */
    static View getBannerView(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> drawMap) {
        // Wraps only the first item in a vertical LinearLayout; further items are not used.
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return null;
        }
        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
        if (spaceObjectList == null || spaceObjectList.isEmpty()) {
            AdLog.d("getAnnouncementItem failed,spaceInfo:" + spaceObjectList);
            return null;
        }
        SpaceObjectInfo obj = spaceObjectList.get(0);
        int height;
        // Self-adapting URL or BIRD_NEST items get WRAP_CONTENT so their content decides the
        // height; every other case uses getViewHeight, which can itself return WRAP_CONTENT or
        // MATCH_PARENT.
        if (obj.selfAdapt && (TextUtils.equals(obj.contentType, CdpConstant.CONTENT_TYPE_URL) || TextUtils.equals(obj.contentType, "BIRD_NEST"))) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            AdLog.d("AdContent.getBannerView code:" + spaceInfo.spaceCode
                    + " height selfAdapt");
        } else {
            height = getViewHeight(activity, spaceInfo);
            AdLog.d("AdContent.getBannerView code:" + spaceInfo.spaceCode
                    + " height:" + height + "px");
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        // URL and HTML content get a transparent container, matching the transparent background
        // both H5 builders request; other types get the banner background color resource.
        if (TextUtils.equals(obj.contentType, CdpConstant.CONTENT_TYPE_URL)
                || TextUtils.equals(obj.contentType, CdpConstant.CONTENT_TYPE_HTML)) {
            layout.setBackgroundColor(activity.getResources().getColor(
                    android.R.color.transparent));
        } else {
            layout.setBackgroundColor(activity.getResources().getColor(CdpResources.color.mcp_banner_background));
        }

        // Banner items are built with isShortImgUrl false, so pictures load their href URL; a null
        // item view makes the whole banner null.
        View view = createItemView(activity, spaceInfo, obj, false, drawMap);
        if (view == null) {
            AdLog.w("view==null " + spaceInfo.spaceCode);
            return null;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        // For Lottie content the same LayoutParams object is also stored as the view's tag before
        // the view is added.
        if (view != null &&
                (TextUtils.equals(obj.contentType, CdpConstant.CONTENT_TYPE_LOTTIE))) {
            view.setTag(layoutParams);
        }

        layout.addView(view, layoutParams);

        return layout;
    }

    /**
     * Renders an inline HTML string, not a URL, in a new H5Page from H5Service, returning null for
     * a null activity or data or when the service is unavailable. The page's content view is
     * returned, and the page is cached in h5PageMap under that view's hashCode through a
     * WeakReference, so the map alone does not keep the page reachable.
     */
    private static View createH5View(Activity activity, String data, final SpaceInfo spaceInfo) {
        
        if (activity == null || data == null) {
            return null;
        }
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        if (h5Service == null) {
            AdLog.w("H5service == null");
            return null;
        }
        H5Bundle bundle = new H5Bundle();

        Bundle params = new Bundle();
        params.putString("bizType", "Advertisement");
        //不显示scrollbar
        params.putBoolean("enableScrollBar", false);
        //后台为透明
        params.putInt("backgroundColor", 0x00000000);

        setH5ExtInfo(params,spaceInfo);

        bundle.setParams(params);

        H5Page h5Page = h5Service.createPage(activity, bundle);
        // A null base URL with text/html and utf-8 makes the string itself the page's document.
        h5Page.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        View ret = h5Page.getContentView();
        //缓存H5page
        if (CdpAdvertisementServiceImpl.getInstance() != null) {
            CdpAdvertisementServiceImpl.getInstance().h5PageMap.put(ret.hashCode(), new WeakReference<H5Page>(h5Page));
        }
        return ret;
    }

    /**
     * Pair of values passed to setAnnouncementType and setType: an OR-combined set of behavior
     * bits, and the showTimes count taken from a CLOSE_AFTER_MOMENT behavior.
     */
    private static class ShowType {

        int flags;
        int showTimes;
    }

    /**
     * Maps behaviors to bits: ALWAYS sets 1, any of the three close-after-close behaviors sets 2,
     * CLOSE_AFTER_MOMENT sets 4 and copies showTimes, CLOSE_AFTER_JUMP sets 8, and a non-empty
     * actionUrl adds 0x10. Example: ALWAYS plus CLOSE_AFTER_MOMENT with showTimes 3 and an
     * actionUrl gives flags 1|4|0x10 = 21 and showTimes 3. Null or empty behaviors return 0 and 0,
     * since the actionUrl bit is only checked when at least one behavior exists. With several
     * CLOSE_AFTER_MOMENT entries the last one's showTimes wins.
     */
    private static ShowType getShowType(SpaceObjectInfo item) {
        ShowType showType = new ShowType();
        if (item.behaviors != null && !item.behaviors.isEmpty()) {
            for (SpaceObjectBehavior spaceObjectBehavior : item.behaviors) {
                if (CdpConstant.BEHAVIOR_ALWAYS.equals(spaceObjectBehavior.behavior)) {
                    showType.flags |= 1;
                } else if (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT
                    .equals(spaceObjectBehavior.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE
                    .equals(spaceObjectBehavior.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE
                    .equals(spaceObjectBehavior.behavior)) {
                    showType.flags |= 2;
                } else if ("CLOSE_AFTER_JUMP".equals(spaceObjectBehavior.behavior)) {
                    showType.flags |= 8;
                } else if (CdpConstant.BEHAVIOR_CLOSE_AFTER_MOMENT
                    .equals(spaceObjectBehavior.behavior)) {
                    showType.flags |= 4;
                    showType.showTimes = spaceObjectBehavior.showTimes;
                }
            }
            // 是外链，增加跳转flag
            if (!TextUtils.isEmpty(item.actionUrl)) {
                showType.flags |= 0x10;
            }
        }
        return showType;
    }

    /**
     * Builds a notify bar from the first item. The tag is the space code, the same key showDialog
     * looks for when removing older views from the content container. An empty item list still
     * returns a bar, just without content, colors or callbacks.
     */
    static View createNotifyView(final Activity activity, final SpaceInfo spaceInfo) {

        final APNotifyView notifyView = new APNotifyView(activity);
        notifyView.setTag(spaceInfo.spaceCode);

        if (spaceInfo != null && spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty()) {
            final SpaceObjectInfo item = spaceInfo.spaceObjectList.get(0);
            notifyView.setContent(item.content);

            // Both background colors start from the same half-transparent default and are replaced
            // only by a non-empty configured color.
            int backColor = Color.parseColor("#801b1b11");

            int cursorColor = Color.parseColor("#801b1b11");

            if (!StringUtils.isEmpty(item.bgColor)) {
                // Inserting "80" after "#" turns "#RRGGBB" into "#80RRGGBB", a half-transparent
                // version of the configured color. A "#AARRGGBB" color is used as given.
                backColor = Color.parseColor(item.bgColor.length() == 9 ? item.bgColor : item.bgColor.replace("#", "#80"));//not opaque
            }

            if (!StringUtils.isEmpty(item.fgColor)) {
                cursorColor = Color.parseColor(item.fgColor.length() == 9 ? item.fgColor : item.fgColor.replace("#", "#80"));//not opaque
            }

            // widgetColor and textColor are handed over as strings and only when non-empty, so the
            // view keeps its own colors otherwise.
            if (!StringUtils.isEmpty(item.widgetColor)) {
                notifyView.setRightIconColor(item.widgetColor);
            }

            notifyView.setBackgroundColor(backColor, cursorColor);
            if (!StringUtils.isEmpty(item.textColor)) {
                notifyView.setContentColor(item.textColor);
            }

            ShowType showType = getShowType(item);
            notifyView.setType(showType.flags, showType.showTimes);

            // A tap runs the action, sends AdMisc.onClickNotifyBroadcast with the item's
            // bizExtInfo, and reports AdClick. Closing reports AdClose with an extra false
            // argument and then hands notifyView.checkHasMoreNotify to AdExecutorService;
            // auto-hide does nothing.
            notifyView.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {
                @Override
                public void onJump() {
                    AdMisc.executeAction(spaceInfo, item, item.actionUrl);
                    AdMisc.onClickNotifyBroadcast(activity, spaceInfo.spaceCode, item.objectId, item.bizExtInfo);
                    AdSpaceBehaviorManager.getInstance()
                        .onUserBehaviorFeedback("AdClick",
                            spaceInfo.spaceCode,
                            item.objectId);
                }

                @Override
                public void onCloseButtonClick() {
                    AdSpaceBehaviorManager.getInstance()
                        .onUserBehaviorFeedback(
                            "AdClose",
                            spaceInfo.spaceCode,
                            item.objectId,
                            false);
                    //处理Notify栈中消息
                    AdExecutorService.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            notifyView.checkHasMoreNotify();
                        }
                    });

                }

                @Override
                public void onAutoHide() {
                }
            });
        }
        // Runs whether or not the list had an item, so an empty bar also goes through
        // AccessibilityUtil.setDisable.
        AccessibilityUtil.setDisable(notifyView);

        return notifyView;
    }

    /**
     * Builds a carousel. Each item becomes a BannerItem holding its id, href image URL, action
     * URL, accessibility text from AdMisc, and the SpaceObjectInfo itself in param.
     * AdBannerPagerAdapter receives the shared bitmap cache and spaceInfo. The banner sits in a
     * RelativeLayout at full width and getViewHeight's height. An empty item list is not rejected
     * here.
     */
    static View getRotationView(final Activity activity, final SpaceInfo spaceInfo,
            Map<String, Bitmap> drawMap) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return null;
        }
        int bannerHeight = getViewHeight(activity, spaceInfo);
        AdLog.d("AdContent.getRotationView code:" + spaceInfo.spaceCode
            + " "
            + bannerHeight + "px");
        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
        List<BannerView.BannerItem> itemList = new ArrayList<BannerView.BannerItem>();
        for (SpaceObjectInfo spaceObjectInfo : spaceObjectList) {
            BannerView.BannerItem bannerItem = new BannerView.BannerItem();
            bannerItem.id = spaceObjectInfo.objectId;
            bannerItem.imageUrl = spaceObjectInfo.getHrefUrl();
            bannerItem.actionUrl = spaceObjectInfo.actionUrl;
            bannerItem.contentDesc = AdMisc.getAccessibilityInfo(spaceObjectInfo);
            bannerItem.param = spaceObjectInfo;
            itemList.add(bannerItem);

        }

        // rotationTime is multiplied by 1000 before reaching BannerView, so 5 becomes 5000.
        final BannerView bannerView = new BannerView(activity, spaceInfo.rotationTime * 1000);
        final AdBannerPagerAdapter pagerAdapter = new AdBannerPagerAdapter(bannerView, itemList);
        pagerAdapter.setDrawMap(drawMap);//设置图片缓存map
        pagerAdapter.setSpaceInfo(spaceInfo);
        pagerAdapter.setItemClickListener(new BannerView.BannerItemClickListener() {
            @Override
            public void onBannerAdClick(View view, int adPosition) {
                // Adapter positions index spaceObjectList directly, so an out-of-range position or
                // a null entry is ignored. The feedback is built with UserBehaviorFeedbackParams
                // so it also carries the clicked position, for example 2 for the third slide.
                if (adPosition < 0 || spaceInfo == null
                    || spaceInfo.spaceObjectList == null
                    || adPosition >= spaceInfo.spaceObjectList.size()) {
                    return;
                }
                SpaceObjectInfo bannerObjectInfo = spaceInfo.spaceObjectList.get(adPosition);
                if (null == bannerObjectInfo) {
                    return;
                }
                AdMisc.executeAction(spaceInfo, bannerObjectInfo, bannerObjectInfo.actionUrl);
                AdSpaceBehaviorManager.UserBehaviorFeedbackParams params = AdSpaceBehaviorManager.UserBehaviorFeedbackParams.create("AdClick", spaceInfo.spaceCode, bannerObjectInfo.objectId)
                    .setRotationPosition((long) adPosition);
                AdSpaceBehaviorManager
                    .getInstance()
                    .onUserBehaviorFeedback(params);
                AdLog.d("Rotation clicked:" + bannerObjectInfo);
            }
        });

        bannerView.setAdapter(pagerAdapter);

        // Each page selection reports AdShow for that item through the logic of a
        // CdpAdvertisementView two parents above the banner, that is, above the RelativeLayout
        // wrapper; failures are only logged.
        bannerView.setBannerPageSelectedListener(new BannerView.BannerPageSelectedListener() {

            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && position < spaceInfo.spaceObjectList.size()) {
                    SpaceObjectInfo bannerObjectInfo = spaceInfo.spaceObjectList.get(position);
                    if (null == bannerObjectInfo) {
                        return;
                    }
                    try {
                        ViewParent announcementParent = bannerView.getParent();
                        if (announcementParent != null) {
                            ViewParent scrollRootPager = announcementParent.getParent();
                            if (scrollRootPager instanceof CdpAdvertisementView) {
                                CdpAdvertisementView acrob = (CdpAdvertisementView) scrollRootPager;
                                if (acrob.getLogic() instanceof CdpAdvertisementViewLogic) {
                                    CdpAdvertisementViewLogic adviewlogic = (CdpAdvertisementViewLogic) acrob.getLogic();
                                    adviewlogic.feedbackRotationShow(spaceInfo.spaceCode, bannerObjectInfo.objectId, "AdShow");
                                }
                            }
                        }
                    } catch (Exception e) {
                        AdLog.e(e);
                    }
                }

            }
        });
        AccessibilityUtil.setDisable(bannerView);
        // The same LayoutParams object is set on the banner and then passed to addView, giving
        // MATCH_PARENT width and bannerHeight.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        bannerView.setLayoutParams(params);


        RelativeLayout rl = new RelativeLayout(activity);
        rl.addView(bannerView, params);

        return rl;
    }

    /**
     * 通过bizExtInfo中的图片高宽(picWidth, picHeight)计算高度
     */
    public static int getPicBizExtInfoHeight(final Context ctx, SpaceObjectInfo spaceObjectInfo) {

        // Returns 0 when bizExtInfo is absent, when either key is missing (Integer.parseInt(null)
        // throws NumberFormatException), when a value is not an integer, or when calcPicHeight
        // sees a zero side.
        if (spaceObjectInfo.bizExtInfo == null) {
            return 0;
        }

        try {
            int width = Integer.parseInt(spaceObjectInfo.bizExtInfo.get("picWidth"));
            int height = Integer.parseInt(spaceObjectInfo.bizExtInfo.get("picHeight"));

            return calcPicHeight(ctx, width, height);
        } catch (Exception e) {
            // ignore
        }

        return 0;
    }

    /**
     * 通过bizExtInfo中的图片高宽(picWidth, picHeight)计算高度，解析失败时使用defaultRatio计算
     *
     * @param horizontalMargin 左边距+右边距之和的值
     * @param defaultRatio 高宽比的值
     */
    public static int getPicBizExtInfoHeight(final Context ctx, SpaceObjectInfo spaceObjectInfo, int horizontalMargin, float defaultRatio) {

        // A missing bizExtInfo or any parse failure falls back to calcRatioHeight with
        // defaultRatio. A zero picWidth or picHeight parses fine and gets 0 from
        // calcPicHeightWithMargin instead of the ratio.
        if (spaceObjectInfo.bizExtInfo != null) {
            try {
                int width = Integer.parseInt(spaceObjectInfo.bizExtInfo.get("picWidth"));
                int height = Integer.parseInt(spaceObjectInfo.bizExtInfo.get("picHeight"));

                return calcPicHeightWithMargin(ctx, width, height, horizontalMargin);
            } catch (Exception e) {
                AdLog.i("getPicBizExtInfoHeight use default ratio: "+defaultRatio);
            }
        }
        return calcRatioHeight(ctx, defaultRatio, horizontalMargin);
    }

    private static int calcPicHeight(Context ctx, int width, int height) {
        // Scales the picture to the full screen width, keeping its aspect ratio; multiplying
        // before dividing keeps integer precision. picWidth 750 and picHeight 300 on a 1080 px
        // wide screen give 300 * 1080 / 750 = 432 px.
        if (0 == height || 0 == width) {
            return 0;
        }
        int px = DisplayMetricsUtil.getWidthPixels(ctx);
        //height*(px/width) = height*px/width
        return height * px / width;
    }

    private static int calcPicHeightWithMargin(Context ctx, int width, int height,
        int horizontalMargin) {
        // Like calcPicHeight but scales to the width left after horizontalMargin: 750 by 300 with
        // 60 px of margin on a 1080 px screen gives 300 * 1020 / 750 = 408 px.
        if (0 == height || 0 == width) {
            return 0;
        }
        int px = DisplayMetricsUtil.getWidthPixels(ctx);
        return height * (px - horizontalMargin) / width;
    }

    /**
     * 比率计算高度
     *
     * @param ctx              context上下文
     * @param ratio            比率 高/宽
     * @param horizontalMargin 左右距离; 长度单位为像素;无margin传入0
     * @return 返回高度
     */
    private static int calcRatioHeight(Context ctx, float ratio, int horizontalMargin) {
        // Width minus margin, times the ratio, truncated: (1080 - 60) * 0.4 = 408 px. A zero ratio
        // yields 0.
        int px = DisplayMetricsUtil.getWidthPixels(ctx);
        return (int) ((px - horizontalMargin) * ratio);

    }

    /**
     * 根据contentType来获取适合的默认高度
     *
     * @return px
     */
    private static int getDefaultHeight(Context ctx, SpaceObjectInfo spaceObjectInfo) {
        // TEXT gets 44 dp and URL and HTML get 72 dp, converted to px. Every other type, and any
        // null or empty input, gets WRAP_CONTENT, which is negative and so loses any max
        // comparison against a real height.
        if (ctx == null || spaceObjectInfo == null || TextUtils.isEmpty(spaceObjectInfo.contentType)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_TEXT)) {
            return dip2px(ctx, 44);
        } else if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_URL)
            || TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_HTML)) {
            return dip2px(ctx, 72);
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    /**
     * Dispatches on contentType: TEXT to createAnnouncementItem, picture types to getImgView, URL
     * to getWebViewByURL, Lottie to getLottieView, HTML to createH5View. The checks are separate
     * ifs, so a later match would replace an earlier view. isShortImgUrl chooses between the
     * item's short image URL and its href URL. Returns null for null inputs, unmatched types, or
     * when the chosen builder fails.
     */
    private static View createItemView(Activity activity, final SpaceInfo spaceInfo,
        final SpaceObjectInfo spaceObjectInfo, boolean isShortImgUrl, Map<String, Bitmap> drawMap) {
        if (activity == null || spaceObjectInfo == null) {
            return null;
        }
        View innerItem = null;
        if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_TEXT)) {
            innerItem = createAnnouncementItem(activity, spaceInfo, spaceObjectInfo);
        }

        if (CdpContentEum.isPicture(spaceObjectInfo.contentType)) {
            // Whether a close button is drawn depends on both the space's multiStyle and the
            // item's behaviors; see shouldShowCloseButton.
            boolean closeButton = shouldShowCloseButton(spaceInfo, spaceObjectInfo);
            if (true == isShortImgUrl) {
                innerItem = getImgView(activity,
                    SpaceObjectInfo.shortImgUrl(spaceObjectInfo), spaceObjectInfo, closeButton, spaceInfo.spaceCode, drawMap);
            } else {
                innerItem = getImgView(activity,
                    SpaceObjectInfo.hrefUrl(spaceObjectInfo), spaceObjectInfo, closeButton, spaceInfo.spaceCode, drawMap);
            }
        }

        if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_URL)) {
            // Exceptions while building the web view are caught and logged, leaving innerItem null
            // so the item is dropped.
            try {
                innerItem = getWebViewByURL(activity, spaceObjectInfo.content, spaceObjectInfo, spaceInfo, false);
            } catch (Exception e) {
                AdLog.e("getListItem.url ", e);
            }
        }


        if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE)) {
            innerItem = getLottieView(activity, spaceInfo, spaceObjectInfo);
        }

        if (TextUtils.equals(spaceObjectInfo.contentType,
                CdpConstant.CONTENT_TYPE_HTML)) {
            innerItem = createH5View(activity,
                spaceObjectInfo.content, spaceInfo);
        }

        if (innerItem == null) {
            return null;
        }

        // URL, HTML and BIRD_NEST views get no click listener here. Every other view reports
        // AdClick on a tap and runs the action only when actionUrl is non-empty.
        if (!TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_URL)
            && !TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_HTML)
                && !TextUtils.equals(spaceObjectInfo.contentType, "BIRD_NEST")) {

            innerItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AdLog.d("listItem clicked!objectid:" + spaceObjectInfo.objectId);
                    if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) {
                        AdMisc.executeAction(spaceInfo,
                            spaceObjectInfo, spaceObjectInfo.actionUrl);
                    }
                    // 非H5添加行为回执
                    AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(
                            "AdClick",
                        spaceInfo.spaceCode, spaceObjectInfo.objectId);
                }
            });
        }


        // Accessibility text is applied to every returned item, web content included.
        AdMisc.setAccessibilityInfo(innerItem, spaceObjectInfo);

        return innerItem;
    }

    /**
     * Lottie views come from AdHelper.createLayoutType with a null fourth argument; a null it
     * returns passes straight through to createItemView.
     */
    public static View getLottieView(Activity activity, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {

        View lottieLayout = AdHelper.createLayoutType(activity, spaceInfo, spaceObjectInfo, null);
        return lottieLayout;
    }

    /**
     * Wraps the image in a RelativeLayout with a 31 dp close icon placed 10 dp from the top-right
     * corner. Returns null when the icon asset cannot be opened or decoded, so getImgView falls
     * back to the bare image. Pressing the icon hides the whole container, then clears
     * lastShowSpaceInfo and fires onShow(false) on the logic of a CdpAdvertisementView two parents
     * up, and finally reports AdClose; the feedback is sent even if the hierarchy walk fails.
     */
    private static View getImageViewWithCloseBtn(Activity activity, ImageView imgView, final String spaceCode, final String objectId) {

        Drawable drawCcloseBtn;
        InputStream input = null;
        try {
            AssetManager am = activity.getAssets();
            input = am.open("mcdp/icons/cdp_banner_close_btn.webp");
            drawCcloseBtn = Drawable.createFromStream(input, null);
        } catch (IOException e) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AdLog.w("AdContent.getImageViewWithCloseBtn error:" + e);
                }
            }
        }
        // Drawable.createFromStream returns null rather than throwing when the data cannot be
        // decoded, so this check is needed in addition to the catch.
        if (drawCcloseBtn == null) {
            return null;
        }
        final RelativeLayout container = new RelativeLayout(activity);


        final ImageView closeBtn = new ImageView(activity);
        closeBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        closeBtn.setImageDrawable(drawCcloseBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                container.setVisibility(View.GONE);
                try {
                    ViewParent announcementParent = container.getParent();
                    if (announcementParent != null) {
                        ViewParent scrollRootPager = announcementParent.getParent();
                        if (scrollRootPager instanceof CdpAdvertisementView) {
                            CdpAdvertisementView acrob = (CdpAdvertisementView) scrollRootPager;
                            if (acrob.getLogic() instanceof CdpAdvertisementViewLogic) {
                                CdpAdvertisementViewLogic adviewlogic = (CdpAdvertisementViewLogic) acrob.getLogic();
                                adviewlogic.lastShowSpaceInfo = null;
                                if (adviewlogic.getOnShowNotify() != null) {
                                    adviewlogic.getOnShowNotify().onShow(false);
                                    AdLog.d("OnShowNotify close:" + spaceCode + " "
                                        + objectId);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AdLog.e("getImageViewWithCloseBtn onShowNotify callback error:" + spaceCode + " "
                        + objectId, e);
                }
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceCode, objectId);
            }
        });
        // The image fills the container; the close button is added after it, so it is drawn on
        // top.
        container.addView(imgView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final int size = dip2px(activity, 31);
        int paddingSize = dip2px(activity, 3);
        RelativeLayout.LayoutParams closePramem = new RelativeLayout.LayoutParams(size, size);
        closePramem.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closePramem.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        final int offset = dip2px(activity, 10);
        closePramem.rightMargin = offset;
        closePramem.topMargin = offset;
        container.addView(closeBtn, closePramem);
        // Padding shrinks the drawn icon inside its 31 dp box: at density 2.0 the box is 62 px and
        // the padding 6 px per side, leaving 50 px for the image.
        closeBtn.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        return container;
    }


    /**
     * 根据广告位样式和内容的behaviors判断是否显示关闭按钮
     */
    private static boolean shouldShowCloseButton(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {

        // Null inputs or null behaviors give false. In banner style the button shows if any
        // behavior is one of the three close-after-close values, with null entries skipped. In
        // announcement style BehavoirUtils.isNeedCloseBotton decides for each behavior. Any other
        // multiStyle returns false.
        if (spaceObjectInfo == null || spaceInfo == null || spaceObjectInfo.behaviors == null) {
            return false;
        }
        if (CdpConstant.MULTI_STYLE_BANNER.equals(spaceInfo.multiStyle)) {
            for (SpaceObjectBehavior spaceBehavior : spaceObjectInfo.behaviors) {
                if (spaceBehavior == null) {
                    continue;
                }
                if (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equals(spaceBehavior.behavior)
                        || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equals(spaceBehavior.behavior)
                        || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equals(spaceBehavior.behavior)) {
                    return true;
                }
            }
        } else if (CdpConstant.MULTI_STYLE_ANNOUNCEMENT.equals(spaceInfo.multiStyle)) {
            //公告标签位根据objectInfo中的配置决定是否显示关闭按钮
            for (SpaceObjectBehavior behavior : spaceObjectInfo.behaviors) {
                if (BehavoirUtils.isNeedCloseBotton(behavior.behavior)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 根据广告位位置、内容高度、bizExtInfo中的图片高宽及contentType来决定容器高度
     *
     * @return 单位为px
     */
    private static int getViewHeight(final Context ctx, SpaceInfo spaceInfo) {

        // Priority order: location FULL gives MATCH_PARENT. After that comes the largest
        // configured contentHeight in dp, then spaceInfo.height in dp, then, for picture lists,
        // the largest height derived from the bizExtInfo picture size in px, and last the largest
        // type default from getDefaultHeight. Null or empty input gives WRAP_CONTENT.
        if (ctx == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() == 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (CdpAdPosition.FULL.name().equalsIgnoreCase(spaceInfo.location)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        int maxContentHeight = 0;
        int maxDefaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int maxExtHeightPX = 0;
        boolean isPic = false;

        // Once a picture appears, its contentHeight replaces any non-picture maximum collected so
        // far, and from then on only picture heights count; pictures with contentHeight 0 also
        // contribute a bizExtInfo-derived height. Example: [text 50, picture 0 sized 750 by 300]
        // on a 1080 px screen. After the text the max is 50; the picture resets it to 0 and
        // records 432 px, so with spaceInfo.height 0 the result is 432 px.
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
            if (spaceObjectInfo == null) {
                continue;
            }
            int height = spaceObjectInfo.contentHeight;
            // 首先取容器中高度，如果容器高度是0,取 bizExtInfo中的高/宽,否则取默认值 contentType对应的默认值
            //获取最大数值
            if (CdpContentEum.isPicture(spaceObjectInfo.contentType)) {
                if (!isPic) {
                    isPic = true;
                    maxContentHeight = height;
                } else if (height > maxContentHeight) {
                    maxContentHeight = height;
                }
                if (height == 0) {
                    int extHeightPX = getPicBizExtInfoHeight(ctx, spaceObjectInfo);
                    if (extHeightPX > maxExtHeightPX) {
                        maxExtHeightPX = extHeightPX;
                    }
                }
            } else {
                if (!isPic && height > maxContentHeight) {
                    maxContentHeight = height;
                }
            }
        }
        //优先使用配置容器的高度
        if (maxContentHeight > 0) {
            // contentHeight values are dp and are converted here, whereas maxExtHeightPX is
            // already in px and is returned as it is.
            int i = dip2px(ctx, maxContentHeight);
            AdLog.d("AdContent.getViewHeight code:" + spaceInfo.spaceCode + "use maxContentHeight:" + maxContentHeight);
            return i;
        } else if (spaceInfo.height > 0) {
            // 取广告位的高度，单位dp,返回px
            int i = dip2px(ctx, spaceInfo.height);
            AdLog.d("AdContent.getViewHeight code:" + spaceInfo.spaceCode + "use spaceInfo.Height:" + spaceInfo.height);
            return i;
        } else if (isPic && maxExtHeightPX > 0) {
            //如果不存在容器的高度的情况下 再去取子项的高度
            AdLog.d("AdContent.getViewHeight code:" + spaceInfo.spaceCode + "use maxExtHeightPX:" + maxExtHeightPX + "px");

            return maxExtHeightPX;
        } else {
            //都没有取到的情况 根据子项类型取默认高度的最大值
            for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
                if (spaceObjectInfo == null) {
                    continue;
                }
                // maxDefaultHeight starts at WRAP_CONTENT and stays there unless some item is
                // TEXT, URL or HTML; a mix of TEXT and URL items yields the 72 dp value.
                int listItemDefaultHeight = getDefaultHeight(ctx, spaceObjectInfo);
                if (listItemDefaultHeight > maxDefaultHeight) {
                    maxDefaultHeight = listItemDefaultHeight;
                }
            }
            AdLog.d("AdContent.getViewHeight code:" + spaceInfo.spaceCode + "use maxDefaultHeight:" + maxDefaultHeight);

        }

        return maxDefaultHeight;
    }

    /**
     * Full-screen variant for the first item. Returns null for a missing or finishing activity or
     * a null first item. When bizExtInfo's startType equals startApp it returns an empty View and
     * creates no page; otherwise it calls getWebViewByURL with isFullScreen true and sets
     * accessibility text on the result.
     */
    static View getFullScreenH5View(final Activity activity, final SpaceInfo spaceInfo) {
        if (activity == null || activity.isFinishing()) {
            AdLog.w("getFullScreenH5 param null");
            return null;
        }

        final SpaceObjectInfo obj = spaceInfo.spaceObjectList.get(0);
        if (obj == null) {
            AdLog.w("getFullScreenH5 param null");
            return null;
        }
        if (obj.bizExtInfo != null && TextUtils.equals(obj.bizExtInfo.get("startType"), "startApp")) {
            AdLog.d("getFullScreenH5 startApp");
            return new View(activity);
        }
        final View webViewByURL = getWebViewByURL(activity, obj.content, obj, spaceInfo, true);
        AdMisc.setAccessibilityInfo(webViewByURL, obj);
        return webViewByURL;
    }

    /**
     * 普通H5 全屏H5 CDP_OFFLINE_H5预下载 H5分包资源
     *
     * @param isFullScreen    true 全屏广告 false 普通h5广告
     */
    public static View getWebViewByURL(Activity activity, String urlStr, SpaceObjectInfo spaceObjectInfo, SpaceInfo spaceInfo, boolean isFullScreen) {
        // Creates an H5Page for a URL, and the order of steps matters. The bundle params are
        // filled first. DelayShowWebViewTrigger is registered with the same token and pending
        // session id before the page is created, and the id is set on AdPendingViewManager only
        // after the page exists. Offline items pass appId and url in the params and skip loadUrl;
        // others load urlStr directly. Returns null when the activity, URL, H5Service or created
        // page is missing.
        if (activity == null || urlStr == null) {
            return null;
        }
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        if (h5Service == null) {
            AdLog.w("H5Service == null,error in getWebViewByURL");
            return null;
        }
        boolean isOffline = AdContent.isOfflineH5(spaceObjectInfo);//判断是否CDP_OFFLINE_H5预下载 H5分包资源

        H5Bundle bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("bizType", "Advertisement");

        // The createPageSence hint is added only when the hosting activity's class name contains
        // .H5Activity or .H5TransActivity.
        if (activity.getClass().getName().contains(".H5Activity")
            || activity.getClass().getName().contains(".H5TransActivity")) {
            params.putString("createPageSence", "H5Activity");
        }

        params.putBoolean("enableScrollBar", false);
        params.putInt("backgroundColor", 0x00000000);
        // spaceInfo and spaceObjectInfo are dereferenced here without checks, so callers must pass
        // non-null values.
        params.putString("spaceCode", spaceInfo.spaceCode);
        params.putString("objectId", spaceObjectInfo.objectId);
        //构建pageToken
        String token = spaceObjectInfo.objectId + "_" + System.currentTimeMillis();
        
        // The token is objectId, an underscore, then the current millis: objectId 42 at clock
        // value 1000 gives 42_1000. The same string is also handed to
        // DelayShowWebViewTrigger.register below.
        params.putString("cdpPageToken", token);
        //分包资源
        if (isOffline) {
            params.putString("appId", spaceObjectInfo.widgetId);
            params.putString("url", urlStr);
            AdLog.d("offlineH5 id:" + spaceObjectInfo.widgetId + " url:" + urlStr);
        }

        setH5ExtInfo(params,spaceInfo);

        bundle.setParams(params);
        // A URL containing CDPNotification=YES is treated as full screen even when the caller
        // passed false; the changed flag only reaches DelayShowWebViewTrigger.register.
        if (!isFullScreen && urlStr.contains("CDPNotification=YES")) {
            isFullScreen = true;
        }
        String pendingSessionID = AdPendingViewManager.pendingId(spaceInfo);
        DelayShowWebViewTrigger.register(activity, urlStr, spaceInfo, isFullScreen, pendingSessionID, isOffline, spaceObjectInfo.widgetId, token);

        H5Page h5Page = h5Service.createPage(activity, bundle);
        if (h5Page == null) {
            AdLog.w("H5Page == null,error in getWebViewByURL");
            return null;
        }
        if (!isOffline) {//离线H5不在此处加载urlStr
            h5Page.loadUrl(urlStr);
        }
        View contentView = h5Page.getContentView();
        // The H5Page is stored as the content view's tag and cached weakly in h5PageMap under the
        // view's hashCode, so anything holding the view can reach its page.
        contentView.setTag(h5Page);
        AdPendingViewManager.API.setPendingSessionID(pendingSessionID);
        //缓存H5page
        if (CdpAdvertisementServiceImpl.getInstance() != null) {
            CdpAdvertisementServiceImpl.getInstance().h5PageMap.put(contentView.hashCode(), new WeakReference<H5Page>(h5Page));
        }
        return contentView;

    }

    /**
     * Uses a plain WebView rather than H5Service. Navigation stays inside this WebView, and
     * shouldOverrideUrlLoading returns true, cancelling the load, only when a page that did not
     * start from a file: or content: URL tries to open one. For example, an https page linking to
     * a file: URL is blocked, while a file: page may open another file: page.
     */
    public static View getRotationWebViewByURL(final Activity activity, final String urlStr, SpaceObjectInfo spaceObjectInfo, final SpaceInfo spaceInfo) {
        if (activity == null || urlStr == null) {
            return null;
        }
        WebView webView = new WebView(activity);
        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //启用网页访问其他content providers资源
        webView.getSettings().setAllowContentAccess(true);
        //启用网页访问其他文件系统的文件资源
        webView.getSettings().setAllowFileAccess(true);
        //本地文件页面不可通过脚本读取其他文件或跨域资源
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        final boolean localPage = isLocalScheme(urlStr);
        //在当前WebView内加载链接，网络页面不可跳转到本地文件或content资源
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // localPage is captured once from the starting URL, so every later navigation is
                // judged by where the WebView started, not by the page currently shown.
                return !localPage && isLocalScheme(url);
            }
        });
        webView.loadUrl(urlStr);
        return webView;
    }

    /**
     * Trims and parses the URL and compares its scheme case-insensitively, so FILE: and content:
     * URLs count as local, while null, scheme-less relative URLs and http or https do not.
     */
    private static boolean isLocalScheme(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme);
    }

    /**
     * bizExtInfo中是否有key: CDP_OFFLINE_H5参数
     *
     * @return true:离线H5
     */
    private static boolean isOfflineH5(SpaceObjectInfo spaceObjectInfo) {
        if (spaceObjectInfo == null || spaceObjectInfo.bizExtInfo == null) {
            return false;
        }
        return spaceObjectInfo.bizExtInfo.containsKey(offlineH5Key);
    }

    /**
     * Shows an AUNoticeDialog built from bizExtInfo: the title from CDP_DIALOG_TITLE, the message
     * from content, and the buttons from CDP_DIALOG_ACTION_BTN_NAME and
     * CDP_CANCEL_ACTION_BTN_NAME. Nothing is shown when bizExtInfo is null, both button names are
     * empty, or content is empty.
     */
    static void showDialog(final Activity activity, final SpaceInfo spaceInfo,
        final SpaceObjectInfo spaceObjectInfo) {
        if (spaceObjectInfo.bizExtInfo == null || (TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME")) &&
            TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("CDP_CANCEL_ACTION_BTN_NAME"))) || TextUtils.isEmpty(spaceObjectInfo.content)) {
            AdLog.w("showDialog param null");
            return;
        }
        String title = spaceObjectInfo.bizExtInfo.get("CDP_DIALOG_TITLE");
        String message = spaceObjectInfo.content;

        String okTxt = spaceObjectInfo.bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME");
        final String landUrl = spaceObjectInfo.actionUrl;
        String cancel = spaceObjectInfo.bizExtInfo.get("CDP_CANCEL_ACTION_BTN_NAME");
        final AUNoticeDialog dialog = new AUNoticeDialog(activity, title, message, okTxt, cancel, false);
        // The positive button runs the action and reports AdClick only when actionUrl is set;
        // without one it just dismisses and reports AdClose, like the negative button.
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                AdLog.d("showDialog:dialog click " + spaceObjectInfo.objectId);

                if (!TextUtils.isEmpty(landUrl)) {
                    // 对话框确定按钮，配置的是跳转链接
                    AdMisc.executeAction(spaceInfo, spaceObjectInfo, landUrl);
                }
                dialog.dismiss();
                String feedbackType = TextUtils.isEmpty(landUrl)
                        ? "AdClose"
                        : "AdClick";
                AdSpaceBehaviorManager
                        .getInstance()
                        .onUserBehaviorFeedback(feedbackType, spaceInfo.spaceCode, spaceObjectInfo.objectId);
            }
        });
        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {

            @Override
            public void onClick() {
                AdLog.d("showDialog:dialog close " + spaceObjectInfo.objectId);
                dialog.dismiss();
                AdSpaceBehaviorManager
                        .getInstance()
                        .onUserBehaviorFeedback("AdClose", spaceInfo.spaceCode, spaceObjectInfo.objectId);
            }
        });

        // Before showing, a view tagged with the space code in the activity's content container is
        // removed through AdHelper.removeParentView, and AdHelper.removeDialogs is called for the
        // same code.
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);

        View view = container.findViewWithTag(spaceInfo.spaceCode);
        if (view != null) {
            //如果上面就有其他容器 直接暴力移除
            AdHelper.removeParentView(container, view);
        }

        AdHelper.removeDialogs(spaceInfo.spaceCode);

        dialog.show();

        // Stored weakly after show, so a later showDialog for the same space code can reach it
        // through AdHelper.dialogsBySpaceCode.
        AdHelper.dialogsBySpaceCode.put(spaceInfo.spaceCode, new WeakReference<AUNoticeDialog>(dialog));

        AdLog.d("showDialog:dialog show " + spaceObjectInfo.objectId);

        // AdShow is reported only after the dialog has been shown and registered.
        AdSpaceBehaviorManager
                .getInstance()
                .onUserBehaviorFeedback("AdShow", spaceInfo.spaceCode, spaceObjectInfo.objectId);
    }

    /**
     * 创建一个分隔线view
     */
    public static View getDividerLine(Context ctx) {
        // Returns a bare view filled with #EDEDEE, or null for a null context. It has no size of
        // its own, so callers set width and height through LayoutParams, as createListView does
        // for its 1 px lines.
        if (ctx == null) {
            return null;
        }
        View line = new View(ctx);

        line.setBackgroundColor(Color.parseColor("#EDEDEE"));

        return line;
    }

    /**
     * Takes color, or defaultColor when it is empty, and trims it. A 9-character #AARRGGBB value
     * is returned unchanged. A 7-character #RRGGBB value takes an alpha from bizExtInfo[attrName]
     * as a fraction from 0 to 1. Any other length is replaced by defaultColor. Example: #FF0000
     * with alpha 0.5 gives round(127.5) = 128, hex 80, so #80FF0000; alpha 1 gives FF.
     */
    private static String calcColor(String color, Map<String, String> bizExtInfo, String attrName, String defaultColor) {
        String ret = StringUtils.isEmpty(color) ? defaultColor : color;
        ret = ret.trim();
        if (ret.length() == 7) {//没有透明度字段
            if (bizExtInfo != null && bizExtInfo.get(attrName) != null) {

                String alpha = bizExtInfo.get(attrName);
                try {
                    Double dAlpha = Double.parseDouble(alpha) * 255;
                    long longAlpha = Math.round(dAlpha);
                    alpha = Long.toHexString(longAlpha);
                    // Single hex digits are zero-padded: 0.02 gives round(5.1) = 5, written 05. An
                    // alpha that rounds past 255 or below 0 gives a longer hex string and throws,
                    // as does a non-numeric alpha; the catch keeps the original #RRGGBB, which
                    // Color.parseColor treats as opaque.
                    if (alpha.length() == 1) {
                        alpha = "0" + alpha;
                    } else if (alpha.length() != 2) {
                        throw new Exception("alpha length illeagle");
                    }
                    // An alpha of 0 becomes FF, so a configured 0 yields a fully opaque color
                    // instead of an invisible one.
                    if ("00".equalsIgnoreCase(alpha)) {
                        alpha = "FF";
                    }
                    ret = "#" + alpha + ret.substring(1);//不透明度


                    // Only the successful alpha path is uppercased; unchanged and default colors
                    // keep their case.
                    String rgb = ret.toUpperCase();
                    AdLog.d("calcColor argb " + rgb);
                    return rgb;
                } catch (Exception e) {
                    AdLog.e("calcColor", e);
                }
            }
        } else if (ret.length() == 9) {//ARGB
            return ret;
        } else {
            ret = defaultColor;//对于不合法的颜色，用默认颜色
        }
        return ret;
    }

    /**
     * Decodes a file to a Bitmap through MultimediaImageProcessor with default APDecodeOptions.
     * Any Throwable is logged and yields null, including an OutOfMemoryError or the
     * NullPointerException from a failed service lookup that leaves imageProcessor null.
     * getImgView then sets that null bitmap on its view.
     */
    public static Bitmap decodeBitmap(File imgFile) {
        if (imgFile == null) {
            return null;
        }
        try {
            if (imageProcessor == null) {
                imageProcessor = (MultimediaImageProcessor) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageProcessor.class.getName());
            }
            Bitmap bit = imageProcessor.decodeBitmap(imgFile, new APDecodeOptions()).bitmap;
            return bit;
        } catch (Throwable t) {
            AdLog.e("decodeBitmap ", t);
        }
        return null;
    }


    /**
     * 将广告位extInfo中的extLogInfo放入H5启动参数
     */
    private static void setH5ExtInfo(Bundle bundle, SpaceInfo spaceInfo){
        // Copies extLogInfo from the space's extInfo into the H5 start params only when the key is
        // present; createH5View and getWebViewByURL both call it before setParams.
        if(spaceInfo.extInfo != null && spaceInfo.extInfo.containsKey("extLogInfo")){
            bundle.putString("extLogInfo", spaceInfo.extInfo.get("extLogInfo"));
            AdLog.d("setH5ExtInfo:" + bundle.get(("extLogInfo")) + "  bundle:" + bundle);
        }
    }
    /**
     * 创建feed类型列表 资源类型：img information
     */
    public static View getFeedList(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> drawMap){
        // Stacks one row per item vertically, each built by the creator that createFeedViewCreator
        // picks. Items whose type has no creator, or whose creator returns a null view, are
        // skipped with a warning. Row height and margins come from each creator, so rows can
        // differ in size, unlike createListView's single shared height.
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null
                || spaceInfo.spaceObjectList.size() <= 0) {
            return null;
        }
        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;

        if (spaceObjectList == null || spaceObjectList.isEmpty()) {
            return null;
        }

        LinearLayout listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);

        for(int i = 0; i < spaceObjectList.size(); i++){

            SpaceObjectInfo objectInfo = spaceObjectList.get(i);
            AdFeedViewCreator viewCreator = createFeedViewCreator(objectInfo);

            if (viewCreator == null) {
                AdLog.w("Feed:item == null" + objectInfo.contentType);
                continue;
            }

            View item = viewCreator.getFeedListItem(activity, spaceInfo, drawMap);

            if (item == null) {
                AdLog.w("Feed:item == null" + objectInfo.contentType);
                continue;
            }

            int height = viewCreator.getContentHeight(activity);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );

            // Margins are written into the params before addView, so the row is laid out with
            // them.
            viewCreator.setMargin(layoutParams, activity);
            listLayout.addView(item, layoutParams);

        }
        return listLayout;
    }

    private static AdFeedViewCreator createFeedViewCreator(SpaceObjectInfo objectInfo){
        // Image types get AdFeedImgViewCreator and information types AdFeedInfoViewCreator,
        // checked in that order; any other type returns null, which getFeedList skips.
        String type = objectInfo.contentType;
        if(CdpContentEum.isImg(type)){
            AdFeedViewCreator viewCreator = new AdFeedImgViewCreator(objectInfo);
            return viewCreator;
        } else if(CdpContentEum.isInformation(type)){
            AdFeedViewCreator viewCreator = new AdFeedInfoViewCreator(objectInfo);
            return viewCreator;
        } else {
            return null;
        }
    }


}
