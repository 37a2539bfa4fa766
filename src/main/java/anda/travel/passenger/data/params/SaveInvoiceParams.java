/*
 * Collects the parameters for creating an invoice: contact details, invoice and title type, tax
 * and bank details, the included order ids and a list of per-order invoice data. It has only
 * getters and setters, so no field is checked or derived, and each holds exactly what was last
 * set.
 */
package anda.travel.passenger.data.params;

import java.util.ArrayList;

/**
 * 创建发票参数
 */

public class SaveInvoiceParams {

    private String mailbox;               // 邮箱
    private String mobile;                // 联系电话
    private String invoiceType;           // 发票类型（2单次报销 3月结）
    /**
     * One string, not a list, so several order ids have to be combined into it by the caller.
     */
    private String orderUuids;            // 包含的行程订单id
    private String taxId;                 // 纳税人识别码
    private String remarks;               // 备注
    private String addressAndPhone;       // 地址和电话
    private String bankAndAccount;        // 银行和账号
    private String invoiceTitle;          // 发票抬头
    /**
     * Primitive int, so it reads 0 when never set, which is neither of the two listed values.
     */
    private int titleType;                // 抬头类型 1=个人  2=公司
    /**
     * Raw ArrayList, so its element type is not checked when the list is set or read.
     */
    private ArrayList orderVoList;        // 行程订单的开票信息列表

    /**
     * Returns the stored list itself, not a copy, so callers that change it change these
     * parameters too.
     */
    public ArrayList getOrderVoList() {
        return orderVoList;
    }

    public void setOrderVoList(ArrayList orderVoList) {
        this.orderVoList = orderVoList;
    }
    public int getTitleType() {
        return titleType;
    }

    /**
     * Stores any int without checking it against the 1 and 2 values listed on the field.
     */
    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getOrderUuids() {
        return orderUuids;
    }

    public void setOrderUuids(String orderUuids) {
        this.orderUuids = orderUuids;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAddressAndPhone() {
        return addressAndPhone;
    }

    public void setAddressAndPhone(String addressAndPhone) {
        this.addressAndPhone = addressAndPhone;
    }

    public String getBankAndAccount() {
        return bankAndAccount;
    }

    public void setBankAndAccount(String bankAndAccount) {
        this.bankAndAccount = bankAndAccount;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }
}
