/*
 * On refresh, joins the doing and done lists into one list of rows; load more appends them in the
 * same order. Each row maps the order's main status to a label and shows the fare only at the
 * paying and completed statuses.
 */
package anda.travel.passenger.module.route.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.detail.OrderDetailActivity;
import anda.travel.passenger.module.vo.OrderVO;
import anda.travel.utils.DateUtil;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The city orders: those under way or unpaid first, then the finished ones; a tap opens the
 * order's detail, where an unpaid one is paid.
 */
public class CityOrderAdapter extends SuperAdapter<OrderVO> {
    /**
     * Labels for main status 1 to 4, in that order; the index is the status minus one.
     */
    private static final int[] STATUS_TEXTS = {R.string.route_status_waiting, R.string.route_status_ongoing,
            R.string.route_status_paying, R.string.route_status_completed};

    public CityOrderAdapter(Context context) {
        super(context, R.layout.item_route_order);
        setOnItemClickListener((position, view, order) ->
                OrderDetailActivity.start(mContext, order.getEntBusiUuid(), order.getUuid()));
    }

    public void setOrders(List<OrderVO> doing, List<OrderVO> done) {
        List<OrderVO> orders = new ArrayList<>(doing);
        orders.addAll(done);
        setAll(orders);
    }

    public void appendOrders(List<OrderVO> doing, List<OrderVO> done) {
        addAll(doing);
        addAll(done);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, OrderVO item) {
        // A null status counts as 0, which, like any value outside 1 to 4, shows the canceled
        // label; status 2 picks STATUS_TEXTS[1], the ongoing label. The fare appears for 3 and 4
        // only. Otherwise its text is set empty, so a recycled row drops an earlier fare.
        int main = item.getMainStatus() == null ? 0 : item.getMainStatus();
        ((TextView) holder.getView(R.id.tv_route_time)).setText(DateUtil.formatDate(item.getDepartTime()));
        ((TextView) holder.getView(R.id.tv_route_status)).setText(main >= 1 && main <= 4 ? STATUS_TEXTS[main - 1]
                : R.string.route_status_canceled);
        ((TextView) holder.getView(R.id.tv_route_origin)).setText(item.getOriginTitle());
        ((TextView) holder.getView(R.id.tv_route_dest)).setText(item.getDestTitle());
        ((TextView) holder.getView(R.id.tv_route_fare)).setText(main >= 3 && main <= 4
                ? mContext.getString(R.string.route_fare, item.getTotalFareStr()) : "");
    }
}
