/*
 * Shows the trips of an invoice, one row per order, with time, origin, destination and fare. The
 * list is filled once at construction; RouteInvoiceAdapter builds on this binding.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice.detail.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.OrderInvoiceEntity;
import anda.travel.passenger.util.DateFormatUtil;
import anda.travel.utils.MoneyUtils;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * A trip of an invoice: when, from, to, and its fare.
 */
public class InvoiceOrderAdapter extends SuperAdapter<OrderInvoiceEntity> {

    /**
     * The caller chooses the row layout, but it must contain tv_order_time, tv_order_origin,
     * tv_order_dest and tv_order_fare for onBind. The orders are loaded right away through setAll.
     */
    public InvoiceOrderAdapter(Context context, List<OrderInvoiceEntity> orders, int layoutRes) {
        super(context, layoutRes);
        setAll(orders);
    }

    /**
     * The fare shows as ￥ followed by MoneyUtils.format of the invoice fare.
     */
    @Override
    protected void onBind(ViewHolder holder, int position, OrderInvoiceEntity item) {
        ((TextView) holder.getView(R.id.tv_order_time)).setText(DateFormatUtil.format("yyyy-MM-dd HH:mm", item.getCreateTime()));
        ((TextView) holder.getView(R.id.tv_order_origin)).setText(item.getOriginAddress());
        ((TextView) holder.getView(R.id.tv_order_dest)).setText(item.getDestAddress());
        ((TextView) holder.getView(R.id.tv_order_fare)).setText("￥" + MoneyUtils.format(item.getInvoiceFare()));
    }
}
