/*
 * Moves a point overlay along a chain of map points over a fixed duration. moveTask wakes every 20
 * ms and, under the lock, calls calculatePoint with the time since it started, which turns time
 * into distance along segmentLengths, interpolates in projected coordinates, turns the marker and
 * reports positions to the listener. State goes ready, start, running, then end after markEnd,
 * which freezes the marker, and over when the loop leaves; stopAnimation returns it to ready.
 * points, segmentLengths and totalLength are read but never filled in this class.
 */
package app.route.overlay;

import app.route.overlay.thread.ThreadPoolConfig;
import app.route.overlay.thread.ThreadTask;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.brirovio.navi.model.NaviLatLng;
import com.brirovio.navi.model.NaviLocation;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SmoothMoveAnimator {

    /**
     * Animation length in milliseconds, 10 s by default; calculatePoint scales elapsed time by it.
     */
    public long duration = 10000L;
    public LinkedList<LatLng> points = new LinkedList();
    /**
     * Entry i is the length between points i and i+1, in the same unit as totalLength, so it needs
     * one entry fewer than points.
     */
    public LinkedList<Double> segmentLengths = new LinkedList();
    public double totalLength = 0.0D;
    public double remainingLength = 0.0D;
    /**
     * Held by each frame update and by markEnd so the two cannot interleave.
     */
    public Object lock = new Object();
    public BasePointOverlay animMarker = null;
    public int currentIndex = 0;
    public ThreadPoolExecutor executor;
    public AtomicBoolean stopped = new AtomicBoolean(false);
    private static final int REFRESH_INTERVAL = 20;
    public AMap aMap;
    public List<NaviLocation> passedLocations = new LinkedList<>();
    public interface PointListener {
    }
    /**
     * calculatePoint casts this listener to RoutePointUpdater to call updatePoint, since the
     * interface declares no method.
     */
    public PointListener pointListener;

    public ThreadTask moveTask = new ThreadTask() {
        @Override
        public void runTask() {
            try {
                SmoothMoveAnimator.this.startTime = System.currentTimeMillis();
                SmoothMoveAnimator.this.stopped.set(false);
                SmoothMoveAnimator.this.state = AnimState.start;

                while (!SmoothMoveAnimator.this.stopped.get()) {
                    if (SmoothMoveAnimator.this.currentIndex > SmoothMoveAnimator.this.points.size() - 1) {
                        break;
                    }

                    synchronized(SmoothMoveAnimator.this.lock) {
                        // Checked again under the lock so a stop between the loop test and the
                        // lock moves the marker no further.
                        if (SmoothMoveAnimator.this.stopped.get()) {
                            return;
                        }

                        // In the end state the marker is not moved, but the loop keeps sleeping
                        // until stopped.
                        if (SmoothMoveAnimator.this.state != AnimState.end) {
                            long delt = System.currentTimeMillis() - SmoothMoveAnimator.this.startTime;
                            IPoint geoPoint = calculatePoint(SmoothMoveAnimator.this, delt);
                            // Null means the segment changed this frame, so the marker keeps its
                            // place for one 20 ms tick.
                            if (geoPoint != null) {
                                SmoothMoveAnimator.this.animMarker.setGeoPoint(geoPoint);
                            }

                            SmoothMoveAnimator.this.state = AnimState.running;
                        }
                    }

                    Thread.sleep((long)REFRESH_INTERVAL);
                }

                // Not reached when the return inside the lock is taken, so state then stays as it
                // was.
                SmoothMoveAnimator.this.state = AnimState.over;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
    public volatile AnimState state;
    public long startTime;
    public long stopTime;

    public SmoothMoveAnimator(AMap aMap, BasePointOverlay marker) {
        this.state = AnimState.ready;
        this.startTime = System.currentTimeMillis();
        // With a null map or marker, executor and animMarker stay null.
        if (aMap != null && marker != null) {
            this.aMap = aMap;
            ThreadPoolConfig config = (new ThreadPoolConfig.Builder()).namingPattern("dingoAMapMoveSmoothThread").build();
            this.executor = new ThreadPoolExecutor(config.getCorePoolSize(), config.getMaxPoolSize(), config.getKeepAliveTime(), TimeUnit.SECONDS, config.getWorkQueue(), config);
            this.executor.allowCoreThreadTimeOut(true);
            this.animMarker = marker;
        }
    }

    // Interpolates the marker position for the elapsed time; returns null when the segment changed.
    public static IPoint calculatePoint(SmoothMoveAnimator animator, long time) {
        IPoint p = null;
        // Past the duration the animation stops and snaps to the last point; with 5 points
        // currentIndex becomes 4, then 3, and 3 is the index reported.
        if (time > animator.duration) {
            animator.stopped.set(true);
            p = new IPoint();
            animator.currentIndex = animator.points.size() - 1;
            LatLng endPoint = animator.points.get(animator.currentIndex);
            animator.currentIndex = Math.max(--animator.currentIndex, 0);
            animator.remainingLength = 0.0;
            MapProjection.lonlat2Geo(endPoint.longitude, endPoint.latitude, p);
            if (animator.pointListener != null) {
                ((RoutePointUpdater) animator.pointListener).updatePoint(animator.currentIndex, new NaviLatLng(endPoint.latitude, endPoint.longitude));
            }
        } else {
            // Elapsed time scaled to distance: with duration 10000, totalLength 500 and time 4000,
            // t is 200; with segments 150, 100, 250 the loop subtracts 150, finds 50 within 100,
            // and gives index 1, ratio 0.5, halfway between points 1 and 2.
            double t = (double)time * animator.totalLength / (double)animator.duration;
            animator.remainingLength = animator.totalLength - t;
            // If no segment matches, index 0 and ratio 1 place the marker at point 1.
            double ratio = 1.0;
            int index = 0;

            for(int segment = 0; segment < animator.segmentLengths.size(); ++segment) {
                double segmentLength = ((Double)animator.segmentLengths.get(segment)).doubleValue();
                if (t <= segmentLength) {
                    // A zero-length segment keeps ratio 1 and avoids dividing by zero.
                    if (segmentLength > 0.0) {
                        ratio = t / segmentLength;
                    }
                    index = segment;
                    break;
                }

                t -= segmentLength;
            }

            LatLng startPoint = animator.points.get(index);
            LatLng endPoint = animator.points.get(index + 1);
            IPoint startPixel = new IPoint();
            MapProjection.lonlat2Geo(startPoint.longitude, startPoint.latitude, startPixel);
            IPoint endPixel = new IPoint();
            MapProjection.lonlat2Geo(endPoint.longitude, endPoint.latitude, endPixel);
            int dX = endPixel.x - startPixel.x;
            int dY = endPixel.y - startPixel.y;
            // Only segments longer than 1 m turn the marker; shorter ones keep the previous
            // heading.
            if (AMapUtils.calculateLineDistance(startPoint, endPoint) > 1.0F) {
                float rotation = animator.calculateRotation(startPixel, endPixel);
                CameraPosition cameraPosition = animator.aMap.getCameraPosition();
                if (animator.aMap != null && cameraPosition != null) {
                    // The angle is counted clockwise, so it is subtracted from 360 and offset by
                    // the camera bearing.
                    animator.animMarker.setRotateAngle(360.0F - rotation + cameraPosition.bearing);
                }
            }

            p = new IPoint((int)((double)startPixel.x + (double)dX * ratio), (int)((double)startPixel.y + (double)dY * ratio));
            // Positions are reported only while the segment is unchanged, converted back to
            // latitude and longitude.
            if (animator.pointListener != null && animator.currentIndex == index) {
                DPoint d = VirtualEarthProjection.pixelsToLatLong(p.x, p.y, 20);
                LatLng n = new LatLng(d.y, d.x, false);
                d.recycle();
                ((RoutePointUpdater) animator.pointListener).updatePoint(animator.currentIndex, new NaviLatLng(n.latitude, n.longitude));
            }

            // A null return tells the loop not to move the marker on the frame where the segment
            // changes.
            if (animator.currentIndex != index) {
                p = null;
            }

            animator.currentIndex = index;
        }

        return p;
    }

    public float calculateRotation(IPoint p1, IPoint p2) {
        // atan2(dx, -dy) gives degrees clockwise from the negative y direction: a point straight
        // to the right gives 90, one with smaller y and equal x gives 0.
        double ang = Math.atan2((double)p2.x - (double)p1.x, (double)p1.y - (double)p2.y);
        ang = ang / Math.PI * 180.0;
        return (float)ang;
    }

    public final void stopAnimation() {
        try {
            // Has effect only while started, running or ended. After setting the flag it waits up
            // to 40 ms, two refresh intervals, for the loop to see it.
            if (this.state == AnimState.start || this.state == AnimState.running || this.state == AnimState.end) {
                this.stopped.set(true);
                this.executor.awaitTermination((long)REFRESH_INTERVAL * 2L, TimeUnit.MILLISECONDS);
                this.animMarker.setAnimation(null);
                this.state = AnimState.ready;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void markEnd() {
        synchronized(this.lock) {
            // Only a running animation can be ended; stopTime is recorded but not read in this
            // class.
            if (this.state == AnimState.running) {
                this.state = AnimState.end;
                this.stopTime = System.currentTimeMillis();
            }
        }

    }

    public enum AnimState {
        ready,
        start,
        running,
        end,
        over;

        private AnimState() {
        }
    }
}
