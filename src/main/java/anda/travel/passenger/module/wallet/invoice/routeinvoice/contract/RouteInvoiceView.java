/*
 * Callbacks for the trip invoice list. showInvoices replaces the list with page 1, and
 * appendInvoices adds a later page, which may be empty.
 */
package anda.travel.passenger.module.wallet.invoice.routeinvoice.contract;

import anda.travel.passenger.data.entity.OrderInvoiceEntity;

import java.util.ArrayList;

public interface RouteInvoiceView {
    void showInvoices(ArrayList<OrderInvoiceEntity> orderInvoiceEntities);

    void appendInvoices(ArrayList<OrderInvoiceEntity> orderInvoiceEntities);
}
