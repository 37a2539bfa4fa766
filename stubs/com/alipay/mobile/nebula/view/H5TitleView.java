/*
 * Stand-in for Nebula's H5TitleView: the title bar of a mini program page, as the container drives
 * it.
 */
package com.alipay.mobile.nebula.view;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public interface H5TitleView {

    TextView getMainTitleView();

    TextView getSubTitleView();

    View getContentView();

    int getBackgroundColor();

    void setBackgroundColor(int color);

    void setBackgroundAlphaValue(int alpha);

    void showOptionMenu(boolean isFirstPage);

    void setOptionMenu(boolean isFirstPage, boolean showContainer, boolean canShowMenu, List<MenuData> menuDataList);

    void resetTitle();

    View getPopAnchor();

    void showTitleLoading(boolean showLoading);

    void setTitle(String title);

    void setSubTitle(String title);

    String getTitle();

    View getOptionMenuContainer(int at);

    void showBackButton(boolean show);

    void showBackHome(boolean show);

    void showCloseButton(boolean show);
}
