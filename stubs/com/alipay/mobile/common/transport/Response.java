package com.alipay.mobile.common.transport;

/** Stand-in for mPaaS's transport response. */
public class Response {
}
