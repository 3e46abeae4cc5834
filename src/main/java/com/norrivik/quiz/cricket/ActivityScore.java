/*
 * Shows a leaderboard of saved scores for the selected stage and level. When the screen is started
 * with INTENT_EXTRA_SAVE_SCORE set and the current score is valid, it first shows a form for
 * saving that score under a user name. Submitting the form checks whether the name already exists,
 * asks before overwriting, saves through ScorePSManager, then closes the form and refreshes the
 * list. Each refresh runs on a two-thread executor: the worker reads, sorts and trims the scores
 * and builds the rows, while mHandlerGeneric posts the progress overlay and the final view swap
 * back to the thread that created the activity.
 */
package com.norrivik.quiz.cricket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.AndroidUtils;
import com.norrivik.lib.utils.NetworkUtils;
import com.norrivik.lib.utils.StringUtils;
import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.norrivik.quiz.cricket.model.UserScore;
import com.norrivik.quiz.cricket.ps.GamePSManager;
import com.norrivik.quiz.cricket.ps.ScorePSManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityScore extends ActivityBase {

	private static final String TAG = ActivityShare.class.getSimpleName();
	private RelativeLayout mRlContentView;
	private RelativeLayout mRlScoreListView;
	private RelativeLayout mRlSaveScoreView;
	private TextView mTvSaveScoreYourScoreLabel;
	private Button mBtnSaveScoreSubmit;
	private Button mBtnSaveScoreCancel;
	private EditText mEtSaveScoreUserName;
	/**
	 * Boolean extra that callers set to true to ask for the save form; when the key or all extras
	 * are absent, the screen opens straight on the list.
	 */
	public final static String INTENT_EXTRA_SAVE_SCORE = "INTENT_EXTRA_SAVE_SCORE";
	private ExecutorService mExecutorService;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; worker tasks post view changes through it.
	 */
	private Handler mHandlerGeneric = new Handler();
	private ScrollView mSvScoreItemsList;
	private LinearLayout mLlScoreViewLabelHolder;

	private LinearLayout mLlBannerAdHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.processLog(TAG, "onCreate()");
		mRlContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.screen_score, null);
		setContentView(mRlContentView);

		Bundle intentData = this.getIntent().getExtras();
		boolean saveScoreFlag;
		if (intentData == null) {
			saveScoreFlag = false;
		} else {
			// Bundle.getBoolean returns false when the key is missing, so a bundle without this
			// extra behaves like no bundle at all.
			saveScoreFlag = intentData.getBoolean(INTENT_EXTRA_SAVE_SCORE);
		}

		int currentScore = ScorePSManager.getScoreForCurrentUser(this, GamePSManager.getCurrentSelectedStage(this), GamePSManager.getCurrentSelectedLevel(this));

		// by default, create 2 threads needed for running the background jobs
		mExecutorService = Executors.newFixedThreadPool(2);

		// The form appears only when both conditions hold: the flag is true and the stored score
		// is valid. A caller that asks for the form with no valid score gets the list instead.
		initViews(saveScoreFlag && ScorePSManager.isInvalidScore(currentScore) == false);

		if (NetworkUtils.getIsInternetConnectionAvailable(this) == false) {
			showAlertDialog(true, getString(R.string.def_text_alert_dialog_title), getString(R.string.def_text_alert_dialog_msg_no_internet_connection), getString(R.string.def_text_ok), false);
		}

		if (ProjectConfig.AdsConfig.FLAG_ADMOB_ENABLED) {
			MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

			mLlBannerAdHolder = (LinearLayout) mRlContentView.findViewById(R.id.ll_ad_holder_score);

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
		// shutdown lets tasks that were already submitted finish but rejects new ones, so
		// prepareAndShowScoreListView must not run after this point.
		mExecutorService.shutdown();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flagEventHandled = false;

		switch (keyCode) {
		// Back first closes an open save form and shows the list, staying on this screen; only a
		// second press, with the form gone, opens the home screen and finishes. Both paths report
		// the key as handled.
		case KeyEvent.KEYCODE_BACK: {
			if (isSaveScoreViewVisible()) {
				dismissSaveScoreViewAndShowScoreListView();
			} else {
				startActivityOnBackKeyPress();
				finishThisActivity();
			}
			flagEventHandled = true;
			break;
		}
		default: {
			flagEventHandled = super.onKeyDown(keyCode, event);
			break;
		}
		}

		return flagEventHandled;
	}

	private void finishThisActivity() {
		finish();
	}

	private void startActivityOnBackKeyPress() {
		Intent targetScreen = new Intent(this, ActivityHome.class);
		startActivity(targetScreen);
	}

	private boolean isSaveScoreViewVisible() {
		Logger.processLog(TAG, "isSaveScoreViewVisible()");
		// The null check makes this false until initViews has looked up the form.
		return mRlSaveScoreView != null && mRlSaveScoreView.getVisibility() == View.VISIBLE;
	}

	private void hideSaveScoreView() {
		Logger.processLog(TAG, "hideSaveScoreView()");
		if (mRlSaveScoreView != null) {
			mRlSaveScoreView.setVisibility(View.GONE);
		}
	}

	private void initViews(boolean showScoreSaveView) {
		Logger.processLog(TAG, "initViews()," + "showScoreSaveView:" + showScoreSaveView);
		mRlScoreListView = (RelativeLayout) findViewById(R.id.rl_score_list_view);
		mRlSaveScoreView = (RelativeLayout) findViewById(R.id.rl_score_save_view);
		mTvSaveScoreYourScoreLabel = (TextView) findViewById(R.id.tv_score_save_view_your_score_label);
		mBtnSaveScoreSubmit = (Button) findViewById(R.id.btn_score_submit);
		mBtnSaveScoreCancel = (Button) findViewById(R.id.btn_score_cancel);
		mEtSaveScoreUserName = (EditText) findViewById(R.id.et_score_username);
		mLlScoreViewLabelHolder = (LinearLayout) findViewById(R.id.ll_score_label_view_holder);

		// The list container is always visible; the form is laid over it, and its own visibility
		// decides which one the user works with.
		mRlScoreListView.setVisibility(View.VISIBLE);

		if (showScoreSaveView) {
			// Read again rather than passed in, so the label shows the value stored at this
			// moment.
			int currentScore = ScorePSManager.getScoreForCurrentUser(this, GamePSManager.getCurrentSelectedStage(this), GamePSManager.getCurrentSelectedLevel(this));
			mRlSaveScoreView.setVisibility(View.VISIBLE);
			mTvSaveScoreYourScoreLabel.setText("Your Score : " + currentScore);
			mBtnSaveScoreCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AndroidUtils.hideSoftKeyboard(ActivityScore.this, mEtSaveScoreUserName.getWindowToken());
					dismissSaveScoreViewAndShowScoreListView();
				}
			});

			mBtnSaveScoreSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AndroidUtils.hideSoftKeyboard(ActivityScore.this, mEtSaveScoreUserName.getWindowToken());
					processOnClickSubmitScore();
				}
			});

		} else {
			// Without the form the list is loaded at once; with the form it is loaded only once
			// the form is dismissed.
			mRlSaveScoreView.setVisibility(View.GONE);
			prepareAndShowScoreListView();
		}
	}

	private void processOnClickSubmitScore() {
		Logger.processLog(TAG, "saveScoreAgainstSubmittedUserName()");
		// A null field becomes a null name, which fails the empty check below in the same way as
		// blank input.
		String userName = (mEtSaveScoreUserName == null ? null : mEtSaveScoreUserName.getText().toString());

		Logger.processLog(TAG, "saveScoreAgainstSubmittedUserName()" + ",userName:" + userName);
		if (StringUtils.isNullOrEmpty(userName)) {
			String msg = "User name can't be empty!";
			showAlertDialog(true, getString(R.string.def_text_alert_dialog_title), msg, "OK", false);
		} else {
			int currentLevel = GamePSManager.getCurrentSelectedLevel(ActivityScore.this);
			int currentStage = GamePSManager.getCurrentSelectedStage(ActivityScore.this);

			int tempCurrentScore = ScorePSManager.getScoreForCurrentUser(this, currentStage, currentLevel);
			// An invalid stored score is saved as 0, so the confirm text and the saved value never
			// show the invalid marker.
			final int currentScore = (ScorePSManager.isInvalidScore(tempCurrentScore) ? 0 : tempCurrentScore);

			// For an existing name the dialog shows both values, for example "User name already
			// exists with score 40. Would you like to update with current score 55 ?", and saves
			// only on Update.
			if (ScorePSManager.isUserExists(this, userName)) {
				Logger.processLog(TAG, "saveScoreAgainstSubmittedUserName()" + ",User already exists..");
				int tempScoreForUser = ScorePSManager.getScoreForUser(ActivityScore.this, userName, currentStage, currentLevel);
				int prevSavedScoreForUser = (ScorePSManager.isInvalidScore(tempScoreForUser) ? 0 : tempScoreForUser);
				String msg = "User name already exists" + " with score " + prevSavedScoreForUser + ". Would you like to update with current score " + currentScore + " ?";
				// The listener below can only capture final locals, so the name is copied here.
				final String capturedUserName = userName;

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle(getString(R.string.def_text_alert_dialog_title));
				alertDialogBuilder.setMessage(msg);
				alertDialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						processOnConfirmSaveScore(capturedUserName, currentScore);
						dialog.dismiss();
					}
				});
				alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Not cancelable, so the user must pick Update or Cancel; Cancel leaves the form
				// open for a different name.
				alertDialogBuilder.setCancelable(false);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			} else {
				processOnConfirmSaveScore(userName, currentScore);
			}
		}
	}

	private void processOnConfirmSaveScore(String confirmedUserName, int confirmedScore) {
		Logger.processLog(TAG, "processOnConfirmSaveScore()" + ", confirmedUserName:" + confirmedUserName + ",confirmedScore:" + confirmedScore);
		// Stage and level are read again at confirm time instead of being carried over from the
		// submit step.
		int currentLevel = GamePSManager.getCurrentSelectedLevel(this);
		int currentStage = GamePSManager.getCurrentSelectedStage(this);
		boolean isScoreSaved = ScorePSManager.updateScoreForUser(this, confirmedUserName, currentStage, currentLevel, confirmedScore);

		String msg;
		if (isScoreSaved == false) {
			msg = "Unable to save your score!" + " Try with different user name.";
		} else {
			msg = "Successfully saved your score against :" + confirmedUserName;
		}
		showAlertDialog(true, getString(R.string.def_text_alert_dialog_title), msg, "OK", false);

		// Runs whether or not the save succeeded, so after a failed save the form is closed and
		// the user has to start over to try another name.
		dismissSaveScoreViewAndShowScoreListView();
	}

	private void dismissSaveScoreViewAndShowScoreListView() {
		Logger.processLog(TAG, "dismissSaveScoreViewAndShowScoreListView()");
		hideSaveScoreView();
		prepareAndShowScoreListView();
	}

	private void prepareAndShowScoreListView() {
		Logger.processLog(TAG, "prepareAndShowScoreListView()");
		mSvScoreItemsList = (ScrollView) findViewById(R.id.sv_score_items_holder);
		// Each call queues a new task; the pool has two threads, so two refreshes can run at the
		// same time.
		mExecutorService.submit(new ScoreItemsViewManagerRunnable(this));
	}

	private class ScoreItemsViewManagerRunnable implements Runnable {
		private Context mContext;

		public ScoreItemsViewManagerRunnable(Context currentContext) {
			Logger.processLog(TAG, "ScoreItemsViewManagerRunnable()");
			mContext = currentContext;
		}

		@Override
		public void run() {
			Logger.processLog(TAG, "ScoreItemsViewManagerRunnable # run()");

			// Posted so the progress overlay is shown on the handler's thread rather than on this
			// worker.
			mHandlerGeneric.post(new Runnable() {

				@Override
				public void run() {
					showProgressbarViewAndDisableTouch(true);
				}
			});

			// The list reads scores for the selected stage and level, the ones a score is saved for.
			int currentStage = GamePSManager.getCurrentSelectedStage(mContext);
			int currentLevel = GamePSManager.getCurrentSelectedLevel(mContext);

			List<UserScore> sortedUserScoreList = getSortedScoreList(mContext, currentStage, currentLevel);

			// Called directly on this worker thread: despite the name, it is a plain method and
			// not an AsyncTask callback.
			final LinearLayout content = doInBackground(mContext, sortedUserScoreList);

			mHandlerGeneric.post(new Runnable() {
				@Override
				public void run() {
					if (mSvScoreItemsList != null) {
						if (mSvScoreItemsList.getChildCount() > 0) {
							// A ScrollView accepts only one direct child, so the old content must
							// be removed before the new block is added.
							mSvScoreItemsList.removeAllViews();
						}
						mSvScoreItemsList.addView(content);
						// Column labels are hidden when there are no rows, and shown again when a
						// later refresh finds scores. Views are changed on this thread only.
						mLlScoreViewLabelHolder.setVisibility(sortedUserScoreList == null ? View.INVISIBLE : View.VISIBLE);
						showProgressbarViewAndDisableTouch(false);
					}

				}
			});
		}

		/**
		 * Returns null, not an empty list, when no user other than the current one has a valid
		 * score; the callers treat null as "no scores".
		 */
		private List<UserScore> getSortedScoreList(Context context, int stage, int level) {
			ArrayList<UserScore> scoreList = new ArrayList<>();
			List<String> users = ScorePSManager.getAllUsers(mContext);

			for (String user : users) {
				// Entries that isCurrentUser matches are left out of the leaderboard.
				if (ScorePSManager.isCurrentUser(user) == false) {
					int score = ScorePSManager.getScoreForUser(context, user, stage, level);

					if (ScorePSManager.isInvalidScore(score) == false) {
						scoreList.add(new UserScore(user, score));
					}
				}
			}
			List<UserScore> newList;

			if (scoreList.size() <= 0) {
				newList = null;
			} else {
				Collections.sort(scoreList);
				// delete the extra scores.
				scoreList = trimToMaxRank(context, scoreList);
				newList = scoreList;
			}
			return newList;
		}

		/**
		 * Removes one entry from the end of the sorted list per call and recurses until at most
		 * MAX_RANK_SUPPORTED remain. For example, with a limit of 10 and 12 entries, the last two
		 * are dropped in two calls and the same list comes back with 10 entries.
		 */
		private ArrayList<UserScore> trimToMaxRank(Context context, ArrayList<UserScore> scoreList) {
			ArrayList<UserScore> newList;
			if (scoreList == null || scoreList.size() <= 0) {
				newList = scoreList;
			} else {
				int maxRankAllowed = ProjectConfig.QuizConfig.MAX_RANK_SUPPORTED;
				if (scoreList.size() <= maxRankAllowed) {
					newList = scoreList;
				} else {
					int lastIndex = scoreList.size() - 1;
					if (lastIndex >= 0) {
						UserScore lastUserScore = scoreList.remove(lastIndex);
						// Every dropped user's name is passed to removeUserAndScoreHistory, so
						// building the list also changes stored data, not just what is shown.
						ScorePSManager.removeUserAndScoreHistory(context, lastUserScore.userName);
					}
					newList = trimToMaxRank(context, scoreList);
				}
			}
			return newList;
		}

		private LinearLayout doInBackground(Context context, List<UserScore> sortedUserScoreList) {
			Logger.processLog(TAG, "ScoreItemsViewManagerRunnable # doInBackground()");

			LinearLayout llScoreContent = new LinearLayout(mContext);
			// setMargins takes pixels, so the 5-pixel margins do not scale with screen density.
			LinearLayout.LayoutParams paramItemsHolder = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramItemsHolder.setMargins(5, 5, 5, 5);
			llScoreContent.setLayoutParams(paramItemsHolder);
			llScoreContent.setGravity(Gravity.CENTER_HORIZONTAL);
			llScoreContent.setOrientation(LinearLayout.VERTICAL);

			// Null and empty are handled alike: one centered message takes the place of rows.
			if (sortedUserScoreList == null || sortedUserScoreList.size() <= 0) {
				TextView tvNoScores = new TextView(context);
				llScoreContent.addView(tvNoScores);
				tvNoScores.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tvNoScores.setGravity(Gravity.CENTER);
				tvNoScores.setText("No scores available! Play the quiz and try.");
				tvNoScores.setTextColor(Color.BLUE);
			} else {
				// One row per entry, in sorted order; the shown rank is the position plus one, so
				// index 0 is rank 1.
				int MAX_USERS = sortedUserScoreList.size();
				for (int index = 0; index < MAX_USERS; index++) {
					Logger.processLog(TAG, "ScoreItemsViewManagerRunnable # doInBackground()," + "Adding Score item @ index:" + index);

					// add score items
					RelativeLayout rlScoreItemRow = (RelativeLayout) getLayoutInflater().inflate(R.layout.template_score_of_user, null);
					TextView tvScoreRank = (TextView) rlScoreItemRow.findViewById(R.id.tv_score_user_rank);
					TextView tvScoreUserName = (TextView) rlScoreItemRow.findViewById(R.id.tv_score_user_name);
					tvScoreUserName.setSelected(true);
					tvScoreUserName.setEnabled(true);

					TextView tvScoreValue = (TextView) rlScoreItemRow.findViewById(R.id.tv_score_user_score);

					UserScore userScore = sortedUserScoreList.get(index);

					// Concatenating with "" turns numbers into Strings; TextView.setText(int)
					// would read an int as a resource id instead.
					tvScoreRank.setText("" + (index + 1));
					tvScoreUserName.setText("" + userScore.userName);
					tvScoreValue.setText("" + userScore.score);

					llScoreContent.addView(rlScoreItemRow);
				}

			}

			return llScoreContent;
		}
	}

	/**
	 * Left empty: this screen does nothing when the screen turns on, is locked or is unlocked.
	 */
	@Override
	protected void onScreenOn() {
	}

	@Override
	protected void onScreenLocked() {
	}

	@Override
	protected void onScreenUnlocked() {
	}

}
