package com.alipay.mobile.common.transport;

/** Stand-in for mPaaS's transport request. */
public class Request {
}
