/*
 * Runs the login screen in two modes, chosen by the stored app config. In mode 0 a tap first asks
 * for the phone-state permission and then logs in through the presenter. Any other mode logs in at
 * once with the stored account fields. The presenter answers through loginComplete, which either
 * opens a confirm screen or goes on to doWorkAfterLoginSuccess; that step either builds the local
 * queue groups or fetches the server's groups, whose MD5 is compared with the stored hash to
 * decide whether to ask before saving them. Settings, confirm and pay screens report back to
 * onActivityResult under the RQ_ codes, while an update check started in onCreate picks its call
 * and dialog style by device kind.
 */
package com.telvebex.queue.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cl.common.extension.StringExt;
import cl.common.util.HashUtil;

import com.alibaba.fastjson.JSON;
import com.telvebex.commonandroidlib.common.CommonUtil;
import com.telvebex.commonandroidlib.permisson.PermissionUtil;
import com.telvebex.commonandroidlib.update.UpdateChecker;
import com.telvebex.commonandroidlib.widget.TitleEditText;
import com.telvebex.queue.R;
import com.telvebex.queue.contract.LoginContract;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.presenter.LoginPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import telvebex.model.system.Action;
import telvebex.model.system.ActionWith;
import telvebex.model.system.Rslt;
import telvebex.model.update.AppUpdateVersion;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implementing the EasyPermissions callbacks routes the outcome of both permission requests below
 * into onPermissionsGranted and onPermissionsDenied.
 */
