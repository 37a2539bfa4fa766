package anda.travel.passenger.data.entity;

/**
 * The passenger's unfinished order as home asks for it: status 1 waiting for a driver, 2 on the
 * way, 3 unpaid, 4 booked and coming, 9 none.
 */
public class HomeOrderEntity {
    private int status;
    private String orderUuid;
    private String entBusiUuid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public String getEntBusiUuid() {
        return entBusiUuid;
    }

    public void setEntBusiUuid(String entBusiUuid) {
        this.entBusiUuid = entBusiUuid;
    }
}
