/*
 * Declares the view and presenter pair for the waiting list. Each of the six Presenter calls has a
 * matching ...Complete callback on the View that carries an isOk flag. playNextQueueInfoItem,
 * setQueueInfoCancel and setQueueInfoEat each act on one QueueInfo and pass an item back.
 */
package com.telvebex.queue.contract;

import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;
import com.telvebex.queue.model.entity.TabGroupCounter;
import com.telvebex.queue.presenter.BasePresenter;
import com.telvebex.queue.view.BaseView;

import java.util.ArrayList;

public interface WaitingQueueListContract {
    interface View extends BaseView {
        void showLoading(String tipText);
        void hideLoading(String resultText);
        void showTip(String tipText);

        void loadGroupInfosComplete(ArrayList<QueueGroupInfo> groupInfoList, boolean isOk);
        void loadGroupCountInfoComplete(ArrayList<TabGroupCounter> infos, boolean isOk);
        void loadQueueListComplete(ArrayList<QueueInfo> queueInfos, boolean isOk);

        void playNextQueueInfoItemComplete(QueueInfo queueInfo, boolean isOk);
        void setQueueInfoCancelComplete(QueueInfo queueInfo, boolean isOk);
        void setQueueInfoEatComplete(QueueInfo queueInfo, boolean isOk);
    }

    interface Presenter extends BasePresenter {
        void loadGroupInfos();

        /**
         * Unlike loadQueueList this takes no group, and its result is a list of per-group
         * TabGroupCounter entries.
         */
        void loadGroupCountInfo();

        void loadQueueList(QueueGroupInfo groupInfo);

        void playNextQueueInfoItem(QueueInfo queueInfo);

        void setQueueInfoCancel(QueueInfo queueInfo);

        void setQueueInfoEat(QueueInfo queueInfo);
    }
}
