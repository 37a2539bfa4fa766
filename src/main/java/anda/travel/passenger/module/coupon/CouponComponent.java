/*
 * Dagger component that injects the coupon fragment. It takes the view from CouponModule and
 * shared dependencies, such as ApiService, from AppComponent.
 */
package anda.travel.passenger.module.coupon;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = CouponModule.class)
public interface CouponComponent {
    void inject(CouponFragment fragment);

    static DaggerCouponComponent.Builder builder() {
        return DaggerCouponComponent.builder();
    }
}
