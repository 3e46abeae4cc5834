/*
 * Runs the splash activity without the AppTest base and advances the main looper by hand to time
 * its hand-off. The first test checks one counted launch and the phone form factor. It then finds
 * nothing started at 1900 ms, and Home started with the splash finishing after 100 ms more. The
 * second test presses back at once and, after five seconds of looper time, finds nothing started,
 * so back cancels the delayed start.
 */
package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norrivik.lib.analytics.aum.AUM;
import com.norrivik.lib.mst.MST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher's splash opens Home after 2000 ms, unless back closes it first. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWelcomeTest {

    @Test
    public void splashOpensHomeAfterTwoSecondsAndFinishes() {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();

        assertEquals(1, AUM.getCountAppLaunch(welcome));
        assertTrue(MST.isPhone(welcome));

        // idleFor moves the paused main looper's clock forward and runs the tasks due by then.
        // 1900 ms stops just short of the 2000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backDuringSplashFinishesItAndHomeNeverOpens() {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();

        // AppTest's static pressBack is used here even though this class does not extend AppTest.
        assertTrue(AppTest.pressBack(welcome));
        assertTrue(welcome.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
