/*
 * Drives the grouped waiting-queue screen. Each method calls ActQueueGroupInfo synchronously,
 * passes the result's data and success flag to the view, and shows the result's message as a tip
 * when the call failed. Marking a ticket eaten or cancelled first updates it through
 * ActQueueGroupInfo, then restores the login and app configs. When push notification is enabled it
 * also sends a request through ApiService, and the view hears of completion only after that
 * request answers. Those requests pass this presenter as their first argument, which is the same
 * object onDestroy hands to ApiService.cancelRequest.
 */
package com.telvebex.queue.presenter;

import android.content.Context;

import com.telvebex.queue.contract.WaitingQueueListContract;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;
import com.telvebex.queue.model.entity.TabGroupCounter;
import com.telvebex.queue.model.http.ApiService;

import java.util.ArrayList;

import telvebex.model.system.BaseHandler;
import telvebex.model.system.Rslt;

/**
 * 分组叫号控制器
 */
public class WaitingQueueListPresenter implements WaitingQueueListContract.Presenter {
    /**
     * Used both to build ActQueueGroupInfo and to restore the stored login and app configs.
     */
    private Context context;

    /**
     * Receives every result; on the push path it is called from the network handler, after the
     * presenter method has already returned.
     */
    private WaitingQueueListContract.View view;

    private ActQueueGroupInfo actQueueGroupInfo;

    public WaitingQueueListPresenter(WaitingQueueListContract.View view, Context context) {
        this.view = view;
        this.context = context;
        this.actQueueGroupInfo = new ActQueueGroupInfo(context);
    }

    /**
     * 获取所有分组信息
     */
    @Override
    public void loadGroupInfos() {
        Rslt<ArrayList<QueueGroupInfo>> rslt = actQueueGroupInfo.getAllGroups();

        // The view is called on failure too, with whatever data the result holds and false, before
        // the tip is shown.
        view.loadGroupInfosComplete(rslt.getData(), rslt.isDefaultBizSuccess());
        if (!rslt.isDefaultBizSuccess()) {
            view.showTip(rslt.getMessage());
        }

    }

    /**
     * 获取所有分组排队列表的数量信息
     */
    @Override
    public void loadGroupCountInfo() {
        Rslt<ArrayList<TabGroupCounter>> rslt = actQueueGroupInfo.getGroupWaitingCountInfo();

        view.loadGroupCountInfoComplete(rslt.getData(), rslt.isDefaultBizSuccess());
        if (!rslt.isDefaultBizSuccess()) {
            view.showTip(rslt.getMessage());
        }

    }

    /**
     * 获取排队列表
     *
     * @param groupInfo 分组信息
     */
    @Override
    public void loadQueueList(QueueGroupInfo groupInfo) {
        Rslt<ArrayList<QueueInfo>> rslt = actQueueGroupInfo.getWaitingQueueList(groupInfo);

        view.loadQueueListComplete(rslt.getData(), rslt.isDefaultBizSuccess());
        if (!rslt.isDefaultBizSuccess()) {
            view.showTip(rslt.getMessage());
        }

    }

