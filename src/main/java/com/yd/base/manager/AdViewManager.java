/*
 * Base for ad managers. It turns a config's platform list into a request: pick a platform by
 * weight, build an adapter for it, and, if no adapter can be built, fall back through the other
 * platforms and finally to server-to-server mode. Subclasses register listeners with setAdListener
 * under the key plus a type suffix, and requestAd or adapters read them back with getAdInterface.
 * selectWeightedRation fills rationList and rollverList, getRollover pops one fallback each time
 * the adapter factory returns null, and resetRollover refills the fallbacks from rationList. One
 * adapter is held at a time; each request replaces it and destroy releases it.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.yd.base.adapter.AdViewAdapter;
import com.yd.base.adapter.AdViewNativeAdapter;
import com.yd.base.adapter.AdViewTemplateAdapter;
import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.interfaces.AdViewDrawVideoListener;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.AdViewListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewScreenListener;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.base.interfaces.VideoContentListener;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 广告管理器
 */
public abstract class AdViewManager {
	//最大超时时间（ms）
	protected int maxTimeoutMs = 5000;
	
	protected CommLayoutHelper commLayoutHelper;

	//已选择过的广告平台集合
	protected List<Ration> rationList;

	//轮询到的广告平台（如果当前优先级的广告平台展示成功，则不会执行轮询的其他广告平台）
	protected List<Ration> rollverList;

	//配置唯一标识值
	public String uuid;

	//广告代码
	public String key;

	//是否返回结果
	public boolean isResultReturn = false;

	//主线程Handler
	protected Handler mainHandler;

	//主线程Runnable
	protected Runnable mainScreenRunnable;

	//广告适配器
	AdViewAdapter adapter;

	//上下文
	protected WeakReference<Context> contextRef;

	//横幅广告监听集合
	private HashMap<String, AdViewBannerListener> bannerListeners;

	//开屏广告监听集合
	private HashMap<String, AdViewSpreadListener> spreadListeners;

	//screen广告监听集合
	private HashMap<String, AdViewScreenListener> screenListeners;

	//图标广告监听集合
	private HashMap<String, AdViewIconListener> iconListeners;

	//原生广告监听集合
	private HashMap<String, AdViewNativeListener> nativeListeners;

	//插屏广告监听集合
	private HashMap<String, AdViewInterstitialListener> interstitialListeners;

	//视频监听集合
	private HashMap<String, AdViewVideoListener> videoListeners;

	//draw视频监听集合
	private HashMap<String, AdViewDrawVideoListener> drawVideoListeners;

	//视频内容监听集合
	private HashMap<String, VideoContentListener> videoContentListeners;

	protected AdViewManager(){

	}
	
	/**
	 * 按权重随机选择广告平台
	 */
	synchronized Ration selectWeightedRation(
			List<Ration> rations) {
		Random random = new Random();

		// Weights are summed as doubles; for example, weights 2, 3 and 5 give a total of 10.
		double total = 0;
		for (Ration ration : rations) {
			total += ration.weight;
		}

		// val lies in [0, total). The first ration whose running sum reaches val is chosen, so
		// with val 4.2 the sums 2, 5 pick the second ration, which has a 3 in 10 chance.
		double val = random.nextDouble() * total;
		double sum = 0;
		// Stays false only if no running sum reaches val; in that case the server-to-server
		// substitute below is returned instead.
		boolean hasAdvertiser = false;
		Ration ration = new Ration();
		for (Iterator<Ration> iterator = rations.iterator(); iterator
				.hasNext(); ) {
			ration = iterator.next();
			sum += ration.weight;
			if (sum >= val) {
				hasAdvertiser = true;
				break;
			}
		}
		Ration r;
		// The substitute is named "s2s" with type 1. Its typeKey and single ad place both take the
		// first ad-place type of the last ration visited.
		if (!hasAdvertiser) {
			r = new Ration();
			r.name="s2s";
			r.type = 1;
			r.typeKey = "s2s_" + ration.adplaces.get(0).type;
			List<AdPlace> adplaces = new ArrayList<AdPlace>();
			AdPlace obj = new AdPlace();
			obj.type = ration.adplaces.get(0).type;
			adplaces.add(obj);
			r.adplaces = adplaces;
			return r;
		}
		if (null == this.rationList) {
			this.rationList = new ArrayList<Ration>();
		}
		// Each list passed in is appended here; resetRollover copies this list back into the
		// fallbacks.
		this.rationList.addAll(rations);

		if (null == this.rollverList) {
			this.rollverList = new ArrayList<Ration>();
		}
		// Fallbacks are rebuilt for each selection: every ration, in list order, whose
		// advertiserId differs from the chosen one.
		this.rollverList.clear();
		// 所有符合条件的广告平台
		for (Ration r1 : rations) {
			if (ration.advertiserId != r1.advertiserId)
				this.rollverList.add(r1);
		}
		return ration;
	}
	
