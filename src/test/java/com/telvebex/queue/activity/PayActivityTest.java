/*
 * Exercises PayActivity's renewal flow against StandInServer, whose ORDERS map records each order
 * the activity places. The trade number is saved through RenewInfoStorage, so a second PayActivity
 * built later resumes that trade until it is cleared. The tests wait on view visibility and text
 * because the price, the order and the QR image all arrive asynchronously.
 */
package com.telvebex.queue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.model.config.RenewInfo;
import com.telvebex.queue.model.config.RenewInfoStorage;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/** Native graphics, as the start uses: only there does the window become visible, which starts the drawee's request. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayActivityTest extends QueueTestBase {

    private static String text(PayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(PayActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits until the QR view is shown and its drawee holds the fetched image. */
    private static void waitForQrcode(PayActivity a) throws Exception {
        // The QR view becomes visible before its image has loaded, so the wait has two steps:
        // first visibility, then an image in the drawee hierarchy.
        waitFor(() -> shown(a, R.id.imgQrcode));
        SimpleDraweeView qrcode = a.findViewById(R.id.imgQrcode);
        waitFor(() -> qrcode.getHierarchy().hasImage());
    }

    /**
     * Trade number kept in the stored RenewInfo; after the pay info is cleared it is the empty
     * string.
     */
    private String savedTrade() {
        return RenewInfoStorage.getInstance().restoreConfig(app, RenewInfo.class).getData().getOutTradeNo();
    }

    /** Price per year, WeChat QR order shown and saved, back asks, unpaid submit stays, reopening resumes the trade, clear drops it; an Alipay QR order shows too. */
    @Test
    public void renewalPayment() throws Exception {
        saveLoginConfig("V10001", "pw");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The pay buttons appear only after the price reply. The price text then reads 360.0 per
        // the year string.
        waitFor(() -> shown(pay, R.id.btnWxPay));
        assertTrue(shown(pay, R.id.btnAliPay));
        assertTrue(showsText(pay, "360.0/" + app.getString(R.string.year)));

        pay.findViewById(R.id.btnWxPay).performClick();
        waitForQrcode(pay);
        // The only entry in ORDERS is the order just placed, keyed by its trade number. Its map
        // records the biz type and the account field the server received for dog number V10001.
        String trade = StandInServer.ORDERS.keySet().iterator().next();
        Map<String, String> order = StandInServer.ORDERS.get(trade);
        assertEquals("wxpay-qrcode", order.get("biz"));
        assertEquals("LS8800001", order.get("account"));
        assertEquals(app.getString(R.string.renew_flow) + trade, text(pay, R.id.tvFlowNo));
        assertEquals(trade, savedTrade());
        // Once a QR order is shown, the wx pay button is hidden so a second order cannot be
        // placed.
        assertFalse(shown(pay, R.id.btnWxPay));

        // With an open trade, back does not finish the screen. It starts a confirm carrying
        // renew_nav_tip.
        pay.onBackPressed();
        ShadowActivity.IntentForResult confirm = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(app.getString(R.string.renew_nav_tip), confirm.intent.getStringExtra("content"));
        assertFalse(pay.isFinishing());

        // Submitting before any payment is recorded brings back a refusal that quotes the trade
        // number, and the activity stays open.
        pay.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> showsText(pay, "尚未收到付款，请扫码支付后再提交（交易号：" + trade + "）"));
        assertFalse(pay.isFinishing());

        // A new PayActivity reads the saved trade and shows it with the submit and clear buttons
        // instead of placing a new order.
        PayActivity again = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals(app.getString(R.string.renew_submit_last_tip), text(again, R.id.tvStatus));
        assertEquals(app.getString(R.string.renew_flow) + trade, text(again, R.id.tvFlowNo));
        assertTrue(shown(again, R.id.btnSubmit) && shown(again, R.id.btnClearPayInfo));
        // Clearing shows a toast, finishes the activity and overwrites the saved trade with an
        // empty string.
        again.findViewById(R.id.btnClearPayInfo).performClick();
        assertEquals(app.getString(R.string.renew_clear_tip), latestToast());
        assertTrue(again.isFinishing());
        assertEquals("", savedTrade());

        // With no saved trade the pay buttons show again, and the ali pay path also ends with a QR
        // image.
        PayActivity alipay = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> shown(alipay, R.id.btnAliPay));
        alipay.findViewById(R.id.btnAliPay).performClick();
        waitForQrcode(alipay);
    }

    /** Rules: an unknown dog number's refusal keeps the pay buttons hidden; a channel other than Dlb orders nothing. */
    @Test
    public void refusedDogAndUnsupportedChannel() throws Exception {
        saveLoginConfig("V99999", "pw");
        PayActivity unknown = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> showsText(unknown, "加密狗编号不存在：V99999"));
        // After the refusal for dog number V99999, neither pay button is shown, so no order can be
        // started.
        assertFalse(shown(unknown, R.id.btnWxPay) || shown(unknown, R.id.btnAliPay));

        saveLoginConfig("V10002", "pw");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> shown(pay, R.id.btnAliPay));
        pay.findViewById(R.id.btnAliPay).performClick();
        idle();
        // For dog number V10002 the ali pay click puts renew_unspport_channel in the status line.
        // ORDERS staying empty shows that no request was made.
        assertEquals(app.getString(R.string.renew_unspport_channel), text(pay, R.id.tvStatus));
        assertTrue(StandInServer.ORDERS.isEmpty());
    }
}
