package app.route.overlay.util;

/**
 * Figures of the route last received from the navigation server.
 */
public class RouteStats {
    /**
     * The route's time stamp; the next location request sends it back.
     */
    public static Long time;
    /**
     * Metres.
     */
    public static Integer distance;
    /**
     * Seconds still to drive.
     */
    public static Integer retainTime;
}
