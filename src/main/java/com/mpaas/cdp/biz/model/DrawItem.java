/*
 * Plain data for one positioned text block, holding styled text runs with colour, size, content
 * and a bold flag.
 */
package com.mpaas.cdp.biz.model;

import java.util.List;

/**
 * 图文模板中的一段文字：位置为图片宽高的比例
 */
public class DrawItem {
    public double x;
    public double y;
    public List<TextInfo> textInfos;

    public static class TextInfo {
        public String color;
        public int size;
        public String text;
        public boolean bold;
    }
}
