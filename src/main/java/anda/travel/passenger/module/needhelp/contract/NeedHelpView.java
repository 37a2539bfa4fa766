/*
 * Callbacks the help screen receives: the tags to choose from, a complaint's status, an
 * acknowledgement by type, and toasts given as text or as a resource id.
 */
package anda.travel.passenger.module.needhelp.contract;

import anda.travel.passenger.data.entity.CommentEntity;
import anda.travel.passenger.module.vo.TagVO;

import java.util.List;

public interface NeedHelpView {
    void showTags(List<TagVO> tags);

    void showComplaintStatus(CommentEntity commentEntity);

    void showReceived(String type);

    void toast(String msg);


    void toast(int msgRes);
}
