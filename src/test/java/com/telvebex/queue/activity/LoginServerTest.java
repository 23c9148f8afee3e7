/*
 * Drives LoginActivity under Robolectric using configs written directly into storage, then checks
 * which screens it starts for a result and what it persists. The helpers seed a mode 1 login, read
 * the stored LoginConfig back, and poll the shadow activity for the next started screen, because
 * login replies arrive asynchronously. Later steps call loginComplete directly to reach each
 * branch behind the licence refusal, so the saved AppConfig's mode and groups decide which flow
 * runs.
 */
package com.telvebex.queue.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.app.Activity;

import com.telvebex.commonandroidlib.widget.TitleEditText;
import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.model.entity.QueueGroupInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginServerTest extends QueueTestBase {

    /**
     * Refusal text that both the mode 0 and the SaaS login are expected to show; showsText looks
     * for it among the activity's views.
     */
    private static final String LICENCE_REFUSAL = "授权服务不可用：本机无授权服务器";

    /**
     * A refused licence clears this field, so the tests treat an empty password as the sign that
     * the refusal has been handled.
     */
    private static String pwd(LoginActivity a) {
        return ((TitleEditText) a.findViewById(R.id.edtPwd)).getText().toString();
    }

    /** Waits for the next activity the login screen starts (all are started for a result). */
    private static ShadowActivity.IntentForResult nextStarted(final LoginActivity a) throws Exception {
        // The one-element array lets the lambda keep what it polled. Each poll removes the next
        // started entry from the shadow, so the stored value is the first non-null one.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /**
     * The launched component's class name, which the tests compare with
     * SomeActivity.class.getName().
     */
    private static String name(ShadowActivity.IntentForResult started) {
        return started.intent.getComponent().getClassName();
    }

    /**
     * Saves a default AppConfig switched to mode 1, plus a LoginConfig with the given tAccount and
     * warehouse and fixed credentials. The LoginConfig is returned so a caller can add a saas host
     * and save it again, as saasRefusals does.
     */
    private LoginConfig saveSaasLogin(String tAccount, String warehouseId) {
        AppConfig config = AppConfig.genDefaultConfig(app);
        config.setMode(1);
        AppConfigStorage.getInstance().saveConfig(app, config);
        LoginConfig login = new LoginConfig();
        login.settAccount(tAccount);
        login.setWarehouseId(warehouseId);
        login.setUserId("admin");
        login.setPwd("pw");
        LoginConfigStorage.getInstance().saveConfig(app, login);
        return login;
    }

    /**
     * Reads the login back from storage, so the assertions see what the activity persisted and not
     * the object the test wrote.
     */
    private LoginConfig storedLogin() {
        return LoginConfigStorage.getInstance().restoreConfig(app, LoginConfig.class).getData();
    }

    /** Not initialised -> setting_init_hint; initialised, phone state asked and denied -> the licence refusal shows, the password is cleared, no MainActivity. */
    @Test
    public void mode0LoginRefusedByLicence() throws Exception {
        // A fresh install has no saved config, so pressing start only toasts the init hint and
        // opens nothing.
        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fresh.findViewById(R.id.btnStartQueue).performClick();
        assertEquals(app.getString(R.string.setting_init_hint), latestToast());

        // A mode 0 config with device type 0 and saved credentials gets past the init check, so
        // the start button asks for phone state.
        saveMode0Config(0);
        saveLoginConfig("V10001", "pw");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btnStartQueue).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // Delivering the denied result lets the login go on. The licence refusal then shows and
        // the password is cleared.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        waitFor(() -> pwd(a).isEmpty());
        assertTrue(showsText(a, LICENCE_REFUSAL));
        // The permission request itself is recorded as a started entry with
        // ACTION_REQUEST_PERMISSIONS. The null that follows shows that nothing else, MainActivity
        // included, was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /** Behind the licence: bizType 2 warns (OK -> PayActivity, Close -> MainActivity with the config's groups), 3 expires (OK -> PayActivity, Close -> stay), other -> MainActivity. */
    @Test
    public void mode0LoginComplete() throws Exception {
        saveMode0Config(0);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(a);

        // The second argument picks the branch. With 2, a confirm screen opens carrying the
        // message as its "content" extra. The first argument is 0 here and 1 in the SaaS test.
        a.loginComplete(0, 2, "服务即将到期", true);
        ShadowActivity.IntentForResult warn = shadow.getNextStartedActivityForResult();
        assertEquals("服务即将到期", warn.intent.getStringExtra("content"));
        // receiveResult completes the request synchronously, so the next started entry can be read
        // without waiting. OK on the warning leads to PayActivity.
        shadow.receiveResult(warn.intent, Activity.RESULT_OK, null);
        assertEquals(PayActivity.class.getName(), name(shadow.getNextStartedActivityForResult()));
        a.loginComplete(0, 2, "服务即将到期", true);
        // Cancelling the same warning opens MainActivity instead, and by then the groups from the
        // saved config exist: four of them.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), name(shadow.getNextStartedActivityForResult()));
        assertEquals(4, new ActQueueGroupInfo(app).getAllGroups().getData().size());

        // For bizType 3, cancel starts nothing and the screen stays on login. Only OK goes on to
        // PayActivity.
        a.loginComplete(0, 3, "服务已到期", true);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        a.loginComplete(0, 3, "服务已到期", true);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(PayActivity.class.getName(), name(shadow.getNextStartedActivityForResult()));

        // Any other bizType, here 0, opens MainActivity with no confirm in between.
        a.loginComplete(0, 0, "", true);
        assertEquals(MainActivity.class.getName(), name(shadow.getNextStartedActivityForResult()));
    }

    /** The route maps 1024 to its SaaS host (saved), the SaaS login is refused; behind it the store's new groups ask save_new_queue_group, OK saves them and opens MainActivity, the same groups next time open it at once. */
    @Test
    public void saasLoginAndGroups() throws Exception {
        // The route knows account 1024, so its host lookup succeeds and is saved even though the
        // licence later refuses the login.
        saveSaasLogin("1024", "01");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btnStartQueue).performClick();
        waitFor(() -> pwd(a).isEmpty());
        assertTrue(showsText(a, LICENCE_REFUSAL));
        assertEquals("saas1.retail-alpha.example", storedLogin().getSaasHost());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // With first argument 1, the store's groups are fetched. Because they differ from what is
        // saved, a confirm titled save_new_queue_group opens first. The reply is asynchronous, so
        // nextStarted polls for it.
        a.loginComplete(1, 0, "", true);
        ShadowActivity.IntentForResult save = nextStarted(a);
        assertEquals(app.getString(R.string.save_new_queue_group), save.intent.getStringExtra("title"));
        shadowOf(a).receiveResult(save.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), name(nextStarted(a)));
        // After OK, the stored AppConfig is marked initialised and takes values from the store:
        // bmax 8 and a hash 32 characters long.
        AppConfig saved = AppConfigStorage.getInstance().restoreConfig(app, AppConfig.class).getData();
        assertEquals(1, saved.getIsInit());
        assertEquals(8, saved.getBmax());
        assertTrue(saved.getSvrSaaSHash().length() == 32);
        ArrayList<QueueGroupInfo> groups = new ActQueueGroupInfo(app).getAllGroups().getData();
        assertEquals(4, groups.size());
        // The group at index 2 carries the desk extra info sent by the store.
        assertEquals("大桌", groups.get(2).getDeskExtInfo());

        // A new login screen that finds the same groups already saved skips the confirm and opens
        // MainActivity straight away.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        next.loginComplete(1, 0, "", true);
        assertEquals(MainActivity.class.getName(), name(nextStarted(next)));
    }

    /** Failure paths: an unknown account's route refusal shows and saves no host; an unknown store's groups refusal shows and asks nothing. */
    @Test
    public void saasRefusals() throws Exception {
        // The route does not know account 9999, so its refusal names the account. Unlike the
        // licence refusal, this one keeps the password and stores no host.
        saveSaasLogin("9999", "01");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btnStartQueue).performClick();
        waitFor(() -> showsText(a, "账号不存在：9999"));
        assertEquals("pw", pwd(a));
        assertNull(storedLogin().getSaasHost());

        // The host is stored directly for account 2048 and store 09, which skips the route.
        // loginComplete then goes straight to the groups lookup, which refuses this store and
        // starts no screen.
        LoginConfig login = saveSaasLogin("2048", "09");
        login.setSaasHost("saas2.retail-alpha.example");
        LoginConfigStorage.getInstance().saveConfig(app, login);
        a.loginComplete(1, 0, "", true);
        waitFor(() -> showsText(a, "门店不存在：2048-09"));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