public class LoginActivity extends BaseActivity implements LoginContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Codes for screens started for a result; each one is matched in onActivityResult to choose
     * what to do with the answer.
     */
    private static final int RQ_SETTING = 202;
    private static final int RQ_SAVE_CONFIG = 203;
    private static final int RQ_LOGIN_WARN = 204;
    private static final int RQ_LOGIN_EXPIRE = 205;

    private LoginContract.Presenter loginPresenter;
    @BindView(R.id.edtAccount)
    TitleEditText edtAccount;
    @BindView(R.id.edtPwd)
    TitleEditText edtPwd;

    private UpdateChecker updateChecker;

    /**
     * Permission request codes, told apart only in onPermissionsGranted and onPermissionsDenied,
     * so they just have to differ from each other.
     */
    private int RQ_PERMISSION_DOWNLOAD_APK = 100;
    private int RQ_PERMISSION_READ_PHONE_STATE = 101;

    /**
     * Server groups held from the moment the save-confirm screen opens in
     * getSaaSQueueGroupInfoComplete until its answer in onActivityResult, where they are hashed
     * and written to the database.
     */
    private ArrayList<QueueGroupInfo> saasGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // The typed reference is what the saasLogin, login and getSaaSQueueGroupInfo calls go
        // through.
        presenter = loginPresenter = new LoginPresenter(this, this);

        // Mode 0 prefills the account from the stored vDogNo and other modes from the stored
        // userId; both refill the saved password.
        if (getAppConfig().getMode() == 0) {
            edtAccount.setText(getLoginConfig().getvDogNo());
            edtPwd.setText(getLoginConfig().getPwd());
        } else {
            edtAccount.setText(getLoginConfig().getUserId());
            edtPwd.setText(getLoginConfig().getPwd());
        }

        // Clearing the password field also blanks the stored password and saves the login config
        // straight away, so the next start does not refill it.
        edtPwd.setOnClearClickListener(new TitleEditText.OnClearClickListener() {
            @Override
            public void onClearClick(View clearButton) {
                getLoginConfig().setPwd(StringExt.emptyString());
                LoginConfigStorage.getInstance().saveConfig(LoginActivity.this, getLoginConfig());
            }
        });

        checkUpdate();
    }

    @OnClick(R.id.btnStartQueue)
    public void navToQueue() {
        // Mode 0 never logs in here directly; the login starts from whichever permission callback
        // fires for RQ_PERMISSION_READ_PHONE_STATE.
        if (getAppConfig().getMode() == 0) {
            // check if the initialization is done
            if (getAppConfig().getIsInit() == 0) {
                showToastInCenter(getString(R.string.setting_init_hint));
                return;
            }

            // 请求权限
            // request for the permissions
            EasyPermissions.requestPermissions(new PermissionRequest
                            .Builder(this, RQ_PERMISSION_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE)
                            .setRationale(getString(R.string.auth_permission) + "\r\n" + PermissionUtil.getPermissionCnDesc(Manifest.permission.READ_PHONE_STATE))
                            .setPositiveButtonText(getString(R.string.ok))
                            .setNegativeButtonText(getString(R.string.cancel))
                            .build()
            );
        } else {

            //实时排号不检查是否初始化过
            //不用获取imei
            loginPresenter.saasLogin("" + getLoginConfig().gettAccount(), getLoginConfig().getWarehouseId(), edtAccount.getText().toString(), edtPwd.getText().toString());
        }
    }

    /**
     * The result comes back under RQ_SETTING, where the config is reloaded and the fields are
     * reset.
     */
    @OnClick(R.id.btnSetting)
    public void navToSetting() {
        SettingActivity.actionReplaceForResult(this, SettingActivity.class, RQ_SETTING);
    }


    /**
     * Work is posted to the UI thread because it touches views and starts screens. The config is
     * marked for reload first, so later getAppConfig calls see what the login stored. With
     * needUpdateUI false only the password field is blanked. Otherwise bizType 2 and 3 each open a
     * confirm screen whose answer returns under RQ_LOGIN_WARN or RQ_LOGIN_EXPIRE, and any other
     * value goes straight on.
     */
    @Override
    public void loginComplete(int ret, int bizType, String message, final boolean needUpdateUI) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setConfigNeedReload();

                if (!needUpdateUI) {
                    edtPwd.setText(StringExt.emptyString());
                    return;
                }

                // 服务到期提醒
                if (bizType == 2) {
                    PopConfirmAcitivity.actionStartForResult(LoginActivity.this, PopConfirmAcitivity.class, RQ_LOGIN_WARN, getString(R.string.warning), message);
                } else if (bizType == 3) {
                    PopConfirmAcitivity.actionStartForResult(LoginActivity.this, PopConfirmAcitivity.class, RQ_LOGIN_EXPIRE, getString(R.string.warning), message);
                } else {
                    doWorkAfterLoginSuccess();
                }
            }
        });
    }


    /**
     * Mode 0 builds the local queue groups from the config and opens the main screen; other modes
     * ask the server for groups, which arrive in getSaaSQueueGroupInfoComplete.
     */
    private void doWorkAfterLoginSuccess() {
        if (getAppConfig().getMode() == 0) {
            AppConfig config = getAppConfig();
            Rslt<String> rslt = new ActQueueGroupInfo(this).initDbQueueGroups(config);
            // A failed group setup leaves the user on the login screen with the message shown.
            if (!rslt.isDefaultBizSuccess()) {
                showToastInCenter(rslt.getMessage());
                return;
            }

            actionStartForResult(LoginActivity.this, MainActivity.class, 0);
        } else {
            loginPresenter.getSaaSQueueGroupInfo();
        }
    }

    /**
     * A failed fetch returns here without any message or screen change.
     */
    @Override
    public void getSaaSQueueGroupInfoComplete(ArrayList<QueueGroupInfo> info, boolean success) {
        if (!success) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppConfig config = getAppConfig();
                // The hash is the MD5 of the list's fastjson text with the mode appended; for mode
                // 1 that is the JSON followed by "1". A match with the stored hash means the
                // groups are unchanged since the last save, so the main screen opens directly;
                // otherwise the user is asked under RQ_SAVE_CONFIG.
                if (HashUtil.getMD5Code(JSON.toJSONString(info) + config.getMode()).equals(config.getSvrSaaSHash())) {
                    LoginActivity.actionStartForResult(LoginActivity.this, MainActivity.class, 0);
                } else {
                    // Kept in a field because the confirm answer arrives later in
                    // onActivityResult, which hashes and stores this same list.
                    saasGroupInfo = info;
                    PopConfirmAcitivity.actionStartForResult(LoginActivity.this, PopConfirmAcitivity.class, RQ_SAVE_CONFIG,
                            getString(R.string.save_new_queue_group), getString(R.string.save_new_queue_group_hint));
                }
            }
        });
    }


    /**
     * Sets the listener before the check starts so every stage of the check and of any download is
     * handled below.
     */
    private void checkUpdate() {
        updateChecker = new UpdateChecker(this);
        updateChecker.setUpdateListener(new UpdateChecker.UpdateListener() {
            @Override
            public void onBeforeCheckingInfo() {
                // A loading view is shown for the check and hidden again whether the check fails
                // or succeeds.
                showDftLoading(StringExt.emptyString());
            }

            @Override
            public void onCheckingUpdateInfoFailed(String message) {
                hideDftLoading(message);
            }

            @Override
            public void onCheckingUpdateInfoSuccess(final AppUpdateVersion version, final int appLocalVersion) {
                hideDftLoading(StringExt.emptyString());

                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A prompt appears only when the server's version is higher; for example,
                        // remote 12 against local 11 prompts, while 11 against 11 does nothing.
                        if (version.getVerCode() > appLocalVersion) {
                            if (!getAppConfig().unSelectedDevice()) {
                                // These two device kinds get a full update dialog; the other four
                                // below get a notice without any download.
                                if (getAppConfig().jiCaiDevice() || getAppConfig().phoneDevice()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                    builder.setTitle(version.getTitle());
                                    builder.setMessage(version.getContent());

                                    builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 更新方式为3时先通过浏览器打开更新地址
                                            if (version.getUpdateBiz() == 3) {
                                                // With updateBiz 3 the update address opens in the
                                                // browser first, and the download runs inside the
                                                // action passed to openBrowser.
                                                CommonUtil.openBrowser(LoginActivity.this, version.getUrl(), getString(R.string.open_browser_update), new Action() {
                                                    @Override
                                                    public void doAction() {
                                                        // The callback receives the permissions that are
                                                        // still needed and requests them under
                                                        // RQ_PERMISSION_DOWNLOAD_APK; a grant starts the
                                                        // download again in onPermissionsGranted.
                                                        updateChecker.downloadAppFile(new ActionWith<String[]>() {
                                                            @Override
                                                            public void doAction(String[] needAuthorizePermissions) {
                                                                EasyPermissions.requestPermissions(new PermissionRequest
                                                                        .Builder(LoginActivity.this, RQ_PERMISSION_DOWNLOAD_APK, needAuthorizePermissions)
                                                                        .setRationale(getString(R.string.auth_permission) + "\r\n" + PermissionUtil.getPermissionCnDesc(needAuthorizePermissions))
                                                                        .setPositiveButtonText(getString(R.string.ok))
                                                                        .setNegativeButtonText(getString(R.string.cancel))
                                                                        .build()
                                                                );
                                                            }
                                                        });
                                                    }
                                                });
                                            } else {
                                                // 直接就下载APK文件
                                                updateChecker.downloadAppFile(new ActionWith<String[]>() {
                                                    @Override
                                                    public void doAction(String[] needAuthorizePermissions) {
                                                        EasyPermissions.requestPermissions(new PermissionRequest
                                                                .Builder(LoginActivity.this, RQ_PERMISSION_DOWNLOAD_APK, needAuthorizePermissions)
                                                                .setRationale(getString(R.string.auth_permission) + "\r\n" + PermissionUtil.getPermissionCnDesc(needAuthorizePermissions))
                                                                .setPositiveButtonText(getString(R.string.ok))
                                                                .setNegativeButtonText(getString(R.string.cancel))
                                                                .build()
                                                        );
                                                    }
                                                });
                                            }
                                        }
                                    });

                                    // 如果不是强制更新，允许稍后更新
                                    if (version.getUpdateBiz() == 0) {
                                        // The do-nothing later button is added only for updateBiz
                                        // 0; any other value leaves update now as the only button,
                                        // and the dialog cannot be dismissed by tapping outside
                                        // it.
                                        builder.setNegativeButton(getString(R.string.update_later), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                            }
                                        });
                                    }

                                    // 点击对话框外部,不允许关闭
                                    builder.setCancelable(false);

                                    builder.show();
                                } else if (getAppConfig().xindaluDevice() || getAppConfig().shangmiDevice() || getAppConfig().shangruiDevice() || getAppConfig().lakalaDevice()) {

                                    // For these devices the dialog only shows the version text; OK
                                    // closes it and no download is offered.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                    builder.setTitle(version.getTitle());
                                    builder.setMessage(version.getContent());

                                    builder.setPositiveButton(R.string.ok2, null);

                                    // 点击对话框外部,允许关闭
                                    builder.setCancelable(true);

                                    builder.show();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onBeforeDownloadAppFile() {
                showDftLoading(StringExt.emptyString());
            }

            // While the download runs, the loading text follows the reported progress. When it
            // ends, success hides the loading view and installs, and failure hides it with the
            // failure message.
            @Override
            public void onDownloadingAppFile(boolean finished, boolean downloadSuccess, String process, String failMessage, File appFile) {
                if (finished) {
                    if (downloadSuccess) {
                        hideDftLoading(StringExt.emptyString());
                        updateChecker.install();
                    } else {
                        hideDftLoading(failMessage);
                    }
                } else {
                    setLoadingMessage(process);
                }
            }
        });

        // Only the first matching device kind runs a check. With no device selected no check
        // starts, so none of the listener methods above are called.
        if (!getAppConfig().unSelectedDevice()) {
            if (getAppConfig().jiCaiDevice()) {
                updateChecker.checkQueueIPOsUpdateInfo(this);
            } else if (getAppConfig().phoneDevice()) {
                updateChecker.checkQueuePhoneUpdateInfo(this);
            } else if (getAppConfig().xindaluDevice()) {
                updateChecker.checkQueueXindaluUpdateInfo(this);
            } else if (getAppConfig().shangmiDevice()) {
                updateChecker.checkQueueShangmiUpdateInfo(this);
            } else if (getAppConfig().shangruiDevice()) {
                updateChecker.checkQueueShangruiUpdateInfo(this);
            } else if (getAppConfig().lakalaDevice()) {
                updateChecker.checkQueueLakalaUpdateInfo(this);
            }
        }
    }

    /**
     * A download grant starts the download again with no callback. A phone-state grant logs in
     * with true as the third argument.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        if (requestCode == RQ_PERMISSION_DOWNLOAD_APK) {
            updateChecker.downloadAppFile(null);
        } else if (requestCode == RQ_PERMISSION_READ_PHONE_STATE) {
            loginPresenter.login(edtAccount.getText().toString(), edtPwd.getText().toString(), true);
        }
    }

    /**
     * A phone-state denial still logs in, passing false. A denied download permission leads to no
     * further action.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == RQ_PERMISSION_READ_PHONE_STATE) {
            loginPresenter.login(edtAccount.getText().toString(), edtPwd.getText().toString(), false);
        }
    }

    /**
     * Every screen this activity starts for a result reports back here, matched by the RQ_ codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 设置
        if (requestCode == RQ_SETTING) {
            // Settings may have changed the mode or the stored login, so the config is reloaded
            // before the fields are reset.
            setConfigNeedReload();

            if (getAppConfig().getMode() == 0) {
                edtAccount.setText(getLoginConfig().getvDogNo());
            } else {
                // Outside mode 0 both fields are cleared rather than refilled.
                edtAccount.setText(StringExt.emptyString());
                edtPwd.setText(StringExt.emptyString());
            }
        } else if (requestCode == RQ_SAVE_CONFIG) {
            // A cancel keeps the old groups and opens the main screen only when a hash was saved
            // before. A cancel with no stored hash falls through, so the new groups are saved
            // anyway.
            if (resultCode != Activity.RESULT_OK && !StringExt.isNullOrTrimEmpty(getAppConfig().getSvrSaaSHash())) {
                actionStartForResult(LoginActivity.this, MainActivity.class, 0);
                return;
            }

            AppConfig config = getAppConfig();
            // Uses the same formula as getSaaSQueueGroupInfoComplete, so the next login with an
            // identical group list matches and skips the dialog. The hash is saved before the
            // groups are written.
            String svrHash = HashUtil.getMD5Code(JSON.toJSONString(saasGroupInfo) + config.getMode());
            config.setSvrSaaSHash(svrHash);
            Rslt<String> rslt = AppConfigStorage.getInstance().saveConfig(this, config);
            if (!rslt.isDefaultBizSuccess()) {
                showToastInCenter(rslt.getMessage());
                return;
            }

            Rslt<String> initGroupsRslt = new ActQueueGroupInfo(this).initDbQueueGroups(saasGroupInfo, config);
            if (!initGroupsRslt.isDefaultBizSuccess()) {
                showToastInCenter(initGroupsRslt.getMessage());
                return;
            }

            actionStartForResult(LoginActivity.this, MainActivity.class, 0);
        } else if (requestCode == RQ_LOGIN_WARN) {
            // OK on the warning opens the pay screen; any other answer carries on with the login
            // as if no warning had been shown.
            if (resultCode == Activity.RESULT_OK) {
                PayActivity.actionReplaceForResult(this, PayActivity.class, 0);
            } else {
                doWorkAfterLoginSuccess();
            }
        } else if (requestCode == RQ_LOGIN_EXPIRE) {
            // Only OK on the expiry notice leads anywhere, to the pay screen; any other answer
            // leaves the user on the login screen.
            if (resultCode == Activity.RESULT_OK) {
                PayActivity.actionReplaceForResult(this, PayActivity.class, 0);
            }
        }
    }

    /**
     * These three view callbacks map straight onto the base activity's toast and loading helpers.
     */
    @Override
    public void showTip(String message) {
        showToastInCenter(message);
    }

    @Override
    public void showLoading(String message) {
        showDftLoading(message);
    }

    @Override
    public void hideLoading(String message) {
        hideDftLoading(message);
    }
}
