package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norrivik.lib.ssm.SHARE_TARGET;
import com.norrivik.lib.ssm.SSM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 7: share the app. */
@RunWith(RobolectricTestRunner.class)
public class ActivityShareTest extends AppTest {

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.norrivik.quiz.cricket";

    private ActivityShare share;

    @Before
    public void openShareFromHome() {
        ActivityHome home = launchHome();
        home.findViewById(R.id.btn_home_share).performClick();
        share = openNext(home, ActivityShare.class).get();
        // the screens started so far stay listed among those started for a result
        while (shadowOf(share).getNextStartedActivityForResult() != null) {
        }
    }

    private ShadowActivity.IntentForResult awaitStartedForResult() {
        idleUntil(() -> shadowOf(share).peekNextStartedActivityForResult() != null);
        return shadowOf(share).getNextStartedActivityForResult();
    }

    @Test
    public void moreOptionsSendsTheStoreLinkAndReportsTheResult() {
        for (int id : new int[] {R.id.btn_share_facebook, R.id.btn_share_twitter, R.id.btn_share_google_plus,
                R.id.btn_share_email}) {
            assertEquals(View.GONE, share.findViewById(id).getVisibility());
        }

        share.findViewById(R.id.btn_share_more_options).performClick();
        ShadowActivity.IntentForResult started = awaitStartedForResult();

        Intent send = started.intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(share.getString(R.string.ssm_text_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(share.getString(R.string.ssm_text_message) + "\n\nDownload this app @ " + STORE_LINK,
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri icon = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue("the app icon is attached", icon != null && new File(icon.getPath()).isFile());

        shadowOf(share).receiveResult(send, Activity.RESULT_OK, null);
        idleFor(0);
        assertEquals("Sharing via DEVICE_DEF_SEND_INTENT is successful!", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.btn_share_more_options).performClick();
        shadowOf(share).receiveResult(awaitStartedForResult().intent, Activity.RESULT_CANCELED, null);
        idleFor(0);
        assertEquals("Failed to share via DEVICE_DEF_SEND_INTENT! Try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondTapWhileSharingOrATapOfflineOnlyGivesAToast() {
        share.findViewById(R.id.btn_share_more_options).performClick();
        share.findViewById(R.id.btn_share_more_options).performClick();
        idleFor(0);
        assertTrue(ShadowToast.showedToast("Another share is in progress.Please Try later."));
        shadowOf(share).receiveResult(awaitStartedForResult().intent, Activity.RESULT_OK, null);

        goOffline();
        share.findViewById(R.id.btn_share_more_options).performClick();
        idleFor(0);
        assertTrue(ShadowToast.showedToast(share.getString(R.string.def_text_alert_dialog_msg_no_internet_connection)));
        assertNull(shadowOf(share).peekNextStartedActivityForResult());
    }

    @Test
    public void mailSharesAMessageForMailApps() {
        new SSM().share(share, share, STORE_LINK, null, "Title", "Body", SHARE_TARGET.MAIL);
        ShadowActivity.IntentForResult started = awaitStartedForResult();

        assertEquals(Intent.ACTION_SEND, started.intent.getAction());
        assertEquals("message/rfc822", started.intent.getType());
        assertEquals("Title", started.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body\n\nDownload this app @ " + STORE_LINK, started.intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
