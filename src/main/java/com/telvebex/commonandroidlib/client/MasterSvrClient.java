/*
 * Fetches an account's route record from the master server's RouteHandler endpoint and hands it to
 * a BaseHandler, checking a cache first. getSaaSRouteInfo looks in the class-wide cache; on a miss
 * it records the caller's tag and starts an asynchronous GET through the instance's OkHttpHelper.
 * The callback removes the tag, parses the body into Rslt<MasterTsAccRoute> with fastjson and
 * caches only successful data. cancelRequest cancels every tag still listed, which are the tags of
 * requests whose callbacks have not yet run.
 */
package com.telvebex.commonandroidlib.client;

import cl.common.extension.StringExt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telvebex.commonandroidlib.net.http.OkHttpAsyncHandler;
import com.telvebex.commonandroidlib.net.http.OkHttpHelper;

import java.util.ArrayList;
import java.util.Hashtable;

import okhttp3.Call;

import telvebex.model.client.MasterTsAccRoute;
import telvebex.model.host.Hosts;
import telvebex.model.system.BaseHandler;
import telvebex.model.system.Rslt;

public class MasterSvrClient {

    private static final String  Master_Handler    = "https://%s/handler/RouteHandler.ashx?biz=%s&account=%s";

    public MasterSvrClient() {
        this.httpHelper = new OkHttpHelper();
        this.tags = new ArrayList<Object>();
    }

    private OkHttpHelper httpHelper;
    private ArrayList<Object> tags;

    /**
     * Static, so every MasterSvrClient shares the routes fetched by any of them for the life of
     * the process; entries are never removed.
     */
    private static Hashtable<String, MasterTsAccRoute> accRouteCache;

    /**
     * Created on first use; later calls return the same Hashtable.
     */
    private Hashtable<String, MasterTsAccRoute> getAccRouteCache() {
        if (accRouteCache == null) {
            accRouteCache = new Hashtable<String, MasterTsAccRoute>();
        }
        return accRouteCache;
    }

    public void getSaaSRouteInfo(final Object tag, final int account, final BaseHandler<MasterTsAccRoute> handler) {

        final String key = account + "get-route-info";
        // A cache hit calls handler.onSuccess at once on the caller's thread with an empty message
        // and sends no request.
        MasterTsAccRoute data = getAccRouteCache().get(key);
        if (data != null) {
            handler.onSuccess(data, StringExt.emptyString());
            return;
        }

        // Added before the request starts so cancelRequest can reach it; both callbacks remove it
        // again.
        tags.add(tag);
        String path = "get-route-info";
        String url = String.format(Master_Handler, Hosts.getHost_Master_Svr_51POS(), path, account);
        httpHelper.startAsyncGetRequest(tag, url, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errMsg, Exception error) {
                tags.remove(tag);
                handler.onFailure(StringExt.notNullString(errMsg, error.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean hasCache, String result) {
                tags.remove(tag);
                try {
                    Rslt<MasterTsAccRoute> rslt = JSON.parseObject(result, new TypeReference<Rslt<MasterTsAccRoute>>() {
                    });
                    // Failed business results are not cached, so the next call for this account
                    // asks the server again.
                    if (rslt.isDefaultBizSuccess()) {
                        getAccRouteCache().put(key, rslt.getData());
                        handler.onSuccess(rslt.getData(), rslt.getMessage());
                    } else {
                        handler.onFailure(rslt.getMessage());
                    }
                } catch (Exception e) {
                    // Any exception from parsing, such as a body that is not JSON, reaches the
                    // handler as a failure carrying that exception's message, and nothing is
                    // cached.
                    handler.onFailure(e.getMessage());
                }
            }
        });
    }

    public void cancelRequest() {
        for (Object tag : tags) {
            httpHelper.cancel(tag);
        }
    }
}
