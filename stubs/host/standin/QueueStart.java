package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (host side, not a test): runs the app in its host, Robolectric, as a user opens it.
 * Starts the stand-in server, registers the printer stand-ins, launches the manifest's launcher
 * activity, prints the screen's visible texts and writes target/start.png.
 * With -Dstart.vDogNo=... -Dstart.pwd=... a saved mode-0 config is put on the device first.
 * Run: mvn -q test -Dtest=QueueStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PrinterDevices.register(app);
        System.out.println("application " + app.getClass().getName() + ", analytics channel " + UMConfigure.channel
                + ", page mode " + MobclickAgent.pageMode);

        String dogNo = System.getProperty("start.vDogNo");
        if (dogNo != null) {
            AppConfig appConfig = AppConfig.genDefaultConfig(app);
            appConfig.setIsInit(1);
            AppConfigStorage.getInstance().saveConfig(app, appConfig);
            LoginConfig loginConfig = new LoginConfig();
            loginConfig.setvDogNo(dogNo);
            loginConfig.setPwd(System.getProperty("start.pwd", ""));
            LoginConfigStorage.getInstance().saveConfig(app, loginConfig);
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("screen " + launcher.getSimpleName() + ":");
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
