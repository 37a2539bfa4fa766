/*
 * Holds the server's app settings as plain fields with getters and setters; nothing here checks or
 * converts the values. A number the server leaves out stays 0 and missing text stays null, so an
 * absent rchgInlet reads 0 and an absent emergency_methods reads null.
 */
package anda.travel.passenger.util.config;

/**
 * The app config that the server sends.
 */
public class ConfigItem {
    private String agreementUrl;
    private String legalProvisionsUrl;
    private String h5Url;
    private String shareTripUrl;
    private String serverPhone;
    private String copyright;
    private String introduction;
    /** "2": the emergency button calls 110 at once rather than asking first. */
    private String emergency_methods;
    /** 1: the recharge entry is offered. */
    private int rchgInlet;
    /**
     * Amounts are kept as text, so callers have to parse them before doing any arithmetic.
     */
    private String freeShippingAmount;
    private String lowestAmount;
    private String invoiceContent;
    /** Steps of a car's smooth move on the map. */
    private int value;

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getLegalProvisionsUrl() {
        return legalProvisionsUrl;
    }

    public void setLegalProvisionsUrl(String legalProvisionsUrl) {
        this.legalProvisionsUrl = legalProvisionsUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getShareTripUrl() {
        return shareTripUrl;
    }

    public void setShareTripUrl(String shareTripUrl) {
        this.shareTripUrl = shareTripUrl;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * The underscore carries into the accessor names, so the bean property is emergency_methods
     * rather than emergencyMethods; renaming either side changes the name a bean-based mapper
     * sees.
     */
    public String getEmergency_methods() {
        return emergency_methods;
    }

    public void setEmergency_methods(String emergency_methods) {
        this.emergency_methods = emergency_methods;
    }

    public int getRchgInlet() {
        return rchgInlet;
    }

    public void setRchgInlet(int rchgInlet) {
        this.rchgInlet = rchgInlet;
    }

    public String getFreeShippingAmount() {
        return freeShippingAmount;
    }

    public void setFreeShippingAmount(String freeShippingAmount) {
        this.freeShippingAmount = freeShippingAmount;
    }

    public String getLowestAmount() {
        return lowestAmount;
    }

    public void setLowestAmount(String lowestAmount) {
        this.lowestAmount = lowestAmount;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    /**
     * Reads 0 when the server leaves the value out.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
