/*
 * Holds account and session data as plain strings: an API token, account and warehouse ids, a dog
 * number, a SaaS host, a user id and password, and technical support text with its URL. Apart from
 * getSaaSDogNo, each method reads or writes a single field. LoginConfigStorage persists this
 * class.
 */
package com.telvebex.queue.model.config;

public class LoginConfig {
    private String apiToken;
    private String tAccount;
    private String warehouseId;
    private String vDogNo;
    private String saasHost;

    private String userId;
    private String pwd;

    private String tecSupport;
    private String tecSupportURL;

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String gettAccount() {
        return tAccount;
    }

    public void settAccount(String tAccount) {
        this.tAccount = tAccount;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    /**
     * Built on each call rather than stored, by joining tAccount and warehouseId with a hyphen:
     * "t1" and "w9" give "t1-w9". String.format prints a null field as "null", so a blank config
     * yields "null-null". The result is separate from the stored vDogNo.
     */
    public String getSaaSDogNo() {
        return String.format("%s-%s", tAccount, warehouseId);
    }

    public String getvDogNo() {
        return vDogNo;
    }

    public void setvDogNo(String vDogNo) {
        this.vDogNo = vDogNo;
    }

    public String getSaasHost() {
        return saasHost;
    }

    public void setSaasHost(String saasHost) {
        this.saasHost = saasHost;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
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
}
