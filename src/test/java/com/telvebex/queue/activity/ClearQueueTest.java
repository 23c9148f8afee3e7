/*
 * Tests the settings screen's queue clearing against StandInServer. Two records are pushed for two
 * dog numbers and one local record is added. A clear with an unknown dog number must change
 * nothing and show the server's refusal. A clear with a known dog number must remove that store's
 * server record and every local record, and leave the other store's record.
 */
package com.telvebex.queue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.model.QueueDbManager;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.ConfigConst;
import com.telvebex.queue.model.http.ApiService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import telvebex.model.system.BaseHandler;
import telvebex.model.system.Rslt;

public class ClearQueueTest extends QueueTestBase {

    /**
     * Counts QueueInfo rows directly through the database manager.
     */
    private static int localQueueCount() {
        return QueueDbManager.getInstance().executeCount("SELECT count(1) FROM QueueInfo", null, Integer.class).getData();
    }

    private static void pushRecord(String dogNo, String flowNo) {
        // Uses the real API call, which is asynchronous; its results are ignored and the caller
        // waits on StandInServer.PUSH_RECORDS instead.
        ApiService.getFlowQrcode(ClearQueueTest.class, "", "store", "", dogNo, flowNo, "", "2", "A1", "desk", "1", new BaseHandler<Rslt<String>>() {
            @Override
            public void onSuccess(Rslt<String> rslt, String attach) {
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    /** Settings tvClear, confirmed: Clear pressed in settings, then confirmed. */
    private static void clearConfirmed(SettingActivity settings) {
        settings.findViewById(R.id.tvClear).performClick();
        // Clear opens a confirmation screen for a result; sending RESULT_OK back acts as the
        // user's confirmation.
        ShadowActivity.IntentForResult pop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PopConfirmAcitivity.class.getName(), pop.intent.getComponent().getClassName());
        shadowOf(settings).receiveResult(pop.intent, Activity.RESULT_OK, null);
    }

    /** A server refusal (unknown vDogNo) keeps local data and shows its message; with the dog number the server's records of that store and then the local queue are cleared. */
    @Test
    public void clearQueueData() throws Exception {
        AppConfig config = saveMode0Config(ConfigConst.DeviceType_Phone);
        ActQueueGroupInfo act = new ActQueueGroupInfo(app);
        act.initDbQueueGroups(config);
        // One local record, so the later local count goes from 1 to 0.
        act.addNewQueue(3, null, "APP_QUEUE_1");
        pushRecord("V10001", "APP_QUEUE_1");
        pushRecord("V10002", "APP_QUEUE_2");
        // Pushes finish off the main thread, so wait until both have reached the server.
        waitFor(() -> StandInServer.PUSH_RECORDS.size() == 2);

        // The server does not know V99999 and answers with a refusal that names it.
        saveLoginConfig("V99999", "pw");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clearConfirmed(settings);
        waitFor(() -> showsText(settings, "加密狗编号不存在：V99999"));
        // The refusal stops the clear before local data is touched, and both server records
        // remain.
        assertEquals(1, localQueueCount());
        assertEquals(2, StandInServer.PUSH_RECORDS.size());

        saveLoginConfig("V10001", "pw");
        clearConfirmed(settings);
        // The success toast is the signal that the clear has finished.
        waitFor(() -> app.getString(R.string.clear_queue_ok).equals(latestToast()));
        assertEquals(0, localQueueCount());
        // Records are keyed by flow number; only V10001's APP_QUEUE_1 is gone and V10002's
        // APP_QUEUE_2 remains.
        assertEquals(1, StandInServer.PUSH_RECORDS.size());
        assertTrue(StandInServer.PUSH_RECORDS.containsKey("APP_QUEUE_2"));
    }
}
