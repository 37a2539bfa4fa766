/*
 * Dagger component for the recharge page. It joins AppComponent with RechargeModule's view and
 * injects RechargeFragment.
 */
package anda.travel.passenger.module.wallet.recharge;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = RechargeModule.class)
public interface RechargeComponent {
    void inject(RechargeFragment fragment);

    static Builder builder() {
        return DaggerRechargeComponent.builder();
    }

    /**
     * appComponent and rechargeModule must both be set before build(), since the module can only
     * be made with its view.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder rechargeModule(RechargeModule module);

        RechargeComponent build();
    }
}
