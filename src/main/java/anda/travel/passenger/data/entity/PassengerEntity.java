package anda.travel.passenger.data.entity;

/**
 * The passenger as the server returns it at login.
 */
public class PassengerEntity {
    private String uuid;
    private String mobile;
    private String token;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
