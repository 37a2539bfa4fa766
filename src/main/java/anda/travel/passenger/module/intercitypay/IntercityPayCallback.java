package anda.travel.passenger.module.intercitypay;

import anda.travel.passenger.data.entity.PlanListEntity;

/**
 * What the seat holders and the time dialog hand back to the page's presenter.
 */
public interface IntercityPayCallback {
    /**
     * A date tab of the time dialog was chosen (TimeSelectDialog.selectedDate holds it).
     */
    void selectDate(String date);

    /**
     * A plan of the time dialog was chosen: its cars and seats are loaded.
     */
    void selectPlan(PlanListEntity plan);
}
