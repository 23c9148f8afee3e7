/*
 * Edits and saves the queue app's settings: store details, desk number ranges, device, mode, push
 * options and the print tail, plus login identifiers. onCreate loads the AppConfig, or defaults
 * when it is not initialised, fills the form and remembers a hash of the queue configuration. The
 * choose and edit screens report back through onActivityResult, keyed by request codes, and update
 * appConfig in memory only. Saving validates the form and copies it into appConfig and the login
 * config. If the queue hash changed, the user must confirm; local queue and group data are then
 * cleared, the presenter clears queue items, and its clearQueueItemComplete callback finally
 * persists both configs. Configs are written to storage only by doSaveConfig, clearLoginData and
 * clearSvrSaaSHash.
 */
package com.telvebex.queue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.widget.TitleEditText;
import com.telvebex.commonandroidlib.widget.TitleTextView;
import com.telvebex.queue.R;
import com.telvebex.queue.contract.ClearQueueContract;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.presenter.ClearQueuePresenter;

import java.util.ArrayList;
import java.util.List;

import telvebex.model.system.KeyNameValuePair;
import telvebex.model.system.Rslt;

/**
 * Implements ClearQueueContract.View so the clear-queue presenter can report back through showTip,
 * showLoading, hideLoading and clearQueueItemComplete.
 */
public class SettingActivity extends BaseActivity implements ClearQueueContract.View {

    /**
     * Request codes route results in onActivityResult. RQ_CLEAR_QUEUE and RQ_SAVE_CONFIG also go
     * to the presenter as the biz value and return in clearQueueItemComplete, where they choose
     * the follow-up step.
     */
    private static final int RQ_CLEAR_QUEUE = 202;
    private static final int RQ_SAVE_CONFIG = 203;
    private static final int RQ_CHOOSE_DEVICE = 204;
    private static final int RQ_CHOOSE_MODE = 205;
    private static final int RQ_CLEAR_LOGIN_INFO = 206;
    private static final int RQ_PUSH_ENABLE = 207;
    private static final int RQ_PUSH_COUNT = 208;
    private static final int RQ_PRINT_TAIL = 209;

    /**
     * Working copy edited by this screen; changes stay in memory until doSaveConfig persists them.
     */
    private AppConfig appConfig;

    private ClearQueueContract.Presenter clearQueuePresenter; // Presenter

    /**
     * Queue-config hash taken in onCreate for an initialised config. It stays null when defaults
     * were generated, so saveConfig then always asks for confirmation.
     */
    private String configOldHash;
    @BindView(R.id.edtStoreName) TitleEditText edtStoreName;
    @BindView(R.id.edtStorePhone) TitleEditText edtStorePhone;
    @BindView(R.id.tvTitleF) TextView tvTitleF;
    @BindView(R.id.edtSMin) TitleEditText edtSMin;
    @BindView(R.id.edtSMax) TitleEditText edtSMax;
    @BindView(R.id.edtSDeskName) TitleEditText edtSDeskName;
    @BindView(R.id.tvTitleA) TextView tvTitleA;

    @BindView(R.id.edtMMin) TitleEditText edtMMin;
    @BindView(R.id.edtMMax) TitleEditText edtMMax;
    @BindView(R.id.edtMDeskName) TitleEditText edtMDeskName;
    @BindView(R.id.tvTitleB) TextView tvTitleB;
    @BindView(R.id.edtBMin) TitleEditText edtBMin;
    @BindView(R.id.edtBMax) TitleEditText edtBMax;
    @BindView(R.id.edtBDeskName) TitleEditText edtBDeskName;
    @BindView(R.id.tvTitleC) TextView tvTitleC;
    @BindView(R.id.edtSBMin) TitleEditText edtSBMin;
    @BindView(R.id.edtSBDeskName) TitleEditText edtSBDeskName;
    @BindView(R.id.edtVDogNo) TitleEditText edtVDogNo;
    @BindView(R.id.tvPrintTail) TitleTextView tvPrintTail;
    @BindView(R.id.tvDevice) TitleTextView tvDevice;
    @BindView(R.id.tvMode) TitleTextView tvMode;
    @BindView(R.id.tvPushCount) TitleTextView tvPushCount;
    @BindView(R.id.tvWxPush) TitleTextView tvWxPush;
    @BindView(R.id.edtTAccount) TitleEditText edtTAccount;
    @BindView(R.id.edtWarehouseId) TitleEditText edtWarehouseId;

