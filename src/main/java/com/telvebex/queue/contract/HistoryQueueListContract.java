/*
 * Declares the view and presenter pair for the history screen. Each of the four Presenter calls
 * has a matching ...Complete callback on the View that carries its result and an isOk flag.
 */
package com.telvebex.queue.contract;

import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;
import com.telvebex.queue.presenter.BasePresenter;
import com.telvebex.queue.view.BaseView;

import java.util.ArrayList;

public interface HistoryQueueListContract {
    interface View extends BaseView {
        void showLoading(String tipText);

        void hideLoading(String resultText);

        void showTip(String tipText);

        void loadGroupInfosComplete(ArrayList<QueueGroupInfo> groupInfos, boolean isOk);

        void loadQueueListComplete(ArrayList<QueueInfo> queueInfos, boolean isOk);

        void setReQueueComplete(QueueInfo queueInfo, boolean isOk);

        void setQueueInfoEatComplete(QueueInfo queueInfo, boolean isOk);
    }

    interface Presenter extends BasePresenter {
        void loadGroupInfos();

        void loadQueueList(QueueGroupInfo groupInfo);

        /**
         * Acts on a single QueueInfo; setReQueueComplete reports the outcome and passes an item
         * back.
         */
        void setReQueue(QueueInfo queueInfo);

        void setQueueInfoEat(QueueInfo queueInfo);
    }
}
