/*
 * Declares the single callback the invoice screen needs: receiving the passenger that
 * InvoicePresenter loads.
 */
package anda.travel.passenger.module.wallet.invoice;

import anda.travel.passenger.data.entity.PassengerEntity;

public interface InvoiceContract {
    interface InvoiceView {
        void setPassenger(PassengerEntity passenger);
    }
}
