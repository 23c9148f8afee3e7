/*
 * Holds one order result: a success flag and a message set once in the constructor, plus a mutable
 * QrcodeOrder with the trade number, the code URL and an optional picture URL. PayClientLeshua
 * sets picUrl itself after parsing, and only when the caller asked for it, so picUrl may be null.
 */
package com.telvebex.commonandroidlib.client.pay;

/**
 * 下单结果：成功与否、消息及订单的二维码信息
 */
public class PayClientResponse {

    public PayClientResponse(boolean success, String resultMsg, QrcodeOrder resultVal) {
        this.success = success;
        this.resultMsg = resultMsg;
        this.resultVal = resultVal;
    }

    private boolean success;
    private String resultMsg;
    private QrcodeOrder resultVal;

    public boolean isSuccess() {
        return success;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public QrcodeOrder getResultVal() {
        return resultVal;
    }

    /**
     * Filled by fastjson from the reply's data field through these setters.
     */
    public static class QrcodeOrder {
        private String outTradeNo;
        private String codeUrl;
        private String picUrl;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public void setCodeUrl(String codeUrl) {
            this.codeUrl = codeUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
