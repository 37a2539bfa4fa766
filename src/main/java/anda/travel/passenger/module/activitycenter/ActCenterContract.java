/*
 * Declares the activity-centre view that the presenter fills: refreshData replaces the list with a
 * first page, and loadMoreData extends it with later pages.
 */
package anda.travel.passenger.module.activitycenter;

import anda.travel.passenger.module.vo.ActCenterVO;
import anda.travel.passenger.util.PagedLoader;

import java.util.List;

public interface ActCenterContract {
    interface ActCenterView extends PagedLoader.Toaster {
        void refreshData(List<ActCenterVO> dataList);

        void loadMoreData(List<ActCenterVO> dataList);
    }
}
