/*
 * Checks AppConfig's validation of the four party-size ranges, and checks that the queue-config
 * MD5 hash reacts only to layout fields.
 */
package com.telvebex.queue.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.telvebex.queue.QueueTestBase;

import org.junit.Test;

public class AppConfigTest extends QueueTestBase {

    /**
     * Writes eight bounds over the default config in the order smin, smax, mmin, mmax, bmin, bmax,
     * sbmin, sbmax; at least eight values must be passed.
     */
    private AppConfig ranges(int... bounds) {
        AppConfig c = AppConfig.genDefaultConfig(app);
        c.setSmin(bounds[0]);
        c.setSmax(bounds[1]);
        c.setMmin(bounds[2]);
        c.setMmax(bounds[3]);
        c.setBmin(bounds[4]);
        c.setBmax(bounds[5]);
        c.setSbmin(bounds[6]);
        c.setSbmax(bounds[7]);
        return c;
    }

    /** Rule: ranges start at 1, never decrease, never share a bound, end at most at 1000; gaps and single-value ranges pass. */
    @Test
    public void minMaxRules() {
        assertTrue(AppConfig.genDefaultConfig(app).isMinMaxValid());
        // Passes with a gap between ranges (2 to 5) and with a single-value range (9..9).
        assertTrue(ranges(1, 2, 5, 6, 9, 9, 20, 1000).isMinMaxValid());
        assertFalse(ranges(0, 2, 3, 4, 5, 6, 7, 1000).isMinMaxValid());
        // This case and the next two each fail only because a range ends on the next range's start
        // (3, 5, then 7).
        assertFalse(ranges(1, 3, 3, 4, 5, 6, 7, 1000).isMinMaxValid());
        assertFalse(ranges(1, 2, 3, 5, 5, 6, 7, 1000).isMinMaxValid());
        assertFalse(ranges(1, 2, 3, 4, 5, 7, 7, 1000).isMinMaxValid());
        // Fails when a range's min exceeds its max (4..3); the next line fails because a range
        // starts below the previous end (smax 4, mmin 3).
        assertFalse(ranges(1, 2, 4, 3, 5, 6, 7, 1000).isMinMaxValid());
        assertFalse(ranges(1, 4, 3, 5, 6, 7, 8, 1000).isMinMaxValid());
        // Fails when sbmin is above sbmax; the next line fails because sbmax is above 1000.
        assertFalse(ranges(1, 2, 3, 4, 5, 6, 1001, 1000).isMinMaxValid());
        assertFalse(ranges(1, 2, 3, 4, 5, 6, 7, 1001).isMinMaxValid());
    }

    /** Rule: the queue-layout hash changes with ranges, desk names and mode only. */
    @Test
    public void queueHashFollowsLayoutOnly() {
        AppConfig c = AppConfig.genDefaultConfig(app);
        // Baseline hash of the defaults. The store, device, push, print and SaaS fields set next
        // must leave it unchanged.
        String hash = c.computeMD5HashForQueueConfig();
        c.setStoreName("Other");
        c.setStoreContactPhone("123");
        c.setDeviceType(4);
        c.setIsInit(1);
        c.setWxPushNotifyEnable(1);
        c.setPushCount(8);
        c.setPrintTail("tail");
        c.setSvrSaaSHash("h");
        assertEquals(hash, c.computeMD5HashForQueueConfig());

        c.setMmax(5);
        assertNotEquals(hash, c.computeMD5HashForQueueConfig());
        // 4 restores the default mmax, since the hash matches the baseline again once the desk
        // name is put back.
        c.setMmax(4);
        c.setbDeskName("x");
        assertNotEquals(hash, c.computeMD5HashForQueueConfig());
        c.setbDeskName(AppConfig.genDefaultConfig(app).getbDeskName());
        assertEquals(hash, c.computeMD5HashForQueueConfig());
        c.setMode(1);
        assertNotEquals(hash, c.computeMD5HashForQueueConfig());
    }
}
