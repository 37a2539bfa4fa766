/*
 * Shows each intercity order's departure time, route, amount and pay state. Refresh replaces the
 * rows with doing then done, and load more appends both. Each row has a refund link that asks the
 * presenter for the refund rule, and RoutePresenter reports the result back to its view.
 */
package anda.travel.passenger.module.route.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.icorderdetails.IcOrderDetailsActivity;
import anda.travel.passenger.module.route.RouteFragment;
import anda.travel.passenger.module.route.RoutePresenter;
import anda.travel.passenger.module.vo.OrderInVO;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The intercity orders: the unpaid ones first, then the others; a tap opens the order's detail,
 * a paid one shows what a refund would cost.
 */
public class IntercityOrderAdapter extends SuperAdapter<OrderInVO> {
    /**
     * Used only by the refund link, to call loadRefund for the tapped order.
     */
    private final RoutePresenter presenter;

    public IntercityOrderAdapter(Context context, RoutePresenter presenter, RouteFragment fragment) {
        super(context, R.layout.item_route_order);
        this.presenter = presenter;
        setOnItemClickListener((position, view, order) -> IcOrderDetailsActivity.start(mContext, order.getId()));
    }

    public void setOrders(List<OrderInVO> doing, List<OrderInVO> done) {
        List<OrderInVO> orders = new ArrayList<>(doing);
        orders.addAll(done);
        setAll(orders);
    }

    public void appendOrders(List<OrderInVO> doing, List<OrderInVO> done) {
        addAll(doing);
        addAll(done);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, OrderInVO item) {
        ((TextView) holder.getView(R.id.tv_route_time)).setText(item.getGoTime());
        ((TextView) holder.getView(R.id.tv_route_status)).setText(item.getPayStatus() == 1
                ? R.string.route_status_paying : R.string.route_status_paid);
        ((TextView) holder.getView(R.id.tv_route_origin)).setText(item.getOrigin());
        ((TextView) holder.getView(R.id.tv_route_dest)).setText(item.getDestination());
        ((TextView) holder.getView(R.id.tv_route_fare)).setText(mContext.getString(R.string.route_fare, item.getAmount()));
        // a paid order may be refunded: its rule first
        View refund = holder.getView(R.id.tv_route_refund);
        // Pay status 1 reads as paying and hides the link; any other value reads as paid and shows
        // it. Both branches set the visibility, since a recycled row may carry the other state.
        refund.setVisibility(item.getPayStatus() == 1 ? View.GONE : View.VISIBLE);
        // The listener is replaced on each bind, so it always refers to the item now in the row,
        // not one bound earlier.
        refund.setOnClickListener(v -> presenter.loadRefund(item));
    }
}
