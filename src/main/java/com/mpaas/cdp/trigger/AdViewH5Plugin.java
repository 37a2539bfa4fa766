/*
 * Listens for page-finished and page-resume events from the H5 container and hands each page and
 * its URL to two ad triggers.
 */
package com.mpaas.cdp.trigger;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.mpaas.cdp.util.AdLog;

/**
 * 页面级插件：页面加载完成时检查页面上的广告位，并通知等待该页面的广告
 */
public class AdViewH5Plugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageResume");
    }

    /**
     * 事件不被消费，其他插件仍可处理
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (!(event.getTarget() instanceof H5Page)) {
            return false;
        }
        H5Page page = (H5Page) event.getTarget();
        String url = page.getUrl();
        AdLog.d("AdViewH5Plugin " + event.getAction() + " " + url);
        // Only a finished load runs the page ad check; both actions then reach the waiting-ad
        // notifier, with the check going first on a finished load.
        if ("h5PageFinished".equals(event.getAction())) {
            CheckAdInH5Trigger.check(page, url);
        }
        DelayShowWebViewTrigger.postNotify(event.getAction(), page, url);
        return false;
    }
}
