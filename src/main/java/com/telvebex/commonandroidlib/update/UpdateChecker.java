/*
 * Asks the update handler for the newest version of one device channel, downloads that version's
 * file and hands it to the system installer, reporting each step to an UpdateListener. The caller
 * sets the listener first, then calls one of the channel methods. A successful check stores the
 * version, which downloadAppFile reads for its URL and file name. A successful download stores the
 * file, which install opens, so the calls must come in the order check, download, install. Both
 * HTTP calls go through one OkHttpHelper and answer through callbacks.
 */
package com.telvebex.commonandroidlib.update;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import cl.common.extension.StringExt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telvebex.commonandroidlib.common.CommonUtil;
import com.telvebex.commonandroidlib.net.http.OkHttpAsyncDownloadHandler;
import com.telvebex.commonandroidlib.net.http.OkHttpAsyncHandler;
import com.telvebex.commonandroidlib.net.http.OkHttpHelper;
import com.telvebex.commonandroidlib.net.http.OkHttpParams;

import java.io.File;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

import telvebex.model.host.Hosts;
import telvebex.model.system.ActionWith;
import telvebex.model.system.Rslt;
import telvebex.model.update.AppUpdateVersion;

/**
 * 检查更新（每种设备一个渠道），下载并安装新版本
 */
public class UpdateChecker {

    /**
     * Filled by String.format with the master host first and the biz value second.
     */
    private static final String Update_Handler = "https://%s/handler/AppHandler.ashx?biz=%s";

    /**
     * Callbacks come in this order: before check, check result, before download, then download
     * progress and its end.
     */
    public interface UpdateListener {
        void onBeforeCheckingInfo();

        void onCheckingUpdateInfoFailed(String message);

        void onCheckingUpdateInfoSuccess(AppUpdateVersion version, int appLocalVersion);

        void onBeforeDownloadAppFile();

        /**
         * Called with finished false for progress and with finished true at the end;
         * downloadSuccess then tells success from failure, and appFile is non-null only on
         * success.
         */
        void onDownloadingAppFile(boolean finished, boolean downloadSuccess, String process, String failMessage, File appFile);
    }

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        this.httpHelper = new OkHttpHelper();
    }

    private Activity activity;
    private OkHttpHelper httpHelper;
    private UpdateListener updateListener;
    /**
     * Set by a successful check; downloadAppFile dereferences it, so a check must have succeeded
     * first.
     */
    private AppUpdateVersion version;
    /**
     * Set when a download succeeds; install passes it to FileProvider.
     */
    private File appFile;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void checkQueueIPOsUpdateInfo(Object tag) {
        checkUpdateInfo(tag, "queue-ipos");
    }

    public void checkQueuePhoneUpdateInfo(Object tag) {
        checkUpdateInfo(tag, "queue-phone");
    }

    public void checkQueueXindaluUpdateInfo(Object tag) {
        checkUpdateInfo(tag, "queue-xindalu");
    }

    public void checkQueueShangmiUpdateInfo(Object tag) {
        checkUpdateInfo(tag, "queue-shangmi");
    }

    public void checkQueueShangruiUpdateInfo(Object tag) {
        checkUpdateInfo(tag, "queue-shangrui");
    }

    public void checkQueueLakalaUpdateInfo(Object tag) {
        checkUpdateInfo(tag, "queue-lakala");
    }

    /**
     * Shared by the channel methods: posts the channel and the installed version code, then
     * reports the outcome through the listener.
     */
    private void checkUpdateInfo(Object tag, String channel) {
        // The listener is called without a null check, so setUpdateListener must come before any
        // check or download.
        updateListener.onBeforeCheckingInfo();

        final int appLocalVersion = CommonUtil.getVersionCode(activity);
        OkHttpParams params = new OkHttpParams();
        params.put("channel", channel);
        params.put("verCode", appLocalVersion);
        String url = String.format(Update_Handler, Hosts.getHost_Master_Svr_51POS(), "app-get-update-version");
        httpHelper.startAsyncPostRequest(tag, url, params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errMsg, Exception error) {
                updateListener.onCheckingUpdateInfoFailed(StringExt.notNullString(errMsg, error.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean hasCache, String result) {
                try {
                    // The TypeReference keeps the generic Rslt<AppUpdateVersion> type for
                    // fastjson.
                    Rslt<AppUpdateVersion> rslt = JSON.parseObject(result, new TypeReference<Rslt<AppUpdateVersion>>() {
                    });
                    // A business failure passes the server's message on; parse errors are caught
                    // below and reported through the same callback.
                    if (rslt.isDefaultBizSuccess()) {
                        // Kept for downloadAppFile.
                        version = rslt.getData();
                        updateListener.onCheckingUpdateInfoSuccess(version, appLocalVersion);
                    } else {
                        updateListener.onCheckingUpdateInfoFailed(rslt.getMessage());
                    }
                } catch (Exception e) {
                    updateListener.onCheckingUpdateInfoFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 下载上次检查到的版本。缺少下载位置所需的权限时把它们交给 needPermissionAction（为 null 时直接下载）
     */
    public void downloadAppFile(ActionWith<String[]> needPermissionAction) {
        // 4.4 起应用自己的外部文件目录不需要存储权限
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Permission is requested only when a handler is given, the SDK is below KitKat and the
        // permission is missing; the download then does not start, and the caller must call again
        // once it is granted.
        if (needPermissionAction != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && !EasyPermissions.hasPermissions(activity, permissions)) {
            needPermissionAction.doAction(permissions);
            return;
        }

        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // internal files folder as fallback.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }

        updateListener.onBeforeDownloadAppFile();
        // Named from the package and the version code, e.g. version 12 gives "pkg_12.apk", so the
        // same version always gets the same name.
        String fileName = activity.getPackageName() + "_" + version.getVerCode() + ".apk";
        httpHelper.startAsyncDownloadFile(version.getUrl(), dir.getPath(), fileName, new OkHttpAsyncDownloadHandler() {
            @Override
            public void onFailure(Call call, String errMsg, Exception error) {
                // A failure ends the download: finished true, success false, no file.
                updateListener.onDownloadingAppFile(true, false, StringExt.emptyString(), StringExt.notNullString(errMsg, error.getMessage()), null);
            }

            @Override
            public void onSuccess(Call call, boolean hasCache, String result, File file) {
                // Remembered for install.
                appFile = file;
                updateListener.onDownloadingAppFile(true, true, "100%", StringExt.emptyString(), file);
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float networkSpeed, long writeSpeed, String progress) {
                // Progress text is passed on as reported, with finished false.
                updateListener.onDownloadingAppFile(false, false, progress, StringExt.emptyString(), null);
            }
        });
    }

    /**
     * 打开系统安装界面安装下载的文件（7.0 起只能通过 FileProvider 交出文件）
     */
    public void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider"; getUriForFile throws if no
        // provider with that authority is declared.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", appFile), "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it as its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
