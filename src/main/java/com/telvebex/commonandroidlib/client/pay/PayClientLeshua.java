/*
 * Sends a QR-code order to the pay host as a signed form and turns the reply into a
 * PayClientResponse. The two public methods differ only in the biz name, which selects WeChat Pay
 * or Alipay on the handler, and both go through startQrcode. When a picture link is asked for, it
 * is built on the separate QR-code host from the order's code URL.
 */
package com.telvebex.commonandroidlib.client.pay;

import cl.common.extension.StringExt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telvebex.commonandroidlib.net.http.HttpUtils;
import com.telvebex.commonandroidlib.net.http.OkHttpAsyncHandler;
import com.telvebex.commonandroidlib.net.http.OkHttpHelper;
import com.telvebex.commonandroidlib.net.http.OkHttpParams;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

import telvebex.model.system.Rslt;

/**
 * 乐刷支付：经支付主机下单，二维码图片由二维码主机生成
 */
public class PayClientLeshua implements IPayClient {

    private static final String Leshua_Handler = "https://%s/pay/api/LeshuaHandler.ashx?biz=%s";
    private static final String Qrcode_Pic = "https://%s/pay/api/MakeQRCode.aspx?t=%s";
    private static final String AGENT_KEY = "YOUR_AGENT_KEY";

    public PayClientLeshua(String payHost, String qrcodeHost) {
        this.payHost = payHost;
        this.qrcodeHost = qrcodeHost;
        this.httpHelper = new OkHttpHelper();
    }

    private String payHost;
    private String qrcodeHost;
    private OkHttpHelper httpHelper;

    @Override
    public void startWxpayQrcode(Object tag, boolean needPicUrl, String account, String subject, String totalFee, String body,
                                 String attach, String outTradeNo, String operatorId, PayBaseHandler<PayClientResponse> handler) {
        startQrcode("wxpay-qrcode", tag, needPicUrl, account, subject, totalFee, body, attach, outTradeNo, operatorId, handler);
    }

    @Override
    public void startAlipayQrcode(Object tag, boolean needPicUrl, String account, String subject, String totalFee, String body,
                                  String attach, String outTradeNo, String operatorId, PayBaseHandler<PayClientResponse> handler) {
        startQrcode("alipay-qrcode", tag, needPicUrl, account, subject, totalFee, body, attach, outTradeNo, operatorId, handler);
    }

    private void startQrcode(String biz, Object tag, final boolean needPicUrl, String account, String subject, String totalFee, String body,
                             String attach, String outTradeNo, String operatorId, final PayBaseHandler<PayClientResponse> handler) {
        // A TreeMap keeps the keys in alphabetical order, so the fields are signed and sent in
        // that fixed order, whatever order they are put in.
        SortedMap<String, String> packageParams = new TreeMap<String, String>();
        packageParams.put("account", account);
        packageParams.put("subject", subject);
        packageParams.put("totalFee", totalFee);
        packageParams.put("body", body);
        packageParams.put("attach", attach);
        packageParams.put("outTradeNo", outTradeNo);
        packageParams.put("operatorId", operatorId);

        OkHttpParams params = new OkHttpParams();
        for (Map.Entry<String, String> parm : packageParams.entrySet()) {
            params.put(parm.getKey(), parm.getValue());
        }
        // The sign is added after the loop, so it is the last form field and is not itself part of
        // the signed map.
        params.put("sign", PayClientUtils.genSign(packageParams, AGENT_KEY));

        httpHelper.startAsyncPostRequest(tag, String.format(Leshua_Handler, payHost, biz), params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errMsg, Exception error) {
                // Network errors and non-2xx statuses reach the caller as code "-1", along with
                // the exception.
                handler.onFailure("-1", StringExt.notNullString(errMsg, error.getMessage()), error);
            }

            @Override
            public void onSuccess(Call call, boolean hasCache, String result) {
                Rslt<PayClientResponse.QrcodeOrder> rslt;
                try {
                    // Any parse error is swallowed here and treated like a null result, so every
                    // unreadable body ends in code "-2".
                    rslt = JSON.parseObject(result, new TypeReference<Rslt<PayClientResponse.QrcodeOrder>>() {
                    });
                } catch (Exception e) {
                    rslt = null;
                }
                if (rslt == null) {
                    handler.onFailure("-2", "支付返回内容无法识别");
                    return;
                }

                PayClientResponse.QrcodeOrder order = rslt.getData();
                if (order != null && needPicUrl) {
                    // The code URL is URL-encoded because it becomes the t query value; when the
                    // reply has no data, no picture link is built.
                    order.setPicUrl(String.format(Qrcode_Pic, qrcodeHost, HttpUtils.encodeUrl(order.getCodeUrl())));
                }
                // onSuccess is called whenever the body parses, even when the business result
                // failed. The caller must check PayClientResponse.isSuccess, which comes from
                // isDefaultBizSuccess; the code argument is the biz code as text.
                handler.onSuccess(String.valueOf(rslt.getBizCode()), rslt.getMessage(),
                        new PayClientResponse(rslt.isDefaultBizSuccess(), rslt.getMessage(), order));
            }
        });
    }
}
