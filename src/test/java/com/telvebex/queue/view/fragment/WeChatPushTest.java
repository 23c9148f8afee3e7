/*
 * Drives MainActivity with WeChat push on and checks what reaches the push server and the local
 * queue table. takeNumber clicks through the add tab and finds the new flow number by diffing
 * StandInServer.PUSH_RECORDS keys before and after. seatFirstRow lays out the waiting list and
 * clicks the first entry's seat button. The test reads the saved QR string and status from
 * QueueInfo through entry, and the list's row count through rows. Records in PUSH_RECORDS are
 * shared state filled by the server's dispatcher, so every check after a click waits for it with
 * waitFor.
 */
package com.telvebex.queue.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.activity.MainActivity;
import com.telvebex.queue.model.QueueDbManager;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.ConfigConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.StandInServer;

public class WeChatPushTest extends QueueTestBase {

    /**
     * Returns the first attached fragment of the given type, or null when none is attached;
     * callers dereference the result, so the fragment must already be added.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Row columns of the entry with this flow number: qrcode, status. */
    private static String[] entry(String flowNo) {
        // The flow number must have a row, because the result of moveToFirst is not checked before
        // the columns are read.
        Cursor c = QueueDbManager.getInstance().getReadableDatabase().rawQuery("SELECT qrcode, status FROM QueueInfo WHERE flowNo=?", new String[]{flowNo});
        try {
            c.moveToFirst();
            return new String[]{c.getString(0), c.getString(1)};
        } finally {
            c.close();
        }
    }

    /** Takes a number for a party of 3 on the add tab; returns its flow number once the waiting list shows again. */
    private static String takeNumber(MainActivity main) throws Exception {
        // The server puts one record per posted flow number, so this key snapshot lets the new
        // number be found by difference once the take completes.
        final List<String> before = new ArrayList<String>(StandInServer.PUSH_RECORDS.keySet());
        main.findViewById(R.id.btnAddQueue).performClick();
        idle();
        View add = fragment(main, QueueAddFragment.class).getView();
        add.findViewById(R.id.btnThree).performClick();
        idle();
        add.findViewById(R.id.btnAddQueue).performClick();
        // Both conditions are needed: the record shows the push was posted, and the list being
        // visible again shows the add screen has closed.
        waitFor(() -> StandInServer.PUSH_RECORDS.size() > before.size() && !fragment(main, QueueListFragment.class).isHidden());
        List<String> after = new ArrayList<String>(StandInServer.PUSH_RECORDS.keySet());
        after.removeAll(before);
        return after.get(0);
    }

    /** Rows the waiting list shows (the entries, plus one footer or empty row). */
    private static int rows(MainActivity main) {
        RecyclerView list = fragment(main, QueueListFragment.class).getView().findViewById(R.id.listView);
        // Rows are the entries plus one footer or empty row: with one entry left this is 2, and
        // with none it is 1.
        return list.getAdapter().getItemCount();
    }

    private static void seatFirstRow(MainActivity main) {
        RecyclerView list = fragment(main, QueueListFragment.class).getView().findViewById(R.id.listView);
        // Without a measure and layout pass the RecyclerView has created no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnEat).performClick();
    }

    /** With WeChat push on (1): the push server's QR string is saved on the entry, seating tells it (item pass); a push failure shows a tip and the guest is still seated. */
    @Test
    public void pushOnTakeAndSeat() throws Exception {
        AppConfig config = saveMode0Config(ConfigConst.DeviceType_Phone);
        // The value 1 turns push on, so taking a number posts app-queue-queue-flow-qrcode with the
        // login's dog number.
        config.setWxPushNotifyEnable(1);
        saveLoginConfig("V10001", "pw");
        MainActivity main = startMain(config);

        String first = takeNumber(main);
        Map<String, String> record = StandInServer.PUSH_RECORDS.get(first);
        assertEquals("V10001", record.get("dogNo"));
        assertEquals("B1", record.get("printNo"));
        assertEquals("3", record.get("num"));
        // The server URL-encodes the flow number into its pushQrcode format, so this comparison
        // holds only while flow numbers contain nothing that encoding changes.
        assertEquals("https://master.retail-alpha.example/wx/queue.aspx?flowNo=" + first, entry(first)[0]);
        String second = takeNumber(main);
        // Print numbers advance per take: the first take is B1 and this second take is B2.
        assertEquals("B2", StandInServer.PUSH_RECORDS.get(second).get("printNo"));

        seatFirstRow(main);
        // The value passed turns "1" only when app-queue-item-pass arrives for this flow number,
        // and pushCount is the app's posted value.
        waitFor(() -> "1".equals(StandInServer.PUSH_RECORDS.get(first).get("passed")));
        assertEquals("5", StandInServer.PUSH_RECORDS.get(first).get("pushCount"));
        assertEquals("1", entry(first)[1]);

        // The push server fails on this record (HTTP 500).
        StandInServer.PUSH_RECORDS.put(second, Collections.unmodifiableMap(new HashMap<String, String>()));
        // After the first guest is seated, the list refreshes to the one remaining entry plus the
        // footer.
        waitFor(() -> rows(main) == 2);
        seatFirstRow(main);
        // The empty unmodifiable map makes the server's record.put throw, and its dispatcher turns
        // that exception into a 500 response whose body is the exception text.
        waitFor(() -> latestToast() != null && latestToast().startsWith("HTTP 500"));
        assertEquals("1", entry(second)[1]);
        // Only the empty row remains, so the failed push still removed the guest from the waiting
        // list.
        assertEquals(1, rows(main));
        assertTrue(fragment(main, QueueListFragment.class).isVisible());
    }
}
