/*
 * Fills each item_balance_detail row with a movement's description, its creation time as
 * yyyy-MM-dd HH:mm, and its amount.
 */
package anda.travel.passenger.module.wallet.balance.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.BalanceDetailEntity;
import anda.travel.passenger.util.DateFormatUtil;
import anda.travel.utils.MoneyUtils;

import android.content.Context;
import android.widget.TextView;

/**
 * A movement of the balance: what it was, when, and the signed amount.
 */
public class BalanceDetailAdapter extends SuperAdapter<BalanceDetailEntity> {

    public BalanceDetailAdapter(Context context) {
        super(context, R.layout.item_balance_detail);
    }

    /**
     * Only amounts above zero get an added +. A movement of 12.5 shows + followed by the formatted
     * 12.5, while zero or negative amounts get no added sign.
     */
    @Override
    protected void onBind(ViewHolder holder, int position, BalanceDetailEntity item) {
        ((TextView) holder.getView(R.id.tv_detail_description)).setText(item.getDescription());
        ((TextView) holder.getView(R.id.tv_detail_time)).setText(DateFormatUtil.format("yyyy-MM-dd HH:mm", item.getCreateTime()));
        ((TextView) holder.getView(R.id.tv_detail_money))
                .setText((item.getMoney() > 0 ? "+" : "") + MoneyUtils.formatMoney(item.getMoney()));
    }
}
