/*
 * Holds the six login fields of the long connection, fixed at construction and exposed only
 * through getters, so a serializer that reads getters sees all of them. Nothing is checked: a null
 * token or device field is kept as null.
 */
package anda.travel.passenger.client.message.body;

/**
 * 登录报文：客户端类型（1 乘客端），token和设备信息
 */
public class Login {
    private int clientType;
    private String token;
    private String brand;
    private String model;
    private String osVersion;
    private String deviceId;

    public Login(int clientType, String token, String brand, String model, String osVersion, String deviceId) {
        this.clientType = clientType;
        this.token = token;
        this.brand = brand;
        this.model = model;
        this.osVersion = osVersion;
        this.deviceId = deviceId;
    }

    public int getClientType() {
        return clientType;
    }

    public String getToken() {
        return token;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
