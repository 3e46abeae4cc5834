/*
 * Each test opens About Us from Home's button, then taps the page buttons and reads the in-app
 * browser panel, its page title, the WebView holder and the loading dialog. Robolectric's WebView
 * shadow records the URL loaded, and the test calls onPageFinished itself to end a load.
 */
package com.norrivik.quiz.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The company's pages in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAboutUsTest extends AppTest {

    private ActivityAboutUs about;

    @Before
    public void openAboutUsFromHome() {
        ActivityHome home = launchHome();
        home.findViewById(R.id.btn_home_about_us).performClick();
        about = openNext(home, ActivityAboutUs.class).get();
    }

    private int panelVisibility() {
        idleFor(0);
        return about.findViewById(R.id.ll_aboutus_inapp_browser_parent).getVisibility();
    }

    private ViewGroup webViewHolder() {
        return (ViewGroup) about.findViewById(R.id.ll_aboutus_webview_holder);
    }

    @Test
    public void eachButtonOpensItsPageInTheInAppBrowser() {
        assertEquals(View.GONE, panelVisibility());
        // Buttons, site names and page URLs line up by index: button i shows "Norrivik's" plus
        // site i in the title and loads page i.
        int[] buttons = {R.id.btn_aboutus_facebook, R.id.btn_aboutus_twitter, R.id.btn_aboutus_google_plus,
                R.id.btn_aboutus_blogger};
        String[] sites = {"Facebook", "Twitter", "Google+", "Blogger"};
        String[] pages = {"https://www.facebook.example/pages/sample-company", "https://twitter.example/SampleCompany",
                "https://plus.example/b/000000000000000000000/", "http://sample-company.blog.example/"};

        for (int i = 0; i < buttons.length; i++) {
            about.findViewById(buttons[i]).performClick();

            assertEquals(View.VISIBLE, panelVisibility());
            assertEquals("Norrivik's \n" + sites[i] + " page",
                    ((TextView) about.findViewById(R.id.tv_aboutus_page_name_opted)).getText().toString());
            // Each opening adds a single WebView to the holder.
            assertEquals(1, webViewHolder().getChildCount());
            WebView page = (WebView) webViewHolder().getChildAt(0);
            assertEquals(pages[i], shadowOf(page).getLastLoadedUrl());

            // A loading dialog shows while the page loads and is dismissed once the client's
            // onPageFinished runs.
            ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            shadowOf(page).getWebViewClient().onPageFinished(page, pages[i]);
            idleFor(0);
            assertFalse("the page loaded", loading.isShowing());

            // Closing hides the panel and removes the WebView, so the next round starts from an
            // empty holder.
            about.findViewById(R.id.btn_close_aboutus_inapp_browser).performClick();
            assertEquals(View.GONE, panelVisibility());
            assertEquals(0, webViewHolder().getChildCount());
        }
    }

    @Test
    public void backClosesThePanelThenGoesHome() {
        about.findViewById(R.id.btn_aboutus_blogger).performClick();
        assertEquals(View.VISIBLE, panelVisibility());

        // The first back only closes the open panel and is consumed; the second finishes the
        // screen and leads back to Home.
        assertTrue(pressBack(about));
        assertEquals(View.GONE, panelVisibility());
        assertFalse(about.isFinishing());

        assertTrue(pressBack(about));
        assertTrue(about.isFinishing());
        openNext(about, ActivityHome.class);
    }

    @Test
    public void offlineATapOnlyGivesAToast() {
        // Offline, a tap shows the no-connection text as a toast and opens nothing.
        goOffline();
        about.findViewById(R.id.btn_aboutus_twitter).performClick();
        idleFor(0);

        assertEquals(about.getString(R.string.def_text_alert_dialog_msg_no_internet_connection),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panelVisibility());
        assertEquals(0, webViewHolder().getChildCount());
    }
}
