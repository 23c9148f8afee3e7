/*
 * Places an order for a payment QR code, with one method per payment channel. Both methods take
 * the same order fields and deliver the outcome through a PayBaseHandler carrying a
 * PayClientResponse.
 */
package com.telvebex.commonandroidlib.client.pay;

/**
 * 支付客户端：下单取收款二维码
 */
public interface IPayClient {

    /**
     * @param needPicUrl 是否同时给出二维码图片地址
     * @param totalFee   金额（元）
     */
    void startWxpayQrcode(Object tag, boolean needPicUrl, String account, String subject, String totalFee, String body,
                          String attach, String outTradeNo, String operatorId, PayBaseHandler<PayClientResponse> handler);

    void startAlipayQrcode(Object tag, boolean needPicUrl, String account, String subject, String totalFee, String body,
                           String attach, String outTradeNo, String operatorId, PayBaseHandler<PayClientResponse> handler);
}