    /**
     * 标记为就餐
     *
     * @param queueInfo 排队单信息
     */
    @Override
    public void setQueueInfoEat(final QueueInfo queueInfo) {
        // Declared final so the handlers below can read it; it is successful on every path that
        // reaches them, so they always pass true to the view.
        final Rslt rslt = actQueueGroupInfo.setQueueItemEat(queueInfo);
        if (rslt.isDefaultBizSuccess()) {
            //获取登录信息
            Rslt<LoginConfig> webCfgRslt = LoginConfigStorage.getInstance().restoreConfig(context, LoginConfig.class);
            // A config failure returns after the tip only, so the view never gets
            // setQueueInfoEatComplete even though the ticket was already marked.
            if (!webCfgRslt.isDefaultBizSuccess()) {
                view.showTip(webCfgRslt.getMessage());
                return;
            }
            Rslt<AppConfig> rsltAppCfg = AppConfigStorage.getInstance().restoreConfig(context, AppConfig.class);
            if (!rsltAppCfg.isDefaultBizSuccess()) {
                view.showTip(rsltAppCfg.getMessage());
                return;
            }
            LoginConfig webCfg = webCfgRslt.getData();
            AppConfig appCfg = rsltAppCfg.getData();
            // Mode 0 notifies by vDogNo; any other mode joins account and warehouse id with a
            // dash, e.g. account "a1" and warehouse 7 give "a1-7".
            String notifyTarget = appCfg.getMode() == 0 ?
                    webCfg.getvDogNo() :
                    webCfg.gettAccount() + "-" + webCfg.getWarehouseId();

            // Only the value 1 turns on the server request; the push count is sent as text, e.g. 3
            // becomes "3".
            if (appCfg.getWxPushNotifyEnable() == 1) {
                ApiService.setSvrQueuePass(this, webCfg.getApiToken(), webCfg.getUserId(),
                        queueInfo.getFlowNo(), appCfg.getPushCount() + "", notifyTarget,
                        new BaseHandler<Rslt<String>>() {
                            @Override
                            public void onSuccess(Rslt<String> result, String msg) {
                                view.setQueueInfoEatComplete(queueInfo, rslt.isDefaultBizSuccess());
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                // A failed request does not undo the local mark: the error is
                                // shown, then completion is still reported as successful.
                                view.showTip(errorMsg);
                                view.setQueueInfoEatComplete(queueInfo, rslt.isDefaultBizSuccess());
                            }
                        });
            } else {
                // With push off, completion is reported at once, in the same call.
                view.setQueueInfoEatComplete(queueInfo, rslt.isDefaultBizSuccess());
            }
        } else {
            view.showTip(rslt.getMessage());
        }

    }

    /**
     * 标记为取消
     *
     * @param queueInfo 排队单信息
     */
    @Override
    public void setQueueInfoCancel(final QueueInfo queueInfo) {
        // Same flow as setQueueInfoEat, differing only in the ActQueueGroupInfo call and the view
        // callback.
        final Rslt rslt = actQueueGroupInfo.setQueueItemCancel(queueInfo);
        if (rslt.isDefaultBizSuccess()) {
            //获取登录信息
            Rslt<LoginConfig> webCfgRslt = LoginConfigStorage.getInstance().restoreConfig(context, LoginConfig.class);
            if (!webCfgRslt.isDefaultBizSuccess()) {
                view.showTip(webCfgRslt.getMessage());
                return;
            }
            Rslt<AppConfig> rsltAppCfg = AppConfigStorage.getInstance().restoreConfig(context, AppConfig.class);
            if (!rsltAppCfg.isDefaultBizSuccess()) {
                view.showTip(rsltAppCfg.getMessage());
                return;
            }
            LoginConfig webCfg = webCfgRslt.getData();
            AppConfig appCfg = rsltAppCfg.getData();
            String notifyTarget = appCfg.getMode() == 0 ?
                    webCfg.getvDogNo() :
                    webCfg.gettAccount() + "-" + webCfg.getWarehouseId();
            if (appCfg.getWxPushNotifyEnable() == 1) {
                ApiService.setSvrQueuePass(this, webCfg.getApiToken(), webCfg.getUserId(),
                        queueInfo.getFlowNo(), appCfg.getPushCount() + "", notifyTarget,
                        new BaseHandler<Rslt<String>>() {
                            @Override
                            public void onSuccess(Rslt<String> result, String msg) {
                                view.setQueueInfoCancelComplete(queueInfo, rslt.isDefaultBizSuccess());
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                view.showTip(errorMsg);
                                view.setQueueInfoCancelComplete(queueInfo, rslt.isDefaultBizSuccess());
                            }
                        });
            } else {
                view.setQueueInfoCancelComplete(queueInfo, rslt.isDefaultBizSuccess());
            }
        } else {
            view.showTip(rslt.getMessage());
        }

    }

    /**
     * 标记排队单为已播放
     *
     * @param queueInfo 排队单信息
     */
    @Override
    public void playNextQueueInfoItem(QueueInfo queueInfo) {
        Rslt<String> rslt = actQueueGroupInfo.setQueueItemPlayed(queueInfo);
        // On failure only the tip is shown; the view gets no playNextQueueInfoItemComplete call.
        if (rslt.isDefaultBizSuccess()) {
            view.playNextQueueInfoItemComplete(queueInfo, rslt.isDefaultBizSuccess());
        } else {
            view.showTip(rslt.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests started with this presenter as their first argument, as the eat and
        // cancel methods do.
        ApiService.cancelRequest(this);
    }
}
