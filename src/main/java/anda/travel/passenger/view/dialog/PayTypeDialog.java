/*
 * Shows an OrderPlaceVO's amount and a radio button for each offered pay type that payTypeOf
 * recognises, then checks the first. The pay button passes the checked type and the order id to
 * the listener. Each button carries its PayType as a tag, so confirming needs no second parse of
 * the label.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.module.intercitypay.IntercityPayCallback;
import anda.travel.passenger.module.vo.OrderPlaceVO;
import anda.travel.passenger.pay.PayType;
import anda.travel.view.dialog.BaseDialog;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 选择支付方式: the order's amount, the pay types offered and a pay button that hands the chosen
 * type and the order id on.
 */
public class PayTypeDialog extends BaseDialog {

    public PayTypeDialog(Activity activity, IntercityPayCallback callback, OrderPlaceVO info,
                         List<PayTypeEntity> payTypes, OnPayListener listener) {
        super(activity, R.layout.dialog_pay_type);
        // The discounted amount wins when present, so 80.0 with a total of 100.0 shows 80.0元.
        Double money = info.getDiscountsMoney() != null ? info.getDiscountsMoney() : info.getTotalMoney();
        ((TextView) rootView.findViewById(R.id.tv_pay_type_money)).setText(money + "元");
        RadioGroup group = rootView.findViewById(R.id.rg_pay_type);
        for (PayTypeEntity entity : payTypes) {
            PayType type = payTypeOf(entity.getPayType());
            // Names that payTypeOf cannot map get no button, so a checked button's tag is never
            // null on confirm.
            if (type != null) {
                RadioButton button = new RadioButton(activity);
                button.setText(entity.getPayType());
                button.setTag(type);
                group.addView(button);
            }
        }
        if (group.getChildCount() > 0) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }
        rootView.findViewById(R.id.tv_pay_type_confirm).setOnClickListener(v -> {
            // Nothing is checked when no entity was recognised, and then the pay button does
            // nothing.
            RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
            if (checked != null) {
                listener.onPay((PayType) checked.getTag(), info.getOrderId());
            }
        });
    }

    public void setCancelEnabled(boolean enabled) {
        // Passing false stops the back key and outside taps from closing the dialog.
        setCancelable(enabled);
    }

    /**
     * The pay type a name stands for, like the wallet's recharge options; null for another one.
     */
    private static PayType payTypeOf(String name) {
        // Unlike PayDialog's version, a null or unknown name gives null rather than cash, and
        // WeChat is tested before Alipay.
        if (name == null) {
            return null;
        } else if (name.contains("余额")) {
            return PayType.BALANCE_PAY;
        } else if (name.contains("微信")) {
            return PayType.WECHAT_PAY;
        } else if (name.contains("支付宝")) {
            return PayType.ALI_PAY;
        }
        return null;
    }

    public interface OnPayListener {
        void onPay(PayType payType, String orderId);
    }
}
