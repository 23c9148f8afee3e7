/*
 * Static helpers for payment requests: trade-number generation, second-resolution timestamps and
 * an MD5 parameter signature.
 */
package com.telvebex.commonandroidlib.client.pay;

import cl.common.extension.StringExt;
import cl.common.util.HashUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

public class PayClientUtils {

    /**
     * Appends the current epoch milliseconds and an unpadded random value from 0 to 999, so the
     * length varies: prefix P, 1234567890123 ms and 7 give P12345678901237.
     */
    public static String genTradeNo(String prefix) {
        return prefix + System.currentTimeMillis() + new Random().nextInt(1000);
    }

    public static String genTradeNo() {
        return System.currentTimeMillis() + "" + new Random().nextInt(1000);
    }

    /**
     * Both timestamp helpers use the device's default time zone and always produce 14 digits.
     */
    public static String getLakalaTimeStamp() {
        Date date = new Date();
        // 格式化，年月日时分秒
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(date);
    }

    public static String getNewlandTimeStamp() {
        Date date = new Date();
        // 格式化，年月日时分秒
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(date);
    }

    /**
     * 签名算法：参数按 key=value 以 & 连接、转小写后加上密钥取 MD5
     */
    public static String genSign(SortedMap<String, String> packageParams, String agentKey) {
        // Entries come in the SortedMap's key order, so {B=X, a=1} gives B=X&a=1. That is lowered
        // to b=x&a=1 before the key is appended without lowering, and an empty map signs the key
        // alone.
        String stringA = StringExt.emptyString();

        for (Map.Entry<String, String> parm : packageParams.entrySet()) {
            stringA += parm.getKey() + "=" + parm.getValue() + "&";
        }

        if (stringA.length() > 0) {
            stringA = stringA.substring(0, stringA.length() - 1);
        }

        return HashUtil.getMD5Code(stringA.toLowerCase() + agentKey);
    }
}
