package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

/** Stand-in for mPaaS's RPC configuration: gateway URL, transport, headers and app key. */
public interface Config {
    boolean isCompress();

    String getUrl();

    Transport getTransport();

    void giveResponseHeader(String operationType, HttpUrlHeader header);

    void addExtHeaders(HttpUrlRequest request);

    String getAppKey();
}
