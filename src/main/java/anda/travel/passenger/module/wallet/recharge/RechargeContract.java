/*
 * Callbacks RechargePresenter drives on the recharge page: preset amounts, clearing the typed
 * amount, the result of a payment check, pay types, and toasts. The page's activity is also
 * exposed so the payment can be started from it.
 */
package anda.travel.passenger.module.wallet.recharge;

import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.data.entity.RechargeEntity;

import android.support.v4.app.FragmentActivity;

import java.util.List;

public interface RechargeContract {
    interface RechargeView {
        void showRechargeOptions(List<RechargeEntity> list);

        void clearInput();

        void onRechargeSuccess();

        void onPayPending();

        void closePage();

        void showPayTypes(List<PayTypeEntity> payTypes);

        /**
         * RechargePresenter needs this activity to start either payment helper.
         */
        FragmentActivity getActivity();

        void showToast(String msg);
    }
}
