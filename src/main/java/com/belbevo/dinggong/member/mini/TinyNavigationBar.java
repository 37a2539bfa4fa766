/*
 * Implements the container's title-bar contract without showing any bar. Every view getter returns
 * null, every setter and show method does nothing, and getTitle reports one fixed string whatever
 * setTitle was given.
 */
package com.belbevo.dinggong.member.mini;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.AbsTitleView;
import com.alipay.mobile.nebula.view.MenuData;

import java.util.List;

/**
 * 小程序导航栏：不提供任何视图，所有设置方法均为空实现，只返回一个固定标题。
 */
public class TinyNavigationBar extends AbsTitleView {
    /**
     * Ignores the context and keeps no state, so all instances behave the same.
     */
    public TinyNavigationBar(Context context) {

    }

    @Override
    public TextView getMainTitleView() {
        // Callers always get null here and from the other view getters, so any code that styles,
        // measures or anchors to these views must handle null.
        return null;
    }

    @Override
    public TextView getSubTitleView() {
        return null;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getBackgroundColor() {
        // Always reports 0, because setBackgroundColor below discards the color it is given.
        return 0;
    }

    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public void setBackgroundAlphaValue(int r) {

    }

    @Override
    public void showOptionMenu(boolean isFirstPage) {

    }

    @Override
    public void setOptionMenu(boolean isFirstPage, boolean showContainer, boolean canShowMenu, List<MenuData> menuDataList) {

    }

    @Override
    public void resetTitle() {

    }

    @Override
    public View getPopAnchor() {
        return null;
    }

    @Override
    public void showTitleLoading(boolean showLoading) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setSubTitle(String title) {

    }

    @Override
    public String getTitle() {
        // Returns a constant that does not depend on setTitle, because setTitle stores nothing.
        return "示例应用";
    }

    @Override
    public View getOptionMenuContainer(int at) {
        return null;
    }

    @Override
    public void showBackButton(boolean show) {

    }

    @Override
    public void showBackHome(boolean show) {

    }

    @Override
    public void showCloseButton(boolean show) {

    }
}