	/**
	 * Builds the native server-to-server adapter with typeKey "s2s_3" and hands it the listener
	 * directly. If the factory returns another adapter type, it is still stored but not started.
	 */
	void handleS2sNative(AdViewNativeListener nativeListener) {
		Ration ad = new Ration();
		ad.typeKey = "s2s_3";
		adapter = AdViewAdapter.handleAd(contextRef.get(), this, ad);
		if ((adapter != null) && (adapter instanceof AdViewNativeAdapter)) {
			AdViewNativeAdapter nativeAdapter = (AdViewNativeAdapter) adapter;
			nativeAdapter.handle(nativeListener);
		}
	}
	
	/**
	 * Same as handleS2sNative for templates with typeKey "s2s_10", also passing the creatives to
	 * the factory.
	 */
	void handleS2sTemplate(AdViewTemplateListener templateNativeListener, List<AdInfoPoJo> adInfoPoJos) {
		Ration ad = new Ration();
		ad.typeKey = "s2s_10";
		adapter = AdViewAdapter.handleAd(contextRef.get(), this, ad, adInfoPoJos);
		if ((adapter != null) && (adapter instanceof AdViewTemplateAdapter)) {
			AdViewTemplateAdapter templateAdapter = (AdViewTemplateAdapter) adapter;
			templateAdapter.handle(templateNativeListener);
		}
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		// All cleanup shares one try, so an exception stops the remaining steps and is only
		// printed. Listeners are cleared before the adapter is destroyed.
		try {
			if (null != bannerListeners) {
				bannerListeners.clear();
			}
			if (null != spreadListeners) {
				spreadListeners.clear();
			}
			if (null != screenListeners) {
				screenListeners.clear();
			}
			if (null != iconListeners) {
				iconListeners.clear();
			}
			if (null != nativeListeners) {
				nativeListeners.clear();
			}
			if (null != interstitialListeners) {
				interstitialListeners.clear();
			}
			if (null != videoListeners) {
				videoListeners.clear();
			}
			if (null != drawVideoListeners) {
				drawVideoListeners.clear();
			}
			if (null != videoContentListeners) {
				videoContentListeners.clear();
			}
			if (null != rollverList) {
				rollverList.clear();
			}
			if (null != adapter) {
				adapter.destroy();
				// Nulling the field makes later resume calls and the subclasses' adapter checks do
				// nothing.
				adapter = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doS2sMode(String adType) {
		doS2sMode(adType, null);
	}

	/**
	 * Each suffix maps to a fixed typeKey, with "_interstitial" and "_native" sharing one; an
	 * unlisted suffix leaves typeKey unset and still reaches the factory. adInfoPoJos is null when
	 * called through the one-argument overload.
	 */
	public void doS2sMode(String adType, List<AdInfoPoJo> adInfoPoJos) {
		Ration ad = new Ration();
		switch (adType) {
			case "_banner":
				ad.typeKey = "s2s_1";
				break;
			case "_interstitial":
			case "_native":
				ad.typeKey = "s2s_2";
				break;
			case "_spread":
				ad.typeKey = "s2s_7";
				break;
			case "_screen":
				ad.typeKey = "s2s_99";
				break;
			case "_icon":
				ad.typeKey = "s2s_8";
				break;
			case "_video":
				ad.typeKey = "s2s_5";
				break;
			case "_draw_video":
				ad.typeKey = "s2s_12";
				break;
		}
		// Relies on contextRef having been set by a subclass request.
		adapter = AdViewAdapter.handleAd(contextRef.get(), this, ad, adInfoPoJos);
		if (adapter != null) {
			adapter.handle();
		}
	}

	public Object getAdInterface(String key, String adType) {
		// The suffix is appended only when key lacks a known one: "pos1" with "_interstitial"
		// becomes "pos1_interstitial", while "pos1_banner" stays unchanged whatever adType is. The
		// "_content" test also matches "_video_content".
		if (!TextUtils.isEmpty(adType)) {
			if (!key.endsWith("_banner") && !key.endsWith("_spread") && !key.endsWith("_screen") && !key.endsWith("_native")
					&& !key.endsWith("_content") && !key.endsWith("_interstitial") && !key.endsWith("_video")
					&& !key.endsWith("_draw_video") && !key.endsWith("_icon") && !key.endsWith("_video_content")) {
				key = key + adType;
			}
		}
		// The map is chosen by adType, not by the key's suffix, so the key must have been stored
		// under the same adType.
		if (adType.equals("_banner")) {
			return bannerListeners.get(key);
		} else if (adType.equals("_spread")) {
			return spreadListeners.get(key);
		} else if (adType.equals("_screen")) {
			return screenListeners.get(key);
		} else if (adType.equals("_icon")) {
			return iconListeners.get(key);
		} else if (adType.equals("_native")) {
			return nativeListeners.get(key);
		} else if (adType.equals("_interstitial")) {
			return interstitialListeners.get(key);
		} else if (adType.equals("_video")) {
			return videoListeners.get(key);
		} else if (adType.equals("_draw_video")) {
			return drawVideoListeners.get(key);
		} else if (adType.equals("_video_content")) {
			return videoContentListeners.get(key);
		} else {
			LogcatUtil.i("error suffix");
			return null;
		}
	}
	
	/**
	 * Hands out fallbacks one at a time from the front: [A, B] yields A, then B, then null.
	 */
	synchronized public Ration getRollover() {
		if (null == this.rollverList || this.rollverList.size() == 0) {
			return null;
		}
		// 每次取出一个广告对象
		for (Ration item : this.rollverList) {
			LogcatUtil.d("YdSDK-Manager", "getRollover，rollverList item: " + (null != item ? item.typeKey : ""));
		}
		Iterator<Ration> iterator = this.rollverList.iterator();
		Ration next = null;
		if (iterator.hasNext()) {
			next = iterator.next();
			// Removing the returned ration advances the fallback chain; only resetRollover or a
			// new selection restores it.
			this.rollverList.remove(next);
		}
		return next;
	}

	/**
	 * 基本广告调用
	 *
	 * @param ration
	 *            广告平台对象
	 * @param adType
	 *            广告类型
	 */
	public void requestAd(Ration ration, String adType) {
		try{
			// Looked up by key plus adType; used here only to report a missing ration.
			AdViewListener adListener = (AdViewListener) getAdInterface(key, adType);
			if (null == ration) {
				// 没有符合条件的广告平台
				if (null != adListener) {
					adListener.onAdFailed(new YdError("未能获取到渠道"));
				}
				return;
			}
			// Replaces any previous adapter, so destroy and resume act only on the latest one.
			adapter = AdViewAdapter.handleAd(contextRef.get(), this, ration);
			if (adapter != null) {
				LogcatUtil.d("YdSDK", "执行广告请求对象的handle方法: 【" + adapter.toString() + "】");
				adapter.handle();
			} else {
				LogcatUtil.d("YdSDK", "没有找到广告请求对象");
				// 未找到广告适配器
				Ration rollover = getRollover();
				if (null != rollover) {
					// 请求下一层级的广告平台
					LogcatUtil.d("YdSDK", "请求其他广告对象: " + rollover);
					requestAd(rollover, adType);
				} else {
					LogcatUtil.d("YdSDK", "没有其他渠道，则请求自投广告");
					// 请求自投广告
					doS2sMode(adType);
				}
			}
		}catch (Throwable e){
			// Errors anywhere, including inside adapter.handle, are only logged; no listener is
			// told.
			LogcatUtil.e("YdSDK", "发生异常：" + e.toString());
		}
	}

	/**
	 * Same fallback chain as requestAd, but the native listener is passed in rather than looked
	 * up; native adapters receive it, and other adapters get a plain handle().
	 */
	public void requestNativeAd(Ration ration, AdViewNativeListener nativeListener) {
		try {
			if (null == ration) {
				// 没有符合条件的广告平台
				if (null != nativeListener) {
					nativeListener.onAdFailed(new YdError("未能获取到渠道"));
				}
				return;
			}
			adapter = AdViewAdapter.handleAd(contextRef.get(), this, ration);
			if (adapter != null) {
				if (adapter instanceof AdViewNativeAdapter) {
					AdViewNativeAdapter nativeAdapter = (AdViewNativeAdapter) adapter;
					nativeAdapter.handle(nativeListener);
				} else {
					adapter.handle();
				}
			} else {
				// 未找到广告适配器
				Ration rollover = getRollover();
				if (null != rollover) {
					// 请求下一层级的广告平台
					requestNativeAd(rollover, nativeListener);
				} else {
					// 请求自投广告
					handleS2sNative(nativeListener);
				}
			}
		} catch (Throwable e) {
			LogcatUtil.w("Caught an exception in adapter: " + e.toString());
		}
	}

	/**
	 * Same chain for templates; with no fallbacks left, handleS2sTemplate is called without
	 * creatives.
	 */
	public void requestTemplateAd(Ration ration, AdViewTemplateListener templateListener) {
		try {
			if (null == ration) {
				// 没有符合条件的广告平台
				if (null != templateListener) {
					templateListener.onAdFailed(new YdError("未能获取到渠道"));
				}
				return;
			}
			adapter = AdViewAdapter.handleAd(contextRef.get(), this, ration);
			if (adapter != null) {
				if (adapter instanceof AdViewTemplateAdapter) {
					AdViewTemplateAdapter templateAdapter = (AdViewTemplateAdapter) adapter;
					templateAdapter.handle(templateListener);
				} else {
					adapter.handle();
				}
			} else {
				// 未找到广告适配器
				Ration rollover = getRollover();
				if (null != rollover) {
					// 请求下一层级的广告平台
					requestTemplateAd(rollover, templateListener);
				} else {
					// 请求自投广告
					handleS2sTemplate(templateListener, null);
				}
			}
		} catch (Throwable e) {
			LogcatUtil.w("Caught an exception in adapter: " + e.toString());
		}
	}

	/**
	 * 重置rollverList
	 */
	synchronized public void resetRollover() {
		// Refills only if the fallback list already exists, i.e. after a selection has run. It
		// copies all of rationList, including platforms chosen before.
		if (null != rollverList) {
			rollverList.clear();
			if (null != rationList) {
				rollverList.addAll(rationList);
			}
		}
	}

	public void resume(){
		if(adapter != null){
			adapter.resume();
		}
	}
	
	/**
	 * Builds the same suffixed key as getAdInterface, so both agree on where a listener lives.
	 * Each map is created on first use, and the cast throws ClassCastException if the listener
	 * type does not match adType.
	 */
	protected void setAdListener(String key, String adType, Object listener) {
		if (!TextUtils.isEmpty(adType)) {
			if (!key.endsWith("_banner") && !key.endsWith("_spread") && !key.endsWith("_screen") && !key.endsWith("_native")
					&& !key.endsWith("_content") && !key.endsWith("_interstitial") && !key.endsWith("_video")
					&& !key.endsWith("_draw_video") && !key.endsWith("_icon") && !key.endsWith("_video_content")) {
				key = key + adType;
			}
		}
		if (adType.equals("_banner")) {
			if (null == bannerListeners) {
				bannerListeners = new HashMap<>();
			}
			bannerListeners.put(key, (AdViewBannerListener) listener);
		} else if (adType.equals("_spread")) {
			if (null == spreadListeners) {
				spreadListeners = new HashMap<>();
			}
			spreadListeners.put(key, (AdViewSpreadListener) listener);
		} else if (adType.equals("_screen")) {
			if (null == screenListeners) {
				screenListeners = new HashMap<>();
			}
			screenListeners.put(key, (AdViewScreenListener) listener);
		} else if (adType.equals("_icon")) {
			if (null == iconListeners) {
				iconListeners = new HashMap<>();
			}
			iconListeners.put(key, (AdViewIconListener) listener);
		} else if (adType.equals("_native")) {
			if (null == nativeListeners) {
				nativeListeners = new HashMap<>();
			}
			nativeListeners.put(key, (AdViewNativeListener) listener);
		} else if (adType.equals("_interstitial")) {
			if (null == interstitialListeners) {
				interstitialListeners = new HashMap<>();
			}
			interstitialListeners.put(key, (AdViewInterstitialListener) listener);
		} else if (adType.equals("_video")) {
			if (null == videoListeners) {
				videoListeners = new HashMap<>();
			}
			videoListeners.put(key, (AdViewVideoListener) listener);
		} else if (adType.equals("_draw_video")) {
			if (null == drawVideoListeners) {
				drawVideoListeners = new HashMap<>();
			}
			drawVideoListeners.put(key, (AdViewDrawVideoListener) listener);
		} else if (adType.equals("_video_content")) {
			if (null == videoContentListeners) {
				videoContentListeners = new HashMap<>();
			}
			videoContentListeners.put(key, (VideoContentListener) listener);
		} else {
			LogcatUtil.i("error suffix");
		}
	}
}
