/*
 * Holds the four fields of a saved invoice title as a bean with paired getters and setters and no
 * logic; every field stays null until set, so a screen filling an invoice form from it must check
 * each one.
 */
package anda.travel.passenger.data.entity;

/**
 * A company title the passenger invoiced before, offered again while typing a title.
 */
public class InvoiceTitleEntity {
    private String companyName;
    private String taxId;
    /**
     * Address and phone share one string here, as bank and account do below; nothing in this class
     * splits them.
     */
    private String addressAndPhone;
    private String bankAndAccount;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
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
}
