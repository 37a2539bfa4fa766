package com.alipay.mobile.common.transport;

import java.util.concurrent.Future;

/** Stand-in for mPaaS's transport. */
public interface Transport {
    Future<Response> execute(Request request);
}
