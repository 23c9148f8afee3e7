/*
 * Tests LoginActivity's fields and start checks. Each test saves AppConfig and LoginConfig first
 * and then builds a new activity, because the fields are filled from storage when the activity is
 * created. startTip clicks start, runs the main looper and reads the latest toast, which is how
 * the hint of each failed rule is checked. Mode 0 fills the account field from vDogNo and the
 * other modes fill it from userId.
 */
package com.telvebex.queue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.telvebex.commonandroidlib.widget.TitleEditText;
import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends QueueTestBase {

    /**
     * Reads the inner edit text of a TitleEditText as a plain string.
     */
    private static String text(LoginActivity a, int id) {
        return ((TitleEditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Goes through TitleEditText.setText, which fills the inner edit text.
     */
    private static void type(LoginActivity a, int id, String value) {
        ((TitleEditText) a.findViewById(id)).setText(value);
    }

    /**
     * idle lets the click's work on the main looper run before the toast is read.
     */
    private String startTip(LoginActivity a) {
        a.findViewById(R.id.btnStartQueue).performClick();
        idle();
        return latestToast();
    }

    /**
     * Reads back what LoginActivity saved, to check its effect on storage.
     */
    private LoginConfig storedLogin() {
        return LoginConfigStorage.getInstance().restoreConfig(app, LoginConfig.class).getData();
    }

    /** A saved config fills the fields (mode 0: vDogNo, other modes: userId); clearing the password wipes the saved one. */
    @Test
    public void savedConfigFillsFieldsAndClearWipesPassword() {
        saveMode0Config(0);
        LoginConfig login = saveLoginConfig("V10001", "secret");
        // userId is saved too; mode 0 must ignore it, and the mode-1 activity later must show it.
        login.setUserId("cashier");
        LoginConfigStorage.getInstance().saveConfig(app, login);

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("V10001", text(a, R.id.edtAccount));
        assertEquals("secret", text(a, R.id.edtPwd));
        // The clear button sits inside the password TitleEditText; clicking it must also empty the
        // saved password while vDogNo stays.
        a.findViewById(R.id.edtPwd).findViewById(R.id.cl_btnClear).performClick();
        assertEquals("", text(a, R.id.edtPwd));
        assertEquals("", storedLogin().getPwd());
        assertEquals("V10001", storedLogin().getvDogNo());

        // A fresh AppConfig with only mode 1 set replaces the mode-0 one.
        AppConfig saas = new AppConfig();
        saas.setMode(1);
        AppConfigStorage.getInstance().saveConfig(app, saas);
        // A new password is saved, so the second activity shows pw2 and not the wiped one.
        login.setPwd("pw2");
        LoginConfigStorage.getInstance().saveConfig(app, login);
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("cashier", text(b, R.id.edtAccount));
        assertEquals("pw2", text(b, R.id.edtPwd));
    }

    /** Rules: a mode-0 login needs an account and a password before any request. */
    @Test
    public void mode0LoginChecks() {
        saveMode0Config(0);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty account gives the account hint first; once an account is typed, the empty
        // password gives the password hint.
        assertEquals(app.getString(R.string.account_hint), startTip(a));
        type(a, R.id.edtAccount, "V10001");
        assertEquals(app.getString(R.string.password_hint), startTip(a));
        // No screen was started, so no login went ahead.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Rules: SaaS start needs a numeric tAccount, a warehouse, an account and a password, before any request. */
    @Test
    public void saasLoginChecks() {
        AppConfig saas = new AppConfig();
        saas.setMode(1);
        AppConfigStorage.getInstance().saveConfig(app, saas);
        LoginConfig login = new LoginConfig();
        // An empty tAccount is the first rule checked.
        login.settAccount("");
        LoginConfigStorage.getInstance().saveConfig(app, login);

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(app.getString(R.string.login_taccount_hint), startTip(a));
        // tAccount and warehouse come from storage, not from a field, so each change is saved and
        // a new activity built.
        login.settAccount("abc");
        LoginConfigStorage.getInstance().saveConfig(app, login);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "abc" passes the emptiness check, so the warehouse hint comes next; the numeric check on
        // tAccount comes only after every field is filled.
        assertEquals(app.getString(R.string.login_warehouseId_hint), startTip(a));
        login.setWarehouseId("01");
        LoginConfigStorage.getInstance().saveConfig(app, login);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(app.getString(R.string.account_hint), startTip(a));
        type(a, R.id.edtAccount, "cashier");
        assertEquals(app.getString(R.string.password_hint), startTip(a));
        type(a, R.id.edtPwd, "pw");
        // With every field filled, the non-numeric tAccount "abc" is refused.
        assertEquals(app.getString(R.string.login_taccount_error_hint), startTip(a));
        // No SaaS host was saved, so the refusal came before any request.
        assertNull(storedLogin().getSaasHost());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
