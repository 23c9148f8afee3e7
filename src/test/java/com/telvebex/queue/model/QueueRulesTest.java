/*
 * Checks the queue rules without any UI. ActQueueGroupInfo maps party sizes to groups, refuses a
 * size that no group covers, and numbers each group's tickets on its own without reusing numbers
 * after eat or cancel. PlaySoundHelper plays a call as a timed clip sequence, and the test steps
 * through it by advancing the paused main looper and reading ShadowSoundPool's playback counts.
 */
package com.telvebex.queue.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import telvebex.model.system.Rslt;

public class QueueRulesTest extends QueueTestBase {

    /** Group matching (inclusive bounds, last group 7+, no match) and per-group numbering that goes on after eat and cancel. */
    @Test
    public void groupMatchingAndNumbering() {
        ActQueueGroupInfo groups = new ActQueueGroupInfo(app);
        groups.initDbQueueGroups(saveMode0Config(2));
        // Sizes pair with names by index: 1 and 2 give A, 3 and 4 give B, 5 and 6 give C, and both
        // 7 and 999 give F. So both ends of each range match, and the last group has no upper
        // bound.
        int[] sizes = {1, 2, 3, 4, 5, 6, 7, 999};
        String[] names = {"A", "A", "B", "B", "C", "C", "F", "F"};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals("size " + sizes[i], names[i], groups.findGroup(sizes[i]).getData().getName());
        }
        // Size 0 is below every range, so the result is a failure that carries the no-group-match
        // text instead of data.
        Rslt<QueueGroupInfo> none = groups.findGroup(0);
        assertFalse(none.isDefaultBizSuccess());
        assertEquals(app.getString(R.string.add_queue_failed_no_group_match), none.getMessage());

        // getExtInfo holds the per-group number here: the first B and the first A each get 1, and
        // the second B gets 2.
        assertEquals("1", groups.addNewQueue(3, null, "f1").getData().getExtInfo());
        assertEquals("1", groups.addNewQueue(1, null, "f2").getData().getExtInfo());
        assertEquals("2", groups.addNewQueue(4, null, "f3").getData().getExtInfo());
        ArrayList<QueueInfo> b = waiting(groups, 2);
        // Trace: B holds B1 and B2, and B2 is eaten. f4 becomes B3, then B3 (now index 1) is
        // cancelled. f5 still gets 4, so the group counter only grows.
        groups.setQueueItemEat(b.get(1));
        groups.addNewQueue(3, null, "f4");
        groups.setQueueItemCancel(waiting(groups, 2).get(1));
        assertEquals("4", groups.addNewQueue(3, null, "f5").getData().getExtInfo());
        b = waiting(groups, 2);
        assertEquals("B1", b.get(0).getQueueNo());
        assertEquals("B4", b.get(1).getQueueNo());
        assertEquals(4, b.get(1).getNo());
        assertEquals("A1", waiting(groups, 1).get(0).getQueueNo());
    }

    /** PlaySoundHelper: pre, each character, eat, twice over, one clip at a time with its pause. */
    @Test
    public void callClipOrder() throws Exception {
        PlaySoundHelper helper = new PlaySoundHelper(app);
        helper.init();
        helper.playQueueNo("B10", 2);
        // _soundPool is private, so reflection fetches it to read what the shadow recorded.
        Field poolField = PlaySoundHelper.class.getDeclaredField("_soundPool");
        poolField.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(helper));
        int[] clips = {R.raw.no_pre, R.raw.sb, R.raw.s1, R.raw.s0, R.raw.eat};
        // pauses[k] is the wait before the clip that follows clip k: 3000 ms after the prefix, 800
        // ms after each character, and 2000 ms after eat before the second round. The very first
        // clip needs only 200 ms.
        long[] pauses = {3000, 800, 800, 800, 2000};
        long wait = 200;
        for (int i = 0; i < 2 * clips.length; i++) {
            int clip = clips[i % clips.length];
            // Before its wait, clip i has played once per finished round (i / 5), and after the
            // wait it has played one time more.
            assertEquals("clip " + i, i / clips.length, pool.getResourcePlaybacks(clip).size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            assertEquals("clip " + i, i / clips.length + 1, pool.getResourcePlaybacks(clip).size());
            wait = pauses[i % clips.length];
        }
        // Ten more seconds bring no third prefix, so exactly two rounds play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(2, pool.getResourcePlaybacks(R.raw.no_pre).size());
        helper.destroy();
    }

    /**
     * A bare group with only its id set is enough for getWaitingQueueList to return that group's
     * waiting rows in number order.
     */
    private static ArrayList<QueueInfo> waiting(ActQueueGroupInfo groups, int groupId) {
        QueueGroupInfo group = new QueueGroupInfo();
        group.setGroupId(groupId);
        return groups.getWaitingQueueList(group).getData();
    }
}
