/*
 * Dagger module that supplies the SelectCouponView given at construction, which
 * SelectCouponPresenter's injected constructor takes.
 */
package anda.travel.passenger.module.selectcoupon;

import anda.travel.passenger.module.selectcoupon.contract.SelectCouponView;

import dagger.Module;
import dagger.Provides;

@Module
public class SelectCouponModule {
    private final SelectCouponView mView;

    public SelectCouponModule(SelectCouponView view) {
        mView = view;
    }

    @Provides
    SelectCouponView provideView() {
        return mView;
    }
}
