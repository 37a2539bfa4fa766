/*
 * Describes one invoiceable trip as a Serializable bean, so it can be put whole into an Intent or
 * Bundle as an extra; it has no logic beyond accessors.
 */
package anda.travel.passenger.data.entity;

import java.io.Serializable;

/**
 * A finished trip that can be invoiced: its order uuid, addresses, time and invoiceable fare.
 */
public class OrderInvoiceEntity implements Serializable {
    /**
     * The order's uuid, the value that identifies this trip when it is picked for invoicing.
     */
    private String uuid;
    private String originAddress;
    private String destAddress;
    /**
     * Kept as text exactly as received; nothing here parses or formats it.
     */
    private String createTime;
    /**
     * Reads 0.0 when the server leaves it out, which looks the same as a trip with nothing to
     * invoice.
     */
    private double invoiceFare;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getInvoiceFare() {
        return invoiceFare;
    }

    public void setInvoiceFare(double invoiceFare) {
        this.invoiceFare = invoiceFare;
    }
}
