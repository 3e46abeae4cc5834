/*
 * Splash screen that sets up logging, SSM preferences, AUM launch tracking and MST from
 * ProjectConfig, then shows its layout and posts a delayed message. When that message arrives
 * after SHOW_TIME_FOR_WELCOME_SCREEN milliseconds, ActivityHome is started and this screen
 * finishes. Every finish path (pause, Back or Home key, handler) first removes the pending
 * message, so leaving early never opens the home screen.
 */
package com.norrivik.quiz.cricket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.norrivik.lib.analytics.aum.AUM;
import com.norrivik.lib.kgi.KGI;
import com.norrivik.lib.log.DUMP_TO;
import com.norrivik.lib.log.LOG_TYPE;
import com.norrivik.lib.log.LogConfig;
import com.norrivik.lib.log.Logger;
import com.norrivik.lib.mst.MST;
import com.norrivik.lib.ssm.SSM;
import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.norrivik.quiz.cricket.constants.GameConstants;

@SuppressLint("HandlerLeak")
public class ActivityWelcome extends Activity 
{
	private static final String TAG = ActivityWelcome.class.getSimpleName();
	
	private static final int HANDLER_MESSAGE_TO_START_NEXT_SCREEN = 1;
	
	/**
	 * Static, so one handler and its pending message are shared across instances; each create
	 * replaces it after cancelling the old message.
	 */
	private static Handler mHandlerForStartingNextScreen;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The logger is set up before anything else so that the log call below uses this
		// configuration.
		LogConfig.initLogger(getApplicationContext(), ProjectConfig.GeneralConfig.FLAG_DEBUG, getResources().getString(R.string.app_name), ProjectConfig.GeneralConfig.FLAG_PROD_BUILD);
		Logger.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "OnCreate()..");
		//make full-screen if flag is set
		if(ProjectConfig.GeneralConfig.FLAG_SHOULD_BE_FULL_SCREEN)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// requestWindowFeature must run before setContentView or Android throws, which is why
			// this block comes before the layout is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		SSM.initDAPref(this);
		AUM.init(this);
		AUM.trackAppLaunched(this);
		MST.init(this, ProjectConfig.GeneralConfig.APP_MODE, ProjectConfig.MSTConfig.BASE_DEVICE_DENSITY,
				ProjectConfig.MSTConfig.BASE_DEVICE_WIDTH, ProjectConfig.MSTConfig.BASE_DEVICE_HEIGHT,
				ProjectConfig.MSTConfig.VARIENCE_PERMITTED_FOR_MST/*Check if it needs to be 80*/);
		setContentView(R.layout.screen_welcome);
		initHandlerAndSendMessageForStartingNextScreen();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		KGI.onAppPause(this);
		// Finishing on pause cancels the timer, so a splash left in the background never launches
		// ActivityHome later.
		finishThisActivity();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		KGI.onAppResume(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_HOME:
				// Either key finishes without starting the next screen, because finishThisActivity
				// removes the pending message.
				finishThisActivity();
				return Boolean.TRUE;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	private void initHandlerAndSendMessageForStartingNextScreen()
	{
		// Clears any message still pending from an earlier instance, so only one timer is live.
		removeHandlerMessagesIfAny();
		
		mHandlerForStartingNextScreen = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// msg.what is not checked; any message delivered to this handler opens the next
				// screen.
				startNextActivity();
				finishThisActivity();
			}
		};
		
		Message message = mHandlerForStartingNextScreen.obtainMessage(HANDLER_MESSAGE_TO_START_NEXT_SCREEN);
		// The delay is in milliseconds, as sendMessageDelayed expects.
		mHandlerForStartingNextScreen.sendMessageDelayed(message, GameConstants.SHOW_TIME_FOR_WELCOME_SCREEN);
	}
	
	private void removeHandlerMessagesIfAny()
	{
		if(mHandlerForStartingNextScreen != null)
		{
			mHandlerForStartingNextScreen.removeMessages(HANDLER_MESSAGE_TO_START_NEXT_SCREEN);
			mHandlerForStartingNextScreen = null;
		}
	}
	
	private void startNextActivity()
	{
		Intent intentForMenuScreen = new Intent(this, ActivityHome.class);
		startActivity(intentForMenuScreen);
	}
	
	private void finishThisActivity()
	{
		removeHandlerMessagesIfAny();
		finish();
	}
}
