/*
 * Holds the application's settings: four numbered ranges, each with a min, a max, a desk name and
 * a queue letter, plus store details, device type, mode, push settings and a print tail.
 * genDefaultConfig builds a starting set from string resources. isMinMaxValid checks that the four
 * ranges climb in order without sharing a boundary. computeMD5HashForQueueConfig fingerprints the
 * queue layout by hashing the fastjson output of a copy made by cloneConfig, with some fields
 * blanked. The device predicates each compare deviceType with one code from ConfigConst.
 */
package com.telvebex.queue.model.config;

import android.content.Context;

import cl.common.extension.StringExt;
import cl.common.util.HashUtil;

import com.alibaba.fastjson.JSON;
import com.telvebex.queue.R;

public class AppConfig {

    /**
     * Upper bound for the last range's max: isMinMaxValid rejects an sbmax above it, and
     * genDefaultConfig uses it as the default sbmax.
     */
    private final static int maxCustomerNum = 1000;

    /**
     * An int flag rather than a boolean; it is zeroed before hashing, so it never affects the
     * queue-config hash.
     */
    private int isInit;
    /**
     * Four min/max pairs, in the order s, m, b, sb, that isMinMaxValid checks as one ascending
     * sequence. Each pair goes with the desk name and queue letter in the same position, and sb
     * goes with queueFName.
     */
    private int smin;
    private int smax;
    private int mmin;
    private int mmax;
    private int bmin;
    private int bmax;
    private int sbmin;
    private int sbmax;

    private String storeName;
    private String storeContactPhone;

    private String sDeskName;
    private String mDeskName;
    private String bDeskName;
    private String sbDeskName;

    private String queueAName;
    private String queueBName;
    private String queueCName;
    private String queueFName;

    /**
     * Compared against the ConfigConst codes by the device predicates below. genDefaultConfig
     * leaves it at 0, which is DeviceType_UnSeleted.
     */
    private int deviceType;
    /**
     * Only the value 1 means SaaS mode, as isSaasMode tests; any other value, including the
     * default 0, does not.
     */
    private int mode;
    /**
     * Cleared, together with the store name and phone, before the config hash is computed.
     */
    private String svrSaaSHash;
    /**
     * An int flag that genDefaultConfig sets to 0; like pushCount, it is zeroed before hashing.
     */
    private int wxPushNotifyEnable;
    private int pushCount;

    private String printTail;

    public int getIsInit() {
        return this.isInit;
    }

    public void setIsInit(int isInit) {
        this.isInit = isInit;
    }

    public int getSmin() {
        return this.smin;
    }

    public void setSmin(int smin) {
        this.smin = smin;
    }

    public int getSmax() {
        return this.smax;
    }

    public void setSmax(int smax) {
        this.smax = smax;
    }

    public int getMmin() {
        return this.mmin;
    }

    public void setMmin(int mmin) {
        this.mmin = mmin;
    }

    public int getMmax() {
        return this.mmax;
    }

    public void setMmax(int mmax) {
        this.mmax = mmax;
    }

    public int getBmin() {
        return this.bmin;
    }

    public void setBmin(int bmin) {
        this.bmin = bmin;
    }

    public int getBmax() {
        return this.bmax;
    }

    public void setBmax(int bmax) {
        this.bmax = bmax;
    }

    public int getSbmin() {
        return this.sbmin;
    }

    public void setSbmin(int sbmin) {
        this.sbmin = sbmin;
    }

    public int getSbmax() {
        return this.sbmax;
    }

    public void setSbmax(int sbmax) {
        this.sbmax = sbmax;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }


    public String getStoreContactPhone() {
        return this.storeContactPhone;
    }

    public void setStoreContactPhone(String storeContactPhone) {
        this.storeContactPhone = storeContactPhone;
    }

    public String getsDeskName() {
        return this.sDeskName;
    }

    public void setsDeskName(String sDeskName) {
        this.sDeskName = sDeskName;
    }

    public String getmDeskName() {
        return this.mDeskName;
    }

    public void setmDeskName(String mDeskName) {
        this.mDeskName = mDeskName;
    }

    public String getbDeskName() {
        return this.bDeskName;
    }

