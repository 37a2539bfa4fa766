/*
 * Dagger module that returns the SelectInterCouponView given to its constructor, so
 * SelectInterCouponPresenter can be injected with the screen it drives.
 */
package anda.travel.passenger.module.selectintercoupon;

import anda.travel.passenger.module.selectintercoupon.contract.SelectInterCouponView;

import dagger.Module;
import dagger.Provides;

@Module
public class SelectInterCouponModule {
    private final SelectInterCouponView mView;

    public SelectInterCouponModule(SelectInterCouponView view) {
        mView = view;
    }

    @Provides
    SelectInterCouponView provideSelectInterCouponView() {
        return mView;
    }
}
