/*
 * Supplies the coupon fragment, as CouponView, to the Dagger graph so the presenter can be built
 * with it.
 */
package anda.travel.passenger.module.coupon;

import anda.travel.passenger.module.coupon.contract.CouponView;

import dagger.Module;
import dagger.Provides;

@Module
public class CouponModule {
    private final CouponView mView;

    public CouponModule(CouponView view) {
        mView = view;
    }

    @Provides
    CouponView provideView() {
        return mView;
    }
}
