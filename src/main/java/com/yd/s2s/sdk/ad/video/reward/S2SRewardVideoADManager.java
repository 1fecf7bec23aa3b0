/*
 * Holds loaded reward video ads for the whole process so S2SRewardVideoActivity can read the first
 * ad, the listener and the media id in onCreate. init stores the ads and listener and posts onLoad
 * to the main looper. When init runs on the main thread, a setMediaId call chained right after it
 * takes effect before onLoad runs. destroy clears all three fields, after which getAdInfo returns
 * null and the activity finishes at once.
 */
package com.yd.s2s.sdk.ad.video.reward;

import android.os.Handler;
import android.os.Looper;

import com.yd.common.pojo.AdInfoPoJo;

import java.util.List;

/**
 * 激励视频数据：加载后保存，由 S2SRewardVideoActivity 读取
 */
public class S2SRewardVideoADManager {

    /**
     * Created lazily with a double null check around a class lock.
     */
    private static S2SRewardVideoADManager instance;
    private List<AdInfoPoJo> adInfoList;
    private OnS2SRewardVideoADListener listener;
    private String mediaId;

    public static S2SRewardVideoADManager getInstance() {
        if (instance == null) {
            synchronized (S2SRewardVideoADManager.class) {
                if (instance == null) {
                    instance = new S2SRewardVideoADManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存广告并异步通知 onLoad（调用方在返回后还要 setMediaId）
     */
    public S2SRewardVideoADManager init(List<AdInfoPoJo> adInfoList, OnS2SRewardVideoADListener listener) {
        this.adInfoList = adInfoList;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the post runs, so a destroy before then suppresses
                // onLoad.
                if (S2SRewardVideoADManager.this.listener != null) {
                    S2SRewardVideoADManager.this.listener.onLoad();
                }
            }
        });
        return this;
    }

    public S2SRewardVideoADManager setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public AdInfoPoJo getAdInfo() {
        // Null or empty lists give null; only the first ad is ever used.
        return adInfoList == null || adInfoList.isEmpty() ? null : adInfoList.get(0);
    }

    public OnS2SRewardVideoADListener getListener() {
        return listener;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void destroy() {
        adInfoList = null;
        listener = null;
        mediaId = null;
    }
}
