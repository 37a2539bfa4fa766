/*
 * The calls PayActionListener makes on the order detail screen. They cover the panel and chat
 * state, order and driver data, cost and payment types, payment launches, evaluation tags and
 * results, and toasts.
 */
package anda.travel.passenger.module.detail.special;

import anda.travel.passenger.data.entity.CashPayEntity;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.data.entity.WechatEntity;
import anda.travel.passenger.module.detail.DetailState;
import anda.travel.passenger.module.vo.CostVO;
import anda.travel.passenger.module.vo.DriverVO;
import anda.travel.passenger.module.vo.OrderVO;
import anda.travel.passenger.module.vo.TagVO;
import anda.travel.passenger.pay.PayType;

import java.util.List;

public interface SpecialDetailContract {
    interface DetailView {
        void setChatVisibility(int visibility);

        void setDetailState(DetailState state);

        void updateDriver(DriverVO driverInfo);

        void updateOrder(OrderVO order);

        void openNeedHelp(String orderUuid);

        /**
         * PayActionListener itself never calls this, so the payment type that was picked does not
         * reach it.
         */
        void onPayTypeSelected(PayType payType, String orderUuid);

        void onPaySuccess();

        void startAppPay(String orderInfo);

        void startWechatPay(WechatEntity entity);

        void updateTags(List<TagVO> tagList);

        void onEvaluated(int orderStar, String tags, String content);

        /**
         * orderCost is the order's total fare as text, passed alongside the cost computed with the
         * coupon.
         */
        void showCost(CostVO cost, String orderCost);

        /**
         * pay always passes true here, after adding a cash entry to the list.
         */
        void showPayTypes(List<PayTypeEntity> data, boolean showCashPay);

        void resetPayView();

        void showCashPayDialog(CashPayEntity cashPayEntity);

        void showChatNotice();

        void toast(String msg);


        void toast(int msgRes);
    }
}
