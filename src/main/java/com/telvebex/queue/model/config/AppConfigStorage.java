/*
 * Keeps AppConfig in a local store named "cfg" through SnappydbLocalConfig, reached through the
 * one shared instance that getInstance returns.
 */
package com.telvebex.queue.model.config;

import android.content.Context;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.config.SnappydbLocalConfig;

import telvebex.model.system.Rslt;

public class AppConfigStorage extends SnappydbLocalConfig<AppConfig> {

    static private AppConfigStorage iAppConfigStorage = new AppConfigStorage();

    public static AppConfigStorage getInstance() {
        return iAppConfigStorage;
    }

    @Override
    public Rslt<AppConfig> restoreConfig(Context mContext, Class<AppConfig> clazz) {
        Rslt<AppConfig> restoreCfgRslt = super.restoreConfig(mContext, clazz);
        // Not-found and empty-value results both become a success carrying new AppConfig(), whose
        // ints are 0 and strings null rather than genDefaultConfig's values. Such a config fails
        // isMinMaxValid because smin is 0. Any other result, success or error, is passed through
        // unchanged.
        if (restoreCfgRslt.getBizCode() == BizCodeNotFound) {
            // 给一个默认的配置
            return new Rslt<AppConfig>().bizSuccessRslt(StringExt.emptyString(), new AppConfig());
        }
        if (restoreCfgRslt.getBizCode() == BizCodeEmptyValue) {
            return new Rslt<AppConfig>().bizSuccessRslt(StringExt.emptyString(), new AppConfig());
        }
        return restoreCfgRslt;
    }

    @Override
    public String getDbName() {
        return "cfg";
    }
}
