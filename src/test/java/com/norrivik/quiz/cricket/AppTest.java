package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests. The app keeps its SharedPreferences, the current quiz and its image
 * loaders in static fields for the life of the process, as FileProvider does its folders;
 * Robolectric gives each test a new application in the same process, so they are cleared before
 * each test.
 */
public abstract class AppTest {

    private static final String[] CLASSES_WITH_STATE = {
            "com.norrivik.quiz.cricket.ps.GamePSPref",
            "com.norrivik.quiz.cricket.ps.ScorePSPref",
            "com.norrivik.quiz.cricket.controller.QuizController",
            "com.norrivik.quiz.cricket.controller.LocalImageLoaderController",
            "com.norrivik.lib.kgi.KGI_PSPref",
            "com.norrivik.lib.mst.MST_PSPref",
            "com.norrivik.lib.icu.ICU_PSPref",
            "com.norrivik.lib.ssm.SS_PSPref",
            "com.norrivik.lib.analytics.aum.AUM_PSPref",
    };

    protected Application app;

    @Before
    public void clearProcessState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String name : CLASSES_WITH_STATE) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // FileProvider keeps each authority's folders, and so the files folder of an earlier test
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
    }

    /** Starts the app from its launcher activity and returns Home, opened after the splash. */
    protected ActivityHome launchHome() {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        idleFor(2000);
        return (ActivityHome) openNext(welcome, ActivityHome.class).get();
    }

    /** Opens the screen that the given one started last, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Presses back on the given screen and returns whether the screen took the key. */
    protected static boolean pressBack(Activity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Takes the device off line: no Wi-Fi, no mobile data, no active network. */
    protected void goOffline() {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, for work done on the app's own threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
