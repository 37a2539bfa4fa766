/*
 * Dagger component that injects RedeemResultFragment. It is built from AppComponent and a
 * RedeemResultModule carrying the result view, and builder delegates to the generated class.
 */
package anda.travel.passenger.module.redeemcoupon.redeemresult;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = RedeemResultModule.class)
public interface RedeemResultComponent {
    void inject(RedeemResultFragment fragment);

    static DaggerRedeemResultComponent.Builder builder() {
        return DaggerRedeemResultComponent.builder();
    }
}
