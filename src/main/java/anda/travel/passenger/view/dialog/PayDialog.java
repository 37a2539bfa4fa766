/*
 * Adds one radio button per PayTypeEntity, labelled with its pay-type name, and checks the first.
 * On confirm, payTypeOf turns the checked label back into a PayType, which is passed on with the
 * order's uuid. setCost fills the cost and coupon lines and is called separately from
 * construction.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.module.vo.CostVO;
import anda.travel.passenger.module.vo.OrderVO;
import anda.travel.passenger.pay.PayType;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 支付: the cost of the order and the ways to pay it; confirming hands the chosen way on.
 */
public class PayDialog extends BaseDialog {
    public interface PayListener {
        void onPay(PayType payType, String orderUuid);
    }

    private final RadioGroup mRgPayTypes;

    public PayDialog(Context context, OrderVO order, List<PayTypeEntity> payTypes, PayListener listener) {
        super(context, R.layout.dialog_pay);
        mRgPayTypes = rootView.findViewById(R.id.rg_pay_types);
        for (PayTypeEntity payType : payTypes) {
            RadioButton button = new RadioButton(context);
            button.setText(payType.getPayType());
            mRgPayTypes.addView(button);
        }
        if (mRgPayTypes.getChildCount() > 0) {
            // Checking by id works because a RadioGroup gives an id-less RadioButton a generated
            // id when it is added.
            mRgPayTypes.check(mRgPayTypes.getChildAt(0).getId());
        }
        rootView.findViewById(R.id.tv_pay_confirm).setOnClickListener(v -> {
            RadioButton checked = rootView.findViewById(mRgPayTypes.getCheckedRadioButtonId());
            // No button is checked when the pay-type list was empty, so confirm then does nothing.
            if (checked == null) {
                return;
            }
            listener.onPay(payTypeOf(checked.getText().toString()), order.getUuid());
        });
    }

    /**
     * The way to pay a pay type's name names: 余额, 支付宝, 微信 or 现金.
     */
    static PayType payTypeOf(String name) {
        // The tests run in order and the first match wins. A name containing none of the three
        // words, an empty one for example, falls through to CASH_PAY.
        if (name.contains("余额")) {
            return PayType.BALANCE_PAY;
        } else if (name.contains("支付宝")) {
            return PayType.ALI_PAY;
        } else if (name.contains("微信")) {
            return PayType.WECHAT_PAY;
        }
        return PayType.CASH_PAY;
    }

    public void setCost(CostVO cost, String orderCost) {
        ((TextView) rootView.findViewById(R.id.tv_pay_cost)).setText(
                getContext().getString(R.string.pay_dialog_cost, String.format("%.2f", cost.getPayMoney()), orderCost));
        ((TextView) rootView.findViewById(R.id.tv_pay_coupon)).setText(
                getContext().getString(R.string.pay_dialog_coupon, cost.getCouponMoney() == null ? 0 : cost.getCouponMoney()));
    }
}
