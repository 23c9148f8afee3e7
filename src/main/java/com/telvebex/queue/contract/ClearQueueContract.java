package com.telvebex.queue.contract;

import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.presenter.BasePresenter;
import com.telvebex.queue.view.BaseView;

/**
 * Screen and presenter pair for clearing a queue group. The completion callback reports the group
 * id, isOk and the auto-calling flag.
 */
public interface ClearQueueContract {
    interface View extends BaseView {
        void showLoading(String tipText);
        void hideLoading(String resultText);
        void showTip(String tipText);

        void clearQueueItemComplete(int groupId, boolean isOk, boolean isAutoCalling);
    }

    interface Presenter extends BasePresenter {
        void clearQueueItem(int groupId, AppConfig appConfig);
    }
}
