/*
 * Base screen that the app's other screens extend. onCreate sets up logging and optional
 * full-screen mode, then sets a shared layout. That layout has a holder for each subclass's
 * content, a background image view, a loading overlay and a progress overlay. A KGI instance is
 * registered with this activity as its listener, and its locked, shown and unlocked callbacks
 * become the abstract onScreenLocked, onScreenOn and onScreenUnlocked hooks. The permission
 * helpers collect the entries of GeneralConfig.REQUIRED_PERMISSIONS that are not yet granted and
 * request them again after each result until none are missing. The dialog, overlay and toast
 * helpers go through runOnUiThread, and onDestroy drops the content holder and recycles the
 * background bitmap.
 */
package com.norrivik.quiz.cricket;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norrivik.lib.kgi.KGI;
import com.norrivik.lib.kgi.KGIListener;
import com.norrivik.lib.log.DUMP_TO;
import com.norrivik.lib.log.LOG_TYPE;
import com.norrivik.lib.log.LogConfig;
import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.StringUtils;
import com.norrivik.quiz.cricket.config.ProjectConfig.GeneralConfig;

import java.util.Vector;

public abstract class ActivityBase extends AppCompatActivity implements KGIListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = ActivityBase.class.getSimpleName();
    /**
     * onRequestPermissionsResult acts only on results that carry this request code; any other code
     * goes to the superclass.
     */
    private static final int REQUEST_CODE_PERMISSION_CHECK = 9876;

    private KGI mKGI = null;

    private RelativeLayout mRlRootViewOfScreen = null;
    private RelativeLayout mRlLoadingView = null;
    private RelativeLayout mRlProgressbarView = null;
    private ImageView mIvBackground = null;

    private ProgressDialog mProgressDialog = null;
    private AlertDialog mAlertDialog = null;

    /**
     * The decoded background image. It is shown only while it is non-null and not recycled.
     */
    private Bitmap mBitmapOfBgImage = null;
    /**
     * Zero or less means no resource has been chosen. A non-empty path in mStringPathOfBgImage is
     * checked first and wins over this id.
     */
    private int mIntResIdOfBgImage = 0;
    private String mStringPathOfBgImage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogConfig.initLogger(
                getApplicationContext(),
                GeneralConfig.FLAG_DEBUG,
                getResources().getString(R.string.app_name),
                GeneralConfig.FLAG_PROD_BUILD);

        Logger.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "onCreate()");

        if (GeneralConfig.FLAG_SHOULD_BE_FULL_SCREEN) {
            // Set full screen
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // requestWindowFeature must run before any content is added to the window, which is
            // why this block comes before the base layout is set below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // Calls the superclass directly because this class's own int overload only logs an error;
        // the base layout supplies the holder and overlay views looked up next.
        super.setContentView(R.layout.screen_base);

        mRlRootViewOfScreen = (RelativeLayout) this.findViewById(R.id.rl_view_holder);
        mIvBackground = (ImageView) this.findViewById(R.id.iv_bg);
        mRlLoadingView = (RelativeLayout)this.findViewById(R.id.rl_loading_bg);
        mRlProgressbarView =(RelativeLayout)this.findViewById(R.id.rl_progressbar_bg);

        //==============================
        // register for key guard events
        //==============================
        if (mKGI != null) {
            mKGI.unregister(this);
        }

        anyPermissionsGrantPending();

        mKGI = new KGI();
        // Passes this activity twice, once as the KGIListener, so KGI's callbacks reach
        // onKeyGuardLocked, onKeyGuardShown and onKeyGuardUnlocked below; onDestroy unregisters
        // it.
        mKGI.register(this, this);
    }

    /**
     * Returns the REQUIRED_PERMISSIONS not yet granted, in config order, or null when all are
     * granted or the device is below API 23, where no runtime check is made. For example, with
     * three required and two granted, the result is a one-element array; it is never an empty
     * array.
     */
    protected String[] anyPermissionsGrantPending() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ContextWrapper cw = new ContextWrapper(this);

            Vector<String> vListOfPermissionToBeRequested = new Vector<>();

            for (String eachPermission : GeneralConfig.REQUIRED_PERMISSIONS) {
                if (cw.checkSelfPermission(eachPermission) != PackageManager.PERMISSION_GRANTED) {
                    Logger.processLog(TAG, ("Permission not granted: " + eachPermission));
                    vListOfPermissionToBeRequested.add(eachPermission);
                }
            }

            // Converting only when something is pending keeps the contract that callers test for
            // null, not for length.
            if (vListOfPermissionToBeRequested.size() > 0) {
                return vListOfPermissionToBeRequested.toArray(new String[0]);
            }
        }

        return null;
    }

    /**
     * On API 23 and above this issues the request and the answer arrives in
     * onRequestPermissionsResult; below that it only logs.
     */
    protected void requestUngrantedPermission(String[] pPermissionsToBeRequested) {
        Logger.processLog(TAG, "requestUngrantedPermission(), Not all permissions are granted yet!");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(pPermissionsToBeRequested, REQUEST_CODE_PERMISSION_CHECK);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is not read; live state is checked again instead, so every permission still
        // denied is requested once more, and this repeats after each result until nothing is
        // pending.
        if (requestCode == REQUEST_CODE_PERMISSION_CHECK) {
            String[] permissionsToBeRequested = anyPermissionsGrantPending();
            if (permissionsToBeRequested != null) {
                requestUngrantedPermission(permissionsToBeRequested);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The layout-id overload only logs an error and sets nothing. Subclasses must inflate their
     * layout themselves and pass the View to the overload below.
     */
    @Deprecated
    @Override
    public void setContentView(int layoutResID) {
        Logger.processLog(DUMP_TO.CONSOLE, LOG_TYPE.ERROR, TAG, "setContentView(int layoutResID) is no longer supported for screens of type ActivityBase! Instead. please use polymorphic method setContentView(View view) ");
    }

    /**
     * Makes the given view the only child of the base layout's holder, replacing earlier content;
     * it does nothing once releaseScreenContent has nulled the holder.
     */
    @Override
    public void setContentView(View view) {
        if(mRlRootViewOfScreen != null) {
            if(mRlRootViewOfScreen.getChildCount() > 0) {
                mRlRootViewOfScreen.removeAllViews();
            }
            mRlRootViewOfScreen.addView(view);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // KGI is told of the resume first; handleResume is skipped while the screen is locked and
        // then runs from onKeyGuardUnlocked instead.
        KGI.onAppResume(this);

        if (!KGI.isScreenLocked(this)) {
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
        handlePause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //==============================
        // unregister from key guard events
        //==============================
        if (mKGI != null) {
            // Unregistering comes before the views and bitmap are released.
            mKGI.unregister(this);
        }

        releaseScreenContent();
        releaseBitmapOfBgImage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        switch(keyCode) {
            // The Home key is reported as handled and, when FLAG_RESTART_APP_ON_RESUME is set, the
            // activity finishes; every other key goes to the superclass.
            case KeyEvent.KEYCODE_HOME: {
                if(GeneralConfig.FLAG_RESTART_APP_ON_RESUME) {
                    finish();
                }
                result = Boolean.TRUE;
                break;
            }

            default:{
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return result;
    }

    protected abstract void onScreenLocked();

    protected abstract void onScreenOn();

    protected abstract void onScreenUnlocked();

    /**
     * Decodes and shows the resource; a path set earlier through the String overload still takes
     * precedence, because initBackgroundImage checks the path first.
     */
    protected final void setBackgroundImage(int pImgResId) {
        mIntResIdOfBgImage = pImgResId;
        initBackgroundImage();
        setBackgroundImage();
    }

    protected final void setBackgroundImage(String pImgFilePath) {
        mStringPathOfBgImage = pImgFilePath;
        initBackgroundImage();
        setBackgroundImage();
    }

    private void setBackgroundImage() {
        // If decoding failed, the view is missing, or the bitmap was recycled, the ImageView keeps
        // whatever it showed before.
        if((mBitmapOfBgImage != null) && (mIvBackground != null) && (!mBitmapOfBgImage.isRecycled())) {
            mIvBackground.setImageBitmap(mBitmapOfBgImage);
        }
    }

    private void initBackgroundImage() {
        try {
            // Path first, then a positive resource id. If neither is set, mBitmapOfBgImage keeps
            // its previous value; any exception leaves it null and is logged.
            if( !StringUtils.isNullOrEmpty(mStringPathOfBgImage) ) {
                mBitmapOfBgImage = BitmapFactory.decodeFile(mStringPathOfBgImage);
            } else if(mIntResIdOfBgImage > 0) {
                mBitmapOfBgImage = BitmapFactory.decodeResource(getResources(), mIntResIdOfBgImage);
            }
        } catch(Exception e) {
            mBitmapOfBgImage = null;
            Logger.processException(DUMP_TO.CONSOLE, TAG, e);
        }
    }

    /**
     * After this, setContentView(View) becomes a no-op because the holder reference is gone.
     */
    protected final void releaseScreenContent() {
        if(mRlRootViewOfScreen != null) {
            if(mRlRootViewOfScreen.getChildCount() > 0) {
                mRlRootViewOfScreen.removeAllViews();
            }

            mRlRootViewOfScreen = null;
        }
    }

    protected final void releaseBitmapOfBgImage() {
        if(mIvBackground != null) {
            // The ImageView is cleared before the bitmap is recycled, so the view no longer holds
            // a bitmap that can't be drawn.
            mIvBackground.setImageBitmap(null);
            mIvBackground = null;
        }

        if((mBitmapOfBgImage != null) &&(!mBitmapOfBgImage.isRecycled()) ) {
            mBitmapOfBgImage.recycle();
            mBitmapOfBgImage = null;
        }
    }

    @Override
    public void onKeyGuardLocked() {
        onScreenLocked();
    }

    @Override
    public void onKeyGuardShown() {
        onScreenOn();
    }

    @Override
    public void onKeyGuardUnlocked() {
        // Runs the resume work that onResume skipped while the screen was locked, then the
        // subclass hook.
        handleResume();

        onScreenUnlocked();
    }

    private void handlePause() {
    }

    private void handleResume() {
    }

    protected void showLoadingScreen(final boolean pShouldBeVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mRlLoadingView != null) {
                    // The visibility flag maps to VISIBLE or GONE, so a hidden overlay takes no
                    // layout space.
                    mRlLoadingView.setOnTouchListener(null);
                    mRlLoadingView.setVisibility(pShouldBeVisible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    protected void showProgressbarViewAndDisableTouch(final boolean pShouldBeVisible){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(mRlProgressbarView != null)
                {
                    mRlProgressbarView.setOnTouchListener(null);
                    mRlProgressbarView.setVisibility(pShouldBeVisible ? View.VISIBLE: View.GONE);
                }

            }
        });
    }

    protected final void showProgressDialog(final boolean pShouldBeVisible, final String pStringToDisplayOnProgressDialog,  final boolean pIsCancellable) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any current progress dialog is dismissed first, so at most one is tracked;
                    // passing false only removes it.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }

                    mProgressDialog = null;

                    if (pShouldBeVisible) {
                        mProgressDialog = new ProgressDialog(ActivityBase.this);
                        mProgressDialog.setMessage(pStringToDisplayOnProgressDialog);
                        mProgressDialog.setCancelable(pIsCancellable);
                        mProgressDialog.show();
                    }
                }
            });
        } catch(Exception e) {
            Logger.processException(TAG, e);
        }
    }

    /**
     * Same as the overload below, with no dismiss listener.
     */
    protected final void showAlertDialog(final boolean pShouldBeVisible, final String pStrTitle, final String pStrMsg, final String pStrBtnTxt, final boolean pIsCancellable) {
        showAlertDialog(pShouldBeVisible, pStrTitle, pStrMsg, pStrBtnTxt, pIsCancellable, null);
    }

    protected final void showAlertDialog(final boolean pShouldBeVisible, final String pStrTitle, final String pStrMsg, final String pStrBtnTxt, final boolean pIsCancellable, final DialogInterface.OnDismissListener pOnDismissListener) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }

                    mAlertDialog = null;

                    if (pShouldBeVisible) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityBase.this);
                        alertDialogBuilder.setTitle(pStrTitle);
                        alertDialogBuilder.setMessage(pStrMsg);
                        // The single button only dismisses; any follow-up action belongs in the
                        // dismiss listener.
                        alertDialogBuilder.setPositiveButton(pStrBtnTxt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        mAlertDialog = alertDialogBuilder.create();
                        mAlertDialog.setCancelable(pIsCancellable);

                        // The listener fires on every dismissal: the button, a cancel when
                        // pIsCancellable is true, or replacement by a later showAlertDialog call.
                        if (pOnDismissListener != null) {
                            mAlertDialog.setOnDismissListener(pOnDismissListener);
                        }

                        mAlertDialog.show();
                    }
                }
            });
        } catch(Exception e) {
            Logger.processException(TAG, e);
        }
    }

    protected void showToast(final String pStrMsgToDisplay, final boolean pIsShowIntervalSmall) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true gives LENGTH_SHORT and false gives LENGTH_LONG; the application context is
                // used rather than the activity.
                Toast.makeText(getApplicationContext(), pStrMsgToDisplay, (pIsShowIntervalSmall) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        });
    }
}
