/*
 * Converts a hand-built protobuf space query response with PbConverter and checks the SpaceInfo
 * that comes out. Only a few fields are set. The assertions therefore show that unset strings
 * become null and unset numbers and flags become zero or false, that a double showTimes of 3.0
 * becomes the int 3, and that the FLOATTOP position comes out as the string FLOAT_TOP.
 */
package com.mpaas.cdp.biz.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alipay.mcdp.biz.rpc.model.pb.SpaceInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectBehaviorInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceObjectInfoPBPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;
import com.mpaas.cdp.enums.CloseRule;
import com.mpaas.cdp.enums.Position;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;

import org.junit.Test;

import java.util.Collections;

public class PbConverterTest {

    @Test
    public void absentFieldsGiveDefaultsAndFloatTopIsTheClientsName() {
        SpaceObjectBehaviorInfoPBPB behavior = new SpaceObjectBehaviorInfoPBPB();
        // Only behavior and showTimes are set on the behaviour, so every other field must come
        // from the converter's defaults.
        behavior.behavior = CloseRule.CLOSE_AFTER_MOMENT;
        behavior.showTimes = 3.0;
        SpaceObjectInfoPBPB object = new SpaceObjectInfoPBPB();
        object.behaviors = Collections.singletonList(behavior);
        SpaceInfoPBPB space = new SpaceInfoPBPB();
        space.zoneCode = "FLOATING";
        space.location = Position.FLOATTOP;
        space.spaceObjectList = Collections.singletonList(object);
        SpaceQueryRespPB resp = new SpaceQueryRespPB();
        resp.resultCode = "SUCCESS";
        resp.spaceInfoList = Collections.singletonList(space);

        SpaceInfo si = PbConverter.convert2SpaceQueryResult(resp).spaceInfoList.get(0);
        assertEquals("FLOAT_TOP", si.location);
        assertEquals(0, si.height);
        // multiStyle and objectId were never set, so null is expected here, not an empty string.
        assertNull(si.multiStyle);
        assertNull(si.spaceObjectList.get(0).objectId);
        assertEquals(0, si.spaceObjectList.get(0).gmtEnd);
        SpaceObjectBehavior converted = si.spaceObjectList.get(0).behaviors.get(0);
        assertEquals("CLOSE_AFTER_MOMENT", converted.behavior);
        assertEquals(3, converted.showTimes);
        assertEquals(0, converted.hadShowedTimes);
        assertFalse(converted.closedByUser);
    }
}
