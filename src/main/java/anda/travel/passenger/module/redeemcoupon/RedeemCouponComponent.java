/*
 * Dagger component for the redeem-code fragment. The builder needs AppComponent and a
 * RedeemCouponModule holding the view, and inject then fills the fragment's injected fields.
 */
package anda.travel.passenger.module.redeemcoupon;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = RedeemCouponModule.class)
public interface RedeemCouponComponent {
    void inject(RedeemCouponFragment fragment);

    static DaggerRedeemCouponComponent.Builder builder() {
        return DaggerRedeemCouponComponent.builder();
    }
}
