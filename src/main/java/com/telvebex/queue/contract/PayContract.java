package com.telvebex.queue.contract;

import com.telvebex.queue.model.config.RenewInfo;
import com.telvebex.queue.model.entity.PayInfo;
import com.telvebex.queue.presenter.BasePresenter;
import com.telvebex.queue.view.BaseView;

/**
 * Screen and presenter pair for fetching payment info and submitting a renewal. getPayInfoComplete
 * also carries the server's biz code and a success flag.
 */
public interface PayContract {
    interface View extends BaseView {
        void showLoading(String tipText);
        void hideLoading(String resultText);
        void showTip(String tipText);

        void getPayInfoComplete(int bizCode, boolean isOk, PayInfo data);
        void submitPayInfoComplete(boolean isOk, boolean paySuccess);
    }

    interface Presenter extends BasePresenter {
        void getPayInfo();

        void submitPayInfo(RenewInfo info);
    }
}
