package app.route.overlay.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The points of a route in order. A point equal to the last one is not added again, so the
 * points of adjoining links, which share their end points, count once.
 */
public class LatLngPath<T> extends ArrayList<T> {

    public LatLngPath() {
    }

    public LatLngPath(Collection<? extends T> points) {
        super(points);
    }

    /**
     * Returns false, and leaves the path as it is, when the point repeats the last one.
     */
    @Override
    public boolean add(T point) {
        if (!isEmpty() && get(size() - 1).equals(point)) {
            return false;
        }
        return super.add(point);
    }
}
