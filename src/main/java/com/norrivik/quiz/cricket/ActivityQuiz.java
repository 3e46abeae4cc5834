/*
 * Runs one timed quiz round on screen: it loads the quiz for the chosen stage and level on a
 * worker thread, then shows one question at a time with tappable text options and counts a shared
 * time value down once a second. QuizController holds the round's state: the current question, the
 * asked and not-asked lists, the score and the time. After loading, the UI thread reads and
 * changes that state. A tap scores the answer, moves the question to the asked list and, after a
 * short pause, either asks the next question or ends the round on the score screen. The timer
 * running out ends the round the same way. On stop, the round is saved and marked resumable unless
 * it has ended or the user left with Back, and the next start reads and then clears that mark.
 */
package com.norrivik.quiz.cricket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrivik.lib.kgi.KGI;
import com.norrivik.lib.kgi.KGIListener;
import com.norrivik.lib.log.DUMP_TO;
import com.norrivik.lib.log.LOG_TYPE;
import com.norrivik.lib.log.LogConfig;
import com.norrivik.lib.log.Logger;
import com.norrivik.lib.mst.MST;
import com.norrivik.lib.utils.TimeUtils;
import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.norrivik.quiz.cricket.controller.LocalImageLoaderController;
import com.norrivik.quiz.cricket.controller.QuizController;
import com.norrivik.quiz.cricket.model.Option;
import com.norrivik.quiz.cricket.model.Options;
import com.norrivik.quiz.cricket.model.QuestionItem;
import com.norrivik.quiz.cricket.model.QuestionType;
import com.norrivik.quiz.cricket.music.MusicManager;
import com.norrivik.quiz.cricket.ps.GamePSManager;
import com.norrivik.quiz.cricket.ps.ScorePSManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
 * @description: Quiz screen. This screen uses KGI lib to listen for screen lock / unlock events.
 */
@SuppressLint("HandlerLeak")
public class ActivityQuiz extends Activity implements KGIListener{
	private static final String TAG = ActivityQuiz.class.getSimpleName();
	private LinearLayout mLlIvQuestionImageHolder;
	private ImageView mIvQuestionImage;
	private TextView mTvQuestion;
	private LinearLayout mLlOptionsHolder;
	private TextView mTvStatusTimer;
	private TextView mTvStatusQuestionNo;
	private TextView mTvStatusScore;
	private ExecutorService mExecutorService;
	/**
	 * Set by the first tap so further taps on the same question do nothing, and cleared again once
	 * a new set of text option buttons has been built.
	 */
	private boolean disableOptionButtons = false;
	/**
	 * Created while the activity is constructed on the main thread, so both the once-a-second
	 * timer ticks and the delayed answer step run on the UI thread, and clearing this handler
	 * cancels both.
	 */
	private Handler mHandlerForTimer = new Handler(); 