    /**
     * Choice lists are built on the first tap and reused. Each is handed to DefaultChooseActivity
     * through its static setListData before that screen starts.
     */
    private List<KeyNameValuePair> listDevice;
    private List<KeyNameValuePair> listMode;
    private List<KeyNameValuePair> listPushEnable;
    private List<KeyNameValuePair> listPushCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The same presenter object is stored in the base class field and in the typed field that
        // clearAllQueueInfo uses.
        presenter = clearQueuePresenter = new ClearQueuePresenter(this, this);
        appConfig = getAppConfig();
        // An uninitialised config (isInit 0) is replaced by defaults; checkAllConfigs sets isInit
        // to 1 only after validation passes.
        if(appConfig.getIsInit() == 0) {
            appConfig = AppConfig.genDefaultConfig(this);
        } else {
            configOldHash = appConfig.computeMD5HashForQueueConfig();
        }
        setupToolbarWithNavBack(R.id.toolbar);
        // The range fields and the phone number get a numeric keyboard. The int ranges become text
        // by concatenation with an empty string, so 3 shows as "3".
        edtSMin.setDecimalKeyboard();
        edtSMax.setDecimalKeyboard();
        edtMMin.setDecimalKeyboard();
        edtMMax.setDecimalKeyboard();
        edtBMin.setDecimalKeyboard();
        edtBMax.setDecimalKeyboard();
        edtSBMin.setDecimalKeyboard();
        edtStorePhone.setDecimalKeyboard();
        edtSMin.setText("" + appConfig.getSmin());
        edtSMax.setText("" + appConfig.getSmax());
        edtSDeskName.setText(appConfig.getsDeskName());

        edtMMin.setText("" + appConfig.getMmin());
        edtMMax.setText("" + appConfig.getMmax());
        edtMDeskName.setText(appConfig.getmDeskName());

        edtBMin.setText("" + appConfig.getBmin());
        edtBMax.setText("" + appConfig.getBmax());
        edtBDeskName.setText(appConfig.getbDeskName());

        edtSBMin.setText("" + appConfig.getSbmin());
        edtSBDeskName.setText(appConfig.getSbDeskName());

        edtStoreName.setText(appConfig.getStoreName());
        edtStorePhone.setText(appConfig.getStoreContactPhone());

