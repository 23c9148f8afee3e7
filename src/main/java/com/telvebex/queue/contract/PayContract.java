package com.telvebex.queue.contract;

import com.telvebex.queue.model.config.RenewInfo;
import com.telvebex.queue.model.entity.PayInfo;
import com.telvebex.queue.presenter.BasePresenter;
import com.telvebex.queue.view.BaseView;

/**
 * Screen and presenter pair for fetching payment info and submitting a renewal. getPayInfoComplete
 * also carries netStatus and an isExpired flag.
 */
public interface PayContract {
    interface View extends BaseView {
        void showLoading(String tipText);
        void hideLoading(String resultText);
        void showTip(String tipText);

        void getPayInfoComplete(int netStatus, boolean isExpired, PayInfo data);
        void submitPayInfoComplete(boolean isOk, boolean isBuyNew);
    }

    interface Presenter extends BasePresenter {
        void getPayInfo();

        void submitPayInfo(RenewInfo info);
    }
}
