package anda.travel.passenger.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A way to pay as the server names it, e.g. "余额支付".
 */
public class PayTypeEntity {
    private String payType;

    public PayTypeEntity() {
    }

    public PayTypeEntity(String payType) {
        this.payType = payType;
    }

    /**
     * Balance, WeChat and Alipay, the ways offered when the server names none.
     */
    public static List<PayTypeEntity> getDefaultList() {
        List<PayTypeEntity> list = new ArrayList<>();
        list.add(new PayTypeEntity("余额支付"));
        list.add(new PayTypeEntity("微信支付"));
        list.add(new PayTypeEntity("支付宝支付"));
        return list;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
