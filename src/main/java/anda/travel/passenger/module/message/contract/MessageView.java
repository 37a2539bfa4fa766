package anda.travel.passenger.module.message.contract;

import anda.travel.passenger.data.entity.ActivityCenterEntity;

import java.util.List;

public interface MessageView {
    void showData(List<ActivityCenterEntity> data);

    void appendData(List<ActivityCenterEntity> data);

    void toast(String msg);

    void toast(int msgRes);
}
