package com.telvebex.commonandroidlib.client.pay;

/**
 * 支付通道
 */

public enum PayChannel {
    /**
     * 官方支付
     */
    Official,
    /**
     * 多拉宝支付
     */
    Duolabao,
    /**
     * 扫呗支付
     */
    Saobei,
    /**
     * 乐刷支付
     */
    Leshua

}
