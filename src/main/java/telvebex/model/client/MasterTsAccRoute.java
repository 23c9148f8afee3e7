/*
 * Mutable bean holding where one account is routed: its data endpoint and port, web and pay URLs,
 * database name, user and password, a node identity and security id, plus creation and last-route
 * timestamps. Each field is set and read through a plain getter and setter with no checks, so
 * unset strings and dates stay null and unset ints stay 0.
 */
package telvebex.model.client;

import java.util.Date;

public class MasterTsAccRoute {
    /**
     * tId and tAccount are primitive ints, so a stored 0 cannot be told apart from a value that
     * was never set.
     */
    private int tId;
    private int tAccount;
    private Date createTime;
    private String urlData;
    /**
     * The port is kept as a String beside urlData, so any number parsing falls to the caller.
     */
    private String urlDataPort;
    private String urlWeb;
    private String urlPay;
    private String dbName;
    private String dbUser;
    private String dbPass;
    private String nodeIdentity;
    private String securityId;
    private Date lastRtTime;

    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public int gettAccount() {
        return tAccount;
    }

    public void settAccount(int tAccount) {
        this.tAccount = tAccount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getUrlData() {
        return urlData;
    }

    public void setUrlData(String urlData) {
        this.urlData = urlData;
    }

    public String getUrlDataPort() {
        return urlDataPort;
    }

    public void setUrlDataPort(String urlDataPort) {
        this.urlDataPort = urlDataPort;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }

    public String getUrlPay() {
        return urlPay;
    }

    public void setUrlPay(String urlPay) {
        this.urlPay = urlPay;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbUser() {
        return dbUser;
    }

    public void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    public String getDbPass() {
        return dbPass;
    }

    public void setDbPass(String dbPass) {
        this.dbPass = dbPass;
    }

    public String getNodeIdentity() {
        return nodeIdentity;
    }

    public void setNodeIdentity(String nodeIdentity) {
        this.nodeIdentity = nodeIdentity;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    /**
     * Like createTime, this Date is stored and returned by reference, so changing the object a
     * caller holds also changes this bean.
     */
    public Date getLastRtTime() {
        return lastRtTime;
    }

    public void setLastRtTime(Date lastRtTime) {
        this.lastRtTime = lastRtTime;
    }
}
