/*
 * Queue group bean mirroring the table columns plus a waiting count that is not stored. copy takes
 * over every table field from another instance but leaves counter untouched, so a refreshed group
 * keeps the count already computed for it. tid, nickName, nickNameAudioPath and isAutoCalling have
 * no accessors here and change only through copy.
 */
package com.telvebex.queue.model.entity;

/**
 * 排队分组,对应表QueueGroupInfo; counter为等候人数,不入库
 */
public class QueueGroupInfo {

    private int tid;
    private int groupId;
    private String name;
    private String nickName;
    private String nickNameAudioPath;
    private int isAutoCalling;
    /**
     * min and max are plain ints; nothing here checks that min is at most max.
     */
    private int min;
    private int max;
    private String deskExtInfo;
    private int disabled;
    private String extInfo;
    /**
     * Defaults to 0 and changes only through setCounter.
     */
    private int counter;

    /**
     * 复制分组的表字段,保留本对象的counter
     */
    public void copy(QueueGroupInfo src) {
        this.tid = src.tid;
        this.groupId = src.groupId;
        this.name = src.name;
        this.nickName = src.nickName;
        this.nickNameAudioPath = src.nickNameAudioPath;
        this.isAutoCalling = src.isAutoCalling;
        this.min = src.min;
        this.max = src.max;
        this.deskExtInfo = src.deskExtInfo;
        this.disabled = src.disabled;
        this.extInfo = src.extInfo;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getDeskExtInfo() {
        return deskExtInfo;
    }

    public void setDeskExtInfo(String deskExtInfo) {
        this.deskExtInfo = deskExtInfo;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
