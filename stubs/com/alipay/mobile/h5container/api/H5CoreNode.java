/*
 * Stand-in for the Nebula H5 container's H5CoreNode: a node (service, session or page) that plugins
 * are attached to.
 */
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
