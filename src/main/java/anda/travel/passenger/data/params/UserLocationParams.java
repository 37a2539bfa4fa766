/*
 * Builds the adcode, longitude and latitude map that requests attach as the user's location. It
 * prefers the live location held in CarRepository.location, then a JSON entry saved in
 * preferences, then a fixed default, moving down only when the level above has no non-empty
 * adcode. One injected PreferenceHelper is shared by all calls, and each call returns a new map.
 */
package anda.travel.passenger.data.params;

import anda.travel.passenger.data.car.CarRepository;
import anda.travel.passenger.data.entity.UserLocationEntity;
import anda.travel.utils.PreferenceHelper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * @packageName：anda.travel.passenger.data.params
 */
@Singleton
public class UserLocationParams {

    /**
     * Preferences store read for the saved location when no live location with an adcode exists.
     */
    PreferenceHelper mSP;

    @Inject
    public UserLocationParams(PreferenceHelper sp) {
        this.mSP = sp;
    }

    /**
     * 当前定位可用时取当前定位，否则取上次保存的定位，都没有时用默认位置
     */
    public HashMap<String, Object> getLocParamsBuilder() {
        HashMap<String, Object> addLocationParams = new HashMap<>();
        // Only a non-null location with a non-empty adcode is used; a location without an adcode
        // falls through to the saved entry.
        if (CarRepository.location != null && !TextUtils.isEmpty(CarRepository.location.getAdCode())) {
            addLocationParams.put("adcode", CarRepository.location.getAdCode());
            // These values have whatever type the location getters return, while the default
            // branches put Strings, so the map's value types can differ from call to call.
            addLocationParams.put("lng", CarRepository.location.getLongitude());
            addLocationParams.put("lat", CarRepository.location.getLatitude());
        } else {
            String locInfo = mSP.getString("LAST_LOCTION_INFO");
            if (locInfo != null) {
                // Nothing here catches a parse failure, so malformed saved JSON throws from this
                // method instead of falling back to the default.
                UserLocationEntity userLocationEntity = JSON.parseObject(locInfo, UserLocationEntity.class);
                if (userLocationEntity != null && !TextUtils.isEmpty(userLocationEntity.getAdCode())) {
                    addLocationParams.put("adcode", userLocationEntity.getAdCode());
                    addLocationParams.put("lng", userLocationEntity.getLng());
                    addLocationParams.put("lat", userLocationEntity.getLat());
                } else {
                    // Same fixed default as the branch below; the two copies must be changed
                    // together to keep the results the same.
                    addLocationParams.put("adcode", "530600");
                    addLocationParams.put("lng", "103.717023");
                    addLocationParams.put("lat", "27.338107");
                }
            } else {
                // No saved entry exists under this key, so the fixed default is used.
                addLocationParams.put("adcode", "530600");
                addLocationParams.put("lng", "103.717023");
                addLocationParams.put("lat", "27.338107");
            }
        }
        return addLocationParams;
    }
}
