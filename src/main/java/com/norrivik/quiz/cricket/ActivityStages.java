/*
 * Shows one numbered button per game stage inside a scroll view, enabling only the stages that
 * GamePSManager reports as unlocked. Stage 1 is marked unlocked on every create before the buttons
 * are built. Tapping an enabled stage stores it as the current stage, then opens ActivityLevels
 * when that stage has more than one level, or otherwise stores level 1 and opens ActivityQuiz.
 * Both leaving paths, Back to ActivityHome and a stage tap, go through finishThisActivity, which
 * releases screen resources before finishing.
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

public class ActivityStages extends ActivityBase {
	
	/**
	 * This is the container that loadStageViews fills; its single child is replaced on each build.
	 */
	private ScrollView mSvOfStages;
	private RelativeLayout mRlContentView;
	private LinearLayout mLlBannerAdHolder; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRlContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.screen_stages, null);
		setContentView(mRlContentView);
		mSvOfStages = (ScrollView) mRlContentView.findViewById(R.id.sv_for_stages);
		// Stage 1 is stored as unlocked first, so the unlock check in loadStageViews enables
		// button 1.
		GamePSManager.setStageUnlocked(this,1, true);
		prepareStagesView();
		
		//load the ad
		if(ProjectConfig.AdsConfig.FLAG_ADMOB_ENABLED)
		{
			// Create the adView
			MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
			//FIXME needs to configure as per the banner ad space available - right now it is 320x50 pixels.
			mLlBannerAdHolder = (LinearLayout) mRlContentView.findViewById(R.id.ll_ad_holder_stages);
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
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK: 
				startActivityOnBackKeyPress();
				finishThisActivity();
				return Boolean.TRUE;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onScreenLocked() {
		//To Be implemented if the Activity needs specific handling. 
	}
	
	@Override
	protected void onScreenOn() {
		//To Be implemented if the Activity needs specific handling. 
	}

	@Override
	protected void onScreenUnlocked() {
		//To Be implemented if the Activity needs specific handling. 
	}
	
	private void finishThisActivity()
	{
		// Both exit paths call this, so screen content and the background bitmap are released
		// before finish.
		releaseScreenContent();
		releaseBitmapOfBgImage();
		finish();
	}
	
	private void startActivityOnBackKeyPress() {
		Intent intentPreviousActivity = new Intent(this, ActivityHome.class);
		startActivity(intentPreviousActivity);
	}
	
	private void prepareStagesView() {
		// Stages are built only when the layout supplied sv_for_stages.
		if(mSvOfStages != null)
		{
			loadStageViews();
		}
	}
	
	/*********************************************************************************/
	/** Stage related methods
	 *********************************************************************************/
	
	private void loadStageViews() {
		// The progress view blocks touches while the rows are built and is hidden once the content
		// is attached.
		showProgressbarViewAndDisableTouch(Boolean.TRUE);
		LinearLayout llStagesContent = new LinearLayout(this);
		llStagesContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		llStagesContent.setGravity(Gravity.CENTER_HORIZONTAL);
		llStagesContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout llRow;
		Button btnStage;
		LinearLayout.LayoutParams params;
		// Stages are numbered 1 to max inclusive. With a max of 0, the loop adds no rows and the
		// scroll view gets an empty container.
		int maxNoOfStages = GamePSManager.getMaxStagesOfTheGame();
		for(int stageCount=1; stageCount<=maxNoOfStages; stageCount++)
		{
			// Each button gets its own vertical row, so the stages stack one per line and are
			// centered.
			llRow = new LinearLayout(this);
			llRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			llRow.setGravity(Gravity.CENTER_HORIZONTAL);
			llRow.setOrientation(LinearLayout.VERTICAL);
			
			btnStage = new Button(this);
			// LayoutParams sizes and margins are raw pixels, so the 80x80 button and its 20-pixel
			// left and top margins do not scale with screen density.
			params = new LinearLayout.LayoutParams(80, 80);
			params.setMargins(20, 20, 0, 0);
			btnStage.setLayoutParams(params);
			btnStage.setGravity(Gravity.CENTER);
			btnStage.setTextColor(getResources().getColor(R.color.white));
			btnStage.setBackgroundResource(R.drawable.def_drawable_button_blue_gradient);
			btnStage.setText(""+stageCount);
			//check if it is unlocked or not
			if(GamePSManager.getIsStageUnlocked(this, stageCount))
			{
				btnStage.setEnabled(true);
				//set click listener
				btnStage.setOnClickListener(new OnClickStageListener(stageCount));
			}
			else
			{
				// Locked stages are still shown with their number, but they are disabled and get
				// no click listener.
				btnStage.setEnabled(false);
			}
			llRow.addView(btnStage);
			llStagesContent.addView(llRow);
		}
		if(mSvOfStages != null)
		{
			// A ScrollView accepts only one direct child, and adding a second throws
			// IllegalStateException, so old content is removed first.
			if(mSvOfStages.getChildCount() > 0)
				mSvOfStages.removeAllViews();
			mSvOfStages.addView(llStagesContent);
			showProgressbarViewAndDisableTouch(Boolean.FALSE);
		}
	}
	
	/**
	 * Captures the stage number of its button so the tap knows which stage was chosen.
	 */
	private class OnClickStageListener implements View.OnClickListener
	{
		private int mStage = 0;
		
		public OnClickStageListener(int stage)
		{
			mStage = stage;
		}
		
		@Override
		public void onClick(View v) {
			//set the value
			GamePSManager.setCurrentSelectedStage(ActivityStages.this, mStage); 
			//check if levels to be selected or not
			Intent intentTarget = null;
			// For example, a stage with 3 levels opens ActivityLevels. A stage with 1 or 0 levels
			// stores level 1 and goes straight to ActivityQuiz.
			if(ProjectConfig.StagesAndLevelsConfig.getMaxLevelsOfGameStage(mStage)>1)
				intentTarget = new Intent(ActivityStages.this, ActivityLevels.class);
			else
			{
				GamePSManager.setCurrentSelectedLevel(ActivityStages.this, 1);
				intentTarget = new Intent(ActivityStages.this, ActivityQuiz.class);
			}
			startActivity(intentTarget);
			// This screen finishes after starting the next one, releasing its views.
			finishThisActivity();
		}
		
	}
	
}
