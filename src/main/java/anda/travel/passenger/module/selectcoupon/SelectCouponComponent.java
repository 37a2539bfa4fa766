/*
 * Dagger component for the coupon picker: it injects SelectCouponFragment with objects from
 * AppComponent and SelectCouponModule, and builder() returns the generated
 * DaggerSelectCouponComponent builder.
 */
package anda.travel.passenger.module.selectcoupon;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = SelectCouponModule.class)
public interface SelectCouponComponent {
    void inject(SelectCouponFragment fragment);

    static DaggerSelectCouponComponent.Builder builder() {
        return DaggerSelectCouponComponent.builder();
    }
}
