package com.umeng.analytics;

/**
 * Stand-in for Umeng's MobclickAgent (analytics SDK, not served): it keeps the page collection
 * mode the app sets in a static field, which tests read.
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
