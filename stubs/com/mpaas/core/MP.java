/*
 * Stand-in for mPaaS's MP (a host framework, not rebuilt): init attaches the framework to the
 * application, registers its own services (a new H5 container each start) and then calls back.
 */
package com.mpaas.core;

import android.app.Application;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mcdp.server.AdSpaceServer;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryFacade;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.trigger.AdH5PluginRegister;

public class MP {

    public static void init(Application application, MPInitParam param) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        agent.attach(application);
        agent.getMicroApplicationContext().registerService(H5Service.class.getName(), new H5Service());
        // the CDP component's H5 plugins
        AdH5PluginRegister.registerH5lugin();
        // the multimedia services and the CDP component (its ad service; the ad server stand-in
        // answers its RPC, with the spaces of the file that the system property names)
        MicroApplicationContext context = agent.getMicroApplicationContext();
        MultimediaFileService files = new MultimediaFileService(application);
        context.registerService(MultimediaFileService.class.getName(), files);
        context.registerService(MultimediaImageService.class.getName(), new MultimediaImageService(application, files));
        context.registerService(MultimediaImageProcessor.class.getName(), new MultimediaImageProcessor());
        RpcFactory.registerServer(SpaceQueryFacade.class,
                new AdSpaceServer(System.getProperty(AdSpaceServer.DATA_FILE_PROPERTY)));
        context.registerService(CdpAdvertisementService.class.getName(), CdpAdvertisementServiceImpl.getInstance());
        if (param.getCallback() != null) {
            param.getCallback().onInit();
        }
    }
}
