package anda.travel.passenger.module.wallet.invoice.moneyinvoice;

import anda.travel.passenger.module.wallet.invoice.moneyinvoice.contract.MoneyInvoiceView;

import javax.inject.Inject;

/**
 * The amount page checks the amount itself and hands it on to the invoice form, so its presenter
 * has nothing to load.
 */
public class MoneyInvoicePresenter {
    @Inject
    public MoneyInvoicePresenter(MoneyInvoiceView view) {
    }

    public void subscribe() {
    }

    public void unsubscribe() {
    }
}
