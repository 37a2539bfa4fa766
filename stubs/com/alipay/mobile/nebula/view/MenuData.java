/*
 * Stand-in for Nebula's MenuData: one entry of a page's option menu.
 */
package com.alipay.mobile.nebula.view;

public class MenuData {
    public String name;
    public String icon;
}
