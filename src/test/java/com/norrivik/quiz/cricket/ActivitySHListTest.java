/*
 * Drives the more-apps list screen under Robolectric against a local FeedServer. The server's feed
 * address is written into the ICU preference, and then Home's more button opens the list. A new
 * server starts in serveTheFeed and closes in stopServing, so the request log read through
 * server.requests() covers only one test. Helpers collect the rows under a scroll view and the
 * alert dialogs that carry the no-food message. The tests check the parsed rows and icon
 * downloads, the store taps, the no-food path back to Home, and the offline alert that leaves the
 * server unasked.
 */
package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrivik.lib.icu.FeedServer;
import com.norrivik.lib.utils.image.ImageLoaderAsyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** More apps ("still hungry") from the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySHListTest extends AppTest {

    /**
     * Every test calls useFeed before it opens the list, so the list reads an address this server
     * answers.
     */
    private FeedServer server;
    /**
     * Assigned by openMoreFromHome, or directly in the offline test. rows, noFoodDialogsShown and
     * the dismiss helper all read it, so they can run only after it is set.
     */
    private ActivitySHList list;

    @Before
    public void serveTheFeed() throws Exception {
        server = new FeedServer();
    }

    @After
    public void stopServing() {
        server.close();
    }

    /** Points the app's own setting, the ICU preference, at the given feed. */
    private void useFeed(String url) {
        // commit writes synchronously, unlike apply, so the address is stored before the list
        // activity is built on the same thread.
        app.getSharedPreferences("ICU_PSPref", Context.MODE_PRIVATE).edit()
                .putString("sh_url_for_future_ref", url).commit();
    }

    private ActivityHome openMoreFromHome() {
        ActivityHome home = launchHome();
        home.findViewById(R.id.btn_home_more).performClick();
        // Home finishes itself as it hands over to the list. openNext then takes the activity Home
        // started, and get yields the running list.
        assertTrue(home.isFinishing());
        list = openNext(home, ActivitySHList.class).get();
        return home;
    }

    private List<View> rows(int scrollViewId) {
        ViewGroup scroll = (ViewGroup) list.findViewById(scrollViewId);
        // Each scroll view wraps one container whose children are the rows. A section with no
        // entries gives an empty list here, not an error.
        ViewGroup content = (ViewGroup) scroll.getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            rows.add(content.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<Dialog> noFoodDialogsShown() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps every dialog shown in the test, dismissed ones included. Only
            // alert dialogs whose message equals the no-food string are kept, so the offline alert
            // and other dialogs don't count.
            if (dialog instanceof AlertDialog && list.getString(R.string.def_text_sh_no_food_as_of_now)
                    .equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    @Test
    public void theFeedListsNewAndFamousAppsWithIconsAndStoreButtons() {
        useFeed(FeedServer.STAND_IN);
        openMoreFromHome();
        // The famous section turning visible marks the feed as parsed. Only after that is the
        // new-release section checked.
        idleUntil(() -> list.findViewById(R.id.ll_sh_most_famous_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_sh_new_release_view).getVisibility());

        List<View> newApps = rows(R.id.sv_for_sh_new_release);
        assertEquals(1, newApps.size());
        View football = newApps.get(0);
        assertEquals("Football Quiz", text(football, R.id.tv_sh_item_title));
        assertEquals("Test what you know about football.", text(football, R.id.tv_sh_item_description));
        assertEquals(View.VISIBLE, football.findViewById(R.id.btn_sh_item_amazon).getVisibility());

        List<View> famousApps = rows(R.id.sv_for_sh_most_famous);
        assertEquals(1, famousApps.size());
        View tennis = famousApps.get(0);
        assertEquals("Tennis Quiz", text(tennis, R.id.tv_sh_item_title));
        assertEquals("Aces, faults and grand slams.", text(tennis, R.id.tv_sh_item_description));
        // The famous entry's store link is empty, so its second store button is GONE. The
        // new-release entry keeps the same button visible.
        assertEquals("empty link", View.GONE, tennis.findViewById(R.id.btn_sh_item_amazon).getVisibility());

        for (View row : new View[] {football, tennis}) {
            ImageView icon = (ImageView) row.findViewById(R.id.iv_sh_item_icon_img);
            // the loading placeholder shows first, then the 48 px icon from the stand-in
            idleUntil(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48);
        }
        // The server saw the feed XML plus one icon request per row, which shows the icons came
        // over the network.
        assertTrue(server.requests().contains("/still_hungry_android.xml"));
        assertTrue(server.requests().contains("/icon_football_quiz.png"));
        assertTrue(server.requests().contains("/icon_tennis_quiz.png"));

        tennis.findViewById(R.id.btn_sh_item_google_play).performClick();
        // Store taps go through startActivityForResult, so the intent is read from that queue: an
        // ACTION_VIEW with the app's store page.
        Intent store = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norrivik.quiz.tennis", store.getDataString());

        // with no app installed for a store link, the tap starts nothing and the list stays
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes an intent with no matching activity fail to start, as on a
        // device. The empty loop drains intents already queued, so the next check sees only what
        // the second tap starts.
        while (shadowOf(list).getNextStartedActivityForResult() != null) {
        }
        football.findViewById(R.id.btn_sh_item_amazon).performClick();
        // Nothing is queued and the list is not finishing, so the screen absorbs the failed start
        // itself.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        assertFalse(list.isFinishing());
    }

    @Test
    public void theOldImageLoaderShowsAFeedIconNoLargerThanItsView() {
        ImageView icon = new ImageView(app);
        // The loader gets 80 by 80 bounds for a 48 px icon. The bitmap comes back 48 wide, so it
        // is not scaled up, and it lands on the view's background, not its image drawable.
        new ImageLoaderAsyncTask("http://127.0.0.1:8765/icon_tennis_quiz.png", icon, 80, 80).execute();
        idleUntil(() -> icon.getBackground() != null);
        assertEquals(48, ((BitmapDrawable) icon.getBackground()).getBitmap().getWidth());
    }

    /**
     * Expects exactly one no-food dialog, still showing, and no Home started yet. After OK is
     * tapped, the list must be finishing and openNext must find Home. The empty queue that follows
     * proves Home was started only once.
     */
    private void dismissTheOnlyNoFoodDialogAndExpectHomeOnce() {
        List<Dialog> dialogs = noFoodDialogsShown();
        assertEquals(1, dialogs.size());
        assertTrue(dialogs.get(0).isShowing());
        assertNull("Home waits for the dialog", shadowOf(list).getNextStartedActivity());

        ((AlertDialog) dialogs.get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the button click run before the list's state is checked.
        idleFor(0);

        assertTrue(list.isFinishing());
        openNext(list, ActivityHome.class);
        assertNull("Home is started once", shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aFeedThatSaysNotToProcessGivesTheNoFoodDialogThenHome() {
        // server.add serves the given XML at a path and returns its address. A feed whose process
        // flag is false must stop the lists, so the new-release section stays GONE.
        useFeed(server.add("/closed.xml", "<root><sh_should_be_processed>false</sh_should_be_processed></root>"));
        openMoreFromHome();
        idleUntil(() -> !noFoodDialogsShown().isEmpty());
        assertEquals(View.GONE, list.findViewById(R.id.ll_sh_new_release_view).getVisibility());

        dismissTheOnlyNoFoodDialogAndExpectHomeOnce();
    }

    @Test
    public void aFeedThatCantBeReachedGivesOneDialogThenHomeOnce() throws Exception {
        useFeed("http://127.0.0.1:8765/gone/still_hungry_android.xml");
        openMoreFromHome();
        idleUntil(() -> !noFoodDialogsShown().isEmpty());
        // The pause and second idle give a late error path from the failed fetch time to show a
        // second dialog, which the helper's count of one would then catch.
        Thread.sleep(300);
        idleFor(0);

        dismissTheOnlyNoFoodDialogAndExpectHomeOnce();
    }

    @Test
    public void offlineTheAlertShowsAndNothingIsFetched() throws Exception {
        useFeed(FeedServer.STAND_IN);
        ActivityHome home = launchHome();
        goOffline();
        home.findViewById(R.id.btn_home_more).performClick();
        list = openNext(home, ActivitySHList.class).get();
        idleFor(0);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.def_text_alert_dialog_msg_no_internet_connection),
                shadowOf(alert).getMessage().toString());
        Thread.sleep(300);
        // After 300 ms offline the log is still empty, so neither the feed nor any icon was
        // requested.
        assertTrue(server.requests().isEmpty());
        assertFalse(list.isFinishing());
    }
}
