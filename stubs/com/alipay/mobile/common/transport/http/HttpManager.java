package com.alipay.mobile.common.transport.http;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;

import java.util.concurrent.Future;

/**
 * Stand-in for mPaaS's HTTP transport (the mPaaS gateway is not rebuilt): RpcFactory's stand-in
 * answers facades in-process, so no request reaches it.
 */
public class HttpManager {

    public HttpManager(Context context) {
    }

    public Future<Response> execute(Request request) {
        throw new UnsupportedOperationException("no mPaaS gateway here");
    }
}
