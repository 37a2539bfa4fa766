/*
 * Predicate that decides whether one ad space passes a rule.
 */
package com.mpaas.cdp.biz.logic.rule;

import com.mpaas.cdp.structure.SpaceInfo;

/**
 * 展位是否可用的规则
 */
public interface IRuleStrategy {
    boolean isValid(SpaceInfo spaceInfo);
}
