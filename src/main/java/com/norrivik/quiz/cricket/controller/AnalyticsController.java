package com.norrivik.quiz.cricket.controller;

import android.content.Context;

import com.norrivik.lib.log.LOG_TYPE;
import com.norrivik.lib.log.Logger;
import com.norrivik.quiz.cricket.config.ProjectConfig;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * <p><b>Role:</b><br/>Base class for analytics, provides generic mechanism to trace analytics.<br/>
 * <b>Responsibilities:</b><br/><ul><li>Enable/ Disable StartSession, EndSession methods</li><li>Set Dry run for Google Analytics</li></ul>
 * <b>Comments:</b><ul><li>Currently supports Google, Flurry analytic SDKs.</li></ul></p>
 */
public class AnalyticsController {

    // Tag for logs!
    private static final String TAG = AnalyticsController.class.getSimpleName();

    /**
     * Analytics Targets
     */
    public static enum ANALYTICS_TARGET {
        /**
         * ALL calls the Google helper first and then the Flurry helper. Each helper still checks
         * its own enable flag, so ALL never reaches a disabled SDK.
         */
        ALL,
        GOOGLE,
        FLURRY;
    }

    /**
     * <p>Initializes Analytics Controller, in turn initializes the enabled targets from {@link com.norrivik.quiz.cricket.config.ProjectConfig.AnalyticsConfig}.</p>
     */
    public static final void init() {
        Logger.processLog(TAG, "init()");

        // With the master switch off, no SDK setup runs here. Every public method below also
        // returns without calling an SDK.
        if (!ProjectConfig.AnalyticsConfig.FLAG_IS_ANALYTICS_ENABLED) {
            Logger.processLog(LOG_TYPE.ERROR, TAG, "Analytics is disabled in this build configuration!");
        } else {
            // Initing Google Analytics
            if (ProjectConfig.AnalyticsConfig.FLAG_ENABLE_GOOGLE) {
                Logger.processLog(TAG, "Initializing Google Analytics");

                // TODO: Init Google Analytics here!

            }

            // Init Flurry Analytics
            if (ProjectConfig.AnalyticsConfig.FLAG_ENABLE_FLURRY) {
                Logger.processLog(TAG, "Initializing Flurry Analytics");
                // Set debug events to logcat enabled if debug!
                FlurryAgent.setLogEnabled(ProjectConfig.GeneralConfig.FLAG_DEBUG);
                // FLAG_DEBUG is the inverse of FLAG_PROD_BUILD, so a production build passes false
                // to both Flurry settings.
                FlurryAgent.setLogEvents(ProjectConfig.GeneralConfig.FLAG_DEBUG);
            }

        }

    }

    /**
     * <p><b>Role:</b>Start Session for enabled Analytics Target.</p>
     */
    public static final void onStartSession(final Context resumingObj) {
        Logger.processLog(TAG, "onStartSession()");
        // Uses the build-wide TARGET, currently ALL.
        onStartSession(ProjectConfig.AnalyticsConfig.TARGET, resumingObj);
    }

    /**
     * <p><b>Role:</b>Start Session for enabled Analytics Target.</p>
     * <p><b>Parameters:</b></p><p>ANALYTICS_TARGET, Context</p>
     * <p><b>Important:</b></p><p>ALL => for both google and Flurry</p>
     */
    public static final void onStartSession(final ANALYTICS_TARGET target, final Context resumingObj) {
        Logger.processLog(TAG, "onStartSession(),target:" + target);
        if (ProjectConfig.AnalyticsConfig.FLAG_IS_ANALYTICS_ENABLED) {
            // target must not be null: switching on a null enum throws NullPointerException. This
            // only happens while analytics is enabled, because the log line above runs first
            // either way.
            switch (target) {
                case ALL:// ALl
                    // Google Analytics Session start
                    onStartSessionForGoogle(resumingObj);
                    // Init Flurry Analytics
                    onStartSessionForFlurry(resumingObj);
                    break;
                case GOOGLE:// Only Google
                    // Google Analytics Session start
                    onStartSessionForGoogle(resumingObj);
                    break;
                case FLURRY:// Only
                    // Init Flurry Analytics
                    onStartSessionForFlurry(resumingObj);
                    break;
            }
        }

    }

    /**
     * Ends session for the configured analytics target. @see #onEndSession(ANALYTICS_TARGET, Context)
     */
    public static final void onEndSession(final Context resumingObj) {
        Logger.processLog(TAG, "onEndSession()");
        // Uses the same TARGET as onStartSession(Context), so a start and its end reach the same
        // SDKs.
        onEndSession(ProjectConfig.AnalyticsConfig.TARGET, resumingObj);
    }

    /**
     * Defines End session for the {@link ANALYTICS_TARGET}
     */
    public static final void onEndSession(final ANALYTICS_TARGET target, final Context resumingObj) {
        Logger.processLog(TAG, "onEndSession(),target:" + target);
        if (ProjectConfig.AnalyticsConfig.FLAG_IS_ANALYTICS_ENABLED) {
            // As with start, a null target throws NullPointerException here.
            switch (target) {
                case ALL:// ALl
                    // Google Analytics Session end
                    onEndSessionForGoogle(resumingObj);
                    // end Flurry Analytics session!
                    onEndSessionForFlurry(resumingObj);
                    break;
                case GOOGLE:// Only Google
                    // Google Analytics Session end
                    onEndSessionForGoogle(resumingObj);
                    break;
                case FLURRY:// Only
                    // end Flurry Analytics session!
                    onEndSessionForFlurry(resumingObj);
                    break;
            }
        }
    }

