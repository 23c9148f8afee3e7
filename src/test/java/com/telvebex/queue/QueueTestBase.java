package com.telvebex.queue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.telvebex.commonandroidlib.widget.ToastUtil;
import com.telvebex.queue.activity.MainActivity;
import com.telvebex.queue.model.QueueDbManager;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PrinterDevices;
import standin.StandInServer;

/**
 * Common set-up: the stand-in server is running (before any OkHttpClient is made), the printer
 * stand-ins are registered, and the app's static singletons that keep the previous test's
 * Application are reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QueueTestBase {

    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        app = RuntimeEnvironment.getApplication();
        PrinterDevices.register(app);
        setStatic(QueueDbManager.class, "queueDbManager", null);
        setStatic(ActQueueGroupInfo.class, "queueDbManager", QueueDbManager.getInstance());
        setStatic(ActQueueGroupInfo.class, "groupInfosCache", null);
        setStatic(ToastUtil.class, "instance", newInstance(ToastUtil.class));
        // A click left debounced by the previous test would drop every ButterKnife click here.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A mode-0 config as SettingActivity saves it: defaults, initialised, with the given device. */
    protected AppConfig saveMode0Config(int deviceType) {
        AppConfig config = AppConfig.genDefaultConfig(app);
        config.setIsInit(1);
        config.setDeviceType(deviceType);
        AppConfigStorage.getInstance().saveConfig(app, config);
        return config;
    }

    protected LoginConfig saveLoginConfig(String vDogNo, String pwd) {
        LoginConfig config = new LoginConfig();
        config.setvDogNo(vDogNo);
        config.setPwd(pwd);
        LoginConfigStorage.getInstance().saveConfig(app, config);
        return config;
    }

    /** Saves the config, writes the four groups as a login does, and opens MainActivity. */
    protected MainActivity startMain(AppConfig config) {
        AppConfigStorage.getInstance().saveConfig(app, config);
        new ActQueueGroupInfo(app).initDbQueueGroups(config);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (HTTP and pool work finish off the main thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a shown view of the activity (e.g. the loading overlay's status) has this text. */
    protected static boolean showsText(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A private field's value (the app keeps its helpers and answers there). */
    protected static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static <T> T newInstance(Class<T> type) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
