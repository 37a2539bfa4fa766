/*
 * What the login presenter calls on its page: countdown seconds, the forbidden dialog, closing the
 * host, the push alias, and toasts by text or string resource.
 */
package anda.travel.passenger.module.login;

public interface LoginContract {
    interface LoginView {
        void updateVerifyCountdown(int second);

        void showForbiddenDialog(String message);

        void finishHost();

        void setJpushAlias(String alias);

        void toast(String msg);

        void toast(int msgRes);
    }
}
