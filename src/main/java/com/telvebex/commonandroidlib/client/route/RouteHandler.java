/*
 * Route lookup callback: a host or domain on success, otherwise an error message.
 */
package com.telvebex.commonandroidlib.client.route;

/**
 * 路由查询回调,成功时返回主机或域名
 */
public abstract class RouteHandler {

    public abstract void onSuccess(String result);

    public abstract void onFailure(String errMsg);
}
