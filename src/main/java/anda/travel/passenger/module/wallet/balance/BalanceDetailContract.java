/*
 * View callbacks for the balance detail list; both take an ArrayList of BalanceDetailEntity, one
 * to show a list and one to append to it.
 */
package anda.travel.passenger.module.wallet.balance;

import anda.travel.passenger.data.entity.BalanceDetailEntity;

import java.util.ArrayList;

public interface BalanceDetailContract {
    interface BalanceDetailView {
        void showDetails(ArrayList<BalanceDetailEntity> list);

        void appendDetails(ArrayList<BalanceDetailEntity> list);
    }
}
