/*
 * Each test builds Home through launchHome and reads view visibility or the intent the screen
 * started. Resume follows the saved game flag, Rate me the launch count kept by AUM, and the four
 * screen buttons finish Home as they start the next screen.
 */
package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norrivik.lib.analytics.aum.AUM;
import com.norrivik.quiz.cricket.ps.GamePSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home menu, and rating the app from the 31st launch on. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest extends AppTest {

    private static int visibility(Activity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    /**
     * The fixed 360 by 640 dp xhdpi screen gives the layout checks below known sizes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMenuShowsItsButtonsAndABanner() {
        ActivityHome home = launchHome();

        for (int id : new int[] {R.id.btn_home_play, R.id.btn_home_score, R.id.btn_home_share,
                R.id.btn_home_more, R.id.btn_home_about_us}) {
            assertEquals(View.VISIBLE, visibility(home, id));
        }
        // Resume, Rate me, Help and Music are hidden here.
        for (int id : new int[] {R.id.btn_home_resume, R.id.btn_home_rate_me, R.id.btn_home_help,
                R.id.btn_home_music}) {
            assertEquals(View.GONE, visibility(home, id));
        }
        // The banner holder gets one AdView child when Home opens.
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.ll_ad_holder_home);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        idleFor(0);
        View play = home.findViewById(R.id.btn_home_play);
        int[] playAt = new int[2];
        int[] holderAt = new int[2];
        play.getLocationInWindow(playAt);
        banner.getLocationInWindow(holderAt);
        // Compares window positions: the bottom of Play must be at or above the top of the holder.
        assertTrue("Play runs under the banner", playAt[1] + play.getHeight() <= holderAt[1]);
        // A standard banner is 50 dp, which at xhdpi density 2 is 100 px; the holder must be
        // taller than 0 and at most that height.
        float bannerHeight = AdSize.BANNER.getHeight() * home.getResources().getDisplayMetrics().density;
        assertTrue("the holder is taller than a banner", banner.getHeight() > 0 && banner.getHeight() <= bannerHeight);
    }

    @Test
    public void resumeShowsOnlyWhileASavedGameCanResume() {
        // Each state gets its own new Home, and the button follows the flag the screen was
        // launched with.
        GamePSManager.setGameCanResume(app, true);
        assertEquals(View.VISIBLE, visibility(launchHome(), R.id.btn_home_resume));

        GamePSManager.setGameCanResume(app, false);
        assertEquals(View.GONE, visibility(launchHome(), R.id.btn_home_resume));
    }

    @Test
    public void eachButtonOpensItsScreen() {
        int[] buttons = {R.id.btn_home_score, R.id.btn_home_share, R.id.btn_home_more, R.id.btn_home_about_us};
        Class<?>[] screens = {ActivityScore.class, ActivityShare.class, ActivitySHList.class, ActivityAboutUs.class};
        for (int i = 0; i < buttons.length; i++) {
            ActivityHome home = launchHome();
            home.findViewById(buttons[i]).performClick();
            // Each button finishes Home and starts the screen at the same index of the screens
            // array.
            assertTrue(home.isFinishing());
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void rateAppearsFromTheThirtyFirstLaunchAndOpensTheStorePage() {
        // 29 tracked launches plus the one inside launchHome make 30, which still hides Rate me;
        // the next launchHome makes 31, and the button shows.
        for (int launch = 1; launch < 30; launch++) {
            AUM.trackAppLaunched(app);
        }
        assertEquals("30th launch", View.GONE, visibility(launchHome(), R.id.btn_home_rate_me));

        ActivityHome home = launchHome();
        assertEquals(31, AUM.getCountAppLaunch(app));
        View rate = home.findViewById(R.id.btn_home_rate_me);
        assertEquals(View.VISIBLE, rate.getVisibility());

        rate.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norrivik.quiz.cricket", store.getDataString());
        // Opening the store page leaves Home running, unlike the screen buttons.
        assertFalse(home.isFinishing());
    }
}
