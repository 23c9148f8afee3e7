/*
 * Keeps LoginConfig in a local store named "lcfg" through SnappydbLocalConfig, shared through the
 * instance that getInstance returns.
 */
package com.telvebex.queue.model.config;

import android.content.Context;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.config.SnappydbLocalConfig;

import telvebex.model.system.Rslt;

public class LoginConfigStorage extends SnappydbLocalConfig<LoginConfig> {

    static private LoginConfigStorage iLoginConfigStorage = new LoginConfigStorage();

    public static LoginConfigStorage getInstance() {
        return iLoginConfigStorage;
    }

    @Override
    public Rslt<LoginConfig> restoreConfig(Context mContext, Class<LoginConfig> clazz) {
        Rslt<LoginConfig> restoreCfgRslt = super.restoreConfig(mContext, clazz);
        // A missing or empty record is reported as a success carrying new LoginConfig(), so
        // callers get an object whose fields are all null instead of an error. Other results,
        // including errors from the parent, pass through unchanged.
        if (restoreCfgRslt.getBizCode() == BizCodeNotFound) {
            // 给一个默认的配置
            return new Rslt<LoginConfig>().bizSuccessRslt(StringExt.emptyString(), new LoginConfig());
        }
        if (restoreCfgRslt.getBizCode() == BizCodeEmptyValue) {
            return new Rslt<LoginConfig>().bizSuccessRslt(StringExt.emptyString(), new LoginConfig());
        }
        return restoreCfgRslt;
    }

    @Override
    public String getDbName() {
        return "lcfg";
    }
}
