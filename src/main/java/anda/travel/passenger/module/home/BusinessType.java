package anda.travel.passenger.module.home;

/**
 * The option rows of the confirm panel (BusinessVo).
 */
public enum BusinessType {
    BOOK_TIME, CAR_TYPE, SCHEDULER_FARE, CHANGE_PASSENGER, EXTRA_SERVICE, REMARK
}
