/*
 * Shows the recharge amounts as selectable rows with an optional gift line, and works out what a
 * typed amount brings. setSelected repaints every row so that only the chosen one is marked.
 */
package anda.travel.passenger.module.wallet.recharge.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.RechargeEntity;
import anda.travel.utils.MoneyUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The recharge options, one of them selected (-1: none, an amount is typed instead).
 */
public class RechargeMoneyAdapter extends SuperAdapter<RechargeEntity> {
    private int mSelected = -1;

    public RechargeMoneyAdapter(Context context) {
        super(context, R.layout.item_recharge_money);
    }

    public void setData(List<RechargeEntity> list) {
        setAll(list);
    }

    public void setSelected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    /**
     * What a typed amount brings: the amount and the gift of the largest option it reaches.
     */
    public String getArrivalMoney(float money) {
        // Takes the biggest gift among all options whose recharge amount the typed money reaches;
        // if no option is reached, or the list is empty, the gift stays 0. Example: options 100
        // (gift 10) and 200 (gift 30) with 150 typed give 150 + 10 = 160.
        float gift = 0;
        for (RechargeEntity option : getAll()) {
            if (money >= option.getMoneyRchg()) {
                gift = Math.max(gift, option.getMoneyGift());
            }
        }
        return MoneyUtils.format(money + gift);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, RechargeEntity item) {
        holder.itemView.setSelected(position == mSelected);
        ((TextView) holder.getView(R.id.tv_recharge_money)).setText(MoneyUtils.format(item.getMoneyRchg()) + "元");
        TextView gift = holder.getView(R.id.tv_recharge_gift);
        gift.setText(mContext.getString(R.string.recharge_gift, MoneyUtils.format(item.getMoneyGift())));
        // A gift of 0 or less hides the gift line.
        gift.setVisibility(item.getMoneyGift() > 0 ? View.VISIBLE : View.GONE);
    }
}
