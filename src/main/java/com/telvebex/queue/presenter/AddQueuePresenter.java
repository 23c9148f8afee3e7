/*
 * Checks the party size and phone number entered, writes a new group and queue entry locally
 * through ActQueueGroupInfo, and reports the result to the contract's View. Both stored configs
 * are read first: the login config supplies the token, user id and dogNo, and the app config
 * decides how dogNo is built and whether the server step runs. When that step runs, a code string
 * is fetched, saved on the local entry and can also be downloaded as an image. After a successful
 * insert, each branch ends in one addNewToQueueComplete call.
 */
package com.telvebex.queue.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cl.common.extension.StringExt;
import cl.common.util.HashUtil;

import com.telvebex.commonandroidlib.net.http.HttpUtils;
import com.telvebex.queue.R;
import com.telvebex.queue.contract.AddQueueContract;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;
import com.telvebex.queue.model.http.ApiService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import telvebex.model.system.BaseHandler;
import telvebex.model.system.Rslt;

public class AddQueuePresenter implements AddQueueContract.Presenter
{
    private AddQueueContract.View view;
    private Context context;

    /**
     * Local data actions, built once from the same Context and also used inside the network
     * callbacks below.
     */
    private ActQueueGroupInfo actQueueGroupInfo;

    public AddQueuePresenter(AddQueueContract.View view, Context context) {
        this.view = view;
        this.context = context;
        this.actQueueGroupInfo = new ActQueueGroupInfo(this.context);
    }

