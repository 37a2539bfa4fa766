/*
 * A single-constant enum used as a singleton: API gathers the host calls the ad module needs, and
 * each call delegates to a framework or logging class. The two helper objects are created once
 * with the constant and shared by all callers.
 */
package com.mpaas.cdp.api;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.util.MicroServiceUtil;
import com.mpaas.mas.adapter.api.MPLogger;

/**
 * 广告模块使用的宿主能力：应用上下文、广告服务、当前用户与埋点
 */
public enum MCdpApi {
    API;

    private final EnvApi envApi = new EnvApi();
    private final MdapApi mdapApi = new MdapApi();

    /**
     * Returns the constant itself, so MCdpApi.API.api() and MCdpApi.API are the same object.
     */
    public MCdpApi api() {
        return this;
    }

    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /**
     * 框架中注册的广告服务
     */
    public CdpAdvertisementService getCdpAdvertisementService() {
        // Looked up again on every call, never cached; the result is whatever the framework has
        // registered for the interface.
        return MicroServiceUtil.getExtServiceByInterface(CdpAdvertisementService.class);
    }

    public EnvApi getEnvApi() {
        return envApi;
    }

    public MdapApi getMdapApi() {
        return mdapApi;
    }

    public static class EnvApi {
        /**
         * 日志中设置的当前用户
         */
        public String userId() {
            return MPLogger.getUserId();
        }
    }

    public static class MdapApi {
        public void click(Behavor behavor) {
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        public void openPage(Behavor behavor) {
            LoggerFactory.getBehavorLogger().openPage(behavor);
        }

        public void exposure(Behavor behavor) {
            // Unlike click and openPage, exposure goes out as a generic event with the id
            // "exposure".
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }
}
