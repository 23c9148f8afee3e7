/*
 * Drives the login screen through four entry points: direct login with id and password, direct
 * login with a stored token, and SaaS versions of both. Each entry point checks its input text,
 * restores the stored login and app configuration, shows a loading state, then sends an
 * asynchronous request. The request's callback writes the returned token and account details back
 * to LoginConfigStorage before calling view.loginComplete. The SaaS paths first look up and cache
 * a host when none is stored, then continue in doSaasLogin or doSaasLoginByToken. A response that
 * is not a success clears the stored token, while a transport failure only passes its message to
 * hideLoading and leaves storage untouched.
 */
package com.telvebex.queue.presenter;

import android.content.Context;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.client.MasterSvrClient;
import com.telvebex.commonandroidlib.client.ReportClient;
import com.telvebex.commonandroidlib.common.CommonUtil;
import com.telvebex.queue.R;
import com.telvebex.queue.contract.LoginContract;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.model.entity.LoginResp;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.http.ApiService;

import java.util.ArrayList;

import telvebex.model.client.MasterTsAccRoute;
import telvebex.model.system.BaseHandler;
import telvebex.model.system.Rslt;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View view;
    private Context context;
    /**
     * Used only to look up the SaaS route for a tenant account; its pending request is cancelled
     * in onDestroy.
     */
    private MasterSvrClient masterSvrClient;
    /**
     * Used only after a successful direct password login, to report client details.
     */
    private ReportClient reportClient;

    public LoginPresenter(LoginContract.View view, Context context) {
        this.view = view;
        this.context = context;
        // Each presenter creates its own client instances rather than sharing them.
        masterSvrClient = new MasterSvrClient();
        reportClient = new ReportClient();
    }

    @Override
    public void login(String userId, String userPwd, boolean hasReadPhoneStatePermission) {
        if (StringExt.isNullOrTrimEmpty(userId)) {
            view.showTip(context.getString(R.string.account_hint));
            return;
        }

        if (StringExt.isNullOrTrimEmpty(userPwd)) {
            view.showTip(context.getString(R.string.password_hint));
            return;
        }

        // The restored result must report default business success; otherwise its message is shown
        // and no request is made.
        Rslt<LoginConfig> rsltLoginCfg = LoginConfigStorage.getInstance().restoreConfig(context, LoginConfig.class);
        if (!rsltLoginCfg.isDefaultBizSuccess()) {
            view.showTip(rsltLoginCfg.getMessage());
            return;
        }

        Rslt<AppConfig> rsltAppCfg = AppConfigStorage.getInstance().restoreConfig(context, AppConfig.class);
        if (!rsltAppCfg.isDefaultBizSuccess()) {
            view.showTip(rsltAppCfg.getMessage());
            return;
        }

        view.showLoading(context.getString(R.string.working));

        final LoginConfig config = rsltLoginCfg.getData();
        final AppConfig appConfig = rsltAppCfg.getData();
        String storeName = appConfig.getStoreName();
        // The device number is derived with or without the phone-state permission, depending on
        // the flag the caller passes in.
        String uniqueNo = CommonUtil.getUniqueNo(context, hasReadPhoneStatePermission);
        // This presenter is passed as the request owner, the same object later handed to
        // ApiService.cancelRequest in onDestroy.
        ApiService.loginVDogNo(this, userId, userPwd, storeName, uniqueNo, new BaseHandler<Rslt<String>>() {
            @Override
            public void onSuccess(Rslt<String> rslt, String attach) {
                // biz codes 2 and 3 also count as a successful login
                boolean loginSuccess = false;
                // Example: a response with bizCode 3 sets loginSuccess, so its data is stored as
                // the token. The view still receives bizCode 3 in loginComplete and can tell it
                // apart from default success.
                if (rslt.isDefaultBizSuccess() || rslt.getBizCode() == 2
                        || rslt.getBizCode() == 3) {
                    loginSuccess = true;
                }

                if (loginSuccess) {
                    // The config object restored before the request is modified here and saved
                    // whole, overwriting the stored login config. The user id goes into both
                    // vDogNo and userId, and the password is kept in storage.
                    config.setApiToken(rslt.getData());
                    config.setvDogNo(userId);
                    config.setUserId(userId);
                    config.setPwd(userPwd);
                    LoginConfigStorage.getInstance().saveConfig(context, config);

                    // 上报客户端信息
                    reportClient.reportClientInfo(this, context, config.getvDogNo(), appConfig.getStoreName(),
                            StringExt.emptyString(),
                            StringExt.emptyString(), StringExt.emptyString(),
                            ReportClient.ClientTypeQueueAndroid, hasReadPhoneStatePermission);

                    // On success hideLoading gets an empty string; on rejection it gets the server
                    // message.
                    view.hideLoading(StringExt.emptyString());
                } else {
                    // With the token cleared, a later loginByToken sends an empty token.
                    config.setApiToken(StringExt.emptyString());
                    LoginConfigStorage.getInstance().saveConfig(context, config);
                    view.hideLoading(rslt.getMessage());
                }

                // loginComplete runs for both success and rejection, but not for a transport
                // failure, where onFailure only hides the loading state.
                view.loginComplete(appConfig.getMode(), rslt.getBizCode(), rslt.getMessage(), loginSuccess);
            }

            @Override
            public void onFailure(String errMsg) {
                view.hideLoading(errMsg);
            }
        });
    }

    @Override
    public void loginByToken(final String userId) {
        if (StringExt.isNullOrTrimEmpty(userId)) {
            view.showTip(context.getString(R.string.account_hint));
            return;
        }

        Rslt<LoginConfig> rsltLoginCfg = LoginConfigStorage.getInstance().restoreConfig(context, LoginConfig.class);
        if (!rsltLoginCfg.isDefaultBizSuccess()) {
            view.showTip(rsltLoginCfg.getMessage());
            return;
        }

        Rslt<AppConfig> rsltAppCfg = AppConfigStorage.getInstance().restoreConfig(context, AppConfig.class);
        if (!rsltAppCfg.isDefaultBizSuccess()) {
            view.showTip(rsltAppCfg.getMessage());
            return;
        }

        view.showLoading(context.getString(R.string.working));

        final LoginConfig config = rsltLoginCfg.getData();
        final AppConfig appConfig = rsltAppCfg.getData();
        String storeName = appConfig.getStoreName();
        // No password or device number is sent, and the stored password stays as it was.
        ApiService.loginVDogNoByToken(this, config.getvDogNo(), config.getApiToken(), storeName, new BaseHandler<Rslt<String>>() {
            @Override
            public void onSuccess(Rslt<String> rslt, String attach) {
                boolean loginSuccess = false;
                if (rslt.isDefaultBizSuccess() || rslt.getBizCode() == 2
                        || rslt.getBizCode() == 3) {
                    loginSuccess = true;
                }

                // Unlike login, this path does not report client info and does not touch the
                // password.
                if (loginSuccess) {
                    config.setApiToken(rslt.getData());
                    config.setvDogNo(userId);
                    config.setUserId(userId);
                    LoginConfigStorage.getInstance().saveConfig(context, config);

                    view.hideLoading(StringExt.emptyString());
                } else {
                    config.setApiToken(StringExt.emptyString());
                    LoginConfigStorage.getInstance().saveConfig(context, config);
                    view.hideLoading(rslt.getMessage());
                }

                view.loginComplete(appConfig.getMode(), rslt.getBizCode(), rslt.getMessage(), loginSuccess);
            }

            @Override
            public void onFailure(String errMsg) {
                view.hideLoading(errMsg);
            }
        });
    }

    @Override
    public void saasLogin(final String tAccount, final String warehouseId, final String userId, final String userPwd) {
        if (StringExt.isNullOrTrimEmpty(tAccount)) {
            view.showTip(context.getString(R.string.login_taccount_hint));
            return;
        }

        if (StringExt.isNullOrTrimEmpty(warehouseId)) {
            view.showTip(context.getString(R.string.login_warehouseId_hint));
            return;
        }

        if (StringExt.isNullOrTrimEmpty(userId)) {
            view.showTip(context.getString(R.string.account_hint));
            return;
        }

        if (StringExt.isNullOrTrimEmpty(userPwd)) {
            view.showTip(context.getString(R.string.password_hint));
            return;
        }

        final int tAccountVal = StringExt.convertToInt(tAccount, 0);
        if (tAccountVal == 0) {
            view.showTip(context.getString(R.string.login_taccount_error_hint));
            return;
        }

        Rslt<LoginConfig> rsltLoginCfg = LoginConfigStorage.getInstance().restoreConfig(context, LoginConfig.class);
        if (!rsltLoginCfg.isDefaultBizSuccess()) {
            view.showTip(rsltLoginCfg.getMessage());
            return;
        }

        Rslt<AppConfig> rsltAppCfg = AppConfigStorage.getInstance().restoreConfig(context, AppConfig.class);
        if (!rsltAppCfg.isDefaultBizSuccess()) {
            view.showTip(rsltAppCfg.getMessage());
            return;
        }

        // The SaaS paths show the loading string rather than the working string used by the direct
        // logins.
        view.showLoading(context.getString(R.string.loading));

        final LoginConfig config = rsltLoginCfg.getData();
        final AppConfig appConfig = rsltAppCfg.getData();

        // The route is looked up only when no host is stored. Once a host is cached, it is reused
        // even when a different tenant account is entered.
        if (StringExt.isNullOrTrimEmpty(config.getSaasHost())) {
            masterSvrClient.getSaaSRouteInfo(this, tAccountVal, new BaseHandler<MasterTsAccRoute>() {
                @Override
                public void onSuccess(MasterTsAccRoute route, String attach) {
                    // The host is saved before the login request, so it stays cached even if that
                    // login is then rejected.
                    config.setSaasHost(route.getUrlWeb());
                    LoginConfigStorage.getInstance().saveConfig(context, config);

                    // doSaasLogin reads the host from config, so it must be set first.
                    doSaasLogin(appConfig, config, tAccountVal, warehouseId, userId, userPwd);
                }

                @Override
                public void onFailure(String errMsg) {
                    // A failed route lookup ends the flow here, and loginComplete is not called.
                    view.hideLoading(errMsg);
                }
            });
        } else {
            doSaasLogin(appConfig, config, tAccountVal, warehouseId, userId, userPwd);
        }
    }

    @Override
    public void saasLoginByToken(final String tAccount, final String warehouseId, final String userId) {
        if (StringExt.isNullOrTrimEmpty(tAccount)) {
            view.showTip(context.getString(R.string.login_taccount_hint));
            return;
        }

        if (StringExt.isNullOrTrimEmpty(warehouseId)) {
            view.showTip(context.getString(R.string.login_warehouseId_hint));
            return;
        }

        if (StringExt.isNullOrTrimEmpty(userId)) {
            view.showTip(context.getString(R.string.account_hint));
            return;
        }

        final int tAccountVal = StringExt.convertToInt(tAccount, 0);
        if (tAccountVal == 0) {
            view.showTip(context.getString(R.string.login_taccount_error_hint));
            return;
        }

        Rslt<LoginConfig> rsltLoginCfg = LoginConfigStorage.getInstance().restoreConfig(context, LoginConfig.class);
        if (!rsltLoginCfg.isDefaultBizSuccess()) {
            view.showTip(rsltLoginCfg.getMessage());
            return;
        }

        Rslt<AppConfig> rsltAppCfg = AppConfigStorage.getInstance().restoreConfig(context, AppConfig.class);
        if (!rsltAppCfg.isDefaultBizSuccess()) {
            view.showTip(rsltAppCfg.getMessage());
            return;
        }

        view.showLoading(context.getString(R.string.loading));

        final LoginConfig config = rsltLoginCfg.getData();
        final AppConfig appConfig = rsltAppCfg.getData();

        if (StringExt.isNullOrTrimEmpty(config.getSaasHost())) {
            masterSvrClient.getSaaSRouteInfo(this, tAccountVal, new BaseHandler<MasterTsAccRoute>() {
                @Override
                public void onSuccess(MasterTsAccRoute route, String attach) {
                    config.setSaasHost(route.getUrlWeb());
                    LoginConfigStorage.getInstance().saveConfig(context, config);

                    doSaasLoginByToken(appConfig, config, tAccountVal, warehouseId, userId);
                }

                @Override
                public void onFailure(String errMsg) {
                    view.hideLoading(errMsg);
                }
            });
        } else {
            doSaasLoginByToken(appConfig, config, tAccountVal, warehouseId, userId);
        }
    }

    /**
     * The caller must already have shown the loading state and stored a host in config, because
     * the request goes to config.getSaasHost().
     */
    public void doSaasLogin(final AppConfig appConfig, final LoginConfig config, final int tAccount, final String warehouseId, final String userId, final String userPwd) {
        ApiService.saasLogin(this, config.getSaasHost(), tAccount, warehouseId, userId, userPwd, new BaseHandler<Rslt<LoginResp>>() {
            @Override
            public void onSuccess(Rslt<LoginResp> rslt, String attach) {
                boolean loginSuccess = false;
                if (rslt.isDefaultBizSuccess() || rslt.getBizCode() == 2
                        || rslt.getBizCode() == 3) {
                    loginSuccess = true;
                }

                if (loginSuccess) {
                    // rslt.getData() is read for bizCode 2 and 3 as well as for default success.
                    config.setApiToken(rslt.getData().getToken());
                    // The account is stored as text, for example 1024 becomes "1024".
                    // getSaaSQueueGroupInfo reads it back through gettAccount.
                    config.settAccount(tAccount + "");
                    config.setWarehouseId(warehouseId);
                    config.setUserId(userId);
                    config.setPwd(userPwd);
                    config.setTecSupport(rslt.getData().getTecSupport());
                    config.setTecSupportURL(rslt.getData().getTecSupportURL());
                    LoginConfigStorage.getInstance().saveConfig(context, config);

                    // Store name and phone from the response overwrite the app config, which is
                    // saved to its own storage separately from the login config.
                    appConfig.setStoreName(rslt.getData().getStoreName());
                    appConfig.setStoreContactPhone(rslt.getData().getStorePhone());
                    AppConfigStorage.getInstance().saveConfig(context, appConfig);

                    view.hideLoading(StringExt.emptyString());
                } else {
                    // Only the token is cleared; account, warehouse and user id keep their earlier
                    // stored values.
                    config.setApiToken(StringExt.emptyString());
                    LoginConfigStorage.getInstance().saveConfig(context, config);
                    view.hideLoading(rslt.getMessage());
                }

                view.loginComplete(appConfig.getMode(), rslt.getBizCode(), rslt.getMessage(), loginSuccess);
            }

            @Override
            public void onFailure(String errMsg) {
                view.hideLoading(errMsg);
            }
        });
    }

    public void doSaasLoginByToken(final AppConfig appConfig, final LoginConfig config, final int tAccount, final String warehouseId, final String userId) {
        // The request sends the stored token; on success it is replaced by the token in the
        // response.
        ApiService.saasLoginByToken(this, config.getSaasHost(), config.getApiToken(), tAccount, warehouseId, userId, new BaseHandler<Rslt<LoginResp>>() {
            @Override
            public void onSuccess(Rslt<LoginResp> rslt, String attach) {
                boolean loginSuccess = false;
                if (rslt.isDefaultBizSuccess() || rslt.getBizCode() == 2
                        || rslt.getBizCode() == 3) {
                    loginSuccess = true;
                }

                if (loginSuccess) {
                    config.setApiToken(rslt.getData().getToken());
                    config.settAccount(tAccount + "");
                    config.setWarehouseId(warehouseId);
                    config.setUserId(userId);
                    config.setTecSupport(rslt.getData().getTecSupport());
                    config.setTecSupportURL(rslt.getData().getTecSupportURL());
                    LoginConfigStorage.getInstance().saveConfig(context, config);

                    appConfig.setStoreName(rslt.getData().getStoreName());
                    appConfig.setStoreContactPhone(rslt.getData().getStorePhone());
                    AppConfigStorage.getInstance().saveConfig(context, appConfig);

                    view.hideLoading(StringExt.emptyString());
                } else {
                    config.setApiToken(StringExt.emptyString());
                    LoginConfigStorage.getInstance().saveConfig(context, config);
                    view.hideLoading(rslt.getMessage());
                }

                view.loginComplete(appConfig.getMode(), rslt.getBizCode(), rslt.getMessage(), loginSuccess);
            }

            @Override
            public void onFailure(String errMsg) {
                view.hideLoading(errMsg);
            }
        });
    }

    @Override
    public void getSaaSQueueGroupInfo() {
        Rslt<LoginConfig> rsltLoginCfg = LoginConfigStorage.getInstance().restoreConfig(context, LoginConfig.class);
        if (!rsltLoginCfg.isDefaultBizSuccess()) {
            view.showTip(rsltLoginCfg.getMessage());
            return;
        }

        view.showLoading(context.getString(R.string.loading));

        final LoginConfig config = rsltLoginCfg.getData();
        ApiService.getQueueGroupInfo(this, config.getSaasHost(), config.getApiToken(),
                config.gettAccount(), config.getWarehouseId(), config.getUserId(),
                new BaseHandler<Rslt<ArrayList<QueueGroupInfo>>>() {
                    @Override
                    public void onSuccess(Rslt<ArrayList<QueueGroupInfo>> rslt, String attach) {
                        // Unlike the login paths, hideLoading gets the server message even on
                        // success. The list and success flag are forwarded whether or not the
                        // request succeeded.
                        view.hideLoading(rslt.getMessage());
                        view.getSaaSQueueGroupInfoComplete(rslt.getData(), rslt.isDefaultBizSuccess());
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        view.hideLoading(errMsg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        masterSvrClient.cancelRequest();
        ApiService.cancelRequest(this);
    }
}
