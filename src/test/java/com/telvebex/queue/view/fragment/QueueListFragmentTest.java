/*
 * Checks the waiting-list tab of the main screen. It covers group tabs with their ranges and
 * counts, row contents, switching and hiding groups, and calling a number with its sound. It also
 * covers seating and cancelling, with a confirmation popup for later rows, and dialing a row's
 * phone. start seeds three 1-2 numbers and one 3-4 number, then opens the main activity. The popup
 * is driven by building PopConfirmAcitivity from the recorded request and handing its result back.
 */
package com.telvebex.queue.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.activity.MainActivity;
import com.telvebex.queue.activity.PopConfirmAcitivity;
import com.telvebex.queue.model.PlaySoundHelper;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

public class QueueListFragmentTest extends QueueTestBase {

    private MainActivity activity;

    /** Group tabs with ranges and badges, the chosen group's waiting rows, tab clicks switch group. */
    @Test
    public void waitingListShowsGroupsAndRows() {
        // A1 and A3 get mobiles and A2 gets none.
        start("13800000001", "", "13800000003");
        View list = view(QueueListFragment.class);
        assertEquals("小桌(1～2)", text(list, R.id.tvTitle));
        // Three numbers wait in the 1-2 group. The 3-4 badge counts B1, and the empty 5-6 group
        // hides its badge and shows the empty text.
        assertEquals("3", text(list, R.id.tvCounter));
        assertEquals(activity.getString(R.string.queue_work), text(list, R.id.tvSubTitle));
        assertEquals("中桌(3～4)", text(list, R.id.tvQueue2Title));
        assertEquals("大桌(5～6)", text(list, R.id.tvQueue3Title));
        assertEquals("特大桌(7 + )", text(list, R.id.tvQueue4Title));
        assertEquals("1", text(list, R.id.tvQueue2Counter));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvQueue2Counter).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.tvQueue3Counter).getVisibility());
        assertEquals(activity.getString(R.string.queue_empty), text(list, R.id.tvQueue3SubTitle));

        // Row 1 is A2: a 1-based index, no phone, a party of 2, 0 minutes waited since it was just
        // created, and no calls yet.
        View row = row(QueueListFragment.class, 1);
        assertEquals("2", text(row, R.id.tvIndex));
        assertEquals("A2", text(row, R.id.tvNo));
        assertEquals("", text(row, R.id.tvPhone));
        assertEquals("(2人)", text(row, R.id.tvCustomerNum));
        assertEquals("已等待：0分钟", text(row, R.id.tvTime));
        assertEquals("叫号", text(row, R.id.btnPlay));
        // Three waiting rows plus the one extra item.
        assertEquals(4, adapter(QueueListFragment.class).getItemCount());

        click(list, R.id.btnQueue2);
        assertEquals("中桌(3～4)", text(list, R.id.tvTitle));
        assertEquals("B1", text(row(QueueListFragment.class, 0), R.id.tvNo));
        // The 7+ group is empty, so its counter hides and the only item is the empty-list text
        // view.
        click(list, R.id.btnQueue4);
        assertEquals("特大桌(7 + )", text(list, R.id.tvTitle));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.tvCounter).getVisibility());
        assertEquals(1, adapter(QueueListFragment.class).getItemCount());
        assertEquals(activity.getString(R.string.queue_list_empty), ((TextView) row(QueueListFragment.class, 0)).getText().toString());

        // Groups reloaded with none enabled, then with two: their tabs show again.
        QueueListFragment fragment = (QueueListFragment) find(QueueListFragment.class);
        // The groups read back from storage are changed in memory and passed straight to
        // loadGroupInfosComplete.
        ArrayList<QueueGroupInfo> groups = new ActQueueGroupInfo(app).getAllGroups().getData();
        for (QueueGroupInfo group : groups) {
            group.setDisabled(1);
        }
        fragment.loadGroupInfosComplete(groups, true);
        groups.get(0).setDisabled(0);
        groups.get(1).setDisabled(0);
        fragment.loadGroupInfosComplete(groups, true);
        // Only the first two groups are enabled, so tab 2 shows and tab 3 stays hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnQueue2).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.btnQueue3).getVisibility());
    }

    /** Calling a row saves its call count and time, plays the clips and shows calling(N). */
    @Test
    public void callNumberCountsAndPlays() throws Exception {
        start("13800000001", "", "");
        // Calling A1 keeps it waiting, so the count stays 3, while its call counter and call time
        // are saved.
        click(row(QueueListFragment.class, 0), R.id.btnPlay);
        QueueInfo called = waiting(1).get(0);
        assertEquals(1, called.getCallCounter());
        assertTrue(called.getCallTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("叫号(1)", text(row(QueueListFragment.class, 0), R.id.btnPlay));
        assertEquals("3", text(view(QueueListFragment.class), R.id.tvCounter));

        // Reads private fields by name to reach the helper's SoundPool and its shadow.
        PlaySoundHelper helper = (PlaySoundHelper) field(find(QueueListFragment.class), "playSoundHelper");
        ShadowSoundPool pool = shadowOf((SoundPool) field(helper, "_soundPool"));
        // The first clip starts after 200 ms and the prefix is followed by 3000 ms, so the group
        // clip sa plays at about 3200 ms, within 4900.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(pool.wasResourcePlayed(R.raw.sa));
        // A group name with no clip (D) is skipped, and the calls after it still play.
        helper.playQueueNo("D2", 1);
        // Twenty seconds let the queued calls run through to D2's digit clip s2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(pool.wasResourcePlayed(R.raw.s2));
    }

    /** Eat on the first row at once, on a later row after confirmation; both leave the list and show in history as eating. */
    @Test
    public void seatGuest() {
        start("", "", "");
        // Eating the first row needs no confirmation; A2 moves up and the count drops to 2.
        click(row(QueueListFragment.class, 0), R.id.btnEat);
        assertEquals("A2", text(row(QueueListFragment.class, 0), R.id.tvNo));
        assertEquals("2", text(view(QueueListFragment.class), R.id.tvCounter));

        // Row 1 is now A3, and it stays waiting until the popup is confirmed.
        click(row(QueueListFragment.class, 1), R.id.btnEat);
        assertEquals(2, waiting(1).size());
        confirm(true);
        assertEquals(1, waiting(1).size());
        assertEquals("A2", text(row(QueueListFragment.class, 0), R.id.tvNo));
        // One waiting row plus the extra item.
        assertEquals(2, adapter(QueueListFragment.class).getItemCount());

        click(activity.getWindow().getDecorView(), R.id.btnQueueHistory);
        // History lists A1 and A3, both eating.
        for (int i = 0; i < 2; i++) {
            View row = row(QueueHistoryFragment.class, i);
            assertEquals(i == 0 ? "A1" : "A3", text(row, R.id.tvNo));
            assertEquals(activity.getString(R.string.status_eating), text(row, R.id.tvStatus));
        }
    }

    /** Cancel on the first row at once; a later row waits for confirmation, and Close keeps it. */
    @Test
    public void cancelNumber() {
        start("", "", "");
        // A1 is cancelled at once. The cancel on A3, now row 1, is closed in the popup, so A2 and
        // A3 remain.
        click(row(QueueListFragment.class, 0), R.id.btnCancel);
        click(row(QueueListFragment.class, 1), R.id.btnCancel);
        confirm(false);
        ArrayList<QueueInfo> left = waiting(1);
        assertEquals(2, left.size());
        assertEquals("A2", left.get(0).getQueueNo());
        assertEquals("A3", left.get(1).getQueueNo());
        assertEquals(3, adapter(QueueListFragment.class).getItemCount());

        click(activity.getWindow().getDecorView(), R.id.btnQueueHistory);
        View row = row(QueueHistoryFragment.class, 0);
        assertEquals("A1", text(row, R.id.tvNo));
        assertEquals("", text(row, R.id.tvStatus));
        // A cancelled row keeps its eat button, unlike an eating row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnEat).getVisibility());
        assertEquals(2, adapter(QueueHistoryFragment.class).getItemCount());
    }

    /** A row's phone number opens the dialer, in the waiting list and in history; an empty one does nothing. */
    @Test
    public void tapPhoneDials() {
        start("13800000001", "", "13800000003");
        click(row(QueueListFragment.class, 1), R.id.tvPhone);
        // A2 has no phone, so tapping it starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(row(QueueListFragment.class, 0), R.id.tvPhone);
        assertDial("tel:13800000001");

        // Eating A3 at row 2 needs confirmation; afterwards it is the only history row.
        click(row(QueueListFragment.class, 2), R.id.btnEat);
        confirm(true);
        click(activity.getWindow().getDecorView(), R.id.btnQueueHistory);
        click(row(QueueHistoryFragment.class, 0), R.id.tvPhone);
        assertDial("tel:13800000003");
    }

    /** Waiting A1..A3 (1, 2, 1 guests, these mobiles) and B1, then the main screen on the waiting list. */
    private void start(String... mobiles) {
        AppConfig config = saveMode0Config(2);
        ActQueueGroupInfo groups = new ActQueueGroupInfo(app);
        groups.initDbQueueGroups(config);
        for (int i = 0; i < 3; i++) {
            // A2 gets a party of 2, and the others get 1.
            groups.addNewQueue(i == 1 ? 2 : 1, mobiles[i], "flow" + i);
        }
        // B1 is a party of 3 with no mobile and gives the 3-4 group its count.
        groups.addNewQueue(3, null, "flow3");
        activity = startMain(config);
    }

    /**
     * Takes the pending for-result request and checks its title. It then runs PopConfirmAcitivity
     * on that request, presses confirm or close, delivers the popup's result code and intent back
     * to the main activity, and idles.
     */
    private void confirm(boolean ok) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(activity.getString(R.string.queue_act_not_zero_position), request.getStringExtra("title"));
        Activity pop = Robolectric.buildActivity(PopConfirmAcitivity.class, request).setup().get();
        pop.findViewById(ok ? R.id.btnConfirm : R.id.btnClose).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
        idle();
    }

    private void assertDial(String uri) {
        // Consumes the next started activity, which must be a dial of the given uri.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(uri, dial.getDataString());
    }

    /**
     * A bare group carrying just the id is enough to read that group's waiting rows from storage.
     */
    private ArrayList<QueueInfo> waiting(int groupId) {
        QueueGroupInfo group = new QueueGroupInfo();
        group.setGroupId(groupId);
        return new ActQueueGroupInfo(app).getWaitingQueueList(group).getData();
    }

    private Fragment find(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private View view(Class<?> type) {
        return find(type).getView();
    }

    private RecyclerView.Adapter<?> adapter(Class<?> type) {
        // Adapter of the fragment's listView, used for item counts.
        return ((RecyclerView) view(type).findViewById(R.id.listView)).getAdapter();
    }

    private View row(Class<?> type, int position) {
        RecyclerView list = view(type).findViewById(R.id.listView);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // asking for such a row throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
