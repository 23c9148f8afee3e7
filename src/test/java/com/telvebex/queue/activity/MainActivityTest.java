/*
 * Checks MainActivity's three tab buttons. assertTab inspects both the fragments in the support
 * fragment manager and the resource each button background was made from. One controller is reused
 * so that recreate and saveInstanceState carry the fragments across. The selected tab index is
 * held by QueueApplication, so the process-restore case resets it by hand before building a new
 * activity from the saved Bundle.
 */
package com.telvebex.queue.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvebex.queue.QueueApplication;
import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.view.fragment.QueueAddFragment;
import com.telvebex.queue.view.fragment.QueueHistoryFragment;
import com.telvebex.queue.view.fragment.QueueListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends QueueTestBase {

    /** Store name, three tabs each showing its fragment and highlighting its button, the tab kept on recreation, one page shown after a process restore, settings. */
    @Test
    public void mainScreenSwitchesTabsAndOpensSettings() {
        // Saves a mode 0 config for device type 2, then writes the store name into the same config
        // so the title can show it.
        AppConfig config = saveMode0Config(2);
        config.setStoreName("老街面馆");
        AppConfigStorage.getInstance().saveConfig(app, config);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // idle runs the fragment transactions posted during setup before any view is inspected;
        // the same applies after each click.
        idle();
        MainActivity activity = controller.get();
        assertEquals("老街面馆", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertTab(activity, QueueListFragment.class, R.id.btnQueueList);

        activity.findViewById(R.id.btnAddQueue).performClick();
        idle();
        assertTab(activity, QueueAddFragment.class, R.id.btnAddQueue);
        activity.findViewById(R.id.btnQueueHistory).performClick();
        idle();
        assertTab(activity, QueueHistoryFragment.class, R.id.btnQueueHistory);
        activity.findViewById(R.id.btnAddQueue).performClick();
        idle();

        // recreate keeps the application's selected tab, so the add tab, clicked last, comes back.
        activity = controller.recreate().get();
        idle();
        assertTab(activity, QueueAddFragment.class, R.id.btnAddQueue);
        activity.findViewById(R.id.btnQueueHistory).performClick();
        idle();
        assertTab(activity, QueueHistoryFragment.class, R.id.btnQueueHistory);

        // After a process restore the saved pages come back, and the tab index starts at 0 again.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        ((QueueApplication) app).setSelectedTabIndex(0);
        // The saved Bundle brings the page fragments back, but with the index reset only the list
        // fragment may be visible.
        activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        idle();
        assertTab(activity, QueueListFragment.class, R.id.btnQueueList);

        activity.findViewById(R.id.btnSetting).performClick();
        idle();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * A fragment counts as visible when it is added, not hidden and its view is shown. It must be
     * visible exactly when it is an instance of the expected class. The count then requires that a
     * single fragment is visible.
     */
    private static void assertTab(MainActivity activity, Class<?> shown, int tabId) {
        int visibleCount = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            boolean visible = fragment.isAdded() && !fragment.isHidden() && fragment.getView().isShown();
            assertEquals(fragment.getClass().getSimpleName(), shown.isInstance(fragment), visible);
            visibleCount += visible ? 1 : 0;
        }
        assertEquals(1, visibleCount);
        // The tab buttons are told apart by the drawable their background was created from: the
        // highlighted drawable for tabId, the plain one for the other two.
        for (int id : new int[] {R.id.btnQueueList, R.id.btnAddQueue, R.id.btnQueueHistory}) {
            int drawable = shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
            assertEquals(id == tabId ? R.drawable.bg_btn_tab_hl : R.drawable.bg_btn_tab, drawable);
        }
    }
}
