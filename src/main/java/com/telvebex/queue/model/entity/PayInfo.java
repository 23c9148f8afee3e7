/*
 * Bean for renewal data with plain getters and setters; the expiry date stays text, so no date
 * parsing happens here.
 */
package com.telvebex.queue.model.entity;

/**
 * 续费信息: 年费、到期日、收款账号与支付渠道
 */
public class PayInfo {

    /**
     * Stored as a float, so a price such as 0.1 is held only approximately.
     */
    private float price;
    private String expireDate;
    private String account;
    private String channel;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
