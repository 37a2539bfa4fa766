/*
 * Hands the container a menu that never shows: one empty View, made GONE once, is returned for
 * every getView call.
 */
package com.belbevo.dinggong.member.mini;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;

/**
 * 小程序右上角菜单：与 TinyNavigationBar 一样不显示任何内容
 */
public class TinyOptionMenuView extends AbsTinyOptionMenuView {
    private final View mView;

    public TinyOptionMenuView(Context context) {
        mView = new View(context);
        mView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setH5Page(H5Page h5Page) {

    }
}