    public void setbDeskName(String bDeskName) {
        this.bDeskName = bDeskName;
    }

    public String getSbDeskName() {
        return this.sbDeskName;
    }

    public void setSbDeskName(String sbDeskName) {
        this.sbDeskName = sbDeskName;
    }

    public String getQueueAName() {
        return this.queueAName;
    }

    public void setQueueAName(String queueAName) {
        this.queueAName = queueAName;
    }

    public String getQueueBName() {
        return this.queueBName;
    }

    public void setQueueBName(String queueBName) {
        this.queueBName = queueBName;
    }

    public String getQueueCName() {
        return this.queueCName;
    }

    public void setQueueCName(String queueCName) {
        this.queueCName = queueCName;
    }

    public String getQueueFName() {
        return this.queueFName;
    }

    public void setQueueFName(String queueFName) {
        this.queueFName = queueFName;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isSaasMode() {
        return this.mode == 1;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }


    public String getSvrSaaSHash() {
        return this.svrSaaSHash;
    }

    public void setSvrSaaSHash(String svrSaaSHash) {
        this.svrSaaSHash = svrSaaSHash;
    }

    public int getWxPushNotifyEnable() {
        return this.wxPushNotifyEnable;
    }

    public void setWxPushNotifyEnable(int wxPushNotifyEnable) {
        this.wxPushNotifyEnable = wxPushNotifyEnable;
    }

    public int getPushCount() {
        return this.pushCount;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public String getPrintTail() {
        return printTail;
    }

    public void setPrintTail(String printTail) {
        this.printTail = printTail;
    }

    /**
     * Builds the starting config: ranges 1–2, 3–4, 5–6 and 7–1000 named A, B, C and F, desk and
     * store names taken from string resources, and push notifications off with a count of 5. mode
     * and deviceType stay 0, so the result is not in SaaS mode and unSelectedDevice() is true.
     * These values pass isMinMaxValid.
     */
    public static AppConfig genDefaultConfig(Context mContext) {
        AppConfig defaultCfg = new AppConfig();
        defaultCfg.setStoreName(mContext.getString(R.string.unset));
        defaultCfg.setStoreContactPhone("021-88888888");

        defaultCfg.setsDeskName(mContext.getString(R.string.queue_a_desk));
        defaultCfg.setSmin(1);
        defaultCfg.setSmax(2);
        defaultCfg.setQueueAName("A");

        defaultCfg.setmDeskName(mContext.getString(R.string.queue_b_desk));
        defaultCfg.setMmin(3);
        defaultCfg.setMmax(4);
        defaultCfg.setQueueBName("B");

        defaultCfg.setbDeskName(mContext.getString(R.string.queue_c_desk));
        defaultCfg.setBmin(5);
        defaultCfg.setBmax(6);
        defaultCfg.setQueueCName("C");

        defaultCfg.setSbDeskName(mContext.getString(R.string.queue_d_desk));
        defaultCfg.setSbmin(7);
        defaultCfg.setSbmax(maxCustomerNum);
        defaultCfg.setQueueFName("F");

        defaultCfg.setWxPushNotifyEnable(0);
        defaultCfg.setPushCount(5);
        return defaultCfg;
    }

    public boolean isMinMaxValid() {
        // Bounds laid out in range order; the defaults give [1,2,3,4,5,6,7,1000].
        int[] mmArr = new int[8];
        mmArr[0] = this.smin;
        mmArr[1] = this.smax;
        mmArr[2] = this.mmin;
        mmArr[3] = this.mmax;
        mmArr[4] = this.bmin;
        mmArr[5] = this.bmax;
        mmArr[6] = this.sbmin;
        mmArr[7] = this.sbmax;
        // Numbering starts at 1, so a zero or negative first min fails. This is why a blank new
        // AppConfig, with every bound at 0, is invalid.
        if (mmArr[0] < 1) {
            return false;
        }
        // Each value is compared with the one before it. This also rejects a range whose min is
        // above its max.
        for (int idx = 1; idx < 8; idx++) {
            int prev = mmArr[idx - 1];
            int cur = mmArr[idx];
            if (prev > cur) {
                return false;
            }
        }
        // The loop has already made the array non-decreasing, so checking only the last value caps
        // every bound at maxCustomerNum.
        if (mmArr[7] > maxCustomerNum) {
            return false;
        }

        // The loop lets neighbours be equal, so these three checks stop two adjacent ranges from
        // sharing a number. With smax = 2 and mmin = 2 the loop passes, but this check rejects the
        // config. A single range may still have its min equal to its max, for example smin = smax
        // = 1.
        if (this.smax == this.mmin) {
            return false;
        }

        if (this.mmax == this.bmin) {
            return false;
        }

        if (this.bmax == this.sbmin) {
            return false;
        }
        return true;
    }

    /**
     * Copies the fields one by one onto a new instance. This lets computeMD5HashForQueueConfig
     * blank fields on the copy without changing this config. String fields share the same
     * references.
     */
    private AppConfig cloneConfig() {
        AppConfig iCloneInstance = new AppConfig();
        iCloneInstance.isInit = this.isInit;

        iCloneInstance.smin = this.smin;
        iCloneInstance.smax = this.smax;
        iCloneInstance.mmin = this.mmin;
        iCloneInstance.mmax = this.mmax;
        iCloneInstance.bmin = this.bmin;
        iCloneInstance.bmax = this.bmax;
        iCloneInstance.sbmin = this.sbmin;
        iCloneInstance.sbmax = this.sbmax;

        iCloneInstance.storeName = this.storeName;
        iCloneInstance.storeContactPhone = this.storeContactPhone;
        iCloneInstance.sDeskName = this.sDeskName;
        iCloneInstance.mDeskName = this.mDeskName;
        iCloneInstance.bDeskName = this.bDeskName;
        iCloneInstance.sbDeskName = this.sbDeskName;

        iCloneInstance.queueAName = this.queueAName;
        iCloneInstance.queueBName = this.queueBName;
        iCloneInstance.queueCName = this.queueCName;
        iCloneInstance.queueFName = this.queueFName;

        iCloneInstance.deviceType = this.deviceType;
        iCloneInstance.mode = this.mode;
        iCloneInstance.svrSaaSHash = this.svrSaaSHash;
        iCloneInstance.wxPushNotifyEnable = this.wxPushNotifyEnable;
        iCloneInstance.pushCount = this.pushCount;
        return iCloneInstance;
    }

    /**
     * Returns an MD5 of the fastjson text of a copy in which the store name, phone, SaaS hash,
     * isInit, device type and push settings are blanked. Only the range bounds, desk and queue
     * names and mode can then change the result. For example, two configs that differ only in
     * store name or pushCount hash the same, while renaming queue B gives a different hash.
     */
    public String computeMD5HashForQueueConfig() {
        AppConfig iCloneInstance = this.cloneConfig();
        iCloneInstance.setStoreName(StringExt.emptyString());
        iCloneInstance.setStoreContactPhone(StringExt.emptyString());
        iCloneInstance.setSvrSaaSHash(StringExt.emptyString());
        iCloneInstance.setIsInit(0);
        iCloneInstance.setDeviceType(0);
        iCloneInstance.setWxPushNotifyEnable(0);
        iCloneInstance.setPushCount(0);
        return HashUtil.getMD5Code(JSON.toJSONString(iCloneInstance));
    }

    /**
     * Each predicate is true for exactly one ConfigConst code, so at most one of them holds for a
     * given deviceType; a code outside 0–6 makes all of them false.
     */
    public boolean unSelectedDevice() {
        return this.deviceType == ConfigConst.DeviceType_UnSeleted;
    }

    public boolean jiCaiDevice() {
        return this.deviceType == ConfigConst.DeviceType_JiCai;
    }

    public boolean phoneDevice() {
        return this.deviceType == ConfigConst.DeviceType_Phone;
    }

    public boolean xindaluDevice() {
        return this.deviceType == ConfigConst.DeviceType_Xindalu;
    }

    public boolean shangmiDevice() {
        return this.deviceType == ConfigConst.DeviceType_Shangmi;
    }

    public boolean lakalaDevice() {
        return this.deviceType == ConfigConst.DeviceType_Lakala;
    }

    public boolean shangruiDevice() {
        return this.deviceType == ConfigConst.DeviceType_Shangrui;
    }
}
