/*
 * Everything the intercity booking page offers its presenter: remarks, plans grouped by date,
 * seats, route, pickup and drop-off costs, coupon availability, the real-name prompt, pay types,
 * the Alipay and WeChat payment hand-offs, and dialogs, loading, error and toast handling, plus a
 * Context for string lookup.
 */
package anda.travel.passenger.module.intercitypay;

import anda.travel.passenger.data.entity.CashPayEntity;
import anda.travel.passenger.data.entity.PayTypeEntity;
import anda.travel.passenger.data.entity.PlanListEntity;
import anda.travel.passenger.data.entity.WechatEntity;
import anda.travel.passenger.data.intercityentity.SeatSelecttionEntity;
import anda.travel.passenger.pay.PayType;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IntercityPayContract {
    interface View {
        void resetSeatSelection();

        void showOriginCost(String origin);

        void showDestCost(String dest);

        void dismissPayTypeDialog();

        void showNoticeDialog();

        void showRealName(boolean isJoinRealName);

        boolean isTimeSlot();

        void refreshPlanDialog();

        void closePage();

        void showStartTime(String date);

        /**
         * After saveOrder succeeds, the presenter passes PayTypeEntity's default list with
         * isSupportMoneyPay false.
         */
        void showPayTypes(List<PayTypeEntity> payTypes, boolean isSupportMoneyPay);

        void payOrder(PayType payType, String orderId);

        Context getViewContext();

        Activity getViewActivity();

        void wechatPay(WechatEntity entity);

        void aliPay(String entity);

        void showCashPayResult(CashPayEntity entity);

        void showAddress(String origin, String dest);

        void showRemarks(ArrayList<JSONObject> remarks);

        void showPlanList(ArrayList<PlanListEntity> planListEntities);

        /**
         * Receives the presenter's whole date-keyed plan map on every load, not only the date just
         * fetched.
         */
        void showPlans(HashMap<String, ArrayList<PlanListEntity>> hashMap);

        void showEmpty(boolean isEmpty);

        void showSeats(List<SeatSelecttionEntity> entities);

        void showSeatState(String time, String seat);

        void showSeat(String seatId);

        void showRoute(String planId);

        void showCoupon(Boolean couponCanUse);

        void updateTotalMoney(Double extra);

        /**
         * Gets every RequestError code from saving an order, including the two codes that got no
         * toast.
         */
        void showOrderError(int code);

        void hideLoadingView();

        void toast(String msg);
    }
}
