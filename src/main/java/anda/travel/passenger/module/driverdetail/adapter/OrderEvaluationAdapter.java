/*
 * Binds one passenger evaluation of a driver to each item_order_evaluation row. The score sets the
 * star bar, the tags and content fill two text views, and the creation time is shown as formatted
 * by DateUtil.
 */
package anda.travel.passenger.module.driverdetail.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.OrderEvaluationVO;
import anda.travel.utils.DateUtil;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * The evaluations passengers gave a driver: stars, tags, words and when.
 */
public class OrderEvaluationAdapter extends SuperAdapter<OrderEvaluationVO> {
    public OrderEvaluationAdapter(Context context) {
        super(context, R.layout.item_order_evaluation);
    }

    /**
     * The score is passed to setRating unchanged, so its scale must match the bar's star count.
     */
    @Override
    protected void onBind(ViewHolder holder, int position, OrderEvaluationVO item) {
        ((RatingBar) holder.getView(R.id.rb_evaluation)).setRating(item.getScore());
        ((TextView) holder.getView(R.id.tv_evaluation_tags)).setText(item.getTags());
        ((TextView) holder.getView(R.id.tv_evaluation_content)).setText(item.getContent());
        ((TextView) holder.getView(R.id.tv_evaluation_time)).setText(DateUtil.formatDate(item.getCreateTime()));
    }
}
