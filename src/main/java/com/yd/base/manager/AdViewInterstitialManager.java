/*
 * Requests one interstitial ad and shows it. A config fetch races a ten-second timeout. requestAd
 * registers a wrapper listener, arms the timeout on the calling thread's Looper, then posts the
 * config fetch to the main Looper. The config then takes one of three paths: render the returned
 * creatives in an AdDialog, pass a weighted platform pick to the base class's requestAd, or fall
 * back to doS2sMode. The wrapper, the timeout and the config callback share the inherited
 * isResultReturn flag, so the first to report wins and later config results are dropped. isReady,
 * keyDown and show act only when the base class holds an AdViewInterstitialAdapter.
 */
package com.yd.base.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.adapter.AdViewInterstitialAdapter;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.common.util.CommConstant;
import com.yd.common.widget.AdDialog;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 插屏 广告管理器
 */
public class AdViewInterstitialManager extends AdViewManager {
	//超时 Thread
	private Handler timeoutHandler;
	/**
	 * Posted by requestAd; after maxTimeoutMs it reports a timeout failure unless a result has
	 * already been returned.
	 */
	private Runnable timeoutRunnable;

	/**
	 * Wraps the caller's listener. It is registered in the base class map and also called directly
	 * by the timeout and config callbacks, so every outcome passes through it.
	 */
	private AdViewInterstitialListener interstitialListener;

	//广告宽度
	public int width;

	//广告高度
	public int height;

	/**
	 * 在执行设置倒计时前，先取消一些设置之前的任务
	 */
	private void cancelPendingCallbacks() {
		// Removing the old timeout first keeps a previous request's timer from failing the new
		// request.
		cancelTimeout();
		if (mainScreenRunnable != null) {
			if (mainHandler != null) {
				mainHandler.removeCallbacks(mainScreenRunnable);
				mainHandler = null;
			}
			mainScreenRunnable = null;
		}
	}

	private void setInterstitialListener(final AdViewInterstitialListener adListener) {
		interstitialListener = new AdViewInterstitialListener() {
			@Override
			public void onAdReady() {
				// The flag is set before the null check, so even without a caller listener the
				// request counts as finished: the timeout stands down and late config results are
				// ignored. Click and close leave the flag alone.
				isResultReturn = true;
				if(adListener == null){
					return;
				}
				adListener.onAdReady();
			}

			@Override
			public void onAdFailed(YdError error) {
				isResultReturn = true;
				if(adListener == null){
					return;
				}
				adListener.onAdFailed(error);
			}

			@Override
			public void onAdClick(String url) {
				if(adListener == null){
					return;
				}
				adListener.onAdClick(url);
			}

			@Override
			public void onAdDisplay() {
				isResultReturn = true;
				if(adListener == null){
					return;
				}
				adListener.onAdDisplay();
			}

			@Override
			public void onAdClosed() {
				if(adListener == null){
					return;
				}
				adListener.onAdClosed();
			}
		};

		// Stored under key plus "_interstitial", so an adapter looking it up through
		// getAdInterface reaches this same wrapper.
		setAdListener(key, "_interstitial", interstitialListener);
	}

	/**
	 * Drops the pending timeout and both references; repeated calls do nothing more because of the
	 * null checks.
	 */
	private void cancelTimeout() {
		if (timeoutRunnable != null) {
			if (timeoutHandler != null) {
				timeoutHandler.removeCallbacks(timeoutRunnable);
				timeoutHandler = null;
			}
			timeoutRunnable = null;
		}
	}

	/**
	 * 广告是否已经准备就绪
	 *
	 * @return 如果广告已经准备就绪，返回true；否则返回false
	 */
	public boolean isReady() {
		// Answers false until an interstitial adapter has been installed through the base class.
		if ((adapter != null) && (adapter instanceof AdViewInterstitialAdapter)) {
			AdViewInterstitialAdapter interstitialAdapter = (AdViewInterstitialAdapter) adapter;
			return interstitialAdapter.isIntersReady();
		}
		return false;
	}

