/*
 * Payment callback with one success path and two failure paths: an unreadable reply, or a failed
 * request with its exception.
 */
package com.telvebex.commonandroidlib.client.pay;

/**
 * 支付回调
 */
public abstract class PayBaseHandler<T> {

    public abstract void onSuccess(String code, String msg, T t);

    /**
     * 返回内容无法识别
     */
    public abstract void onFailure(String code, String msg);

    /**
     * 网络请求失败
     */
    public abstract void onFailure(String code, String msg, Exception e);
}