	/**
	 * Despite its name, true means the round's state must not be saved on stop. Back, round
	 * completion and the failed-next-question path all set it, and nothing clears it because each
	 * of these finishes the activity.
	 */
	private boolean isBackKeyPressed = false;
	private KGI mKGI;
	// Goal1: Response of teh call need not be preserved [can ignore 'what']
	// Goal2: Next block of code should be executed as soon as 'required data is loaded in UI thread.
	private Handler mHandlerForPostQuizLoading  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A restored or freshly loaded quiz may not have a current question yet, so one is
			// drawn here before the timer starts.
			if(QuizController.getCurrentQuestionItem()==null){
				QuizController.generateNewCurrentQuestionItem();
			}
			if(QuizController.getCurrentQuestionItem()==null){//Should not arrive here!
				showToast(getString(R.string.alert_text_unable_to_process_try_later),true);
			} else{	
				// The countdown starts only when there is a question to show; each tick re-posts
				// itself, so this single post drives the whole countdown.
				updateTimerHandler();
				askCurrentQuestion();
			}
		}
	};
	private LinearLayout mLlBannerAdHolder;
	/** Counts the quiz time down once per second; completes the quiz when time is over.
	 */
	private Runnable mTimerRunnable = new Runnable() {
		@Override
		public void run() {
			// Time is counted in whole seconds. Reaching zero clamps it to 0 and ends the round
			// without posting another tick, which stops the chain. Example: a tick at 1 shows 0
			// and posts once more, and the next tick sees 0 and completes the quiz.
			if(QuizController.getTime() <= 0){
				Logger.processLog(TAG, "mTimerRunnable#run(), Time over!");
				QuizController.setTime(0);
				processOnQuizComplete();
			} else{
				QuizController.setTime(QuizController.getTime()-1);//Decrement time by 1 second
				updateStatusBarForTimer();
				updateTimerHandler(); 
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** Init Logger*/
		LogConfig.initLogger(getApplicationContext(), 
				ProjectConfig.GeneralConfig.FLAG_DEBUG,getResources().getString(R.string.app_name),
				ProjectConfig.GeneralConfig.FLAG_PROD_BUILD);
		Logger.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "onCreate()");
		/** Make screen full**/
		if(ProjectConfig.GeneralConfig.FLAG_SHOULD_BE_FULL_SCREEN){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Window features must be requested before setContentView, since Android rejects them
			// once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	
		setContentView(R.layout.screen_quiz);
		initializeViews();
		// Two worker threads serve quiz loading; every onStart submits one load task to them.
		this.mExecutorService = Executors.newFixedThreadPool(2);
		if(this.mKGI!=null){
			this.mKGI.unregister(this);
		}
		this.mKGI = new KGI();
        this.mKGI.register(this, this);
 		if(ProjectConfig.AdsConfig.FLAG_ADMOB_ENABLED){
 			MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");//API: MobileAds.initialize(Context context, String applicationId)
 			// The banner view is built in code, added to the layout's ad holder and then asked to
 			// load a single ad.
 			this.mLlBannerAdHolder = ((LinearLayout)findViewById(R.id.ll_ad_holder_quiz));
 			AdView mAdViewAdMob = new  AdView(this);
 			mAdViewAdMob.setAdSize(AdSize.BANNER);
 			mAdViewAdMob.setAdUnitId(ProjectConfig.AdsConfig.ADMOB_ADUNIT_ID_BANNER);
 			this.mLlBannerAdHolder.addView(mAdViewAdMob);
 			AdRequest adRequest = new AdRequest.Builder().build();
 			mAdViewAdMob.loadAd(adRequest);
 		}
	}
	@Override 
    protected void onStart() { 
        super.onStart();
		// The resume flag is read before it is cleared, so only a start that follows a saved,
		// unfinished round passes true to the loader. Every other start passes false.
		loadQuizItemList(GamePSManager.getIsGameCanResume(this));
    	GamePSManager.setGameCanResume(this, false);
    } 
	@Override 
    protected void onRestart() { 
		/* Called after onStop(), if user navigates back to the activity*/
        super.onRestart();
    } 
	@Override
	protected void onResume() {
		super.onResume();
		// KGI is told of every resume, but resume handling runs here only while the screen is
		// unlocked; otherwise onKeyGuardUnlocked runs it later.
		KGI.onAppResume(this);
		if(!KGI.isScreenLocked(this)){
			handleResume();
		}
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		KGI.onAppPause(this);
		// Background music is paused on every pause, whether or not the screen is locked.
		handlePause();
	}
	@Override
	protected void onStop() { 
		super.onStop();
		Logger.processLog(TAG, "onStop()");

		processOnQuizActivityStop();
	}

	/** @description: Do not load next question. Persist existing one if the quiz can still be resumed.
	 */ 
	private void processOnQuizActivityStop(){
		Logger.processLog(TAG, "processOnQuizActivityStop("+isBackKeyPressed+")");
		// Timer ticks and any queued answer step are cancelled before persistence is decided, so
		// no question can advance after the state has been saved.
		stopTimerHandler();
		// A pending answer step is dropped too; the state saved below asks that question again.
		mHandlerForTimer.removeCallbacksAndMessages(null);
		// Back has already saved by this point, and completion or the failed-next-question path
		// has ended the round, so nothing is persisted here.
		if(isBackKeyPressed){//Do not persist current state
			Logger.processLog(TAG,"processOnQuizActivityStop(), \n"+
		"Not proceeding as BACK key event would hv done tat already\n[OR] Quiz would have been completed so tat no need to persist state....");
		}
		else{
			int	currentStage = GamePSManager.getCurrentSelectedStage(this);
			int currentLevel = GamePSManager.getCurrentSelectedLevel(this);
			int maxQuestionsAllowed = ProjectConfig.StagesAndLevelsConfig.getMaxQuestionsToAskFor(currentStage,currentLevel);
			Logger.processLog(TAG,"processOnQuizActivityStop(),maxQuestionsAllowed-I:"+maxQuestionsAllowed);

			int totalQuestionsAvailable = QuizController.getTotalQuestionsAvailableForThisLevel();
			Logger.processLog(TAG,"processOnQuizActivityStop(),totalQuestionsAvailable:"+totalQuestionsAvailable);

			// The cap is the smaller of the configured maximum and the number of questions this
			// level has. Example: a maximum of 10 with 7 available gives 7. With 3 asked, 3 < 7
			// and the round is saved; with 7 asked the round is over and cannot resume.
			maxQuestionsAllowed = totalQuestionsAvailable < maxQuestionsAllowed ? totalQuestionsAvailable : maxQuestionsAllowed;
			Logger.processLog(TAG,"processOnQuizActivityStop(),maxQuestionsAllowed-II:"+maxQuestionsAllowed);

			Logger.processLog(TAG,"processOnQuizActivityStop(),getCountOfAskedQuestionItems:"+QuizController.getCountOfAskedQuestionItems());

			if(QuizController.getCountOfAskedQuestionItems() < maxQuestionsAllowed){
				Logger.processLog(TAG,"processOnQuizActivityStop(),Saving current state & enabling game can resume flag");
				// The question counts elsewhere treat the current question as being in neither
				// list, so it is put back among the not-asked ones before the save.
				QuizController.addCurrentQuestionItemBackToNotAskedQuestionItemsList();
				QuizController.saveCurrentQuizState(this);
				GamePSManager.setGameCanResume(this, true);
			} else{
				Logger.processLog(TAG,"processOnQuizActivityStop(),For some valid[Assuming checked] reason,game can't resume");
				GamePSManager.setGameCanResume(this, false);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.mKGI!=null){
			this.mKGI.unregister(this);
		}
		// shutdown refuses new load tasks but lets a task that was already submitted run to its
		// end.
		this.mExecutorService.shutdown();
	}

	private void initializeViews() {
		mLlIvQuestionImageHolder = (LinearLayout) findViewById(R.id.ll_question_image_holder);
		mIvQuestionImage = (ImageView) findViewById(R.id.iv_question);
		mTvQuestion = (TextView)findViewById(R.id.tv_question);
		mLlOptionsHolder = (LinearLayout)findViewById(R.id.ll_options_holder);
		mTvStatusTimer= (TextView)findViewById(R.id.tv_status_timer);
		mTvStatusQuestionNo= (TextView)findViewById(R.id.tv_status_question_no);
		mTvStatusScore= (TextView)findViewById(R.id.tv_status_score);
	}

	/**
	 * Posts to the UI thread so it can be called from any thread; true selects the short duration
	 * and false the long one.
	 */
	protected void showToast(final String message,final boolean showIntervalSmall) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, showIntervalSmall ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
		boolean bReturn = true;
		switch (keyCode) {        
		case KeyEvent.KEYCODE_BACK:  
			// Saving runs before the flag is set because processOnQuizActivityStop skips
			// persistence once the flag is true. Setting it afterwards makes the onStop that
			// follows finish skip a second save, which would otherwise return the current question
			// to the not-asked list twice.
			processOnQuizActivityStop();//Save current quiz info
			isBackKeyPressed = true;
			startActivityOnBackKeyPress();
			finishThisActivity();
			break;        
		default:            
			// All other keys keep the platform's default handling and its return value.
			bReturn = super.onKeyDown(keyCode, event);   
			break;    
		}    
		return bReturn; 
	} 

	private void startActivityOnBackKeyPress(){
		// Both Back and the failed-next-question path send the user to the home screen.
		Intent targetScreen = new Intent(this,ActivityHome.class);
		startActivity(targetScreen);
	}

	private void finishThisActivity(){
		finish();
	}
	@Override
	public void onKeyGuardLocked() {
	}
	@Override
	public void onKeyGuardShown() {
	}
	@Override
	public void onKeyGuardUnlocked() {
		// Unlocking runs the resume handling that onResume held back while the screen was locked.
		handleResume();
	}
	private void handlePause() {
		MusicManager.pauseMusicBackground(this);
	}
	private void handleResume() {
	}

	/**
	 * Loads the current quiz on a worker thread; the UI is updated once loading is done.
	 * @param restoreFromPersistedState
	 */
	private void loadQuizItemList(final boolean restoreFromPersistedState) {
		Logger.processLog(TAG, "loadQuizItemList("+restoreFromPersistedState+")");
		// The load runs off the UI thread, and QuizLoaderRunnable reports back through
		// mHandlerForPostQuizLoading.
		mExecutorService.submit(new QuizLoaderRunnable(restoreFromPersistedState));
	}
	/** @description: Called from UI thread. 
	 */
	private void askCurrentQuestion(){
		Logger.processLog(TAG, "askCurrentQuestion()");
		
		resetQuestionItemView();// Reset 'just before' loading the question item incase user navigates from one level to another for ex.
		/** Question*/
		QuestionItem questionItem =QuizController.getCurrentQuestionItem();
		if(questionItem == null || questionItem.question==null){
			Logger.processLog(TAG,"askCurrentQuestion(),Invalid queestion item! So just  resetting UI");
		} else{
			// A missing type is written back onto the item itself as TEXT, so every later read of
			// this item sees TEXT as well.
			if(questionItem.question.type == null){
				Logger.processLog(TAG,"askCurrentQuestion(),Invalid queestion type! So resetting to default type");
				questionItem.question.type = QuestionType.TEXT;
			}
			// Note: No reset required here as called on prevoud step.
			if(QuestionType.TEXT.equals(questionItem.question.type)){
				mLlIvQuestionImageHolder.setVisibility(View.GONE); 
				mIvQuestionImage.setVisibility(View.GONE);
			}
			if(QuestionType.IMAGE.equals(questionItem.question.type)){
				mLlIvQuestionImageHolder.setVisibility(View.VISIBLE); 
    			mIvQuestionImage.setVisibility(View.VISIBLE);
	    		int currentStage = GamePSManager.getCurrentSelectedStage(this);
	    		int currentLevel = GamePSManager.getCurrentSelectedLevel(this);
				// The image file sits in the folder configured for the current stage and level,
				// joined to the item's file name with a slash.
				String imgFilePath =ProjectConfig.QuizConfig.getFolderNameForCurrenQuiz(currentStage,currentLevel) + "/" + questionItem.resourceFileName;
				LocalImageLoaderController.DisplayImage(this, LocalImageLoaderController.IMG_LOADER_TYPE.QUIZ, imgFilePath, 
						mIvQuestionImage, 
						R.drawable.def_icon_image,
						R.drawable.def_icon_no_image,
						MST.getCurrentDeviceWidth(this, true)
						);
			}
			Logger.processLog(TAG,"askCurrentQuestion(),Asking question:"+questionItem.question.value);
			mTvQuestion.setText(questionItem.question.value);
			/** Options*/
			prepareAndLoadOptionsViewForCurrentQuestion();
			/** Status bar*/
			updateStatusBarForQuestionNo();
			updateStatusBarForScore();
			updateStatusBarForTimer();
		}
	}
	
	/** @description: Call from askCurrentQuestion()
	 */
	private void updateStatusBarForQuestionNo(){
		//Note : Current question item is not in askedQuestion list.
		int currentStage = GamePSManager.getCurrentSelectedStage(this);
		int currentLevel = GamePSManager.getCurrentSelectedLevel(this);
		int maxQuestions = ProjectConfig.StagesAndLevelsConfig.getMaxQuestionsToAskFor(currentStage, currentLevel);
		// The current question sits in neither list, hence the added 1. Example: 4 asked and 10
		// not asked give 15 in all, a configured maximum of 10 caps that at 10, the current number
		// is 5, and the text reads 05 / 10.
		int totalQuestionsAvailable = 1+QuizController.getCountOfAskedQuestionItems() + QuizController.getCountOfNotAskedQuestionItems();
		maxQuestions = totalQuestionsAvailable < maxQuestions ? totalQuestionsAvailable : maxQuestions; 
		int currentQuestionCount = QuizController.getCountOfAskedQuestionItems() +1;//Add 1 for current question
		// Numbers below 10 get a leading zero, while 10 and above are shown as they are.
		String status = ""+ (currentQuestionCount < 10 ? ("0"+currentQuestionCount) : currentQuestionCount) + 
			    " / " + (maxQuestions < 10 ? ("0"+maxQuestions) : maxQuestions);
		mTvStatusQuestionNo.setText(status);
	}
	/** @description: Call from askCurrentQuestion()
	 */
	private void updateStatusBarForScore(){
		int currentScore = ScorePSManager.getScoreForCurrentUser(this,
				GamePSManager.getCurrentSelectedStage(this),
				GamePSManager.getCurrentSelectedLevel(this));
		// An invalid stored score is shown as 0.
		currentScore = ScorePSManager.isInvalidScore(currentScore) ? 0 : currentScore;
		mTvStatusScore.setText(""+currentScore);
	}
	/** @description: Call from askCurrentQuestion()
	 */
	private void updateStatusBarForTimer(){
		Logger.processLog(TAG,"updateStatusBarForTimer(),"+QuizController.getTime());
		mTvStatusTimer.setText(TimeUtils.getFormattedTextFromSeconds(QuizController.getTime()));
	}
	
	private void prepareAndLoadOptionsViewForCurrentQuestion() {
		Logger.processLog(TAG,"prepareAndLoadOptionsViewForCurrentQuestion()");
		QuestionItem questionItem =QuizController.getCurrentQuestionItem();
		if(questionItem == null || questionItem.question==null || questionItem.options==null || questionItem.options.type==null){
			Logger.processLog(TAG,"prepareAndLoadOptionsViewForCurrentQuestion(),Invalid queestion item/option/option type! So not updating UI");
		} else{
			// Options of any unlisted type fall back to text buttons; IMAGE options go to
			// prepareAndLoadOptionsViewForPictorialOptions.
			switch(questionItem.options.type){
			case TEXT:
				prepareAndLoadOptionsViewForTextualOptions();
				break;
			case IMAGE:
				prepareAndLoadOptionsViewForPictorialOptions();
				break;
			default:
				prepareAndLoadOptionsViewForTextualOptions();
				break;
			}
		}
	}
	
	private void prepareAndLoadOptionsViewForTextualOptions() {
		Logger.processLog(TAG,"prepareAndLoadOptionsViewForTextualOptions()");
		QuestionItem questionItem =QuizController.getCurrentQuestionItem();
		if(questionItem == null || questionItem.question==null){
			Logger.processLog(TAG,"prepareAndLoadOptionsViewForTextualOptions(),Invalid queestion item! So just  resetting UI");
			return;
		}
		
		Options options = QuizController.getCurrentQuestionItem().options;
		if(options.optionList == null){
			Logger.processLog(TAG,"prepareAndLoadOptionsViewForTextualOptions(),Invalid option option list! So just  resetting UI");
		} else{
			// Sizes are base values scaled by the screen factors from MST and truncated to int.
			// Example: with a height factor of 1.5, the height becomes 45 and the top and bottom
			// margins become 7.
			int optionHeight = (int)(30*MST.getMSTHeightFactor(this, true));
			int optionMarginTopBottom = (int)(5*MST.getMSTHeightFactor(this, true));
			int optionMarginLeftRight = (int)(10*MST.getMSTWidthFactor(this, true));
			for(Option option:options.optionList){
				TextView tvOption = new TextView(this);
				LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, optionHeight);
				optionParams.setMargins(optionMarginLeftRight, optionMarginTopBottom, optionMarginLeftRight, optionMarginTopBottom);
				tvOption.setLayoutParams(optionParams);
				tvOption.setBackgroundResource(R.drawable.def_drawable_button_blue_gradient);
				tvOption.setTextColor(getResources().getColor(R.color.white));
				tvOption.setGravity(Gravity.CENTER);
				tvOption.setSingleLine();
				tvOption.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tvOption.setEnabled(true);
				// Each option's value is wrapped in bold tags and parsed as HTML, so any markup
				// inside the value is rendered as well.
				tvOption.setText(Html.fromHtml("<b>"+option.value+"</b>"));
				// Each listener keeps its own Option, so a tap knows whether it was correct
				// without looking anything up from the view.
				tvOption.setOnClickListener(new OnOptionClickListener(option));
				mLlOptionsHolder.addView(tvOption);
			}
			// Taps are accepted again only after every button for the new question exists.
			disableOptionButtons = false;
		}
	}
	private void prepareAndLoadOptionsViewForPictorialOptions() {
	}
	private void resetQuestionItemView() {
		Logger.processLog(TAG,"resetQuestionItemView()");

		// The image is reset to the default drawable and hidden, so a text question never shows
		// the previous question's picture.
		mIvQuestionImage.setImageResource(R.drawable.def_icon_image);
    	mIvQuestionImage.setVisibility(View.GONE);
    	mLlIvQuestionImageHolder.setVisibility(View.GONE); 
		
		mTvQuestion.setText("");
		
		if(mLlOptionsHolder.getChildCount()>0)
		{
			mLlOptionsHolder.removeAllViews();
		}
		
		mTvStatusQuestionNo.setText("");
		mTvStatusScore.setText("");
		mTvStatusTimer.setText("");

	}
	/** @description: Handles 3 situations
	 * 1. Reached max questions to be asked
	 * 2. Questions available are lesser in count than max questions to be asked
	 * 3. Time over
	 * Stops the timer and shows the score screen.
	 */
	private void processOnQuizComplete() {
		Logger.processLog(TAG, "processOnQuizComplete(),End of quiz!Reached max questions to be asked|Time over...");
		// Stopping the tick first keeps mTimerRunnable from calling this method again while the
		// score screen opens.
		stopTimerHandler();

		resetQuestionItemView(); //Placed this so that 'current question item' is not displayed when we pressed home button 
		//just after we completed 'current level' but still quiz complete flow is still going on
		GamePSManager.setGameCanResume(this, false);//Just to ensure...
		
		isBackKeyPressed = true;//Just to avoid persistence of current quiz state (though level/stage is over and done)
		Intent intentScoreActivity = new Intent(this,ActivityScore.class);
		intentScoreActivity.putExtra(ActivityScore.INTENT_EXTRA_SAVE_SCORE,true);
		startActivity(intentScoreActivity);
		finishThisActivity();
	}

	private void processPostOptionSelection() {
		Logger.processLog(TAG, "processPostOptionSelection()");
		//Goal:Call 'generateNewCurrentQuestionItem' if not yet reached max question to be asked. Otherwise invoke processOnQuizComplete
		int currentStageNo = GamePSManager.getCurrentSelectedStage(this);
		int currentLevelNo = GamePSManager.getCurrentSelectedLevel(this);
		int maxQuestions = ProjectConfig.StagesAndLevelsConfig.getMaxQuestionsToAskFor(currentStageNo, currentLevelNo);
		
		// This runs after the answered question has joined the asked list, so, unlike the status
		// bar count, no 1 is added. Example: a maximum of 10 with 6 questions in total caps the
		// round at 6, and the sixth answer makes asked 6 >= 6, which ends it.
		int totalQuestionsAvailable = QuizController.getCountOfAskedQuestionItems() + QuizController.getCountOfNotAskedQuestionItems();
		maxQuestions = totalQuestionsAvailable < maxQuestions ? totalQuestionsAvailable : maxQuestions; 
		if(
				QuizController.getCountOfAskedQuestionItems() 
				>= maxQuestions
		){//Reached max question to be asked for curr level
			processOnQuizComplete();
		} else{
			// If questions should remain but none can be drawn, the round is abandoned without
			// saving and the user is sent home.
			if(QuizController.generateNewCurrentQuestionItem()!=null){
				askCurrentQuestion();	
			} else{
				//Goal:Show some text msg & return
				Logger.processLog(TAG, "processPostOptionSelection(),Something went wrong!Unable to generate next question!");
				showToast("Unable to generate new question!Restart this level.",true);
				
				stopTimerHandler();

				resetQuestionItemView();
				isBackKeyPressed = true;
				startActivityOnBackKeyPress();
				finishThisActivity();
			}
		}
	}

	/**
	 * Schedules the next timer tick in 1 second
	 */
	private void updateTimerHandler(){
		Logger.processLog(TAG, "updateTimerHandler()," + QuizController.getTime());
		mHandlerForTimer.postDelayed(mTimerRunnable, 1000);
	}
	/** Cancels the pending timer tick */
	private void stopTimerHandler(){
		Logger.processLog(TAG, "stopTimerHandler() @ "+QuizController.getTime());
		// Only pending timer ticks are removed here; a queued answer step stays scheduled.
		mHandlerForTimer.removeCallbacks(mTimerRunnable);
	}
	private class OnOptionClickListener implements View.OnClickListener {
		private Option mOption;
		public OnOptionClickListener(Option option) {
			this.mOption = option;
		}
		@Override
		public void onClick(View v) {
			// The tap is ignored while an earlier tap on this question is still being handled.
			if(disableOptionButtons){
				// Do nothing
			} else{
				disableOptionButtons = true;
				if(mOption.isCorrect){
					v.setBackgroundResource(R.drawable.def_drawable_button_green_gradient);
					// A right answer adds 100 to the round score and stores it at once for the
					// current stage and level. A wrong answer only turns the button red and leaves
					// the score as it is.
					QuizController.setScore(QuizController.getScore()+100);
					ScorePSManager.updateScoreForCurrentUser(ActivityQuiz.this,
							GamePSManager.getCurrentSelectedStage(ActivityQuiz.this),
							GamePSManager.getCurrentSelectedLevel(ActivityQuiz.this),
							QuizController.getScore()
							);
					QuizController.setCountOfRightAnswers(QuizController.getCountOfRightAnswers()+1);
				} else{
					v.setBackgroundResource(R.drawable.def_drawable_button_red_gradient);
				}
				updateStatusBarForScore();

				// mHandlerForTimer is created on the UI thread, so the follow-up runs there, and
				// leaving the screen drops it. The 400 ms lets the green or red feedback stay visible.
				mHandlerForTimer.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The answered question must join the asked list first, because
						// processPostOptionSelection counts that list to decide whether the round
						// is over.
						QuizController.addCurrentQuestionItemToAskedQuestionItemsList();
						processPostOptionSelection();
					}
				}, 400);//Delay so the user can see whether the answer was right or wrong
			}
		}

	}
	
	/**
	 * Runs on an executor thread; the blocking load and the score write both finish before the UI
	 * thread is signalled.
	 */
	private class QuizLoaderRunnable implements Runnable{
		private boolean mRestoreFromPersistedState; 
		public QuizLoaderRunnable(final boolean restoreFromPersistedState) {
			this.mRestoreFromPersistedState = restoreFromPersistedState;
		}
		@Override
		public void run() {
			Logger.processLog(TAG, "QuizLoaderRunnable.run("+mRestoreFromPersistedState+")");
			QuizController.loadCurrentQuiz(ActivityQuiz.this,mRestoreFromPersistedState);//Sync call
			// The loaded score is stored for the current stage and level, which is where
			// updateStatusBarForScore reads it from once loading is done.
			ScorePSManager.updateScoreForCurrentUser(ActivityQuiz.this,
					GamePSManager.getCurrentSelectedStage(ActivityQuiz.this),
					GamePSManager.getCurrentSelectedLevel(ActivityQuiz.this),
					QuizController.getScore()
					);

			// The message carries no data; only its arrival on the UI-thread handler matters.
			mHandlerForPostQuizLoading.sendEmptyMessage(0);
		}

	}

}
