/*
 * Lists the ways to pay a recharge, each row showing an icon, a label and a radio button, and
 * remembers which position is chosen. When a row is bound, it is checked only if its position
 * equals the stored selection; with -1 no row is checked.
 */
package anda.travel.passenger.module.wallet.recharge.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.wallet.recharge.RechargeFragment.PayOption;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

/**
 * The ways to pay a recharge, one of them selected.
 */
public class PayTypeAdapter extends SuperAdapter<PayOption> {
    private int mSelected = -1;

    public PayTypeAdapter(Context context, List<PayOption> options) {
        super(context, R.layout.item_pay_type);
        setAll(options);
    }

    public void setData(List<PayOption> options) {
        setAll(options);
    }

    /**
     * Only stores the position; rows show it when they are next bound, since no refresh is
     * triggered here.
     */
    public void setSelected(int position) {
        mSelected = position;
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    @Override
    protected void onBind(ViewHolder holder, int position, PayOption item) {
        ((ImageView) holder.getView(R.id.iv_pay_type)).setImageResource(item.iconRes);
        ((TextView) holder.getView(R.id.tv_pay_type)).setText(item.text);
        ((RadioButton) holder.getView(R.id.rb_pay_type)).setChecked(position == mSelected);
    }
}
