package com.alipay.mobile.common.transport.http;

/** Stand-in for mPaaS's HTTP response header holder. */
public class HttpUrlHeader {
}
