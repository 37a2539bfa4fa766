/*
 * Carries a passenger's display name and mobile number, built from a PassengerEntity and
 * convertible back to one.
 */
package anda.travel.passenger.module.vo;

import anda.travel.passenger.data.entity.PassengerEntity;

public class PassengerVO {

    private String name;
    private String mobile;
    private PassengerEntity mEntity;

    /**
     * Takes name from the entity's nickname, and entity must be non-null. mEntity is left unset,
     * so toEntity never returns this source entity.
     */
    public static PassengerVO createFrom(PassengerEntity entity) {
        PassengerVO vo = new PassengerVO();
        vo.name = entity.getNickname();
        vo.mobile = entity.getMobile();
        return vo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Builds the entity on the first call and caches it in mEntity. Later calls return that same
     * instance, so name or mobile changes made afterwards are not copied into it.
     */
    public PassengerEntity toEntity() {
        PassengerEntity entity;
        if (mEntity != null) {
            entity = mEntity;
        } else {
            entity = new PassengerEntity();
            entity.setNickname(name);
            entity.setMobile(mobile);
            mEntity = entity;
        }
        return entity;
    }
}
