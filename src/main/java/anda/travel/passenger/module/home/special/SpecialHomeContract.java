/*
 * Declares the HomeView that WaitingActions drives. It covers switching among home, confirm and
 * waiting, showing addresses, booking time, car types, fares, options and order outcomes, and
 * loading and toast feedback.
 */
package anda.travel.passenger.module.home.special;

import anda.travel.passenger.data.entity.BusinessEntity;
import anda.travel.passenger.data.entity.CarTypeEntity;
import anda.travel.passenger.data.entity.FareEntity;
import anda.travel.passenger.data.entity.TagEntity;
import anda.travel.passenger.module.home.HomeState;
import anda.travel.passenger.module.vo.AddressVO;
import anda.travel.passenger.module.vo.PassengerVO;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public interface SpecialHomeContract {

    interface HomeView {
        /**
         * Also serves as a lifecycle probe. WaitingActions stops listening on EventBus when this
         * is not an Activity, or when that Activity is finishing or destroyed.
         */
        Context getViewContext();

        void toast(String msg);

        void switchState(HomeState state);

        void setTimeLayVisibility(int visibility);

        void showOriginAddress(AddressVO info);

        void showDestAddress(AddressVO info);

        void showBookTime(long time);

        void setBooking(boolean isBook);

        void setPassenger(PassengerVO info);

        void showStartAddress(String str);

        /**
         * Called every second while waiting with the seconds since the repository's last active
         * time, so the first value may be above zero.
         */
        void showWaiting(int seconds);

        void onOrderCancel();

        /**
         * Called when the wait reaches WAITING_LIMIT seconds, or on the first tick if the order
         * had already waited past it.
         */
        void onOrderFinish();

        void openOrderDetail(String orderId);

        void showCarTypes(List<CarTypeEntity> list);

        /**
         * WaitingActions passes timeDesp as null.
         */
        void showCostInfo(double fare, double couponAmount, boolean isLogin, String timeDesp, FareEntity fareEntity);

        void showValuationTip(int flag);

        /**
         * Receives the Boolean and string resource id carried by the map-moving event, or true
         * with hint_dest_address once the map centre resolves.
         */
        void setDestAddressState(Boolean click, int id);

        /**
         * Called with null when the confirm panel opens, before any fare has loaded.
         */
        void updateFare(FareEntity fare);

        void resetCarType();

        void updateDestAddress(String str);

        void updateOriginAddress(String address);

        void setCallButton(boolean isAppointment, String buttonText);

        void showValuationError();

        void showBusiness(BusinessEntity businessEntity, boolean isAppointment);

        void showRemarkTags(ArrayList<TagEntity> tags, ArrayList<String> selected);

        void showUnpaidOrder(String orderUuid, String businessUuid);

        void showWaitingOrder(String orderUuid, String businessUuid);

        void clearConfirm();

        void refreshHome();

        void showContactServiceDialog(String message);

        /**
         * Receives false for a business whose typeTime is 2, and true otherwise.
         */
        void setSubscribeEnabled(boolean enabled);

        void setConfirmType(int type);

        void showLoading(boolean canDraw);

        void hideLoading();

        void showDefault();
    }
}
