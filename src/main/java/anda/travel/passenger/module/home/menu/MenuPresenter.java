/*
 * Decides what the menu header shows. Without a login, the view shows the prompt at once.
 * Otherwise the user info loads asynchronously and is passed on as avatar, nickname and mobile,
 * with 0 as the id. A failed load falls back to the prompt, and unsubscribe drops a load still
 * pending.
 */
package anda.travel.passenger.module.home.menu;

import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.data.login.LoginRepository;
import anda.travel.passenger.module.home.menu.contract.MenuView;
import anda.travel.utils.RxSchedulers;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * The side menu's header: the logged-in passenger, or the login prompt.
 */
public class MenuPresenter {
    private final MenuView mView;
    private final LoginRepository mLoginRepository;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Inject
    public MenuPresenter(MenuView view, LoginRepository loginRepository) {
        mView = view;
        mLoginRepository = loginRepository;
    }

    public void subscribe() {
        // Checked before any request, so a logged-out passenger causes no network call.
        if (!mLoginRepository.isLogin()) {
            mView.showNotLoggedIn();
            return;
        }
        mSubscriptions.add(mLoginRepository.getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showPassenger, e -> mView.showNotLoggedIn()));
    }

    private void showPassenger(PassengerEntity passenger) {
        mView.showUserInfo(passenger.getAvatar(), passenger.getNickname(), passenger.getMobile(), 0);
    }

    public void unsubscribe() {
        mSubscriptions.clear();
    }
}
