/*
 * Pairs a local rule type with its string parameters, marked Serializable and printable for logs.
 */
package com.mpaas.cdp.structure;

import java.io.Serializable;
import java.util.Map;

/**
 * 展位的本地规则，如预加载、定位、版本
 */
public class SpaceRuleInfo implements Serializable {
    public String ruleType;
    public Map<String, String> extInfo;

    @Override
    public String toString() {
        return "SpaceRuleInfo{ruleType='" + ruleType + "', extInfo=" + extInfo + '}';
    }
}
