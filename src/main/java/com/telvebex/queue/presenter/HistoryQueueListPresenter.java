/*
 * Loads queue groups and their history from ActQueueGroupInfo and changes an entry's state,
 * passing each result and its success flag to the contract's View. Setting an entry to the eat
 * state updates the local store first and, when push is set to 1 in the app config, also notifies
 * the server with the entry's flow number. Re-queueing changes only the local store.
 */
package com.telvebex.queue.presenter;

import android.content.Context;

import com.telvebex.queue.contract.HistoryQueueListContract;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;
import com.telvebex.queue.model.http.ApiService;

import java.util.ArrayList;

import telvebex.model.system.BaseHandler;
import telvebex.model.system.Rslt;

public class HistoryQueueListPresenter implements HistoryQueueListContract.Presenter {

    private HistoryQueueListContract.View view;
    private Context context;

    private ActQueueGroupInfo actQueueGroupInfo;

    public HistoryQueueListPresenter(HistoryQueueListContract.View view, Context context) {
        this.view = view;
        this.context = context;
        this.actQueueGroupInfo = new ActQueueGroupInfo(this.context);
    }

    @Override
    public void loadGroupInfos()
    {
        // The view gets the completion call even on failure, with whatever data came back, and the
        // tip follows it.
        Rslt<ArrayList<QueueGroupInfo>> r = actQueueGroupInfo.getAllGroups();
        view.loadGroupInfosComplete(r.getData(), r.isDefaultBizSuccess());
        if (!r.isDefaultBizSuccess()) {
            view.showTip(r.getMessage());
        }
    }

    @Override
    public void loadQueueList(QueueGroupInfo groupInfo) {
        Rslt<ArrayList<QueueInfo>> r = actQueueGroupInfo.getQueueHistoryList(groupInfo);
        view.loadQueueListComplete(r.getData(), r.isDefaultBizSuccess());
        if (!r.isDefaultBizSuccess()) {
            view.showTip(r.getMessage());
        }
    }

    @Override
    public void setQueueInfoEat(final QueueInfo info) {
        // The local change comes first; if a config cannot be restored afterwards, the method
        // returns with only a tip, leaving the local change in place and no
        // setQueueInfoEatComplete call.
        final Rslt setEatRslt = actQueueGroupInfo.setQueueItemEat(info);
        if (!setEatRslt.isDefaultBizSuccess()) {
            view.showTip(setEatRslt.getMessage());
            return;
        }

        Rslt restoreRslt = LoginConfigStorage.getInstance().restoreConfig(this.context, LoginConfig.class);
        if (!restoreRslt.isDefaultBizSuccess()) {
            view.showTip(restoreRslt.getMessage());
            return;
        }
        LoginConfig c = (LoginConfig) restoreRslt.getData();
        restoreRslt = AppConfigStorage.getInstance().restoreConfig(this.context, AppConfig.class);
        if (!restoreRslt.isDefaultBizSuccess()) {
            view.showTip(restoreRslt.getMessage());
            return;
        }
        AppConfig appConfig = (AppConfig)restoreRslt.getData();
        String dogNo;

        // Same dogNo rule as when adding: mode 0 uses vDogNo, other modes give account and
        // warehouse joined by a hyphen, such as "A1-7".
        if (appConfig.getMode() == 0) {
            dogNo = c.getvDogNo();
        } else {
            //SaaS
            dogNo = c.gettAccount() + "-" + c.getWarehouseId();
        }

        if(appConfig.getWxPushNotifyEnable() == 1) {
            // Push count is sent as text; the view is completed on success or failure, and failure
            // also shows the message. The flag passed is the local result, which is already
            // successful here.
            ApiService.setSvrQueuePass(this, c.getApiToken(), c.getUserId(), info.getFlowNo(), "" + appConfig.getPushCount(), dogNo,  new BaseHandler<Rslt<String>>() {
                @Override
                public void onSuccess(Rslt<String> rsltData, String msg) {
                    view.setQueueInfoEatComplete(info, setEatRslt.isDefaultBizSuccess());
                }

                @Override
                public void onFailure(String msg) {
                    view.showTip(msg);
                    view.setQueueInfoEatComplete(info, setEatRslt.isDefaultBizSuccess());
                }
            });
        } else {
            view.setQueueInfoEatComplete(info, setEatRslt.isDefaultBizSuccess());
        }
    }

    @Override
    public void setReQueue(QueueInfo info) {
        // On failure the view gets a tip and no completion call.
        Rslt r = actQueueGroupInfo.setQueueItemReQueue(info);
        if (!r.isDefaultBizSuccess()) {
            view.showTip(r.getMessage());
            return;
        }

        view.setReQueueComplete(info, r.isDefaultBizSuccess());
    }

    @Override
    public void onDestroy() {

    }
}
