/*
 * Dagger component for the intercity coupon picker: it fills SelectInterCouponFragment from
 * AppComponent and SelectInterCouponModule, and builder() returns the generated
 * DaggerSelectInterCouponComponent builder.
 */
package anda.travel.passenger.module.selectintercoupon;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = SelectInterCouponModule.class)
public interface SelectInterCouponComponent {
    static DaggerSelectInterCouponComponent.Builder builder() {
        return DaggerSelectInterCouponComponent.builder();
    }

    void inject(SelectInterCouponFragment fragment);
}
