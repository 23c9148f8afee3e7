/*
 * Checks a fresh start: Fresco is initialised, the UMConfigure channel is "common", the launcher
 * intent opens LoginActivity, and with nothing saved both login fields are empty while the start
 * and setting buttons show.
 */
package com.telvebex.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telvebex.commonandroidlib.widget.TitleEditText;
import com.telvebex.queue.activity.LoginActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends QueueTestBase {

    @Test
    public void launcherIsLoginWithEmptyFields() {
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals("common", UMConfigure.channel);
        // The launch intent comes from the merged manifest, so this fails if the launcher filter
        // moves to another activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telvebex.queue");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // Built with the launch intent so the activity receives what a launcher would send.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("", ((TitleEditText) activity.findViewById(R.id.edtAccount)).getText().toString());
        assertEquals("", ((TitleEditText) activity.findViewById(R.id.edtPwd)).getText().toString());
        // isShown needs the view and all its ancestors visible and attached to a window.
        assertTrue(activity.findViewById(R.id.btnStartQueue).isShown());
        assertTrue(activity.findViewById(R.id.btnSetting).isShown());
    }
}