    /**
     * To log an event!
     */
    public static final void onLogEvent(final ANALYTICS_TARGET target, final Context resumingObj, String eventName, String eventMessage) {
        Logger.processLog(TAG, "onLogEvent()");
        if (ProjectConfig.AnalyticsConfig.FLAG_IS_ANALYTICS_ENABLED) {
            // A null target throws NullPointerException here.
            switch (target) {
                case ALL:// ALl
                    // For Google analytics
                    onLogEventForGoogle(resumingObj, eventName, eventMessage);
                    // For Flurry Analytics
                    onLogEventForFlurry(resumingObj, eventName, eventMessage);
                    break;
                case GOOGLE:// Only Google
                    // For Google analytics
                    onLogEventForGoogle(resumingObj, eventName, eventMessage);
                    break;
                case FLURRY:// Only Flurry
                    // For Flurry Analytics
                    onLogEventForFlurry(resumingObj, eventName, eventMessage);
                    break;
            }
        }
    }

    /**
     * To log event onPageView!
     */
    public static final void onPageView(final ANALYTICS_TARGET target, Context resumingContext, String pageName) {
        Logger.processLog(TAG, "onPageView()");
        if (ProjectConfig.AnalyticsConfig.FLAG_IS_ANALYTICS_ENABLED) {
            // A null target throws NullPointerException here.
            switch (target) {
                case ALL:// ALl
                    // For Google analytics
                    onPageViewForGoogle(resumingContext, pageName);
                    // For Flurry Analytics
                    onPageViewForFlurry(resumingContext, pageName);
                    break;
                case GOOGLE:// Only Google
                    // For Google analytics
                    onPageViewForGoogle(resumingContext, pageName);
                    break;
                case FLURRY:// Only Flurry
                    // For Flurry Analytics
                    onPageViewForFlurry(resumingContext, pageName);
                    break;
            }
        }
    }

    /*
     ++++++++++++++++++-- Internal Helper Functions! --++++++++++++++++++++++++
    */

    /**
     * Start Session for Google Analytics
     */
    private static final void onStartSessionForGoogle(Context resumingObj) {
        if (ProjectConfig.AnalyticsConfig.FLAG_ENABLE_GOOGLE) {
            // Google Analytics Session start
            GoogleAnalytics.getInstance(resumingObj).newTracker(ProjectConfig.AnalyticsConfig.GOOGLE_APP_KEY);

            if (ProjectConfig.GeneralConfig.FLAG_DEBUG) {
                Logger.processLog(TAG, "startSessionForGoogle(), Setting up Dry run..");
            }
            // Dry run is set on the GoogleAnalytics instance for this context. In debug builds,
            // hits are built but not sent to the service.
            GoogleAnalytics.getInstance(resumingObj).setDryRun(ProjectConfig.GeneralConfig.FLAG_DEBUG);
        }

    }

    /**
     * Ends session for Google Analytics
     */
    private static final void onEndSessionForGoogle(Context resumingObj) {
        // TODO: implement THis
        if (!ProjectConfig.AnalyticsConfig.FLAG_ENABLE_GOOGLE) {

        }

    }

    /**
     * Log event for Google Analytics
     */
    private static final void onLogEventForGoogle(Context resumingObj, String eventName, String eventMessage) {
        if (ProjectConfig.AnalyticsConfig.FLAG_ENABLE_GOOGLE) {
            // Google Analytics Session start
            Tracker t = GoogleAnalytics.getInstance(resumingObj).newTracker(ProjectConfig.AnalyticsConfig.GOOGLE_APP_KEY);

            // The event goes out as a one-entry map keyed by eventName, with eventMessage as the
            // value. HashMap accepts a null key or value.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(eventName, eventMessage);
            t.send(params);
        }
    }

    /**
     * Page View for Google Analytics
     */
    private static final void onPageViewForGoogle(Context resumingObj, String pageName) {
        if (ProjectConfig.AnalyticsConfig.FLAG_ENABLE_GOOGLE) {
            // A page view reuses the event path with the fixed key "PageView". For example, page
            // "Home" sends {PageView=Home}.
            onLogEventForGoogle(resumingObj, "PageView", pageName);
        }
    }

    /**
     * <p><b>Role:</b>Start Session for Flurry Analytics.</p>
     */
    private static final void onStartSessionForFlurry(Context resumingObj) {
        if (ProjectConfig.AnalyticsConfig.FLAG_ENABLE_FLURRY) {
            // Started with FLURRY_APP_KEY. It is closed by onEndSessionForFlurry, which receives
            // the same Context from the caller.
            FlurryAgent.onStartSession(resumingObj, ProjectConfig.AnalyticsConfig.FLURRY_APP_KEY);
        }
    }

    /**
     * <p><b>Role:</b>End Session for Flurry Analytics.</p>
     */
    private static final void onEndSessionForFlurry(Context resumingObj) {
        if (ProjectConfig.AnalyticsConfig.FLAG_ENABLE_FLURRY) {
            FlurryAgent.onEndSession(resumingObj);
        }
    }

    /**
     * <p><b>Role:</b>Log Event for Flurry Analytics.</p>
     */
    private static final void onLogEventForFlurry(Context resumingObj, String eventName, String eventMessage) {
        if (ProjectConfig.AnalyticsConfig.FLAG_ENABLE_FLURRY) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(eventName, eventMessage);
            // eventName is both the Flurry event name and the only parameter key. For example,
            // ("quiz_end", "7") logs event quiz_end with {quiz_end=7}.
            FlurryAgent.logEvent(eventName, params);
        }

    }

    /**
     * Defines page view event for Flurry analytics
     */
    private static final void onPageViewForFlurry(final Context resumingObj, final String pageName) {
        if (ProjectConfig.AnalyticsConfig.FLAG_ENABLE_FLURRY) {
            // pageName is not passed on, so Flurry records a page view without the page's name.
            FlurryAgent.onPageView();
        }

    }
}
