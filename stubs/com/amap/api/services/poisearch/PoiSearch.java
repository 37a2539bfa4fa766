// Stand-in for AMap search SDK's PoiSearch: searches the places of PoiData (the server can't be
// reached) by keyword, type and city, or around a centre, and answers on the main thread with
// code 1000, like the SDK.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches now, with the query and bound as they are, and answers on the main thread. */
    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onPoiSearched(result, 1000);
            }
        });
    }

    /**
     * The keyword matches a name or type, the types as in PoiData.isOfType; both empty match all.
     * With a bound only places within its radius count, nearest first when it sorts by distance;
     * otherwise places of the query's city come first.
     */
    private ArrayList<PoiItem> search() {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PoiData.items()) {
            if (!query.query.isEmpty() && !item.getTitle().contains(query.query)
                    && !item.getTypeDes().contains(query.query)) {
                continue;
            }
            if (!query.category.isEmpty() && !PoiData.isOfType(item, query.category)) {
                continue;
            }
            if (bound != null) {
                item.setDistance(PoiData.distance(bound.center, item.getLatLonPoint()));
                if (item.getDistance() > bound.radius) {
                    continue;
                }
            }
            found.add(item);
        }
        if (bound != null && bound.distanceSort) {
            found.sort(Comparator.comparingInt(PoiItem::getDistance));
        } else if (!query.city.isEmpty()) {
            found.sort(Comparator.comparing(item -> !PoiData.inCity(item.getAdCode(), item.getCityName(), query.city)));
        }
        int from = Math.min((Math.max(query.pageNum, 1) - 1) * query.pageSize, found.size());
        return new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size())));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category) {
            this(query, category, "");
        }

        /** city: an adcode or city name; empty for none. */
        public Query(String query, String category, String city) {
            this.query = query == null ? "" : query;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        /** Pages count from 1; 0 reads as the first page too. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /** Sub-places and extended fields: the place file has neither, so these change nothing. */
        public void requireSubPois(boolean require) {
        }

        public void setExtensions(String extensions) {
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }
}
