/*
 * Plain bean with getters and setters for the SaaS login answer: a token plus technical-support
 * and store details. Nothing here checks, converts or defaults any value, so every field stays
 * null until its setter runs.
 */
package com.telvebex.queue.model.entity;

/**
 * SaaS登录返回的数据
 */
public class LoginResp {

    /**
     * The getters return exactly what was set, null included.
     */
    private String token;
    private String tecSupport;
    private String tecSupportURL;
    private String storeName;
    private String storePhone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTecSupport() {
        return tecSupport;
    }

    public void setTecSupport(String tecSupport) {
        this.tecSupport = tecSupport;
    }

    public String getTecSupportURL() {
        return tecSupportURL;
    }

    public void setTecSupportURL(String tecSupportURL) {
        this.tecSupportURL = tecSupportURL;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }
}
