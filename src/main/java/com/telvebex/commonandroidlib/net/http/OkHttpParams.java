/*
 * Form parameters in insertion order, read directly by OkHttpHelper to build POST bodies.
 */
package com.telvebex.commonandroidlib.net.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 请求参数,按加入顺序保存(HttpUtils.genToken按此顺序签名)
 */
public class OkHttpParams {

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<String, List<String>>();

    /**
     * 同名参数覆盖原值,位置不变; null值按空字符串保存
     */
    public void put(String key, String value) {
        // A fresh one-element list replaces any earlier values, so put never leaves two values
        // under one key.
        List<String> values = new ArrayList<String>();
        values.add(value == null ? "" : value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}
