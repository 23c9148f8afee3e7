/*
 * Checks the history tab: rows that left the waiting list with their status and take time, seating
 * a cancelled row, undoing a row back to the waiting list with its requeue count, and that the
 * history and waiting-list tabs show each other's changes. Data is seeded through
 * ActQueueGroupInfo before the activity starts. The helpers find views through the activity's
 * fragments and run idle() after each click.
 */
package com.telvebex.queue.view.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.activity.MainActivity;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;

import java.util.ArrayList;

import org.junit.Test;

public class QueueHistoryFragmentTest extends QueueTestBase {

    private MainActivity activity;

    /** Non-waiting rows with status and time, eat, undo back to the waiting list with undo(N), tabs refresh each other. */
    @Test
    public void historyEatAndUndo() {
        // Seeds A1 eaten, A2 cancelled and A3 still waiting, all in the 1-2 group.
        AppConfig config = saveMode0Config(2);
        ActQueueGroupInfo groups = new ActQueueGroupInfo(app);
        groups.initDbQueueGroups(config);
        for (int i = 1; i <= 3; i++) {
            groups.addNewQueue(1, null, "flow" + i);
        }
        ArrayList<QueueInfo> queue = waiting(1);
        groups.setQueueItemEat(queue.get(0));
        groups.setQueueItemCancel(queue.get(1));
        activity = startMain(config);

        click(activity.getWindow().getDecorView(), R.id.btnQueueHistory);
        View history = view(QueueHistoryFragment.class);
        assertEquals("小桌(1～2)", text(history, R.id.tvTitle));
        // The adapter holds one item more than the non-waiting rows: 2 + 1 here, 1 + 1 after the
        // undo, and 0 + 1 for the empty 3-4 group.
        assertEquals(3, list(QueueHistoryFragment.class).getAdapter().getItemCount());
        View row = row(QueueHistoryFragment.class, 0);
        assertEquals("A1", text(row, R.id.tvNo));
        assertEquals(activity.getString(R.string.status_eating), text(row, R.id.tvStatus));
        // An eating row hides its eat button, and a cancelled row shows an empty status.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btnEat).getVisibility());
        // Characters 5 to 15 of a yyyy-MM-dd HH:mm:ss time give MM-dd HH:mm.
        assertEquals("取号时间：" + queue.get(0).getCreateTime().substring(5, 16), text(row, R.id.tvTime));
        row = row(QueueHistoryFragment.class, 1);
        assertEquals("", text(row, R.id.tvStatus));

        // Eating the cancelled A2 marks it eating in place.
        click(row, R.id.btnEat);
        assertEquals(activity.getString(R.string.status_eating), text(row(QueueHistoryFragment.class, 1), R.id.tvStatus));
        // Undo returns A1 to waiting with reQueueCounter 1, which leaves A2 first in history.
        click(row(QueueHistoryFragment.class, 0), R.id.btnUndo);
        assertEquals("A2", text(row(QueueHistoryFragment.class, 0), R.id.tvNo));
        assertEquals(2, list(QueueHistoryFragment.class).getAdapter().getItemCount());
        assertEquals(1, waiting(1).get(0).getReQueueCounter());

        click(activity.getWindow().getDecorView(), R.id.btnQueueList);
        assertEquals("A1", text(row(QueueListFragment.class, 0), R.id.tvNo));
        // A1 and A3 now wait, with A1 first again.
        assertEquals("2", text(view(QueueListFragment.class), R.id.tvCounter));
        // Eating A1 from the first waiting row puts it back in history, where its undo button now
        // shows the count 1.
        click(row(QueueListFragment.class, 0), R.id.btnEat);
        click(activity.getWindow().getDecorView(), R.id.btnQueueHistory);
        row = row(QueueHistoryFragment.class, 0);
        assertEquals("A1", text(row, R.id.tvNo));
        assertEquals("重新排队(1)", text(row, R.id.btnUndo));

        // The view captured earlier still belongs to the live history fragment, so its tab button
        // switches the group.
        click(history, R.id.btnQueue2);
        assertEquals("中桌(3～4)", text(history, R.id.tvTitle));
        assertEquals(1, list(QueueHistoryFragment.class).getAdapter().getItemCount());
    }

    private ArrayList<QueueInfo> waiting(int groupId) {
        QueueGroupInfo group = new QueueGroupInfo();
        group.setGroupId(groupId);
        return new ActQueueGroupInfo(app).getWaitingQueueList(group).getData();
    }

    private View view(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private RecyclerView list(Class<?> type) {
        return view(type).findViewById(R.id.listView);
    }

    private View row(Class<?> type, int position) {
        return list(type).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
