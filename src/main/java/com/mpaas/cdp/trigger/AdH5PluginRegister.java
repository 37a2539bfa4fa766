/*
 * Builds two H5 plugin configurations, AdH5Plugin with service scope and AdViewH5Plugin with page
 * scope, both created eagerly. Both are added to the H5 service when one is found. The
 * pipe-separated event lists decide which actions the container routes to each plugin.
 */
package com.mpaas.cdp.trigger;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.MicroServiceUtil;

public class AdH5PluginRegister {

    /**
     * 注册AdH5Plugin与AdViewH5Plugin
     */
    public static void registerH5lugin() {
        H5PluginConfig h5PluginConfig = new H5PluginConfig();
        h5PluginConfig.bundleName = "android-phone-wallet-advertisement";
        h5PluginConfig.className = AdH5Plugin.class.getName();
        h5PluginConfig.scope = "service";
        h5PluginConfig.lazyInit = false;
        h5PluginConfig.setEvents("getCdpSpaceInfo|getCdpSpaceInfos|cdpFeedback|cdpUpdateView|cdpRemoveView");

        H5PluginConfig adH5PageConfig = new H5PluginConfig();
        adH5PageConfig.bundleName = "android-phone-wallet-advertisement";
        adH5PageConfig.className = AdViewH5Plugin.class.getName();
        adH5PageConfig.scope = "page";
        adH5PageConfig.lazyInit = false;
        adH5PageConfig.setEvents("h5PageFinished|h5PageResume");

        H5Service mH5Service = (H5Service) MicroServiceUtil.getExtServiceByInterface(H5Service.class.getName());
        // If the service lookup returns null, neither plugin is registered, and the log line still
        // prints with null.
        if (null != mH5Service) {
            mH5Service.addPluginConfig(h5PluginConfig);
            mH5Service.addPluginConfig(adH5PageConfig);
        }
        AdLog.d("registerH5lugin finished" + mH5Service);

    }

}
