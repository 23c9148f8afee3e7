/*
 * Drives SettingActivity together with the screens it opens for a result: the chooser, the confirm
 * pop-up and the text editor. Each started screen is built from its request intent, acted on, and
 * its result code and intent are handed back to the caller. The request field carries the intent
 * from opened to reply, so each reply must follow the opened call for the same screen. Assertions
 * read the saved AppConfig and LoginConfig and StandInServer's push records, to check what a save
 * writes, clears and leaves alone.
 */
package com.telvebex.queue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.commonandroidlib.widget.TitleEditText;
import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.model.QueueDbManager;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class SettingActivityTest extends QueueTestBase {

    /**
     * Intent of the screen most recently built by opened, which reply answers. Each opened call
     * overwrites it, so mode0SaveRebuildsQueues copies the settings request before opening further
     * screens.
     */
    private Intent request;

    private static String edt(Activity a, int id) {
        return ((TitleEditText) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((TitleEditText) a.findViewById(id)).setText(value);
    }

    /**
     * A picker row is a composite view whose displayed value sits in its cl_tvContent child.
     */
    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.cl_tvContent)).getText().toString();
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Builds the activity the caller just started for a result (as the user would see it). */
    private <T extends Activity> T opened(Activity caller, Class<T> type) {
        // Takes the caller's next started entry, checks that it targets the expected class, and
        // launches that class with the same intent so its extras arrive as they would on a device.
        request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(type, request).setup().get();
    }

    private void reply(Activity caller, Activity answered) {
        // Hands the answered screen's result code and data to the caller as its activity result.
        // idle then runs any work that result posts.
        shadowOf(caller).receiveResult(request, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        idle();
    }

    private void pick(Activity caller, int clicked, int position, int rows) {
        caller.findViewById(clicked).performClick();
        DefaultChooseActivity chooser = opened(caller, DefaultChooseActivity.class);
        RecyclerView list = chooser.findViewById(R.id.viewList);
        // idle lets the RecyclerView lay out its rows first; otherwise
        // findViewHolderForAdapterPosition can find no holder for the row to click.
        idle();
        assertEquals(rows, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        reply(caller, chooser);
    }

    private void confirm(Activity caller, int title) {
        PopConfirmAcitivity pop = opened(caller, PopConfirmAcitivity.class);
        // Checks that the pop-up title is the expected string resource before confirming, so each
        // save is known to have asked the right question.
        assertEquals(app.getString(title), ((TextView) pop.findViewById(R.id.tvTitle)).getText().toString());
        pop.findViewById(R.id.btnConfirm).performClick();
        reply(caller, pop);
    }

    private String saveTip(Activity s, int button) {
        // Earlier toasts are reset so the returned text belongs to this click.
        ShadowToast.reset();
        s.findViewById(button).performClick();
        idle();
        return latestToast();
    }

    private String hint(int id) {
        return app.getString(id);
    }

    private AppConfig storedApp() {
        return AppConfigStorage.getInstance().restoreConfig(app, AppConfig.class).getData();
    }

    private LoginConfig storedLogin() {
        return LoginConfigStorage.getInstance().restoreConfig(app, LoginConfig.class).getData();
    }

    /** Defaults shown (dog number kept from an earlier setup), vDogNo and device entered, save closed (nothing saved), then confirmed: queues, groups and server records cleared, configs saved, Login shows the vDogNo. */
    @Test
    public void mode0SaveRebuildsQueues() throws Exception {
        // Seeds groups from the default config and adds one queue with "F1", plus a server push
        // record keyed by the same F1. This lets the test see that a confirmed save clears both.
        ActQueueGroupInfo groups = new ActQueueGroupInfo(app);
        groups.initDbQueueGroups(AppConfig.genDefaultConfig(app));
        groups.addNewQueue(3, "", "F1");
        Map<String, String> record = new HashMap<String, String>();
        record.put("dogNo", "V10001");
        StandInServer.PUSH_RECORDS.put("F1", record);
        saveLoginConfig("V10001", "pw");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnSetting).performClick();
        SettingActivity s = opened(login, SettingActivity.class);
        // Kept because later opened calls overwrite request; it is needed at the end to hand the
        // settings result back to login.
        Intent settingRequest = request;
        assertEquals(hint(R.string.unset), edt(s, R.id.edtStoreName));
        assertEquals("021-88888888", edt(s, R.id.edtStorePhone));
        // With no saved AppConfig the range fields show their defaults: small 1–2, medium 3–4, big
        // 5–6 and the fourth group from 7. The dog number, by contrast, comes from the saved
        // LoginConfig.
        assertEquals("1 2 3 4 5 6 7", edt(s, R.id.edtSMin) + " " + edt(s, R.id.edtSMax) + " " + edt(s, R.id.edtMMin) + " "
                + edt(s, R.id.edtMMax) + " " + edt(s, R.id.edtBMin) + " " + edt(s, R.id.edtBMax) + " " + edt(s, R.id.edtSBMin));
        assertEquals(hint(R.string.queue_a_desk) + hint(R.string.queue_b_desk) + hint(R.string.queue_c_desk) + hint(R.string.queue_d_desk),
                edt(s, R.id.edtSDeskName) + edt(s, R.id.edtMDeskName) + edt(s, R.id.edtBDeskName) + edt(s, R.id.edtSBDeskName));
        assertEquals(hint(R.string.unset), shown(s, R.id.tvDevice));

        assertEquals("V10001", edt(s, R.id.edtVDogNo));
        type(s, R.id.edtVDogNo, "V10002");
        // Row 3 of the six device types shows device_type_woyoujihe and is stored as device type
        // 4, as checked after the save.
        pick(s, R.id.tvDevice, 3, 6);
        assertEquals(hint(R.string.device_type_woyoujihe), shown(s, R.id.tvDevice));
        s.findViewById(R.id.btnSave).performClick();
        PopConfirmAcitivity closed = opened(s, PopConfirmAcitivity.class);
        // Closing the confirm cancels the save, so isInit is still 0 afterwards.
        closed.findViewById(R.id.btnClose).performClick();
        reply(s, closed);
        assertEquals(0, storedApp().getIsInit());
        s.findViewById(R.id.btnSave).performClick();
        confirm(s, R.string.save_new_queue_group);
        // The confirmed save finishes asynchronously, so the test waits for the activity to be
        // finishing before it reads storage.
        waitFor(() -> s.isFinishing());

        assertEquals(hint(R.string.save_success), latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // A confirmed mode 0 save drops the push records and all groups, and the queue lookup for
        // 2 comes back empty. It then stores isInit 1, device type 4 and the new dog number.
        assertTrue(StandInServer.PUSH_RECORDS.isEmpty());
        assertEquals(0, new ActQueueGroupInfo(app).getAllGroups().getData().size());
        assertEquals(0, QueueDbManager.getInstance().getLastOneQueueInfo(2).getData().size());
        assertEquals(1, storedApp().getIsInit());
        assertEquals(4, storedApp().getDeviceType());
        assertEquals("V10002", storedLogin().getvDogNo());

        // The saved settings request is answered on the login screen, which then refills its
        // account field with the new dog number.
        shadowOf(login).receiveResult(settingRequest, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertEquals("V10002", ((TitleEditText) login.findViewById(R.id.edtAccount)).getText().toString());
    }

    /** Checks: empty vDogNo, store name, phone, desk name, no device, overlapping or decreasing ranges: a toast each, nothing saved. */
    @Test
    public void mode0SaveChecks() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The checks stop at the first failing field, so the test fixes one field per step and
        // each later save reports the next hint. tvSave runs the same checks as btnSave.
        assertEquals(hint(R.string.setting_vdogno_hint), saveTip(s, R.id.btnSave));
        type(s, R.id.edtVDogNo, "V10001");
        type(s, R.id.edtStoreName, " ");
        assertEquals(hint(R.string.setting_store_name_hint), saveTip(s, R.id.tvSave));
        type(s, R.id.edtStoreName, "Store");
        type(s, R.id.edtStorePhone, "");
        assertEquals(hint(R.string.setting_store_phone_hint), saveTip(s, R.id.btnSave));
        type(s, R.id.edtStorePhone, "123");
        type(s, R.id.edtBDeskName, "");
        assertEquals(hint(R.string.setting_desk_name_hint), saveTip(s, R.id.btnSave));
        type(s, R.id.edtBDeskName, "Big");
        assertEquals(hint(R.string.setting_device_hint), saveTip(s, R.id.btnSave));
        pick(s, R.id.tvDevice, 0, 6);
        // Medium min 2 is not above the small max of 2, so the ranges overlap. After medium min is
        // set to 3, big max 4 falls below big min 5, which is a decreasing range and gets the same
        // hint.
        type(s, R.id.edtMMin, "2");
        assertEquals(hint(R.string.setting_config_min_max_hint), saveTip(s, R.id.btnSave));
        type(s, R.id.edtMMin, "3");
        type(s, R.id.edtBMax, "4");
        assertEquals(hint(R.string.setting_config_min_max_hint), saveTip(s, R.id.btnSave));

        // No confirm was opened and nothing was stored, so each failed check stopped the save
        // before the confirmation step.
        assertNull(shadowOf(s).getNextStartedActivityForResult());
        assertEquals(0, storedApp().getIsInit());
        assertNull(storedLogin().getvDogNo());
    }

    /** SaaS mode swaps the fields and drops the token, needs tAccount and warehouse; push, push count and the print tail are picked and saved. */
    @Test
    public void saasModePushAndPrintTail() throws Exception {
        LoginConfig login = saveLoginConfig("V10001", "pw");
        // A token is saved with the mode 0 login so the later SaaS save can be seen to clear it.
        login.setApiToken("token");
        LoginConfigStorage.getInstance().saveConfig(app, login);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(visible(s, R.id.edtVDogNo) && visible(s, R.id.edtStoreName) && visible(s, R.id.edtSMin) && visible(s, R.id.tvTitleF));
        assertTrue(!visible(s, R.id.edtTAccount) && !visible(s, R.id.edtWarehouseId));

        // Row 1 of the two modes selects SaaS, which shows the account and warehouse fields and
        // hides the mode 0 fields.
        pick(s, R.id.tvMode, 1, 2);
        assertEquals(hint(R.string.mode_saas), shown(s, R.id.tvMode));
        assertTrue(visible(s, R.id.edtTAccount) && visible(s, R.id.edtWarehouseId));
        assertTrue(!visible(s, R.id.edtVDogNo) && !visible(s, R.id.edtStoreName) && !visible(s, R.id.edtStorePhone)
                && !visible(s, R.id.edtSBDeskName) && !visible(s, R.id.tvTitleA));
        assertEquals(hint(R.string.login_taccount_hint), saveTip(s, R.id.btnSave));
        type(s, R.id.edtTAccount, "1024");
        assertEquals(hint(R.string.login_warehouseId_hint), saveTip(s, R.id.btnSave));
        type(s, R.id.edtWarehouseId, "01");

        pick(s, R.id.tvWxPush, 1, 2);
        assertEquals(hint(R.string.yes), shown(s, R.id.tvWxPush));
        // Row 3 of six push counts reads as 8 through push_n, and 8 is what gets saved.
        pick(s, R.id.tvPushCount, 3, 6);
        assertEquals(String.format(hint(R.string.push_n), "8"), shown(s, R.id.tvPushCount));

        s.findViewById(R.id.tvPrintTail).performClick();
        SettingEditActivity edit = opened(s, SettingEditActivity.class);
        // 90 characters are typed and the counter reports all 90. The saved print tail keeps the
        // first 80, and the picker row shows the first five followed by an ellipsis.
        String tail = "0123456789".repeat(9);
        ((TextView) edit.findViewById(R.id.edtSetting)).setText(tail);
        assertEquals(hint(R.string.txt_counter) + ":90", ((TextView) edit.findViewById(R.id.tvTxtCounter)).getText().toString());
        ViewGroup toolbar = edit.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the edit screen's toolbar, the one that returns the edited
        // text among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        reply(s, edit);
        assertEquals("01234…", shown(s, R.id.tvPrintTail));

        s.findViewById(R.id.tvSave).performClick();
        confirm(s, R.string.save_new_queue_group);
        waitFor(() -> s.isFinishing());
        AppConfig saved = storedApp();
        assertEquals(1, saved.getMode());
        assertEquals(1, saved.getWxPushNotifyEnable());
        assertEquals(8, saved.getPushCount());
        assertEquals(tail.substring(0, 80), saved.getPrintTail());
        // The SaaS dog number joins tAccount and warehouse with a dash: 1024 and 01 give
        // "1024-01". The mode 0 vDogNo survives, while the token is emptied.
        assertEquals("1024-01", storedLogin().getSaaSDogNo());
        assertEquals("", storedLogin().getApiToken());
        assertEquals("V10001", storedLogin().getvDogNo());
    }

    /** Log out clears only the saved API token. */
    @Test
    public void logoutClearsTokenOnly() {
        LoginConfig login = saveLoginConfig("V10001", "pw");
        login.settAccount("1024");
        login.setWarehouseId("01");
        login.setApiToken("token");
        LoginConfigStorage.getInstance().saveConfig(app, login);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.tvLogout).performClick();
        confirm(s, R.string.clear_login_data);
        assertEquals(hint(R.string.clear_login_data_ok), latestToast());
        // After logout both dog numbers, the SaaS one derived from 1024 and 01 and the vDogNo, are
        // still stored; only the token is emptied.
        LoginConfig stored = storedLogin();
        assertEquals("", stored.getApiToken());
        assertEquals("1024-01", stored.getSaaSDogNo());
        assertEquals("V10001", stored.getvDogNo());
    }
}
