/*
 * Checks ticket printing end to end and PrintStringBuilder's row layout. The first test takes a
 * number through the main screen for each device type in turn. It then reads the printer output
 * that PrinterDevices names under the folder set in standin.print.dir and checks the ticket's
 * text. Queue data persists across the loop, so each pass adds the next B number. The second test
 * feeds one builder several columns and compares every row block's text and flags.
 */
package com.telvebex.queue.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.telvebex.commonandroidlib.print.builder.PrintStringBuilder;
import com.telvebex.commonandroidlib.print.entity.PrintStringCenterColumn;
import com.telvebex.commonandroidlib.print.entity.PrintStringLeftColumn;
import com.telvebex.commonandroidlib.print.entity.RowBlock;
import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.activity.MainActivity;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.view.fragment.QueueAddFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.PrinterDevices;

public class TicketPrintTest extends QueueTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The ticket of a new number goes to the selected device's printer; phone prints nothing; no device gives a tip. */
    @Test
    public void ticketGoesToSelectedPrinter() throws Exception {
        // Points printer output at the per-test temporary folder, so a run starts with no files.
        System.setProperty("standin.print.dir", folder.getRoot().getPath());
        LoginConfig login = saveLoginConfig("D001", "pwd");
        login.setTecSupport("技术支持：某公司^www.example.com");
        LoginConfigStorage.getInstance().saveConfig(app, login);
        // types and devices pair by index. Types 0 and 2 have no printer and come first, so the
        // empty-folder check runs before any printer has written a file.
        int[] types = {0, 2, 1, 3, 4, 5, 6};
        String[] devices = {null, null, "ipos", "newland", "woyou", "lakala", "shangrui"};
        for (int i = 0; i < types.length; i++) {
            AppConfig config = saveMode0Config(types[i]);
            config.setStoreName("老街面馆");
            config.setPrintTail("谢谢光临\n\n欢迎再来");
            // Only type 5 turns on push notify, which is the case the QR code bitmap and its
            // description are expected for below.
            config.setWxPushNotifyEnable(types[i] == 5 ? 1 : 0);
            takeNumber(startMain(config));
            if (devices[i] == null) {
                assertEquals(0, folder.getRoot().list().length);
                if (types[i] == 0) {
                    assertEquals(app.getString(R.string.setting_device_hint2), latestToast());
                }
                continue;
            }
            File file = PrinterDevices.file(devices[i]);
            // Printing finishes asynchronously, so the test polls until the support URL shows. For
            // type 3 it also waits until the text splits into three parts on
            // newline-print-newline, meaning two such separators.
            boolean newland = types[i] == 3;
            waitFor(() -> file.exists() && read(file).contains("www.example.com")
                    && (!newland || read(file).split("\nprint\n", -1).length == 3));
            String ticket = read(file);
            // i numbers were taken on earlier passes, so this ticket shows B(i + 1) and i tables
            // ahead. The party of 3 falls in the 3-4 group.
            for (String part : new String[] {"老街面馆", "门店电话：021-88888888", "手机号码：13800138000", "就餐人数：3",
                    "中桌B" + (i + 1), "(3-4人)", "您前面还有 " + i + " 桌", "谢谢光临", "欢迎再来", "技术支持：某公司"}) {
                assertTrue(devices[i] + " lacks " + part + ":\n" + ticket, ticket.contains(part));
            }
            assertTrue(ticket.matches("(?s).*取号时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*"));
            assertEquals(types[i] == 5, ticket.contains("bitmap") && ticket.contains(app.getString(R.string.qrcode_desc)));
        }
    }

    /** PrintStringBuilder: centre and left padding, CJK two columns, double width half the columns, wrapping, repeated and empty rows. */
    @Test
    public void printStringBuilderLayout() {
        // A 10-column line. In a double-width row each character takes two columns, so only 5 fit.
        PrintStringBuilder builder = new PrintStringBuilder(10);
        builder.addColumn(new PrintStringCenterColumn("abc", '*', 10));
        builder.addColumn(new PrintStringLeftColumn("中文a", '.', 10));
        builder.addColumn(new PrintStringCenterColumn("中", ' ', 10, true));
        builder.addColumn(new PrintStringLeftColumn("abcdefghi中", '.', 10));
        builder.addColumn(new PrintStringCenterColumn("一二三", '-', 10, true));
        builder.addLineRepeatChar('=');
        builder.addLineRepeatChar(' ', true);
        // Worked rows: "abc" leaves 7 pad, 3 on the left and 4 on the right. CJK characters count
        // 2 columns, so "中文a" is 5 wide. "abcdefghi中" is 11 wide and wraps before 中. Double-width
        // "一二三" fits 一二 in 4 of 5 columns, then 三 is centred alone with 1 left and 2 right.
        String[] rows = {"***abc****", "中文a.....", " 中  ", "abcdefghi.", "中........", "一二-", "-三--", "==========", "     "};
        boolean[] doubleWidth = {false, false, true, false, false, true, true, false, true};
        ArrayList<RowBlock> blocks = builder.getArrRowBlock();
        assertEquals(rows.length, blocks.size());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i] + "\n", blocks.get(i).getContent());
            assertEquals(rows[i], doubleWidth[i], blocks.get(i).isDoubleWidth());
            // Only the double-width repeated-space row counts as an empty row.
            assertEquals(rows[i], i == rows.length - 1, blocks.get(i).isEmptyRow());
        }
    }

    /**
     * Opens the add form, enters a mobile and a party of 3, and submits. If no QueueAddFragment is
     * attached, form stays null and the mobile lookup throws.
     */
    private void takeNumber(MainActivity activity) {
        activity.findViewById(R.id.btnAddQueue).performClick();
        idle();
        View form = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QueueAddFragment) {
                form = fragment.getView();
            }
        }
        ((EditText) form.findViewById(R.id.edtCustomerMobile)).setText("13800138000");
        form.findViewById(R.id.btnThree).performClick();
        idle();
        form.findViewById(R.id.btnAddQueue).performClick();
        idle();
    }

    /**
     * Ticket files are read as UTF-8 so the Chinese text compares exactly.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
