/*
 * Exposes three ad calls to uni-app JavaScript: splash, rewarded video and interstitial. Rewarded
 * and interstitial calls initialize the ad SDK and load in place, turning listener callbacks into
 * JSON objects with a code from Code and a message, passed to that call's callback, which is kept
 * alive for repeated events. Splash instead starts SplashActivity with the options as extras and
 * relays its "splash" broadcasts through one lazily registered AdReceiver to the latest splash
 * callback. The receiver is unregistered when the hosting activity is destroyed.
 */
package com.quanovex.fnsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fn.sdk.FnAdSDK;
import com.fn.sdk.api.interstitial.FnInterstitialAd;
import com.fn.sdk.api.interstitial.FnInterstitialAdListener;
import com.fn.sdk.api.reward.FnRewardAd;
import com.fn.sdk.api.reward.FnRewardAdListener;
import com.fn.sdk.config.FnConfig;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class fnsdkModule extends WXModule {

    String TAG="fnsdkModule";
    /**
     * Shared between splash and AdReceiver; holds only the most recent splash callback.
     */
    private JSCallback _callback;
    /**
     * Null until the first splash call, and null again after onActivityDestroy.
     */
    BroadcastReceiver receiver;


    /**
     * Runs off the UI thread; results arrive later through broadcasts, not a return value.
     */
    @JSMethod(uiThread = false)
    public void splash(JSONObject options, JSCallback callback) {


        // Overwrites any earlier splash callback, so broadcasts from a splash still in progress
        // reach this newer callback.
        _callback= callback;
        String  appId = options.getString("appId");
        String  placementId = options.getString("placementId");
        Intent intent = new Intent(mWXSDKInstance.getContext(),SplashActivity.class);
        intent.putExtra("appId",appId);
        intent.putExtra("placementId",placementId);
        // A missing key defaults to "0", so initSDK in SplashActivity never gets null for an
        // absent flag.
        String  debug = options.containsKey("debug")?options.getString("debug"):"0";
        String  test = options.containsKey("test")?options.getString("test"):"0";
        intent.putExtra("debug",debug);
        intent.putExtra("test",test);
        // Registered only once per module, so repeated splash calls share one receiver and each
        // broadcast is delivered to JavaScript once.
        if(receiver==null){
            IntentFilter filter = new IntentFilter();
            filter.addAction("splash");
            receiver = new AdReceiver();
            // From API 33, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within
            // this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mWXSDKInstance.getContext().registerReceiver(receiver,filter,Context.RECEIVER_NOT_EXPORTED);
            } else {
                mWXSDKInstance.getContext().registerReceiver(receiver,filter);
            }

        }

        // SplashActivity initializes the SDK and loads the ad itself; this method only passes the
        // options along.
        mUniSDKInstance.getContext().startActivity(intent);


    }

    /**
     * Unlike splash, every event here goes straight to this call's own callback, so concurrent
     * calls do not overwrite each other.
     */
    @JSMethod(uiThread = false)
    public void rewardedVideoAd(JSONObject options, JSCallback callback) {
        String  appId = options.getString("appId");
        String  placementId = options.getString("placementId");
        // A missing or empty userId or extraInfo becomes "", and each is set on the ad only when
        // non-empty.
        String  userId = TextUtils.isEmpty(options.getString("userId"))?"":options.getString("userId");
        String  extraInfo = TextUtils.isEmpty(options.getString("extraInfo"))?"":options.getString("extraInfo");
        String  debug = options.containsKey("debug")?options.getString("debug"):"0";
        String  test = options.containsKey("test")?options.getString("test"):"0";
        // The SDK is initialized again on every call with this call's appId and flags.
        initSDK(appId,debug,test);

        // CODE_LOADING (107) is sent before the load starts, so JavaScript gets an event even
        // before any ad callback.
        JSONObject view = new JSONObject();
        view.put("code", Code.CODE_LOADING);
        view.put("msg", "广告数据加载中...");
        callback.invokeAndKeepAlive(view);


        FnRewardAd fnRewardAd = new FnRewardAd();
       if(!TextUtils.isEmpty(userId)){
           fnRewardAd.setUserId(userId);
       }
        if(!TextUtils.isEmpty(extraInfo)){
            fnRewardAd.setExtraInfo(extraInfo);
        }
        // The module's context must be an Activity for this cast.
        fnRewardAd.loadAd((Activity) mUniSDKInstance.getContext(), placementId, new FnRewardAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Errors keep the SDK's code and message in errorMsg and errorCode, while "code"
                // is always CODE_ERROR (-102).
                JSONObject view = new JSONObject();
                view.put("code", Code.CODE_ERROR);
                view.put("msg", "激励视频广告错误");
                view.put("errorMsg", msg);
                view.put("errorCode", code);
                callback.invokeAndKeepAlive(view);
                /*
                提供错误码和错误信息
                 */
            }

            // Caching is not reported to JavaScript.
            @Override
            public void onCached() {
                /*
                激励视频缓存成功
                 */
            }

            @Override
            public void onLoaded() {
                /**
                 * 激励视频广告加载成功
                 */
                JSONObject view = new JSONObject();
                view.put("code", Code.CODE_LOADED);
                view.put("msg", "广告数据返回成功");
                callback.invokeAndKeepAlive(view);


            }

            @Override
            public void onShow() {
                /**
                 * 广告展示
                 */
                JSONObject view = new JSONObject();
                view.put("code", Code.CODE_SHOW);
                view.put("msg", "激励视频广告播放开始");
                callback.invokeAndKeepAlive(view);


            }

            // Exposure is not reported; onShow already sends CODE_SHOW.
            @Override
            public void onExpose() {
                /**
                 * 视频广告曝光
                 */
            }

            @Override
            public void onReward() {
                /**
                 * 激励视频完成播放，给予奖励
                 */
                JSONObject view = new JSONObject();
                // CODE_REWARD (100) is the event to grant the reward on; onComplete (104) only
                // marks the end of playback.
                view.put("code", Code.CODE_REWARD);
                view.put("msg", "激励视频广告完整播放，给予奖励");
                callback.invokeAndKeepAlive(view);

            }

            @Override
            public void onClick() {
                /**
                 * 广告被点击
                 */
                JSONObject view = new JSONObject();
                view.put("code", Code.CODE_CLICK);
                view.put("msg", "激励视频广告被点击");
                callback.invokeAndKeepAlive(view);


            }

            @Override
            public void onComplete() {
                /**
                 * 广告播放结束
                 */
                JSONObject view = new JSONObject();
                view.put("code", Code.CODE_COMPLETE);
                view.put("msg", "激励视频广告播放结束");
                callback.invokeAndKeepAlive(view);



            }

            @Override
            public void onClose() {
                /**
                 * 广告播放关闭
                 */
                JSONObject view = new JSONObject();
                view.put("code", Code.CODE_CLOSE);
                view.put("msg", "激励视频广告关闭");
                callback.invokeAndKeepAlive(view);


            }
        });


    }


    /**
     * Only error, click and close events reach JavaScript here; there is no loading or loaded
     * event.
     */
    @JSMethod(uiThread = false)
    public void interstitialAd(JSONObject options, JSCallback callback) {
        String  appId = options.getString("appId");
        String  placementId = options.getString("placementId");
        String  debug = options.containsKey("debug")?options.getString("debug"):"0";
        String  test = options.containsKey("test")?options.getString("test"):"0";
        initSDK(appId,debug,test);
        FnInterstitialAd fnInterstitialAd = new FnInterstitialAd();
        // As with rewarded video, the module's context must be an Activity.
        fnInterstitialAd.loadAd((Activity) mWXSDKInstance.getContext(), placementId, new FnInterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                JSONObject view = new JSONObject();
                view.put("code", Code.CODE_ERROR);
                view.put("msg", "插屏广告错误");
                view.put("errorMsg", msg);
                view.put("errorCode", code);
                callback.invokeAndKeepAlive(view);
                /*
                提供错误码和错误信息
                 */
            }

            @Override
            public void onCached() {
                /*
                插屏广告缓存成功
                 */
            }

            // Exposure and open are not reported, so JavaScript gets no show event for
            // interstitials.
            @Override
            public void onExposure() {
                /**
                 * 广告曝光
                 */
            }

            @Override
            public void onOpen() {
                /**
                 * 广告展示
                 */
            }

            @Override
            public void onClick() {
                /**
                 * 广告被点击
                 */
                JSONObject view = new JSONObject();
                view.put("code", Code.CODE_CLICK);
                view.put("msg", "插屏广告被点击");
                callback.invokeAndKeepAlive(view);


            }
            @Override
            public void onClose() {
                /**
                 * 广告播放关闭
                 */
                JSONObject view = new JSONObject();
                view.put("code", Code.CODE_CLOSE);
                view.put("msg", "插屏广告关闭");
                callback.invokeAndKeepAlive(view);


            }
        });


    }

    /**
     * Same rule as in SplashActivity: a flag is on only for "1", and it uses the module's context
     * instead of an activity.
     */
    private void initSDK(String appId, String debug, String test) {
        FnConfig fnConfig = new FnConfig.Builder()
                .appId(appId)
                .debug(debug.equals("1"))
                .test(test.equals("1"))
                .build();
        FnAdSDK.initFnSDK (mUniSDKInstance.getContext(), fnConfig);
    }

    /**
     * Unregisters and clears the receiver so a later splash call registers a fresh one.
     */
    @Override
    public void onActivityDestroy(){
        if(receiver!=null)
        {
            mWXSDKInstance.getContext().unregisterReceiver(receiver);
            receiver = null;
        }

    }

    /**
     * An inner class, so it reaches the module's current _callback directly.
     */
    public class AdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits "splash", so this check matches every broadcast delivered
            // here.
            if (intent.getAction().equals("splash")) {
                JSONObject resp = new JSONObject();

                // Copies every extra under its own key: code and msg, plus errorMsg and errorCode
                // on errors, so JavaScript receives the broadcast's fields as they were sent.
                for (String key: intent.getExtras().keySet()){
                    Object code=intent.getExtras().get(key);
                    resp.put(key, code);
                }
                // Kept alive so the same splash callback can receive loaded, show, click and close
                // in turn.
                _callback.invokeAndKeepAlive(resp);

            }

        }
    }
}
