package com.brirovio.navi.model;

import app.route.overlay.data.entity.BaseEntity;

/**
 * Adds only the user id that the user check registers.
 */
public class UserDataEntity extends BaseEntity {
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
