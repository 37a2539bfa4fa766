/*
 * Callbacks the screen offers its presenter: show the tag list, or toast a text or a string
 * resource.
 */
package anda.travel.passenger.module.sendword.contract;

import anda.travel.passenger.module.vo.TagVO;

import java.util.List;

public interface SendwordView {
    void showTags(List<TagVO> data);

    void toast(String msg);


    void toast(int msgRes);
}
