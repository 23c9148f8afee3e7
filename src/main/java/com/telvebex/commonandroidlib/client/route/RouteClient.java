/*
 * Resolves per-account hosts (the SaaS pay host, the node domain and the pay host by dog number)
 * from the master server's RouteHandler endpoint and hands the result to a RouteHandler. Each
 * lookup first checks one static Hashtable shared by all three methods. Its keys are the account
 * or dog number plus a method-specific suffix, so the methods' entries never collide. On a miss
 * the lookup sends an asynchronous GET through the shared OkHttpHelper under the caller's tag.
 * Only a non-blank answer is cached; failures and blank answers go to handler.onFailure and leave
 * the cache empty, so the next call retries. cancelRequest cancels by that same tag.
 */
package com.telvebex.commonandroidlib.client.route;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.net.http.OkHttpAsyncHandler;
import com.telvebex.commonandroidlib.net.http.OkHttpHelper;

import java.util.Hashtable;

import okhttp3.Call;

import telvebex.model.host.Hosts;

public class RouteClient {

    private static final String Master_Svr_RouteHandler = "https://%s/handler/RouteHandler.ashx?biz=%s&account=%s";

    private static OkHttpHelper okHttpHelper = new OkHttpHelper();

    /**
     * Read once when the class loads; a later change to what Hosts returns does not reach these
     * URLs.
     */
    private static String Master_Svr = Hosts.getHost_Master_Svr_51POS();
    /**
     * Entries are never evicted, so a resolved host stays cached for the life of the process.
     */
    private static Hashtable<String, String> dictDomains = new Hashtable<String, String>();


    /**
     * 获取SaaS支付主机
     */
    public static void getSaaSPayHost(Object tag, final int tAccount, final RouteHandler handler) {

        final String key = tAccount + "getSaaSPayHost";
        String payHost = dictDomains.get(key);

        // A cached value is answered on the caller's thread without any request.
        if (!StringExt.isNullOrTrimEmpty(payHost)) {
            handler.onSuccess(payHost);
        } else {
            String path = "get-saas-pay-config-domain";
            String url = String.format(Master_Svr_RouteHandler, Master_Svr, path, tAccount);

            okHttpHelper.startAsyncGetRequest(tag, url, new OkHttpAsyncHandler() {
                @Override
                public void onFailure(Call call, String errMsg, Exception error) {
                    handler.onFailure("获取支付主机失败（" + tAccount + "）" + errMsg);
                }

                @Override
                public void onSuccess(Call call, boolean hasCache, String result) {

                    result = StringExt.trimStart(StringExt.trimStart(result, "http://"), "https://");
                    if (!StringExt.isNullOrTrimEmpty(result)) {
                        dictDomains.put(key, result);
                        handler.onSuccess(result);
                    } else {
                        handler.onFailure("未能获取支付主机（" + tAccount + "）");
                    }
                }
            });
        }
    }

    /**
     * 获取节点域名
     */
    public static void getNodeDomain(Object tag, final int tAccount, final RouteHandler handler) {

        final String key = tAccount + "getNodeDomain";
        String domainName = dictDomains.get(key);
        if (!StringExt.isNullOrTrimEmpty(domainName)) {
            handler.onSuccess(domainName);
        } else {
            String path = "get-domain-name";
            String url = String.format(Master_Svr_RouteHandler, Master_Svr, path, tAccount);

            okHttpHelper.startAsyncGetRequest(tag, url, new OkHttpAsyncHandler() {
                @Override
                public void onFailure(Call call, String errMsg, Exception error) {
                    handler.onFailure("获取域名失败（" + tAccount + "）" + errMsg);
                }

                @Override
                public void onSuccess(Call call, boolean hasCache, String result) {
                    // Unlike the pay-host lookups, this body is cached and returned exactly as
                    // received.
                    if (!StringExt.isNullOrTrimEmpty(result)) {
                        dictDomains.put(key, result);
                        handler.onSuccess(result);
                    } else {
                        handler.onFailure("未能获取域名信息（" + tAccount + "）");
                    }
                }
            });
        }
    }


    /**
     * 获取支付主机
     */
    public static void getCSPayHost(Object tag, final String dogNo, final RouteHandler handler) {

        final String key = dogNo + "getCSPayHost";
        String domainName = dictDomains.get(key);
        if (!StringExt.isNullOrTrimEmpty(domainName)) {
            handler.onSuccess(domainName);
        } else {
            String path = "get-pay-config-domain";
            // This endpoint also takes ver=2, appended after the formatted query.
            String url = String.format(Master_Svr_RouteHandler, Master_Svr, path, dogNo) + "&ver=2";

            okHttpHelper.startAsyncGetRequest(tag, url, new OkHttpAsyncHandler() {
                @Override
                public void onFailure(Call call, String errMsg, Exception error) {
                    handler.onFailure("获取支付主机失败（" + dogNo + "）" + errMsg);
                }

                @Override
                public void onSuccess(Call call, boolean hasCache, String result) {

                    String payHost = result;

                    // 返回内容以制表符分隔时，第二段为主机地址
                    String[] domains = result.split("\t");
                    // Only a body with exactly two tab-separated fields is reduced to its second
                    // field, so x\ty yields y. Any other body, including one with three fields, is
                    // used whole and without scheme trimming.
                    if (domains.length == 2) {
                        payHost = domains[1];

                        payHost = StringExt.trimStart(StringExt.trimStart(payHost, "http://"), "https://");
                    }

                    if (!StringExt.isNullOrTrimEmpty(payHost)) {
                        dictDomains.put(key, payHost);
                        handler.onSuccess(payHost);
                    } else {
                        handler.onFailure("未能获取支付主机（" + dogNo + "）");
                    }
                }
            });
        }
    }

    /**
     * 从SaaS狗编号解析Taccount
     */
    public static int ParseTAccountFromSaasDogNo(String dogNo) {
        // A dog number such as 123-45 yields 123, while one with no dash yields 0. The first part
        // is passed to StringExt.convertToInt with 0 as its fallback argument.
        String[] dog = dogNo.split("-");
        if (dog.length > 1) {
            return StringExt.convertToInt(dog[0], 0);
        } else {
            return 0;
        }
    }


    /**
     * Requests are not tracked here, so the caller must pass the same tag it gave to the lookup.
     */
    public static void cancelRequest(Object tag) {
        okHttpHelper.cancel(tag);
    }
}
