package com.alipay.mobile.aspect;

import android.util.Pair;

/** Stand-in for mPaaS's aspect advice: the hooks run around a pointcut's call and execution. */
public interface Advice {
    void onCallBefore(String pointCut, Object thisPoint, Object[] args);

    Pair<Boolean, Object> onCallAround(String pointCut, Object thisPoint, Object[] args);

    void onCallAfter(String pointCut, Object thisPoint, Object[] args);

    void onExecutionBefore(String pointCut, Object thisPoint, Object[] args);

    Pair<Boolean, Object> onExecutionAround(String pointCut, Object thisPoint, Object[] args);

    void onExecutionAfter(String pointCut, Object thisPoint, Object[] args);
}
