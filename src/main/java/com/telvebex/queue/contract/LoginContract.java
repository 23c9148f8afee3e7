package com.telvebex.queue.contract;

import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.presenter.BasePresenter;
import com.telvebex.queue.view.BaseView;

import java.util.ArrayList;

/**
 * Screen and presenter pair for signing in, either by account and password or by token.
 */
public interface LoginContract {
    interface View extends BaseView {
        void showLoading(String tipText);
        void hideLoading(String resultText);
        void showTip(String tipText);

        void loginComplete(int netStatus, int userId, String name, boolean isOk);
        void getSaaSQueueGroupInfoComplete(ArrayList<QueueGroupInfo> data, boolean isOk);
    }

    interface Presenter extends BasePresenter {
        void login(String account, String password, boolean isPersistenceAccount);
        void loginByToken(String token);

        /**
         * The SaaS variants also pass the device sn and storeId. Their groups come back through
         * getSaaSQueueGroupInfoComplete.
         */
        void saasLogin(String account, String password, String sn, String storeId);
        void saasLoginByToken(String token, String sn, String storeId);

        void getSaaSQueueGroupInfo();
    }
}
