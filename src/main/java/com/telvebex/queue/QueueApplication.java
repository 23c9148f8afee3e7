/*
 * Application entry point for the queue app: it publishes itself as a static instance, initialises
 * Fresco and configures Umeng analytics, and holds the selected tab index shared across screens.
 */
package com.telvebex.queue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telvebex.commonandroidlib.application.CLApplicationBase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class QueueApplication extends CLApplicationBase {

    /**
     * Null until onCreate runs.
     */
    private static QueueApplication applicationInstance;
    public static QueueApplication getInstance() { return QueueApplication.applicationInstance; }

    private long            exitTime           = 0;
    /**
     * App-wide value, so any screen can read the tab another screen selected.
     */
    private int             selectedTabIndex;

    public int getSelectedTabIndex() {
        return this.selectedTabIndex;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        QueueApplication.applicationInstance = this;

        Fresco.initialize(this);

        /* 初始化友盟SDK */
        initUmeng();
    }

    private void initUmeng() {
        String AppKey = "YOUR_UMENG_APP_KEY";
        String Channel = BuildConfig.ChannelName;
        String pushSecret = null;

        // preInit is called before init, with the same key and channel.
        UMConfigure.preInit(this, AppKey, Channel);
        // The channel comes from the build configuration, so each flavour reports under its own
        // name.
        UMConfigure.init(this, AppKey, Channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); //自动统计页面模式
    }

}
