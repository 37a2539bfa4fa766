/*
 * Frames the camera on the part of the route still ahead of the car. run asks the route overlay
 * for the passed points at the location's coordinates and step, link and point indices, takes the
 * overlay's points from index passed count minus one to the end, puts the car marker's position
 * first and fits the camera to that list.
 */
package app.route.overlay;

import com.amap.api.maps.model.LatLng;
import com.brirovio.navi.SynchronizationDisplayManager;
import com.brirovio.navi.model.NaviLatLng;
import com.brirovio.navi.model.NaviLocation;

import java.util.ArrayList;
import java.util.List;

public class PassedPointTask implements Runnable {
    public final NaviLocation location;
    public final SynchronizationDisplayManager syncManager;

    public PassedPointTask(SynchronizationDisplayManager synchronizationDisplayManager, NaviLocation location) {
        this.syncManager = synchronizationDisplayManager;
        this.location = location;
    }

    @Override
    public void run() {
        ArrayList passLinkList = syncManager.routeOverLay.getPassedPoint(
                new NaviLatLng(location.getLatitude(), location.getLongitude()),
                location.getCurStepIndex(), location.getCurLinkIndex(), location.getCurPointIndex());
        // With nothing passed there is no start offset, so the camera is left alone.
        if (passLinkList.size() < 1) {
            return;
        }
        List<LatLng> pathView = syncManager.routeOverLay.getPoints().subList(passLinkList.size() - 1, syncManager.routeOverLay.getPoints().size());
        if (pathView == null || pathView.isEmpty()) {
            return;
        }
        ArrayList<LatLng> areaPointList = new ArrayList<>();
        areaPointList.add(syncManager.carMarker.getPosition());
        areaPointList.addAll(pathView);
        syncManager.fitCameraToPoints(areaPointList);
    }
}
