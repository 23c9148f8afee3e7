/*
 * Queue record bean whose only setters are for status, call count, re-queue count and call time;
 * the ids, numbers, mobile and creation time have getters only. groupId, qrcode, updateflag and
 * deskNo have neither getter nor setter in this class.
 */
package com.telvebex.queue.model.entity;

/**
 * 排队记录,对应表QueueInfo; status 0 为等候中; 时间为"yyyy-MM-dd HH:mm:ss"格式的文字
 */
public class QueueInfo {

    private int tid;
    private int groupId;
    private int customerNum;
    private int status;
    private int callCounter;
    private int reQueueCounter;
    /**
     * Kept as text; with the fixed-width year-first format, comparing two times as strings gives
     * their time order, e.g. "2021-03-09 08:00:00" sorts before "2021-03-10 07:00:00".
     */
    private String callTime;
    private String createTime;
    private String mobile;
    private int no;
    private String queueNo;
    private String flowNo;
    private String qrcode;
    private int updateflag;
    private String deskNo;

    public int getTid() {
        return tid;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCallCounter() {
        return callCounter;
    }

    public void setCallCounter(int callCounter) {
        this.callCounter = callCounter;
    }

    public int getReQueueCounter() {
        return reQueueCounter;
    }

    public void setReQueueCounter(int reQueueCounter) {
        this.reQueueCounter = reQueueCounter;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMobile() {
        return mobile;
    }

    public int getNo() {
        return no;
    }

    public String getQueueNo() {
        return queueNo;
    }

    public String getFlowNo() {
        return flowNo;
    }
}
