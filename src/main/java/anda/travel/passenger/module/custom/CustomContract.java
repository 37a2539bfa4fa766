/*
 * Declares the help-centre view, which receives the whole question list at once and shows errors
 * as a Toaster.
 */
package anda.travel.passenger.module.custom;

import anda.travel.passenger.module.vo.CustomVO;
import anda.travel.passenger.util.PagedLoader;

import java.util.List;

public interface CustomContract {
    interface View extends PagedLoader.Toaster {
        void showCustomList(List<CustomVO> customVOList);
    }
}
