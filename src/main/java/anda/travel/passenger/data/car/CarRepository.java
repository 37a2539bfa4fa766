package anda.travel.passenger.data.car;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The device's location: one fix on request, and the last one got.
 */
@Singleton
public class CarRepository {
    /**
     * The last fix, or null before the first.
     */
    public static AMapLocation location;

    private final Context mContext;

    @Inject
    public CarRepository(Context context) {
        mContext = context;
        // one repository a run of the app: a new one starts without a fix
        location = null;
    }

    /**
     * Emits the next fix and completes, or fails when the location can't be had (no permission).
     */
    public Observable<AMapLocation> getLocation() {
        return Observable.<AMapLocation>create(subscriber -> {
            try {
                AMapLocationClient client = new AMapLocationClient(mContext);
                client.setLocationListener(fix -> {
                    client.stopLocation();
                    if (fix.getErrorCode() != 0) {
                        subscriber.onError(new IllegalStateException("location error " + fix.getErrorCode()));
                        return;
                    }
                    location = fix;
                    subscriber.onNext(fix);
                    subscriber.onCompleted();
                });
                client.startLocation();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public AMapLocation getCurrentLocation() {
        return location;
    }
}
