/*
 * Stores one intercity order for invoicing and converts it to and from the generic
 * OrderInvoiceEntity. The two static methods mirror each other: orderId maps to uuid, origin and
 * destination map to the address fields, the amount maps to the invoice fare, and createTime
 * passes through DateFormatUtil.format with the "yyyy-MM-dd HH:mm" pattern in both directions.
 * routeType and buyerTel are never copied, so a round trip leaves them at 0 and null. A null input
 * gives a new empty object rather than null.
 */
package anda.travel.passenger.data.intercityentity;

import anda.travel.passenger.data.entity.OrderInvoiceEntity;
import anda.travel.passenger.util.DateFormatUtil;

public class InterCityOrderInvoiceEntity {

    private String orderId;
    private String origin;
    private String destination;
    private String createTime;
    private double amount;
    private int routeType;     //线路类型 1联程 2拼车 3独享
    private String buyerTel;
    /**
     * 转换发票订单类型
     */
    public static OrderInvoiceEntity transform(InterCityOrderInvoiceEntity entity) {
        // Created before the null check, so a null entity yields an OrderInvoiceEntity with
        // default fields, never null.
        OrderInvoiceEntity orderInvoiceEntity = new OrderInvoiceEntity();
        if (entity != null) {
            orderInvoiceEntity.setUuid(entity.getOrderId());
            orderInvoiceEntity.setOriginAddress(entity.getOrigin());
            orderInvoiceEntity.setDestAddress(entity.getDestination());
            // Whatever DateFormatUtil.format returns is stored directly; this method adds no
            // handling of its own for a missing or unparsable time.
            String format = DateFormatUtil.format("yyyy-MM-dd HH:mm", entity.getCreateTime());
            orderInvoiceEntity.setCreateTime(format);
            orderInvoiceEntity.setInvoiceFare(entity.getAmount());
        }
        return orderInvoiceEntity;
    }

    /**
     * Reverse of transform with the same field pairs and date pattern; routeType and buyerTel stay
     * at their defaults on the result.
     */
    public static InterCityOrderInvoiceEntity transToInterCity(OrderInvoiceEntity entity) {
        InterCityOrderInvoiceEntity entity1 = new InterCityOrderInvoiceEntity();
        if (entity != null) {
            entity1.setOrderId(entity.getUuid());
            entity1.setOrigin(entity.getOriginAddress());
            entity1.setDestination(entity.getDestAddress());
            String format = DateFormatUtil.format("yyyy-MM-dd HH:mm", entity.getCreateTime());
            entity1.setCreateTime(format);
            entity1.setAmount(entity.getInvoiceFare());
        }
        return entity1;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public String getBuyerTel() {
        return buyerTel;
    }

    public void setBuyerTel(String buyerTel) {
        this.buyerTel = buyerTel;
    }
}
