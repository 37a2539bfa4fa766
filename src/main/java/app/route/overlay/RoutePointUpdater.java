/*
 * Writes animated car positions back into the animator's passed locations and hands each changed
 * location to the route overlay's updatePolyline.
 */
package app.route.overlay;

import com.brirovio.navi.SynchronizationDisplayManager;
import com.brirovio.navi.model.NaviLatLng;
import com.brirovio.navi.model.NaviLocation;

public class RoutePointUpdater implements SmoothMoveAnimator.PointListener {
    public final SynchronizationDisplayManager displayManager;

    public RoutePointUpdater(SynchronizationDisplayManager m) {
        this.displayManager = m;
    }

    public void updatePoint(Integer index, NaviLatLng newPoint) {
        // Nothing changes while pathBusy is set or the index is past the end of passedLocations.
        if (displayManager.pathBusy.get()) {
            return;
        }

        if (index >= displayManager.carAnimator.passedLocations.size()) {
            return;
        }
        // The stored location is changed in place.
        NaviLocation newLoc = displayManager.carAnimator.passedLocations.get(index);
        newLoc.setLatitude(newPoint.getLatitude());
        newLoc.setLongitude(newPoint.getLongitude());
        displayManager.routeOverLay.updatePolyline(newLoc);
    }
}
