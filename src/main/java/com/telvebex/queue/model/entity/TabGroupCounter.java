/*
 * Holds a group id and its count, both ints defaulting to 0, with getters only.
 */
package com.telvebex.queue.model.entity;

/**
 * 分组的人数统计
 */
public class TabGroupCounter {

    private int counter;
    private int groupId;

    public int getCounter() {
        return counter;
    }

    public int getGroupId() {
        return groupId;
    }
}
