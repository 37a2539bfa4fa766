/*
 * Fragment-scoped Dagger component that injects a WalletFragment from AppComponent's bindings plus
 * WalletModule's view, built through an explicitly declared builder.
 */
package anda.travel.passenger.module.wallet;

import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = WalletModule.class)
public interface WalletComponent {
    void inject(WalletFragment fragment);

    static Builder builder() {
        return DaggerWalletComponent.builder();
    }

    /**
     * Both setters must be called before build; Dagger's build throws IllegalStateException if
     * either was left out.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder walletModule(WalletModule module);

        WalletComponent build();
    }
}
