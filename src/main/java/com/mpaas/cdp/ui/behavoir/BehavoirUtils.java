/*
 * Decides whether an ad's closing rule is one of the three that need a visible close button.
 */
package com.mpaas.cdp.ui.behavoir;

import com.mpaas.cdp.CdpConstant;

public class BehavoirUtils {

    /**
     * 用户关闭才计数的规则需要关闭按钮
     */
    public static boolean isNeedCloseBotton(String behavior) {
        return CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equals(behavior)
                || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equals(behavior)
                || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equals(behavior);
    }
}