    @Override
    public void addNewToQueue(int customerNum, String mobile, boolean genQrcodePic) {
        // Party size must lie in 1..999; both bounds show the same hint and stop before any config
        // or database access.
        if (customerNum < 1) {
            view.showTip(context.getString(R.string.customer_num_error_hint));
            return;
        }
        if (customerNum > 999) {
            view.showTip(context.getString(R.string.customer_num_error_hint));
            return;
        }

        // A number shorter than nine characters, such as the eight-digit "12345678", becomes null,
        // so it is neither stored nor sent.
        if (mobile != null && mobile.length()<9) {
            // 手机号过短时视为未填写
            mobile = null;
        }

        Rslt restoreRslt = LoginConfigStorage.getInstance().restoreConfig(this.context, LoginConfig.class);
        if (!restoreRslt.isDefaultBizSuccess()) {
            view.showTip(restoreRslt.getMessage());
            return;
        }
        LoginConfig c = (LoginConfig) restoreRslt.getData();
        restoreRslt = AppConfigStorage.getInstance().restoreConfig(this.context, AppConfig.class);
        if (!restoreRslt.isDefaultBizSuccess()) {
            view.showTip(restoreRslt.getMessage());
            return;
        }
        final AppConfig appConfig = (AppConfig) restoreRslt.getData();
        String dogNo;
        // Mode 0 uses the login's vDogNo; any other mode joins account and warehouse id with a
        // hyphen, so account "A1" and warehouse 7 give "A1-7".
        if (appConfig.getMode() == 0) {
            dogNo = c.getvDogNo();
        } else {
            //SaaS
            dogNo = c.gettAccount() + "-" + c.getWarehouseId();
        }

        // Flow number is "APP_QUEUE_" plus the MD5 of dogNo followed by the current epoch
        // milliseconds; it is the key later used to look up the entry and to store the server's
        // code string.
        final String finalFlowNo = "APP_QUEUE_" + HashUtil.getMD5Code(dogNo + new Date().getTime());
        // 创建 groupinfo + queueinfo
        final Rslt<QueueGroupInfo> r = actQueueGroupInfo.addNewQueue(customerNum, mobile, finalFlowNo);
        if (!r.isDefaultBizSuccess()) {
            view.showTip(StringExt.notNullString(r.getMessage(), context.getString(R.string.add_queue_failed)));
            return;
        }

        //当数据 成功 后 才 显示 等待的序号
        final Rslt<Integer> waRslt = actQueueGroupInfo.getWaitingQueueCount(r.getData().getGroupId());
        //默认 当 各个数据库操作 成功后 才进行各种 联网调度请求
        //同步 二维码到 服务端
        final Rslt<QueueInfo> queueInfoRslt = actQueueGroupInfo.getQueueInfoByFlowNo(finalFlowNo);
        // The waiting count and entry lookup run only after the insert succeeded; the server step
        // also needs push set to 1 and the entry found, otherwise the view completes at once with
        // an empty code string.
        if (appConfig.getWxPushNotifyEnable() == 1 && r.isDefaultBizSuccess() && queueInfoRslt.isDefaultBizSuccess()) {
            view.showLoading(context.getString(R.string.loading));
            //获取二维码
            QueueInfo queueInfo = queueInfoRslt.getData();
            final String finalMobile = mobile;
            // Party size and entry number go as text and a null mobile as an empty string; this
            // presenter is the first argument, which onDestroy passes to cancelRequest.
            ApiService.getFlowQrcode(this, c.getApiToken(), appConfig.getStoreName(), c.getUserId(), dogNo, queueInfo.getFlowNo(), StringExt.notNullString(queueInfo.getMobile()), "" + queueInfo.getCustomerNum(), queueInfo.getQueueNo(), r.getData().getDeskExtInfo() , "" + queueInfo.getNo(), new BaseHandler<Rslt<String>>() {
                @Override
                public void onSuccess(final Rslt<String> rsltData, String msg) {
                    view.hideLoading(msg);
                    // The code string is saved on the local entry, keyed by flow number, before
                    // any image work, so it is kept even if the download fails.
                    actQueueGroupInfo.updateQueueInfoQrcode(rsltData.getData(), finalFlowNo);
                    if(genQrcodePic){
                        //需要生成二维码图片 供App保存
                        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;

                        // The code string is URL-encoded as the t parameter; the file goes to the
                        // app's external downloads folder under one fixed name.
                        ApiService.downloadFile("http://www.pos-vendor.example/pay/api/MakeQRCode.aspx?t=" + HttpUtils.encodeUrl(rsltData.getData()), path, "qrcodepic.bmp", new BaseHandler<Rslt<File>>() {
                            @Override
                            public void onSuccess(Rslt<File> fileRslt, String msg) {
                                FileInputStream fis = null;
                                Bitmap bitmap = null;
                                try {
                                    fis = new FileInputStream(fileRslt.getData());
                                    // If the file cannot be opened, bitmap stays null and the
                                    // completion below still runs.
                                    bitmap  = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
                                } catch (FileNotFoundException e) {

                                } finally {
                                    try {
                                        if (fis != null) {
                                            fis.close();
                                        }
                                    } catch (IOException e) {
                                    }
                                }

                                view.addNewToQueueComplete(r.getData(), rsltData.getData(), bitmap, customerNum, finalMobile, waRslt.getData(), r.isDefaultBizSuccess());
                            }

                            @Override
                            public void onFailure(String msg) {
                                view.addNewToQueueComplete(r.getData(), rsltData.getData(), null, customerNum, finalMobile, waRslt.getData(), r.isDefaultBizSuccess());
                            }
                        });
                    }
                    else{
                        view.addNewToQueueComplete(r.getData(), rsltData.getData(), null, customerNum, finalMobile, waRslt.getData(), r.isDefaultBizSuccess());
                    }

                }

                @Override
                public void onFailure(String msg) {
                    view.hideLoading(msg);
                    // A failed code request completes with an empty code string; the local entry
                    // stays in place.
                    view.addNewToQueueComplete(r.getData(), StringExt.emptyString(), null, customerNum, finalMobile, waRslt.getData(), r.isDefaultBizSuccess());
                }
            });
        } else {
            view.addNewToQueueComplete(r.getData(), StringExt.emptyString(), null, customerNum, mobile, waRslt.getData(), r.isDefaultBizSuccess());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests issued with this presenter as their first argument.
        ApiService.cancelRequest(this);
    }
}
