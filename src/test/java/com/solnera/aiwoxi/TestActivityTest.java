/*
 * Drives the test screen's three request loops, whose repeat count is set through a field, and
 * checks the replies the screen logs under the tag "Test". Replies are grouped by the request type
 * at the start of each message. With the count set to 2, each loop logs exactly four replies. A
 * stop button ends a long-running loop, after which the reply count stops growing.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnera.aiwoxi.activity.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The test screen, started directly. */
public class TestActivityTest extends AppTest {

    /** The replies the screen logged for one loop's request type. */
    private static List<String> replies(int type) {
        // The trailing space in the prefix keeps type 100 from matching messages of type 1000.
        return ShadowLog.getLogsForTag("Test").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("type = " + type + " ")).collect(Collectors.toList());
    }

    @Test
    public void eachLoopSendsItsRequestCountPlusTwoTimesAndLogsTheReplies() throws InterruptedException {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        type(activity, R.id.shezhi_num, "2");
        click(activity, R.id.shezhi);
        click(activity, R.id.kaishi_1);
        click(activity, R.id.kaishi_2);
        click(activity, R.id.kaishi_3);
        // Waits for at least four replies of each type, then sleeps and flushes, so any surplus
        // replies would arrive before the exact counts are checked.
        waitFor(() -> replies(1002).size() >= 4 && replies(1003).size() >= 4 && replies(1000).size() >= 4);
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(4, replies(1002).size());
        assertEquals(4, replies(1003).size());
        assertEquals(4, replies(1000).size());
        // an order created for xyj0000069, order 21063000002223's Alipay order, a refused login
        assertTrue(replies(1002).get(0), replies(1002).get(0).contains("FHDDH"));
        assertTrue(replies(1003).get(0), replies(1003).get(0).contains("AliStr"));
        assertTrue(replies(1000).get(0), replies(1000).get(0).contains("\"Flag\":\"1\""));

        // stop ends a running loop early
        type(activity, R.id.shezhi_num, "500");
        click(activity, R.id.shezhi);
        click(activity, R.id.kaishi_3);
        waitFor(() -> replies(1000).size() > 4);
        click(activity, R.id.tingzhi_3);
        Thread.sleep(2000); // replies in flight arrive
        waitFor(() -> true);
        // Count once in-flight replies have landed; a second later it must not have grown.
        int stopped = replies(1000).size();
        Thread.sleep(1000);
        waitFor(() -> true);
        assertEquals(stopped, replies(1000).size());
    }
}
