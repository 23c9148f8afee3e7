/*
 * Declares the view and presenter pair for signing in, with password and token variants of both
 * the plain and the SaaS login. loginComplete carries a mode, a biz code, a message and a success
 * flag. SaaS queue groups arrive separately through getSaaSQueueGroupInfoComplete.
 */
package com.telvebex.queue.contract;

import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.presenter.BasePresenter;
import com.telvebex.queue.view.BaseView;

import java.util.ArrayList;

public interface LoginContract {
    interface View extends BaseView {
        void showLoading(String tipText);
        void hideLoading(String resultText);
        void showTip(String tipText);

        void loginComplete(int mode, int bizCode, String message, boolean loginSuccess);
        void getSaaSQueueGroupInfoComplete(ArrayList<QueueGroupInfo> data, boolean isOk);
    }

    interface Presenter extends BasePresenter {
        void login(String userId, String userPwd, boolean hasReadPhoneStatePermission);
        void loginByToken(String userId);

        /**
         * The SaaS variants also pass tAccount and warehouseId. Their groups come back through
         * getSaaSQueueGroupInfoComplete.
         */
        void saasLogin(String tAccount, String warehouseId, String userId, String userPwd);
        void saasLoginByToken(String tAccount, String warehouseId, String userId);

        void getSaaSQueueGroupInfo();
    }
}
