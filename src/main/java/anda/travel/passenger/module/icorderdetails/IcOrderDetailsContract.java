/*
 * What the order-detail presenter calls on its page: show the order, then its list of ticket
 * cities, toast a message, close the page, and supply a Context for string lookup.
 */
package anda.travel.passenger.module.icorderdetails;

import anda.travel.passenger.data.intercityentity.IcOrderDetailsEntity;

import android.content.Context;

import java.util.List;

public interface IcOrderDetailsContract {
    interface IcOrderDetailsView {
        void showSeatTickets(List<IcOrderDetailsEntity.orderDetails.ticketCitys> data);

        void showOrderDetails(IcOrderDetailsEntity.orderDetails detailsOrder);

        void finishView();

        Context getViewContext();

        void toast(String msg);
    }
}
