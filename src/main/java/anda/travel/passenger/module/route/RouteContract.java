/*
 * Callbacks from the trips presenter to its screen. The city and intercity lists each come two
 * ways: show for a fresh first page and append for a further page. There are also refund, payment
 * and toast callbacks.
 */
package anda.travel.passenger.module.route;

import anda.travel.passenger.data.entity.WechatEntity;
import anda.travel.passenger.data.intercityentity.RefundEntity;
import anda.travel.passenger.module.vo.RouteInVO;
import anda.travel.passenger.module.vo.RouteVO;
import anda.travel.passenger.pay.PayType;

public interface RouteContract {
    interface RouteView {
        void showRefund(String msg, RefundEntity refundEntity);

        void onPayResult(PayType payType, String message);

        void payWithWechat(WechatEntity entity);

        void showCityOrders(RouteVO result);

        void appendCityOrders(RouteVO result);

        void showIntercityOrders(RouteInVO result);

        void appendIntercityOrders(RouteInVO result);

        void toast(String msg);


        void toast(int msgRes);
    }
}
