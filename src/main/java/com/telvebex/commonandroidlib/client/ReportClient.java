/*
 * Collects the store and user identifiers given by the caller, together with this device's
 * manufacturer, model and OS release and the app's package name and version. It posts them as one
 * form to the report handler on the master host. Both response callbacks are empty, so neither
 * success nor failure reaches the caller.
 */
package com.telvebex.commonandroidlib.client;

import android.content.Context;
import android.os.Build;

import com.telvebex.commonandroidlib.common.CommonUtil;
import com.telvebex.commonandroidlib.net.http.OkHttpAsyncHandler;
import com.telvebex.commonandroidlib.net.http.OkHttpHelper;
import com.telvebex.commonandroidlib.net.http.OkHttpParams;

import okhttp3.Call;

import telvebex.model.host.Hosts;

/**
 * 上报客户端信息（设备唯一号、应用版本、设备型号），不关心结果
 */
public class ReportClient {

    /**
     * 客户端类型：安卓排队
     */
    public static final String ClientTypeQueueAndroid = "queue-android";

    /**
     * The first slot takes the host and the second the biz value; the report always uses biz
     * "app-report-client-info".
     */
    private static final String Report_Handler = "https://%s/handler/AppHandler.ashx?biz=%s";

    public ReportClient() {
        this.httpHelper = new OkHttpHelper();
    }

    /**
     * Each instance has its own helper, but every helper sends through the one client held
     * statically in OkHttpHelper.
     */
    private OkHttpHelper httpHelper;

    public void reportClientInfo(Object tag, Context context, String dogNo, String storeName, String tAccount,
                                 String warehouseId, String userId, String clientType, boolean hasReadPhoneStatePermission) {
        OkHttpParams params = new OkHttpParams();
        params.put("dogNo", dogNo);
        params.put("storeName", storeName);
        params.put("tAccount", tAccount);
        params.put("warehouseId", warehouseId);
        params.put("userId", userId);
        params.put("clientType", clientType);
        params.put("uniqueNo", CommonUtil.getUniqueNo(context, hasReadPhoneStatePermission));
        params.put("packageName", context.getPackageName());
        params.put("verCode", CommonUtil.getVersionCode(context));
        params.put("verName", CommonUtil.getVersionName(context));
        params.put("brand", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);

        String url = String.format(Report_Handler, Hosts.getHost_Master_Svr_51POS(), "app-report-client-info");
        // The tag lets a caller drop the request with OkHttpHelper.cancel; nothing is done with
        // the response either way.
        httpHelper.startAsyncPostRequest(tag, url, params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errMsg, Exception error) {
            }

            @Override
            public void onSuccess(Call call, boolean hasCache, String result) {
            }
        });
    }
}
