/*
 * Maps ad type keys to adapter classes through one lazily created shared instance. Callers fill
 * the map with registerClass, and AdViewAdapter reads it with adapterClassForAdType to choose the
 * class for a ration's typeKey.
 */
package com.yd.base.adapter;

import com.yd.config.utils.LogcatUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AdViewAdRegistry {

    private static AdViewAdRegistry instance;
    private HashMap<String, Class<? extends AdViewAdapter>> adapterClassMap = null;

    public static AdViewAdRegistry getInstance() {
        if (instance == null) {
            instance = new AdViewAdRegistry();
        }
        return instance;
    }

    private AdViewAdRegistry() {
        this.adapterClassMap = new HashMap<String, Class<? extends AdViewAdapter>>();
    }

    /**
     * Returns null for a type that was never registered. Each lookup also logs the whole map as
     * JSON.
     */
    public Class<? extends AdViewAdapter> adapterClassForAdType(String adType) {
        LogcatUtil.d("YdSDK", "当前所有已注册的广告对象: " + new JSONObject(adapterClassMap).toString());
        LogcatUtil.d("YdSDK", "通过adType=" + adType
                + "查找广告对象: " + String.valueOf(adapterClassMap.get(adType)));
        return adapterClassMap.get(adType);
    }

    public void registerClass(String adType,
                              Class<? extends AdViewAdapter> adapterClass) {
        // Registering the same adType again replaces the earlier class.
        adapterClassMap.put(adType, adapterClass);
    }

}
