/*
 * Stand-in for Nebula's AbsTitleView: the base of an app's own title bar.
 */
package com.alipay.mobile.nebula.view;

public abstract class AbsTitleView implements H5TitleView {
}
