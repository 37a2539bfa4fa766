/*
 * What the settings screen must do for its presenter: show the logout button and react once logout
 * has finished.
 */
package anda.travel.passenger.module.setting;

public interface SettingContract {
    interface SettingView {
        void showLogoutButton();

        void onLogoutSuccess();
    }
}
