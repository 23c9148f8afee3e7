/*
 * Checks the update check that LoginActivity runs on start for each device type saved in a mode 0
 * config, by waiting for the latest AlertDialog with the expected title and inspecting its
 * buttons. Downloads and installs are observed through activities started on the application and
 * the file written to the external downloads directory. Where no dialog appears, the test reads
 * the activity's updateChecker and its version field by reflection to know when the check is done.
 */
package com.telvebex.queue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.model.config.ConfigConst;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import telvebex.model.update.AppUpdateVersion;

public class UpdateCheckTest extends QueueTestBase {

    /** Opens the login screen for this device and waits for the update dialog with this title. */
    private AlertDialog updateDialog(int deviceType, final String title) throws Exception {
        // The device type decides which version the checker fetches. The built activity is not
        // kept because the dialog is found through ShadowAlertDialog.
        saveMode0Config(deviceType);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The title is matched as well, because dialogPerDevice opens more than one dialog and an
        // earlier one would otherwise satisfy the wait at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** iPos (20 > 19) gets update now / later; update now downloads the stand-in's file and starts the installer with its FileProvider URI. */
    @Test
    public void iPosUpdateDownloadsAndInstalls() throws Exception {
        AlertDialog dialog = updateDialog(ConfigConst.DeviceType_JiCai, "排队 1.2.6");
        assertEquals(app.getString(R.string.update_later), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Update now downloads the file and starts the installer on the application, not the
        // activity, so the app's shadow is polled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer receives a content URI from the app's FileProvider authority rather than a
        // plain file path.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.telvebex.queue.fileprovider", install[0].getData().getAuthority());
        // The file name joins the package name with version 20, and its content begins with the
        // marker line StandInServer serves.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.telvebex.queue_20.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("queue-ipos 20 stand-in apk\n"));
    }

    /** Rules: Shangmi's version 19 is not newer (no dialog); phone's forced update has no later; Lakala gets a notice only. */
    @Test
    public void dialogPerDevice() throws Exception {
        saveMode0Config(ConfigConst.DeviceType_Shangmi);
        // DeviceType_Shangmi gets no dialog, so the test waits for the checker's version to be
        // set, which shows the check has finished, before asserting that no dialog exists.
        Object checker = field(Robolectric.buildActivity(LoginActivity.class).setup().get(), "updateChecker");
        waitFor(() -> field(checker, "version") != null);
        assertEquals("https://www.retail-alpha.example/download/queue-shangmi-19.apk", ((AppUpdateVersion) field(checker, "version")).getUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog phone = updateDialog(ConfigConst.DeviceType_Phone, "排队 1.2.6");
        // This is a forced update for DeviceType_Phone: only update now is offered and the
        // negative button is gone.
        assertEquals(app.getString(R.string.update_now), phone.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, phone.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        AlertDialog lakala = updateDialog(ConfigConst.DeviceType_Lakala, "排队 1.2.7");
        // The DeviceType_Lakala dialog is a notice with only ok2. Clicking it downloads nothing
        // and starts no installer.
        assertEquals(app.getString(R.string.ok2), lakala.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, lakala.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        lakala.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
