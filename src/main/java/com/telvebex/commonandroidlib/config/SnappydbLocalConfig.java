/*
 * Persists one configuration object per subclass in SnappyDB as a JSON string, using getDbName()
 * both as the database name and as the only key. saveConfig serializes the object with fastjson
 * and stores it, and restoreConfig reads it back and parses it into the requested class. Each call
 * opens its own database handle through getDefaultKVDB and closes it in finally, so no handle
 * stays open between calls. Failures come back as error Rslt values carrying the exception message
 * instead of being thrown.
 */
package com.telvebex.commonandroidlib.config;

import android.content.Context;

import cl.common.extension.StringExt;

import com.alibaba.fastjson.JSON;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import telvebex.model.system.Rslt;

/**
 * 基于SnappyDB的本地配置存储,配置对象以JSON字符串保存
 */
public abstract class SnappydbLocalConfig<T> implements ILocalConfig<T> {

    /**
     * 自定义业务代码-从数据库查询时,若key不存在,则返回404
     */
    public static final int BizCodeNotFound = 404;

    /**
     * 自定义业务代码-从数据库查询时,若key存在,且value为空,则返回405
     */
    public static final int BizCodeEmptyValue = 405;

    @Override
    public Rslt<String> saveConfig(Context context, T t) {
        DB db = null;
        Rslt<String> rslt = null;
        String rsltMsg = StringExt.emptyString();
        try {
            db = getDefaultKVDB(context);
            // The key equals the database name, so each subclass keeps a single entry and a later
            // save overwrites the earlier one.
            db.put(getDbName(), StringExt.notNullString(JSON.toJSONString(t)));
            rslt = new Rslt<String>().bizSuccessRslt(StringExt.emptyString());
        } catch (SnappydbException sde) {
            rsltMsg = sde.getMessage();
            rslt = new Rslt<String>().bizErrorRslt(rsltMsg);
        } catch (Exception e) {
            rsltMsg = e.getMessage();
            rslt = new Rslt<String>().bizErrorRslt(rsltMsg);
        } finally {
            if (null != db) {
                try {
                    db.close();
                } catch (SnappydbException sde) {
                    rsltMsg = sde.getMessage();
                    // Returning from finally replaces whatever result the try or catch produced,
                    // including a success, when close fails.
                    return new Rslt<String>().bizErrorRslt(rsltMsg);
                }
            }
        }
        return rslt;
    }

    @Override
    public Rslt<T> restoreConfig(Context context, Class<T> tClass) {
        Rslt<T> rslt = null;
        DB db = null;
        String rsltMsg = StringExt.emptyString();
        try {
            db = getDefaultKVDB(context);
            // A missing key is still a success with null data, told apart from a stored blank
            // value (405) and from a read error only by biz code 404.
            if (db.countKeys(getDbName()) == 0) {
                rslt = new Rslt<T>().bizSuccessRslt(StringExt.emptyString(), null);
                rslt.setBizCode(BizCodeNotFound);
            } else {
                String jsonString = db.get(getDbName());
                // Blank or whitespace-only values skip parsing and give null data with code 405; a
                // fastjson parse error falls to the generic catch.
                if (!StringExt.isNullOrTrimEmpty(jsonString)) {
                    T t = JSON.parseObject(jsonString, tClass);
                    rslt = new Rslt<T>().bizSuccessRslt(StringExt.emptyString(), t);

                } else {
                    rslt = new Rslt<T>().bizSuccessRslt(StringExt.emptyString(), null);
                    rslt.setBizCode(BizCodeEmptyValue);
                }
            }
        } catch (SnappydbException sde) {
            rsltMsg = sde.getMessage();
            rslt = new Rslt<T>().bizErrorRslt(rsltMsg);
        } catch (Exception e) {
            rsltMsg = e.getMessage();
            rslt = new Rslt<T>().bizErrorRslt(rsltMsg);
        } finally {
            if (null != db) {
                try {
                    db.close();
                } catch (SnappydbException sde) {
                    rsltMsg = sde.getMessage();
                    return new Rslt<T>().bizErrorRslt(rsltMsg);
                }
            }
        }
        return rslt;
    }

    @Override
    public abstract String getDbName();

    /**
     * Opens a new handle on every call, and the caller must close it, as both methods do in
     * finally.
     */
    private DB getDefaultKVDB(Context context) throws SnappydbException {
        return DBFactory.open(context, getDbName());
    }
}
