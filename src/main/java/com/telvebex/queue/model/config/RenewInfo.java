/*
 * Carries the data of one renewal as plain fields: a dog number, an out trade number, a net-pay
 * string, a host, an expiry date, a paying account and a price. Every method just reads or writes
 * a single field. RenewInfoStorage persists the class.
 */
package com.telvebex.queue.model.config;

public class RenewInfo {
    private String dogNo;
    private String outTradeNo;
    private String netPayStr;
    private String host;
    /**
     * Held as text; nothing in this class parses or checks it.
     */
    private String expireDate;
    private String payAccount;
    /**
     * A float that defaults to 0.0 in a fresh instance.
     */
    private float price;

    public String getDogNo() {
        return dogNo;
    }

    public void setDogNo(String dogNo) {
        this.dogNo = dogNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getNetPayStr() {
        return netPayStr;
    }

    public void setNetPayStr(String netPayStr) {
        this.netPayStr = netPayStr;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
