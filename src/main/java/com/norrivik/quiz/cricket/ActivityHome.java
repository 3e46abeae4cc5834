/*
 * Home menu screen. onCreate inflates the home layout into the base class's holder and, when AdMob
 * is enabled, adds a banner ad; onStart finds the buttons and sets their visibility and listeners.
 * Most buttons start another screen and then finish this one. Play, Resume and Rate first check
 * for a network connection and show a non-cancellable alert when there is none. Play picks the
 * quiz, level or stage screen from the counts that GamePSManager reports, and Back finishes the
 * screen.
 */
package com.norrivik.quiz.cricket;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrivik.lib.analytics.aum.AUM;
import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.AndroidUtils;
import com.norrivik.lib.utils.NetworkUtils;
import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.norrivik.quiz.cricket.music.MusicManager;
import com.norrivik.quiz.cricket.ps.GamePSManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ActivityHome extends ActivityBase {
    private static final String TAG = ActivityHome.class.getSimpleName();

    private RelativeLayout mRlContentView = null;

    private Button mBtnPlay = null;
    private Button mBtnResume = null;
    private Button mBtnHelp = null;
    private Button mBtnScore = null;
    private Button mBtnMusic = null;
    private Button mBtnShare = null;
    private Button mBtnRateThiApp = null;
    private Button mBtnStillHungry = null;
    private Button mBtnAboutUs = null;

    private LinearLayout mLlBannerAdHolder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and handed to setContentView(View), since ActivityBase ignores
        // the layout-id overload; the buttons are later looked up inside this view.
        mRlContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.screen_home, null);
        setContentView(mRlContentView);

        if (ProjectConfig.AdsConfig.FLAG_ADMOB_ENABLED) {
            // MobileAds is initialized before the first ad request below.
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            // Add Ad-Banner
            mLlBannerAdHolder = (LinearLayout) mRlContentView.findViewById(R.id.ll_ad_holder_home);

            // The banner is built in code, added to the holder from the home layout, then loaded
            // with a default request.
            AdView mAdViewAdMob = new AdView(this);
            mAdViewAdMob.setAdSize(AdSize.BANNER);
            mAdViewAdMob.setAdUnitId(ProjectConfig.AdsConfig.ADMOB_ADUNIT_ID_BANNER);

            mLlBannerAdHolder.addView(mAdViewAdMob);
            AdRequest mAdRequest = new AdRequest.Builder().build();
            mAdViewAdMob.loadAd(mAdRequest);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart has already run initAndConfigureViews by this point, so mBtnMusic is set.
        evaluateMusicButtonViewState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so Resume and Rate visibility is worked out again each time the
        // screen returns to view, for example after a game clears its resumable state.
        initAndConfigureViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        switch (keyCode) {
            // Back finishes the screen, and returning true keeps the default handling from
            // running.
            case KeyEvent.KEYCODE_BACK: {
                finishThisActivity();
                result = Boolean.TRUE;
                break;
            }

            default: {
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return result;
    }

    @Override
    protected void onScreenLocked() {

    }

    @Override
    protected void onScreenOn() {

    }

    @Override
    protected void onScreenUnlocked() {
        // The button state is applied again after unlock, because onResume's path may have run
        // while locked.
        evaluateMusicButtonViewState();
    }

    private void finishThisActivity() {
        finish();
    }

    private void initAndConfigureViews() {
        Logger.processLog(TAG, "initAndConfigureViews()");

        mBtnPlay = (Button) mRlContentView.findViewById(R.id.btn_home_play);
        mBtnResume = (Button) mRlContentView.findViewById(R.id.btn_home_resume);
        mBtnHelp = (Button) mRlContentView.findViewById(R.id.btn_home_help);
        mBtnScore = (Button) mRlContentView.findViewById(R.id.btn_home_score);
        mBtnMusic = (Button) mRlContentView.findViewById(R.id.btn_home_music);
        mBtnShare = (Button) mRlContentView.findViewById(R.id.btn_home_share);
        mBtnRateThiApp = (Button) mRlContentView.findViewById(R.id.btn_home_rate_me);
        mBtnStillHungry = (Button) mRlContentView.findViewById(R.id.btn_home_more);
        mBtnAboutUs = (Button) mRlContentView.findViewById(R.id.btn_home_about_us);

        mBtnPlay.setOnClickListener(new ActivityHome.OnClickPlayButton());

        // Resume is shown and wired only when GamePSManager reports a game that can be resumed;
        // otherwise it is hidden with no listener.
        if (GamePSManager.getIsGameCanResume(this)) {
            mBtnResume.setVisibility(View.VISIBLE);
            mBtnResume.setOnClickListener(new ActivityHome.OnClickResumeButton());
        } else {
            mBtnResume.setVisibility(View.GONE);
        }

        // Hidden, although its listener is still attached.
        mBtnHelp.setVisibility(View.GONE);
        mBtnHelp.setOnClickListener(new ActivityHome.OnClickHelpButton());

        mBtnScore.setVisibility(View.VISIBLE);
        mBtnScore.setOnClickListener(new ActivityHome.OnClickScoreButton());

        evaluateMusicButtonViewState();
        // Set to GONE right after evaluateMusicButtonViewState, which also ends by hiding it.
        mBtnMusic.setVisibility(View.GONE);

        mBtnShare.setVisibility(View.VISIBLE);
        mBtnShare.setOnClickListener(new ActivityHome.OnClickShareButton());

        // Rate appears only after more than 30 launches as counted by AUM. With a count of 30 it
        // is hidden; with 31 it is shown.
        if (AUM.getCountAppLaunch(this) > 30) {
            mBtnRateThiApp.setVisibility(View.VISIBLE);
            mBtnRateThiApp.setOnClickListener(new ActivityHome.OnClickRateThisAppButton());
        } else {
            mBtnRateThiApp.setVisibility(View.GONE);
        }

        mBtnStillHungry.setVisibility(View.VISIBLE);
        mBtnStillHungry.setOnClickListener(new ActivityHome.OnClickStillHungryButton());


        mBtnAboutUs.setVisibility(View.VISIBLE);
        mBtnAboutUs.setOnClickListener(new ActivityHome.OnClickAboutUsButton());
    }


    private class OnClickResumeButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.getIsInternetConnectionAvailable(ActivityHome.this)) {
                // Not cancellable, so the user must tap OK to dismiss it.
                showAlertDialog(
                        true,
                        getString(R.string.def_text_alert_dialog_title),
                        getString(R.string.def_text_alert_dialog_msg_no_internet_connection),
                        getString(R.string.def_text_ok),
                        false);
            } else {
                // Resume goes straight to the quiz with whatever stage and level are already
                // stored.
                Intent targetScreen = new Intent(ActivityHome.this, ActivityQuiz.class);
                startActivity(targetScreen);
                finishThisActivity();
            }
        }
    }

    private class OnClickPlayButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.getIsInternetConnectionAvailable(ActivityHome.this)) {
                showAlertDialog(
                        true,
                        getString(R.string.def_text_alert_dialog_title),
                        getString(R.string.def_text_alert_dialog_msg_no_internet_connection),
                        getString(R.string.def_text_ok),
                        false);
            } else {
                Intent targetScreen = null;

                // A new game clears the resumable flag before navigating, so Resume is hidden the
                // next time this screen starts.
                GamePSManager.setGameCanResume(ActivityHome.this, false);

                // With at most one stage and at most one level in stage 1, stage 1 level 1 is
                // stored and the quiz opens directly. One stage with, say, 5 levels opens
                // ActivityLevels, and 2 or more stages open ActivityStages.
                if (GamePSManager.getMaxStagesOfTheGame() <= 1) {
                    if (GamePSManager.getMaxLevelsOfTheStage(1) <= 1) {
                        GamePSManager.setCurrentSelectedStage(ActivityHome.this, 1);
                        GamePSManager.setCurrentSelectedLevel(ActivityHome.this, 1);
                        targetScreen = new Intent(ActivityHome.this, ActivityQuiz.class);
                    } else {
                        targetScreen = new Intent(ActivityHome.this, ActivityLevels.class);
                    }

                } else {
                    targetScreen = new Intent(ActivityHome.this, ActivityStages.class);
                }

                startActivity(targetScreen);
                finishThisActivity();
            }
        }
    }

    private class OnClickHelpButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent targetScreen = new Intent(ActivityHome.this, ActivityHome.class);
            startActivity(targetScreen);
            finishThisActivity();
        }
    }

    private class OnClickScoreButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent targetScreen = new Intent(ActivityHome.this, ActivityScore.class);
            startActivity(targetScreen);
            finishThisActivity();
        }
    }


    private void evaluateMusicButtonViewState() {
        // Looks the button up in the activity if it is not set yet, so this works even when called
        // before initAndConfigureViews; it then always hides it.
        if (mBtnMusic == null) {
            mBtnMusic = (Button) findViewById(R.id.btn_home_music);
        }

        mBtnMusic.setVisibility(View.GONE);
    }

    private class OnClickMusicButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Toggles sound. When muted, it unmutes and plays the background music; otherwise it
            // mutes and pauses it, then applies the button state again.
            if (MusicManager.shouldSoundBeMuted(ActivityHome.this)) {
                MusicManager.unmuteSounds(ActivityHome.this);
                MusicManager.playMusicBackground(ActivityHome.this);
            } else {
                MusicManager.muteSounds(ActivityHome.this);
                MusicManager.pauseMusicBackground(ActivityHome.this);
            }

            evaluateMusicButtonViewState();
        }
    }

    private class OnClickShareButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Share is its own screen, opened like the other navigation buttons, and this screen
            // finishes.
            Intent targetScreen = new Intent(ActivityHome.this, ActivityShare.class);
            startActivity(targetScreen);
            finishThisActivity();
        }
    }

    private class OnClickRateThisAppButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.getIsInternetConnectionAvailable(ActivityHome.this)) {
                showAlertDialog(
                        true,
                        getString(R.string.def_text_alert_dialog_title),
                        getString(R.string.def_text_alert_dialog_msg_no_internet_connection),
                        getString(R.string.def_text_ok),
                        false);
            } else {
                Intent intentMarketLink = new Intent(Intent.ACTION_VIEW);
                // This opens the store page through ACTION_VIEW. This screen stays open, unlike
                // the other navigation buttons. With no app for the link, the tap is only logged.
                intentMarketLink.setData(Uri.parse(AndroidUtils.getMarketLink(ActivityHome.this, AndroidUtils.MARKET_TYPE.GOOGLE_PLAY)));
                try {
                    startActivity(intentMarketLink);
                } catch (ActivityNotFoundException ex) {
                    Logger.processException(TAG, ex);
                }
            }
        }
    }

    private class OnClickStillHungryButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // ActivitySHList opens and this screen finishes, like the other navigation buttons.
            Intent targetScreen = new Intent(ActivityHome.this, ActivitySHList.class);
            startActivity(targetScreen);
            finishThisActivity();
        }
    }

    private class OnClickAboutUsButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same pattern: start the target screen, then finish this one so Back from there
            // doesn't return here.
            Intent targetScreen = new Intent(ActivityHome.this, ActivityAboutUs.class);
            startActivity(targetScreen);
            finishThisActivity();
        }
    }
}
