/*
 * Fragment-scoped Dagger component that injects a BalanceDetailFragment, with AppComponent and
 * BalanceDetailModule supplied through the builder below.
 */
package anda.travel.passenger.module.wallet.balance;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = BalanceDetailModule.class)
public interface BalanceDetailComponent {
    void inject(BalanceDetailFragment fragment);

    static Builder builder() {
        return DaggerBalanceDetailComponent.builder();
    }

    /**
     * Both setters must be called before build; if either is missing, build throws
     * IllegalStateException.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder balanceDetailModule(BalanceDetailModule module);

        BalanceDetailComponent build();
    }
}
