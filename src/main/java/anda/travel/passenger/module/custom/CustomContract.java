package anda.travel.passenger.module.custom;

import anda.travel.passenger.module.vo.CustomVO;

import java.util.List;

public interface CustomContract {
    interface View {
        void showCustomList(List<CustomVO> customVOList);

        void toast(String msg);

        void toast(int msgRes);
    }
}
