/*
 * Checks the share screen and the SSM sharer it calls. openShareFromHome opens Share from Home and
 * drains the activities already queued, so awaitStartedForResult returns only the intent that a
 * share action starts. readAttachment asserts the read-grant flag and the content scheme on the
 * attached stream, then reads it the way a receiving app would. The tests cover the more-options
 * send with its subject, text and icon, the toasts for a returned result, a repeated tap and an
 * offline tap, and SSM's mail target called directly.
 */
package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertArrayEquals;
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
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** Share the app. */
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
        // The share may start its intent only after queued work runs, so this waits on peek, which
        // leaves the intent queued, then takes it with get.
        idleUntil(() -> shadowOf(share).peekNextStartedActivityForResult() != null);
        return shadowOf(share).getNextStartedActivityForResult();
    }

    /** The attached file, read as the receiving app reads it: through the granted content uri. */
    private byte[] readAttachment(Intent send) throws IOException {
        // The flags serve as the failure message, so a missing read grant shows what was set
        // instead.
        assertTrue(send.getFlags() + "", (send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void moreOptionsSendsTheStoreLinkAndReportsTheResult() throws IOException {
        // The four network-specific buttons are GONE, which leaves more-options as the path these
        // tests drive.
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
        // The text is the message string, a blank line, the fixed download prefix, and then the
        // store link.
        assertEquals(share.getString(R.string.ssm_text_message) + "\n\nDownload this app @ " + STORE_LINK,
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue("the app icon is attached", readAttachment(send).length > 0);

        // receiveResult hands the intent back as a finished share. RESULT_OK gives the success
        // toast naming DEVICE_DEF_SEND_INTENT, and RESULT_CANCELED gives the failure toast.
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
        // The second tap comes before any result, so it only toasts. The first share is then
        // completed, so the offline check starts with no share running.
        share.findViewById(R.id.btn_share_more_options).performClick();
        idleFor(0);
        assertTrue(ShadowToast.showedToast("Another share is in progress.Please Try later."));
        shadowOf(share).receiveResult(awaitStartedForResult().intent, Activity.RESULT_OK, null);

        goOffline();
        share.findViewById(R.id.btn_share_more_options).performClick();
        idleFor(0);
        assertTrue(ShadowToast.showedToast(share.getString(R.string.def_text_alert_dialog_msg_no_internet_connection)));
        // Offline, the tap shows the no-connection toast and queues no intent.
        assertNull(shadowOf(share).peekNextStartedActivityForResult());
    }

    @Test
    public void mailSharesAMessageForMailApps() throws IOException {
        File picture = new File(share.getFilesDir(), "picture.png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // The screen is passed as both the first and second arguments, with a three-byte file, a
        // title and a body. The MAIL target gives message/rfc822, and the same three bytes come
        // back through the granted uri.
        new SSM().share(share, share, STORE_LINK, picture.getAbsolutePath(), "Title", "Body", SHARE_TARGET.MAIL);
        ShadowActivity.IntentForResult started = awaitStartedForResult();

        assertEquals(Intent.ACTION_SEND, started.intent.getAction());
        assertEquals("message/rfc822", started.intent.getType());
        assertEquals("Title", started.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body\n\nDownload this app @ " + STORE_LINK, started.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new byte[] {1, 2, 3}, readAttachment(started.intent));
    }
}
