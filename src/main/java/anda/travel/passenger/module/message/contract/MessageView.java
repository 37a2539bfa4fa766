/*
 * What the message list page must offer: showData replaces the list, appendData adds a loaded
 * page, and PagedLoader.Toaster supplies whatever the loader needs for its messages.
 */
package anda.travel.passenger.module.message.contract;

import anda.travel.passenger.data.entity.ActivityCenterEntity;
import anda.travel.passenger.util.PagedLoader;

import java.util.List;

public interface MessageView extends PagedLoader.Toaster {
    void showData(List<ActivityCenterEntity> data);

    void appendData(List<ActivityCenterEntity> data);
}
