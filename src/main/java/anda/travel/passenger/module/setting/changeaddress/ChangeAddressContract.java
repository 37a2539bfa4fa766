/*
 * What the address screen must do for its presenter: show the home address and show a list of
 * addresses.
 */
package anda.travel.passenger.module.setting.changeaddress;

import anda.travel.passenger.module.vo.AddressVO;

import java.util.ArrayList;

public interface ChangeAddressContract {
    interface ChangeAddressView {
        void showHomeAddress(AddressVO myHomeAddress);

        void showAddressList(ArrayList<AddressVO> addressVOArrayList);
    }
}
