/*
 * Declares what a presenter may call on the address-picker screen: show or hide loading, lists,
 * the saved home and company addresses, the chosen city, and close. The view also supplies its
 * Context and the kind of address being picked.
 */
package anda.travel.passenger.module.selectaddress;

import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.module.vo.AddressVO;

import android.content.Context;

import java.util.List;

public interface SelectAddressContract {
    interface SelectAddressView {
        Context getViewContext();

        void showLoadingView(boolean goHome);

        void hideLoadingView();

        void showAddressList(List<AddressVO> addressVOList);

        void showHomeAddress(AddressVO address);

        void showCompanyAddress(AddressVO address);

        AddressType getAddressType();

        void onAddressSelected(AddressVO addressVO);

        void closeActivity();

        void showSetAddressFailed();

        /**
         * The presenter passes true for isBackground when the city comes from the current
         * location, and false when it uses the city and code it was given.
         */
        void showCity(String addrCode, String cityName, boolean isBackground);

        void showNoHistory();
    }
}
