package com.telvebex.queue.contract;

import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.presenter.BasePresenter;
import com.telvebex.queue.view.BaseView;

/**
 * Screen and presenter pair for clearing a queue group. The completion callback reports the request
 * code it was started for and whether the local and the server clear succeeded.
 */
public interface ClearQueueContract {
    interface View extends BaseView {
        void showLoading(String tipText);
        void hideLoading(String resultText);
        void showTip(String tipText);

        void clearQueueItemComplete(int biz, boolean localSuccess, boolean svSuccess);
    }

    interface Presenter extends BasePresenter {
        void clearQueueItem(int biz, AppConfig appConfig);
    }
}
