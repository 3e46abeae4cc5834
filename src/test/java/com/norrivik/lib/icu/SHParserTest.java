/*
 * Each test parses a feed from a FeedServer, either the stub file or an inline one added with add,
 * and checks what SHParser hands to onSHSuccess. The asserts follow parse at once, so the tests
 * rely on the callbacks having run before parse returns.
 */
package com.norrivik.lib.icu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivik.lib.constants.ResultStateConnectivity;
import com.norrivik.lib.icu.model.SH;
import com.norrivik.lib.icu.model.SHAppInfo;
import com.norrivik.quiz.cricket.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SHParser's rules: the two app lists, the number defaults and the next feed URL. */
@RunWith(RobolectricTestRunner.class)
public class SHParserTest extends AppTest {

    private FeedServer server;
    private SH parsed;
    private ResultStateConnectivity error;

    /**
     * Keeps the last parsed feed or error in fields for the asserts; onSHInit is ignored.
     */
    private final ICU.SHCallbacks callbacks = new ICU.SHCallbacks() {
        @Override
        public void onSHInit() {
        }

        @Override
        public void onSHSuccess(SH sh) {
            parsed = sh;
        }

        @Override
        public void onSHError(ResultStateConnectivity resultState) {
            error = resultState;
        }
    };

    @Before
    public void serve() throws Exception {
        server = new FeedServer();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void appsAreSplitIntoNewReleasesAndReleasedOnes() {
        new SHParser().parse(app, FeedServer.STAND_IN, callbacks);

        assertNull(error);
        assertTrue(parsed.shouldProcess);
        assertEquals(2, parsed.version);
        assertEquals(1, parsed.appListNewlyReleased.size());
        assertEquals(1, parsed.appListReleased.size());
        // The stub lists one newly released app, here with version 3 and notification id 2001, and
        // one released app with no Amazon link, which parses to an empty string.
        SHAppInfo football = parsed.appListNewlyReleased.get(0);
        assertTrue(football.isNewlyReleased);
        assertEquals("com.norrivik.quiz.football", football.packageName);
        assertEquals(3, football.version);
        assertEquals(2001, football.notificationId);
        assertFalse(parsed.appListReleased.get(0).isNewlyReleased);
        assertEquals("", parsed.appListReleased.get(0).marketLinkAmazon);
    }

    @Test
    public void numberFieldsFallBackToTheirDefaults() {
        // A non-numeric version, an empty app_version and a non-numeric notification id test the
        // fallbacks: 1 for both versions and 1111 for the id.
        String url = server.add("/odd.xml", "<root><still_hungry_version>two</still_hungry_version>"
                + "<app><app_name>Odd</app_name><app_version></app_version>"
                + "<app_notification_id>x</app_notification_id></app></root>");

        new SHParser().parse(app, url, callbacks);

        assertEquals(1, parsed.version);
        // A missing sh_should_be_processed element reads as false, both for the feed and for each
        // app.
        assertFalse("no sh_should_be_processed element", parsed.shouldProcess);
        SHAppInfo odd = parsed.appListReleased.get(0);
        assertEquals(1, odd.version);
        assertEquals(1111, odd.notificationId);
        assertFalse(odd.shouldProcess);
        // With no newly released apps that list is null, not empty, while the one app lands in the
        // released list.
        assertNull(parsed.appListNewlyReleased);
    }

    @Test
    public void theNextFeedUrlIsSavedOnlyWhenGiven() {
        new SHParser().parse(app, FeedServer.STAND_IN, callbacks);
        // The stub names the next feed URL, which parse stores where ICU.getSHUrl reads it.
        assertEquals("https://assets.example/SH/still_hungry_android.xml", ICU.getSHUrl(app));

        String next = server.add("/next.xml", "<root></root>");
        // A feed's still_hungry_url replaces the saved URL with the one it names.
        String moving = server.add("/moving.xml", "<root><still_hungry_url>" + next + "</still_hungry_url></root>");
        new SHParser().parse(app, moving, callbacks);
        assertEquals(next, ICU.getSHUrl(app));
    }
}
