package com.umeng.analytics;

/**
 * Stand-in for Umeng's MobclickAgent (analytics SDK, not served): no pages are collected; it
 * records the page mode it is given.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode pageMode) {
        MobclickAgent.pageMode = pageMode;
    }
}
