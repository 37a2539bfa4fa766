package anda.travel.passenger.pay;

/**
 * The ways to pay an order or a recharge.
 */
public enum PayType {
    BALANCE_PAY, ALI_PAY, WECHAT_PAY, CASH_PAY
}