	/**
	 * @param keyCode 键码
	 * @param event 事件
	 */
	public boolean keyDown(int keyCode, KeyEvent event) {
		// Passes the key event to the adapter and returns its answer; false when there is no
		// interstitial adapter.
		if ((adapter != null) && (adapter instanceof AdViewInterstitialAdapter)) {
			AdViewInterstitialAdapter interstitialAdapter = (AdViewInterstitialAdapter) adapter;
			return interstitialAdapter.keyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * 请求弹出广告
	 *
	 * @param context         上下文
	 * @param key             广告位key
	 * @param width           广告宽度
	 * @param height          广告高度
	 * @param interstitialListener 广告监听器
	 */
	public void requestAd(final WeakReference<Context> context,final String key, int width, int height, final AdViewInterstitialListener interstitialListener) {
		this.contextRef = context;
		this.key = key;
		// Non-positive sizes fall back to 300, so requestAd(ctx, k, 0, 250, l) yields 300 by 250.
		if (width > 0) {
			this.width = width;
		}else{
			this.width = 300;
		}
		if (height > 0) {
			this.height = height;
		}else{
			this.height = 300;
		}
		// Replaces the base default of 5000 ms for this ad type.
		maxTimeoutMs = 10000;
		// Reset so a result from a previous request cannot silence this request's timeout or
		// config handling.
		isResultReturn = false;
		// The new wrapper is installed before the callbacks are rearmed, so the new timeout calls
		// the new listener.
		setInterstitialListener(interstitialListener);
		cancelPendingCallbacks();
		// Built without a Looper argument, so it binds to the calling thread's Looper; that thread
		// must have one.
		timeoutHandler = new Handler();
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				// Example: if the config answers after 12 s, this runs at 10 s and onAdFailed sets
				// isResultReturn, so onSuccess later returns without showing anything.
				if (!isResultReturn) {
					AdViewInterstitialManager.this.interstitialListener.onAdFailed(new YdError(7423, "拉取插屏广告时间超时"));
					if (null != adapter) {
						// Lets the current platform adapter, if any was created, react to the
						// timeout.
						adapter.requestTimeout();
					}
				} else {
					cancelTimeout();
				}
			}
		};
		timeoutHandler.postDelayed(timeoutRunnable, maxTimeoutMs);

		// The handler is kept in the base field so that cancelPendingCallbacks can remove the
		// posted task if requestAd runs again before the task starts.
		mainHandler = new Handler(Looper.getMainLooper());
		mainScreenRunnable = new Runnable() {
			@Override
			public void run() {
                ConfigHelper.getInstance().requestConfig(key, AdViewInterstitialManager.this.width, AdViewInterstitialManager.this.height, 1, new ApiListener() {
                    @Override
                    public void onFailed(String message) {
                        // Marks the request finished so the timeout will not report a second
                        // failure.
                        isResultReturn = true;
                        if(AdViewInterstitialManager.this.interstitialListener == null){
                            return;
                        }
                        AdViewInterstitialManager.this.interstitialListener.onAdFailed(new YdError(message));
                    }

                    @Override
                    public void onSuccess(AdRation adRation) {
                        // Skips everything once a result has already gone out, most often the
                        // timeout failure.
                        if (adRation != null && !isResultReturn) {
                            uuid = adRation.uuid;

                            //创意元素展示广告
                            if(adRation.adInfos != null && adRation.adInfos.size() > 0){
                                commLayoutHelper = new CommLayoutHelper();
                                // Creatives returned with the config are laid out by
                                // CommLayoutHelper at the requested size; no platform adapter is
                                // involved on this path.
                                commLayoutHelper.viewManager(context, key, adRation.adInfos, CommConstant.AdType.INTERSTITIAL, AdViewInterstitialManager.this.width, AdViewInterstitialManager.this.height, new OnYqAdListener() {
                                    @Override
                                    public void onAdClick(String url) {
                                        if(AdViewInterstitialManager.this.interstitialListener == null){
                                            return;
                                        }
                                        AdViewInterstitialManager.this.interstitialListener.onAdClick(url);
                                    }

                                    @Override
                                    public void onAdFailed(YdError error) {
                                        if(AdViewInterstitialManager.this.interstitialListener == null){
                                            return;
                                        }
                                        AdViewInterstitialManager.this.interstitialListener.onAdFailed(error);
                                    }

                                    @Override
                                    public void onAdViewReceived(View adView) {
                                        // Set before the null-view check, so a null view also
                                        // stops the timeout; the caller then gets onAdFailed
                                        // instead of a display.
                                        isResultReturn = true;
                                        if(AdViewInterstitialManager.this.interstitialListener == null){
                                            return;
                                        }
                                        if(adView == null){
                                            AdViewInterstitialManager.this.interstitialListener.onAdFailed(new YdError("view is null"));
                                            return;
                                        }
                                        //从原父容器中移除广告View
                                        if (adView.getParent() != null) {
                                            ((ViewGroup) adView.getParent()).removeView(adView);
                                        }
                                        // onAdDisplay is reported before the dialog is built and
                                        // shown.
                                        AdViewInterstitialManager.this.interstitialListener.onAdDisplay();
                                        AdDialog adDialog = new AdDialog(context.get(), adView);
                                        // However the dialog is dismissed, the caller gets
                                        // onAdClosed.
                                        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                AdViewInterstitialManager.this.interstitialListener.onAdClosed();
                                            }
                                        });
                                        adDialog.show();
                                    }

									@Override
									public void onNativeAdReceived(List<AdInfoPoJo> adInfoPoJos) {

                                    }
                                });
                            }else if (adRation.advertiser != null && adRation.advertiser.size() > 0) {
								// Weighted random pick. The remaining platforms become rollovers,
								// which the base requestAd tries if no adapter can be built for
								// this pick.
								Ration ration = selectWeightedRation(adRation.advertiser);
								requestAd(ration, "_interstitial");
							} else {
								// With neither creatives nor platforms in the config, the request
								// goes to server-to-server mode using the interstitial mapping.
								doS2sMode("_interstitial");
							}
                        }
                    }
                });
            }
		};
		mainHandler.post(mainScreenRunnable);
	}

	/**
	 * 展示广告
	 */
	public void show(){
		// Does nothing unless an interstitial adapter is installed; the creative path shows its
		// own dialog instead.
		if ((adapter != null) && (adapter instanceof AdViewInterstitialAdapter)) {
			AdViewInterstitialAdapter interstitialAdapter = (AdViewInterstitialAdapter) adapter;
			interstitialAdapter.showInterstitialAd();
		}
	}
}
