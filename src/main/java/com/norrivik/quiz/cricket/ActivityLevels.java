/*
 * Shows the levels of the currently selected stage as a grid of numbered buttons, three per row,
 * inside a scroll view, with an optional banner ad below. Stage, level and unlock state are read
 * from and written to GamePSManager, which this screen shares with the other screens. Tapping an
 * unlocked level stores the selection, opens ActivityQuiz and finishes this screen. The back key
 * opens either the stages screen or the home screen and then finishes this one.
 */
package com.norrivik.quiz.cricket;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.norrivik.quiz.cricket.ps.GamePSManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ActivityLevels extends ActivityBase {

	/* All views used for the layout root of this screen */
	private RelativeLayout mRlContentView;
	/**
	 * Only looked up when ads are enabled, so it stays null otherwise.
	 */
	private LinearLayout mLlBannerAdHolder;

	/* All child views of the content view */
	private ScrollView mSvOfLevels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Initialize all views used for the layout root of this screen */
		mRlContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.screen_levels, null);
		setContentView(mRlContentView);

		/* All child views of the content view */
		mSvOfLevels = (ScrollView) mRlContentView.findViewById(R.id.sv_for_levels);

		// The first level of the current stage is always unlocked
		GamePSManager.setLevelUnlocked(this, GamePSManager.getCurrentSelectedStage(this), 1, true);

		// Runs after level 1 is marked unlocked, so its button is always built enabled.
		prepareLevelsView();

		// The whole ad setup is skipped when the flag is off.
		if (ProjectConfig.AdsConfig.FLAG_ADMOB_ENABLED) {
			MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
			mLlBannerAdHolder = (LinearLayout) mRlContentView.findViewById(R.id.ll_ad_holder_levels);

			AdView mAdViewAdMob = new AdView(this);
			mAdViewAdMob.setAdSize(AdSize.BANNER);
			mAdViewAdMob.setAdUnitId(ProjectConfig.AdsConfig.ADMOB_ADUNIT_ID_BANNER);
			mLlBannerAdHolder.addView(mAdViewAdMob);

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdViewAdMob.loadAd(adRequest);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onScreenLocked() {

	}

	@Override
	protected void onScreenUnlocked() {

	}

	@Override
	protected void onScreenOn() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumedEvent;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// The next screen is started before this one finishes, so the user is never left
				// without a screen.
				startActivityOnBackKeyPress();
				finishThisActivity();
				consumedEvent = true;
				break;
			}
			default: {
				consumedEvent = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return consumedEvent;
	}

	/**
	 * Besides finishing, this frees the screen content and background bitmap held by the base
	 * class.
	 */
	private void finishThisActivity() {
		finish();
		releaseScreenContent();
		releaseBitmapOfBgImage();
	}

	private void startActivityOnBackKeyPress() {
		Intent targetScreen;
		int maxStages = GamePSManager.getMaxStagesOfTheGame();
		// The stages screen is useful only when there is more than one stage; with a single stage,
		// back goes straight to home.
		if (maxStages > 1) {
			targetScreen = new Intent(this, ActivityStages.class);
		}
		else {
			targetScreen = new Intent(this, ActivityHome.class);
		}
		startActivity(targetScreen);
	}

	private void prepareLevelsView() {
		if (mSvOfLevels != null) {
			loadLevelView();
		}
	}

	private void loadLevelView() {
		showProgressbarViewAndDisableTouch(true);
	// Prepare to load levels, vertical holder of levels for scrollview
		LinearLayout llLevelsContent = new LinearLayout(this);
		llLevelsContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		llLevelsContent.setGravity(Gravity.CENTER_HORIZONTAL);
		llLevelsContent.setOrientation(LinearLayout.VERTICAL);

		int CURRENT_SELECTED_STAGE = GamePSManager.getCurrentSelectedStage(this);
		int MAX_LEVELS_IN_CURRENT_STAGE = GamePSManager.getMaxLevelsOfTheStage(CURRENT_SELECTED_STAGE);
		int MAX_ROWS;
		// Rounds the row count up, e.g. 10 levels gives 10 / 3 = 3 plus 1, so 4 rows, with level
		// 10 alone in the last row.
		if (MAX_LEVELS_IN_CURRENT_STAGE % 3 == 0) {
			MAX_ROWS = MAX_LEVELS_IN_CURRENT_STAGE / 3;
		}
		else {
			MAX_ROWS = (MAX_LEVELS_IN_CURRENT_STAGE / 3) + 1;
		}
		int currentLevel = 0;

		for (int rowCount = 0; rowCount < MAX_ROWS; rowCount++) {
			LinearLayout llRow = null;
			for (int colCount = 0; colCount < 3; colCount++) {
				// Levels are numbered from 1, e.g. row 1, column 2 gives 1 * 3 + 2 + 1 = 6.
				currentLevel = (rowCount * 3) + colCount + 1;
				if (currentLevel <= MAX_LEVELS_IN_CURRENT_STAGE) {

				// The row is created only when it gets its first button, so an empty row is never
				// added.
				if (llRow == null) {
					// prepare for row
					llRow = new LinearLayout(this);
					llRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					llRow.setGravity(Gravity.CENTER_HORIZONTAL);
					llRow.setOrientation(LinearLayout.HORIZONTAL);
				}

					Button btnLevel = new Button(this);
					// LayoutParams sizes are in pixels, so buttons are 80 by 80 px with 20 px left
					// and top margins.
					LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(80, 80);
					btnParams.setMargins(20, 20, 0, 0);
					btnLevel.setLayoutParams(btnParams);
					btnLevel.setGravity(Gravity.CENTER);
					btnLevel.setTextColor(getResources().getColor(R.color.white));
					btnLevel.setBackgroundResource(R.drawable.def_drawable_button_blue_gradient);
					btnLevel.setText("" + (currentLevel ));

					// Locked levels get a disabled button with no click listener.
					boolean unlocked = GamePSManager.getIsLevelUnlocked(this, CURRENT_SELECTED_STAGE, currentLevel);
					if (unlocked) {
						btnLevel.setEnabled(true);
						btnLevel.setOnClickListener(new OnClickLevelListener(CURRENT_SELECTED_STAGE, currentLevel));
					}
					else {
						btnLevel.setEnabled(false);
					}

					llRow.addView(btnLevel);
				}
				else {
					break;
				}
			}
			if (llRow != null) {
				llLevelsContent.addView(llRow);
			}
			// Stops once the numbering has run past the last level, e.g. with 10 levels the fourth
			// row ends with currentLevel at 11.
			if (currentLevel > MAX_LEVELS_IN_CURRENT_STAGE) {
				break;
			}
		}

		// load all content on scrollview when ready
		if (mSvOfLevels != null) {
			// A ScrollView can host only one direct child, so any earlier grid is removed before
			// the new one is added.
			if (mSvOfLevels.getChildCount() > 0) {
				mSvOfLevels.removeAllViews();
			}
			mSvOfLevels.addView(llLevelsContent);
			showProgressbarViewAndDisableTouch(false);
		}
	}

	/**
	 * Stores the stage and level when the button is built, so each button opens its own level.
	 */
	private class OnClickLevelListener implements View.OnClickListener {
		private int mStage;
		private int mLevel;

		public OnClickLevelListener(int stage, int level) {
			mStage = stage;
			mLevel = level;
		}

		@Override
		public void onClick(View v) {
			// Saves the chosen stage and level, then opens the quiz and closes this screen.
			GamePSManager.setCurrentSelectedStage(ActivityLevels.this, mStage);
			GamePSManager.setCurrentSelectedLevel(ActivityLevels.this, mLevel);
			Intent intentActivityQuizScreen = new Intent(ActivityLevels.this, ActivityQuiz.class);
			startActivity(intentActivityQuizScreen);
			finishThisActivity();
		}
	}

}
