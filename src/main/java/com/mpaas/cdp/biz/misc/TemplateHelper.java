/*
 * Turns a template object's layoutTextElements JSON into DrawItems: each array element gives a
 * position and a list of text runs with color, size, boldness and text.
 */
package com.mpaas.cdp.biz.misc;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.cdp.biz.model.DrawItem;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.List;

public class TemplateHelper {

  /* 模板类广告，bizExtInfo中包含layoutTextElements字段
   */
  public static boolean isTextImageTemplate(SpaceObjectInfo spaceObjectInfo) {
    // Only the presence of the key matters, not its value.
    return spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null &&
        spaceObjectInfo.bizExtInfo.containsKey("layoutTextElements");
  }

  /*
 * 模板解析
 * 输入: [{"s":[{"b":1,"c":"#ffffff","s":50,"f":0,"t":"看点0"},{"b":2,"c":"#ffffff","s":42,"f":0,"t":"看点1"}],"x":0.0,"y":0.0,"i":0},{"s":[{"b":1,"c":"#ffffff","s":"30","f":0,"t":"看点2"}],"x":0.0,"y":0.0,"i":0}],
 */
  public static List<DrawItem> resolve(String layoutTextElements) {
    List<DrawItem> drawItems = new ArrayList<>();
    // Any exception, such as an invalid color or a missing c field, discards every item parsed so
    // far, so the result is all or nothing.
    try {
      JSONArray sourceJa = JSONArray.parseArray(layoutTextElements);
      if (sourceJa != null) {
        for (int i = 0; i < sourceJa.size(); i++) {
          DrawItem drawItem = new DrawItem();
          String drawitemStr = sourceJa.getString(i);
          JSONObject draiItemJo = JSONObject.parseObject(drawitemStr);
          drawItem.x = draiItemJo.getDouble("x");
          drawItem.y = draiItemJo.getDouble("y");

          JSONArray textInfosJa = JSONArray.parseArray(draiItemJo.getString("s"));
          if (textInfosJa != null) {
            for (int j = 0; j < textInfosJa.size(); j++) {
              JSONObject textInfoJo = JSONObject.parseObject(textInfosJa.getString(j));

              DrawItem.TextInfo textInfo = new DrawItem.TextInfo();

              String colorStr = textInfoJo.getString("c");
              // Adds a leading # when absent, so ffffff becomes #ffffff; parseColor is called only
              // to throw on an invalid value.
              textInfo.color = colorStr.startsWith("#") ? textInfoJo.getString("c") : "#" + textInfoJo.getString("c");
              Color.parseColor(textInfo.color);

              // getIntValue accepts numbers or numeric strings, so an s of 30 or "30" both give
              // 30.
              textInfo.size = textInfoJo.getIntValue("s");

              textInfo.text = textInfoJo.getString("t");

              // Only a b equal to 1 sets bold; the sample's b of 2 leaves it false.
              if (textInfoJo.getIntValue("b") == 1) {
                textInfo.bold = true;
              }

              if (drawItem.textInfos == null) {
                drawItem.textInfos = new ArrayList<>();
              }

              drawItem.textInfos.add(textInfo);
            }
          }
          drawItems.add(drawItem);
        }
      }
    } catch (Exception e) {
      AdLog.e("TemplateResolve", e);
      drawItems.clear();
    }

    if (drawItems.isEmpty()) {
      AdLog.w("templateResolve failed, result:" + drawItems);
    } else {
      AdLog.d("templateResolve result:" + drawItems);
    }

    // An empty outcome, whether from failure or an empty array, is returned as null rather than an
    // empty list.
    return drawItems.isEmpty() ? null : drawItems;
  }
}
