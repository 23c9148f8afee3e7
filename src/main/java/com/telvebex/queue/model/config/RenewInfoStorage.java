/*
 * Keeps RenewInfo in a local store named "renew" through SnappydbLocalConfig, shared through the
 * instance that getInstance returns.
 */
package com.telvebex.queue.model.config;

import android.content.Context;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.config.SnappydbLocalConfig;

import telvebex.model.system.Rslt;

public class RenewInfoStorage extends SnappydbLocalConfig<RenewInfo> {

    static private RenewInfoStorage iRenewInfoStorage = new RenewInfoStorage();

    public static RenewInfoStorage getInstance() {
        return RenewInfoStorage.iRenewInfoStorage;
    }

    @Override
    public Rslt<RenewInfo> restoreConfig(Context mContext, Class<RenewInfo> clazz) {
        Rslt<RenewInfo> restoreCfgRslt = super.restoreConfig(mContext, clazz);
        // When nothing is saved, or the saved value is empty, callers still get a success,
        // carrying a new RenewInfo whose strings are null and whose price is 0.0. Any other
        // result, including an error, is returned as the parent gave it.
        if (restoreCfgRslt.getBizCode() == BizCodeNotFound) {
            // 给一个默认的配置
            return new Rslt<RenewInfo>().bizSuccessRslt(StringExt.emptyString(), new RenewInfo());
        }
        if (restoreCfgRslt.getBizCode() == BizCodeEmptyValue) {
            return new Rslt<RenewInfo>().bizSuccessRslt(StringExt.emptyString(), new RenewInfo());
        }
        return restoreCfgRslt;
    }

    @Override
    public String getDbName() {
        return "renew";
    }
}
