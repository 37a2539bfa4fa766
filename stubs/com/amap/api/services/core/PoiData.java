// Stand-in helper (no class of the AMap SDK): the small place file pois.tsv beside this class, which
// the search stand-ins search in place of AMap's servers. See the file's header for its columns.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PoiData {
    private static List<String[]> rows;

    private PoiData() {
    }

    /** The rows of the file: id, name, type code, type, lat, lng, adcode, province, city, district, township, address. */
    public static synchronized List<String[]> rows() {
        if (rows == null) {
            List<String[]> read = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PoiData.class.getResourceAsStream("pois.tsv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        read.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            rows = read;
        }
        return rows;
    }

    /** Every place as a new PoiItem, so a search may set its distance. */
    public static List<PoiItem> items() {
        List<PoiItem> items = new ArrayList<>();
        for (String[] r : rows()) {
            PoiItem item = new PoiItem(r[0], point(r), r[1], r[11]);
            item.setTypeCode(r[2]);
            item.setTypeDes(r[3]);
            item.setAdCode(r[6]);
            item.setProvinceName(r[7]);
            item.setCityName(r[8]);
            item.setAdName(r[9]);
            items.add(item);
        }
        return items;
    }

    /** The row of the place nearest to the point. */
    public static String[] nearest(double latitude, double longitude) {
        String[] best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (String[] r : rows()) {
            int d = distance(new LatLonPoint(latitude, longitude), point(r));
            if (d < bestDistance) {
                best = r;
                bestDistance = d;
            }
        }
        return best;
    }

    public static LatLonPoint point(String[] row) {
        return new LatLonPoint(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
    }

    public static int distance(LatLonPoint a, LatLonPoint b) {
        return Math.round(AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude())));
    }

    /**
     * Whether an adcode lies in the given city: an adcode (a province's xx0000 compares two digits,
     * any other four) or a city name such as "北京" or "北京市".
     */
    public static boolean inCity(String adCode, String cityName, String city) {
        if (city.matches("\\d{6}")) {
            int digits = city.endsWith("0000") ? 2 : 4;
            return adCode.startsWith(city.substring(0, digits));
        }
        return cityName.startsWith(city) || city.startsWith(cityName);
    }

    /**
     * Whether a place has one of the '|'-separated types: a code (xx0000 names a whole group,
     * xxxx00 a kind, any other one type) or a type name such as "购物中心".
     */
    public static boolean isOfType(PoiItem item, String types) {
        for (String type : types.split("\\|")) {
            if (type.matches("\\d{6}")) {
                int digits = type.endsWith("0000") ? 2 : type.endsWith("00") ? 4 : 6;
                if (item.getTypeCode().startsWith(type.substring(0, digits))) {
                    return true;
                }
            } else if (!type.isEmpty() && item.getTypeDes().contains(type)) {
                return true;
            }
        }
        return false;
    }
}
