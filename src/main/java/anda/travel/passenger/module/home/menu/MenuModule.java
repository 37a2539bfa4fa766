/*
 * Dagger module that supplies the MenuView given to its constructor, which MenuPresenter's
 * injected constructor needs.
 */
package anda.travel.passenger.module.home.menu;

import anda.travel.passenger.module.home.menu.contract.MenuView;

import dagger.Module;
import dagger.Provides;

@Module
public class MenuModule {
    private final MenuView mView;

    public MenuModule(MenuView view) {
        mView = view;
    }

    @Provides
    MenuView provideMenuView() {
        return mView;
    }
}
