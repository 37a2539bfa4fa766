/*
 * Serializable record of one past invoice application: buyer details (title and tax id), where to
 * send it (mobile and mailbox), remarks, creation time, the total with tax, and the list of
 * covered trips.
 */
package anda.travel.passenger.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An invoice applied for earlier: its title, contact, total and the trips it covers (none for an
 * invoice by amount).
 */
public class HistoryInvoiceEntity implements Serializable {
    private String uuid;
    private String invoiceTitle;
    private String taxId;
    private String mobile;
    private String mailbox;
    private String remarks;
    /**
     * The creation time is kept as the raw string and is not parsed here.
     */
    private String createTime;
    /**
     * The total with tax as a double, which defaults to 0 until set.
     */
    private double invoiceTotalPriceTax;
    /**
     * Starts as an empty list, so a fresh instance never reports null here; the list is handed out
     * by reference, so edits through the getter change this object.
     */
    private ArrayList<OrderInvoiceEntity> orderVoList = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getInvoiceTotalPriceTax() {
        return invoiceTotalPriceTax;
    }

    public void setInvoiceTotalPriceTax(double invoiceTotalPriceTax) {
        this.invoiceTotalPriceTax = invoiceTotalPriceTax;
    }

    public ArrayList<OrderInvoiceEntity> getOrderVoList() {
        return orderVoList;
    }

    /**
     * Replaces the list as a whole and accepts null, after which getOrderVoList returns null.
     */
    public void setOrderVoList(ArrayList<OrderInvoiceEntity> orderVoList) {
        this.orderVoList = orderVoList;
    }
}
