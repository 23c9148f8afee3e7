/*
 * Drives the take-number form through its keypad on the main screen. It checks the party-size
 * limits, which mobiles get stored, the form reset after a successful add, the switch to the
 * waiting list, and the refusal for a disabled group. The helpers share activity and form, so
 * openForm must run before type or press. Each press runs idle() so that posted work finishes
 * before the next assertion.
 */
package com.telvebex.queue.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.activity.MainActivity;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QueueAddFragmentTest extends QueueTestBase {

    /**
     * Indexed by digit value, so type maps '0'..'9' straight to a key.
     */
    private static final int[] DIGITS = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
            R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine};

    private MainActivity activity;
    /**
     * Root view of the current QueueAddFragment, reassigned by each openForm.
     */
    private View form;

    /** Keypad, party-size checks, group and numbering, short mobile dropped, form cleared, list opened on the group; disabled group. */
    @Test
    public void takeNumberFromKeypad() {
        AppConfig config = saveMode0Config(2);
        activity = startMain(config);
        openForm();
        EditText num = form.findViewById(R.id.edtCustomerNum);
        EditText mobile = form.findViewById(R.id.edtCustomerMobile);
        View add = form.findViewById(R.id.btnAddQueue);
        // Add stays disabled while the party size is empty.
        assertFalse(add.isEnabled());

        type("123");
        assertEquals("123", num.getText().toString());
        // Back deletes the last digit; a long press clears the whole field and disables add again.
        press(R.id.btnBack);
        assertEquals("12", num.getText().toString());
        assertTrue(add.isEnabled());
        assertTrue(form.findViewById(R.id.btnBack).performLongClick());
        assertEquals("", num.getText().toString());
        assertFalse(add.isEnabled());

        // 0 and 1000 are both refused with the same hint and add nothing. Back first removes the
        // 0, so 1000 is typed into an empty field.
        type("0");
        press(R.id.btnAddQueue);
        assertEquals(activity.getString(R.string.customer_num_error_hint), latestToast());
        ShadowToast.reset();
        press(R.id.btnBack);
        type("1000");
        press(R.id.btnAddQueue);
        assertEquals(activity.getString(R.string.customer_num_error_hint), latestToast());
        assertTrue(waiting(2).isEmpty());

        form.findViewById(R.id.btnBack).performLongClick();
        type("3");
        // With the mobile field focused, keys type there and the party size stays 3. This 8-digit
        // mobile is later stored as null.
        mobile.requestFocus();
        type("13800138");
        assertEquals("3", num.getText().toString());
        press(R.id.btnAddQueue);
        assertEquals("", num.getText().toString());
        assertEquals("", mobile.getText().toString());
        assertFalse(add.isEnabled());
        // A successful add clears both fields and shows the waiting list on the new number's
        // group.
        View list = find(QueueListFragment.class).getView();
        assertTrue(list.isShown());
        assertEquals("中桌(3～4)", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());

        openForm();
        type("4");
        mobile.requestFocus();
        type("13800138000");
        press(R.id.btnAddQueue);
        ArrayList<QueueInfo> b = waiting(2);
        assertEquals(2, b.size());
        assertEquals("B1", b.get(0).getQueueNo());
        assertEquals(3, b.get(0).getCustomerNum());
        assertNull(b.get(0).getMobile());
        assertEquals("B2", b.get(1).getQueueNo());
        assertEquals("13800138000", b.get(1).getMobile());

        // Index 1 is the 3-4 group. Saving the groups with it disabled makes a party of 3 fail and
        // keeps the typed size in the field.
        ArrayList<QueueGroupInfo> groups = new ActQueueGroupInfo(app).getAllGroups().getData();
        groups.get(1).setDisabled(1);
        new ActQueueGroupInfo(app).initDbQueueGroups(groups, config);
        openForm();
        type("3");
        press(R.id.btnAddQueue);
        assertEquals(activity.getString(R.string.add_queue_failed_group_disabled), latestToast());
        assertEquals("3", num.getText().toString());
    }

    private void openForm() {
        activity.findViewById(R.id.btnAddQueue).performClick();
        idle();
        form = find(QueueAddFragment.class).getView();
    }

    private Fragment find(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Only digits are allowed; any other character gives an index outside DIGITS.
     */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            press(DIGITS[key - '0']);
        }
    }

    private void press(int id) {
        form.findViewById(id).performClick();
        idle();
    }

    /**
     * A bare group carrying just the id is enough to read that group's waiting rows from storage.
     */
    private ArrayList<QueueInfo> waiting(int groupId) {
        QueueGroupInfo group = new QueueGroupInfo();
        group.setGroupId(groupId);
        return new ActQueueGroupInfo(app).getWaitingQueueList(group).getData();
    }
}
