/*
 * Dagger module that holds the redeem screen's view, as handed in by the fragment, and provides it
 * to the presenter's injected constructor.
 */
package anda.travel.passenger.module.redeemcoupon;

import dagger.Module;
import dagger.Provides;

@Module
public class RedeemCouponModule {
    private final RedeemCouponContract.RedeemCouponView mView;

    public RedeemCouponModule(RedeemCouponContract.RedeemCouponView view) {
        mView = view;
    }

    @Provides
    RedeemCouponContract.RedeemCouponView provideView() {
        return mView;
    }
}
