/*
 * The contract of the ad module, looked up from the framework by MCdpApi. Results arrive through
 * the nested callback interfaces; only checkIfSplashPrepared and getActionExecutor return values
 * directly.
 */
package com.mpaas.cdp;

import android.app.Activity;
import android.view.ViewGroup;

import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.List;
import java.util.Map;

/**
 * 广告位服务：开屏、按展位查询广告、H5页面中的广告
 */
public interface CdpAdvertisementService {

    /**
     * 展示开屏广告；没有可展示的开屏时直接回调onClosed
     */
    void doSplash(Activity activity, Map<String, String> extInfo, IAdEventHandler eventHandler);

    /**
     * 查询单个展位
     *
     * @param immediately true时向服务端查询，否则先取本地缓存
     */
    void getSpaceInfoByCode(String spaceCode, Map<String, String> extInfo, boolean immediately,
                            IAdGetSingleSpaceInfoCallBack callBack);

    /**
     * 批量查询展位
     */
    void batchGetSpaceInfoByCode(List<String> spaceCodes, Map<String, String> extInfo, boolean immediately,
                                 IAdGetSpaceInfoCallBack callBack);

    /**
     * 开屏广告数据与素材是否已准备好
     */
    boolean checkIfSplashPrepared();

    /**
     * 检查H5页面是否有广告位，并进行展示
     */
    void checkAndShowAdInH5(Activity activity, ViewGroup rootView, String url, String h5Param);

    /**
     * 宿主注册的跳转执行器，没有时为null
     */
    IAdActionExecutor getActionExecutor();

    interface IAdEventHandler {
        void onClosed(SpaceInfo spaceInfo);

        void onJump(SpaceInfo spaceInfo);
    }

    /**
     * The single lookup fails without detail, while the batch form below reports the codes that
     * failed.
     */
    interface IAdGetSingleSpaceInfoCallBack {
        void onSuccess(SpaceInfo spaceInfo);

        void onFail();
    }

    interface IAdGetSpaceInfoCallBack {
        void onSuccess(List<SpaceInfo> spaceInfos);

        void onFail(List<String> spaceCodes);
    }

    /**
     * Both methods receive the space, the tapped object within it and that object's action URL.
     */
    interface IAdActionExecutor {
        boolean interceptAction(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, String actionUrl);

        int executeAction(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, String actionUrl);
    }
}
