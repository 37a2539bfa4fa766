/*
 * Stand-in for Nebula's AbsTinyOptionMenuView: the base of a mini program's option (capsule) menu;
 * the container places getView() on the page and hands it the page.
 */
package com.alipay.mobile.nebula.view;

import android.view.View;

import com.alipay.mobile.h5container.api.H5Page;

public abstract class AbsTinyOptionMenuView {

    public abstract View getView();

    public abstract void setH5Page(H5Page h5Page);
}