        // The selector rows and the mode-dependent visibility of fields are derived from
        // appConfig, overriding the layout's initial state.
        updateDeviceTypeUI();
        updateModeUI();
        updatePushUI();
        updatePrintTail();
    }

    /**
     * 清空队列提醒
     */
    @OnClick(R.id.tvClear)
    public void clearQueueData() {
        // The answer returns as RQ_CLEAR_QUEUE; only a RESULT_OK confirmation starts clearing.
        PopConfirmAcitivity.actionStartForResult(this, PopConfirmAcitivity.class, RQ_CLEAR_QUEUE,
                getString(R.string.clear_queue_data),
                getString(R.string.clear_queue_data_confirm));
    }

    /**
     * 退出登陆
     */
    @OnClick(R.id.tvLogout)
    public void logout() {
        // Confirming routes to clearLoginData, which clears only the API token and saves the login
        // config at once, while the screen stays open.
        PopConfirmAcitivity.actionStartForResult(this, PopConfirmAcitivity.class, RQ_CLEAR_LOGIN_INFO,
                getString(R.string.clear_login_data),
                getString(R.string.clear_login_data_confirm));
    }

    @OnClick(R.id.tvDevice)
    public void chooseDeviceType() {
        // Six entries valued "1" to "6". The pick returns in the "val" extra and is parsed with a
        // default of 0.
        if(listDevice == null) {
            listDevice = new ArrayList<>();
            listDevice.add(new KeyNameValuePair(getString(R.string.device_type_ipos), "1"));
            listDevice.add(new KeyNameValuePair(getString(R.string.device_type_mobile), "2"));
            listDevice.add(new KeyNameValuePair(getString(R.string.device_type_xindalu), "3"));
            listDevice.add(new KeyNameValuePair(getString(R.string.device_type_woyoujihe), "4"));
            listDevice.add(new KeyNameValuePair(getString(R.string.device_type_lakala), "5"));
            listDevice.add(new KeyNameValuePair(getString(R.string.device_type_shangrui), "6"));
        }
        // setListData must be called before the start call, because the list is handed over
        // through a separate static call. The current type is passed as a string.
        DefaultChooseActivity.setListData(listDevice);
        int deviceType = appConfig.getDeviceType();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_CHOOSE_DEVICE, "" + deviceType);
    }

    @OnClick(R.id.tvMode)
    public void chooseMode() {
        if(listMode == null) {
            listMode = new ArrayList<>();
            // The values match updateModeUI and checkAllConfigs: 0 selects the vdog form, and any
            // other value selects the account and warehouse form.
            listMode.add(new KeyNameValuePair(getString(R.string.mode_vdog), "0"));
            listMode.add(new KeyNameValuePair(getString(R.string.mode_saas), "1"));
        }
        DefaultChooseActivity.setListData(listMode);
        int mode = appConfig.getMode();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_CHOOSE_MODE, "" + mode);
    }

    @OnClick(R.id.tvWxPush)
    public void choosePushEnable() {
        if(listPushEnable == null) {
            listPushEnable = new ArrayList<>();
            // 0 means no and 1 means yes, matching updatePushUI.
            listPushEnable.add(new KeyNameValuePair(getString(R.string.no), "0"));
            listPushEnable.add(new KeyNameValuePair(getString(R.string.yes), "1"));
        }

        DefaultChooseActivity.setListData(listPushEnable);
        int wxPushNotifyEnable = appConfig.getWxPushNotifyEnable();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_PUSH_ENABLE, "" + wxPushNotifyEnable);
    }

    @OnClick(R.id.tvPushCount)
    public void choosePushCount() {
        if(listPushCount == null) {
            listPushCount = new ArrayList<>();
            // The loop runs i from 5 to 10, giving six entries. Each value is the count as text;
            // for example, "7" is labelled with push_n formatted with 7.
            for (int i = 5; i < 11; i++) {
                listPushCount.add(new KeyNameValuePair(String.format(getString(R.string.push_n), ""+i), ""+i));
            }
        }
        DefaultChooseActivity.setListData(listPushCount);
        int pushCount = appConfig.getPushCount();
        DefaultChooseActivity.actionStartForResult(this, DefaultChooseActivity.class, RQ_PUSH_COUNT, "" + pushCount);
    }

    @OnClick(R.id.tvPrintTail)
    public void setUpPrintTail() {
        // The edited text returns as RQ_PRINT_TAIL and is cut with safeSubString to characters 0
        // to 80 before it is stored.
        SettingEditActivity.actionStartForResult(this, SettingEditActivity.class, RQ_PRINT_TAIL,
                getString(R.string.setting_print_tail_hint),
                appConfig.getPrintTail(),
                SettingEditActivity.SettingEditActivityType.Custom);
    }

    private void updateDeviceTypeUI() {
        // The predicates are tested in this order and the first true one sets the label; if none
        // matches, the row shows unset.
        if(appConfig.jiCaiDevice()) {
            tvDevice.setContent(getString(R.string.device_type_ipos));
        } else if(appConfig.phoneDevice()) {
            tvDevice.setContent(getString(R.string.device_type_mobile));
        } else if(appConfig.xindaluDevice()) {
            tvDevice.setContent(getString(R.string.device_type_xindalu));
        } else if(appConfig.shangmiDevice()) {
            tvDevice.setContent(getString(R.string.device_type_woyoujihe));
        } else if(appConfig.shangruiDevice()) {
            tvDevice.setContent(getString(R.string.device_type_shangrui));
        } else if(appConfig.lakalaDevice()) {
            tvDevice.setContent(getString(R.string.device_type_lakala));
        } else {
            tvDevice.setContent(getString(R.string.unset));
        }
    }

    private void updateModeUI() {
        // Only modes 0 and 1 have labels, and any other value shows unset. The visibility block
        // below still treats such a value like 1.
        if(appConfig.getMode() == 0) {
            tvMode.setContent(getString(R.string.mode_vdog));
        } else if(appConfig.getMode() == 1){
            tvMode.setContent(getString(R.string.mode_saas));
        } else {
            tvMode.setContent(getString(R.string.unset));
        }
        // Mode 0 shows the vdog number together with the store, desk-range and section title
        // views. Every other mode shows only the account and warehouse fields, filled from the
        // login config.
        if(appConfig.getMode() == 0) {
            edtVDogNo.setText(getLoginConfig().getvDogNo());
            edtVDogNo.setVisibility(View.VISIBLE);
            edtTAccount.setVisibility(View.GONE);
            edtWarehouseId.setVisibility(View.GONE);
            edtStoreName.setVisibility(View.VISIBLE);
            edtStorePhone.setVisibility(View.VISIBLE);
            edtSMin.setVisibility(View.VISIBLE);
            edtSMax.setVisibility(View.VISIBLE);
            edtSDeskName.setVisibility(View.VISIBLE);
            edtMMin.setVisibility(View.VISIBLE);
            edtMMax.setVisibility(View.VISIBLE);
            edtMDeskName.setVisibility(View.VISIBLE);
            edtBMin.setVisibility(View.VISIBLE);
            edtBMax.setVisibility(View.VISIBLE);
            edtBDeskName.setVisibility(View.VISIBLE);
            edtSBMin.setVisibility(View.VISIBLE);
            edtSBDeskName.setVisibility(View.VISIBLE);
            tvTitleA.setVisibility(View.VISIBLE);
            tvTitleB.setVisibility(View.VISIBLE);
            tvTitleC.setVisibility(View.VISIBLE);
            tvTitleF.setVisibility(View.VISIBLE);
        } else {
            edtTAccount.setText(getLoginConfig().gettAccount());
            edtWarehouseId.setText(getLoginConfig().getWarehouseId());
            edtVDogNo.setVisibility(View.GONE);
            edtTAccount.setVisibility(View.VISIBLE);
            edtWarehouseId.setVisibility(View.VISIBLE);
            edtStoreName.setVisibility(View.GONE);
            edtStorePhone.setVisibility(View.GONE);
            edtSMin.setVisibility(View.GONE);
            edtSMax.setVisibility(View.GONE);
            edtSDeskName.setVisibility(View.GONE);
            edtMMin.setVisibility(View.GONE);
            edtMMax.setVisibility(View.GONE);
            edtMDeskName.setVisibility(View.GONE);
            edtBMin.setVisibility(View.GONE);
            edtBMax.setVisibility(View.GONE);
            edtBDeskName.setVisibility(View.GONE);
            edtSBMin.setVisibility(View.GONE);
            edtSBDeskName.setVisibility(View.GONE);
            tvTitleA.setVisibility(View.GONE);
            tvTitleB.setVisibility(View.GONE);
            tvTitleC.setVisibility(View.GONE);
            tvTitleF.setVisibility(View.GONE);
        }
    }

    private void updatePushUI() {
        // Only 0 and 1 have labels; any other value shows unset.
        if(appConfig.getWxPushNotifyEnable() == 0) {
            tvWxPush.setContent(getString(R.string.no));
        } else if(appConfig.getWxPushNotifyEnable() == 1) {
            tvWxPush.setContent(getString(R.string.yes));
        } else {
            tvWxPush.setContent(getString(R.string.unset));
        }
        // The count is always shown through push_n, even when push is disabled.
        tvPushCount.setContent(String.format(getString(R.string.push_n), ""+appConfig.getPushCount()));
    }

    private void updatePrintTail() {
        // Null becomes empty. A tail longer than five characters shows its first five plus an
        // ellipsis, so "Thank you" shows as "Thank…", while a five-character tail appears whole.
        String printTail = StringExt.notNullString(appConfig.getPrintTail());
        String printShowText = printTail;
        if(printTail.length() > 5) {
            printShowText = StringExt.safeSubString(printTail,0,5) + "…";
        }
        tvPrintTail.setContent(printShowText);
    }

    @OnClick({R.id.btnSave, R.id.tvSave})
    public void saveConfig() {
        // checkAllConfigs has already copied the form into appConfig, so the hash below reflects
        // the edits. When configOldHash is null the comparison never matches.
        if(!checkAllConfigs()) return;
        if(!appConfig.computeMD5HashForQueueConfig().equals(configOldHash)) {
            // Only the stored hash is cleared before the user answers; the edited values wait for
            // the confirmation.
            clearSvrSaaSHash();
            //清空队列提醒
            PopConfirmAcitivity.actionStartForResult(this, PopConfirmAcitivity.class, RQ_SAVE_CONFIG,
                    getString(R.string.save_new_queue_group),
                    getString(R.string.save_new_queue_group_hint));
        } else {
            // An unchanged queue configuration is saved straight away, without clearing any queue
            // data.
            doSaveConfig();
        }
    }

    /**
     * Validates the form for the current mode and writes accepted values into appConfig and the
     * login config as it goes. Fields set before a failing check therefore stay changed in memory;
     * for example, a filled vdog number is stored even when the store name is blank.
     */
    private boolean checkAllConfigs() {
        if(appConfig.getMode() == 0) {
            String vDogNo = edtVDogNo.getText().toString();
            if(StringExt.isNullOrTrimEmpty(vDogNo)) {
                showToastInCenter(getString(R.string.setting_vdogno_hint));
                return false;
            }
            getLoginConfig().setvDogNo(vDogNo);

            String storeName = edtStoreName.getText().toString();
            String storeContactPhone = edtStorePhone.getText().toString();
            String sDeskName = edtSDeskName.getText().toString();
            String mDeskName = edtMDeskName.getText().toString();
            String bDeskName = edtBDeskName.getText().toString();
            String sbDeskName = edtSBDeskName.getText().toString();

            if(StringExt.isNullOrTrimEmpty(storeName)) {
                showToastInCenter(getString(R.string.setting_store_name_hint));
                return false;
            }
            if(StringExt.isNullOrTrimEmpty(storeContactPhone)) {
                showToastInCenter(getString(R.string.setting_store_phone_hint));
                return false;
            }
            if(StringExt.isNullOrTrimEmpty(sDeskName)) {
                showToastInCenter(getString(R.string.setting_desk_name_hint));
                return false;
            }
            if(StringExt.isNullOrTrimEmpty(mDeskName)) {
                showToastInCenter(getString(R.string.setting_desk_name_hint));
                return false;
            }
            if(StringExt.isNullOrTrimEmpty(bDeskName)) {
                showToastInCenter(getString(R.string.setting_desk_name_hint));
                return false;
            }
            if(StringExt.isNullOrTrimEmpty(sbDeskName)) {
                showToastInCenter(getString(R.string.setting_desk_name_hint));
                return false;
            }
            appConfig.setStoreName(storeName);
            appConfig.setStoreContactPhone(storeContactPhone);
            appConfig.setsDeskName(sDeskName);
            appConfig.setmDeskName(mDeskName);
            appConfig.setbDeskName(bDeskName);
            appConfig.setSbDeskName(sbDeskName);
            // Range fields parse to int, with 0 for empty or unparseable text. The device choice
            // and min/max consistency are checked only after every value is written.
            appConfig.setSmin(StringExt.convertToInt(edtSMin.getText().toString(), 0));
            appConfig.setSmax(StringExt.convertToInt(edtSMax.getText().toString(), 0));
            appConfig.setMmin(StringExt.convertToInt(edtMMin.getText().toString(), 0));
            appConfig.setMmax(StringExt.convertToInt(edtMMax.getText().toString(), 0));
            appConfig.setBmin(StringExt.convertToInt(edtBMin.getText().toString(), 0));
            appConfig.setBmax(StringExt.convertToInt(edtBMax.getText().toString(), 0));
            appConfig.setSbmin(StringExt.convertToInt(edtSBMin.getText().toString(), 0));
            if(appConfig.unSelectedDevice()) {
                showToastInCenter(getString(R.string.setting_device_hint));
                return false;
            } else if(!appConfig.isMinMaxValid()) {
                showToastInCenter(getString(R.string.setting_config_min_max_hint));
                return false;
            }
        } else {
            // Other modes require only the account and the warehouse id; the store and range
            // values in appConfig keep whatever they held.
            String taccount = edtTAccount.getText().toString();
            String warehouseId = edtWarehouseId.getText().toString();
            if(StringExt.isNullOrTrimEmpty(taccount)) {
                showToastInCenter(getString(R.string.login_taccount_hint));
                return false;
            }
            if(StringExt.isNullOrTrimEmpty(warehouseId)) {
                showToastInCenter(getString(R.string.login_warehouseId_hint));
                return false;
            }
            getLoginConfig().settAccount(taccount);
            getLoginConfig().setWarehouseId(warehouseId);
        }
        // Marks the config initialised only after every check has passed.
        appConfig.setIsInit(1);
        return true;
    }

    /**
     * 保存所有配置
     */
    private void doSaveConfig() {
        // 1.保存本地设置
        Rslt<String> appConfigSaveRslt = AppConfigStorage.getInstance().saveConfig(this, appConfig);
        // A failed app-config save stops here and shows its message, so the login config is not
        // attempted.
        if(!appConfigSaveRslt.isDefaultBizSuccess()) {
            showToastInCenter(appConfigSaveRslt.getMessage());
            return;
        }
        // If this second save fails, the app config written above stays stored and the screen
        // remains open.
        Rslt<String> loginConfigSaveRslt = LoginConfigStorage.getInstance().saveConfig(this, getLoginConfig());
        if(!loginConfigSaveRslt.isDefaultBizSuccess()) {
            showToastInCenter(loginConfigSaveRslt.getMessage());
            return;
        }
        // 2.设置配置文件更新标志
        setConfigNeedReload();

        // 3.提示保存成功
        showToast(getString(R.string.save_success));

        // 4.设置返回标志
        setResult(RESULT_OK, new Intent());

        // 5.关闭设置界面
        finish();
    }

    /**
     * Also empties the working copy's hash, so a later doSaveConfig writes it empty too. A failed
     * restore shows its message and writes nothing.
     */
    private void clearSvrSaaSHash() {
        appConfig.setSvrSaaSHash(StringExt.emptyString());
        // The hash is cleared in the stored config, so edits not yet confirmed are not saved with it.
        Rslt<AppConfig> storedRslt = AppConfigStorage.getInstance().restoreConfig(this, AppConfig.class);
        if(!storedRslt.isDefaultBizSuccess()) {
            showToastInCenter(storedRslt.getMessage());
            return;
        }
        storedRslt.getData().setSvrSaaSHash(StringExt.emptyString());
        Rslt<String> setHashRslt = AppConfigStorage.getInstance().saveConfig(this, storedRslt.getData());
        if(!setHashRslt.isDefaultBizSuccess()) {
            showToastInCenter(setHashRslt.getMessage());
        }
    }

    @Override
    public void clearQueueItemComplete(final int biz, final boolean localSuccess, final boolean svSuccess) {
        // Posted with runOnUiThread so the toasts and finish() run on the main thread, whichever
        // thread reports. Success needs both the local flag and the server flag to be true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For a save, both configs are persisted and the activity finishes before the
                // stored hash is cleared again. Any other biz value is handled as a plain queue
                // clear.
                if(biz == RQ_SAVE_CONFIG) {
                    if(localSuccess && svSuccess) {
                        doSaveConfig();
                        clearSvrSaaSHash();
                    } else {
                        showToastInCenter(getString(R.string.clear_queue_falied));
                    }
                } else {
                    if(localSuccess && svSuccess) {
                        showToastInCenter(getString(R.string.clear_queue_ok));
                        clearSvrSaaSHash();
                    } else {
                        showToastInCenter(getString(R.string.clear_queue_falied));
                    }
                }
            }
        });
    }

    /**
     * Clears only the API token, leaves the other login fields as they are, saves at once and
     * returns the storage result.
     */
    private Rslt<String> clearLoginData() {
        getLoginConfig().setApiToken(StringExt.emptyString());
        return LoginConfigStorage.getInstance().saveConfig(this, getLoginConfig());
    }

    /**
     * biz is passed through to the presenter so that its completion callback can tell a save from
     * a plain clear.
     */
    private void clearAllQueueInfo(final int biz) {
        clearQueuePresenter.clearQueueItem(biz, appConfig);
    }

    /**
     * Clears local queue info, then group info only if that succeeded. It returns the first
     * failing result or the group result, so success means both steps cleared. The "(1)" suffix
     * marks a failure in the group step.
     */
    private Rslt<String> rebuildQueueGroup() {
        ActQueueGroupInfo actQueueGroupInfo = new ActQueueGroupInfo(this);
        Rslt<String> queueClearRslt = actQueueGroupInfo.clearAllQueueInfo();
        if(!queueClearRslt.isDefaultBizSuccess()) {
            showToastInCenter(getString(R.string.clear_queue_falied));
            return queueClearRslt;
        }
        Rslt<String> groupClearRslt = actQueueGroupInfo.clearAllGroupInfo();
        if(!groupClearRslt.isDefaultBizSuccess()) {
            showToastInCenter(getString(R.string.clear_queue_falied) + "(1)");
        }
        return groupClearRslt;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled dialogs and pickers, meaning any result other than RESULT_OK, change nothing.
        if(resultCode == RESULT_OK) {
            hideKeyboard();
            if(requestCode == RQ_CLEAR_QUEUE) {
                clearAllQueueInfo(RQ_CLEAR_QUEUE);
            } else if(requestCode == RQ_CLEAR_LOGIN_INFO) {
                if(clearLoginData().isDefaultBizSuccess()) {
                    showToastInCenter(getString(R.string.clear_login_data_ok));
                } else {
                    showToastInCenter(getString(R.string.clear_login_data_falied));
                }
            } else if(requestCode == RQ_SAVE_CONFIG) {
                // Save path after confirmation: queues and groups are rebuilt locally first, and
                // only then does the presenter clear queue items. The config is persisted later,
                // in clearQueueItemComplete.
                Rslt<String> rsltRebuild = rebuildQueueGroup();
                if(rsltRebuild.isDefaultBizSuccess()) {
                    clearAllQueueInfo(RQ_SAVE_CONFIG);
                }

            } else if(requestCode == RQ_CHOOSE_DEVICE) {
                // Picker results arrive in the "val" extra. Unparseable text falls back to 0 here,
                // and to 5 for the push count.
                String val = intent.getStringExtra("val");
                appConfig.setDeviceType(StringExt.convertToInt(val, 0));
                updateDeviceTypeUI();
            } else if(requestCode == RQ_CHOOSE_MODE) {
                String val = intent.getStringExtra("val");
                // Switching mode empties the in-memory API token; the change is persisted only
                // when the settings are saved.
                getLoginConfig().setApiToken(StringExt.emptyString());
                appConfig.setMode(StringExt.convertToInt(val, 0));
                updateModeUI();
            } else if(requestCode == RQ_PUSH_ENABLE) {
                String val = intent.getStringExtra("val");
                appConfig.setWxPushNotifyEnable(StringExt.convertToInt(val, 0));
                updatePushUI();
            } else if(requestCode == RQ_PUSH_COUNT) {
                String val = intent.getStringExtra("val");
                // The default of 5 matches the lowest count offered.
                appConfig.setPushCount(StringExt.convertToInt(val, 5));
                updatePushUI();
            } else if(requestCode == RQ_PRINT_TAIL) {
                // Null text becomes empty before cutting; the row then shows at most five
                // characters through updatePrintTail.
                String val = StringExt.notNullString(intent.getStringExtra("val"));
                String safeVal = StringExt.safeSubString(val, 0, 80);
                appConfig.setPrintTail(safeVal);
                updatePrintTail();
            }
        }
    }

    /**
     * ClearQueueContract.View callbacks are forwarded to the base activity's centred toast and
     * default loading helpers.
     */
    @Override public void showTip(String tip){showToastInCenter(tip);}
    @Override public void showLoading(String loading) {  showDftLoading(loading); }
    @Override public void hideLoading(String loading) {  hideDftLoading(loading); }
}
