package anda.travel.passenger.module.route.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.route.RouteFragment;
import anda.travel.passenger.module.route.RoutePresenter;
import anda.travel.passenger.module.vo.OrderInVO;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The intercity orders: the unpaid ones first, then the others.
 */
public class IntercityOrderAdapter extends SuperAdapter<OrderInVO> {
    public IntercityOrderAdapter(Context context, RoutePresenter presenter, RouteFragment fragment) {
        super(context, R.layout.item_route_order);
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
    }
}
