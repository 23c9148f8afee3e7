/*
 * Declares the view and presenter pair for adding a customer to a queue. addNewToQueue takes the
 * party size, a mobile number and a flag for building a QR image, and the view gets its outcome
 * through one completion callback.
 */
package com.telvebex.queue.contract;

import android.graphics.Bitmap;

import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.presenter.BasePresenter;
import com.telvebex.queue.view.BaseView;

public interface AddQueueContract {
    interface View extends BaseView {
        void showLoading(String tipText);
        void hideLoading(String resultText);
        void showTip(String tipText);

        /**
         * Gets back the party size and mobile along with the group, the QR text, an optional
         * image, predictNum and an isOk flag.
         */
        void addNewToQueueComplete(
                QueueGroupInfo groupInfo,
                String qrcode,
                Bitmap qrcodePic,
                int customerNum,
                String mobile,
                int predictNum,
                boolean isOk);
    }

    interface Presenter extends BasePresenter {
        void addNewToQueue(int customerNum,
                           String mobile,
                           boolean genQrcodePic);
    }
}
