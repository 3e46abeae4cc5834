/*
 * Registers KGI's receiver with a listener that records event names, sends screen broadcasts
 * through the app, and checks both the listener calls and KGI.isScreenLocked. Whether the app was
 * last resumed or paused decides if an unlock is acted on.
 */
package com.norrivik.lib.kgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norrivik.quiz.cricket.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Screen off / on / user present reach the listener, and the lock state follows. */
@RunWith(RobolectricTestRunner.class)
public class KGITest extends AppTest {

    private final List<String> events = new ArrayList<>();

    private final KGIListener listener = new KGIListener() {
        @Override
        public void onKeyGuardLocked() {
            events.add("locked");
        }

        @Override
        public void onKeyGuardUnlocked() {
            events.add("unlocked");
        }

        @Override
        public void onKeyGuardShown() {
            events.add("shown");
        }
    };

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Runs the main looper's queue so the receiver has handled the broadcast before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastsReachTheListenerAndTheLockStateFollows() {
        KGI kgi = new KGI();
        kgi.register(app, listener);
        KGI.onAppResume(app);
        // Before any broadcast no lock state is stored, and that reads as locked.
        assertTrue("no state yet counts as locked", KGI.isScreenLocked(app));

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(KGI.isScreenLocked(app));
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue("lit but still behind the keyguard", KGI.isScreenLocked(app));
        broadcast(Intent.ACTION_USER_PRESENT);
        assertFalse(KGI.isScreenLocked(app));

        // Screen off maps to locked, screen on to shown and user present to unlocked, one call
        // each.
        assertEquals(Arrays.asList("locked", "shown", "unlocked"), events);

        // After unregister a screen-off broadcast reaches nobody: no new event, and the stored
        // state stays unlocked.
        kgi.unregister(app);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(3, events.size());
        assertFalse(KGI.isScreenLocked(app));
    }

    @Test
    public void anUnlockWhileTheAppIsInTheBackgroundIsIgnored() {
        KGI kgi = new KGI();
        kgi.register(app, listener);
        // Paused, the screen-off still arrives, but the user-present that follows changes neither
        // the events nor the locked state.
        KGI.onAppPause(app);

        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_USER_PRESENT);

        assertEquals(Arrays.asList("locked"), events);
        assertTrue(KGI.isScreenLocked(app));
        kgi.unregister(app);
    }
}
