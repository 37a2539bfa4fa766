/*
 * Bridges the splash screen's close and jump callbacks to an optional IAdEventHandler. Without a
 * handler, a jump runs the first space object's action URL through AdMisc.executeAction.
 */
package com.mpaas.cdp.impl;

import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.splash.NormalSplash;

import java.util.List;

public class SplashActions implements NormalSplash.ISplashCallback {
    private final CdpAdvertisementService.IAdEventHandler adEventHandler;

    public SplashActions(CdpAdvertisementService.IAdEventHandler adEventHandler) {
        this.adEventHandler = adEventHandler;
    }

    @Override
    public void onClose(SpaceInfo spaceInfo) {
        if (adEventHandler != null) {
            adEventHandler.onClosed(spaceInfo);
        }
    }

    /**
     * Returns true only when a handler took the jump. The fallback path runs the first object's
     * action and still returns false, as do a null space and an empty or null object list.
     */
    @Override
    public boolean onJump(SpaceInfo spaceInfo) {
        if (null != adEventHandler) {
            adEventHandler.onJump(spaceInfo);
            return true;
        }
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return false;
        }
        List<SpaceObjectInfo> spaceObjectInfoList = spaceInfo.spaceObjectList;
        if (spaceObjectInfoList.size() <= 0) {
            return false;
        }
        SpaceObjectInfo soi = spaceObjectInfoList.get(0);
        AdMisc.executeAction(spaceInfo, soi, soi.actionUrl);
        return false;
    }
}
