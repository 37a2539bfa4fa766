package anda.travel.passenger.module.activitycenter;

import anda.travel.passenger.module.vo.ActCenterVO;

import java.util.List;

public interface ActCenterContract {
    interface ActCenterView {
        void refreshData(List<ActCenterVO> dataList);

        void loadMoreData(List<ActCenterVO> dataList);

        void toast(String msg);

        void toast(int msgRes);
    }
}
