/*
 * Fills the driver's card in the order detail from a DriverVO. A tap on the card opens the
 * driver's page for the driver last bound; the tap does nothing until bindDriver has run.
 */
package anda.travel.passenger.module.detail;

import anda.travel.passenger.R;
import anda.travel.passenger.module.driverdetail.DriverDetailActivity;
import anda.travel.passenger.module.vo.DriverVO;

import android.view.View;
import android.widget.TextView;

/**
 * The driver's card of the order detail: name, car, plate and score; a tap opens the driver's
 * page.
 */
public class DriverInfoHolder {
    private final View rootView;
    /**
     * Stays null until bindDriver runs, so the click listener checks it first.
     */
    private DriverVO driver;

    public DriverInfoHolder(View rootView) {
        this.rootView = rootView;
        rootView.setOnClickListener(v -> {
            if (driver != null) {
                DriverDetailActivity.start(v.getContext(), driver.getUuid());
            }
        });
    }

    /**
     * Expects a non-null driver. The plate, car colour, score and order count go into the card
     * through formatted string resources.
     */
    public void bindDriver(DriverVO driver) {
        this.driver = driver;
        ((TextView) rootView.findViewById(R.id.tv_driver_info_name)).setText(driver.getName());
        ((TextView) rootView.findViewById(R.id.tv_driver_info_car)).setText(
                rootView.getContext().getString(R.string.driver_info_car, driver.getPlateNumber(), driver.getCarBrandColor()));
        ((TextView) rootView.findViewById(R.id.tv_driver_info_score)).setText(
                rootView.getContext().getString(R.string.driver_info_score, driver.getScore(), driver.getOrderCount()));
    }
}
