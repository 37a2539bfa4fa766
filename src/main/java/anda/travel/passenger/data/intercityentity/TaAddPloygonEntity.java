/*
 * Keeps a service area's polygon as raw JSON text and its color as a string; callers parse the
 * points themselves before drawing.
 */
package anda.travel.passenger.data.intercityentity;

/**
 * 服务区域：多边形各点（JSON数组，元素含lat、lng）和颜色
 */
public class TaAddPloygonEntity {
    private String polygon;
    private String color;

    public String getPolygon() {
        return polygon;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
