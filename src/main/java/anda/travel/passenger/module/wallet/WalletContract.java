/*
 * What the wallet screen must do for its presenter: show the passenger's details.
 */
package anda.travel.passenger.module.wallet;

import anda.travel.passenger.data.entity.PassengerEntity;

public interface WalletContract {
    interface WalletView {
        void showPassengerInfo(PassengerEntity passengerEntity);
    }
}
