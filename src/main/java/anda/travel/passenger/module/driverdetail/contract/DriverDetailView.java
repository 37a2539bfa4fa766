/*
 * Lists what the driver detail screen must show: the driver, their tags, evaluations through two
 * separate calls (showEvaluations and showMoreEvaluations), and short messages given as text or as
 * a string resource.
 */
package anda.travel.passenger.module.driverdetail.contract;

import anda.travel.passenger.module.vo.DriverVO;
import anda.travel.passenger.module.vo.OrderEvaluationVO;
import anda.travel.passenger.module.vo.TagVO;

import java.util.List;

public interface DriverDetailView {
    void showDriver(DriverVO driver);

    void showTags(List<TagVO> tags);

    void showEvaluations(List<OrderEvaluationVO> evaluations);

    void showMoreEvaluations(List<OrderEvaluationVO> evaluations);

    void toast(String msg);


    void toast(int msgRes);
}
