/*
 * Stand-in for Nebula's H5WebContentView: a part of a page's frame that the app may provide.
 */
package com.alipay.mobile.nebula.view;

public interface H5WebContentView {
}
