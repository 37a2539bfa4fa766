// Stand-in for AMap's MovingPointOverlay: moves a marker along points at an even speed over the
// total duration, on the main thread.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {
    private static final int FRAME_MS = 40;
    private final BasePointOverlay overlay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<LatLng> points = new ArrayList<>();
    private int totalDuration = 10;

    public MovingPointOverlay(AMap map, BasePointOverlay overlay) {
        this.overlay = overlay;
    }

    /** The marker jumps to the first point. */
    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        if (!this.points.isEmpty()) {
            overlay.setPosition(this.points.get(0));
        }
    }

    /** Seconds. */
    public void setTotalDuration(int seconds) {
        this.totalDuration = seconds;
    }

    public void startSmoothMove() {
        final List<LatLng> line = points;
        if (line.isEmpty()) {
            return;
        }
        double total = 0;
        for (int i = 0; i + 1 < line.size(); i++) {
            total += AMapUtils.calculateLineDistance(line.get(i), line.get(i + 1));
        }
        final double length = total;
        final long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                double f = totalDuration <= 0 ? 1 : (SystemClock.uptimeMillis() - start) / (totalDuration * 1000.0);
                // Each frame only the position changes and the rotate angle stays as it was,
                // whereas the SDK's MovingPointOverlay also turns the marker to the heading of the
                // segment it is on.
                overlay.setPosition(pointAt(line, Math.min(1, f) * length));
                if (f < 1) {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        });
    }

    private static LatLng pointAt(List<LatLng> line, double distance) {
        for (int i = 0; i + 1 < line.size(); i++) {
            double piece = AMapUtils.calculateLineDistance(line.get(i), line.get(i + 1));
            if (distance <= piece && piece > 0) {
                double f = distance / piece;
                return new LatLng(line.get(i).latitude + f * (line.get(i + 1).latitude - line.get(i).latitude),
                        line.get(i).longitude + f * (line.get(i + 1).longitude - line.get(i).longitude));
            }
            distance -= piece;
        }
        return line.get(line.size() - 1);
    }
}
