/*
 * Checks the Sugar tables whose own save or maintain prunes them at random. Each table is filled
 * to one row below its limit, then repeatUntil repeats the app's call until the row count falls,
 * and the count left after the cut is checked. The tables and the History positions cache are
 * static, so each test starts from what it deletes or fills itself.
 */
package com.rendatro.db;

import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.orm.SugarRecord;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Sugar tables that prune themselves at random (one call in 10, 20 or 100): each is filled
 * through its own save, then its own maintain runs until the prune rule fires.
 */
@RunWith(RobolectricTestRunner.class)
public class SugarTablesTest {

    @Test
    public void historyCutsTo101RowsOnceItsCacheHolds200() {
        History.deleteAll();   // also empties the positions cache, static across tests
        // 199 distinct rows; the repeated save below adds the 200th.
        for (int i = 0; i < 199; i++) History.save("http://127.0.0.1/v/" + i, i * 1000L);
        assertEquals(199, SugarRecord.count(History.class));

        // The 200th id, saved again and again as the player does, until a save's maintain cuts.
        repeatUntil(1000, () -> History.save("http://127.0.0.1/v/last", 5000), () -> SugarRecord.count(History.class) < 200);
        assertEquals(101, SugarRecord.count(History.class));
    }

    @Test
    public void recentCutsTo26RowsAt50() {
        // 49 distinct pages plus the repeated one make 50, and a cut leaves 26.
        for (int i = 0; i < 49; i++) Recent.Companion.save("http://127.0.0.1/page/" + i, "Page " + i, null);
        assertEquals(49, Recent.Companion.count());

        repeatUntil(1000, () -> Recent.Companion.save("http://127.0.0.1/page/last", "Last", null), () -> Recent.Companion.count() < 50);
        assertEquals(26, Recent.Companion.count());
    }

    @Test
    public void browserHistoryCutsTo51RowsAt100() {
        for (int i = 0; i < 100; i++) BrowserHistory.add("http://127.0.0.1/site/" + i);
        // The count is waited for rather than read at once, because the 100 rows are not all there
        // right after the add calls.
        waitFor("100 browser history rows", () -> SugarRecord.count(BrowserHistory.class) == 100);

        // maintain is called on its own here with a 5000-call limit, and a cut takes the table
        // from 100 rows to 51.
        repeatUntil(5000, BrowserHistory::maintain, () -> SugarRecord.count(BrowserHistory.class) < 100);
        assertEquals(51, SugarRecord.count(BrowserHistory.class));
    }

    @Test
    public void threeFailuresOnAHostBlockItUntilTheCountersAreWiped() {
        String host = "http://127.0.0.9:8091/"; // a host none of the app's own requests go to
        assertTrue(HttpRequestNotOk.isOk(host + "a.mp4"));

        // Failures of any path count for the host; an increment's own maintain may wipe them first.
        for (int i = 0; HttpRequestNotOk.isOk(host + "a.mp4"); i++) {
            if (i == 100) fail("host never blocked");
            String url = host + "clip" + i + ".mp4";
            HttpRequestNotOk.increment(url);
            // Each increment is confirmed through its log line before the next check, since the
            // counter is not yet updated when increment returns.
            waitFor("increment of " + url, () -> ShadowLog.getLogsForTag("HttpRequestNotOk").stream().anyMatch(l -> l.msg.equals("increment: " + url)));
        }
        // The counter is keyed by the bare host, without scheme or port, and reads 3 once the host
        // is blocked.
        assertEquals(3, HttpRequestNotOk.get("127.0.0.9").n);
        assertFalse(HttpRequestNotOk.isOk(host + "other.mp4"));
        assertTrue(HttpRequestNotOk.isOk("http://127.0.0.10:8091/a.mp4"));

        // Once a maintain wipes every counter row, the host is allowed again.
        repeatUntil(1000, HttpRequestNotOk::maintain, () -> SugarRecord.count(HttpRequestNotOk.class) == 0);
        assertTrue(HttpRequestNotOk.isOk(host + "a.mp4"));
    }

    /** Runs the app's call at least once, until the condition holds; the odds of missing every time are below 1e-20. */
    static void repeatUntil(int times, Runnable call, BooleanSupplier condition) {
        // The i == 0 term forces at least one call even if the condition already holds. The limit
        // is checked before each call, so at most `times` calls run.
        for (int i = 0; i == 0 || !condition.getAsBoolean(); i++) {
            if (i == times) fail("the prune never ran in " + times + " calls");
            call.run();
        }
    }
}
