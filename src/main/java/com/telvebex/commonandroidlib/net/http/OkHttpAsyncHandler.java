/*
 * Result callback for OkHttpHelper GET and POST calls; OkHttpHelper always passes false for
 * hasCache.
 */
package com.telvebex.commonandroidlib.net.http;

import okhttp3.Call;

/**
 * 异步请求回调,在主线程执行
 */
public abstract class OkHttpAsyncHandler {

    /**
     * error不为null
     */
    public abstract void onFailure(Call call, String errMsg, Exception error);

    public abstract void onSuccess(Call call, boolean hasCache, String result);
}
