package com.telvebex.queue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.telvebex.queue.QueueTestBase;
import com.telvebex.queue.R;
import com.telvebex.queue.model.config.RenewInfo;
import com.telvebex.queue.model.config.RenewInfoStorage;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

public class PayActivityTest extends QueueTestBase {

    private static String text(PayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(PayActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String savedTrade() {
        return RenewInfoStorage.getInstance().restoreConfig(app, RenewInfo.class).getData().getOutTradeNo();
    }

    /** J17: price per year, WeChat QR order saved, back asks, unpaid submit stays, reopening resumes the trade, clear drops it. */
    @Test
    public void renewalPayment() throws Exception {
        saveLoginConfig("V10001", "pw");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> shown(pay, R.id.btnWxPay));
        assertTrue(shown(pay, R.id.btnAliPay));
        assertTrue(showsText(pay, "360.0/" + app.getString(R.string.year)));

        pay.findViewById(R.id.btnWxPay).performClick();
        waitFor(() -> shown(pay, R.id.imgQrcode));
        String trade = StandInServer.ORDERS.keySet().iterator().next();
        Map<String, String> order = StandInServer.ORDERS.get(trade);
        assertEquals("wxpay-qrcode", order.get("biz"));
        assertEquals("LS8800001", order.get("account"));
        assertEquals(app.getString(R.string.renew_flow) + trade, text(pay, R.id.tvFlowNo));
        assertEquals(trade, savedTrade());
        assertFalse(shown(pay, R.id.btnWxPay));

        pay.onBackPressed();
        ShadowActivity.IntentForResult confirm = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(app.getString(R.string.renew_nav_tip), confirm.intent.getStringExtra("content"));
        assertFalse(pay.isFinishing());

        pay.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> showsText(pay, "尚未收到付款，请扫码支付后再提交（交易号：" + trade + "）"));
        assertFalse(pay.isFinishing());

        PayActivity again = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals(app.getString(R.string.renew_submit_last_tip), text(again, R.id.tvStatus));
        assertEquals(app.getString(R.string.renew_flow) + trade, text(again, R.id.tvFlowNo));
        assertTrue(shown(again, R.id.btnSubmit) && shown(again, R.id.btnClearPayInfo));
        again.findViewById(R.id.btnClearPayInfo).performClick();
        assertEquals(app.getString(R.string.renew_clear_tip), latestToast());
        assertTrue(again.isFinishing());
        assertEquals("", savedTrade());
    }

    /** J17 rules: an unknown dog number's refusal keeps the pay buttons hidden; a channel other than Dlb orders nothing. */
    @Test
    public void refusedDogAndUnsupportedChannel() throws Exception {
        saveLoginConfig("V99999", "pw");
        PayActivity unknown = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> showsText(unknown, "加密狗编号不存在：V99999"));
        assertFalse(shown(unknown, R.id.btnWxPay) || shown(unknown, R.id.btnAliPay));

        saveLoginConfig("V10002", "pw");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        waitFor(() -> shown(pay, R.id.btnAliPay));
        pay.findViewById(R.id.btnAliPay).performClick();
        idle();
        assertEquals(app.getString(R.string.renew_unspport_channel), text(pay, R.id.tvStatus));
        assertTrue(StandInServer.ORDERS.isEmpty());
    }
}
