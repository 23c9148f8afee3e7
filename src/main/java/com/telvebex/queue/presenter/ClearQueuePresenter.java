/*
 * Clears the queue on the server first and then locally, reporting the result to the contract's
 * View. The login config supplies the user id and dogNo, taken from getSaaSDogNo or getvDogNo
 * depending on the passed AppConfig's SaaS mode. The local clear runs only after the server reply
 * reports success, and biz is passed to the view unchanged.
 */
package com.telvebex.queue.presenter;

import android.content.Context;

import com.telvebex.queue.R;
import com.telvebex.queue.contract.ClearQueueContract;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.model.http.ApiService;

import telvebex.model.system.BaseHandler;
import telvebex.model.system.Rslt;

public class ClearQueuePresenter implements ClearQueueContract.Presenter{
    private ClearQueueContract.View view;
    private Context context;

    private ActQueueGroupInfo actQueueGroupInfo;

    public ClearQueuePresenter(ClearQueueContract.View view, Context context) {
        this.view = view;
        this.context = context;
        this.actQueueGroupInfo = new ActQueueGroupInfo(this.context);

    }

    @Override
    public void clearQueueItem(final int biz, AppConfig appConfig) {
        //删除 服务端全部 扫码信息
        //清空本地 客户端 扫码队列
        Rslt<LoginConfig> restoreRslt = LoginConfigStorage.getInstance().restoreConfig(this.context, LoginConfig.class);
        if (!restoreRslt.isDefaultBizSuccess()) {
            view.showTip(restoreRslt.getMessage());
            return;
        }
        LoginConfig c = restoreRslt.getData();
        String dogNo = appConfig.isSaasMode()?c.getSaaSDogNo():c.getvDogNo();

        view.showLoading(context.getString(R.string.loading));
        // Loading is hidden on every path; a request failure or an unsuccessful reply ends without
        // any clearQueueItemComplete call.
        ApiService.deleteSvrQueue(this, c.getUserId(), dogNo, new BaseHandler<Rslt<String>>() {
            @Override
            public void onSuccess(Rslt<String> rsltData, String msg) {
                if(!rsltData.isDefaultBizSuccess()){
                    view.hideLoading(msg);
                    return;
                }

                // A local failure still completes, with false as the second flag and true as the
                // third; success sends true and true.
                Rslt rslt = actQueueGroupInfo.clearAllQueueInfo();
                if (!rslt.isDefaultBizSuccess()) {
                    view.hideLoading(rslt.getMessage());
                    view.clearQueueItemComplete(biz, false, true);
                    return;
                }

                view.hideLoading(msg);
                view.clearQueueItemComplete(biz, true, true);
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        ApiService.cancelRequest(this);
    }

}
