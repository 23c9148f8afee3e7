package com.telvebex.commonandroidlib.config;

import android.content.Context;

import telvebex.model.system.Rslt;

/**
 * 在移动端调用系统组件，将某种配置持久化
 * 以key-value形式写入数据库
 */
public interface ILocalConfig<T> {

    /**
     * 获取表名
     */
    String getDbName();
    /**
     * 设置对象,返回结果是Rslt<String>类型
     */
    Rslt<String> saveConfig(Context context, T t);

    /**
     * 获取对象
     */
    Rslt<T> restoreConfig(Context context, Class<T> tClass);
}
