/*
 * Shows two lists of apps, newly released and most famous, fetched through ICU and rendered as
 * rows with store buttons. On creation the activity checks connectivity, then runs the ICU fetch
 * on a two-thread executor, which reports back through the SHCallbacks methods at the bottom. A
 * successful callback stores the result in mSh and calls prepareFeedListView, which submits a
 * ShViewManager task. That task builds both row lists on the executor thread and posts them to
 * mHandlerGeneric to swap into the two scroll views. Back navigation always starts ActivityHome
 * before finishing.
 */
package com.norrivik.quiz.cricket;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrivik.lib.constants.ResultStateConnectivity;
import com.norrivik.lib.icu.ICU;
import com.norrivik.lib.icu.model.SH;
import com.norrivik.lib.icu.model.SHAppInfo;
import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.NetworkUtils;
import com.norrivik.lib.utils.StringUtils;
import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.norrivik.quiz.cricket.controller.AnalyticsController;
import com.norrivik.quiz.cricket.controller.LocalImageLoaderController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivitySHList extends ActivityBase implements ICU.SHCallbacks
{
    private static final String TAG = ActivitySHList.class.getSimpleName();
    private RelativeLayout mRlContentView;
    /**
     * Shared by the ICU fetch and every ShViewManager task; it is shut down in onDestroy.
     */
    private ExecutorService mExecutorService;
    private ScrollView mSvForShNewRelease;
    private ScrollView mSvForShMostFamous;
    private SH mSh;
    private LinearLayout mLlNewReleaseView;
    private LinearLayout mLlMostFamousView;
    private LinearLayout mLlBannerAdHolder;
    /**
     * Created along with the activity, so runnables posted here run on the thread that constructed
     * it; ShViewManager uses it for all view changes after its background work.
     */
    private Handler mHandlerGeneric = new Handler();
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mRlContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.screen_sh_list, null);
        setContentView(mRlContentView);

        // Two threads, so a view-building task can start while the fetch task is still running.
        mExecutorService = Executors.newFixedThreadPool(2);
        mLlNewReleaseView = (LinearLayout) mRlContentView.findViewById(R.id.ll_sh_new_release_view);
        mLlMostFamousView = (LinearLayout) mRlContentView.findViewById(R.id.ll_sh_most_famous_view);
        mSvForShNewRelease = (ScrollView) mRlContentView.findViewById(R.id.sv_for_sh_new_release);
        mSvForShMostFamous = (ScrollView) mRlContentView.findViewById(R.id.sv_for_sh_most_famous);
        
        // Both section containers stay hidden until ShViewManager finds at least one processable
        // app for that section.
        mLlNewReleaseView.setVisibility(View.GONE);
        mLlMostFamousView.setVisibility(View.GONE);
        
        // Without a connection nothing is fetched; only the no-internet dialog is shown and both
        // sections stay hidden.
        if (NetworkUtils.getIsInternetConnectionAvailable(this))
        {
            if (mSh == null)
            {
                mExecutorService.submit(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The activity is passed both as context and as the SHCallbacks listener,
                        // so the results arrive in onSHInit, onSHError and onSHSuccess.
                        ICU.processStillHungryInfo(ActivitySHList.this, ActivitySHList.this);
                    }
                });
            }
            else
            {
                prepareFeedListView();
            }
        }
        else
        {
            showAlertDialog(true, getString(R.string.def_text_alert_dialog_title), getString(R.string.def_text_alert_dialog_msg_no_internet_connection), getString(R.string.def_text_ok), false);
        }
        
        if(ProjectConfig.AdsConfig.FLAG_ADMOB_ENABLED)
        {
            //init the admobs sdk
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
          
            // The banner is added programmatically into the holder layout, so the holder must
            // exist in screen_sh_list whenever the AdMob flag is on.
            mLlBannerAdHolder=(LinearLayout)mRlContentView.findViewById(R.id.ll_ad_holder_sh_list);
            final AdView mAdViewAdMob = new AdView(this);
            mAdViewAdMob.setAdSize(AdSize.BANNER);
            mAdViewAdMob.setAdUnitId(ProjectConfig.AdsConfig.ADMOB_ADUNIT_ID_BANNER); 
            mLlBannerAdHolder.addView(mAdViewAdMob);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdViewAdMob.loadAd(adRequest);
    
        }
    }
    
    @Override
    protected void onScreenOn()
    {
        
    }
    
    @Override
    protected void onScreenUnlocked()
    {
        
    }
    
    @Override
    protected void onScreenLocked()
    {
        
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    /**
     * onStart and onStop pair up so each visible period of this screen opens and closes exactly
     * one analytics session.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        AnalyticsController.onEndSession(ActivitySHList.this);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        AnalyticsController.onStartSession(ActivitySHList.this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // shutdown lets already submitted tasks finish but rejects new ones; the guard and
            // catch keep destroy from failing if the pool is missing or already stopped.
            if (mExecutorService != null && !mExecutorService.isShutdown())
                mExecutorService.shutdown();
        }
        catch (Exception exception)
        {
            Logger.processException(TAG, exception);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back always goes to ActivityHome rather than to whatever screen was below this one
            // on the stack.
            case KeyEvent.KEYCODE_BACK:
                startActivityOnBackKeyPress();
                finishThisActivity();
                // Returning true consumes the key so the default back handling does not also run.
                return Boolean.TRUE;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    private void finishThisActivity()
    {
        finish();
        releaseScreenContent();
        releaseBitmapOfBgImage();
    }
    
    private void startActivityOnBackKeyPress()
    {
        Intent intentPreviousActivity = new Intent(ActivitySHList.this, ActivityHome.class);
        startActivity(intentPreviousActivity);
    }
    
    /**
     * The null check on the scroll view guards against being called before onCreate has looked up
     * the views.
     */
    private void prepareFeedListView()
    {
        if (mSvForShNewRelease != null)
        {
            // A missing result (for example after onSHError when no earlier success stored one) or
            // one flagged not to be processed shows the empty-state dialog, and dismissing it
            // leaves the screen the same way the back key does.
            if (mSh == null || !mSh.shouldProcess)
            {
                showAlertDialog(true, getString(R.string.def_text_alert_dialog_title), getString(R.string.def_text_sh_no_food_as_of_now), getString(R.string.def_text_ok), false, new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        startActivityOnBackKeyPress();
                        finishThisActivity();
                    }
                });
            }
            else
            {
                // Each call submits a fresh ShViewManager, so a later callback rebuilds both lists
                // from the current mSh.
                mExecutorService.submit(new ShViewManager(ActivitySHList.this));
            }
        }
    }
    
    /**
     * Builds the two section views from mSh off the UI thread, then hands them to mHandlerGeneric
     * to attach; its two layout fields carry results from doInBackground to the posted runnable.
     */
    private class ShViewManager implements Runnable
    {
        private Context mContext;
        private LinearLayout mLlShNewReleaseAppListView;
        private LinearLayout mLlShMostFamousAppListView;
        
        
        public ShViewManager(Context context)
        {
            mContext = context;
        }
        
        @Override
        public void run()
        {
            Logger.processLog(TAG,"ShViewManager # run()");
            // The progress indicator and touch blocking are switched on through the handler
            // because this run method executes on an executor thread.
            mHandlerGeneric.post(new Runnable()
            {
                @Override
                public void run()
                {
                    showProgressbarViewAndDisableTouch(true);
                }
            });
            
            // Runs synchronously on the executor thread, so by the time the second post is queued
            // both layout fields are set, possibly to null.
            doInBackground();
            
            mHandlerGeneric.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Old children are removed first because a ScrollView holds only one direct
                    // child, and a rebuild would otherwise add a second.
                    if(mSvForShNewRelease!=null)
                    {
                        if(mSvForShNewRelease.getChildCount()>0)
                        {
                            mSvForShNewRelease.removeAllViews();
                        }
                        if(mSvForShMostFamous.getChildCount()>0)
                        {
                            mSvForShMostFamous.removeAllViews();
                        }
                        // A null list means the section had nothing to show, so its whole
                        // container is hidden instead of leaving an empty header.
                        if(mLlShNewReleaseAppListView!=null)
                        {
                            mLlNewReleaseView.setVisibility(View.VISIBLE);
                            mSvForShNewRelease.addView(mLlShNewReleaseAppListView);
                        }
                        else mLlNewReleaseView.setVisibility(View.GONE);
                        
                        if(mLlShMostFamousAppListView!=null)
                        {
                            mLlMostFamousView.setVisibility(View.VISIBLE);
                            mSvForShMostFamous.addView(mLlShMostFamousAppListView);
                        }
                        else mLlMostFamousView.setVisibility(View.GONE);
                        
                        // Progress is cleared only inside this branch, so it stays on if the
                        // scroll view reference is null.
                        showProgressbarViewAndDisableTouch(false);
                    }
                }
            });
            
        }//run
        
        private void doInBackground()
        {
            // mSh is non-null here because prepareFeedListView only submits this task after its
            // null check.
            Logger.processLog(TAG,"ShViewManager # appListNewlyReleased.size():"+(mSh.appListNewlyReleased==null?0:mSh.appListNewlyReleased.size()));
            Logger.processLog(TAG,"AsyncShViewManager#appListReleased.size():"+(mSh.appListReleased!=null?mSh.appListReleased.size():0));
            mLlShNewReleaseAppListView=getShAppsList(mSh.appListNewlyReleased);
            mLlShMostFamousAppListView=getShAppsList(mSh.appListReleased);
        }
        
        /**
         * Returns a vertical layout with one inflated row per app whose shouldProcess is set, or
         * null when the list is null, empty or has no such app. For example, a list of three where
         * only the second entry is flagged yields a layout with one row.
         */
        private LinearLayout getShAppsList(Vector<SHAppInfo> appInfoList)
        {
            Logger.processLog(TAG,"getShAppsList()");
            // The first pass only looks for a single processable entry, so an all-skipped list
            // returns null before any layout is built.
            if(appInfoList!=null && appInfoList.size()!=0)
            {
                boolean isThereAnyAppToProcess = false;
                for (SHAppInfo appInfo : appInfoList)
                {
                    if (appInfo != null && appInfo.shouldProcess)
                    {
                        isThereAnyAppToProcess = true;
                        break;
                    }
                }
                
                Logger.processLog(TAG,"getShAppsList(),isThereAnyAppToProcess:"+isThereAnyAppToProcess);
                if(!isThereAnyAppToProcess) return null;
                LinearLayout llShAppListContent = new LinearLayout(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llShAppListContent.setLayoutParams(params);
                llShAppListContent.setGravity(Gravity.CENTER_HORIZONTAL);
                llShAppListContent.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout rlShAppInfoItem;
                TextView tvShItemTitle,tvShItemDesc;
                ImageView ivShItemThumb;
                Button btnShGooglePlay,btnShAmazon;
                for(SHAppInfo appInfo:appInfoList)
                {
                    // Like the check above, only entries to process are listed.
                    if (appInfo == null || !appInfo.shouldProcess) continue;
                    Logger.processLog(TAG,"getShAppsList(),Processing app with name:"+appInfo.appName);
                    //process the list items
                    rlShAppInfoItem=(RelativeLayout)getLayoutInflater().inflate(R.layout.template_sh_app_info, null);
                    tvShItemTitle=(TextView)rlShAppInfoItem.findViewById(R.id.tv_sh_item_title);
                    tvShItemDesc=(TextView)rlShAppInfoItem.findViewById(R.id.tv_sh_item_description);
                    ivShItemThumb=(ImageView)rlShAppInfoItem.findViewById(R.id.iv_sh_item_icon_img);
                    btnShGooglePlay=(Button)rlShAppInfoItem.findViewById(R.id.btn_sh_item_google_play);
                    btnShAmazon=(Button)rlShAppInfoItem.findViewById(R.id.btn_sh_item_amazon);
                    
                    // Concatenating with an empty string turns a null name or description into the
                    // text "null" instead of passing null to setText.
                    tvShItemTitle.setText(""+appInfo.appName);
                    tvShItemDesc.setText(""+appInfo.description);
                    
                    // Loads the icon into the row's thumbnail, with one drawable shown while
                    // loading and another used when no image is available.
                    LocalImageLoaderController.DisplayImage(ActivitySHList.this,LocalImageLoaderController.IMG_LOADER_TYPE.STILL_HUNGRY, appInfo.appIconLink, ivShItemThumb,R.drawable.def_icon_image_thumb,R.drawable.def_icon_no_image_thumb,80);
                    
                    // A store button is shown only when its link is non-empty; otherwise it is
                    // hidden, so a row can show zero, one or two buttons.
                    if(!StringUtils.isNullOrEmpty(appInfo.marketLinkGooglePlay))
                    {
                        btnShGooglePlay.setOnClickListener(new OnClickMarketLinkListener(appInfo.marketLinkGooglePlay));
                    }
                    else btnShGooglePlay.setVisibility(View.GONE);
                    
                    if(!StringUtils.isNullOrEmpty(appInfo.marketLinkAmazon))
                    {
                        btnShAmazon.setOnClickListener(new OnClickMarketLinkListener(appInfo.marketLinkAmazon));
                    }
                    else btnShAmazon.setVisibility(View.GONE);
                    
                    llShAppListContent.addView(rlShAppInfoItem);
                }//for loop
                
                return llShAppListContent;
            }//if the collection is not null/0 size
            else
            {
                Logger.processLog(TAG,"getShAppsList(),List is null/Size is 0..So returning.");
                return null;
            }
        }//getShAppsList()
    }//ShViewManager
    
    /**
     * Opens the given store link with ACTION_VIEW, so whatever app handles that URI receives it.
     * With no such app installed, the tap is only logged.
     */
    private class OnClickMarketLinkListener implements android.view.View.OnClickListener
    {
        private String mMarketLink;
        
        public OnClickMarketLinkListener(String marketLink)
        {
            mMarketLink=marketLink;
        }
        @Override
        public void onClick(View v)
        {
            final Intent intentMarketLink = new Intent(Intent.ACTION_VIEW);
            intentMarketLink.setData(Uri.parse(mMarketLink));
            try
            {
                // The request code is not matched by any onActivityResult here; starting the
                // activity is what matters.
                startActivityForResult(intentMarketLink, 5252);
            }
            catch (ActivityNotFoundException ex)
            {
                Logger.processException(TAG, ex);
            }
        }
    }

    @Override
    public void onSHInit()
    {
        showProgressbarViewAndDisableTouch(true);
    }

    /**
     * On error the stored mSh is left untouched, so prepareFeedListView either redraws from an
     * earlier success or shows the empty-state dialog.
     */
    @Override
    public void onSHError(ResultStateConnectivity result)
    {
        //TODO HANDLE ERROR SCENARIO
        showProgressbarViewAndDisableTouch(false);
        prepareFeedListView();
    }

    @Override
    public void onSHSuccess(SH sh)
    {
        // The result must be stored before prepareFeedListView runs, since that method and
        // ShViewManager read only the field.
        mSh=sh;
        showProgressbarViewAndDisableTouch(false);
        prepareFeedListView();
    }

}//ActivitySHList
