/*
 * Loads and submits renewal payment data for the payment screen. getPayInfo finds the vDogNo in
 * the stored login config, while submitPayInfo takes every value from the RenewInfo it is given.
 * Both methods show a loading state, send the request with this presenter as owner, and pass the
 * result to the view. onDestroy cancels any request still pending.
 */
package com.telvebex.queue.presenter;

import android.content.Context;

import cl.common.extension.StringExt;

import com.telvebex.queue.R;
import com.telvebex.queue.contract.PayContract;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.model.config.RenewInfo;
import com.telvebex.queue.model.entity.PayInfo;
import com.telvebex.queue.model.http.ApiService;

import telvebex.model.system.BaseHandler;
import telvebex.model.system.Rslt;

public class PayPresenter implements PayContract.Presenter {
    private PayContract.View view;
    private Context context;

    public PayPresenter(PayContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void getPayInfo() {
        Rslt<LoginConfig> rsltLoginCfg = LoginConfigStorage.getInstance().restoreConfig(context, LoginConfig.class);
        if (!rsltLoginCfg.isDefaultBizSuccess()) {
            view.showTip(rsltLoginCfg.getMessage());
            return;
        }

        view.showLoading(context.getString(R.string.working));

        final LoginConfig config = rsltLoginCfg.getData();
        // The second argument is always sent as an empty string.
        ApiService.getPayInfo(this, config.getvDogNo(), StringExt.emptyString(), new BaseHandler<Rslt<PayInfo>>() {
            @Override
            public void onSuccess(Rslt<PayInfo> rslt, String attach) {
                // Success hides the loading state with an empty string; otherwise the server
                // message is shown. getPayInfoComplete runs in both cases, but not on a transport
                // failure.
                if (rslt.isDefaultBizSuccess()) {
                    view.hideLoading(StringExt.emptyString());
                } else {
                    view.hideLoading(rslt.getMessage());
                }
                view.getPayInfoComplete(rslt.getBizCode(), rslt.isDefaultBizSuccess(), rslt.getData());
            }

            @Override
            public void onFailure(String errMsg) {
                view.hideLoading(errMsg);
            }
        });
    }

    @Override
    public void submitPayInfo(RenewInfo renewInfo) {
        view.showLoading(context.getString(R.string.working));

        ApiService.submitPayInfo(this, renewInfo.getDogNo(), renewInfo.getPayAccount(), StringExt.emptyString(),
                renewInfo.getOutTradeNo(), renewInfo.getNetPayStr(), renewInfo.getHost(), renewInfo.getExpireDate(),
                new BaseHandler<Rslt<Boolean>>() {
                    @Override
                    public void onSuccess(Rslt<Boolean> rslt, String attach) {
                        // On success the server message goes both to hideLoading and to showTip.
                        if (rslt.isDefaultBizSuccess()) {
                            view.hideLoading(rslt.getMessage());
                            view.showTip(rslt.getMessage());
                        } else {
                            view.hideLoading(rslt.getMessage());
                        }
                        view.submitPayInfoComplete(rslt.isDefaultBizSuccess(), rslt.getData());
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        view.hideLoading(errMsg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        ApiService.cancelRequest(this);
    }
}
