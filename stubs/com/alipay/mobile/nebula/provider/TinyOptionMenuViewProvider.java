/*
 * Stand-in for Nebula's TinyOptionMenuViewProvider: makes the mini program's option (capsule) menu.
 */
package com.alipay.mobile.nebula.provider;

import android.content.Context;

import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;

public interface TinyOptionMenuViewProvider {

    AbsTinyOptionMenuView createView(Context context);
}
