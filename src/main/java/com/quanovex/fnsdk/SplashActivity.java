/*
 * Full-screen portrait activity that reads the app id, placement id and debug/test flags from its
 * launching intent, initializes the ad SDK, and loads a splash ad into the splash container with
 * itself as listener. Each ad callback becomes a broadcast with action "splash", limited to this
 * package, carrying "code" and "msg" extras for fnsdkModule to relay to JavaScript. An error
 * finishes the activity at once, while a close goes through jumpWhenCanClick, which together with
 * onPause and onResume uses canJumpImmediately to finish only while the activity is in the
 * foreground.
 */
package com.quanovex.fnsdk;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fn.sdk.FnAdSDK;
import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.fn.sdk.config.FnConfig;

public class SplashActivity extends Activity implements FnSplashAdListener
{
    private FnSplashAd fnSplashAd;

    private ViewGroup adContainer;
    private boolean isshow = false;
    /**
     * Set true by onResume, or by an ad close while paused; whichever of these comes second
     * finishes the activity, and onPause clears it again.
     */
    public boolean canJumpImmediately = false;
    private boolean halfSplash;

    /**
     * Debug and test mode are on only for the exact string "1"; both strings must be non-null,
     * which fnsdkModule ensures by defaulting absent keys to "0".
     */
    private void initSDK(String appId, String debug, String test) {
        FnConfig fnConfig = new FnConfig.Builder()
                .appId(appId)
                .debug(debug.equals("1"))
                .test(test.equals("1"))
                .build();
        FnAdSDK.initFnSDK (this, fnConfig);
    }

    private void getExtraInfo() {
        if (getIntent() == null) return;
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title and fullscreen
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Any exception from the orientation request is swallowed so the ad still loads.
        try {
            //强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) { }
        setContentView(R.layout.activity_splash);
        getExtraInfo();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
            adContainer = this.findViewById(R.id.splash_container);

            Intent intent = getIntent();
        // These extras are filled in by fnsdkModule.splash from the JavaScript options.
        String  appId = intent.getStringExtra("appId");
        String  placementId = intent.getStringExtra("placementId");
        String  debug = intent.getStringExtra("debug");
        String  test = intent.getStringExtra("test");
        initSDK(appId,debug,test);
        //可设置是否展示半屏广告，默认全屏广告
        halfSplash = intent.getBooleanExtra("halfSplash",false);
            /**
             * 开屏广告加载发起请求
             * @param activity activity 开屏加载广告要求传入activity
             * @param adContainer adContainer
             * @param adUnitId adUnitId
             * @param fnSplashAdListener 广告状态监听
             */
            fnSplashAd = new FnSplashAd();
            // This activity is the listener, so the callbacks below receive the ad's load,
            // exposure, click, close and error events.
            fnSplashAd.loadAd(this, adContainer, placementId, this);

    }

    /**
     * Finishes at once if the activity is resumed; otherwise it only sets the flag, and the next
     * onResume sees it and finishes.
     */
    private  void  jumpWhenCanClick(){
        if (canJumpImmediately) {
            jumpMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * Only finishes this activity, returning to whatever started it.
     */
    private void  jumpMainActivity(){
        finish();
    }
    @Override
    protected void onStart(){
        super.onStart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes an ad close that arrives while in the background wait for
        // onResume instead of finishing.
        canJumpImmediately = false;
    }

    @Override protected void onResume() {
        super.onResume();
        // True here means the ad closed while paused, so the deferred finish happens now;
        // otherwise the flag just marks the activity as ready.
        if (canJumpImmediately) {
            jumpWhenCanClick();

        }
        canJumpImmediately = true;
    }
    /**
     * Back and Home are consumed here unless Back arrives while isshow is true.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && isshow) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * While isshow is true, Back and Home are consumed before reaching onKeyDown; otherwise they
     * pass on to onKeyDown.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            if (isshow) {
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void  onClose(){
        // The "splash" action matches the filter fnsdkModule registers, and setPackage keeps the
        // broadcast inside this app.
        Intent intent = new Intent("splash");
        intent.putExtra("code", Code.CODE_CLOSE );
        intent.putExtra("msg", "广告关掉");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // The close is reported first, then the finish may be deferred until the activity is
        // resumed.
        jumpWhenCanClick();
    }
    @Override
    public void  onClick(){
            // A click is only reported; the activity stays open.
            Intent intent = new Intent("splash");
            intent.putExtra("code", Code.CODE_CLICK);
            intent.putExtra("msg", "广告点击");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
    }
    @Override
    public  void  onExposure(){
        Intent intent = new Intent("splash");
        intent.putExtra("code", Code.CODE_SHOW);
        intent.putExtra("msg", "广告成功展示");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);


    }
    @Override
    public  void onLoaded()
    {
        Intent intent = new Intent("splash");
        intent.putExtra("code", Code.CODE_LOADED);
        intent.putExtra("msg", "广告成功加载");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
    @Override
    public  void onError(int errorcode,String message)
    {
        Log.e("isLoadAndShow", "onSplashAdSuccessPresent===:" + message+"=="+errorcode+"==");
        // The activity finishes first; the method still runs on, so the error broadcast is still
        // sent.
        jumpMainActivity();
        Intent intent = new Intent("splash");
        // Errors carry 404 instead of CODE_ERROR; AdReceiver copies every extra, so JavaScript
        // also sees errorMsg and errorCode.
        intent.putExtra("code", 404);
        intent.putExtra("msg", "广告展示失败");
        intent.putExtra("errorMsg", message);
        intent.putExtra("errorCode", errorcode);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
