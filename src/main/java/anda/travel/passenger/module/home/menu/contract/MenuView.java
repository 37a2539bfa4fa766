/*
 * Menu header callbacks: passenger details, or the logged-out state.
 */
package anda.travel.passenger.module.home.menu.contract;

public interface MenuView {
    void showUserInfo(String namePortraitURL, String showName, String phone, int mUserId);

    void showNotLoggedIn();
}
