/*
 * Maps protocol enums to the string names the client uses, passing null through. getLocation is
 * the only method that renames a value, and getRuleType returns its input unchanged.
 */
package com.mpaas.cdp.biz.transport;

import com.mpaas.cdp.CdpAdPosition;
import com.mpaas.cdp.enums.CloseRule;
import com.mpaas.cdp.enums.ContentType;
import com.mpaas.cdp.enums.ModuleType;
import com.mpaas.cdp.enums.Position;

/**
 * 协议枚举转为客户端使用的字符串，缺省时为null
 */
public class PBEnumConvertUtil {

    /**
     * 位置名与CdpAdPosition一致：FLOATTOP即FLOAT_TOP
     */
    public static String getLocation(Position position) {
        if (position == null) {
            return null;
        }
        // Every other position is returned under its own enum name.
        return position == Position.FLOATTOP ? CdpAdPosition.FLOAT_TOP.name() : position.name();
    }

    public static String getMultiStyle(ModuleType moduleType) {
        return moduleType == null ? null : moduleType.name();
    }

    public static String getContentType(ContentType contentType) {
        return contentType == null ? null : contentType.name();
    }

    public static String getSpaceObjectBehavior(CloseRule closeRule) {
        return closeRule == null ? null : closeRule.name();
    }

    public static String getRuleType(String ruleType) {
        return ruleType;
    }
}
