/*
 * A request for one driver's location, held as a simple bean; type is fixed, and clientUuid and
 * appid stay null until their setters are called.
 */
package anda.travel.passenger.service.socket.message;

/**
 * 获取司机位置报文，以JSON文本发送
 */
public class GetDriverLocationMessage {
    /**
     * There is no setter, so every instance reports the same type.
     */
    private String type = "getDriverLocation";
    private String driverUuid;
    private String clientUuid;
    private String appid;

    public GetDriverLocationMessage(String driverUuid) {
        this.driverUuid = driverUuid;
    }

    public String getType() {
        return type;
    }

    public String getDriverUuid() {
        return driverUuid;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
